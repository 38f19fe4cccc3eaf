/*
 * Hosts two tabs of teaching materials, backed by HotResourceFragment and AllResourceFragment and
 * switched with the two top buttons. initView labels the buttons and pairs them by index with the
 * fragments. It then hands both to FragmentTabSwitchCourseAdapter together with the value 0. The
 * right icon opens search and the left icon closes the screen.
 */
package com.quarinia.fenghuangss.teachresource.synchresource;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.home.course.coursefragments.FragmentTabSwitchCourseAdapter;
import com.quarinia.fenghuangss.search.SearchActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 教研资料
 *
 */
public class TeachResourceActivity extends BaseActivity {
	/**
	 * Order must match fragments: index 0 is the left button with HotResourceFragment, and index 1
	 * is the right button with AllResourceFragment.
	 */
	public Button[] btns;
	private List<Fragment> fragments;
	private FragmentTabSwitchCourseAdapter fragmentTabSwitchCourseAdapter;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_teach_resource2);
		getTopbtn();
		getLeftImageView().setImageResource(R.drawable.back);
		initView();
	}

	private void initView() {

		btns=new Button[2];
		fragments = new ArrayList<>();
		getRb_left().setText("我的资源");
		getRb_right().setText("全部资源");
		btns[0] = getRb_left();
		btns[1] = getRb_right();

		fragments.add(new HotResourceFragment());
		fragments.add(new AllResourceFragment());
		fragmentTabSwitchCourseAdapter = new FragmentTabSwitchCourseAdapter(this, fragments, 0, btns);
	}

	@Override
	protected void onRightImageViewClick(View v) {
		super.onRightImageViewClick(v);
		startActivity(new Intent(this, SearchActivity.class));
	}

	@Override
	protected void onLeftImageViewClick(View v) {
		super.onLeftImageViewClick(v);
		finish();
	}
}
