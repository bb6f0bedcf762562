/*
 * Tests the post detail screen, which loads a post's HTML from the server into a WebView and
 * offers voting, favouriting, commenting and author links. shown encodes the visibility of the
 * given views as a string of digits, so the effect of each action on the paired plain and
 * highlighted icons is a single assertion; tap clicks a view and waits for the expected toast. The
 * first test reaches post 6 from a channel list, drives each action, calls the page's JavaScript
 * interface to open author pages, and checks that post 14 hides the action bar. The second test
 * repeats the actions with the server down and checks that nothing changes.
 */
package luntan.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import garronex.example.com.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TieZiXiangXiActivityTest extends LtCentreHarness {
    static String shown(Activity a, int... ids) {
        StringBuilder b = new StringBuilder();
        // Writes one digit per id, in order: "1" if the view is visible, "0" if it is gone or
        // invisible. For example, "101010" means the three plain icons are shown and the three
        // highlighted icons are hidden.
        for (int id : ids) b.append(a.findViewById(id).getVisibility() == View.VISIBLE ? "1" : "0");
        return b.toString();
    }

    void tap(Activity a, int id, String toast) throws Exception {
        a.findViewById(id).performClick();
        waitForToast(toast);
    }

    @Test
    public void postPageVotesFavouritesCommentsAndOpensAuthors() throws Exception {
        forumLogIn("13800000000");
        Activity list = start(PinDaoLieBiaoActivity.class, new Intent(app, PinDaoLieBiaoActivity.class).putExtra("no", "3").putExtra("name", "支部生活"));
        waitRows(rv(list), 3);
        // Row 1 of channel 3 opens post 6, as the loaded URL below shows.
        item(rv(list), 1).performClick();
        final Activity post = startNext(list);
        final WebView web = (WebView) post.findViewById(R.id.web_html);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(web).getLastLoadedUrl() != null;
            }
        });
        // The HTML comes from /api/h5_lt/ followed by the post id, so the last loaded URL
        // identifies the post.
        assertEquals(server.baseUrl() + "/api/h5_lt/6/", shadowOf(web).getLastLoadedUrl());
        // The icons are listed in pairs of plain and highlighted: up vote, down vote, favourite.
        int[] icons = {R.id.iv_dingpt, R.id.iv_dingh, R.id.iv_caipt, R.id.iv_caih, R.id.iv_scpt, R.id.iv_sch};
        assertEquals("101010", shown(post, icons));
        tap(post, R.id.iv_dingpt, "点赞成功");
        // "011010": voting up swaps dingpt for dingh and leaves the other pairs unchanged.
        assertEquals("011010", shown(post, icons));
        tap(post, R.id.iv_caipt, "踩成功");
        // "100110": voting down clears the up vote and highlights the down vote, so the two votes
        // exclude each other.
        assertEquals("100110", shown(post, icons));
        tap(post, R.id.iv_scpt, "收藏成功");
        assertEquals("100101", shown(post, icons));
        tap(post, R.id.iv_sch, "取消收藏成功");
        // Favouriting toggles only the third pair; the down vote stays highlighted throughout.
        assertEquals("100110", shown(post, icons));
        // comment
        post.findViewById(R.id.tv_plquyu).performClick();
        ViewGroup box = (ViewGroup) post.findViewById(R.id.ll_plquyu);
        assertEquals(View.VISIBLE, box.getVisibility());
        ((EditText) post.findViewById(R.id.et_pl_content)).setText("  ");
        // Child 1 of the comment box is its send button; text made only of spaces is refused in
        // the same way as empty text.
        box.getChildAt(1).performClick();
        waitForToast("评论内容不能为空");
        ((EditText) post.findViewById(R.id.et_pl_content)).setText("说得好");
        box.getChildAt(1).performClick();
        waitForToast("评论成功");
        // A successful comment reloads the WebView exactly once and hides the comment box.
        assertEquals(1, shadowOf(web).getReloadInvocations());
        assertEquals(View.GONE, box.getVisibility());
        // the page's author links
        Object js = shadowOf(web).getJavascriptInterface("jsFunction");
        Method grzy = js.getClass().getMethod("grzy", String.class);
        grzy.invoke(js, "1");
        waitForToast("这个是你自己");
        grzy.invoke(js, "3");
        Intent next = shadowOf(post).getNextStartedActivity();
        assertEquals(GeRenZhuYeActivity.class.getName() + " 3", next.getComponent().getClassName() + " " + next.getStringExtra("renid"));
        // a post not yet published shows no action bar
        final Activity draft = start(TieZiXiangXiActivity.class, new Intent(app, TieZiXiangXiActivity.class).putExtra("tz_id", "14"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf((WebView) draft.findViewById(R.id.web_html)).getLastLoadedUrl() != null;
            }
        });
        // For post 14 both the bottom bar and tv_dop are hidden.
        assertEquals("00", shown(draft, R.id.ll_dibu, R.id.tv_dop));
    }

    @Test
    public void failedRequestsShowTheToastAndLeaveThePageAsItWas() throws Exception {
        forumLogIn("13800000000");
        Intent in = new Intent(app, TieZiXiangXiActivity.class).putExtra("tz_id", "6");
        final Activity post = start(TieZiXiangXiActivity.class, in);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf((WebView) post.findViewById(R.id.web_html)).getLastLoadedUrl() != null;
            }
        });
        // The server is restarted with null after the page has loaded, so every later request
        // fails.
        restartServer(null);
        String failed = "网络连接不可用，请检查网络";
        tap(post, R.id.iv_dingpt, failed);
        // A failed vote leaves all six icons in their starting state.
        assertEquals("101010", shown(post, R.id.iv_dingpt, R.id.iv_dingh, R.id.iv_caipt, R.id.iv_caih, R.id.iv_scpt, R.id.iv_sch));
        ShadowToast.reset();
        post.findViewById(R.id.tv_plquyu).performClick();
        ((EditText) post.findViewById(R.id.et_pl_content)).setText("说得好");
        ((ViewGroup) post.findViewById(R.id.ll_plquyu)).getChildAt(1).performClick();
        waitForToast(failed);
        // The comment box stays visible after a failed send.
        assertEquals(View.VISIBLE, post.findViewById(R.id.ll_plquyu).getVisibility());
        ShadowToast.reset();
        // Starting the page again with the server down shows the same toast from its first load.
        start(TieZiXiangXiActivity.class, in);
        waitForToast(failed);
    }
}
