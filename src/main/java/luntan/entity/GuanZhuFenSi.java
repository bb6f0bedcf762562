/*
 * Gson maps the reply to a DataBean whose list holds one ListBean per element of the JSON array,
 * in the array's order, with fields matched to keys by exact name.
 */
package luntan.entity;

import java.util.List;

// Reply of list_gz/ and list_fs/: a page of followed users or followers.
public class GuanZhuFenSi {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when the reply has no list key and empty for an empty array, so a caller that loops
         * over it must handle both cases.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String nick;
            private String qm;
            private String img;
            private int dj;

            public String getId() {
                return id;
            }

            public String getNick() {
                return nick;
            }

            public String getQm() {
                return qm;
            }

            public String getImg() {
                return img;
            }

            public int getDj() {
                return dj;
            }
        }
    }
}
