/*
 * Tests 我的文章. The badges count articles by state, and each of the four tabs (tags "1" to "4" on
 * qBtn, wBtn, eBtn and rBtn) lists its own state. The "Tag" extra picks the starting tab, and
 * pulling any tab with no network stops its spinner. Tab contents are started through
 * WoDeHarness.tab, because Robolectric's TabHost does not start them.
 */
package garronex.example.com.activity.home.wode;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import org.junit.Test;

import garronex.example.com.R;
import garronex.example.com.activity.home.sanji_detail.SanJI_Detail_Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WoDeWenZhang_ActivityTest extends WoDeHarness {
    @Test
    public void badgesCountEachStateAndTabsListThemByState() throws Exception {
        logIn("13800000000");
        // A hundred extra drafts push the draft badge past its cap, so it reads "99+".
        for (int i = 0; i < 100; i++) post("savearticle/", "userid", "1", "title", "草稿" + i, "status", "1");
        // Publishing article 22 moves it out of the returned state. The returned badge is hidden
        // and the returned tab later shows no_mess.
        post("fabu/", "articleid", "22");
        WoDeWenZhang_Activity a = start(WoDeWenZhang_Activity.class, new Intent(app, WoDeWenZhang_Activity.class));
        assertEquals("我的文章", text(a, R.id.tv_houlianpi));
        waitFor(() -> (text(a, R.id.tv_cungao) + " " + text(a, R.id.tv_daishenhe) + " " + text(a, R.id.tv_yifabu)).equals("99+ 2 1"));
        assertEquals(View.GONE, a.findViewById(R.id.tv_tuihui).getVisibility());

        Activity drafts = tab(a, R.id.qBtn, "1");
        RecyclerView rv = (RecyclerView) drafts.findViewById(R.id.cungao_recycler);
        waitRows(rv, 10);
        // Only the first six characters are compared: the label followed by two spaces, ahead of
        // the time value.
        assertEquals("最后更新  ", text(row(rv, 0), R.id.tv_cg_time).substring(0, 6));
        tick();
        // Scrolling to the end loads the second page of 10. A refresh then keeps 20 rows until
        // posted and returns to 10.
        scrollToEnd(rv);
        waitRows(rv, 20);
        pullDown((SwipeRefreshLayout) drafts.findViewById(R.id.cungao_swipe_refresh));
        assertUnchangedUntilPosted(rv, 20);
        waitRows(rv, 10);

        RecyclerView review = (RecyclerView) tab(a, R.id.wBtn, "2").findViewById(R.id.daishenhe_recycler);
        waitRows(review, 2);
        assertEquals("志愿服务活动简报 等待审核", text(row(review, 0), R.id.tv_daishenhe_title) + " " + text(row(review, 0), R.id.tv_daishenhe_msg));

        Activity published = tab(a, R.id.eBtn, "3");
        RecyclerView pub = (RecyclerView) published.findViewById(R.id.yifabu_recycler);
        waitRows(pub, 1);
        View r = row(pub, 0);
        assertEquals("办公室党支部参观红色教育基地 2024-03-09▪阅读15 张伟", text(r, R.id.tv_username) + " "
                + text(r, R.id.tv_sj_yuedu) + " " + text(r, R.id.tv_zuozhe));
        // The video marker is hidden for this article's row.
        assertEquals(View.GONE, r.findViewById(R.id.iv_is_video).getVisibility());
        tick();
        // Opening a published article passes "true" for all three flags, as a list row does.
        r.performClick();
        Intent open = shadowOf(published).getNextStartedActivity();
        assertEquals(SanJI_Detail_Activity.class.getName(), open.getComponent().getClassName());
        assertEquals("19 true true true", open.getStringExtra("articleid") + " " + open.getStringExtra("comment") + " "
                + open.getStringExtra("like") + " " + open.getStringExtra("praise"));

        Activity returned = tab(a, R.id.rBtn, "4");
        waitFor(() -> returned.findViewById(R.id.no_mess).getVisibility() == View.VISIBLE);
    }

    @Test
    public void opensOnTheTabAskedWithoutWaitingForASlowServer() throws Exception {
        logIn("13800000000");
        holdRequests();
        long t = System.currentTimeMillis();
        // "Tag" 1 selects the second tab, whose tag is "2". assertNoWait checks that creating the
        // screen does not wait for the held requests.
        WoDeWenZhang_Activity a = start(WoDeWenZhang_Activity.class, new Intent(app, WoDeWenZhang_Activity.class).putExtra("Tag", 1));
        assertNoWait(t);
        assertEquals("2", a.tabHost.getCurrentTabTag());
        assertTrue(((RadioButton) a.findViewById(R.id.wBtn)).isChecked());
        // Tabs still switch while every request is held.
        a.findViewById(R.id.qBtn).performClick();
        assertEquals("1", a.tabHost.getCurrentTabTag());
    }

    @Test
    public void pullWithoutNetworkStopsEachTabsSpinner() throws Exception {
        logIn("13800000000");
        WoDeWenZhang_Activity a = start(WoDeWenZhang_Activity.class, new Intent(app, WoDeWenZhang_Activity.class));
        // Each pair is a tab's radio button and its refresh layout. The tab tag is the pair's
        // index plus one.
        int[][] tabs = {{R.id.qBtn, R.id.cungao_swipe_refresh}, {R.id.wBtn, R.id.daishenhe_swipe_refresh},
                {R.id.eBtn, R.id.yifabu_swipe_refresh}, {R.id.rBtn, R.id.tuihui_swipe_refresh}};
        for (int i = 0; i < tabs.length; i++) {
            SwipeRefreshLayout s = (SwipeRefreshLayout) tab(a, tabs[i][0], "" + (i + 1)).findViewById(tabs[i][1]);
            assertPullWithoutNetworkStopsTheSpinner(s);
        }
    }
}
