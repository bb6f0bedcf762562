/*
 * Builds one banner ImageView for a URL. It inflates view_banner and sizes it to the first value
 * from sugar_get_width_height_zz1 wide and 9/50 of that tall (1080 gives 1080*9/50 = 194 after
 * integer division). Picasso loads the URL into it, with zwt_lb shown while loading and on error.
 */
package garronex.example.com.activity.home.lunhuantu;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import garronex.example.com.R;
import garronex.example.com.server.ZhangZhen_;
import garronex.example.com.server.impl.ZhangZhen_Impl;

public class ViewFactory {
	static ZhangZhen_ zhangZhenApi=new ZhangZhen_Impl();
	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.view_banner, null);
		int wh[]=zhangZhenApi.sugar_get_width_height_zz1(context);
		int hight=wh[0]*9/50;
		  LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(wh[0],hight);
		imageView.setLayoutParams(params);
		Picasso.with(imageView.getContext())
		.load(url)
		.placeholder(R.mipmap.zwt_lb)
  		.error(R.mipmap.zwt_lb)
		.resize(250, 250) 
  		.into(imageView);
		return imageView;

	}
}
