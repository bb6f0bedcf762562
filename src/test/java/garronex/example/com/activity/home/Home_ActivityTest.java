package garronex.example.com.activity.home;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;
import garronex.example.com.R;
import garronex.example.com.activity.home.common.Login_ActivityTest;
import garronex.example.com.activity.home.daohang.CustomRadioGroup;
import garronex.example.com.activity.home.wode.SheZhi_Activity;
import garronex.example.com.config.Get_User_Id;
import garronex.example.com.config.sourceConfig;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class Home_ActivityTest extends HomeHarness {
    @Test
    public void startStoresAVisitorIdMakesItsFilesAndShowsFiveTabs() throws Exception {
        final Home_Activity home = startHome();
        // The visitor id is stored asynchronously, so the test polls until it is non-empty before
        // checking the push-list cache file.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !Get_User_Id.get_youke_id(home).equals("");
            }
        });
        assertTrue(new File(sourceConfig.PATH1 + "/cache/rebarfile_pushlist").isFile());
        CustomRadioGroup group = (CustomRadioGroup) home.findViewById(R.id.home_radioGroup);
        ViewPager pager = (ViewPager) home.findViewById(R.id.ViewPager_main);
        String[] tabs = {"首页", "阅览室", "党建答题", "党员论坛", "我的"};
        assertEquals(5, pager.getAdapter().getCount());
        // Tabs are clicked from last to first so that every click moves the pager; starting at tab
        // 0 would leave the pager on page 0 and prove nothing.
        for (int i = 4; i >= 0; i--) {
            ViewGroup item = (ViewGroup) group.getChildAt(i);
            assertEquals(tabs[i], ((TextView) item.getChildAt(1)).getText().toString());
            item.performClick();
            assertEquals(i, pager.getCurrentItem());
        }
        // Checks the reverse link: moving the pager must check the matching tab.
        pager.setCurrentItem(1);
        assertEquals(1, group.getCheckedIndex());
    }

    @Test
    public void refusedPermissionsEachShowTheirDialog() throws Exception {
        shadowOf(app).denyPermissions(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE);
        Home_Activity home = startHome();
        Fragment rx = home.getFragmentManager().findFragmentByTag("RxPermissions");
        // Denying the permissions only configures the shadow, so the denial results are fed
        // straight into the RxPermissions fragment, with code 1 for phone state and 2 for storage.
        rx.onRequestPermissionsResult(1, new String[]{READ_PHONE_STATE}, new int[]{PERMISSION_DENIED});
        rx.onRequestPermissionsResult(2, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PERMISSION_DENIED});
        settle();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        assertEquals(2, shown.size());
        // The phone-state dialog comes first and is the custom one with giraffe_message; the
        // storage dialog is an AlertDialog that uses android.R.id.message.
        assertEquals("为了您更好使用app，请给予我们动态获取手机的权限。", text(shown.get(0).getWindow().getDecorView(), R.id.giraffe_message));
        AlertDialog storage = (AlertDialog) shown.get(1);
        assertEquals("为了您更好使用app，请给予我们存储权限", text(storage.getWindow().getDecorView(), android.R.id.message));
        // Clears starts recorded during launch so that the next read returns the intent started by
        // this click.
        shadowOf(home).clearNextStartedActivities();
        storage.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(home).getNextStartedActivity().getAction());
        // Second round: with only the generic details screen resolvable and activity checks on,
        // the same button must fall back to an intent with no component.
        Login_ActivityTest.onlyGenericAppSettings(app);
        storage.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        Login_ActivityTest.openedGenericAppSettings(home);
    }

    @Test
    public void slowServerLeavesTheStartResponsive() throws Exception {
        holdRequests();
        // Times setup() from t while requests are held, so a start that waits on the network fails
        // assertNoWait.
        long t = System.currentTimeMillis();
        Robolectric.buildActivity(Home_Activity.class).setup();
        assertNoWait(t);
    }

    @Test
    public void forumTabWithTheServerDownShowsTheFailure() throws Exception {
        logIn("13800000000");
        Home_Activity home = startHome();
        // The server is stopped only after home has loaded, so only the forum tab's own request
        // fails, and the pager must stay on page 0.
        restartServer(null);
        home.findViewById(R.id.tv_gunduzi).performClick();
        waitForToast("获取数据失败，请稍后重试");
        assertEquals(0, ((ViewPager) home.findViewById(R.id.ViewPager_main)).getCurrentItem());
    }

    @Test
    public void pushReachesHomeAndTheSettingsToggleStopsAndResumesIt() throws Exception {
        ActivityController<Home_Activity> home = Robolectric.buildActivity(Home_Activity.class).setup();
        settle();
        final List<String> read = new ArrayList<>();
        // The anonymous Intent subclass records the name of every extra that is read, which counts
        // how many reads the receivers make for one broadcast.
        Intent msg = new Intent(Home_Activity.MESSAGE_RECEIVED_ACTION) {
            @Override
            public String getStringExtra(String name) {
                read.add(name);
                return super.getStringExtra(name);
            }
        }.putExtra(Home_Activity.KEY_MESSAGE, "新通知").putExtra(Home_Activity.KEY_EXTRAS, "{\"id\":\"1\"}");
        LocalBroadcastManager.getInstance(app).sendBroadcast(msg);
        settle();
        int withHome = read.size();
        home.destroy();
        read.clear();
        LocalBroadcastManager.getInstance(app).sendBroadcast(msg);
        settle();
        // A drop of exactly 2 reads means home read two extras per message while it was alive and
        // none after destroy, so its receiver no longer runs.
        assertEquals(2, withHome - read.size());

        SheZhi_Activity sz = start(SheZhi_Activity.class, new Intent(app, SheZhi_Activity.class));
        // Reads JPushInterface's private static pushStopped by reflection; getBoolean(null) works
        // because the field is static.
        Field stopped = JPushInterface.class.getDeclaredField("pushStopped");
        stopped.setAccessible(true);
        sz.findViewById(R.id.tb_open_close).performClick();
        assertTrue(ShadowToast.showedToast("已拒绝接收推送消息") && stopped.getBoolean(null));
        sz.findViewById(R.id.tb_open_close).performClick();
        // The resume toast is waited for rather than checked at once, and only then must the flag
        // be cleared.
        waitForToast("允许接收推送消息");
        assertFalse(stopped.getBoolean(null));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        Home_Activity home = startHome();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press only warns and must leave the activity running.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(ShadowToast.showedToast("再按一次 退出程序") && !home.isFinishing());
        // The installed SecurityManager allows every permission but turns System.exit into a
        // SecurityException that carries the status, so the second press can be observed without
        // ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Always removed, even when the test fails, so that later tests run without it.
            System.setSecurityManager(null);
        }
        // Finishing must happen before System.exit is called, because the exception stops whatever
        // would follow exit.
        assertTrue(home.isFinishing());
    }
}
