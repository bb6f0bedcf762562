/*
 * Starts the chapter screen with tz_id, no and title extras. It checks the title wrapped in 《》 and
 * the /api/h5_yls/<tz_id>/<no>/ address loaded by web_html, here /api/h5_yls/2/2/.
 */
package luntan.yls;

import android.content.Intent;

import org.junit.Test;

import garronex.example.com.AppHarness;
import garronex.example.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class Yls_XiangQingActivityTest extends AppHarness {
    @Test
    public void chapterPageLoadsItsAddress() throws Exception {
        Intent in = new Intent(app, Yls_XiangQingActivity.class).putExtra("tz_id", "2").putExtra("no", "2").putExtra("title", "红星照耀中国");
        Yls_XiangQingActivity a = start(Yls_XiangQingActivity.class, in);
        assertEquals("《红星照耀中国》", text(a, R.id.tv_houlianpi));
        String url = shadowOf(a.web_html).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "/api/h5_yls/2/2/", url);
        assertTrue(zz.sugar_HttpGet(url).contains("去红都的道路"));
    }
}
