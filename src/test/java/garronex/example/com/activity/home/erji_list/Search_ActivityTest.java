/*
 * Tests search: a blank keyword is refused, and a match lists ten results whose rows show title
 * and date and open their article. Paging finds nothing further, and an unknown word shows the
 * empty view.
 */
package garronex.example.com.activity.home.erji_list;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import garronex.example.com.R;
import garronex.example.com.activity.home.HomeHarness;
import garronex.example.com.activity.home.sanji_detail.SanJI_Detail_Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class Search_ActivityTest extends HomeHarness {
    @Test
    public void searchChecksTheKeywordListsPagesAndOpensAResult() throws Exception {
        Search_Activity a = start(Search_Activity.class, new Intent(app, Search_Activity.class));
        EditText keyword = (EditText) a.findViewById(R.id.et_content);
        // A keyword made only of spaces must be refused like an empty one.
        keyword.setText("  ");
        a.findViewById(R.id.iv_search).performClick();
        assertTrue(ShadowToast.showedToast("请输入搜索关键字"));
        keyword.setText("党");
        a.findViewById(R.id.iv_search).performClick();
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.cungao_recycler);
        waitForRows(rv, 10);
        View row = rv.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("办公室党支部参观红色教育基地", text(row, R.id.tv_search_title));
        assertEquals("发布时间：2024-03-09", text(row, R.id.tv_search_time));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        row.performClick();
        // The search intent carries no flags, so the activity must supply article 19's comment,
        // like and praise values itself.
        assertEquals("19 false true true", opened(a, SanJI_Detail_Activity.class, "articleid", "comment", "like", "praise"));
        // All results fit on one page: scrolling gives load_max and the count stays at 10.
        scrollToEnd(rv);
        waitForToast(app.getString(R.string.load_max));
        assertEquals(10, rv.getAdapter().getItemCount());
        keyword.setText("没有这个词");
        a.findViewById(R.id.iv_search).performClick();
        final View none = a.findViewById(R.id.no_mess);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return none.getVisibility() == View.VISIBLE;
            }
        });
    }
}
