/*
 * Static helpers for the forum screens. The getters read stored login and forum values through one
 * shared ZhangZhen_ instance, and get_TuiChu writes over two of those keys. Two switch tables turn
 * a level number into a drawable id, one from the _cai set and one from the _bai set. get_Yue
 * turns a zero-based month into its Chinese name.
 */
package luntan;

import android.content.Context;

import garronex.example.com.R;
import garronex.example.com.server.ZhangZhen_;
import garronex.example.com.server.impl.ZhangZhen_Impl;

import java.util.ArrayList;
import java.util.List;

//常量方法
public class Canshu {
	/**
	 * Single service instance shared by every helper here; each read and write of a stored value
	 * goes through it.
	 */
	static ZhangZhen_ sugarService = new ZhangZhen_Impl();

	/**
	 * The userid argument is itself the preference key, and position 0 under that key is returned.
	 */
	public static String get_yonghu_kt_id(Context context, String userid) {// 获取用户id
		return Canshu.sugarService.sugar_getSharedPreferences(context, userid, 0);
	}

	public static String get_yonghuming(Context context) {// 获取用户名

		return Canshu.sugarService.sugar_getSharedPreferences(context, "yonghuming", 0);
	}
	public static String get_luntanID(Context context) {// 获取论坛id

		return Canshu.sugarService.sugar_getSharedPreferences(context, "luntanid", 0);
	}
	public static String get_luntanDj(Context context) {// 获取论坛等级

		// Same luntanid key as get_luntanID but position 1; get_luntanNicheng below reads position
		// 2 of that same key.
		return Canshu.sugarService.sugar_getSharedPreferences(context, "luntanid", 1);
	}
	public static String get_luntanNicheng(Context context) {// 获取论坛昵称

		return Canshu.sugarService.sugar_getSharedPreferences(context, "luntanid", 2);
	}

	public static int get_dengjiLb(int dj) {// 获取等级
		
		// The level-1 badge is the default, so any dj outside 1 to 9, such as 0 or 10, also gets
		// jx_xb_cai.
		int r = R.drawable.jx_xb_cai;
		switch (dj) {
		case 1:
			r = R.drawable.jx_xb_cai;
			break;
		case 2:
			r = R.drawable.jx_bz_cai;
			break;
		case 3:
			r = R.drawable.jx_pz_cai;
			break;
		case 4:
			r = R.drawable.jx_lz_cai;
			break;
		case 5:
			r = R.drawable.jx_yz_cai;
			break;
		case 6:
			r = R.drawable.jx_tz_cai;
			break;
		case 7:
			r = R.drawable.jx_lvz_cai;
			break;
		case 8:
			r = R.drawable.jx_sz_cai;
			break;
		case 9:
			r = R.drawable.jx_jz_cai;
			break;
		}
		return r;
	}
	public static int get_dengjiGR(int dj) {// 获取个人等级
		
		// Same mapping as get_dengjiLb but with the _bai drawables; an out-of-range dj falls back
		// to jx_xb_bai.
		int r = R.drawable.jx_xb_bai;
		switch (dj) {
		case 1:
			r = R.drawable.jx_xb_bai;
			break;
		case 2:
			r = R.drawable.jx_bz_bai;
			break;
		case 3:
			r = R.drawable.jx_pz_bai;
			break;
		case 4:
			r = R.drawable.jx_lz_bai;
			break;
		case 5:
			r = R.drawable.jx_yz_bai;
			break;
		case 6:
			r = R.drawable.jx_tz_bai;
			break;
		case 7:
			r = R.drawable.jx_lvz_bai;
			break;
		case 8:
			r = R.drawable.jx_sz_bai;
			break;
		case 9:
			r = R.drawable.jx_jz_bai;
			break;
		}
		return r;
	}

	public static String get_Yue(int month) {
		String ssy = "";

		// month is zero-based: 0 gives 一月 and 11 gives 十二月, while any other value, such as 12 or
		// -1, returns the empty string.
		switch (month + 1) {
		case 1:
			ssy = "一月";
			break;
		case 2:
			ssy = "二月";
			break;
		case 3:
			ssy = "三月";
			break;
		case 4:
			ssy = "四月";
			break;
		case 5:
			ssy = "五月";
			break;
		case 6:
			ssy = "六月";
			break;
		case 7:
			ssy = "七月";
			break;
		case 8:
			ssy = "八月";
			break;
		case 9:
			ssy = "九月";
			break;
		case 10:
			ssy = "十月";
			break;
		case 11:
			ssy = "十一月";
			break;
		case 12:
			ssy = "十二月";
			break;
		}
		return ssy;

	}
	public static void get_TuiChu(Context context) {//退出
		 
		// Logging out writes a one-element list holding only an empty string under yonghuming and
		// luntanid, the two keys the getters above read.
		List<String> blank=new ArrayList<String>();blank.add("");
		sugarService.sugar_setSharedPreferencesEditor(context,"yonghuming", blank);
		sugarService.sugar_setSharedPreferencesEditor(context,"luntanid", blank);
		
	}
	
	public static String get_User_card(Context context) {// 获取用户的身份证
		// Reads position 0 of login_useridcard, a key that get_TuiChu does not write.
		return Canshu.sugarService.sugar_getSharedPreferences(context, "login_useridcard", 0);
	}
 
 
}
