/*
 * The url is read from data.url; a reply without data leaves getData() null.
 */
package luntan.entity;

// Reply of upload_img/: the address of the uploaded picture.
public class ShangChuanTuPian {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
