/*
 * Lists the user's past synchronous courses and lets one be removed. The course query is posted
 * again on every onResume, and each non-empty reply replaces the list field and hands it to the
 * single adapter created in initView. deleteThisCourse sends a delete request for one course. Once
 * the server replies, it drops the matching entry from that same list and refreshes the adapter,
 * so it acts on whatever the latest query returned.
 */
package com.quarinia.fenghuangss.course.synchronous;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.BaseModel;
import com.quarinia.fenghuangss.bean.Course3ListDAO;
import com.quarinia.fenghuangss.bean.CourseInfoMyCourseDAO;
import com.quarinia.fenghuangss.course.MyCourseAdapter2;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class HistoryCourseFragment1 extends BaseFragment{
	private ListView listView;
	private MyCourseAdapter2 adapter;
	private FragmentActivity contextActivity;
	private MyProgressDialog progressDialog;
	private List<CourseInfoMyCourseDAO> list;
	private String deleteCid;
	private BroadcastReceiver receiver;
	private SharePreferenceUtil preferenceUtil;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.swipe_listview2);
		contextActivity = getActivity();
		initView();
	}

	private void initView() {
		// Starts empty so deleteThisCourse has a list to inspect even before any reply arrives.
		list = new ArrayList<CourseInfoMyCourseDAO>();
		preferenceUtil = SharePreferenceUtil.getInstance(getActivity());
		progressDialog = MyProgressDialog.getInstance(getActivity());
		listView = (ListView) findViewById(R.id.swipe_listview);
		// Created once and reused by every reload and delete, so it is never null when clear() or
		// the empty-reply branch runs.
		adapter = new MyCourseAdapter2(contextActivity);

	}


	@Override
	public void onResume() {
		super.onResume();
		// localOnCreate sends no request, so this is where loading happens, including the first
		// time the fragment is shown and every later return to it.
		getStudyCourse();
	}

	// 获取课程
	public void getStudyCourse() {
		progressDialog.progressDialog();
		// Sends GUID, UID and the fixed value "1"; the reply is parsed into a Course3ListDAO.
		HttpResponseUtils.getInstace(getActivity(),progressDialog).postJson(HttpPath.findHistorySysnCourse, HttpPostParams.getInstance()
				.mobel_findMyCourse2(preferenceUtil.getGUID(), preferenceUtil.getUID(), "1"),	Course3ListDAO.class,
				new PostCommentResponseListener() {

					@Override
					public void requestCompleted(Object response)
							throws JSONException {

                        progressDialog.cancleProgress();
						if (response == null) {

						}else{

							Course3ListDAO courseListDAO = (Course3ListDAO)response;
							if(courseListDAO.getData().size()>0){
								list = courseListDAO.getData();
								adapter.setList(list);
								adapter.setIsHideMark(false);
								listView.setAdapter(adapter);
							}else{
								// An empty reply clears the adapter but leaves the list field
								// holding the previous reply's data.
								if(null != adapter){
									adapter.clear();
									listView.setAdapter(adapter);
								}
							}
						}

					}
				});
	}


	protected void deleteThisCourse(final CourseInfoMyCourseDAO item) {

		// UID comes before GUID here, the reverse of the fetch call's order, and the course id is
		// sent as a string.
		HttpResponseUtils.getInstace(contextActivity,progressDialog).postJson(HttpPath.deleteUserCourse, HttpPostParams.getInstance()
				.deleteUserCourse(preferenceUtil.getUID(), preferenceUtil.getGUID(), String.valueOf(item.getcId())),	BaseModel.class,
				new PostCommentResponseListener() {

					@Override
					public void requestCompleted(Object response)
							throws JSONException {

						progressDialog.cancleProgress();
						if(response==null){
						}else if(list!=null && list.size()>0){
							for (CourseInfoMyCourseDAO courseInfoMyCourseDAO : list) {
								if(courseInfoMyCourseDAO.getcId() == item.getcId()){
									list.remove(courseInfoMyCourseDAO);
									// Stopping right after remove avoids the
									// ConcurrentModificationException the for-each iterator would
									// throw on its next step; only the first entry with that cId
									// is removed.
									break;
								}

							}
							adapter.setList(list);
							adapter.notifyDataSetChanged();
						}


					}
				});
	}


	public void clear(){
		if(null != adapter){
			adapter.clear();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void setDeleteCid(String deleteCid) {
		this.deleteCid = deleteCid;
	}

}
