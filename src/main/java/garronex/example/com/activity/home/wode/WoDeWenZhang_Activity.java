/*
 * Shows the user's articles split into four states (drafts, pending review, published, returned),
 * each tab hosting its own list activity, with a count badge above each tab. onCreate stores this
 * screen in the static instance, then initView binds the title, back button and badges and starts
 * the count download when a network is reachable, and init builds the tabs and picks the starting
 * one from the "Tag" extra. Checking a radio button switches the tab and recolours the buttons and
 * underline views. LoadTask_articlenum posts the user id, parses the reply into a Brick and fills
 * the badges on the UI thread, and the public shuaxin repeats that check-and-fetch.
 */
package garronex.example.com.activity.home.wode;

import android.app.TabActivity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import garronex.example.com.R;
import garronex.example.com.config.Get_User_Id;
import garronex.example.com.config.sourceConfig;
import garronex.example.com.entity.Brick;
import garronex.example.com.guard.GuardServer;
import garronex.example.com.guard.GuardServerImpl;
import garronex.example.com.server.ZhangZhen_;
import garronex.example.com.server.impl.ZhangZhen_Impl;
import garronex.example.com.utils.SugarConfig;
import garronex.example.com.utils.Utils;
import garronex.example.com.utils.zSugar;

import java.util.HashMap;
import java.util.Map;

