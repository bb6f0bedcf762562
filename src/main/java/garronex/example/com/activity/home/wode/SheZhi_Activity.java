/*
 * Provides the settings screen: a push-notification toggle, an update check, an about-page entry,
 * and a logout button that only shows when a stored user id exists. Clicks reach onClick, which
 * checks connectivity through zhangZhen.sugar_getAPNType and the Utils network helpers before
 * acting. The update path asks for write-storage permission, creates the cache folders and file,
 * then runs Set_GX. Logout posts the user id on a background AsyncTask. On status "1" it blanks
 * three stored preference entries, closes Home_Activity and this screen, and starts a fresh
 * Home_Activity.
 */
package garronex.example.com.activity.home.wode;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import garronex.example.com.Activity_Father.Activity_Father;
import garronex.example.com.R;
import garronex.example.com.activity.home.Home_Activity;
import garronex.example.com.config.Get_User_Id;
import garronex.example.com.config.sourceConfig;
import garronex.example.com.entity.Brick;
import garronex.example.com.fragment.WoDe_Fragment;
import garronex.example.com.guard.GuardServer;
import garronex.example.com.guard.GuardServerImpl;
import garronex.example.com.gx.Set_GX;
import garronex.example.com.server.ZhangZhen_;
import garronex.example.com.server.impl.ZhangZhen_Impl;
import garronex.example.com.utils.SugarConfig;
import garronex.example.com.utils.Utils;
import garronex.example.com.utils.zSugar;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import luntan.Canshu;

/**
 * Registered as the click listener for the update row, the about row and the logout button; the
 * toggle uses its own listener.
 */
public class SheZhi_Activity extends Activity_Father implements View.OnClickListener {

    private Button btn_tuichu;
    private FrameLayout start_imageView1;
    private RelativeLayout rl_bbgx;
    private RelativeLayout rl_gywm;
    private ToggleButton tb_open_close;

