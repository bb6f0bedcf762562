/*
 * Overrides only start-up: it changes one application field and then delegates to the app's own
 * onCreate.
 */
package garronex.example.com.config;

/**
 * Robolectric uses this in place of brainApplication: a device's installer sets nativeLibraryDir, which
 * Fresco's SoLoader needs; here it is set to the cache folder before the real start runs.
 */
public class TestbrainApplication extends brainApplication {
    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = getCacheDir().getAbsolutePath();
        super.onCreate();
    }
}
