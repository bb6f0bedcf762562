/*
 * Personal forum centre screen. onCreate binds the views and gives each entry a click listener.
 * The listener shows a retry toast when sugar_getAPNType returns -1; otherwise it opens a list or
 * detail screen, passing a title and a flag or type code. onCreate then calls jiazaishuju, which
 * runs LoadWoDeLunTan. That task posts the stored forum id to the own-info endpoint off the main
 * thread. On the main thread it parses the reply into fanHuiZhi and fills the counts, nickname,
 * points, avatar and level badge. xiugaixinxi opens the profile editor only after fanHuiZhi has
 * been filled.
 */
package luntan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import garronex.example.com.Activity_Father.Activity_Father;
import garronex.example.com.R;
import garronex.example.com.config.sourceConfig;
import garronex.example.com.utils.zSugar;
import garronex.example.com.view.CircleImageView;
import garronex.example.com.view.CircleTransform;

import java.util.HashMap;
import java.util.Map;

import luntan.Canshu;
import luntan.entity.WoDeLunTan;
import luntan.util.GsonUtil;

public class GeRenZhongXinActivity extends Activity_Father {
	/**
	 * Parsed profile reply; stays null until LoadWoDeLunTan succeeds, and later reads of its
	 * fields depend on that.
	 */
	WoDeLunTan fanHuiZhi;
	private TextView tv_gzliang;
	private TextView tv_fsliang;
	private TextView tv_ftliang;
	private TextView tv_nicheng;
	private TextView tv_jifen;
	private ImageView iv_wodedengji;

	CircleImageView iv_touxiang;
	private TextView tv_sctz;
	private TextView tv_zdtz;
	private TextView tv_cdtz;
	private TextView tv_hfdtz;
	private TextView tv_lljl;
	LinearLayout ll_guanzhu, ll_fensi, ll_tiezi, ll_shoucan, ll_zan, ll_cai, ll_huifu, ll_liulanjilu;

