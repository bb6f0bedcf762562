/*
 * install posts a task that runs Looper.loop inside an endless loop on the main thread. When a
 * message throws, the error is logged and the loop is entered again, so the thread keeps
 * processing messages. uninstall posts a task that throws QuitCockroachException, which the outer
 * loop treats as its signal to return.
 */
package garronex.example.com.cockroach;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Crash guard: install() keeps the main Looper running after an uncaught exception on the main thread;
 * uninstall() ends that loop. uninstall() does nothing when the guard is not installed.
 */
public final class Cockroach {
    /**
     * Read and written only inside the synchronized methods; it makes repeated install or
     * uninstall calls do nothing.
     */
    private static boolean installed;

    private Cockroach() {
    }

    public static synchronized void install() {
        if (installed) {
            return;
        }
        installed = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Looper.loop();
                    } catch (QuitCockroachException e) {
                        return;
                    } catch (Throwable e) {
                        Log.e("Cockroach", "caught on main thread", e);
                    }
                }
            }
        });
    }

    public static synchronized void uninstall() {
        if (!installed) {
            return;
        }
        installed = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                throw new QuitCockroachException("Quit Cockroach");
            }
        });
    }
}
