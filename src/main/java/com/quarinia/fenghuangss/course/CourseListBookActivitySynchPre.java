/*
 * A paged course-reading screen that fetches one page of course HTML at a time from the server and
 * shows it in a WebView with day or night colours. On create it picks one of three entry paths
 * from the intent extras (bookmark, trial read of an unbought course, or the normal lesson list),
 * sets the starting page, then binds the views and fetches that page. Pull-to-refresh and
 * load-more move pageStart within 1..totalPage and fetch again. The bottom bar opens comments and
 * bookmarks, toggles night mode, adds a bookmark, or lists attachments, which are opened from a
 * per-user local folder or downloaded there. Leaving by the back key saves reading progress, or
 * records the trial page, before the screen closes.
 */
package com.quarinia.fenghuangss.course;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.bean.BaseModel;
import com.quarinia.fenghuangss.bean.CourseBookMarksBean;
import com.quarinia.fenghuangss.bean.CourseDetailBean;
import com.quarinia.fenghuangss.bean.CourseDirectoryInfoDAO;
import com.quarinia.fenghuangss.bean.CourseInfoBookDAO;
import com.quarinia.fenghuangss.bean.CourseListBookProgressDAO;
import com.quarinia.fenghuangss.bean.CourseWareAttachmentDao;
import com.quarinia.fenghuangss.bean.TryReadMark;
import com.quarinia.fenghuangss.global.Contants;
import com.quarinia.fenghuangss.home.course.DensityUtils;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.personalinformation.CourseFileDownloadActivity;
import com.quarinia.fenghuangss.util.FileUtils;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.util.ViewHolder;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;

