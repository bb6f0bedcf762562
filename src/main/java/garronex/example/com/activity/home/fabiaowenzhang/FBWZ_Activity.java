/*
 * Hosts a web-based article editor for writing a new article, re-editing a saved draft, or
 * revising a returned one, chosen by the "flag" intent extra. initView picks the page URL from
 * that flag and loads it into a WebView when a network is available. It also wires a top-right
 * menu whose two entries set the status field and open the publish (fabu) or save (baocun)
 * confirmation. Each confirmation hands status to the page by running its savecontent function,
 * then refreshes other screens through their static instance fields. The page can call back
 * through the "app" bridge, and its image uploads go through a system picker whose result returns
 * via onActivityResult.
 */
package garronex.example.com.activity.home.fabiaowenzhang;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import garronex.example.com.Activity_Father.Activity_Father;
import garronex.example.com.R;
import garronex.example.com.activity.home.wode.CunGao_Detail_Activity;
import garronex.example.com.activity.home.wode.CunGao_List;
import garronex.example.com.config.Get_User_Id;
import garronex.example.com.config.sourceConfig;
import garronex.example.com.fragment.WoDe_Fragment;
import garronex.example.com.server.ZhangZhen_;
import garronex.example.com.server.impl.ZhangZhen_Impl;
import garronex.example.com.utils.Giraffe_AlertDialog;
import garronex.example.com.utils.SugarConfig;
import garronex.example.com.utils.Utils;
import garronex.example.com.utils.zSugar;

/**
 * The status field is the state shared by the menu, the dialogs and the page. Every path sets it
 * before running savecontent: ll_one sets "2" before the publish dialog, while ll_two and back_
 * set "1" or "5" before saving.
 */
public class FBWZ_Activity extends Activity_Father {


    /**
     * Every network check in this class treats a sugar_getAPNType result of -1 as "no network" and
     * shows the z_internet_error toast instead of going on.
     */
    public ZhangZhen_ zz_ = new ZhangZhen_Impl();
    private WebView web_html;
    /**
     * Read in onCreate. "123" opens the new-article page, "cungao" reopens a draft, and any other
     * value is handled as a returned article that has a reason to show.
     */
    private String flag = "";
    /**
     * Text shown by the btn_dadada dialog; read from the "cause" extra in initView.
     */
    private String cause = "";
    /**
     * Set in onCreate so other screens can reach the live editor, the same way this class reaches
     * WoDe_Fragment, CunGao_List and CunGao_Detail_Activity.
     */
    public static FBWZ_Activity instance = null;
    /**
     * Passed to the page as the argument of savecontent. It stays "" until the menu or the back
     * dialog assigns a value.
     */
    private String status = "";

    /**
     * Full-screen popup holding the two menu entries ll_one and ll_two; a tap anywhere on it hides
     * it again.
     */
    private LinearLayout ll_pop;

    private LinearLayout ll_one;
    private LinearLayout ll_two;

    /**
     * Appended to the updatearticle URL for the "cungao" and returned-article cases; the
     * new-article URL does not use it.
     */
    private String articleid = "";

    /**
     * Loading indicator, hidden when page progress reaches 100; no_mess below is the "no
     * connection" view that doubles as a retry button.
     */
    private LinearLayout i_jiazai;
    private LinearLayout no_mess;

