package com.quarinia.fenghuangss.baseui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.login.LoginActivity;
import com.quarinia.fenghuangss.util.IsLoginUtil;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.widget.TitleButton;
import com.tencent.ticsdk.core.TICManager;

/**
 * Base of the app's fragments (support library). Subclasses build their view in localOnCreate
 * with setContentView and findViewById, which act on the fragment's own view; like BaseActivity it
 * has a title bar that stays hidden until a title (or the bar, or its top buttons) is set; its
 * images and buttons alone leave it as it is. The view is built once per fragment instance and
 * reused when a pager creates it again.
 */
public abstract class BaseFragment extends Fragment {
    protected FragmentActivity mActivity;
    protected Context AppContext;
    /** Null until the subclass creates it, e.g. with MyProgressDialog.getInstance(getActivity()). */
    protected MyProgressDialog progressDialog;
    /**
     * Set when the object is constructed; every fragment shares the same manager instance.
     */
    protected TICManager mTicManager = TICManager.getInstance();

    private View mRootView;
    private View titleBar;
    private ImageView leftImageView;
    private ImageView rightImageView;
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
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for toasts, login and runOnUiThread. It is set only here and never cleared.
        mActivity = getActivity();
        AppContext = context.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only on the first call, so localOnCreate runs once per instance and
        // later savedInstanceState values are ignored. A reused root must first leave its old
        // parent, because a view that has a parent cannot be added to another container.
        if (mRootView == null) {
            // false: the fragment manager attaches the returned view itself.
            mRootView = inflater.inflate(R.layout.base_title_layout, container, false);
            initTitleBar();
            localOnCreate(savedInstanceState);
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    private void initTitleBar() {
        titleBar = mRootView.findViewById(R.id.base_title_bar);
        leftImageView = (ImageView) mRootView.findViewById(R.id.base_title_left_iv);
        rightImageView = (ImageView) mRootView.findViewById(R.id.base_title_right_iv);
        leftButton = (TitleButton) mRootView.findViewById(R.id.base_title_left_btn);
        rightButton = (TitleButton) mRootView.findViewById(R.id.base_title_right_btn);
        titleView = (TextView) mRootView.findViewById(R.id.base_title_tv);
        titleCenter = mRootView.findViewById(R.id.base_title_center);
        topBtnLayout = mRootView.findViewById(R.id.base_title_topbtn);
        rbLeft = (Button) mRootView.findViewById(R.id.base_title_rb_left);
        rbRight = (Button) mRootView.findViewById(R.id.base_title_rb_right);
        contentLayout = (FrameLayout) mRootView.findViewById(R.id.base_content);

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

    protected void setContentView(int layoutResID) {
        contentLayout.removeAllViews();
        // Inflates into contentLayout, below the title bar, replacing any earlier content.
        LayoutInflater.from(getActivity()).inflate(layoutResID, contentLayout, true);
    }

    /**
     * Returns null before the view exists. The unchecked cast fails at the caller if T does not
     * match the view's type.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return mRootView == null ? null : (T) mRootView.findViewById(id);
    }

    /**
     * The action is dropped only before the first attach, since mActivity is never reset.
     */
    public void runOnUiThread(Runnable action) {
        if (mActivity != null) {
            mActivity.runOnUiThread(action);
        }
    }

    /**
     * Receives data from the hosting activity after the fragment was created (e.g. a course
     * detail that arrives later); the default ignores it.
     */
    public void setExtra(Object extra) {
    }

    private void showTitleBar() {
        titleBar.setVisibility(View.VISIBLE);
    }

    public void setTitle(String title) {
        showTitleBar();
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        showTitleBar();
        titleView.setText(resId);
    }

    public View getTitleBarView() {
        showTitleBar();
        return titleBar;
    }

    /**
     * Unlike BaseActivity, the image and button getters leave the bar hidden. Call setTitle or
     * getTitleBarView so they can be seen.
     */
    public ImageView getLeftImageView() {
        return leftImageView;
    }

    public ImageView getRightImageView() {
        return rightImageView;
    }

    public TitleButton getLeftButton() {
        return leftButton;
    }

    public TitleButton getRightButton() {
        return rightButton;
    }

    /**
     * Sets only the text; the bar stays hidden unless it has been shown elsewhere.
     */
    public void setLeft(String text) {
        getLeftButton().setText(text);
    }

    public void setRight(String text) {
        getRightButton().setText(text);
    }

    /**
     * Replaces the title text by the two top buttons (getRb_left, getRb_right).
     */
    public View getTopbtn() {
        showTitleBar();
        titleCenter.setVisibility(View.GONE);
        topBtnLayout.setVisibility(View.VISIBLE);
        return topBtnLayout;
    }

    /**
     * Visible only after getTopbtn.
     */
    public Button getRb_left() {
        return rbLeft;
    }

    public Button getRb_right() {
        return rbRight;
    }

    /**
     * No-op by default; the left image closes nothing unless a subclass overrides this.
     */
    protected void onLeftImageViewClick(View v) {
    }

    protected void onRightImageViewClick(View v) {
    }

    protected void onRightClick(View v) {
    }

    public void showToast(String msg) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String msg) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
    }

    public void cancelProDialog() {
        if (progressDialog != null) {
            progressDialog.cancleProgress();
        }
    }

    /**
     * True when a user is logged in; otherwise opens the login screen and returns false.
     */
    public boolean login() {
        return IsLoginUtil.login(mActivity);
    }

    /**
     * Like login(), telling the login screen where the request came from (extra "from").
     */
    public boolean login(String from) {
        // TextUtils.isEmpty treats a null UID as empty, so both null and empty mean logged out.
        if (!TextUtils.isEmpty(SharePreferenceUtil.getInstance(mActivity).getUID())) {
            return true;
        }
        Intent intent = new Intent(mActivity, LoginActivity.class);
        intent.putExtra("login", true);
        intent.putExtra("from", from);
        // Fragment.startActivity throws when the fragment is not attached.
        startActivity(intent);
        return false;
    }

    public void startActivityDataFlag(Class<?> cls) {
        // Uses the activity saved in onAttach. The fragment must be attached, or startActivity
        // throws.
        startActivity(new Intent(mActivity, cls));
    }
}
