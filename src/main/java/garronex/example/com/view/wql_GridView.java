/*
 * Gives the GridView a large AT_MOST height instead of the parent's limit, so the grid measures
 * every row and can sit inside another scrolling view.
 */
package garronex.example.com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that takes the full height of its rows, for use inside scrolling parents.
 */
public class wql_GridView extends GridView {

    public wql_GridView(Context context) {
        super(context);
    }

    public wql_GridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right by two because the top two bits of a measure spec hold its
        // mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
