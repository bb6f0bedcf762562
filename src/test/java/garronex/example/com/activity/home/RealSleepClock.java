package garronex.example.com.activity.home;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Robolectric's SystemClock.sleep returns at once and moves the fake clock, so the home page's notice
 * ticker (a loop of SystemClock.sleep(3000)) spins and floods the main looper. Here it waits for real.
 */
@Implements(SystemClock.class)
public class RealSleepClock extends ShadowPausedSystemClock {
    @Implementation
    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
