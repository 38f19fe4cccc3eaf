/*
 * Hosts two course tabs, recommended and might-like, which the two top buttons switch through a
 * tab adapter. The right icon opens search and the back icon finishes the screen.
 */
package com.quarinia.fenghuangss.home.course;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.home.course.coursefragments.CourseRecommendFragment;
import com.quarinia.fenghuangss.home.course.coursefragments.FragmentTabSwitchCourseAdapter;
import com.quarinia.fenghuangss.home.course.unuse.CourseLoveFragment1;
import com.quarinia.fenghuangss.search.SearchActivity;

import java.util.ArrayList;
import java.util.List;

/***
 * 可能喜欢
 *
 */
public class LoveCourseActivity extends BaseActivity {
	public Button[] btns; // 按钮数组
	private FragmentTabSwitchCourseAdapter fragmentTabSwitchCourseAdapter;
	private List<Fragment> fragments; // Fragment数组
	
	private boolean fromlike;
	
	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_love_course);
		getTopbtn();
		getLeftImageView().setImageResource(R.drawable.back);
		getRightImageView().setImageDrawable(getResources().getDrawable(R.drawable.courese_searchbtn));
		initView();
	}

	private void initView() {
		fromlike = getIntent().getBooleanExtra("fromlike", false);
		btns = new Button[2];
		fragments = new ArrayList<Fragment>();
		getRb_left().setText("推荐课程");
		getRb_right().setText("可能喜欢");
		// btns and fragments share indices: button 0 pairs with the recommended fragment and
		// button 1 with the might-like one.
		btns[0] = getRb_left();
		btns[1] = getRb_right();
		fragments.add(new CourseRecommendFragment());
		fragments.add(new CourseLoveFragment1());
		Log.e("fromlike", ""+fromlike);
		// The boolean extra "fromlike" picks the starting tab. True opens index 1 (might-like); a
		// missing or false value opens index 0 (recommended).
		if (fromlike) {
			fragmentTabSwitchCourseAdapter = new FragmentTabSwitchCourseAdapter(
					LoveCourseActivity.this, fragments, 1, btns);
		}else {
			fragmentTabSwitchCourseAdapter = new FragmentTabSwitchCourseAdapter(
					LoveCourseActivity.this, fragments, 0, btns);
		}
		
	}

	@Override
	protected void onRightImageViewClick(View rightView) {
		super.onRightImageViewClick(rightView);
		// Search opens on top of this screen, which stays in the back stack.
		startActivity(new Intent(LoveCourseActivity.this, SearchActivity.class));
	}

	@Override
	protected void onLeftImageViewClick(View rightView) {
		super.onLeftImageViewClick(rightView);
		finish();
	}
	
}
