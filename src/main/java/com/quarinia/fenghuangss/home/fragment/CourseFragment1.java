/*
 * Hosts the course tab as two switchable pages. The top bar's left and right buttons are paired by
 * index with SynchCourseFragment and ProfessionalGrowth, and both arrays go to
 * FragmentTabSwitchCourseAdapter, which does the switching. The search icon asks that adapter for
 * its current tab and opens the synchronous or the growth search screen to match. login() treats a
 * stored user id as a session and otherwise opens the login screen.
 */
package com.quarinia.fenghuangss.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.home.HomeActivity;
import com.quarinia.fenghuangss.home.course.coursefragments.FragmentTabSwitchCourseAdapter;
import com.quarinia.fenghuangss.home.course.coursefragments.ProfessionalGrowth;
import com.quarinia.fenghuangss.home.course.coursefragments.SynchCourseFragment;
import com.quarinia.fenghuangss.login.LoginActivity;
import com.quarinia.fenghuangss.search.SearchGrowthActivity;
import com.quarinia.fenghuangss.search.SearchSynchActivity;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class CourseFragment1 extends BaseFragment {
	
	private FragmentTabSwitchCourseAdapter fragmentTabSwitchCourseAdapter;
	private List<Fragment> fragments;
	/**
	 * Button i belongs to fragments.get(i), so the order of both lists must stay the same.
	 */
	public Button[] btns;
	private HomeActivity homeActivity;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_course);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getTopbtn();
		// The cast requires the host to be HomeActivity; any other host throws ClassCastException
		// here.
		homeActivity = (HomeActivity) getActivity();
		
		getRightImageView().setImageDrawable(
				getResources().getDrawable(R.drawable.courese_searchbtn));
		initView();
	}

	private void initView() {
		btns = new Button[2];
		fragments = new ArrayList<Fragment>();

		btns[0] = getRb_left();
		btns[1] = getRb_right();
		
		btns[0].setText("同步备课");
		btns[1].setText("专业成长");
		
		fragments.add(new SynchCourseFragment());
		fragments.add(new ProfessionalGrowth());
		
		// Built last, after both buttons and both pages exist; 0 is the same index that
		// onRightImageViewClick treats as the synchronous page.
		fragmentTabSwitchCourseAdapter = new FragmentTabSwitchCourseAdapter(
				homeActivity, fragments, 0, btns);
	}

	@Override
	public boolean login() {
		String uid = SharePreferenceUtil.getInstance(getActivity()).getUID();
		// 如果没有登录,则跳到登录界面，如果登录就跳过
		if (TextUtils.isEmpty(uid)) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			// LoginActivity receives the "login" extra set to true, and false is returned so the
			// caller knows no session exists yet.
			intent.putExtra("login", true);
			startActivity(intent);

			return false;
		} else {
			return true;
		}
	}
	
	@Override
	protected void onRightImageViewClick(View v) {
		super.onRightImageViewClick(v);
		// The null checks cover a click before initView has built the adapter; then nothing opens.
		// Tab 0 opens SearchSynchActivity, tab 1 SearchGrowthActivity, and any other value opens
		// nothing.
		if (fragmentTabSwitchCourseAdapter != null
				&& fragmentTabSwitchCourseAdapter.getCurrentTab() == 0) {
			Log.e("我的课程搜索", "同步课程搜索");
			startActivity(new Intent(getActivity(), SearchSynchActivity.class));
		} else if (fragmentTabSwitchCourseAdapter != null
				&& fragmentTabSwitchCourseAdapter.getCurrentTab() == 1) {
			Log.e("我的课程搜索", "非同步课程搜索");
			startActivity(new Intent(getActivity(), SearchGrowthActivity.class));
		} 
	}
}
