/*
 * Checks the forum level screen opened from the personal centre. It checks the level page address
 * for the logged-in forum user, then the points-record screen opened from the level screen's right
 * icon. It also checks that a failed points refresh leaves the loaded records.
 */
package luntan.activity;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import org.junit.Test;

import garronex.example.com.R;
import garronex.example.com.config.sourceConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class WoDeDengJiActivityTest extends LtCentreHarness {
    @Test
    public void levelPageLoadsMyLevelAndItsIconOpensThePointsRecord() throws Exception {
        String me = forumLogIn("13800000000");
        Activity lv = open(centre(), R.id.iv_wodedengji);
        assertEquals("我的等级", text(lv, R.id.tv_houlianpi));
        // The expected address joins sourceConfig.URLAll_test, "h5_mylv/" and the id that
        // forumLogIn returned, with a trailing slash.
        assertEquals(sourceConfig.URLAll_test + "h5_mylv/" + me + "/", shadowOf((WebView) lv.findViewById(R.id.web_html)).getLastLoadedUrl());
        Activity jf = open(lv, R.id.iv_right2);
        assertEquals("积分纪录", text(jf, R.id.tv_houlianpi));
        RecyclerView rv = rv(jf);
        waitRows(rv, 3);
        assertEquals("120", text(jf, R.id.tv_dqjf));
        // Joining three fields of row 0 with spaces lets one assertion check its kind, time and
        // points together.
        assertEquals("评论 2024-03-12 09:00 +2", row(rv, 0, R.id.tv_biaoti) + " " + row(rv, 0, R.id.tv_time) + " " + row(rv, 0, R.id.fenshu));
    }

    @Test
    public void failedPointsRefreshStopsTheSpinnerAndKeepsTheRecords() throws Exception {
        forumLogIn("13800000000");
        Activity jf = open(open(centre(), R.id.iv_wodedengji), R.id.iv_right2);
        waitRows(rv(jf), 3);
        // After restartServer(null) the pull below is expected to raise the offline toast, yet the
        // three rows already shown must stay.
        restartServer(null);
        SwipeRefreshLayout s = (SwipeRefreshLayout) jf.findViewById(R.id.address_swipe_refresh);
        pullDown(s);
        waitForToast("无网络请重试");
        assertFalse(s.isRefreshing());
        assertEquals(3, rv(jf).getAdapter().getItemCount());
    }
}
