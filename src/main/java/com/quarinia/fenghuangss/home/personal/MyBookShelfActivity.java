/*
 * Shows the user's bookshelf as a paged grid loaded from the server and opens a tapped book in the
 * KooReader reader, first downloading its file when it is not yet in the local book folder. Server
 * replies and the post-download step go through the main-thread handler: message 0 fills or
 * extends the grid from the bean field, and message 1 starts the file download. The tapped book is
 * kept in the item field and is read later by the no-Wi-Fi dialog, the delayed runnable and the
 * download. Opening a book binds myCollection to the library service, and onDestroy unbinds it.
 */
package com.quarinia.fenghuangss.home.personal;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.BookShelfListAdapter;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.bean.BookDataBean;
import com.quarinia.fenghuangss.bean.OnReadBookDao;
import com.quarinia.fenghuangss.global.Contants;
import com.quarinia.fenghuangss.home.bookstore.BookListActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.FileUtils;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.koolearn.android.kooreader.KooReader;
import com.koolearn.android.kooreader.libraryService.BookCollectionShadow;
import com.koolearn.kooreader.book.Book;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;

/**
 * 我的书架
 */
public class MyBookShelfActivity extends BaseActivity {
	private SharePreferenceUtil preferenceUtil;
    /**
     * Taken from the application instance when the object is constructed, before onCreate runs.
     */
    private Context context = BaseApplication.getInstance().getApplicationContext();
	private PullToRefreshGridView gridView;
	private BookShelfListAdapter adapter;
	private List<BookDataBean> list;
	/**
	 * Latest server reply, stored by getClassListData and read by handler message 0.
	 */
	private OnReadBookDao bean;
	/**
	 * Book last tapped in the grid; creatUriAndDown, MyRunnable's message and the download all act
	 * on this value.
	 */
	private BookDataBean item;
	private final BookCollectionShadow myCollection = new BookCollectionShadow();
	/**
	 * Page sent to the server: pull-down resets it to 1, pull-up increments it, and handler
	 * message 0 uses page <= 1 to choose between replacing and appending.
	 */
	private int page=1;
	/**
	 * mProgress and percentText are reassigned by getProgressDialog each time a download starts
	 * and are updated from onLoading.
	 */
	private ProgressBar mProgress;
	private TextView percentText;
	/**
	 * Names of the files in the local book folder, as listed by FileUtils.getFileList.
	 */
	private List<String> fileList;
	private Dialog no_wifi_dialog;
	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_book_shelf);
        // The permission request is asynchronous, so initView and the first page load go ahead
        // without waiting for the user's answer.
        verifyStoragePermissions(this);
    	initView();
		getClassListData(page);
	}
	
	@Override
	protected void onLeftImageViewClick(View view) {
		super.onLeftImageViewClick(view);
		onBackPressed();
	}
	
	private void initView(){
		preferenceUtil = SharePreferenceUtil.getInstance(context);
		progressDialog =  MyProgressDialog.getInstance(this);
		setTitle("我的书架");
		getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
		gridView = (PullToRefreshGridView) findViewById(R.id.class_list_Grid);
		// BOTH enables pull-down to reload from page 1 and pull-up to load the next page.
		gridView.setMode(PullToRefreshBase.Mode.BOTH);
		list = new ArrayList<BookDataBean>();
		adapter = new BookShelfListAdapter(context);

		gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				page = 1;
				getClassListData(page);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				page++;
				getClassListData(page);
			}

		});
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// A position equal to adapter.listSize() is taken as the cell after the last book,
				// which opens the book list screen instead of a book.
				if(position == adapter.listSize()){
					startActivity(new Intent(MyBookShelfActivity.this,
							BookListActivity.class));
				} else {
					item = list.get(position);
					if(StringUtils.isEmpty(item.getPath())||
							StringUtils.isEmpty(item.getBookName())){
						return;
					}
					// The local file name is the book name plus the extension of the server path,
					// e.g. name "Poems" with path "a/b/poems.epub" gives "Poems.epub".
					final String bookName = item.getBookName() + item.getPath().substring(item.getPath().lastIndexOf("."));
					fileList = FileUtils.getFileList(Contants.MyEpubFile + Contants.EpubFile);
					// isExistInList gives an index into fileList, or -1 when the name is not
					// found; -1 leads to the download branch.
					int index = FileUtils.isExistInList(bookName, fileList);
					if (index != -1) {
						if (index < fileList.size()) {
							String name = fileList.get(index);
							try {
								// Only .epub files are opened; any other matching file does
								// nothing on tap.
								if (name.endsWith(".epub")) {
									showToast("正在打开书本");
									final String path = Contants.MyEpubFile + Contants.EpubFile + "/" + item.getBookName()
											+ item.getPath().substring(item.getPath().lastIndexOf("."));
									// Binding is asynchronous: the runnable runs once the service
									// is connected and then looks the book up by its file path.
									myCollection.bindToService(MyBookShelfActivity.this, new Runnable() {
										@Override
										public void run() {
											Book book = myCollection.getBookByFile(path);
											if (book != null) {
												openBook(book);
											} else {
												showToast("打开失败,请重试");
											}
										}
									});

								}
							} catch (Exception e) {
								e.printStackTrace();
								showToast("打开异常");
							}
						}
					} else {
						// On Wi-Fi the download starts at once; otherwise the user must confirm in
						// a dialog first.
						if (item != null && !StringUtils.isEmpty(item.getPath())) {
							if (Utils.isWifiEnabled(context)) {
								creatUriAndDown();
							} else {
								showNoWifiDialog();
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Confirmation dialog for downloading without Wi-Fi: OK dismisses it and starts the same
	 * download as the Wi-Fi path, cancel only dismisses, and touches outside do not close it.
	 */
	private void showNoWifiDialog() {
		no_wifi_dialog = new Dialog(this, R.style.Theme_dialog);
		View layout2 = View.inflate(this, R.layout.dialog_no_wifi_warning, null);
		TextView down_warning = (TextView) layout2.findViewById(R.id.down_warning);
		down_warning.setText("您确定下载该图书？");
		layout2.findViewById(R.id.prompt_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				no_wifi_dialog.dismiss();
				creatUriAndDown();
			}
		});
		layout2.findViewById(R.id.prompt_canle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				no_wifi_dialog.dismiss();
			}
		});
		no_wifi_dialog.setContentView(layout2);
		no_wifi_dialog.setCanceledOnTouchOutside(false);
		no_wifi_dialog.show();
	}

	/**
	 * Checks that external storage is mounted and then schedules MyRunnable 500 ms later through
	 * the handler; a malformed path makes URI.create throw, which is reported as an attachment
	 * address error.
	 */
	private void creatUriAndDown(){
		try {
			URI uri = URI.create(HttpPath.PicPath + "book/"
					+ item.getPath());
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// handler is null after onDestroy, so nothing is scheduled once the screen is
				// gone.
				if (null != handler) {
					handler.postDelayed(new MyRunnable(), 500);
				}
			} else {
				showToast("没有SD卡");
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToast("附件地址异常");
		}	
	}

	/**
	 * Refreshes fileList from the book folder, then sends message 1 so the handler starts the
	 * download on the main thread.
	 */
	public class MyRunnable implements Runnable{
		@Override
		public void run() {
			fileList = FileUtils.getFileList(Contants.MyEpubFile + Contants.EpubFile);
			if(null!=handler){
				handler.sendEmptyMessage(1);
			}
		}
	}
	/**
	 * Downloads the item's file from the server book path into the local book folder, under the
	 * same name the tap handler looks for, shows a progress dialog, and on success opens the file
	 * through readEpubBook.
	 */
	private void sendRequestDownloadFile(final BookDataBean item) {
		if (item == null) {
			return;
		}
		// The book folder is created first so that the download target path can be written.
		FileUtils.MakeFolder(Contants.MyEpubFile + Contants.EpubFile);
		final Dialog progressDialog = getProgressDialog();
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		FinalHttp finalHttp = new FinalHttp();
		if(StringUtils.isEmpty(item.getPath())||
				StringUtils.isEmpty(item.getBookName()))
			return;
		String path = item.getPath();
		finalHttp.download(HttpPath.PicPath + "book/" + path, Contants.MyEpubFile + Contants.EpubFile + "/" + item.getBookName() + path.substring(path.lastIndexOf(".")), new AjaxCallBack<File>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				t.printStackTrace();
				super.onFailure(t, errorNo, strMsg);
				progressDialog.dismiss();
				showToast("下载异常");
			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
				// Multiplying before dividing keeps integer division from truncating early, e.g.
				// 1500 of 6000 bytes gives 150000 / 6000 = 25.
				int percent = (int) (current * 100 / count);
				mProgress.setProgress(percent);
				percentText.setText(percent + "%");
			}

			@Override
			public void onSuccess(File t) {
				super.onSuccess(t);
				progressDialog.dismiss();
				showToast("下载成功,正在打开书本");
				try {
					// Rebuilds the same local path that was used as the download target.
					String path = Contants.MyEpubFile + Contants.EpubFile + "/" + item.getBookName() + item.getPath().substring(item.getPath().lastIndexOf("."));
					readEpubBook(path);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Binds the library service and, once it is connected, opens the book at path, or shows a
	 * failure toast when the service returns no book for it.
	 */
	private void readEpubBook(final String path) {
		myCollection.bindToService(this, new Runnable() {
			public void run() {
				Book book = myCollection.getBookByFile(path);
				if (book != null) {
					openBook(book);
				} else {
					showToast("打开失败,请重试");
				}
			}
		});
	}

	/**
	 * Builds a new dialog with a progress bar and a percent label and stores those views in
	 * mProgress and percentText for onLoading to update.
	 */
	private Dialog getProgressDialog() {
		final Dialog progressDialog = new Dialog(this, R.style.Theme_dialog);
		View layout2 = LayoutInflater.from(this).inflate(R.layout.fenghuang_progress, null);
		mProgress = (ProgressBar) layout2.findViewById(R.id.progress);
		percentText = (TextView) layout2.findViewById(R.id.progress_percent);
		progressDialog.setContentView(layout2);
		return progressDialog;
	}

	
    private void openBook(Book book) {
        // Launches the reader for the book, then replaces the screen transition with a fade.
        KooReader.openBookActivity(this, book, null);
        this.overridePendingTransition(R.anim.tran_fade_in, R.anim.tran_fade_out);
    }

	/**
	 * Posts the user id and page to the bookshelf endpoint; a reply with data is stored in bean
	 * and sends message 0, while a null reply or missing data only ends the refresh indicator.
	 */
	private void getClassListData(int page) {
        if(progressDialog!=null){
            progressDialog.progressDialog();
        }
		HttpResponseUtils.getInstace( context, progressDialog )
				.postJson( HttpPath.getMyBookShelf, HttpPostParams.getInstance().getMyBookShelf( preferenceUtil.getUID(), page+"" ), OnReadBookDao.class, new PostCommentResponseListener( ) {
					@Override
					public void requestCompleted( Object obj ) throws JSONException {
                        cancelProDialog();
						// The pull-to-refresh indicator stops whether or not data came back.
						if( gridView != null ) gridView.onRefreshComplete();
						if( obj == null )	return;
						bean = (OnReadBookDao) obj;
						if ( bean == null || bean.getData() == null ) return;
						if(handler!=null){
							handler.sendEmptyMessage(0);
						}
					}
		});
	}
	
	 @Override  
	    protected void onDestroy() {  
	        super.onDestroy();
	        // Releases the library service binding made by bindToService.
	        myCollection.unbind();
	        if(handler!=null){ 
	            // With handler null, the null checks in the callbacks skip replies that arrive
	            // after the screen is destroyed.
	            handler = null; 
	         } 
	    }
	
	private Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what){
				case 0:
					// Page 1 replaces the list, and an empty first page clears the adapter. Later
					// pages are appended, and an empty later page shows a no-more-data toast while
					// page stays incremented.
					if(page<=1){
						// list becomes the reply's own list object, so later pages are appended to
						// that list.
						list = bean.getData();
						if (list != null) {
							if (list.size() > 0) {
								adapter.clear();
								adapter.setList(list);
								adapter.notifyDataSetChanged();
							}else{
								adapter.clear();
							}
						}
					}else{
						if (bean.getData().size() > 0) {
							list.addAll(bean.getData());
							adapter.setList(list);
							adapter.notifyDataSetChanged();
						}else{
							showToast("没有更多数据");
						}
					}
					ImageView emptyImg =(ImageView) findViewById(R.id.empty_img);
					// The grid shows the empty image whenever the adapter has no items.
					gridView.setEmptyView(emptyImg);
					break;
				// Message 1 comes from MyRunnable and starts the download for the tapped item.
				case 1:
					if (null != fileList && fileList.size() > 0) {
						sendRequestDownloadFile(item);
					} else {
						sendRequestDownloadFile(item);
					}
					break;
			}
			return true;
		}
	});
	// Storage Permissions
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	private static String[] PERMISSIONS_STORAGE = {
			"android.permission.READ_EXTERNAL_STORAGE",
			"android.permission.WRITE_EXTERNAL_STORAGE" };


	/**
	 * Only the write permission is checked; if it is not granted, both permissions in
	 * PERMISSIONS_STORAGE are requested together with request code 1.
	 */
	public static void verifyStoragePermissions(Activity activity) {

		// Check if we have write permission
		int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

		if (permission != PackageManager.PERMISSION_GRANTED) {
			// We don't have permission so prompt the user
			ActivityCompat.requestPermissions(
					activity,
					PERMISSIONS_STORAGE,
					REQUEST_EXTERNAL_STORAGE
			);
		}
	}
}
