/*
 * Tests a user's personal page opened with "renid" 2: its header, its posts and replies tabs, and
 * the follow and followed buttons, which swap visibility as the fan count changes. Robolectric
 * starts no tab content, so tab() reads each tab's intent, checks that it carries the user id and
 * names the right list activity, and starts that activity itself. The failure test restarts the
 * server with null and expects error toasts from the follow click and from both tab lists. It also
 * checks that a page opened with "Tag" 1 starts on tab "2" and that qBtn returns it to tab "1".
 */
package luntan.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import garronex.example.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GeRenZhuYeActivityTest extends LtCentreHarness {
    /** Robolectric's TabHost starts no tab content: starts the tab's activity from the intent the page gave it. */
    RecyclerView tab(GeRenZhuYeActivity p, String tag) throws Exception {
        // Reads the intent Robolectric stored on the TabSpec for this tag; nothing has launched it
        // yet.
        Intent i = shadowOf(shadowOf(p.tabHost).getSpecByTag(tag)).getContentAsIntent();
        assertEquals("2", i.getStringExtra("str_id"));
        // Tag "1" maps to the posts list, and any other tag maps to the _Ht list.
        Class<? extends Activity> c = tag.equals("1") ? GeRenZhuYeLiebiao_Activity.class : GeRenZhuYeLiebiao_Activity_Ht.class;
        assertEquals(c.getName(), i.getComponent().getClassName());
        return rv(start(c, i));
    }

    @Test
    public void pageShowsHeaderPostsAndRepliesAndFollowSwapsButtonsAndCounts() throws Exception {
        forumLogIn("13800000000");
        Intent in = new Intent(app, GeRenZhuYeActivity.class).putExtra("renid", "2");
        GeRenZhuYeActivity p = start(GeRenZhuYeActivity.class, in);
        // The follow button becomes visible only after the page's data has loaded, so it serves as
        // the signal that loading has finished.
        waitShown(p.btn_guanzhu);
        assertEquals("个人主页", text(p, R.id.tv_houlianpi));
        assertEquals("李娜", text(p, R.id.tv_wo_name));
        assertEquals("个人简介:学习使我快乐", text(p, R.id.tv_wo_wenzhang));
        assertEquals("关注1|粉丝1", text(p, R.id.tv_wo_zhibu));
        assertEquals(View.GONE, p.btn_yijingguanzhu.getVisibility());
        RecyclerView posts = tab(p, "1");
        waitRows(posts, 5);
        View r = item(posts, 0);
        // The post time is split over three views, checked together as day, month and clock time.
        assertEquals("12 三月 8:30", text(r, R.id.tv_time) + " " + text(r, R.id.tv_time1) + " " + text(r, R.id.tv_time2));
        assertEquals("分享一下这周学习党章的笔记，欢迎大家交流。", text(r, R.id.tv_neirong));
        p.findViewById(R.id.wBtn).performClick();
        // wBtn switches the host to tab "2"; the replies list is then started from that tab's
        // intent.
        assertEquals("2", p.tabHost.getCurrentTabTag());
        RecyclerView replies = tab(p, "2");
        waitRows(replies, 2);
        assertEquals("今天支部组织参观了红色教育基地，很受教育。", row(replies, 0, R.id.tv_neirong));

        p.btn_guanzhu.performClick();
        waitShown(p.btn_yijingguanzhu);
        assertEquals(View.GONE, p.btn_guanzhu.getVisibility());
        // A new page instance is started so the header is fetched again; the fan count reads 2
        // where it read 1 before the follow.
        GeRenZhuYeActivity again = start(GeRenZhuYeActivity.class, in);
        waitShown(again.btn_yijingguanzhu);
        assertEquals("关注1|粉丝2", text(again, R.id.tv_wo_zhibu));
        again.btn_yijingguanzhu.performClick();
        waitShown(again.btn_guanzhu);
        assertEquals(View.GONE, again.btn_yijingguanzhu.getVisibility());
        // With no active network, the click is refused before any request is made, so the toast is
        // checked at once without waiting.
        offline();
        again.btn_guanzhu.performClick();
        assertTrue(ShadowToast.showedToast("无网络请重试"));
        assertEquals(View.GONE, again.btn_yijingguanzhu.getVisibility());
        // The server still reports one fan ("bgz" 1) for user 2: the follow raised it to 2, the
        // unfollow brought it back, and the offline click sent nothing.
        assertEquals(1, new JSONObject(post("grzy/", "user", "2", "usery", "1")).getJSONObject("data").getJSONObject("list").getInt("bgz"));
    }

    @Test
    public void failedRequestsShowTheToastAndAPageOpenedOnTag1GoesBackToTheFirstTab() throws Exception {
        forumLogIn("13800000000");
        Intent in = new Intent(app, GeRenZhuYeActivity.class).putExtra("renid", "2");
        GeRenZhuYeActivity p = start(GeRenZhuYeActivity.class, in);
        waitShown(p.btn_guanzhu);
        restartServer(null);
        p.btn_guanzhu.performClick();
        waitForToast("网络连接不可用，请检查网络");
        assertEquals(View.GONE, p.btn_yijingguanzhu.getVisibility());
        for (String tag : new String[]{"1", "2"}) {
            // Toasts are reset for each tag so that each wait sees only the toast of the list just
            // started.
            ShadowToast.reset();
            tab(p, tag);
            waitForToast("无网络请重试");
        }
        ShadowToast.reset();
        GeRenZhuYeActivity t = start(GeRenZhuYeActivity.class, new Intent(in).putExtra("Tag", 1));
        waitForToast("网络连接不可用，请检查网络");
        // An int extra "Tag" of 1 puts the host on tab "2" even though the load failed.
        assertEquals("2", t.tabHost.getCurrentTabTag());
        t.findViewById(R.id.qBtn).performClick();
        assertEquals("1", t.tabHost.getCurrentTabTag());
    }
}
