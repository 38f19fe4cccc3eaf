/*
 * A simpler form of the same shared frame, built without a status bar or title bar. It keeps the
 * back-button and title views and routes setContentView into fl_meeting. It does not colour the
 * status bar, register with ActivityManagerUtil, or call analytics.
 */
package com.quarinia.fenghuangss.home.viewpagerdetails.eventActivities;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;

public class MeetingBaseActivity1 extends Activity implements View.OnClickListener {
    private FrameLayout fl_meeting;
    private ImageView ib_back;
    private TextView tv_title_meeting;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去除状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The no-title and fullscreen window settings come before super.onCreate and before any
        // content is set.
        super.onCreate(savedInstanceState);
        // Uses the activity_meeting_base1 layout. fl_meeting is null until this returns, so
        // subclass setContentView calls must come after super.onCreate.
        setCustomerView(R.layout.activity_meeting_base1);



    }

    protected void setCustomerView(int layoutResID) {
        super.setContentView(layoutResID);
        ib_back = (ImageView) findViewById(R.id.ib_back);
        tv_title_meeting = (TextView) findViewById(R.id.tv_title_meeting);
        ib_back.setOnClickListener(this);
        fl_meeting = (FrameLayout) findViewById(R.id.fl_meeting);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated against fl_meeting without attaching, so the root XML's layout params are kept.
        // The View overload then adds it.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, fl_meeting, false));
    }

    @Override
    public void setContentView(View view) {
        // Each call adds another child and removes nothing.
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
        // Only the back button is handled. Clicks from any other view are ignored.
        if (v==ib_back){
            finish();
        }
    }
}
