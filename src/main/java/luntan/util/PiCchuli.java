/*
 * Computes LinearLayout.LayoutParams for video tiles from the width reported by
 * sugar_get_width_height_zz1. That width, minus an optional pixel margin, is split evenly among
 * num tiles, and each tile keeps a 215:130 width to height ratio. Also converts pixels to dp with
 * rounding.
 */
package luntan.util;

import android.content.Context;
import android.widget.LinearLayout;

import garronex.example.com.server.ZhangZhen_;
import garronex.example.com.server.impl.ZhangZhen_Impl;

public class PiCchuli {
    private static ZhangZhen_ zz_=new ZhangZhen_Impl();
    /**
     * chang and kuan give the tile ratio: width 215 to height 130.
     */
    final static private int chang = 215;
    final static private int kuan = 130;

    /**
     * 自适应视频  最大宽度
     * @param context
     * @return
     */
    public static LinearLayout.LayoutParams changKuan(Context context) {
        return changKuan(context, 1);
    }

    public static LinearLayout.LayoutParams changKuanPx(Context context,int px) {
        return changKuan(context, 1,px);
    }

    /**
     * 自适应视频  {展示个数} 宽度
     * @param context
     * @return
     */
    public static LinearLayout.LayoutParams changKuan(Context context,int num) {
        int c,k;
        // Element 0 of the returned array is used as the total width. Integer division truncates,
        // and num of 0 throws ArithmeticException.
        int meifenkuandu=zz_.sugar_get_width_height_zz1(context)[0]/num;
        c=meifenkuandu;
        // For example, width 1080 with num 2 gives c = 540 and k = 540*130/215 = 70200/215 = 326,
        // truncated from about 326.5.
        k=c*kuan/chang;
        return new LinearLayout.LayoutParams(c, k);
    }
    /**
     * 自适应视频  {展示个数} 宽度
     * @param context
     * @return
     */
    public static LinearLayout.LayoutParams changKuan(Context context,int num,int px) {
        int c,k;
        // The margin is taken off before dividing. For example, (1080 - 40)/2 = 520 and
        // 520*130/215 = 314.
        int meifenkuandu=(zz_.sugar_get_width_height_zz1(context)[0]-px)/num;
        c=meifenkuandu;
        k=c*kuan/chang;
        return new LinearLayout.LayoutParams(c, k);
    }

    public static int px2dp(Context ctx, float pxValue) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest dp. For example, 300 px at density
        // 2.75 gives 109.09 + 0.5, which becomes 109.
        return (int) (pxValue / scale + 0.5f);
    }
}
