/*
 * There are no tabs until setTabs runs; before that the row is empty and setCurrentTab changes
 * nothing. Each tab keeps its own index, so a tap first recolours the row and then reports that
 * index to the listener.
 */
package luntan.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import garronex.example.com.R;

/**
 * A row of text tabs of equal width. Tapping a tab selects it and tells the listener; the selected
 * tab is drawn in the app colour.
 */
public class TabsView extends LinearLayout {
    private OnTabsItemClickListener listener;

    public interface OnTabsItemClickListener {
        void onClick(View view, int position);
    }

    public TabsView(Context context) {
        this(context, null);
    }

    public TabsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabs(String... labels) {
        // Clears the old tabs, so calling setTabs again replaces them instead of appending.
        removeAllViews();
        // 10 dp of vertical padding in pixels; at density 3.0 this is 30 px.
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < labels.length; i++) {
            // A final copy of i for the click listener, so each listener keeps the index it was
            // built with.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(labels[i]);
            tab.setTextSize(16);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, pad, 0, pad);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recolours before the listener runs, so the listener already sees the tapped
                    // tab as selected.
                    setCurrentTab(position, true);
                    if (listener != null) {
                        listener.onClick(v, position);
                    }
                }
            });
            // Width 0 with weight 1 splits the row evenly: three tabs get a third each.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // The first tab starts selected without calling the listener; with no labels,
        // setCurrentTab's loop does nothing.
        setCurrentTab(0, false);
    }

    public void setOnTabsItemClickListener(OnTabsItemClickListener listener) {
        this.listener = listener;
    }

    // There is no moving indicator, so animate has nothing to animate.
    public void setCurrentTab(int position, boolean animate) {
        int selected = ContextCompat.getColor(getContext(), R.color.top_color);
        // Casts every child to TextView, so only setTabs should add children; a position outside
        // the range leaves every tab grey.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? selected : Color.parseColor("#666666"));
        }
    }
}
