/*
 * Contract for loading images into a Fresco SimpleDraweeView, either from URLs or from app
 * resources. The int codes choose plain, animated, circular or rounded-corner display.
 */
package luntan.util;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;

public interface IImgFresco {
    // 普通
    int PT = 0;
    // 动画类型
    int GIF = 1;
    // 圆形类型
    int YUAN = 2;
    // 圆角
    int YUANJIAO = 3;
    
    /**
     * 图片类型三种，请求URL,请求URL GIF图片,请求URL圆形图片
     */
    void LoadURL(SimpleDraweeView sdv,String url);
    void LoadURL(SimpleDraweeView sdv,String url,boolean chongshi,boolean donghua);
    void LoadURL(Context ctx,SimpleDraweeView sdv, String uri, int type);
    /**
     * In ImgFresco_v1, radius affects only the YUANJIAO type; other codes ignore it.
     */
    void LoadURL(Context ctx,SimpleDraweeView sdv, String uri, int type, int radius);
    
    /**
     * 本地包名文件类型二种，请求RES
     */
    void LoadRES(SimpleDraweeView sdv, int img);
    void LoadRESGIF(SimpleDraweeView sdv, String packname, int img);
}
