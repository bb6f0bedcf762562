/*
 * Shared base for the 我的 tests, adding helpers on top of AppHarness. It advances the fake clock,
 * opens the tab, waits for RecyclerView rows, checks pull-to-refresh, and starts the tab contents
 * of WoDeWenZhang_Activity by hand. Most helpers poll through waitFor, because list loads end on
 * another thread and reach the UI only when posted to the main looper.
 */
package garronex.example.com.activity.home.wode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import garronex.example.com.AppHarness;
import garronex.example.com.R;
import garronex.example.com.activity.home.Home_Activity;
import garronex.example.com.fragment.WoDe_Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Helpers shared by the tests of the 我的 tab and its screens. */
public abstract class WoDeHarness extends AppHarness {
    /** Moves the fake clock past the app's double-tap and refresh throttles. */
    protected static void tick() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
    }


    /** Starts Home and opens its 我的 tab. */
    protected WoDe_Fragment wode() throws Exception {
        Home_Activity home = startHome();
        ((ViewGroup) home.findViewById(R.id.home_radioGroup)).getChildAt(4).performClick();
        settle();
        return (WoDe_Fragment) home.getSupportFragmentManager().findFragmentByTag("4");
    }

    /** Waits until the list's load has ended (its spinner stops) with n rows. */
    protected void waitRows(RecyclerView rv, int n) throws Exception {
        // Also requiring the spinner to have stopped keeps a count that already matches before the
        // load ends from passing early. The cast assumes the RecyclerView's direct parent is the
        // SwipeRefreshLayout.
        waitFor(() -> rv.getAdapter().getItemCount() == n && !((SwipeRefreshLayout) rv.getParent()).isRefreshing());
    }

    /** The laid-out view of row i. */
    protected View row(RecyclerView rv, int i) throws Exception {
        waitFor(() -> {
            // Each poll idles the main looper for 50 ms so layout runs and holders get bound.
            // findViewHolderForAdapterPosition returns null until then.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return rv.findViewHolderForAdapterPosition(i) != null;
        });
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }


    /** Once the list's first load has ended, pulls it down as a user would with no network: the spinner shows, the screen's listener runs, and the spinner must have stopped. */
    protected void assertPullWithoutNetworkStopsTheSpinner(SwipeRefreshLayout s) throws Exception {
        waitFor(() -> !s.isRefreshing());
        // With no active network info, the refresh listener sees no connection.
        shadowOf((ConnectivityManager) s.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pullDown(s);
        // Checked straight after pullDown with no waiting, so the spinner must be stopped within
        // the listener call itself.
        assertFalse(s.isRefreshing());
    }

    /** Gives the list's background load time to end: the adapter must still count n rows until the result reaches the UI thread. */
    protected static void assertUnchangedUntilPosted(RecyclerView rv, int n) throws Exception {
        // Sleeps one real second, not fake clock time, so the load's thread can finish. The count
        // is then read before the main looper has run the posted result.
        Thread.sleep(1000);
        assertEquals(n, rv.getAdapter().getItemCount());
    }

    /** Robolectric's TabHost starts no tab content: starts the activity 我的文章 gave its tab, after checking its radio button. */
    @SuppressWarnings("unchecked")
    protected Activity tab(WoDeWenZhang_Activity a, int button, String tag) throws Exception {
        a.findViewById(button).performClick();
        // The radio click must already have switched the TabHost to the matching tag.
        assertEquals(tag, a.tabHost.getCurrentTabTag());
        // The activity class comes from the tab spec's content intent, and start launches it with
        // that same intent and its extras.
        Intent i = shadowOf(shadowOf(a.tabHost).getSpecByTag(tag)).getContentAsIntent();
        return start((Class<Activity>) Class.forName(i.getComponent().getClassName()), i);
    }

}
