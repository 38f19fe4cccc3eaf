/*
 * Shows a paged, pull-to-refresh list of discussion problems fetched from mobel_findPostQuestion
 * with the fixed argument "1" plus the user's GUID, UID, CLASSID and COMMID. onRefresh picks the
 * page number, getProblemDiscuss posts the request, and the callback stores the response in
 * problemDiscussListDAO and signals the handler, which replaces the rows for page 1 or appends
 * them for later pages. onResume reloads page 1, so the list is rebuilt each time the fragment
 * returns to the foreground. Tapping a row opens ProblemDiscussDetailActivity with that problem as
 * a Serializable extra.
 */
package com.quarinia.fenghuangss.problemdiscuss;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.ProblemDiscussInfoDAO;
import com.quarinia.fenghuangss.bean.ProblemDiscussListDAO;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.view.customview.PullListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class HotProblemFragment extends Fragment implements PullListView.OnRefreshListener {

	private PullListView pullListView;
	private ProblemDiscussAdapter adapter;
	private List<ProblemDiscussInfoDAO> list;
	private MyProgressDialog progressDialog;
	private SharePreferenceUtil preferenceUtil;

	/**
	 * Page last requested; 1 means the next response replaces the list, higher values append to
	 * it.
	 */
	private int page = 1;


	/**
	 * Latest response, written by the request callback and read by the handler when it processes
	 * message 0.
	 */
	private ProblemDiscussListDAO problemDiscussListDAO;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.pull_listview2, null, false);
		pullListView = (PullListView) view.findViewById(R.id.pull_listView);
		ImageView emptyView = (ImageView) view
				.findViewById(R.id.empty_img);
		pullListView.setEmptyView(emptyView);
		initView();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		onRefresh(true);
	}

	private void initView() {
		preferenceUtil = SharePreferenceUtil.getInstance(getActivity());
		progressDialog = MyProgressDialog.getInstance(getActivity());
		list = new ArrayList<ProblemDiscussInfoDAO>();
		adapter = new ProblemDiscussAdapter(getActivity());
		pullListView.setAdapter(adapter);
		pullListView.setonRefreshListener(this);
		pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is not a problem row; rows are shifted by one, so position 1 maps to
				// list index 0.
				if (position>0) {
					Intent intent = new Intent(getActivity(),ProblemDiscussDetailActivity.class);
					intent.putExtra("problem", (Serializable)list.get(position-1));
					startActivity(intent);
				}
				
			}
		});



	}

	public void getProblemDiscuss(int pageNumber) {
		progressDialog.progressDialog();
		HttpResponseUtils.getInstace(getActivity(), progressDialog).postJson(
				HttpPath.mobel_findPostQuestion,
				HttpPostParams.getInstance().mobel_findPostQuestion(
						preferenceUtil.getGUID(),
                        preferenceUtil.getUID(),
                        preferenceUtil.getCLASSID(),
                        preferenceUtil.getCOMMID(),
						"1", ""+pageNumber), ProblemDiscussListDAO.class,
				new PostCommentResponseListener() {

					@Override
					public void requestCompleted(Object response)
							throws JSONException {
						progressDialog.cancleProgress();
						// The pull indicator is reset before the null check so it stops even when
						// the response is null.
						pullListView.onRefreshComplete();
						if (response == null) {
							return;
						}
						problemDiscussListDAO = (ProblemDiscussListDAO) response;
						if (problemDiscussListDAO!=null) {
							handler.sendEmptyMessage(0);
						}

					}
				});
	}
	/**
	 * Built with the Callback constructor, so messages run on the looper of the thread that
	 * creates the fragment.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what ==0) {
				if (page <= 1) {
					List<ProblemDiscussInfoDAO> data = problemDiscussListDAO.getData();
					if (data != null) {
						// The fragment list now points at the response's own list, which the
						// adapter then receives, so later pages append to it; a null data list
						// leaves the current rows unchanged.
						list = data;
						if (list.size() > 0) {
							adapter.clearList();
							adapter.setList(list);
							adapter.notifyDataSetChanged();
						} else {
							adapter.clearList();
						}
					}

				} else {
					// An empty or null later page only shows a toast; page keeps its incremented
					// value.
					if (problemDiscussListDAO.getData() != null && problemDiscussListDAO.getData().size() > 0) {
						list.addAll(problemDiscussListDAO.getData());
						adapter.setList(list);
					} else {
						Toast.makeText(getActivity(), "没有更多数据",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
			return true;
		}
	});

	@Override
	public void onRefresh(boolean isLoadMore) {
		// true restarts at page 1; false advances one page, e.g. from 2 to 3, and that page is
		// appended.
		if (isLoadMore) {
			page = 1;
		} else {
			page++;
		}
		getProblemDiscuss(page);
	}

}