public class CourseListBookActivitySynchPre extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
	private Intent fileIntent;
	private List<String> fileList;
	private boolean isBack;
	private WebView mWebView;

	private Button night_model;
	private TextView current_page;
	private PopupWindow popupWindow;
	/**
	 * Holds the last page response from getCourseBookData; getSaveCourse reads it for the bookmark
	 * title. Being static, it is shared by every instance of this activity.
	 */
	public static CourseInfoBookDAO courseInfoBookDAO;
	private CourseDirectoryInfoDAO courseListItem; // 目录列表对应的字段
	private CourseDetailBean courseDetailBean; // 课程详情对应的字段
	private String cName;
	private CourseBookMarksBean courseBookMarksBean; // 书签列表对应的字段
	/**
	 * Page number as text from the intent; getPageStart turns it into pageStart.
	 */
	private String page = "1";
	private CourseListBookProgressDAO progreddDAO; // 保存阅读进度的返回
	/**
	 * Lesson id as a string, sent with every fetch, bookmark, attachment, progress and trial-page
	 * request.
	 */
	private String ccId;
	private SharePreferenceUtil preferenceUtil;
	private CourseWareAttachmentDao.TeachResourceInfoDAO teachResourceInfoDAO;
	private StringBuffer sb;
	private CourseWareAttachmentDao courseWareAttachmentDao;
	private MyCountTimer countTimer;
	private int i = 0;
	/**
	 * Raw HTML of the page last passed to fillData, kept so night-mode toggling and the page-1
	 * refresh can redraw without a new request.
	 */
	private String currentPageContent;
	private SwipeToLoadLayout swipeToLoadLayout;
	/**
	 * Parsed from each page response; onLoadMore uses it as the upper bound for pageStart and the
	 * progress save sends it.
	 */
	private int totalPage; // 总页数
	private LinearLayout bottom_bar; // 底部菜单的layout
	int padding = 0;
	private int thisx;
	private int downx;
	private int downy;
	private int thisy;
	/**
	 * Course id from the intent; only the bookmark and normal-list paths set it, so on the trial
	 * path it stays 0.
	 */
	private int cId; // 阅读进度需要的id
	private int pushid; // 推送id
	private Context contextActivity;
	private WebSettings webSettings;
	/**
	 * Download-confirm dialog built by showFileDialog and closed by MyCourseFileListener.
	 */
	private Dialog delete_file_dialog;
	/**
	 * Bar inside the dialog made by getProgressDialog; the download callback writes percentages
	 * into it.
	 */
	private ProgressBar mProgress;
	/**
	 * Receiver for the "destory_CourseListBookActivity" broadcast, registered in localOnCreate and
	 * unregistered in onDestroy.
	 */
	private BroadcastReceiver receiver;
	private static final int TYPE_FROM_BOOKMARK = 0;
	private static final int TYPE_FROM_TRY_READ = 1;
	private static final int TYPE_FROM_NORAML_LIST = 2;
	/**
	 * Entry path chosen once in localOnCreate; it decides whether comments are shown and whether
	 * back saves progress or records the trial page.
	 */
	private int fromType = TYPE_FROM_NORAML_LIST;
	private RelativeLayout base_bg;
	/**
	 * True while night colours are shown; passed to every fillData call so page turns keep the
	 * chosen mode.
	 */
	private boolean nightMode = false;
	public CourseInfoBookDAO courseInfoBookDAONext;

	/**
	 * Shared click handler for all bottom-bar buttons and the add-bookmark icon, dispatched by
	 * view id.
	 */
	View.OnClickListener mClickListener = new View.OnClickListener() {

		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_comment:
				Intent intent = new Intent(contextActivity, CourseListBookNewCommentActivity.class);
				intent.putExtra("CourseDirectoryInfoDAO", courseListItem);
				// The comment screen gets cId as a string, while the bookmark screen below gets it
				// as an int.
				intent.putExtra("cId", cId + "");
				intent.putExtra("pushid", pushid);
				intent.putExtra("courseBookMarksBean", courseBookMarksBean);
				startActivity(intent);
				break;
			case R.id.btn_bookmarks:
				Intent markss = new Intent(contextActivity, CourseListBookMarksActivity.class);
				markss.putExtra("ccIdObj", courseListItem);
				markss.putExtra("cId", cId);
				markss.putExtra("totalPage", totalPage);
				markss.putExtra("courseBookMarksBean", courseBookMarksBean);
				startActivity(markss);
				break;
			case R.id.btn_save:
				// On a trial read the current page is recorded before the attachment list is
				// fetched.
				if (fromType == TYPE_FROM_TRY_READ) {
					addUserTryReadPage();
				}
				findCourseWareAttachment();
				break;
			case R.id.btn_night_model:
				// The button's own label is the mode switch: the day label means night mode is now
				// on, and the page is redrawn from currentPageContent in the new colours.
				if (night_model.getText().toString().equals("夜间模式")) {
					night_model.setText("白天模式");
					night_model.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
							contextActivity.getResources().getDrawable(R.drawable.course_list_book_night_model_day),
							null, null);
					nightMode = true;
					fillData(currentPageContent, nightMode);
				} else {
					night_model.setText("夜间模式");
					night_model.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
							contextActivity.getResources().getDrawable(R.drawable.course_list_book_night_model_night),
							null, null);
					nightMode = false;
					fillData(currentPageContent, nightMode);
				}
				break;
			case R.id.iv_add_bookmarks:
				// Empties sb in place before a bookmark is added.
				if (sb != null) {
					sb = sb.delete(0, sb.length());
				}
				// The bookmark title is the first 20 characters of the current page's plain text.
				String saveCourse2 = getSaveCourse();
				sendRequestAddBookmarks(saveCourse2);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Rescans the user's course folder, then hands the download decision to handler with message
	 * 0. It is posted through handler, so it runs on the main thread.
	 */
	public class MyRunnable implements Runnable {
		@Override
		public void run() {
			fileList = FileUtils.getFileList(Contants.MyCourseFile + preferenceUtil.getNickName());
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Current 1-based page index, shared by the page fetch, paging, bookmarks, progress save and
	 * trial-page record.
	 */
	int pageStart = 0;
	/**
	 * For message 0 it rebuilds the expected local file name as title plus the URL's extension
	 * from its last dot, e.g. title "Unit1" with URL ending "a.pdf" gives "Unit1.pdf". If that
	 * name is already in the folder it opens the download list; otherwise it downloads.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				String filename = teachResourceInfoDAO.getTitle() + teachResourceInfoDAO.getUrl()
						.substring(teachResourceInfoDAO.getUrl().lastIndexOf("."));
				if (fileList != null && fileList.size() > 0) {

					if (isValInList(filename, fileList)) {
						Toast.makeText(contextActivity, "您已下载过该附件", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(CourseListBookActivitySynchPre.this,
								CourseFileDownloadActivity.class);
						startActivity(intent);
					} else {
						sendRequestDownloadFile(teachResourceInfoDAO);
					}
				} else {
					sendRequestDownloadFile(teachResourceInfoDAO);
				}
			}
		}
	};

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_course_list_book);
		getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
		contextActivity = this;
		preferenceUtil = SharePreferenceUtil.getInstance(contextActivity);
		IntentFilter filter = new IntentFilter("destory_CourseListBookActivity");
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				finish();
			}
		};
		registerReceiver(receiver, filter);
		countTimer = new MyCountTimer(1800000, 1000);
		countTimer.start();

		int courseId = getIntent().getIntExtra("cId", 0); // 课程id
		cName = getIntent().getStringExtra("cName");// 课程名字
		pushid = getIntent().getIntExtra("pushid", 0);// 推送id
		courseListItem = (CourseDirectoryInfoDAO) getIntent().getSerializableExtra("CourseListItem"); // 目录列表过来的数据
		courseBookMarksBean = (CourseBookMarksBean) getIntent().getSerializableExtra("CourseBookMarksBean"); // 书签列表过来的数据
		courseDetailBean = (CourseDetailBean) getIntent().getSerializableExtra("CourseDetailBean"); // 课程详细列表过来的数据
		if (courseBookMarksBean != null) {
			fromType = TYPE_FROM_BOOKMARK;
			Log.d(TAG, "from书签列表页");
		} else if (courseDetailBean != null && courseDetailBean.getIsbuy() == 0) {
			// 没购买过的课程
			Log.d(TAG, "from试读");
			fromType = TYPE_FROM_TRY_READ;
		} else {
			Log.d(TAG, "from不是试读");
			fromType = TYPE_FROM_NORAML_LIST;
		}
		// Bookmark and normal paths know their page now, so they bind views and fetch at once. The
		// trial path must first ask the server for the saved trial page, and findUserTryReadPage's
		// callback does the binding and the first fetch.
		switch (fromType) {
		case TYPE_FROM_BOOKMARK: // 从书签跳转过来
			page = courseBookMarksBean.getPage();
			ccId = courseBookMarksBean.getCcId() + "";// 课时id
			cId = courseId;
			pageStart = getPageStart(page);
			initView();
			getCourseBookData();
			break;
		case TYPE_FROM_TRY_READ: // 试读
			ccId = String.valueOf(courseListItem.getCcId()); // 根据ccId找当前已看页数
			setTitle(courseListItem.getCcName());
			findUserTryReadPage();
			break;
		case TYPE_FROM_NORAML_LIST: // 从课程列表跳转过来
			page = courseListItem.getPage(); // 当前页
			cId = courseId;
			ccId = String.valueOf(courseListItem.getCcId());
			setTitle(courseListItem.getCcName());
			pageStart = getPageStart(page);
			initView();
			getCourseBookData();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the page as an int only when the text is non-empty, all digits and not zero, else 1.
	 * E.g. "5" gives 5; "", "0" and "-3" give 1 ("-" fails isDigitsOnly). A digit string longer
	 * than int range makes parseInt throw.
	 */
	private int getPageStart(String pageStart) {
		if (!TextUtils.isEmpty(pageStart) && TextUtils.isDigitsOnly(pageStart)
				&& Integer.parseInt(pageStart) != 0) {
			return Integer.parseInt(pageStart);
		}
		return 1;
	}

	/**
	 * Must run before getCourseBookData, whose callback touches swipeToLoadLayout and
	 * current_page, and before any request that uses progressDialog, which is assigned here.
	 */
	private void initView() {
		swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
		swipeToLoadLayout.setOnRefreshListener(this);
		swipeToLoadLayout.setOnLoadMoreListener(this);
		base_bg = (RelativeLayout) findViewById(R.id.rl_base);
		mWebView = (WebView) findViewById(R.id.swipe_target);
		mWebView.getSettings().setJavaScriptEnabled(true);
		padding = DensityUtils.dip2px(this, 2.0f);
		webSettings = mWebView.getSettings();

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mWebView.setLayoutParams(params);
		// A down and up within 5 px of each other on both axes count as a tap and toggle the
		// bottom bar. E.g. down at (100,200), up at (103,198) toggles; up at (110,200) does not.
		// Returning false leaves the event to the WebView, so scrolling and paging still work.
		mWebView.setOnTouchListener(new View.OnTouchListener() {
			private float downX = 0, downY = 0, upX = 0, upY = 0, off = 5;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				event.getX();
				event.getY();
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = event.getX();
					downY = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					upX = event.getX();
					upY = event.getY();
					// 按下与抬起位置相近时视为点击，切换底部菜单
					if (upX > downX - off && upX < downX + off && upY > downY - off && upY < downY + off) {
						if (bottom_bar.isShown()) {
							bottom_bar.setVisibility(View.GONE);
						} else {
							bottom_bar.setVisibility(View.VISIBLE);
						}
					}
					break;
				}
				return false;
			}
		});

		mWebView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showToast("click");
				if (bottom_bar.isShown()) {
					bottom_bar.setVisibility(View.GONE);
				} else {
					bottom_bar.setVisibility(View.VISIBLE);
				}
			}
		});
		// Returning true consumes the long press, so the WebView's own long-press handling does
		// not start.
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		night_model = (Button) findViewById(R.id.btn_night_model);
		night_model.setOnClickListener(mClickListener);
		current_page = (TextView) findViewById(R.id.tv_current_page);
		findViewById(R.id.btn_bookmarks).setOnClickListener(mClickListener);
		findViewById(R.id.btn_comment).setOnClickListener(mClickListener);
		findViewById(R.id.btn_save).setOnClickListener(mClickListener);
		findViewById(R.id.iv_add_bookmarks).setOnClickListener(mClickListener);
		bottom_bar = (LinearLayout) findViewById(R.id.ll_course_book_bottom_bar);
		progressDialog = MyProgressDialog.getInstance(contextActivity);
		// Trial readers get no comment button; every other entry path shows it.
		if (fromType == TYPE_FROM_TRY_READ) {
			bottom_bar.findViewById(R.id.btn_comment).setVisibility(View.GONE);
		} else {
			bottom_bar.findViewById(R.id.btn_comment).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * *****获取数据并显示到屏幕******
	 */
	private void getCourseBookData() {
		try {
			// The progress call is wrapped so a failure to show the spinner does not stop the
			// request.
			progressDialog.progressDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpResponseUtils.getInstace(contextActivity, progressDialog).postJson(HttpPath.mobel_findCourseWareInfo,
				HttpPostParams.getInstance().mobel_findCourseWareInfo(preferenceUtil.getGUID(),
						preferenceUtil.getUID(), ccId, pageStart + ""),
				CourseInfoBookDAO.class, new PostCommentResponseListener() {

					@Override
					public void requestCompleted(Object response) throws JSONException {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								try {
									cancelProgress();
									swipeToLoadLayout.setRefreshing(false);
									swipeToLoadLayout.setLoadingMore(false);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						if (response == null) {
							return;
						}
						// Stored in the static field so getSaveCourse can later build a bookmark
						// title from the same page.
						courseInfoBookDAO = (CourseInfoBookDAO) response;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The total comes as text and is parsed here; a non-numeric value
								// makes parseInt throw.
								totalPage = Integer.parseInt(courseInfoBookDAO.getData().getTotal());// 总页数
								if (!StringUtils.isEmpty(courseInfoBookDAO.getData().getContent())) {
									fillData(courseInfoBookDAO.getData().getContent(), nightMode);
								}
								current_page.setText(pageStart + "/" + totalPage);
							}
						});
					}
				});
	}

	/**
	 * Saves datas for later redraws, then fills a template with five %s slots: style block, body
	 * HTML, text colour, background colour and an extra script. The inline script gives every
	 * element the chosen background and removes background images, and recolours text only when
	 * its inline colour is black, white or unset. Night gives white on black, day black on white.
	 */
	protected void fillData(String datas, boolean isNight) {
		currentPageContent = datas;
		String data = "<html> \n"
				+ "<head> %s<script src='http://reader-host.example/js/jquery.min.js'></script></head> \n"
				+ "<body>%s</body> \n" + "<script type=\"text/javascript\"> \n"
				+ "var allElem = document.getElementsByTagName(\"*\")\n" + "for (var i = 0; i < allElem.length; i++)\n"
				+ "{var e = allElem[i];" + "if(e.style.color == 'black' " + "||e.style.color == 'white'"
				+ "||e.style.color == ''){" + "e.style.color = '%s';" + "}" + "e.style.backgroundColor = '%s';"
				+ "e.style.backgroundImage = \"none\";" + "}" + "%s" + "</script> \n" + "</html>";
		// The literal percent signs sit inside the arguments, not the template, because
		// String.format would read a bare % in the template as a conversion. The extra script
		// widens every image wider than 300 px to the full width with auto height.
		final String fin = String.format(data,
				"<style> " + "body{word-break:break-word;font-family:Times New Roman;}"
						+ "table{max-width: 100%;height: auto!important;width: 100%!important;float:left;align:center;}"
						+ "</style> ",
				datas, isNight ? "white" : "black", isNight ? "black" : "white",
				// 宽度超过300的图片铺满屏幕宽度
				"$(function(){" + "$('img').each(function(){var imgSrc=$(this).attr('src');var picObj=$(this);"
						+ " getImageWidth(imgSrc,function(w,h){" + " if(w>300){"
						+ "$(picObj).attr('style','max-width: 100%;" + "height: auto!important;" + "float: left;"
						+ "align:center;" + "padding-bottom: 10px;" + "width: 100% !important;" + "');" + "}"
						+ "});" + " });" + "});"
						+ " function getImageWidth(url,callback){" + "var img = new Image();" + " img.src = url;"
						+ " if(img.complete){" + " callback(img.width, img.height);" + " }else{"
						+ "  img.onload = function(){" + " callback(img.width, img.height);" + " }" + "}"
						+ "}\n");
		Log.e("resultHtml", fin.toString());
		// Loaded with an empty base URL, as UTF-8 HTML.
		mWebView.loadDataWithBaseURL("", fin, "text/html", "UTF-8", null);

	}

	/**
	 * Returns "" until a page response has been stored.
	 */
	protected String getSaveCourse() {
		String text = "";
		if (courseInfoBookDAO != null) {
			text = getRelContent(courseInfoBookDAO.getData().getContent());
		}
		return text;
	}

	/**
	 * Strips tags with Html.fromHtml, removes the U+FFFC object-replacement characters left where
	 * images were and all newlines, trims, and keeps at most 20 characters. E.g. "<p>Chapter one:
	 * introduction</p>" gives "Chapter one: introdu". Empty input gives "".
	 */
	private String getRelContent(String text) {
		if (StringUtils.isEmpty(text)) {
			return "";
		}
		text = Html.fromHtml(text).toString();
		text = text.replace("\ufffc", "").replace("\n", "").trim();
		if (text.length() > 20) {
			text = text.substring(0, 20);
		}
		return text;
	}

	/**
	 * Posts the lesson id, the title and the current pageStart; a toast confirms only when a
	 * response object comes back.
	 */
	protected void sendRequestAddBookmarks(String mstabtitle) {
		progressDialog.progressDialog();
		HttpResponseUtils.getInstace(contextActivity, progressDialog).postJson(HttpPath.mobel_addBookMark,
				HttpPostParams.getInstance().mobel_addBookMark(preferenceUtil.getGUID(), preferenceUtil.getUID(), ccId,
						mstabtitle, String.valueOf(pageStart)),
				BaseModel.class, new PostCommentResponseListener() {

					@Override
					public void requestCompleted(Object response) throws JSONException {
						progressDialog.cancleProgress();
						if (response == null) {
							return;
						}
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								showToast("书签添加成功");
							}
						});

					}
				});
	}

	// *****获取附件列表******
	protected void findCourseWareAttachment() {
		progressDialog.progressDialog();
		HttpResponseUtils.getInstace(contextActivity, progressDialog).postJson(
				HttpPath.query_findCourseWareAttachment, HttpPostParams.getInstance().query_findCourseWareAttachment(ccId),
				CourseWareAttachmentDao.class, new PostCommentResponseListener() {

					@Override
					public void requestCompleted(Object response) throws JSONException {
						cancelProgress();
						if (response == null) {
							return;
						}
						courseWareAttachmentDao = (CourseWareAttachmentDao) response;
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (courseWareAttachmentDao.getData().size() > 0) {
									Log.e("aaaaaaaaaa", "ccid===" + ccId + "courseWareAttachmentDao===="
											+ courseWareAttachmentDao.toString());
									showPopUp(findViewById(R.id.btn_save));
								} else {
									Toast.makeText(CourseListBookActivitySynchPre.this, "没有附件", Toast.LENGTH_SHORT).show();
									Log.e("aaaaaaaaaa", "ccid===" + ccId + "courseWareAttachmentDao===="
											+ courseWareAttachmentDao.toString());
								}
							}
						});
					}
				});
	}
	
	/**
	 * Dims the window to half opacity while the popup is open; the dismiss listener restores full
	 * opacity. The popup is as wide as the screen and wraps its content's height.
	 */
	private void showPopUp(View v) {
		backgroundAlpha(0.5f);
		View pop = View.inflate(this, R.layout.courseware_attach, null);
		ListView lv_courseware_attach = (ListView) pop.findViewById(R.id.lv_courseware_attach);
		lv_courseware_attach.setAdapter(new MyWareAttachAdapter(courseWareAttachmentDao.getData()));
		popupWindow = new PopupWindow(pop, getWindowManager().getDefaultDisplay().getWidth(), 120);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A non-null background lets outside touches dismiss the popup, together with
		// setOutsideTouchable.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - popupWindow.getHeight());
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		// 附件列表的点击事件
		lv_courseware_attach.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				teachResourceInfoDAO = courseWareAttachmentDao.getData().get(position);
				if (teachResourceInfoDAO != null) {
					if (!StringUtils.isEmpty(teachResourceInfoDAO.getUrl())) {
						// 查看是否存在对应课时后缀名的文件，存在则打开，不存在就下载
						String filename = teachResourceInfoDAO.getTitle() + teachResourceInfoDAO.getUrl()
								.substring(teachResourceInfoDAO.getUrl().lastIndexOf("."));
						fileList = FileUtils
								.getFileList(Contants.MyCourseFile + preferenceUtil.getNickName());
						if (isValInList(filename, fileList)) {
							String path2 = null;
							for (String f : fileList) {
								if (f.substring(f.lastIndexOf("/") + 1).equals(filename)) {
									path2 = f;
									break;
								}
							}
							if (path2.endsWith(".ppt") || path2.endsWith(".pptx")) {
								fileIntent = getPptFileIntent(path2);
							} else if (path2.endsWith(".doc")) {
								fileIntent = getWordFileIntent(path2);
							} else if (path2.endsWith(".docx")) {
								fileIntent = getWordFileIntent(path2);
							} else if (path2.endsWith(".txt")) {
								fileIntent = getTextFileIntent(path2, false);
							} else if (path2.endsWith(".png")) {
								fileIntent = getimageIntent(path2);
							} else if (path2.endsWith(".jpg")) {
								fileIntent = getimageIntent(path2);
							} else if (path2.endsWith(".gif")) {
								fileIntent = getimageIntent(path2);
							} else if (path2.endsWith(".rar")) {
								fileIntent = getrarIntent(path2);
							} else if (path2.endsWith(".zip")) {
								fileIntent = getrarIntent(path2);
							} else if (path2.endsWith(".xls")) {
								fileIntent = getWordFileIntent(path2);
							} else if (path2.endsWith(".xlsx")) {
								fileIntent = getWordFileIntent(path2);
							} else {
								fileIntent = null;
								Toast.makeText(contextActivity, "您手机没有安装打开此文件的软件", Toast.LENGTH_SHORT).show();
							}
							if (fileIntent != null) {
								try {
									startActivity(fileIntent);
								} catch (ActivityNotFoundException e) {
									Toast.makeText(contextActivity, "您手机没有安装打开此文件的软件", Toast.LENGTH_SHORT).show();
								}
							}
						} else {
							showFileDialog();
						}
					}
				}
			}
		});
	}

	/**
	 * Reuses the bookmark dialog layout with the download prompt text; cancel and OK share one
	 * MyCourseFileListener.
	 */
	private void showFileDialog(){
		delete_file_dialog = new Dialog(contextActivity, R.style.Theme_dialog);
		LayoutInflater inl = LayoutInflater.from(contextActivity);
		View bookmarks = inl.inflate(R.layout.dialog_course_bookmarks, null);
		MyCourseFileListener mFileListener = new MyCourseFileListener();
		((TextView) bookmarks.findViewById(R.id.tv_show_content))
				.setText(contextActivity.getString(R.string.download_course_file));
		TextView bookmarks_cancel = (TextView) (bookmarks.findViewById(R.id.tv_bookmarks_cancel));
		bookmarks_cancel.setOnClickListener(mFileListener);
		TextView bookmarks_ok = (TextView) (bookmarks.findViewById(R.id.tv_bookmarks_ok));
		bookmarks_ok.setOnClickListener(mFileListener);
		delete_file_dialog.setContentView(bookmarks);
		delete_file_dialog.show();
	}

	/**
	 * Cancel just closes the dialog. OK proceeds only when external storage reports "mounted",
	 * closes the dialog and runs MyRunnable after 1000 ms, which rescans the folder before the
	 * download starts.
	 */
	class MyCourseFileListener implements View.OnClickListener {
		public MyCourseFileListener() {
			super();
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_bookmarks_cancel:
				delete_file_dialog.cancel();
				break;
			case R.id.tv_bookmarks_ok:
				// 判断是否有SD卡
				String status = Environment.getExternalStorageState();
				if (status.equals("mounted")) {
					delete_file_dialog.dismiss();
					handler.postDelayed(new MyRunnable(), 1000);
				} else {
					Toast.makeText(contextActivity, "没有SD卡", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Creates the per-user folder, shows a progress dialog, and downloads HttpPath.PicPath plus
	 * the attachment's relative URL to folder/title plus extension. The save path is checked with
	 * isInsideFolder first, so a title that would resolve outside the folder stops with a failure
	 * toast before any request.
	 */
	private void sendRequestDownloadFile(final CourseWareAttachmentDao.TeachResourceInfoDAO info) {
		// path1为拼接的本地地址中的目录
		final String path1 = Contants.MyCourseFile + preferenceUtil.getNickName();
		// create new directory
		FileUtils.MakeFolder(path1);
		// Calling getProgressDialog here also points mProgress at this dialog's bar, which
		// onLoading updates.
		final Dialog progressDialog = getProgressDialog();
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		FinalHttp finalHttp = new FinalHttp();
		String httpUrl = HttpPath.PicPath + info.getUrl();
		String pathend2 = info.getUrl().substring(info.getUrl().lastIndexOf("."));
		String path2 = path1 + "/" + info.getTitle() + pathend2;
		if (!isInsideFolder(path1, path2)) {
			progressDialog.dismiss();
			Toast.makeText(contextActivity, "下载失败", Toast.LENGTH_SHORT).show();
			return;
		}
		finalHttp.download(httpUrl, path2, new AjaxCallBack<File>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				t.printStackTrace();
				Log.d("一场", t.toString());
				super.onFailure(t, errorNo, strMsg);
				progressDialog.dismiss();
				Toast.makeText(contextActivity, "网络异常", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
				// Multiplies before dividing in long arithmetic so the percent isn't truncated to
				// 0, e.g. 512000 of 2048000 bytes gives 25.
				int a = (int) (current * 100 / count);
				mProgress.setProgress(a);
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
	 * 下载进度条
	 */
	private Dialog getProgressDialog() {
		Dialog progressDialog = new Dialog(contextActivity, R.style.Theme_dialog);
		LayoutInflater mLayoutInflater = LayoutInflater.from(contextActivity);
		View v = mLayoutInflater.inflate(R.layout.fenghuang_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.progress);
		progressDialog.setContentView(v);
		return progressDialog;
	}

	/**
	 * Compares canonical paths, which resolve ".." and symbolic links. The separator is added to
	 * the base so a sibling such as "/a/bc" is not counted as inside "/a/b". Any IOException
	 * counts as outside.
	 */
	private boolean isInsideFolder(String folder, String path) {
		try {
			String base = new File(folder).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 判断一个字符串是否在一堆字符串里面 *
	 */
	private Boolean isValInList(String value, List<String> args) {
		Boolean IsValCheck = false;
		for (int i = 0; i < args.size(); i++) {
			String str2 = args.get(i).substring(fileList.get(i).lastIndexOf("/") + 1);
			// 判断同一课程目录下是否有同名的文件名
			if (str2.equals(value)) {
				IsValCheck = true;
				break;
			}
		}
		return IsValCheck;
	}

	/**
	 * Sets the whole window's alpha, from 0.0 (clear) to 1.0 (opaque).
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	/**
	 * id starts empty and takes the record id from the first successful progress save, so later
	 * saves send it back with the same request.
	 */
	int pageEnd = 1;
	String id = "";

	/**
	 * Copies pageStart into pageEnd and posts it with ccId, cId, id and totalPage. The first UI
	 * step runs before the null check, so even on a failed save a pending back closes the screen
	 * after broadcasting "haschangepage".
	 */
	protected void sendRequestSavePregress() {
		pageEnd = pageStart;
		progressDialog.progressDialog();
		HttpResponseUtils.getInstace(contextActivity, progressDialog).postJson(HttpPath.mobel_saveReadProgress,
				HttpPostParams.getInstance().mobel_saveReadProgress(preferenceUtil.getGUID(), preferenceUtil.getUID(),
						String.valueOf(pageEnd), ccId, String.valueOf(cId), id, String.valueOf(totalPage)),
				CourseListBookProgressDAO.class, new PostCommentResponseListener() {

					@Override
					public void requestCompleted(Object response) throws JSONException {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								cancelProgress();
								if (isBack) {
									isBack = false;
									// 当返回的时候发送广播
									Intent intent = new Intent();
									intent.setAction("haschangepage");
									contextActivity.sendBroadcast(intent);
									finish();
								}
							}
						});
						if (response == null) {
							return;
						}
						progreddDAO = (CourseListBookProgressDAO) response;

						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// The id is kept only when the server returns a non-zero one;
								// otherwise the previous value stays.
								if (progreddDAO.getData() != null && progreddDAO.getData().getId() != 0) {
									id = String.valueOf(progreddDAO.getData().getId());
								}
							}

						});
					}
				});
	}

	/**
	 * After the 30 minutes set in localOnCreate it sets isBack and, on a trial read, records the
	 * page. With isBack set, the next progress-save reply closes the screen. Ticks do nothing.
	 */
	private class MyCountTimer extends CountDownTimer {

		public MyCountTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			isBack = true;
			if (fromType == TYPE_FROM_TRY_READ) {
				addUserTryReadPage();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}

	}

	// 获取PPT
	public static Intent getPptFileIntent(String param) {
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(new File(param));
		intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
		return intent;
	}

	// 获取一个用于打开Word文件的intent
	public static Intent getWordFileIntent(String param) {
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(new File(param));
		intent.setDataAndType(uri, "application/msword");
		return intent;
	}

	// 获取一个用于打开图片文件的intent
	public static Intent getimageIntent(String param) {

		Intent intent = new Intent("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(new File(param));
		intent.setDataAndType(uri, "image/*");
		return intent;
	}

	// 获取一个用于打开压缩文件的intent
	public static Intent getrarIntent(String param) {

		Intent intent = new Intent("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(new File(param));
		intent.setDataAndType(uri, "*/*");
		return intent;
	}

	/**
	 * 获取一个用于打开文本文件的intent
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

	/**
	 * Records pageStart for the lesson as the trial page. It shows no spinner itself but cancels
	 * any open one when the reply arrives.
	 */
	protected void addUserTryReadPage() {
		HttpResponseUtils.getInstace(contextActivity, progressDialog).postJson(HttpPath.addUserTryReadPage,
				HttpPostParams.getInstance().addUserTryReadPage(preferenceUtil.getGUID(), preferenceUtil.getUID(),
						String.valueOf(pageStart), ccId),
				TryReadMark.class, new PostCommentResponseListener() {
					@Override
					public void requestCompleted(Object response) throws JSONException {
						cancelProgress();
						if (response == null) {
							return;
						}
						TryReadMark userTryReadMarkBaseModel = (TryReadMark) response;
					}
				});
	}

	/**
	 * Asks for the saved trial page; on a reply it sets pageStart (1 when missing or zero), then
	 * binds views and fetches. A null reply returns early, so neither initView nor the first fetch
	 * runs.
	 */
	protected void findUserTryReadPage() {
		HttpResponseUtils.getInstace(contextActivity, progressDialog).postJson(HttpPath.findUserTryReadPage,
				HttpPostParams.getInstance().findUserTryReadPage(preferenceUtil.getGUID(), preferenceUtil.getUID(),
						ccId),
				TryReadMark.class, new PostCommentResponseListener() {
					@Override
					public void requestCompleted(Object response) throws JSONException {
						cancelProgress();
						if (response == null) {
							return;
						}
						final TryReadMark tryReadMark = (TryReadMark) response;

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								pageStart = getPageStart(tryReadMark.getPage()); 
								initView();
								getCourseBookData();
							}
						});
					}
				});
	}

	/**
	 * progressDialog is only assigned in initView, and on the trial path requests finish before
	 * that, so the null check is needed.
	 */
	private void cancelProgress() {
		if (progressDialog != null) {
			progressDialog.cancleProgress();
		}
	}

	@Override
	protected void onLeftImageViewClick(View v) {
		super.onLeftImageViewClick(v);
		isBack = true;
		if (fromType == TYPE_FROM_TRY_READ) {
			addUserTryReadPage();
		}
		setResult(Activity.RESULT_CANCELED, getIntent());
		finish();
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isBack = true;
			if (fromType == TYPE_FROM_TRY_READ) {
				addUserTryReadPage();
			} else {
				sendRequestSavePregress();
			}
		}
		return super.onKeyDown(keyCode, event);
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		countTimer.cancel();
	};

	/**
	 * Lists attachments with a type icon, file name, size, date and a downloaded or download
	 * badge.
	 */
	private class MyWareAttachAdapter extends BaseAdapter {
		private List<CourseWareAttachmentDao.TeachResourceInfoDAO> data;

		public MyWareAttachAdapter(List<CourseWareAttachmentDao.TeachResourceInfoDAO> data) {
			super();
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a row only when no recycled view is passed in.
			if (convertView == null) {
				convertView = View.inflate(CourseListBookActivitySynchPre.this, R.layout.item_teach_resource2, null);
			}
			CourseWareAttachmentDao.TeachResourceInfoDAO item = data.get(position);
			if (item != null) {
				ImageView iv_pic = ViewHolder.get(convertView, R.id.iv_pic);
				TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
				TextView tv_capacity = ViewHolder.get(convertView, R.id.tv_capacity);
				TextView tv_createTime = ViewHolder.get(convertView, R.id.tv_createTime);
				ImageView iv_download = ViewHolder.get(convertView, R.id.iv_download);
				if (!StringUtils.isEmpty(item.getCtime())) {
					tv_createTime.setText(StringUtils.formatDataToSimpleData(item.getCtime()));
				}

				SharePreferenceUtil preferenceUtil = SharePreferenceUtil.getInstance(CourseListBookActivitySynchPre.this);
				// The badge comes from rescanning the user's folder for each row bound and
				// matching title plus the URL's extension.
				String filename = item.getTitle() + item.getUrl().substring(item.getUrl().lastIndexOf("."));
				fileList = FileUtils.getFileList(Contants.MyCourseFile + preferenceUtil.getNickName());

				if (isValInList(filename, fileList)) {
					iv_download.setBackgroundDrawable(getResources().getDrawable(R.drawable.downloaded));
				} else {
					iv_download.setBackgroundDrawable(getResources().getDrawable(R.drawable.download));
				}

				String url = item.getUrl();
				int suffixPoint = -1;
				// The extension is lowercased only for choosing the icon, e.g. ".PDF" picks the
				// PDF icon and the title shows ".pdf". A URL with no dot gets the generic icon and
				// the bare title.
				if (url != null && url.contains(".")) {
					suffixPoint = url.lastIndexOf(".");
					String end = url.substring(suffixPoint);
					if (!TextUtils.isEmpty(end)) {
						end = end.toLowerCase();
					}
					if (".ppt".equals(end)) {
						iv_pic.setImageResource(R.drawable.resourse_ppt);
						tv_title.setText(item.getTitle() + ".ppt");
					} else if (".pptx".equals(end)) {
						iv_pic.setImageResource(R.drawable.resourse_ppt);
						tv_title.setText(item.getTitle() + ".pptx");
					} else if (".jpg".equals(end)) {
						iv_pic.setImageResource(R.drawable.resourse_other);
						tv_title.setText(item.getTitle() + ".jpg");
					} else if (".png".equals(end)) {
						iv_pic.setImageResource(R.drawable.resourse_other);
						tv_title.setText(item.getTitle() + ".png");
					} else if (".log".equals(end)) {
						iv_pic.setImageResource(R.drawable.resourse_other);
						tv_title.setText(item.getTitle() + ".log");
					} else if (".doc".equals(end)) {
						iv_pic.setImageResource(R.drawable.resourse_doc);
						tv_title.setText(item.getTitle() + ".doc");
					} else if (".docx".equals(end)) {
						iv_pic.setImageResource(R.drawable.resourse_doc);
						tv_title.setText(item.getTitle() + ".docx");
					} else if (".txt".equals(end)) {
						iv_pic.setImageResource(R.drawable.resourse_txt);
						tv_title.setText(item.getTitle() + ".txt");
					} else if (".rar".equals(end)) {
						iv_pic.setImageResource(R.drawable.resourse_rar);
						tv_title.setText(item.getTitle() + ".rar");
					} else if (".zip".equals(end)) {
						iv_pic.setImageResource(R.drawable.resourse_rar);
						tv_title.setText(item.getTitle() + ".zip");
					} else if (".7z".equals(end)) {
						iv_pic.setImageResource(R.drawable.resourse_rar);
						tv_title.setText(item.getTitle() + ".7z");
					} else if (".xlsx".equals(end)) {
						iv_pic.setImageResource(R.drawable.resourse_xls);
						tv_title.setText(item.getTitle() + ".xlsx");
					} else if (".xls".equals(end)) {
						iv_pic.setImageResource(R.drawable.resourse_xls);
						tv_title.setText(item.getTitle() + ".xls");
					} else if (".avi".equals(end)) {
						iv_pic.setImageResource(R.drawable.resourse_avi);
						tv_title.setText(item.getTitle() + ".avi");
					} else if (".flv".equals(end)) {
						iv_pic.setImageResource(R.drawable.resourse_flv);
						tv_title.setText(item.getTitle() + ".flv");
					} else if (".mp4".equals(end)) {
						iv_pic.setImageResource(R.drawable.resourse_mp4);
						tv_title.setText(item.getTitle() + ".mp4");
					} else if (".rmvb".equals(end)) {
						iv_pic.setImageResource(R.drawable.resourse_rmvb);
						tv_title.setText(item.getTitle() + ".rmvb");
					} else if (".wmv".equals(end)) {
						iv_pic.setImageResource(R.drawable.resourse_wmv);
						tv_title.setText(item.getTitle() + ".wmv");
					} else if (".swf".equals(end)) {
						iv_pic.setImageResource(R.drawable.resourse_swf);
						tv_title.setText(item.getTitle() + ".swf");
					} else if (".pdf".equals(end)) {
						iv_pic.setImageResource(R.drawable.resourse_pdf);
						tv_title.setText(item.getTitle() + ".pdf");
					} else if (".mp3".equals(end)) {
						iv_pic.setImageResource(R.drawable.resourse_mp3);
						tv_title.setText(item.getTitle() + ".mp3");
					} else {
						Log.i(TAG, " ----  找不到这个后缀文件 url = " + item.getUrl() + " -- title = " + item.getTitle());
						iv_pic.setImageResource(R.drawable.resourse_other);
						tv_title.setText(item.getTitle());
					}
				} else {
					iv_pic.setImageResource(R.drawable.resourse_other);
					tv_title.setText(item.getTitle());
				}
				if (!StringUtils.isEmpty("" + item.getCapacity())) {
					// Sizes under 1048576 bytes show as KB, others as M, with two decimals rounded
					// half up. E.g. 1536 gives "1.50KB" and 3145728 gives "3.00M".
					double s = Double.parseDouble("" + item.getCapacity());
					if (s < 1048576) {
						tv_capacity.setText(new BigDecimal(s / 1024).setScale(2, BigDecimal.ROUND_HALF_UP) + "KB");
					} else {
						tv_capacity
								.setText(new BigDecimal(s / (1024 * 1024)).setScale(2, BigDecimal.ROUND_HALF_UP) + "M");
					}
				}
			}
			return convertView;
		}
	}

	@Override
	public void onRefresh() {
		pageStart--;
		if (pageStart < 1) {
			pageStart = 1;
			showToast("没有数据啦");
			fillData(currentPageContent, nightMode);
			swipeToLoadLayout.setRefreshing(false);
			return;
		}
		getCourseBookData();
	}

	@Override
	public void onLoadMore() {
		if (totalPage == 1) {
			showToast("没有数据啦");
			swipeToLoadLayout.setLoadingMore(false);
		} else {
			pageStart++;
			if (pageStart > totalPage) {
				pageStart = totalPage;
				showToast("没有数据啦");
				swipeToLoadLayout.setLoadingMore(false);
				return;
			}
			getCourseBookData();
		}
	}

}
