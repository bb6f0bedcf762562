/*
 * Writes bitmaps as JPEG files into a cache folder. The folder path is built from sourceConfig,
 * and every getCachePath call creates the folder if it is missing.
 */
package garronex.example.com.utils.check_header_pic;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import garronex.example.com.config.sourceConfig;
import garronex.example.com.utils.zSugar;

public class SDPathUtils {

    // app cache folder on external storage, ending with "/"; created when missing
    public static String getCachePath() {
        String path = sourceConfig.PATH1 + sourceConfig.cache + "/";
        // The mkdirs result is ignored. If the folder cannot be made, opening the file in
        // saveBitmap throws, and that is only logged.
        new File(path).mkdirs();
        return path;
    }

    public static void saveBitmap(Bitmap bm, String fileName) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(getCachePath() + fileName);
            // Quality is 90 of 100. The stream is closed in finally whether or not compress
            // succeeded.
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            zSugar.log("saveBitmap: " + e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
