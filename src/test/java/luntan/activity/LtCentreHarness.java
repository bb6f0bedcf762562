/*
 * Shared helpers for the forum screen tests, built on AppHarness. forumLogIn logs in, asks
 * get_user/ for the forum profile and stores its id, dj and nickname under "luntanid", where the
 * screens look for them. restart writes a JSON data set to a temp file and restarts the server on
 * it, and seedData supplies the default set for tests to modify. waitRows and waitShown poll
 * through waitFor until background loads land, and item scrolls a row into view and idles the main
 * looper so that its view holder exists.
 */
package luntan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;

import garronex.example.com.AppHarness;
import garronex.example.com.R;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the tests of the screens the forum centre (GeRenZhongXinActivity) opens. */
public abstract class LtCentreHarness extends AppHarness {

    /** Logs in and stores "luntanid" from get_user/ as LunTan_Shouye_Fragment does; returns the forum id. */
    protected String forumLogIn(String phone) throws Exception {
        // logIn's result is sent as the "user" field, and the profile is taken from data.list of
        // the response.
        JSONObject l = new JSONObject(post("get_user/", "user", logIn(phone))).getJSONObject("data").getJSONObject("list");
        // The three values are stored in the order id, dj, nickname, and the Canshu getters read
        // them back in that order.
        zz.sugar_setSharedPreferencesEditor(app, "luntanid", list(l.getString("id"), l.getString("dj"), l.getString("nickname")));
        return l.getString("id");
    }

    protected void offline() {
        // A null active network makes the app treat the device as offline, so clicks that need the
        // server toast without sending a request.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    protected GeRenZhongXinActivity centre() throws Exception {
        return start(GeRenZhongXinActivity.class, new Intent(app, GeRenZhongXinActivity.class));
    }

    /** Clicks view id of from and starts the screen it asked for. */
    protected Activity open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        return startNext(from);
    }

    protected static JsonObject seedData() throws Exception {
        // Parses the default data file as UTF-8 on each call, so each caller gets its own object
        // to change.
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(StubServer.DEFAULT_DATA)), "UTF-8")).getAsJsonObject();
    }

    /** Restarts the stand-in with the given data. */
    protected void restart(JsonObject data) throws Exception {
        File f = File.createTempFile("lt-data", ".json");
        // deleteOnExit removes the file only when the JVM exits, because the server reads it after
        // the restart.
        f.deleteOnExit();
        Files.write(f.toPath(), data.toString().getBytes("UTF-8"));
        restartServer(f.getPath());
    }

    protected void waitRows(final RecyclerView rv, final int n) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rv.getAdapter().getItemCount() == n;
            }
        });
    }

    protected void waitShown(final View v) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return v.getVisibility() == View.VISIBLE;
            }
        });
    }

    protected static RecyclerView rv(Activity a) {
        return (RecyclerView) a.findViewById(R.id.address_recycler);
    }

    /** The row at pos, scrolled into view. */
    protected static View item(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        // Idling 100 ms lets RecyclerView lay out the new position; otherwise
        // findViewHolderForAdapterPosition can return null and the next line throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    protected static String row(RecyclerView rv, int pos, int id) {
        return text(item(rv, pos), id);
    }

}
