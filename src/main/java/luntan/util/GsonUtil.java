/*
 * A new Gson instance is built on each call, so no parser state carries over from one reply to the
 * next.
 */
package luntan.util;

import com.google.gson.Gson;

public class GsonUtil {
    // Turns a server reply into the given bean; an empty reply gives null.
    public static <T> T parseJsonWithGson(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }
}
