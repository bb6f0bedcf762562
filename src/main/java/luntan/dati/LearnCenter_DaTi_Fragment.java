/*
 * Shows a web page from a configured address in a WebView. Before loading, it checks that a
 * network is present and connected over Wi-Fi or mobile data. Otherwise it shows a tappable panel
 * that repeats the same checks and loads the page once they pass. A loading panel is hidden when
 * progress reaches 100. Every link is kept inside the same WebView. When a page on the same
 * scheme, host and port as the configured address finishes, the user's id card value is passed to
 * the page's JavaScript.
 */
package luntan.dati;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import garronex.example.com.R;
import garronex.example.com.config.sourceConfig;
import garronex.example.com.server.ZhangZhen_;
import garronex.example.com.server.impl.ZhangZhen_Impl;
import garronex.example.com.utils.Utils;
import garronex.example.com.utils.zSugar;

import luntan.Canshu;

public class LearnCenter_DaTi_Fragment extends Fragment{
    private ImageView iv_back;
    private TextView tv_houlianpi;
    private WebView web_html;
    private LinearLayout i_jiazai;
    private LinearLayout no_mess;//网络无网络
    /**
     * Its sugar_getAPNType result of -1 is treated as no network at all.
     */
    public ZhangZhen_ zz_=new ZhangZhen_Impl();
    /**
     * Both the page that is loaded and the reference origin that isDtPage compares against.
     */
    private String dtUrl=sourceConfig.URLDaTi;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the view is not attached here; the fragment returns it for
        // the framework to add.
        View view = inflater.inflate(R.layout.fragment_learncenter, null);
        initView(view);
        return view;
    }
    private void initView(View view) {
        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        iv_back.setVisibility(View.GONE);
        tv_houlianpi= (TextView) view.findViewById(R.id.tv_houlianpi);
        web_html = (WebView) view.findViewById(R.id.webview);
        i_jiazai = (LinearLayout) view.findViewById(R.id.i_jiazai);
        no_mess = (LinearLayout) view.findViewById(R.id.no_mess);
       // 判断手机网络是否可用可用
        if (zz_.sugar_getAPNType(getActivity()) == -1) {
            zSugar.toast(getActivity(), getResources().getString(R.string.z_internet_error));
            no_mess.setVisibility(View.VISIBLE);
            // Each tap repeats both checks. Only when both pass does it show the loading panel,
            // hide the retry panel and load the page, so repeated taps while offline just show a
            // toast.
            no_mess.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (zz_.sugar_getAPNType(getActivity()) == -1) {
                        zSugar.toast(getActivity(), getResources().getString(R.string.z_internet_error));
                        return;
                    }
                    if(Utils.isWifiConnected(getActivity())||Utils.isMobileConnected(getActivity())){
                        i_jiazai.setVisibility(View.VISIBLE);
                        no_mess.setVisibility(View.GONE);
                        web_html.loadUrl(dtUrl);
                    }else{
                        zSugar.toast(getActivity(), getResources().getString(R.string.internet_buhaoshi));
                    }
                }
            });
        }else{
            // A network type is known but neither Wi-Fi nor mobile is connected, so the same retry
            // panel is shown.
            if(Utils.isWifiConnected(getActivity())||Utils.isMobileConnected(getActivity())){
                web_html.loadUrl(dtUrl);
            }else{
                zSugar.toast(getActivity(), getResources().getString(R.string.internet_buhaoshi));
                no_mess.setVisibility(View.VISIBLE);
                no_mess.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (zz_.sugar_getAPNType(getActivity()) == -1) {
                            zSugar.toast(getActivity(), getResources().getString(R.string.z_internet_error));
                            return;
                        }
                        if(Utils.isWifiConnected(getActivity())||Utils.isMobileConnected(getActivity())){
                            i_jiazai.setVisibility(View.VISIBLE);
                            no_mess.setVisibility(View.GONE);
                            web_html.loadUrl(dtUrl);
                        }else{
                            zSugar.toast(getActivity(), getResources().getString(R.string.internet_buhaoshi));
                        }
                    }
                });
            }
        }
        web_html.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // 100 marks a finished load; the loading panel is hidden then and at no other
                // point.
                if (newProgress == 100) {
                    i_jiazai.setVisibility(View.GONE);
                }
            }
        });
        WebSettings webSettings = web_html.getSettings();
        // Required for the javascript: call in onPageFinished to run the page's getidcard.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportMultipleWindows(true);//支持多窗口
        webSettings.setDomStorageEnabled(true);
        // setMixedContentMode exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //允许混合内容：https页面中也加载http资源
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        web_html.setWebViewClient(new WebViewClient() {
        	  @Override  
            public boolean shouldOverrideUrlLoading(WebView view, String url) {  
        		  view.loadUrl(url);
                  return true;  
        	  }
        	@Override
        	public void onPageFinished(WebView view, String url) {
        		  if (isDtPage(url)) {
        			  String idcard=Canshu.get_User_card(getActivity());
        			  // The value is put inside single quotes as the argument to a global
        			  // getidcard function that the page must define.
        			  web_html.loadUrl("javascript:getidcard('"+idcard+"')");
        		  }
        		  // Clears the cache after every finished page, including disk files, because the
        		  // argument is true.
        		  view.clearCache(true);
        	}
        });
    }

    private boolean isDtPage(String url) {
        if (url == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(dtUrl);
        return base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getPort() == page.getPort();
    }
}
