/*
 * Shows one chapter of a reading-room book as a web page. onCreate reads the book id, title and
 * chapter number from the launching intent, sets the header and builds the page address from them.
 * It then calls data, which configures the WebView and loads that address. Links followed inside
 * the page open in the same WebView instead of leaving this screen.
 */
package luntan.yls;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import garronex.example.com.Activity_Father.Activity_Father;
import garronex.example.com.R;
import garronex.example.com.config.sourceConfig;

//章节详情网页界面
public class Yls_XiangQingActivity extends Activity_Father {
    public WebView web_html;
    public String pageUrl = "";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yls_xiangqing_activity);
        String tz_id = getIntent().getStringExtra("tz_id");
        String title = getIntent().getStringExtra("title");
        String no = getIntent().getStringExtra("no");
        houtui("《" + title + "》");
        web_html = (WebView) findViewById(R.id.web_html);
        // For example, tz_id "7" and no "3" give URLAll_test + "h5_yls/7/3/". A missing extra is
        // concatenated as the text null in the path.
        pageUrl = sourceConfig.URLAll_test+"h5_yls/"+tz_id+"/"+no+"/";
        web_html.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
        data();
    }
    public void data() {
        WebSettings webSettings = web_html.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDomStorageEnabled(true);
        // setMixedContentMode only exists from API 21, so older devices skip it and keep the
        // WebView default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        web_html.loadUrl(pageUrl);//获得网页内容,并显示
        web_html.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation from the page, including plain link taps, is loaded here rather
                // than handed to an outside browser.
                view.loadUrl(url);  //使用当前WebView加载新页面
                return true;  //消耗掉这个事件。Android中将不再调用系统的其他处理方法 。
            }
        });
    }
}
