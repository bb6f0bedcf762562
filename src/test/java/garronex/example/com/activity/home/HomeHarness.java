/*
 * Adds two helpers for the home-area tests on top of AppHarness. opened checks the next activity
 * start recorded for an activity and returns chosen extras. waitForRows blocks until a
 * RecyclerView reports an exact row count and has laid out at least one row.
 */
package garronex.example.com.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;


import java.util.concurrent.Callable;

import garronex.example.com.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests of the home shell, home page, channel lists, search and update check. */
public abstract class HomeHarness extends AppHarness {
    /** Checks that from started cls next, and returns the named string extras joined by spaces. */
    protected static String opened(Activity from, Class<?> cls, String... keys) {
        // getNextStartedActivity consumes the recorded intent, so repeated calls see successive
        // starts; with none recorded, i is null and the next line throws NullPointerException.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        StringBuilder b = new StringBuilder();
        for (String k : keys) {
            // A missing extra appends "null"; with keys articleid and comment the result reads
            // like "2 true".
            b.append(' ').append(i.getStringExtra(k));
        }
        return b.toString().trim();
    }

    /** Stops the server stand-in and, unless dataFile is null, starts it again from dataFile. */

    protected void waitForRows(final RecyclerView rv, final int n) throws Exception {
        // The count must match exactly, so waiting for 10 never succeeds while 12 rows are loaded;
        // childCount > 0 also requires rows to be laid out, not just counted.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rv.getAdapter().getItemCount() == n && rv.getChildCount() > 0;
            }
        });
    }


}
