/*
 * Hosts two tabs, trial-read courses and the user's courses, switched through
 * FragmentTabSwitchCourseAdapter with the two top buttons. The optional "deleteCid" intent extra
 * is read once in localOnCreate, with null turned into an empty string. That value is handed to
 * both fragments before they are registered with the adapter.
 */
package com.quarinia.fenghuangss.course.professych;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.home.course.coursefragments.FragmentTabSwitchCourseAdapter;
import com.quarinia.fenghuangss.login.LoginActivity;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class MyCourseActivity extends BaseActivity {

	private FragmentTabSwitchCourseAdapter fragmentTabSwitchCourseAdapter;
	private List<Fragment> fragments;
	private SharePreferenceUtil preferenceUtil;
	public Button[] btns;
	private String deleteCid;
    private GivingCourseFragment givingCourseFragment;
    private MyCourseFragment myCourseFragment;

    @Override
	protected void localOnCreate(Bundle bundle) {
		setContentView(R.layout.activity_mycourse);
        getTopbtn();
        getLeftImageView().setImageResource(R.drawable.back);
        deleteCid = getIntent().getStringExtra("deleteCid");
        if(deleteCid == null){
            deleteCid = "";
        }
		initView();

	}

	private void initView() {
		preferenceUtil = SharePreferenceUtil.getInstance(this);
		progressDialog = MyProgressDialog.getInstance(this);
		// Buttons and fragments are paired by index: slot 0 is the left "试读课程" button with
		// GivingCourseFragment, and slot 1 is the right "我的课程" button with MyCourseFragment. Both
		// lists must keep this order.
		btns = new Button[2];
		fragments = new ArrayList<Fragment>();
		getRb_left().setText("试读课程");
		getRb_right().setText("我的课程");
		btns[0] = getRb_left();
		btns[1] = getRb_right();
        givingCourseFragment = new GivingCourseFragment();
        givingCourseFragment.setDeleteCid(deleteCid);
        myCourseFragment=new MyCourseFragment();
        myCourseFragment.setDeleteCid(deleteCid);

		fragments.add(givingCourseFragment);
		fragments.add(myCourseFragment);
		fragmentTabSwitchCourseAdapter = new FragmentTabSwitchCourseAdapter(
				this, fragments, 0, btns);

	}

	@Override
	protected void onLeftImageViewClick(View v) {
		super.onLeftImageViewClick(v);
		// The back arrow acts like the system back key.
		onBackPressed();
	}

    @Override
	protected void onDestroy() {
		super.onDestroy();
		if (progressDialog != null)
			progressDialog.cancleProgress();
	}
	/**
	 * Only reports whether a UID is stored; unlike login, it opens no screen.
	 */
	public boolean isLogin() {
		if (TextUtils.isEmpty(SharePreferenceUtil
				.getInstance(ctx).getUID())) {
			return false;
		}else{
			return true;
		}
	}
	@Override
	public boolean login() {
		if (TextUtils.isEmpty(SharePreferenceUtil
				.getInstance(this).getUID())) {
			Intent intent = new Intent(MyCourseActivity.this,
					LoginActivity.class);
			// SINGLE_TOP reuses a LoginActivity already at the top of the task instead of stacking
			// a second one.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("login", true);
			startActivity(intent);
			return false;
		}else{
			return true;
		}
	}




}
