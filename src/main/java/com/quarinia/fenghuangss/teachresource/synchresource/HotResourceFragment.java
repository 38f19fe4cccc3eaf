/*
 * Loads a paged list of courses for the user's stored grade, subject and version, and renders each
 * as an expandable header in a vertical layout. Clicking a course header fetches its chapters into
 * that header; clicking a chapter fetches its attachments into the chapter view. Pull-up load-more
 * bumps the page counter and appends only the new courses. A nested expandable-list adapter draws
 * file rows with a type icon, size and downloaded mark. A confirm dialog, a delayed runnable and a
 * handler then chain into a FinalHttp download. Static helpers build VIEW intents for local files.
 */
package com.quarinia.fenghuangss.teachresource.synchresource;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.AttachCourseWareList;
import com.quarinia.fenghuangss.bean.AttachmentDao;
import com.quarinia.fenghuangss.bean.CourseWareAttachmentDao;
import com.quarinia.fenghuangss.bean.ResourceChapterDao;
import com.quarinia.fenghuangss.bean.ResourceCourseDao;
import com.quarinia.fenghuangss.global.Contants;
import com.quarinia.fenghuangss.home.course.view.ExpanTopView1;
import com.quarinia.fenghuangss.home.course.view.UnitFirstView3;
import com.quarinia.fenghuangss.home.course.view.UnitSecondView5;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.FileUtils;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.view.customview.pulltorefresh.PullToRefreshLayout;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;

/**
 * Acts as its own pull-to-refresh listener, so the layout's refresh and load-more gestures arrive
 * at onRefresh and onLoadMore below.
 */
