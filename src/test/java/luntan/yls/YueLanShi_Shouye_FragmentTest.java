/*
 * Checks the reading-room tab, the fragment tagged "1" reached through the second radio button. It
 * checks the book rows with title and author and that a pull fills the list again. Tapping a book
 * must open its chapter list with the book's tz_id. A failed pull must stop the spinner and keep
 * the books.
 */
package luntan.yls;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.Test;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import garronex.example.com.R;
import garronex.example.com.activity.home.HomeHarness;
import garronex.example.com.activity.home.Home_Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class YueLanShi_Shouye_FragmentTest extends HomeHarness {
    @Test
    public void booksListRefreshAndOpenABook() throws Exception {
        Home_Activity home = startHome();
        ((ViewGroup) home.findViewById(R.id.home_radioGroup)).getChildAt(1).performClick();
        final YueLanShi_Shouye_Fragment f = (YueLanShi_Shouye_Fragment) home.getSupportFragmentManager().findFragmentByTag("1");
        final RecyclerView rv = f.recyclerview;
        rows(rv, 2);
        assertEquals("阅览室", text(f.getView(), R.id.tv_houlianpi));
        assertEquals("红星照耀中国", text(rv.findViewHolderForAdapterPosition(1).itemView, R.id.tg_ylsshu));
        assertEquals("埃德加·斯诺", text(rv.findViewHolderForAdapterPosition(1).itemView, R.id.tv_ylszz));
        // a pull fetches the list again
        f.books = new ArrayList<>();
        // With books emptied, notifying the adapter clears the rows. The two rows counted after
        // the pull can then only come from a new fetch.
        rv.getAdapter().notifyDataSetChanged();
        SwipeRefreshLayout s = (SwipeRefreshLayout) f.getView().findViewById(R.id.address_swipe_refresh);
        pullDown(s);
        rows(rv, 2);
        assertFalse(s.isRefreshing());
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Row 1 is the second book, so the started screen should carry tz_id 2 and show 《红星照耀中国》.
        Activity zj = startNext(home);
        assertEquals("2", zj.getIntent().getStringExtra("tz_id"));
        assertEquals("《红星照耀中国》", text(zj, R.id.tv_houlianpi));
    }

    @Test
    public void serverDownStopsThePullAndKeepsTheBooks() throws Exception {
        Home_Activity home = startHome();
        ((ViewGroup) home.findViewById(R.id.home_radioGroup)).getChildAt(1).performClick();
        YueLanShi_Shouye_Fragment f = (YueLanShi_Shouye_Fragment) home.getSupportFragmentManager().findFragmentByTag("1");
        rows(f.recyclerview, 2);
        // Both books are loaded before this point; the failed pull below must not remove them.
        restartServer(null);
        final SwipeRefreshLayout s = (SwipeRefreshLayout) f.getView().findViewById(R.id.address_swipe_refresh);
        pullDown(s);
        waitForToast("无网络请重试");
        assertFalse(s.isRefreshing());
        assertEquals(2, f.recyclerview.getAdapter().getItemCount());
    }

    /**
     * Waits until the adapter holds exactly n items and position n - 1 has a view holder. For n =
     * 2 that is position 1, so reads of rows 0 and 1 right after it find bound views.
     */
    void rows(final RecyclerView rv, final int n) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rv.getAdapter().getItemCount() == n && rv.findViewHolderForAdapterPosition(n - 1) != null;
            }
        });
    }
}
