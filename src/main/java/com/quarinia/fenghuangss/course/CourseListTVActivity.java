package com.quarinia.fenghuangss.course;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.bean.CourseDetailBean;
import com.quarinia.fenghuangss.bean.CourseDirectoryInfoDAO;
import com.quarinia.fenghuangss.home.course.VideoViewManager;
import com.quarinia.fenghuangss.util.StringUtils;

/**
 * 视频课件播放
 * The video sibling of CourseListBookActivity: the course lists open it for a courseware whose
 * type is not "1" (book), with the extras "cId", "CourseListItem" (the courseware) and, from the
 * course detail, "CourseDetailBean". The courseware's url is played in the shared video manager.
 */
public class CourseListTVActivity extends BaseActivity {

	private RelativeLayout videoRoot;
	private TextView nameText;
	private VideoViewManager videoViewManager;

	private CourseDirectoryInfoDAO courseListItem;
	private CourseDetailBean courseDetailBean;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_course_list_tv);
		getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));

		// "cId" is not read here; only the courseware and the optional detail are used.
		courseListItem = (CourseDirectoryInfoDAO) getIntent().getSerializableExtra("CourseListItem");
		courseDetailBean = (CourseDetailBean) getIntent().getSerializableExtra("CourseDetailBean");

		videoRoot = (RelativeLayout) findViewById(R.id.course_list_tv_video_root);
		nameText = (TextView) findViewById(R.id.course_list_tv_name);

		// Without a courseware there is nothing to play, so the screen closes before any other
		// setup.
		if (courseListItem == null) {
			finish();
			return;
		}
		if (!StringUtils.isEmpty(courseListItem.getCcName())) {
			setTitle(courseListItem.getCcName());
			nameText.setText(courseListItem.getCcName());
		}
		// Same rule as the unit screen: in an unbought course only a courseware open for trial
		// (tryRead other than "0") may be played.
		if (courseDetailBean != null && courseDetailBean.getIsbuy() == 0
				&& "0".equals(courseListItem.getTryRead())) {
			showToast("请先购买该课程");
			finish();
			return;
		}

		// This point is reached for any courseware when no CourseDetailBean was passed, because
		// the purchase check needs it.
		videoViewManager = new VideoViewManager(videoRoot, this);
		// With an empty url the screen stays open and nothing plays.
		if (!StringUtils.isEmpty(courseListItem.getUrl())) {
			videoViewManager.startWith(courseListItem.getUrl());
		} else {
			showToast("暂无视频");
		}
	}

	@Override
	protected void onLeftImageViewClick(View v) {
		super.onLeftImageViewClick(v);
		onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The manager is null when onCreate finished the screen early, so there is nothing to
		// release.
		if (videoViewManager != null) {
			videoViewManager.getVideoView().release();
		}
	}
}
