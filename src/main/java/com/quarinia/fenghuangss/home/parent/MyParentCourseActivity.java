/*
 * Loads and shows the current user's ordered courses in a pull list. On creation the layout, title
 * and back icon are set, then one request is posted with the UID and the getLinShiUser value from
 * SharePreferenceUtil. The parsed MyOrderCourseDao fills the list. The progress dialog is opened
 * before the request and closed in its callback, which also ends the list's refresh state.
 */
package com.quarinia.fenghuangss.home.parent;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.MyParentCourseAdapter;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.bean.MyOrderCourseDao;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.view.customview.PullListView;

import java.util.List;

import org.json.JSONException;

public class MyParentCourseActivity extends BaseActivity{
	private MyParentCourseAdapter adapter;
	private SharePreferenceUtil preferenceUtil;
	private PullListView listView;
	private ImageView emptyImg;
	private MyOrderCourseDao myOrderCourseDao;
	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_parent_course);
		setTitle("我的课程");
		getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
		initView();
	}

	private void initView() {
		preferenceUtil = SharePreferenceUtil.getInstance(MyParentCourseActivity.this);
		progressDialog=MyProgressDialog.getInstance(this);
		listView=(PullListView) findViewById(R.id.listview);
		emptyImg=(ImageView) findViewById(R.id.empty_img);
		// The empty image shows while the list has no rows, which is what stays on screen when the
		// reply is null or carries no data.
		listView.setEmptyView(emptyImg);
		getMyOrderCourse(); //请求我的课程列表
	}
	
	// ******************************************************请求我的课程列表**********************************************************//
	
		/**
		 * 请求我的课程列表
		 */
		private void getMyOrderCourse() {
			progressDialog.progressDialog();
			HttpResponseUtils.getInstace(MyParentCourseActivity.this,progressDialog)
					.postJson(HttpPath.getMyOrderCourse,HttpPostParams.getInstance().mobel_getMyOrderCourse(preferenceUtil.getUID(), preferenceUtil.getLinShiUser()),
							MyOrderCourseDao.class,
									new PostCommentResponseListener() {

										@Override
										public void requestCompleted(Object result) throws JSONException {
											// Dialog and refresh state are ended before the null
											// check, so a failed or empty reply does not leave the
											// spinner running.
											progressDialog.cancleProgress();
											listView.onRefreshComplete();
											if(result==null){
												return;
											}
											myOrderCourseDao = (MyOrderCourseDao) result;
											List<MyOrderCourseDao.MyOrderCourseBean> list = myOrderCourseDao.getData();
											// A new adapter is built only for a non-empty list;
											// otherwise no adapter is set and the empty image
											// stays in place.
											if (list != null && list.size() > 0) {
												adapter=new MyParentCourseAdapter(MyParentCourseActivity.this, list);
												listView.setAdapter(adapter);
												adapter.notifyDataSetChanged();
											}
										}
									});
		}
		@Override
		protected void onLeftImageViewClick(View v) {
			super.onLeftImageViewClick(v);
			// The back icon closes this screen after the base class has handled the click.
			finish();
		}
}
