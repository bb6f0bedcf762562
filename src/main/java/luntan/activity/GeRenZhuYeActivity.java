/*
 * Shows one user's forum profile page, whose user id arrives in the "renid" intent extra, above
 * two tabs that each host a list activity for that same id. onCreate fills the title bar, wires
 * the views and tabs, then starts LoadGeRenZhuYe. That task posts the id to the profile endpoint
 * and fills the name, intro, counts, avatar, level badge and follow buttons. The follow and
 * unfollow buttons run LoadGZ with an endpoint path, and its result swaps which of the two buttons
 * is visible. A RadioGroup picks the tab and recolours the buttons and two views to mark the
 * selection.
 */
package luntan.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import garronex.example.com.R;
import garronex.example.com.config.sourceConfig;
import garronex.example.com.server.ZhangZhen_;
import garronex.example.com.server.impl.ZhangZhen_Impl;
import garronex.example.com.utils.SugarConfig;
import garronex.example.com.utils.zSugar;
import garronex.example.com.view.CircleImageView;
import garronex.example.com.view.CircleTransform;

import java.util.HashMap;
import java.util.Map;

import luntan.Canshu;
import luntan.entity.GeRenZhuye;
import luntan.util.GsonUtil;

/**
 * 个人主页
 */
public class GeRenZhuYeActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Set to the newest page in onCreate and not cleared in this class, so other code can reach
     * the live page through it.
     */
    public static GeRenZhuYeActivity instance = null;

    public Button btn_biubiu,btn_dadada;
    public ImageView iv_right1,iv_right2;
    public Button btn_guanzhu,btn_yijingguanzhu;
    public TextView tv_wo_name,tv_wo_wenzhang,tv_wo_zhibu;
    private CircleImageView mAccount;
    private ImageView iv_jibie ;

    /**
     * Id of the profile being shown. Without the "renid" extra, getStringExtra returns null and
     * that null is passed on to the tabs and requests.
     */
    public String str_id = "";
    /**
     * Gives both the network-type check (-1 is treated as no network) and the form POST used by
     * both tasks.
     */
    public ZhangZhen_ zz_ = new ZhangZhen_Impl();

    public ImageView iv_back;
    public TextView tv_houlianpi;

    public TabHost tabHost;
    private RadioButton qBtn,wBtn;

    private RadioGroup radioderGroup;
    private View view1,view2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lt_activity_ferenzhuye);

        // Must run after setContentView, because houtui looks up the title bar views in the
        // inflated layout.
        houtui("个人主页");

        instance = this;
        // Read before init, since dianji copies str_id into both tab intents when the tabs are
        // built.
        str_id = getIntent().getStringExtra("renid");

        init();

        // Started last, so every view that onPostExecute writes to has already been looked up.
        new LoadGeRenZhuYe().execute();
    }

    /**
     * 初始化
     */
    private void init() {
        qBtn = (RadioButton) findViewById(R.id.qBtn);
        wBtn = (RadioButton) findViewById(R.id.wBtn);

        iv_jibie = (ImageView) findViewById(R.id.iv_jibie);
        btn_guanzhu = (Button) findViewById(R.id.btn_guanzhu);
        btn_yijingguanzhu = (Button) findViewById(R.id.btn_yijingguanzhu);
        tv_wo_name = (TextView) findViewById(R.id.tv_wo_name);
        tv_wo_wenzhang = (TextView) findViewById(R.id.tv_wo_wenzhang);
        tv_wo_zhibu = (TextView) findViewById(R.id.tv_wo_zhibu);
        mAccount = (CircleImageView)findViewById(R.id.mAccount);

        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        // The tab host must be fetched before dianji adds tabs to it.
        tabHost = getTabHost();

        btn_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network, a toast is shown and no request is sent; otherwise LoadGZ posts
                // to base URL plus "lt_gz/".
                if (zz_.sugar_getAPNType(GeRenZhuYeActivity.this) == -1) {
                    zSugar.toast(GeRenZhuYeActivity.this, "无网络请重试");
                }else
                {
                    new LoadGZ().execute("lt_gz/");
                }
            }
        });
        btn_yijingguanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (zz_.sugar_getAPNType(GeRenZhuYeActivity.this) == -1) {
                    zSugar.toast(GeRenZhuYeActivity.this, "无网络请重试");
                }else
                {
                    // Same check as the follow button, but posts to "lt_gz_del/", which LoadGZ
                    // treats as unfollow because it is not "lt_gz/".
                    new LoadGZ().execute("lt_gz_del/");
                }
            }
        });

        dianji();

        // 获取RadioGroup，并监听它的选择事件
        radioderGroup = (RadioGroup) findViewById(R.id.main_radio);
        // The listener is set before check(), so the check below runs onCheckedChanged and shows
        // tab "1" with its colours.
        radioderGroup.setOnCheckedChangeListener(this);
        //默认是进入1
        radioderGroup.check(R.id.qBtn);

        Intent intent = getIntent();// getIntent()方法应在activity中使用
        if (intent != null) {
            // An absent "Tag" extra gives 0, which matches no case and leaves the first tab
            // selected.
            int tag = intent.getIntExtra("Tag", 0);
            switch (tag) {
                case 1:
                    // Checking the button runs onCheckedChanged, which shows the second tab and its
                    // colours, and leaves qBtn unchecked so tapping it returns to the first tab.
                    radioderGroup.check(R.id.wBtn);
                    break;
                case 2:
                    onCheckedChanged(radioderGroup,R.id.eBtn);
                    break;
            }
        }
    }


    /**
     * 添加两个选项卡
     */
    public void dianji() {
        //两个
        Intent inte1 = new Intent();
        inte1.setClass(GeRenZhuYeActivity.this, GeRenZhuYeLiebiao_Activity.class);
        inte1.putExtra("str_id",str_id);
        // Tag "1" is the key onCheckedChanged passes to setCurrentTabByTag; the tab's content is
        // the list activity started with str_id.
        tabHost.addTab(tabHost.newTabSpec("1").setIndicator("1").setContent(inte1));

        Intent inte2 = new Intent();
        inte2.setClass(GeRenZhuYeActivity.this, GeRenZhuYeLiebiao_Activity_Ht.class);
        inte2.putExtra("str_id",str_id);
        // Tag "2" belongs to the second tab, whose list activity also receives str_id.
        tabHost.addTab(tabHost.newTabSpec("2").setIndicator("2").setContent(inte2));
    }

    /**
     * Looks up the shared title bar views, sets the title text in white, and makes the back icon
     * close the page.
     */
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
                // Calling overridePendingTransition right after finish() applies animation set 1
                // to this page's closing transition.
                SugarConfig.animEntity animEntity2 = SugarConfig.getAnim(1);
                overridePendingTransition(animEntity2.getOne(), animEntity2.getTwo());
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            // The back key closes the page with the same exit animation as the back icon, and
            // returning true skips the default back handling.
            case KeyEvent.KEYCODE_BACK:
                finish();
                SugarConfig.animEntity animEntity2 = SugarConfig.getAnim(1);
                overridePendingTransition(animEntity2.getOne(), animEntity2.getTwo());
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each radio id to a tab tag, so qBtn shows "1" and wBtn shows "2"; any other id
        // changes nothing.
        if (checkedId ==R.id.qBtn ){
            tabHost.setCurrentTabByTag("1");
            changeColor(qBtn, wBtn);
            // The selected side's view takes top_color and the other turns white, so the two views
            // always show opposite states.
            view1.setBackgroundColor(getResources().getColor(R.color.top_color));
            view2.setBackgroundColor(getResources().getColor(R.color.white));
        }
        else if (checkedId ==R.id.wBtn ){
            tabHost.setCurrentTabByTag("2");
            changeColor(wBtn, qBtn);
            view1.setBackgroundColor(getResources().getColor(R.color.white));
            view2.setBackgroundColor(getResources().getColor(R.color.top_color));
        }
    }

    /**
     * 改变选项颜色
     *
     * @param rb1 选中的按钮
     * @param rb2 未选中的按钮
     */
    private void changeColor(RadioButton rb1, RadioButton rb2) {
        // Highlights rb1 in top_color and resets rb2 to grey, so the argument order decides which
        // button looks selected.
        int clickColor = getResources().getColor(R.color.top_color);
        int defaultColor = getResources().getColor(R.color.grey);

        rb1.setTextColor(clickColor);
        rb2.setTextColor(defaultColor);
    }

    /**
     * 加载个人主页信息
     */
    public class LoadGeRenZhuYe extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // The endpoint is the test base URL joined to the profile path.
            String url = sourceConfig.URLAll_test + sourceConfig.grzy;
            String json = "";
            try {
                Map<String, String> map = new HashMap<>();
                // "user" is the profile being viewed, and "usery" is the id from
                // Canshu.get_luntanID.
                map.put("user",  str_id);
                map.put("usery",  Canshu.get_luntanID(GeRenZhuYeActivity.this));

                json = zz_.sugar_HttpPost1(url, map);
                zSugar.log(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns "" when the request fails; onPostExecute then shows the failure toast.
            return json;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            //检查网络，及失败请求的空回复
            if (zz_.sugar_getAPNType(GeRenZhuYeActivity.this) == -1 || s.equals("")) {
                zSugar.toast(GeRenZhuYeActivity.this, getResources().getString(R.string.z_internet_error));
            } else {
                // Every field shown below is read from data.list of the parsed response.
                GeRenZhuye fanHuiZhi = GsonUtil.parseJsonWithGson(s, GeRenZhuye.class);

                tv_wo_name.setText(fanHuiZhi.getData().getList().getNick());
                tv_wo_wenzhang.setText("个人简介:" + fanHuiZhi.getData().getList().getIntro());
                // With gz 12 and bgz 30, the line reads "关注12|粉丝30".
                tv_wo_zhibu.setText("关注" + fanHuiZhi.getData().getList().getGz() + "|粉丝" + fanHuiZhi.getData().getList().getBgz());
                //设置头像
                Picasso.with(GeRenZhuYeActivity.this).load(fanHuiZhi.getData().getList().getImg()).config(Bitmap.Config.RGB_565).fit().centerCrop()
                        .transform(new CircleTransform())
                        .into(mAccount);
                // The level badge image comes from Canshu.get_dengjiGR for the dj value and is
                // resized to 270 by 294 pixels.
                Picasso.with(GeRenZhuYeActivity.this).load(Canshu.get_dengjiGR(fanHuiZhi.getData().getList().getDj())).resize(270, 294).into(iv_jibie);

                // Exactly one of the two buttons stays visible: "already following" when if_gz is
                // true, "follow" otherwise.
                if (fanHuiZhi.getData().getList().isIf_gz() == true) {
                    btn_guanzhu.setVisibility(View.GONE);
                    btn_yijingguanzhu.setVisibility(View.VISIBLE);
                }else{
                    btn_guanzhu.setVisibility(View.VISIBLE);
                    btn_yijingguanzhu.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 关注/取消关注
     */
    public class LoadGZ extends AsyncTask<String, Void, String> {
        /**
         * Remembers which endpoint path was requested, so onPostExecute on the UI thread knows
         * whether this was a follow or an unfollow.
         */
        private String action="";
        @Override
        protected String doInBackground(String... params) {
            // execute must be passed one path; with no argument, params[0] throws.
            action=params[0];
            String url = sourceConfig.URLAll_test + params[0];
            String json = "";
            try {
                Map<String, String> map = new HashMap<>();
                // userf is the id from Canshu.get_luntanID and usert is the profile being viewed,
                // the reverse order of the keys in LoadGeRenZhuYe.
                map.put("userf", Canshu.get_luntanID(GeRenZhuYeActivity.this));
                // str_id is sent as "usert".
                map.put("usert",  str_id);

                json = zz_.sugar_HttpPost1(url, map);
                zSugar.log(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            //检查网络，及失败请求的空回复
            if (zz_.sugar_getAPNType(GeRenZhuYeActivity.this) == -1 || s.equals("")) {
                zSugar.toast(GeRenZhuYeActivity.this, getResources().getString(R.string.z_internet_error));
            } else {
                // A reply to "lt_gz/" switches to the "already following" button. Any other path,
                // such as "lt_gz_del/", restores the follow button. The buttons change on any
                // non-empty reply, without parsing its contents.
                if (action.equals("lt_gz/")){
                    btn_yijingguanzhu.setVisibility(View.VISIBLE);
                    btn_guanzhu.setVisibility(View.GONE);
                }else{
                    btn_yijingguanzhu.setVisibility(View.GONE);
                    btn_guanzhu.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
