/*
 * Pages through one try-read courseware in a WebView. On create it reads "ccId" and the title,
 * wires the previous and next labels, and requests page 1. Each request posts ccId and the current
 * page. The callback stores the total page count, loads the returned HTML with PicPath as the base
 * URL and updates the "page/total" label. onClick keeps page within 1..totalPage and requests
 * again, so page and totalPage are the state shared by the click handler and the callback.
 */
package com.quarinia.fenghuangss.course;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.bean.CourseInfoBookDAO;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.StringUtils;

import org.json.JSONException;

/**
 * 试读课件阅读
 * Reads the try-read courseware in the "ccId" extra (titled by "cName") page by page, through the
 * no-login try-read request; the server hands out only coursewares open for trial.
 */
public class CourseListBookActivityZ extends BaseActivity implements View.OnClickListener {

	private WebView webView;
	private TextView prevText, nextText, pageText;
	private String ccId;
	/**
	 * One-based number of the page being requested and shown.
	 */
	private int page = 1;
	/**
	 * Starts at 1 so "next" is refused until the first response supplies the real total.
	 */
	private int totalPage = 1;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_course_list_book_z);
		getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
		progressDialog = MyProgressDialog.getInstance(this);

		ccId = getIntent().getStringExtra("ccId");
		// Subclasses override getTitleExtra to read another extra; a missing or empty title leaves
		// the default title.
		String title = getTitleExtra();
		if (!StringUtils.isEmpty(title)) {
			setTitle(title);
		}

		webView = (WebView) findViewById(R.id.course_book_z_webview);
		prevText = (TextView) findViewById(R.id.course_book_z_prev);
		nextText = (TextView) findViewById(R.id.course_book_z_next);
		pageText = (TextView) findViewById(R.id.course_book_z_page);
		// JavaScript is enabled so scripts inside the returned page content can run.
		webView.getSettings().setJavaScriptEnabled(true);
		prevText.setOnClickListener(this);
		nextText.setOnClickListener(this);

		getCourseWareData();
	}

	/**
	 * The book list sends the title as "cName".
	 */
	protected String getTitleExtra() {
		return getIntent().getStringExtra("cName");
	}

	private void getCourseWareData() {
		// A failure while showing the dialog is only logged, so the request is still sent.
		try {
			progressDialog.progressDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpResponseUtils.getInstace(this, progressDialog).postJson(HttpPath.findCourseWareInfo,
				HttpPostParams.getInstance().findTryCourseWareInfoNologin(ccId, page + ""), CourseInfoBookDAO.class,
				new PostCommentResponseListener() {
					@Override
					public void requestCompleted(Object result) throws JSONException {
						cancelProDialog();
						if (result == null) {
							return;
						}
						CourseInfoBookDAO dao = (CourseInfoBookDAO) result;
						if (dao.getData() == null) {
							return;
						}
						try {
							// For example, a total of "5" gives 5; null or non-numeric text throws
							// NumberFormatException and falls back to 1.
							totalPage = Integer.parseInt(dao.getData().getTotal());
						} catch (NumberFormatException e) {
							totalPage = 1;
						}
						// Empty content leaves the previous page in the WebView, while the label
						// below still updates.
						if (!StringUtils.isEmpty(dao.getData().getContent())) {
							webView.loadDataWithBaseURL(HttpPath.PicPath, dao.getData().getContent(), "text/html", "utf-8", null);
						}
						// For example, page 2 of 5 shows "2/5".
						pageText.setText(page + "/" + totalPage);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.course_book_z_prev:
				if (page > 1) {
					// The page number changes before the request, so the request carries the new
					// number.
					page--;
					getCourseWareData();
				} else {
					showToast("已经是第一页");
				}
				break;
			case R.id.course_book_z_next:
				// For example, with a total of 5 and the page at 5, only the toast is shown.
				if (page < totalPage) {
					page++;
					getCourseWareData();
				} else {
					showToast("已经是最后一页");
				}
				break;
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
		if (webView != null) {
			// Destroying the WebView releases its resources once the screen is gone.
			webView.destroy();
		}
	}
}
