/*
 * Tests CunGao_Detail_ActivityTest's target screen, whose single action button btn_biubiu depends
 * on the "flag" extra. For a draft it publishes after a confirm dialog; under review it withdraws
 * at once; for a returned article it shows the reason. Screens are reached the way a user gets
 * there: through a 我的文章 tab started by WoDeHarness.tab, then a click on the first row. After
 * publish or withdraw, the tests poll the list screens' static instances, the badges on
 * WoDeWenZhang_Activity and the 我的 tab to confirm each was refreshed. Dialogs are read from the
 * newest dialog's giraffe_title and giraffe_message views.
 */
package garronex.example.com.activity.home.wode;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;

import garronex.example.com.R;
import garronex.example.com.activity.home.fabiaowenzhang.FBWZ_Activity;
import garronex.example.com.config.sourceConfig;
import garronex.example.com.fragment.WoDe_Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CunGao_Detail_ActivityTest extends WoDeHarness {
    /** Opens the first row of the list on the given tab of 我的文章. */
    private Activity openFirst(WoDeWenZhang_Activity a, int button, String tag, int list) throws Exception {
        Activity l = tab(a, button, tag);
        RecyclerView rv = (RecyclerView) l.findViewById(list);
        // The tab loads on the background and the row must first exist. tick then moves past the
        // double-tap throttle so the row click is not ignored.
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        tick();
        row(rv, 0).performClick();
        return startNext(l);
    }

    /**
     * Returns "title message" while the newest dialog shows, or "" once it is dismissed. waitFor
     * can poll it, and the slow-server test can check that no dialog is left.
     */
    private static String dialog() {
        View d = latestDialog().getWindow().getDecorView();
        return latestDialog().isShowing() ? text(d, R.id.giraffe_title) + " " + text(d, R.id.giraffe_message) : "";
    }

    /**
     * Checks that the next activity is the editor FBWZ_Activity and joins its soho, flag and cause
     * extras. A missing extra appears as "null", as in "20 cungao null" for a draft that carries
     * no reason.
     */
    private static String editor(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(FBWZ_Activity.class.getName(), i.getComponent().getClassName());
        return i.getStringExtra("soho") + " " + i.getStringExtra("flag") + " " + i.getStringExtra("cause");
    }

    @Test
    public void draftPreviewsEditsAndPublishesRefreshingListsBadgesAndProfile() throws Exception {
        logIn("13800000000");
        WoDe_Fragment f = wode();
        WoDeWenZhang_Activity a = start(WoDeWenZhang_Activity.class, new Intent(app, WoDeWenZhang_Activity.class));
        Activity d = openFirst(a, R.id.qBtn, "1", R.id.cungao_recycler);
        // A draft is shown through previewH5 rather than the public detail page.
        assertEquals(sourceConfig.URLAll_test + "previewH5/20", shadowOf((WebView) d.findViewById(R.id.wb_cungao)).getLastLoadedUrl());
        d.findViewById(R.id.ll_bianji).performClick();
        assertEquals("20 cungao null", editor(d));
        // This like raises the user's like total from 2 to 3. The 我的 tab can therefore only show 3
        // if publishing makes it reload.
        post("like/", "webuserid", "1", "articleid", "2", "status", "1");
        assertEquals("发 布", text(d, R.id.btn_biubiu));
        d.findViewById(R.id.btn_biubiu).performClick();
        assertEquals("发布文章 确定发布此文章?", dialog());
        latestDialog().findViewById(R.id.giraffe_positive).performClick();
        // After the success dialog, the draft list must be empty. The draft badge is hidden at
        // zero and the under-review badge becomes 2.
        waitFor(() -> dialog().equals("操作成功！ 可到“我的”-“我的文章”中查看。"));
        waitFor(() -> CunGao_List.instance.findViewById(R.id.no_mess).getVisibility() == View.VISIBLE);
        waitFor(() -> a.findViewById(R.id.tv_cungao).getVisibility() == View.GONE && text(a, R.id.tv_daishenhe).equals("2"));
        waitFor(() -> text(f.getView(), R.id.tv_num_wxhd).equals("3"));
        // The positive button of the success dialog also finishes the detail screen.
        latestDialog().findViewById(R.id.giraffe_positive).performClick();
        assertTrue(d.isFinishing());
    }

    @Test
    public void slowServerLeavesPublishResponsive() throws Exception {
        Activity d = start(CunGao_Detail_Activity.class, new Intent(app, CunGao_Detail_Activity.class)
                .putExtra("articleid", "20").putExtra("flag", "cungao"));
        // Requests are held only after the screen has started, so only the publish request is kept
        // waiting.
        holdRequests();
        d.findViewById(R.id.btn_biubiu).performClick();
        long t = System.currentTimeMillis();
        latestDialog().findViewById(R.id.giraffe_positive).performClick();
        assertNoWait(t);
        // Confirming returns at once and closes the confirm dialog without showing any result
        // dialog.
        assertEquals("", dialog());
    }

    @Test
    public void slowServerLeavesWithdrawResponsive() throws Exception {
        Activity d = start(CunGao_Detail_Activity.class, new Intent(app, CunGao_Detail_Activity.class)
                .putExtra("articleid", "21").putExtra("flag", "daishenhe").putExtra("status", "2"));
        holdRequests();
        long t = System.currentTimeMillis();
        // Withdraw has no confirm step, so the timing starts before the button click. The screen
        // stays open while the request is pending.
        d.findViewById(R.id.btn_biubiu).performClick();
        assertNoWait(t);
        assertFalse(d.isFinishing());
    }

    @Test
    public void underReviewWithdrawsOnceAndReturnedShowsItsReasonAndEdits() throws Exception {
        logIn("13800000000");
        WoDeWenZhang_Activity a = start(WoDeWenZhang_Activity.class, new Intent(app, WoDeWenZhang_Activity.class));
        Activity d = openFirst(a, R.id.wBtn, "2", R.id.daishenhe_recycler);
        assertEquals("21 daishenhe 2", d.getIntent().getStringExtra("articleid") + " " + d.getIntent().getStringExtra("flag")
                + " " + d.getIntent().getStringExtra("status"));
        // Editing is hidden for an article under review.
        assertEquals(View.GONE, d.findViewById(R.id.ll_bianji).getVisibility());
        assertEquals("撤 回", text(d, R.id.btn_biubiu));
        d.findViewById(R.id.btn_biubiu).performClick();
        waitForToast("撤回成功");
        assertTrue(d.isFinishing());
        waitFor(() -> DaiShenHe_List.instance.findViewById(R.id.no_mess).getVisibility() == View.VISIBLE);
        waitFor(() -> text(a, R.id.tv_cungao).equals("2") && a.findViewById(R.id.tv_daishenhe).getVisibility() == View.GONE);
        // The finishing screen is still clickable; withdrawing the same article again is refused,
        // as the 撤回失败 toast shows.
        d.findViewById(R.id.btn_biubiu).performClick();
        waitForToast("撤回失败");

        // The returned tab uses tag "4". Its button shows the reason in a dialog, and editing
        // passes that same reason on to the editor as "cause".
        Activity t = openFirst(a, R.id.rBtn, "4", R.id.tuihui_recycler);
        String cause = "内容过于简单，请补充活动照片和参加人数。";
        assertEquals("退回原因", text(t, R.id.btn_biubiu));
        t.findViewById(R.id.btn_biubiu).performClick();
        assertEquals("退回原因 " + cause, dialog());
        latestDialog().findViewById(R.id.giraffe_positive).performClick();
        assertFalse(latestDialog().isShowing());
        t.findViewById(R.id.ll_bianji).performClick();
        assertEquals("22 tuihui " + cause, editor(t));
    }
}
