/*
 * Wraps each subclass screen inside a shared frame that has a back button and a title. onCreate
 * hides the title bar, colours the status bar, registers the activity with ActivityManagerUtil and
 * inflates the base layout through setCustomerView. The overridden setContentView methods then put
 * a subclass layout into fl_meeting instead of replacing the whole window. fl_meeting is only set
 * inside super.onCreate, so a subclass must call setContentView after it. onResume and onPause
 * report to MobclickAgent.
 */
package com.quarinia.fenghuangss.home.viewpagerdetails.eventActivities;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.util.ActivityManagerUtil;
import com.quarinia.fenghuangss.util.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

public class MeetingBaseActivity extends Activity implements View.OnClickListener {
    private FrameLayout fl_meeting;
    public ImageView ib_back;
    public TextView tv_title_meeting;
    /**
     * Taken from the application rather than this activity, and set when the object is
     * constructed, before onCreate runs.
     */
    protected Context context = BaseApplication.getInstance().getApplicationContext();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Any exception while colouring the status bar is swallowed, so the activity still loads
        // its layout.
        try {
            Window window = getWindow();
            // On API 23 and up the bar is white and LIGHT_STATUS_BAR makes its icons dark. Older
            // versions lack that flag, so they get the base_color_text_a colour instead.
            if (Build.VERSION.SDK_INT >= 23) {//android 6.0以上
                //设置状态栏的颜色
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
                //将字体颜色修改为深色
                View decorView = getWindow().getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                StatusBarUtil.setColor(this, getResources().getColor(R.color.base_color_text_a), 0);
            }
        } catch (Exception e) {
        }
        ActivityManagerUtil.addActivity(this);
        // This must run before any subclass setContentView call, because it is what sets
        // fl_meeting.
        setCustomerView(R.layout.activity_meeting_base);

    }

    protected void setCustomerView(int layoutResID) {
        // Calls super directly because the override below would add the base layout into
        // fl_meeting.
        super.setContentView(layoutResID);
        ib_back = (ImageView) findViewById(R.id.ib_back);
        tv_title_meeting = (TextView) findViewById(R.id.tv_title_meeting);
        ib_back.setOnClickListener(this);
        fl_meeting = (FrameLayout) findViewById(R.id.fl_meeting);
    }

    @Override
    public void setContentView(int layoutResID) {
        // fl_meeting is passed as the parent but not attached, so the root's layout params are
        // read against a FrameLayout. The view is then added by the View overload.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, fl_meeting, false));
    }

    @Override
    public void setContentView(View view) {
        // Adds rather than replaces, so each call stacks another child in the frame.
        fl_meeting.addView(view);
    }

    public ImageView getIb_back() {
        return ib_back;
    }

    public TextView getTv_title_meeting() {
        return tv_title_meeting;
    }

    @Override
    public void onClick(View v) {
        if (v == ib_back) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
            // Runs after super.onBackPressed, and any exception from either call is swallowed.
            finish();
        } catch (Exception e) {

        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes this activity to ActivityManagerUtil.finishOtherZctivity while it is being
        // destroyed.
        ActivityManagerUtil.finishOtherZctivity(this);
    }
}
