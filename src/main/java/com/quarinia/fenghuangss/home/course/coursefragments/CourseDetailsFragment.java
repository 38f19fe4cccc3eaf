/*
 * Shows one course's text introduction and, when present, its author description as HTML. The
 * serialized CourseDetailDAO is read from the arguments in onCreate, the view is inflated once and
 * cached, and the first onResume copies the first data entry into the text view and the web view.
 * Later resumes leave the shown content as it is.
 */
package com.quarinia.fenghuangss.home.course.coursefragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.CourseDetailBean;
import com.quarinia.fenghuangss.bean.CourseDetailDAO;
import com.quarinia.fenghuangss.util.StringUtils;
import com.tencent.smtt.sdk.WebView;

/**
 *  课程详情
 */
public class CourseDetailsFragment extends Fragment{

	private TextView detail_one;
	private LinearLayout expertLayout;
	private WebView webView;
	private CourseDetailDAO courseDetailDAO;
	private CourseDetailBean courseDetailBean;
	private View mContentView;
	/**
	 * Set to false after the first fillData, so coming back to this fragment does not reload the
	 * page.
	 */
	boolean isFirst = true;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflation and view lookup happen only once. Later calls return the same cached view, so
		// the fields set in initView stay bound to what is on screen.
		if (mContentView == null) {
			mContentView = inflater.inflate(R.layout.fragment_course_details, container, false);
			initView(mContentView);
		}
		return mContentView;
	}

	private void initView(View mView) {
		detail_one = (TextView) mView.findViewById(R.id.tv_course_detail_one);
		expertLayout = (LinearLayout) mView.findViewById(R.id.course_details_expert_introduce);
		webView = (WebView) mView.findViewById(R.id.course_details_webview);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The creator must set the arguments, holding a "courseDetailDAO" entry, before this
		// fragment is created.
		courseDetailDAO = (CourseDetailDAO) getArguments().getSerializable("courseDetailDAO");
	}
	@Override
	public void onResume() {
		super.onResume();
		if (isFirst) {
			fillData();
			isFirst = false;
		}
	}


	/**
	 * 填充数据
	 */
 	private void fillData() {
		// Only the first element of the data list is shown.
		if (courseDetailDAO != null) {
			courseDetailBean = courseDetailDAO.getData().get(0);
		}
		if (courseDetailBean != null) {
			// When the introduction is empty, the text view keeps whatever text the layout gives
			// it.
			if (!StringUtils.isEmpty(courseDetailBean.getIntroduce())) {
				detail_one.setText(courseDetailBean.getIntroduce());
			}
			if (!StringUtils.isEmpty(courseDetailBean.getAuthorDesc())) {
				expertLayout.setVisibility(View.VISIBLE);
				// Uses an empty base URL and a null history URL, and reads the author text as
				// UTF-8 HTML.
				webView.loadDataWithBaseURL("", courseDetailBean.getAuthorDesc(), "text/html", "UTF-8", null);
			} else {
				// INVISIBLE keeps the expert section's space in the layout, unlike GONE.
				expertLayout.setVisibility(View.INVISIBLE);
			}
		}

	}

}
