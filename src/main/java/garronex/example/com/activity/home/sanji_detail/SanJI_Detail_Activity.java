/*
 * Shows one article in a WebView and lets the reader like it, praise it, comment on it and share
 * it. onCreate reads the article id and three flags from the launching Intent, builds the views
 * and, if a network is present, runs LoadTask_detail. That task posts the article id and user id
 * and, on success, loads the article's H5 page and attaches the like, praise and share handlers
 * using the returned Brick. Taps on those controls switch the icon and count at once and then run
 * LoadTask_praise_and_like, while the comment bar runs LoadTask_addcomment and passes the result
 * to the page's script. Leaving by the back icon or back key runs LoadTask_outdetail with the
 * recordid saved from the detail response, and that task closes the activity.
 */
package garronex.example.com.activity.home.sanji_detail;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import garronex.example.com.Activity_Father.Activity_Father;
import garronex.example.com.R;
import garronex.example.com.activity.home.Home_Activity;
import garronex.example.com.activity.home.common.Login_Activity;
import garronex.example.com.config.Get_User_Id;
import garronex.example.com.config.sourceConfig;
import garronex.example.com.entity.Brick;
import garronex.example.com.fragment.WoDe_Fragment;
import garronex.example.com.guard.GuardServer;
import garronex.example.com.guard.GuardServerImpl;
import garronex.example.com.server.ZhangZhen_;
import garronex.example.com.server.impl.ZhangZhen_Impl;
import garronex.example.com.utils.SugarConfig;
import garronex.example.com.utils.Utils;
import garronex.example.com.utils.zSugar;

import java.util.HashMap;
import java.util.Map;

