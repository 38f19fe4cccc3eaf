/*
 * Shows the courseware a user has already studied for one course as a list and opens an item when
 * it is tapped. Each load posts the host's course id, the user id and the filter flag "2", then
 * stores the returned MyCourseWareListDao and refreshes the adapter. Loading happens in
 * localOnCreate and again on every onResume. Tapping a type "1" textbook opens the book list; any
 * other type posts a read-progress record and then opens the detail page. getActivity() is cast to
 * MyCourseWareListActivity, so the fragment works only inside that activity.
 */
package com.quarinia.fenghuangss.course.professych.copy;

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
import com.quarinia.fenghuangss.course.professych.MyCourseWareListActivity;
import com.quarinia.fenghuangss.home.course.CourseDetailActivityFromSync;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import java.io.Serializable;

import org.json.JSONException;

/**
 * 我的课件 已学课件
 * 
 */
public class MyCourseWareStudyedFragmentCopy extends BaseFragment {

	private SharePreferenceUtil preferenceUtil;
	private ListView listView;
	private MyCourseWareStudyedAdapter adapter;
	/**
	 * Null until the first successful load; while it is null, getCount returns 0, so no row exists
	 * to click or draw.
	 */
	private MyCourseWareListDao myCourseWareListDao;
	private MyCourseWareListActivity contextActivity;

	/**
	 * The list filter sent to the server; the not-yet-studied tab sends "1".
	 */
	private String flag = "2";// 表示已学课件

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		contextActivity = (MyCourseWareListActivity) getActivity();
		setContentView(R.layout.listview1);
		initView();
		getMyCourseWareList();
	}

	private void initView() {
		preferenceUtil = SharePreferenceUtil.getInstance(getActivity());
		progressDialog = MyProgressDialog.getInstance(getActivity());
		listView = (ListView) findViewById(R.id.listview);
		adapter = new MyCourseWareStudyedAdapter();
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int item,
					long id) {

				// Only type "1" counts as a textbook; every other type goes to the detail branch.
				if ("1".equals(myCourseWareListDao.getData().get(item).getType())) {
					Intent intent = new Intent();
					// 教材类型
					intent.setClass(contextActivity,
							CourseListBookActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					intent.putExtra("cId",
							Integer.parseInt(contextActivity.getCid()));
					intent.putExtra("cName", myCourseWareListDao.getData().get(item)
							.getCcName());
					intent.putExtra("pushid",
							myCourseWareListDao.getData().get(item)
									.getPushId());
					intent.putExtra("CourseListItem",
							(Serializable) myCourseWareListDao.getData()
									.get(item));
					startActivityForResult(intent, 0);
				} else {
					Intent intent = new Intent(contextActivity,
							CourseDetailActivityFromSync.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					// Concatenating with "" turns a null course id into the string "null".
					intent.putExtra("id", "" + contextActivity.getCid());
					intent.putExtra("pushid",
							myCourseWareListDao.getData().get(item)
									.getPushId());
					intent.putExtra("CourseListItem",
							(Serializable) myCourseWareListDao.getData()
									.get(item));
					// 记录当前点击的数据 cid + ccId
					String cid = contextActivity.getCid();
					String ccId = myCourseWareListDao.getData().get(item).getCcId()
							+ "";
					// The progress post goes out without waiting for its reply, then the detail
					// page opens at once with request code 1.
					sendRequestSavePregress(ccId, cid);
					startActivityForResult(intent, 1);
				}

			}
		});
	}

	// 保存课件点击的记录
	protected void sendRequestSavePregress(String ccid, String cid) {
		// Posts GUID, user id, "1", the item id, the course id, an empty string and "1". The
		// response is cast and discarded; the callback only closes the progress dialog.
		HttpResponseUtils
				.getInstace(contextActivity, progressDialog)
				.postJson(
						HttpPath.mobel_saveReadProgress,
						HttpPostParams.getInstance()
								.mobel_saveReadProgress(
										preferenceUtil.getGUID(),
										preferenceUtil.getUID(),
										String.valueOf("1"), ccid, cid, "", "1"),
						CourseListBookProgressDAO.class,
						new PostCommentResponseListener() {

							@Override
							public void requestCompleted(Object response)
									throws JSONException {
								progressDialog.cancleProgress();
								if (response == null) {
									return;
								}
								CourseListBookProgressDAO courseListBookProgressDAO = (CourseListBookProgressDAO) response;
							}
						});
	}

	private void getMyCourseWareList() {
		// Opens the progress dialog; the callback closes it before checking the response, so a
		// null reply still closes it.
		progressDialog.progressDialog();
		HttpResponseUtils
				.getInstace(getActivity(), progressDialog)
				.postJson(
						HttpPath.mobel_getMyCourseWareList,
						HttpPostParams.getInstance().mobel_getMyCourseWareList(
								contextActivity.getCid(),
								preferenceUtil.getUID(), flag),
						MyCourseWareListDao.class,
						new PostCommentResponseListener() {

							@Override
							public void requestCompleted(Object response)
									throws JSONException {
								progressDialog.cancleProgress();
								if (response == null) {
									// On a null reply the previous list stays on screen unchanged.
									return;
								}
								myCourseWareListDao = (MyCourseWareListDao) response;
								// notifyDataSetChanged runs through runOnUiThread, so the list
								// updates on the main thread wherever the callback arrives.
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
		// Re-fetches on every resume, so the list is reloaded after returning from the book list
		// or the detail page.
		getMyCourseWareList();
	}

	/**
	 * 资源释放
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (progressDialog != null)
			progressDialog.cancleProgress();

	}

	/**
	 * Caches the two row views so getView does not look them up again for a recycled row.
	 */
	static class ItemHolder {
		public TextView txt;
		public ImageView img;
	}

	private class MyCourseWareStudyedAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reports 0 rows until a response has been stored, which protects getItem and getView
			// from the null dao.
			return myCourseWareListDao == null ? 0 : myCourseWareListDao
					.getData().size();
		}

		@Override
		public Object getItem(int position) {
			return myCourseWareListDao.getData().get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as its id, since items carry no stable id here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder = null;
			// A new row is inflated and tagged with its holder only when convertView is null;
			// otherwise the holder comes from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(contextActivity).inflate(
						R.layout.mycourseware_studyitem, null);
				holder = new ItemHolder();
				holder.txt = (TextView) convertView.findViewById(R.id.txt);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}

			holder.txt.setText(myCourseWareListDao.getData().get(position)
					.getCcName());
			// "2" shows the video icon and "1" the text icon; any other type leaves the icon a
			// recycled row already had.
			if ("2".equals(myCourseWareListDao.getData().get(position)
					.getType())) {
				holder.img
						.setBackgroundResource(R.drawable.type_vedio);
			} else if ("1".equals(myCourseWareListDao.getData().get(position)
					.getType())) {
				holder.img
						.setBackgroundResource(R.drawable.type_text);
			}
			return convertView;
		}

	}

}
