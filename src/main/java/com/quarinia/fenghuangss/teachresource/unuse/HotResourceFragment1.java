/*
 * Shows a pull-to-refresh list of teaching resources, loaded page by page from the server, and
 * opens or downloads the attachment behind a tapped row. A tap builds a file name from the item's
 * title plus the URL text from its last dot and looks it up in the per-user folder named by the
 * nickname. A match is opened with a view Intent chosen by extension; otherwise a confirm dialog
 * offers a download. Confirming runs MyRunnable one second later to re-read the folder, and the
 * handler then either opens the download list or starts the FinalHttp download. The fields
 * fileList, courseFileBean2 and mProgress carry state between these steps and must be set before
 * the handler or the progress callback reads them.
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

/**
 * @ClassName: HotResourceFragment1
 * @Description: 资源库
 */
public class HotResourceFragment1 extends BaseFragment implements PullListView.OnRefreshListener{

	private PullListView pullListView;
	private TeachResourceAdapter adapter;
	/**
	 * Items given to the adapter: replaced by the response on page 1 and appended to on later
	 * pages.
	 */
	private List<TeachResourceInfoDAO> list;
	/**
	 * Page last requested: 1 after a refresh, incremented before each load-more request.
	 */
	private int page = 1;

	private Context contextActivity;
	/**
	 * View Intent for the last tapped downloaded file; reset to null in onResume.
	 */
	private Intent fileIntent;// 课程附件
	public SharePreferenceUtil preferenceUtil;
	/**
	 * Full paths of the files in the user's course-file folder, re-read on each tap and by
	 * MyRunnable.
	 */
	private List<String> fileList;// 课程附件文件

