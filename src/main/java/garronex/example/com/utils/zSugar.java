/*
 * Static helpers shared by screens: toasts that may be requested from any thread, debug logging
 * under one tag, starting an activity with a fallback, and string resource lookup. toast depends
 * on onMain to move to the main thread.
 */
package garronex.example.com.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

public final class zSugar {
    private static final String TAG = "zSugar";

    private zSugar() {
    }

    // short toast, shown on the main thread; a null context is ignored
    public static void toast(final Context ctx, final String msg) {
        if (ctx == null) {
            return;
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // runs r now on the main thread, or queues it there from another thread
    static void onMain(Runnable r) {
        // Comparing loopers tells whether the caller is on the main thread. From any other thread,
        // a Handler on the main looper queues the work instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    // starts i; a device without the component that i names gets the same action without it
    public static void startActivity(Context ctx, Intent i) {
        try {
            ctx.startActivity(i);
        } catch (ActivityNotFoundException e) {
            // Clearing the component lets the system resolve the intent by its other fields. A
            // second ActivityNotFoundException is not caught.
            i.setComponent(null);
            ctx.startActivity(i);
        }
    }

    public static void log(String msg) {
        // A null message is logged as the text null.
        Log.d(TAG, msg == null ? "null" : msg);
    }

    public static String R_String(Context ctx, int resId) {
        return ctx.getResources().getString(resId);
    }
}
