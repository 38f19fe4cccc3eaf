/*
 * Shows the courseware of the course held by the hosting MyCourseWareListActivity, fetched from
 * the server with the list filter "1", and opens a tapped entry in one of two screens.
 * localOnCreate casts the host, builds the list and adapter, then requests the list, and onResume
 * requests it again. The parsed response is kept in myCourseWareListDao, which the adapter reads
 * for its row count and rows and the click handler reads by position. Opening a non-text entry
 * also posts a read-progress record.
 */
package com.quarinia.fenghuangss.course.professych;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.CourseListBookProgressDAO;
import com.quarinia.fenghuangss.bean.MyCourseWareListDao;
import com.quarinia.fenghuangss.course.CourseListBookActivity;
import com.quarinia.fenghuangss.home.course.CourseDetailActivityFromSync;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import java.io.Serializable;

import org.json.JSONException;

public class MyCourseWareStudyFragment extends BaseFragment {
	private ListView listView;
	private MyCourseWareStudyAdapter adapter;
	private SharePreferenceUtil preferenceUtil;
	private MyCourseWareListActivity contextActivity;
	private MyCourseWareListDao myCourseWareListDao;
	/**
	 * Filter value sent as the last argument of the list request; this fragment sends "1".
	 */
	private String flag = "1";
	/**
	 * Holds a row's views so a recycled row skips the findViewById lookups.
	 */
	class ItemHolder{
		public ImageView img;
		public TextView txt;
	}
	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		// Throws ClassCastException under any other host activity; its getCid() supplies the
		// course id for every request and intent here.
		contextActivity = (MyCourseWareListActivity) getActivity();
		setContentView(R.layout.listview1);
		// Must run before getMyCourseWareList, which uses the preferenceUtil and progressDialog
		// assigned here.
		initView();
		getMyCourseWareList();
	}
	private void initView(){
		preferenceUtil = SharePreferenceUtil.getInstance(getActivity());
		progressDialog = MyProgressDialog.getInstance(getActivity());
		listView = (ListView) findViewById(R.id.listview);
		adapter = new MyCourseWareStudyAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// type "1" is text courseware, anything else opens the course detail page
				if("1".equals(myCourseWareListDao.getData().get(position).getType())){
					Intent intent = new Intent();
					intent.setClass(contextActivity, CourseListBookActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

					// parseInt throws NumberFormatException for a non-numeric course id; this
					// screen takes the id as an int under "cId", while the other branch passes it
					// as a string under "id".
					intent.putExtra("cId",Integer.parseInt(contextActivity.getCid()));
					intent.putExtra("cName",myCourseWareListDao.getData().get(position).getCcName());
					intent.putExtra("pushid",myCourseWareListDao.getData().get(position).getPushId());
					intent.putExtra("CourseListItem", (Serializable)myCourseWareListDao.getData().get(position));
					// Request code 0 marks the text screen; the detail branch uses 1.
					startActivityForResult(intent, 0);
				}else{
					Intent intent = new Intent(contextActivity, CourseDetailActivityFromSync.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("id", contextActivity.getCid() + "");
					intent.putExtra("pushid",myCourseWareListDao.getData().get(position).getPushId());
					intent.putExtra("CourseListItem", (Serializable)myCourseWareListDao.getData().get(position));
					String cid = contextActivity.getCid();
					String ccId = myCourseWareListDao.getData().get(position).getCcId()+"";
					// Posted before the detail screen starts; navigation does not wait for the
					// reply.
					sendRequestSavePregress(ccId, cid);
					startActivityForResult(intent, 1);
				}
			}
		});
	}
	/**
	 * Posts a read-progress record for courseware ccId in course cid, tagged with the stored GUID
	 * and UID; on completion the handler dismisses the shared dialog and returns early on a null
	 * response.
	 */
	protected void sendRequestSavePregress(String ccId, String cid) {
		HttpResponseUtils.getInstace(contextActivity, progressDialog).postJson(
				HttpPath.mobel_saveReadProgress,
				HttpPostParams.getInstance().mobel_saveReadProgress(
						preferenceUtil.getGUID(), preferenceUtil.getUID(), String.valueOf("1"), ccId, cid, "","1"),
				CourseListBookProgressDAO.class,
				new PostCommentResponseListener() {
					@Override
					public void requestCompleted(Object response)
							throws JSONException {
						progressDialog.cancleProgress();
						if (response == null)
							return;
						CourseListBookProgressDAO body = (CourseListBookProgressDAO) response;

					}

				});
	
	}
	private void getMyCourseWareList(){
		// Shows the dialog first; the completion handler cancels it on every path, including a
		// null response.
		progressDialog.progressDialog();
		HttpResponseUtils.getInstace(getActivity(),progressDialog).postJson(HttpPath.mobel_getMyCourseWareList,
				HttpPostParams.getInstance().mobel_getMyCourseWareList(
						contextActivity.getCid(),preferenceUtil.getUID(), flag),
             MyCourseWareListDao.class, new PostCommentResponseListener() {
			@Override
			public void requestCompleted(Object response) throws JSONException {
				progressDialog.cancleProgress();
				if (response == null)
					return;
				// The whole field is replaced; since the adapter reads it on each call, notifying
				// is enough to redraw, and that call is posted to the UI thread.
				myCourseWareListDao = (MyCourseWareListDao) response;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						adapter.notifyDataSetChanged();
					}
				});
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();

		// Refetches on every resume, so the list reflects the server after returning from a screen
		// opened here.
		getMyCourseWareList();
	}
	private class MyCourseWareStudyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Reports zero rows until the first non-null response arrives, keeping getView from
			// touching a null field.
			return myCourseWareListDao == null ? 0
					: myCourseWareListDao.getData().size();
		}

		@Override
		public Object getItem(int position) {
			return myCourseWareListDao.getData().get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder;
			if(convertView == null){
				convertView = LayoutInflater.from(contextActivity).inflate(R.layout.mycourseware_studyitem, null);
				holder = new ItemHolder();
				holder.txt = (TextView) convertView.findViewById(R.id.txt);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				convertView.setTag(holder);
			}else{
				holder = (ItemHolder) convertView.getTag();
			}
			holder.txt.setText(myCourseWareListDao.getData().get(position).getCcName());
			// Type "2" gets the video icon and "1" the text icon; other types set no background.
			if("2".equals(myCourseWareListDao.getData().get(position).getType())){
				holder.img.setBackgroundResource(R.drawable.type_vedio);
			}else if("1".equals(myCourseWareListDao.getData().get(position).getType())){
				holder.img.setBackgroundResource(R.drawable.type_text);
			}
			return convertView;
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismisses a dialog still showing if the fragment is destroyed while a request is
		// pending.
		if (progressDialog != null) {
			progressDialog.cancleProgress();
		}
	}
}
