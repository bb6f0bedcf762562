/*
 * Shows the current user's level page in a WebView at an address built from URLAll_test, h5_mylv
 * and the user's forum ID plus a trailing slash, and keeps every link inside that view. The
 * header's right icon, made visible here, opens JiFenJiLuActivity.
 */
package luntan.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import garronex.example.com.Activity_Father.Activity_Father;
import garronex.example.com.R;
import garronex.example.com.config.sourceConfig;

import luntan.Canshu;

/**
 * 我的等级
 */

public class WoDeDengJiActivity extends Activity_Father {
    public WebView web_html;//加载的web
    public String url1="";//访问的地址
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lt_activity_wodedengji);
        houtui("我的等级");
        iv_right2.setVisibility(View.VISIBLE);
        iv_right2.setImageResource(R.drawable.morelt);
        iv_right2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inte1=new Intent();
                inte1.setClass(WoDeDengJiActivity.this,JiFenJiLuActivity.class);
                startActivity(inte1);
            }
        });
        web_html=findViewById(R.id.web_html);
        //地址
        url1= sourceConfig.URLAll_test+ sourceConfig.h5_mylv+Canshu.get_luntanID(this)+"/";
        //设置WebChromeClient
        web_html.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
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
        //允许混合内容
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //加载数据
        web_html.loadUrl(url1);
        //在当前WebView中打开链接
        web_html.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Unlike the post page, no link is handed to another app; each one loads here and
                // returning true stops the default handling.
                view.loadUrl(url);
                return true;
            }
        });
    }
}
