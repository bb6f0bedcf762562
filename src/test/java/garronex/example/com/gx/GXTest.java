/*
 * Tests the update check. At home start-up and from the settings screen, a server offering 1.1
 * against installed 1.0 shows the 更新 dialog with release notes. Accepting starts DownloadService
 * with the version; run by hand, the service writes the file at sourceConfig.PATH1 + GXAPK and
 * then starts a view intent with the APK type. Declining only closes the dialog. Once the
 * installed version is 1.1, a check only shows the set_zxbb toast.
 */
package garronex.example.com.gx;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import garronex.example.com.R;
import garronex.example.com.activity.home.HomeHarness;
import garronex.example.com.activity.home.wode.SheZhi_Activity;
import garronex.example.com.config.sourceConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class GXTest extends HomeHarness {
    /**
     * Android package MIME type, used both to register the installer and to check the intent that
     * gets started.
     */
    static final String APK = "application/vnd.android.package-archive";

    /** Waits for the 更新 dialog with its buttons and checks its texts; returns its view. */
    private View updateDialog() throws Exception {
        // The dialog can show before its buttons do, so the wait also requires the negative button
        // to be visible.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return latestDialog() != null && latestDialog().isShowing()
                        && latestDialog().findViewById(R.id.giraffe_negative).getVisibility() == View.VISIBLE;
            }
        });
        View d = latestDialog().getWindow().getDecorView();
        assertEquals("更新", text(d, R.id.giraffe_title));
        // Current and latest version, then two release-note lines, separated by newlines.
        assertEquals("当前版本为1.0，最新版本为1.1，是否更新？\n修复已知问题\n优化文章阅读体验", text(d, R.id.giraffe_message));
        return d;
    }

    @Test
    public void startOffersTheNewVersionAndInstallsTheDownloadedApk() throws Exception {
        startHome();
        updateDialog().findViewById(R.id.giraffe_positive).performClick();
        settle();
        assertFalse(latestDialog().isShowing());
        Intent svc = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), svc.getComponent().getClassName());
        assertEquals("1.1", svc.getStringExtra("lv"));
        // The test package manager has no installer, so one is registered for ACTION_VIEW with the
        // APK type so that the install intent resolves.
        ComponentName installer = new ComponentName("installer", "installer.Install");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(installer);
        pm.addIntentFilterForActivity(installer, new IntentFilter(Intent.ACTION_VIEW, APK));
        // The service is not run automatically; it is created and given one start command with the
        // captured intent.
        Robolectric.buildService(DownloadService.class, svc).create().startCommand(0, 1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        assertEquals(APK, shadowOf(app).getNextStartedActivity().getType());
        assertEquals("stand-in apk", new String(Files.readAllBytes(new File(sourceConfig.PATH1 + sourceConfig.GXAPK).toPath()), "UTF-8"));
    }

    @Test
    public void settingsCheckOffersAnotherVersionAndToastsTheSameOne() throws Exception {
        Activity sz = start(SheZhi_Activity.class, new Intent(app, SheZhi_Activity.class));
        sz.findViewById(R.id.rl_bbgx).performClick();
        updateDialog().findViewById(R.id.giraffe_negative).performClick();
        settle();
        assertFalse(latestDialog().isShowing());
        // Raising the installed versionName to 1.1 makes the same check find nothing newer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1";
        sz.findViewById(R.id.rl_bbgx).performClick();
        waitForToast(app.getString(R.string.set_zxbb));
    }
}
