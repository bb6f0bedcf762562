/*
 * Runs each start request on its own worker thread. The worker downloads the file, then opens the
 * installer or shows a failure toast, and finally stops the service for that start id. Every
 * download writes the same target file, so each one overwrites the previous file.
 */
package garronex.example.com.gx;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import garronex.example.com.config.sourceConfig;
import garronex.example.com.utils.SugarConfig;
import garronex.example.com.utils.zSugar;

/**
 * Downloads the APK given in the extra "url" (version in "lv") to PATH1 + GXAPK, then opens the installer.
 */
public class DownloadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service: binding returns no interface.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String url = intent == null ? null : intent.getStringExtra("url");
        // A missing intent or an empty url ends this start request immediately.
        if (url == null || url.length() == 0) {
            stopSelf(startId);
            // Not sticky: a download killed along with the process is not restarted.
            return START_NOT_STICKY;
        }
        String lv = intent.getStringExtra("lv");
        zSugar.toast(this, "正在下载新版本" + (lv == null ? "" : lv));
        new Thread(new Runnable() {
            @Override
            public void run() {
                File apk = download(url);
                if (apk != null) {
                    install(apk);
                } else {
                    zSugar.toast(DownloadService.this, "下载失败，请稍后重试");
                }
                // stopSelf(startId) stops the service only if no later start request has arrived,
                // so a download still running keeps it alive.
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    private File download(String url) {
        // The result of mkdirs is not checked; if the directory is missing, the FileOutputStream
        // below fails and the error is logged.
        new File(sourceConfig.PATH1).mkdirs();
        File apk = new File(sourceConfig.PATH1 + sourceConfig.GXAPK);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(SugarConfig.timeout);
            conn.setReadTimeout(SugarConfig.timeout);
            // Integer division gives the status class; for example, 404 gives 4, which counts as a
            // failure before the file is touched.
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(apk);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
            return apk;
        } catch (Exception e) {
            zSugar.log("apk download: " + e);
            // Deletes a partly written file so a failed download does not leave a truncated APK
            // behind.
            apk.delete();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(FileProvider.getUriForFile(this, "org.sample.installer.provider", apk),
                    "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        }
        // The installer is started only if some activity can handle the intent, which avoids
        // ActivityNotFoundException.
        if (!getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            startActivity(intent);
        }
    }
}
