package garronex.example.com.activity.home;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;

import java.util.concurrent.Callable;

import garronex.example.com.AppHarness;
import garronex.example.com.R;
import garronex.example.com.activity.home.daohang.CustomRadioGroup;
import garronex.example.com.config.Get_User_Id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class Home_ActivityTest extends AppHarness {
    @Test
    public void startStoresAVisitorIdAndShowsFiveTabs() throws Exception {
        final Home_Activity home = startHome();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !Get_User_Id.get_youke_id(home).equals("");
            }
        });
        CustomRadioGroup group = (CustomRadioGroup) home.findViewById(R.id.home_radioGroup);
        ViewPager pager = (ViewPager) home.findViewById(R.id.ViewPager_main);
        assertEquals(5, pager.getAdapter().getCount());
        group.getChildAt(4).performClick();
        assertEquals(4, pager.getCurrentItem());
        assertFalse(Get_User_Id.get_youke_id(home).isEmpty());
    }
}
