package garronex.example.com.activity.home;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;

import java.lang.reflect.Field;

import garronex.example.com.AppHarness;
import garronex.example.com.fragment.Shouye_Fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests of the home shell, home page, channel lists, search and update check. */
public abstract class HomeHarness extends AppHarness {
    /**
     * Ends the home page's notice-ticker threads, which outlive their test: Robolectric's SystemClock.sleep
     * does not wait, so each one spins, flooding the main looper and racing the fake clock.
     */
    @After
    public void stopTickers() throws Exception {
        Field running = Shouye_Fragment.class.getDeclaredField("isRunning");
        running.setAccessible(true);
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getEnclosingClass() == Shouye_Fragment.class) {
                Field outer = t.getClass().getDeclaredField("this$0");
                outer.setAccessible(true);
                running.setBoolean(outer.get(t), false);
                t.join(1000);
            }
        }
    }

    /** Checks that from started cls next, and returns the named string extras joined by spaces. */
    protected static String opened(Activity from, Class<?> cls, String... keys) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        StringBuilder b = new StringBuilder();
        for (String k : keys) {
            b.append(' ').append(i.getStringExtra(k));
        }
        return b.toString().trim();
    }
}
