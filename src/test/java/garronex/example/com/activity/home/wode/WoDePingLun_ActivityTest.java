/*
 * Tests the 我的评论 screen. It seeds comments so the list pages at 10 rows, then checks a row's
 * article title, time and nested comment ListView. It also covers opening the article from a
 * comment, loading the second page, the end-of-list toast, and a refresh that returns to the first
 * page.
 */
package garronex.example.com.activity.home.wode;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import garronex.example.com.R;
import garronex.example.com.activity.home.sanji_detail.SanJI_Detail_Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WoDePingLun_ActivityTest extends WoDeHarness {
    @Test
    public void listsMyCommentsUnderTheirArticlesPagesAndOpensTheArticle() throws Exception {
        logIn("13800000000");
        // Eleven comments go on articles 2 to 12. With what the server already holds, the list
        // reaches 12 rows after the second page.
        for (int i = 2; i <= 12; i++) post("addcomment/", "webuserid", "1", "articleid", "" + i, "content", "评论" + i);
        Activity a = start(WoDePingLun_Activity.class, new Intent(app, WoDePingLun_Activity.class));
        assertEquals("我的评论", text(a, R.id.tv_houlianpi));
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.wdpl_recycler);
        waitRows(rv, 10);
        View r = row(rv, 0);
        assertEquals("全面从严治党取得新成效", text(r, R.id.tv_wdpl_title));
        assertTrue(text(r, R.id.tv_wdpl_time).startsWith("发布时间  20"));
        ListView lv = (ListView) r.findViewById(R.id.listview_pl);
        // A null convertView makes the adapter build a fresh view for the first comment, outside
        // any layout pass.
        View c = lv.getAdapter().getView(0, null, lv);
        // The first row holds the comment posted last, on article 12, with a count of 0.
        assertEquals("张伟 评论12 0", text(c, R.id.tv_pl_username) + " " + text(c, R.id.tv_pl_content) + " " + text(c, R.id.tv_pl_count));
        tick();
        // tick first, or the double-tap throttle drops the click. The comment opens article 12
        // with comment set to "true".
        lv.performItemClick(c, 0, 0);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(SanJI_Detail_Activity.class.getName(), open.getComponent().getClassName());
        assertEquals("12 true", open.getStringExtra("articleid") + " " + open.getStringExtra("comment"));
        tick();
        // The first scroll loads rows 11 and 12. The second scroll finds nothing more and shows
        // the load_max toast.
        scrollToEnd(rv);
        waitRows(rv, 12);
        tick();
        scrollToEnd(rv);
        waitForToast(a.getString(R.string.load_max));
        // After a refresh the old 12 rows stay until the result is posted; then the list drops
        // back to the first page of 10.
        pullDown((SwipeRefreshLayout) a.findViewById(R.id.wdpl_swipe_refresh));
        assertUnchangedUntilPosted(rv, 12);
        waitRows(rv, 10);
    }

    @Test
    public void pullWithoutNetworkStopsTheSpinner() throws Exception {
        logIn("13800000000");
        Activity a = start(WoDePingLun_Activity.class, new Intent(app, WoDePingLun_Activity.class));
        SwipeRefreshLayout s = (SwipeRefreshLayout) a.findViewById(R.id.wdpl_swipe_refresh);
        assertPullWithoutNetworkStopsTheSpinner(s);
    }
}
