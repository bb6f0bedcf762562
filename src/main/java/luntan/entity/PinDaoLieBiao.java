/*
 * One item shape serves all three post lists, so a key the server adds to only one of them is
 * dropped unless a field with that exact name is added here. Gson fills the fields by name, and
 * counts and flags missing from an item fall back to 0 and false.
 */
package luntan.entity;

import java.util.List;

// Reply of new_list/, hot_list/ and list_ab/: a page of posts.
public class PinDaoLieBiao {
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
            private String id;
            private String nickname;
            private String headimg;
            private int dj;
            /**
             * Unlike the outer list, this one is a single String per post; the two share only a
             * name.
             */
            private String list;
            private String add_time;
            private String content;
            /**
             * The counts are ints taken as sent; nothing here keeps them in step with the if_
             * flags below.
             */
            private int up_click;
            private int down_click;
            private int pl_click;
            private int sc_click;
            private boolean if_up_click;
            private boolean if_down_click;
            private boolean if_sc;
            /**
             * Null when the post has no images key; an empty array gives an empty list instead.
             */
            private List<String> images;

            public String getId() {
                return id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getHeadimg() {
                return headimg;
            }

            public int getDj() {
                return dj;
            }

            public String getList() {
                return list;
            }

            public String getAdd_time() {
                return add_time;
            }

            public String getContent() {
                return content;
            }

            public int getUp_click() {
                return up_click;
            }

            public int getDown_click() {
                return down_click;
            }

            public int getPl_click() {
                return pl_click;
            }

            public int getSc_click() {
                return sc_click;
            }

            public boolean isIf_up_click() {
                return if_up_click;
            }

            public boolean isIf_down_click() {
                return if_down_click;
            }

            public boolean isIf_sc() {
                return if_sc;
            }

            public List<String> getImages() {
                return images;
            }
        }
    }
}
