/*
 * Runs the app version check and update prompt. checkForUpdate posts to a background HandlerThread
 * whose handler calls dialog(). dialog() compares the installed versionName with the server's and
 * either shows the update dialog or, when they match, shows the set_zxbb string as a toast.
 * Confirming hands url and version to DownloadService. MyThreads and down_file stream an APK to
 * PATH1 and share the byte counters with zyb_handler, which draws progress and opens the installer
 * when the stream ends.
 */
package garronex.example.com.gx;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import garronex.example.com.R;
import garronex.example.com.config.sourceConfig;
import garronex.example.com.entity.Brick;
import garronex.example.com.guard.GuardServer;
import garronex.example.com.guard.GuardServerImpl;
import garronex.example.com.server.ZhangZhen_;
import garronex.example.com.server.impl.ZhangZhen_Impl;
import garronex.example.com.utils.Giraffe_AlertDialog;
import garronex.example.com.utils.Giraffe_AlertDialog.Giraffe_AlertButtonCallback;
import garronex.example.com.utils.Giraffe_AlertDialog.Giraffe_AlertCallback;
import garronex.example.com.utils.Giraffe_AlertDialog.Giraffe_setPositiveButton11;
import garronex.example.com.utils.Giraffe_RoundProgressBar;
import garronex.example.com.utils.zSugar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class Set_GX {
	ZhangZhen_ server = new ZhangZhen_Impl();
	private Giraffe_RoundProgressBar roundProgressBar;
	GuardServer guardServer = new GuardServerImpl();
	private GiraffeHandler giraffehandler = null;
	// app安装路径
	public static String PATH1 = sourceConfig.PATH1 + sourceConfig.GXAPK;
	// 下载更新文件大小
		private int jcgx_fileSize;
		/**
		 * Byte counter written on the download thread and read by zyb_handler; it is reset to 0
		 * per download.
		 */
		private int jcgx_downLoadFileSize;
		/**
		 * Set only in the dialog's title callback, so progress messages need the dialog to exist
		 * first.
		 */
		private ProgressBar jcgx_pb;

	private Context context;
	private View view;

	public Set_GX(Context context, View view) {
		this.context = context;
		this.view = view;
		roundProgressBar = (Giraffe_RoundProgressBar) view
				.findViewById(R.id.grb);
	}

	// 在后台线程中检查版本并弹出更新窗口
	public void checkForUpdate() {
		// The version check does network I/O, so dialog() runs on this new thread's Looper and not
		// on the caller's thread.
		HandlerThread thread = new HandlerThread("MyThread");
		thread.start();
		giraffehandler = new GiraffeHandler(thread.getLooper());
		Message msg = giraffehandler.obtainMessage();
		msg.sendToTarget();
	}

	class GiraffeHandler extends Handler {
		public GiraffeHandler() {
		}

		public GiraffeHandler(Looper loop) {
			super(loop);
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				dialog();
			} catch (Exception e) {
				// Failures are only printed, so the user sees neither a prompt nor a toast.
				e.printStackTrace();
			}
		}
	}

	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = context.getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo = packageManager.getPackageInfo(
				context.getPackageName(), 0);
		return packInfo.versionName;
	}
	
	private void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		zyb_handler.sendMessage(msg);
	
	}
	
	/**
	 * The no-argument constructor binds this handler to the Looper of the thread that constructs
	 * Set_GX; that thread must have one, normally the main thread, so view updates happen there.
	 */
	private Handler zyb_handler = new Handler() {
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:
					jcgx_pb.setMax(jcgx_fileSize);
					// Integer percent: 300 of 1200 bytes gives 300*100/1200 = 25.
					int x = jcgx_downLoadFileSize * 100 / jcgx_fileSize;
					roundProgressBar.setProgress(x);
					jcgx_pb.setProgress(jcgx_downLoadFileSize);
					break;
				case 1:
					roundProgressBar
							.setProgress(jcgx_downLoadFileSize * 100
									/ jcgx_fileSize);
					jcgx_pb.setProgress(jcgx_downLoadFileSize);
					break;
				case 2:
					File fl = new File(PATH1);
					if (fl.exists()) {
						Intent intent = new Intent();
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setAction("android.intent.action.VIEW");
						intent.setDataAndType(Uri.fromFile(fl),
								"application/vnd.android.package-archive");
						context.startActivity(intent);
					}
					break;
				// /////////不正常
				case -1:
					jcgx_pb.setVisibility(View.VISIBLE);
					break;
					// /////////不正常
				case -2:
					jcgx_pb.setVisibility(View.VISIBLE);
					break;
				}
			}

			super.handleMessage(msg);
		}
	};

	public class MyThreads extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// 检查是否有此文件：有则删除
			File fl = new File(PATH1);
			if (fl.exists()) {
				fl.delete();
			}
			// params[0] is the APK address; it runs on the AsyncTask worker thread after any old
			// file at PATH1 is deleted.
			down_file(params[0]);
			return null;
		}

	}

	// 下载更新文件
	public void down_file(String apk_address) {
		HttpsURLConnection conn = null;
		try {
			conn = server.downFileConnection2(apk_address);
			InputStream is = conn.getInputStream();
			// 显示文件大小格式：
			jcgx_fileSize = conn.getContentLength();
			if (jcgx_fileSize <= 0) {
			}
			FileOutputStream fos = new FileOutputStream(PATH1);
			byte[] buf = new byte[1024];
			jcgx_downLoadFileSize = 0;
			// Message 0 sets the bar maximum to the content length, which is -1 when the server
			// sends no length.
			sendMsg(0);
			while (true) {
				// Reads up to 1024 bytes per pass and posts message 1 per chunk. A 1228800-byte
				// file therefore sends at least 1200 updates.
				int numread = is.read(buf);
				if (numread == -1) {
					break;
				}
				fos.write(buf, 0, numread);
				jcgx_downLoadFileSize += numread;
				// 更新进度条
				sendMsg(1);

			}
			// Reached only at a clean end of stream, so any exception skips the installer launch;
			// disconnect still runs in finally.
			sendMsg(2);
			is.close();
		} catch (Exception ex) {
			// 下载失败时不做处理
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
	
	// 服务器版本控制
	public List<String[]> banbenkongzhi(String xml) throws Exception  {  
	    List<String[]> list = null; 
	    XmlPullParser parser = Xml.newPullParser();
	    parser.setInput(new StringReader(xml));
		int eventType = parser.getEventType();
		while(eventType != XmlPullParser.END_DOCUMENT){
			switch(eventType){
			//文档开始事件,可以进行xml解析的初始化操作
			case XmlPullParser.START_DOCUMENT:
				list = new ArrayList<String[]>();
				break;
				//开始元素事件
			case XmlPullParser.START_TAG:
					if("PlateformVersion".equals(parser.getName())){
						// Each PlateformVersion element adds version, url and miaoshu in that
						// order, with every !{}! in miaoshu turned into a newline.
						String[] detailEntity = {parser.getAttributeValue("", "version"),parser.getAttributeValue("", "url"),parser.getAttributeValue("", "miaoshu").replace("!{}!", "\n")};
						list.add(detailEntity);
					}
				break;
			case XmlPullParser.END_TAG:
				if("PlateformVersion".equals(parser.getName())){
				}
				break;
			}
			eventType = parser.next();
		}
	    return list;
	  } 
	
	public Brick jx_apk_url(String json) throws Exception  {  
		final Brick b = new Brick();
		// Fills the captured Brick from the data object. A missing url, version or describe key
		// makes getString throw JSONException.
		server.sugar_getJson_ONE(json, new ZhangZhen_.sugar_JsonCallback() {
			public void sugar_getJSON(JSONObject jsonObject) throws JSONException {
				JSONObject j = jsonObject.getJSONObject("data");
				b.setB_gx_url(j.getString("url"));
				b.setB_gx_version(j.getString("version"));
				b.setB_gx_describe(j.getString("describe"));
			}
		});
	    return b;
	  } 

	// 弹出程序更新窗口
	protected void dialog() throws Exception {
		final String versionName = getVersionName();
		if (server.isNetworkAvailable(context.getApplicationContext())) {
			String url = sourceConfig.URLAll_test + sourceConfig.version;
			String json= server.sugar_HttpGet(url);
			final Brick brick =  jx_apk_url(json);
			String serverVersion = brick.getB_gx_version();
			// Nothing happens when the server version is empty or absent. Otherwise the comparison
			// is plain string equality, so any difference, even an older server number, opens the
			// dialog.
			if (serverVersion != null && !serverVersion.equals("")) {
				if (!versionName.equals(brick.getB_gx_version())) {
					final String u = brick.getB_gx_url();
					final String lv = brick.getB_gx_version();
					final Giraffe_AlertDialog grad = new Giraffe_AlertDialog(context,
							new Giraffe_AlertCallback() {
								@Override
								public void setAlertTitle(TextView alertText,ProgressBar pb) {
									alertText.setText("更新");
									alertText.setTextSize(30);
									alertText.setTextColor(Color.WHITE);
									jcgx_pb = pb;
								}

								@Override
								public void setAlertMessage(TextView alertText) {
									alertText.setTextSize(20);
									alertText.setTextColor(Color.WHITE);
									String describe = brick.getB_gx_describe().replace("!{}!", "\n");
									alertText.setText("当前版本为"+versionName+"，最新版本为"+brick.getB_gx_version()+"，是否更新？"+"\n"+describe);
									
								}
							});
					grad.setPositiveButton(
							new Giraffe_AlertButtonCallback() {
								@Override
								public void setButtonAttribute(Button bt) {
									bt.setText("确定");
								}
							},
							new Giraffe_setPositiveButton11() {
								@Override
								public void setPositiveButton123(LinearLayout ll,Button bt,ProgressBar pb) {
									bt.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											//后台下载 
											Intent intent = new Intent(context,DownloadService.class); 
											// The click only starts DownloadService with the url
											// and lv extras and then closes the dialog.
											intent.putExtra("url", u); 
											intent.putExtra("lv", lv); 
											context.startService(intent);
											grad.dismiss();
										}
									});
								}
							});
					grad.setNegativeButton(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									grad.dismiss();
								}
							},
							new Giraffe_AlertButtonCallback() {

								@Override
								public void setButtonAttribute(Button bt) {
									bt.setText("取消");
								}
							});

				}
				else{
					// Equal version strings lead only to this toast of the set_zxbb resource, and
					// no dialog is built.
					zSugar.toast(context, context.getResources().getString(R.string.set_zxbb));
				}
			}
		}
	}
}
