/*
 * Gives data.list, one ListBean per book in array order, each with four String fields filled by
 * exact key name.
 */
package luntan.entity;

import java.util.List;

// Reply of list_yls/: the reading-room books.
public class YueLanShiShu {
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
             * The id is text, so ids must be compared with equals, not ==.
             */
            private String id;
            private String title;
            private String author;
            /**
             * Kept as the text sent; nothing here loads or checks it.
             */
            private String img;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getAuthor() {
                return author;
            }

            public String getImg() {
                return img;
            }
        }
    }
}
