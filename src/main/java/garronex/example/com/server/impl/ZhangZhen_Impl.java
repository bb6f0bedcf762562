/*
 * Implements the helpers with platform APIs. Both HTTP methods go through request, which catches
 * every exception and returns "" for both errors and non-2xx replies. Each string list is stored
 * as one JSON array string per key in a private preferences file. The file helpers wrap
 * java.io.File and log failures through zSugar.log.
 */
package garronex.example.com.server.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import garronex.example.com.server.ZhangZhen_;
import garronex.example.com.utils.SugarConfig;
import garronex.example.com.utils.zSugar;

public class ZhangZhen_Impl implements ZhangZhen_ {
    /**
     * Every list lives in this one file, so keys must be unique across all callers.
     */
    private static final String PREFS = "zz_prefs";

    public ZhangZhen_Impl() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no connectivity service or no active network; both callers treat that
        // as offline.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    @Override
    public int sugar_getAPNType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info == null ? -1 : info.getType();
    }

    @Override
    public boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    @Override
    public String sugar_HttpGet(String url) throws Exception {
        return request(url, null);
    }

    @Override
    public String sugar_HttpPost1(String url, Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        // Builds URL-encoded key=value pairs joined by &, in the map's iteration order; null
        // values are sent as empty. For example, {a:"x y", b:null} gives a=x+y&b=.
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            String v = e.getValue() == null ? "" : e.getValue();
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(v, "UTF-8"));
        }
        // An empty map gives an empty form string, which still sends a POST, because only null
        // selects GET.
        return request(url, sb.toString());
    }

    // GET when form is null, otherwise a form POST; "" on failure
    private String request(String url, String form) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(SugarConfig.timeout);
            conn.setReadTimeout(SugarConfig.timeout);
            conn.setUseCaches(false);
            if (form != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // The body has to be written before getResponseCode, which sends the request.
                OutputStream out = conn.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            // Integer division keeps the status class: 201/100 is 2 and passes, while 304/100 is 3
            // and gives "".
            if (conn.getResponseCode() / 100 != 2) {
                return "";
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bout.write(buf, 0, n);
            }
            in.close();
            // The body is always decoded as UTF-8, whatever charset the reply declares.
            return bout.toString("UTF-8");
        } catch (Exception e) {
            // A bad url, a timeout or a refused connection all end here, so callers cannot tell
            // them apart from an error status.
            zSugar.log("http " + url + ": " + e);
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    public void sugar_getJson_ONE(String json, sugar_JsonCallback callback) throws Exception {
        // Null or empty input skips the callback entirely.
        if (json == null || json.length() == 0) {
            return;
        }
        try {
            callback.sugar_getJSON(new JSONObject(json));
        } catch (Exception e) {
            zSugar.log("json: " + e);
        }
    }

    @Override
    public void sugar_setSharedPreferencesEditor(Context context, String key, List<String> values) {
        JSONArray array = new JSONArray();
        for (String v : values) {
            // Null entries are stored as "" so the array keeps its length and indexes.
            array.put(v == null ? "" : v);
        }
        // commit writes synchronously and blocks until the value is on disk.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, array.toString()).commit();
    }

    @Override
    public String sugar_getSharedPreferences(Context context, String key, int index) {
        String stored = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
        if (stored == null || index < 0) {
            return "";
        }
        try {
            JSONArray array = new JSONArray(stored);
            // An index past the end, or stored data that does not parse, gives "".
            return index < array.length() ? array.optString(index, "") : "";
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public int[] sugar_get_width_height_zz1(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    @Override
    public void sugar_createfile(String dirPath) {
        // Also creates missing parent directories; the boolean result is ignored.
        new File(dirPath).mkdirs();
    }

    @Override
    public boolean sugar_estfile(String path) {
        return new File(path).exists();
    }

    @Override
    public void sugar_createNewfile(String path) {
        try {
            // Does nothing if the file already exists. A missing parent directory makes
            // createNewFile throw, and that is logged.
            new File(path).createNewFile();
        } catch (Exception e) {
            zSugar.log("createNewfile " + path + ": " + e);
        }
    }

    @Override
    public HttpsURLConnection downFileConnection2(String url) throws Exception {
        // an http url is not an HttpsURLConnection: the cast throws, as the callers expect
        HttpsURLConnection conn = (HttpsURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(SugarConfig.timeout);
        conn.setReadTimeout(SugarConfig.timeout);
        return conn;
    }
}
