/*
 * Shows the phone-and-password login screen, checks the input, and posts it with a device
 * identifier to the login endpoint on a background task. The identifier comes from huoqu_deviceid.
 * It asks for READ_PHONE_STATE through RxPermissions and fills the shared deviceid field from the
 * telephony service, from the Wi-Fi MAC address, or from Get_User_Id.get_youke_id when the user
 * declines. The register link and the login button both check connectivity through
 * zz_.sugar_getAPNType and Utils before doing anything. When the reply status is "1", the returned
 * ids, the ID card and the typed phone number are stored through
 * zz_.sugar_setSharedPreferencesEditor, and the existing Home_Activity is replaced by a new one.
 */
package garronex.example.com.activity.home.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import garronex.example.com.Activity_Father.Activity_Father;
import garronex.example.com.R;
import garronex.example.com.activity.home.Home_Activity;
import garronex.example.com.config.Get_User_Id;
import garronex.example.com.config.sourceConfig;
import garronex.example.com.entity.Brick;
import garronex.example.com.guard.GuardServer;
import garronex.example.com.guard.GuardServerImpl;
import garronex.example.com.server.ZhangZhen_;
import garronex.example.com.server.impl.ZhangZhen_Impl;
import garronex.example.com.utils.Giraffe_AlertDialog;
import garronex.example.com.utils.SugarConfig;
import garronex.example.com.utils.Utils;
import garronex.example.com.utils.zSugar;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * iv_back and houtui are not declared here, so they are inherited from Activity_Father.
 */
public class Login_Activity extends Activity_Father {
    private EditText et_shouji, et_mima;
    private Button btn_login;
    private LinearLayout ll_qu_zhuce, ll_jiazai;

    /**
     * zz_ does the connectivity check, the HTTP POST and the preference writes for both click
     * listeners and for LoadTask_Login.
     */
    ZhangZhen_ zz_ = new ZhangZhen_Impl();
    /**
     * Starts empty so the login button can tell that no identifier has been obtained yet. It is
     * written by the permission callback, by the dialogs' cancel buttons and by the login button,
     * and it is sent as the ident parameter.
     */
    private String deviceid = "";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        houtui("用户登录");

        // The permission request starts as soon as the screen is created, so deviceid may already
        // be set when the user taps login. The result arrives later through the RxPermissions
        // subscription, not before this line returns.
        huoqu_deviceid();

        /* 点击空白处隐藏键盘 */
        FrameLayout rootview = (FrameLayout) findViewById(R.id.login_rootview);
        rootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the root layout hides the soft keyboard, using the tapped
                // view's window token.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });

