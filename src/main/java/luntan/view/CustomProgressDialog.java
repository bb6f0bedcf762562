/*
 * The whole layout is built in code inside the constructor; no XML layout is involved.
 */
package luntan.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

// Loading dialog: a spinner with a message beside it.
public class CustomProgressDialog extends Dialog {
    public CustomProgressDialog(Context context, String message) {
        super(context);
        // Must come before setContentView, because a window feature can't be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels; at density 2.0 this is 32 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        text.setPadding(pad, 0, 0, 0);
        root.addView(text);
        setContentView(root);
        // A touch outside does not close it, but the back key still cancels it, since
        // setCancelable is left at its default.
        setCanceledOnTouchOutside(false);
    }
}
