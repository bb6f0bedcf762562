package garronex.example.com.fragment;

import android.view.View;

import org.junit.Test;

import garronex.example.com.R;
import garronex.example.com.activity.home.wode.WoDeHarness;

import static org.junit.Assert.assertEquals;

public class WoDe_FragmentTest extends WoDeHarness {
    @Test
    public void loggedInUserSeesProfile() throws Exception {
        logIn("13800000000");
        View v = wode().getView();
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_wo_info).getVisibility());
        assertEquals("张伟", text(v, R.id.tv_wo_name));
        assertEquals("办公室党支部", text(v, R.id.tv_wo_zhibu));
        assertEquals("公开文章1篇", text(v, R.id.tv_wo_wenzhang));
        assertEquals("4", text(v, R.id.tv_num_wdwz));
        assertEquals("1", text(v, R.id.tv_num_wdpl));
        assertEquals("1", text(v, R.id.tv_num_wdzd));
        assertEquals("2", text(v, R.id.tv_num_wxhd));
    }
}
