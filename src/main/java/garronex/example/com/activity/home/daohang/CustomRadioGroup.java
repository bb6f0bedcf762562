/*
 * Builds a horizontal tab bar one item at a time. Each addItem call adds an equal-width column
 * with an icon and a label, and records the item's two icon resources in insertion order. The
 * checked index is the only selection state: setCheckedIndex repaints every item from it. A click
 * sets the index and then notifies the listener, while a change made from code stays silent.
 */
package garronex.example.com.activity.home.daohang;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import garronex.example.com.R;

/**
 * Bottom tab bar: a row of icon + label items, one of them checked.
 */
public class CustomRadioGroup extends LinearLayout {

    public interface OnItemChangedListener {
        void onItemChanged();
    }

    /**
     * icons, labels and iconRes are parallel lists: entry i of each belongs to the item added
     * i-th.
     */
    private final List<ImageView> icons = new ArrayList<ImageView>();
    private final List<TextView> labels = new ArrayList<TextView>();
    /**
     * Each entry holds {normal, checked}, so show picks the icon with index 0 or 1.
     */
    private final List<int[]> iconRes = new ArrayList<int[]>();
    /**
     * -1 means no item is checked, and it stays that way until setCheckedIndex is called.
     */
    private int checkedIndex = -1;
    private OnItemChangedListener listener;

    public CustomRadioGroup(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addItem(int iconResId, int checkedIconResId, String label) {
        // The new item's index is the item count before it is added; for example, the third call
        // gets 2.
        final int index = icons.size();
        Context c = getContext();
        // This converts 24 dp to pixels, for example 72 px at density 3.
        int iconSize = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout item = new LinearLayout(c);
        item.setOrientation(VERTICAL);
        item.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(c);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        item.addView(icon, new LayoutParams(iconSize, iconSize));
        TextView text = new TextView(c);
        text.setText(label);
        text.setTextSize(12);
        text.setGravity(Gravity.CENTER);
        item.addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is checked before the listener runs, so getCheckedIndex inside the
                // listener already returns the clicked tab.
                setCheckedIndex(index);
                if (listener != null) {
                    listener.onItemChanged();
                }
            }
        });
        // Zero width with weight 1 splits the bar evenly among all items.
        addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        icons.add(icon);
        labels.add(text);
        iconRes.add(new int[]{iconResId, checkedIconResId});
        show(index);
    }

    // marks the item checked without calling the listener
    public void setCheckedIndex(int index) {
        // There is no range check: an index outside 0..size-1 leaves every item unchecked.
        checkedIndex = index;
        for (int i = 0; i < icons.size(); i++) {
            show(i);
        }
    }

    private void show(int i) {
        boolean checked = i == checkedIndex;
        icons.get(i).setImageResource(iconRes.get(i)[checked ? 1 : 0]);
        labels.get(i).setTextColor(getResources().getColor(checked ? R.color.top_color : R.color.grey));
    }

    public int getCheckedIndex() {
        return checkedIndex;
    }

    public void setOnItemChangedListener(OnItemChangedListener listener) {
        this.listener = listener;
    }
}