public class HotResourceFragment extends BaseFragment implements
		PullToRefreshLayout.OnRefreshListener {
	private Activity mContext;
	private PullToRefreshLayout pullToRefreshLayout;
	private LinearLayout scrollview;
	private ExpanTopView1 topView;
	/**
	 * Holds the most recently created chapter view; getChapters reassigns it for each chapter it
	 * adds.
	 */
	private UnitFirstView3 firstView;// 第一级
	private SharePreferenceUtil preferenceUtil;
	/**
	 * Page number sent with the course request, starting at 1; onLoadMore increments it before
	 * each extra request.
	 */
	private int page = 1;// 分页
	/**
	 * Stays true until the first chapter list has been added; only while it is true can a
	 * single-course first page expand itself.
	 */
	private boolean isFirst = true;
	private List<ResourceCourseDao.DataBean> courseList = new ArrayList<ResourceCourseDao.DataBean>();
	private Intent fileIntent;
	private ProgressBar mProgress;
	private List<CourseWareAttachmentDao> allChildList;
	/**
	 * Names of files already in the user's course folder; refreshed by the adapter for each child
	 * row and by MyRunnable before a download.
	 */
	private List<String> fileList;
	private Dialog delete_file_dialog;
	/**
	 * Number of courses already turned into header views; a later page starts adding views from
	 * this index.
	 */
	private int lastSize;//全局变量，用来保存课程总数

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		// initView must run before the first request, because the request reads preferenceUtil and
		// progressDialog, which initView sets.
		setContentView(R.layout.fragment_allresource);
		initView();
		getTeachResource(page);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears any file-open intent built earlier, each time the fragment returns to the
		// foreground.
		fileIntent = null;
	}

	private void initView() {
		mContext = getActivity();

		// progressDialog is not declared in this class; every request in this class uses the
		// instance set here.
		progressDialog = MyProgressDialog.getInstance(getActivity());

		preferenceUtil = SharePreferenceUtil.getInstance(getActivity());
		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		// 设置下拉刷新监听器
		pullToRefreshLayout.setOnRefreshListener(this);
		scrollview = (LinearLayout) findViewById(R.id.ll_parentt);
	}

	/**
	 * Posts grade, subject, version and the page as a string, and parses the reply as
	 * ResourceCourseDao. The callback adds one ExpanTopView1 per new course to scrollview on the
	 * UI thread and gives each header the shared top-level click listener.
	 */
	public void getTeachResource(final int page) {
		progressDialog.progressDialog();
		HttpResponseUtils
				.getInstace(getActivity(), progressDialog)
				.postJson(
						HttpPath.mobel_findCoursesWithAttachments,
						HttpPostParams.getInstance()
								.findCoursesWithAttachments(
										preferenceUtil.getUserGrade(),
										preferenceUtil.getUserSubject(),
										preferenceUtil.getUserVersion(),
										"" + page), ResourceCourseDao.class,
						new PostCommentResponseListener() {
							@Override
							public void requestCompleted(Object response)
									throws JSONException {
								// Runs before the null check, so the spinner and the load-more
								// footer stop even when no data comes back.
								progressDialog.cancleProgress();
								pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
								if (response == null) {
									return;
								}
								final ResourceCourseDao resourceCourseDao = (ResourceCourseDao) response;
								// The callback may not be on the UI thread, so list updates and
								// view adds are posted to it.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// Page 1 replaces courseList with the reply and builds a
										// header for every course in it.
										if (page == 1) {
											courseList = resourceCourseDao
													.getData();
											for (int i = 0; i < courseList
													.size(); i++) {
												topView = new ExpanTopView1(
														mContext);
												topView.setData(
														i,
														courseList.get(i)
																.getCName(),
														""
																+ courseList
																		.get(i)
																		.getCId(),
														"" + page);
												scrollview.addView(topView);
												// 如果只有一个就默认展开
												if (resourceCourseDao.getData()
														.size() == 1
														&& isFirst) {
													topView.setFirst(true);
													getChapters(
															topView,
															""
																	+ courseList
																			.get(i)
																			.getCId(),
															"" + page);
												}
												topView.setOnTopViewClickListener(mOnTopViewClickListener);
											}
										} else {
											// Later pages append to courseList. The loop starts at
											// lastSize, so with 10 courses shown and 10 new ones,
											// i runs 10 to 19 and the existing headers are not
											// rebuilt.
											courseList
													.addAll(resourceCourseDao
															.getData());
											for (int i = lastSize; i < courseList
													.size(); i++) {
												topView = new ExpanTopView1(
														mContext);
												topView.setData(
														i,
														courseList.get(i)
																.getCName(),
														""
																+ courseList
																		.get(i)
																		.getCId(),
														"" + page);
												scrollview.addView(topView);
												topView.setOnTopViewClickListener(mOnTopViewClickListener);
											}
										}
										// Records the new total after either branch, so the next
										// page knows where its new courses begin.
										lastSize = courseList.size();
									}
								});
							}
						});

	}

	/**
	 * 通过课程id获取课程章节，第二级
	 */
	private void getChapters(final ViewGroup viewGroup, String Cid,
							 final String page) {
		// Requests the chapters of course Cid and adds one UnitFirstView3 per chapter into the
		// given header view. Each chapter view gets its index, name and id, plus the chapter click
		// listener that leads to the third level. The page argument is not sent with this request.
		HttpResponseUtils
				.getInstace(getActivity(), progressDialog)
				.postJson(
						HttpPath.mobel_findChaptersWithAttachmentsByCId,
						HttpPostParams.getInstance()
								.findChaptersWithAttachmentsByCId(Cid),
						ResourceChapterDao.class,
						new PostCommentResponseListener() {
							@Override
							public void requestCompleted(Object response)
									throws JSONException {
								if (response == null) {
									return;
								}
								final ResourceChapterDao resourceChapterDao = (ResourceChapterDao) response;
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										for (int i = 0; i < resourceChapterDao
												.getData().size(); i++) {
											firstView = new UnitFirstView3(
													mContext);
											firstView
													.setData(
															i,
															resourceChapterDao
																	.getData()
																	.get(i)
																	.getName(),
															resourceChapterDao
																	.getData()
																	.get(i)
																	.getId());
											viewGroup.addView(firstView);
											firstView
													.setOnFirstViewClickListener(mOnFirstViewClickListener);
										}
										// Set after the first chapter list is drawn, which turns
										// off the single-course auto-expand for later pages.
										isFirst = false;
									}
								});
							}
						});
	}

	/**
	 * 通过资源章节id获取课程章节下面的资源，第三级
	 */
	private void getResourceByChapterId(final ViewGroup viewGroup, int i,
			String id) {
		// Requests the attachments of one chapter and appends a UnitSecondView5 per attachment to
		// the chapter view. Each row gets the item, its content type, title, its index j and the
		// total count.
		HttpResponseUtils
				.getInstace(getActivity(), progressDialog)
				.postJson(
						HttpPath.mobel_findAttachmentsByChapterId,
						HttpPostParams.getInstance()
								.findAttachmentsByChapterId(id),
						AttachmentDao.class,
						new PostCommentResponseListener() {
							@Override
							public void requestCompleted(Object response)
									throws JSONException {
								if (response == null) {
									return;
								}
								final AttachmentDao attachmentDao = (AttachmentDao) response;
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										for (int j = 0; j < attachmentDao
												.getData().size(); j++) {
											UnitSecondView5 view = new UnitSecondView5(
													mContext);
											view.setData(
													attachmentDao.getData()
															.get(j),
													attachmentDao.getData()
															.get(j)
															.getContentType(),
													attachmentDao.getData()
															.get(j).getTitle(),
													j, attachmentDao.getData()
															.size());
											viewGroup.addView(view);
										}
									}
								});
							}
						});
	}

	// 第一级的头部监听
	ExpanTopView1.OnTopViewClickListener mOnTopViewClickListener = new ExpanTopView1.OnTopViewClickListener() {

		@Override
		public void onFirstViewClick(ViewGroup viewGroup, boolean isFirst,
				int i, String Cid, String page) {
			// isFirst here is the header's own argument, not the fragment field; chapters are
			// fetched only when it is false and login() returns true.
			if (isFirst == false && login()) {
				getChapters(viewGroup, Cid, page);
			}
		}
	};
	// 第二级的头部监听
	UnitFirstView3.OnFirstViewClickListener mOnFirstViewClickListener = new UnitFirstView3.OnFirstViewClickListener() {

		@Override
		public void onFirstViewClick(ViewGroup viewGroup, boolean isFirst,
				int i, int id) {
			// Same gate as the course header; the int chapter id is turned into a string for the
			// request.
			if (isFirst == false && login()) {
				getResourceByChapterId(viewGroup, i, id + "");
			}
		}
	};

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Pull-down only closes the refresh header at once; it does not reload courses.
		pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Advances the page before requesting, so the callback's non-page-1 branch appends the
		// reply.
		page++;
		getTeachResource(page);
	}

	/**
	 * Expandable-list adapter whose groups come from setGroupItemList and whose children come from
	 * allChildList at the same group index. Rows reuse holder objects stored in the view tag.
	 */
	class MyExpandableListViewAdapter extends BaseExpandableListAdapter {
		private List<AttachCourseWareList.DataBean> groupItemList;
		private List<CourseWareAttachmentDao> allChildList;
		private List<String> fileListtt;
		private Context context;

		public MyExpandableListViewAdapter(Context context) {
			this.context = context;
		}

		public void setAllChildList(List<CourseWareAttachmentDao> allChildList) {
			this.allChildList = allChildList;
			notifyDataSetChanged();
		}

		public void setGroupItemList(
				List<AttachCourseWareList.DataBean> groupItemList) {
			this.groupItemList = groupItemList;
			notifyDataSetChanged();
		}

		@Override
		public int getGroupCount() {
			// A null group list reads as zero groups.
			return groupItemList == null ? 0 : groupItemList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Child count is the size of that group's data list, or 0 when the list is null.
			return allChildList.get(groupPosition).getData() == null ? 0
					: allChildList.get(groupPosition).getData().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupItemList.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return allChildList.get(groupPosition).getData().get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are plain positions, so a group or child id is only valid while the lists keep
			// their order.
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupHolder groupHolder;
			// Inflates and caches the sub-views only for a new row; a recycled row reuses its
			// holder from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.expendlist_group3, null);
				groupHolder = new GroupHolder();
				groupHolder.txt = (TextView) convertView.findViewById(R.id.txt);
				groupHolder.tv_count = (TextView) convertView
						.findViewById(R.id.tv_count);
				groupHolder.tv_number = (TextView) convertView
						.findViewById(R.id.tv_number);
				groupHolder.txt2 = (TextView) convertView
						.findViewById(R.id.txt2);
				groupHolder.img = (ImageView) convertView
						.findViewById(R.id.img);
				convertView.setTag(groupHolder);
			} else {
				groupHolder = (GroupHolder) convertView.getTag();
			}
			// Shows the open or closed arrow to match the group's current expansion state.
			if (isExpanded == false) {
				groupHolder.img
						.setBackgroundResource(R.drawable.expan_close);
			} else {
				groupHolder.img
						.setBackgroundResource(R.drawable.expan_open);
			}
			groupHolder.txt.setText(groupItemList.get(groupPosition)
					.getCcName());
			// Shows a 1-based number; group 0 shows "1".
			groupHolder.tv_count.setText("" + (groupPosition + 1));
			groupHolder.tv_number.setText(""
					+ groupItemList.get(groupPosition).getAttachmentCount());
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ItemHolder itemholder = null;
			if (convertView == null) {
				convertView = View.inflate(getActivity(),
						R.layout.item_teach_resource4, null);
				itemholder = new ItemHolder();
				itemholder.content = (TextView) convertView.findViewById(R.id.tv_title);
				itemholder.capacity = (TextView) convertView.findViewById(R.id.tv_capacity);
				itemholder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_pic);
				itemholder.tv_time = (TextView) convertView.findViewById(R.id.tv_createTime);
				itemholder.iv_download = (ImageView) convertView.findViewById(R.id.iv_download);
				convertView.setTag(itemholder);
			} else {
				itemholder = (ItemHolder) convertView.getTag();
			}
			final CourseWareAttachmentDao.TeachResourceInfoDAO courseFileBean = allChildList
					.get(groupPosition).getData().get(childPosition);
			// Drops the first eleven characters of the URL to get the local file name;
			// sendRequestDownloadFile saves under the same name, so the two match.
			String substring = courseFileBean.getUrl().substring(11);
			// Re-reads the folder listing for every child row drawn, and overwrites the shared
			// fileList field.
			fileList = FileUtils.getFileList(Contants.MyCourseFile
					+ preferenceUtil.getNickName());
			// isExistInList returns -1 when no stored name matches, so any other value means the
			// file is already downloaded.
			if (isExistInList(substring, fileList) != -1) {
				Drawable drawable = context.getResources().getDrawable(R.drawable.downloaded);
				itemholder.iv_download.setBackgroundDrawable(drawable);
			} else {
				Drawable drawable = context.getResources().getDrawable(R.drawable.download);
				itemholder.iv_download.setBackgroundDrawable(drawable);
			}
			if (!StringUtils.isEmpty(courseFileBean.getTitle())) {
				// Builds "number. title.ext". For child 0, title "Unit1" and a URL ending "a.ppt"
				// this gives "1. Unit1.ppt". Every branch of the icon chain below sets the text
				// again to the bare title, which replaces this value.
				itemholder.content.setText((childPosition + 1) + ". "+courseFileBean.getTitle()  +
						(courseFileBean.getUrl().substring(courseFileBean.getUrl().lastIndexOf("."))));
			}
			if (!StringUtils.isEmpty(courseFileBean.getCapacity() + "")) {
				// The capacity is turned into a string and parsed as a double before the unit is
				// chosen.
				double capacity = Double.parseDouble(courseFileBean
						.getCapacity() + "");
				// 1048576 is 1024 times 1024. Below it the size shows in KB, above it in M, each
				// rounded half-up to three decimals: 2048 gives "2.000KB" and 3145728 gives
				// "3.000M".
				if (capacity < 1048576) {
					itemholder.capacity.setText(new BigDecimal(capacity / 1024).setScale(3, 4) + "KB");
				} else {
					itemholder.capacity.setText(new BigDecimal(capacity / 1048576).setScale(3, 4) + "M");
				}
			}
			// 根据文件的地址获取格式
			String imgurl = courseFileBean.getUrl();
			// A missing URL, or one with no dot, gets the generic icon and the bare title.
			if (imgurl == null || !imgurl.contains(".")) {
				itemholder.iv_icon.setImageResource(R.drawable.resourse_other);
				itemholder.content.setText(courseFileBean.getTitle());
			} else {
				// houzhui is the text from the last dot onward, lowercased, so ".PPT" matches
				// ".ppt".
				String houzhui = imgurl.substring(imgurl.lastIndexOf("."));
				if (!TextUtils.isEmpty(houzhui)) {
					houzhui = houzhui.toLowerCase();
				}
				// Each known extension picks its icon; ppt/pptx, doc/docx, rar/zip/7z and xls/xlsx
				// share one icon per pair or group. Images, logs and any unknown extension fall to
				// the generic icon.
				if (".ppt".equals(houzhui)) {
					itemholder.iv_icon.setImageResource(R.drawable.resourse_ppt);
					itemholder.content.setText(courseFileBean.getTitle());
				} else if (".pptx".equals(houzhui)) {
					itemholder.iv_icon.setImageResource(R.drawable.resourse_ppt);
					itemholder.content.setText(courseFileBean.getTitle());
				} else if (".jpg".equals(houzhui)) {
					itemholder.iv_icon
							.setImageResource(R.drawable.resourse_other);
					itemholder.content.setText(courseFileBean.getTitle());
				} else if (".png".equals(houzhui)) {
					itemholder.iv_icon
							.setImageResource(R.drawable.resourse_other);
					itemholder.content.setText(courseFileBean.getTitle());
				} else if (".log".equals(houzhui)) {
					itemholder.iv_icon
							.setImageResource(R.drawable.resourse_other);
					itemholder.content.setText(courseFileBean.getTitle());
				}
				/* word */
				else if (".doc".equals(houzhui)) {
					itemholder.iv_icon.setImageResource(R.drawable.resourse_doc);
					itemholder.content.setText(courseFileBean.getTitle());
				} else if (".docx".equals(houzhui)) {
					itemholder.iv_icon.setImageResource(R.drawable.resourse_doc);
					itemholder.content.setText(courseFileBean.getTitle());
				}
				/* txt */
				else if (".txt".equals(houzhui)) {
					itemholder.iv_icon.setImageResource(R.drawable.resourse_txt);
					itemholder.content.setText(courseFileBean.getTitle());
				}
				/* 压缩文件 */
				else if (".rar".equals(houzhui)) {
					itemholder.iv_icon.setImageResource(R.drawable.resourse_rar);
					itemholder.content.setText(courseFileBean.getTitle());
				}else if (".zip".equals(houzhui)) {
					itemholder.iv_icon.setImageResource(R.drawable.resourse_rar);
					itemholder.content.setText(courseFileBean.getTitle());
				}else if (".7z".equals(houzhui)) {
					itemholder.iv_icon.setImageResource(R.drawable.resourse_rar);
					itemholder.content.setText(courseFileBean.getTitle());
				}
				/* excel */
				else if (".xlsx".equals(houzhui)) {
					itemholder.iv_icon.setImageResource(R.drawable.resourse_xls);
					itemholder.content.setText(courseFileBean.getTitle());
				} else if (".xls".equals(houzhui)) {
					itemholder.iv_icon.setImageResource(R.drawable.resourse_xls);
					itemholder.content.setText(courseFileBean.getTitle());
				} else if (".avi".equals(houzhui)) {
					itemholder.iv_icon.setImageResource(R.drawable.resourse_avi);
					itemholder.content.setText(courseFileBean.getTitle());
				} else if (".flv".equals(houzhui)) {
					itemholder.iv_icon.setImageResource(R.drawable.resourse_flv);
					itemholder.content.setText(courseFileBean.getTitle());
				} else if (".mp4".equals(houzhui)) {
					itemholder.iv_icon.setImageResource(R.drawable.resourse_mp4);
					itemholder.content.setText(courseFileBean.getTitle());
				} else if (".rmvb".equals(houzhui)) {
					itemholder.iv_icon.setImageResource(R.drawable.resourse_rmvb);
					itemholder.content.setText(courseFileBean.getTitle());
				} else if (".wmv".equals(houzhui)) {
					itemholder.iv_icon.setImageResource(R.drawable.resourse_wmv);
					itemholder.content.setText(courseFileBean.getTitle());
				} else if (".swf".equals(houzhui)) {
					itemholder.iv_icon.setImageResource(R.drawable.resourse_swf);
					itemholder.content.setText(courseFileBean.getTitle());
				} else if (".pdf".equals(houzhui)) {
					itemholder.iv_icon.setImageResource(R.drawable.resourse_pdf);
					itemholder.content.setText(courseFileBean.getTitle());
				} else if (".mp3".equals(houzhui)) {
					itemholder.iv_icon.setImageResource(R.drawable.resourse_mp3);
					itemholder.content.setText(courseFileBean.getTitle());
				} else {
					itemholder.iv_icon.setImageResource(R.drawable.resourse_other);
					itemholder.content.setText(courseFileBean.getTitle());
				}
			}
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * View references for a group row, stored in its tag for reuse.
		 */
		class GroupHolder {
			/** 左边图标 */
			public ImageView img;
			/** 名称、序号 */
			public TextView txt, tv_count;
			/** 附件数量 */
			public TextView tv_number;
			public TextView txt2;
		}

		/**
		 * View references for a child row; getChildView fills the title, size, icon and download
		 * mark.
		 */
		class ItemHolder {
			/** 标题 */
			TextView content;
			/** 创建时间 */
			TextView tv_time;
			/** 容量 */
			TextView capacity;
			/** 下载按钮 */
			ImageView iv_download;
			/** 左边图标 */
			ImageView iv_icon;
		}
	}

	/**
	 * The file the handler downloads; every MyCourseFileListener constructor overwrites it, so the
	 * most recently built listener decides the target.
	 */
	CourseWareAttachmentDao.TeachResourceInfoDAO courseFileBean2;

	class MyCourseFileListener implements View.OnClickListener {
		CourseWareAttachmentDao.TeachResourceInfoDAO courseFileBean;

		public MyCourseFileListener(
				CourseWareAttachmentDao.TeachResourceInfoDAO courseFileBean) {
			this.courseFileBean = courseFileBean;
			// Copying into the shared field lets the handler reach the file later without holding
			// the listener.
			courseFileBean2 = courseFileBean;
		}

		@Override
		public void onClick(View v) {
			// Serves both buttons of the download dialog, told apart by view id.
			switch (v.getId()) {
			case R.id.tv_bookmarks_cancel: // 取消
				delete_file_dialog.cancel();
				break;
			case R.id.tv_bookmarks_ok: // 下载课程文件
				// Downloads only when external storage is mounted. The dialog is dismissed, and
				// MyRunnable is posted one second later to refresh the file list and trigger the
				// download.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					delete_file_dialog.dismiss();
					handler.postDelayed(new MyRunnable(), 1000);
				} else
					Toast.makeText(mContext, "没有SD卡", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	/**
	 * Created with no looper argument, so it runs on the looper of the thread that builds the
	 * fragment. Message 0 starts the download of courseFileBean2 whether or not fileList is empty.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				if (fileList != null && fileList.size() > 0) {
					sendRequestDownloadFile(courseFileBean2);
				} else {
					sendRequestDownloadFile(courseFileBean2);
				}
			}
		}
	};
	
	public class MyRunnable implements Runnable {
		@Override
		public void run() {
			// Refreshes the folder listing first, then sends message 0, so the handler acts after
			// the listing is current.
			fileList = FileUtils.getFileList(Contants.MyCourseFile
					+ preferenceUtil.getNickName());
			handler.sendEmptyMessage(0);
		}
	}

	/*** 下载文件 */
	private void sendRequestDownloadFile(
			final CourseWareAttachmentDao.TeachResourceInfoDAO courseFileBean) {
		// Creates the per-nickname folder before the download writes into it.
		FileUtils.MakeFolder(Contants.MyCourseFile
				+ preferenceUtil.getNickName());
		// getProgressDialog sets mProgress, so it must run before the download starts; onLoading
		// updates that bar.
		final Dialog dialog = getProgressDialog();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		FinalHttp fh = new FinalHttp();
		Log.e("TAG", HttpPath.PicPath + courseFileBean.getUrl());
		// Fetches PicPath plus the URL into the user's folder, under the URL minus its first
		// eleven characters, which is the name the adapter looks for.
		fh.download(
				HttpPath.PicPath + courseFileBean.getUrl(),
				Contants.MyCourseFile + preferenceUtil.getNickName() + "/"
						+ courseFileBean.getUrl().substring(11),
				new AjaxCallBack<File>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// On failure the progress dialog is closed and a network error toast is
						// shown.
						t.printStackTrace();
						Log.d("一场",t.toString());
						super.onFailure(t, errorNo, strMsg);
						dialog.dismiss();
						Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
						// Converts bytes to a percent: 500 of 2000 bytes gives 500*100/2000 = 25.
						mProgress.setProgress((int) (current * 100 / count));
					}

					@Override
					public void onSuccess(File t) {
						super.onSuccess(t);
						// On success the progress dialog is closed and a success toast is shown.
						dialog.dismiss();
						Toast.makeText(mContext, "下载成功", Toast.LENGTH_SHORT)
								.show();
					}
				});

	}

	/** 获取下载的ProgressDialog */
	private Dialog getProgressDialog() {
		// Builds a themed dialog around a layout that holds the progress bar, and keeps that bar
		// in mProgress for onLoading.
		Dialog dialog = new Dialog(mContext, R.style.Theme_dialog);
		View dialog_view = LayoutInflater.from(mContext).inflate(
				R.layout.fenghuang_progress, null);
		mProgress = (ProgressBar) dialog_view.findViewById(R.id.progress);
		dialog.setContentView(dialog_view);
		return dialog;
	}

	/** 下载文件提示 */
	private void showFileDialog(
			CourseWareAttachmentDao.TeachResourceInfoDAO courseFileBean) {
		// Building the listener also stores the file in courseFileBean2, and both buttons share
		// this one listener.
		MyCourseFileListener listener = new MyCourseFileListener(courseFileBean);
		delete_file_dialog = new Dialog(mContext, R.style.Theme_dialog);
		View dialog_view = View.inflate(mContext,
				R.layout.dialog_course_bookmarks, null);
		TextView show_content = (TextView) dialog_view
				.findViewById(R.id.tv_show_content);
		show_content.setText(mContext.getString(R.string.download_course_file)); // 显示下载提示
		dialog_view.findViewById(R.id.tv_bookmarks_cancel).setOnClickListener(
				listener);
		dialog_view.findViewById(R.id.tv_bookmarks_ok).setOnClickListener(
				listener);
		delete_file_dialog.setContentView(dialog_view);
		delete_file_dialog.show();
	}

	// 判断一个字符串在集合中的索引
	public static int isExistInList(String coursefilename, List<String> list) {
		// Returns the index of the first entry whose text after the last '/' equals the name, or
		// -1. "dir/abc.pdf" compares as "abc.pdf", and an empty list returns -1.
		int flag = -1; // -1表示没有找到
		for (int i = 0; i < list.size(); i++) {
			String substring = list.get(i).substring(
					list.get(i).lastIndexOf("/") + 1);
			if (substring.equals(coursefilename)) {
				flag = i;
				break;
			}
		}
		return flag;
	}

	/*
	 * pptx和ppt共用一个intent
	 */
	public static Intent getPptFileIntent(String param) {
		// Each helper builds a VIEW intent for a local file path with a fixed MIME type.
		// FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(new File(param));
		// Both .ppt and .pptx files are opened with the older PowerPoint MIME type.
		intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
		return intent;
	}

	public static Intent getWordFileIntent(String param) {
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 加这一段，即可在activiity之外调用
		Uri uri = Uri.fromFile(new File(param));
		// Both .doc and .docx files are opened with the older Word MIME type.
		intent.setDataAndType(uri, "application/msword");
		return intent;
	}

	public static Intent getimageIntent(String param) {
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(new File(param));
		// A wildcard image type lets any image viewer offer to open the file.
		intent.setDataAndType(uri, "image/*");
		return intent;
	}
	public static Intent getrarIntent(String param) {
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(new File(param));
		// A fully wildcard type lets the system offer any app for the file.
		intent.setDataAndType(uri, "*/*");
		return intent;
	}
	/*
	 * txt
	 */
	public static Intent getTextFileIntent(String param, boolean paramBoolean) {
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// When paramBoolean is true, param is parsed as a URI string; otherwise it is treated as a
		// file path.
		if (paramBoolean) {
			Uri uri1 = Uri.parse(param);
			intent.setDataAndType(uri1, "text/plain");
		} else {
			Uri uri2 = Uri.fromFile(new File(param));
			intent.setDataAndType(uri2, "text/plain");
		}
		return intent;
	}
}
