/*
 * Shows one course chapter page by page in a WebView, fetching each page from the server by
 * chapter id `ccId` and page number `pageStart`, with night colors, bookmarks, comments and
 * chapter attachments around it. `localOnCreate` chooses one of four entry modes from the intent
 * extras, sets the starting page, and then runs `initView` before `getCourseBookData`, which needs
 * the views and progress dialog that `initView` sets up. Pulling down or up on the
 * `SwipeToLoadLayout` steps `pageStart` and fetches again, and `fillData` wraps each page's HTML
 * in a recoloring template. Reading position goes to the server through `sendRequestSavePregress`
 * (or `addUserTryReadPage` when the chapter is opened as a try-read), and the record id it returns
 * is kept in `id` for later saves. Attachments are listed in a popup, checked against the user's
 * local download folder, then opened with a viewing intent or downloaded.
 */
package com.quarinia.fenghuangss.course;

import android.annotation.SuppressLint;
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
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.baseui.BaseApplication;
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
import com.quarinia.fenghuangss.share.OneKeyShareUtil;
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

/**
 * Reader screen; it is also the refresh and load-more listener for its own swipe layout, so pull
 * gestures arrive as `onRefresh` and `onLoadMore`.
 */
public class CourseListBookActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Emptied before a bookmark is sent.
     */
    private StringBuffer sb;
    private WebView mWebView;
    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Last page response received. It is static, so it is shared by all instances of this screen,
     * and `getSaveCourse` reads it to build the bookmark label.
     */
    public static CourseInfoBookDAO courseInfoBookDAO;
    public CourseInfoBookDAO courseInfoBookDAONext;
    private String ccId;
    private WebSettings webSettings;
    private int i = 0;
    /**
     * Raw page string from the intent or a bookmark, "1" by default; it is turned into a number
     * only through `getPageStart`.
     */
    private String page = "1";
    /**
     * Set in `initView` to 2dp converted to pixels.
     */
    int padding = 0;
    private SharePreferenceUtil preferenceUtil;
    private Context contextActivity;
    private CourseListBookProgressDAO progreddDAO;
    private CourseDirectoryInfoDAO courseListItem;
    private CourseBookMarksBean courseBookMarksBean;
    private CourseDetailBean courseDetailBean;
    /**
     * Entry modes; `localOnCreate` picks exactly one of them, and it decides which start-up
     * requests run and what the back and timer paths save.
     */
    private static final int TYPE_FROM_BOOKMARK = 0;
    private static final int TYPE_FROM_TRY_READ = 1;
    private static final int TYPE_FROM_NORAML_LIST = 2;
    private static final int TYPE_FROM_SearchSynchActivity = 3;
    private int fromType = TYPE_FROM_NORAML_LIST;
    private Button night_model;
    /**
     * Unwrapped HTML body of the page on screen, kept so the night-mode toggle and the first-page
     * pull can render it again without another request.
     */
    private String currentPageContent;
    private boolean nightMode = false;
    private TextView current_page;
    /**
     * Page count parsed from the server's `total`. It stays 0 until the first page response, and
     * `onLoadMore` uses it as the upper bound.
     */
    private int totalPage;

    /**
     * One listener for the four bottom-bar buttons and the add-bookmark icon, dispatched by view
     * id.
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {

        @SuppressLint("NewApi")
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_night_model://夜间模式

                    // The mode is read from the button's current label, so the label text and
                    // `nightMode` must change together; the current page is then drawn again with
                    // the colors swapped.
                    if (night_model.getText().toString().equals("夜间模式")) {
                        night_model.setText("白天模式");
                        night_model.setCompoundDrawablesRelativeWithIntrinsicBounds(null, contextActivity.getResources().getDrawable(R.drawable.course_list_book_night_model_day), null, null);
                        nightMode = true;
                        fillData(currentPageContent, nightMode);
                    } else {
                        night_model.setText("夜间模式");
                        night_model.setCompoundDrawablesRelativeWithIntrinsicBounds(null, contextActivity.getResources().getDrawable(R.drawable.course_list_book_night_model_night), null, null);
                        nightMode = false;
                        fillData(currentPageContent, nightMode);
                    }
                    break;

                case R.id.btn_bookmarks://书签
                    // Bookmarks need a login, which means a non-empty stored UID. Scan mode passes
                    // only the chapter id string and course id; the other modes pass the directory
                    // item, the page count and the bookmark bean, which is null unless the screen
                    // was opened from the bookmark list.
                    if (login()) {
                        Intent intent = new Intent(contextActivity, CourseListBookMarksActivity.class);
                        if(fromType == TYPE_FROM_SearchSynchActivity){
                            intent.putExtra("ccid", ccId);
                            intent.putExtra("cId", cId);
                        }else {
                            intent.putExtra("ccIdObj", courseListItem);
                            intent.putExtra("cId", cId);
                            intent.putExtra("totalPage",totalPage);
                            intent.putExtra("courseBookMarksBean", courseBookMarksBean);
                        }
                        startActivity(intent);
                    }
                    break;
                case R.id.btn_comment://评论

                    // The comment screen opens without a login check, and `cId` is passed here as
                    // a String, not an int.
                    Intent intent = new Intent(contextActivity, CourseListBookNewCommentActivity.class);
                    intent.putExtra("CourseDirectoryInfoDAO", courseListItem);
                    intent.putExtra("cId", cId+"");
                    intent.putExtra("pushid", pushid);
                    intent.putExtra("courseBookMarksBean", courseBookMarksBean);
                    startActivity(intent);
                    break;
                case R.id.btn_save://附件
                    // In try-read mode a logged-in reader's current page is recorded first. The
                    // attachment query that follows runs whether or not the reader is logged in.
                    if (login()) {
                        if (fromType == TYPE_FROM_TRY_READ) {
                            addUserTryReadPage();
                        }
                    }
                    findCourseWareAttachment();
                    break;
                case R.id.iv_add_bookmarks:
                    // The bookmark label is the first 20 characters of the page's plain text, sent
                    // together with the current page number.
                    if (login()) {
                        if (sb != null) {
                            sb = sb.delete(0, sb.length());
                        }
                        //点击书签把右边文本传回
                        String saveCourse = getSaveCourse();
                        sendRequestAddBookmarks(saveCourse);
                    }
                    break;
            }
        }
    };
    private String bookImg;
    private String titleName;
    private Intent fileIntent;
    private CourseWareAttachmentDao courseWareAttachmentDao;
    private PopupWindow popupWindow;
    private MyWareAttachAdapter myWareAttachAdapter;
    private List<String> fileList;
    private CourseWareAttachmentDao.TeachResourceInfoDAO teachResourceInfoDAO;
    private ProgressBar mProgress;
    private Dialog delete_file_dialog;
    private MyCountTimer countTimer;

    /**
     * 1-based number of the page that is requested and shown; every request in this class sends
     * it.
     */
    int pageStart = 0;
    /**
     * Message 0 is posted by `MyRunnable` after it refreshes `fileList`. The expected local name
     * is the title plus the URL's extension: title "Notes" with a URL ending "a.pdf" gives
     * "Notes.pdf". When a file with that name is already in the folder, the reader is told so and
     * taken to the downloads screen; otherwise the download starts.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String name = teachResourceInfoDAO.getTitle() + teachResourceInfoDAO.getUrl().substring(teachResourceInfoDAO.getUrl().lastIndexOf("."));
                    if (fileList != null && fileList.size() > 0) {
                        if (isValInList(name, fileList)) {
                            Toast.makeText(contextActivity, "您已下载过该附件", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(CourseListBookActivity.this, CourseFileDownloadActivity.class);
                            startActivity(intent);
                        } else {
                            sendRequestDownloadFile(teachResourceInfoDAO);
                        }
                    } else {
                        sendRequestDownloadFile(teachResourceInfoDAO);
                    }
                    break;
            }
        }
    };
    private String cName;
    private int cId;
    /**
     * Page number sent to the progress service; `sendRequestSavePregress` copies it from
     * `pageStart`.
     */
    int pageEnd = 1;//当前页
    /**
     * Server id of this reader's progress record. It is empty until a save returns a non-zero id,
     * and it is sent back on later saves.
     */
    String id = "";
    /**
     * Taken from the intent and only passed on to the comment screen.
     */
    private int pushid;
    private LinearLayout bottom_bar;
    private BroadcastReceiver receiver;


    /**
     * Sets up the screen and reads the intent. The order matters: mode first, then the page and
     * `ccId`, then `initView`, then the fetch.
     */
    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_course_list_book);
        getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
        contextActivity = this;

        preferenceUtil = SharePreferenceUtil.getInstance(contextActivity);


        // Any sender of this action closes the screen; the receiver is removed in `onDestroy`.
        IntentFilter intentFilter = new IntentFilter("destory_CourseListBookActivity");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        registerReceiver(receiver, intentFilter);

