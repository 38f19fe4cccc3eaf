/*
 * Shows the user's collected books in a swipe list, opens a book's detail screen on tap and
 * removes a collection entry through its swipe action. Every onResume requests the collection with
 * page fixed at 1 and the BOOK type index. The response replaces the list field, which the
 * adapter, the click handler and deleteCollect all index by position. deleteCollect posts the
 * removal first, drops the row locally only after a non-null response, then hides the open swipe
 * view.
 */
package com.quarinia.fenghuangss.personal.collect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.CollectionBookAdapter;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.BaseModel;
import com.quarinia.fenghuangss.bean.HomeEBookListDao;
import com.quarinia.fenghuangss.home.bookstore.BookDetailsActivity;
import com.quarinia.fenghuangss.myinterface.OnDeleteClickListener;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.CollectionTypeEnum;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.view.customview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ThemeFragment extends BaseFragment {
	private SwipeListView swipeListView;
	private CollectionBookAdapter adapter;
	private SharePreferenceUtil preferenceUtil;
	private HomeEBookListDao bookListBean;
	private List<HomeEBookListDao.DataBean> list;
	/**
	 * Application context, read when the fragment is constructed; it is used for preferences, the
	 * adapter and requests.
	 */
	private Context context = BaseApplication.getInstance()
			.getApplicationContext();

	private boolean isBottom;
	private int page = 1;
	private ImageView emptyImg;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.swipe_listview);
		initView();
	}
	
	/**
	 * Reloading here refreshes the list each time the fragment returns to the foreground, for
	 * example after leaving the detail screen.
	 */
	@Override
	public void onResume() {
		super.onResume();
		getCollectTheme();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && swipeListView != null) {
			swipeListView.hiddenRight();
		}
	}

	private void initView() {
		list = new ArrayList<HomeEBookListDao.DataBean>();
		preferenceUtil = SharePreferenceUtil.getInstance(context);
		progressDialog = MyProgressDialog.getInstance(getActivity());
		swipeListView = (SwipeListView) findViewById(R.id.swipe_listview);
		swipeListView.setDividerHeight(0);
		emptyImg = (ImageView) findViewById(R.id.empty_img);
		adapter = new CollectionBookAdapter(context,
				swipeListView.getRightViewWidth());
		swipeListView.setAdapter(adapter);

		swipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Reads the row, by its position, from the same list that was last given to the
				// adapter.
				HomeEBookListDao.DataBean dataBean = list.get(position);
				Intent intent = new Intent();
				intent.setClass(getActivity(), BookDetailsActivity.class);
				intent.putExtra("bookName", dataBean.getBookName());
				// The id is sent as a String extra; for example, id 42 becomes "42".
				intent.putExtra("bookId", "" + dataBean.getId());
				startActivity(intent);
			}
		});
		adapter.setOnRightItemClickListener(new OnDeleteClickListener() {

			@Override
			public void onRightItemClick(View v, int position) {
				deleteCollect(position);
			}

		});
	}

	/**
	 * 获取收藏的主题列表
	 */
	public void getCollectTheme() {

		// The dialog may be absent, so showing and cancelling are both guarded.
		if(progressDialog!=null){
			progressDialog.progressDialog();
		}
		HttpResponseUtils.getInstace(context,progressDialog)
				.postJson(
						HttpPath.center_findMyCollection,
						HttpPostParams
								.getInstance()
								.center_findMyCollection(
										preferenceUtil.getGUID(),
										preferenceUtil.getUID(),
										page + "",
										CollectionTypeEnum.BOOK.getIndex()
												.toString()),
						HomeEBookListDao.class, new PostCommentResponseListener() {
							@Override
							public void requestCompleted(Object obj) throws JSONException {
								if(progressDialog!=null){
									progressDialog.cancleProgress();
								}
								if (obj == null) {
									return;
								}
								bookListBean = (HomeEBookListDao) obj;
								list.clear();
								// A null data array becomes an empty list, so later position
								// lookups never hit a null list.
								list = bookListBean.getData();
								if (list == null) {
									list = new ArrayList<HomeEBookListDao.DataBean>();
								}
								adapter.setList(list);
								// Set after each load, so the empty image can appear only once a
								// response has arrived.
								swipeListView.setEmptyView(emptyImg);
							}
						});
	}

	/**
	 * 取消收藏
	 */
	public void deleteCollect(final int position) {
		// No progress dialog is passed, so the removal runs without one.
		HttpResponseUtils
				.getInstace(context, null)
				.postJson(
						HttpPath.mobel_deleteCollection,
						HttpPostParams
								.getInstance()
								.mobel_deleteCollection(
										preferenceUtil.getGUID(),
										preferenceUtil.getUID(),
										list.get(position).getId() + "",
										CollectionTypeEnum.BOOK.getIndex()
												.toString()), BaseModel.class,
						new PostCommentResponseListener() {
							@Override
							public void requestCompleted(Object obj)
									throws JSONException {
								if (obj == null) {
									return;
								}
								// Local removal waits for a non-null response, so a failed request
								// leaves the row in place. The position is the one captured when
								// the swipe action was tapped.
								list.remove(position);
								adapter.setList(list);
								swipeListView.hiddenRight();
							}
						});
	}
}
