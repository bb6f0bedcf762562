/*
 * Two layers of wrapping sit above the records: data.list is one object carrying jf and the info
 * array, so a reply whose list is an array does not fit this shape and makes Gson throw.
 */
package luntan.entity;

import java.util.List;

// Reply of list_jf/: the points total and the points records.
public class JiFenLieBIao {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ListBean list;

        public ListBean getList() {
            return list;
        }

        public static class ListBean {
            private int jf;
            /**
             * Null when the info key is absent.
             */
            private List<InfoBean> info;

            public int getJf() {
                return jf;
            }

            public List<InfoBean> getInfo() {
                return info;
            }

            public static class InfoBean {
                private String content;
                /**
                 * Kept as the raw text the server sends; nothing here parses it as a date.
                 */
                private String add_time;
                private String jf_xx;

                public String getContent() {
                    return content;
                }

                public String getAdd_time() {
                    return add_time;
                }

                public String getJf_xx() {
                    return jf_xx;
                }
            }
        }
    }
}
