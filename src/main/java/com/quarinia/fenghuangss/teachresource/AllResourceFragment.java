/*
 * Shows a paged, pull-to-refresh list of teaching resources fetched with flag "1", and lets a
 * logged-in user download a resource's attachment into a per-nickname course folder. A tap builds
 * the expected local name from the title plus the URL's extension. If that name is already in the
 * folder, the tap opens the downloaded-files screen; otherwise the tap checks that the full URL
 * parses and asks for confirmation in a dialog. Confirming posts a runnable delayed by one second
 * that rereads the folder and messages the handler, which starts the download behind a progress
 * dialog. The fields selectedFile, fileList, fileDialog and mProgress carry state between these
 * steps.
 */
package com.quarinia.fenghuangss.teachresource;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.TeachResourceInfoDAO;
import com.quarinia.fenghuangss.bean.TeachResourceListDAO;
import com.quarinia.fenghuangss.global.Contants;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.personalinformation.CourseFileDownloadActivity;
import com.quarinia.fenghuangss.util.FileUtils;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.view.customview.PullListView;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;

/**
 * 
 * Description:全部资源
 */

public class AllResourceFragment extends BaseFragment implements
		PullListView.OnRefreshListener {
	private PullListView pullListView;
	private TeachResourceAdapter adapter;
	private SharePreferenceUtil preferenceUtil;
	private List<TeachResourceInfoDAO> list;
	/**
	 * Reread on each tap and again in MyRunnable; entries are compared only by the part after
	 * their last "/".
	 */
	private List<String> fileList;// 已下载的文件
	private Dialog fileDialog;
	/**
	 * Repointed by getProgressDialog at the bar of the newest download dialog, which onLoading
	 * then updates.
	 */
	private ProgressBar mProgress;
	/**
	 * Reset to 1 by a top refresh and increased by a bottom refresh; page 1 replaces the list and
	 * later pages append to it.
	 */
	private int page = 1;
	/**
	 * Assigned at the end of localOnCreate; the dialogs, toasts and download callbacks all rely on
	 * it being set.
	 */
	private Context contextActivity;

	/**
	 * 判断要下载的文件是否已经存在
	 */
	private Boolean isValInList(String val, List<String> list) {
		// Checks the entries in order and stops at the first match; an empty list gives false and
		// list must not be null. For example, the entry "/sd/x/notes.pdf" matches the val
		// "notes.pdf".
		Boolean flag = false;
		for (int i = 0; i < list.size(); i++) {
			String str = list.get(i).substring(
					fileList.get(i).lastIndexOf("/") + 1);
			/**
			 * 判断文件是否存在
			 */
			if (str.equals(val)) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.pull_listview2);
		initView();
		// Runs only after initView, because the response handler writes into the list, the adapter
		// and pullListView.
		onRefresh(true);
		contextActivity = getActivity();
	}

	private void initView() {
		adapter = new TeachResourceAdapter(getActivity(), 0);

		progressDialog = MyProgressDialog.getInstance(getActivity());
		preferenceUtil = SharePreferenceUtil.getInstance(getActivity());
		list = new ArrayList<TeachResourceInfoDAO>();

		pullListView = (PullListView) findViewById(R.id.pull_listView);
		pullListView.setonRefreshListener(this);
		pullListView.setAdapter(adapter);
		pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap does nothing unless login() returns true.
				if (login()) {
					// The adapter index is the position minus one, so a tap at position 1 reads
					// index 0.
					TeachResourceInfoDAO resourceInfoDAO = adapter.getList().get(
							position - 1);
					// The extension starts at the last "." in the URL, so "a.b/c.pdf" gives
					// ".pdf", the same as the download target further down.
					int dot = resourceInfoDAO.getUrl().lastIndexOf(".");
					String title = resourceInfoDAO.getTitle()
							+ (dot < 0 ? "" : resourceInfoDAO.getUrl().substring(dot));
					// The folder is reread on every tap, so files downloaded since the last tap
					// are found.
					fileList = FileUtils.getFileList(Contants.MyCourseFile
							+ preferenceUtil.getNickName());
					/**
					 * 判断文件是否存在
					 */
					Boolean valInList = isValInList(title, fileList);// 判断文件是否文存在
					/**
					 * 文件存在跳转到已下载页面
					 */
					if (valInList) {
						Intent intent = new Intent(getActivity(),
								CourseFileDownloadActivity.class);
						startActivity(intent);
					} else {
						if (resourceInfoDAO != null
								&& !StringUtils.isEmpty(resourceInfoDAO.getUrl())) {
							try {
								// URI.create throws on a malformed address and its result is
								// discarded, so this line only validates the full URL before the
								// dialog opens; on failure a toast is shown and nothing is
								// downloaded.
								URI.create(HttpPath.PicPath
										+ resourceInfoDAO.getUrl());
								showFileDialog(resourceInfoDAO);
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(contextActivity, "附件地址异常",
										Toast.LENGTH_SHORT).show();
								return;
							}

						}
					}
				}

			}
		});
	}

	/**
	 * The page argument shadows the field. The spinner and the refresh indicator stop on every
	 * completion, even when the response is null, in which case the list is left unchanged.
	 */
	public void getTeachResource(String flag, final int page) {
		progressDialog.progressDialog();
		HttpResponseUtils.getInstace(getActivity(), progressDialog).postJson(
				HttpPath.mobel_findAllAttachment,
				HttpPostParams.getInstance().mobel_findAllResources(
						preferenceUtil.getGUID(), preferenceUtil.getUID(),
						flag, page + ""), TeachResourceListDAO.class,
				new PostCommentResponseListener() {
					@Override
					public void requestCompleted(Object response)
							throws JSONException {
						progressDialog.cancleProgress();
						pullListView.onRefreshComplete();
						if (null != response) {
							TeachResourceListDAO teachResourceListDAO = (TeachResourceListDAO) response;
							if (page == 1) {
								list = teachResourceListDAO.getData();
							} else {
								list.addAll(teachResourceListDAO.getData());
							}
							adapter.setList(list);
						}
					}
				});
	}

	@Override
	public void onRefresh(boolean isTop) {
		// For example, after pages 1 and 2 have loaded, a bottom pull requests page 3. The page
		// number advances before the request, whether or not the request succeeds.
		if (isTop) {
			page = 1;
			getTeachResource("1", page);
		} else {
			page = page + 1;
			getTeachResource("1", page);
		}
	}

	/**
	 * Each call builds a new dialog and stores it in fileDialog for the listener to close;
	 * creating the listener also records the resource in selectedFile.
	 */
	private void showFileDialog(TeachResourceInfoDAO courseFileBean) {
		fileDialog = new Dialog(contextActivity, R.style.Theme_dialog);
		View view = View.inflate(contextActivity,
				R.layout.dialog_course_bookmarks, null);
		MyCourseFileListener mClickListener = new MyCourseFileListener(
				courseFileBean);
		TextView tv_show_content = (TextView) view
				.findViewById(R.id.tv_show_content);
		tv_show_content.setText(contextActivity
				.getString(R.string.download_course_file));
		view.findViewById(R.id.tv_bookmarks_cancel).setOnClickListener(
				mClickListener);
		view.findViewById(R.id.tv_bookmarks_ok)
				.setOnClickListener(mClickListener);
		fileDialog.setContentView(view);
		fileDialog.show();
	}

	/**
	 * Written when a MyCourseFileListener is constructed and read by the handler when the delayed
	 * download fires.
	 */
	TeachResourceInfoDAO selectedFile;

	class MyCourseFileListener implements View.OnClickListener {
		TeachResourceInfoDAO courseFileBean;

		public MyCourseFileListener(TeachResourceInfoDAO courseFileBean) {
			this.courseFileBean = courseFileBean;
			selectedFile = courseFileBean;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_bookmarks_cancel:
				fileDialog.cancel();
				break;
			case R.id.tv_bookmarks_ok:
				// The download starts only when external storage is mounted; otherwise the dialog
				// stays open and a toast is shown.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					fileDialog.dismiss();
					// After one second, MyRunnable refreshes fileList and sends message 0 to
					// handleMessage.
					handler.postDelayed(new MyRunnable(), 1000);
				} else {
					Toast.makeText(contextActivity, "没有SD卡", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			}
		}
	}

	private void sendRequestDownloadFile(
			final TeachResourceInfoDAO courseFileBean) {
		String folder = Contants.MyCourseFile + preferenceUtil.getNickName();
		int dot = courseFileBean.getUrl().lastIndexOf(".");
		// For example, the title "Week1" with the URL "docs/w1.pdf" gives folder + "/Week1.pdf"; a
		// URL with no dot adds no extension.
		String target = folder + "/"
				+ courseFileBean.getTitle()
				+ (dot < 0 ? "" : courseFileBean.getUrl().substring(dot));
		// Stops before any folder is made or request sent when the title resolves outside the
		// folder, for example a title containing "../".
		if (!isInsideFolder(new File(folder), new File(target))) {
			Toast.makeText(contextActivity, "附件地址异常",
					Toast.LENGTH_SHORT).show();
			return;
		}
		FileUtils.MakeFolder(Contants.MyCourseFile + preferenceUtil.getNickName());
		// This local dialog shadows the inherited progressDialog, and getProgressDialog also
		// points mProgress at its bar.
		final Dialog progressDialog = getProgressDialog();
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		FinalHttp http = new FinalHttp();
		String url = HttpPath.PicPath +courseFileBean.getUrl();
		Log.e("TAG", url);
		http.download(HttpPath.PicPath
				+ courseFileBean.getUrl(), target,
				new AjaxCallBack<File>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						t.printStackTrace();
						Log.d("一场", t.toString());
						super.onFailure(t, errorNo, strMsg);
						progressDialog.dismiss();
						Toast.makeText(contextActivity, "网络异常", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
						// Percent from bytes: 512 of 2048 gives 25.
						long x = current * 100 / count;
						mProgress.setProgress((int) x);
					}

					@Override
					public void onSuccess(File t) {
						super.onSuccess(t);
						progressDialog.dismiss();
						Toast.makeText(contextActivity, "下载成功", Toast.LENGTH_SHORT)
								.show();
						Intent intent = new Intent(getActivity(),
								CourseFileDownloadActivity.class);
						startActivity(intent);
					}
				});
	}

	/**
	 * Canonical paths resolve "..", so folder/../x fails the check, and the separator suffix keeps
	 * a sibling such as folderX/f from matching. An IOException counts as outside the folder.
	 */
	private static boolean isInsideFolder(File folder, File target) {
		try {
			String base = folder.getCanonicalPath();
			String path = target.getCanonicalPath();
			return path.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	private Dialog getProgressDialog() {
		Dialog dialog = new Dialog(contextActivity, R.style.Theme_dialog);
		View v = LayoutInflater.from(contextActivity).inflate(
				R.layout.progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.progress);
		dialog.setContentView(v);
		return dialog;
	}

	/**
	 * Handles message 0, sent by MyRunnable, by downloading selectedFile.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {// 文件下载
				// Both branches download.
				if (fileList != null && fileList.size() > 0) {
					sendRequestDownloadFile(selectedFile);
				} else {
					sendRequestDownloadFile(selectedFile);
				}

			}
		}
	};

	public class MyRunnable implements Runnable {

		@Override
		public void run() {
			// Refreshes fileList before the message, so the handler sees the folder as it is after
			// the delay.
			fileList = FileUtils.getFileList(Contants.MyCourseFile
					+ preferenceUtil.getNickName());
			handler.sendEmptyMessage(0);
		}
	}

}
