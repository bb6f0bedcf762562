/*
 * Gives each subclassing screen a shared title bar and one way to leave. A subclass sets its
 * content view and then calls houtui with a title, which fills the public view fields and wires
 * the back icon. The back icon and the hardware back key both go through closeWithAnim, so every
 * exit finishes the screen and then applies the same pending transition.
 */
package garronex.example.com.Activity_Father;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import garronex.example.com.R;
import garronex.example.com.server.ZhangZhen_;
import garronex.example.com.server.impl.ZhangZhen_Impl;
import garronex.example.com.utils.SugarConfig;

/**
 * Base of the app's screens: the shared title bar (layout title_bar) and the back transition.
 */
public class Activity_Father extends FragmentActivity {
    /**
     * These stay null until houtui runs; subclasses read them to set up the right-hand icons and
     * buttons.
     */
    public ImageView iv_back, iv_right1, iv_right2;
    public Button btn_biubiu, btn_dadada;
    public TextView tv_houlianpi;
    public ZhangZhen_ zz_ = new ZhangZhen_Impl();

    // binds the title bar of the current content view, sets the title and makes the back icon close the screen
    public void houtui(String title) {
        // These lookups need a content view that contains the title bar. tv_houlianpi is used
        // right away, so calling houtui before setContentView throws a NullPointerException.
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_right1 = (ImageView) findViewById(R.id.iv_right1);
        iv_right2 = (ImageView) findViewById(R.id.iv_right2);
        btn_biubiu = (Button) findViewById(R.id.btn_biubiu);
        btn_dadada = (Button) findViewById(R.id.btn_dadada);
        tv_houlianpi = (TextView) findViewById(R.id.tv_houlianpi);
        tv_houlianpi.setText(title);
        tv_houlianpi.setTextColor(Color.WHITE);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWithAnim();
            }
        });
    }

    // finish with the back transition
    public void closeWithAnim() {
        // overridePendingTransition has to follow finish directly to affect this close.
        finish();
        SugarConfig.animEntity anim = SugarConfig.getAnim(1);
        overridePendingTransition(anim.getOne(), anim.getTwo());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default back handling does not also finish the
        // screen without the transition.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWithAnim();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
