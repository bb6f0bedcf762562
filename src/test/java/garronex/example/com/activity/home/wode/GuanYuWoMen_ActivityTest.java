/*
 * Reaches the about page through its row on the settings screen. It checks the title, the URL
 * built from sourceConfig.URLAll_test, and the WebView's mixed-content setting.
 */
package garronex.example.com.activity.home.wode;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.junit.Test;

import garronex.example.com.R;
import garronex.example.com.config.sourceConfig;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class GuanYuWoMen_ActivityTest extends WoDeHarness {
    @Test
    public void aboutUsFromSettingsLoadsTheAboutPage() throws Exception {
        Activity s = start(SheZhi_Activity.class, new Intent(app, SheZhi_Activity.class));
        s.findViewById(R.id.rl_gywm).performClick();
        // startNext launches whatever the row click asked for, so the test follows the settings
        // row rather than starting GuanYuWoMen_Activity itself.
        Activity g = startNext(s);
        assertEquals(GuanYuWoMen_Activity.class, g.getClass());
        assertEquals("关于我们", text(g, R.id.tv_houlianpi));
        WebView w = (WebView) g.findViewById(R.id.web_html);
        assertEquals(sourceConfig.URLAll_test + "abouts/", shadowOf(w).getLastLoadedUrl());
        // an https page's plain-http scripts and images are not loaded
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, w.getSettings().getMixedContentMode());
    }
}
