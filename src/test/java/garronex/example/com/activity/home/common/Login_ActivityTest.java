/*
 * Tests login: a successful login from the My tab that stores the user and restarts home, the
 * field checks in their order, a wrong password, the loading overlay on a slow server, and the
 * path to app settings after a refused phone permission. Its static helpers fill forms, log in,
 * and fake a device where only the generic app-details screen resolves. The home and registration
 * tests reuse these helpers.
 */
package garronex.example.com.activity.home.common;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import garronex.example.com.AppHarness;
import garronex.example.com.R;
import garronex.example.com.activity.home.Home_Activity;
import garronex.example.com.activity.home.daohang.CustomRadioGroup;
import garronex.example.com.config.Get_User_Id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class Login_ActivityTest extends AppHarness {
    /**
     * Clicks the fifth entry (index 4) of home's tab group.
     */
    public static void myTab(Home_Activity home) {
        ((CustomRadioGroup) home.findViewById(R.id.home_radioGroup)).getChildAt(4).performClick();
    }

    /**
     * Pairs ids[i] with values[i]: extra values are ignored, as with Register_ActivityTest's
     * six-entry rows that end in the expected toast, while fewer values than ids throw
     * ArrayIndexOutOfBoundsException.
     */
    static void fill(Activity a, int[] ids, String... values) {
        for (int i = 0; i < ids.length; i++) {
            ((EditText) a.findViewById(ids[i])).setText(values[i]);
        }
    }

    static void logInWith(Activity login, String phone, String pw) {
        fill(login, new int[]{R.id.et_shouji, R.id.et_mima}, phone, pw);
        login.findViewById(R.id.btn_login).performClick();
    }

    /** As on a device whose settings app has no InstalledAppDetails: only the generic app-details screen resolves. */
    public static void onlyGenericAppSettings(Application app) {
        // Registering a ResolveInfo for the package: URI makes the generic screen resolvable;
        // checkActivities(true) then makes starting an intent that does not resolve fail.
        ResolveInfo details = new ResolveInfo();
        details.activityInfo = new ActivityInfo();
        details.activityInfo.packageName = "com.android.settings";
        details.activityInfo.name = "AppDetails";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + app.getPackageName())), details);
        shadowOf(app).checkActivities(true);
    }

    /** Checks that the app-details screen of this app was opened without naming a component. */
    public static void openedGenericAppSettings(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction());
        // A null component shows the intent was left for the system to resolve rather than aimed
        // at one settings class.
        assertEquals(null, i.getComponent());
    }

    @Test
    public void logInFromMyTabStoresUserAndRestartsHome() throws Exception {
        Home_Activity home = startHome();
        myTab(home);
        settle();
        home.findViewById(R.id.ll_qu_denglu).performClick();
        Activity login = startNext(home);
        logInWith(login, "13800000000", "123456");
        waitForToast("登录成功");
        assertEquals("1", Get_User_Id.get_User_id(app));
        assertEquals("member", zz.sugar_getSharedPreferences(app, "login_useridzz", 1));
        assertEquals("13800000000", zz.sugar_getSharedPreferences(app, "yonghuming", 0));
        assertEquals("110101199003074514", zz.sugar_getSharedPreferences(app, "login_useridcard", 0));
        // Success finishes both the old home and the login screen; the new home is the activity
        // that login starts next.
        assertTrue(home.isFinishing() && login.isFinishing());
        final Home_Activity home2 = (Home_Activity) startNext(login);
        myTab(home2);
        // The name appears only after the user request answers, so the test polls for it.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(home2, R.id.tv_wo_name).equals("张伟");
            }
        });
        assertEquals(View.GONE, home2.findViewById(R.id.ll_qu_denglu).getVisibility());
    }

    @Test
    public void checksInOrderThenWrongPasswordStaysGuest() throws Exception {
        Home_Activity home = startHome();
        home.findViewById(R.id.tv_choushabi).performClick();
        Activity login = startNext(home);
        // Each row keeps the earlier fields valid, so the toast names the first check that fails:
        // empty phone, empty password, 5 and 17 characters, then a 10-digit phone.
        String[][] cases = {{"", "", "请填写手机号"}, {"13800000000", "", "请填写密码"}, {"13800000000", "12345", "密码不得少于6位"},
                {"13800000000", "12345678901234567", "密码不得多于16位"}, {"1380000000", "123456", "手机号不正确"}};
        for (String[] c : cases) {
            fill(login, new int[]{R.id.et_shouji, R.id.et_mima}, c[0], c[1]);
            login.findViewById(R.id.btn_login).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // A password the server rejects must leave the stored user id empty and both screens open.
        logInWith(login, "13800000000", "654321");
        waitForToast("手机号或密码错误");
        assertEquals("", Get_User_Id.get_User_id(app));
        assertFalse(home.isFinishing() || login.isFinishing());
    }

    @Test
    public void slowServerLeavesTheScreenResponsiveWithItsOverlay() throws Exception {
        Activity login = start(Login_Activity.class, null);
        // Requests are held only after the screen has started, so only the login call is delayed,
        // and the ll_jiazai overlay must show while it waits.
        holdRequests();
        long t = System.currentTimeMillis();
        logInWith(login, "13800000000", "123456");
        assertNoWait(t);
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_jiazai).getVisibility());
    }

    @Test
    public void refusedPhonePermissionLeadsToTheAppSettingsWhereTheDeviceHasThem() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity login = start(Login_Activity.class, null);
        // Delivers the denial straight to the RxPermissions fragment; onlyGenericAppSettings is
        // installed before the dialog's button is pressed, so the fallback intent must be used.
        login.getFragmentManager().findFragmentByTag("RxPermissions").onRequestPermissionsResult(1,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        settle();
        onlyGenericAppSettings(app);
        shadowOf(login).clearNextStartedActivities();
        latestDialog().findViewById(R.id.giraffe_positive).performClick();
        openedGenericAppSettings(login);
    }
}
