/*
 * Implements the image-loading contract with Fresco. URL loads build a DraweeController, and the
 * plain path keeps animation off. The circle and rounded-corner types first replace the view's
 * hierarchy and then call the plain URL load. The overload with a radius sends plain, GIF and
 * circle to the three-argument overload and handles rounded corners itself. Resource loads build
 * res: URIs from resource ids.
 */
package luntan.util;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

public class ImgFresco_v1 implements IImgFresco{
 /**
  * 请求URL
  * @param sdv
  * @param url
  */
    public void LoadURL(SimpleDraweeView sdv,String url){
    	// Animations are not started automatically on this plain path; only the GIF type turns
    	// autoplay on.
    	DraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(false).setUri(url).build();
		sdv.setController(controller);	
    };
    /**
     * 请求URL,重试
     */
    public void LoadURL(SimpleDraweeView sdv,String url,boolean chongshi,boolean donghua){

    };
    /**
     * 请求URL,GIF图片,圆形图片
     */
    public void LoadURL(Context ctx,SimpleDraweeView sdv, String uri, int type){
    	switch (type) {
		case PT:
			LoadURL(sdv, uri);
			break;
		case GIF:
			 // The same as the plain load, except that autoplay starts animated images once they
			 // load.
			 DraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(uri).build();
			 sdv.setController(controller);
			break;
		case YUAN:
			// The new hierarchy replaces whatever hierarchy the view had. Any code not listed,
			// including YUANJIAO, falls through to the plain load.
			GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(ctx.getResources())
		    .setRoundingParams(RoundingParams.asCircle())
		    .build();
			sdv.setHierarchy(hierarchy);
			LoadURL(sdv, uri);
			break;
		default:
			LoadURL(sdv, uri);
			break;
		}
    }
    /**
     * 请求URL,四角圆图片
     */
    public void LoadURL(Context ctx,SimpleDraweeView sdv, String uri, int type,int radius){
    	switch (type) {
    	case PT:
    		LoadURL(ctx, sdv, uri, PT);
    		break;
    	case GIF:
    		LoadURL(ctx, sdv, uri, GIF);
    		break;
    	case YUAN:
    		LoadURL(ctx, sdv, uri, YUAN);
    		break;
    	case YUANJIAO:
    		// Fresco takes the radius in pixels, and it is the same for all four corners; for
    		// example, radius 12 rounds each corner by 12 px.
    		GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(ctx.getResources())
    		.setRoundingParams(RoundingParams.fromCornersRadii(radius, radius, radius, radius))
    		.build();
    		sdv.setHierarchy(hierarchy);
    		LoadURL(sdv, uri);
    		break;
    	default:
    		LoadURL(sdv, uri);
    		break;
    	}
    }
    /**
     * 请求RES
     */
    public void LoadRES(SimpleDraweeView sdv, int img){
    	// Uses the decimal resource id as the path with no package authority, unlike LoadRESGIF.
    	Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(img)).build();
		sdv.setImageURI(uri);
    }
    /**
     * 请求RES(gif格式)
     */
    public void LoadRESGIF(SimpleDraweeView sdv, String packname, int img){
    	DraweeController controller = Fresco.newDraweeControllerBuilder()
		.setAutoPlayAnimations(true)
			.setUri(Uri.parse("res://"+packname+"/"+ img))
				.build();
		sdv.setController(controller);
    }
}
