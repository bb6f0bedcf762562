/*
 * The reply is parsed into data.list, one object made of int counters and a few strings. Each
 * counter is a Java int, so a JSON value with a fraction, or one outside the int range, makes Gson
 * throw rather than round or clip it.
 */
package luntan.entity;

// Reply of own_info/: the signed-in user's forum profile and counters.
public class WoDeLunTan {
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
            /**
             * Every int counter below reads 0 both when the server sends 0 and when it leaves the
             * key out.
             */
            private int gz;
            private int bgz;
            private int send;
            private int sc;
            private int up;
            private int down;
            private int hf;
            private int his;
            private int jf;
            /**
             * nick and img are null when missing, unlike the counters.
             */
            private String nick;
            private String img;
            private int jb;
            /**
             * sex and qm are kept as Strings; nothing here checks them against a set of allowed
             * values.
             */
            private String sex;
            private String qm;

            public int getGz() {
                return gz;
            }

            public int getBgz() {
                return bgz;
            }

            public int getSend() {
                return send;
            }

            public int getSc() {
                return sc;
            }

            public int getUp() {
                return up;
            }

            public int getDown() {
                return down;
            }

            public int getHf() {
                return hf;
            }

            public int getHis() {
                return his;
            }

            public int getJf() {
                return jf;
            }

            public String getNick() {
                return nick;
            }

            public String getImg() {
                return img;
            }

            public int getJb() {
                return jb;
            }

            public String getSex() {
                return sex;
            }

            public String getQm() {
                return qm;
            }
        }
    }
}
