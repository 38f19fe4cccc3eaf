/*
 * Lists the questions posted by the user passed in the "user" extra, with pull-to-refresh and
 * paging. Creation calls onRefresh(true) to load page 1. A pull on the header resets to page 1,
 * and a load-more request advances the page. getAsk posts the user id and page number; on reply,
 * page 1 replaces the adapter's list and any later page is appended. Tapping a row opens that
 * question's detail screen.
 */
package com.quarinia.fenghuangss.chat.chatset;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.bean.ProblemDiscussInfoDAO;
import com.quarinia.fenghuangss.bean.ProblemDiscussListDAO;
import com.quarinia.fenghuangss.bean.UserInfoDAO;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.problemdiscuss.ProblemDiscussAdapter;
import com.quarinia.fenghuangss.problemdiscuss.ProblemDiscussDetailActivity;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.view.customview.PullListView;

import org.json.JSONException;

public class ChatSetAskActivity extends BaseActivity implements
		PullListView.OnRefreshListener {
	private PullListView pullListView;
	private UserInfoDAO userInfoDAO;

	private ProblemDiscussAdapter adapter;
	private SharePreferenceUtil preferenceUtil;
	/**
	 * Holds the 1-based number of the last page requested.
	 */
	private int page = 1;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		getLeftImageView().setImageDrawable(
				getResources().getDrawable(R.drawable.back));
		setContentView(R.layout.pull_listview2);
		initView();
		onRefresh(true);
	}

	private void initView() {
		progressDialog = MyProgressDialog.getInstance(this);
		preferenceUtil = SharePreferenceUtil.getInstance(this);
		// The "user" extra is required, since the title is built from its name straight away.
		userInfoDAO = (UserInfoDAO) getIntent().getSerializableExtra("user");
		setTitle(userInfoDAO.getName() + "的提问");
		pullListView = (PullListView) findViewById(R.id.pull_listView);
		adapter = new ProblemDiscussAdapter(ChatSetAskActivity.this);
		pullListView.setAdapter(adapter);
		pullListView.setonRefreshListener(this);

		pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position 0 is the pull-to-refresh header
				if(position>0){
					// Adapter indexes are one less than list positions. For example, a tap on
					// position 3 opens adapter item 2.
					Intent intent = new Intent(ChatSetAskActivity.this,
							ProblemDiscussDetailActivity.class);
					intent.putExtra("problem",
							(ProblemDiscussInfoDAO) adapter.getItem(position-1));
					// Marks the question as not belonging to the current user.
					intent.putExtra("isMe", false);
					startActivity(intent);
				}
				

			}
		});
	}

	@Override
	protected void onLeftImageViewClick(View view) {
		super.onLeftImageViewClick(view);
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onRefresh(boolean isRefreshHeaderView) {
		if (isRefreshHeaderView) {
			page = 1;
		} else {
			// The page advances before the request is sent and is not rolled back if the reply is
			// null.
			page++;
		}
		getAsk(page);
	}

	public void getAsk(final int page) {
		progressDialog.progressDialog();
		HttpResponseUtils
				.getInstace(ChatSetAskActivity.this, progressDialog)
				.postJson(
						HttpPath.query_findPostQuestion,
						HttpPostParams.getInstance().query_findPostQuestion(

								userInfoDAO.getId(), page + ""),
						ProblemDiscussListDAO.class,
						new PostCommentResponseListener() {
							@Override
							public void requestCompleted(Object response)
									throws JSONException {
								progressDialog.cancleProgress();
								// Called before the null check, so the list's refresh indicator
								// stops even when there is no data.
								pullListView.onRefreshComplete();
								if (response == null)
									return;
								ProblemDiscussListDAO problemDiscussListDAO = (ProblemDiscussListDAO) response;

								// Uses the page value captured for this request rather than the
								// field, so a reply is applied according to the page it was
								// requested for.
								if (page == 1) {
									adapter.setList(problemDiscussListDAO
											.getData());
								} else {
									adapter.loadMore(problemDiscussListDAO
											.getData());
								}
							}
						});
	}
}
