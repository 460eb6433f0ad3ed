/*
 * Stores the Application instance in a static field in onCreate and sets up the image loader with
 * default settings, so later ImageLoader calls have a configuration. getAppContext throws
 * NullPointerException if called before onCreate has run.
 */
package rebind.cn.doctorcloud_android.cn.rebind.utils;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：保存全局 Context，初始化图片加载
 */
public class DocApp extends Application {

    private static DocApp app;

    public static DocApp getApp() {
        return app;
    }

    public static Context getAppContext() {
        return app.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
