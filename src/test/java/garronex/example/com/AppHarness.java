package garronex.example.com;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import garronex.example.com.activity.home.Home_Activity;
import garronex.example.com.config.sourceConfig;
import garronex.example.com.server.ZhangZhen_;
import garronex.example.com.server.impl.ZhangZhen_Impl;
import garronex.example.com.utils.Utils;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the job tests: the server stand-in is started for each test and the app's URL
 * fields are pointed at it, as the start command does; helpers wait for the app's background work.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHarness.RealSleep.class)
public abstract class AppHarness {
    /**
     * Robolectric's SystemClock.sleep returns at once and moves the fake clock, so the home page's notice
     * ticker (a loop of SystemClock.sleep(3000)) would spin and flood the main looper: off the main thread it waits for real.
     */
    @Implements(SystemClock.class)
    public static class RealSleep extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long ms) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ShadowPausedSystemClock.sleep(ms);
            } else {
                try {
                    Thread.sleep(ms);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    protected StubServer server;
    protected Application app;
    protected final ZhangZhen_ zz = new ZhangZhen_Impl();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        sourceConfig.URLRoot_test = server.baseUrl() + "/";
        sourceConfig.URLAll_test = server.baseUrl() + "/api/";
        sourceConfig.URLAll_test2 = server.baseUrl();
        sourceConfig.URLDaTi = server.baseUrl() + "/dt/grxx/";
        // Statics outlive their test: this test's external storage, and no remembered click (the fake clock restarts).
        sourceConfig.PATH1 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.tielu/client";
        Field last = Utils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until cond holds, letting background requests finish (10 s at most). */
    protected void waitFor(Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.call()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    protected void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    /** Lets queued main-thread work and short background work run. */
    protected void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Home_Activity startHome() throws Exception {
        Home_Activity home = Robolectric.buildActivity(Home_Activity.class).setup().get();
        settle();
        return home;
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) throws Exception {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return a;
    }

    /** Starts the next screen that activity asked for (the oldest not yet taken), as Android would. */
    protected Activity startNext(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", next != null);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return start(cls, next);
    }

    /** Logs in through login/ and stores what Login_Activity stores on success. */
    protected String logIn(String phone) throws Exception {
        Map<String, String> m = new HashMap<>();
        m.put("phone", phone);
        m.put("password", "123456");
        m.put("ident", "android");
        org.json.JSONObject data = new org.json.JSONObject(zz.sugar_HttpPost1(sourceConfig.URLAll_test + sourceConfig.login, m))
                .getJSONObject("data");
        zz.sugar_setSharedPreferencesEditor(app, "login_useridzz", list(data.getString("webuser_id"), data.getString("identity")));
        zz.sugar_setSharedPreferencesEditor(app, "yonghuming", list(phone));
        zz.sugar_setSharedPreferencesEditor(app, "login_useridcard", list(data.optString("card")));
        return data.getString("webuser_id");
    }

    protected static List<String> list(String... items) {
        List<String> l = new ArrayList<>();
        for (String s : items) {
            l.add(s);
        }
        return l;
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