    /**
     * Built once in initView and reused by every retry, so a retry reloads the same page.
     */
    private String url="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fbwz);
        instance = this;
        // initView and back_ call flag.equals directly, so the intent is expected to carry a
        // "flag" extra.
        flag = getIntent().getStringExtra("flag");
        try {
            // If the "soho" extra is absent, articleid becomes null and string concatenation in
            // initView turns it into the text "null" inside the URL.
            articleid = getIntent().getStringExtra("soho");
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Must run after flag and articleid are read, because it builds url from both.
        initView();

        // The keyboard is hidden before back_ so it does not stay over the dialog that back_
        // opens.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)  getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                back_();//返回按钮点击监听
            }
        });
    }

    /**
     * Reached only through the page bridge. Online, it shows a success dialog whose "确定" button
     * closes the editor; offline, it only shows a toast and the editor stays open.
     */
    private void saveBack__() {

        if (zz_.sugar_getAPNType(this) != -1) {


            final Giraffe_AlertDialog grad = new Giraffe_AlertDialog(FBWZ_Activity.this, new Giraffe_AlertDialog.Giraffe_AlertCallback() {
                @Override
                public void setAlertTitle(TextView textView, ProgressBar progressBar) {
                    textView.setText("操作成功！");
                    textView.setTextSize(18);
                    textView.setTextColor(0XFFFFFFFF);
                }

                @Override
                public void setAlertMessage(TextView textView) {
                    textView.setTextSize(16);
                    textView.setTextColor(0XFFFFFFFF);
                    textView.setText("可到“我的”-“我的文章”中查看。");
                }
            });

            grad.setPositiveButton(new Giraffe_AlertDialog.Giraffe_AlertButtonCallback() {
                @Override
                public void setButtonAttribute(Button button) {
                    button.setText("确定");
                }
            }, new Giraffe_AlertDialog.Giraffe_setPositiveButton11() {
                @Override
                public void setPositiveButton123(LinearLayout linearLayout, Button button, ProgressBar progressBar) {
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            // overridePendingTransition takes effect only when it is called right
                            // after finish, so these two steps must stay together and in this
                            // order.
                            finish();

                            // Every exit from this screen uses the same animation pair,
                            // getAnim(1).
                            SugarConfig.animEntity animEntity = SugarConfig.getAnim(1);

                            overridePendingTransition(animEntity.getOne(),animEntity.getTwo());


                        }
                    });
                }
            });



        } else {
            zSugar.toast(FBWZ_Activity.this, getResources().getString(R.string.z_internet_error));
        }
    }

    /**
     * Object registered as "app" in initView; page script reaches saveBack as app.saveBack().
     */
    public class JavaScriptinterface {
        Context context;

        public JavaScriptinterface(Context c) {
            context = c;
        }

        /**
         * Since API 17 the WebView exposes only methods carrying this annotation to page script.
         */
        @JavascriptInterface
        public void saveBack() {

            saveBack__();

        }

    }


    /**
     * Back handling. Online, it offers to save through the page or to discard and close. Offline,
     * there is no prompt and the screen closes immediately with the exit animation.
     */
    private void back_() {

        if (zz_.sugar_getAPNType(this) != -1) {

            final Giraffe_AlertDialog grad = new Giraffe_AlertDialog(FBWZ_Activity.this, new Giraffe_AlertDialog.Giraffe_AlertCallback() {
                @Override
                public void setAlertTitle(TextView textView, ProgressBar progressBar) {
                    textView.setText("放弃编辑");
                    textView.setTextSize(18);
                    textView.setTextColor(0XFFFFFFFF);
                }

                @Override
                public void setAlertMessage(TextView textView) {
                    textView.setTextSize(16);
                    textView.setTextColor(0XFFFFFFFF);
                    textView.setText("“保存稿件”后下次可继续编辑，“放弃编辑”后内容将无法找回。");
                }
            });

            grad.setPositiveButton(new Giraffe_AlertDialog.Giraffe_AlertButtonCallback() {
                @Override
                public void setButtonAttribute(Button button) {
                    button.setText("保存稿件");

                    // status is assigned here, while the positive button is being set up, not when
                    // it is clicked. So opening this dialog already changes status, even if the
                    // user then picks "放弃编辑". Flags "123" and "cungao" give "1", and any other
                    // flag (a returned article, "tuihui") gives "5", as in initView and ll_two.
                    if (flag.equals("123")) {

                        btn_dadada.setVisibility(View.GONE);
                        status = "1";

                    } else if (flag.equals("cungao")) {

                        btn_dadada.setVisibility(View.GONE);
                        status = "1";

                    } else {

                        btn_dadada.setVisibility(View.VISIBLE);
                        status = "5";

                    }

                }
            }, new Giraffe_AlertDialog.Giraffe_setPositiveButton11() {
                @Override
                public void setPositiveButton123(LinearLayout linearLayout, Button button, ProgressBar progressBar) {
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {



                            // A "javascript:" URL runs the code in the page that is already loaded
                            // rather than navigating. Example: with flag "cungao" this runs
                            // savecontent('1'). Every status value is a fixed digit, so the single
                            // quotes always stay balanced.
                            web_html.loadUrl("javascript:savecontent('" + status + "')");

                            // Only the dialog closes here; the editor itself stays open after the
                            // save call.
                            grad.dismiss();

                            //保存文章
                            if (WoDe_Fragment.instance != null) {
                                // Refreshes the article list in the "我的" tab if that fragment
                                // currently exists.
                                WoDe_Fragment.instance.shuaxin_a();//刷新列表数据信息
                            }


                        }
                    });
                }
            });


            // Discards the edits without calling the page, so nothing is saved.
            grad.setNegativeButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    grad.dismiss();




                    finish();

                    // v is the dialog's button, whose window token is still valid at this point,
                    // so the keyboard can still be dismissed after finish.
                    InputMethodManager imm = (InputMethodManager)  getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    SugarConfig.animEntity animEntity = SugarConfig.getAnim(1);

                    overridePendingTransition(animEntity.getOne(),animEntity.getTwo());


                }
            }, new Giraffe_AlertDialog.Giraffe_AlertButtonCallback() {
                @Override
                public void setButtonAttribute(Button button) {
                    button.setText("放弃编辑");

                }
            });

        } else {
            // Without a network the save path cannot be offered, so the screen closes straight
            // away after the toast.
            zSugar.toast(FBWZ_Activity.this, getResources().getString(R.string.z_internet_error));



            finish();

            SugarConfig.animEntity animEntity = SugarConfig.getAnim(1);

            overridePendingTransition(animEntity.getOne(),animEntity.getTwo());


        }


    }


    /**
     * Sets up the title, URL, menu, reason dialog, loading/retry views and WebView for the mode in
     * flag. Its network checks mean the page may not load until the user taps no_mess.
     */
    private void initView() {


        // Example: flag "123" gives the title "发表文章" and the URL URLAll_test + newarticle +
        // current user id. "cungao" and any other flag both give URLAll_test + updatearticle +
        // articleid; they differ only in whether btn_dadada is shown.
        if (flag.equals("123")) {

            houtui("发表文章");

            url = sourceConfig.URLAll_test + sourceConfig.newarticle + Get_User_Id.get_User_id(this);

        } else if (flag.equals("cungao")) {

            houtui("");
            btn_dadada.setVisibility(View.GONE);

            url=sourceConfig.URLAll_test + sourceConfig.updatearticle + articleid;

        } else {

            houtui("");
            // Only the returned-article case shows btn_dadada, because only that case has a reason
            // (cause) to display.
            btn_dadada.setVisibility(View.VISIBLE);

            url = sourceConfig.URLAll_test+sourceConfig.updatearticle + articleid;
        }


        try {
            // A missing "cause" extra leaves cause null, so the reason dialog then shows empty
            // text.
            cause = getIntent().getStringExtra("cause");
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Shows the return reason in a dialog whose single button only dismisses it. The network
        // check runs even though the text is local.
        btn_dadada.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (zz_.sugar_getAPNType(FBWZ_Activity.this) != -1) {

                    final Giraffe_AlertDialog grad = new Giraffe_AlertDialog(FBWZ_Activity.this, new Giraffe_AlertDialog.Giraffe_AlertCallback() {
                        @Override
                        public void setAlertTitle(TextView textView, ProgressBar progressBar) {
                            textView.setText("退回原因");
                            textView.setTextSize(18);
                            textView.setTextColor(0XFFFFFFFF);
                        }

                        @Override
                        public void setAlertMessage(TextView textView) {
                            textView.setTextSize(16);
                            textView.setTextColor(0XFFFFFFFF);
                            textView.setText(cause);
                        }
                    });

                    grad.setPositiveButton(new Giraffe_AlertDialog.Giraffe_AlertButtonCallback() {
                        @Override
                        public void setButtonAttribute(Button button) {
                            button.setText("确定");
                        }
                    }, new Giraffe_AlertDialog.Giraffe_setPositiveButton11() {
                        @Override
                        public void setPositiveButton123(LinearLayout linearLayout, Button button, ProgressBar progressBar) {
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    grad.dismiss();
                                }
                            });
                        }
                    });

                } else {
                    zSugar.toast(FBWZ_Activity.this, getResources().getString(R.string.z_internet_error));
                }

            }
        });


        ll_pop = (LinearLayout) findViewById(R.id.ll_pop);
        ll_one = (LinearLayout) findViewById(R.id.ll_one);
        ll_two = (LinearLayout) findViewById(R.id.ll_two);


        // Tapping the popup's background closes it without picking an entry.
        ll_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_pop.setVisibility(View.GONE);
            }
        });

        iv_right2.setVisibility(View.VISIBLE);
        iv_right2.setBackgroundResource(R.mipmap.sangedian);
        // Online, the menu opens and its two entries get their listeners. setOnClickListener
        // replaces the previous listener, so setting them again on every open does not stack them.
        iv_right2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (zz_.sugar_getAPNType(FBWZ_Activity.this)!= -1) {

                    ll_pop.setVisibility(View.VISIBLE);

                    ll_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            ll_pop.setVisibility(View.GONE);
                            // Publish path: status "2" must be set before fabu, because fabu's
                            // confirm button sends the status value current at click time.
                            status = "2";
                            fabu();

                            InputMethodManager imm = (InputMethodManager)  getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                        }
                    });

                    ll_two.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ll_pop.setVisibility(View.GONE);

                            InputMethodManager imm = (InputMethodManager)  getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);


                            // Same status mapping as back_: a new article or a draft saves with
                            // "1", and a returned article saves with "5".
                            if (flag.equals("cungao") || flag.equals("123")) {
                                status = "1";
                            } else {
                                status = "5";
                            }


                            baocun();
                        }
                    });

                } else {

                    zSugar.toast(FBWZ_Activity.this, getResources().getString(R.string.z_internet_error));

                }


            }
        });


        web_html = (WebView) findViewById(R.id.webview);

        i_jiazai = (LinearLayout) findViewById(R.id.i_jiazai);
        no_mess = (LinearLayout) findViewById(R.id.no_mess);

        // Two checks are made before loading. Failing the APN check shows z_internet_error;
        // passing it without Wi-Fi or mobile data shows internet_buhaoshi. In both cases no_mess
        // is shown as a retry button.
        if (zz_.sugar_getAPNType(FBWZ_Activity.this) != -1) {

            if (Utils.isWifiConnected(FBWZ_Activity.this) || Utils.isMobileConnected(FBWZ_Activity.this)) {

                web_html.loadUrl(url);

            } else {

                zSugar.toast(FBWZ_Activity.this, getResources().getString(R.string.internet_buhaoshi));
                no_mess.setVisibility(View.VISIBLE);
                // The retry repeats both checks. On success it shows i_jiazai, hides no_mess and
                // loads url; on failure it only shows a toast, so the user can tap again.
                no_mess.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (zz_.sugar_getAPNType(FBWZ_Activity.this) != -1) {

                            if (Utils.isWifiConnected(FBWZ_Activity.this) || Utils.isMobileConnected(FBWZ_Activity.this)) {

                                i_jiazai.setVisibility(View.VISIBLE);
                                no_mess.setVisibility(View.GONE);
                                web_html.loadUrl(url);

                            } else {

                                zSugar.toast(FBWZ_Activity.this, getResources().getString(R.string.internet_buhaoshi));

                            }

                        } else {

                            zSugar.toast(FBWZ_Activity.this, getResources().getString(R.string.z_internet_error));

                        }

                    }
                });

            }

        } else {

            zSugar.toast(FBWZ_Activity.this, getResources().getString(R.string.z_internet_error));

            no_mess.setVisibility(View.VISIBLE);
            // Same retry behaviour as the other branch; only the first toast differs.
            no_mess.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (zz_.sugar_getAPNType(FBWZ_Activity.this) != -1) {

                        if (Utils.isWifiConnected(FBWZ_Activity.this) || Utils.isMobileConnected(FBWZ_Activity.this)) {

                            i_jiazai.setVisibility(View.VISIBLE);
                            no_mess.setVisibility(View.GONE);
                            web_html.loadUrl(url);

                        } else {

                            zSugar.toast(FBWZ_Activity.this, getResources().getString(R.string.internet_buhaoshi));

                        }

                    } else {

                        zSugar.toast(FBWZ_Activity.this, getResources().getString(R.string.z_internet_error));

                    }

                }
            });

        }

        // Makes JavaScriptinterface reachable from page script under the name "app".
        web_html.addJavascriptInterface(new JavaScriptinterface(this), "app");

        WebSettings webSettings = web_html.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Must be enabled for savecontent and the "app" bridge to work at all.
        webSettings.setJavaScriptEnabled(true);

        web_html.setWebChromeClient(new WebChromeClient() {


            // Used from API 21. Returning true tells the WebView the app will answer
            // filePathCallback later, which onActivityResultAboveL does.
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {


                uploadMessageAboveL = filePathCallback;
                openImageChooserActivity();
                return true;
            }

            // Older WebView file chooser hooks
            public void openFileChooser(ValueCallback<Uri> valueCallback) {

                uploadMessage = valueCallback;
                openImageChooserActivity();
            }

            // Raw ValueCallback type; it is stored in the same uploadMessage field as the other
            // legacy hooks.
            public void openFileChooser(ValueCallback valueCallback, String acceptType) {


                uploadMessage = valueCallback;
                openImageChooserActivity();


            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {

                uploadMessage = valueCallback;
                openImageChooserActivity();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // Hides the loader only when loading is complete; partial progress values leave it
                // showing.
                if (newProgress == 100) {

                    i_jiazai.setVisibility(View.GONE);//加载完网页进度条消失


                }

            }





        });


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // The page may load http resources while served over https. The setting only exists
            // from API 21.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        }

        // Every link the page opens is loaded in this same WebView, and returning true stops the
        // system from handing it to an external browser.
        web_html.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

    }

    /**
     * At most one of these is pending at a time. Each is answered once and then cleared, because
     * the WebView waits for that answer before it will open another chooser.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Request code that marks picker results as belonging to the WebView upload.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 10000;


    /**
     * Opens a system chooser limited to images. CATEGORY_OPENABLE restricts results to content
     * that can be opened as a stream.
     */
    private void openImageChooserActivity() {

        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // Nothing is waiting for a file, so the result is ignored.
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            // A cancelled pick or an empty intent gives null, which tells the legacy callback that
            // no file was chosen.
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            // The API 21+ callback takes priority. It gets its own parsing, since it accepts
            // several URIs.
            if (uploadMessageAboveL != null) {


                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {


                uploadMessage.onReceiveValue(result);
                // Cleared so the same callback is never answered twice.
                uploadMessage = null;
            }
        }





    }

    /**
     * Turns the picker result into the Uri[] that onShowFileChooser's callback expects, then
     * clears that callback.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        // Stays null when the pick is cancelled or no intent comes back; null reports "no file" to
        // the page.
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Multi-select results come as ClipData. Example: three picked images with no data
                // URI give an array of three.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }

                }
                // A single data URI replaces any ClipData array. Example: a picker that fills in
                // both gives a one-element array.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }








    /**
     * Publish confirmation. Its confirm button sends the current status (set to "2" by ll_one) to
     * the page, then refreshes or closes related screens that are open. The editor itself stays
     * open on this path.
     */
    private void fabu() {

        if (zz_.sugar_getAPNType(this) != -1) {

            final Giraffe_AlertDialog grad = new Giraffe_AlertDialog(FBWZ_Activity.this, new Giraffe_AlertDialog.Giraffe_AlertCallback() {
                @Override
                public void setAlertTitle(TextView textView, ProgressBar progressBar) {
                    textView.setText("发布文章");
                    textView.setTextSize(18);
                    textView.setTextColor(0XFFFFFFFF);
                }

                @Override
                public void setAlertMessage(TextView textView) {
                    textView.setTextSize(16);
                    textView.setTextColor(0XFFFFFFFF);
                    textView.setText("确定发布此文章?");
                }
            });

            grad.setPositiveButton(new Giraffe_AlertDialog.Giraffe_AlertButtonCallback() {
                @Override
                public void setButtonAttribute(Button button) {
                    button.setText("确定");
                }
            }, new Giraffe_AlertDialog.Giraffe_setPositiveButton11() {
                @Override
                public void setPositiveButton123(LinearLayout linearLayout, Button button, ProgressBar progressBar) {
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {



                            // Same page call as the save paths; only the status value tells the
                            // page to publish.
                            web_html.loadUrl("javascript:savecontent('" + status + "')");

                            grad.dismiss();

                            if (WoDe_Fragment.instance != null) {
                                WoDe_Fragment.instance.shuaxin_a();//刷新列表数据信息
                            }

                            // When this editor was opened from a draft's detail screen, that
                            // screen is closed so it does not show stale content.
                            if (CunGao_Detail_Activity.instance != null) {
                                CunGao_Detail_Activity.instance.finish();//如果是稿件的再次编辑结束此页面
                            }

                            // Refreshes the draft list if it exists, since publishing can change
                            // which drafts it shows.
                            if (CunGao_List.instance != null) {
                                CunGao_List.instance.shuaxin();//稿件列表刷新数据信息
                            }
                        }
                    });
                }
            });

            // Cancel only closes the dialog; status keeps the value set by the menu.
            grad.setNegativeButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    grad.dismiss();
                }
            }, new Giraffe_AlertDialog.Giraffe_AlertButtonCallback() {
                @Override
                public void setButtonAttribute(Button button) {
                    button.setText("取消");
                }
            });

        } else {
            zSugar.toast(FBWZ_Activity.this, getResources().getString(R.string.z_internet_error));
        }


    }


    /**
     * Save-as-draft confirmation, used from ll_two with status "1" or "5". Unlike fabu, it does
     * not refresh CunGao_List.
     */
    private void baocun() {

        if (zz_.sugar_getAPNType(this) != -1) {


            final Giraffe_AlertDialog grad = new Giraffe_AlertDialog(FBWZ_Activity.this, new Giraffe_AlertDialog.Giraffe_AlertCallback() {
                @Override
                public void setAlertTitle(TextView textView, ProgressBar progressBar) {
                    textView.setText("保存稿件");
                    textView.setTextSize(18);
                    textView.setTextColor(0XFFFFFFFF);
                }

                @Override
                public void setAlertMessage(TextView textView) {
                    textView.setTextSize(16);
                    textView.setTextColor(0XFFFFFFFF);
                    textView.setText("确定存为稿件?");
                }
            });

            grad.setPositiveButton(new Giraffe_AlertDialog.Giraffe_AlertButtonCallback() {
                @Override
                public void setButtonAttribute(Button button) {
                    button.setText("确定");
                }
            }, new Giraffe_AlertDialog.Giraffe_setPositiveButton11() {
                @Override
                public void setPositiveButton123(LinearLayout linearLayout, Button button, ProgressBar progressBar) {
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // In this path the other screens are closed and refreshed before
                            // savecontent runs, the reverse of the order used in fabu.
                            if (CunGao_Detail_Activity.instance != null) {
                                CunGao_Detail_Activity.instance.finish();//如果是稿件的再次编辑结束此页面
                            }
                            //保存文章
                            if (WoDe_Fragment.instance != null) {
                                WoDe_Fragment.instance.shuaxin_a();//刷新列表数据信息
                            }


                            // Example: for a returned article ll_two has set status to "5", so
                            // this runs savecontent('5').
                            web_html.loadUrl("javascript:savecontent('" + status + "')");

                            grad.dismiss();

                        }
                    });
                }
            });


            grad.setNegativeButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    grad.dismiss();
                }
            }, new Giraffe_AlertDialog.Giraffe_AlertButtonCallback() {
                @Override
                public void setButtonAttribute(Button button) {
                    button.setText("取消");
                }
            });


        } else {
            zSugar.toast(FBWZ_Activity.this, getResources().getString(R.string.z_internet_error));
        }

    }


}
