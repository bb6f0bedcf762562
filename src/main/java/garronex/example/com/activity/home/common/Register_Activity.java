/*
 * Collects an ID card number, phone number, password and confirmation, real name and department,
 * checks them on the device, and then posts them to a register endpoint on a background task.
 * onCreate reads the "idid" and "name" extras, asks for the phone-state permission to fill
 * deviceid, and then wires the views in initView. When "name" is non-empty, tvOptions shows it and
 * the five fields are refilled from static sourceConfig.reg_* values. tvOptions' click handler
 * writes those values before it opens Register_Activity2. The register button runs an ordered
 * chain of checks that ends in LoadTask_Register, whose reply decides whether the screen finishes,
 * while LoadTask_department and the two adapters drive a two-level department picker that writes
 * tvOptions and the key and label fields.
 */
package garronex.example.com.activity.home.common;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import garronex.example.com.Activity_Father.Activity_Father;
import garronex.example.com.R;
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
 * 党员身份验证
 */
public class Register_Activity extends Activity_Father {

    /**
     * Gives the network-type check used by both click handlers and the HTTP GET and POST calls
     * made by the two background tasks.
     */
    ZhangZhen_ zhangZhen = new ZhangZhen_Impl();
    private EditText et_card_num;
    private EditText et_shoujihao;
    private EditText et_mima_yi;
    private EditText et_mima_queren;
    private EditText et_username;
    private Button btn_zhuce;
    private LinearLayout ll_department;
    private LinearLayout ll_jiazai;
    private TextView tvOptions;
    private ListView listview;
    private My_Adapter adapter;
    private List<Brick> mList;
    private ListView listview2;
    private My_Adapter2 adater2;
    private List<Brick> mList2;
    /**
     * Starts empty and is sent as "ident" on register. The permission callback fills it from
     * TelephonyManager, falling back to the Wi-Fi MAC. Get_User_Id.get_youke_id fills it when the
     * permission dialog is cancelled, or when register finds it still empty.
     */
    private String deviceid = "";
    /**
     * parentKey and parentLabel are set when a parent row is tapped, and childKey and childLabel
     * when a child row is tapped; only the two labels are written to tvOptions.
     */
    private String parentKey = "";
    private String childKey = "";
    private String parentLabel = "";
    private String childLabel = "";
    private String idid_ = "";//党员信息校验传过来的ID
    private String name_ = "";//党员信息校验传过来的单位名称

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        houtui("党员身份校验");
        try {
            // getStringExtra returns null for an absent extra, replacing the empty default. In
            // that case initView's name_.equals call throws, and its catch leaves tvOptions and
            // the fields blank.
            idid_ = getIntent().getStringExtra("idid");
            name_ = getIntent().getStringExtra("name");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs before initView. The permission result can arrive later and writes deviceid
        // asynchronously, so the register handler must still cope with an empty deviceid.
        huoqu_deviceid();
        FrameLayout rootview = (FrameLayout) findViewById(R.id.register_rootview);
        // A tap on the root frame hides the keyboard using the tapped view's window token, so
        // tapping outside the fields closes it.
        rootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
            }
        });
        // Must run after the extras are read, because initView uses name_ to decide whether to
        // restore the saved form values.
        initView();


        // iv_back is inherited from Activity_Father. The keyboard is hidden once per field before
        // finish(), and the exit animation uses SugarConfig pair 1, applied right after finish as
        // overridePendingTransition requires.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_card_num.getWindowToken(), 0); // 强制隐藏键盘
                imm.hideSoftInputFromWindow(et_shoujihao.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(et_mima_yi.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(et_mima_queren.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(et_username.getWindowToken(), 0);
                finish();
                SugarConfig.animEntity animEntity1 = SugarConfig.getAnim(1);
                overridePendingTransition(animEntity1.getOne(), animEntity1.getTwo());
            }
        });

    }

    //获取电话权限
    private void huoqu_deviceid() {
        // requestEach emits one Permission per requested permission, here only READ_PHONE_STATE.
        // Each emission goes to one of three branches: granted, denied but askable again, or
        // denied for good.
        RxPermissions rxPermissions = new RxPermissions(Register_Activity.this);
        rxPermissions
                .requestEach(Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // 用户已经同意该权限
                            TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);//获取电话信息
                            // If getDeviceId yields null or an empty string, the MAC from the
                            // current Wi-Fi connection info is used instead, provided the
                            // WifiManager service exists.
                            deviceid = tm.getDeviceId();
                            if (deviceid == null || deviceid.length() == 0) {
                                WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                                if (wm != null) {
                                    deviceid = wm.getConnectionInfo().getMacAddress();
                                }
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                            final Giraffe_AlertDialog grad = new Giraffe_AlertDialog(Register_Activity.this, new Giraffe_AlertDialog.Giraffe_AlertCallback() {
                                @Override
                                public void setAlertTitle(TextView titleView, ProgressBar progressBar1) {
                                    titleView.setText("温馨提示");
                                    titleView.setTextSize(18);
                                    titleView.setTextColor(Color.WHITE);
                                }

                                @Override
                                public void setAlertMessage(TextView messageView) {
                                    messageView.setTextSize(16);
                                    messageView.setTextColor(Color.WHITE);
                                    messageView.setText("为了您更好使用app，请给予我们动态获取手机的权限。");
                                }

                            });
                            grad.setPositiveButton(new Giraffe_AlertDialog.Giraffe_AlertButtonCallback() {
                                                       @Override
                                                       public void setButtonAttribute(Button button) {
                                                           button.setText("确定");
                                                       }
                                                   }
                                    , new Giraffe_AlertDialog.Giraffe_setPositiveButton11() {
                                        @Override
                                        public void setPositiveButton123(LinearLayout buttonLayout1, final Button button, ProgressBar progressBar) {
                                            button.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    grad.dismiss();
                                                    setting();
                                                    SugarConfig.animEntity animEntity1 = SugarConfig.getAnim(0);
                                                    overridePendingTransition(animEntity1.getOne(), animEntity1.getTwo());
                                                }
                                            });
                                        }

                                    });
                            grad.setNegativeButton(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    grad.dismiss();
                                    // The fallback id is stored here so that a later submission
                                    // finds deviceid non-empty and sends this value as "ident".
                                    deviceid = Get_User_Id.get_youke_id(Register_Activity.this);
                                }
                            }, new Giraffe_AlertDialog.Giraffe_AlertButtonCallback() {
                                @Override
                                public void setButtonAttribute(Button button) {
                                    button.setText("取消");
                                }
                            });


                        } else {
                            // 用户拒绝了该权限，并且选中『不再询问』,那么下次启动时，就不会提示请求权限的对话框
                            final Giraffe_AlertDialog grad = new Giraffe_AlertDialog(Register_Activity.this, new Giraffe_AlertDialog.Giraffe_AlertCallback() {
                                @Override
                                public void setAlertTitle(TextView titleView, ProgressBar progressBar1) {
                                    titleView.setText("温馨提示");
                                    titleView.setTextSize(18);
                                    titleView.setTextColor(Color.WHITE);
                                }

                                @Override
                                public void setAlertMessage(TextView messageView) {
                                    messageView.setTextSize(16);
                                    messageView.setTextColor(Color.WHITE);
                                    messageView.setText("为了您更好使用app，请给予我们动态获取手机的权限。");
                                }

                            });
                            grad.setPositiveButton(new Giraffe_AlertDialog.Giraffe_AlertButtonCallback() {
                                                       @Override
                                                       public void setButtonAttribute(Button button) {
                                                           button.setText("确定");
                                                       }
                                                   }
                                    , new Giraffe_AlertDialog.Giraffe_setPositiveButton11() {
                                        @Override
                                        public void setPositiveButton123(LinearLayout buttonLayout1, final Button button, ProgressBar progressBar) {
                                            button.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    grad.dismiss();
                                                    setting();
                                                    SugarConfig.animEntity animEntity1 = SugarConfig.getAnim(0);
                                                    overridePendingTransition(animEntity1.getOne(), animEntity1.getTwo());
                                                }
                                            });
                                        }

                                    });
                            grad.setNegativeButton(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    grad.dismiss();
                                    deviceid = Get_User_Id.get_youke_id(Register_Activity.this);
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

    //跳转到系统设置界面
    private void setting() {
        // The explicit component sends the intent to the system Settings' InstalledAppDetails
        // screen. The "package:" data URI built from getPackageName() makes it open on this app's
        // own entry.
        Intent i = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        String pkg = "com.android.settings";
        String cls = "com.android.settings.applications.InstalledAppDetails";
        i.setComponent(new ComponentName(pkg, cls));
        i.setData(Uri.parse("package:" + getPackageName()));
        zSugar.startActivity(this, i);
    }

    /**
     * Binds every view, sets both picker lists up, optionally restores saved input, and attaches
     * the tvOptions and register handlers. It needs setContentView to have run so that the
     * findViewById calls resolve.
     */
    private void initView() {
        //加载遮罩，拦截下层点击
        ll_jiazai = (LinearLayout) findViewById(R.id.ll_jiazai);
        // The overlay is made visible just before LoadTask_Register starts, and onPostExecute
        // hides it again whether the request succeeded or failed.
        ll_jiazai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        et_card_num = (EditText) findViewById(R.id.et_card_num);
        et_shoujihao = (EditText) findViewById(R.id.et_shoujihao);
        et_mima_yi = (EditText) findViewById(R.id.et_mima_yi);
        et_mima_queren = (EditText) findViewById(R.id.et_mima_queren);
        et_username = (EditText) findViewById(R.id.et_username);

        ll_department = (LinearLayout) findViewById(R.id.ll_department);
        // A tap on the picker container's own area closes it without changing the current choice
        // or tvOptions.
        ll_department.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_department.setVisibility(View.GONE);
            }
        });
        listview = (ListView) findViewById(R.id.listview);
        adapter = new My_Adapter(Register_Activity.this);
        // Each adapter gets an empty list before it is attached, because getCount calls
        // mList.size() and the ListView asks for the count as soon as the adapter is set.
        mList = new ArrayList<>();
        adapter.setmList(mList);
        listview.setAdapter(adapter);

        listview2 = (ListView) findViewById(R.id.listview2);
        adater2 = new My_Adapter2(Register_Activity.this);
        mList2 = new ArrayList<>();
        adater2.setmList(mList2);
        listview2.setAdapter(adater2);


        tvOptions = (TextView) findViewById(R.id.tvOptions);
        try {
            // A non-empty name_ is shown as the department. The five fields are then refilled from
            // the sourceConfig.reg_* values saved by the tvOptions handler, so input typed before
            // going to Register_Activity2 reappears when this screen is started again with a name
            // extra.
            if (!name_.equals("")) {
                tvOptions.setText(name_);
                et_card_num.setText(sourceConfig.reg_card_num);
                et_shoujihao.setText(sourceConfig.reg_shoujihao);
                et_mima_yi.setText(sourceConfig.reg_mima_yi);
                et_mima_queren.setText(sourceConfig.reg_mima_queren);
                et_username.setText(sourceConfig.reg_username);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is saved trimmed, so leading or trailing spaces, including in the
                // passwords, are gone after the fields are restored.
                sourceConfig.reg_card_num = et_card_num.getText().toString().trim();
                sourceConfig.reg_shoujihao = et_shoujihao.getText().toString().trim();
                sourceConfig.reg_mima_yi = et_mima_yi.getText().toString().trim();
                sourceConfig.reg_mima_queren = et_mima_queren.getText().toString().trim();
                sourceConfig.reg_username = et_username.getText().toString().trim();
                // The network is checked in two steps. An APN type of -1 shows the
                // z_internet_error text; otherwise Wi-Fi or mobile data must be connected, or
                // internet_buhaoshi is shown.
                if (zhangZhen.sugar_getAPNType(Register_Activity.this) != -1) {
                    if (Utils.isWifiConnected(Register_Activity.this) || Utils.isMobileConnected(Register_Activity.this)) {
                        //跳转
                        Intent intent = new Intent();
                        intent.setClass(Register_Activity.this, Register_Activity2.class);
                        // Register_Activity2 receives the flag "111" as an extra; nothing else is
                        // passed, and the saved input travels through sourceConfig.
                        intent.putExtra("flag", "111");
                        startActivity(intent);
                        SugarConfig.animEntity animEntity1 = SugarConfig.getAnim(0);
                        overridePendingTransition(animEntity1.getOne(), animEntity1.getTwo());
                    } else {
                        //当网络不可用的时候
                        zSugar.toast(Register_Activity.this, getResources().getString(R.string.internet_buhaoshi));
                    }
                } else {
                    zSugar.toast(Register_Activity.this, getResources().getString(R.string.z_internet_error));
                }

            }
        });
        btn_zhuce = (Button) findViewById(R.id.btn_zhuce);
        btn_zhuce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order and stop at the first failure with one toast:
                // network, ID present, ID valid, phone present, phone valid, password present,
                // confirmation present, length, match, name, then department. For example, a
                // 5-character password gives the "too short" toast even when the confirmation
                // differs.
                if (zhangZhen.sugar_getAPNType(Register_Activity.this) != -1) {
                    if (Utils.isWifiConnected(Register_Activity.this) || Utils.isMobileConnected(Register_Activity.this)) {
                        //当网络可用的时候
                        if (et_card_num.getText().toString().equals("")) {
                            zSugar.toast(Register_Activity.this, "请填写身份证号");
                        } else {
                            // The checks read the untrimmed text. The tvOptions handler trims its
                            // saved copies, but the values validated and sent here keep any
                            // spaces.
                            if (Utils.validationIDCard(et_card_num.getText().toString())) {
                                if (et_shoujihao.getText().toString().equals("")) {
                                    zSugar.toast(Register_Activity.this, "请填写手机号");
                                } else {
                                    if (Utils.judge(et_shoujihao.getText().toString())) {
                                        if (et_mima_yi.getText().toString().equals("")) {
                                            zSugar.toast(Register_Activity.this, "请填写密码");
                                        } else {
                                            if (et_mima_queren.getText().toString().equals("")) {
                                                zSugar.toast(Register_Activity.this, "请填写确认密码");
                                            } else {
                                                // Only the first password's length is checked,
                                                // within inclusive bounds: 6 and 16 characters pass,
                                                // 5 and 17 are rejected. The confirmation is then
                                                // held to equality.
                                                if (et_mima_yi.getText().toString().length() < 6) {
                                                    zSugar.toast(Register_Activity.this, "密码不得少于6位");
                                                } else {
                                                    if (et_mima_yi.getText().toString().length() > 16) {
                                                        zSugar.toast(Register_Activity.this, "密码不得多于16位");
                                                    } else {
                                                        if (et_mima_yi.getText().toString().equals(et_mima_queren.getText().toString())) {
                                                            if (Utils.checkNameChese(et_username.getText().toString())) {
                                                                // An empty deviceid re-requests the permission and
                                                                // right away assigns the fallback id, so this
                                                                // submission has a non-empty ident. A permission
                                                                // callback that arrives later may still overwrite
                                                                // deviceid.
                                                                if (deviceid.equals("")) {
                                                                    huoqu_deviceid();
                                                                    deviceid = Get_User_Id.get_youke_id(Register_Activity.this);
                                                                }
                                                                // An empty tvOptions means no department label was
                                                                // set, either from the name extra or from the
                                                                // picker.
                                                                if (tvOptions.getText().toString().equals("")) {
                                                                    zSugar.toast(Register_Activity.this, "请选择部门");
                                                                } else {
                                                                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                                                    imm.hideSoftInputFromWindow(et_card_num.getWindowToken(), 0); // 强制隐藏键盘
                                                                    imm.hideSoftInputFromWindow(et_shoujihao.getWindowToken(), 0);
                                                                    imm.hideSoftInputFromWindow(et_mima_yi.getWindowToken(), 0);
                                                                    imm.hideSoftInputFromWindow(et_mima_queren.getWindowToken(), 0);
                                                                    imm.hideSoftInputFromWindow(et_username.getWindowToken(), 0);
                                                                    // The overlay is shown after the keyboard is hidden
                                                                    // and before the task starts, so further taps cannot
                                                                    // start a second request while one is running.
                                                                    ll_jiazai.setVisibility(View.VISIBLE);
                                                                    //点击注册的时候执行该代码块
                                                                    new LoadTask_Register().execute();
                                                                }

                                                            } else {
                                                                zSugar.toast(Register_Activity.this, "用户名不正确");
                                                            }
                                                        } else {
                                                            zSugar.toast(Register_Activity.this, "密码与确认密码不一致");
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        zSugar.toast(Register_Activity.this, "手机号不正确");
                                    }
                                }
                            } else {
                                zSugar.toast(Register_Activity.this, "身份证号不正确");
                            }
                        }
                    } else {
                        //当网络不可用的时候
                        zSugar.toast(Register_Activity.this, getResources().getString(R.string.internet_buhaoshi));
                    }
                } else {
                    zSugar.toast(Register_Activity.this, getResources().getString(R.string.z_internet_error));
                }
            }
        });
    }

    /**
     * Builds a form map from the current field text plus idid_ and deviceid and posts it. An empty
     * reply becomes a Brick with type 1, and any other reply is parsed with wql_json_register. An
     * exception at any step leaves the result null, and onPostExecute treats null the same as type
     * 1.
     */
    public class LoadTask_Register extends AsyncTask<String, Void, Brick> {

        @Override
        protected Brick doInBackground(String... params) {
            // The endpoint is the base URL sourceConfig.URLAll_test followed by the
            // sourceConfig.register path.
            String url = sourceConfig.URLAll_test + sourceConfig.register;
            Brick result = null;
            try {
                GuardServer gs = new GuardServerImpl();
                Map<String, String> map = new HashMap<>();
                map.put("idcard", et_card_num.getText().toString());
                map.put("phone", et_shoujihao.getText().toString());
                map.put("password", et_mima_yi.getText().toString());
                map.put("rpt_password", et_mima_queren.getText().toString());
                map.put("truename", et_username.getText().toString());
                // department is the "idid" extra from the launching intent. Choosing from the two
                // lists only changes tvOptions and the parent and child key and label fields; it
                // does not change this value.
                map.put("department", idid_);
                map.put("ident", deviceid);
                String json = zhangZhen.sugar_HttpPost1(url, map);
                // Type 1 is the failure marker that onPostExecute checks. An empty body is given
                // that marker directly, because parsing it would yield nothing to show.
                if (json.length() == 0) {
                    result = new Brick();
                    result.setType(1);
                } else {
                    result = gs.wql_json_register(json);
                }
                // Logging happens only after parsing succeeds; an exception from the POST or the
                // parser skips it and goes to the catch.
                zSugar.log(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Brick brick) {
            super.onPostExecute(brick);
            // The overlay is hidden before the result is examined, so it comes down on every
            // outcome.
            ll_jiazai.setVisibility(View.GONE);
            // a null result means the request or parsing failed
            if (brick != null && brick.getType() != 1) {
                //当返回数据不等于错误的时候
                zSugar.toast(Register_Activity.this, brick.getMsg());
                // Any non-failure reply has its message shown. Only status "1" closes the screen,
                // so other statuses leave the form filled for the user to correct.
                if (brick.getStatus().equals("1")) {
                    finish();
                }
            } else {
                //当返回数据等于错误的时候
                zSugar.toast(Register_Activity.this, "注册失败，请稍后重试");
            }
        }
    }

    /**
     * GETs the department endpoint and parses the reply with wql_json_department into a Brick. Its
     * getB_a list gives the parent rows, and getMapsecond maps each parent's image1 to a Brick
     * whose getB_a holds that parent's children. Failure handling matches LoadTask_Register: an
     * empty reply gets type 1, and an exception gives null.
     */
    public class LoadTask_department extends AsyncTask<String, Void, Brick> {

        @Override
        protected Brick doInBackground(String... params) {
            String url = sourceConfig.URLAll_test + sourceConfig.department;
            Brick result = null;
            try {
                GuardServer gs = new GuardServerImpl();
                String json = zhangZhen.sugar_HttpGet(url);
                if (json.length() == 0) {
                    result = new Brick();
                    result.setType(1);
                } else {
                    result = gs.wql_json_department(json);
                }
                zSugar.log(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(final Brick brick) {
            super.onPostExecute(brick);
            if (brick != null && brick.getType() != 1) {
                //当返回数据不等于错误的时候
                mList = brick.getB_a();
                adapter.setmList(mList);
                adapter.notifyDataSetChanged();
                // The parent click listener is attached only after data has arrived. It captures
                // the final brick so that later taps can look up children from this reply.
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                        // The picker swaps from the parent list to the child list within
                        // ll_department, rather than opening a new screen.
                        listview.setVisibility(View.GONE);
                        listview2.setVisibility(View.VISIBLE);
                        // parentKey (image1) is the key into getMapsecond for the children.
                        // parentLabel (image2) is the visible label, the text My_Adapter shows.
                        parentKey = brick.getB_a().get(position).getImage1();
                        parentLabel = brick.getB_a().get(position).getImage2();
                        // For example, tapping parent row 2 reads that row's image1, looks it up
                        // in getMapsecond, and shows the resulting Brick's getB_a list in
                        // listview2.
                        adater2.setmList(brick.getMapsecond().get(brick.getB_a().get(position).getImage1()).getB_a());
                        adater2.notifyDataSetChanged();
                        // A fresh child listener is set on each parent tap. It captures that tap's
                        // position, so child lookups always use the parent that was last chosen.
                        listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, final int position2, long id) {
                                // position comes from the enclosing parent tap, and position2 from
                                // this child tap. Together they select the child row whose image1
                                // and image2 become the child key and label.
                                childKey = brick.getMapsecond().get(brick.getB_a().get(position).getImage1()).getB_a().get(position2).getImage1();
                                childLabel = brick.getMapsecond().get(brick.getB_a().get(position).getImage1()).getB_a().get(position2).getImage2();
                                ll_department.setVisibility(View.GONE);
                                listview2.setVisibility(View.GONE);
                                // The display joins the parent and child labels with a newline.
                                // The register check only needs this text to be non-empty.
                                tvOptions.setText(parentLabel + "\n" + childLabel);
                            }
                        });

                    }
                });
            } else {
                //当返回数据等于错误的时候
                zSugar.toast(Register_Activity.this, "获取部门信息失败，请稍后重试");
            }
        }
    }

    /**
     * Adapter for the parent list. Each row inflates listitem_department and shows the Brick's
     * image2 in xiaoxi_zt, and recycled rows reuse the holder stored in their tag instead of
     * looking the view up again.
     */
    private class My_Adapter extends BaseAdapter {
        /**
         * Kept as a field, but each getView call rebuilds it or reads it from the row's tag, so it
         * only ever refers to the row bound last.
         */
        ViewHolder holder = null;
        public Context context;
        public LayoutInflater layoutInflater;
        public List<Brick> mList;

        public My_Adapter(Context context) {
            this.context = context;
            this.layoutInflater = LayoutInflater.from(context);
        }

        public void setmList(List<Brick> mList) {
            this.mList = mList;
        }

        @Override
        public int getCount() {
            // setmList must be called before the ListView first asks for the count, because a null
            // list would fail here.
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // A row's id is its position, so ids are only stable while the list stays unchanged.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new ViewHolder();
                // attachToRoot is false because the ListView attaches the returned row itself.
                // Passing parent still lets the row's layout parameters apply.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_department, parent, false);
                holder.xiaoxi_zt = (TextView) convertView.findViewById(R.id.xiaoxi_zt);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Brick model = mList.get(position);
            holder.xiaoxi_zt.setText(model.getImage2());
            return convertView;
        }

        private class ViewHolder {
            public TextView xiaoxi_zt;
        }
    }

    /**
     * Adapter for the child list in listview2. It behaves like My_Adapter, showing each child
     * Brick's image2 in a listitem_department row. Its list is swapped on each parent tap by the
     * department task.
     */
    private class My_Adapter2 extends BaseAdapter {
        ViewHolder holder = null;
        public Context context;
        public LayoutInflater layoutInflater;
        public List<Brick> mList;

        public My_Adapter2(Context context) {
            this.context = context;
            this.layoutInflater = LayoutInflater.from(context);
        }

        public void setmList(List<Brick> mList) {
            this.mList = mList;
        }

        @Override
        public int getCount() {
            // The empty list set in initView keeps this valid until the first parent tap supplies
            // a child list.
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_department, parent, false);
                holder.xiaoxi_zt = (TextView) convertView.findViewById(R.id.xiaoxi_zt);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Brick model = mList.get(position);
            // The row shows image2, the child label, which is the same text the child click later
            // appends to tvOptions.
            holder.xiaoxi_zt.setText(model.getImage2());
            return convertView;
        }

        private class ViewHolder {
            public TextView xiaoxi_zt;
        }
    }

}
