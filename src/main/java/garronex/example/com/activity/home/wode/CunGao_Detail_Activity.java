/*
 * Shows a web preview of one of the user's articles. Depending on the flag extra, it offers
 * publishing, recalling or viewing the return reason, plus an edit bar that opens FBWZ_Activity.
 * onCreate reads the extras, then initView wires the views and buttons, then data loads the
 * preview page using views that initView looked up. Publishing goes through a confirm dialog to
 * LoadTask_fabu, and recalling goes straight to LoadTask_recall. Each task posts the article id on
 * a background thread and, on status "1", asks other open screens to refresh through their static
 * instance fields.
 */
package garronex.example.com.activity.home.wode;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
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
import garronex.example.com.activity.home.fabiaowenzhang.FBWZ_Activity;
import garronex.example.com.config.sourceConfig;
import garronex.example.com.entity.Brick;
import garronex.example.com.fragment.WoDe_Fragment;
import garronex.example.com.guard.GuardServer;
import garronex.example.com.guard.GuardServerImpl;
import garronex.example.com.server.ZhangZhen_;
import garronex.example.com.server.impl.ZhangZhen_Impl;
import garronex.example.com.utils.Giraffe_AlertDialog;
import garronex.example.com.utils.SugarConfig;
import garronex.example.com.utils.Utils;
import garronex.example.com.utils.zSugar;

import java.util.HashMap;
import java.util.Map;

public class CunGao_Detail_Activity extends Activity_Father{
	/**
	 * Set to the most recently created instance in onCreate; nothing in this class resets it.
	 */
	public static  CunGao_Detail_Activity instance = null;
	public ZhangZhen_ zz_=new ZhangZhen_Impl();
	private WebView web_html;
	private LinearLayout i_jiazai, ll_bianji;

	/**
	 * Extras from the launching intent; getStringExtra replaces these defaults with null when an
	 * extra is missing.
	 */
	private String articleid="";
	private String flag="";
	private String cause="";
    private String status="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cungao_detail);
		instance = this;
		houtui("");
		articleid=getIntent().getStringExtra("articleid");
		// flag must be present, because initView calls flag.equals and picks the buttons from it.
		flag=getIntent().getStringExtra("flag");
		// cause is only shown under tuihui and status only checked under daishenhe. There status
		// must be present, since initView calls status.equals on it.
		try {
			cause=getIntent().getStringExtra("cause");
			status=getIntent().getStringExtra("status");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// initView must run before data, which uses web_html and i_jiazai as looked up there.
		initView();
		data();
	}

