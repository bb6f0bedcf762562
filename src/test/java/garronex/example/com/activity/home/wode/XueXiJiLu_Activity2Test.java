/*
 * Exercises the study-record screen. Reading articles 2 to 11 through the detail endpoint creates
 * records. The first record, read straight from studyrecord/, must appear field by field in the
 * top row. Tapping that row opens the article detail screen. After going back, a pull reloads a
 * first page of ten rows, and scrolling to the end must then reach thirteen rows. The last test
 * checks that the spinner stops on a pull without network.
 */
package garronex.example.com.activity.home.wode;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;

import garronex.example.com.R;
import garronex.example.com.activity.home.sanji_detail.SanJI_Detail_Activity;

import static org.junit.Assert.assertEquals;

public class XueXiJiLu_Activity2Test extends WoDeHarness {
    @Test
    public void recordsPageOpenTheArticleAndReadingOneAddsARecord() throws Exception {
        logIn("13800000000");
        for (int i = 2; i <= 11; i++) post("detail/", "webuserid", "1", "articleid", "" + i);
        // Page 1 is read directly from the server, so the expected row text comes from the same
        // record the screen shows first.
        JSONObject first = new JSONObject(post("studyrecord/", "page", "1", "webuserid", "1")).getJSONArray("data").getJSONObject(0);
        Activity a = start(XueXiJiLu_Activity2.class, new Intent(app, XueXiJiLu_Activity2.class));
        assertEquals("学习记录", text(a, R.id.tv_houlianpi));
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.xuexijilu_recycler);
        waitRows(rv, 10);
        View r = row(rv, 0);
        // Year, day, time and title are joined with no separators, followed by the duration behind
        // the label 学习时长：.
        assertEquals(first.getString("year") + first.getString("day") + first.getString("time") + first.getString("title")
                        + "学习时长：" + first.getString("duration"),
                text(r, R.id.tv_nian) + text(r, R.id.tv_day) + text(r, R.id.tv_time) + text(r, R.id.tv_title) + text(r, R.id.tv_duration));
        tick();
        r.performClick();
        Activity s = startNext(a);
        assertEquals(SanJI_Detail_Activity.class, s.getClass());
        assertEquals(first.getString("articleid"), s.getIntent().getStringExtra("articleid"));
        // Back is sent as a key-down event, and the list is refreshed only once the detail screen
        // is finishing.
        s.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(s::isFinishing);
        pullDown((SwipeRefreshLayout) a.findViewById(R.id.xuexijilu_swipe_refresh));
        waitRows(rv, 10);
        tick();
        scrollToEnd(rv);
        // Thirteen rows are expected once the second page has loaded after the article visit.
        waitRows(rv, 13);
    }

    @Test
    public void pullWithoutNetworkStopsTheSpinner() throws Exception {
        logIn("13800000000");
        Activity a = start(XueXiJiLu_Activity2.class, new Intent(app, XueXiJiLu_Activity2.class));
        SwipeRefreshLayout s = (SwipeRefreshLayout) a.findViewById(R.id.xuexijilu_swipe_refresh);
        assertPullWithoutNetworkStopsTheSpinner(s);
    }
}
