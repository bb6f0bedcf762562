/*
 * Static helper that returns a CustomProgressDialog built from a context and message text.
 */
package luntan.view;

import android.app.Dialog;
import android.content.Context;

public class DialogUtil {
    public static Dialog createProgressDialog(Context context, String message) {
        return new CustomProgressDialog(context, message);
    }
}
