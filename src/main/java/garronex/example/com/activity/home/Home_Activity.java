/*
 * Home_Activity is the app's main screen: a five-tab bottom bar that drives a ViewPager of
 * fragments, plus two text shortcuts that jump to the answering tab and the forum tab after
 * network and login checks. onCreate sets up the shortcuts and JPush, registers a local broadcast
 * receiver, and requests the phone-state permission to obtain a device id. It then builds the tabs
 * and, when a connection exists, starts LoadTask_sitevisitor. The deviceid field is shared state:
 * the permission callback, a dialog button and onCreate write it, and the visitor task reads it to
 * build its URL. Two AsyncTasks do the network work: one decides between the forum tab and
 * KaiTongActivity, and the other caches visitor ids in shared preferences.
 */
package garronex.example.com.activity.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import garronex.example.com.R;
import garronex.example.com.activity.home.common.Login_Activity;
import garronex.example.com.activity.home.daohang.AppFragmentPagerAdapter;
import garronex.example.com.activity.home.daohang.CustomRadioGroup;
import garronex.example.com.activity.home.daohang.MainPageChangeListener;
import garronex.example.com.cockroach.Cockroach;
import garronex.example.com.cockroach.DeBug_Release;
import garronex.example.com.config.Get_User_Id;
import garronex.example.com.config.sourceConfig;
import garronex.example.com.entity.Brick;
import garronex.example.com.fragment.Shouye_Fragment;
import garronex.example.com.fragment.WoDe_Fragment;
import garronex.example.com.guard.GuardServer;
import garronex.example.com.guard.GuardServerImpl;
import garronex.example.com.gx.GX;
import garronex.example.com.push.ExampleUtil;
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

import luntan.Canshu;
import luntan.activity.KaiTongActivity;
import luntan.activity.LunTan_Shouye_Fragment;
import luntan.dati.LearnCenter_DaTi_Fragment;
import luntan.entity.PdShiFouKaiTongLunTan;
import luntan.util.GsonUtil;
import luntan.yls.YueLanShi_Shouye_Fragment;

public class Home_Activity extends FragmentActivity {
    /**
     * KEY_MESSAGE and KEY_EXTRAS are the intent extra names MessageReceiver reads.
     * MESSAGE_RECEIVED_ACTION is the only action its filter registers and the only one onReceive
     * acts on.
     */
    public static final String KEY_EXTRAS = "extras";
    public static final String KEY_MESSAGE = "message";
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    /**
     * Shared helper for network type, file, HTTP and preference calls. A result of -1 from
     * sugar_getAPNType is treated everywhere in this class as "no network".
     */
    ZhangZhen_ zhangZhen = new ZhangZhen_Impl();
    private CustomRadioGroup mGroup;
    private ViewPager viewPager;
    private MainFragmentPagerAdapter mAdapter;
    /**
     * itemImage, itemCheckImage and itemText are parallel arrays indexed by tab position 0 to 4.
     * CreateGroupView loops over itemText.length and reads the other two with the same index, so
     * all three need the same length. Their order must match fragmentList, because the shortcuts
     * jump to positions 2 and 3 by number.
     */
    private int[] itemImage = {R.mipmap.sy_default, R.mipmap.xxzx_default, R.mipmap.fbwz_default, R.mipmap.lt_default, R.mipmap.wd_default};
    private int[] itemCheckImage = {R.mipmap.sy_selectd, R.mipmap.xxzx_selectd, R.mipmap.fbwz_selectd, R.mipmap.lt_selectd, R.mipmap.wd_selectd};
    private String[] itemText = {"首页", "阅览室", "党建答题", "党员论坛", "我的"};
    private MainPageChangeListener mainPageChangeListener;
    private FrameLayout start_imageView1;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always gives a gap far above 2000 ms.
     */
    private long exitTime;

    //tuisong

