/*
 * status is kept as a String, so a check against 200 must compare text, not a number.
 */
package luntan.entity;

// Reply of if_lt_user/: data.status "200" means the forum is open for this user.
public class PdShiFouKaiTongLunTan {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
