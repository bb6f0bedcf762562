/*
 * Tests the department picker chain that registration opens. Each level lists departments, and a
 * leaf choice returns to the registration form with the chosen id and name while keeping the typed
 * fields. The last test checks that a slow server does not block opening the picker.
 * Register_ActivityTest reuses pick.
 */
package garronex.example.com.activity.home.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;

import garronex.example.com.AppHarness;
import garronex.example.com.R;
import garronex.example.com.entity.Brick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class Register_Activity2Test extends AppHarness {
    /**
     * Form field ids in the order callers pass their values to fill.
     */
    static final int[] FORM = {R.id.et_card_num, R.id.et_shoujihao, R.id.et_mima_yi, R.id.et_mima_queren, R.id.et_username};

    /** Taps the row showing name in the loaded department list of r2. */
    static void pick(Activity r2, String name) throws Exception {
        ListView lv = (ListView) r2.findViewById(R.id.listview);
        // the list loads in the background
        for (int i = 0; i < 500 && lv.getAdapter().getCount() == 0; i++) {
            // Up to 500 rounds of 20 ms (about 10 s), idling the main looper each time so posted
            // updates run; if the list is still empty, the search below fails with "no row".
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        ListAdapter a = lv.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            // The first Brick whose getImage2() equals name is clicked, with its position used as
            // both position and id.
            if (((Brick) a.getItem(i)).getImage2().equals(name)) {
                lv.performItemClick(a.getView(i, null, lv), i, i);
                return;
            }
        }
        fail("no row " + name);
    }

    @Test
    public void goesDownToASubDepartmentAndReturnsItWithTheFormKept() throws Exception {
        Activity reg = start(Register_Activity.class, new Intent(app, Register_Activity.class));
        Login_ActivityTest.fill(reg, FORM, "110102199505121233", "13600000000", "123456", "123456", "赵六");
        reg.findViewById(R.id.tvOptions).performClick();
        Activity r2 = startNext(reg);
        pick(r2, "机关党委");
        Activity r3 = startNext(r2);
        pick(r3, "组织部党支部");
        Activity r4 = startNext(r3);
        pick(r4, "第二党小组");
        // The leaf level finishes itself and starts the form with CLEAR_TOP and the chosen id
        // "122".
        assertTrue(r4.isFinishing());
        Intent back = shadowOf(r4).peekNextStartedActivity();
        assertEquals("122", back.getStringExtra("idid"));
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The values typed before opening the picker must still be on the form that r4 starts.
        Activity reg2 = startNext(r4);
        assertEquals("第二党小组", text(reg2, R.id.tvOptions));
        String[] kept = {"110102199505121233", "13600000000", "123456", "123456", "赵六"};
        for (int i = 0; i < FORM.length; i++) {
            assertEquals(kept[i], text(reg2, FORM[i]));
        }
    }

    @Test
    public void slowServerLeavesTheScreenResponsive() throws Exception {
        holdRequests();
        long t = System.currentTimeMillis();
        // Opens the picker directly with the flag "111" while requests are held, so its list load
        // must not block startup.
        start(Register_Activity2.class, new Intent(app, Register_Activity2.class).putExtra("flag", "111"));
        assertNoWait(t);
    }
}
