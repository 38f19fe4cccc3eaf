/*
 * Forum menu screen: it sets a title bar with a back icon and a search icon, points the menu rows
 * at one shared click listener, and each row opens another screen. The posts and survey rows open
 * only when the login check passes, and the fans row is hidden. The back icon leaves this screen
 * and the search icon opens search.
 */
package com.quarinia.fenghuangss.home.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.coursetheme.CourseThemeActivity;
import com.quarinia.fenghuangss.fans.MyFansActivity;
import com.quarinia.fenghuangss.global.JudgeIsLogin;
import com.quarinia.fenghuangss.post.MyPostActivity;
import com.quarinia.fenghuangss.problemdiscuss.ProblemDiscussActivity;
import com.quarinia.fenghuangss.search.SearchActivity;
import com.quarinia.fenghuangss.survey.SurveyActivity;

/**
 * 我的论坛
 */
public class ForumActivity extends BaseActivity {

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_bbs);
		// The left and right title-bar icons set here are the ones whose taps arrive in
		// onLeftImageViewClick and onRightImageViewClick below.
		getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
		getRightImageView().setImageDrawable(getResources().getDrawable(R.drawable.courese_searchbtn));
		initView();
	}

	private void initView() {
		setTitle("论坛");
		findViewById(R.id.ll_hot).setOnClickListener(clickListener);
		findViewById(R.id.ll_bbs).setOnClickListener(clickListener);
		findViewById(R.id.ll_fans).setVisibility(View.GONE);
		findViewById(R.id.ll_problem_discuss).setOnClickListener(clickListener);
		findViewById(R.id.ll_survey).setOnClickListener(clickListener);
	}

	/**
	 * 论坛点击事件
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dispatch on the tapped row's id. Posts and surveys need JudgeIsLogin.isLogin to
			// return true; otherwise the tap does nothing here.
			switch (v.getId()) {
				case R.id.ll_fans:
					startActivity(new Intent(ForumActivity.this, MyFansActivity.class));
					break;
				case R.id.ll_bbs:
					if (JudgeIsLogin.isLogin(ForumActivity.this)) {
						startActivity(new Intent(ForumActivity.this, MyPostActivity.class));
					}
					break;
				case R.id.ll_problem_discuss:
					startActivity(new Intent(ForumActivity.this, ProblemDiscussActivity.class));
					break;
				case R.id.ll_hot:
					startActivity(new Intent(ForumActivity.this, CourseThemeActivity.class));
					break;
				case R.id.ll_survey:
					if (JudgeIsLogin.isLogin(ForumActivity.this)) {
						startActivity(new Intent(ForumActivity.this, SurveyActivity.class));
					}
					break;
			}
		}
	};

	@Override
	protected void onLeftImageViewClick(View view) {
		super.onLeftImageViewClick(view);
		// After the base handling, closes this screen as the system back key would.
		onBackPressed();
	}

	@Override
	protected void onRightImageViewClick(View view) {
		super.onRightImageViewClick(view);
		// The search screen opens on top of this one, so back returns here.
		startActivity(new Intent(ForumActivity.this, SearchActivity.class));
	}
}
