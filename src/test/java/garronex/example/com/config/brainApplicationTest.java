/*
 * Checks that the runner's application is the app's class or a subclass of it, and that its
 * start-up has initialised Fresco.
 */
package garronex.example.com.config;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class brainApplicationTest {
    @Test
    public void startInitialisesFrescoWithTheAppPipeline() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof brainApplication);
        assertTrue(Fresco.hasBeenInitialized());
        // Clears Fresco's in-memory caches so images decoded here are not held on after the test.
        Fresco.getImagePipeline().clearMemoryCaches();
    }
}
