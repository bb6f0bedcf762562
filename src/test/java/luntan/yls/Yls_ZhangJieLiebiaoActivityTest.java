/*
 * Checks the chapter list of a book: three chapter rows, the title wrapped in 《》, and that tapping
 * a row starts the chapter screen with the same tz_id and title plus a chapter number. With the
 * server down the screen must show the offline toast, and a later pull must not stay spinning.
 */
package luntan.yls;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import java.util.concurrent.Callable;

import garronex.example.com.AppHarness;
import garronex.example.com.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class Yls_ZhangJieLiebiaoActivityTest extends AppHarness {
    @Test
    public void chaptersOfABookOpenAChapter() throws Exception {
        Intent in = new Intent(app, Yls_ZhangJieLiebiaoActivity.class).putExtra("tz_id", "1").putExtra("title", "中国共产党章程");
        Yls_ZhangJieLiebiaoActivity a = start(Yls_ZhangJieLiebiaoActivity.class, in);
        final RecyclerView rv = a.recyclerview;
        // Waits for three items and for the third one to be bound.
        // findViewHolderForAdapterPosition gives null for a row that has no view yet, so the row
        // reads below would fail.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rv.getAdapter().getItemCount() == 3 && rv.findViewHolderForAdapterPosition(2) != null;
            }
        });
        assertEquals("《中国共产党章程》", text(a, R.id.tv_houlianpi));
        assertEquals("第二章 党的组织制度", text(rv.findViewHolderForAdapterPosition(2).itemView, R.id.tv_zj));
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Yls_XiangQingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("tz_id"));
        // Chapter numbers start at 1: the row at adapter position 2 sends no = 3.
        assertEquals("3", next.getStringExtra("no"));
        assertEquals("中国共产党章程", next.getStringExtra("title"));
    }

    @Test
    public void serverDownSaysSoAndStopsThePull() throws Exception {
        restartServer(null);
        Intent in = new Intent(app, Yls_ZhangJieLiebiaoActivity.class).putExtra("tz_id", "1").putExtra("title", "中国共产党章程");
        Yls_ZhangJieLiebiaoActivity a = start(Yls_ZhangJieLiebiaoActivity.class, in);
        waitForToast("无网络请重试");
        final SwipeRefreshLayout s = (SwipeRefreshLayout) a.findViewById(R.id.address_swipe_refresh);
        pullDown(s);
        // Only the spinner stopping is required after this pull; no second toast is checked.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !s.isRefreshing();
            }
        });
    }
}
