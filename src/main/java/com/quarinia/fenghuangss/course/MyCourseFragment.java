/*
 * Shows the signed-in user's course list. On creation it checks for a stored user ID; without one
 * it opens the login screen and closes the host activity. When a user ID is stored, it posts a
 * course query, and each reply fills the list view through a MyCourseAdapter. setDeleteCid has to
 * be called before getStudyCourse for that id to be sent in the request.
 */
package com.quarinia.fenghuangss.course;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.CourseListDAO;
import com.quarinia.fenghuangss.login.LoginActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import org.json.JSONException;

public class MyCourseFragment extends BaseFragment{
	private ListView listView;
	private MyCourseAdapter adapter;
	private Context contextActivity;
	private String deleteCid;
	private BroadcastReceiver receiver;
	private SharePreferenceUtil preferenceUtil;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.listview1);
		contextActivity = getActivity();
		initView();
		boolean login = login();
		if(login){
			getStudyCourse();
		}else {
			// A false result from login() has already started LoginActivity, so finishing here
			// leaves only the login screen and sends no request.
			getActivity().finish();
		}

	}

	private void initView() {
		preferenceUtil = SharePreferenceUtil.getInstance(getActivity());
		progressDialog = MyProgressDialog.getInstance(getActivity());
		listView = (ListView) findViewById(R.id.listview);
	}


	@Override
	public void onResume() {
		super.onResume();
	}

	// 获取课程
	public void getStudyCourse() {
		// The dialog opened here is dismissed at the start of the callback, before the response is
		// checked.
		progressDialog.progressDialog();
		// deleteCid stays null unless setDeleteCid ran earlier, and it is sent as the last
		// parameter; the reply is parsed into a CourseListDAO.
		HttpResponseUtils.getInstace(getActivity(),progressDialog).postJson(HttpPath.myCourseUrl, HttpPostParams.getInstance()
				.mobel_findMyCourse(preferenceUtil.getGUID(), preferenceUtil.getUID(), "1", "2",deleteCid),	CourseListDAO.class,
				new PostCommentResponseListener() {

					@Override
					public void requestCompleted(Object response)
							throws JSONException {

                        progressDialog.cancleProgress();
						if (response == null) {

						}else{

							CourseListDAO courseListDAO = (CourseListDAO)response;
							if(courseListDAO.getData().size()>0){
								// A new adapter is built on every non-empty reply, so clear() only
								// affects the one from the latest reply.
								adapter =new MyCourseAdapter(contextActivity,0);
								adapter.setList(courseListDAO.getData());
								listView.setAdapter(adapter);
							}else{
								// Before any non-empty reply the adapter is still null, so an
								// empty first result leaves the list view untouched.
								if(null != adapter){
									adapter.clear();
									listView.setAdapter(adapter);
								}
							}
						}

					}
				});
	}
	public void setDeleteCid(String deleteCid) {
		this.deleteCid = deleteCid;
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean login() {
		String guid = SharePreferenceUtil.getInstance(getActivity()).getUID();
		// TextUtils.isEmpty treats both null and "" as signed out; only the user ID is tested.
		if(TextUtils.isEmpty(guid)){
			Intent intent = new Intent(getActivity(),LoginActivity.class);
			intent.putExtra("login", true);
			startActivity(intent);
			return false;
		}else{
			return true;
		}
	}



	/**
	 * Does nothing until a non-empty reply has created the adapter.
	 */
	public void clear(){
		if(null != adapter){
			adapter.clear();
		}
	}

}
