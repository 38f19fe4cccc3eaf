/*
 * Builds the forum tab: it sets the layout, a title and a search icon in the top bar, then wires
 * the entry rows to one shared click listener that opens the matching screen. The my-posts and
 * survey entries first ask JudgeIsLogin.isLogin and start nothing when it returns false. The fans
 * row is hidden, so its case in the listener is reached only if that row is shown and wired again.
 * The top-bar right icon always opens search.
 */
package com.quarinia.fenghuangss.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.coursetheme.CourseThemeActivity;
import com.quarinia.fenghuangss.fans.MyFansActivity;
import com.quarinia.fenghuangss.global.JudgeIsLogin;
import com.quarinia.fenghuangss.post.MyPostActivity;
import com.quarinia.fenghuangss.problemdiscuss.ProblemDiscussActivity;
import com.quarinia.fenghuangss.search.SearchActivity;
import com.quarinia.fenghuangss.survey.SurveyActivity;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

/**
 * 类描述：(论坛)
 */
public class BBSFragment extends BaseFragment {

	private SharePreferenceUtil preferenceUtil;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_bbs);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitle("论坛");
		getRightImageView().setImageDrawable(
				getResources().getDrawable(R.drawable.courese_searchbtn));
		initView();
	}

	private void initView() {
		preferenceUtil = SharePreferenceUtil.getInstance(getActivity());
		// Each row gets the same listener instance, which tells rows apart by view id.
		findViewById(R.id.ll_hot).setOnClickListener(clickListener);
		findViewById(R.id.ll_bbs).setOnClickListener(clickListener);
		// The fans row is hidden and gets no listener here.
		findViewById(R.id.ll_fans).setVisibility(View.GONE);
		findViewById(R.id.ll_problem_discuss).setOnClickListener(clickListener);
		findViewById(R.id.ll_survey).setOnClickListener(clickListener);
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// An id with no matching case falls to default and does nothing.
			switch (v.getId()) {
			//我的主题
			case R.id.ll_hot:
				startActivity(new Intent(getActivity(), CourseThemeActivity.class));
				break;
			// 我的帖子
			case R.id.ll_bbs:
				// Only opens the post list when a login is reported; otherwise the click has no
				// effect from this method.
				if (JudgeIsLogin.isLogin(getActivity())) {
					startActivity(new Intent(getActivity(),
							MyPostActivity.class));
				}
				break;
			case R.id.ll_fans:
				startActivity(new Intent(getActivity(), MyFansActivity.class));
				break;
			//问题讨论
			case R.id.ll_problem_discuss:
				startActivity(new Intent(getActivity(), ProblemDiscussActivity.class));
				break;
			//综评调查
			case R.id.ll_survey:
				if (JudgeIsLogin.isLogin(getActivity())) {
					startActivity(new Intent(getActivity(), SurveyActivity.class));
				}
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onRightImageViewClick(View v) {
		super.onRightImageViewClick(v);
		// Runs the base handling first, then opens search no matter which row was used last.
		startActivity(new Intent(getActivity(), SearchActivity.class));
	}
}