	private Dialog delete_file_dialog;
	// 下载进度条
	private ProgressBar mProgress;
	/**
	 * Item whose download was last offered; set when a MyCourseFileListener is built and read by
	 * the handler after confirmation.
	 */
	TeachResourceInfoDAO courseFileBean2;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.pull_listview2);
		initView();
		contextActivity = getActivity();
		// Loads page 1 at once; initView must run first because the request and its callback use
		// progressDialog, pullListView and adapter.
		onRefresh(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		fileIntent = null;
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	@SuppressWarnings("unchecked")
	private void initView() {
		adapter = new TeachResourceAdapter(getActivity(),0);
		progressDialog = MyProgressDialog.getInstance(getActivity());
		preferenceUtil = SharePreferenceUtil.getInstance(getActivity());
		list = new ArrayList<TeachResourceInfoDAO>();
		pullListView = (PullListView) findViewById(R.id.pull_listView);
		pullListView.setonRefreshListener(this);
		pullListView.setAdapter(adapter);
		pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// The tapped position is taken as one past the adapter index, e.g. position 3
				// reads element 2.
				TeachResourceInfoDAO bean = adapter.getList().get(arg2-1);
				// Rows without a URL do nothing.
				if (bean != null && !StringUtils.isEmpty(bean.getUrl())) {
					// The extension starts at the last dot of the URL, the same as the download
					// path below.
					String extra = bean.getUrl().substring(bean.getUrl().lastIndexOf("."));
					// Example: title "Unit1" with a URL ending "/a/b.ppt" gives "Unit1.ppt", the
					// name a download of this item is saved under.
					String strFileName = bean.getTitle() + extra;
					// Re-read on every tap so files downloaded since the last tap are found.
					fileList = FileUtils.getFileList(Contants.MyCourseFile + preferenceUtil.getNickName());
					int index = isExistInList(strFileName, fileList);//集合中文件的下标
					if (index != -1) {// 从MyCourseFile文件获取数据
						String fileUrl = fileList.get(index);
						// Extensions are matched case-sensitively in this order; Excel files reuse
						// the Word intent and archives use the any-type intent.
						if (fileUrl.endsWith(".ppt") || fileUrl.endsWith(".pptx")) {// 文件类型作出不同的判断
							fileIntent = getPptFileIntent(fileUrl);
						} else if (fileUrl.endsWith(".doc")) {
							fileIntent = getWordFileIntent(fileUrl);
						} else if (fileUrl.endsWith(".docx")) {
							fileIntent = getWordFileIntent(fileUrl);
						} else if (fileUrl.endsWith(".txt")) {
							fileIntent = getTextFileIntent(fileUrl, false);
						} else if (fileUrl.endsWith(".png")) {
							fileIntent = getimageIntent(fileUrl);
						} else if (fileUrl.endsWith(".jpg")) {
							fileIntent = getimageIntent(fileUrl);
						} else if (fileUrl.endsWith(".gif")) {
							fileIntent = getimageIntent(fileUrl);
						} else if (fileUrl.endsWith(".rar")) {
							fileIntent = getrarIntent(fileUrl);
						} else if (fileUrl.endsWith(".zip")) {
							fileIntent = getrarIntent(fileUrl);
						} else if (fileUrl.endsWith(".xls")) {
							fileIntent = getWordFileIntent(fileUrl);
						} else if (fileUrl.endsWith(".xlsx")) {
							fileIntent = getWordFileIntent(fileUrl);
						}else {
							Toast.makeText(contextActivity, "您手机没有安装打开此文件的软件", Toast.LENGTH_SHORT).show();
						}
						// startActivity throws ActivityNotFoundException when no installed app
						// handles the MIME type, which is turned into a toast.
						if(fileIntent != null){
							try {
								startActivity(fileIntent);
							} catch (ActivityNotFoundException e) {
								Toast.makeText(contextActivity, "您手机没有安装打开此文件的软件", Toast.LENGTH_SHORT).show();
							}
						}
					}else {
						// The file is not on the device yet, so the user is asked whether to
						// download it.
						showFileDialog(bean);
					}
				}
			}
		});
	}

	/**
	 * Posts the list request for one page and, on reply, replaces list for page 1 or appends to it
	 * for later pages before passing it to the adapter. The final page parameter shadows the
	 * field, so the callback tests the page it asked for even if onRefresh has changed the field
	 * since.
	 */
	public void getTeachResource(String curriculumType, final int page){
		progressDialog.progressDialog();
		HttpResponseUtils.getInstace(getActivity(), null)
		.postJson(HttpPath.mobel_findAllAttachment,HttpPostParams.getInstance().mobel_findAllResources(preferenceUtil.getGUID(), preferenceUtil.getUID(), curriculumType, page+""), TeachResourceListDAO.class, new PostCommentResponseListener() {
			@Override
			public void requestCompleted(Object response) throws JSONException {
				// Spinner and pull state are cleared before the null check, so a failed request
				// still ends the refresh.
				progressDialog.cancleProgress();
				pullListView.onRefreshComplete();
				if (response == null){
					return;
				}
				TeachResourceListDAO dao = (TeachResourceListDAO) response;
				if (page == 1) {
					// list becomes the response's own list object, and later pages are appended to
					// it.
					list = dao.getData();
				} else {
					list.addAll(dao.getData());
				}
				adapter.setList(list);
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		progressDialog.cancleProgress();
	}

	@Override
	public void onRefresh(boolean isRefresh) {
		if (isRefresh){
			page = 1;
			getTeachResource("0", page);
		}else{
			page++;
			getTeachResource("0", page);
		}
	}
	
	@Override
	public boolean login(){
		if(TextUtils.isEmpty(SharePreferenceUtil.getInstance(getActivity()).getUID())){
			Intent intent=new Intent(getActivity(),LoginActivity.class);
			intent.putExtra("login", true);
			startActivity(intent);
			return false;
		}
		return true;
	}
	
	
	// 下载确认对话框的按钮监听
	class MyCourseFileListener implements View.OnClickListener {
		TeachResourceInfoDAO courseFileBean;
		/**
		 * Also writes the item to courseFileBean2, the field the handler reads, so each new dialog
		 * replaces the target of the next download.
		 */
		public MyCourseFileListener(TeachResourceInfoDAO courseFileBean) {
			this.courseFileBean = courseFileBean;
			courseFileBean2 = this.courseFileBean;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_bookmarks_cancel:
				delete_file_dialog.cancel();
				break;
			case R.id.tv_bookmarks_ok:
				// Confirming needs mounted external storage; otherwise the dialog stays open.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					delete_file_dialog.dismiss();
					// After one second MyRunnable runs on the handler's thread, re-reads the
					// folder and sends message 0.
					handler.postDelayed(new MyRunnable(), 1000);
				} else {
					Toast.makeText(contextActivity, "没有SD卡", Toast.LENGTH_SHORT).show();
				}

				break;
			}
		}
	}

	// 点下载按钮后延迟读取本地文件列表
	public class MyRunnable implements Runnable {
		@Override
		public void run() {
			fileList = FileUtils.getFileList(Contants.MyCourseFile+ preferenceUtil.getNickName());
			handler.sendEmptyMessage(0);
		}
	}

	// 当获取点下载按钮后开始进行消息处理
	Handler handler = new Handler() {
		// Message 0 checks the freshly read folder for the confirmed item and either opens the
		// download list or starts the download.
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// Same name rule as the tap handler, so both look for the same file.
				String name = courseFileBean2.getTitle()+ courseFileBean2.getUrl().substring(courseFileBean2.getUrl().lastIndexOf(".")); 
				if (fileList != null && fileList.size() > 0) {
					if (isValInList(name, fileList)) {
						Toast.makeText(contextActivity, "您已下载过该附件", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(getActivity(),CourseFileDownloadActivity.class);
						startActivity(intent);
					} else {
						sendRequestDownloadFile(courseFileBean2);
					}

				} else {
					// An empty or unread folder means nothing is downloaded yet.
					sendRequestDownloadFile(courseFileBean2);
				}
			}
		}
	};

	/**
	 * Returns true when any entry's text after its last "/" equals strInfo. It takes names from
	 * list but slash positions from the fileList field, so its one caller passes fileList itself.
	 */
	private Boolean isValInList(String strInfo, List<String> list) {
		Boolean isExist = false;
		for (int i = 0; i < list.size(); i++) {
			String str = list.get(i).substring(fileList.get(i).lastIndexOf("/") + 1);
			if (str.equals(strInfo)) {
				isExist = true;
				break;
			}
		}
		return isExist;
	}

	/**
	 * Returns the index of the first entry whose name after the last "/" equals fileName exactly,
	 * or -1; e.g. "/x/y/Unit1.ppt" matches "Unit1.ppt".
	 */
	private int isExistInList(String fileName, List<String> list) {// 传进来原始文件名
		for (int i = 0; i < list.size(); i++) {
			String str = list.get(i).substring(list.get(i).lastIndexOf("/") + 1);
			if (str.equals(fileName)) {
				return i;
			}
		}
		return -1;
	}

	// 当点击未下载的文件时会有一个对话框提示是否下载
	private void showFileDialog(TeachResourceInfoDAO courseFileBean) {
		delete_file_dialog = new Dialog(contextActivity, R.style.Theme_dialog);
		View view = View.inflate(contextActivity,R.layout.dialog_course_bookmarks, null);
		TextView tv_show_content = (TextView) view.findViewById(R.id.tv_show_content);
		View.OnClickListener myListener = new MyCourseFileListener(courseFileBean);
		tv_show_content.setText(contextActivity.getString(R.string.download_course_file));
		view.findViewById(R.id.tv_bookmarks_cancel).setOnClickListener(myListener);
		view.findViewById(R.id.tv_bookmarks_ok).setOnClickListener(myListener);
		delete_file_dialog.setContentView(view);
		delete_file_dialog.show();
	}

	// 发送请求下载资料文件
	private void sendRequestDownloadFile(final TeachResourceInfoDAO courseFileBean) {
		String folder = Contants.MyCourseFile + preferenceUtil.getNickName();
		String target = folder + "/"
				+ courseFileBean.getTitle()
				+ courseFileBean.getUrl().substring(
						courseFileBean.getUrl().lastIndexOf("."));
		// Rejects items whose title makes the target resolve outside the user's folder, e.g. a
		// title containing "../".
		if (!isInsideFolder(folder, target)) {
			Toast.makeText(contextActivity, "下载失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// The folder is created only after the path check passes.
		FileUtils.MakeFolder(Contants.MyCourseFile
				+ preferenceUtil.getNickName());
		// getProgressDialog also sets mProgress, which onLoading writes to, so it must run before
		// the download starts.
		final Dialog progressDialog = getProgressDialog();
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		FinalHttp finalHttp = new FinalHttp();// 将文件下载到本地
		Log.e("downpath",HttpPath.PicPath  + courseFileBean.getUrl());
		// The file is fetched from HttpPath.PicPath plus the item URL and written to target.
		finalHttp.download(
				HttpPath.PicPath  + courseFileBean.getUrl(),
				target,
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
						// Percent done, e.g. 512 of 2048 bytes gives 25.
						mProgress
								.setProgress((int) (current * 100 / count));
					}

					@Override
					public void onSuccess(File file) {
						super.onSuccess(file);
						progressDialog.dismiss();
						Toast.makeText(contextActivity, "下载成功", Toast.LENGTH_SHORT).show();
						// Rows are redrawn once the file exists.
						adapter.notifyDataSetChanged();
					}
				});
	}

	/**
	 * Canonical paths resolve "." and ".." segments; requiring a separator after the base rejects
	 * the folder itself and siblings such as "abcd" next to "abc". An IOException counts as
	 * outside.
	 */
	private static boolean isInsideFolder(String folder, String path) {
		try {
			String base = new File(folder).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Each call builds a new dialog and points mProgress at its bar.
	 */
	private Dialog getProgressDialog() {
		Dialog progressDialog = new Dialog(contextActivity, R.style.Theme_dialog);
		View downloadProgress = LayoutInflater.from(contextActivity).inflate(R.layout.fenghuang_progress, null);
		mProgress = (ProgressBar) downloadProgress.findViewById(R.id.progress);
		progressDialog.setContentView(downloadProgress);
		return progressDialog;
	}

	/**
	 * Each helper wraps a local path as a file Uri in a VIEW intent with a fixed MIME type;
	 * FLAG_ACTIVITY_NEW_TASK lets it start from any Context.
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

	/**
	 * The any-type MIME lets every viewer app offer to open the file.
	 */
	public static Intent getrarIntent(String param) {
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(new File(param));
		intent.setDataAndType(uri, "*/*");
		return intent;
	}

	/**
	 * paramBoolean true parses param as a URI string; false treats it as a file path.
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
