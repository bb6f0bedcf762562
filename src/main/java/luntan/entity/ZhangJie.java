/*
 * Each chapter carries only a title; its position in data.list is the only ordering, since there
 * is no index field.
 */
package luntan.entity;

import java.util.List;

// Reply of list_zj/: the chapters of a book, in order.
public class ZhangJie {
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
            private String title;

            public String getTitle() {
                return title;
            }
        }
    }
}
