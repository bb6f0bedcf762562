/*
 * Holds a parsed server reply as nested beans with no setters or constructors, so only a
 * reflective parser such as the Gson call in GsonUtil fills them, matching each field name to a
 * JSON key.
 */
package luntan.entity;

// Reply of grzy/: another user's public profile and whether the viewer follows them.
public class GeRenZhuye {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null if the reply has no list object; getData().getList() then throws
         * NullPointerException on the next call in the chain.
         */
        private ListBean list;

        public ListBean getList() {
            return list;
        }

        public static class ListBean {
            private String nick;
            private String intro;
            private int gz;
            private int bgz;
            private String img;
            private int dj;
            /**
             * Stays false when the reply leaves the key out, the same as an explicit false.
             */
            private boolean if_gz;

            public String getNick() {
                return nick;
            }

            public String getIntro() {
                return intro;
            }

            public int getGz() {
                return gz;
            }

            public int getBgz() {
                return bgz;
            }

            public String getImg() {
                return img;
            }

            public int getDj() {
                return dj;
            }

            public boolean isIf_gz() {
                return if_gz;
            }
        }
    }
}
