/*
 * Declares the helpers the screens reach through their ZhangZhen_Impl instance: HTTP calls that
 * return body text, JSON parsing handed to a callback, string lists kept in preferences, screen
 * size and simple file operations. The HTTP methods block, so Android requires them to run off the
 * main thread.
 */
package garronex.example.com.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Network, JSON, preference and file helpers shared by the screens.
 */
public interface ZhangZhen_ {

    interface sugar_JsonCallback {
        /**
         * May throw while reading fields; sugar_getJson_ONE catches and logs anything it throws.
         */
        void sugar_getJSON(JSONObject jsonObject) throws JSONException;
    }

    // -1 when there is no active network, otherwise its type
    int sugar_getAPNType(Context context);

    /**
     * True only when an active network exists and is connected.
     */
    boolean isNetworkAvailable(Context context);

    // blocking; body of a 2xx reply, otherwise ""
    String sugar_HttpGet(String url) throws Exception;

    // blocking form POST (UTF-8); body of a 2xx reply, otherwise ""
    String sugar_HttpPost1(String url, Map<String, String> params) throws Exception;

    // parses json as an object and calls back before returning; errors are logged
    void sugar_getJson_ONE(String json, sugar_JsonCallback callback) throws Exception;

    // replaces the list stored under key
    void sugar_setSharedPreferencesEditor(Context context, String key, List<String> values);

    // item index of the list under key, "" when missing
    String sugar_getSharedPreferences(Context context, String key, int index);

    // {width, height} of the screen in pixels
    int[] sugar_get_width_height_zz1(Context context);

    void sugar_createfile(String dirPath);

    /**
     * True when a file or a directory exists at path.
     */
    boolean sugar_estfile(String path);

    void sugar_createNewfile(String path);

    /**
     * Returns a connection with the shared timeouts set but not yet connected; the caller opens
     * and reads it.
     */
    HttpsURLConnection downFileConnection2(String url) throws Exception;
}
