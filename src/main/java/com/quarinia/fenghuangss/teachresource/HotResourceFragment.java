/*
 * Shows a paged, pull-to-refresh list of teaching resources fetched with flag "0" and lets the
 * user download an attachment into a per-nickname course folder. The list reloads from page 1 on
 * every resume, and the shared spinner is cancelled on pause. A tap on a row with a non-empty URL
 * builds the local name from the title plus the URL's extension. If that name is already on disk,
 * the tap opens the downloaded-files screen; otherwise it asks for confirmation. Confirming
 * rereads the folder after one second, and the handler checks the name again before downloading.
 */
package com.quarinia.fenghuangss.teachresource;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.quarinia.fenghuangss.login.LoginActivity;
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
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;

public class HotResourceFragment extends BaseFragment implements
		PullListView.OnRefreshListener {
	private PullListView pullListView;
	private TeachResourceAdapter adapter;
	private List<TeachResourceInfoDAO> list;
	/**
	 * Public field, set in initView; login() reads the UID through getInstance rather than through
	 * this field.
	 */
	public SharePreferenceUtil preferenceUtil;
	/**
	 * Reread on each tap and again in MyRunnable; both the tap and the handler compare against it
	 * by file name.
	 */
	private List<String> fileList;// 已下载的文件
	private Dialog fileDialog;
	/**
	 * Points at the bar of the newest download dialog; onLoading writes progress to it.
	 */
	private ProgressBar mProgress;
	/**
	 * A top refresh resets this to 1, which replaces the list; a bottom refresh increments it,
	 * which appends.
	 */
	private int page = 1;
	/**
	 * Assigned after initView; the tap handler, the dialogs and the download callbacks use it.
	 */
	private Context contextActivity;

	/**
	 * 判断要下载的文件是否已经存在
	 */
	private Boolean isValInList(String val, List<String> list) {
		// Returns true at the first entry whose part after the last "/" equals val, for example
		// "/sd/x/a.pdf" against "a.pdf". An empty list gives false, and list must not be null.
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
		// contextActivity is set here, after the listeners are attached but before any tap can use
		// it.
		contextActivity = getActivity();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads page 1 and replaces the list, so returning from the download screen
		// shows fresh data.
		onRefresh(true);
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
				// The adapter index is the position minus one, so position 1 reads index 0.
				TeachResourceInfoDAO resourceInfoDAO = adapter.getList().get(
						position - 1);

				// Taps on rows whose URL is empty do nothing.
				if (resourceInfoDAO != null
						&& !StringUtils.isEmpty(resourceInfoDAO.getUrl())) {
					// The extension starts at the last "." in the URL, for example "a.b/c.pdf"
					// gives ".pdf", the same as sendRequestDownloadFile saves.
					int dot = resourceInfoDAO.getUrl().lastIndexOf(".");
					String title = resourceInfoDAO.getTitle()
							+ (dot < 0 ? "" : resourceInfoDAO.getUrl().substring(dot));
					// Rereads the folder on every tap, so files downloaded since the last tap
					// count.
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
						// 显示下载提示
						showFileDialog(resourceInfoDAO);
					}

				}

			}
		});
	}

	/**
	 * Shows the shared spinner and cancels it in requestCompleted; HttpResponseUtils receives null
	 * instead of the dialog. On a null response the list is left as it was, but the refresh
	 * indicator still stops.
	 */
	public void getTeachResource(String flag, final int page) {
		progressDialog.progressDialog();
		HttpResponseUtils.getInstace(getActivity(), null).postJson(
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
	public void onPause() {
		super.onPause();
		// Hides any spinner still showing while the fragment is paused; onResume starts a new
		// request.
		progressDialog.cancleProgress();
	}

	@Override
	public void onRefresh(boolean isTop) {
		// For example, after page 2 a bottom pull requests page 3 with flag "0". The page number
		// advances even if the request fails.
		if (isTop) {
			page = 1;
			getTeachResource("0", page);
		} else {
			page = page + 1;
			getTeachResource("0", page);
		}
	}

	/**
	 * Builds a new dialog on every call and keeps it in fileDialog; the listener it creates also
	 * sets selectedFile.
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
	 * Set by the MyCourseFileListener constructor and read in handleMessage after the delay.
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
				// The download starts only with mounted external storage; otherwise a toast is
				// shown and the dialog stays open.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					fileDialog.dismiss();
					// One second later, MyRunnable refreshes fileList and sends message 0.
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
		// For example, the title "Week1" and the URL "docs/w1.pdf" give folder + "/Week1.pdf", the
		// same name the tap handler looks for.
		String target = folder + "/"
				+ courseFileBean.getTitle()
				+ (dot < 0 ? "" : courseFileBean.getUrl().substring(dot));
		// Refuses a title that resolves outside the folder, such as one with "../", before
		// creating the folder or starting the request.
		if (!isInsideFolder(new File(folder), new File(target))) {
			Toast.makeText(contextActivity, "附件地址异常",
					Toast.LENGTH_SHORT).show();
			return;
		}
		FileUtils.MakeFolder(Contants.MyCourseFile
				+ preferenceUtil.getNickName());
		// This local dialog shadows the inherited progressDialog; getProgressDialog also repoints
		// mProgress.
		final Dialog progressDialog = getProgressDialog();
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		FinalHttp http = new FinalHttp();
		http.download(HttpPath.PicPath + courseFileBean.getUrl(),
				target,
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
						// Percent from bytes: 300 of 1200 gives 25.
						long x = current * 100 / count;
						mProgress.setProgress((int) x);
					}

					@Override
					public void onSuccess(File t) {
						super.onSuccess(t);
						progressDialog.dismiss();
						Toast.makeText(contextActivity, "下载成功",
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(getActivity(),
								CourseFileDownloadActivity.class);
						startActivity(intent);
					}
				});
	}

	/**
	 * Canonical paths collapse "..", and requiring base plus a separator stops a sibling like
	 * folderX/f from passing. An IOException is treated as outside the folder.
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

	/**
	 * A new dialog per download; the bar in its layout becomes mProgress.
	 */
	private Dialog getProgressDialog() {
		Dialog dialog = new Dialog(contextActivity, R.style.Theme_dialog);
		View v = LayoutInflater.from(contextActivity).inflate(
				R.layout.progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.progress);
		dialog.setContentView(v);
		return dialog;
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {// 文件下载
				// The title is rebuilt the same way as in the tap handler so both checks compare
				// the same name.
				int dot = selectedFile.getUrl().lastIndexOf(".");
				String title = selectedFile.getTitle()
						+ (dot < 0 ? "" : selectedFile.getUrl().substring(dot));
				// A null or empty listing cannot match, so the download starts directly; otherwise
				// a file that appeared since the tap opens the download screen with a toast
				// instead.
				if (fileList != null && fileList.size() > 0) {
					Boolean valInList = isValInList(title, fileList);// 判断文件是否文存在
					/**
					 * 文件存在跳转到已下载页面
					 */
					if (valInList) {
						Toast.makeText(contextActivity, "您已下载过该附件",
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(getActivity(),
								CourseFileDownloadActivity.class);
						startActivity(intent);
					} else {
						sendRequestDownloadFile(selectedFile);
					}
				} else {
					sendRequestDownloadFile(selectedFile);
				}

			}
		}
	};

	public class MyRunnable implements Runnable {

		@Override
		public void run() {
			// Runs through postDelayed on the handler's thread; the folder is reread right before
			// message 0 is sent.
			fileList = FileUtils.getFileList(Contants.MyCourseFile
					+ preferenceUtil.getNickName());
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public boolean login() {
		SharePreferenceUtil preferenceUtil = SharePreferenceUtil
				.getInstance(getActivity());
		if (!TextUtils.isEmpty(preferenceUtil.getUID())) {
			return true;
		}
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		intent.putExtra("login", true);
		startActivity(intent);
		return false;
	}

}
