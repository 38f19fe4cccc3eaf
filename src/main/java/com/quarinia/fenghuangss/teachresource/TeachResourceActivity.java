/*
 * Shows a screen with two resource tabs, each backed by a fragment and paired with a button and an
 * underline view that are handed to FragmentTabWitchLineAdapter. The title bar's left image goes
 * back and its right image opens the search screen. A saved user id is required: it is checked
 * once at creation and again each time the tab at index 0 is selected. A missing id sends the user
 * to the login screen and closes this one.
 */
package com.quarinia.fenghuangss.teachresource;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.home.FragmentTabWitchLineAdapter;
import com.quarinia.fenghuangss.home.OnRgsExtraCheckedChangedListener;
import com.quarinia.fenghuangss.login.LoginActivity;
import com.quarinia.fenghuangss.search.SearchActivity;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class TeachResourceActivity extends BaseActivity {

	private List<Fragment> fragments;
	private HotResourceFragment hotResourceFragment;
	private AllResourceFragment allResourceFragment;

	private Button[] buttons;
	private View[] views;

	
	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setTitle("同步资源");
		getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
		getRightImageView().setImageDrawable(getResources().getDrawable(R.drawable.courese_searchbtn));
		// The layout must be set before initView, because its findViewById calls look up views in
		// this layout.
		setContentView(R.layout.activity_teach_resource1);
		// finish() does not return from this method, so initView and initPager still run even when
		// the login screen is opened.
		checkLogin();
		initView();
		// initPager depends on initView having created the fragments list and the button and view
		// arrays.
		initPager();
	}
	
	@Override
	protected void onLeftImageViewClick(View v) {
		super.onLeftImageViewClick(v);
		onBackPressed();
	}
	
	@Override
	protected void onRightImageViewClick(View v) {
		super.onRightImageViewClick(v);
		startActivity(new Intent(getApplicationContext(), SearchActivity.class));
	}

	private void initView() {
		fragments = new ArrayList<>();

		buttons = new Button[2];
		views = new View[2];

		buttons[0] = (Button) findViewById(R.id.btn_hot);
		buttons[1] = (Button) findViewById(R.id.btn_all);

		views[0] = findViewById(R.id.line_hot);
		views[1] = findViewById(R.id.line_all);
		
		buttons[0].setText("我的资源");
		buttons[1].setText("全部资源");
	}

	private void initPager() {
		allResourceFragment = new AllResourceFragment();
		hotResourceFragment = new HotResourceFragment();

		// The order here matters: index 0 is the hot fragment and index 1 the all fragment,
		// matching buttons[0]/views[0] and buttons[1]/views[1].
		fragments.add(hotResourceFragment);
		fragments.add(allResourceFragment);

		FragmentTabWitchLineAdapter fragmentTabWitchLineAdapter = new FragmentTabWitchLineAdapter(this, fragments,
				R.id.container, buttons, views, 0);
		fragmentTabWitchLineAdapter.setOnRgsExtraCheckedChangedListener(new OnRgsExtraCheckedChangedListener() {

			@Override
			public void OnRgsExtraCheckedChanged(Button[] btns, int checkedId, int index) {
				// Only the first tab re-checks the login.
				if (index == 0) {
					checkLogin();
				}
			}
		});
	}	

	public void checkLogin() {
		// 判断是否登录
		if (TextUtils.isEmpty(SharePreferenceUtil.getInstance(this).getUID())) {
			// 未登录
			Intent intent = new Intent(this, LoginActivity.class);
			// Marks the login screen as opened from this check.
			intent.putExtra("login", true);
			startActivity(intent);
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
