/*
 * Shows one chapter of a course as a book: it fetches the chapter's unit list, builds a row of
 * scrollable tabs from it, and for the selected unit loads HTML content into a WebView along with
 * the comment list. In push mode, where orderType is 1, it also loads the homework list. First
 * load, a tab pick and a catalog pick through fillDates all run the same requests keyed by the
 * unit's ccId, then record reading progress. In push mode a one-second Timer counts study seconds
 * in countTime, seeded from the server in onResume and sent back as minutes in onPause, unless the
 * screen is leaving for a homework detail. The latest unit info is held in the static
 * courseInfoBookDAO, which the attachment popup reads. The catalog and attachment popups are
 * anchored to the bottom bar, built on first use and dim the window while shown.
 */
package com.quarinia.fenghuangss.course;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.PopupWindowCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.CourseCommentAdapter;
import com.quarinia.fenghuangss.adapter.CourseHomeWorkAdapter;
import com.quarinia.fenghuangss.adapter.CourseUnitCatalogAdapter;
import com.quarinia.fenghuangss.baseui.BaseActivity2;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.bean.AddCommentDao;
import com.quarinia.fenghuangss.bean.CommentListDao;
import com.quarinia.fenghuangss.bean.CourseDirectoryDAO;
import com.quarinia.fenghuangss.bean.CourseDirectoryInfoDAO;
import com.quarinia.fenghuangss.bean.CourseInfoBookDAO;
import com.quarinia.fenghuangss.bean.CourseLearnTimeDao;
import com.quarinia.fenghuangss.bean.CourseListBookProgressDAO;
import com.quarinia.fenghuangss.bean.CourseTaskDAO;
import com.quarinia.fenghuangss.bean.PostUserInfoDao;
import com.quarinia.fenghuangss.bean.SaveLearnDao;
import com.quarinia.fenghuangss.home.course.view.CourseUnitFileView;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.post.DiscussMainActivity;
import com.quarinia.fenghuangss.util.DensityUtil;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.view.customview.NoEmojiEditText;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * 课程列表样式:书籍模式
 */
public class CourseListBookNewActivity1 extends BaseActivity2 implements View.OnClickListener {
    /**
     * Application-wide context passed to the network helper, preferences and adapters;
     * contextActivity is the activity itself and is set in initView.
     */
    private Context context = BaseApplication.getInstance().getApplicationContext();
    private Context contextActivity;

    private WebView mWebView;
    private WebSettings settings;

    private ImageView backImg;
    /**
     * Passed to fillData on every content load; nothing in this class sets it to anything but
     * false.
     */
    private boolean nightMode = false;
    private CourseDirectoryDAO courseDirectoryDAO;
    private CourseUnitCatalogAdapter catalogAdapter;
    private LayoutInflater inflater;
    private RadioGroup new_cours_Radio;
    private HorizontalScrollView horizontalScrollView;
    /**
     * position is the index of the unit opened first, read from the intent; isAllowTalk holds the
     * comment flag of the tab picked last.
     */
    private int position, isAllowTalk;
    private String posiStr = "";
    private String cId = "", unitType = "";
    private TextView titleText;
    private TextView catalog, classFile, time_show_imag;
    /**
     * Push id from the intent, 0 when the extra is absent; it is sent with the study-time,
     * homework and class-member requests.
     */
    private long pushId = 0;
    private LinearLayout bottomPersonal, persFile, fileLayout;
    private RelativeLayout bottomRela, bottomPush;
    private LinearLayout course_persional_botttom;
    private LayoutInflater mInflater;
    private FrameLayout mFrameLayout;
    private TextView chapterCard, expandCard, chapterCount, expandCount;
    private TextView countText, timeText;
    private TextView bbs_linear;
    private LinearLayout chapterLinear, expandLinear, timer_linear;
    private View chapterLine, expandLine;
    private ListView cataListView, worklistView, commentList;
    /**
     * chapterId comes from the intent and selects which units are listed; ccId is the unit
     * currently shown and keys the content, comment, homework and progress requests.
     */
    private int chapterId, ccId;
    /**
     * Static, so the most recent unit info lives at class level and outlives this instance;
     * showFileList builds the attachment list from it.
     */
    public static CourseInfoBookDAO courseInfoBookDAO;
    private LinearLayout comment_LinearLayout, course_work_lin, comment_listview_line;
    private NoEmojiEditText commentEdit;
    private CourseCommentAdapter adapter;
    private CourseHomeWorkAdapter homeWorkAdapter;
    private SharePreferenceUtil preferenceUtil;