    public static boolean isForeground = false;
    private MessageReceiver mMessageReceiver;
    private TextView tv_gunduzi;
    private TextView tv_choushabi;
    /**
     * Starts empty. The phone-state callback may replace it with the telephony id or the Wi-Fi
     * MAC, the dialog's cancel button sets "android", and onCreate turns a still-empty value into
     * "android" before the visitor task reads it.
     */
    private String deviceid = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // The two text views act as shortcuts into the pager: tv_gunduzi leads to tab 3 and
        // tv_choushabi to tab 2.
        tv_gunduzi = (TextView) findViewById(R.id.tv_gunduzi);
        tv_choushabi = (TextView) findViewById(R.id.tv_choushabi);
        tv_gunduzi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order: network, then stored user id, then stored user
                // name, then the cached value for this user. Only after all of them does the pager
                // change or a server query start.
                if (zhangZhen.sugar_getAPNType(Home_Activity.this) == -1) {
                    zSugar.toast(Home_Activity.this, Home_Activity.this.getResources().getString(R.string.z_internet_error));
                } else {
                    // An empty user id is treated as logged out and opens Login_Activity with
                    // request code 0. overridePendingTransition is called right after
                    // startActivityForResult so the animation applies to that transition.
                    if (Get_User_Id.get_User_id(Home_Activity.this).equals("")) {
                        Intent intent = new Intent();
                        intent.setClass(Home_Activity.this, Login_Activity.class);
                        Home_Activity.this.startActivityForResult(intent, 0);
                        SugarConfig.animEntity animEntity1 = SugarConfig.getAnim(0);
                        Home_Activity.this.overridePendingTransition(animEntity1.getOne(), animEntity1.getTwo());
                    } else {
                        // A user id with no stored user name also leads to the login screen,
                        // exactly as a missing id does.
                        if (Canshu.get_yonghuming(Home_Activity.this).equals("")) {
                            Intent intent = new Intent();
                            intent.setClass(Home_Activity.this, Login_Activity.class);
                            Home_Activity.this.startActivityForResult(intent, 0);
                            SugarConfig.animEntity animEntity1 = SugarConfig.getAnim(0);
                            Home_Activity.this.overridePendingTransition(animEntity1.getOne(), animEntity1.getTwo());
                        } else {
                            // A cached value of "0" for this user skips the server check and goes
                            // straight to position 3, which holds LunTan_Shouye_Fragment. Any
                            // other value asks the server through LoadShiFouKaiTong.
                            if (Canshu.get_yonghu_kt_id(Home_Activity.this, Get_User_Id.get_User_id(Home_Activity.this)).equals("0")) {
                                viewPager.setCurrentItem(3, false);
                            } else {
                                // The network is checked again here, before the AsyncTask is
                                // started.
                                if (zhangZhen.sugar_getAPNType(Home_Activity.this) != -1) {
                                    new LoadShiFouKaiTong().execute();
                                } else {
                                    zSugar.toast(Home_Activity.this, Home_Activity.this.getResources().getString(R.string.z_internet_error));
                                }
                            }
                        }
                    }
                }
            }
        });
        // This shortcut only needs a connection and a non-empty user id, then switches to position
        // 2, which holds LearnCenter_DaTi_Fragment, with no page animation.
        tv_choushabi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (zhangZhen.sugar_getAPNType(Home_Activity.this) == -1) {
                    zSugar.toast(Home_Activity.this, Home_Activity.this.getResources().getString(R.string.z_internet_error));
                } else {
                    if (Get_User_Id.get_User_id(Home_Activity.this).equals("")) {
                        Intent intent = new Intent();
                        intent.setClass(Home_Activity.this, Login_Activity.class);
                        Home_Activity.this.startActivityForResult(intent, 0);
                        SugarConfig.animEntity animEntity1 = SugarConfig.getAnim(0);
                        Home_Activity.this.overridePendingTransition(animEntity1.getOne(), animEntity1.getTwo());
                    } else {
                        viewPager.setCurrentItem(2, false);
                    }
                }
            }
        });
        // Publishes this activity through the static instance field before the rest of setup runs.
        instance = this;
        init_push();
        // Registration happens here because onDestroy unregisters mMessageReceiver
        // unconditionally.
        registerMessageReceiver();
        shouji();
        // initView assigns viewPager and mGroup. The shortcut listeners set above only touch
        // viewPager when clicked, which happens after onCreate returns.
        initView();
        // The visitor task runs only if sugar_getAPNType is not -1 and Utils reports Wi-Fi or
        // mobile data. Each failing check shows its own toast.
        if (zhangZhen.sugar_getAPNType(this) != -1) {
            if (Utils.isWifiConnected(Home_Activity.this) || Utils.isMobileConnected(Home_Activity.this)) {
                // Example: if the permission callback has not set a device id yet, deviceid is
                // still "", becomes "android", and the visitor URL then ends in "android".
                if (deviceid.equals("")) {
                    deviceid = "android";
                }
                new LoadTask_sitevisitor().execute();
            } else {
                zSugar.toast(this, getResources().getString(R.string.internet_buhaoshi));
            }
        } else {
            zSugar.toast(this, getResources().getString(R.string.z_internet_error));
        }
    }

    private void init_push() {
        // JPush is initialised with the application context, not the activity, so it does not hold
        // on to this screen.
        JPushInterface.init(getApplicationContext());
    }

    /**
     * Requests READ_PHONE_STATE through RxPermissions. On a grant it reads the telephony device id
     * and falls back to the Wi-Fi MAC when that id is null or empty. On a denial it builds a
     * dialog whose OK button opens the app settings and whose cancel button sets deviceid to
     * "android".
     */
    private void shouji() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.requestEach(Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Consumer<Permission>() {
                    // getDeviceId needs READ_PHONE_STATE. The lint warning is suppressed because
                    // the call runs only inside the permission.granted branch.
                    @SuppressLint("MissingPermission")
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            final TelephonyManager tm = (TelephonyManager) Home_Activity.this.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                            deviceid = tm.getDeviceId();
                            if (deviceid == null || deviceid.length() == 0) {
                                // The MAC fallback is used only when the telephony id is missing
                                // and a WifiManager is available. Otherwise deviceid keeps
                                // whatever getDeviceId returned.
                                WifiManager manager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                                if (manager != null) {
                                    WifiInfo wi = manager.getConnectionInfo();
                                    deviceid = wi.getMacAddress();
                                }
                            }
                        } else {
                            // shouldShowRequestPermissionRationale separates a plain denial from a
                            // "don't ask again" denial. Both branches build the same dialog, so
                            // the user always gets a path to the settings screen.
                            if (permission.shouldShowRequestPermissionRationale) {
                                final Giraffe_AlertDialog grad = new Giraffe_AlertDialog(Home_Activity.this, new Giraffe_AlertDialog.Giraffe_AlertCallback() {

                                    @Override
                                    public void setAlertTitle(TextView t, ProgressBar p) {
                                        t.setText("温馨提示");
                                        t.setTextSize(18);
                                        t.setTextColor(Color.WHITE);
                                    }

                                    @Override
                                    public void setAlertMessage(TextView t) {
                                        t.setTextSize(16);
                                        t.setTextColor(Color.WHITE);
                                        t.setText("为了您更好使用app，请给予我们动态获取手机的权限。");
                                    }
                                });
                                grad.setPositiveButton(new Giraffe_AlertDialog.Giraffe_AlertButtonCallback() {

                                    @Override
                                    public void setButtonAttribute(Button b) {
                                        b.setText("确定");
                                    }
                                }, new Giraffe_AlertDialog.Giraffe_setPositiveButton11() {

                                    @Override
                                    public void setPositiveButton123(LinearLayout c, Button b, ProgressBar p) {
                                        b.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The dialog is dismissed before setting() opens the
                                                // system app-details screen, where the permission
                                                // can be granted by hand. The transition animation
                                                // follows that launch.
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
                                        // Cancelling leaves the app without a device id, so the
                                        // placeholder "android" is stored for the visitor URL.
                                        deviceid = "android";
                                    }
                                }, new Giraffe_AlertDialog.Giraffe_AlertButtonCallback() {
                                    @Override
                                    public void setButtonAttribute(Button b) {
                                        b.setText("取消");
                                    }
                                });
                            } else {
                                final Giraffe_AlertDialog grad = new Giraffe_AlertDialog(Home_Activity.this, new Giraffe_AlertDialog.Giraffe_AlertCallback() {

                                    @Override
                                    public void setAlertTitle(TextView t, ProgressBar p) {
                                        t.setText("温馨提示");
                                        t.setTextSize(18);
                                        t.setTextColor(Color.WHITE);
                                    }

                                    @Override
                                    public void setAlertMessage(TextView t) {
                                        t.setTextSize(16);
                                        t.setTextColor(Color.WHITE);
                                        t.setText("为了您更好使用app，请给予我们动态获取手机的权限。");
                                    }
                                });
                                grad.setPositiveButton(new Giraffe_AlertDialog.Giraffe_AlertButtonCallback() {

                                    @Override
                                    public void setButtonAttribute(Button b) {
                                        b.setText("确定");
                                    }
                                }, new Giraffe_AlertDialog.Giraffe_setPositiveButton11() {

                                    @Override
                                    public void setPositiveButton123(LinearLayout c, Button b, ProgressBar p) {
                                        b.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                grad.dismiss();
                                                // Same action as the rationale branch: open the
                                                // app-details screen with the standard transition.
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
                                        // Same fallback id as in the rationale branch.
                                        deviceid = "android";
                                    }
                                }, new Giraffe_AlertDialog.Giraffe_AlertButtonCallback() {
                                    @Override
                                    public void setButtonAttribute(Button b) {
                                        b.setText("取消");
                                    }
                                });
                            }
                        }
                    }
                });
    }

    @Override

    protected void onResume() {

        // Marked true before super.onResume() runs.
        isForeground = true;

        super.onResume();

    }

    @Override

    protected void onPause() {

        // Cleared as the activity leaves the foreground.
        isForeground = false;

        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // Pairs with registerMessageReceiver from onCreate, so the receiver does not outlive the
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        // Registered through LocalBroadcastManager, so only intents sent through this app's
        // LocalBroadcastManager reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    /**
     * Handles only MESSAGE_RECEIVED_ACTION, reading the message and extras strings into showMsg.
     * Any exception thrown while handling is caught and ignored.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append("message : " + messge + "\n");
                    // The extras line is appended only when ExampleUtil.isEmpty reports the extras
                    // as non-empty.
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append("extras : " + extras + "\n");
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    private void initView() {
        // start_imageView1 is looked up before the storage request because the grant callback
        // passes it on.
        start_imageView1 = (FrameLayout) findViewById(R.id.start_imageView1);

        {
            RxPermissions rxPermissions = new RxPermissions(this);
            // Requests WRITE_EXTERNAL_STORAGE. Only a grant runs the directory setup, the push
            // JSON file setup and the checkForUpdate call. A denial offers the settings screen
            // through a standard AlertDialog.
            rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            if (permission.granted) {
                                // w_file must run first, since chuangjianwenjian creates its file
                                // inside the directories that w_file makes.
                                w_file();
                                chuangjianwenjian();
                                new GX(Home_Activity.this, start_imageView1).checkForUpdate();
                            } else {
                                // Both denial branches show the same dialog. OK opens app settings
                                // and cancel only dismisses the dialog.
                                if (permission.shouldShowRequestPermissionRationale) {
                                    new AlertDialog.Builder(Home_Activity.this).setTitle("温馨提示").setMessage("为了您更好使用app，请给予我们存储权限").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            setting();
                                            SugarConfig.animEntity animEntity1 = SugarConfig.getAnim(0);
                                            Home_Activity.this.overridePendingTransition(animEntity1.getOne(), animEntity1.getTwo());
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                                } else {
                                    new AlertDialog.Builder(Home_Activity.this).setTitle("温馨提示").setMessage("为了您更好使用app，请给予我们存储权限").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            setting();
                                            SugarConfig.animEntity animEntity1 = SugarConfig.getAnim(0);
                                            Home_Activity.this.overridePendingTransition(animEntity1.getOne(), animEntity1.getTwo());
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                                }
                            }
                        }
                    });
        }
        // The tab bar and pager are built right after the permission request is issued and do not
        // depend on its result.
        mGroup = (CustomRadioGroup) findViewById(R.id.home_radioGroup);
        viewPager = (ViewPager) findViewById(R.id.ViewPager_main);
        CreateGroupView();
    }

    /**
     * Opens the system app-details page for this package, for example "package:" followed by
     * getPackageName(), by naming the settings component explicitly. The launch goes through
     * zSugar.startActivity.
     */
    private void setting() {
        //跳转到系统的应用管理界面
        Intent i = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.applications.InstalledAppDetails");
        i.setComponent(cn);
        i.setData(Uri.parse("package:" + getPackageName()));
        zSugar.startActivity(this, i);
    }

    /**
     * 创建 推送的json文件
     */

    private void chuangjianwenjian() {
        // The file name comes from replacing the "{0}" placeholder in sourceConfig.json_file with
        // zoyoPushNews. The full path is PATH1, then cache, then that name.
        String file_name = sourceConfig.json_file.replace("{0}", sourceConfig.zoyoPushNews);
        // The file is created only when sugar_estfile reports it missing, so an existing file is
        // not recreated.
        if (!zhangZhen.sugar_estfile(sourceConfig.PATH1 + sourceConfig.cache + file_name)) {
            zhangZhen.sugar_createNewfile(sourceConfig.PATH1 + sourceConfig.cache + file_name);
        }
    }

    private void w_file() {
        // The parent PATH1 is created before the nested PATH1 + cache directory.
        zhangZhen.sugar_createfile(sourceConfig.PATH1);
        zhangZhen.sugar_createfile(sourceConfig.PATH1 + sourceConfig.cache);
    }

    protected void CreateGroupView() {

        // Adds one bar item per tab, pairing the normal image, the checked image and the label at
        // the same index.
        for (int i = 0; i < itemText.length; i++) {
            mGroup.addItem(itemImage[i], itemCheckImage[i], itemText[i]);
        }
        List<Fragment> fragmentList = new ArrayList<>();
        // Positions are fixed by insertion order: 0 Shouye, 1 YueLanShi, 2 LearnCenter_DaTi, 3
        // LunTan, 4 WoDe. They must match itemText and the numeric jumps used elsewhere.
        fragmentList.add(new Shouye_Fragment());
        fragmentList.add(new YueLanShi_Shouye_Fragment());
        fragmentList.add(new LearnCenter_DaTi_Fragment());
        fragmentList.add(new LunTan_Shouye_Fragment());
        fragmentList.add(new WoDe_Fragment());
        mAdapter = new MainFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(mAdapter);
        // Sync runs both ways: MainPageChangeListener receives mGroup to follow page changes, and
        // the item listener below moves the pager when the bar changes.
        mainPageChangeListener = new MainPageChangeListener(mGroup);
        viewPager.setOnPageChangeListener(mainPageChangeListener);
        // Aligns the bar with the pager's starting page, which is 0 for a freshly set adapter.
        mGroup.setCheckedIndex(viewPager.getCurrentItem());
        mGroup.setOnItemChangedListener(new CustomRadioGroup.OnItemChangedListener() {
            @Override
            public void onItemChanged() {
                // false switches pages without the smooth scroll animation.
                viewPager.setCurrentItem(mGroup.getCheckedIndex(), false);
            }
        });
    }

    /**
     * Serves fragments from the list it is given, so the fragment at each position is always the
     * same instance and getCount equals the list size.
     */
    protected class MainFragmentPagerAdapter extends AppFragmentPagerAdapter {

        List<Fragment> list;

        public MainFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            // Keeps the caller's list reference. Changes to that list change what getItem and
            // getCount return.
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        protected String getTag(int position) {
            // The tag is just the position as text: position 3 gives "3".
            return position + "";
        }

        @Override
        public int getCount() {
            return list.size();
        }


    }

    /**
     * Double-press exit. Example: with exitTime 0, a press at 10000 ms gives a gap of 10000, which
     * is more than 2000, so it shows the toast and stores 10000. A press at 11500 ms gives a gap
     * of 1500 and exits. A gap of exactly 2000 also exits, because the test is strictly greater.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次 退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                // Cockroach.uninstall is called only when DeBug_Release reports the APK as not
                // debuggable. It runs after finish() and before the process ends.
                if (!DeBug_Release.isApkDebugable(this)) {
                    Cockroach.uninstall();
                }
                // Ends the whole process, not just this activity.
                System.exit(0);
            }
            // Returning true consumes the back key in both branches, so the default back handling
            // never runs for ACTION_DOWN.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posts the current user id to URLAll_test + if_lt_user in the background. The reply decides
     * between the forum tab and KaiTongActivity. Any exception during the request is printed and
     * leaves the returned json as "".
     */
    public class LoadShiFouKaiTong extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String url = sourceConfig.URLAll_test + sourceConfig.if_lt_user;
            String json = "";
            try {
                Map<String, String> map = new HashMap<>();
                // The server receives a single "userid" field read from Get_User_Id at request
                // time.
                map.put("userid", Get_User_Id.get_User_id(Home_Activity.this));
                json = zhangZhen.sugar_HttpPost1(url, map);
                zSugar.log(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // On the UI thread the network is checked again. When no network type is reported, a
            // toast is shown and the reply is not parsed.
            if (zhangZhen.sugar_getAPNType(Home_Activity.this) != -1) {
                PdShiFouKaiTongLunTan fanHuiZhi = GsonUtil.parseJsonWithGson(s, PdShiFouKaiTongLunTan.class);
                // Only status "200" opens the forum tab. Any other status opens KaiTongActivity
                // instead. A failed request gives "", which parses to null.
                if (fanHuiZhi == null) {
                    zSugar.toast(Home_Activity.this, "获取数据失败，请稍后重试");
                } else if (fanHuiZhi.getData().getStatus().equals("200")) {
                    // Same forum position used by the cached "0" shortcut path.
                    viewPager.setCurrentItem(3, false);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(Home_Activity.this, KaiTongActivity.class);
                    // KaiTongActivity is started with request code 0 and the standard transition
                    // animation.
                    Home_Activity.this.startActivityForResult(intent, 0);
                    SugarConfig.animEntity animEntity1 = SugarConfig.getAnim(0);
                    Home_Activity.this.overridePendingTransition(animEntity1.getOne(), animEntity1.getTwo());
                }
            } else {
                zSugar.toast(Home_Activity.this, Home_Activity.this.getResources().getString(R.string.z_internet_error));
            }
        }
    }

    /**
     * Static reference assigned in onCreate.
     */
    public static Home_Activity instance = null;

    /**
     * Sends a GET to sitevisitor with an id suffix and parses the reply through
     * GuardServerImpl.wql_json_sitevisitor. A non-empty webuser id is stored in shared
     * preferences.
     */
    public class LoadTask_sitevisitor extends AsyncTask<String, Void, Brick> {
        @Override
        protected Brick doInBackground(String... params) {
            String url = null;
            // When sourceConfig.Fz_deviceid is true, a constant suffix replaces deviceid.
            // Otherwise the value deviceid holds when the task runs is appended.
            if (sourceConfig.Fz_deviceid) {
                url = sourceConfig.URLAll_test + sourceConfig.sitevisitor + "testshebiehao" + 2423423;
            } else {
                url = sourceConfig.URLAll_test + sourceConfig.sitevisitor + deviceid;
            }
            String json = null;
            GuardServer gs = null;
            Brick b200 = null;
            // An exception from the HTTP call or the parsing leaves b200 null, which onPostExecute
            // treats as nothing to store.
            try {
                gs = new GuardServerImpl();
                json = zhangZhen.sugar_HttpGet(url);
                b200 = gs.wql_json_sitevisitor(json);
                zSugar.log(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return b200;
        }

        @Override
        protected void onPostExecute(Brick brick) {
            super.onPostExecute(brick);
            // the request or parsing failed
            if (brick == null) {
                return;
            }
            String user_id = brick.getWebuser_id();
            // Only a non-empty webuser id is stored. An empty one leaves any earlier
            // "login_sitevisitor" entry untouched.
            if (user_id.length() != 0) {
                List<String> l = new ArrayList<String>();
                // The stored list order is fixed: index 0 is the webuser id and index 1 is the
                // identity, so readers of "login_sitevisitor" rely on these positions.
                l.add(brick.getWebuser_id());
                l.add(brick.getIdentity());
                zhangZhen.sugar_setSharedPreferencesEditor(Home_Activity.this, "login_sitevisitor", l);
            }
        }
    }
}
