package luntan.activity;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import org.junit.Test;

import java.util.concurrent.Callable;

import garronex.example.com.AppHarness;
import garronex.example.com.R;
import garronex.example.com.activity.home.Home_Activity;
import garronex.example.com.activity.home.common.Login_Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class KaiTongActivityTest extends AppHarness {
    @Test
    public void forumGateOpensTheForumThenGoesStraightIn() throws Exception {
        Home_Activity home = startHome();
        final ViewPager pager = (ViewPager) home.findViewById(R.id.ViewPager_main);
        home.findViewById(R.id.tv_gunduzi).performClick();
        assertEquals(Login_Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        logIn("13700000000");
        home.findViewById(R.id.tv_gunduzi).performClick();
        final Home_Activity h = home;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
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
        assertEquals(3, pager.getCurrentItem());
        pager.setCurrentItem(0, false);
        home.findViewById(R.id.tv_gunduzi).performClick();
        assertEquals(3, pager.getCurrentItem());
    }
}
