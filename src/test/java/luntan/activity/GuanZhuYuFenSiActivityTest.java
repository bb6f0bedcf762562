/*
 * Tests the fans and follows lists opened from the forum centre. manyFans adds twelve fans of user
 * 1 to the seed data, so the fans list needs two pages: ten rows at first and fourteen after
 * scrolling to the end. A row click must start the personal page with that user's id, the follows
 * list must show its empty view, and an offline click must only toast. The second test makes
 * load-more fail, checks that the spinner stops, then restores the data and checks that the next
 * scroll fetches the missing rows.
 */
package luntan.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import garronex.example.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GuanZhuYuFenSiActivityTest extends LtCentreHarness {
    /** The seed data with 12 more fans of user 1 (14 in all). */
    static JsonObject manyFans() throws Exception {
        JsonObject d = seedData();
        // Ids 100 to 111 give twelve users; each i + "/1" entry makes user i a fan of user 1, for
        // 14 fans together with the seed data.
        for (int i = 100; i < 112; i++) {
            JsonObject u = new JsonObject();
            u.addProperty("id", "" + i);
            u.addProperty("nick", "粉丝" + i);
            d.getAsJsonArray("forumUsers").add(u);
            d.getAsJsonArray("follows").add(i + "/1");
        }
        return d;
    }

    @Test
    public void fansPageOnAndARowOpensThatUsersPageFollowsComeFromListGz() throws Exception {
        restart(manyFans());
        forumLogIn("13800000000");
        GeRenZhongXinActivity c = centre();
        Activity fans = open(c, R.id.ll_fensi);
        assertEquals("我的粉丝", text(fans, R.id.tv_houlianpi));
        RecyclerView rv = rv(fans);
        waitRows(rv, 10);
        // Row 0 is fan 111, the last user added, so the list puts it first.
        assertEquals("粉丝111", row(rv, 0, R.id.tv_name));
        scrollToEnd(rv);
        waitRows(rv, 14);
        // Row 13 is user 2 from the seed data; its tv_time field holds the profile text, and
        // clicking it opens the page with renid "2".
        assertEquals("学习使我快乐", row(rv, 13, R.id.tv_time));
        item(rv, 13).performClick();
        Intent next = shadowOf(fans).getNextStartedActivity();
        assertEquals(GeRenZhuYeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("renid"));

        Activity gz = open(c, R.id.ll_guanzhu);
        assertEquals("我的关注", text(gz, R.id.tv_houlianpi));
        // zanwushuju is the empty-list view; it is shown with zero items because user 1 follows no
        // one in this data.
        waitShown(gz.findViewById(R.id.zanwushuju));
        assertEquals(0, rv(gz).getAdapter().getItemCount());

        offline();
        // Row 12 is still bound from the earlier scroll; offline, its click toasts at once and
        // starts nothing.
        item(rv, 12).performClick();
        assertTrue(ShadowToast.showedToast("无网络请重试"));
        assertNull(shadowOf(fans).getNextStartedActivity());
    }

    @Test
    public void failedLoadMoreStopsTheSpinnerAndTheNextAsksForTheSamePage() throws Exception {
        JsonObject d = manyFans();
        restart(d);
        forumLogIn("13800000000");
        Activity fans = open(centre(), R.id.ll_fensi);
        RecyclerView rv = rv(fans);
        waitRows(rv, 10);
        restartServer(null);
        scrollToEnd(rv);
        waitForToast("无网络请重试");
        assertFalse(((SwipeRefreshLayout) fans.findViewById(R.id.address_swipe_refresh)).isRefreshing());
        // Restoring the same data lets the retry succeed; item(rv, 0) scrolls back to the top so
        // that the next scrollToEnd triggers load-more again.
        restart(d);
        item(rv, 0);
        scrollToEnd(rv);
        // Reaching 14 rows shows the retry fetched page 2 again; fetching page 3 would have left
        // the list at 10.
        waitRows(rv, 14);
    }
}