	private void initView() {
		web_html=(WebView) findViewById(R.id.wb_cungao);
		i_jiazai=(LinearLayout) findViewById(R.id.ll_jzdj);
		// An empty listener still makes the loading overlay clickable, so it absorbs taps meant
		// for views under it until the page finishes.
		i_jiazai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		ll_bianji=(LinearLayout) findViewById(R.id.ll_bianji);
		// Flag "cungao": the edit bar is visible, and btn_biubiu becomes a publish button that
		// checks the network first, then asks for confirmation in fabu.
		if(flag.equals("cungao")){
			ll_bianji.setVisibility(View.VISIBLE);
			btn_biubiu.setVisibility(View.VISIBLE);
			btn_biubiu.setText("发 布");
			btn_biubiu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(zz_.sugar_getAPNType(CunGao_Detail_Activity.this)==-1){
						zSugar.toast(CunGao_Detail_Activity.this,getResources().getString(R.string.z_internet_error));
						return;
					}
					if(Utils.isWifiConnected(CunGao_Detail_Activity.this) || Utils.isMobileConnected(CunGao_Detail_Activity.this)){
						fabu();                     
					}else{
						zSugar.toast(CunGao_Detail_Activity.this,getResources().getString(R.string.internet_buhaoshi));
						return;
					}
				}
			});
		}else if(flag.equals("daishenhe")){
			ll_bianji.setVisibility(View.GONE);
			if(status.equals("2")){
				btn_biubiu.setVisibility(View.VISIBLE);
				btn_biubiu.setText("撤 回");
				btn_biubiu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A -1 from sugar_getAPNType shows the internet error string; otherwise
						// the recall task starts only when Wi-Fi or mobile data is connected.
						if(zz_.sugar_getAPNType(CunGao_Detail_Activity.this)==-1){
							zSugar.toast(CunGao_Detail_Activity.this,getResources().getString(R.string.z_internet_error));
							return;
						}
						if(Utils.isWifiConnected(CunGao_Detail_Activity.this) || Utils.isMobileConnected(CunGao_Detail_Activity.this)){
							if(zz_.sugar_getAPNType(CunGao_Detail_Activity.this)==-1){
								zSugar.toast(CunGao_Detail_Activity.this,getResources().getString(R.string.z_internet_error));
								return;
							}
							if(Utils.isWifiConnected(CunGao_Detail_Activity.this) || Utils.isMobileConnected(CunGao_Detail_Activity.this)){
								new LoadTask_recall().execute();
							}else{
								zSugar.toast(CunGao_Detail_Activity.this,getResources().getString(R.string.internet_buhaoshi));
								return;
							}
						}else{
							zSugar.toast(CunGao_Detail_Activity.this,getResources().getString(R.string.internet_buhaoshi));
							return;
						}
					}
				});
			}
		}else if(flag.equals("tuihui")){
			ll_bianji.setVisibility(View.VISIBLE);
			btn_biubiu.setVisibility(View.VISIBLE);
			btn_biubiu.setText("退回原因");
			btn_biubiu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(zz_.sugar_getAPNType(CunGao_Detail_Activity.this)==-1){
						zSugar.toast(CunGao_Detail_Activity.this,getResources().getString(R.string.z_internet_error));
						return;
					}
					final Giraffe_AlertDialog grad = new Giraffe_AlertDialog(CunGao_Detail_Activity.this, new Giraffe_AlertDialog.Giraffe_AlertCallback() {
						
						@Override
						public void setAlertTitle(TextView textView, ProgressBar progressBar) {
							textView.setText("退回原因");
							textView.setTextSize(18);
							textView.setTextColor(Color.WHITE);
							
						}
						
						@Override
						public void setAlertMessage(TextView textView) {
							textView.setTextSize(16);
							textView.setTextColor(Color.WHITE);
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
				}
			});
		}
		// Set for every flag, but under daishenhe the bar is GONE and cannot be tapped. The
		// article id goes out as the soho extra, and any flag other than cungao is sent as tuihui
		// together with cause.
		ll_bianji.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(zz_.sugar_getAPNType(CunGao_Detail_Activity.this)==-1){
					zSugar.toast(CunGao_Detail_Activity.this,getResources().getString(R.string.z_internet_error));
					return;
				}				
				Intent intent=new Intent();
				intent.setClass(CunGao_Detail_Activity.this, FBWZ_Activity.class);
				intent.putExtra("soho", articleid);
				if(flag.equals("cungao")){
					intent.putExtra("flag", "cungao");
				}else{
					intent.putExtra("flag", "tuihui");
					intent.putExtra("cause", cause);
				}
				startActivity(intent);
				// getAnim(0) supplies the enter and exit animations applied when opening
				// FBWZ_Activity; this class uses getAnim(1) when it finishes.
				SugarConfig.animEntity animEntity=SugarConfig.getAnim(0);
				overridePendingTransition(animEntity.getOne(),animEntity.getTwo());
			}
		});
	}

	//操作成功提示，确定后关闭页面
	private void saveBack__() {
		// Called only after a successful publish. If sugar_getAPNType returns -1 at that moment,
		// the error toast replaces the dialog and the screen stays open.
		if(zz_.sugar_getAPNType(CunGao_Detail_Activity.this)==-1){
			zSugar.toast(CunGao_Detail_Activity.this,getResources().getString(R.string.z_internet_error));
			return;
		}
		final Giraffe_AlertDialog grad = new Giraffe_AlertDialog(CunGao_Detail_Activity.this, new Giraffe_AlertDialog.Giraffe_AlertCallback() {
			
			@Override
			public void setAlertTitle(TextView textView, ProgressBar progressBar) {
				textView.setText("操作成功！");
				textView.setTextSize(18);
				textView.setTextColor(Color.WHITE);
				
			}
			
			@Override
			public void setAlertMessage(TextView textView) {
				textView.setTextSize(16);
				textView.setTextColor(Color.WHITE);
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
				// The dialog has only this button; tapping it closes the whole activity with the
				// getAnim(1) transition.
				button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();
						SugarConfig.animEntity animEntity=SugarConfig.getAnim(1);
						overridePendingTransition(animEntity.getOne(),animEntity.getTwo());
					}
				});
			}
		});
	}

	//数据获取
	private void data() {
		// The three parts are joined with no separator, so the article id is appended directly
		// after previewH5.
		web_html.loadUrl(sourceConfig.URLAll_test + sourceConfig.previewH5 + articleid);
		web_html.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Only a full load hides the overlay; a page that never reaches 100 keeps it on
				// screen.
				if (newProgress == 100) {
					i_jiazai.setVisibility(View.GONE);
				}
			}
		});

		WebSettings webSettings = web_html.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setSupportMultipleWindows(true);
		webSettings.setDomStorageEnabled(true);
		// setMixedContentMode exists only from API 21, hence the version guard; compatibility mode
		// lets a secure page load some insecure content.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		web_html.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link is loaded inside this WebView, and returning true tells the system
				// not to hand it to another app.
				view.loadUrl(url);
				return true;
			}
		});
	}

	//发布
	private void fabu() {
		// A -1 from sugar_getAPNType ends here with the error toast. Otherwise a confirm dialog
		// appears whose OK button starts LoadTask_fabu and whose Cancel button only closes it.
		if(zz_.sugar_getAPNType(CunGao_Detail_Activity.this)==-1){
			zSugar.toast(CunGao_Detail_Activity.this,getResources().getString(R.string.z_internet_error));
			return;
		}
		final Giraffe_AlertDialog grad = new Giraffe_AlertDialog(CunGao_Detail_Activity.this, new Giraffe_AlertDialog.Giraffe_AlertCallback() {
			
			@Override
			public void setAlertTitle(TextView textView, ProgressBar progressBar) {
				textView.setText("发布文章");
				textView.setTextSize(18);
				textView.setTextColor(Color.WHITE);
				
			}
			
			@Override
			public void setAlertMessage(TextView textView) {
				textView.setTextSize(16);
				textView.setTextColor(Color.WHITE);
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
						// The dialog is closed before the request so it does not stay on screen
						// while it runs.
						grad.dismiss();
						new LoadTask_fabu().execute();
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
	}

	//发布
	public class LoadTask_fabu extends  AsyncTask<String, Void, Brick> {

		@Override
		protected Brick doInBackground(String... params) {
			// Posts the article id off the main thread. An empty reply becomes a Brick of type 1,
			// any other reply is parsed by wql_json_logout, and any exception leaves the result
			// null.
			String url = sourceConfig.URLAll_test+sourceConfig.fabu;
			Brick brick=null;
			try {
				GuardServer guardServer=new GuardServerImpl();
				Map<String, String> params_p = new HashMap<String, String>();
				params_p.put("articleid",articleid);
				String json = zz_.sugar_HttpPost1(url,params_p);
				if (json.length()==0){
					brick=new Brick();
					brick.setType(1);
				}else{
					brick=guardServer.wql_json_logout(json);
				}
				// Logs the raw reply; if the post threw, this line is skipped along with the rest
				// of the try block.
				zSugar.log(json);
			}catch(Exception e){
				e.printStackTrace();
			}
			return brick;
		}

		@Override
		protected void onPostExecute(Brick b) {
			super.onPostExecute(b);
			// Type 1 marks a failed request and null one that threw. Otherwise status "1" means
			// success.
			if (b==null || b.getType()==1){
				zSugar.toast(CunGao_Detail_Activity.this,"发布失败，请稍后重试");
			}else{
				// Only status "1" counts as success; any other status shows no message and leaves
				// the screen open.
				if (b.getStatus().equals("1")){
					// Each other screen is refreshed only if its static instance is set, so
					// screens that were never opened are skipped.
					if(CunGao_List.instance!=null){
						CunGao_List.instance.shuaxin();
					}
					if(TuiHui_List.instance!=null){
						TuiHui_List.instance.shuaxin();
					}
					if(WoDeWenZhang_Activity.instance!=null){
						WoDeWenZhang_Activity.instance.shuaxin();
					}
					if(WoDe_Fragment.instance != null){
						WoDe_Fragment.instance.shuaxin_a();
					}
					// The success dialog, not this task, closes the activity once the user
					// confirms.
					saveBack__();
				}
			}
		}
	}
	
	//撤回
		public class LoadTask_recall extends  AsyncTask<String, Void, Brick> {

			@Override
			protected Brick doInBackground(String... params) {
				// Same request and result handling as LoadTask_fabu, but posted to URLAll_test +
				// recall.
				String url = sourceConfig.URLAll_test+sourceConfig.recall;
				Brick brick=null;
				try {
					GuardServer guardServer=new GuardServerImpl();
					Map<String, String> params_p = new HashMap<String, String>();
					params_p.put("articleid",articleid);
					String json = zz_.sugar_HttpPost1(url,params_p);
					if (json.length()==0){
						brick=new Brick();
						brick.setType(1);
					}else{
						brick=guardServer.wql_json_logout(json);
					}
					zSugar.log(json);
				}catch(Exception e){
					e.printStackTrace();
				}
				return brick;
			}

			@Override
			protected void onPostExecute(Brick b) {
				super.onPostExecute(b);	
				// null, type 1 and any status other than "1" all end in a failure toast and keep
				// the screen open.
				if (b==null || b.getType()==1){
					zSugar.toast(CunGao_Detail_Activity.this,"撤回失败，请稍后重试");
				}else{
					if (b.getStatus().equals("1")){
						zSugar.toast(CunGao_Detail_Activity.this,"撤回成功");
						// Refreshes DaiShenHe_List, CunGao_List and WoDeWenZhang_Activity when
						// their instance is set, then closes this screen with the getAnim(1)
						// transition.
						if(DaiShenHe_List.instance != null){
							DaiShenHe_List.instance.shuaxin();
						}
						if(CunGao_List.instance != null){
							CunGao_List.instance.shuaxin();
						}
						if(WoDeWenZhang_Activity.instance != null){
							WoDeWenZhang_Activity.instance.shuaxin();
						}
						finish();	
						SugarConfig.animEntity animEntity=SugarConfig.getAnim(1);
						overridePendingTransition(animEntity.getOne(),animEntity.getTwo());
					}else{
						zSugar.toast(CunGao_Detail_Activity.this,"撤回失败");
					}
				}
			}
		}

}
