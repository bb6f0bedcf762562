/*
 * Everything sits in data.list, a single object, so reading the id takes
 * getData().getList().getId(), and any link in that chain is null if the reply leaves it out.
 */
package luntan.entity;

// Reply of get_user/: the forum id, level and nickname of the signed-in user.
public class LunTanIdDengJi {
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
             * The id arrives and stays a String.
             */
            private String id;
            private int dj;
            private String nickname;

            public String getId() {
                return id;
            }

            public int getDj() {
                return dj;
            }

            public String getNickname() {
                return nickname;
            }
        }
    }
}
