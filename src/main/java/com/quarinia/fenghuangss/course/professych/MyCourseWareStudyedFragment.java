/*
 * Lists courseware for the course of the hosting MyCourseWareListActivity using the list filter
 * "2", and is otherwise built like MyCourseWareStudyFragment. The list is requested when the view
 * is created and again on every resume; the stored response drives the adapter and the click
 * handler. A tap opens a text-book screen for type "1", and for any other type posts a
 * read-progress record and opens the course detail screen.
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

public class MyCourseWareStudyedFragment extends BaseFragment {
	private ListView listView;
	private MyCourseWareStudyedAdapter adapter;
	private SharePreferenceUtil preferenceUtil;
	private MyCourseWareListActivity contextActivity;
	private MyCourseWareListDao myCourseWareListDao;
	/**
	 * Filter value passed to the list request; "2" here, "1" in the sibling fragment.
	 */
	private String flag = "2";
	/**
	 * Static, so holders keep no reference to the fragment; it caches a row's image and text
	 * views.
	 */
	static class ItemHolder{
		public ImageView img;
		public TextView txt;
	}
	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		// The cast ties this fragment to MyCourseWareListActivity, whose getCid() feeds both
		// requests and both intents.
		contextActivity = (MyCourseWareListActivity) getActivity();
		setContentView(R.layout.listview1);
		// initView has to come first because the request below uses preferenceUtil and
		// progressDialog, which it assigns.
		initView();
		getMyCourseWareList();
	}
	private void initView(){
		preferenceUtil = SharePreferenceUtil.getInstance(getActivity());
		progressDialog = MyProgressDialog.getInstance(getActivity());
		listView = (ListView) findViewById(R.id.listview);
		adapter = new MyCourseWareStudyedAdapter();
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

					// Integer.parseInt fails on a non-numeric course id, unlike the string "id"
					// extra in the other branch.
					intent.putExtra("cId",Integer.parseInt(contextActivity.getCid()));
					intent.putExtra("cName",myCourseWareListDao.getData().get(position).getCcName());
					intent.putExtra("pushid",myCourseWareListDao.getData().get(position).getPushId());
					intent.putExtra("CourseListItem", (Serializable)myCourseWareListDao.getData().get(position));
					startActivityForResult(intent, 0);
				}else{
					Intent intent = new Intent(contextActivity, CourseDetailActivityFromSync.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("id", contextActivity.getCid() + "");
					intent.putExtra("pushid",myCourseWareListDao.getData().get(position).getPushId());
					intent.putExtra("CourseListItem", (Serializable)myCourseWareListDao.getData().get(position));
					String cid = contextActivity.getCid();
					String ccId = myCourseWareListDao.getData().get(position).getCcId()+"";
					// Recording progress happens only on this branch; opening text courseware
					// posts nothing.
					sendRequestSavePregress(ccId, cid);
					startActivityForResult(intent, 1);
				}
			}
		});
	}
	/**
	 * Sends the GUID, UID, ccId and cid to mobel_saveReadProgress; the reply only leads to the
	 * dialog being dismissed.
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
		// Every completion path of this request cancels the dialog opened here.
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
				// Replaces the list wholesale, then asks the adapter to redraw on the UI thread.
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

		// Runs on each resume, so the list is requested afresh after any screen opened from a
		// click returns.
		getMyCourseWareList();
	}

	private class MyCourseWareStudyedAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// Zero until a response is stored; getItem and getView assume a non-null field and are
			// reached only when this count is positive.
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
				// Inflates each row from mycourseware_studyitem only when no recycled view is
				// offered.
				convertView = LayoutInflater.from(contextActivity).inflate(R.layout.mycourseware_studyitem, null);
				holder = new ItemHolder();
				holder.txt = (TextView) convertView.findViewById(R.id.txt);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				convertView.setTag(holder);
			}else{
				holder = (ItemHolder) convertView.getTag();
			}
			holder.txt.setText(myCourseWareListDao.getData().get(position).getCcName());
			// "2" selects the video icon and "1" the text icon; no branch handles other types.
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
		// Cancels a dialog left open by a request that has not completed when the fragment is
		// destroyed.
		if (progressDialog != null) {
			progressDialog.cancleProgress();
		}
	}
	

}
