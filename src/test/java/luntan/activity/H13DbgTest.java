package luntan.activity;

import android.content.Intent;
import android.view.ViewGroup;
import org.junit.Test;

public class H13DbgTest extends LtCentreHarness {
    @Test
    public void dbg() throws Exception {
        forumLogIn("13800000000");
        Intent in = new Intent(app, GeRenZhuYeActivity.class).putExtra("renid", "2");
        GeRenZhuYeActivity p = start(GeRenZhuYeActivity.class, in);
        System.out.println("DBG tab=" + p.tabHost.getCurrentTab() + " tag=" + p.tabHost.getCurrentTabTag() + " cur=" + p.getLocalActivityManager().getCurrentId()
            + " act=" + p.getLocalActivityManager().getCurrentActivity() + " content=" + ((ViewGroup) p.findViewById(android.R.id.tabcontent)).getChildCount()
            + " view=" + p.tabHost.getCurrentView() + " a1=" + p.getLocalActivityManager().getActivity("1"));
        Intent i1 = new Intent(app, GeRenZhuYeLiebiao_Activity.class).putExtra("str_id", "2");
        android.view.Window w = p.getLocalActivityManager().startActivity("x", i1);
        System.out.println("DBG2 w=" + w + " a=" + p.getLocalActivityManager().getActivity("x"));
    }
}
