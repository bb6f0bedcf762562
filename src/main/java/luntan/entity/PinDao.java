/*
 * Each channel is one ListBean in data.list, kept in the order of the JSON array.
 */
package luntan.entity;

import java.util.List;

// Reply of index_list/: the forum channels.
public class PinDao {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * An int filled from the JSON key no; a missing key leaves 0, which can't be told
             * apart from a real 0.
             */
            private int no;
            private String name;
            private String img;

            public int getNo() {
                return no;
            }

            public String getName() {
                return name;
            }

            public String getImg() {
                return img;
            }
        }
    }
}
