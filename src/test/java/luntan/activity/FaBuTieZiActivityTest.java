/*
 * Tests the forum post form: its validation toasts in order (channel, text length, link title and
 * address, address format), the picture picker and grid, publishing with uploads, and failure
 * handling. Each check presses publish and waits for one specific toast. Results are checked
 * through the server's new_list/ and h5_lt/ endpoints. The form takes its channels from the forum
 * home fragment's static instance; when that is cleared, it asks the server for them.
 */
package luntan.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import garronex.example.com.R;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class FaBuTieZiActivityTest extends LtCentreHarness {
    void publish(Activity a, String toast) throws Exception {
        // Reset first so that an earlier identical toast cannot satisfy the wait.
        ShadowToast.reset();
        a.findViewById(R.id.btn_biubiu).performClick();
        waitForToast(toast);
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** The form with the first channel chosen and some text typed. */
    Activity form() throws Exception {
        Activity fb = start(FaBuTieZiActivity.class, new Intent(app, FaBuTieZiActivity.class));
        final ListView channels = (ListView) fb.findViewById(R.id.lv_pindaoliebiao);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Channels load asynchronously; four are expected.
                return channels.getAdapter().getCount() == 4;
            }
        });
        fb.findViewById(R.id.tv_xuanzepindao).performClick();
        // A null view at position 0 selects the first channel.
        channels.performItemClick(null, 0, 0);
        type(fb, R.id.ed_fbneirong, "周末组织生活会的照片");
        return fb;
    }

    /** Picks n new picture files through the picker. */
    void pick(Activity fb, int n) throws Exception {
        // Opens the picker and answers its started intent with new temp file paths under
        // "select_result".
        fb.findViewById(R.id.tv_ceshi).performClick();
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            File f = File.createTempFile("pic", ".jpg", app.getCacheDir());
            Files.write(f.toPath(), ("img" + i).getBytes());
            paths.add(f.getPath());
        }
        shadowOf(fb).receiveResult(shadowOf(fb).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
    }

    @Test
    public void publishChecksThenUploadsPicturesAndPosts() throws Exception {
        forumLogIn("13800000000");
        final Activity fb = start(FaBuTieZiActivity.class, new Intent(app, FaBuTieZiActivity.class));
        final ListView channels = (ListView) fb.findViewById(R.id.lv_pindaoliebiao);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return channels.getAdapter().getCount() == 4;
            }
        });
        // Rejected first because no channel has been chosen.
        publish(fb, "请选择频道");
        fb.findViewById(R.id.tv_xuanzepindao).performClick();
        // Publishing while the channel list is open closes the list instead of posting.
        fb.findViewById(R.id.btn_biubiu).performClick();
        assertEquals(View.GONE, fb.findViewById(R.id.ll_pindao).getVisibility());
        fb.findViewById(R.id.tv_xuanzepindao).performClick();
        channels.performItemClick(null, 0, 0);
        assertEquals("学习交流 >", text(fb, R.id.tv_xuanzepindao));
        // Empty text is rejected.
        publish(fb, "文字数量错误，请检查");
        // A string of 5001 字 is rejected as well.
        type(fb, R.id.ed_fbneirong, new String(new char[5001]).replace('\0', '字'));
        publish(fb, "文字数量错误，请检查");
        type(fb, R.id.ed_fbneirong, "周末组织生活会的照片");
        ((CheckBox) fb.findViewById(R.id.cb_jialianjie)).setChecked(true);
        // The link box is checked while both link fields are empty.
        publish(fb, "连接标题，连接地址，必填");
        type(fb, R.id.rd_ljwz, "会议纪要");
        type(fb, R.id.rd_ljdz, "www.example.org");
        // An address without a scheme is rejected.
        publish(fb, "连接地址格式不正确");
        type(fb, R.id.rd_ljdz, "https://example.org/a");
        // pictures through the picker
        fb.findViewById(R.id.tv_ceshi).performClick();
        Intent pick = shadowOf(fb).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        // The picker allows up to 9 pictures.
        assertEquals(9, pick.getIntExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 0));
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            File f = new File(app.getCacheDir(), "p" + i + ".jpg");
            Files.write(f.toPath(), ("img" + i).getBytes());
            paths.add(f.getPath());
        }
        shadowOf(fb).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        GridView grid = (GridView) fb.findViewById(R.id.gv_pic);
        // Three picked files show as four grid items, and tapping item 1 brings the count down to
        // three.
        assertEquals(4, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        assertEquals(3, grid.getAdapter().getCount());
        // The progress toast comes first, then 发布成功, and the form finishes.
        publish(fb, "正在发布帖子，请稍候");
        waitForToast("发布成功");
        assertEquals(true, fb.isFinishing());
        // the post is listed with its two pictures
        String list = post("new_list/", "list", "2", "page", "1", "user", "1");
        org.json.JSONObject first = new org.json.JSONObject(list).getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals("周末组织生活会的照片", first.getString("content"));
        // Two images remain, and the second serves "img2", so tapping grid item 1 removed p1.jpg.
        assertEquals(2, first.getJSONArray("images").length());
        assertEquals("img2", new java.util.Scanner(new java.net.URL(first.getJSONArray("images").getString(1)).openStream()).next());
    }

    @Test
    public void failedRequestsShowTheToastAndKeepTheForm() throws Exception {
        forumLogIn("13800000000");
        Activity fb = form();
        // After this call requests fail, and both publishes below show the network toast.
        restartServer(null);
        String failed = "网络连接不可用，请检查网络";
        publish(fb, "正在发布帖子，请稍候");
        waitForToast(failed);
        pick(fb, 2);
        publish(fb, "正在发布帖子，请稍候");
        waitForToast(failed);
        // The loading overlay is hidden again and the form stays open with its contents.
        assertEquals(View.GONE, fb.findViewById(R.id.ll_jiazaizhong).getVisibility());
        assertFalse(fb.isFinishing());
        // without the forum home's channels the form asks the server for them
        LunTan_Shouye_Fragment.instance = null;
        ShadowToast.reset();
        start(FaBuTieZiActivity.class, new Intent(app, FaBuTieZiActivity.class));
        waitForToast(failed);
    }

    @Test
    public void publishingAgainAfterARefusalSendsEachPictureOnceAndNoUncheckedLink() throws Exception {
        forumLogIn("13800000000");
        Activity fb = form();
        CheckBox link = (CheckBox) fb.findViewById(R.id.cb_jialianjie);
        link.setChecked(true);
        type(fb, R.id.rd_ljwz, "会议纪要");
        type(fb, R.id.rd_ljdz, "https://example.org/a");
        // The link fields keep their text but are unchecked, so the link must not be sent.
        link.setChecked(false);
        pick(fb, 2);
        // not a forum user: the server refuses the post
        zz.sugar_setSharedPreferencesEditor(app, "luntanid", list("99", "1", "x"));
        publish(fb, "请先开通论坛");
        forumLogIn("13800000000");
        // After a fresh forum login the same form publishes; two images, not four, means each
        // picture was uploaded once.
        publish(fb, "发布成功");
        org.json.JSONObject first = new org.json.JSONObject(post("new_list/", "list", "2", "page", "1", "user", "1")).getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals(2, first.getJSONArray("images").length());
        // The post's page must not contain example.org, so the unchecked link was left out.
        assertFalse(post("h5_lt/" + first.getString("id") + "/").contains("example.org"));
    }
}
