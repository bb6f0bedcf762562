/*
 * Covers the log-out button on the settings screen. With a logged-in user it clears the stored ids
 * and restarts Home as a guest. For a guest the button is hidden; a failed log-out keeps the user;
 * a held request must not block the UI thread. Stored values are written and read through the
 * zz.sugar_ shared-preference helpers.
 */
package garronex.example.com.activity.home.wode;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;

import garronex.example.com.AppHarness;
import garronex.example.com.R;
import garronex.example.com.activity.home.Home_Activity;
import garronex.example.com.activity.home.common.Login_ActivityTest;
import garronex.example.com.config.Get_User_Id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SheZhi_ActivityTest extends AppHarness {
    @Test
    public void logOutClearsIdsAndRestartsHomeAsGuest() throws Exception {
        logIn("13800000000");
        // A forum id is stored first so the test can see that log-out clears it too.
        zz.sugar_setSharedPreferencesEditor(app, "luntanid", list("7"));
        Home_Activity home = startHome();
        // The settings entry ll_shezhi lives in the 我的 tab, so that tab is built before the click.
        Login_ActivityTest.myTab(home);
        settle();
        home.findViewById(R.id.ll_shezhi).performClick();
        Activity sz = startNext(home);
        assertEquals(View.VISIBLE, sz.findViewById(R.id.btn_tuichu).getVisibility());
        sz.findViewById(R.id.btn_tuichu).performClick();
        waitForToast("退出成功");
        // Each key must read back as an empty string; the key is passed as the assertion message
        // to show which one failed.
        for (String key : new String[]{"login_useridzz", "luntanid", "login_useridcard", "yonghuming"}) {
            assertEquals(key, "", zz.sugar_getSharedPreferences(app, key, 0));
        }
        assertTrue(home.isFinishing() && sz.isFinishing());
        // Both Home and settings finish. The next started activity is a fresh Home, whose 我的 tab
        // offers the login entry.
        Home_Activity home2 = (Home_Activity) startNext(sz);
        Login_ActivityTest.myTab(home2);
        settle();
        assertEquals(View.VISIBLE, home2.findViewById(R.id.ll_qu_denglu).getVisibility());
    }

    @Test
    public void hiddenForGuestsAndFailureKeepsTheUser() throws Exception {
        startHome();
        Activity sz = start(SheZhi_Activity.class, new Intent(app, SheZhi_Activity.class));
        assertEquals(View.GONE, sz.findViewById(R.id.btn_tuichu).getVisibility());
        // This id makes the log-out request fail, as the 退出失败 toast shows. The stored id must
        // survive and the screen must stay open.
        zz.sugar_setSharedPreferencesEditor(app, "login_useridzz", list("999", "member"));
        sz = start(SheZhi_Activity.class, new Intent(app, SheZhi_Activity.class));
        sz.findViewById(R.id.btn_tuichu).performClick();
        waitForToast("退出失败");
        assertEquals("999", Get_User_Id.get_User_id(app));
        assertFalse(sz.isFinishing());
    }

    @Test
    public void slowServerLeavesLogOutResponsive() throws Exception {
        logIn("13800000000");
        Activity sz = start(SheZhi_Activity.class, new Intent(app, SheZhi_Activity.class));
        holdRequests();
        long t = System.currentTimeMillis();
        sz.findViewById(R.id.btn_tuichu).performClick();
        assertNoWait(t);
        assertFalse(sz.isFinishing());
    }
}