//实例化
        countTimer = new MyCountTimer(1*30*60*1000, 1000);
        // 1 × 30 × 60 × 1000 = 1,800,000 ms, which is 30 minutes, ticking each second. Only
        // `onFinish` acts: it saves progress.
        countTimer.start();
        // Missing extra gives course id 0.
        int cId1 = getIntent().getIntExtra("cId", 0);
        cName = getIntent().getStringExtra("cName");
        pushid = getIntent().getIntExtra("pushid", 0);
        courseListItem = (CourseDirectoryInfoDAO) getIntent().getSerializableExtra("CourseListItem");
        courseBookMarksBean = (CourseBookMarksBean) getIntent().getSerializableExtra("CourseBookMarksBean");
        courseDetailBean = (CourseDetailBean) getIntent().getSerializableExtra("CourseDetailBean");

        from11 = getIntent().getStringExtra("from");
        // Mode priority: a bookmark bean wins; otherwise a course-detail bean with `isbuy` 0 means
        // try-read; otherwise a "from" extra of "SearchSynchActivity" means scan; everything else
        // is normal reading.
        if (courseBookMarksBean != null) {
            //书签列表页
            fromType = TYPE_FROM_BOOKMARK;
            Log.d(TAG, "from书签列表页");

        } else if (courseDetailBean != null && courseDetailBean.getIsbuy() == 0) {
            //试读
            Log.d(TAG, "from试读");
            fromType = TYPE_FROM_TRY_READ;
        } else if ("SearchSynchActivity".equals(from11)) {
            //扫描
            fromType = TYPE_FROM_SearchSynchActivity;
        } else {
            //正常阅读
            Log.d(TAG, "from不是试读");
            fromType = TYPE_FROM_NORAML_LIST;

        }
        // Each branch sets `ccId` and `pageStart` before `initView` and `getCourseBookData`,
        // because the request sends both values and its callback touches views that `initView`
        // binds.
        switch (fromType) {
            case TYPE_FROM_BOOKMARK:
                // Bookmark mode resumes at the bookmarked page and does not save progress on
                // start.
                page = courseBookMarksBean.getPage();
                cId = cId1;
                ccId = courseBookMarksBean.getCcId() + "";
                pageStart = getPageStart(page);
                initView();
                getCourseBookData();

                break;
            // In try-read mode `page` keeps its default "1", so a reader who is not logged in
            // starts at page 1.
            case TYPE_FROM_TRY_READ:
                cId = cId1;
                ccId = courseListItem.getCcId() + "";
                setTitle(courseListItem.getCcName());
                // When logged in, the views are set up only inside `findUserTryReadPage`'s
                // callback, after the stored try-read page is known.
                if (login()) {
                    //如果登录了 获取阅读记录

                    findUserTryReadPage();
                } else {
                    //如果没登陆 直接请求数据
                    pageStart = getPageStart(page);
                    initView();
                    getCourseBookData();
                }

                break;
            case TYPE_FROM_NORAML_LIST:
                // Normal mode starts at the page stored on the directory item and also saves
                // progress right after requesting the page.
                page = courseListItem.getPage();
                cId = cId1;
                ccId = courseListItem.getCcId() + "";
                setTitle(courseListItem.getCcName());
                pageStart = getPageStart(page);
                initView();
                getCourseBookData();
                sendRequestSavePregress();
                break;
            case TYPE_FROM_SearchSynchActivity:
                //同步扫描
                cId = cId1;
                // Scan mode takes the chapter id from the string extra "ccid", always starts at
                // page 1, and sets the title only when "ccname" is non-empty.
                ccId = getIntent().getStringExtra("ccid");
                if (!TextUtils.isEmpty(getIntent().getStringExtra("ccname"))){
                    setTitle(getIntent().getStringExtra("ccname"));
                }
                pageStart = 1;
                initView();
                getCourseBookData();
                break;
        }
        // Used as the share title and image when there is no course-detail bean.
        titleName = getIntent().getStringExtra("bookTitle");
        bookImg = getIntent().getStringExtra("bookImaUrl");
        // The share button appears only when the item's `tryRead` equals "1".
        if(courseListItem.toString()!=null) {
            if (courseListItem.getTryRead() != null && !courseListItem.getTryRead().equals("")) {
                if (courseListItem.getTryRead().equals("1")) {
                    setRight("分享");
                }
            }
        }
    }

    /**
     * Shares as "chapter name - section name". With a course-detail bean it uses the bean's name,
     * image and id and sends type "3"; otherwise it uses the intent's book title and image, the
     * "cId" extra, and type "4".
     */
    @Override
    protected void onRightClick(View v) {
        super.onRightClick(v);
        if(courseDetailBean!=null){
            OneKeyShareUtil.showShare(this, BaseApplication.getInstance().getChapterName() + "-" + courseListItem.getCcName(),"",courseDetailBean.getcName(), HttpPath.PicPath + courseDetailBean.getImage(),HttpPath.PicPath + courseDetailBean.getImage(),true,null,String.valueOf(courseDetailBean.getcId()),"3",ccId);
        }
        else {
            OneKeyShareUtil.showShare(this, BaseApplication.getInstance().getChapterName() + "-" + courseListItem.getCcName(),"",titleName, HttpPath.PicPath + bookImg,HttpPath.PicPath + bookImg,true,null,String.valueOf(getIntent().getIntExtra("cId", 0)),"4",ccId);
        }
    }

    /**
     * Turns the page string into a starting page, falling back to 1. For example, null or "" gives
     * 1, "abc" gives 1, "-3" gives 1 because the minus is not a digit, "0" gives 1, and "7" gives
     * 7.
     */
    private int getPageStart(String page) {
        if (TextUtils.isEmpty(page) || !TextUtils.isDigitsOnly(page) || Integer.parseInt(page) == 0) {
            return 1;
        }
        return Integer.parseInt(page);
    }

    /**
     * Binds the reader views and listeners. It must run before any call that uses
     * `swipeToLoadLayout`, `current_page`, `bottom_bar` or `progressDialog`.
     */
    private void initView() {

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        mWebView = (WebView) findViewById(R.id.swipe_target);
        // The template built in `fillData` depends on scripts for recoloring and image sizing, so
        // JavaScript has to be on.
        mWebView.getSettings().setJavaScriptEnabled(true);
        padding = DensityUtils.dip2px(this, 2);
        webSettings = mWebView.getSettings();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(layoutParams);
        // Tap detection: a release within 5px of the press on both axes toggles the bottom bar. A
        // press at (100,200) and release at (103,198) toggles it; a release at (106,200) does not.
        // Returning false leaves scrolling to the WebView.
        mWebView.setOnTouchListener(new View.OnTouchListener() {

            private float downX = 0;
            private float downY = 0;
            private float upX = 0;
            private float upY = 0;
            private float off = 5.0f;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //事件分发
                final float x = event.getX();
                final float y = event.getY();
                //在不同事件下的处理
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //按下
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        //离开
                        upX = event.getX();
                        upY = event.getY();
                        // The bounds are strict, so a drift of exactly 5px does not count as a
                        // tap.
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
                //禁止长按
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
        // `progressDialog` is assigned here, and every request method passes it to
        // `HttpResponseUtils`.
        progressDialog = MyProgressDialog.getInstance(contextActivity);
        // Try-read readers do not get the comment button.
        if (fromType == TYPE_FROM_TRY_READ) {
            //试读
            bottom_bar.findViewById(R.id.btn_comment).setVisibility(View.GONE);
        } else {
            bottom_bar.findViewById(R.id.btn_comment).setVisibility(View.VISIBLE);

        }
    }

    /**
     * Same share as the course-detail branch of `onRightClick`, but with the flag false and type
     * "100"; it needs `courseDetailBean` to be non-null.
     */
    private void goShare() {
        OneKeyShareUtil.showShare(this, BaseApplication.getInstance().getChapterName() + "-" + courseListItem.getCcName(),"",courseDetailBean.getcName(), HttpPath.PicPath + courseDetailBean.getImage(),HttpPath.PicPath + courseDetailBean.getImage(),false, null,String.valueOf(courseDetailBean.getcId()),"100",ccId);
    }


    /**
     * Fetches page `pageStart` of chapter `ccId`, sending the user's GUID and UID. When the
     * request completes, the spinners and progress dialog are cleared on the UI thread even if
     * there is no result. With a result, the page count, body and indicator are updated on the UI
     * thread.
     */
    private void getCourseBookData() {
        try {
            // A failure to show the dialog is only printed, so the request is still sent.
            progressDialog.progressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpResponseUtils.getInstace(contextActivity, progressDialog).postJson(HttpPath.mobel_findCourseWareInfo, HttpPostParams.getInstance().mobel_findCourseWareInfo(preferenceUtil.getGUID(), preferenceUtil.getUID(), ccId, pageStart + ""), CourseInfoBookDAO.class,
                new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object result) throws JSONException {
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
                        // With no result the previous page stays on screen, but `pageStart` may
                        // already have been stepped by a pull.
                        if (result == null) return;
                        courseInfoBookDAO = (CourseInfoBookDAO) result;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The indicator reads "page/total", for example "3/12". The body
                                // is not redrawn when the content is empty.
                                totalPage = Integer.parseInt(courseInfoBookDAO.getData().getTotal());
                                if (!StringUtils.isEmpty(courseInfoBookDAO.getData().getContent())) {
                                    //显示当前页内容
                                    fillData(courseInfoBookDAO.getData().getContent(), nightMode);
                                }
                                current_page.setText(pageStart + "/" + totalPage);
                            }
                        });
                    }
                });
    }

    /**
     * 加载数据
     *
     * @param html
     */
    protected void fillData(String html, boolean nightModel) {

        // The raw body is stored before it is wrapped, so a later re-render wraps the plain page
        // again instead of wrapping the template twice.
        currentPageContent = html;
        // Format arguments in order: the style block for the head, the page body, the text color,
        // the background color, and the image-sizing script. The "100%" rules sit inside
        // arguments, so `String.format` does not read them as format specifiers. Day mode gives
        // black text on white; night mode gives white text on black. Elements whose inline color
        // is black, white or unset get the text color; every element gets the background color and
        // loses any background image.
        html = String.format("<html> \n" +
                        "<head> %s" +
                        "<script src='http://static.example/js/jquery.min.js'></script>" +
                        "</head> \n" +
                        "<body>%s</body> \n" +
                        "<script type=\"text/javascript\"> \n" +
                        "var allElem = document.getElementsByTagName(\"*\")\n" +
                        "for (var i = 0; i < allElem.length; i++)\n" +
                        "{var e = allElem[i];" +
                        "if(e.style.color == 'black' ||e.style.color == 'white'||e.style.color == ''){e.style.color = '%s';}" +
                        "e.style.backgroundColor = '%s';" +
                        "e.style.backgroundImage = \"none\";}%s" +
                        "</script> \n" +
                        "</html>", "<style> " +
                        "body{word-break:break-word;font-family:Times New Roman;}" +
                        "table{max-width: 100%;" +
                        "height: auto!important;" +
                        "width: 100%!important;" +
                        "float:left;" +
                        "align:center;}" +
                        "</style> ",
                html
                , nightModel ? "white" : "black"
                , nightModel ? "black" : "white"
                ,
                "$(function(){" +
                        "$('img').each(function(){" +
                        "var imgSrc=$(this).attr('src');" +
                        "var picObj=$(this); getImageWidth(imgSrc,function(w,h){ if(w>300){" +
                        "$(picObj).attr('style','max-width: 100%;height: auto!important;float: left;align:center;padding-bottom: 10px;" +
                        "width: 100% !important;');}});" +
                        " });});" +
                        " function getImageWidth(url,callback){var img = new Image(); img.src = url; if(img.complete){ callback(img.width, img.height); }else{  img.onload = function(){ callback(img.width, img.height); }}}\n"
        );

        // Nothing is loaded while the WebView is not yet bound, which is the case before
        // `initView`. The page is loaded as UTF-8 text/html with an empty base URL.
        if (null != mWebView && !html.isEmpty()) {
            Log.e("resultHtml", html.toString());
            mWebView.loadDataWithBaseURL("", html, "text/html", "UTF-8", null);
        }
    }


    /**
     * Lists the user's download folder, whose path is the course-file base plus the nickname, then
     * hands over to message 0 of `handler`. It is posted there with a one-second delay.
     */
    public class MyRunnable implements Runnable {
        @Override
        public void run() {
            // Overwrites the shared `fileList` that `handler` and the popup's click handler both
            // read.
            fileList = FileUtils.getFileList(Contants.MyCourseFile + preferenceUtil.getNickName());
            handler.sendEmptyMessage(0);
        }
    }


    /**
     * Rows of the attachment popup. Each row shows an icon by file type, a title with its
     * extension, a size, and whether a local copy exists.
     */
    private class MyWareAttachAdapter extends BaseAdapter {
        private List<CourseWareAttachmentDao.TeachResourceInfoDAO> data;

        public MyWareAttachAdapter(List<CourseWareAttachmentDao.TeachResourceInfoDAO> data) {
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
            // Rows are inflated only when there is no view to recycle; `ViewHolder.get` looks up
            // the child views inside the row.
            if (convertView == null) {
                convertView = View.inflate(CourseListBookActivity.this, R.layout.item_teach_resource2, null);
            }
            CourseWareAttachmentDao.TeachResourceInfoDAO item = data.get(position);
            if (item != null) {
                ImageView iv_pic = (ImageView) ViewHolder.get(convertView, R.id.iv_pic);
                TextView tv_title = (TextView) ViewHolder.get(convertView, R.id.tv_title);
                TextView tv_capacity = (TextView) ViewHolder.get(convertView, R.id.tv_capacity);
                TextView tv_createTime = (TextView) ViewHolder.get(convertView, R.id.tv_createTime);
                ImageView iv_download = (ImageView) ViewHolder.get(convertView, R.id.iv_download);

                //根据文件名去遍历本地文件
                SharePreferenceUtil inistace = SharePreferenceUtil.getInstance(CourseListBookActivity.this);


                // Built the same way as the download target's file name, so the downloaded-icon
                // check matches files saved by `sendRequestDownloadFile`.
                String name = item.getTitle() + item.getUrl().substring(item.getUrl().lastIndexOf("."));
                // The folder is listed again for every row, and the list replaces the activity's
                // `fileList`.
                fileList = FileUtils.getFileList(Contants.MyCourseFile + inistace.getNickName());

                if (isValInList(name, fileList)) {
                    iv_download.setBackgroundDrawable(getResources().getDrawable(R.drawable.downloaded));
                } else {
                    iv_download.setBackgroundDrawable(getResources().getDrawable(R.drawable.download));
                }


                String url = item.getUrl();
                if (url != null && url.contains(".")) {
                    String suffix = url.substring(url.lastIndexOf("."));
                    if (!TextUtils.isEmpty(suffix)) {
                        // Lowercased so ".PDF" matches ".pdf"; the title then shows the lowercase
                        // extension.
                        suffix = suffix.toLowerCase();
                    }
                    // Unknown extensions, and URLs without a dot, fall back to the generic icon
                    // and the bare title.
                    if (".ppt".equals(suffix)) {
                        iv_pic.setImageResource(R.drawable.resourse_ppt);
                        tv_title.setText(item.getTitle() + ".ppt");
                    } else if (".pptx".equals(suffix)) {
                        iv_pic.setImageResource(R.drawable.resourse_ppt);
                        tv_title.setText(item.getTitle() + ".pptx");
                    } else if (".jpg".equals(suffix)) {
                        iv_pic.setImageResource(R.drawable.resourse_other);
                        tv_title.setText(item.getTitle() + ".jpg");
                    } else if (".png".equals(suffix)) {
                        iv_pic.setImageResource(R.drawable.resourse_other);
                        tv_title.setText(item.getTitle() + ".png");
                    } else if (".log".equals(suffix)) {
                        iv_pic.setImageResource(R.drawable.resourse_other);
                        tv_title.setText(item.getTitle() + ".log");
                    } else if (".doc".equals(suffix)) {
                        iv_pic.setImageResource(R.drawable.resourse_doc);
                        tv_title.setText(item.getTitle() + ".doc");
                    } else if (".docx".equals(suffix)) {
                        iv_pic.setImageResource(R.drawable.resourse_doc);
                        tv_title.setText(item.getTitle() + ".docx");
                    } else if (".txt".equals(suffix)) {
                        iv_pic.setImageResource(R.drawable.resourse_txt);
                        tv_title.setText(item.getTitle() + ".txt");
                    } else if (".rar".equals(suffix)) {
                        iv_pic.setImageResource(R.drawable.resourse_rar);
                        tv_title.setText(item.getTitle() + ".rar");
                    } else if (".zip".equals(suffix)) {
                        iv_pic.setImageResource(R.drawable.resourse_rar);
                        tv_title.setText(item.getTitle() + ".zip");
                    } else if (".7z".equals(suffix)) {
                        iv_pic.setImageResource(R.drawable.resourse_rar);
                        tv_title.setText(item.getTitle() + ".7z");
                    } else if (".xlsx".equals(suffix)) {
                        iv_pic.setImageResource(R.drawable.resourse_xls);
                        tv_title.setText(item.getTitle() + ".xlsx");
                    } else if (".xls".equals(suffix)) {
                        iv_pic.setImageResource(R.drawable.resourse_xls);
                        tv_title.setText(item.getTitle() + ".xls");
                    } else if (".avi".equals(suffix)) {
                        iv_pic.setImageResource(R.drawable.resourse_avi);
                        tv_title.setText(item.getTitle() + ".avi");
                    } else if (".flv".equals(suffix)) {
                        iv_pic.setImageResource(R.drawable.resourse_flv);
                        tv_title.setText(item.getTitle() + ".flv");
                    } else if (".mp4".equals(suffix)) {
                        iv_pic.setImageResource(R.drawable.resourse_mp4);
                        tv_title.setText(item.getTitle() + ".mp4");
                    } else if (".rmvb".equals(suffix)) {
                        iv_pic.setImageResource(R.drawable.resourse_rmvb);
                        tv_title.setText(item.getTitle() + ".rmvb");
                    } else if (".wmv".equals(suffix)) {
                        iv_pic.setImageResource(R.drawable.resourse_wmv);
                        tv_title.setText(item.getTitle() + ".wmv");
                    } else if (".swf".equals(suffix)) {
                        iv_pic.setImageResource(R.drawable.resourse_swf);
                        tv_title.setText(item.getTitle() + ".swf");
                    } else if (".pdf".equals(suffix)) {
                        iv_pic.setImageResource(R.drawable.resourse_pdf);
                        tv_title.setText(item.getTitle() + ".pdf");
                    } else if (".mp3".equals(suffix)) {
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

                // Sizes under 1 MiB (1,048,576) are shown in KB, and larger ones in M, with two
                // decimals rounded half up. For example, 1536 shows "1.50KB" and 3,145,728 shows
                // "3.00M".
                if (!StringUtils.isEmpty(item.getCapacity() + "")) {
                    //文件大小
                    double fileSize = Double.parseDouble(item.getCapacity() + "");
                    if (fileSize < 1024 * 1024) {
                        tv_capacity.setText(new BigDecimal(fileSize / (1024)).setScale(2, BigDecimal.ROUND_HALF_UP) + "KB");
                    } else {
                        tv_capacity.setText(new BigDecimal(fileSize / (1024 * 1024)).setScale(2, BigDecimal.ROUND_HALF_UP) + "M");
                    }
                }
            }
            return convertView;
        }
    }


    /**
     * Gives an empty label when no page has been loaded yet.
     */
    protected String getSaveCourse() {
        String string = "";
        if (courseInfoBookDAO != null) {            //得到当前页内容的文本摘要
            string = getRelContent(courseInfoBookDAO.getData().getContent());
        }
        return string;
    }

    /**
     * Gives at most 20 characters of plain text. Html.fromHtml turns images into U+FFFC
     * placeholders; these and the line breaks are removed. For example, "<p>Chapter one</p><img>"
     * gives "Chapter one".
     */
    private String getRelContent(String htmlStr) {
        if (StringUtils.isEmpty(htmlStr)) {
            return "";
        }
        String txtcontent = Html.fromHtml(htmlStr).toString();
        txtcontent = txtcontent.replace("\uFFFC", "");
        txtcontent = txtcontent.replace("\n", "").trim();
        if (txtcontent.length() > 20) {
            txtcontent = txtcontent.substring(0, 20);
        }
        return txtcontent;
    }


    /**
     * Saves a bookmark for `ccId` at the current page, using `mContent` as its label. The progress
     * dialog is closed before the result is checked, and the success toast appears only when there
     * is a result.
     */
    protected void sendRequestAddBookmarks(final String mContent) {
        progressDialog.progressDialog();
        HttpResponseUtils.getInstace(contextActivity, progressDialog).postJson(HttpPath.mobel_addBookMark, HttpPostParams.getInstance().mobel_addBookMark(preferenceUtil.getGUID(), preferenceUtil.getUID(), ccId, mContent, String.valueOf(pageStart)), BaseModel.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object result) throws JSONException {
                progressDialog.cancleProgress();
                if (result == null) return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("书签添加成功");
                    }

                });
            }
        });

    }


    /**
     * Requests the chapter's attachments by `ccId` alone. A non-empty list opens the popup above
     * the bottom bar; an empty one shows a "no attachments" toast.
     */
    protected void findCourseWareAttachment() {
        progressDialog.progressDialog();
        HttpResponseUtils.getInstace(contextActivity, progressDialog).postJson(HttpPath.query_findCourseWareAttachment, HttpPostParams.getInstance().query_findCourseWareAttachment(ccId), CourseWareAttachmentDao.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object result) throws JSONException {
                cancelProgress();

                if (result == null) {
                    Log.e("aaaaaaaaaa", "response == null");
                    return;
                }

                courseWareAttachmentDao = (CourseWareAttachmentDao) result;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread because it touches the popup and toasts.
                        if (courseWareAttachmentDao.getData().size() > 0) {
                            Log.e("aaaaaaaaaa", "ccid===" + ccId + "courseWareAttachmentDao====" + courseWareAttachmentDao.toString());
                            showPopUp(bottom_bar);
                        } else {
                            Toast.makeText(CourseListBookActivity.this, "没有附件", Toast.LENGTH_SHORT).show();
                            Log.e("aaaaaaaaaa", "ccid===" + ccId + "courseWareAttachmentDao====" + courseWareAttachmentDao.toString());
                        }
                    }
                });
            }
        });

    }

    /**
     * Opens the attachment list as a full-width popup and dims the window to 0.5 alpha; the alpha
     * goes back to 1 when the popup is dismissed.
     */
    private void showPopUp(View v) {
        backgroundAlpha(0.5f);//背景变暗
        View popupWindwos = View.inflate(this, R.layout.courseware_attach, null);
        ListView listView = (ListView) popupWindwos.findViewById(R.id.lv_courseware_attach);

        myWareAttachAdapter = new MyWareAttachAdapter(courseWareAttachmentDao.getData());
        listView.setAdapter(myWareAttachAdapter);

        // The initial height of 120 is replaced by WRAP_CONTENT on the next line.
        popupWindow = new PopupWindow(popupWindwos, getWindowManager().getDefaultDisplay().getWidth(), 120);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and touchable outside, with a background drawable set, lets a tap
        // outside the popup or the back key dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //获得位置
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        //显示在控件上方
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - popupWindow.getHeight());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1);
            }
        });

        //附件点击
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tapped attachment with an empty URL is ignored. If a local copy exists it is
                // opened; otherwise the reader is asked whether to download it.
                teachResourceInfoDAO = courseWareAttachmentDao.getData().get(position);
                if(teachResourceInfoDAO!=null&&!StringUtils.isEmpty(teachResourceInfoDAO.getUrl())){
                    String name = teachResourceInfoDAO.getTitle() + teachResourceInfoDAO.getUrl().substring(teachResourceInfoDAO.getUrl().lastIndexOf("."));
                    fileList = FileUtils.getFileList(Contants.MyCourseFile + preferenceUtil.getNickName());

                    if (isValInList(name, fileList)) {

                        //找到与附件同名的本地文件
                        String path1 = null;
                        // Matches on the last path segment only, the same test that `isValInList`
                        // uses.
                        for (String path : fileList) {
                            if (path.substring(path.lastIndexOf("/") + 1).equals(name)) {
                                path1 = path;
                                break;
                            }
                        }

                        if (path1.endsWith(".ppt") || path1.endsWith(".pptx")) {
                            fileIntent = getPptFileIntent(path1);
                        } else if (path1.endsWith(".doc")) {
                            fileIntent = getWordFileIntent(path1);
                        } else if (path1.endsWith(".docx")) {
                            fileIntent = getWordFileIntent(path1);
                        } else if (path1.endsWith(".txt")) {
                            fileIntent = getTextFileIntent(path1, false);
                        } else if (path1.endsWith(".png")) {
                            fileIntent = getimageIntent(path1);
                        } else if (path1.endsWith(".jpg")) {
                            fileIntent = getimageIntent(path1);
                        } else if (path1.endsWith(".gif")) {
                            fileIntent = getimageIntent(path1);
                        } else if (path1.endsWith(".rar")) {
                            fileIntent = getrarIntent(path1);
                        } else if (path1.endsWith(".zip")) {
                            fileIntent = getrarIntent(path1);
                        } else if (path1.endsWith(".xls")) {
                            fileIntent = getWordFileIntent(path1);
                        } else if (path1.endsWith(".xlsx")) {
                            fileIntent = getWordFileIntent(path1);
                        } else {
                            fileIntent = null;
                            Toast.makeText(contextActivity, "您手机没有安装打开此文件的软件", Toast.LENGTH_SHORT).show();
                        }

                        // If no app handles the intent, the same "no app to open this file" toast
                        // is shown.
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
        });
    }

    /**
     * Reuses the bookmark dialog layout with a download prompt. The dialog is kept in a field so
     * `MyCourseFileListener` can close it.
     */
    private void showFileDialog() {


        delete_file_dialog = new Dialog(contextActivity, R.style.Theme_dialog);
        View view = View.inflate(contextActivity, R.layout.dialog_course_bookmarks, null);
        MyCourseFileListener listener = new MyCourseFileListener();
        TextView courseFile = (TextView) view.findViewById(R.id.tv_show_content);
        courseFile.setText(contextActivity.getString(R.string.download_course_file));
        view.findViewById(R.id.tv_bookmarks_cancel).setOnClickListener(listener);
        view.findViewById(R.id.tv_bookmarks_ok).setOnClickListener(listener);
        delete_file_dialog.setContentView(view);
        delete_file_dialog.show();
    }

    /**
     * Buttons of the download prompt: cancel only closes the dialog, and OK starts the folder
     * check and the download.
     */
    class MyCourseFileListener implements View.OnClickListener {

        public MyCourseFileListener() {
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_bookmarks_cancel:
                    delete_file_dialog.cancel();
                    break;
                case R.id.tv_bookmarks_ok:
                    // Downloads need mounted external storage; without it the dialog stays open
                    // and a "no SD card" toast is shown.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        delete_file_dialog.dismiss();
                        // `MyRunnable` re-lists the folder one second later, then message 0 either
                        // reports an existing copy or starts the download.
                        handler.postDelayed(new MyRunnable(), 1000);
                    } else {
                        Toast.makeText(contextActivity, "没有SD卡", Toast.LENGTH_SHORT).show();
                    }

                    break;
            }
        }

    }


    /**
     * Downloads one attachment to the user's folder, saved as title plus URL extension, from the
     * picture-path base plus the attachment URL.
     */
    private void sendRequestDownloadFile(final CourseWareAttachmentDao.TeachResourceInfoDAO data) {
        //如果目录不存在则创建
        String folder = Contants.MyCourseFile + preferenceUtil.getNickName();
        // The folder is created if it does not exist yet, so the path check and the download can
        // resolve it.
        FileUtils.MakeFolder(folder);
        String target = folder + "/" + data.getTitle() + data.getUrl().substring(data.getUrl().lastIndexOf("."));
        // A title that resolves outside the folder, such as one containing "../", is refused with
        // a "download failed" toast.
        if (!isInsideFolder(new File(folder), new File(target))) {
            Toast.makeText(contextActivity, "下载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // This call also rebinds `mProgress` to the new dialog's bar, which `onLoading` updates; a
        // tap outside does not close the dialog.
        final Dialog dialog = getProgressDialog();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Uses a new FinalHttp client for each download, with progress, failure and success
        // callbacks.
        FinalHttp fh = new FinalHttp();
        //文件下载
        fh.download(HttpPath.PicPath + data.getUrl(), target, new AjaxCallBack<File>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                t.printStackTrace();
                Log.d("一场", t.toString());
                super.onFailure(t, errorNo, strMsg);
                dialog.dismiss();
                Toast.makeText(contextActivity, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
                // Percent is computed in long arithmetic before the int cast: 512,000 of 2,048,000
                // bytes gives 25.
                mProgress.setProgress((int) ((current * 100) / count));
            }

            @Override
            public void onSuccess(File t) {
                super.onSuccess(t);
                dialog.dismiss();
                Toast.makeText(contextActivity, "下载成功", Toast.LENGTH_SHORT).show();
                // Redrawing the list runs `getView` again, which re-lists the folder, so the row
                // switches to the downloaded icon.
                myWareAttachAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Canonical paths resolve ".." and links before comparing. A trailing separator is added to
     * the base, so for base "/s/u" a target "/s/u2/x" fails because it does not start with
     * "/s/u/". Any IOException counts as outside.
     */
    private boolean isInsideFolder(File folder, File target) {
        try {
            String base = folder.getCanonicalPath();
            String path = target.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Makes a new progress dialog on each call and points `mProgress` at its bar.
     */
    private Dialog getProgressDialog() {
        Dialog dialog = new Dialog(contextActivity, R.style.Theme_dialog);
        View view = LayoutInflater.from(contextActivity).inflate(
                R.layout.fenghuang_progress, null);
        mProgress = (ProgressBar) view.findViewById(R.id.progress);
        dialog.setContentView(view);
        return dialog;
    }


    /**
     * True when some entry's file-name part, the text after the last '/', equals `name`; an empty
     * list gives false.
     */
    private Boolean isValInList(String name, List<String> fileList) {
        Boolean result = false;
        for (int i = 0; i < fileList.size(); i++) {

            if (fileList.get(i).substring(this.fileList.get(i).lastIndexOf("/") + 1).equals(name)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Sets the whole window's alpha, from 0.0 to 1.0; the popup uses it to dim and restore the
     * screen.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }


    /**
     * Saves the reading position: the current page, `ccId`, course id, the stored record id and
     * the page count. The completion handler closes the progress dialog first, whatever the
     * result.
     */
    protected void sendRequestSavePregress() {


        // Records the page being saved.
        pageEnd = pageStart;
        try {
            progressDialog.progressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpResponseUtils.getInstace(contextActivity, progressDialog).postJson(HttpPath.mobel_saveReadProgress, HttpPostParams.getInstance().mobel_saveReadProgress(preferenceUtil.getGUID(), preferenceUtil.getUID(), pageEnd + "", ccId, cId + "", id, totalPage + ""),
                CourseListBookProgressDAO.class,
                new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object result)
                            throws JSONException {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("sendRequestSavePregress", "22");
                                cancelProgress();
                                // When a back press or the timer set `isBack`, the flag is
                                // cleared, a "haschangepage" broadcast is sent, and the screen
                                // closes once the save completes.
                                if (isBack) {
                                    isBack = false;
                                    Intent intent = new Intent();
                                    intent.setAction("haschangepage");
                                    contextActivity.sendBroadcast(intent);
                                    finish();
                                }
                            }
                        });
                        if (result == null) return;

                        progreddDAO = (CourseListBookProgressDAO) result;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //记录阅读进度的id
                                if (progreddDAO.getData() != null) {
                                    // A zero id is not stored, so `id` keeps its previous value.
                                    if (progreddDAO.getData().getId() != 0) {
                                        id = String.valueOf(progreddDAO.getData().getId());
                                    }
                                }
                            }
                        });

                    }
                });
    }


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
     * With `paramBoolean` true, `param` is parsed as a URI string; with false it is treated as a
     * file path. The popup passes false.
     */
    public static Intent getTextFileIntent(String param, boolean paramBoolean) {
//param:路径
        Intent localIntent = new Intent("android.intent.action.VIEW");
        localIntent.addCategory("android.intent.category.DEFAULT");
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Either way the data type is text/plain.
        if (paramBoolean) {
//use url
            Uri uri1 = Uri.parse(param);
            localIntent.setDataAndType(uri1, "text/plain");
        } else {
//use file
            Uri uri = Uri.fromFile(new File(param));
            localIntent.setDataAndType(uri, "text/plain");
        }

        return localIntent;
    }

    /**
     * 添加用户试读记录
     */
    protected void addUserTryReadPage() {
        // Records `pageStart` as the try-read page for `ccId`; nothing on screen changes on
        // success.
        HttpResponseUtils.getInstace(contextActivity, progressDialog).postJson(HttpPath.addUserTryReadPage, HttpPostParams.getInstance().
                        addUserTryReadPage(preferenceUtil.getGUID(), preferenceUtil.getUID(), pageStart+"", ccId),
                TryReadMark.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object result) throws JSONException {
                        cancelProgress();
                        if (result == null) return;
                        TryReadMark tryReadMark = (TryReadMark) result;
                    }
                });
    }


    /**
     * 查询用户试读记录
     */
    protected void findUserTryReadPage() {
        // Resumes a try-read at the stored page: a returned record's page is used, otherwise
        // `page` ("1" by default). The view is then set up, the page fetched and progress saved.
        HttpResponseUtils.getInstace(contextActivity, progressDialog).postJson(HttpPath.findUserTryReadPage, HttpPostParams.getInstance().
                findUserTryReadPage(preferenceUtil.getGUID(), preferenceUtil.getUID(), ccId), TryReadMark.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object result) throws JSONException {
                cancelProgress();
                final TryReadMark tryReadMark = (TryReadMark) result;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // For example, a record with page "5" gives 5, and no record gives
                        // `getPageStart("1")`, which is 1.
                        pageStart = getPageStart(tryReadMark != null ? tryReadMark.getPage() : page);
                        initView();
                        getCourseBookData();
                        //添加阅读进度
                        sendRequestSavePregress();
                    }
                });
            }
        });
    }



    /**
     * Checks for null so it can be called from any callback.
     */
    private void cancelProgress() {
        if(progressDialog!=null){
            progressDialog.cancleProgress();
        }
    }


    /**
     * Logged in means the stored UID is non-empty; preferences are read on every call.
     */
    @Override
    public boolean login() {
        return !TextUtils.isEmpty(SharePreferenceUtil.getInstance(contextActivity).getUID());
    }

    /**
     * Raw "from" extra; only the value "SearchSynchActivity" has meaning here.
     */
    private String from11;

    /**
     * Back arrow: when logged in and not in scan mode, a try-read saves its page and other modes
     * except bookmark save progress. The screen closes right away with result code 0 and the
     * original intent.
     */
    @Override
    protected void onLeftImageViewClick(View v) {
        super.onLeftImageViewClick(v);
        isBack = true;
        if (login()) {
            if (!"SearchSynchActivity".equals(from11)) {
                if (fromType == TYPE_FROM_TRY_READ) {
                    //加入阅读记录
                    addUserTryReadPage();
                } else if (fromType != TYPE_FROM_BOOKMARK) {
                    sendRequestSavePregress();
                }
            }
        }
        setResult(0, getIntent());
        finish();
    }

    /**
     * Set by back actions and by the timer; the next progress-save completion clears it and closes
     * the screen.
     */
    private boolean isBack;

    /**
     * Back key: the same save rules as the back arrow. The key is then passed on, which normally
     * closes the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isBack = true;
            if (login()) {
                if (!"SearchSynchActivity".equals(from11)) {
                    if (fromType == TYPE_FROM_TRY_READ) {
                        //加入阅读记录
                        addUserTryReadPage();
                    } else if (fromType != TYPE_FROM_BOOKMARK) {
                        sendRequestSavePregress();
                        Log.e("sendRequestSavePregress", "1111");
                    }
                }
            }

        }
        // Only the back key changes state here; other keys go straight to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with `registerReceiver` in `localOnCreate`.
        unregisterReceiver(receiver);
        // Stopping the timer keeps `onFinish` from saving after the screen is gone.
        countTimer.cancel();
    }

    /**
     * Pull down goes to the previous page. From page 3 it fetches page 2. From page 1 the value
     * drops to 0, is reset to 1, and the current page is redrawn with a "no more data" toast.
     */
    @Override
    public void onRefresh() {
        pageStart--;
        if (pageStart < 1) {
            pageStart = 1;
            showToast("没有数据啦");
            fillData(currentPageContent, nightMode);
            swipeToLoadLayout.setRefreshing(false);
        } else {
            getCourseBookData();
        }
    }

    /**
     * Pull up goes to the next page. With `totalPage` 5, page 4 goes to 5, while at page 5 the
     * value rises to 6 and is clamped back to 5 with a toast.
     */
    @Override
    public void onLoadMore() {
        // A single-page chapter stops here without changing `pageStart`.
        if (totalPage == 1) {
            showToast("没有数据啦");
            swipeToLoadLayout.setLoadingMore(false);
        } else {
            pageStart++;
            if (pageStart > totalPage) {
                pageStart = totalPage;
                showToast("没有数据啦");
                swipeToLoadLayout.setLoadingMore(false);
            } else {
                getCourseBookData();
            }
        }
    }

    /**
     * 30-minute timer started in `localOnCreate`: ticks do nothing, and the finish handler saves
     * the reader's position.
     */
    private class MyCountTimer extends CountDownTimer{


        public MyCountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {

        }

        /**
         * Sets `isBack` so that the progress-save completion closes the screen. Unlike the back
         * paths, scan and bookmark modes are not skipped here.
         */
        @Override
        public void onFinish() {

            isBack = true;
            if (login()) {
                // Try-read records its page instead; that request's callback does not close the
                // screen.
                if (fromType == TYPE_FROM_TRY_READ) {
                    //加入阅读记录
                    addUserTryReadPage();
                } else {
                    sendRequestSavePregress();
                }
            }

        }
    }
}
