/*
 * Builds a three-level expandable tree of courses, chapters and attachments inside a pull-to-load
 * layout. getTeachResource fetches a page of courses and adds one ExpanTopView1 per course to the
 * scroll container. Expanding a course calls getChapters, which adds a UnitFirstView3 per chapter
 * into that course's layout. Expanding a chapter calls getResourceByChapterId, which adds a
 * UnitSecondView5 per attachment. onLoadMore drives paging by bumping page, while courseList and
 * lastSize record which courses already have views. Static helpers build VIEW intents for local
 * files by MIME type.
 */
package com.quarinia.fenghuangss.teachresource.synchresource;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.AttachmentDao;
import com.quarinia.fenghuangss.bean.CourseWareAttachmentDao;
import com.quarinia.fenghuangss.bean.ResourceChapterDao;
import com.quarinia.fenghuangss.bean.ResourceCourseDao;
import com.quarinia.fenghuangss.home.course.view.ExpanTopView1;
import com.quarinia.fenghuangss.home.course.view.UnitFirstView3;
import com.quarinia.fenghuangss.home.course.view.UnitSecondView5;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.view.customview.pulltorefresh.PullToRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class AllResourceFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {

	CourseWareAttachmentDao.TeachResourceInfoDAO courseFileBean2;
	private SharePreferenceUtil preferenceUtil;
	private int page = 1;
	private Activity mContext;
	private LinearLayout scrollview;
	private ExpanTopView1 topView;
	/**
	 * Size of courseList after the last render; on a later page, views are created only from this
	 * index onward.
	 */
	private int lastSize;
	private Intent fileIntent;
	private List<String> fileList;
	private PullToRefreshLayout pullToRefreshLayout;
	private UnitFirstView3 firstView;
	/**
	 * Every course loaded so far; page 1 replaces it and later pages append to it.
	 */
	private List<ResourceCourseDao.DataBean> courseList = new ArrayList<ResourceCourseDao.DataBean>();

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_allresource);
		initView();
		// Page 1 is fetched at creation; later pages come only from onLoadMore.
		getTeachResource(page);
	}

	@Override
	public void onResume() {
		super.onResume();
		fileIntent = null;

	}

	private void initView() {
		mContext = getActivity();
		progressDialog = MyProgressDialog.getInstance(getActivity());
		preferenceUtil = SharePreferenceUtil.getInstance(getActivity());
		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		pullToRefreshLayout.setOnRefreshListener(this);
		scrollview = (LinearLayout) findViewById(R.id.ll_parentt);
	}


	/**
	 * 教研资料列表
	 */
	public void getTeachResource(final int page) {
		progressDialog.progressDialog();

		HttpResponseUtils
				.getInstace(getActivity(), progressDialog)
				.postJson(
						HttpPath.mobel_findCoursesWithAttachments,
						HttpPostParams.getInstance().findCoursesWithAttachments("", "", "", page + ""),
						ResourceCourseDao.class,
						new PostCommentResponseListener() {

							@Override
							public void requestCompleted(Object responseObj) throws JSONException {
								progressDialog.cancleProgress();
								// Only load-more requests (page above 1) have a load-more
								// indicator to end; the first page is fetched without one.
								if(page>1)
								{
								 pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);}

								// A null response adds no views and leaves courseList and lastSize
								// unchanged.
								if(responseObj==null){
									return;
								}
								final ResourceCourseDao resourceCourseDao = (ResourceCourseDao) responseObj;

								// Views are added inside runOnUiThread so the container is only
								// touched on the UI thread.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {

										if (page == 1)
										{

											// Page 1 takes the response's own list object, so
											// later pages append into that object.
											courseList = resourceCourseDao.getData();

										for (int i = 0; i <courseList.size(); i++) {

											topView = new ExpanTopView1(mContext);

											// setData receives the running index, the course name,
											// the course id and the page number, the last two as
											// text.
											topView.setData(i,courseList.get(i).getCName(),courseList.get(i).getCId()+"",page+"");

											scrollview.addView(topView);
											topView.setOnTopViewClickListener(mOnTopViewClickListener);
										}
									} else {

											courseList.addAll(resourceCourseDao.getData());

										// only the newly loaded courses need views
										for(int i=lastSize;i<courseList.size();i++){
											topView = new ExpanTopView1(mContext);

											topView.setData(i,courseList.get(i).getCName(),courseList.get(i).getCId()+"",page+"");

											scrollview.addView(topView);
											topView.setOnTopViewClickListener(mOnTopViewClickListener);
										}


									}
									// Set after either branch so the next page starts where this
									// render ended.
									lastSize=courseList.size();
									}
								});


							}
						});
	}


	/**
	 * 章节列表
	 */
	ExpanTopView1.OnTopViewClickListener mOnTopViewClickListener = new ExpanTopView1.OnTopViewClickListener() {
		@Override
		public void onFirstViewClick(final ViewGroup layout, boolean isCollapse, int parentIndex, String puid,final String objectState) {
			// Chapters are fetched only on an expanding click (isCollapse false) and only when
			// login() returns true.
			if (!isCollapse && login()) {
				getChapters(layout, puid,objectState);
			}
		}
	};

	private void getChapters(final ViewGroup first2,String cid,final String courseName) {
		HttpResponseUtils
				.getInstace(getActivity(),progressDialog)
				.postJson(
						HttpPath.mobel_findChaptersWithAttachmentsByCId,
						HttpPostParams.getInstance().findChaptersWithAttachmentsByCId(cid)
						, ResourceChapterDao.class,
						new PostCommentResponseListener() {

							@Override
							public void requestCompleted(Object responseObj) throws JSONException {

								if(responseObj==null){
									return;
								}
								final   ResourceChapterDao  resourceChapterDao=(ResourceChapterDao) responseObj;
								runOnUiThread(new Runnable() {
									@Override
									public void run() {

										// One UnitFirstView3 per chapter, given its index, name
										// and id, and wired to the chapter listener so it can
										// expand in turn.
										for (int i = 0; i < resourceChapterDao.getData().size(); i++) {
											firstView=new UnitFirstView3(mContext);
											firstView.setData(i,resourceChapterDao.getData().get(i).getName(),resourceChapterDao.getData().get(i).getId());
											first2.addView(firstView);
											firstView.setOnFirstViewClickListener(mOnFirstViewClickListener);

										}

									}
								});
							}

						});
	}

	/**
	 * 获取章节下资源
	 */
	UnitFirstView3.OnFirstViewClickListener mOnFirstViewClickListener = new UnitFirstView3.OnFirstViewClickListener() {
		@Override
		public void onFirstViewClick(final ViewGroup second2, boolean isCollapse, int parentIndex,int chapterId) {
			if (!isCollapse && login()) {
				// The int chapter id is sent as text.
				getResourceByChapterId(second2, parentIndex,chapterId+"");

			}
		}
	};
	private void getResourceByChapterId(final ViewGroup second2, final int parentIndex,String chapterId) {
		HttpResponseUtils
				.getInstace(getActivity(),progressDialog)
				.postJson(
						HttpPath.mobel_findAttachmentsByChapterId,
						HttpPostParams.getInstance().findAttachmentsByChapterId(chapterId)
						, AttachmentDao.class,
						new PostCommentResponseListener() {

							@Override
							public void requestCompleted(Object responseObj) throws JSONException {
								if(responseObj==null){
									return;
								}
								final AttachmentDao  attachmentDao=(AttachmentDao)responseObj;
								runOnUiThread(new Runnable() {
									@Override
									public void run() {

										for (int i = 0; i < attachmentDao.getData().size(); i++) {
											UnitSecondView5 unitSecondView5=new UnitSecondView5(mContext);

											// Each attachment view receives the whole attachment,
											// its content type, its title, its index and the total
											// count, e.g. index 2 of 5.
											unitSecondView5.setData(attachmentDao.getData().get(i),attachmentDao.getData().get(i).getContentType(),attachmentDao.getData().get(i).getTitle(),
													i,attachmentDao.getData().size());

											second2.addView(unitSecondView5);

										}


									}
								});
							}
						});

	}

	@Override
	public void onRefresh(PullToRefreshLayout view) {
		// A pull-down refresh reports success at once without fetching; only load-more reaches the
		// server.
		view.refreshFinish(PullToRefreshLayout.SUCCEED);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout view) {
		// page is incremented before the request, so the first load-more asks for page 2.
		page++;
		getTeachResource(page);
	}


	private interface OnFileDownLoadedListener {
		void onDownLoaded();
	}

	private OnFileDownLoadedListener mOnFileDownLoadedListener;

	public void setOnFileDownLoadedListener(OnFileDownLoadedListener mOnFileDownLoadedListener) {
		this.mOnFileDownLoadedListener = mOnFileDownLoadedListener;
	}

	/**
	 * ppt
	 */
	public static Intent getPptFileIntent(String param) {
		// Each helper builds a VIEW intent with the default category and the NEW_TASK flag for a
		// local path; they differ only in MIME type.
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		// NEW_TASK allows the intent to be started from a context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		File file = new File(param);
		// Uri.fromFile turns the path into a file: URI.
		Uri uri = Uri.fromFile(file);
		intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
		return intent;
	}

	/**
	 * word
	 */
	public static Intent getWordFileIntent(String param) {
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		File f = new File(param);
		Uri uri = Uri.fromFile(f);
		intent.setDataAndType(uri, "application/msword");
		return intent;
	}

	/**
	 * images
	 */
	public static Intent getimageIntent(String param) {
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		File file = new File(param);
		Uri uri = Uri.fromFile(file);
		intent.setDataAndType(uri, "image/*");
		return intent;
	}

	/**
	 * rar 等其他类型
	 */
	public static Intent getrarIntent(String param) {
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		File file = new File(param);
		Uri uri = Uri.fromFile(file);
		// The wildcard type lets any app that claims a VIEW action offer to open the file.
		intent.setDataAndType(uri, "*/*");
		return intent;
	}

	/**
	 * text
	 *
	 * @param paramBoolean true if param is a URI, false if it is a file path
	 */
	public static Intent getTextFileIntent(String param, boolean paramBoolean) {
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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
