/*
 * Checks the personal-centre lists of forum posts: favourites, upvoted, downvoted, replied and
 * browsing history. Each list opens from its own centre entry with its title and expected rows.
 * History first shows 10 rows and reaches 12 after scrolling. A failed refresh must leave the
 * loaded rows in place.
 */
package luntan.activity;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import garronex.example.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class WoDeGeZhongTieZiActivityTest extends LtCentreHarness {
    /**
     * Opens one list from the centre, asserts its title and waits for the given row count before
     * the list is handed back for row checks.
     */
    RecyclerView list(GeRenZhongXinActivity c, int id, String title, int rows) throws Exception {
        Activity a = open(c, id);
        assertEquals(title, text(a, R.id.tv_houlianpi));
        waitRows(rv(a), rows);
        return rv(a);
    }

    @Test
    public void eachListShowsItsTypeAndHistoryPagesOn() throws Exception {
        String me = forumLogIn("13800000000");
        // Seeds server state before the centre opens: one lt_down/ call for post 3, then lt_xx/
        // for posts 1 to 12. Those twelve calls are what the history list later shows.
        post("lt_down/", "user", me, "lt_id", "3");
        for (int i = 1; i <= 12; i++) post("lt_xx/", "user", me, "lt_id", "" + i);
        GeRenZhongXinActivity c = centre();
        assertEquals("李娜", row(list(c, R.id.ll_shoucan, "我的收藏", 1), 0, R.id.tv_name));
        RecyclerView up = list(c, R.id.ll_zan, "赞的帖子", 2);
        assertEquals("建言献策", row(up, 1, R.id.tv_pindaomingc));
        assertEquals("陈静", row(list(c, R.id.ll_cai, "踩的帖子", 1), 0, R.id.tv_name));
        assertEquals("分享一下这周学习党章的笔记，欢迎大家交流。", row(list(c, R.id.ll_huifu, "回复的帖子", 1), 0, R.id.tv_neirong));
        // Twelve entries were seeded, but only 10 rows are expected at first; the other two arrive
        // below.
        RecyclerView his = list(c, R.id.ll_liulanjilu, "浏览记录", 10);
        assertEquals("新同事入职，传帮带很重要。", row(his, 0, R.id.tv_neirong));
        // Scrolling to the end should bring the history list from 10 to 12 rows.
        scrollToEnd(his);
        waitRows(his, 12);
    }

    @Test
    public void failedRefreshStopsTheSpinnerAndKeepsTheRows() throws Exception {
        forumLogIn("13800000000");
        Activity a = open(centre(), R.id.ll_shoucan);
        waitRows(rv(a), 1);
        restartServer(null);
        SwipeRefreshLayout s = (SwipeRefreshLayout) a.findViewById(R.id.address_swipe_refresh);
        pullDown(s);
        waitForToast("无网络请重试");
        assertFalse(s.isRefreshing());
        assertEquals(1, rv(a).getAdapter().getItemCount());
    }
}
