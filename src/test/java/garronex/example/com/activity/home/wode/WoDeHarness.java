package garronex.example.com.activity.home.wode;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import garronex.example.com.AppHarness;
import garronex.example.com.R;
import garronex.example.com.activity.home.Home_Activity;
import garronex.example.com.config.sourceConfig;
import garronex.example.com.fragment.WoDe_Fragment;

import static org.robolectric.Shadows.shadowOf;

/** Helpers shared by the tests of the 我的 tab and its screens. */
public abstract class WoDeHarness extends AppHarness {
    /** Lets the fake clock pass the app's double-tap and refresh throttles. */
    protected static void tick() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
    }

    protected String post(String endpoint, String... kv) throws Exception {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return zz.sugar_HttpPost1(sourceConfig.URLAll_test + endpoint, m);
    }

    /** Starts Home and opens its 我的 tab. */
    protected WoDe_Fragment wode() throws Exception {
        Home_Activity home = startHome();
        ((android.view.ViewGroup) home.findViewById(R.id.home_radioGroup)).getChildAt(4).performClick();
        settle();
        return (WoDe_Fragment) home.getSupportFragmentManager().findFragmentByTag("4");
    }

    protected void waitRows(final RecyclerView rv, final int n) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rv.getAdapter().getItemCount() == n;
            }
        });
    }

    /** Scrolls the list to its end, as a user's fling would, so the screen's scroll listener may page. */
    protected void scrollToEnd(RecyclerView rv) throws Exception {
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
