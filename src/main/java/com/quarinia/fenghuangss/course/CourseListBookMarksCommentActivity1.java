/*
 * Shows the comments posted under one course chapter and opens a comment's theme detail when it is
 * tapped. The chapter bean, the chapter id and the course id arrive as intent extras, and the
 * chapter name becomes the title when the bean is present. After the layout is set, initView
 * prepares the preference helper, the progress dialog and the list. Only then does
 * getCourseComment post the request, because it reads both helpers. The response is kept in dao,
 * which the item click handler later indexes by row position.
 */
package com.quarinia.fenghuangss.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

/**
 * 课程评论
 * 
 */
public class CourseListBookMarksCommentActivity1
		extends
			BaseActivity
		implements
			AdapterView.OnItemClickListener {
	private CourseDirectoryInfoDAO courseDirectoryInfoDAO; // 本章信息
	private ListView listView; // 评论列表
	private SharePreferenceUtil preferenceUtil;
	private Context contextActivity;
	private CourseBookMarksBean courseBookMarksBean;
	private int pushId; // 目录Id
	private int cId;
	private int getcId;// 开课ID
	private String pushid2;
	private CoursePostCommentDAO dao;
	private CoursePostCommentAdapter adapter;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		contextActivity = this;
		courseDirectoryInfoDAO = (CourseDirectoryInfoDAO) getIntent()
				.getSerializableExtra("CourseDirectoryInfoDAO");
		pushId = getIntent().getIntExtra("pushid", 0);
		cId = getIntent().getIntExtra("cId", 0);

		// Missing extras default to 0, so the request then sends "0" for both ids.
		getcId = cId;
		if (null != courseDirectoryInfoDAO) {
			setTitle(courseDirectoryInfoDAO.getCcName()); // 设置标题
		}
		getLeftImageView().setImageDrawable(
				getResources().getDrawable(R.drawable.back));
		setContentView(R.layout.listview);
		this.initView();
		this.getCourseComment();
	}

	@Override
	protected void onLeftImageViewClick(View view) {
		super.onLeftImageViewClick(view);
		onBackPressed();
	}

	private void initView() {
		preferenceUtil = SharePreferenceUtil.getInstance(contextActivity);
		progressDialog = MyProgressDialog.getInstance(contextActivity);

		listView = (ListView) this.findViewById(R.id.listview);
		listView.setOnItemClickListener(this);

	}

	// 获取课程评论
	private void getCourseComment() {
		progressDialog.progressDialog();
		HttpResponseUtils
				.getInstace(contextActivity, progressDialog)
				.postJson(
						HttpPath.mobel_findCoursePost,
						HttpPostParams.getInstance().mobel_findCoursePost(
								preferenceUtil.getGUID(),
								preferenceUtil.getUID(), String.valueOf(getcId),
								String.valueOf(pushId),
								preferenceUtil.getCLASSID()),
						CoursePostCommentDAO.class,
						new PostCommentResponseListener() {
							@Override
							public void requestCompleted(Object response)
									throws JSONException {
								progressDialog.cancleProgress();
								// A null response leaves the list without an adapter. A non-empty
								// response gets a fresh adapter, and an empty one only shows a
								// short toast saying there are no comments.
								if (null != response) {
									dao = (CoursePostCommentDAO) response;
									if (dao.getData().size() > 0) {
										adapter = new CoursePostCommentAdapter(
												contextActivity);
										adapter.setList(dao.getData());
										listView.setAdapter(adapter);
									} else {
										Toast.makeText(contextActivity, "没有评论",
												Toast.LENGTH_SHORT).show();
									}
								}
							}
						});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows exist only after a non-empty response has been stored in dao, so this lookup by
		// position always has data to index. The title goes through String.valueOf, which turns a
		// null title into the text "null".
		CoursePostCommentDAO.CoursePostCommentBean getData = dao.getData().get(position);
		if (null != getData) {
			Intent i = new Intent(this, CourseThemeDetailActivity.class);
			i.putExtra("id", String.valueOf(getData.getId()));
			i.putExtra("title", String.valueOf(getData.getTitle()));
			this.startActivity(i);
		}
	}

}
