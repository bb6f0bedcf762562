/*
 * Shows the posts of one channel, reusing the list screen it extends and adding a title bar named
 * after that channel. onCreate sets the layout, calls the inherited init, then passes the "name"
 * extra to houtui. Both the title-bar back icon and the hardware Back key close the screen with
 * the same exit animation.
 */
package luntan.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import garronex.example.com.R;
import garronex.example.com.server.ZhangZhen_;
import garronex.example.com.server.impl.ZhangZhen_Impl;
import garronex.example.com.utils.SugarConfig;

public class PinDaoLieBiaoActivity extends LunTanLieBiaoActivty {
    public ZhangZhen_ zz_ = new ZhangZhen_Impl();
    public ImageView iv_back, iv_right1, iv_right2;
    public Button btn_biubiu, btn_dadada;
    public TextView tv_houlianpi;

    /**
     * Finds the title-bar views in the layout set in onCreate, so it must run after
     * setContentView; it shows the title in white and makes the back icon close the screen.
     */
    @Override
    public void houtui(String title) {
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
                finish();
                // Called right after finish, overridePendingTransition applies the pair from
                // SugarConfig.getAnim(1) to this exit in place of the default animation.
                SugarConfig.animEntity animEntity1 = SugarConfig.getAnim(1);
                overridePendingTransition(animEntity1.getOne(), animEntity1.getTwo());
            }
        });

    }

    /**
     * Back is handled here and reported as consumed by returning true; any other key goes to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                finish();
                SugarConfig.animEntity animEntity1 = SugarConfig.getAnim(1);
                overridePendingTransition(animEntity1.getOne(), animEntity1.getTwo());
            }
            break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lt_activity_pindao_liebiao);
        init();
        // The "name" extra is the channel name set by the home screen's channel strip.
        houtui(intent.getStringExtra("name"));
    }
}
