/*
 * Drives the praised and liked list screen for a logged-in user. It seeds praises for articles 2
 * to 12 through the server, opens the screen with flag "zan" or "xihuan", checks the header and
 * rows, and follows a row tap to the article detail screen. The first test also covers paging and
 * refresh: a first page holds ten rows, scrolling to the end reaches twelve, and a pull drops back
 * to ten. The second test checks that a pull without network still stops the spinner.
 */
package garronex.example.com.activity.home.wode;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

import garronex.example.com.R;
import garronex.example.com.activity.home.sanji_detail.SanJI_Detail_Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WoDianZanDe_ActivityTest extends WoDeHarness {
    /**
     * A fresh intent is built on each call, so the flag extra alone decides which list the screen
     * shows.
     */
    private Activity open(String flag) throws Exception {
        return start(WoDianZanDe_Activity.class, new Intent(app, WoDianZanDe_Activity.class).putExtra("flag", flag));
    }

    @Test
    public void praisedAndLikedListsPageAndOpenTheArticle() throws Exception {
        logIn("13800000000");
        // Eleven praises by user 1, one per article id from 2 to 12.
        for (int i = 2; i <= 12; i++) post("praise/", "webuserid", "1", "articleid", "" + i, "status", "1");
        Activity a = open("zan");
        assertEquals("我点赞的", text(a, R.id.tv_houlianpi));
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.address_recycler);
        waitRows(rv, 10);
        View r = row(rv, 0);
        // Row 0 is article 12, as the intent check below confirms, so the newest praise is listed
        // first.
        assertEquals("全面从严治党取得新成效 最后更新  2024-03-01", text(r, R.id.tv_title) + " " + text(r, R.id.tv_pubdate));
        tick();
        row(rv, 0).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(SanJI_Detail_Activity.class.getName(), i.getComponent().getClassName());
        // The detail screen gets the article id plus the three flags, each passed as the string
        // "true".
        assertEquals("12 true true true", i.getStringExtra("articleid") + " " + i.getStringExtra("comment") + " "
                + i.getStringExtra("like") + " " + i.getStringExtra("praise"));
        tick();
        scrollToEnd(rv);
        waitRows(rv, 12);
        pullDown((SwipeRefreshLayout) a.findViewById(R.id.address_swipe_refresh));
        // After the pull the list must keep all twelve rows until the new response arrives, and
        // only then reset to a first page of ten.
        assertUnchangedUntilPosted(rv, 12);
        waitRows(rv, 10);

        Activity b = open("xihuan");
        assertEquals("我喜欢的", text(b, R.id.tv_houlianpi));
        RecyclerView liked = (RecyclerView) b.findViewById(R.id.address_recycler);
        waitRows(liked, 2);
        assertEquals("视频：红船精神", text(row(liked, 0), R.id.tv_title));
    }

    @Test
    public void pullWithoutNetworkStopsTheSpinner() throws Exception {
        logIn("13800000000");
        Activity a = open("zan");
        SwipeRefreshLayout s = (SwipeRefreshLayout) a.findViewById(R.id.address_swipe_refresh);
        assertPullWithoutNetworkStopsTheSpinner(s);
    }
}
