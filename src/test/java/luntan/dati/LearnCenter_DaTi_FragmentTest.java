/*
 * Checks the quiz tab of the home screen. A guest tapping tv_choushabi gets the login screen while
 * the pager stays on page 0. A logged-in user reaches page 2, whose WebView loads the quiz address
 * and then passes the user's id card through JavaScript. With no network, or a connection that is
 * neither wifi nor mobile, the page shows a retry view. That view loads the quiz only once wifi or
 * mobile is active. The helpers set the quiz address and fake the active network through
 * Robolectric's ConnectivityManager shadow.
 */
package luntan.dati;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import garronex.example.com.R;
import garronex.example.com.activity.home.HomeHarness;
import garronex.example.com.activity.home.Home_Activity;
import garronex.example.com.activity.home.common.Login_Activity;
import garronex.example.com.config.sourceConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LearnCenter_DaTi_FragmentTest extends HomeHarness {
    String quiz() {
        // Assigns sourceConfig.URLDaTi and returns the same string, so a test can later compare
        // loaded addresses with it. Every test calls it before startHome.
        return sourceConfig.URLDaTi = server.baseUrl() + "/dt/grxx/";
    }

    /**
     * Passing null makes the shadow report no active network at all, which is the offline case.
     */
    void net(NetworkInfo info) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    static NetworkInfo type(int type) {
        // Only the type differs between calls: the state is always connected and available. For
        // example, TYPE_ETHERNET gives a connected network that is neither wifi nor mobile.
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
    }

    static View page(Home_Activity home) {
        // The quiz fragment is the one tagged "2", the same index the pager is asserted to reach.
        return home.getSupportFragmentManager().findFragmentByTag("2").getView();
    }

    @Test
    public void guestIsSentToLogin() throws Exception {
        Home_Activity home = startHome();
        home.findViewById(R.id.tv_choushabi).performClick();
        // A guest only gets Login_Activity started. The pager index staying at 0 shows the tab did
        // not switch.
        assertEquals(Login_Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, ((ViewPager) home.findViewById(R.id.ViewPager_main)).getCurrentItem());
    }

    @Test
    public void userGetsTheQuizWithHisIdCard() throws Exception {
        String url = quiz();
        logIn("13800000000");
        Home_Activity home = startHome();
        home.findViewById(R.id.tv_choushabi).performClick();
        settle();
        assertEquals(2, ((ViewPager) home.findViewById(R.id.ViewPager_main)).getCurrentItem());
        WebView web = (WebView) page(home).findViewById(R.id.webview);
        ShadowWebView sw = shadowOf(web);
        assertEquals(url, sw.getLastLoadedUrl());
        // Simulates the page finishing. The next assertion expects a javascript: URL calling
        // getidcard with the logged-in user's id card.
        sw.getWebViewClient().onPageFinished(web, url);
        assertEquals("javascript:getidcard('110101199003074514')", sw.getLastLoadedUrl());
        // Full progress (100) is expected to hide the i_jiazai loading view.
        sw.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, page(home).findViewById(R.id.i_jiazai).getVisibility());
    }

    @Test
    public void offlineShowsRetryThatLoadsOnceOnline() throws Exception {
        String url = quiz();
        logIn("13800000000");
        Home_Activity home = startHome();
        net(null);
        // the gate stops a phone with no network; the tab itself still opens the page
        home.findViewById(R.id.tv_choushabi).performClick();
        assertEquals(0, ((ViewPager) home.findViewById(R.id.ViewPager_main)).getCurrentItem());
        // Clears earlier toasts so the assertion below sees only the one raised by the radio-group
        // tap.
        ShadowToast.reset();
        ((ViewGroup) home.findViewById(R.id.home_radioGroup)).getChildAt(2).performClick();
        settle();
        assertEquals(app.getString(R.string.z_internet_error), ShadowToast.getTextOfLatestToast());
        View retry = page(home).findViewById(R.id.no_mess);
        assertEquals(View.VISIBLE, retry.getVisibility());
        // Turning wifi on before tapping retry should hide the retry view and load the quiz
        // address.
        net(type(ConnectivityManager.TYPE_WIFI));
        retry.performClick();
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(url, shadowOf((WebView) page(home).findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void neitherWifiNorMobileShowsRetry() throws Exception {
        String url = quiz();
        logIn("13800000000");
        // Ethernet is set before the home screen starts, so the tab opens with a connection that
        // is neither wifi nor mobile. It shows internet_buhaoshi and the retry view.
        net(type(ConnectivityManager.TYPE_ETHERNET));
        Home_Activity home = startHome();
        ShadowToast.reset();
        home.findViewById(R.id.tv_choushabi).performClick();
        settle();
        assertEquals(app.getString(R.string.internet_buhaoshi), ShadowToast.getTextOfLatestToast());
        View retry = page(home).findViewById(R.id.no_mess);
        WebView web = (WebView) page(home).findViewById(R.id.webview);
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        // Retry on ethernet must load nothing, so the WebView still has no address at all.
        assertNull(shadowOf(web).getLastLoadedUrl());
        // Switching to mobile lets the same retry view succeed.
        net(type(ConnectivityManager.TYPE_MOBILE));
        retry.performClick();
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }
}
