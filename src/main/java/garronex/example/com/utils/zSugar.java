package garronex.example.com.utils;

import android.content.Context;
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
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    public static void log(String msg) {
        Log.d(TAG, msg == null ? "null" : msg);
    }

    public static String R_String(Context ctx, int resId) {
        return ctx.getResources().getString(resId);
    }
}
