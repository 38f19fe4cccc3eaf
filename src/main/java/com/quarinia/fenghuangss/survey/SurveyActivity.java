/*
 * Shows a paged, pull-to-refresh list of surveys and opens a detail screen for the tapped row.
 * localOnCreate builds the views and then calls onRefresh(true), which resets the page counter to
 * 1 and calls getSurvey. The other refresh direction increments the counter instead. getSurvey
 * posts the stored GUID and UID plus the page number. Its callback either replaces the adapter's
 * list (page 1) or appends to it, so the page field and the adapter list together track what has
 * been loaded.
 */
package com.quarinia.fenghuangss.survey;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.bean.SurveyInfoDAO;
import com.quarinia.fenghuangss.bean.SurveyListDAO;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.view.customview.PullListView;

import org.json.JSONException;

public class SurveyActivity extends BaseActivity implements
		PullListView.OnRefreshListener {

	private PullListView pullListView;
	private SurveyAdapter adapter;
	private SharePreferenceUtil preferenceUtil;
	/**
	 * Page to request next; onRefresh sets or increments it before every fetch.
	 */
	private int page = 1;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.pull_listview2);
		setTitle("调查问卷");
		getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
		initView();
		// Loads page 1 at once so the list is filled without a user gesture.
		onRefresh(true);
	}

	private void initView() {
		preferenceUtil = SharePreferenceUtil.getInstance(this);
		progressDialog = MyProgressDialog.getInstance(this);
		pullListView = (PullListView) findViewById(R.id.pull_listView);
		ImageView img = (ImageView) findViewById(R.id.empty_img);
		// The image takes the list's place while the adapter reports zero rows.
		pullListView.setEmptyView(img);
		adapter = new SurveyAdapter(this);
		pullListView.setonRefreshListener(this);
		pullListView.setAdapter(adapter);
		pullListView.setOnItemClickListener(onItemClick);
	}

	AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// position 0 is the pull-to-refresh header
			if (position < 1) {
				return;
			}
			// List positions are shifted by the header, so position 1 maps to adapter index 0.
			SurveyInfoDAO info = adapter.getList().get(position - 1);
			Intent intent = new Intent(SurveyActivity.this, SurveyDetailActivity.class);
			intent.putExtra("id", info.getQuestinId());
			intent.putExtra("title", info.getTitle());
			startActivity(intent);
		}
	};

	@Override
	protected void onLeftImageViewClick(View v) {
		super.onLeftImageViewClick(v);
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	public void getSurvey(final int page) {
		progressDialog.progressDialog();
		HttpResponseUtils
				.getInstace(this, progressDialog)
				.postJson(
						HttpPath.mobel_findAllQuestions2,
						HttpPostParams.getInstance()
								.mobel_findAllQuestions(
										preferenceUtil.getGUID(),
										preferenceUtil.getUID(), page + ""),
						SurveyListDAO.class, new PostCommentResponseListener() {

							@Override
							public void requestCompleted(Object responseObj)
									throws JSONException {
								// Both the dialog and the refresh indicator are stopped before the
								// null check, so a failed request still ends them.
								progressDialog.cancleProgress();
								pullListView.onRefreshComplete();
								if (responseObj == null) {
									return;
								} else {
									SurveyListDAO result = (SurveyListDAO) responseObj;
									// This is the page parameter captured when the request was
									// made, not the field. A page-1 response therefore always
									// replaces the list.
									if (page == 1) {
										adapter.setList(result.getData());
									} else {
										adapter.loadMore(result.getData());
									}
								}
							}
						});
	}

	@Override
	public void onRefresh(boolean down) {
		// true restarts from page 1; false advances one page, e.g. from 2 to 3.
		if (down) {
			page = 1;
		} else {
			page++;
		}
		getSurvey(page);
	}
}
