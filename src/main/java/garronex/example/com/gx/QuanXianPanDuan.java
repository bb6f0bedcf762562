/*
 * Reports whether the app already holds every runtime permission in a fixed set of seven, checked
 * through ContextCompat against the stored Context.
 */
package garronex.example.com.gx;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 权限判断
 */
public class QuanXianPanDuan {
	Context context;

	public QuanXianPanDuan(Context context) {
		this.context = context;
	}

	/**
	 * Returns true only if coarse location, phone state, both Wi-Fi permissions, external storage
	 * write, call phone and camera are all granted. It stops at the first one missing and never
	 * requests anything, so callers must ask for permissions themselves.
	 */
	@SuppressLint("InlinedApi")
	public boolean qxpd() {
		// 检查此应用中是否具有需要的权限
		if (ContextCompat.checkSelfPermission(context,
				Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return false;
		}
		else if (ContextCompat.checkSelfPermission(context,
				Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			return false;
		}
		else if (ContextCompat.checkSelfPermission(context,
				Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
			return false;
		}
		else if (ContextCompat.checkSelfPermission(context,
				Manifest.permission.CHANGE_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
			return false;
		}
		else if (ContextCompat.checkSelfPermission(context,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			return false;
		}
		else if (ContextCompat.checkSelfPermission(context,
				Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
			return false;
		}
		else if (ContextCompat.checkSelfPermission(context,
				Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			return false;
		}
		return true;
	}
}
