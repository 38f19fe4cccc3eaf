/*
 * Runs a paged keyword search for non-sync courses and shows the results in a list backed by
 * SearchGrowthAdapter. A search starts either from the launching intent's "key" extra or from a
 * keyboard action on the search box. It posts the page, the keyword and the stored temporary user
 * to the server, and the reply either replaces the list (page 1) or is appended to it. Stopping a
 * scroll at the bottom of the list asks for the next page, guarded by isLoading, isEnd and a
 * non-empty keyword. Tapping a row opens the course detail page with that course's id, name and
 * sync flag.
 */
package com.quarinia.fenghuangss.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.SearchGrowthDao;
import com.quarinia.fenghuangss.home.course.CourseDetailActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import org.json.JSONException;

/**
 * 搜索页面，非同步课
 */
public class SearchGrowthActivity extends FragmentActivity {
	private ListView listView;
	private SearchGrowthAdapter adapter;
	private MyProgressDialog progressDialog; // 进度条控件
	private SharePreferenceUtil preferenceUtil;
	private EditText et_search;
	private TextView tv_right;
	private TextView tv_count;
	private Context contextActivity;
	/**
	 * Current page number, starting at 1. A new search resets it to 1, and each bottom-of-list
	 * load increments it before sending the request.
	 */
	private int page = 1;
	private String keyword = "";
	/**
	 * True while the last list row is visible, as computed in onScroll.
	 */
	private boolean isBottom;
	/**
	 * Set when a request is sent and cleared in its callback, so a scroll stop cannot fire a
	 * second load while one is in flight.
	 */
	private volatile boolean isLoading;
	/**
	 * Set from each reply: an empty page marks the end and stops further paging until a later
	 * reply brings rows again.
	 */
	private boolean isEnd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// 初始化视图
		initView();
		contextActivity = this;
	}

	private void initView() {
		preferenceUtil = SharePreferenceUtil.getInstance(this);
		keyword = getIntent().getStringExtra("key");
		progressDialog = MyProgressDialog.getInstance(this);
		findViewById(R.id.iv_left).setOnClickListener(clickListener);
		tv_count = (TextView) findViewById(R.id.tv_count);

		listView = (ListView) findViewById(R.id.listview);
		adapter = new SearchGrowthAdapter(this);
		listView.setAdapter(adapter);
		et_search = (EditText) findViewById(R.id.et_search);
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				InputMethodManager imm = (InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(SearchGrowthActivity.this.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

				// The trimmed text becomes the keyword field, which later page loads reuse.
				keyword = et_search.getText().toString().trim();
				// 新的搜索从第一页开始
				page = 1;
				search(page, keyword);
				return false;
			}
		});
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView.setOnScrollListener(onScrollListener);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
				SearchGrowthDao.DataBean item = (SearchGrowthDao.DataBean) adapter.getItem(position);
				Intent intent = new Intent(SearchGrowthActivity.this, CourseDetailActivity.class);
				intent.putExtra("id", item.getCId() + "");
				intent.putExtra("title", item.getCName());
				intent.putExtra("isSync", item.getIsSync());
				startActivity(intent);

			}
		});
		// Searches right away only when the launching intent carried a non-empty "key"; an absent
		// extra comes back as null, which TextUtils.isEmpty also treats as empty.
		if (!TextUtils.isEmpty(keyword)) {
			et_search.setText(keyword);
			search(page, keyword);
		}
	}

	/**
	 * The page parameter shadows the field. The callback checks this captured value, so a reply
	 * for page 1 replaces the list and a reply for any other page is appended.
	 */
	public void search(final int page, String keyword) {
		Log.i("---", "----------------keyword---->>" + keyword);
		isLoading = true;
		progressDialog.progressDialog();
		HttpResponseUtils.getInstace(this, progressDialog).postJson(HttpPath.searchAsyncCourses,
				HttpPostParams.getInstance().mobel_search(page + "", keyword, preferenceUtil.getLinShiUser()),
				SearchGrowthDao.class, new PostCommentResponseListener() {

					@Override
					public void requestCompleted(Object obj) throws JSONException {
						progressDialog.cancleProgress();
						isLoading = false;
						if (obj == null) {
							return;
						}
						final SearchGrowthDao flowerDao = (SearchGrowthDao) obj;

						// The adapter and views are updated through runOnUiThread, since views may
						// only be changed on the UI thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								isEnd = flowerDao.getData().isEmpty();
								if (page == 1)
									adapter.setList(flowerDao.getData());
								else
									adapter.loadMore(flowerDao.getData());

								// The count shown is the size of the page just received, not the
								// running total of rows in the list.
								tv_count.setText("共找到" + flowerDao.getData().size() + "个相关课程");
							}
						});
					}
				});
	}

	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// scrollState 0 is SCROLL_STATE_IDLE. The next page loads only once scrolling stops
			// with the last row visible, no request pending, the end not reached and a keyword
			// set. isBottom is cleared here, so a later idle state needs a fresh scroll to the
			// bottom.
			if (isBottom && scrollState == 0 && !isLoading && !isEnd && !TextUtils.isEmpty(keyword)) {
				isBottom = false;
				page++;
				search(page, keyword);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Example: first visible row 10, 5 rows visible and 15 in total gives 10 + 5 == 15, so
			// the last row is on screen.
			isBottom = (firstVisibleItem + visibleItemCount == totalItemCount);
		}
	};

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.iv_left) {
				finish();
			}
		}
	};
}
