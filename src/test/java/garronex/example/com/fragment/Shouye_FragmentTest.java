/*
 * Tests the home page fragment inside Home_Activity against the server. It covers channel rows and
 * their sub-channel grids, the banner pager, the members' notice ticker, pull throttling, and
 * which screen each tap opens for guests and for logged-in users. The page is reached through the
 * fragment's static instance, so helpers always look at the fragment created last. Started intents
 * are checked by formatting chosen extras into strings. Other tests check that a held server
 * leaves the page usable and that the ticker thread ends with the activity.
 */
package garronex.example.com.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import garronex.example.com.R;
import garronex.example.com.activity.home.Home_Activity;
import garronex.example.com.activity.home.HomeHarness;
import garronex.example.com.activity.home.common.Login_Activity;
import garronex.example.com.activity.home.erji_list.ErJi_List_Activity;
import garronex.example.com.activity.home.erji_list.SY_pindao_list_Activity;
import garronex.example.com.activity.home.sanji_detail.SanJI_Detail_Activity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class Shouye_FragmentTest extends HomeHarness {
    /**
     * Extra names read from a started detail intent, in the order the expected strings list them,
     * e.g. "3 true true true".
     */
    static final String[] ARTICLE = {"articleid", "comment", "like", "praise"};
    /**
     * The same for a channel list intent: "党史故事 22 true true true" is wztitle, channelid and the
     * three flags.
     */
    static final String[] CHANNEL = {"wztitle", "channelid", "comment", "like", "praise"};

    private static View page() {
        return Shouye_Fragment.instance.getView();
    }

    /**
     * A drag at x=50 from y=10 down to y=600 on the page's scroll view, with one timestamp for all
     * three events.
     */
    private static void pull() {
        View v = page().findViewById(R.id.ES_sy_scrollView);
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
        }
    }

    @Test
    public void homeFillsChannelsAndBannersAndAfterRefreshAMembersNotice() throws Exception {
        startHome();
        ViewGroup rows = (ViewGroup) page().findViewById(R.id.listview_sy);
        // listview_sy holds three rows; row 1 is the 学习园地 channel, whose grid starts with 理论学习 and
        // 党史故事.
        assertEquals(3, rows.getChildCount());
        assertEquals("学习园地", text(rows.getChildAt(1), R.id.channel_title));
        GridView grid = (GridView) rows.getChildAt(1).findViewById(R.id.gview_zhibu);
        assertEquals("理论学习", text(grid.getChildAt(0), R.id.text));
        assertEquals("党史故事", text(grid.getChildAt(1), R.id.text));
        assertEquals(5, ((ViewPager) page().findViewById(R.id.cycle_view_pager)).getAdapter().getCount());
        final View notice = page().findViewById(R.id.ll_tongzhitongbao);
        // The notice strip stays hidden for a guest and must appear only after logging in and
        // pulling.
        assertEquals(View.GONE, notice.getVisibility());
        logIn("13800000000");
        pull();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return notice.getVisibility() == View.VISIBLE;
            }
        });
        // A second pull straight after the first is refused with the "too frequent" toast.
        pull();
        assertTrue(ShadowToast.showedToast("亲,您刷新的次数过于频繁哦~"));
        final TextSwitcher ticker = (TextSwitcher) page().findViewById(R.id.tv_auto_roll);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) ticker.getCurrentView()).getText().toString().equals("关于开展三月份主题党日活动的通知");
            }
        });
    }

    @Test
    public void noticeAndBannersOpenTheirArticlesByTheRules() throws Exception {
        // Copies the default data, adds an article whose id is empty, and sets touti to "1", "15"
        // and an empty entry.
        JsonObject d = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(StubServer.DEFAULT_DATA)), "UTF-8")).getAsJsonObject();
        JsonObject unlinked = new JsonObject();
        unlinked.addProperty("id", "");
        d.getAsJsonArray("articles").add(unlinked);
        d.add("touti", new Gson().toJsonTree(new String[]{"1", "15", ""}));
        File f = File.createTempFile("banners", ".json");
        Files.write(f.toPath(), d.toString().getBytes("UTF-8"));
        // The altered data is served from a temporary file for the rest of this test.
        restartServer(f.getPath());
        logIn("13800000000");
        Home_Activity home = startHome();
        page().findViewById(R.id.tv_auto_roll).performClick();
        // Tapping the ticker opens article 3.
        assertEquals("3 true true true", opened(home, SanJI_Detail_Activity.class, ARTICLE));
        // Two banners open articles 1 and 15; the empty entry shows 未关联文章 instead of opening
        // anything.
        assertEquals("[1 true true true, 15 true true true]", clickBanners(home).toString());
        assertTrue(ShadowToast.showedToast("未关联文章"));
        // With the stored login id blanked, only article 1 still opens and a 去登录 toast appears.
        zz.sugar_setSharedPreferencesEditor(app, "login_useridzz", list("", ""));
        assertEquals("[1 true true true]", clickBanners(home).toString());
        assertTrue(ShadowToast.showedToast("去登录"));
    }

    /** Taps the three banners (pages 0..2 of the padded pager: the 3rd, 1st and 2nd) and lists what opened. */
    private static List<String> clickBanners(Activity home) {
        ViewGroup pager = (ViewGroup) page().findViewById(R.id.cycle_view_pager);
        // The pager keeps exactly three page views attached at once.
        assertEquals(3, pager.getChildCount());
        for (int i = 0; i < 3; i++) {
            pager.getChildAt(i).performClick();
        }
        List<String> opened = new ArrayList<>();
        // Drains every started activity; the list is sorted because the tap order differs from the
        // page order.
        while (shadowOf(home).peekNextStartedActivity() != null) {
            opened.add(opened(home, SanJI_Detail_Activity.class, ARTICLE));
        }
        java.util.Collections.sort(opened);
        return opened;
    }

    @Test
    public void subChannelsOpenTheirListsAndAskGuestsToLogInForMembersOnes() throws Exception {
        Home_Activity home = startHome();
        View row = ((ViewGroup) page().findViewById(R.id.listview_sy)).getChildAt(1);
        GridView grid = (GridView) row.findViewById(R.id.gview_zhibu);
        // For a guest, sub-channel 0 leads to Login_Activity, while sub-channel 1 opens its list
        // with channel id 22.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        opened(home, Login_Activity.class);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("党史故事 22 true true true", opened(home, ErJi_List_Activity.class, CHANNEL));
        row.findViewById(R.id.ll_pindao_more).performClick();
        // "More" opens the whole channel list screen with name 学习园地 and id 2.
        assertEquals("学习园地 2", opened(home, SY_pindao_list_Activity.class, "subchannel_name", "subchannel_id"));
        // Tapped a second time so that startNext builds the list screen for real.
        row.findViewById(R.id.ll_pindao_more).performClick();
        Activity list = startNext(home);
        assertEquals("学习园地", text(list, R.id.tv_houlianpi));
        grid = (GridView) list.findViewById(R.id.gview_pindao);
        assertEquals("理论学习", text(grid.getChildAt(0), R.id.text));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        opened(list, Login_Activity.class);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("党史故事 22 true true true", opened(list, ErJi_List_Activity.class, CHANNEL));
        // Once logged in, 理论学习 in the same grid opens its list with id 21 instead of asking to log
        // in.
        logIn("13800000000");
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("理论学习 21 true true true", opened(list, ErJi_List_Activity.class, CHANNEL));
    }

    @Test
    public void slowServerLeavesThePageAndItsChannelGridResponsive() throws Exception {
        holdRequests();
        // The start time is taken before any work, so assertNoWait measures building the page,
        // pulling and opening the channel list while requests are held.
        long t = System.currentTimeMillis();
        Robolectric.buildActivity(Home_Activity.class).setup();
        pull();
        start(SY_pindao_list_Activity.class, new Intent(app, SY_pindao_list_Activity.class).putExtra("subchannel_id", "2").putExtra("subchannel_name", "学习园地"));
        assertNoWait(t);
    }

    @Test
    public void noticeTickerEndsWithThePage() throws Exception {
        // Snapshot of the live threads, so that only threads started by the page are counted
        // afterwards.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<Home_Activity> home = Robolectric.buildActivity(Home_Activity.class).setup();
        settle();
        final List<Thread> tickers = new ArrayList<>();
        for (Thread th : Thread.getAllStackTraces().keySet()) {
            // A ticker is recognised by its class being nested in Shouye_Fragment, i.e. its name
            // starts with the fragment's name plus "$".
            if (!before.contains(th) && th.getClass().getName().startsWith(Shouye_Fragment.class.getName() + "$")) {
                tickers.add(th);
            }
        }
        assertEquals(1, tickers.size());
        // Pausing, stopping and destroying the activity must make that thread exit, not merely
        // idle.
        home.pause().stop().destroy();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !tickers.get(0).isAlive();
            }
        });
    }
}
