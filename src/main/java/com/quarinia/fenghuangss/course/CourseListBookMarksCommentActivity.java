/*
 * Fetches the course post comments for one course and push id and shows them in a plain list;
 * tapping an entry opens CourseThemeDetailActivity for that post. localOnCreate reads the intent
 * and builds the views, then getCourseComment sends the request and fills the list, or shows a "no
 * comments" toast when it is empty. Both dao and the adapter are set only inside the response
 * callback.
 */
package com.quarinia.fenghuangss.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.bean.CourseBookMarksBean;
import com.quarinia.fenghuangss.bean.CourseDirectoryInfoDAO;
import com.quarinia.fenghuangss.bean.CoursePostCommentDAO;
import com.quarinia.fenghuangss.coursetheme.CourseThemeDetailActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import org.json.JSONException;

public class CourseListBookMarksCommentActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * 我的专题回复
	 */
	private ListView listView;
	private CoursePostCommentDAO dao;
	private CoursePostCommentAdapter adapter;
	private int cId;
	private int pushId;
	private SharePreferenceUtil preferenceUtil;
	private Context contextActivity;
	private String pushid2;
	private CourseDirectoryInfoDAO courseDirectoryInfoDAO;
	private String cname;
	private CourseBookMarksBean courseBookMarksBean;
	/**
	 * Holds the same value as cId, copied after parsing.
	 */
	private int getcId;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		// Any exception during setup, such as a missing or non-numeric "cId" extra, is printed and
		// the rest of the setup is skipped.
		try {
			contextActivity = this;
			courseDirectoryInfoDAO = (CourseDirectoryInfoDAO) getIntent()
					.getSerializableExtra("CourseDirectoryInfoDAO");
			// pushid falls back to 0 when absent and is sent with the request as a string.
			pushId = getIntent().getIntExtra("pushid", 0);

			cId = Integer.parseInt(getIntent().getStringExtra("cId"));
			courseBookMarksBean = (CourseBookMarksBean) getIntent()
					.getSerializableExtra("courseBookMarksBean");
			cname = getIntent().getStringExtra("cname");
			// The title is only changed when a course name was passed.
			if (!TextUtils.isEmpty(cname)) {
				setTitle(cname);
			}
			getcId = cId;
			getLeftImageView().setImageDrawable(
					getResources().getDrawable(R.drawable.back));
			// The content view must be set before initView looks up the list view.
			setContentView(R.layout.listview1);

			initView();
			getCourseComment();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onLeftImageViewClick(View v) {
		try {
			super.onLeftImageViewClick(v);
			onBackPressed();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		preferenceUtil = SharePreferenceUtil.getInstance(contextActivity);
		progressDialog = MyProgressDialog.getInstance(contextActivity);
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(this);

	}

	private void getCourseComment() {
		progressDialog.progressDialog();
		HttpResponseUtils
				.getInstace(contextActivity, progressDialog)
				.postJson(
						HttpPath.mobel_findCoursePost,
						HttpPostParams.getInstance().mobel_findCoursePost(
								preferenceUtil.getGUID(),
								preferenceUtil.getUID(), String.valueOf(cId),
								String.valueOf(pushId),
								preferenceUtil.getCLASSID()),
						CoursePostCommentDAO.class,
						new PostCommentResponseListener() {

							@Override
							public void requestCompleted(Object response)
									throws JSONException {
								progressDialog.cancleProgress();
								// On a null response the spinner is already hidden and nothing is
								// shown.
								if (response == null) {
									return;
								}
								dao = (CoursePostCommentDAO) response;
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										// The list or the toast is updated on the main thread
										// through runOnUiThread.
										if (dao.getData().size() > 0) {
											adapter = new CoursePostCommentAdapter(
													contextActivity);
											adapter.setList(dao.getData());
											listView.setAdapter(adapter);
										} else {
											Toast.makeText(contextActivity,
													"没有评论", Toast.LENGTH_SHORT)
													.show();
										}

									}
								});
							}
						});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row position matches the index in dao's list, because the adapter was given that same
		// list.
		CoursePostCommentDAO.CoursePostCommentBean bean = dao.getData()
				.get(position);
		if (bean != null) {
			try {
				Intent intent = new Intent(this, CourseThemeDetailActivity.class);
				// The post id and title are passed to the detail screen as strings.
				intent.putExtra("id", String.valueOf(bean.getId()));
				intent.putExtra("title", String.valueOf(bean.getTitle())); 
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