public class SanJI_Detail_Activity extends Activity_Father {
    /**
     * Network helper used for the connectivity checks and for every POST the tasks below send.
     */
    public ZhangZhen_ zz_ = new ZhangZhen_Impl();
    private WebView wb_sanji_detail;
    private ImageView iv_back, iv_right, iv_xihuan, iv_dianzan;
    private TextView tv_xihuan, tv_dianzan;
    private LinearLayout ll_jiazai;
    /**
     * Set once onPause has paused the WebView, so onResume resumes it only after a real pause.
     */
    private boolean isOnPause;
    private EditText et_pl_content;
    private Button btn_fabiao;
    private LinearLayout ll_pl;
    /**
     * ll_pl is the bar that opens the comment input; ll_pl_layout is the overlay holding
     * et_pl_content, shown when the bar is tapped and hidden when the overlay itself is tapped.
     */
    private FrameLayout fl_xihuan, fl_dianzan, ll_pl_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sanji_detail);
        // getStringExtra returns null for an absent extra, which replaces the empty-string
        // defaults from the field declarations. comment, like and praise are compared with "false"
        // in the tap handlers to decide whether to open the login screen.
        articleid = getIntent().getStringExtra("articleid");
        comment = getIntent().getStringExtra("comment");
        like = getIntent().getStringExtra("like");
        praise = getIntent().getStringExtra("praise");
        initView();
        // The detail request runs only when sugar_getAPNType is not -1 and Wi-Fi or mobile data is
        // connected. Each failed check shows its own toast, and then no page is loaded.
        if (zz_.sugar_getAPNType(SanJI_Detail_Activity.this) != -1) {
            if (Utils.isWifiConnected(SanJI_Detail_Activity.this) || Utils.isMobileConnected(SanJI_Detail_Activity.this)) {
                new LoadTask_detail().execute();
            } else {
                zSugar.toast(SanJI_Detail_Activity.this, getResources().getString(R.string.internet_buhaoshi));
            }
        } else {
            zSugar.toast(SanJI_Detail_Activity.this, getResources().getString(R.string.z_internet_error));
        }
    }
    /**
     * recordid comes from the detail response and is what LoadTask_outdetail posts. status and
     * status2 are set on each like or praise tap and passed to LoadTask_praise_and_like. jpush is
     * read from the Intent when the back icon is tapped.
     */
    private String articleid = "", comment = "", like = "", praise = "", status = "", status2 = "", recordid = "", jpush = "";

    private static boolean isWebUrl(String url) {
        return url != null && (url.regionMatches(true, 0, "http://", 0, 7)
                || url.regionMatches(true, 0, "https://", 0, 8));
    }

    private static boolean isOwnPage(String url) {
        return isWebUrl(url) && Uri.parse(sourceConfig.URLRoot_test).getHost().equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * Looks up every view and sets the listeners that do not need server data. The share, like and
     * praise handlers are attached later in LoadTask_detail.onPostExecute, so until that succeeds
     * those controls do nothing.
     */
    @SuppressLint("JavascriptInterface")
    private void initView() {
        ll_jiazai = (LinearLayout) findViewById(R.id.ll_jiazai);
        // An empty click listener makes the loading overlay clickable, so taps on it are consumed
        // instead of reaching the views beneath.
        ll_jiazai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        wb_sanji_detail = (WebView) findViewById(R.id.wb_sanji_detail);
        WebSettings webSettings = wb_sanji_detail.getSettings();
        webSettings.setJavaScriptEnabled(true);//此处需要使用支持javascript
        webSettings.setAllowFileAccess(false);//不允许访问本地文件
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDomStorageEnabled(true);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        wb_sanji_detail.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the app's own server opens here, where the page can reach the bridge;
                // other web links go to the browser.
                if (isOwnPage(url)) {
                    view.loadUrl(url);
                } else if (isWebUrl(url)) {
                    try {
                        // If no app can handle ACTION_VIEW for the URL, the exception is only
                        // logged and the tap has no effect.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // Returning true in every branch means the WebView never navigates on its own.
                // Own-host pages are loaded through loadUrl, other web links go to an external
                // app, and any other scheme is dropped.
                return true;
            }
        });
        // Exposes this activity to the page's scripts under the name android. The page shown is
        // the H5 URL from the detail response, and LoadTask_addcomment calls back into that page's
        // addcomment function.
        wb_sanji_detail.addJavascriptInterface(SanJI_Detail_Activity.this, "android");
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a connection, LoadTask_outdetail posts recordid and closes the screen when
                // it completes. Without one, the screen closes at once with the closing animation
                // from SugarConfig.getAnim(1).
                if (zz_.sugar_getAPNType(SanJI_Detail_Activity.this) != -1) {
                    if (Utils.isWifiConnected(SanJI_Detail_Activity.this) || Utils.isMobileConnected(SanJI_Detail_Activity.this)) {
                        new LoadTask_outdetail().execute();
                    } else {
                        zSugar.toast(SanJI_Detail_Activity.this, getResources().getString(R.string.internet_buhaoshi));
                        finish();
                        SugarConfig.animEntity animEntity = SugarConfig.getAnim(1);
                        overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
                    }
                } else {
                    zSugar.toast(SanJI_Detail_Activity.this, getResources().getString(R.string.z_internet_error));
                    finish();
                    SugarConfig.animEntity animEntity = SugarConfig.getAnim(1);
                    overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
                }
                // Runs straight after the branch above, before LoadTask_outdetail finishes. When
                // the jpush extra equals "jpush" and Home_Activity.instance is null, the home
                // screen is started as well. If the extra is absent, jpush is null, equals throws,
                // and the catch only logs the stack trace.
                try {
                    jpush = getIntent().getStringExtra("jpush");
                    if (jpush.equals("jpush")) {
                        if (Home_Activity.instance == null) {
                            Intent intent = new Intent();
                            intent.setClass(SanJI_Detail_Activity.this, Home_Activity.class);
                            startActivity(intent);
                            SugarConfig.animEntity animEntity = SugarConfig.getAnim(0);
                            overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        ll_pl = (LinearLayout) findViewById(R.id.ll_pl);
        et_pl_content = (EditText) findViewById(R.id.et_pl_content);
        ll_pl_layout = (FrameLayout) findViewById(R.id.ll_pl_layout);
        // Tapping the overlay hides it and the soft keyboard, and any typed text stays in
        // et_pl_content.
        ll_pl_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_pl_layout.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_pl_content.getWindowToken(), 0);
            }
        });
        btn_fabiao = (Button) findViewById(R.id.btn_fabiao);
        ll_pl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the comment input needs a connection. With no user id, the login screen
                // opens for result only when the comment extra is "false"; otherwise the tap does
                // nothing.
                if (zz_.sugar_getAPNType(SanJI_Detail_Activity.this) != -1) {
                    if (Utils.isWifiConnected(SanJI_Detail_Activity.this) || Utils.isMobileConnected(SanJI_Detail_Activity.this)) {
                        if (Get_User_Id.get_User_id(SanJI_Detail_Activity.this).equals("")) {
                            if (comment.equals("false")) {
                                Intent intent = new Intent();
                                intent.setClass(SanJI_Detail_Activity.this, Login_Activity.class);
                                startActivityForResult(intent, 0);
                                SugarConfig.animEntity animEntity = SugarConfig.getAnim(0);
                                overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
                            }
                        } else {
                            // Shows the overlay, focuses the input and toggles the soft keyboard
                            // so it comes up for typing.
                            ll_pl_layout.setVisibility(View.VISIBLE);
                            et_pl_content.setFocusable(true);
                            et_pl_content.requestFocus();
                            InputMethodManager inputManager = (InputMethodManager) et_pl_content
                                    .getContext().getSystemService(
                                            Context.INPUT_METHOD_SERVICE);
                            inputManager.toggleSoftInput(0,
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                            // The send listener is reassigned each time the input is opened,
                            // replacing any earlier one. The button therefore has no handler until
                            // a user with an id has opened the input once.
                            btn_fabiao.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Whitespace-only text counts as empty and is rejected with a
                                    // toast, and the overlay stays open in that case.
                                    if (et_pl_content.getText().toString().trim().equals("")) {
                                        zSugar.toast(SanJI_Detail_Activity.this, "评论内容为空");
                                    } else {
                                        if (zz_.sugar_getAPNType(SanJI_Detail_Activity.this) != -1) {
                                            if (Utils.isWifiConnected(SanJI_Detail_Activity.this) || Utils.isMobileConnected(SanJI_Detail_Activity.this)) {
                                                new LoadTask_addcomment().execute();
                                            } else {
                                                zSugar.toast(SanJI_Detail_Activity.this, getResources().getString(R.string.internet_buhaoshi));
                                            }
                                        } else {
                                            zSugar.toast(SanJI_Detail_Activity.this, getResources().getString(R.string.z_internet_error));
                                        }
                                        // The overlay and keyboard are hidden whether or not the
                                        // request started. The text itself is cleared only when
                                        // LoadTask_addcomment succeeds.
                                        ll_pl_layout.setVisibility(View.GONE);
                                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(et_pl_content.getWindowToken(), 0);
                                    }
                                }
                            });
                        }
                    } else {
                        zSugar.toast(SanJI_Detail_Activity.this, getResources().getString(R.string.internet_buhaoshi));
                    }
                } else {
                    zSugar.toast(SanJI_Detail_Activity.this, getResources().getString(R.string.z_internet_error));
                }
            }
        });
        fl_xihuan = (FrameLayout) findViewById(R.id.fl_xihuan);
        iv_xihuan = (ImageView) findViewById(R.id.iv_xihuan);
        // The starting icons show the not-liked and not-praised state until the detail response
        // says otherwise.
        iv_xihuan.setBackgroundResource(R.mipmap.xh);
        tv_xihuan = (TextView) findViewById(R.id.tv_xihuan);
        fl_dianzan = (FrameLayout) findViewById(R.id.fl_dianzan);
        iv_dianzan = (ImageView) findViewById(R.id.iv_dianzan);
        iv_dianzan.setBackgroundResource(R.mipmap.dz);
        tv_dianzan = (TextView) findViewById(R.id.tv_dianzan);
    }

    /**
     * Fetches the detail for articleid and the current user id, then sets up the interactive parts
     * of the screen from the returned Brick.
     */
    public class LoadTask_detail extends AsyncTask<String, Void, Brick> {
        @Override
        protected Brick doInBackground(String... params) {
            String URL = sourceConfig.URLAll_test + sourceConfig.detail;
            Brick brick = null;

            try {
                GuardServer server = new GuardServerImpl();
                Map<String, String> pNameValues = new HashMap<String, String>();
                // The user id may be an empty string and is sent as it is; is_like and is_praise
                // in the reply set the starting icons below.
                pNameValues.put("webuserid", Get_User_Id.get_User_id(SanJI_Detail_Activity.this));
                pNameValues.put("articleid", articleid);
                String json = zz_.sugar_HttpPost1(URL, pNameValues);
                // An empty reply becomes a Brick of type 1, the failure marker onPostExecute
                // checks. A thrown exception, including one from a null reply, leaves brick null
                // instead. Both cases end in the same failure toast.
                if (json.length() == 0) {
                    brick = new Brick();
                    brick.setType(1);
                } else {
                    brick = server.wql_json_detail(json);
                }
                zSugar.log(json);
            } catch (final Exception e) {
                e.printStackTrace();
            }
            return brick;
        }

        @Override
        protected void onPostExecute(final Brick brick) {
            super.onPostExecute(brick);
            if (brick != null && brick.getType() != 1) {
                // The share button gets its handler only here, after a good response, so it reads
                // image1, image2, image3 and article_h5 from this brick. Unlike the other
                // handlers, it checks only sugar_getAPNType before opening the share dialog.
                iv_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (zz_.sugar_getAPNType(SanJI_Detail_Activity.this) != -1) {
                            OnekeyShare oks = new OnekeyShare();
                            // 关闭sso授权
                            oks.disableSSOWhenAuthorize();
                            // title标题
                            oks.setTitle(brick.getImage2());
                            // titleUrl跳转链接
                            oks.setTitleUrl("http://sharesdk.cn");
                            // text是分享文本
                            oks.setText(brick.getImage3());
                            // imageUrl网络图片
                            oks.setImageUrl(brick.getImage1());
                            // 分享链接
                            oks.setUrl(brick.getArticle_h5());
                            // comment是我对这条分享的评论
                            oks.setComment("我是测试评论文本");
                            // site是分享此内容的网站名称
                            oks.setSite(getString(R.string.app_name));
                            // siteUrl是分享此内容的网站地址
                            oks.setSiteUrl("http://sharesdk.cn");
                            // 启动分享GUI
                            oks.show(SanJI_Detail_Activity.this);
                        } else {
                            zSugar.toast(SanJI_Detail_Activity.this, getResources().getString(R.string.z_internet_error));
                        }
                    }
                });
                // Loads the article's H5 page; the chrome client set next hides the loading
                // overlay when progress reaches 100.
                wb_sanji_detail.loadUrl(brick.getArticle_h5());
                wb_sanji_detail.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        if (newProgress == 100) {
                            ll_jiazai.setVisibility(View.GONE);
                        }
                    }
                });
                // Saved for LoadTask_outdetail, which posts it when the screen is left. If the
                // detail request failed, recordid keeps its empty initial value.
                recordid = brick.getRecordid();
                // likeCount is the count at load time, and taps never change it. Each tap shows
                // likeCount, likeCount+1 or likeCount-1 depending on direction, and a count of 0
                // or less hides the number.
                likeCount = Integer.valueOf(brick.getLike_num());
                if (likeCount <= 0) {
                    tv_xihuan.setVisibility(View.GONE);
                } else {
                    tv_xihuan.setVisibility(View.VISIBLE);
                    tv_xihuan.setText(likeCount + "");
                }
                // is_like "0" means not yet liked. With likeCount 5, the first tap shows 6 with
                // the liked icon and posts status 1. The second tap shows 5 and posts status 0,
                // and the parity of count_xihuan keeps alternating the two.
                if (brick.getIs_like().equals("0")) {
                    iv_xihuan.setBackgroundResource(R.mipmap.xh);
                    fl_xihuan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (zz_.sugar_getAPNType(SanJI_Detail_Activity.this) != -1) {
                                if (Utils.isWifiConnected(SanJI_Detail_Activity.this) || Utils.isMobileConnected(SanJI_Detail_Activity.this)) {
                                    // Without a user id, the login screen opens only when the like
                                    // extra is "false"; otherwise the tap does nothing in this
                                    // branch.
                                    if (Get_User_Id.get_User_id(SanJI_Detail_Activity.this).equals("")) {
                                        if (like.equals("false")) {
                                            Intent intent = new Intent();
                                            intent.setClass(SanJI_Detail_Activity.this, Login_Activity.class);
                                            startActivityForResult(intent, 0);
                                            SugarConfig.animEntity animEntity = SugarConfig.getAnim(0);
                                            overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
                                        }
                                    } else {
                                        if (count_xihuan % 2 == 0) {
                                            iv_xihuan.setBackgroundResource(R.mipmap.wo_wxhd);
                                            tv_xihuan.setVisibility(View.VISIBLE);
                                            tv_xihuan.setText((likeCount + 1) + "");
                                            status = "xihuan";
                                            status2 = "yes";
                                            new LoadTask_praise_and_like().execute(status, status2);
                                        } else {
                                            iv_xihuan.setBackgroundResource(R.mipmap.xh);
                                            if (likeCount <= 0) {
                                                tv_xihuan.setVisibility(View.GONE);
                                            } else {
                                                tv_xihuan.setVisibility(View.VISIBLE);
                                                tv_xihuan.setText(likeCount + "");
                                            }
                                            status = "xihuan";
                                            status2 = "no";
                                            new LoadTask_praise_and_like().execute(status, status2);
                                        }
                                        count_xihuan++;
                                    }
                                } else {
                                    zSugar.toast(SanJI_Detail_Activity.this, getResources().getString(R.string.internet_buhaoshi));
                                }
                            } else {
                                zSugar.toast(SanJI_Detail_Activity.this, getResources().getString(R.string.z_internet_error));
                            }
                        }
                    });
                } else {
                    // Already liked. With likeCount 5, the first tap shows 4 with the plain icon
                    // and posts status 0, and the second tap shows 5 with the liked icon and posts
                    // status 1. A count of 0 or less hides the number on the unlike step.
                    iv_xihuan.setBackgroundResource(R.mipmap.wo_wxhd);
                    fl_xihuan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (zz_.sugar_getAPNType(SanJI_Detail_Activity.this) != -1) {
                                if (Utils.isWifiConnected(SanJI_Detail_Activity.this) || Utils.isMobileConnected(SanJI_Detail_Activity.this)) {
                                    // Here the login check is one combined condition. With no user
                                    // id and a like extra of "false", the login screen opens; in
                                    // every other case the toggle below runs.
                                    if (Get_User_Id.get_User_id(SanJI_Detail_Activity.this).equals("") && like.equals("false")) {
                                        Intent intent = new Intent();
                                        intent.setClass(SanJI_Detail_Activity.this, Login_Activity.class);
                                        startActivityForResult(intent, 0);
                                        SugarConfig.animEntity animEntity = SugarConfig.getAnim(0);
                                        overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
                                    } else {
                                        if (count_xihuan % 2 == 0) {
                                            iv_xihuan.setBackgroundResource(R.mipmap.xh);
                                            if (likeCount <= 0) {
                                                tv_xihuan.setVisibility(View.GONE);
                                            } else {
                                                tv_xihuan.setVisibility(View.VISIBLE);
                                                tv_xihuan.setText((likeCount - 1) + "");
                                            }
                                            status = "xihuan";
                                            status2 = "no";
                                            new LoadTask_praise_and_like().execute(status, status2);
                                        } else {
                                            iv_xihuan.setBackgroundResource(R.mipmap.wo_wxhd);
                                            tv_xihuan.setVisibility(View.VISIBLE);
                                            tv_xihuan.setText(likeCount + "");
                                            status = "xihuan";
                                            status2 = "yes";
                                            new LoadTask_praise_and_like().execute(status, status2);
                                        }
                                        count_xihuan++;
                                    }
                                } else {
                                    zSugar.toast(SanJI_Detail_Activity.this, getResources().getString(R.string.internet_buhaoshi));
                                }
                            } else {
                                zSugar.toast(SanJI_Detail_Activity.this, getResources().getString(R.string.z_internet_error));
                            }
                        }
                    });
                }
                // praiseCount follows the same rules as likeCount: it is fixed at load and shown
                // as praiseCount, praiseCount+1 or praiseCount-1 depending on tap direction.
                praiseCount = Integer.valueOf(brick.getPraise_num());
                if (praiseCount <= 0) {
                    tv_dianzan.setVisibility(View.GONE);
                } else {
                    tv_dianzan.setVisibility(View.VISIBLE);
                    tv_dianzan.setText(praiseCount + "");
                }
                // is_praise "0" means not yet praised. The parity of count_dianzan alternates
                // praising (count+1, status 1) and withdrawing (count, status 0), as with likes.
                if (brick.getIs_praise().equals("0")) {
                    iv_dianzan.setBackgroundResource(R.mipmap.dz);
                    fl_dianzan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (zz_.sugar_getAPNType(SanJI_Detail_Activity.this) != -1) {
                                if (Utils.isWifiConnected(SanJI_Detail_Activity.this) || Utils.isMobileConnected(SanJI_Detail_Activity.this)) {
                                    // Login opens only with no user id and a praise extra of
                                    // "false"; otherwise the toggle below runs.
                                    if (Get_User_Id.get_User_id(SanJI_Detail_Activity.this).equals("") && praise.equals("false")) {
                                        Intent intent = new Intent();
                                        intent.setClass(SanJI_Detail_Activity.this, Login_Activity.class);
                                        startActivityForResult(intent, 0);
                                        SugarConfig.animEntity animEntity = SugarConfig.getAnim(0);
                                        overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
                                    } else {
                                        if (count_dianzan % 2 == 0) {
                                            iv_dianzan.setBackgroundResource(R.mipmap.wo_wdzd);
                                            tv_dianzan.setVisibility(View.VISIBLE);
                                            tv_dianzan.setText((praiseCount + 1) + "");
                                            status = "dianzan";
                                            status2 = "yes";
                                            new LoadTask_praise_and_like().execute(status, status2);
                                        } else {
                                            iv_dianzan.setBackgroundResource(R.mipmap.dz);
                                            if (praiseCount <= 0) {
                                                tv_dianzan.setVisibility(View.GONE);
                                            } else {
                                                tv_dianzan.setVisibility(View.VISIBLE);
                                                tv_dianzan.setText(praiseCount + "");
                                            }
                                            status = "dianzan";
                                            status2 = "no";
                                            new LoadTask_praise_and_like().execute(status, status2);
                                        }
                                        count_dianzan++;
                                    }
                                } else {
                                    zSugar.toast(SanJI_Detail_Activity.this, getResources().getString(R.string.internet_buhaoshi));
                                }
                            } else {
                                zSugar.toast(SanJI_Detail_Activity.this, getResources().getString(R.string.z_internet_error));
                            }
                        }
                    });
                } else {
                    // Already praised. With praiseCount 3, taps alternate between showing 2 with
                    // status 0 and showing 3 with status 1.
                    iv_dianzan.setBackgroundResource(R.mipmap.wo_wdzd);
                    fl_dianzan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (zz_.sugar_getAPNType(SanJI_Detail_Activity.this) != -1) {
                                if (Utils.isWifiConnected(SanJI_Detail_Activity.this) || Utils.isMobileConnected(SanJI_Detail_Activity.this)) {
                                    if (Get_User_Id.get_User_id(SanJI_Detail_Activity.this).equals("") && praise.equals("false")) {
                                        Intent intent = new Intent();
                                        intent.setClass(SanJI_Detail_Activity.this, Login_Activity.class);
                                        startActivityForResult(intent, 0);
                                        SugarConfig.animEntity animEntity = SugarConfig.getAnim(0);
                                        overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
                                    } else {
                                        if (count_dianzan % 2 == 0) {
                                            iv_dianzan.setBackgroundResource(R.mipmap.dz);
                                            if (praiseCount <= 0) {
                                                tv_dianzan.setVisibility(View.GONE);
                                            } else {
                                                tv_dianzan.setVisibility(View.VISIBLE);
                                                tv_dianzan.setText((praiseCount - 1) + "");
                                            }
                                            status = "dianzan";
                                            status2 = "no";
                                            new LoadTask_praise_and_like().execute(status, status2);
                                        } else {
                                            iv_dianzan.setBackgroundResource(R.mipmap.wo_wdzd);
                                            tv_dianzan.setVisibility(View.VISIBLE);
                                            tv_dianzan.setText(praiseCount + "");
                                            status = "dianzan";
                                            status2 = "yes";
                                            new LoadTask_praise_and_like().execute(status, status2);
                                        }
                                        count_dianzan++;
                                    }
                                } else {
                                    zSugar.toast(SanJI_Detail_Activity.this, getResources().getString(R.string.internet_buhaoshi));
                                }
                            } else {
                                zSugar.toast(SanJI_Detail_Activity.this, getResources().getString(R.string.z_internet_error));
                            }
                        }
                    });
                }
            } else {
                // Reached for a null brick or a type-1 brick; the share, like and praise controls
                // then keep no handlers.
                zSugar.toast(SanJI_Detail_Activity.this, "获取数据失败，请稍后重试");
            }
        }
    }

    /**
     * Posts recordid when the reader leaves, then closes the screen with the closing animation.
     */
    public class LoadTask_outdetail extends AsyncTask<String, Void, Brick> {
        @Override
        protected Brick doInBackground(String... params) {
            String URL = sourceConfig.URLAll_test + sourceConfig.outdetail;
            Brick brick = null;

            try {
                GuardServer server = new GuardServerImpl();
                Map<String, String> pNameValues = new HashMap<String, String>();
                pNameValues.put("recordid", recordid);
                String json = zz_.sugar_HttpPost1(URL, pNameValues);
                if (json.length() == 0) {
                    brick = new Brick();
                    brick.setType(1);
                } else {
                    // The reply is parsed by wql_json_logout; the result does not change what
                    // onPostExecute does.
                    brick = server.wql_json_logout(json);
                }
                zSugar.log(json);
            } catch (final Exception e) {
                e.printStackTrace();
            }
            return brick;
        }

        @Override
        protected void onPostExecute(final Brick brick) {
            super.onPostExecute(brick);
            if (brick != null && brick.getType() != 1) {
            }
            // finish runs the same way for a null, type-1 or good brick, so the screen always
            // closes once the request ends.
            finish();
            SugarConfig.animEntity animEntity = SugarConfig.getAnim(1);
            overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
        }
    }
    // 点击次数的奇偶决定喜欢、点赞的切换方向
    int count_xihuan = 0, count_dianzan = 0, praiseCount, likeCount;

    /**
     * Sends one like or praise change for articleid and the current user. The tap has already
     * switched the icon and count on screen, so this task only refreshes WoDe_Fragment and reports
     * the reply.
     */
    public class LoadTask_praise_and_like extends AsyncTask<String, Void, Brick> {
        @Override
        protected Brick doInBackground(String... params) {
            // status and status2 as they were at the tap, given to execute
            String URL;
            // Any first parameter other than "xihuan" goes to the praise endpoint; the tap
            // handlers pass either "xihuan" or "dianzan".
            if (params[0].equals("xihuan")) {
                URL = sourceConfig.URLAll_test + sourceConfig.like;
            } else {
                URL = sourceConfig.URLAll_test + sourceConfig.praise;
            }
            Brick brick = null;

            try {
                GuardServer server = new GuardServerImpl();
                Map<String, String> pNameValues = new HashMap<String, String>();
                pNameValues.put("webuserid", Get_User_Id.get_User_id(SanJI_Detail_Activity.this));
                pNameValues.put("articleid", articleid);
                // status "1" adds the like or praise and "0" withdraws it; any second parameter
                // other than "yes" sends 0.
                if (params[1].equals("yes")) {
                    pNameValues.put("status", "1");
                } else {
                    pNameValues.put("status", "0");
                }
                String json = zz_.sugar_HttpPost1(URL, pNameValues);
                if (json.length() == 0) {
                    brick = new Brick();
                    brick.setType(1);
                } else {
                    // The reply is parsed by wql_json_register, and only its type and msg are used
                    // below.
                    brick = server.wql_json_register(json);
                }
                zSugar.log(json);
            } catch (final Exception e) {
                e.printStackTrace();
            }
            return brick;
        }

        @Override
        protected void onPostExecute(final Brick brick) {
            super.onPostExecute(brick);
            // A good reply refreshes WoDe_Fragment when it exists and toasts the server's msg. A
            // failure only shows a toast, leaving the icon and count as the tap set them.
            if (brick != null && brick.getType() != 1) {
                if (WoDe_Fragment.instance != null) {
                    WoDe_Fragment.instance.shuaxin_a();
                }
                zSugar.toast(SanJI_Detail_Activity.this, brick.getMsg());
            } else {
                zSugar.toast(SanJI_Detail_Activity.this, "此次操作失败，请稍后重试");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (wb_sanji_detail != null) {
                // The WebView's onPause and onResume are called through reflection. A failed
                // lookup or call is logged and the lifecycle carries on.
                wb_sanji_detail.getClass().getMethod("onPause").invoke(wb_sanji_detail, (Object[]) null);
                isOnPause = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Only a WebView paused by onPause is resumed, so the first onResume after creation
            // leaves it alone.
            if (isOnPause) {
                if (wb_sanji_detail != null) {
                    wb_sanji_detail.getClass().getMethod("onResume").invoke(wb_sanji_detail, (Object[]) null);
                }
                isOnPause = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The back key follows the same path as the back icon, without the jpush check. The key event
     * is passed to the superclass in every case.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (zz_.sugar_getAPNType(SanJI_Detail_Activity.this) != -1) {
                if (Utils.isWifiConnected(SanJI_Detail_Activity.this) || Utils.isMobileConnected(SanJI_Detail_Activity.this)) {
                    new LoadTask_outdetail().execute();
                } else {
                    zSugar.toast(SanJI_Detail_Activity.this, getResources().getString(R.string.internet_buhaoshi));
                    finish();
                    SugarConfig.animEntity animEntity = SugarConfig.getAnim(1);
                    overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
                }
            } else {
                zSugar.toast(SanJI_Detail_Activity.this, getResources().getString(R.string.z_internet_error));
                finish();
                SugarConfig.animEntity animEntity = SugarConfig.getAnim(1);
                overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posts the comment text for articleid and the user. On success, it passes the reply's wo_img
     * to the page's addcomment script function.
     */
    public class LoadTask_addcomment extends AsyncTask<String, Void, Brick> {
        @Override
        protected Brick doInBackground(String... params) {
            String URL = sourceConfig.URLAll_test + sourceConfig.addcomment;
            Brick brick = null;

            try {
                GuardServer server = new GuardServerImpl();
                Map<String, String> pNameValues = new HashMap<String, String>();
                pNameValues.put("webuserid", Get_User_Id.get_User_id(SanJI_Detail_Activity.this));
                pNameValues.put("articleid", articleid);
                // The text is read when the task runs. It is still in the field because the field
                // is cleared only after success.
                pNameValues.put("content", et_pl_content.getText().toString());
                String json = zz_.sugar_HttpPost1(URL, pNameValues);
                if (json.length() == 0) {
                    brick = new Brick();
                    brick.setType(1);
                } else {
                    brick = server.wql_json_addcomment(json);
                }
                zSugar.log(json);
            } catch (final Exception e) {
                e.printStackTrace();
            }
            return brick;
        }

        @Override
        protected void onPostExecute(final Brick brick) {
            super.onPostExecute(brick);
            if (brick != null && brick.getType() != 1) {
                // 转义后放入JS字符串，防止注入
                String woImg = String.valueOf(brick.getWo_img()).replace("\\", "\\\\").replace("'", "\\'");
                wb_sanji_detail.loadUrl("javascript:addcomment('" + woImg + "')");
                if (WoDe_Fragment.instance != null) {
                    WoDe_Fragment.instance.shuaxin_a();
                }
                // Clearing the field only here keeps the typed text available for another try
                // after a failed send.
                et_pl_content.setText("");
            } else {
                zSugar.toast(SanJI_Detail_Activity.this, "此次评论失败，请稍后重试");
            }
        }
    }
}