/*
功能：我的文章
*/
public class WoDeWenZhang_Activity extends TabActivity implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Assigned from getTabHost() in init, so dianji and onCheckedChanged depend on init having run
	 * first.
	 */
	public TabHost tabHost;
	private RadioGroup radioderGroup;
	private RadioButton qBtn, wBtn, eBtn, rBtn;// 4个选项按钮
	private View view1, view2, view3, view4;
	/**
	 * Assigned in onCreate; being public and static, it lets any code reach the most recently
	 * created instance.
	 */
	public static WoDeWenZhang_Activity instance = null;// Activity的实例化
	private TextView tv_houlianpi; // 标题
	private ImageView iv_back;// 返回按钮
	
	//存稿，待审核，已发布，推回的数字
	private TextView tv_cungao,tv_daishenhe,tv_yifabu,tv_tuihui;
	
	/**
	 * Shared by the UI thread (network-type check) and the background task (HTTP post).
	 */
	ZhangZhen_  zz_=new ZhangZhen_Impl();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wodewenzhang);
		WoDeWenZhang_Activity.instance = WoDeWenZhang_Activity.this;// 实例化
		// initView runs first so the badge views are bound before the task it starts can report
		// back; init then builds the tabs.
		initView();
		init();
	}

	/**
	 * 加载控件
	 */
	private void initView() {
		tv_houlianpi = (TextView) findViewById(R.id.tv_houlianpi);
		tv_houlianpi.setText("我的文章");//设置标题
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				// getAnim(1) supplies the pair of animation resources applied as the exit
				// transition; overridePendingTransition must follow finish() to affect it.
				SugarConfig.animEntity mye= SugarConfig.getAnim(1);
				overridePendingTransition(mye.getOne(),mye.getTwo());
			}
		});
		
		tv_cungao=(TextView) findViewById(R.id.tv_cungao);
		tv_daishenhe=(TextView) findViewById(R.id.tv_daishenhe);
		tv_yifabu=(TextView) findViewById(R.id.tv_yifabu);
		tv_tuihui=(TextView) findViewById(R.id.tv_tuihui);
		//加载数据
		if(zz_.sugar_getAPNType(this)!=-1){
			if (!Utils.isWifiConnected(this) && !Utils.isMobileConnected(this)) {
					zSugar.toast(this, getResources().getString(R.string.internet_buhaoshi));
			}else{
				//异步加载列表
				new LoadTask_articlenum().execute();
			}	
		}else{
			zSugar.toast(this, getResources().getString(R.string.z_internet_error));
		}	
	}
	
	//刷新
	public void shuaxin(){
		if(zz_.sugar_getAPNType(this)!=-1){
			if (!Utils.isWifiConnected(this) && !Utils.isMobileConnected(this)) {
					zSugar.toast(this, getResources().getString(R.string.internet_buhaoshi));
			}else{
				// This does the same check and load as initView, so calling it re-fetches the
				// four counts.
				//异步加载列表
				new LoadTask_articlenum().execute();
			}	
		}else{
			zSugar.toast(this, getResources().getString(R.string.z_internet_error));
		}	
	}
	/**
	 * 添加4个标签页
	 */
	public void dianji() {
		// Tab tags "1" to "4" must match the tags used by setCurrentTabByTag in onCheckedChanged;
		// each intent carries a "flag" extra naming its article state.
		Intent inte1 = new Intent();
		inte1.setClass(this, CunGao_List.class);
		// 传参
		inte1.putExtra("flag", "cungao");
		tabHost.addTab(tabHost.newTabSpec("1").setIndicator("1")
				.setContent(inte1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
		Intent inte2 = new Intent();
		inte2.setClass(this, DaiShenHe_List.class);
		// 传参
		inte2.putExtra("flag", "daishenhe");
		tabHost.addTab(tabHost.newTabSpec("2").setIndicator("2")
				.setContent(inte2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
		Intent inte3 = new Intent();
		inte3.setClass(this, YiFaBu_List.class);
		// 传参
		inte3.putExtra("flag", "fabu");
		tabHost.addTab(tabHost.newTabSpec("3").setIndicator("3")
				.setContent(inte3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
		Intent inte4 = new Intent();
		inte4.setClass(this, TuiHui_List.class);
		// 传参
		inte4.putExtra("flag", "tuihui");
		tabHost.addTab(tabHost.newTabSpec("4").setIndicator("4")
				.setContent(inte4.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
	}

	/**
	 * RadioButton布局加载
	 */
	private void init() {
		qBtn = (RadioButton) findViewById(R.id.qBtn);
		wBtn = (RadioButton) findViewById(R.id.wBtn);
		eBtn = (RadioButton) findViewById(R.id.eBtn);
		rBtn = (RadioButton) findViewById(R.id.rBtn);
		view1 = (View) findViewById(R.id.view1);
		view2 = (View) findViewById(R.id.view2);
		view3 = (View) findViewById(R.id.view3);
		view4 = (View) findViewById(R.id.view4);
		// Must precede dianji, which adds tabs through this field.
		tabHost = getTabHost();
		dianji();
		radioderGroup = (RadioGroup) findViewById(R.id.main_radio);
		// The listener is set before the check calls below so the initial selection also runs
		// onCheckedChanged and applies colours and underlines.
		radioderGroup.setOnCheckedChangeListener(this);
		radioderGroup.check(R.id.qBtn);
		// Tag 1, 2 and 3 select the second, third and fourth tab; 0, a missing extra or any other
		// value keeps the first tab checked above. Example: Tag 2 checks eBtn, which shows tab
		// "3", the published list.
		Intent intent = getIntent();
		if (intent != null) {
			int tag = intent.getIntExtra("Tag", 0);
			switch (tag) {
			case 1:
				radioderGroup.check(R.id.wBtn);
				break;
			case 2:
				radioderGroup.check(R.id.eBtn);
				break;
			case 3:
				radioderGroup.check(R.id.rBtn);
				break;
			}
		}
	}

	/**
	 * 改变RadioButton的颜色
	 * 
	 * @param rb1
	 *            需要显示颜色的RadioButton
	 * @param rb2
	 *            其他的RadioButton
	 * @param rb3
	 *            其他的RadioButton
	 * @param rb4
	 *            其他的RadioButton
	 */
	private void changeColor(RadioButton rb1, RadioButton rb2, RadioButton rb3,
			RadioButton rb4) {
		// 字体显示的颜色
		int clickColor = this.getResources().getColor(R.color.top_color);
		// 字体默认的颜色
		int defaultColor = this.getResources().getColor(R.color.black);
		// Only rb1 gets the highlight colour; the other three are reset, so their order does not
		// matter.
		rb1.setTextColor(clickColor);
		rb2.setTextColor(defaultColor);
		rb3.setTextColor(defaultColor);
		rb4.setTextColor(defaultColor);
	}

	/**
	 * 点击选项按钮的触发事件
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each branch shows the matching tab, highlights its button and paints only its underline
		// view in the highlight colour, the other three grey.
		if (checkedId == R.id.qBtn) {
			tabHost.setCurrentTabByTag("1");
			changeColor(qBtn, wBtn, eBtn, rBtn);
			view1.setBackgroundColor(getResources().getColor(R.color.top_color));
			view2.setBackgroundColor(getResources().getColor(
					R.color.grey_light));
			view3.setBackgroundColor(getResources().getColor(
					R.color.grey_light));
			view4.setBackgroundColor(getResources().getColor(
					R.color.grey_light));
		} else if (checkedId == R.id.wBtn) {
			tabHost.setCurrentTabByTag("2");
			changeColor(wBtn, eBtn, rBtn, qBtn);
			view1.setBackgroundColor(getResources().getColor(
					R.color.grey_light));
			view2.setBackgroundColor(getResources().getColor(R.color.top_color));
			view3.setBackgroundColor(getResources().getColor(
					R.color.grey_light));
			view4.setBackgroundColor(getResources().getColor(
					R.color.grey_light));
		} else if (checkedId == R.id.eBtn) {
			tabHost.setCurrentTabByTag("3");
			changeColor(eBtn, rBtn, qBtn, wBtn);

			view1.setBackgroundColor(getResources().getColor(
					R.color.grey_light));
			view2.setBackgroundColor(getResources().getColor(
					R.color.grey_light));
			view3.setBackgroundColor(getResources().getColor(R.color.top_color));
			view4.setBackgroundColor(getResources().getColor(
					R.color.grey_light));
		} else if (checkedId == R.id.rBtn) {
			tabHost.setCurrentTabByTag("4");
			changeColor(rBtn, qBtn, wBtn, eBtn);
			view1.setBackgroundColor(getResources().getColor(
					R.color.grey_light));
			view2.setBackgroundColor(getResources().getColor(
					R.color.grey_light));
			view3.setBackgroundColor(getResources().getColor(
					R.color.grey_light));
			view4.setBackgroundColor(getResources().getColor(R.color.top_color));

		}
	}

	/**
	 * 内部类 ：异步加载网络任务
	 */
	public class LoadTask_articlenum extends AsyncTask<String, Void, Brick> {
		@Override
		protected Brick doInBackground(String... params) {
			// The endpoint is the shared base URL plus the article-count path.
			String url = sourceConfig.URLAll_test+sourceConfig.articlenum;
			Brick model=null;
			try {
				GuardServer server = new GuardServerImpl();
				Map<String, String> map=new HashMap<String, String>();
				//得到webuserid
				String webuserid=Get_User_Id.get_User_id(WoDeWenZhang_Activity.this);
				map.put("webuserid", webuserid);
				// Runs on the background thread; the reply is parsed only when non-empty.
				String jsonStr=zz_.sugar_HttpPost1(url, map);
				// 返回空字符串时标记为失败
				if (jsonStr.length() == 0) {
					model = new Brick();
					model.setType(1);
				} else {
					model=server.wql_json_articlenum(jsonStr);
				}
				// Logs the raw reply, reached only when the request and parsing did not throw.
				zSugar.log(jsonStr);
			} catch (Exception e) {
				// Any exception, including a null reply whose length() call throws, is turned into
				// a Type 1 result so onPostExecute receives a Brick.
				model = new Brick();
				model.setType(1);
				e.printStackTrace();
			}
			return model;
		}

		@Override
		protected void onPostExecute(Brick result) {
			super.onPostExecute(result);
			// Type 1 marks a failed load; the badges are then left as they were and no message is
			// shown.
			if(result.getType()!=1){
				//存稿
				if(Integer.valueOf(result.getCungao())==0){//不显示
					tv_cungao.setVisibility(View.GONE);
				}else if(Integer.valueOf(result.getCungao())>99){//99+
					tv_cungao.setVisibility(View.VISIBLE);
					tv_cungao.setText("99+");
				}else{
					tv_cungao.setVisibility(View.VISIBLE);
					tv_cungao.setText(result.getCungao());
				}
				
				//待审核
				if(Integer.valueOf(result.getDaishenhe())==0){
					tv_daishenhe.setVisibility(View.GONE);
				}else if(Integer.valueOf(result.getDaishenhe())>99){//99+
					tv_daishenhe.setVisibility(View.VISIBLE);
					tv_daishenhe.setText("99+");
				}else{
					tv_daishenhe.setVisibility(View.VISIBLE);
					tv_daishenhe.setText(result.getDaishenhe());
				}
				
				//已发布
				if(Integer.valueOf(result.getFabu())==0){
					tv_yifabu.setVisibility(View.GONE);
				}else if(Integer.valueOf(result.getFabu())>99){//99+
					tv_yifabu.setVisibility(View.VISIBLE);
					tv_yifabu.setText("99+");
				}else{
					tv_yifabu.setVisibility(View.VISIBLE);
					tv_yifabu.setText(result.getFabu());
				}
				
				//推回
				if(Integer.valueOf(result.getTuihui())==0){
					tv_tuihui.setVisibility(View.GONE);
				}else if(Integer.valueOf(result.getTuihui())>99){//99+
					tv_tuihui.setVisibility(View.VISIBLE);
					tv_tuihui.setText("99+");
				}else{
					tv_tuihui.setVisibility(View.VISIBLE);
					tv_tuihui.setText(result.getTuihui());
				}
				
			}
		
		}
	}
	
}
