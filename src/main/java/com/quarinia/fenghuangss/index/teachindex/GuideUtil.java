/*
 * Shows a full-screen guide image as a separate application window over an activity, and removes
 * it when tapped. One shared instance keeps the window manager, image view and context from the
 * last initGuide call. isFirst gates initGuide, but this class never changes it, so callers decide
 * when the guide stops appearing. The main-thread Handler can add that same stored image view
 * again later.
 */
package com.quarinia.fenghuangss.index.teachindex;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.quarinia.fenghuangss.baseui.ScreenUtils;

/**
 * 引导页
 * GuideUtil.getInstance().isFirst()get完该值需要自己set进去
 */
public class GuideUtil {
    private static GuideUtil instance;
    private boolean isFirst = true;
    private WindowManager windowManager;
    private ImageView imgView;
    private Context context;
    private GuideUtil(){}
    public static GuideUtil getInstance(){
        // The lock makes sure the instance is created only once, even when two threads make the
        // first call at the same time.
        synchronized (GuideUtil.class){
            if(null==instance){
                instance = new GuideUtil();
            }
        }
        return instance;
    }
    public void initGuide(Activity activity,int resId){
        // With isFirst false nothing is created or shown, and the fields keep whatever an earlier
        // call stored.
        if(!isFirst){
            return;
        }
        // The activity is stored as context for the Handler, so the singleton keeps a reference to
        // it after this call.
        context = activity;
        windowManager = activity.getWindowManager();
        imgView = new ImageView(activity);
        imgView.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        imgView.setImageResource(resId);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // TYPE_APPLICATION is an ordinary window of the activity, so no overlay permission is
        // needed.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;//应用窗口
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.LEFT | Gravity.TOP;//左上角对齐
        // The window covers the whole screen size and is anchored at the top-left corner by the
        // gravity set above.
        params.width = ScreenUtils.getScreenWidth(activity);
        params.height = ScreenUtils.getScreenHeight(activity);
        windowManager.addView(imgView, params);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Removing the view only hides the guide; isFirst keeps its value.
            	windowManager.removeView(imgView);// 移除
            }
        });
    }

    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            // Only what=1 is handled. It adds the stored view again, so initGuide must have run
            // first and the view must not still be attached, or addView fails.
            switch(msg.what){
                case 1:
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    params.type = WindowManager.LayoutParams.TYPE_APPLICATION;//应用窗口
                    params.format = PixelFormat.RGBA_8888;
                    params.gravity = Gravity.LEFT | Gravity.TOP;//左上角对齐
                    params.width = ScreenUtils.getScreenWidth(context);
                    params.height = ScreenUtils.getScreenHeight(context);
                    windowManager.addView(imgView, params);
            }
        }
    };

    /**
     * 不过此方法的调用要注意，如果设置为false，在后面的引导中会不再显示
     */
    public boolean isFirst(){
        return isFirst;
    }
    /**
     * Set it to false once the guide has been shown, so later initGuide calls do nothing.
     */
    public void setFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }
}
