/*
 * Base activity that wraps every screen's layout in a shared title bar frame. onCreate inflates
 * base_title_layout, wires the bar's views and click hooks, then calls localOnCreate, where
 * subclasses call setContentView. The setContentView overrides put that layout into the
 * base_content frame instead of replacing the window content. Getters for the bar's parts make the
 * bar visible as a side effect. Small helpers cover toasts, the progress dialog, the login check
 * and starting or stopping the chat service.
 */
package com.quarinia.fenghuangss.baseui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.service.IMChatService;
import com.quarinia.fenghuangss.util.IsLoginUtil;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.widget.TitleButton;
import com.tencent.ticsdk.core.TICManager;

/**
 * Base of most screens. Subclasses build themselves in localOnCreate; the layout they set goes
 * below a shared title bar, which stays hidden until the screen uses one of its parts (title,
 * left/right image, left/right button, the two top buttons). Taps on the title bar's images and
 * right button arrive in onLeftImageViewClick, onRightImageViewClick and onRightClick.
 */
public abstract class BaseActivity extends FragmentActivity {
    /**
     * Simple name of the runtime subclass, so each screen logs under its own name.
     */
    protected final String TAG = getClass().getSimpleName();
    protected Context ctx;
    protected Context AppContext;
    /** Null until the subclass creates it, e.g. with MyProgressDialog.getInstance(this). */
    protected MyProgressDialog progressDialog;
    protected TICManager mTicManager;

    private View titleBar;
    private ImageView leftImageView;
    private ImageView rightImageView;
    private ImageView downImageView;
    private TitleButton leftButton;
    private TitleButton rightButton;
    private TextView titleView;
    private View titleCenter;
    private View topBtnLayout;
    private Button rbLeft;
    private Button rbRight;
    private FrameLayout contentLayout;

    protected abstract void localOnCreate(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and before any content is set, because Android rejects
        // requestWindowFeature once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        ctx = this;
        AppContext = getApplicationContext();
        mTicManager = TICManager.getInstance();
        // Calls the superclass version on purpose: this class's own setContentView writes into
        // contentLayout, which is still null at this point.
        super.setContentView(R.layout.base_title_layout);
        // Must run before localOnCreate, because the subclass's setContentView and title calls use
        // the fields found here.
        initTitleBar();
        localOnCreate(savedInstanceState);
    }

    private void initTitleBar() {
        titleBar = findViewById(R.id.base_title_bar);
        leftImageView = (ImageView) findViewById(R.id.base_title_left_iv);
        rightImageView = (ImageView) findViewById(R.id.base_title_right_iv);
        downImageView = (ImageView) findViewById(R.id.base_title_down_iv);
        leftButton = (TitleButton) findViewById(R.id.base_title_left_btn);
        rightButton = (TitleButton) findViewById(R.id.base_title_right_btn);
        titleView = (TextView) findViewById(R.id.base_title_tv);
        titleCenter = findViewById(R.id.base_title_center);
        topBtnLayout = findViewById(R.id.base_title_topbtn);
        rbLeft = (Button) findViewById(R.id.base_title_rb_left);
        rbRight = (Button) findViewById(R.id.base_title_rb_right);
        contentLayout = (FrameLayout) findViewById(R.id.base_content);

        // Clicks are routed to overridable hooks. The left button gets no listener here, so a
        // screen that shows it sets its own listener on getLeftButton().
        leftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftImageViewClick(v);
            }
        });
        rightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightImageViewClick(v);
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick(v);
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        // Clearing first makes a second call replace the screen's layout instead of stacking it
        // under the first one.
        contentLayout.removeAllViews();
        getLayoutInflater().inflate(layoutResID, contentLayout, true);
    }

    @Override
    public void setContentView(View view) {
        contentLayout.removeAllViews();
        contentLayout.addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentLayout.removeAllViews();
        contentLayout.addView(view, params);
    }

    private void showTitleBar() {
        titleBar.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the text in the title bar (setTitle(int) comes here too).
     */
    @Override
    public void setTitle(CharSequence title) {
        // Keeps the Activity's own title in step with the text shown in the bar.
        super.setTitle(title);
        showTitleBar();
        titleView.setText(title);
    }

    /**
     * Only recolours the text; unlike the getters, it does not reveal the bar.
     */
    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    public TextView getTitleView() {
        showTitleBar();
        return titleView;
    }

    public View getTitlebarView() {
        showTitleBar();
        return titleBar;
    }

    public ImageView getLeftImageView() {
        showTitleBar();
        return leftImageView;
    }

    public ImageView getRightImageView() {
        showTitleBar();
        return rightImageView;
    }

    public TitleButton getLeftButton() {
        showTitleBar();
        return leftButton;
    }

    public TitleButton getRightButton() {
        showTitleBar();
        return rightButton;
    }

    public void setLeft(String text) {
        // Goes through getLeftButton, so setting the text also reveals the bar.
        getLeftButton().setText(text);
    }

    public void setRight(String text) {
        getRightButton().setText(text);
    }

    /**
     * The small image beside the title (e.g. a drop-down arrow); the caller makes it visible.
     */
    public ImageView getCb_down() {
        showTitleBar();
        return downImageView;
    }

    /**
     * Replaces the title text by the two top buttons (getRb_left, getRb_right).
     */
    public View getTopbtn() {
        showTitleBar();
        // The centre title and the button pair share the middle of the bar; hiding one and showing
        // the other leaves only the buttons there.
        titleCenter.setVisibility(View.GONE);
        topBtnLayout.setVisibility(View.VISIBLE);
        return topBtnLayout;
    }

    public Button getRb_left() {
        // Unlike the other getters, this one leaves the bar's visibility alone; getTopbtn is what
        // shows the pair.
        return rbLeft;
    }

    public Button getRb_right() {
        return rbRight;
    }

    /**
     * Empty hooks; a subclass overrides the ones for the bar parts it shows.
     */
    protected void onLeftImageViewClick(View v) {
    }

    protected void onRightImageViewClick(View v) {
    }

    protected void onRightClick(View v) {
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    public void cancelProDialog() {
        if (progressDialog != null) {
            // Does nothing while no dialog has been created.
            progressDialog.cancleProgress();
        }
    }

    /**
     * True when a user is logged in; otherwise opens the login screen and returns false.
     */
    public boolean login() {
        return IsLoginUtil.login(this);
    }

    /**
     * 启动IM聊天后台服务（XMPP登录成功后调用）
     */
    public void startService() {
        ((BaseApplication) getApplication()).startChatService();
    }

    /**
     * 停止IM聊天后台服务（退出应用时调用）
     */
    public void stopService() {
        // Calls Context.stopService(Intent) with an explicit intent for IMChatService; the boolean
        // that call returns is dropped.
        stopService(new Intent(getApplicationContext(), IMChatService.class));
    }
}