        initView();
        // This is registered after initView so that et_shouji and et_mima are already bound. The
        // keyboard is hidden for both fields before finish, so it does not stay open over the
        // previous screen.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_shouji.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(et_mima.getWindowToken(), 0);
                finish();
                SugarConfig.animEntity anim = SugarConfig.getAnim(1);
                overridePendingTransition(anim.getOne(), anim.getTwo());
            }
        });

    }

    /* 获取手机的设备号 */
    private void huoqu_deviceid() {
        // requestEach emits one Permission for each requested permission, so accept runs once for
        // READ_PHONE_STATE.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.requestEach(Manifest.permission.READ_PHONE_STATE).subscribe(new Consumer<Permission>() {
            @Override
            @SuppressLint("MissingPermission")
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                    // getDeviceId may give null or an empty string; in either case the Wi-Fi MAC
                    // address is tried instead.
                    deviceid = tm.getDeviceId();
                    if (deviceid == null || deviceid.length() == 0) {
                        WifiManager manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        if (manager != null) {
                            // If the Wi-Fi manager is null, deviceid keeps whatever getDeviceId
                            // returned.
                            deviceid = manager.getConnectionInfo().getMacAddress();
                        }
                    }
                } else if (permission.shouldShowRequestPermissionRationale) {

                    // The permission was denied but a rationale should be shown, so a dialog
                    // explains the request. Its confirm button opens this app's settings page, and
                    // its cancel button falls back to Get_User_Id.get_youke_id.
                    Giraffe_AlertDialog grad = new Giraffe_AlertDialog(Login_Activity.this, new Giraffe_AlertDialog.Giraffe_AlertCallback() {
                        @Override
                        public void setAlertTitle(TextView tv_title, ProgressBar progressBar) {
                            tv_title.setText("温馨提示");
                            tv_title.setTextSize(18);
                            tv_title.setTextColor(Color.WHITE);
                        }

                        @Override
                        public void setAlertMessage(TextView tv_message) {
                            tv_message.setTextSize(16);
                            tv_message.setTextColor(Color.WHITE);
                            tv_message.setText("为了您更好使用app，请给予我们动态获取手机的权限。");
                        }
                    });
                    grad.setPositiveButton(new Giraffe_AlertDialog.Giraffe_AlertButtonCallback() {
                        @Override
                        public void setButtonAttribute(Button button) {
                            button.setText("确定");
                        }
                    }, new Giraffe_AlertDialog.Giraffe_setPositiveButton11() {
                        @Override
                        public void setPositiveButton123(LinearLayout buttonlayout, Button button, ProgressBar progressBar) {
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The dialog is dismissed before leaving for settings. A grant
                                    // made there does not run this callback, so deviceid stays
                                    // unchanged until the login button requests the permission
                                    // again.
                                    grad.dismiss();
                                    setting();
                                    SugarConfig.animEntity anim = SugarConfig.getAnim(0);
                                    overridePendingTransition(anim.getOne(), anim.getTwo());
                                }
                            });
                        }
                    });
                    grad.setNegativeButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            grad.dismiss();

                            // Declining leaves the permission denied, so an id from
                            // Get_User_Id.get_youke_id is used as ident instead.
                            deviceid = Get_User_Id.get_youke_id(Login_Activity.this);
                        }
                    }, new Giraffe_AlertDialog.Giraffe_AlertButtonCallback() {
                        @Override
                        public void setButtonAttribute(Button button) {
                            button.setText("取消");
                        }
                    });
                } else {
                    // This branch covers a denial where the system reports that no rationale is
                    // needed, as after the user chose not to be asked again. The system prompt no
                    // longer appears then, so the same dialog steers the user to the settings
                    // page.
                    Giraffe_AlertDialog grad = new Giraffe_AlertDialog(Login_Activity.this, new Giraffe_AlertDialog.Giraffe_AlertCallback() {
                        @Override
                        public void setAlertTitle(TextView tv_title, ProgressBar progressBar) {
                            tv_title.setText("温馨提示");
                            tv_title.setTextSize(18);
                            tv_title.setTextColor(Color.WHITE);
                        }

                        @Override
                        public void setAlertMessage(TextView tv_message) {
                            tv_message.setTextSize(16);
                            tv_message.setTextColor(Color.WHITE);
                            tv_message.setText("为了您更好使用app，请给予我们动态获取手机的权限。");
                        }
                    });
                    grad.setPositiveButton(new Giraffe_AlertDialog.Giraffe_AlertButtonCallback() {
                        @Override
                        public void setButtonAttribute(Button button) {
                            button.setText("确定");
                        }
                    }, new Giraffe_AlertDialog.Giraffe_setPositiveButton11() {
                        @Override
                        public void setPositiveButton123(LinearLayout buttonlayout, Button button, ProgressBar progressBar) {
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    grad.dismiss();
                                    setting();
                                    SugarConfig.animEntity anim = SugarConfig.getAnim(0);
                                    overridePendingTransition(anim.getOne(), anim.getTwo());
                                }
                            });
                        }
                    });
                    grad.setNegativeButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            grad.dismiss();
                            deviceid = Get_User_Id.get_youke_id(Login_Activity.this);
                        }
                    }, new Giraffe_AlertDialog.Giraffe_AlertButtonCallback() {
                        @Override
                        public void setButtonAttribute(Button button) {
                            button.setText("取消");
                        }
                    });
                }
            }
        });
    }

    /* 跳转到设置->应用—>XX应用界面 */
    private void setting() {
        // The intent names com.android.settings InstalledAppDetails explicitly. Devices without
        // that component get the same action without it.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        String pkg = "com.android.settings";
        String cls = "com.android.settings.applications.InstalledAppDetails";
        intent.setComponent(new ComponentName(pkg, cls));
        // The package: URI makes the details page open for this app's own package.
        intent.setData(Uri.parse("package:" + getPackageName()));
        zSugar.startActivity(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On RESULT_OK, the shoujihao extra from the returning activity pre-fills the phone field.
        if (resultCode == RESULT_OK) {
            String shoujihao = data.getStringExtra("shoujihao");
            et_shouji.setText(shoujihao);
        }
    }

    private void initView() {
        ll_jiazai = (LinearLayout) findViewById(R.id.ll_jiazai);
        // The empty click listener makes the loading overlay take every tap, so the controls
        // beneath it cannot be pressed while LoadTask_Login runs.
        ll_jiazai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        et_shouji = (EditText) findViewById(R.id.et_shouji);
        et_mima = (EditText) findViewById(R.id.et_mima);
        btn_login = (Button) findViewById(R.id.btn_login);
        ll_qu_zhuce = (LinearLayout) findViewById(R.id.ll_qu_zhuce);

        // If sugar_getAPNType returns -1, the device is treated as offline. Otherwise Wi-Fi or
        // mobile must also report connected before the register screen opens.
        ll_qu_zhuce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* 获取当前的APN类型，判断有网无网 */
                if (zz_.sugar_getAPNType(Login_Activity.this) != -1) {// 有网
                    /* 判断网络是否打开了 */
                    if (!Utils.isWifiConnected(Login_Activity.this) && !Utils.isMobileConnected(Login_Activity.this)) {
                        zSugar.toast(Login_Activity.this, getResources().getString(R.string.internet_buhaoshi));
                    } else {
                        startActivity(new Intent(Login_Activity.this, Register_Activity.class));
                        SugarConfig.animEntity anim = SugarConfig.getAnim(0);
                        overridePendingTransition(anim.getOne(), anim.getTwo());

                    }
                } else {
                    zSugar.toast(Login_Activity.this, getResources().getString(R.string.z_internet_error));
                }
            }
        });

        // After the same network check, the checks run in order and stop at the first failure:
        // empty phone, empty password, password shorter than 6 or longer than 16 characters, then
        // Utils.judge on the phone number. For example, a 5-character password gets the "at least
        // 6" toast even when the phone number is also invalid.
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* 获取当前的APN类型，判断有网无网 */
                if (zz_.sugar_getAPNType(Login_Activity.this) != -1) {// 有网
                    /* 判断网络是否打开了 */
                    if (!Utils.isWifiConnected(Login_Activity.this) && !Utils.isMobileConnected(Login_Activity.this)) {
                        zSugar.toast(Login_Activity.this, getResources().getString(R.string.internet_buhaoshi));
                    } else {
                        if (et_shouji.getText().toString().equals("")) {
                            zSugar.toast(Login_Activity.this, "请填写手机号");
                        } else if (et_mima.getText().toString().equals("")) {
                            zSugar.toast(Login_Activity.this, "请填写密码");
                        } else if (et_mima.getText().toString().length() < 6) {
                            zSugar.toast(Login_Activity.this, "密码不得少于6位");
                        } else if (et_mima.getText().toString().length() > 16) {
                            zSugar.toast(Login_Activity.this, "密码不得多于16位");
                        } else if (!Utils.judge(et_shouji.getText().toString())) {
                            zSugar.toast(Login_Activity.this, "手机号不正确");
                        } else {
                            // If the permission flow has not produced an id yet, it is started
                            // again. deviceid is set at once from Get_User_Id.get_youke_id so the
                            // request has a value, and a later grant may replace it through the
                            // callback.
                            if (deviceid.equals("")) {
                                huoqu_deviceid();
                                deviceid = Get_User_Id.get_youke_id(Login_Activity.this);
                            }


                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(et_shouji.getWindowToken(), 0);
                            imm.hideSoftInputFromWindow(et_mima.getWindowToken(), 0);
                            // The overlay is shown before the task starts, and onPostExecute hides
                            // it again.
                            ll_jiazai.setVisibility(View.VISIBLE);
                            // The task reads the fields and deviceid itself on the background
                            // thread, so no parameters are passed.
                            new LoadTask_Login().execute();

                        }
                    }
                } else {
                    zSugar.toast(Login_Activity.this, getResources().getString(R.string.z_internet_error));
                }
            }
        });
    }

    /**
     * Posts phone, password and ident as a form map to URLAll_test + login and returns a Brick.
     * Type 1 marks an empty reply, and null marks an exception.
     */
    public class LoadTask_Login extends AsyncTask<String, Void, Brick> {

        @Override
        protected Brick doInBackground(String... params) {
            String url = sourceConfig.URLAll_test + sourceConfig.login;
            Brick result = null;
            try {
                GuardServer guardServer = new GuardServerImpl();
                Map<String, String> map = new HashMap<String, String>();
                map.put("phone", et_shouji.getText().toString());
                map.put("password", et_mima.getText().toString());
                map.put("ident", deviceid);

                String json = zz_.sugar_HttpPost1(url, map);
                // An empty reply is not parsed; a Brick with type 1 is returned instead, so
                // onPostExecute shows the failure toast.
                if (json.length() == 0) {
                    result = new Brick();
                    result.setType(1);
                } else {
                    result = guardServer.wql_json_verify_login(json);
                }
                zSugar.log(json);
            } catch (Exception e) {
                // Any exception, from the POST or from parsing, leaves result null.
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(final Brick brick) {
            super.onPostExecute(brick);
            ll_jiazai.setVisibility(View.GONE);
            // a null result means the request or parsing failed
            if (brick != null && brick.getType() != 1) {

                zSugar.toast(Login_Activity.this, brick.getMsg());
                // Only status "1" counts as a successful login. Other statuses still show the
                // server message in the toast above but leave this screen open.
                if (brick.getStatus().equals("1")) {
                    // The old home screen is finished first, because a new Home_Activity is
                    // started below to take its place.
                    Home_Activity.instance.finish();
                    // Each value is saved as a list under its own key. login_useridzz holds two
                    // entries in this order: getWebuser_id, then getIdentity.
                    List<String> userIds = new ArrayList();
                    userIds.add(brick.getWebuser_id());
                    userIds.add(brick.getIdentity());
                    zz_.sugar_setSharedPreferencesEditor(Login_Activity.this, "login_useridzz", userIds);

                    List<String> userName = new ArrayList();
                    userName.add(et_shouji.getText().toString());
                    zz_.sugar_setSharedPreferencesEditor(Login_Activity.this, "yonghuming", userName);

                    List<String> lidcard = new ArrayList();
                    lidcard.add(brick.getIdcard());
                    zz_.sugar_setSharedPreferencesEditor(Login_Activity.this, "login_useridcard", lidcard);


                    Intent intent = new Intent();
                    // setResult runs before finish, so a caller that started this screen for a
                    // result gets RESULT_OK.
                    setResult(RESULT_OK, intent);
                    intent.setClass(Login_Activity.this, Home_Activity.class);
                    startActivity(intent);
                    finish();
                    SugarConfig.animEntity anim = SugarConfig.getAnim(1);
                    overridePendingTransition(anim.getOne(), anim.getTwo());
                }
            } else {
                zSugar.toast(Login_Activity.this, "登录失败，请稍后重试");
            }
        }
    }

}
