/*
 * Shows a pull-to-refresh list of teaching resources loaded page by page from the server, and
 * opens or downloads the file behind a tapped row. A tap builds a local file name from the item's
 * title and URL extension, then looks for it in a per-nickname folder. If found, it starts a
 * viewer intent chosen by extension; if not, it offers a download dialog. Confirming the dialog
 * posts a delayed runnable that rescans the folder and messages the handler, which starts the
 * download under a progress dialog. The chosen item travels from the dialog listener to the
 * handler through courseFileBean2, and the progress bar is shared through mProgress.
 */
package com.quarinia.fenghuangss.teachresource.unuse;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
 * Implements the list's refresh callback, so pulling down reloads page one and pulling up loads
 * the next page.
 */
public class AllResourceFragment1 extends BaseFragment implements
		PullListView.OnRefreshListener {

	/**
	 * Item picked in the download dialog. The listener's constructor sets it, and the handler
	 * reads it later.
	 */
	TeachResourceInfoDAO courseFileBean2;
	private PullListView pullListView;
	private Context contextActivity;
	private Dialog delete_file_dialog;
	private TeachResourceAdapter adapter;
	private List<TeachResourceInfoDAO> list;
	/**
	 * Full paths in the user's download folder. They are rescanned on each tap and again just
	 * before a download.
	 */
	private List<String> fileList;
	/**
	 * Intent for the file being opened. It is cleared on resume and reassigned when an extension
	 * matches.
	 */
	private Intent fileIntent;
	/**
	 * Page number sent to the server, starting at 1.
	 */
	private int page = 1;
	/**
	 * Bar inside the latest download dialog. getProgressDialog sets it, and the download's
	 * onLoading advances it.
	 */
	private ProgressBar mProgress;

	private SharePreferenceUtil preferenceUtil;

	private Boolean isValInList(String fileName, List<String> paths) {
		Boolean flag = false;
		for (int i = 0; i < paths.size(); i++) {
			if (paths
					.get(i)
					.substring(fileList.get(i).lastIndexOf("/") + 1)
					.equals(fileName)) {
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
		onRefresh(true);
		contextActivity = getActivity();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Drops the intent left from the last opened file and redraws the rows with the current
		// data.
		fileIntent = null;
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	private void initView() {
		adapter = new TeachResourceAdapter(getActivity(), 0);
		progressDialog = MyProgressDialog.getInstance(getActivity());
		preferenceUtil = SharePreferenceUtil.getInstance(getActivity());
		list = new ArrayList<>();
		pullListView = (PullListView) findViewById(R.id.pull_listView);
		pullListView.setonRefreshListener(this);
		pullListView.setAdapter(adapter);
		pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long id) {
				// A tap does nothing unless login() returns true.
				if (login()) {

					// List positions run one ahead of the adapter's list, so the first data row,
					// at position 1, reads index 0.
					TeachResourceInfoDAO item = adapter.getList().get(
							position - 1);

					// Local name is the title plus the URL from its last '.' onward. For example,
					// title "Lesson" and URL "a.pdf" give "Lesson.pdf". It must match the name
					// written by the download for the file to be found.
					String fileName = item.getTitle()
							+ item.getUrl().substring(
									item.getUrl().lastIndexOf("."));
					// The folder is rescanned on every tap, so a file removed outside the app is
					// no longer found.
					fileList = FileUtils.getFileList(Contants.MyCourseFile
							+ preferenceUtil.getNickName());
					// -1 means no file in the folder has this name; any other value indexes
					// fileList.
					int valIsInt = FileUtils.isExistInList(fileName, fileList);
					if (valIsInt != -1) {
						if (valIsInt < fileList.size()) {
							String filePath = fileList.get(valIsInt);
							// Extensions are matched case-sensitively on the path's ending, so a
							// path ending in ".PPT" falls through to the toast. Spreadsheets share
							// the Word intent and its MIME type.
							if (filePath.endsWith(".ppt")
									|| filePath.endsWith(".pptx")) {
								fileIntent = getPptFileIntent(filePath);
							} else if (filePath.endsWith(".doc")) {
								fileIntent = getWordFileIntent(filePath);
							} else if (filePath.endsWith(".docx")) {
								fileIntent = getWordFileIntent(filePath);
							} else if (filePath.endsWith(".txt")) {
								fileIntent = getTextFileIntent(filePath, false);
							} else if (filePath.endsWith(".png")) {
								fileIntent = getimageIntent(filePath);
							} else if (filePath.endsWith(".jpg")) {
								fileIntent = getimageIntent(filePath);
							} else if (filePath.endsWith(".gif")) {
								fileIntent = getimageIntent(filePath);
							} else if (filePath.endsWith(".rar")) {
								fileIntent = getrarIntent(filePath);
							} else if (filePath.endsWith(".zip")) {
								fileIntent = getrarIntent(filePath);
							} else if (filePath.endsWith(".xls")) {
								fileIntent = getWordFileIntent(filePath);
							} else if (filePath.endsWith(".xlsx")) {
								fileIntent = getWordFileIntent(filePath);
							} else {
								Toast.makeText(contextActivity, "您手机没有安装打开此文件的软件",
										Toast.LENGTH_SHORT).show();
							}

							// startActivity throws ActivityNotFoundException when no installed app
							// handles the intent and MIME type; that case gets the same toast.
							if (fileIntent != null) {
								try {
									startActivity(fileIntent);
								} catch (ActivityNotFoundException e) {
									Toast.makeText(contextActivity, "您手机没有安装打开此文件的软件",
											Toast.LENGTH_SHORT).show();
								}
							}
						}
					} else {
						// With no local copy and no URL there is nothing to download, so the tap
						// is ignored.
						if (item == null || StringUtils.isEmpty(item.getUrl())) {
							return;
						}
						try {
							// URI.create throws on a malformed address, so this parse rejects bad
							// URLs before the dialog is shown. Its result is not used.
							URI uri = URI.create(HttpPath.PicPath
									+ item.getUrl());
							showFileDialog(item);
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(contextActivity, "附件地址异常",
									Toast.LENGTH_SHORT).show();
						}

					}
				}
			}
		});
	}

	/**
	 * Posts the list request for one page of the given type. The page parameter, not the field,
	 * decides whether the reply replaces or extends the list.
	 */
	public void getTeachResource(String type, final int page) {
		progressDialog.progressDialog();
		HttpResponseUtils
				.getInstace(getActivity(), progressDialog)
				.postJson(
						HttpPath.mobel_findAllAttachment,
						HttpPostParams.getInstance().mobel_findAllResources(
								preferenceUtil.getGUID(),
								preferenceUtil.getUID(), type, page + ""),
						TeachResourceListDAO.class,
						new PostCommentResponseListener() {
							@Override
							public void requestCompleted(Object response)
									throws JSONException {
								// The spinner and the pull indicator are stopped before the null
								// check, so an empty reply does not leave them running.
								progressDialog.cancleProgress();
								pullListView.onRefreshComplete();
								if (response == null)
									return;
								TeachResourceListDAO listDao = (TeachResourceListDAO) response;

								// Page 1 replaces the whole list, as after a pull-down. Later
								// pages are appended, so page 3 adds its items after those of
								// pages 1 and 2.
								if (page == 1) {
									list = listDao.getData();
								} else {
									list.addAll(listDao.getData());
								}
								adapter.setList(list);
							}
						});
	}

	@Override
	public void onRefresh(boolean isScrollDown) {
		// Type "1" is sent in both directions; only the page differs.
		if (isScrollDown) {
			page = 1;
			getTeachResource("1", page);
		} else {
			page++;
			getTeachResource("1", page);
		}

	}

	private void showFileDialog(TeachResourceInfoDAO item) {
		delete_file_dialog = new Dialog(contextActivity, R.style.Theme_dialog);
		View view = View.inflate(contextActivity,
				R.layout.dialog_course_bookmarks, null);
		// One listener serves both buttons. Constructing it records item as courseFileBean2 for
		// the handler.
		MyCourseFileListener courseFileListener = new MyCourseFileListener(item);
		TextView tv_content = (TextView) view
				.findViewById(R.id.tv_show_content);
		tv_content.setText(contextActivity.getString(R.string.download_course_file));
		view.findViewById(R.id.tv_bookmarks_cancel).setOnClickListener(
				courseFileListener);
		view.findViewById(R.id.tv_bookmarks_ok).setOnClickListener(
				courseFileListener);
		delete_file_dialog.setContentView(view);
		delete_file_dialog.show();
	}

	class MyCourseFileListener implements View.OnClickListener {
		TeachResourceInfoDAO courseFileBean;

		public MyCourseFileListener(TeachResourceInfoDAO courseFileBean) {
			this.courseFileBean = courseFileBean;
			courseFileBean2 = courseFileBean;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_bookmarks_cancel:
				delete_file_dialog.cancel();
				break;
			case R.id.tv_bookmarks_ok:
				// Without mounted external storage the dialog stays open and nothing is
				// downloaded.
				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					Toast.makeText(contextActivity, "没有SD卡", Toast.LENGTH_SHORT)
							.show();
				} else {
					delete_file_dialog.dismiss();
					// The download starts one second later through MyRunnable and the handler, not
					// directly from this click.
					handler.postDelayed(new MyRunnable(), 1000);
				}
				break;
			}
		}
	}

	private void sendRequestDownloadFile(final TeachResourceInfoDAO bean) {

		String folderPath = Contants.MyCourseFile
				+ preferenceUtil.getNickName();
		// Uses the same name rule as the tap handler: title "Lesson" with URL "f.pdf" saves as
		// folder + "/Lesson.pdf".
		String savePath = folderPath
				+ "/"
				+ bean.getTitle()
				+ bean.getUrl()
				.substring(bean.getUrl().lastIndexOf("."));
		// A title with path parts can resolve outside the folder. For example, folder "/sd/c/amy",
		// title "../x" and URL "f.pdf" give "/sd/c/amy/../x.pdf". That is canonically
		// "/sd/c/x.pdf", which does not start with "/sd/c/amy/", so it is rejected.
		if (!isInsideFolder(new File(folderPath), new File(savePath))) {
			Toast.makeText(contextActivity, "附件地址异常",
					Toast.LENGTH_SHORT).show();
			return;
		}
		FileUtils.MakeFolder(folderPath);
		// Building the dialog also sets mProgress, which onLoading needs, so it must happen before
		// the download starts.
		final Dialog progressDialog = getProgressDialog();
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		FinalHttp finalHttp = new FinalHttp();
		Log.e("TAG", HttpPath.PicPath+bean.getUrl());
		finalHttp.download(HttpPath.PicPath+bean.getUrl(),
				savePath,
				new AjaxCallBack<File>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						t.printStackTrace();
						Log.d("一场", t.toString());
						super.onFailure(t, errorNo, strMsg);
						progressDialog.dismiss();
						Toast.makeText(contextActivity, "网络异常",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
						// Percent done from bytes: 512 of 2048 gives 512*100/2048 = 25.
						// Multiplying before dividing keeps small fractions from rounding to zero.
						mProgress.setProgress((int) (current * 100 / count));
					}

					@Override
					public void onSuccess(File t) {
						super.onSuccess(t);
						progressDialog.dismiss();
						Toast.makeText(contextActivity, "下载成功",
								Toast.LENGTH_SHORT).show();
						// Redraws the rows once the file has been written.
						adapter.notifyDataSetChanged();

					}});

	}

	/**
	 * Compares canonical paths, which resolve "." and "..". Appending the separator stops a
	 * sibling such as "/sd/c/amy2" from passing for base "/sd/c/amy", and the folder itself does
	 * not count as inside. If either path cannot be resolved, the answer is false.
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
	 * 获取下载时的进度条
	 */
	private Dialog getProgressDialog() {
		// Creates a new dialog on each call; the caller shows and dismisses it.
		Dialog progressDialog = new Dialog(contextActivity,
				R.style.Theme_dialog);
		View view = LayoutInflater.from(contextActivity).inflate(
				R.layout.fenghuang_progress, null);
		mProgress = (ProgressBar) view.findViewById(R.id.progress);
		progressDialog.setContentView(view);
		return progressDialog;
	}
	/**
	 * Created in a field initializer, so it handles messages on the looper of the thread that
	 * builds the fragment. Message 0 starts the download of courseFileBean2, and other what values
	 * are ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what==0){
				String fileName = courseFileBean2.getTitle()
						+ courseFileBean2.getUrl()
						.substring(courseFileBean2.getUrl().indexOf("."));
				if (fileList!=null&&fileList.size()>0){
					sendRequestDownloadFile(courseFileBean2);
				}else {
					sendRequestDownloadFile(courseFileBean2);
				}
			}

		}};
		/**
		 * Runs on the handler's thread after the posted delay. It refreshes fileList, then queues
		 * message 0 behind itself.
		 */
		public class MyRunnable implements Runnable{
		@Override
		public void run() {
			fileList = FileUtils.getFileList(Contants.MyCourseFile
					+ preferenceUtil.getNickName());
			handler.sendEmptyMessage(0);

		}
	}

	/**
	 * Each of these helpers builds a VIEW intent for a local file URI with a fixed MIME type. The
	 * new-task flag lets it start from a non-activity context.
	 */
	public static Intent getPptFileIntent(String param) {

		Intent intent = new Intent("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(new File(param));
		intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
		return intent;
	}

	public static Intent getWordFileIntent(String param) {
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(new File(param));
		intent.setDataAndType(uri, "application/msword");
		return intent;
	}

	public static Intent getimageIntent(String param) {
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(new File(param));
		intent.setDataAndType(uri, "image/*");
		return intent;
	}

	public static Intent getrarIntent(String param) {
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(new File(param));
		intent.setDataAndType(uri, "*/*");
		return intent;
	}

	/**
	 * When paramBoolean is true, param is parsed as a full URI string; otherwise it is treated as
	 * a file path and turned into a file URI.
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
