package garronex.example.com.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;


import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import garronex.example.com.AppHarness;
import garronex.example.com.config.sourceConfig;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests of the home shell, home page, channel lists, search and update check. */
public abstract class HomeHarness extends AppHarness {
    /** Checks that from started cls next, and returns the named string extras joined by spaces. */
    protected static String opened(Activity from, Class<?> cls, String... keys) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        StringBuilder b = new StringBuilder();
        for (String k : keys) {
            b.append(' ').append(i.getStringExtra(k));
        }
        return b.toString().trim();
    }

    /** Stops the server stand-in and, unless dataFile is null, starts it again from dataFile. */
    protected void restartServer(String dataFile) throws Exception {
        server.stop();
        if (dataFile != null) {
            server = StubServer.start(0, dataFile);
            sourceConfig.URLRoot_test = server.baseUrl() + "/";
            sourceConfig.URLAll_test = server.baseUrl() + "/api/";
            sourceConfig.URLAll_test2 = server.baseUrl();
        }
    }

    protected void waitForRows(final RecyclerView rv, final int n) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rv.getAdapter().getItemCount() == n && rv.getChildCount() > 0;
            }
        });
    }

    /** Flings the list to its end, as a user would, so the screen's scroll listener may load more. */
    protected static void flingToEnd(RecyclerView rv) {
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Pulls the list down: what SwipeRefreshLayout calls at the end of a user's pull. */
    protected static void pullDown(SwipeRefreshLayout s) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(s)).onRefresh();
    }
}
