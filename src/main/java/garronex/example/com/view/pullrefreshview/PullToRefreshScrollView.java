/*
 * Supplies a ScrollView as the refreshable child and forwards every scroll-position change to an
 * optional SX_HD callback set through setSx_hd.
 */
package garronex.example.com.view.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Pull-to-refresh around a ScrollView; the SX_HD hook is called whenever the content scrolls.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public interface SX_HD {
        void sx10();
    }

    private SX_HD sx_hd;

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        // The anonymous subclass reads sx_hd at scroll time, not when it is built. A callback set
        // after construction therefore still takes effect.
        return new ScrollView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                // With no callback set, scrolling is simply not reported.
                if (sx_hd != null) {
                    sx_hd.sx10();
                }
            }
        };
    }

    public void setSx_hd(SX_HD sx_hd) {
        this.sx_hd = sx_hd;
    }
}
