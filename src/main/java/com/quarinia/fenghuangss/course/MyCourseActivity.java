/*
 * Hosts two tabs, the complimentary courses and the user's own courses, each backed by its own
 * fragment and switched by FragmentTabWitchLineAdapter through two buttons and their underline
 * views. A deleteCid extra is passed to both fragments and to the course request. For a logged-in
 * user, getStudyCourse asks the server for the user's courses, and the reply only decides how the
 * tab adapter is built: with items it uses the constructor that takes an extra 1, otherwise the
 * plain one. Without a login, no request is made.
 */
package com.quarinia.fenghuangss.course;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.bean.CourseListDAO;
import com.quarinia.fenghuangss.home.FragmentTabWitchLineAdapter;
import com.quarinia.fenghuangss.login.LoginActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 我的课程
 */
public class MyCourseActivity extends BaseActivity {
	private FragmentTabWitchLineAdapter fragmentTabWitchLineAdapter;
	private List<Fragment> fragments;
	private Button[] btns;
	private View[] views;

	private SharePreferenceUtil preferenceUtil;
	private GivingCourseFragment givingCourseFragment;
	private MyCourseFragment myCourseFragment;
	private Dialog dialog;
	private String deleteCid;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_teach_resource1);
		setTitle("专业成长");
		getLeftImageView().setImageDrawable(
				getResources().getDrawable(R.drawable.back));
		deleteCid = getIntent().getStringExtra("deleteCid");
		// An absent extra becomes an empty string, so neither the request parameter nor the two
		// fragments receive null.
		if (deleteCid == null) {
			deleteCid = "";
		}
		// initView must run first, because it creates the helpers, arrays and fragments that both
		// the request and the tab adapter read.
		initView();
		getMyCourseData();
	}

	private void getMyCourseData() {
		if (isLogin()) {
			getStudyCourse();
		} else {
			fragmentTabWitchLineAdapter = new FragmentTabWitchLineAdapter(this,
					fragments, R.id.container, btns, views);
		}
	}

	public void getStudyCourse() {
		progressDialog.progressDialog();
		HttpResponseUtils
				.getInstace(ctx, progressDialog)
				.postJson(
						HttpPath.myCourseUrl,
						HttpPostParams.getInstance().mobel_findMyCourse(
								preferenceUtil.getGUID(),
								preferenceUtil.getUID(), "1", "2", deleteCid),
						CourseListDAO.class,
						new PostCommentResponseListener() {
							@Override
							public void requestCompleted(Object response)
									throws JSONException {
								// Null and empty replies take the same path as a logged-out user;
								// only a non-empty list reaches changePage.
								progressDialog.cancleProgress();
								if (null != response) {
									CourseListDAO courseList = (CourseListDAO) response;
									if (courseList.getData().size() > 0) {
										changePage();
									} else {
										fragmentTabWitchLineAdapter = new FragmentTabWitchLineAdapter(
												MyCourseActivity.this,
												fragments, R.id.container,
												btns, views);

									}
								} else {
									fragmentTabWitchLineAdapter = new FragmentTabWitchLineAdapter(
											MyCourseActivity.this, fragments,
											R.id.container, btns, views);
								}

							}
						});

	}

	/**
	 * Builds the tab adapter with an extra argument of 1, unlike the other paths, which pass none.
	 */
	protected void changePage() {
		fragmentTabWitchLineAdapter = new FragmentTabWitchLineAdapter(this,
				fragments, R.id.container, btns, views, 1);

	}

	private void initView() {
		preferenceUtil = SharePreferenceUtil.getInstance(this);
		progressDialog = MyProgressDialog.getInstance(this);
		// Each tab uses the same index in the buttons, the views and the fragments: 0 is the
		// complimentary tab and 1 is the user's courses.
		btns = new Button[2];
		views = new View[2];
		fragments = new ArrayList<Fragment>();
		btns[0] = (Button) findViewById(R.id.btn_hot);
		btns[1] = (Button) findViewById(R.id.btn_all);
		btns[0].setText("赠阅课程");
		btns[1].setText("我的课程");
		views[0] = findViewById(R.id.line_hot);
		views[1] = findViewById(R.id.line_all);
		givingCourseFragment = new GivingCourseFragment();
		givingCourseFragment.setDeleteCid(deleteCid);
		myCourseFragment = new MyCourseFragment();
		myCourseFragment.setDeleteCid(deleteCid);
		fragments.add(givingCourseFragment);
		fragments.add(myCourseFragment);

	}

	@Override
	protected void onLeftImageViewClick(View view) {
		super.onLeftImageViewClick(view);
		onBackPressed();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	public void checkLogin() {
		// With no stored user id, the login screen opens with login set to true and this activity
		// closes.
		if (TextUtils.isEmpty(SharePreferenceUtil.getInstance(this).getUID())) {
			Intent i = new Intent(this, LoginActivity.class);
			i.putExtra("login", true);
			startActivity(i);
			this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (progressDialog != null) {
			progressDialog.cancleProgress();

		}
	}

	/**
	 * A non-empty stored user id counts as logged in.
	 */
	public boolean isLogin() {
		return !TextUtils.isEmpty(SharePreferenceUtil.getInstance(ctx).getUID());
	}

}
