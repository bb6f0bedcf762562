/*
 * One bean serves every action's reply, so only status and msg are read; Gson ignores any other
 * keys inside data.
 */
package luntan.entity;

// Status/message reply of the forum actions (open_lt/, add_lt/, lt_up/, send/, del_my/, own_info_edit/ ...).
public class KaiTongCHengGong {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String status;
        private String msg;

        public String getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }
    }
}
