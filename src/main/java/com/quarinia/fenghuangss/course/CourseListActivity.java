/*
 * Shows the directory list of one course. The course arrives as a "CourseInfo" or a
 * "CourseDetailBean" intent extra, and the title and course id are read from those. One of two
 * requests is chosen: a detail bean with isbuy 0 loads through findCourseWareList, and every other
 * case loads through mobel_findCoursWare. Both post the course id, UID and GUID, and on non-empty
 * data build a new CourseListAdapter on the UI thread. A "haschangepage" broadcast re-runs the
 * same choice. The receiver is registered in localOnCreate and unregistered in onDestroy.
 */
package com.quarinia.fenghuangss.course;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.bean.CourseDetailBean;
import com.quarinia.fenghuangss.bean.CourseDirectoryDAO;
import com.quarinia.fenghuangss.bean.CourseInfoMyCourseDAO;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import org.json.JSONException;

/**
 *
 * 描述:课程目录列表
 */
public class CourseListActivity extends BaseActivity {


	/** 上下文 **/
	private Context contextActivity;

	private ListView listView;

	/**
	 * Holds the latest response; the UI-thread runnable reads it after the callback assigns it.
	 */
	private CourseDirectoryDAO courseDirectoryDAO;

	/**
	 * SharePreference工具类
	 */
	private SharePreferenceUtil preferenceUtil;
	private CourseListAdapter adapter;
	private CourseDetailBean courseInfo;
	private CourseInfoMyCourseDAO courseInfoMyCourseDAO;


	/**
	 * Copied from the detail bean; it stays 0 when only CourseInfo was passed, and only
	 * getCourseList forwards it to the adapter.
	 */
	private int isbuy;
	/**
	 * Taken from CourseInfo when that extra is present, otherwise from the detail bean.
	 */
	private int cId;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {

		// 设置布局
		setContentView(R.layout.listview);
		contextActivity = this;
		// At least one of these two extras must be present; the title and cId lines dereference
		// whichever one is not null.
		courseInfoMyCourseDAO = (CourseInfoMyCourseDAO) getIntent().getSerializableExtra("CourseInfo");
		courseInfo = (CourseDetailBean) getIntent().getSerializableExtra("CourseDetailBean");
		if (courseInfo != null) {
			isbuy = courseInfo.getIsbuy();
		}
		// 设置左侧返回按钮
		getLeftImageView().setImageDrawable(
				getResources().getDrawable(R.drawable.back));

		// The title prefers the detail bean's name, while cId below prefers the CourseInfo object,
		// so with both extras the two values come from different objects.
		setTitle(courseInfo == null ? courseInfoMyCourseDAO.getcName()
				: courseInfo.getcName());
		cId = (courseInfoMyCourseDAO == null ? courseInfo.getcId() : courseInfoMyCourseDAO.getcId());
		// Must run before the requests, which use preferenceUtil and progressDialog set here.
		initView();
		IntentFilter filter =new IntentFilter();
		filter.addAction("haschangepage");
		// Registered here and unregistered in onDestroy; a "haschangepage" broadcast reloads the
		// list through the same request used on entry.
		registerReceiver(receiver,filter);
		// Only CourseInfo present loads mobel_findCoursWare. A detail bean with isbuy 0 loads
		// findCourseWareList. A detail bean with isbuy 1 loads mobel_findCoursWare.
		if (courseInfo==null){
			getCourseList();
		}else {
			if(courseInfo.getIsbuy() == 0){
				findCourseWareList();
			}else {
				getCourseList();
			}
		}
	}

	private void initView() {
		preferenceUtil = SharePreferenceUtil.getInstance(contextActivity);
		progressDialog = MyProgressDialog.getInstance(contextActivity);

		listView = (ListView) findViewById(R.id.listview);

	}

	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("haschangepage")){
				// The same choice as on creation, folded into one condition.
				if (courseInfo != null && courseInfo.getIsbuy() == 0) {
					findCourseWareList();
				} else {
					getCourseList();
				}
			}
		}

	};

	/**
	 * 获取课程阅读列表
	 */
	private void getCourseList() {
		progressDialog.progressDialog();

		HttpResponseUtils
				.getInstace(contextActivity, progressDialog)
				.postJson(
						HttpPath.mobel_findCoursWare,
						HttpPostParams.getInstance().mobel_findCoursWare(
								String.valueOf(cId), preferenceUtil.getUID(),
								preferenceUtil.getGUID()),
						CourseDirectoryDAO.class,
						new PostCommentResponseListener() {

							@Override
							public void requestCompleted(Object obj)
									throws JSONException {
								// Dismissed before the null check so the dialog closes even when
								// no data was parsed.
								progressDialog.cancleProgress();
								if (null == obj) {
									return;
								}
								courseDirectoryDAO = (CourseDirectoryDAO) obj;
								// The adapter is built and attached inside runOnUiThread, so the
								// list is changed on the UI thread whatever thread runs this
								// callback.
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										// An empty result leaves whatever adapter the list already
										// had.
										if (courseDirectoryDAO.getData().size() > 0) {

											// A fresh adapter replaces the previous one on each
											// load, including reloads triggered by the broadcast.
											adapter = new CourseListAdapter(contextActivity,courseInfo);

											adapter.setList(courseDirectoryDAO
													.getData());
											// Only this path forwards isbuy; the
											// findCourseWareList path leaves the adapter's own
											// value.
											adapter.setIsBuy(isbuy);
											adapter.setCid(cId);
											adapter.setCName(courseInfo == null ? courseInfoMyCourseDAO
													.getcName() : courseInfo
													.getcName());

											listView.setAdapter(adapter);
										}
									}
								});
							}
						});
	}

	/**
	 * Used when the detail bean reports isbuy 0; it differs from getCourseList only in endpoint
	 * and in not forwarding isbuy.
	 */
	private void findCourseWareList() {
		progressDialog.progressDialog();

		HttpResponseUtils
				.getInstace(contextActivity, progressDialog)
				.postJson(
						HttpPath.findCourseWareList,
						HttpPostParams.getInstance().findCourseWareList(
								String.valueOf(cId), preferenceUtil.getUID(),
								preferenceUtil.getGUID()),
						CourseDirectoryDAO.class,
						new PostCommentResponseListener() {

							@Override
							public void requestCompleted(Object obj)
									throws JSONException {
								// Same ordering as in getCourseList: the dialog closes before a
								// null result returns early.
								progressDialog.cancleProgress();
								if (null == obj) {
									return;
								}
								courseDirectoryDAO = (CourseDirectoryDAO) obj;
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										if (courseDirectoryDAO.getData().size() > 0) {

											adapter = new CourseListAdapter(contextActivity,courseInfo);

											adapter.setList(courseDirectoryDAO
													.getData());
											adapter.setCid(cId);
											adapter.setCName(courseInfo == null ? courseInfoMyCourseDAO
													.getcName() : courseInfo
													.getcName());

											listView.setAdapter(adapter);
										}
									}
								});
							}
						});
	}

	@Override
	protected void onLeftImageViewClick(View v) {
		// 左侧按钮的点击事件
		super.onLeftImageViewClick(v);
		// Leaves the screen through the normal back handling after the base class has processed
		// the click.
		this.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in localOnCreate so the broadcast no longer reaches a
		// destroyed activity.
		unregisterReceiver(receiver);
	}

}