    private Timer timer;
    private TimerTask timerTask;
    /**
     * Study time in seconds, advanced by the timer, shown as hh:mm:ss and saved to the server as
     * minutes.
     */
    private int countTime = 0;
    /**
     * True between onPause and the next onResume; saveCourseLearnTime resets the counter only
     * while this is still true.
     */
    private boolean screenPaused = false;
    private Animation showAnim;
    private Animation hideAnim;
    /**
     * Set when a homework detail is opened so the onPause that follows does not save study time;
     * cleared again in onResume.
     */
    private boolean toNext = false;
    private List<CommentListDao.DataBean> list;
    private List<CourseTaskDAO.CoruseTaskBean> taskList;
    private CommentListDao listDao;
    /**
     * Attachment count from the last time the file popup was filled; a value of zero or less makes
     * the popup show a toast instead of opening.
     */
    private int fileCount = 0;
    private CourseTaskDAO taskDao;
    private CourseLearnTimeDao courseLearnTimeDao;
    private CourseUnitFileView fileView;
    private DensityUtil densityUtil;
    private int screenWidth;
    /**
     * Units of this chapter for the first catalog tab, filled once from the unit list response.
     */
    private List<CourseDirectoryInfoDAO> chapterData = new ArrayList<>();
    /**
     * Backs the second catalog tab; its count label is written only when the list is non-empty.
     */
    private List<CourseDirectoryInfoDAO> expandData = new ArrayList<>();
    private String title = "";
    /**
     * Both are -1 when the intent lacks them. orderType 1 enables push mode (timer, homework,
     * class lookup). With orderType 0 and isBuy 0, tabs whose tryRead is "0" cannot be opened.
     */
    private int orderType = -1, isBuy = -1;
    private PopupWindow popupWindow, filePopWin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views, and initView must run before
        // initWebView, which uses the mWebView found there.
        setContentView(R.layout.activity_course_list_book2);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        initView();
        initWebView();
    }

    private void initView() {
        densityUtil = new DensityUtil(CourseListBookNewActivity1.this);
        screenWidth = densityUtil.getScreenWidth();
        // Shared progress dialog; each request shows it and its callback cancels it.
        progressDialog = MyProgressDialog.getInstance(CourseListBookNewActivity1.this);
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contextActivity = CourseListBookNewActivity1.this;
        mFrameLayout = (FrameLayout) findViewById(R.id.course_list_unit_frame);
        preferenceUtil = SharePreferenceUtil.getInstance(context);
        backImg = (ImageView) findViewById(R.id.iv_left);
        backImg.setImageDrawable(getResources().getDrawable(R.drawable.back));
        titleText = (TextView) findViewById(R.id.txt_title_base);

        // One Timer serves the whole activity; each onResume in push mode schedules a fresh task
        // on it.
        timer = new Timer();
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        timeText = (TextView) findViewById(R.id.time_textview);
        time_show_imag = (TextView) findViewById(R.id.time_show_imag);
        // The collapsed timer handle and the expanded timer panel both start hidden.
        time_show_imag.setVisibility(View.GONE);
        bbs_linear = (TextView) findViewById(R.id.bbs_linear);
        bbs_linear.setOnClickListener(this);
        timer_linear = (LinearLayout) findViewById(R.id.timer_linear);
        timer_linear.setVisibility(View.GONE);
        course_persional_botttom = (LinearLayout) findViewById(R.id.course_persional_botttom);
        bottomRela = (RelativeLayout) findViewById(R.id.course_bottom);
        bottomPersonal = (LinearLayout) findViewById(R.id.course_bottom_personal);
        persFile = (LinearLayout) findViewById(R.id.course_bottom_enclosure);
        classFile = (TextView) findViewById(R.id.course_unit_file);
        bottomPush = (RelativeLayout) findViewById(R.id.course_bottom_push);
        catalog = (TextView) findViewById(R.id.course_unit_catalog);
        bottomPersonal.setOnClickListener(this);
        catalog.setOnClickListener(this);
        persFile.setOnClickListener(this);
        classFile.setOnClickListener(this);
        backImg.setOnClickListener(this);
        // The RadioGroup is inflated without a parent and only attached to the scroll view once
        // the unit list arrives in getRadioGroupDate.
        new_cours_Radio = (RadioGroup) inflater.inflate(R.layout.radio_group_layout, null).findViewById(R.id.new_cours_Radio);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.new_cours_HorizontalScrollView);
        // Extras read here: titleName, CourseId, pushId, and below chapterId, position, orderType
        // and isBuy; missing ints fall back to 0 or -1 as given.
        Intent intent = getIntent();
        title = intent.getStringExtra("titleName");
        cId = intent.getStringExtra("CourseId");
        pushId = intent.getLongExtra("pushId", 0);
        // Stores the course id in preferences straight away; getClassIdAndMember writes it again
        // after its lookup succeeds.
        preferenceUtil.setPostCid(cId);
        if (!StringUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        list = new ArrayList<>();
        taskList = new ArrayList<>();
        adapter = new CourseCommentAdapter(context);
        homeWorkAdapter = new CourseHomeWorkAdapter(context);

        chapterId = intent.getIntExtra("chapterId", 0);
        position = intent.getIntExtra("position", 0);
        orderType = intent.getIntExtra("orderType", -1);
        isBuy = intent.getIntExtra("isBuy", -1);
        // position is kept as text too; the initial tab and the first unit loaded both use this
        // index, so it must fall inside the returned unit list.
        posiStr = String.valueOf(position);
        // The catalog adapter receives orderType so its rows can react to the same mode.
        catalogAdapter = new CourseUnitCatalogAdapter(this, orderType);
        // Starts the unit list request; its callback selects the first unit and triggers every
        // other load for it.
        findCoursewaresByChapterId();

        comment_listview_line = (LinearLayout) findViewById(R.id.comment_listview_line);
        comment_LinearLayout = (LinearLayout) findViewById(R.id.course_comment_linLinearLayout);
        course_work_lin = (LinearLayout) findViewById(R.id.course_work_lin);
        comment_LinearLayout.setOnClickListener(this);

        commentList = (ListView) findViewById(R.id.course_new_comment_list);
        commentEdit = (NoEmojiEditText) findViewById(R.id.course_comment_lin);
        worklistView = (ListView) findViewById(R.id.course_work_listView);
        initEdit();

        mWebView = (WebView) findViewById(R.id.course_new_webview);
        //获取设置属性的句柄
        settings = mWebView.getSettings();
        //启用Java脚本支持
        settings.setJavaScriptEnabled(true);
        //设置控件不允许放大缩小
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        //设置是否显示+- 号
        settings.setDisplayZoomControls(false);

        // Push mode swaps the personal bottom bar for the push bar, makes the timer widgets
        // clickable and looks up the user's class role.
        if (orderType == 1) {
            course_persional_botttom.setVisibility(View.GONE);
            bottomPush.setVisibility(View.VISIBLE);
            timer_linear.setOnClickListener(this);
            time_show_imag.setOnClickListener(this);
            getClassIdAndMember(pushId);
        } else {
            course_persional_botttom.setVisibility(View.VISIBLE);
            bottomPush.setVisibility(View.GONE);
        }

        // Opens the homework detail for the tapped task. An isWrite of 0 or 1 is copied as type,
        // and any other value leaves type unset. countTime travels along, and toNext is set so the
        // next onPause skips saving study time.
        worklistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CourseTaskDAO.CoruseTaskBean list = homeWorkAdapter.getList().get(position);
                Intent intent = new Intent();
                intent.putExtra("TaskBean", list);
                if (list.getIsWrite() == 0) {
                    intent.putExtra("type", 0);
                } else if (list.getIsWrite() == 1) {
                    intent.putExtra("type", 1);
                }
                // chapterId is sent as a String here, unlike the int it is stored as.
                intent.putExtra("chapterId", "" + chapterId);
                intent.putExtra("cId", cId);
                intent.putExtra("pushId", pushId);
                intent.putExtra("countTime", countTime);
                intent.setClass(CourseListBookNewActivity1.this, CourseTaskDetalActivity.class);//跳转的地方
                startActivity(intent);
                toNext = true;
            }
        });
    }

    /**
     * Looks up the user's role in the class behind pushId and stores pushId, the isAdmin value and
     * the course id in preferences; a null result or a missing data block leaves preferences
     * unchanged.
     */
    private void getClassIdAndMember(final long pushId) {
        HttpResponseUtils.getInstace(context, null).postJson(HttpPath.getClassAndmember,
                HttpPostParams.getInstance().findClassId(String.valueOf(pushId), preferenceUtil.getUID()), PostUserInfoDao.class,
                new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object object) throws JSONException {
                        if (object == null) {
                            return;
                        }
                        PostUserInfoDao infoDao = (PostUserInfoDao) object;
                        if (infoDao != null && infoDao.getData() != null) {
                            String isAdmin = infoDao.getData().getIsAdmin();
                            preferenceUtil.setPostPushId(String.valueOf(pushId));
                            preferenceUtil.setPostIsAdmin(isAdmin);
                            preferenceUtil.setPostCid("" + cId);
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The WebView is told about the resume so it can restart the work it halted in onPause.
        if (mWebView != null) {
            mWebView.onResume();
        }
        // Both flags are cleared so a later pause is treated as leaving the screen again.
        toNext = false;
        screenPaused = false;
        if (orderType == 1) {
            // The server time is fetched only while the local counter is still zero, so returning
            // from a homework detail keeps counting from the local value.
            if (countTime <= 0) {
                getStudyTime();
            }
            // A new task is scheduled on every resume because onPause cancels the previous one.
            initTimer();
            // Sends one homework request for each unit whose hasWork is "1", each for the
            // currently shown ccId, so results finished in a detail screen show on return.
            if (courseDirectoryDAO != null && courseDirectoryDAO.getData() != null) {
                for (int i = 0; i < courseDirectoryDAO.getData().size(); i++) {
                    if (courseDirectoryDAO.getData().get(i).getHasWork().equals("1")) {
                        getHomeWorkList(ccId);
                    }
                }
            }
        }
    }

    /**
     * Fetches the study time already stored for this chapter and push and seeds countTime with it.
     */
    private void getStudyTime() {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        HttpResponseUtils.getInstace(context, progressDialog).postJson(HttpPath.getLearnTime,
                HttpPostParams.getInstance().getLearnTime(preferenceUtil.getUID(), chapterId + "", pushId + ""),
                CourseLearnTimeDao.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object object) throws JSONException {
                        try {
                            cancelProgress();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (object == null) {
                            return;
                        }
                        // The server value is in minutes: 2.5 becomes 150 seconds. Zero or a
                        // negative value leaves countTime unchanged.
                        courseLearnTimeDao = (CourseLearnTimeDao) object;
                        if (courseLearnTimeDao != null) {
                            double time = courseLearnTimeDao.getData().getLearnTime();
                            if (time > 0) {
                                countTime = (int) (time * 60);
                            }
                        }
                    }
                });
    }

    /**
     * Every second, on the UI thread, shows the current count and then advances it; with a delay
     * of 0 the first tick displays the starting value at once.
     */
    private void initTimer() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timeText.setText(getStringTime(countTime++));
                    }
                });
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Splits a second count into hours, minutes and seconds; for example 3725 gives 1, 2 and 5,
     * shown as 01:02:05. Hours are not capped, so 100 hours shows as 100:00:00.
     */
    private String getStringTime(int cnt) {
        int hour = cnt / 3600;
        int min = cnt % 3600 / 60;
        int second = cnt % 60;
        // A fixed locale keeps the digits Western whatever the device's language.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, min, second);
    }

    /**
     * 加载本章节的课件列表，并显示当前课件
     */
    private void findCoursewaresByChapterId() {
        // Shows the dialog here, and the callback cancels it before looking at the result.
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        HttpResponseUtils.getInstace(context, progressDialog).postJson(HttpPath.findCoursewaresByChapterId,
                HttpPostParams.getInstance().findCoursewaresByChapterIdFromMyCourse(chapterId + "", preferenceUtil.getUID()),
                CourseDirectoryDAO.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object object) throws JSONException {
                        try {
                            cancelProgress();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (object == null) {
                            return;
                        }
                        // An empty unit list leaves the screen with no tabs and no content.
                        courseDirectoryDAO = (CourseDirectoryDAO) object;
                        if (courseDirectoryDAO != null && courseDirectoryDAO.getData().size() > 0) {
                            if (posiStr != null) {
                                // The unit at the intent's position becomes current; its ccId and
                                // type are kept for later requests and for the catalog popup.
                                ccId = courseDirectoryDAO.getData().get(position).getCcId();
                                unitType = courseDirectoryDAO.getData().get(position).getType();
                                // Tabs and catalog are built first, then comments, homework in
                                // push mode, progress and finally the content; an error while
                                // loading the content only shows a data-error toast.
                                getRadioGroupDate(courseDirectoryDAO.getData().size());
                                setCatalogAdapter(courseDirectoryDAO.getData());
                                getCommentList(ccId);
                                if (orderType == 1) {
                                    getHomeWorkList(ccId);
                                }
                                sendRequestSavePregress(ccId + "");
                                try {
                                    getCourseBookWebViewData(ccId, courseDirectoryDAO.getData().get(position).getIsAllowTalk(),
                                            courseDirectoryDAO.getData().get(position).getHasWork());
                                } catch (Exception e) {
                                    showToast("数据异常");
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Appends every unit to chapterData and marks the starting unit's ccId as current in the
     * catalog adapter.
     */
    private void setCatalogAdapter(List<CourseDirectoryInfoDAO> data) {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                chapterData.add(data.get(i));
            }
            catalogAdapter.setPosition(data.get(position).getCcId());
        }
    }

    private void initEdit() {
        // The Done key of the keyboard submits the comment.
        commentEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        commentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    try {
                        // Hides the keyboard first; any failure here, such as having no focused
                        // view, is printed and the submission goes on.
                        InputMethodManager imm = (InputMethodManager) commentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(
                                getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String commentText = commentEdit.getText().toString().trim();
                    // Only non-blank text is posted, tied to the current ccId. A status of 0
                    // clears the box and reloads the comments, and the server message is toasted
                    // in every case.
                    if (!StringUtils.isEmpty(commentText)) {
                        HttpResponseUtils.getInstace(context, progressDialog).postJson(HttpPath.addCommonComment,
                                HttpPostParams.getInstance().addCommonComment(preferenceUtil.getUID(), commentText, "2", ccId + ""),
                                AddCommentDao.class, new PostCommentResponseListener() {
                                    @Override
                                    public void requestCompleted(Object object) throws JSONException {
                                        if (object == null) {
                                            return;
                                        }
                                        AddCommentDao dao = (AddCommentDao) object;
                                        if (dao != null) {
                                            if (dao.getStatus() == 0) {
                                                commentEdit.setText("");
                                                getCommentList(ccId);
                                            }
                                            showToast(dao.getMsg());
                                        }
                                    }
                                });
                    } else {
                        showToast("评论内容不能为空");
                    }
                    // The box is emptied as soon as Done is handled, before any response arrives,
                    // and the action is reported as consumed.
                    commentEdit.setText("");
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * Sets the comment and homework areas for the unit, then fetches its content. The result goes
     * into the static courseInfoBookDAO and, when the content is non-empty, is rendered by
     * fillData.
     */
    private void getCourseBookWebViewData(final int ccId, int isAllowTalk, String isHomeWork) {
        // A value of 1 shows the comment area and pins the WebView above the comment line; any
        // other value hides the comment area.
        if (isAllowTalk == 1) {
            comment_listview_line.setVisibility(View.VISIBLE);
            comment_LinearLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
            params.addRule(RelativeLayout.ABOVE, R.id.comment_listview_line);
            mWebView.setLayoutParams(params);
        } else {
            comment_listview_line.setVisibility(View.GONE);
            comment_LinearLayout.setVisibility(View.GONE);
        }
        // Only push mode shows the homework strip, and an empty flag leaves its visibility as it
        // was.
        if (orderType == 1 && !isHomeWork.isEmpty()) {
            if (isHomeWork.equals("1")) {
                course_work_lin.setVisibility(View.VISIBLE);
                // This uses the same ABOVE verb as the comment rule, so it replaces that rule and
                // the WebView sits above the homework strip instead.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
                params.addRule(RelativeLayout.ABOVE, R.id.course_work_lin);
                mWebView.setLayoutParams(params);
            } else {
                course_work_lin.setVisibility(View.GONE);
            }
        }
        try {
            if (progressDialog != null) {
                progressDialog.progressDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpResponseUtils.getInstace(context, progressDialog).postJson(HttpPath.mobel_findCourseWareInfo,
                HttpPostParams.getInstance().findUnitWareInfo(preferenceUtil.getGUID(), preferenceUtil.getUID(), ccId + ""),
                CourseInfoBookDAO.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object object) throws JSONException {
                        // The dialog is cancelled on the UI thread, because this callback may run
                        // elsewhere.
                        CourseListBookNewActivity1.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    cancelProgress();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        if (object == null) {
                            return;
                        }
                        // The static field is overwritten before the content check, so the
                        // attachment popup always sees the newest response even if its content is
                        // empty.
                        courseInfoBookDAO = (CourseInfoBookDAO) object;
                        if (courseInfoBookDAO != null) {
                            CourseListBookNewActivity1.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!StringUtils.isEmpty(courseInfoBookDAO.getData().getContent())) {
                                        fillData(courseInfoBookDAO.getData().getContent(), nightMode);
                                    }
                                }
                            });
                        }
                    }
                });
    }

    private void cancelProgress() {
        if (progressDialog != null) {
            progressDialog.cancleProgress();
        }
    }


    /**
     * Rebuilds the tab row for data units. Each button's id equals its index, so the checked id
     * passed to the listener can be used directly as a child index and as a list index.
     */
    private void getRadioGroupDate(final int data) {
        if (new_cours_Radio != null) {
            new_cours_Radio.removeAllViews();
        }
        // Up to six tabs share the screen width equally; with more, 5.5 tabs fit, so a half tab
        // hints that the row scrolls. For example, a width of 1080 with 8 units gives 196-pixel
        // tabs, and with 4 units, 270.
        final double view_num;
        if (data > 6) {
            view_num = 5.5;
        } else {
            view_num = data;
        }
        for (int i = 0; i < data; i++) {
            RadioButton radioButton = (RadioButton) mInflater.inflate(R.layout.radiobutton, null);
            radioButton.setId(i);
            String string = courseDirectoryDAO.getData().get(i).getCcName();
            // Names longer than three characters are cut into two lines of two characters each,
            // and anything after the fourth character is dropped: "ABCDE" shows as "AB\nCD".
            if (string.length() > 3) {
                String index = string.substring(0, 2);
                String index1 = string.substring(2, 4);
                string = index + "\n" + index1;
            }
            radioButton.setText(string);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) (screenWidth / view_num), ViewGroup.LayoutParams.MATCH_PARENT);
            radioButton.setLayoutParams(layoutParams);
            // Only the starting tab gets the highlight colours; the others keep the layout's
            // defaults.
            if (posiStr != null) {
                if (i == position) {
                    radioButton.setChecked(true);
                    radioButton.setTextColor(getResources().getColorStateList(R.color.white));
                    radioButton.setBackgroundResource(R.color.course_radiobutton);
                } else {
                    radioButton.setChecked(false);
                }
            }
            new_cours_Radio.addView(radioButton);
        }
        // The group is added to the scroll view here, so this method is expected to run once per
        // activity.
        horizontalScrollView.addView(new_cours_Radio);
        new_cours_Radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // A checked id with no matching child, for example -1, gets null and is ignored.
                if (new_cours_Radio.getChildAt(i) != null) {
                    RadioButton rb = (RadioButton) new_cours_Radio.getChildAt(i);
                    // All tabs are reset to the normal colours before the chosen one is
                    // highlighted.
                    restoreTabs(data);
                    // Scrolls so the chosen tab starts one tab width from the left edge: a tab at
                    // 784 with 196-pixel tabs scrolls to 588.
                    horizontalScrollView.smoothScrollTo(rb.getLeft() - (int) (screenWidth / view_num), 0);
                    // For an unbought course in personal mode, a unit not open for trial reading
                    // is unchecked and greyed, and no request is sent.
                    if (orderType == 0 && isBuy == 0 && "0".equals(courseDirectoryDAO.getData().get(i).getTryRead())) {
                        rb.setChecked(false);
                        rb.setBackgroundResource(R.color.button_unit_bg);
                        return;
                    }
                    rb.setChecked(true);
                    rb.setTextColor(getResources().getColorStateList(R.color.white));
                    rb.setBackgroundResource(R.color.course_radiobutton);

                    // The chosen unit becomes current, then follows the same order of requests as
                    // the first load.
                    ccId = courseDirectoryDAO.getData().get(i).getCcId();
                    isAllowTalk = courseDirectoryDAO.getData().get(i).getIsAllowTalk();

                    getCourseBookWebViewData(ccId, isAllowTalk, courseDirectoryDAO.getData().get(i).getHasWork());
                    getCommentList(ccId);
                    if (orderType == 1) {
                        getHomeWorkList(ccId);
                    }
                    sendRequestSavePregress(ccId + "");
                }
            }
        });
    }

    /**
     * Loads the comments for a unit. A non-empty list replaces the adapter's contents and is
     * shown; an empty or missing one hides the list and leaves its old rows in the adapter.
     */
    private void getCommentList(int ccId) {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        HttpResponseUtils.getInstace(context, progressDialog).postJson(HttpPath.getCourseCommonCommentList,
                HttpPostParams.getInstance().getCommonCommentList("2", ccId + ""), CommentListDao.class,
                new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object object) throws JSONException {
                        try {
                            cancelProgress();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (object == null) {
                            return;
                        }
                        listDao = (CommentListDao) object;
                        if (listDao != null && listDao.getData().size() > 0) {
                            list.clear();
                            list.addAll(listDao.getData());
                            adapter.setList(list);
                            commentList.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            commentList.setVisibility(View.VISIBLE);
                        } else {
                            commentList.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Resets the colours of the first data tabs; data must not exceed the number of children,
     * since each child is cast and used.
     */
    private void restoreTabs(final int data) {
        for (int i = 0; i < data; i++) {
            RadioButton radioButton = (RadioButton) new_cours_Radio.getChildAt(i);
            radioButton.setTextColor(getResources().getColorStateList(R.color.course_radiobutton_text));
            radioButton.setBackgroundResource(R.color.course_radio_bg);
        }
    }

    /**
     * Wraps the unit HTML in a page with three format slots: a head style block, the body content
     * and an image script. contents is passed as an argument, so percent signs inside it are not
     * read as format codes.
     */
    protected void fillData(String contents, boolean mode) {
        // The style caps images and tables at the page width and forces a 12pt size and 150% line
        // height on div, p and span. The first script stretches images wider than 300 pixels to
        // full width, and the second pauses every other video when one starts playing.
        String html = String.format(
                "<html> \n"
                        + "<head> %s<script src='https://static.example/js/jquery.min.js'></script></head> \n"
                        + "<body>%s</body> \n"
                        + "<script type=\"text/javascript\"> \n"
                        + "%s"
                        + "$(document).ready(function(){$('video').each(function(i,n){var event = function(e){n.addEventListener(e,function(){var c = this;$('video').each(function(i,n){if(n != c){n.pause();}});},false);};event('play');});});"
                        + "</script> \n"
                        + "</html>",
                "<style> img {" + "max-width: 100%" + ";" + "vertical-align:middle;}" + "body{" + "word-break:break-word;font-family:Times New Roman" + ";}"
                        + "table{" + "max-width: 100%" + ";" + "height: auto" + "!important;width: 100%!important;float:left;align:center;}"
                        + "div{\n" +
                        "font-size:12pt !important;\n" +
                        "font-family:\u201D" + "Microsoft YaHei" + "\u201D !important;\n" +
                        "line-height:150% !important;\n" +
                        "}\n" +
                        "p{\n" +
                        "font-size:12pt !important;\n" +
                        "font-family:\u201D" + "Microsoft YaHei" + "\u201D !important;\n" +
                        "line-height:150% !important;\n" +
                        "}\n" +
                        "span{\n" +
                        "font-size:12pt !important;\n" +
                        "font-family:\u201D" + "Microsoft YaHei" + "\u201D !important;\n" +
                        "line-height:150% !important;\n" +
                        "}</style> ", contents,

                "$(function(){$('img').each(function(){var imgSrc=$(this).attr('src');var picObj=$(this); getImageWidth(imgSrc,function(w,h){ if(w>300){$(picObj).attr('style','max-width: 100%;height: auto!important;float: left;align:center;padding-bottom: 10px;width: 100% !important;');}}); });}); function getImageWidth(url,callback){var img = new Image(); img.src = url; if(img.complete){ callback(img.width, img.height); }else{  img.onload = function(){ callback(img.width, img.height); }}}\n");
        if (!html.isEmpty()) {
            if (mWebView != null) {
                // An empty base URL is passed, so relative links in the content have no base to
                // resolve against.
                mWebView.loadDataWithBaseURL("", html, "text/html", "UTF-8", null);
            }
        }
    }

    @Override
    public boolean login() {
        // Reports a login whenever a non-empty UID is stored in preferences.
        if (TextUtils.isEmpty(SharePreferenceUtil.getInstance(contextActivity).getUID())) {
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                onBackPressed();
                break;
            case R.id.course_unit_catalog:
                // Both catalog entry points open the same popup; 2 shows the left arrow, 1 the
                // centre arrow.
                showCatalogPop(2, unitType);
                break;
            case R.id.course_bottom_personal:
                showCatalogPop(1, unitType);
                break;
            case R.id.course_bottom_enclosure:
                // Both attachment buttons open the same list; 1 shows the right arrow, 2 the
                // centre arrow.
                showFileList(1);
                break;
            case R.id.course_unit_file:
                showFileList(2);
                break;
            case R.id.course_comment_linLinearLayout:
                // Tapping the comment bar forces the keyboard open for the comment box.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                break;
            case R.id.bbs_linear:
                // Opens the discussion screen. The course id is sent under the key "cid" here but
                // under "cId" to the homework screen, so each receiver must read its own key.
                Intent intent = new Intent();
                intent.putExtra("chapterId", chapterId + "");
                intent.putExtra("cid", cId);
                intent.putExtra("pushId", pushId);
                intent.putExtra("countTime", countTime);
                intent.setClass(this, DiscussMainActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    /**
     * 显示章节目录列表
     *
     * @param pos  1：显示居中箭头，其他：显示左侧箭头
     * @param type 课件类型（未使用）
     */
    private void showCatalogPop(int pos, String type) {
        // The popup is built only once, so the arrow side chosen on the first call and the counts
        // written then stay for later calls.
        if (popupWindow == null) {
            View popupView = View.inflate(this, R.layout.course_unit_catalog_pop, null);
            chapterLinear = (LinearLayout) popupView.findViewById(R.id.course_chapter_catalog);
            expandLinear = (LinearLayout) popupView.findViewById(R.id.course_expand_catalog);
            chapterLine = popupView.findViewById(R.id.chapter_view);
            expandLine = popupView.findViewById(R.id.expand_view);
            chapterCount = (TextView) popupView.findViewById(R.id.course_unit_catalog_count);
            expandCount = (TextView) popupView.findViewById(R.id.course_unit_expand_count);
            chapterCard = (TextView) popupView.findViewById(R.id.course_unit_catalog_card);
            expandCard = (TextView) popupView.findViewById(R.id.course_unit_expand_card);
            cataListView = (ListView) popupView.findViewById(R.id.course_unit_catalog_listview);
            TextView arrowUnder = (TextView) popupView.findViewById(R.id.pop_arrow_left);
            TextView arrowRight = (TextView) popupView.findViewById(R.id.pop_arrow_center);
            // Counts are shown only for non-empty lists; otherwise the layout's own text remains.
            if (chapterData.size() > 0) {
                chapterCount.setText("共计" + chapterData.size() + "个");
            }
            if (expandData.size() > 0) {
                expandCount.setText("共计" + expandData.size() + "个");
            }
            popupWindow = new PopupWindow(this);
            popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            int height = WindowManager.LayoutParams.WRAP_CONTENT;
            popupWindow.setHeight(height);
            try {
                // Measuring in advance gives the content height needed for the upward offset
                // below; width is MATCH_PARENT and so exact, while WRAP_CONTENT height is measured
                // unspecified.
                popupView.measure(makeDropDownMeasureSpec(popupWindow.getWidth()), makeDropDownMeasureSpec(popupWindow.getHeight()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A background drawable is set so that outside touches and the back key can dismiss
            // the popup on older platform versions.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setContentView(popupView);

            if (cataListView != null && catalogAdapter != null) {
                catalogAdapter.setList(chapterData);
                cataListView.setAdapter(catalogAdapter);
            }
            if (pos == 1) {
                arrowUnder.setVisibility(View.GONE);
                arrowRight.setVisibility(View.VISIBLE);
            } else {
                arrowUnder.setVisibility(View.VISIBLE);
                arrowRight.setVisibility(View.GONE);
            }

            // Each tab swaps the highlight colours, the underline and the adapter's list between
            // chapter units and expanded units.
            chapterLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chapterCard.setTextColor(getResources().getColor(R.color.course_catalog_item));
                    expandCard.setTextColor(getResources().getColor(R.color.base_color_text_9));
                    chapterCount.setTextColor(getResources().getColor(R.color.base_color_text_9));
                    expandCount.setTextColor(getResources().getColor(R.color.per_mycourse_ok));
                    chapterLine.setVisibility(View.VISIBLE);
                    expandLine.setVisibility(View.INVISIBLE);
                    catalogAdapter.setList(chapterData);
                }
            });
            expandLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chapterCard.setTextColor(getResources().getColor(R.color.base_color_text_9));
                    expandCard.setTextColor(getResources().getColor(R.color.course_catalog_item));
                    chapterCount.setTextColor(getResources().getColor(R.color.per_mycourse_ok));
                    expandCount.setTextColor(getResources().getColor(R.color.base_color_text_9));
                    chapterLine.setVisibility(View.INVISIBLE);
                    expandLine.setVisibility(View.VISIBLE);
                    catalogAdapter.setList(expandData);
                }
            });
        }
        // The window is dimmed before showing and restored by the dismiss listener.
        setBackgroundAlpha(0.4f);
        // showAsDropDown puts the popup under the bar, so moving it up by the bar height plus its
        // own height plus 8 pixels leaves an 8-pixel gap above the bar: a 600-pixel popup and a
        // 120-pixel bar give -728.
        int offset = -(popupWindow.getContentView().getMeasuredHeight() + bottomRela.getHeight() + 8);
        PopupWindowCompat.showAsDropDown(popupWindow, bottomRela, 0, offset, Gravity.START);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through pages opened inside the WebView and only leaves the screen once
        // its history is empty.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Records the given unit as read for this course; the response is not used.
     */
    protected void sendRequestSavePregress(String ccId) {

        HttpResponseUtils.getInstace(context, null).postJson(HttpPath.mobel_saveReadProgress,
                HttpPostParams.getInstance().mobel_saveReadProgress(
                        preferenceUtil.getGUID(), preferenceUtil.getUID(), "1", ccId,
                        cId, "", "1"), CourseListBookProgressDAO.class,
                new PostCommentResponseListener() {

                    @Override
                    public void requestCompleted(Object object) throws JSONException {
                        if (object == null) {
                            return;
                        }
                    }
                });

    }

    /**
     * Sends the study time in minutes for this chapter and push.
     */
    private void saveCourseLearnTime(double time) {
        HttpResponseUtils.getInstace(context, null).postJson(HttpPath.saveLearnTime,
                HttpPostParams.getInstance().saveLearnTime(preferenceUtil.getUID(), pushId + "", chapterId + "", time + ""),
                SaveLearnDao.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object object) throws JSONException {
                        if (object == null) {
                            return;
                        }
                        // The counter is reset only after the save returns a response while the
                        // screen is still paused. A failed save leaves countTime untouched so it
                        // can be sent again on the next pause.
                        if (screenPaused) {
                            countTime = 0;
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // The WebView is emptied, its history cleared, and it is detached from its parent before
        // being destroyed and dropped.
        super.onDestroy();
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        // With orderType reset, any callback arriving after destruction skips the push-mode
        // homework request.
        orderType = -1;
        // The Timer is cancelled, and then its last task, so no tick touches timeText after this
        // point.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            // The WebView is paused along with the activity.
            mWebView.onPause();
        }
        // The flag is set before the save so that its response resets the counter.
        screenPaused = true;
        if (orderType == 1) {
            // cancel() returns true when it stops a scheduled repeating task; only when it returns
            // false is the Timer itself cancelled too.
            if (!timerTask.cancel()) {
                timerTask.cancel();
                timer.cancel();
            }
            if (!toNext) {
                // Converts seconds to minutes: 150 seconds are saved as 2.5. A count of zero sends
                // nothing.
                double time = (double) countTime / 60;
                if (time > 0) {
                    saveCourseLearnTime(time);
                }
            }
        }
    }

    private void initWebView() {
        // Every link is loaded inside the same WebView, which feeds the history that onKeyDown
        // walks back through.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                webView.loadUrl(s);
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }
        });
    }

    /**
     * 设置窗口背景透明度
     *
     * @param bgAlpha 透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole window: 0.4 dims it behind a popup and 1 restores it.
        final WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        this.getWindow().setAttributes(lp);
    }

    /**
     * Turns a popup size into a measure spec: WRAP_CONTENT becomes UNSPECIFIED so the content
     * picks its own height, and any other value is treated as an exact size.
     */
    private static int makeDropDownMeasureSpec(int measureSpec) {
        int mode;
        if (measureSpec == LinearLayout.LayoutParams.WRAP_CONTENT) {
            mode = View.MeasureSpec.UNSPECIFIED;
        } else {
            mode = View.MeasureSpec.EXACTLY;
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), mode);
    }

    /**
     * 显示底部附件
     *
     * @param pos 1：显示右侧箭头，其他：显示居中箭头
     */
    private void showFileList(int pos) {
        // The popup is built once; the arrow side picked on the first call stays afterwards.
        if (filePopWin == null) {
            View view = View.inflate(this, R.layout.course_unit_file_pop, null);
            fileLayout = (LinearLayout) view.findViewById(R.id.unit_file_pop_Linear);
            countText = (TextView) view.findViewById(R.id.course_unit_file_count);
            TextView down = (TextView) view.findViewById(R.id.pop_file_center);
            TextView right = (TextView) view.findViewById(R.id.pop_file_right);
            if (pos == 1) {
                right.setVisibility(View.VISIBLE);
                down.setVisibility(View.INVISIBLE);
            } else {
                right.setVisibility(View.INVISIBLE);
                down.setVisibility(View.VISIBLE);
            }

            filePopWin = new PopupWindow(this);
            filePopWin.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            filePopWin.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            try {
                view.measure(makeDropDownMeasureSpec(filePopWin.getWidth()), makeDropDownMeasureSpec(filePopWin.getHeight()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            filePopWin.setBackgroundDrawable(new BitmapDrawable());
            filePopWin.setFocusable(true);
            filePopWin.setOutsideTouchable(true);
            filePopWin.setContentView(view);
        }

        // The rows are rebuilt on every open from the static unit info; when that info has no data
        // block, the method returns without showing anything.
        fileLayout.removeAllViews();
        if (courseInfoBookDAO != null) {
            if (courseInfoBookDAO.getData() == null) {
                return;
            }
            if (courseInfoBookDAO.getData().getAttachments() != null) {
                fileCount = courseInfoBookDAO.getData().getAttachments().size();
                countText.setText("共计" + fileCount + "个附件");
                for (int i = 0; i < courseInfoBookDAO.getData().getAttachments().size(); i++) {
                    fileView = new CourseUnitFileView(this);
                    // Each row gets the attachment, the total count and its own index.
                    fileView.setData(courseInfoBookDAO.getData().getAttachments().get(i), fileCount, i);
                    fileLayout.addView(fileView);
                }
            }
        }

        // With no attachments, a toast is shown and the window is not dimmed.
        if (fileCount <= 0) {
            showToast("暂无附件");
            return;
        }
        setBackgroundAlpha(0.4f);

        // Same placement as the catalog popup: lifted by its own measured height plus the bar
        // height plus 8 pixels.
        int offset = -(filePopWin.getContentView().getMeasuredHeight() + bottomRela.getHeight() + 8);
        PopupWindowCompat.showAsDropDown(filePopWin, bottomRela, 0, offset, Gravity.START);
        filePopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    private void showAnim() {
        // Plays the show animation on the timer panel and hides the small handle.
        showAnim = AnimationUtils.loadAnimation(context, R.anim.timer_show);
        timer_linear.startAnimation(showAnim);
        timer_linear.setVisibility(View.VISIBLE);
        time_show_imag.setVisibility(View.GONE);
    }

    private void hideAnim() {
        // The panel is hidden at once, while the handle appears only when the hide animation ends.
        hideAnim = AnimationUtils.loadAnimation(context, R.anim.timer_hide);
        timer_linear.startAnimation(hideAnim);
        timer_linear.setVisibility(View.GONE);
        hideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                time_show_imag.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void fillDates(int id, int pos, String isHomeWork) {
        // Switches to the unit id picked in the catalog, with pos used as its comment flag, and
        // runs the same requests as a tab change. popupWindow must already exist, meaning the
        // catalog has been shown, because it is dereferenced here.
        catalogAdapter.setPosition(id);
        getCourseBookWebViewData(id, pos, isHomeWork);
        getCommentList(id);
        if (orderType == 1) {
            getHomeWorkList(id);
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        sendRequestSavePregress(id + "");
    }

    /**
     * 显示随堂作业
     */
    public void getHomeWorkList(final int cId) {
        // The parameter shadows the course id field; callers pass a unit ccId, which is sent
        // together with pushId.
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        HttpResponseUtils.getInstace(context, progressDialog).postJson(HttpPath.findUserWork,
                HttpPostParams.getInstance().findUserWork1(preferenceUtil.getGUID(), preferenceUtil.getUID(),
                        String.valueOf(cId), String.valueOf(pushId)), CourseTaskDAO.class,
                new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object object) throws JSONException {
                        try {
                            cancelProgress();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (object == null) {
                            return;
                        }
                        taskDao = (CourseTaskDAO) object;
                        CourseListBookNewActivity1.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A non-empty result replaces the task list and re-attaches the
                                // adapter; an empty or missing one leaves the previous tasks on
                                // screen.
                                if (taskDao.getData() != null && taskDao.getData().size() > 0) {
                                    taskList.clear();
                                    taskList.addAll(taskDao.getData());
                                    homeWorkAdapter.setList(taskList);
                                    worklistView.setAdapter(homeWorkAdapter);
                                    homeWorkAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                });
    }
}
