/*
 * Two status strings sit at different depths, data.status and data.list.status; Gson fills them
 * from separate keys, and nothing here relates one to the other.
 */
package luntan.entity;

// Reply of lt_xx/: the post page url and the user's up/down/favourite state on it.
public class TieZiXiangXI {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String status;
        private ListBean list;

        public String getStatus() {
            return status;
        }

        public ListBean getList() {
            return list;
        }

        public static class ListBean {
            private String status;
            /**
             * Kept as the text sent; nothing here checks or builds it.
             */
            private String url;
            /**
             * The three flags stay false when their keys are absent, so a missing key reads the
             * same as a false value.
             */
            private boolean if_up;
            private boolean if_down;
            private boolean if_sc;

            public String getStatus() {
                return status;
            }

            public String getUrl() {
                return url;
            }

            public boolean isIf_up() {
                return if_up;
            }

            public boolean isIf_down() {
                return if_down;
            }

            public boolean isIf_sc() {
                return if_sc;
            }
        }
    }
}
