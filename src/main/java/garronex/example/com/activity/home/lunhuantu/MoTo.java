/*
 * Turns an array of image URLs into a looping banner carousel and opens the linked article when a
 * banner is tapped. The constructor only stores the caller's arrays. initCycleViewPager must then
 * be called once. It builds the ADInfo list and the ImageViews, with a copy of the last image in
 * front and of the first image behind, and passes both to CycleViewPager with the click listener.
 * The click listener reads articleIds and the four flag arrays at the same index, so they must
 * line up with imageUrls.
 */
package garronex.example.com.activity.home.lunhuantu;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import garronex.example.com.R;
import garronex.example.com.activity.home.sanji_detail.SanJI_Detail_Activity;
import garronex.example.com.config.Get_User_Id;
import garronex.example.com.server.ZhangZhen_;
import garronex.example.com.server.impl.ZhangZhen_Impl;
import garronex.example.com.utils.Utils;
import garronex.example.com.utils.zSugar;

import java.util.ArrayList;
import java.util.List;

public class MoTo {
	/**
	 * Holds imageUrls.length + 2 views: for URLs A, B, C it becomes C, A, B, C, A, so the carousel
	 * can wrap from either end.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	private Context context;
	private String  [] imageUrls;
	private LinearLayout linearLayout_all;
	private String  [] articleIds;
	private CycleViewPager cycleViewPager;
	private String  [] readFlags;
	private String  [] likeFlags;
	private String  [] praiseFlags;
	private String  [] commentFlags;
	ZhangZhen_ zhangZhenApi=new ZhangZhen_Impl();
	public MoTo(Context context, String [] imageUrls, LinearLayout linearLayout_all, String [] articleIds, String  [] readFlags, String  [] likeFlags, String  [] praiseFlags, String  [] commentFlags){
		this.context = context;
		this.imageUrls = imageUrls;
		this.linearLayout_all=linearLayout_all;
		this.articleIds=articleIds;
		this.readFlags=readFlags;
		this.likeFlags=likeFlags;
		this.praiseFlags=praiseFlags;
		this.commentFlags=commentFlags;
	}
	public void initCycleViewPager(CycleViewPager cycleViewPager){
		this.cycleViewPager = cycleViewPager;
		//将服务器返回的图片地址放入本地图片地址路径
		for (int i = 0; i < imageUrls.length; i++) {
			ADInfo info = new ADInfo();
			info.setUrl(imageUrls[i]);
			info.setContent("图片-->" + i);//这里随便设置的是一些东西
			infos.add(info);
		}
		// 将最后一个ImageView添加进来
		views.add(ViewFactory.getImageView(context, infos.get(infos.size() - 1).getUrl()));
		for (int i = 0; i < infos.size(); i++) {
			views.add(ViewFactory.getImageView(context, infos.get(i).getUrl()));
		}
		// 将第一个ImageView添加进来
		views.add(ViewFactory.getImageView(context, infos.get(0).getUrl()));
		// 设置循环，在调用setData方法前调用
		cycleViewPager.setCycle(true);
		// 设置数据和点击监听
		cycleViewPager.setData(views, infos, mAdCycleViewListener);
		//设置轮播
		cycleViewPager.setWheel(true);
		// 设置轮播时间为5000ms
		cycleViewPager.setTime(5000);
		//设置圆点指示图标组居中显示
		cycleViewPager.setIndicatorCenter();
	}

	/**
	 * Every parallel array is read at position - 1, so position 1 maps to index 0. articleIds
	 * and the four flag arrays need an entry for every banner that can be clicked.
	 */
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			// Clicks only act in cycle mode, which initCycleViewPager() turns on before setData.
			if (cycleViewPager.isCycle()) {
				// A -1 from sugar_getAPNType shows the internet error toast and returns before any
				// array is read.
				if(zhangZhenApi.sugar_getAPNType(context)==-1){
					zSugar.toast(context,context.getResources().getString(R.string.z_internet_error));
					return;
				}
				// With no article ids, every tap only shows the banner's content label, for
				// example "图片-->0" for the first image.
				if(articleIds.length==0){
					Toast.makeText(context, "position-->" + info.getContent(), Toast.LENGTH_SHORT).show();
				}else{
					// An empty id at this slot means the banner has no article, which ends in the
					// toast of the else branch below.
					if(articleIds[position - 1].length()!=0){
						if(zhangZhenApi.sugar_getAPNType(context)==-1){
							zSugar.toast(context,context.getResources().getString(R.string.z_internet_error));
							return;
						}
						// Opening an article also needs Wi-Fi or mobile data to report connected;
						// otherwise the internet_buhaoshi string is shown.
						if(Utils.isWifiConnected(context) || Utils.isMobileConnected(context)){
							// A non-empty user id from Get_User_Id opens SanJI_Detail_Activity
							// directly. The tapped banner's id and its comment, like and praise
							// flags go along as string extras.
							if(!Get_User_Id.get_User_id(context).equals("")){
								Intent intent = new Intent();
								intent.setClass(context, SanJI_Detail_Activity.class);
								intent.putExtra("articleid",articleIds[position - 1]);
								intent.putExtra("comment",commentFlags[position - 1]);
								intent.putExtra("like",likeFlags[position - 1]);
								intent.putExtra("praise",praiseFlags[position - 1]);
								context.startActivity(intent);
							}else{
								// A logged-out user gets in only when the matching readFlags
								// entry is exactly "false". Any other value shows a login prompt.
								if(readFlags[position - 1].equals("false")){
									Intent intent = new Intent();
									intent.setClass(context, SanJI_Detail_Activity.class);
									intent.putExtra("articleid",articleIds[position - 1]);
									intent.putExtra("comment",commentFlags[position - 1]);
									intent.putExtra("like",likeFlags[position - 1]);
									intent.putExtra("praise",praiseFlags[position - 1]);
									context.startActivity(intent);
								}else{
									zSugar.toast(context,"去登录");
								}
							}
						}else{
							zSugar.toast(context,context.getResources().getString(R.string.internet_buhaoshi));
						}
					}else{
						zSugar.toast(context,"未关联文章");
					}
				}	     	     
			}		
		}
	};

}
