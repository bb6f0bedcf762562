/*
 * Builds and shows a dialog from a layout inside a task handed to zSugar.onMain. One callback
 * fills the title, progress bar and message before the dialog is shown. The button and dismiss
 * methods use fields that the constructor task sets, so their tasks must run after it. Each button
 * callback receives the real views to style and wire.
 */
package garronex.example.com.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import garronex.example.com.R;

/**
 * Dark alert dialog that shows itself when constructed. Calls from other threads are run on the main thread, in order.
 */
public class Giraffe_AlertDialog {

    /**
     * Called once, before show, with views from the freshly inflated layout.
     */
    public interface Giraffe_AlertCallback {
        void setAlertTitle(TextView title, ProgressBar progressBar);

        void setAlertMessage(TextView message);
    }

    public interface Giraffe_AlertButtonCallback {
        void setButtonAttribute(Button button);
    }

    /**
     * Receives the button row, the positive button and the progress bar, so the caller attaches
     * the click behaviour itself.
     */
    public interface Giraffe_setPositiveButton11 {
        void setPositiveButton123(LinearLayout buttonLayout, Button button, ProgressBar progressBar);
    }

    /**
     * The view fields stay null until the constructor task has run; the button methods use them
     * without checks.
     */
    private Dialog dialog;
    private ProgressBar progressBar;
    private LinearLayout buttonLayout;
    private Button positive;
    private Button negative;

    public Giraffe_AlertDialog(final Context ctx, final Giraffe_AlertCallback callback) {
        zSugar.onMain(new Runnable() {
            @Override
            public void run() {
                View v = LayoutInflater.from(ctx).inflate(R.layout.giraffe_alert_dialog, null);
                TextView title = (TextView) v.findViewById(R.id.giraffe_title);
                TextView message = (TextView) v.findViewById(R.id.giraffe_message);
                progressBar = (ProgressBar) v.findViewById(R.id.giraffe_progress);
                buttonLayout = (LinearLayout) v.findViewById(R.id.giraffe_buttons);
                positive = (Button) v.findViewById(R.id.giraffe_positive);
                negative = (Button) v.findViewById(R.id.giraffe_negative);
                callback.setAlertTitle(title, progressBar);
                callback.setAlertMessage(message);
                dialog = new Dialog(ctx);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(v);
                // Taps outside the dialog do not close it; the back key is not blocked here.
                dialog.setCanceledOnTouchOutside(false);
                Window w = dialog.getWindow();
                if (w != null) {
                    // A transparent window background lets the layout's own background show
                    // instead of the default dialog frame.
                    w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                dialog.show();
            }
        });
    }

    public void setPositiveButton(final Giraffe_AlertButtonCallback attr, final Giraffe_setPositiveButton11 wire) {
        zSugar.onMain(new Runnable() {
            @Override
            public void run() {
                positive.setVisibility(View.VISIBLE);
                attr.setButtonAttribute(positive);
                // Unlike setNegativeButton, this sets no click listener; the callback is
                // responsible for wiring the button.
                wire.setPositiveButton123(buttonLayout, positive, progressBar);
            }
        });
    }

    public void setNegativeButton(final View.OnClickListener listener, final Giraffe_AlertButtonCallback attr) {
        zSugar.onMain(new Runnable() {
            @Override
            public void run() {
                negative.setVisibility(View.VISIBLE);
                attr.setButtonAttribute(negative);
                negative.setOnClickListener(listener);
            }
        });
    }

    public void dismiss() {
        zSugar.onMain(new Runnable() {
            @Override
            public void run() {
                // Does nothing before the dialog exists or once it has already been closed.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