	/**
	 * Static handle to the most recently created instance, assigned in onCreate.
	 */
	public static GeRenZhongXinActivity instance = null;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.lt_activity_gezx);
		houtui("我的论坛");
		instance = this;
		tv_gzliang = (TextView) findViewById(R.id.tv_gzliang);
		tv_fsliang = (TextView) findViewById(R.id.tv_fsliang);
		tv_ftliang = (TextView) findViewById(R.id.tv_ftliang);
		tv_nicheng = (TextView) findViewById(R.id.tv_nicheng);

		iv_touxiang = (CircleImageView) findViewById(R.id.iv_touxiang);
		tv_jifen = (TextView) findViewById(R.id.tv_jifen);

		tv_sctz = (TextView) findViewById(R.id.tv_sctz);
		tv_zdtz = (TextView) findViewById(R.id.tv_zdtz);
		tv_cdtz = (TextView) findViewById(R.id.tv_cdtz);
		tv_hfdtz = (TextView) findViewById(R.id.tv_hfdtz);
		tv_lljl = (TextView) findViewById(R.id.tv_lljl);

		iv_wodedengji = (ImageView) findViewById(R.id.iv_wodedengji);

		ll_guanzhu = (LinearLayout) findViewById(R.id.ll_guanzhu);
		ll_fensi = (LinearLayout) findViewById(R.id.ll_fensi);
		ll_tiezi = (LinearLayout) findViewById(R.id.ll_tiezi);
		ll_shoucan = (LinearLayout) findViewById(R.id.ll_shoucan);
		ll_zan = (LinearLayout) findViewById(R.id.ll_zan);
		ll_cai = (LinearLayout) findViewById(R.id.ll_cai);
		ll_huifu = (LinearLayout) findViewById(R.id.ll_huifu);
		ll_liulanjilu = (LinearLayout) findViewById(R.id.ll_liulanjilu);

		// Every listener below repeats one pattern: check sugar_getAPNType, then either toast or
		// start a target activity.
		iv_wodedengji.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (zz_.sugar_getAPNType(GeRenZhongXinActivity.this) == -1) {
					zSugar.toast(GeRenZhongXinActivity.this, "无网络请重试");
				} else {
					Intent inte1 = new Intent();
					inte1.setClass(GeRenZhongXinActivity.this, WoDeDengJiActivity.class);
					startActivity(inte1);
				}
			}
		});
		// Following and fans share GuanZhuYuFenSiActivity; the int extra flag picks the list, 0
		// here and 1 for fans.
		ll_guanzhu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (zz_.sugar_getAPNType(GeRenZhongXinActivity.this) == -1) {
					zSugar.toast(GeRenZhongXinActivity.this, "无网络请重试");
				} else {
					Intent inte1 = new Intent();
					inte1.setClass(GeRenZhongXinActivity.this, GuanZhuYuFenSiActivity.class);
					inte1.putExtra("title", "我的关注");
					inte1.putExtra("flag", 0);
					startActivity(inte1);
				}
			}
		});
		ll_fensi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (zz_.sugar_getAPNType(GeRenZhongXinActivity.this) == -1) {
					zSugar.toast(GeRenZhongXinActivity.this, "无网络请重试");
				} else {
					Intent inte1 = new Intent();
					inte1.setClass(GeRenZhongXinActivity.this, GuanZhuYuFenSiActivity.class);
					inte1.putExtra("title", "我的粉丝");
					inte1.putExtra("flag", 1);
					startActivity(inte1);
				}
			}
		});
		ll_tiezi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (zz_.sugar_getAPNType(GeRenZhongXinActivity.this) == -1) {
					zSugar.toast(GeRenZhongXinActivity.this, "无网络请重试");
				} else {
					Intent inte1 = new Intent();
					inte1.setClass(GeRenZhongXinActivity.this, WoFaBuDeTieZiActivity.class);
					inte1.putExtra("title", "我发布的帖子");
					startActivity(inte1);
				}
			}
		});
		// The next five entries share WoDeGeZhongTieZiActivity, told apart by the type extra: sc,
		// up, down, hf or his.
		ll_shoucan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (zz_.sugar_getAPNType(GeRenZhongXinActivity.this) == -1) {
					zSugar.toast(GeRenZhongXinActivity.this, "无网络请重试");
				} else {
					Intent inte1 = new Intent();
					inte1.setClass(GeRenZhongXinActivity.this, WoDeGeZhongTieZiActivity.class);
					inte1.putExtra("title", "我的收藏");
					inte1.putExtra("type", "sc");
					startActivity(inte1);
				}
			}
		});
		ll_zan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (zz_.sugar_getAPNType(GeRenZhongXinActivity.this) == -1) {
					zSugar.toast(GeRenZhongXinActivity.this, "无网络请重试");
				} else {
					Intent inte1 = new Intent();
					inte1.setClass(GeRenZhongXinActivity.this, WoDeGeZhongTieZiActivity.class);
					inte1.putExtra("title", "赞的帖子");
					inte1.putExtra("type", "up");
					startActivity(inte1);
				}
			}
		});
		ll_cai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (zz_.sugar_getAPNType(GeRenZhongXinActivity.this) == -1) {
					zSugar.toast(GeRenZhongXinActivity.this, "无网络请重试");
				} else {
					Intent inte1 = new Intent();
					inte1.setClass(GeRenZhongXinActivity.this, WoDeGeZhongTieZiActivity.class);
					inte1.putExtra("title", "踩的帖子");
					inte1.putExtra("type", "down");
					startActivity(inte1);
				}
			}
		});
		ll_huifu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (zz_.sugar_getAPNType(GeRenZhongXinActivity.this) == -1) {
					zSugar.toast(GeRenZhongXinActivity.this, "无网络请重试");
				} else {
					Intent inte1 = new Intent();
					inte1.setClass(GeRenZhongXinActivity.this, WoDeGeZhongTieZiActivity.class);
					inte1.putExtra("title", "回复的帖子");
					inte1.putExtra("type", "hf");
					startActivity(inte1);
				}
			}
		});
		ll_liulanjilu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (zz_.sugar_getAPNType(GeRenZhongXinActivity.this) == -1) {
					zSugar.toast(GeRenZhongXinActivity.this, "无网络请重试");
				} else {
					Intent inte1 = new Intent();
					inte1.setClass(GeRenZhongXinActivity.this, WoDeGeZhongTieZiActivity.class);
					inte1.putExtra("title", "浏览记录");
					inte1.putExtra("type", "his");
					startActivity(inte1);
				}
			}
		});

		// Runs last, after every view is bound, because onPostExecute writes into those view
		// fields.
		jiazaishuju();
	}

	public void jiazaishuju() {
		new LoadWoDeLunTan().execute();
	}

	/**
	 * Reads fanHuiZhi, which is only set once LoadWoDeLunTan has parsed a response; until then the
	 * click only shows the toast.
	 */
	public void xiugaixinxi(View view) {
		// The same no-network toast is shown when only the profile data is missing, for example a
		// tap before the load finishes.
		if (zz_.sugar_getAPNType(GeRenZhongXinActivity.this) == -1 || fanHuiZhi == null) {
			zSugar.toast(GeRenZhongXinActivity.this, "无网络请重试");
		} else {
			Intent inte1 = new Intent();
			inte1.setClass(GeRenZhongXinActivity.this, XIuGaiXinXin.class);
			inte1.putExtra("img", fanHuiZhi.getData().getList().getImg());
			inte1.putExtra("nameGe", fanHuiZhi.getData().getList().getNick());
			inte1.putExtra("sexGe", fanHuiZhi.getData().getList().getSex());
			inte1.putExtra("qianminGe", fanHuiZhi.getData().getList().getQm());
			startActivity(inte1);
		}
	}

	// 加载我的论坛信息
	public class LoadWoDeLunTan extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {

			// Endpoint is the concatenation of the base URL and the own_info path from
			// sourceConfig.
			String url = sourceConfig.URLAll_test + sourceConfig.own_info;
			// Stays empty if the post throws, and onPostExecute treats an empty reply as a
			// failure.
			String json = "";
			try {
				Map<String, String> map = new HashMap<String, String>();
				// The request carries one form field, user, set to position 0 of the stored
				// luntanid value.
				map.put("user", Canshu.get_luntanID(GeRenZhongXinActivity.this));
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
			// This checks connectivity when the task completes, and a failed request's empty reply.
			// Either way the views keep their previous values and only a toast is shown.
			if (zz_.sugar_getAPNType(GeRenZhongXinActivity.this) != -1 && !json.equals("")) {
				// The parsed object is kept in fanHuiZhi so xiugaixinxi can later pass its fields
				// to the editor.
				fanHuiZhi = GsonUtil.parseJsonWithGson(json, WoDeLunTan.class);

				// Appending "" turns each count into a String before setText; the three top
				// counters are following (Gz), fans (Bgz) and posts sent (Send).
				tv_gzliang.setText(fanHuiZhi.getData().getList().getGz() + "");
				tv_fsliang.setText(fanHuiZhi.getData().getList().getBgz() + "");
				tv_ftliang.setText(fanHuiZhi.getData().getList().getSend() + "");

				// Each entry label embeds its count in full-width brackets; a count of 3 gives
				// 收藏的帖子（3）.
				tv_sctz.setText("收藏的帖子（" + fanHuiZhi.getData().getList().getSc() + "）");
				tv_zdtz.setText("赞的帖子（" + fanHuiZhi.getData().getList().getUp() + "）");
				tv_cdtz.setText("踩的帖子（" + fanHuiZhi.getData().getList().getDown() + "）");
				tv_hfdtz.setText("回复的帖子（" + fanHuiZhi.getData().getList().getHf() + "）");
				tv_lljl.setText("浏览记录（" + fanHuiZhi.getData().getList().getHis() + "）");

				tv_nicheng.setText(fanHuiZhi.getData().getList().getNick());
				tv_jifen.setText(fanHuiZhi.getData().getList().getJf() + "积分");

				// Avatar is decoded as RGB_565, fitted to the view, centre-cropped and then made
				// round by CircleTransform.
				Picasso.with(GeRenZhongXinActivity.this).load(fanHuiZhi.getData().getList().getImg())
						.config(Bitmap.Config.RGB_565).fit().centerCrop().transform(new CircleTransform())
						.into(iv_touxiang);
				// Level Jb picks a _bai drawable through Canshu.get_dengjiGR, so a level outside 1
				// to 9 shows the level-1 badge; the image is resized to 270 by 294 pixels.
				Picasso.with(GeRenZhongXinActivity.this).load(Canshu.get_dengjiGR(fanHuiZhi.getData().getList().getJb()))
						.resize(270, 294).into(iv_wodedengji);

			} else {
				// On failure the views keep whatever they showed before, and the message comes
				// from the z_internet_error string resource.
				zSugar.toast(GeRenZhongXinActivity.this,
						GeRenZhongXinActivity.this.getResources().getString(R.string.z_internet_error));
			}
		

		}
	}
}
