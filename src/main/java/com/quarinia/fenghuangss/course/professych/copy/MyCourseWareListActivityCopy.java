/*
 * Hosts the two courseware tabs, not yet studied and studied, under a white title bar whose title
 * comes from the launching intent. localOnCreate sets up the layout and title bar, builds the tab
 * controls, then reads the course id. initView pairs each tab button with its underline view and a
 * list fragment by array index, and hands all three to FragmentTabWitchLineAdapter to switch them
 * inside R.id.container. The course id stays in cid and is read back through getCid.
 */
package com.quarinia.fenghuangss.course.professych.copy;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.course.professych.MyCourseWareStudyFragment;
import com.quarinia.fenghuangss.course.professych.MyCourseWareStudyedFragment;
import com.quarinia.fenghuangss.home.FragmentTabWitchLineAdapter;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 分栏框架平台 （未学 已学）
 */
public class MyCourseWareListActivityCopy extends BaseActivity {

	/**
	 * Course id from the "cid" intent extra; it stays null until the end of localOnCreate.
	 */
	private String cid;

	private FragmentTabWitchLineAdapter fragmentTabWitchLineAdapter;
	private List<Fragment> fragments;
	private Button[] btns;
	private View[] views;

	private MyCourseWareStudyFragment myCourseWareStudyFragment;// 未学
	private MyCourseWareStudyedFragment myCourseWareStudyedFragment;// 已学

	private SharePreferenceUtil preferenceUtil;
	private Intent intent;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_course_ware_list);
		preferenceUtil = SharePreferenceUtil.getInstance(this);
		// progressDialog is not declared here, so it comes from BaseActivity.
		progressDialog = MyProgressDialog.getInstance(this);
		intent = getIntent();
		setTitle(intent.getStringExtra("title"));
		setTitleTextColor(Color.GRAY);
		getTitlebarView().setBackgroundColor(Color.WHITE);
		getLeftImageView().setImageDrawable(
				getResources().getDrawable(R.drawable.back));
		initView();
		// This is assigned after initView, so anything that calls getCid while initView runs gets
		// null.
		cid = getIntent().getStringExtra("cid");
		Log.e("cididid", "cid==" + cid);
	}

	public String getCid() {
		return cid;
	}

	/**
	 * Index 0 is the not-yet-studied tab and index 1 the studied tab; btns, views and fragments
	 * must keep the same order, because the adapter links them by position.
	 */
	private void initView() {

		btns = new Button[2];
		views = new View[2];

		fragments = new ArrayList<Fragment>();
		btns[0] = (RadioButton) findViewById(R.id.btn_hot);
		btns[1] = (RadioButton) findViewById(R.id.btn_all);
		btns[0].setText("未学");
		btns[1].setText("已学");
		views[0] = findViewById(R.id.line_hot);
		views[1] = findViewById(R.id.line_all);

		myCourseWareStudyFragment = new MyCourseWareStudyFragment();// 未学
		myCourseWareStudyedFragment = new MyCourseWareStudyedFragment();// 已学

		fragments.add(myCourseWareStudyFragment);
		fragments.add(myCourseWareStudyedFragment);

		// The adapter is built from the finished arrays, so both tabs and both fragments must be
		// filled in before this call.
		fragmentTabWitchLineAdapter = new FragmentTabWitchLineAdapter(this,
				fragments, R.id.container, btns, views);
	}

}
