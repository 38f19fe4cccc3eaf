/*
 * Shows the bookmarks of one course chapter (identified by ccId) in a swipe-to-delete list, and
 * lets the user open a bookmark or delete one or all of them. localOnCreate resolves ccId from the
 * intent, then getMarksList fetches the bookmarks into dao, and fillMessageData turns dao's list
 * into mMessageItems for SlideAdapter. Row positions, dao.getData() indices and mMessageItems
 * indices are kept in the same order, so a tapped or swiped position can be looked up directly in
 * dao. Server callbacks hide the progress dialog and do their view work through runOnUiThread.
 */
package com.quarinia.fenghuangss.course;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.bean.BaseModel;
import com.quarinia.fenghuangss.bean.CourseBookMarksBean;
import com.quarinia.fenghuangss.bean.CourseBookMarksDAO;
import com.quarinia.fenghuangss.bean.CourseDirectoryInfoDAO;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class CourseListBookMarksActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Built in initView; supplies the UID and GUID sent with every bookmark request.
	 */
	private SharePreferenceUtil preferenceUtil;
	/*
	 * 书签列表对象
	 */
	private CourseBookMarksDAO dao;
	/**
	 * Null until the first non-empty bookmark list arrives; the clear-all dialog relies on this to
	 * tell whether there is anything to delete.
	 */
	private List<ActivityMyCourseBookMarksDataListItem> mMessageItems;
	private Context contextActivity;
	SlideAdapter slideAdapter;
	private SwipeMenuListView listView;
	private CourseBookMarksAdapter adapter;
	private CourseBookMarksBean bean;
	private ActivityMyCourseBookMarksDataListItem item;
	/*** 书签列表需要的id ***/
	private int ccId;
	private int cId;
	private Dialog delete_bookmarks_dialog;
	private CourseBookMarksBean courseBookMarksBean;
	/*** 总页数，显示在书签条目中 ***/ 
	private int totalPage;
	private CourseDirectoryInfoDAO courseDirectoryInfoDAO;
	
	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setTitle("书签");
		getLeftImageView().setImageResource(R.drawable.back);
		getRightImageView().setImageResource(R.drawable.course_bookmarks_delete);
		contextActivity = this;
		 
		// 书签 继续学习
		courseDirectoryInfoDAO = (CourseDirectoryInfoDAO) getIntent().getSerializableExtra("ccIdObj");
		// 专题 
		cId = getIntent().getIntExtra("cId", 0);
		// 书签
		courseBookMarksBean = (CourseBookMarksBean) getIntent().getSerializableExtra("courseBookMarksBean");
		// 总页数，显示在书签条目中  
		totalPage = getIntent().getIntExtra("totalPage", 0);
		// ccId is taken from the first source present: the directory object, then the bookmark
		// bean, then the "ccid" string extra.
		if(courseDirectoryInfoDAO != null) {
			// 继续学习
			ccId = courseDirectoryInfoDAO.getCcId();
		} else if(courseBookMarksBean != null) {
			// 书签 类
			ccId = Integer.parseInt(courseBookMarksBean.getCcId() + "");
		} else {
			String ccid = getIntent().getStringExtra("ccid");
			// Integer.parseInt throws NumberFormatException if "ccid" is missing or not numeric,
			// which ends onCreate here.
			ccId = Integer.parseInt(getIntent().getStringExtra("ccid"));
		}
		
		// The layout must be set before initView, because initView looks up the list view with
		// findViewById.
		setContentView(R.layout.activity_course_list_bookmarks);
		initView();   
		getMarksList();
	}

	private void initView() {
		listView = (SwipeMenuListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(this);    
		preferenceUtil = SharePreferenceUtil.getInstance(contextActivity);
		progressDialog = MyProgressDialog.getInstance(contextActivity);   
	}
 
	// 查找书签列表
	private void getMarksList() {
		progressDialog.progressDialog();
		HttpResponseUtils
		.getInstace(contextActivity, progressDialog)
		.postJson(HttpPath.mobel_findBookMark,
				HttpPostParams.getInstance().mobel_findBookMark(String.valueOf(ccId),
								preferenceUtil.getUID(), preferenceUtil.getGUID()),
								CourseBookMarksDAO.class,
								new PostCommentResponseListener() {

					@Override
					public void requestCompleted(Object response)
							throws JSONException {
						progressDialog.cancleProgress();
						// A null response means the request produced nothing usable; the dialog is
						// already hidden, so the screen just stays empty.
						if (response == null) {
							return;
						}
						dao = (CourseBookMarksDAO) response;
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// An empty list installs no adapter at all, leaving mMessageItems
								// and slideAdapter null.
								if (dao.getData().size() > 0) {
									adapter = new CourseBookMarksAdapter(
											contextActivity);
									adapter.setList(dao.getData());
									adapter.setTotalPage(totalPage); 
									listView.setAdapter(adapter);  
									// 侧拉删除 
									fillMessageData(dao.getData());
								}	
							}
						});
					}
				});
	}
 
	// 侧拉删除
	private void fillMessageData(List<CourseBookMarksBean> data) { 
		// A fresh list is built on each call, so after a single deletion the rows are renumbered
		// from 1.
		mMessageItems = new ArrayList<ActivityMyCourseBookMarksDataListItem>(); 
		for (int i = 0; i < data.size(); i++) { 
			item = new ActivityMyCourseBookMarksDataListItem();
			bean = dao.getData().get(i);
			item.time = bean.getCtime();
			CharSequence title = Html.fromHtml(bean.getContent()).toString();
			// For example, i = 0 and content "Intro" give the title "1.Intro".
			item.title = (i + 1) + "." + bean.getContent();
			item.page = bean.getPage();  
			mMessageItems.add(item); 
		}  
		slideAdapter = new SlideAdapter();  
		// This adapter replaces any adapter already set, so the visible rows come from
		// mMessageItems.
		listView.setAdapter(slideAdapter);
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item 
				SwipeMenuItem deleItem = new SwipeMenuItem(contextActivity);
				// set item background
				deleItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				// set item width
				deleItem.setWidth(Utils.dp2px(contextActivity, 90));
				// set item title
				deleItem.setTitle("删除");
				// set item title fontsize
				deleItem.setTitleSize(18);
				// set item title font color
				deleItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleItem);
			}
		};
		
		listView.setMenuCreator(creator); 
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) { 
				// Position indexes dao's list directly because mMessageItems was built from it in
				// the same order.
				CourseBookMarksBean bean = dao.getData().get(position);
				switch (index) { 
				// The menu created above has a single item, so index 0 is the delete button.
				case 0: 
					// delete 
					sendRequestDeleteBookMarks(position, bean);  
					break; 
				}
			}
		});
		listView.setOnItemClickListener(this);
	}
	
	@Override
	protected void onLeftImageViewClick(View v) {
		super.onLeftImageViewClick(v);
		onBackPressed();
	} 
	
	@Override
	protected void onRightImageViewClick(View v) {
		super.onRightImageViewClick(v);
		showUnFocusDialog(); 
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Until the bookmark list has loaded there is no data to map the position to, so taps do
		// nothing.
		if (dao != null) { 
			// 发送销毁广播 
			sendBroadcast(new  Intent("destory_CourseListBookActivity")); 
			CourseBookMarksBean bean = dao.getData().get(position);
			Intent intent = new Intent(CourseListBookMarksActivity.this,
					CourseListBookActivity.class);
			intent.putExtra("CourseBookMarksBean", bean);
			intent.putExtra("CourseListItem", courseDirectoryInfoDAO);
			intent.putExtra("cId", cId);
			startActivity(intent);
			finish();
		}
	}
	
	// 清空全部书签
	private void showUnFocusDialog() {   
		// A new dialog is created on every click of the right icon; the listener closes it through
		// this field.
		delete_bookmarks_dialog = new Dialog(contextActivity, R.style.Theme_dialog); 
		View view = View.inflate(contextActivity,
				R.layout.dialog_course_bookmarks, null);
		MyCourseBookMarksListener listener = new MyCourseBookMarksListener(); 
		TextView tv_show_content = (TextView) view.findViewById(R.id.tv_show_content);
		tv_show_content.setText("您确定要清除所有书签吗？");

		view.findViewById(R.id.tv_bookmarks_cancel).setOnClickListener(listener);
		view.findViewById(R.id.tv_bookmarks_ok).setOnClickListener(listener);

		delete_bookmarks_dialog.setContentView(view); 
		delete_bookmarks_dialog.show(); 

	}
	
	// 删除单个书签 
	public void sendRequestDeleteBookMarks(final int position, CourseBookMarksBean bean) {
		HttpResponseUtils
		.getInstace(contextActivity,
				progressDialog)
				.postJson(
						HttpPath.mobel_deleteBookMark,
						HttpPostParams.getInstance().mobel_deleteBookMark( String.valueOf(bean.getId()), preferenceUtil.getUID(), preferenceUtil.getGUID()),
						BaseModel.class,
						new PostCommentResponseListener() {

							@Override
							public void requestCompleted(Object response)
									throws JSONException { 
								progressDialog.cancleProgress();
								if (response == null) {
									return;
								}

								final BaseModel baseModel = (BaseModel) response;
								runOnUiThread(new Runnable() { 
									@Override
									public void run() {
										// Status 0 is treated as success; the removal uses the
										// position captured when the request was sent. The server
										// message is shown whatever the status.
										if (baseModel.getStatus() == 0) {    
											dao.getData().remove(position);
											fillMessageData(dao.getData());
										}
										showToast(baseModel.getMsg());
									}
								});
							}
						});
	}  
	
	// 删除全部书签 
	public void sendRequestDeleteAllBookMarks() { 
		HttpResponseUtils.getInstace(contextActivity, progressDialog)
		.postJson(HttpPath.mobel_clearBookMark,
						HttpPostParams.getInstance().mobel_clearBookMark(
										preferenceUtil.getUID(),
										preferenceUtil.getGUID(),
										String.valueOf(ccId)),  
										BaseModel.class,
										new PostCommentResponseListener() {
											@Override
											public void requestCompleted(
													Object response)
													throws JSONException { 
												progressDialog.cancleProgress();
												if (response == null) {
													return;
												}

												final BaseModel baseModel = (BaseModel) response;
												runOnUiThread(new Runnable() {
													@Override
													public void run() { 
														// Only the rows held by slideAdapter are cleared
														// here; dao keeps its entries.
														if (baseModel.getStatus() == 0 && slideAdapter != null) {
															slideAdapter.clearData();
															slideAdapter.notifyDataSetChanged();
														}
														showToast(baseModel.getMsg());
													}
												});
											}
										});
	}

	// 侧拉删除书签
	private class SlideAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private View itemView; 

		SlideAdapter() {
			mInflater = LayoutInflater.from(contextActivity);
		}

		@Override
		public int getCount() {
			return mMessageItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mMessageItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycles row views through the ViewHolder kept in each view's tag, so each row's views
		 * are looked up once.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			 
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_course_bookmarks, null);
				holder = new ViewHolder(convertView); 
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ActivityMyCourseBookMarksDataListItem item = mMessageItems
					.get(position); 
			if (!StringUtils.isEmpty(item.title)) {
				holder.title.setText(item.title);
			} 
			if (!StringUtils.isEmpty(item.time)) {
				holder.time.setText(item.time);
			}
			if (!StringUtils.isEmpty(item.page)) {
				// For example, page 3 with totalPage 20 shows "3/20".
				holder.current_page.setText(item.page + "/" + totalPage);
			}
			return convertView;
		}

		/**
		 * Empties the shared mMessageItems list; the caller must call notifyDataSetChanged for the
		 * list to redraw.
		 */
		public void clearData() {
			if (mMessageItems != null) {  
				mMessageItems.clear();
			}
		}

	}

	private static class ViewHolder {
		TextView title;
		TextView time;
		TextView current_page;

		ViewHolder(View view) { 
			title = (TextView) view.findViewById(R.id.tv_bookmarks_content);
			time = (TextView) view.findViewById(R.id.tv_bookmarks_time);
			current_page = (TextView) view.findViewById(R.id.tv_current_page);  
		}
	}

	/**
	 * Handles the two buttons of the clear-all dialog; both paths close the dialog.
	 */
	class MyCourseBookMarksListener implements View.OnClickListener {

		@Override  
		public void onClick(View v) {
			switch (v.getId()) { 
			case R.id.tv_bookmarks_cancel: 
				delete_bookmarks_dialog.cancel(); 
				break;
			case R.id.tv_bookmarks_ok: 
				// When there is nothing to delete, a toast is shown instead of a server request.
				if (mMessageItems != null && mMessageItems.size() > 0) { 
					sendRequestDeleteAllBookMarks();  
				} else {
					showToast("没有可删除的书签");
				}
				delete_bookmarks_dialog.cancel();  
				break; 
			} 
		}

	}

}
