/*
 * Lists the user's collected teaching resources in a swipe list and downloads a chosen one to
 * local storage. localOnCreate builds the view and adapter, then requests page 1. The scroll
 * listener records in isBottom whether the last row is on screen; once scrolling stops there, it
 * bumps page and requests the next page, whose rows are appended to the same list. Tapping a row
 * that has a URL opens a confirm dialog, whose listener starts sendRequestDownloadFile if external
 * storage is mounted. The confirm dialog and the download progress bar are held in fields that
 * each new dialog overwrites.
 */
package com.quarinia.fenghuangss.personal.collect;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.TeachResourceInfoDAO;
import com.quarinia.fenghuangss.bean.TeachResourceListDAO;
import com.quarinia.fenghuangss.global.Contants;
import com.quarinia.fenghuangss.myinterface.OnDeleteClickListener;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.teachresource.unuse.TeachResourceAdapter;
import com.quarinia.fenghuangss.util.FileUtils;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.view.customview.SwipeListView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;

public class ResourceFragment extends BaseFragment {
	private SwipeListView swipeListView;
	private List<TeachResourceInfoDAO> list;
	private TeachResourceAdapter adapter;
	private SharePreferenceUtil preferenceUtil;
	private Context contextActivity;

	private boolean isBottom;
	/**
	 * Next page to request. It starts at 1 and only grows, so only a page-1 response resets the
	 * list.
	 */
	private int page = 1;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.swipe_listview);
		initView();
		// Set after initView, so only the later click and download callbacks read it; initView
		// itself uses getActivity().
		contextActivity = getActivity();
		getCollectTheme(page);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// swipeListView is null until localOnCreate has run, and the visibility hint can arrive
		// before that.
		if (isVisibleToUser && swipeListView != null) {
			swipeListView.hiddenRight();
			Log.i("right","----------------right--------------->>");
		}
	}

	private void initView() {
		list = new ArrayList<TeachResourceInfoDAO>();
		preferenceUtil = SharePreferenceUtil.getInstance(getContext());
		progressDialog = MyProgressDialog.getInstance(getActivity());
		swipeListView = (SwipeListView) findViewById(R.id.swipe_listview);
		adapter = new TeachResourceAdapter(getActivity(),
				swipeListView.getRightViewWidth());
		swipeListView.setAdapter(adapter);

		swipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// the list view has a header row, so item positions are offset by one
				TeachResourceInfoDAO teachResourceInfoDAO = adapter.getList()
						.get(position-1);
				// Rows without a URL open no dialog, so nothing can be downloaded for them.
				if (teachResourceInfoDAO != null
						&& !StringUtils.isEmpty(teachResourceInfoDAO.getUrl())) {
					showFileDialog(teachResourceInfoDAO);
				}
			}
		});
		swipeListView.setOnScrollListener(onScrollListener);
		adapter.setOnRightItemClickListener(new OnDeleteClickListener() {

			@Override
			public void onRightItemClick(View v, int position) {
			}

		});
	}

	/**
	 * 获取收藏的主题列表
	 */
	public void getCollectTheme(final int page) {
		// The dialog is closed in the response callback below. The final "1" fills the slot that
		// ThemeFragment fills with a collection type index.
		progressDialog.progressDialog();
		HttpResponseUtils.getInstace(getActivity(),progressDialog)
				.postJson(
						HttpPath.center_findMyCollection,
						HttpPostParams
								.getInstance()
								.center_findMyCollection(
										preferenceUtil.getGUID(),
										preferenceUtil.getUID(), page + "",
										"1"), TeachResourceListDAO.class,
						new PostCommentResponseListener() {
							@Override
							public void requestCompleted(Object obj)
									throws JSONException {
								progressDialog.cancleProgress();
								if (obj == null) {
									return;
								}
								TeachResourceListDAO listDAO = (TeachResourceListDAO) obj;
								if (listDAO.getData() == null) {
									return;
								}
								// Page 1 takes the response list itself, and later pages are
								// appended to it; for example, a 10-row page after 10 rows gives
								// 20 rows.
								if (page == 1) {
									list = listDAO.getData();

								} else {
									list.addAll(listDAO.getData());
								}
								adapter.setList(list);
							}
						});
	}

	/**
	 * Paging relies on call order: onScroll keeps isBottom current, and onScrollStateChanged
	 * fetches only when the list comes to rest while the last row is visible.
	 */
	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (isBottom && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				page++;
				getCollectTheme(page);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// True when the last item is on screen; for example, 20 items with first visible 12
			// and 8 visible gives 12 + 8 = 20.
			isBottom = totalItemCount == firstVisibleItem + visibleItemCount;
		}
	};

	/**
	 * Holds the most recent confirm dialog so the click listener can dismiss or cancel it.
	 */
	private Dialog delete_file_dialog;

	private void showFileDialog(TeachResourceInfoDAO file) {
		delete_file_dialog = new Dialog(contextActivity, R.style.Theme_dialog);
		View view = View.inflate(contextActivity,
				R.layout.dialog_course_bookmarks, null);
		MyCourseFileListener l = new MyCourseFileListener(file);
		TextView content = (TextView) view.findViewById(R.id.tv_show_content);
		content.setText(contextActivity
				.getString(R.string.download_course_file));
		view.findViewById(R.id.tv_bookmarks_cancel).setOnClickListener(l);
		view.findViewById(R.id.tv_bookmarks_ok).setOnClickListener(l);
		delete_file_dialog.setContentView(view);
		delete_file_dialog.show();
	}

	class MyCourseFileListener implements View.OnClickListener {

		/**
		 * The resource the dialog was opened for; each dialog gets its own listener, so the choice
		 * applies to that row.
		 */
		TeachResourceInfoDAO courseFileBean;

		public MyCourseFileListener(TeachResourceInfoDAO file) {
			this.courseFileBean = file;
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.tv_bookmarks_ok) {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					delete_file_dialog.dismiss();
					sendRequestDownloadFile(courseFileBean);
				} else {
					Toast.makeText(contextActivity, "没有SD卡", Toast.LENGTH_SHORT).show();
				}
			} else if (id == R.id.tv_bookmarks_cancel) {
				delete_file_dialog.cancel();
			}

		}

	}

	/**
	 * 发送下载文件请求
	 */
	private void sendRequestDownloadFile(
			final TeachResourceInfoDAO courseFileBean) {
		// One folder per nickname under Contants.MyCourseFile, created before the download writes
		// into it.
		String folder = Contants.MyCourseFile + preferenceUtil.getNickName();
		FileUtils.MakeFolder(folder);
		// The file name is the title plus the URL's extension from its last dot; for example,
		// title "Unit1" and URL "res/doc/a.pdf" give folder + "/Unit1.pdf".
		String target = folder + "/" + courseFileBean.getTitle()
				+ courseFileBean.getUrl().substring(courseFileBean.getUrl().lastIndexOf("."));
		// A title holding path parts such as "../" can resolve outside the folder, and such
		// downloads are refused with a toast.
		if (!isInsideFolder(new File(folder), new File(target))) {
			Toast.makeText(contextActivity, "下载失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// This local dialog shadows the shared progressDialog field. getProgressDialog also points
		// mProgress at this dialog's bar, which onLoading updates.
		final Dialog progressDialog = getProgressDialog();
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		FinalHttp fh = new FinalHttp();
		// The server URL is HttpPath.PicPath followed by the stored relative URL.
		fh.download(HttpPath.PicPath + courseFileBean.getUrl(), target,
				new AjaxCallBack<File>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						t.printStackTrace();
						Log.d("一场", t.toString());
						super.onFailure(t, errorNo, strMsg);
						progressDialog.dismiss();
						Toast.makeText(contextActivity, "网络异常", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
						// Percent done, multiplied as a long before dividing; for example, 512 of
						// 2048 bytes gives 51200 / 2048 = 25.
						mProgress.setProgress((int) (current * 100 / count));
					}

					@Override
					public void onSuccess(File t) {
						super.onSuccess(t);
						progressDialog.dismiss();
						Toast.makeText(contextActivity, "下载成功", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Compares canonical paths, which resolve "." and ".." and symbolic links; an IOException
	 * while resolving counts as outside.
	 */
	private static boolean isInsideFolder(File folder, File target) {
		try {
			String base = folder.getCanonicalPath();
			String path = target.getCanonicalPath();
			// Adding the separator stops a sibling such as "/data/course2" from matching the base
			// "/data/course".
			return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	private ProgressBar mProgress;

	private Dialog getProgressDialog() {
		Dialog dialog = new Dialog(contextActivity, R.style.Theme_dialog);
		View v = LayoutInflater.from(contextActivity).inflate(
				R.layout.fenghuang_progress, null);
		// Replaces mProgress with this dialog's bar, so only the latest download dialog receives
		// progress.
		mProgress = (ProgressBar) v.findViewById(R.id.progress);
		dialog.setContentView(v);
		return dialog;
	}
}
