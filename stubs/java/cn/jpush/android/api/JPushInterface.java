package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush push SDK (cn.jpush.android.api). There is no push server here: init does
 * nothing, the registration id is empty, and stopPush/resumePush only record whether push is
 * stopped.
 */
public class JPushInterface {
    static boolean pushStopped;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void stopPush(Context context) {
        pushStopped = true;
    }

    public static void resumePush(Context context) {
        pushStopped = false;
    }
}
