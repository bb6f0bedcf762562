/*
 * Shows a server page, built from sourceConfig's base and path, inside a WebView, with a loading
 * view that is hidden once progress reaches 100. onCreate sets the layout and a title through
 * houtui, then initView starts the load and data applies the WebView settings and link handling.
 */
package garronex.example.com.activity.home.wode;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import garronex.example.com.Activity_Father.Activity_Father;
import garronex.example.com.R;
import garronex.example.com.config.sourceConfig;
import garronex.example.com.server.ZhangZhen_;
import garronex.example.com.server.impl.ZhangZhen_Impl;

public class GuanYuWoMen_Activity extends Activity_Father {

    ZhangZhen_ httpService = new ZhangZhen_Impl();
    private WebView web_html;
    private LinearLayout i_jiazai;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gywm);


        houtui("关于我们");

        initView();

        data();
    }

    private void initView(){
        web_html = (WebView) findViewById(R.id.web_html);
        i_jiazai=(LinearLayout)findViewById(R.id.ll_jzdj);
        // Loading starts here, before data() applies the settings and the WebViewClient.
        web_html.loadUrl(sourceConfig.URLAll_test+ sourceConfig.abouts);

        web_html.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The loading view is hidden only at exactly 100 percent.
                if(newProgress==100){
                    i_jiazai.setVisibility(View.GONE);
                }
            }
        });
    }

    private void data(){
        WebSettings webSettings = web_html.getSettings();
        /*设置支持javascript*/
        webSettings.setJavaScriptEnabled(true);
        /*启用或禁止WebView访问文件数据 */
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportMultipleWindows(true);
        /* 加载Dom存储API*/
        webSettings.setDomStorageEnabled(true);
        // setMixedContentMode exists only from Lollipop on; NEVER_ALLOW blocks insecure
        // subresources on secure pages.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        /*通知主机应用程序使用自定义处理每一个请求新URL*/
        web_html.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Loading the link in this view and returning true keeps navigation inside this
                // WebView.
                view.loadUrl(url); //在当前的webview中跳转到新的url
                return true;
            }
        });
    }
}
