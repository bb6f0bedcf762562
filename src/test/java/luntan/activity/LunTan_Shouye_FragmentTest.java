/*
 * Tests the forum home fragment that Home shows under tag "3": its channel strip, its newest and
 * hot post lists, the channel screens, and its behaviour with the server down. forumTab taps the
 * forum entry and polls until the fragment exists; the two lists are reached through their static
 * instance fields. drag sends slow touch events straight to a RecyclerView, so the list scrolls
 * without a fling and a test can reach the end to trigger load-more. The last test destroys Home
 * while a channel load is running and checks that the task still finishes.
 */
package luntan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import garronex.example.com.R;
import garronex.example.com.activity.home.HomeHarness;
import garronex.example.com.activity.home.Home_Activity;
import luntan.view.TabsView;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static luntan.activity.LtCentreHarness.row;
import static luntan.activity.LtCentreHarness.rv;

public class LunTan_Shouye_FragmentTest extends HomeHarness {
    /**
     * This repeats LtCentreHarness.waitRows because the class extends HomeHarness; rv and row are
     * static there, so they are imported instead.
     */
    void waitRows(final RecyclerView rv, final int n) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rv.getAdapter().getItemCount() == n;
            }
        });
    }

    /** Opens Home's forum tab and returns its page once the tab has built it. */
    View forumTab(final Home_Activity home) throws Exception {
        home.findViewById(R.id.tv_gunduzi).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return home.getSupportFragmentManager().findFragmentByTag("3") != null;
            }
        });
        // Returns the fragment's root view, inside which the following id lookups search.
        return home.getSupportFragmentManager().findFragmentByTag("3").getView();
    }

    @Test
    public void forumHomeListsChannelsNewAndHotPostsAndOpensAChannel() throws Exception {
        logIn("13800000000");
        Home_Activity home = startHome();
        final View page = forumTab(home);
        final RecyclerView strip = (RecyclerView) page.findViewById(R.id.id_recyclerview_horizontal);
        waitRows(strip, 5);
        // The forum profile stored when the fragment loads is checked as one string of id, dj and
        // nickname.
        assertEquals("1 3 张伟", luntan.Canshu.get_luntanID(app) + " " + luntan.Canshu.get_luntanDj(app) + " " + luntan.Canshu.get_luntanNicheng(app));
        assertEquals("热门", row(strip, 0, R.id.id_index_gallery_item_text));
        // 最新: ten a page; scrolling to the end loads page 2, a pull reloads page 1
        RecyclerView news = LunTanLieBiaoActivtyF.instance.recyclerview;
        waitRows(news, 10);
        scrollToEnd(news);
        // Pages hold ten posts, so 13 rows means page 2 added three; the pull below reloads page 1
        // alone and drops back to ten.
        waitRows(news, 13);
        pullDown((SwipeRefreshLayout) news.getParent());
        waitRows(news, 10);
        // 热门 follows hot_list/
        ((TabsView) page.findViewById(R.id.tabslayout)).getChildAt(1).performClick();
        RecyclerView hot = LunTanLieBiaoActivtyFReMen.instance.recyclerview;
        waitRows(hot, 10);
        // The third hot post is read straight from hot_list/ page 1; the not-equals check shows
        // that the newest list holds a different post at that row.
        String third = new org.json.JSONObject(post("hot_list/", "page", "1"))
                .getJSONObject("data").getJSONArray("list").getJSONObject(2).getString("content");
        assertEquals(third, row(hot, 2, R.id.tv_neirong));
        assertNotEquals(third, row(news, 2, R.id.tv_neirong));
        // a channel opens its own list; channel 1 is the hot list
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity ch = startNext(home);
        assertEquals("学习交流", text(ch, R.id.tv_houlianpi));
        RecyclerView chList = rv(ch);
        waitRows(chList, 5);
        for (int i = 0; i < 5; i++) assertEquals("学习交流", row(chList, i, R.id.tv_pindaomingc));
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity hotCh = startNext(home);
        waitRows(rv(hotCh), 10);
        assertEquals(third, row(rv(hotCh), 2, R.id.tv_neirong));
    }

    /** Drags the list by dy px and lets go without a fling, as a slow finger does. */
    static void drag(RecyclerView rv, int dy) {
        // All events share down time t; moves come every 10 ms and the release comes at t + 2000
        // at the last move's position, so the release velocity is near zero and no fling starts.
        long t = SystemClock.uptimeMillis();
        rv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 1; i <= 20; i++) {
            // Step i puts the finger at y = 10 - dy * i / 20, so after 20 steps it has moved dy px
            // up. For example, with dy 6000, step 10 is at y -2990. A positive dy scrolls toward
            // the end of the list.
            rv.onTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 10, 10 - dy * i / 20, 0));
        }
        rv.onTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 10 - dy, 0));
    }

    void waitStopped(final SwipeRefreshLayout s) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !s.isRefreshing();
            }
        });
    }

    @Test
    public void serverDownStopsTheSpinnersSaysSoAndKeepsThePage() throws Exception {
        logIn("13800000000");
        Home_Activity home = startHome();
        View page = forumTab(home);
        RecyclerView strip = (RecyclerView) page.findViewById(R.id.id_recyclerview_horizontal);
        waitRows(strip, 5);
        RecyclerView news = LunTanLieBiaoActivtyF.instance.recyclerview;
        SwipeRefreshLayout newsSwipe = (SwipeRefreshLayout) news.getParent();
        waitRows(news, 10);
        restartServer(null);
        // the channels are asked for again (as after opening the forum) and nothing comes back
        LunTan_Shouye_Fragment.instance.new LoadPinDao().execute();
        waitForToast("无网络请重试");
        assertEquals(5, strip.getAdapter().getItemCount());
        // a failed load-more stops its spinner, and page 2 is asked for again once the server is back
        ShadowToast.reset();
        // A 6000 px drag reaches the end of the ten rows and starts load-more, which fails.
        drag(news, 6000);
        waitForToast("无网络请重试");
        waitStopped(newsSwipe);
        assertEquals(10, news.getAdapter().getItemCount());
        restartServer(StubServer.DEFAULT_DATA);
        // Dragging away from the end and back triggers load-more again; 13 rows shows that page 2
        // was fetched, because page 3 would add nothing.
        drag(news, -300);
        drag(news, 300);
        waitRows(news, 13);
        // 热门: a failed pull stops its spinner and keeps the list
        ((TabsView) page.findViewById(R.id.tabslayout)).getChildAt(1).performClick();
        RecyclerView hot = LunTanLieBiaoActivtyFReMen.instance.recyclerview;
        waitRows(hot, 10);
        restartServer(null);
        SwipeRefreshLayout hotSwipe = (SwipeRefreshLayout) hot.getParent();
        // A pull on the hot list with the server down must stop its spinner and keep all ten rows.
        pullDown(hotSwipe);
        waitStopped(hotSwipe);
        assertEquals(10, hot.getAdapter().getItemCount());
    }

    @Test
    public void channelListWithTheServerDownStopsItsSpinner() throws Exception {
        restartServer(null);
        // The channel screen is started directly with its "no" and "name" extras; both its first
        // load and the later pull must fail cleanly and leave nothing listed.
        Intent in = new Intent(app, PinDaoLieBiaoActivity.class).putExtra("no", "2").putExtra("name", "学习交流");
        PinDaoLieBiaoActivity a = start(PinDaoLieBiaoActivity.class, in);
        waitForToast("无网络请重试");
        SwipeRefreshLayout s = (SwipeRefreshLayout) a.findViewById(R.id.address_swipe_refresh);
        pullDown(s);
        waitStopped(s);
        assertEquals(0, rv(a).getAdapter().getItemCount());
    }

    @Test
    public void leavingBeforeTheChannelsArriveDoesNotCrash() throws Exception {
        logIn("13800000000");
        // setup() takes Home through create to resume, and settle() then runs the posted work so
        // that the forum tab can be opened.
        ActivityController<Home_Activity> c = Robolectric.buildActivity(Home_Activity.class).setup();
        settle();
        forumTab(c.get());
        settle();
        final LunTan_Shouye_Fragment.LoadPinDao task = LunTan_Shouye_Fragment.instance.new LoadPinDao();
        task.execute();
        // Home is destroyed after the task starts, so the task's result arrives after the fragment
        // is no longer added, and the wait lets that completion code run.
        c.pause().stop().destroy();
        assertFalse(LunTan_Shouye_Fragment.instance.isAdded());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return task.getStatus() == AsyncTask.Status.FINISHED;
            }
        });
    }
}
