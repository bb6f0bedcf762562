/*
 * Shows caller-supplied image views in a ViewPager, with one indicator dot per info entry. setData
 * binds at once if the view already exists; otherwise onCreateView binds later, so the two calls
 * can come in either order. realPosition maps padded pager indexes to 1..n for the dots and
 * clicks. Auto-advance runs on a main-looper handler and pauses while the user drags.
 */
package garronex.example.com.activity.home.lunhuantu;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import garronex.example.com.R;

/**
 * Banner pager with indicator dots. In cycle mode the views are padded as [last, v1..vn, first] and the pager
 * jumps from a padded end to the matching real page; the wheel advances a page every setTime ms.
 */
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {

    public interface ImageCycleViewListener {
        void onImageClick(ADInfo info, int position, View imageView);
    }

    private ViewPager viewPager;
    private LinearLayout indicator;
    private final List<View> dots = new ArrayList<View>();
    private List<ImageView> views = new ArrayList<ImageView>();
    private List<ADInfo> infos = new ArrayList<ADInfo>();
    private ImageCycleViewListener listener;
    private boolean cycle;
    private boolean wheel;
    private int time = 5000;
    /**
     * The handler uses the main looper, so advance always moves the pager on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            // The chain stops rescheduling when the wheel is off, the view is gone or there is
            // only one page.
            if (!wheel || viewPager == null || views.size() < 2) {
                return;
            }
            int cur = viewPager.getCurrentItem();
            // From the last padding page the pager first jumps without animation to index 1, which
            // shows the same image, and then animates to 2. With n=3 and five views: 4 → 1 → 2.
            if (cycle && cur == views.size() - 1) {
                viewPager.setCurrentItem(1, false);
                cur = 1;
            }
            // Without cycle the last page wraps to 0. With cycle, cur+1 is always in range after
            // the jump above.
            viewPager.setCurrentItem(cur + 1 < views.size() ? cur + 1 : 0, true);
            handler.postDelayed(this, time);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.view_cycle_viewpager, container, false);
        viewPager = (ViewPager) root.findViewById(R.id.cycle_view_pager);
        indicator = (LinearLayout) root.findViewById(R.id.cycle_indicator);
        viewPager.addOnPageChangeListener(this);
        if (!views.isEmpty()) {
            bind();
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        // Stopping the wheel and clearing viewPager makes advance, and later setData calls, skip
        // until a new view exists.
        handler.removeCallbacks(advance);
        viewPager = null;
        super.onDestroyView();
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public boolean isCycle() {
        return cycle;
    }

    public void setData(List<ImageView> views, List<ADInfo> infos, ImageCycleViewListener listener) {
        // The caller's lists are kept by reference; views must already include the padding pages
        // when cycle is on.
        this.views = views;
        this.infos = infos;
        this.listener = listener;
        if (viewPager != null) {
            bind();
        }
    }

    private void bind() {
        indicator.removeAllViews();
        dots.clear();
        // The dot size is 8 dp, and each dot gets half that as left and right margin. At density 3
        // the dots are 24 px with 24 px between them.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        // There is one dot per info entry, not per view, so padding pages get no dot of their own.
        for (int i = 0; i < infos.size(); i++) {
            View dot = new View(indicator.getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            indicator.addView(dot, lp);
            dots.add(dot);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // The caller's ImageView instances are added directly, so one instance can sit in
                // only one page at a time. The padding pages therefore need their own instances.
                final ImageView v = views.get(position);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is the padded index captured when the page was created. p is
                        // 1-based, so infos is read at p-1.
                        int p = realPosition(position);
                        if (listener != null && p >= 1 && p <= infos.size()) {
                            listener.onImageClick(infos.get(p - 1), p, v);
                        }
                    }
                });
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // With padding in use, the pager starts on the first real page, index 1.
        int first = cycle && views.size() > 1 ? 1 : 0;
        viewPager.setCurrentItem(first, false);
        showDot(first);
    }

    // padded pager index -> 1..n
    private int realPosition(int position) {
        // Unpadded, index i is item i+1. Padded, index 0 shows item n (size-2), the last index
        // shows item 1, and the others map to themselves. For n=3, size 5: 0→3, 1→1, 3→3, 4→1.
        if (!cycle) {
            return position + 1;
        }
        if (position == 0) {
            return views.size() - 2;
        }
        return position == views.size() - 1 ? 1 : position;
    }

    private void showDot(int position) {
        int selected = realPosition(position) - 1;
        for (int i = 0; i < dots.size(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            // The selected dot is opaque white; the others are half-transparent white.
            d.setColor(i == selected ? 0xFFFFFFFF : 0x80FFFFFF);
            dots.get(i).setBackground(d);
        }
    }

    public void setWheel(boolean wheel) {
        this.wheel = wheel;
        // Any pending step is removed before a new one is posted, so repeated calls never start
        // two chains.
        handler.removeCallbacks(advance);
        if (wheel) {
            handler.postDelayed(advance, time);
        }
    }

    public void setTime(int time) {
        this.time = time;
        setWheel(wheel);
    }

    public void setIndicatorCenter() {
        if (indicator != null) {
            // The cast requires the indicator's parent to be a FrameLayout. Before onCreateView
            // the indicator is null, and nothing happens.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) indicator.getLayoutParams();
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            indicator.setLayoutParams(lp);
        }
    }

    @Override
    public void onPageSelected(int position) {
        showDot(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            handler.removeCallbacks(advance);
        } else if (state == ViewPager.SCROLL_STATE_IDLE && viewPager != null) {
            int cur = viewPager.getCurrentItem();
            // Settling on a padding page jumps without animation to the real page with the same
            // image, so swiping can continue in either direction. For n=3: index 0 → 3 and index 4
            // → 1.
            if (cycle && views.size() > 2 && (cur == 0 || cur == views.size() - 1)) {
                viewPager.setCurrentItem(realPosition(cur), false);
            }
            // Restarts the timer after every settled scroll, including the user's own swipes.
            setWheel(wheel);
        }
    }
}
