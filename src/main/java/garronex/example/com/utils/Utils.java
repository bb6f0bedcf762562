/*
 * Static checks used by screens. It tells whether the active network is Wi-Fi or mobile, blocks
 * repeated taps using the time of the last accepted click, and checks the format of phone numbers,
 * resident ids and names. The last click time is the only shared state, and isFastDoubleClick both
 * reads and writes it.
 */
package garronex.example.com.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
    private static long lastClickTime;

    /**
     * Both network checks go through here. The result is true only when an active network exists,
     * has the given type and is connected. A missing service or no active network gives false.
     */
    private static boolean activeIs(Context context, int type) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.getType() == type && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        return activeIs(context, ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isMobileConnected(Context context) {
        return activeIs(context, ConnectivityManager.TYPE_MOBILE);
    }

    // true when the previous click was less than 800 ms ago
    public static boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        long diff = time - lastClickTime;
        if (diff > 0 && diff < 800) {
            return true;
        }
        // Only an accepted click moves lastClickTime, so a rejected click does not extend the
        // window. With clicks at 1000, 1500 and 1900 ms the diffs are 500 and 900, so the third
        // click is accepted.
        lastClickTime = time;
        return false;
    }

    // mainland mobile number: 11 digits starting with 1
    public static boolean judge(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    // 18-digit resident id with a valid date and check digit; 15 digits (old format) accepted
    public static boolean validationIDCard(String id) {
        if (id == null) {
            return false;
        }
        // Any 15 digits pass with no date or check-digit test.
        if (id.matches("\\d{15}")) {
            return true;
        }
        if (!id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Non-lenient parsing rejects a 13th month or 30 February instead of rolling the date
        // over.
        f.setLenient(false);
        try {
            Date birth = f.parse(id.substring(6, 14));
            if (birth.after(new Date()) || birth.before(f.parse("19000101"))) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        // Each of the first 17 digits is multiplied by its weight. The sum modulo 11 indexes the
        // lookup string to get the expected last character. The comparison ignores case, so a
        // lowercase x matches X.
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    // only Chinese characters
    public static boolean checkNameChese(String name) {
        return name != null && name.matches("[\\u4e00-\\u9fa5]+");
    }
}
