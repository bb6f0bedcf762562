/*
 * Sets up app-wide libraries when the Android application object is created: once MobApplication's
 * own onCreate has run, it initialises Fresco with the ImageLoaderConfig pipeline, then turns on
 * JPush debug mode, initialises JPush and asks it for the registration ID.
 */
package garronex.example.com.config;

import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.mob.MobApplication;

import luntan.util.ImageLoaderConfig;

public class brainApplication  extends MobApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        //初始化操作
        // 图片配置
        initPic();
        // JPushInterface 调试模式
        JPushInterface.setDebugMode(true);
        // 初始化
        JPushInterface.init(this);
        // 获取RegistrationID
        JPushInterface.getRegistrationID(this);


    }

    private void initPic() {
        // 初始化fresco
        Fresco.initialize(this, ImageLoaderConfig.getImagePipelineConfig(this));

    }
}
