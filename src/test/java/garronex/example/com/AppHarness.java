/*
 * Each test gets a new stub server, and the static URL fields in sourceConfig are rewritten to
 * point at it before anything else runs; statics that would leak between tests are reset in the
 * same @Before. The helpers drive Robolectric's paused main looper while the app's background
 * threads do real network work, polling rather than blocking. holdRequests swaps the stub for a
 * socket that accepts connections and never answers, and stopServer undoes that before stopping,
 * so the next test starts with no pending replies.
 */
package garronex.example.com;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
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
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import garronex.example.com.activity.home.Home_Activity;
import garronex.example.com.config.sourceConfig;
import garronex.example.com.server.ZhangZhen_;
import garronex.example.com.server.impl.ZhangZhen_Impl;
import garronex.example.com.utils.SugarConfig;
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
            // On the main thread the fake-clock sleep is kept, so main-thread code still advances
            // time without blocking the test.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ShadowPausedSystemClock.sleep(ms);
            } else {
                try {
                    // Background threads really sleep, which paces the ticker loop in real time.
                    Thread.sleep(ms);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so a loop that checks it can still end.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Replaced by pointAt on every start or restart, so it is always the stub whose URLs
     * sourceConfig holds.
     */
    protected StubServer server;
    protected Application app;
    /**
     * The harness's own client, used by post and logIn to reach the stub outside any screen.
     */
    protected final ZhangZhen_ zz = new ZhangZhen_Impl();

    @Before
    public void startServer() throws Exception {
        // pointAt must run first: every URL field below, and every request the app makes, takes
        // the stub's base URL from here.
        pointAt(StubServer.start(0));
        // Statics outlive their test: this test's external storage, and no remembered click (the fake clock restarts).
        sourceConfig.PATH1 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.tielu/client";
        // Read by reflection because lastClickTime is private in Utils; setLong with a null target
        // works only because the field is static, and it throws unless the field is a long.
        Field last = Utils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        app = RuntimeEnvironment.getApplication();
        // Granted on the shadow application, so the app's permission checks see these as already
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void stopServer() throws Exception {
        // releaseHeld must come first: it starts a fresh stub, which the stop below then shuts, so
        // no listener outlives the test.
        if (held != null) {
            releaseHeld();
        }
        server.stop();
    }

    private ServerSocket held;
    private final List<Socket> heldSockets = new ArrayList<>();

    /** Ends the held requests and lets the ones queued behind them reach a live stand-in, so none finishes in the next test. */
    private void releaseHeld() throws Exception {
        // Closing the listening socket first ends the accept loop in holdRequests, so no new
        // socket joins heldSockets while they are being closed.
        held.close();
        held = null;
        // Same lock as the accept thread, so the list isn't walked while that thread appends to
        // it.
        synchronized (heldSockets) {
            for (Socket s : heldSockets) {
                s.close();
            }
        }
        // Restarts with the default data and re-points sourceConfig, so app code that reads the
        // URLs after this finds a live stub.
        restartServer(StubServer.DEFAULT_DATA);
        // Four settle rounds, about 1.2 s of real sleep, let callbacks from the closed requests
        // run on the main looper before the test ends.
        for (int i = 0; i < 4; i++) {
            settle();
        }
    }

    /** What began at t gave the main thread back well before a request's timeout: it did not wait for a held request. */
    protected static void assertNoWait(long t) {
        // The difference is in milliseconds, so timeout is read in the same unit: a timeout of
        // 10000 allows under 5000 ms.
        assertTrue(System.currentTimeMillis() - t < SugarConfig.timeout / 2);
    }

    /** Stands in for a slow server: the stand-in's port takes each request and answers none until the test ends. */
    protected void holdRequests() throws Exception {
        // The stub must stop first to free its port for the bind below.
        server.stop();
        held = new ServerSocket();
        // SO_REUSEADDR lets the bind succeed while the stopped stub's port may still be in
        // TIME_WAIT.
        held.setReuseAddress(true);
        // Binds the port that the app's URLs already name, read back from URLAll_test, so the app
        // connects here without any URL change.
        held.bind(new InetSocketAddress("127.0.0.1", new URL(sourceConfig.URLAll_test).getPort()));
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    while (true) {
                        // Accepted sockets are kept open and never read, so each client waits
                        // until its own timeout or until releaseHeld closes them.
                        Socket s = held.accept();
                        synchronized (heldSockets) {
                            heldSockets.add(s);
                        }
                    }
                } catch (Exception e) {
                    // closed at the end of the test
                }
            }
        });
        // A daemon, so the endless accept loop doesn't keep the JVM alive.
        t.setDaemon(true);
        t.start();
    }

    /**
     * All four URL fields move together; URLAll_test2 has no trailing slash, while the others do.
     */
    private void pointAt(StubServer s) {
        server = s;
        sourceConfig.URLRoot_test = s.baseUrl() + "/";
        sourceConfig.URLAll_test = s.baseUrl() + "/api/";
        sourceConfig.URLAll_test2 = s.baseUrl();
        sourceConfig.URLDaTi = s.baseUrl() + "/dt/grxx/";
    }

    /** Stops the stand-in and, unless dataFile is null, starts it again from that data file. */
    protected void restartServer(String dataFile) throws Exception {
        server.stop();
        // With null, no stub is running while sourceConfig still names the old port, so app
        // requests fail to connect.
        if (dataFile != null) {
            pointAt(StubServer.start(0, dataFile));
        }
    }

    /** Asks the stand-in directly, as the app's form POST does; kv holds names and values in turn. */
    protected String post(String endpoint, String... kv) throws Exception {
        Map<String, String> m = new HashMap<>();
        // Reads pairs two at a time: an odd count throws ArrayIndexOutOfBoundsException on the
        // last name, and a repeated name keeps its last value.
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        // endpoint is appended to URLAll_test, so it is a relative path such as
        // sourceConfig.login.
        return zz.sugar_HttpPost1(sourceConfig.URLAll_test + endpoint, m);
    }

    /** Flings the list to its end, as a user would, so the screen's scroll listener may load more. */
    protected static void scrollToEnd(RecyclerView rv) {
        // An item count of 0 gives position -1, so the adapter must hold at least one item.
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        // 40 steps of 100 ms give the smooth scroll 4 s of fake time to run its frames and fire
        // the scroll callbacks.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Pulls the list down: shows the spinner and runs the screen's own listener, as SwipeRefreshLayout does at the end of a pull. */
    protected static void pullDown(SwipeRefreshLayout s) throws Exception {
        s.setRefreshing(true);
        // mListener is private, so it is read by reflection; if the screen set no listener, the
        // value is null and onRefresh throws NullPointerException.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(s)).onRefresh();
    }

    /** Runs the main looper until cond holds, letting background requests finish (10 s at most). */
    protected void waitFor(Callable<Boolean> cond) throws Exception {
        // Measured in real time, not on the fake clock, because the awaited work runs on real
        // background threads.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs every task posted so far, including callbacks the background threads have just
            // posted.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.call()) {
                return;
            }
            // Fails the test once 10 s have passed; the condition has already been checked one
            // last time in this round.
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            // A short real pause so background threads can make progress between idles.
            Thread.sleep(20);
        }
    }

    protected void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Matches the exact text of any toast shown so far in this test.
                return ShadowToast.showedToast(text);
            }
        });
    }

    /** Lets queued main-thread work and short background work run. */
    protected void settle() throws Exception {
        // Ten rounds of idle plus a 30 ms pause, about 300 ms of real time, then a final idle to
        // run what the last pause queued.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Home_Activity startHome() throws Exception {
        // setup() takes the activity through create, start, resume and visible; settle then lets
        // its first requests come back.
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
        // getNextStartedActivity removes the intent it returns, so each call takes the next one in
        // line.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", next != null);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return start(cls, next);
    }

    /** Logs in through login/ and stores what Login_Activity stores on success. */
    protected String logIn(String phone) throws Exception {
        // A reply without a data object, or without webuser_id or identity, throws JSONException
        // here.
        org.json.JSONObject data = new org.json.JSONObject(post(sourceConfig.login, "phone", phone, "password", "123456", "ident", "android"))
                .getJSONObject("data");
        zz.sugar_setSharedPreferencesEditor(app, "login_useridzz", list(data.getString("webuser_id"), data.getString("identity")));
        zz.sugar_setSharedPreferencesEditor(app, "yonghuming", list(phone));
        // optString lets card be absent without throwing, unlike the getString calls above.
        zz.sugar_setSharedPreferencesEditor(app, "login_useridcard", list(data.optString("card")));
        return data.getString("webuser_id");
    }

    protected static List<String> list(String... items) {
        // A new ArrayList, so whoever receives it may change it.
        List<String> l = new ArrayList<>();
        for (String s : items) {
            l.add(s);
        }
        return l;
    }

    protected static String text(Activity a, int id) {
        // Casts the found view to TextView; a missing id gives null and a NullPointerException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static Dialog latestDialog() {
        // Only the most recently created dialog; earlier ones are not looked at.
        return ShadowDialog.getLatestDialog();
    }
}
