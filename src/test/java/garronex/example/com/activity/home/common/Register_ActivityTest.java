/*
 * Tests registration: a full sign-up through the login screen and the department picker, followed
 * by logging in with the new account. It also tests every form check in order, the server refusing
 * a phone that is already known, and the loading overlay while the request is held. Forms are
 * filled with the shared FORM ids and the fill helper.
 */
package garronex.example.com.activity.home.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import garronex.example.com.AppHarness;
import garronex.example.com.R;
import garronex.example.com.activity.home.Home_Activity;

import static garronex.example.com.activity.home.common.Register_Activity2Test.FORM;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class Register_ActivityTest extends AppHarness {
    @Test
    public void registerThenLogInWithTheNewAccount() throws Exception {
        Home_Activity home = startHome();
        home.findViewById(R.id.tv_choushabi).performClick();
        Activity login = startNext(home);
        login.findViewById(R.id.ll_qu_zhuce).performClick();
        Activity reg = startNext(login);
        Login_ActivityTest.fill(reg, FORM, "110102199505121241", "13500000000", "abcdef", "abcdef", "赵六");
        reg.findViewById(R.id.tvOptions).performClick();
        Activity r2 = startNext(reg);
        Register_Activity2Test.pick(r2, "离退休党支部");
        // reg2 is the form restarted by the picker, still holding the fields typed earlier.
        Activity reg2 = startNext(r2);
        reg2.findViewById(R.id.btn_zhuce).performClick();
        waitForToast("注册成功");
        // Success finishes the form; the login screen started earlier is still open and is used to
        // log in.
        assertTrue(reg2.isFinishing());
        Login_ActivityTest.logInWith(login, "13500000000", "abcdef");
        waitForToast("登录成功");
        final Home_Activity home2 = (Home_Activity) startNext(login);
        Login_ActivityTest.myTab(home2);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Both the name and the chosen department must show on the My tab once the user
                // request answers.
                return text(home2, R.id.tv_wo_name).equals("赵六") && text(home2, R.id.tv_wo_zhibu).equals("离退休党支部");
            }
        });
    }

    @Test
    public void checksInOrderThenServerRefusal() throws Exception {
        Activity reg = start(Register_Activity.class, new Intent(app, Register_Activity.class));
        String card = "110102199505121241", ph = "13800000000";
        // Each row holds five field values and then the expected toast, and fill uses only the
        // first five. The order runs: card (17 digits fails), phone (10 digits fails), password,
        // confirmation, lengths 5 and 17, a mismatch, a Latin user name, and finally the missing
        // department.
        String[][] cases = {{"", "", "", "", "", "请填写身份证号"}, {"11010219950512124", "", "", "", "", "身份证号不正确"},
                {card, "", "", "", "", "请填写手机号"}, {card, "1380000000", "", "", "", "手机号不正确"},
                {card, ph, "", "", "", "请填写密码"}, {card, ph, "123456", "", "", "请填写确认密码"},
                {card, ph, "12345", "12345", "", "密码不得少于6位"},
                {card, ph, "12345678901234567", "12345678901234567", "", "密码不得多于16位"},
                {card, ph, "123456", "1234567", "", "密码与确认密码不一致"}, {card, ph, "123456", "123456", "zhao", "用户名不正确"},
                {card, ph, "123456", "123456", "赵六", "请选择部门"}};
        for (String[] c : cases) {
            Login_ActivityTest.fill(reg, FORM, c);
            reg.findViewById(R.id.btn_zhuce).performClick();
            assertEquals(c[5], ShadowToast.getTextOfLatestToast());
        }
        // A form started with idid and name extras counts as having a department chosen, so every
        // check passes and the request reaches the server, which rejects this phone number.
        Activity reg2 = start(Register_Activity.class, new Intent(app, Register_Activity.class).putExtra("idid", "3").putExtra("name", "离退休党支部"));
        Login_ActivityTest.fill(reg2, FORM, card, ph, "123456", "123456", "赵六");
        reg2.findViewById(R.id.btn_zhuce).performClick();
        waitForToast("该手机号已注册");
        assertFalse(reg2.isFinishing());
    }

    @Test
    public void slowServerLeavesTheScreenResponsiveWithItsOverlay() throws Exception {
        Activity reg = start(Register_Activity.class, new Intent(app, Register_Activity.class).putExtra("idid", "3").putExtra("name", "离退休党支部"));
        Login_ActivityTest.fill(reg, FORM, "110102199505121241", "13500000000", "123456", "123456", "赵六");
        // Requests are held only after the form is filled, so only the registration call waits and
        // the overlay stays visible.
        holdRequests();
        long t = System.currentTimeMillis();
        reg.findViewById(R.id.btn_zhuce).performClick();
        assertNoWait(t);
        assertEquals(View.VISIBLE, reg.findViewById(R.id.ll_jiazai).getVisibility());
    }
}
