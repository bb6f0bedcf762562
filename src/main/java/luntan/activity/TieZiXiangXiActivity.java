/*
 * Shows one forum post, picked by the "tz_id" extra, in a WebView and lets the user comment on,
 * like, dislike and collect it. onCreate binds views and listeners, then data() sets up the
 * WebView and starts LoadJiaZai, which loads the post page and sets the toolbar icons from the
 * reply. Toolbar taps go through RuoZhe to LoadCaoZuo, and fabiaopl sends comments through LoadPL.
 * All three tasks post the same user and lt_id fields, treat an empty reply like lost connectivity
 * and toast the server message. Page script can open a user's profile through the jsFunction
 * bridge.
 */
package luntan.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import garronex.example.com.Activity_Father.Activity_Father;
import garronex.example.com.R;
import garronex.example.com.config.sourceConfig;
import garronex.example.com.utils.zSugar;

import java.util.HashMap;
import java.util.Map;

import luntan.Canshu;
import luntan.entity.KaiTongCHengGong;
import luntan.entity.TieZiXiangXI;
import luntan.util.GsonUtil;

/**
 * 帖子详细
 */

public class TieZiXiangXiActivity extends Activity_Father {
    /**
     * Each action has an unset icon (pt) and a set icon (h); LoadJiaZai and LoadCaoZuo show one of
     * each pair and hide the other.
     */
    private ImageView iv_dingpt,iv_dingh,iv_caipt,iv_caih,iv_scpt,iv_sch;//点赞、踩、收藏
    private TextView tv_plquyu,tv_dop;//评论区域TextView,
    private Intent intent;
    /**
     * Taken from the "tz_id" intent extra and sent as lt_id by every request; a missing extra
     * leaves it null rather than the empty default.
     */
    private String tzid="";//帖子ID
    private LinearLayout ll_plquyu,ll_dibu;//评论区域LinearLayout,
    private EditText ed_plkuang;