    /**
     * Shared helper used for file creation, network-type checks, the logout HTTP post and
     * preference writes, both on the UI thread and inside LoadTask_Logout.
     */
    ZhangZhen_ zhangZhen = new ZhangZhen_Impl();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shezhi);

        houtui("设置");
        initView();
    }

    private void initView() {
        start_imageView1 = (FrameLayout) findViewById(R.id.start_imageView1);

        btn_tuichu = (Button) findViewById(R.id.btn_tuichu);
        btn_tuichu.setOnClickListener(this);

        // An empty stored user id means nobody is logged in, so the logout button is removed from
        // layout with GONE rather than merely hidden.
        if (Get_User_Id.get_User_id(this).equals("")) {
            btn_tuichu.setVisibility(View.GONE);
        } else {
            btn_tuichu.setVisibility(View.VISIBLE);
        }


        rl_bbgx = (RelativeLayout) findViewById(R.id.rl_bbgx);
        rl_bbgx.setOnClickListener(this);

        rl_gywm = (RelativeLayout) findViewById(R.id.rl_gywm);
        rl_gywm.setOnClickListener(this);


        //设置开关按钮状态改变监听事件
        tb_open_close = (ToggleButton) findViewById(R.id.tb_open_close);

        // The checked state maps inversely to delivery: checked calls stopPush and unchecked calls
        // resumePush, each followed by a toast.
        tb_open_close.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //isChecked是开关按钮当前的状态，true表示on，false表示off，根据状态来执行相应操作

                if (isChecked) {
                    //设置开关按钮打开状态时需要执行的操作
                    JPushInterface.stopPush(getApplicationContext());
                    zSugar.toast(SheZhi_Activity.this, "已拒绝接收推送消息");

                } else {
                    //设置开关按钮为关闭状态时需要执行的操作
                    JPushInterface.resumePush(getApplicationContext());
                    zSugar.toast(SheZhi_Activity.this, "允许接收推送消息");

                }
            }
        });

    }


    /**
     * Runs only after onClick confirms sugar_getAPNType is not -1. requestEach emits one
     * Permission result for the single storage permission, and accept picks one of three branches
     * from it.
     */
    private void gxapp() {
        //动态申请存储权限
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.requestEach(
                "android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        // When the permission is granted, folders are created before the file
                        // inside them, so w_file must run before chuangjianwenjian; the update
                        // check runs last and is given the start_imageView1 FrameLayout.
                        if (permission.granted) {
                            w_file();
                            chuangjianwenjian();
                            new Set_GX(SheZhi_Activity.this, start_imageView1).checkForUpdate();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // When denied but the system still allows asking again, the dialog
                            // explains why; confirming opens this app's system detail page with
                            // the enter animation from SugarConfig.getAnim(0).
                            new AlertDialog.Builder(SheZhi_Activity.this)
                                    .setTitle("温馨提示")
                                    .setMessage("为了您更好使用app，请给予我们存储权限")

                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // overridePendingTransition is called right after
                                            // startActivity inside setting(), so it applies to
                                            // that transition.
                                            setting();
                                            SugarConfig.animEntity om = SugarConfig.getAnim(0);
                                            overridePendingTransition(om.getOne(), om.getTwo());
                                        }
                                    })
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        } else {
                            // When denied and no rationale may be shown, the same dialog appears,
                            // since granting is then only possible through system settings.
                            new AlertDialog.Builder(SheZhi_Activity.this)
                                    .setTitle("温馨提示")
                                    .setMessage("为了您更好使用app，请给予我们存储权限")

                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            setting();
                                            SugarConfig.animEntity om = SugarConfig.getAnim(0);
                                            overridePendingTransition(om.getOne(), om.getTwo());
                                        }
                                    })
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                    }
                });


    }

    /**
     * 跳转到系统设置中本应用的详情页面
     */
    private void setting() {

        Intent localIntent = new Intent(
                "android.settings.APPLICATION_DETAILS_SETTINGS");
        String pkg = "com.android.settings";
        String cls = "com.android.settings.applications.InstalledAppDetails";
        // The explicit component targets the stock Settings app's installed-app detail activity,
        // and the "package:" URI with this app's package name selects which app's page opens.
        localIntent.setComponent(new ComponentName(pkg, cls));
        localIntent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(localIntent);
    }

    /**
     * 本地json文件不存在时创建该文件
     */
    private void chuangjianwenjian() {

        // The file name is built by putting sourceConfig.zoyoPushNews in place of the "{0}"
        // placeholder in the json_file template; the full path is PATH1 + cache + that name.
        String file_name = sourceConfig.json_file.replace("{0}", sourceConfig.zoyoPushNews);
        // Creating the file only when sugar_estfile reports it missing keeps an existing file from
        // being recreated on every update check.
        if (!zhangZhen.sugar_estfile(sourceConfig.PATH1 + sourceConfig.cache + file_name)) {
            zhangZhen.sugar_createNewfile(sourceConfig.PATH1
                    + sourceConfig.cache + file_name);
        }
    }

    /**
     * 创建文件
     */
    private void w_file() {
        // PATH1 is created before PATH1 + cache so the nested cache folder has its parent.
        zhangZhen.sugar_createfile(sourceConfig.PATH1);
        zhangZhen.sugar_createfile(sourceConfig.PATH1 + sourceConfig.cache);
    }

    @Override
    public void onClick(View v) {
        // The three id checks are independent ifs; each view has one id, so at most one branch
        // runs per click.
        int id = v.getId();
        if (id == R.id.rl_bbgx) {
            // A sugar_getAPNType result of -1 only toasts z_internet_error; the update row needs
            // no further check.
            if (zhangZhen.sugar_getAPNType(this) != -1) {
                gxapp();
            } else {
                zSugar.toast(this, getResources().getString(R.string.z_internet_error));
            }


        }
        if (id == R.id.rl_gywm) {
            if (zhangZhen.sugar_getAPNType(this) != -1) {
                // The about page and logout add a second check that Wi-Fi or mobile reports
                // connected, otherwise a different message, internet_buhaoshi, is shown.
                if (Utils.isWifiConnected(this) || Utils.isMobileConnected(this)) {
                    Intent intent = new Intent(this, GuanYuWoMen_Activity.class);
                    startActivity(intent);
                    SugarConfig.animEntity animEntity = SugarConfig.getAnim(0);
                    overridePendingTransition(animEntity.getOne(), animEntity.getTwo());

                } else {
                    zSugar.toast(this, getResources().getString(R.string.internet_buhaoshi));
                }
            } else {
                zSugar.toast(this, getResources().getString(R.string.z_internet_error));
            }


        }


        if (id == R.id.btn_tuichu) {
            if (zhangZhen.sugar_getAPNType(this) != -1) {
                if (Utils.isWifiConnected(this) || Utils.isMobileConnected(this)) {
                    // The request runs off the UI thread, and its result is handled in
                    // onPostExecute on the UI thread.
                    new LoadTask_Logout().execute();
                } else {
                    zSugar.toast(this, getResources().getString(R.string.internet_buhaoshi));
                }
            } else {
                zSugar.toast(this, getResources().getString(R.string.z_internet_error));
            }

        }


    }


    /**
     * An inner, non-static class so it can reach zhangZhen and the activity for context, toasts
     * and finishing.
     */
    public class LoadTask_Logout extends AsyncTask<String, Void, Brick> {

        @Override
        protected Brick doInBackground(String... params) {
            // The endpoint is sourceConfig.URLAll_test joined with sourceConfig.logout.
            String URL = sourceConfig.URLAll_test + sourceConfig.logout;
            Brick result = null;
            try {
                GuardServer server = new GuardServerImpl();
                Map<String, String> parms = new HashMap<String, String>();
                // The only form field sent is webuserid, read from the same stored id that decides
                // whether the logout button is visible.
                parms.put("webuserid", Get_User_Id.get_User_id(SheZhi_Activity.this));
                String value = zhangZhen.sugar_HttpPost1(URL, parms);
                // GuardServer.wql_json_logout turns the raw response into a Brick, and the raw
                // string is logged after parsing.
                result = server.wql_json_logout(value);

                zSugar.log(value);


            } catch (Exception e) {

                // An exception from the post or the parse leaves result null, so onPostExecute
                // reports failure.
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(Brick brick) {
            super.onPostExecute(brick);

            // Success requires a non-null Brick whose status is exactly the string "1"; a null
            // result or any other status shows the failure toast.
            if (brick != null && "1".equals(brick.getStatus())) {
                // The existing home screen is closed first so that the Home_Activity started at
                // the end replaces it rather than stacking on top.
                Home_Activity.instance.finish();

                zSugar.toast(SheZhi_Activity.this, "退出成功");
                // A two-element list of empty strings is written under each of login_useridzz,
                // luntanid and login_useridcard, blanking those stored entries.
                List<String> user = new ArrayList<String>();
                user.add("");
                user.add("");
                zhangZhen.sugar_setSharedPreferencesEditor(SheZhi_Activity.this, "login_useridzz", user);
                zhangZhen.sugar_setSharedPreferencesEditor(SheZhi_Activity.this, "luntanid", user);
                zhangZhen.sugar_setSharedPreferencesEditor(SheZhi_Activity.this, "login_useridcard", user);

                // Canshu.get_TuiChu receives this activity after the preferences are cleared.
                Canshu.get_TuiChu(SheZhi_Activity.this);
                // This screen finishes with the exit animation from SugarConfig.getAnim(1), unlike
                // the getAnim(0) used when opening screens.
                SheZhi_Activity.this.finish();
                SugarConfig.animEntity animEntity = SugarConfig.getAnim(1);
                overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
                // WoDe_Fragment.instance is told to update its view through view_login.
                WoDe_Fragment.instance.view_login();

                // The new Home_Activity is started from this finishing activity's context, after
                // the old home instance was finished above.
                Intent intent = new Intent();
                intent.setClass(SheZhi_Activity.this, Home_Activity.class);
                startActivity(intent);
            } else {
                zSugar.toast(SheZhi_Activity.this, "退出失败");
            }


        }
    }
}
