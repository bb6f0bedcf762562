/*
 * Lets the user confirm a picked image as the avatar. onCreate loads the image from the intent's
 * data Uri as a square no larger than SIZE, shows it, and encodes it to JPEG once. Confirming
 * writes those bytes to a cache file and posts the file through UploadUtil on a background thread.
 * Back on the main thread, the screen either returns the bytes to the caller or re-enables the
 * button for another try.
 */
package garronex.example.com.utils.check_header_pic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import garronex.example.com.R;
import garronex.example.com.config.Get_User_Id;
import garronex.example.com.config.sourceConfig;
import garronex.example.com.utils.zSugar;

/**
 * Shows the picked image cropped to a centred square. 确定 uploads it as the avatar and returns its JPEG bytes
 * in the extra "bitmap"; 取消 returns RESULT_CANCELED.
 */
public class PreviewActivity extends Activity {
    private static final int SIZE = 400;
    /**
     * JPEG bytes of the shown square, set once in onCreate. The same bytes are uploaded and
     * returned to the caller.
     */
    private byte[] jpeg;
    private Button btnOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        Bitmap square = loadSquare(getIntent().getData());
        // A missing or unreadable image closes the screen at once.
        if (square == null) {
            zSugar.toast(this, "图片读取失败");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.iv_preview)).setImageBitmap(square);
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        square.compress(Bitmap.CompressFormat.JPEG, 90, bout);
        jpeg = bout.toByteArray();
        btnOk = (Button) findViewById(R.id.btn_preview_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });
        findViewById(R.id.btn_preview_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    private Bitmap loadSquare(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // The first pass reads only the image size, so no pixels are held while the sample
            // factor is chosen.
            o.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, o);
            in.close();
            o.inJustDecodeBounds = false;
            o.inSampleSize = 1;
            // Doubles the factor while the shorter side would still be at least SIZE after one
            // more halving. For a 3000x2000 image, 2000/2=1000 and 2000/4=500 pass but 2000/8=250
            // fails. So inSampleSize stops at 4 and the image decodes to about 750x500.
            while (Math.min(o.outWidth, o.outHeight) / (o.inSampleSize * 2) >= SIZE) {
                o.inSampleSize *= 2;
            }
            in = getContentResolver().openInputStream(uri);
            Bitmap src = BitmapFactory.decodeStream(in, null, o);
            in.close();
            if (src == null) {
                return null;
            }
            int side = Math.min(src.getWidth(), src.getHeight());
            // Crops the centred square. For 750x500 the offsets are (125, 0) and the side is 500.
            Bitmap square = Bitmap.createBitmap(src, (src.getWidth() - side) / 2, (src.getHeight() - side) / 2, side, side);
            // Only a square larger than SIZE is scaled down, so smaller images are never enlarged.
            return side > SIZE ? Bitmap.createScaledBitmap(square, SIZE, SIZE, true) : square;
        } catch (Exception e) {
            zSugar.log("preview: " + e);
            return null;
        }
    }

    private void upload() {
        // Disabled so a second tap cannot start a parallel upload. It is re-enabled only on
        // failure.
        btnOk.setEnabled(false);
        final String userId = Get_User_Id.get_User_id(this);
        // The fixed name means each upload overwrites the previous temp file.
        final File file = new File(getCacheDir(), "head_upload.jpg");
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    out.write(jpeg);
                    out.close();
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("webuserid", userId);
                    Map<String, File> files = new HashMap<String, File>();
                    files.put("file", file);
                    zSugar.log(UploadUtil.post(sourceConfig.URLAll_test + sourceConfig.upheadimg, params, files));
                    // Reached only when post returned, which it does only for a 2xx reply. The
                    // reply body is just logged.
                    ok = true;
                } catch (IOException e) {
                    zSugar.log("upheadimg: " + e);
                }
                final boolean done = ok;
                // The result, finish and the button state are handled on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (done) {
                            setResult(RESULT_OK, new Intent().putExtra("bitmap", jpeg));
                            finish();
                        } else {
                            zSugar.toast(PreviewActivity.this, "上传失败，请稍后重试");
                            btnOk.setEnabled(true);
                        }
                    }
                });
            }
        }).start();
    }
}