    public WebView web_html;//加载的web
    /**
     * Relative page path from the load reply, appended to URLAll_test2 before loading.
     */
    public String url1="";//访问的地址
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lt_activity_xiangxi);
        houtui("帖子详细");
        intent=getIntent();
        // Must be read before data() starts the first request, which sends tzid.
        tzid=intent.getStringExtra("tz_id");
        iv_dingpt=findViewById(R.id.iv_dingpt);
        iv_dingh=findViewById(R.id.iv_dingh);
        iv_caipt=findViewById(R.id.iv_caipt);
        iv_caih=findViewById(R.id.iv_caih);
        iv_scpt=findViewById(R.id.iv_scpt);
        iv_sch=findViewById(R.id.iv_sch);
        tv_plquyu=findViewById(R.id.tv_plquyu);
        tv_dop=findViewById(R.id.tv_dop);
        ll_plquyu=findViewById(R.id.ll_plquyu);
        ll_dibu=findViewById(R.id.ll_dibu);
        ed_plkuang=findViewById(R.id.et_pl_content);
        //点击评论区域
        tv_plquyu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the comment panel and focuses its input; setFocusable comes first so
                // requestFocus can take effect.
                ll_plquyu.setVisibility(View.VISIBLE);
                ed_plkuang.setFocusable(true);
                ed_plkuang.requestFocus();
                InputMethodManager imm = (InputMethodManager) ed_plkuang.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // With the keyboard hidden this opens it for the focused input; toggling while it
                // is already open would close it instead.
                imm.toggleSoftInput(0 , InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        //关闭键盘
        ll_plquyu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the panel area hides it and dismisses the keyboard bound to the input's
                // window.
                ll_plquyu.setVisibility(View.GONE);
                InputMethodManager imm =(InputMethodManager)TieZiXiangXiActivity.this.getSystemService(TieZiXiangXiActivity.this.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ed_plkuang.getWindowToken(),0);

            }
        });
        //点赞等点击
        iv_dingpt.setOnClickListener(new RuoZhe());
        // Only the unset like, unset dislike and both collect icons get this listener, so a set
        // like or dislike can't be undone by tapping, while collect toggles both ways.
        iv_caipt.setOnClickListener(new RuoZhe());
        iv_scpt.setOnClickListener(new RuoZhe());
        iv_sch.setOnClickListener(new RuoZhe());

        //获取控件
        web_html=findViewById(R.id.web_html);
        //设置WebChromeClient
        web_html.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
        // Runs after web_html is bound, since data() configures that view.
        data();
    }
    //初始化内容
    public void data(){
        WebSettings webSettings=web_html.getSettings();
        //设置可以使用javascript
        webSettings.setJavaScriptEnabled(true);
        //允许访问文件
        webSettings.setAllowFileAccess(true);
        //支持多个窗口
        webSettings.setSupportMultipleWindows(true);
        //开启DOM快速存储
        webSettings.setDomStorageEnabled(true);

        final JavaScriptInterface myJavaScriptInterface
                = new JavaScriptInterface(this);
        // Page script can call grzy as window.jsFunction.grzy(userId).
        web_html.addJavascriptInterface(myJavaScriptInterface,"jsFunction");
        //论坛站内链接在当前WebView中打开，其他链接交给系统浏览器
        web_html.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links on either forum host load in this WebView; any other link, including
                // non-http schemes, is handed to the system through ACTION_VIEW, and if no app can
                // take it the link is only logged.
                if(isForumUrl(url)){
                    view.loadUrl(url);
                }else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // Returning true stops the WebView's own handling, so every navigation takes one
                // of the two paths above.
                return true;
            }
        });
        // Fetches the post details off the main thread; its result drives the first page load.
        new LoadJiaZai().execute();
    }
    //是否为论坛站点的地址
    private static boolean isForumUrl(String url){
        if(url==null){
            return false;
        }
        Uri target=Uri.parse(url);
        String scheme=target.getScheme();
        String host=target.getHost();
        if(host==null||!("http".equalsIgnoreCase(scheme)||"https".equalsIgnoreCase(scheme))){
            return false;
        }
        return host.equalsIgnoreCase(Uri.parse(sourceConfig.URLAll_test2).getHost())
                ||host.equalsIgnoreCase(Uri.parse(sourceConfig.URLAll_test).getHost());
    }
    //js被调用
    public class JavaScriptInterface {
        Context mContext;
        JavaScriptInterface(Context c) {
            mContext = c;
        }
        @JavascriptInterface
        public void grzy(String userId) {
            // A connection type of -1 is the no-network case here and only produces a toast.
            if(zz_.sugar_getAPNType(TieZiXiangXiActivity.this)==-1){
                zSugar.toast(TieZiXiangXiActivity.this,"无网络请重试");
            }else {
                String myId= Canshu.get_luntanID(TieZiXiangXiActivity.this);

                // The user's own ID gives a toast instead of a profile; any other ID opens
                // GeRenZhuYeActivity with it as "renid".
                if(myId.equals(userId)){
                    zSugar.toast(TieZiXiangXiActivity.this,"这个是你自己");
                }else {
                    Intent intent1=new Intent();
                    intent1.setClass(TieZiXiangXiActivity.this,GeRenZhuYeActivity.class);
                    intent1.putExtra("renid",userId);
                    startActivity(intent1);
                }
            }

        }

    }
    //发表评论
    public  void   fabiaopl(View view){
        // Rejects sending when offline or when the text is blank after trimming, so input of only
        // spaces counts as empty.
        if(zz_.sugar_getAPNType(TieZiXiangXiActivity.this)==-1){
            zSugar.toast(this,"无网络请重试");
        }else {
            if(ed_plkuang.getText().toString().trim().length()==0){
                zSugar.toast(this,"评论内容不能为空");
            }else {
                new LoadPL().execute();
            }
        }
    }
    //评论
    public class LoadPL extends AsyncTask<Integer,Void,String> {
        int flag=0;
        @Override
        protected String doInBackground(Integer... params) {
            // Posts user, lt_id and the trimmed comment to the send endpoint; any exception leaves
            // json empty.
            String url= sourceConfig.URLAll_test+sourceConfig.send;
            String json="";
            try {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user", Canshu.get_luntanID(TieZiXiangXiActivity.this));
                map.put("lt_id", tzid);
                map.put("content",ed_plkuang.getText().toString().trim());
                json = zz_.sugar_HttpPost1(url, map);
                zSugar.log(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            //失败的请求返回空串，同无网络一样提示
            if(zz_.sugar_getAPNType(TieZiXiangXiActivity.this)!=-1&&!json.equals("")){
                KaiTongCHengGong fanHuiZhi= GsonUtil.parseJsonWithGson(json, KaiTongCHengGong.class);
                // On status "200" the page reloads to show the new comment and the panel and
                // keyboard close; the server message is toasted whether or not the status is
                // "200".
                if(fanHuiZhi.getData().getStatus().equals("200")){
                    web_html.reload();
                    ll_plquyu.setVisibility(View.GONE);
                    InputMethodManager imm =(InputMethodManager)TieZiXiangXiActivity.this.getSystemService(TieZiXiangXiActivity.this.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(ed_plkuang.getWindowToken(),0);

                }
                zSugar.toast(TieZiXiangXiActivity.this,fanHuiZhi.getData().getMsg());
            }else {
                zSugar.toast(TieZiXiangXiActivity.this,getResources().getString(R.string.z_internet_error));
            }
        }
    }
    //初始化activity加载
    public class LoadJiaZai extends AsyncTask<Integer,Void,String> {
        int flag=0;
        @Override
        protected String doInBackground(Integer... params) {
            // Same request as LoadPL minus the content, sent to the post-detail endpoint.
            String url= sourceConfig.URLAll_test+sourceConfig.lt_xx;
            String json="";
            try {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user", Canshu.get_luntanID(TieZiXiangXiActivity.this));
                map.put("lt_id",tzid);
                json = zz_.sugar_HttpPost1(url, map);
                zSugar.log(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            //失败的请求返回空串，同无网络一样提示
            if(zz_.sugar_getAPNType(TieZiXiangXiActivity.this)!=-1&&!json.equals("")){

                TieZiXiangXI fanHuiZhi= GsonUtil.parseJsonWithGson(json, TieZiXiangXI.class);
                //状态不为1时隐藏底部操作栏，只显示内容
                if(!fanHuiZhi.getData().getList().getStatus().equals("1")){
                    ll_dibu.setVisibility(View.GONE);
                    tv_dop.setVisibility(View.GONE);
                    //帖子地址
                    url1 = fanHuiZhi.getData().getList().getUrl();
                    web_html.loadUrl(sourceConfig.URLAll_test2+url1);

                }else  if(fanHuiZhi.getData().getStatus().equals("200")){
                    //帖子地址
                    url1 = fanHuiZhi.getData().getList().getUrl();
                    web_html.loadUrl(sourceConfig.URLAll_test2+url1);
                    // For example if_up true and if_down false leave iv_dingh and iv_caipt
                    // visible.
                    if(fanHuiZhi.getData().getList().isIf_down()){
                        iv_caipt.setVisibility(View.GONE);
                        iv_caih.setVisibility(View.VISIBLE);
                    }else {
                        iv_caipt.setVisibility(View.VISIBLE);
                        iv_caih.setVisibility(View.GONE);
                    }
                    if(fanHuiZhi.getData().getList().isIf_up()){
                        iv_dingpt.setVisibility(View.GONE);
                        iv_dingh.setVisibility(View.VISIBLE);
                    }else {
                        iv_dingpt.setVisibility(View.VISIBLE);
                        iv_dingh.setVisibility(View.GONE);
                    }
                    if(fanHuiZhi.getData().getList().isIf_sc()){
                        iv_scpt.setVisibility(View.GONE);
                        iv_sch.setVisibility(View.VISIBLE);
                    }else {
                        iv_scpt.setVisibility(View.VISIBLE);
                        iv_sch.setVisibility(View.GONE);
                    }
                }
            }else {
                zSugar.toast(TieZiXiangXiActivity.this,getResources().getString(R.string.z_internet_error));
            }
        }
    }
    //点踩操作
    public class LoadCaoZuo extends AsyncTask<Integer,Void,String> {
        /**
         * Keeps the tapped view's ID from doInBackground so onPostExecute knows which icons to
         * swap.
         */
        int flag=0;//点击的控件ID
        @Override
        protected String doInBackground(Integer... params) {
            String url="";
            flag=params[0];
            // The view ID picks the endpoint: like, dislike, collect or remove collect.
            switch (flag){
                //点赞
                case R.id.iv_dingpt:
                    url=sourceConfig.URLAll_test+sourceConfig.lt_up;
                    break;
                //踩
                case R.id.iv_caipt:
                    url=sourceConfig.URLAll_test+sourceConfig.lt_down;
                    break;
                //收藏
                case R.id.iv_scpt:
                    url=sourceConfig.URLAll_test+sourceConfig.lt_sc;
                    break;
                //收藏--取消
                case R.id.iv_sch:
                    url=sourceConfig.URLAll_test+sourceConfig.lt_sc_del;
                    break;
            }
            String json="";
            try {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user", Canshu.get_luntanID(TieZiXiangXiActivity.this));
                map.put("lt_id",tzid);
                json = zz_.sugar_HttpPost1(url, map);
                zSugar.log(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            //失败的请求返回空串，同无网络一样提示
            if(zz_.sugar_getAPNType(TieZiXiangXiActivity.this)!=-1&&!json.equals("")){
                KaiTongCHengGong fanHuiZhi= GsonUtil.parseJsonWithGson(json, KaiTongCHengGong.class);
                // Icons change only on status "200"; like and dislike exclude each other, so
                // setting one returns the other to its unset icon, while collect only swaps its
                // own pair.
                if(fanHuiZhi.getData().getStatus().equals("200")){
                    switch (flag){
                        //点赞
                        case R.id.iv_dingpt:
                            iv_dingpt.setVisibility(View.GONE);
                            iv_dingh.setVisibility(View.VISIBLE);
                            iv_caipt.setVisibility(View.VISIBLE);
                            iv_caih.setVisibility(View.GONE);
                            break;
                        //踩
                        case R.id.iv_caipt:
                            iv_caipt.setVisibility(View.GONE);
                            iv_caih.setVisibility(View.VISIBLE);
                            iv_dingpt.setVisibility(View.VISIBLE);
                            iv_dingh.setVisibility(View.GONE);
                            break;
                        //收藏
                        case R.id.iv_scpt:
                            iv_scpt.setVisibility(View.GONE);
                            iv_sch.setVisibility(View.VISIBLE);
                            break;
                        //收藏--取消
                        case R.id.iv_sch:
                            iv_scpt.setVisibility(View.VISIBLE);
                            iv_sch.setVisibility(View.GONE);
                            break;
                    }
                }
                zSugar.toast(TieZiXiangXiActivity.this,fanHuiZhi.getData().getMsg());
            }else {
                zSugar.toast(TieZiXiangXiActivity.this,getResources().getString(R.string.z_internet_error));
            }
        }
    }
    //按钮点击
    private class RuoZhe implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Offline taps only toast; otherwise each handled ID starts a new LoadCaoZuo, so
            // repeated taps before a reply send repeated requests.
            if(zz_.sugar_getAPNType(TieZiXiangXiActivity.this)==-1){
                zSugar.toast(TieZiXiangXiActivity.this,"无网络请重试");
            }else {
                switch (v.getId()){
                    //点赞
                    case R.id.iv_dingpt:
                        new LoadCaoZuo().execute(v.getId());
                        break;
                    //踩
                    case R.id.iv_caipt:
                        new LoadCaoZuo().execute(v.getId());
                        break;
                    //收藏
                    case R.id.iv_scpt:
                        new LoadCaoZuo().execute(v.getId());
                        break;
                    //收藏--取消
                    case R.id.iv_sch:
                        new LoadCaoZuo().execute(v.getId());
                        break;
                }
            }
        }
    }
}
