/*
 * Tests the article editor, which hosts a WebView page. It checks which page URL loads for a new,
 * returned or draft article, and how the menu and back button confirm through dialogs before
 * calling the page's savecontent with a code. It also checks the JavaScript callback that closes
 * the editor and the file chooser that returns a picked image. Helpers read the last loaded URL
 * and the latest dialog's title and message.
 */
package garronex.example.com.activity.home.fabiaowenzhang;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import garronex.example.com.AppHarness;
import garronex.example.com.R;
import garronex.example.com.fragment.WoDe_Fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FBWZ_ActivityTest extends AppHarness {
    @Before
    public void noStaleMyTab() {
        // Resets the static before each test so a value left by an earlier test in the same JVM
        // does not carry over.
        WoDe_Fragment.instance = null;
    }

    // as WoDe_Fragment's ll_fbwz (flag "123") and CunGao_Detail_Activity's ll_bianji build it
    private FBWZ_Activity open(String flag, String articleid, String cause) throws Exception {
        Intent i = new Intent(app, FBWZ_Activity.class);
        // soho carries the article id and cause carries the reason; both are left out when null,
        // as for a new article.
        if (articleid != null) i.putExtra("soho", articleid);
        i.putExtra("flag", flag);
        if (cause != null) i.putExtra("cause", cause);
        return start(FBWZ_Activity.class, i);
    }

    private static WebView web(Activity a) {
        return (WebView) a.findViewById(R.id.webview);
    }

    /**
     * savecontent runs through loadUrl, so the last loaded URL shows either the page or the latest
     * script run.
     */
    private static String page(Activity a) {
        return shadowOf(web(a)).getLastLoadedUrl();
    }

    private static String dialogTitle() {
        Dialog d = latestDialog();
        // Returns an empty string when the latest dialog has closed, so tests can assert that no
        // dialog is showing.
        return d.isShowing() ? ((TextView) d.findViewById(R.id.giraffe_title)).getText().toString() : "";
    }

    private static String dialogMessage() {
        return ((TextView) latestDialog().findViewById(R.id.giraffe_message)).getText().toString();
    }

    private static void press(int button) {
        latestDialog().findViewById(button).performClick();
    }

    // menu item ll_one (publish) or ll_two (save draft), then the confirm dialog's 确定
    private void menu(FBWZ_Activity a, int item, String title, String message) throws Exception {
        a.findViewById(R.id.iv_right2).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_pop).getVisibility());
        a.findViewById(item).performClick();
        assertEquals(title, dialogTitle());
        assertEquals(message, dialogMessage());
        press(R.id.giraffe_positive);
        settle();
    }

    @Test
    public void newArticlePublishesOrSavesThroughThePageAndClosesOnSaveBack() throws Exception {
        logIn("13800000000");
        final FBWZ_Activity a = open("123", null, null);
        assertEquals("发表文章", text(a, R.id.tv_houlianpi));
        assertEquals(server.baseUrl() + "/api/newarticle/1", page(a));
        menu(a, R.id.ll_one, "发布文章", "确定发布此文章?");
        // Publishing runs savecontent('2') and saving a draft runs savecontent('1'); afterwards no
        // dialog is showing.
        assertEquals("javascript:savecontent('2')", page(a));
        menu(a, R.id.ll_two, "保存稿件", "确定存为稿件?");
        assertEquals("javascript:savecontent('1')", page(a));
        assertEquals("", dialogTitle());
        final Object bridge = shadowOf(web(a)).getJavascriptInterface("app");
        // saveBack is called off the main thread, as a WebView calls JavaScript interface methods;
        // the success dialog appears later, hence the waitFor.
        Thread js = new Thread(new Runnable() {
            public void run() {
                ((FBWZ_Activity.JavaScriptinterface) bridge).saveBack();
            }
        });
        js.start();
        js.join();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return dialogTitle().equals("操作成功！");
            }
        });
        // The editor stays open until the success dialog is confirmed.
        assertFalse(a.isFinishing());
        press(R.id.giraffe_positive);
        assertTrue(a.isFinishing());
    }

    @Test
    public void leavingAsksToSaveOrDiscard() throws Exception {
        logIn("13800000000");
        FBWZ_Activity a = open("123", null, null);
        // Back asks first: the positive button saves a draft and keeps the editor open, while the
        // negative one closes it.
        a.findViewById(R.id.iv_back).performClick();
        assertEquals("放弃编辑", dialogTitle());
        press(R.id.giraffe_positive);
        settle();
        assertEquals("javascript:savecontent('1')", page(a));
        assertFalse(a.isFinishing());
        a.findViewById(R.id.iv_back).performClick();
        press(R.id.giraffe_negative);
        assertTrue(a.isFinishing());
    }

    @Test
    public void fileInputGetsTheChosenImage() throws Exception {
        logIn("13800000000");
        FBWZ_Activity a = open("123", null, null);
        final Uri[][] got = new Uri[1][];
        // Calls the chooser as the WebView would for a file input; returning true means the editor
        // keeps the callback, which must receive exactly the picked Uri.
        boolean handled = shadowOf(web(a)).getWebChromeClient().onShowFileChooser(web(a), new ValueCallback<Uri[]>() {
            public void onReceiveValue(Uri[] value) {
                got[0] = value;
            }
        }, null);
        assertTrue(handled);
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(10000, req.requestCode);
        // The started intent wraps the GET_CONTENT image picker in its EXTRA_INTENT.
        Intent pick = req.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        Uri img = Uri.parse("content://media/external/images/media/7");
        // Sends RESULT_OK back for the recorded intent, so the editor sees request code 10000 and
        // passes the data Uri on to the callback.
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, new Intent().setData(img));
        assertArrayEquals(new Uri[]{img}, got[0]);
    }

    @Test
    public void returnedArticleShowsItsCauseAndSavesAsReturnedDraftWhileADraftSavesAsDraft() throws Exception {
        logIn("13800000000");
        // A returned article (flag "tuihui") loads the update page for its id, shows the
        // btn_dadada cause button, and saves a draft with code 5 instead of 1.
        FBWZ_Activity a = open("tuihui", "22", "内容过于简单");
        assertEquals(server.baseUrl() + "/api/updatearticle/22", page(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_dadada).getVisibility());
        a.findViewById(R.id.btn_dadada).performClick();
        assertEquals("退回原因", dialogTitle());
        assertEquals("内容过于简单", dialogMessage());
        press(R.id.giraffe_positive);
        menu(a, R.id.ll_two, "保存稿件", "确定存为稿件?");
        assertEquals("javascript:savecontent('5')", page(a));

        // A draft (flag "cungao") has no cause button and, like a new article, saves with 1 and
        // publishes with 2.
        FBWZ_Activity b = open("cungao", "20", null);
        assertEquals(server.baseUrl() + "/api/updatearticle/20", page(b));
        assertEquals(View.GONE, b.findViewById(R.id.btn_dadada).getVisibility());
        menu(b, R.id.ll_two, "保存稿件", "确定存为稿件?");
        assertEquals("javascript:savecontent('1')", page(b));
        menu(b, R.id.ll_one, "发布文章", "确定发布此文章?");
        assertEquals("javascript:savecontent('2')", page(b));
    }
}
