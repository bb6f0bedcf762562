/*
 * Reports whether the app was built debuggable by testing FLAG_DEBUGGABLE in its ApplicationInfo
 * flags, returning false if reading them throws.
 */
package garronex.example.com.cockroach;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * 判断是否是debug
 */
public class DeBug_Release {
    // 判断应用是否可调试
    public static boolean isApkDebugable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {

        }
        return false;
    }
}
