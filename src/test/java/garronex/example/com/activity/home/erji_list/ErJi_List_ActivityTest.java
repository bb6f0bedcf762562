/*
 * Tests the sub-channel article list. It checks the row layouts and their texts, paging to the
 * end, pull-to-refresh, and the retry view when the server is down. It also checks the four sort
 * choices and opening an article or the search screen. open builds the same intent for channel 11
 * each time, and row reads an on-screen row by adapter position.
 */
package garronex.example.com.activity.home.erji_list;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.Callable;

import garronex.example.com.R;
import garronex.example.com.activity.home.HomeHarness;
import garronex.example.com.activity.home.sanji_detail.SanJI_Detail_Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ErJi_List_ActivityTest extends HomeHarness {
    /** What Shouye_Fragment and SY_pindao_list_Activity send for sub-channel 11. */
    private ErJi_List_Activity open() throws Exception {
        return start(ErJi_List_Activity.class, new Intent(app, ErJi_List_Activity.class).putExtra("wztitle", "时政要闻")
                .putExtra("channelid", "11").putExtra("comment", "true").putExtra("like", "false").putExtra("praise", "true"));
    }

    private static View row(RecyclerView rv, int i) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so i must
        // be on screen or this throws NullPointerException.
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void listShowsItsRowLayoutsLoadsMoreToTheEndAndRefreshes() throws Exception {
        ErJi_List_Activity a = open();
        assertEquals("时政要闻", text(a, R.id.tv_houlianpi));
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.cungao_recycler);
        waitForRows(rv, 10);
        // Rows 0, 1 and 2 use three layouts: a large row with the video icon hidden, a small row
        // with a picture and no video icon, and a row with text only.
        View big = row(rv, 0), small = row(rv, 1), plain = row(rv, 2);
        assertEquals("全面加强基层党组织建设", text(big, R.id.tv_username));
        assertEquals("2024-03-12▪阅读120", text(big, R.id.tv_sj_yuedu));
        assertEquals("新华社", text(big, R.id.tv_zuozhe));
        assertEquals(View.GONE, big.findViewById(R.id.iv_is_video).getVisibility());
        assertTrue(small.findViewById(R.id.iv_wz_pic) != null && small.findViewById(R.id.iv_is_video) == null);
        assertNull(plain.findViewById(R.id.iv_wz_pic));
        assertEquals("推动主题教育走深走实", text(small, R.id.tv_username));
        // The first scroll loads a second page (10 to 12 rows); the next finds nothing more and
        // shows load_max, and a refresh then returns the list to 10 rows.
        scrollToEnd(rv);
        waitForRows(rv, 12);
        scrollToEnd(rv);
        waitForToast(app.getString(R.string.load_max));
        pullDown((SwipeRefreshLayout) a.findViewById(R.id.cungao_swipe_refresh));
        waitForRows(rv, 10);
    }

    @Test
    public void retrySortAndRowsOpenTheirArticlesAndSearch() throws Exception {
        restartServer(null);
        ErJi_List_Activity a = open();
        final View none = a.findViewById(R.id.no_mess);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return none.getVisibility() == View.VISIBLE;
            }
        });
        restartServer("stubs/data/server-data.json");
        none.performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_jiazai).getVisibility());
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.cungao_recycler);
        waitForRows(rv, 10);
        assertEquals(View.GONE, none.getVisibility());

        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) a.findViewById(R.id.cungao_swipe_refresh);
        // first[i] is the title expected in row 0 after choosing rows[i]; only ll_two puts a
        // different article on top.
        int[] rows = {R.id.ll_two, R.id.ll_one, R.id.ll_three, R.id.ll_moren};
        String[] first = {"全面从严治党取得新成效", "全面加强基层党组织建设", "全面加强基层党组织建设", "全面加强基层党组织建设"};
        for (int i = 0; i < 4; i++) {
            a.findViewById(R.id.iv_right2).performClick();
            assertEquals(View.VISIBLE, a.findViewById(R.id.ll_pop).getVisibility());
            a.findViewById(rows[i]).performClick();
            assertEquals(View.GONE, a.findViewById(R.id.ll_pop).getVisibility());
            assertEquals(0xFFE5E5E5, ((ColorDrawable) a.findViewById(rows[i]).getBackground()).getColor());
            // The chosen row is shaded 0xFFE5E5E5 and the next one, wrapping by (i + 1) % 4, must
            // be white; for i = 3 that is rows[0].
            assertEquals(0xFFFFFFFF, ((ColorDrawable) a.findViewById(rows[(i + 1) % 4]).getBackground()).getColor());
            // A sort choice starts a refresh at once, and row 0 is read only after the refresh
            // ends.
            assertTrue(swipe.isRefreshing());
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return !swipe.isRefreshing();
                }
            });
            assertEquals(first[i], text(row(rv, 0), R.id.tv_username));
        }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        row(rv, 1).performClick();
        // Row 1 opens article 2 with the comment, like and praise flags passed on from the intent
        // built by open.
        assertEquals("2 true false true", opened(a, SanJI_Detail_Activity.class, "articleid", "comment", "like", "praise"));
        a.findViewById(R.id.iv_right1).performClick();
        // opened with no keys returns "", never null, so the real check is the class assertion
        // inside it.
        assertNotNull(opened(a, Search_Activity.class));
    }
}
