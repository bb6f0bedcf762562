/*
 * Tests the "my" tab fragment for guests and logged-in users. It covers which rows show, the
 * profile and counters loaded from the server, pull throttling, and the screen each row opens. The
 * avatar flow runs from a chooser sheet, through a gallery pick or a camera capture, to cropping
 * in PreviewActivity. An upload follows; when it fails, the cropped JPEG is still saved and shown
 * locally, and a later pull shows the server's image instead. A denied storage permission leads
 * through a dialog to the app settings screens. Activity results are fed back through
 * Robolectric's shadow activity.
 */
package garronex.example.com.fragment;

import android.app.Activity;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import garronex.example.com.R;
import garronex.example.com.activity.home.common.Login_Activity;
import garronex.example.com.activity.home.common.Login_ActivityTest;
import garronex.example.com.activity.home.wode.WoDeHarness;
import garronex.example.com.config.sourceConfig;
import garronex.example.com.utils.check_header_pic.PreviewActivity;
import garronex.example.com.utils.check_header_pic.SDPathUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WoDe_FragmentTest extends WoDeHarness {
    /**
     * Rows shown only to a logged-in user; for a guest all seven must be GONE.
     */
    private static final int[] USER_ROWS = {R.id.ll_wo_info, R.id.ll_wdwz, R.id.ll_wdpl, R.id.ll_fbwz, R.id.ll_wdzd, R.id.ll_wxhd, R.id.ll_xxjl};

    /** A finger pulling the page down from its top. */
    private static void pull(View v) {
        long t = SystemClock.uptimeMillis();
        int[] acts = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Y positions for down, two moves and up, all at x=50; the drag ends at y=700.
        int[] ys = {10, 300, 700, 700};
        for (int i = 0; i < 4; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t, acts[i], 50, ys[i], 0));
    }

    private static String texts(View v, int... ids) {
        StringBuilder b = new StringBuilder();
        // Each text is prefixed with one space, and trim removes the leading one.
        for (int id : ids) b.append(' ').append(text(v, id));
        return b.toString().trim();
    }

    @Test
    public void guestSeesOnlyTheLoginRowAndSettings() throws Exception {
        WoDe_Fragment f = wode();
        View v = f.getView();
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_qu_denglu).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_shezhi).getVisibility());
        for (int id : USER_ROWS) assertEquals(View.GONE, v.findViewById(id).getVisibility());
        tick();
        pull(v.findViewById(R.id.ES_wo_scrollView));
        // A guest's pull does not reload; it shows the 去登录 toast.
        assertTrue(ShadowToast.showedToast("去登录"));
        v.findViewById(R.id.ll_qu_denglu).performClick();
        assertEquals(Login_Activity.class.getName(), shadowOf(f.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void userSeesProfileAndRowsAndPullReloadsAtMostOnceASecond() throws Exception {
        logIn("13800000000");
        View v = wode().getView();
        Activity home = (Activity) v.getContext();
        // The profile arrives asynchronously, so the name is awaited before the other fields are
        // read.
        waitFor(() -> text(v, R.id.tv_wo_name).equals("张伟"));
        // Order: name, branch, article line, then the counters tv_num_wdwz, tv_num_wdpl,
        // tv_num_wdzd and tv_num_wxhd.
        assertEquals("张伟 办公室党支部 公开文章1篇 4 1 1 2", texts(v, R.id.tv_wo_name, R.id.tv_wo_zhibu, R.id.tv_wo_wenzhang,
                R.id.tv_num_wdwz, R.id.tv_num_wdpl, R.id.tv_num_wdzd, R.id.tv_num_wxhd));
        assertEquals(View.GONE, v.findViewById(R.id.ll_qu_denglu).getVisibility());
        for (int id : USER_ROWS) assertEquals(View.VISIBLE, v.findViewById(id).getVisibility());
        // One more like for user 1 should raise tv_num_wxhd from 2 to 3 after a reload.
        post("like/", "webuserid", "1", "articleid", "2", "status", "1");
        tick();
        pull(v.findViewById(R.id.ES_wo_scrollView));
        waitFor(() -> text(v, R.id.tv_num_wxhd).equals("3"));
        // A second pull within the same second is refused.
        pull(v.findViewById(R.id.ES_wo_scrollView));
        assertTrue(ShadowToast.showedToast("亲,您刷新的次数过于频繁哦~"));
        int[] rows = {R.id.ll_wdwz, R.id.ll_wdpl, R.id.ll_fbwz, R.id.ll_wdzd, R.id.ll_wxhd, R.id.ll_xxjl, R.id.ll_shezhi};
        // Simple class name plus the flag extra, per row in the same order; both
        // WoDianZanDe_Activity rows differ only by flag, and FBWZ_Activity gets "123".
        String[] opens = {"WoDeWenZhang_Activity null", "WoDePingLun_Activity null", "FBWZ_Activity 123", "WoDianZanDe_Activity zan",
                "WoDianZanDe_Activity xihuan", "XueXiJiLu_Activity2 null", "SheZhi_Activity null"};
        for (int k = 0; k < rows.length; k++) {
            v.findViewById(rows[k]).performClick();
            Intent i = shadowOf(home).getNextStartedActivity();
            String c = i.getComponent().getClassName();
            assertEquals(opens[k], c.substring(c.lastIndexOf('.') + 1) + " " + i.getStringExtra("flag"));
        }
    }

    @Test
    public void pickedAvatarIsCroppedUploadedSavedAndShown() throws Exception {
        logIn("13800000000");
        WoDe_Fragment f = wode();
        Activity home = f.getActivity();
        ImageView avatar = (ImageView) f.getView().findViewById(R.id.mAccount);
        avatar.performClick();
        // Choosing the gallery must start an ACTION_PICK intent for a result.
        latestDialog().findViewById(R.id.btn_to_photo).performClick();
        IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File img = new File(app.getCacheDir(), "pick.png");
        // A 600x400 PNG filled with one colour is written to the cache folder and returned as the
        // picked URI.
        Bitmap bm = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        bm.eraseColor(0xFFCC0000);
        FileOutputStream out = new FileOutputStream(img);
        bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        // Returning the pick starts PreviewActivity for cropping, which is then built for real
        // from that same intent.
        IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(PreviewActivity.class.getName(), crop.intent.getComponent().getClassName());
        PreviewActivity p = start(PreviewActivity.class, crop.intent);
        p.findViewById(R.id.btn_preview_ok).performClick();
        waitFor(p::isFinishing);
        // Counts the saved .JPEG files before the crop result is delivered.
        int before = saved();
        String api = sourceConfig.URLAll_test;
        // Points the API at a port nothing listens on, so the upload fails; the address is
        // restored once the result has been handed over.
        sourceConfig.URLAll_test = "http://127.0.0.1:1/api/";
        shadowOf(home).receiveResult(crop.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        sourceConfig.URLAll_test = api;
        waitForToast("获取数据失败，请稍后重试");
        // Despite the failed upload, exactly one more JPEG is saved and the avatar shows a Picasso
        // image.
        assertEquals(before + 1, saved());
        Drawable local = shown(avatar, null);
        // The server's profile for user 1 already holds an http image URL.
        String img1 = new JSONObject(post("webuserinfo/", "webuserid", "1")).getJSONObject("data").getString("img");
        assertTrue(img1, img1.startsWith("http"));
        tick();
        pull(f.getView().findViewById(R.id.ES_wo_scrollView));
        // After a pull reloads the profile, a drawable other than the local one must replace it.
        shown(avatar, local);
    }

    /** Waits for Picasso to put an image other than old into iv. */
    private Drawable shown(ImageView iv, Drawable old) throws Exception {
        waitFor(() -> {
            // Each check idles the main looper for 250 ms so that Picasso's delivery to the view
            // can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return iv.getDrawable() != old && iv.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
        });
        return iv.getDrawable();
    }

    @Test
    public void avatarSheetWaitsForStorageAndACameraPhotoGoesToCropping() throws Exception {
        logIn("13800000000");
        WoDe_Fragment f = wode();
        Activity home = f.getActivity();
        View avatar = f.getView().findViewById(R.id.mAccount);
        // With storage denied, tapping the avatar requests the permission instead of opening the
        // sheet.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        avatar.performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        // A denial is delivered straight to the RxPermissions fragment with request code 1.
        home.getFragmentManager().findFragmentByTag("RxPermissions").onRequestPermissionsResult(1,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog ask = (AlertDialog) latestDialog();
        assertEquals("为了您更好使用app", text(ask.getWindow().getDecorView(), android.R.id.message));
        // The first positive tap must open the app details settings screen.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        // Login_ActivityTest's helpers leave only the generic settings screen resolvable, and the
        // second tap must open that one.
        Login_ActivityTest.onlyGenericAppSettings(app);
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        Login_ActivityTest.openedGenericAppSettings(home);
        // Started activities no longer need to resolve, so the camera intent can start without a
        // camera app.
        shadowOf(app).checkActivities(false);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Two camera rounds, both with RESULT_OK: the first returns an empty intent, the second
        // null; the toast and the crop intent are checked afterwards.
        for (int k = 0; k < 2; k++) {
            avatar.performClick();
            latestDialog().findViewById(R.id.btn_to_camera).performClick();
            IntentForResult cam = shadowOf(home).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.intent.getAction());
            // The capture output URI must use the app's FileProvider authority.
            assertEquals("garronex.example.com.fileprovider", ((Uri) cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());
            shadowOf(home).receiveResult(cam.intent, Activity.RESULT_OK, k == 0 ? new Intent() : null);
        }
        assertTrue(ShadowToast.showedToast("取消相机"));
        Intent crop = shadowOf(home).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), crop.getComponent().getClassName());
        // Cropping is given temp.jpg from the cache path.
        assertEquals(new File(SDPathUtils.getCachePath(), "temp.jpg").getPath(), crop.getData().getPath());
        avatar.performClick();
        latestDialog().findViewById(R.id.btn_to_camera).performClick();
        // Reset so that the toast check below counts only the cancelled capture.
        ShadowToast.reset();
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(ShadowToast.showedToast("取消相机"));
        // Anything started since must be a camera intent, so the cancel started no cropping.
        for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, i.getAction());
        }
        avatar.performClick();
        latestDialog().findViewById(R.id.btn_to_cancel).performClick();
        assertFalse(latestDialog().isShowing());
    }

    private static int saved() {
        // Only names ending in upper-case ".JPEG" count; a null listing, as for a missing folder,
        // counts as 0.
        String[] names = new File(SDPathUtils.getCachePath()).list((d, n) -> n.endsWith(".JPEG"));
        return names == null ? 0 : names.length;
    }

    @Test
    public void slowServerLeavesTheTabAndItsPullResponsive() throws Exception {
        logIn("13800000000");
        holdRequests();
        long t = System.currentTimeMillis();
        // the tab alone (Home's forum tabs would load too)
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow makes sure the view exists when the static instance is read on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WoDe_Fragment()).commitNow();
        View v = WoDe_Fragment.instance.getView();
        tick();
        pull(v.findViewById(R.id.ES_wo_scrollView));
        // Measured from before the host was built, so it covers the tab's start and its pull while
        // requests are held.
        assertNoWait(t);
    }
}
