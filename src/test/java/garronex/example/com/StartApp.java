/*
 * Prints a text dump of the home screen as it stands right after launch: the texts on the visible
 * page, the tab labels with the checked one in brackets, and any dialogs still showing. start
 * launches home through the harness and waits a short while for a dialog to appear. It then passes
 * each view tree to texts, which appends to one shared StringBuilder that is printed once at the
 * end.
 */
package garronex.example.com;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import garronex.example.com.activity.home.HomeHarness;
import garronex.example.com.activity.home.Home_Activity;
import garronex.example.com.activity.home.daohang.CustomRadioGroup;

/**
 * Starts the app (not a test; surefire's default includes skip it):
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * The server stand-in is started and the URL fields pointed at it (AppHarness), then brainApplication
 * and Home_Activity are created and what the first screen shows is printed.
 */
public class StartApp extends HomeHarness {
    @Test
    public void start() throws Exception {
        Home_Activity home = startHome();
        // Settles at most 100 times and stops as soon as any dialog has been shown, so a launch
        // that raises no dialog runs all 100 rounds.
        for (int i = 0; i < 100 && ShadowDialog.getShownDialogs().isEmpty(); i++) {
            settle();
        }
        StringBuilder out = new StringBuilder("Server stand-in: " + server.baseUrl() + "/\n");
        ViewPager pager = (ViewPager) home.findViewById(R.id.ViewPager_main);
        out.append("== Page ").append(pager.getCurrentItem()).append(" ==\n");
        // Looks up the current page's fragment by using its position as the tag, e.g. "0" for the
        // first page; getView() throws NullPointerException if no fragment carries that tag.
        texts(home.getSupportFragmentManager().findFragmentByTag(pager.getCurrentItem() + "").getView(), out);
        out.append("== Tabs ==\n");
        CustomRadioGroup tabs = (CustomRadioGroup) home.findViewById(R.id.home_radioGroup);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Each tab is a ViewGroup whose second child (index 1) is the label TextView.
            String label = ((TextView) ((ViewGroup) tabs.getChildAt(i)).getChildAt(1)).getText().toString();
            out.append(i == tabs.getCheckedIndex() ? "[" + label + "] " : label + " ");
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // The shown-dialogs list can hold dialogs that are no longer visible, so only those
            // still showing are dumped.
            if (d.isShowing()) {
                out.append("\n== Dialog ==\n");
                texts(d.getWindow().getDecorView(), out);
            }
        }
        System.out.println(out);
    }

    /**
     * Depth-first walk that appends each non-empty TextView's text on its own line; an invisible
     * or gone view returns before its children are visited, so its whole subtree is skipped.
     */
    private static void texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
