/*
 * Drives the article detail screen SanJI_Detail_Activity under Robolectric against the harness's
 * server. Each test opens it with the same four string extras a list row passes, then checks the
 * WebView URL, the like and praise counters and icons, the share and link intents, and the study
 * record the server keeps. The 我的 tab is read through the static WoDe_Fragment.instance, so that
 * field is reset before every test. Study records are read back through the studyrecord endpoint:
 * opening an article must start one, and leaving by either back path must close it.
 */
package garronex.example.com.activity.home.sanji_detail;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import garronex.example.com.AppHarness;
import garronex.example.com.R;
import garronex.example.com.activity.home.common.Login_Activity;
import garronex.example.com.fragment.WoDe_Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SanJI_Detail_ActivityTest extends AppHarness {
    /**
     * Without this reset, a fragment from an earlier test stays referenced by the static field,
     * and later counter checks could read a destroyed view.
     */
    @Before
    public void noStaleMyTab() {
        WoDe_Fragment.instance = null;
    }

    // as ErJi_List_Activity's row click builds it
    private SanJI_Detail_Activity open(String id, String comment, String like, String praise) throws Exception {
        // All four extras are strings, not booleans; the guest test passes "false" for each flag.
        Intent i = new Intent(app, SanJI_Detail_Activity.class);
        i.putExtra("articleid", id);
        i.putExtra("comment", comment);
        i.putExtra("like", like);
        i.putExtra("praise", praise);
        return start(SanJI_Detail_Activity.class, i);
    }

    /**
     * Reads back which drawable resource the view's background was created from. This lets the
     * tests tell the filled like/praise icon from the plain one without comparing bitmaps.
     */
    private static int icon(SanJI_Detail_Activity a, int id) {
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * Returns View.VISIBLE, INVISIBLE or GONE, so hidden counters and panels can be asserted
     * directly.
     */
    private static int shown(SanJI_Detail_Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /**
     * The last URL given to the WebView, including javascript: URLs. After a comment it therefore
     * holds the injected addcomment call rather than the article page.
     */
    private String lastLoaded(SanJI_Detail_Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.wb_sanji_detail)).getLastLoadedUrl();
    }

    /**
     * Takes element 0 of page 1 as the newest record. Its duration reads 学习中 while the article is
     * open and a value ending in 秒 once the record is closed.
     */
    private String newestStudyDuration(String uid) throws Exception {
        return new JSONObject(post("studyrecord/", "page", "1", "webuserid", uid))
                .getJSONArray("data").getJSONObject(0).getString("duration");
    }

    @Test
    public void readShowsTheArticleAndItsCountsAndLeavingEndsTheStudyRecord() throws Exception {
        String uid = logIn("13800000000");
        // Article 1 is already liked and praised by this user: counts 1 and 2, with both icons in
        // their filled variant.
        SanJI_Detail_Activity a = open("1", "true", "true", "true");
        assertEquals(server.baseUrl() + "/api/detailH5/1/", lastLoaded(a));
        assertEquals("1", text(a, R.id.tv_xihuan));
        assertEquals("2", text(a, R.id.tv_dianzan));
        assertEquals(R.mipmap.wo_wxhd, icon(a, R.id.iv_xihuan));
        assertEquals(R.mipmap.wo_wdzd, icon(a, R.id.iv_dianzan));
        assertEquals("学习中", newestStudyDuration(uid));
        // The toolbar arrow is the first way out; settle lets the closing request finish before
        // the record is read.
        a.findViewById(R.id.iv_back).performClick();
        settle();
        assertTrue(a.isFinishing());
        assertTrue(newestStudyDuration(uid).endsWith("秒"));

        // Article 2 is not liked yet, so its like count is hidden instead of showing zero and both
        // icons are plain.
        SanJI_Detail_Activity b = open("2", "true", "true", "true");
        assertEquals(View.GONE, shown(b, R.id.tv_xihuan));
        assertEquals(R.mipmap.xh, icon(b, R.id.iv_xihuan));
        assertEquals(R.mipmap.dz, icon(b, R.id.iv_dianzan));
        assertEquals("学习中", newestStudyDuration(uid));
        // The hardware back key is the second way out and must close the record the same way.
        b.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        assertTrue(b.isFinishing());
        assertTrue(newestStudyDuration(uid).endsWith("秒"));
    }

    @Test
    public void likeAndPraiseToggleAndRefreshMyCounts() throws Exception {
        logIn("13800000000");
        // the 我的 tab alone (Home's notice ticker would flood the looper under Robolectric)
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow builds the fragment's view at once, so instance and getView are usable on the
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WoDe_Fragment()).commitNow();
        final View wode = WoDe_Fragment.instance.getView();
        // The user starts with 2 likes and 1 praise on the tab before any click here.
        waitFor(counts(wode, "2", "1"));
        final SanJI_Detail_Activity a = open("2", "true", "true", "true");
        // The first like click sets the article count to 1 and the tab's total to 3. The second
        // click reverses both and hides the article count again at zero.
        a.findViewById(R.id.fl_xihuan).performClick();
        waitForToast("收藏成功");
        assertEquals(R.mipmap.wo_wxhd, icon(a, R.id.iv_xihuan));
        assertEquals("1", text(a, R.id.tv_xihuan));
        waitFor(counts(wode, "3", "1"));
        a.findViewById(R.id.fl_xihuan).performClick();
        waitForToast("取消收藏");
        assertEquals(R.mipmap.xh, icon(a, R.id.iv_xihuan));
        assertEquals(View.GONE, shown(a, R.id.tv_xihuan));
        waitFor(counts(wode, "2", "1"));
        // Praise follows the same pattern: the tab's praise total goes from 1 to 2 and back to 1.
        a.findViewById(R.id.fl_dianzan).performClick();
        waitForToast("点赞成功");
        assertEquals(R.mipmap.wo_wdzd, icon(a, R.id.iv_dianzan));
        assertEquals("1", text(a, R.id.tv_dianzan));
        waitFor(counts(wode, "2", "2"));
        a.findViewById(R.id.fl_dianzan).performClick();
        waitForToast("取消点赞");
        assertEquals(R.mipmap.dz, icon(a, R.id.iv_dianzan));
        waitFor(counts(wode, "2", "1"));
    }

    @Test
    public void likeAfterTheMyTabIsGoneLeavesItAlone() throws Exception {
        logIn("13800000000");
        // as after a login: the Home holding the 我的 tab is finished, the new one has not built it yet
        ActivityController<FragmentActivity> old = Robolectric.buildActivity(FragmentActivity.class).setup();
        old.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WoDe_Fragment()).commitNow();
        // Destroying the old host leaves WoDe_Fragment.instance pointing at a fragment whose
        // activity is gone. The only check is that liking still reaches its success toast.
        old.destroy();
        SanJI_Detail_Activity a = open("2", "true", "true", "true");
        a.findViewById(R.id.fl_xihuan).performClick();
        waitForToast("收藏成功");
    }

    /**
     * Polled by waitFor: it becomes true once the tab's like and praise counters read exactly the
     * given strings.
     */
    private Callable<Boolean> counts(final View wode, final String like, final String praise) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text(wode, R.id.tv_num_wxhd).equals(like) && text(wode, R.id.tv_num_wdzd).equals(praise);
            }
        };
    }

    @Test
    public void guestGoesToLoginWhereTheArticleAsksForIt() throws Exception {
        // Article 19 is opened without logging in and with all three flags "false".
        SanJI_Detail_Activity a = open("19", "false", "false", "false");
        // getNextStartedActivity removes the intent it returns, so each pass checks the intent of
        // its own click. Like, praise and comment must each lead to Login_Activity.
        for (int id : new int[]{R.id.fl_xihuan, R.id.fl_dianzan, R.id.ll_pl}) {
            a.findViewById(id).performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(Login_Activity.class.getName(), next.getComponent().getClassName());
        }
        // The comment panel must stay hidden for a guest, because the click went to login instead.
        assertEquals(View.GONE, shown(a, R.id.ll_pl_layout));
    }

    @Test
    public void commentGoesToTheServerAndItsReplyToThePage() throws Exception {
        logIn("13800000000");
        final SanJI_Detail_Activity a = open("2", "true", "true", "true");
        a.findViewById(R.id.ll_pl).performClick();
        assertEquals(View.VISIBLE, shown(a, R.id.ll_pl_layout));
        // With the field empty, publishing only produces a toast and sends nothing.
        a.findViewById(R.id.btn_fabiao).performClick();
        waitForToast("评论内容为空");
        ((EditText) a.findViewById(R.id.et_pl_content)).setText("写得好");
        a.findViewById(R.id.btn_fabiao).performClick();
        // The server's reply reaches the page as a call of the form
        // javascript:addcomment('<json>').
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return lastLoaded(a).startsWith("javascript:addcomment('");
            }
        });
        // The regex is anchored at both ends and strips only that wrapper, leaving the JSON object
        // of the new comment.
        JSONObject c = new JSONObject(lastLoaded(a).replaceAll("^javascript:addcomment\\('|'\\)$", ""));
        assertEquals("写得好", c.getString("content"));
        assertEquals("张伟", c.getString("web_user_name"));
        // After a successful comment the input field is cleared.
        assertEquals("", text(a, R.id.et_pl_content));
    }

    @Test
    public void shareHandsTheArticleToTheShareChooser() throws Exception {
        SanJI_Detail_Activity a = open("1", "true", "true", "true");
        // The chooser wraps an ACTION_SEND intent in EXTRA_INTENT. Its text starts with the
        // article summary, contains the image URL and ends with the H5 link.
        a.findViewById(R.id.iv_right).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("全面加强基层党组织建设", send.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.startsWith("各地党组织持续推进基层党建工作"));
        assertTrue(body, body.contains(server.baseUrl() + "/media/a1.png"));
        assertTrue(body, body.endsWith(server.baseUrl() + "/api/detailH5/1/"));
    }

    @Test
    public void slowServerLeavesTheScreenResponsiveWithItsOverlay() throws Exception {
        // With requests held, opening must not block the UI thread. The loading overlay ll_jiazai
        // stays visible because no reply arrives.
        holdRequests();
        long t = System.currentTimeMillis();
        SanJI_Detail_Activity a = open("1", "true", "true", "true");
        assertNoWait(t);
        assertEquals(View.VISIBLE, shown(a, R.id.ll_jiazai));
    }

    @Test
    public void linksOnTheServerOpenInPlaceAndOthersInTheBrowser() throws Exception {
        SanJI_Detail_Activity a = open("1", "true", "true", "true");
        WebView wv = (WebView) a.findViewById(R.id.wb_sanji_detail);
        WebViewClient client = shadowOf(wv).getWebViewClient();
        // shouldOverrideUrlLoading returns true in both cases. A foreign host becomes an
        // ACTION_VIEW intent and the WebView keeps its current page, while a URL on the server's
        // own host is loaded in place.
        assertTrue(client.shouldOverrideUrlLoading(wv, "http://elsewhere.example/page"));
        assertEquals(server.baseUrl() + "/api/detailH5/1/", lastLoaded(a));
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://elsewhere.example/page", view.getDataString());
        assertTrue(client.shouldOverrideUrlLoading(wv, server.baseUrl() + "/api/detailH5/2/"));
        assertEquals(server.baseUrl() + "/api/detailH5/2/", lastLoaded(a));
    }
}
