/*
 * Stacks a hidden text header above a child view made by the subclass, and turns a downward drag
 * from the child's top into a refresh request. onInterceptTouchEvent takes the gesture from the
 * child once it becomes a pull. onTouchEvent then shows the header and, on release, calls the
 * listener if the drag passed the threshold. refreshing stays true, blocking further pulls, until
 * the caller reports completion.
 */
package garronex.example.com.view.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A header above a refreshable view. Pulling down while the view is at its top, further than a threshold,
 * starts a refresh; the header says "正在刷新..." until onPullDownRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final TextView header;
    private final T refreshableView;
    private final int touchSlop;
    private final float threshold;
    private OnRefreshListener<T> listener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean refreshing;
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        header.setPadding(0, pad, 0, pad);
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Called from the constructor, so a subclass's own fields are not yet initialised while
        // createRefreshableView runs.
        refreshableView = createRefreshableView(context, attrs);
        // Height 0 with weight 1 lets the child fill whatever space the header leaves.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A refresh needs 60 dp of drag. A drag between touchSlop and this distance only shows the
        // header.
        threshold = 60 * getResources().getDisplayMetrics().density;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public void onPullDownRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    public void onPullUpRefreshComplete() {
        onPullDownRefreshComplete();
    }

    private boolean canPull() {
        // canScrollVertically(-1) is false only when the child is at its top, so a pull never
        // starts mid-content.
        return pullRefreshEnabled && !refreshing && !refreshableView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Intercepts only a downward move beyond touch slop. Upward moves and short moves stay
            // with the child.
            return canPull() && ev.getY() - downY > touchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While disabled or refreshing, no touch is consumed here.
        if (!pullRefreshEnabled || refreshing) {
            return false;
        }
        float dy = ev.getY() - downY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dy > touchSlop) {
                    header.setText("下拉刷新");
                    header.setVisibility(VISIBLE);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // With density 2 the threshold is 120 px. A release 150 px below downY refreshes,
                // while a release at 100 px only hides the header. Without a listener, no refresh
                // starts.
                if (dy > threshold && listener != null) {
                    refreshing = true;
                    header.setText("正在刷新...");
                    header.setVisibility(VISIBLE);
                    // The listener must call onPullDownRefreshComplete when it finishes. Until
                    // then the header stays visible and pulls are blocked.
                    listener.onPullDownToRefresh(this);
                } else {
                    header.setVisibility(GONE);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                header.setVisibility(GONE);
                return true;
            default:
                return true;
        }
    }
}
