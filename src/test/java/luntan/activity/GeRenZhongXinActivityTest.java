/*
 * Tests the forum centre screen after a forum login. The first test waits for the profile to load
 * and compares the five count fields with the own_info/ response for user "1". It then opens the
 * editor through its labelled button, checks that an empty nickname is refused while the editor
 * stays open, and checks that a saved nickname finishes the editor and appears in the centre. The
 * second test restarts the server with null, so the load fails with a toast and the edit button
 * refuses to start the editor.
 */
package luntan.activity;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import garronex.example.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GeRenZhongXinActivityTest extends LtCentreHarness {
    @Test
    public void centreShowsCountsAndEditSavesNewNickname() throws Exception {
        forumLogIn("13800000000");
        final GeRenZhongXinActivity c = centre();
        // The centre loads in the background, so the nickname field is polled until the user-1
        // data arrives instead of being read at once.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(c, R.id.tv_nicheng).equals("张伟");
            }
        });
        // The expected counts are read straight from own_info/ for user "1", so the check follows
        // whatever the server's data holds rather than fixed numbers.
        JSONObject o = new JSONObject(post("own_info/", "user", "1")).getJSONObject("data").getJSONObject("list");
        assertEquals(o.getInt("gz") + " " + o.getInt("bgz") + " " + o.getInt("send") + " " + o.getInt("jf") + "积分 收藏的帖子（" + o.getInt("sc") + "）",
                text(c, R.id.tv_gzliang) + " " + text(c, R.id.tv_fsliang) + " " + text(c, R.id.tv_ftliang) + " " + text(c, R.id.tv_jifen) + " " + text(c, R.id.tv_sctz));
        ArrayList<View> edit = new ArrayList<>();
        // The edit button is found by its label; index 0 takes the first view carrying that text.
        c.getWindow().getDecorView().findViewsWithText(edit, "修改信息", View.FIND_VIEWS_WITH_TEXT);
        edit.get(0).performClick();
        final Activity x = startNext(c);
        assertEquals("张伟 男", text(x, R.id.et_xg_nick) + " " + text(x, R.id.et_xg_sex));
        ((EditText) x.findViewById(R.id.et_xg_nick)).setText("");
        x.findViewById(R.id.btn_xg_baocun).performClick();
        waitForToast("昵称不能为空");
        // A refused save must leave the editor open; only the successful save below is expected to
        // finish it.
        assertFalse(x.isFinishing());
        ((EditText) x.findViewById(R.id.et_xg_nick)).setText("张伟伟");
        x.findViewById(R.id.btn_xg_baocun).performClick();
        waitForToast("修改成功");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Both conditions are polled together because finishing the editor and refreshing
                // the centre's nickname both happen after the save request returns.
                return x.isFinishing() && text(c, R.id.tv_nicheng).equals("张伟伟");
            }
        });
    }

    @Test
    public void failedLoadShowsTheToastAndEditWaitsForTheData() throws Exception {
        forumLogIn("13800000000");
        restartServer(null);
        GeRenZhongXinActivity c = centre();
        waitForToast("网络连接不可用，请检查网络");
        ArrayList<View> edit = new ArrayList<>();
        c.getWindow().getDecorView().findViewsWithText(edit, "修改信息", View.FIND_VIEWS_WITH_TEXT);
        edit.get(0).performClick();
        assertTrue(ShadowToast.showedToast("无网络请重试"));
        // No activity was queued, so the edit button will not open the editor while the centre has
        // no loaded data.
        assertNull(shadowOf(c).getNextStartedActivity());
    }
}
