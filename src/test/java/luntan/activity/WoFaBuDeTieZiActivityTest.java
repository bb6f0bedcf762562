/*
 * Checks the "my posts" list opened from the personal centre. It checks the status label, text and
 * channel of each row, and that deleting a row removes it. When both a delete and a refresh fail,
 * each shows its own error toast and all rows stay.
 */
package luntan.activity;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;

import garronex.example.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class WoFaBuDeTieZiActivityTest extends LtCentreHarness {
    @Test
    public void myPostsShowTheirStateAndDeleteRemovesOne() throws Exception {
        JsonObject d = seedData();
        // Adds one post with status 3 to the seed data before restart, so this user's list grows
        // from five to six rows. The test expects that post first, labelled 审核未通过.
        JsonObject p = new JsonObject();
        p.addProperty("id", "15");
        p.addProperty("user", "1");
        p.addProperty("list", 2);
        p.addProperty("content", "未通过的帖子");
        p.addProperty("add_time", "2024-03-13 08:00");
        p.addProperty("status", 3);
        d.getAsJsonArray("posts").add(p);
        restart(d);
        forumLogIn("13800000000");
        Activity my = open(centre(), R.id.ll_tiezi);
        assertEquals("我发布的帖子", text(my, R.id.tv_houlianpi));
        RecyclerView rv = rv(my);
        // Six rows: the five the second test sees without extra seeding, plus the post added
        // above.
        waitRows(rv, 6);
        assertEquals("审核未通过", row(rv, 0, R.id.tv_fbzt));
        assertEquals("待审核", row(rv, 1, R.id.tv_fbzt));
        assertEquals("已发布", row(rv, 2, R.id.tv_fbzt));
        assertEquals("支部活动照片待审核。", row(rv, 1, R.id.tv_neirong));
        assertEquals("支部生活", row(rv, 1, R.id.tv_pindaomingc));
        // Deleting row 1 (the 待审核 post) should leave 5 rows, with the 已发布 post moving from index 2
        // up to index 1.
        item(rv, 1).findViewById(R.id.iv_delete_).performClick();
        waitRows(rv, 5);
        assertEquals("已发布", row(rv, 1, R.id.tv_fbzt));
    }

    @Test
    public void failedDeleteAndRefreshKeepTheRowsAndStopTheSpinner() throws Exception {
        forumLogIn("13800000000");
        Activity my = open(centre(), R.id.ll_tiezi);
        RecyclerView rv = rv(my);
        waitRows(rv, 5);
        // Both the delete and the pull below happen after restartServer(null). Each must show its
        // own toast, and the list must keep all five rows.
        restartServer(null);
        item(rv, 0).findViewById(R.id.iv_delete_).performClick();
        waitForToast("网络连接不可用，请检查网络");
        SwipeRefreshLayout s = (SwipeRefreshLayout) my.findViewById(R.id.address_swipe_refresh);
        pullDown(s);
        waitForToast("无网络请重试");
        assertFalse(s.isRefreshing());
        assertEquals(5, rv.getAdapter().getItemCount());
    }
}
