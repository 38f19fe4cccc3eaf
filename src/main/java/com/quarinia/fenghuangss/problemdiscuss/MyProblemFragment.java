/*
 * Lists discussion problems fetched from mobel_findPostQuestion with the fixed argument "3", with
 * pull-to-refresh paging and rows that swipe open to a delete menu. onRefresh picks the page,
 * getProblemDiscuss posts the request, and the handler replaces the rows for page 1 or appends
 * later pages. The inner ProblemDiscussAdapter draws the swipe rows and, from its menu click,
 * calls deletePost, which asks the server to delete the post and removes it from the adapter's
 * list once a non-null reply arrives. Row taps open ProblemDiscussDetailActivity with the problem
 * and an isMe flag set to true.
 */
package com.quarinia.fenghuangss.problemdiscuss;

import android.content.Context;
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
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.BaseModel;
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

public class MyProblemFragment extends Fragment implements PullListView.OnRefreshListener {

	private PullListView pullListView;
	private ProblemDiscussAdapter adapter;
	private List<ProblemDiscussInfoDAO> list;
	private MyProgressDialog progressDialog;
	private SharePreferenceUtil preferenceUtil;
	private ProblemDiscussListDAO problemDiscussListDAO;
	/**
	 * Context the adapter uses to inflate rows; set in onCreateView right after initView.
	 */
	private Context contextActivity;
	private int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.pull_listview2, null, false);
		pullListView = (PullListView) view.findViewById(R.id.pull_listView);
		ImageView emptyView = (ImageView) view.findViewById(R.id.empty_img);
		pullListView.setEmptyView(emptyView);
		initView();
		contextActivity = getActivity();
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
		// The inner adapter takes no context; its rows inflate from contextActivity instead.
		adapter = new ProblemDiscussAdapter();
		pullListView.setAdapter(adapter);
		pullListView.setonRefreshListener(this);

		pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position > 0) {
					Intent intent = new Intent(getActivity(),
							ProblemDiscussDetailActivity.class);
					intent.putExtra("problem",
							(Serializable) list.get(position - 1));
					// Sent as true only from this list; how it is used is up to
					// ProblemDiscussDetailActivity.
					intent.putExtra("isMe", true);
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
                        preferenceUtil.getCOMMID(),"3",
						"" + pageNumber), ProblemDiscussListDAO.class,
				new PostCommentResponseListener() {

					@Override
					public void requestCompleted(Object response)
							throws JSONException {
						progressDialog.cancleProgress();
						// Reset before the null check so the pull indicator stops even when the
						// response is null.
						pullListView.onRefreshComplete();
						if (response == null) {
							return;
						}
						problemDiscussListDAO = (ProblemDiscussListDAO) response;
						if (problemDiscussListDAO != null) {
							handler.sendEmptyMessage(0);
						}
					}
				});
	}

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 0) {
				if (page <= 1) {
					// A null data list becomes an empty list here, so page 1 with no data clears
					// the rows instead of keeping the old ones.
					list = problemDiscussListDAO.getData() != null ? problemDiscussListDAO.getData()
							: new ArrayList<ProblemDiscussInfoDAO>();
					if (list != null) {
						if (list.size() > 0) {
							// Clearing empties the adapter's previous list object, not the new
							// one, since list was already reassigned above.
							adapter.clearList();
							adapter.setList(list);
							adapter.notifyDataSetChanged();
						} else {
							adapter.clearList();
						}
					}

				} else {
					if (problemDiscussListDAO.getData() != null
							&& problemDiscussListDAO.getData().size() > 0) {
						// After setList(list) the adapter and the fragment share one list object,
						// so appending here also grows the adapter's data before setList notifies
						// it.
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
		if (isLoadMore) {
			page = 1;
		} else {
			page++;
		}
		getProblemDiscuss(page);
	}

	class ProblemDiscussAdapter extends BaseSwipeAdapter {
		private List<ProblemDiscussInfoDAO> data;

		@Override
		public int getCount() {
			// A null data list counts as zero rows, so the list can draw before any response
			// arrives.
			return data == null ? 0 : data.size();
		}

		public List<ProblemDiscussInfoDAO> getList() {
			return data;
		}

		public void setList(List<ProblemDiscussInfoDAO> data) {
			this.data = data;
			notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the bean; code that needs the item reads data
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void clearList() {
			if (data == null) {
				return;
			} else {
				data.clear();
				notifyDataSetChanged();
			}
		}

		@Override
		public int getSwipeLayoutResourceId(int position) {
			// Every row uses the same SwipeLayout id, which generateView also uses to find the
			// layout it closes.
			return R.id.swipe;
		}

		@Override
		public View generateView(final int position, ViewGroup parent) {
			// generateView builds a row view and its listeners, while fillValues binds data to it
			// for each position, so per-position state has to travel through the view tag.
			View v = LayoutInflater.from(contextActivity).inflate(
					R.layout.item_problem_discuss_swipe, parent, false);
			SwipeLayout swipeLayout = (SwipeLayout) v
					.findViewById(getSwipeLayoutResourceId(position));
			final SwipeLayout sl = swipeLayout;
			v.findViewById(R.id.ll_menu).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// the row view is recycled, so use the position bound in fillValues
							deletePost(data.get((Integer) v.getTag()));
							// Closes the swipe at once, before the delete reply arrives.
							sl.close();
						}
					});
			return v;
		}

		@Override
		public void fillValues(int position, View convertView) {
			ProblemDiscussInfoDAO dataBean = data.get(position);
			convertView.findViewById(R.id.ll_menu).setTag(position);
			TextView tv = (TextView) convertView.findViewById(R.id.new_time);
			tv.setText(dataBean.getCtime());
			TextView tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			TextView tv_count = (TextView) convertView
					.findViewById(R.id.tv_count);
			// Rows are numbered from 1, e.g. position 0 shows "1. " followed by the title.
			tv_title.setText((position + 1) + ". " + dataBean.getTitle());
			tv_count.setText(dataBean.getAppend() + "人已参与");
		}

	}

	/**
	 * Sends only the post id with the GUID and UID; the server message is not shown to the user.
	 */
	protected void deletePost(final ProblemDiscussInfoDAO postInfoDAO) {
		progressDialog.progressDialog();
		HttpResponseUtils.getInstace(getActivity(), progressDialog).postJson(
				HttpPath.mobel_deletePost,
				HttpPostParams.getInstance().mobel_deletePost(
						preferenceUtil.getGUID(),
                        preferenceUtil.getUID(),postInfoDAO.getId()
						),BaseModel.class,
				new PostCommentResponseListener() {

					@Override
					public void requestCompleted(Object response)
							throws JSONException {
						progressDialog.cancleProgress();
						if (response == null) {
							return;
						}
						// List.remove(Object) drops the first element equal to the bean; when the
						// adapter shares the fragment's list this also keeps row taps indexed to
						// the right problem.
						adapter.getList().remove(postInfoDAO);
						adapter.notifyDataSetChanged();

					}
				});
	}

}
