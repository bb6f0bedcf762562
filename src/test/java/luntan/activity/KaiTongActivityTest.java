/*
 * Tests Home's forum entry through the forum-opening screen. Logged out, the entry starts the
 * login screen. After login, tab 4 builds the forum home while no forum id is stored, so the entry
 * starts KaiTongActivity. Pressing its open button finishes it, moves Home's pager to page 3 and
 * later stores a forum id, after which the entry goes straight to page 3.
 */
package luntan.activity;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import java.util.concurrent.Callable;

import garronex.example.com.R;
import garronex.example.com.activity.home.HomeHarness;
import garronex.example.com.activity.home.Home_Activity;
import garronex.example.com.activity.home.common.Login_Activity;
import garronex.example.com.activity.home.daohang.CustomRadioGroup;
import luntan.Canshu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class KaiTongActivityTest extends HomeHarness {
    @Test
    public void forumGateOpensTheForumThenGoesStraightIn() throws Exception {
        Home_Activity home = startHome();
        final ViewPager pager = (ViewPager) home.findViewById(R.id.ViewPager_main);
        home.findViewById(R.id.tv_gunduzi).performClick();
        assertEquals(Login_Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        logIn("13700000000");
        // the "我的" tab builds the forum home before the forum is open
        ((CustomRadioGroup) home.findViewById(R.id.home_radioGroup)).getChildAt(4).performClick();
        final Home_Activity h = home;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Fragment f = h.getSupportFragmentManager().findFragmentByTag("3");
                return f != null && ((RecyclerView) f.getView().findViewById(R.id.id_recyclerview_horizontal)).getAdapter().getItemCount() == 5;
            }
        });
        // No forum id is stored yet, so the next tap is expected to go through the opening screen.
        assertEquals("", Canshu.get_luntanID(app));
        home.findViewById(R.id.tv_gunduzi).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The opening screen is started asynchronously after the tap, so the queue is
                // polled with peek, leaving the intent in place for startNext.
                return shadowOf(h).peekNextStartedActivity() != null;
            }
        });
        final Activity kt = startNext(home);
        assertTrue(kt instanceof KaiTongActivity);
        kt.findViewById(R.id.btn_kaitong).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return kt.isFinishing();
            }
        });
        // Finishing the opening screen has already moved Home's pager to page 3.
        assertEquals(3, pager.getCurrentItem());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The forum id arrives after the screen finishes, so it is polled separately.
                return !Canshu.get_luntanID(app).equals("");
            }
        });
        // Moving to page 0 without animation shows that the next tap itself selects page 3.
        pager.setCurrentItem(0, false);
        home.findViewById(R.id.tv_gunduzi).performClick();
        assertEquals(3, pager.getCurrentItem());
    }
}
