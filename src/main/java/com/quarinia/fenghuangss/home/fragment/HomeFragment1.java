/*
 * Builds the home screen as a pull-to-refresh list whose only real row is a placeholder, while
 * every section lives in one inflated header: ad banner, shortcut buttons, the one-lesson filter
 * with its chapter strip, the teaching grid, wisdom entries, the special-topic pager, e-books and
 * micro-courses. onRefresh(true) starts parallel requests whose callbacks store each response in a
 * field and post a numbered message to the handler, which rebuilds the matching section. periodId
 * is shared by every request, and the filter groups in oneClassList and topicsList are read back
 * by index. The fragment registers with EventBus in onCreate and unregisters in onDestroy, and
 * login events can change the period and trigger a full reload.
 */
package com.quarinia.fenghuangss.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.HomeSimpleAdapter;
import com.quarinia.fenghuangss.adapter.HomeSpecialBannerGridAdapter;
import com.quarinia.fenghuangss.adapter.HomeSpecialPagerAdapter;
import com.quarinia.fenghuangss.adapter.HomeTeachResGridListAdapter;
import com.quarinia.fenghuangss.adapter.HomeTeachResRecyAdapter;
import com.quarinia.fenghuangss.adapter.SearchBookListAdapter;
import com.quarinia.fenghuangss.adapter.SearchCourseListAdapter;
import com.quarinia.fenghuangss.adapter.SearchEntryListAdapter;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.AdvertInfoDAO;
import com.quarinia.fenghuangss.bean.AdvertListDAO;
import com.quarinia.fenghuangss.bean.BaseTermBean;
import com.quarinia.fenghuangss.bean.ChaptersBean;
import com.quarinia.fenghuangss.bean.CourseCategaryTypeInfo;
import com.quarinia.fenghuangss.bean.CourseHomeListDAO;
import com.quarinia.fenghuangss.bean.CourseInfoMyCourseDAO;
import com.quarinia.fenghuangss.bean.CourseTypeBean;
import com.quarinia.fenghuangss.bean.HomeEBookListDao;
import com.quarinia.fenghuangss.bean.HomePeriodVersionEvent;
import com.quarinia.fenghuangss.bean.LoginOrOutEvent;
import com.quarinia.fenghuangss.bean.MessageInfoDAO;
import com.quarinia.fenghuangss.bean.MessageInfoListDAO;
import com.quarinia.fenghuangss.bean.OneClassCourseBean;
import com.quarinia.fenghuangss.bean.ResourceCheckTabBean;
import com.quarinia.fenghuangss.bean.TeachResBean;
import com.quarinia.fenghuangss.bean.WisdomBigTypeDao;
import com.quarinia.fenghuangss.bean.WisdomListDataBean;
import com.quarinia.fenghuangss.enums.ItemGroupTypeEnum;
import com.quarinia.fenghuangss.home.HomeActivity;
import com.quarinia.fenghuangss.home.bookstore.ResourceBookMoreActivity;
import com.quarinia.fenghuangss.home.course.CourseDetailActivity1;
import com.quarinia.fenghuangss.home.course.ResourceCourseMoreActivity;
import com.quarinia.fenghuangss.home.excellentsubject.ExcellentSubjectCatalogActivity;
import com.quarinia.fenghuangss.home.message.MessageActivity;
import com.quarinia.fenghuangss.home.modular.SpecialModularListActivity;
import com.quarinia.fenghuangss.home.mycommunity.MyCommunityActivity;
import com.quarinia.fenghuangss.home.personal.MyNewBookShelfActivity;
import com.quarinia.fenghuangss.home.personal.MyTrainActivity;
import com.quarinia.fenghuangss.home.personal.PerMyCourseActivity;
import com.quarinia.fenghuangss.home.viewpagerdetails.EventActivity;
import com.quarinia.fenghuangss.home.wisdom.KnowledgePointsListActivity;
import com.quarinia.fenghuangss.home.wisdom.ResourceEntryMoreActivity;
import com.quarinia.fenghuangss.information.InformationDetailActivity;
import com.quarinia.fenghuangss.login.LoginActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.search.SearchActivity;
import com.quarinia.fenghuangss.survey.SurveyDetailActivity;
import com.quarinia.fenghuangss.util.DensityUtils;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.IsLoginUtil;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.PopupShowUtil;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.util.ViewsUtil;
import com.quarinia.fenghuangss.view.customview.HomeTeachResScreenView;
import com.quarinia.fenghuangss.view.customview.MyGridView;
import com.quarinia.fenghuangss.view.customview.MyListView;
import com.quarinia.fenghuangss.view.customview.PullListView;
import com.quarinia.fenghuangss.view.customview.viewpager.AutoScrollViewPager;
import com.quarinia.roundimageutils.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * 功能：新的首页
 */
public class HomeFragment1 extends BaseFragment implements PullListView.OnRefreshListener, View.OnClickListener {
    private Context context = BaseApplication.getInstance().getApplicationContext();
    /**
     * Ads from the latest banner response. addHeadView replaces this reference with the response
     * list, and handler case 1 clears it first. Its size feeds the "n/total" indicator text.
     */
    private List<AdvertInfoDAO> list = new ArrayList<AdvertInfoDAO>();
    /**
     * Banner pages, one inflated view per ad and in the same order as list, handed to
     * ViewPageradapter. addHeadView only appends, so handler case 1 must clear it before each
     * rebuild or old pages would stay in front of the new ones.
     */
    private List<View> views = new ArrayList<>();
    private TextView indicatorText, onClassMore, specialMoreText, bookMoreText, courseMoreText,
            knowledText, teachMoreText, entryMoreText, onClassScrrenText, oneClassOk, bookAdvertIcon,
            courseAdvertIcon, noLoginText, notesText, periodText;
    private LinearLayout indicatorLayout, specialParent, oneClassParent, myCourse, myBookShelf,
            myCommunity, myHouse, teachScreenParent, oneClassScreenLayout, teachScreenLayout,
            oneClassScreenParent, homeSearch;
    /**
     * Period popup, created lazily on the first tap of the period label and reused afterwards, so
     * its listeners are attached only once.
     */
    private PopupWindow screenPopup;
    private TextView teachTopicScreenText, scrrenOk;
    private RelativeLayout topLayout;
    private  HorizontalScrollView bookHori,courseHori;
    private AutoScrollViewPager viewpager;
    private AutoScrollViewPager specialViewpager;
    private ViewPageradapter viewPageAdapter;
    private HomeSpecialPagerAdapter pagerAdapter;
    private AdvertListDAO advertListDAO;
    private CourseHomeListDAO courseHomeBean;
    /**
     * Shared request helper used by most loaders. onDestroy sets it to null. The filter loaders
     * fetch their own instance from getInstace into a local variable instead of using this field.
     */
    private HttpResponseUtils httpResponseUtils;
    private PullListView listView;
    private HomeSimpleAdapter adapter;
    /**
     * True only until the first onResume has run a full refresh. Later resumes only relabel the
     * period, and new loads then come from the period popup or a login event.
     */
    private boolean isRefrsh = true;
    /**
     * The list body holds this single text row, so the whole page content scrolls as the list
     * header and this row shows below it as an end marker.
     */
    private List<String> mDatas = new ArrayList<>();
    /**
     * Host activity, cast in initView. The e-book and course advert icons use it to switch the
     * host to another fragment.
     */
    private HomeActivity homeActivity;
    // 一课推荐
    private OneClassCourseBean teachResBean;
    /**
     * Current one-lesson filter choices. The Id fields go into requests and the Str fields into
     * the label. An empty string means nothing is chosen, which makes judge() refuse the OK tap
     * and makes the label show its placeholder word.
     */
    private String oneClassSubjectId = "", periodId = "", oneClassGradeId = "",
            oneClassVersionId = "", oneClassGradeStr = "", oneClassSubjectStr = "",
            oneClassVersionStr = "", oneClassTermId = "";
    private List<ChaptersBean> teachBeanList = new ArrayList<>();
    /**
     * Filter groups for the one-lesson panel. setOneClassScreenView turns each inner list into one
     * HomeTeachResScreenView row in list order. The term loader appends or replaces the trailing
     * term group.
     */
    private List<List<CourseCategaryTypeInfo>> oneClassList = new ArrayList<>();
    // 教讲推荐
    private TeachResBean highResBean;
    private String subjectId = "", gradeId = "";
    private String gradeStr = "", subjectStr = "";
    private List<TeachResBean.DataBean> highResList = new ArrayList<>();
    /**
     * Filter groups for the teaching panel, with one row per inner list built by
     * setTeachTopicsScreenView.
     */
    private List<List<CourseCategaryTypeInfo>> topicsList = new ArrayList<>();

    private SharePreferenceUtil preferenceUtil;
    private MyGridView teachGrid;
    private RecyclerView TeachResRecycle;
    private HomeTeachResRecyAdapter teachResRecyAdapter;
    private HomeTeachResGridListAdapter teachResGridListAdapter;
    /**
     * Last term response. Its entries are relabelled with paramKey "term" and used as the term
     * group of the one-lesson filter.
     */
    private BaseTermBean wisdomTermBean;

    /**
     * Created in initView with the host activity. getMessage feeds it every message returned for
     * the logged-in user.
     */
    private MessageUtils messageUtils;

    // 智库
    private WisdomListDataBean entryListDataBean;
    private List<WisdomBigTypeDao.DataBean> wisdomTypeBeanList = new ArrayList<>();
    private WisdomBigTypeDao wisdomTypeDao;
    private RadioGroup entryRadio;
    /**
     * Page size sent as "pageSize" by the e-book and micro-course list requests, so each section
     * lists up to five items per category. The wisdom entry request does not use it.
     */
    private int pageSize = 5;
    private List<WisdomListDataBean.DataBean> entryBeanList = new ArrayList<>();
    private SearchEntryListAdapter entryListAdapter;
    private HorizontalScrollView entryHori;
    private MyListView entryListView;
    /**
     * Name and id of the selected wisdom tab. The first category sets them and each tab change
     * updates them, and the "more" button only opens when the name is non-empty.
     */
    private String entryCodeName = "";
    private int entryTypeId;
    // 专题
    private List<TeachResBean.DataBean> specialBeanList = new ArrayList<>();
    private TeachResBean specialBean;
    /**
     * Index of the highlighted special-topic dot. It is reset to 0 whenever the indicator is
     * rebuilt, and setCurrentDot compares against it to skip redundant updates.
     */
    private int currentIndex;
    /**
     * Dot views taken from indicatorLayout's children, one per page, so dots[i] matches pager page
     * i.
     */
    private ImageView[] dots;
    /**
     * Number of special items actually shown, capped at 12 by setSpecialViewPager.
     */
    private int specialCount;
    /**
     * Four items per pager page laid out in two columns, so each page is a 2x2 grid. For example,
     * 10 items give 3 pages of 4, 4 and 2.
     */
    private int item_grid_num = 4, number_columns = 2;
    private List<GridView> gridList = new ArrayList<>();
    // 电子书
    private RadioGroup bookRadio;
    private WisdomBigTypeDao bookTypeDao;
    private List<WisdomBigTypeDao.DataBean> bookTypeBeanList = new ArrayList<>();
    private List<HomeEBookListDao.DataBean> bookBeanList = new ArrayList<>();
    private HomeEBookListDao bookBean;
    private SearchBookListAdapter bookListAdapter;
    private MyListView bookListView;
    private int bookTypeId;
    private String bookCodeName = "";
    // 微课
    private CourseTypeBean courseTypeDao;
    private List<CourseCategaryTypeInfo> courseTypeBeanList = new ArrayList<>();
    private List<CourseInfoMyCourseDAO> courseBeanList = new ArrayList<>();
    private SearchCourseListAdapter courseListAdapter;
    private RadioGroup courseRadio;
    private int courseTypeId;
    private String courseCodeName = "";
    private MyListView courseListView;
    // 公共类
    private int horiScreenWidth;

    /**
     * 更新UI
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Runs on the Looper of the thread that constructs the fragment. Network callbacks and
            // the two delay threads in onClick post here to rebuild a section. Each code stands
            // for one section, and every sender checks that handler is not null because onDestroy
            // sets it to null.
            switch (message.what) {
                // 顶部广告
                case 1:
                    // Both lists are emptied before addHeadView appends fresh pages. Without this,
                    // a second banner load would keep the previous pages in views.
                    list.clear();
                    views.clear();
                    addHeadView();
                    break;
                // 一课recycle
                case 2:
                    setTeachBeanRecycle();
                    break;
                // 智库
                case 3:
                    setEnteyDataList();
                    break;
                // 专题
                case 4:
                    setSpecialDataList();
                    break;
                //电子书
                case 5:
                    setBookDataList();
                    break;
                // Micro-course categories have arrived, so the course tabs are built and the first
                // category's list is loaded.
                case 6:
                    setCourseDataList();
                    break;
                //教讲推荐
                case 7:
                    setTeachBeanHightGrid();
                    break;

                // Rebuilds only the teaching filter (false), so the teaching grid is not reloaded.
                // This code is sent from the filter toggle in onClick.
                case 8:
                    addTeachTopicsScrrenLayout(false);
                    break;

                // Rebuilds the one-lesson filter with true, which also reloads the chapter strip
                // once the term request finishes. This code is sent from the filter toggle in
                // onClick.
                case 9:
                    addOneClassScreenLayout(true);
                    break;

                default:
                    break;
            }
            return true;
        }
    });
    /**
     * Flattened chapter list shown in the horizontal strip. It is refilled in place on each load
     * and handed to the adapter together with the raw bean.
     */
    private List<ChaptersBean> secondChapterList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy. Because receiveEventBus is a sticky subscriber, the
        // latest LoginOrOutEvent already posted is delivered right at registration.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, because every findViewById there reads from it.
        setContentView(R.layout.fragment_home_1);// 设置布局文件
        initView();
    }

    private void initView() {
        // Fails with ClassCastException if the fragment is hosted by any activity other than
        // HomeActivity.
        homeActivity = (HomeActivity) mActivity;
        httpResponseUtils = HttpResponseUtils.getInstace(mActivity, null);
        preferenceUtil = SharePreferenceUtil.getInstance(mActivity);
        // The saved user period may be empty here. onResume normalises it before any request reads
        // it.
        periodId = preferenceUtil.getUserPeriod();

        topLayout = (RelativeLayout) findViewById(R.id.home_top_layout);
        periodText = (TextView) findViewById(R.id.home_screen_period_text);
        noLoginText = (TextView) findViewById(R.id.no_login_text);
        notesText = (TextView) findViewById(R.id.notes_text);
        homeSearch = (LinearLayout) findViewById(R.id.home_screen_search_layout);

        periodText.setOnClickListener(this);
        noLoginText.setOnClickListener(this);
        notesText.setOnClickListener(this);
        homeSearch.setOnClickListener(this);

        // 消息管理类
        messageUtils = new MessageUtils(mActivity);
        // progressDialog belongs to the base class. It is shown by the banner and teaching-grid
        // loaders and closed by the callbacks through cancelProDialog or cancleProgress.
        progressDialog = MyProgressDialog.getInstance(mActivity);

        listView = (PullListView) findViewById(R.id.home_pullist_view);
        listView.setDividerHeight(0);
        listView.setonRefreshListener(this);
        // Only pull-to-refresh is enabled. The banner callback calls onRefreshComplete to end the
        // pull state.
        listView.setLoadMore(false);

        // The single body row. The text says all content is shown and sits under the header.
        mDatas.add("已显示全部内容");
        adapter = new HomeSimpleAdapter(mDatas);

        listView.setAdapter(adapter);

        initAdapters();
        initHeader();

        // Messages are requested only when a user id is stored, since that request sends the id
        // and GUID.
        if (!StringUtils.isEmpty(preferenceUtil.getUID())) {
            // 消息接口
            getMessage();
        }
    }

    // 初始化适配器
    private void initAdapters() {
        // Section adapters are created once and reused. Each loader clears and refills its adapter
        // rather than creating a new one.
        teachResGridListAdapter = new HomeTeachResGridListAdapter(mActivity);
        entryListAdapter = new SearchEntryListAdapter(mActivity);
        bookListAdapter = new SearchBookListAdapter(mActivity);
        courseListAdapter = new SearchCourseListAdapter(mActivity);
        teachResRecyAdapter = new HomeTeachResRecyAdapter(mActivity);
    }

    // 初始化头
    private void initHeader() {
        // The whole page is one header view of the pull list, so all sections scroll together with
        // the list and follow its refresh gesture.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.notice_header2, null);
        listView.addHeaderView(view, null, true);

        indicatorText = (TextView) view.findViewById(R.id.banner_page_indicator);
        viewpager = (AutoScrollViewPager) view.findViewById(R.id.top_pager);

        myCourse = (LinearLayout) view.findViewById(R.id.home_header_my_course);
        myBookShelf = (LinearLayout) view.findViewById(R.id.home_header_my_bookshelf);
        myCommunity = (LinearLayout) view.findViewById(R.id.home_header_my_community);
        myHouse = (LinearLayout) view.findViewById(R.id.home_header_my_train);

        myCourse.setOnClickListener(this);
        myBookShelf.setOnClickListener(this);
        myCommunity.setOnClickListener(this);
        myHouse.setOnClickListener(this);

        teachGrid = (MyGridView) view.findViewById(R.id.teaching_screen_gridview);
        // 一课精选
        TeachResRecycle = (RecyclerView) view.findViewById(R.id.one_class_screen_recy);
        onClassMore = (TextView) view.findViewById(R.id.one_class_more);
        onClassScrrenText = (TextView) view.findViewById(R.id.one_class_screen_period_and_subject_and_version);
        oneClassParent = (LinearLayout) view.findViewById(R.id.one_class);// 刷选父布局
        oneClassScreenParent = (LinearLayout) view.findViewById(R.id.one_class_list_layout);// 内容父布局
        oneClassScreenLayout = (LinearLayout) view.findViewById(R.id.one_class_drawer_linear);// 内容布局
        oneClassOk = (TextView) view.findViewById(R.id.one_class_ok_text);

        onClassMore.setOnClickListener(this);
        onClassScrrenText.setOnClickListener(this);
        oneClassOk.setOnClickListener(this);

        // A horizontal linear layout manager turns the chapter RecyclerView into a side-scrolling
        // strip.
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        TeachResRecycle.setLayoutManager(manager);
        // 教讲推荐
        knowledText = (TextView) view.findViewById(R.id.teaching_screen_knowledge_study);
        knowledText.setOnClickListener(this);
        teachMoreText = (TextView) view.findViewById(R.id.header_teaching_more); // 教讲推荐更多
        teachTopicScreenText = (TextView) view.findViewById(R.id.teaching_screen_period_and_subject);// 帅选
        scrrenOk = (TextView) view.findViewById(R.id.teaching_screen_ok); // ok
        teachMoreText.setOnClickListener(this);
        teachTopicScreenText.setOnClickListener(this);
        scrrenOk.setOnClickListener(this);
        teachScreenParent = (LinearLayout) view.findViewById(R.id.teaching_screen_list_layout);
        teachScreenLayout = (LinearLayout) view.findViewById(R.id.teaching_screen_list_drawer_linear);// 光滚动布局
        // 智库
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.radio_group_layout, null);
        entryRadio = (RadioGroup) headerView.findViewById(R.id.new_cours_Radio);
        // The entry group comes from an inflated layout, while the book and course groups are
        // built in code with horizontal orientation. Each group is removed from and re-added to
        // its HorizontalScrollView on every tab rebuild.
        bookRadio = new RadioGroup(mActivity);
        LinearLayout.LayoutParams paras = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bookRadio.setOrientation(LinearLayout.HORIZONTAL);// 设置paramsList方向
        bookRadio.setLayoutParams(paras);
        courseRadio = new RadioGroup(mActivity);
        LinearLayout.LayoutParams paras1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        courseRadio.setOrientation(LinearLayout.HORIZONTAL);// 设置paramsList方向
        courseRadio.setLayoutParams(paras1);
        entryMoreText = (TextView) view.findViewById(R.id.header_entry_more);
        entryHori = (HorizontalScrollView) view.findViewById(R.id.header_entry_horizontal);
        entryListView = (MyListView) view.findViewById(R.id.header_entry_listview);
        // The width is read inside post() because it is still 0 before the first layout pass.
        entryHori.post(new Runnable() {
            @Override
            public void run() {
                horiScreenWidth = entryHori.getWidth();
            }
        });
        // 智库更多
        entryMoreText.setOnClickListener(this);
        // 专题
        specialParent = (LinearLayout) view.findViewById(R.id.home_header_special_viewpager_parent);
        specialMoreText = (TextView) view.findViewById(R.id.header_special_more);
        specialViewpager = (AutoScrollViewPager) view.findViewById(R.id.home_header_special_pager);
        indicatorLayout = (LinearLayout) view.findViewById(R.id.home_header_special_Indicator);
        // 专题更多
        specialMoreText.setOnClickListener(this);
        // 电子书
        bookMoreText = (TextView) view.findViewById(R.id.header_ebook_more);
        bookAdvertIcon = (TextView) view.findViewById(R.id.home_header_ebook_advert_icon);
        bookHori=(HorizontalScrollView) view.findViewById(R.id.header_ebook_horizontal);
        bookListView = (MyListView) view.findViewById(R.id.header_ebook_listview);
        // 电子书更多
        bookMoreText.setOnClickListener(this);
        bookAdvertIcon.setOnClickListener(this);
        // 微课
        courseMoreText = (TextView) view.findViewById(R.id.header_course_more);
        courseAdvertIcon = (TextView) view.findViewById(R.id.home_header_course_advert_icon);
        courseHori=(HorizontalScrollView) view.findViewById(R.id.header_course_horizontal);
        courseListView = (MyListView) view.findViewById(R.id.header_course_listview);
        // 微课更多
        courseMoreText.setOnClickListener(this);
        courseAdvertIcon.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Normalises periodId: an empty or unknown value falls back to "121" labelled 小学, while
        // "122" and "123" keep their own labels. For example, a saved "999" shows 小学 and becomes
        // "121".
        if (StringUtils.isEmpty(periodId)) {
            periodText.setText("小学");
            periodId = "121";
        } else {
            if (periodId.equals("121")) {
                periodText.setText("小学");
            } else if (periodId.equals("122")) {
                periodText.setText("初中");
            } else if (periodId.equals("123")) {
                periodText.setText("高中");
            } else {
                periodText.setText("小学");
                periodId = "121";
            }
        }
        // The one-lesson section is hidden for "123". onRefresh also skips its requests for that
        // period.
        if (periodId.equals("123")) {
            oneClassParent.setVisibility(View.GONE);
        } else {
            oneClassParent.setVisibility(View.VISIBLE);
        }
        // The normalised period is saved on every resume, even when no refresh follows.
        preferenceUtil.setHomeVersionPeriod(periodId);

        // Login state and a full reload are handled only on the first resume. isRefrsh is cleared
        // afterwards, so returning from another screen keeps the data already loaded.
        if (isRefrsh) {
            // 判断是否登录
            if (TextUtils.isEmpty(preferenceUtil.getUID())) {
                noLoginText.setVisibility(View.VISIBLE);
                notesText.setVisibility(View.GONE);
            } else {
                noLoginText.setVisibility(View.GONE);
                notesText.setVisibility(View.VISIBLE);
            }

            onRefresh(true);
            isRefrsh = false;
        }
    }

    /**
     * 一课recycle
     */
    private void setTeachBeanRecycle() {
        // Flattens up to three chapter levels. A top chapter without children is added itself.
        // Each child without children is added itself, and each child with children contributes
        // those children. Deeper levels are not expanded. Example: A(no children), B(B1, B2(B2a,
        // B2b)) gives [A, B1, B2a, B2b].
        if (teachResBean.getData() != null) {
            // Clears the previous response's list before the field points at the new one.
            teachBeanList.clear();
            teachBeanList = teachResBean.getData().getChapters();
            secondChapterList.clear();
            for (int i = 0; i < teachBeanList.size(); i++) {
                if (teachBeanList.get(i).getChapters().size() > 0) {
                    for (int j = 0; j < teachBeanList.get(i).getChapters().size(); j++) {
                        if (teachBeanList.get(i).getChapters().get(j).getChapters().size() > 0) {
                            secondChapterList.addAll(teachBeanList.get(i).getChapters().get(j).getChapters());
                        } else {
                            secondChapterList.add(teachBeanList.get(i).getChapters().get(j));
                        }
                    }
                } else {
                    secondChapterList.add(teachBeanList.get(i));
                }
            }
            // A null data payload (the request posts code 2 even then) empties the adapter
            // instead, so the strip never shows stale chapters.
            teachResRecyAdapter.setBeanList(secondChapterList, teachResBean);
        } else {
            teachResRecyAdapter.clear();
        }
        // The adapter is set again after every load so the RecyclerView redraws from the new list.
        TeachResRecycle.setAdapter(teachResRecyAdapter);

    }

    /**
     * 设置教讲
     */
    private void setTeachBeanHightGrid() {
        // Code 7 is only sent when getData() is not null, so this size check is the only case
        // split: an empty list clears the grid.
        if (highResBean.getData().size() > 0) {
            highResList.clear();
            highResList = highResBean.getData();
            teachResGridListAdapter.setBeanList(highResList);
        } else {
            teachResGridListAdapter.clear();
        }
        teachGrid.setAdapter(teachResGridListAdapter);
    }

    /**
     * 请求智库
     */
    private void setEnteyDataList() {
        // Code 3 is only sent for a non-empty type list, so index 0 below exists. The first
        // category becomes the selected tab and its entries load straight away.
        wisdomTypeBeanList = wisdomTypeDao.getData();
        //数据设置到大类的Radio里面
        setEntryRadioGroupDate(wisdomTypeBeanList.size());

        entryCodeName = wisdomTypeBeanList.get(0).getCodeName();
        entryTypeId = wisdomTypeBeanList.get(0).getId();
        getRandomItemsData(entryTypeId);
    }

    /**
     * 特殊推荐
     */
    private void setSpecialDataList() {
        // Code 4 is only sent for a non-empty list. Clearing empties the previous response's list
        // before the field takes the new one.
        specialBeanList.clear();
        specialBeanList = specialBean.getData();
        setSpecialViewPager(specialBeanList);
    }

    /**
     * 设置特殊推荐填充
     */
    private void setSpecialViewPager(List<TeachResBean.DataBean> list) {
        // Caps the pager at 12 items by removing from the end of the passed list, which is the
        // response's own list. Example: 15 items lose indices 14, 13 and 12, so specialCount is
        // 12.
        if (list.size() > 12) {
            specialCount = 12;
            // 从末尾删除，保留前12条
            for (int i = list.size() - 1; i >= 12; i--) {
                list.remove(i);
            }
        } else {
            specialCount = list.size();
        }
        // Page count is a ceiling division by item_grid_num. For example, 12 items give 3 pages, 5
        // items give 2 and 1 item gives 1.
        int pages;
        //判断是否可以刚好占满一行，或者少一个
        if ((specialCount % item_grid_num == 0)) {
            pages = specialCount / item_grid_num;
        } else {
            pages = (specialCount / item_grid_num) + 1;
        }
        // Old dots and grids are dropped so a rebuild does not add pages on top of the previous
        // ones.
        if (indicatorLayout != null) {
            indicatorLayout.removeAllViews();
            currentIndex = 0;
        }
        if (gridList != null) {
            gridList.clear();
        }
        // A single page needs no indicator, so the dot row is hidden.
        if (pages <= 1) {
            if (indicatorLayout != null) {
                indicatorLayout.setVisibility(View.GONE);
            }
        }
        // Each page gets one unselected dot and one two-column grid. Dots are added to
        // indicatorLayout in page order, which initDots relies on.
        for (int i = 0; i < pages; i++) {
            ImageView iamge = new ImageView(mActivity);
            iamge.setImageResource(R.drawable.home_special_pager_unselect_bg);
            indicatorLayout.addView(iamge);
            GridView grid = new GridView(mActivity);
            grid.setNumColumns(number_columns);
            grid.setVerticalSpacing(24);
            grid.setHorizontalSpacing(24);
            ViewsUtil.setMargins(grid, 12, 0, 12, 0);
            // Each adapter receives the full list plus its page index, and which items a page
            // shows is decided inside the adapter.
            HomeSpecialBannerGridAdapter adapter = new HomeSpecialBannerGridAdapter(mActivity);
            adapter.setList(list, i);
            grid.setAdapter(adapter);
            gridList.add(grid);
        }
        // Must run after the loop, because it reads the dots back from indicatorLayout's children.
        initDots(pages);
        if (specialViewpager != null) {
            // With at most 3 pages (12 items at 4 per page), a limit of 4 keeps every grid page
            // alive while the pager auto-scrolls every 4000 ms.
            specialViewpager.setOffscreenPageLimit(4);
            pagerAdapter = new HomeSpecialPagerAdapter(gridList);
            specialViewpager.setAdapter(pagerAdapter);
            specialViewpager.startAutoScroll();
            specialViewpager.setStopScrollWhenTouch(true);
            specialViewpager.setInterval(4000);

            specialViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The listener captures this build's page count, so the dot range check
                    // matches the current pager.
                    setCurrentDot(position, pages);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * 初始化点
     */
    private void initDots(int pageSize) {
        // Collects the first pageSize children of indicatorLayout as dots and highlights dot 0.
        // With zero pages the array is empty and nothing is highlighted.
        dots = new ImageView[pageSize];
        for (int i = 0; i < pageSize; i++) {
            dots[i] = (ImageView) indicatorLayout.getChildAt(i);
        }
        currentIndex = 0;
        if (dots.length > 0) {
            dots[currentIndex].setImageResource(R.drawable.home_special_pager_select_bg);
        }
    }

    /**
     * 设置当前的小点的位置
     */
    private void setCurrentDot(int pages, int pageSize) {
        // The first parameter is the selected page position. Positions outside 0..pageSize-1, or
        // equal to the current dot, are ignored. Example: with 3 pages, position 2 moves the
        // highlight and position 3 is ignored.
        if (pages < 0 || pages > pageSize - 1 || currentIndex == pages) {
            return;
        }
        dots[currentIndex].setImageResource(R.drawable.home_special_pager_unselect_bg);
        dots[pages].setImageResource(R.drawable.home_special_pager_select_bg);
        currentIndex = pages;
    }

    /**
     * 电子书
     */
    private void setBookDataList() {
        // Code 5 is only sent for a non-empty category list. The first category's books load at
        // once, and its id and name become the selection used by the "more" button.
        bookTypeBeanList = bookTypeDao.getData();
        setBookRadioGroupData(bookTypeBeanList.size());
        getBookListDatas(bookTypeBeanList.get(0).getCodeName());
        bookTypeId = bookTypeBeanList.get(0).getId();
        bookCodeName = bookTypeBeanList.get(0).getCodeName();
    }

    /**
     * 微课
     */
    private void setCourseDataList() {
        // Same flow as for books, for micro-course categories. The list request is asynchronous,
        // so starting it before the tabs exist does not matter.
        courseTypeBeanList = courseTypeDao.getData();
        getCourseListData(courseTypeBeanList.get(0).getCodeName());
        setCourseRadioGroupData(courseTypeBeanList.size());
        courseCodeName = courseTypeBeanList.get(0).getCodeName();
        courseTypeId = courseTypeBeanList.get(0).getId();
    }

    /**
     * 电子书Radio
     */
    private void setBookRadioGroupData(final int radioSize) {

        // Each radio button gets an id equal to its position in bookTypeBeanList, so the checkedId
        // reported to the listener also works as a list index and a child index. The scroll view
        // is emptied because bookRadio is re-added below.
        if (bookRadio != null) {
            bookRadio.removeAllViews();
        }
        if (bookHori != null) {
            bookHori.removeAllViews();
        }
        // The tab count is held as a double so horiScreenWidth / count keeps its fraction before
        // the int cast. Example: width 1080 with 4 tabs gives an offset of 270 px.
        final double droidAccount = radioSize;
        for (int i = 0; i < radioSize; i++) {
            RadioButton radioButton = (RadioButton) LayoutInflater.from(mActivity).inflate(R.layout.home_radio_button, null);
            radioButton.setId(i);
            radioButton.setText(bookTypeBeanList.get(i).getCodeName());
            RadioGroup.LayoutParams paramsP = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            paramsP.setMargins(0, 0, DensityUtils.dip2px(mActivity, 10), 0);
            radioButton.setLayoutParams(paramsP);
            // The first tab starts checked with the selected colours, matching the category whose
            // list setBookDataList loads.
            if (i == 0) {
                radioButton.setChecked(true);
                radioButton.setTextColor(getResources().getColor(R.color.white));
                radioButton.setBackgroundResource(R.drawable.btn_sure_bg);
            } else {
                radioButton.setChecked(false);
                radioButton.setTextColor(getResources().getColor(R.color.base_color_text_n));
                radioButton.setBackgroundResource(R.drawable.search_tab_item_checked_bg);
            }
            bookRadio.addView(radioButton);
        }
        bookHori.addView(bookRadio);
        bookHori.smoothScrollTo(0, 0);
        // On a tab change, all tabs return to neutral colours, then the chosen one is highlighted.
        // The strip scrolls so the tab sits one width-per-tab from the left edge, and that
        // category's books are requested.
        bookRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The selection fields are updated before the request so the "more" button opens
                // the same category that is shown.
                bookTypeId = bookTypeBeanList.get(i).getId();
                bookCodeName = bookTypeBeanList.get(i).getCodeName();
                RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
                restoreTabs(bookRadio, radioSize);
                if (radioButton != null) {
                    bookHori.smoothScrollTo(radioButton.getLeft() - (int) (horiScreenWidth / droidAccount), 0);
                    radioButton.setChecked(true);
                    radioButton.setTextColor(HomeFragment1.this.getResources().getColor(R.color.white));
                    radioButton.setBackgroundResource(R.drawable.btn_sure_bg);
                    getBookListDatas(bookTypeBeanList.get(i).getCodeName());
                }
            }
        });
    }

    /**
     * 微课Radio
     *
     * @param radioSize
     */
    private void setCourseRadioGroupData(final int radioSize) {

        // Mirrors the e-book tab builder for micro-course categories. Ids again equal positions in
        // courseTypeBeanList, which the listener relies on.
        if (courseRadio != null) {
            courseRadio.removeAllViews();
        }
        if (courseHori != null) {
            courseHori.removeAllViews();
        }
        final double droidAccount = radioSize;
        for (int i = 0; i < radioSize; i++) {
            RadioButton radioButton = (RadioButton) LayoutInflater.from(mActivity).inflate(R.layout.home_radio_button, null);
            radioButton.setId(i);
            radioButton.setText(courseTypeBeanList.get(i).getCodeName());
            RadioGroup.LayoutParams paramsP = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            paramsP.setMargins(0, 0, DensityUtils.dip2px(mActivity, 10), 0);
            radioButton.setLayoutParams(paramsP);
            if (i == 0) {
                radioButton.setChecked(true);
                radioButton.setTextColor(getResources().getColor(R.color.white));
                radioButton.setBackgroundResource(R.drawable.btn_sure_bg);
            } else {
                radioButton.setChecked(false);
                radioButton.setTextColor(getResources().getColor(R.color.base_color_text_n));
                radioButton.setBackgroundResource(R.drawable.search_tab_item_checked_bg);
            }
            courseRadio.addView(radioButton);
        }
        courseHori.addView(courseRadio);
        courseHori.smoothScrollTo(0, 0);
        // Selecting a course tab updates the selection, restyles the tabs, scrolls the strip and
        // reloads that category's courses.
        courseRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                courseCodeName = courseTypeBeanList.get(i).getCodeName();
                courseTypeId = courseTypeBeanList.get(i).getId();
                RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
                restoreTabs(courseRadio, radioSize);
                if (radioButton != null) {
                    courseHori.smoothScrollTo(radioButton.getLeft() - (int) (horiScreenWidth / droidAccount), 0);
                    radioButton.setChecked(true);
                    radioButton.setTextColor(HomeFragment1.this.getResources().getColor(R.color.white));
                    radioButton.setBackgroundResource(R.drawable.btn_sure_bg);
                    getCourseListData(courseTypeBeanList.get(i).getCodeName());
                }
            }
        });
    }

    /**
     * 智库类别Radio  --进入请求智库
     *
     * @param radioSize
     */
    private void setEntryRadioGroupDate(final int radioSize) {

        // Mirrors the other tab builders for wisdom categories, except that a tab change loads
        // entries by type id through getRandomItemsData instead of by code name.
        if (entryRadio != null) {
            entryRadio.removeAllViews();
        }
        if (entryHori != null) {
            entryHori.removeAllViews();
        }
        final double droidAccount = radioSize;
        for (int i = 0; i < radioSize; i++) {
            RadioButton radioButton = (RadioButton) LayoutInflater.from(mActivity).inflate(R.layout.home_radio_button, null);
            radioButton.setId(i);
            radioButton.setText(wisdomTypeBeanList.get(i).getCodeName());
            RadioGroup.LayoutParams paramsP = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            paramsP.setMargins(0, 0, DensityUtils.dip2px(mActivity, 10), 0);
            radioButton.setLayoutParams(paramsP);
            if (i == 0) {
                radioButton.setChecked(true);
                radioButton.setTextColor(getResources().getColor(R.color.white));
                radioButton.setBackgroundResource(R.drawable.btn_sure_bg);
            } else {
                radioButton.setChecked(false);
                radioButton.setTextColor(getResources().getColor(R.color.base_color_text_n));
                radioButton.setBackgroundResource(R.drawable.search_tab_item_checked_bg);
            }
            entryRadio.addView(radioButton);
        }

        entryHori.addView(entryRadio);
        entryHori.smoothScrollTo(0, 0);
        entryRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                entryTypeId = wisdomTypeBeanList.get(i).getId();
                entryCodeName = wisdomTypeBeanList.get(i).getCodeName();
                RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
                restoreTabs(entryRadio, radioSize);
                if (radioButton != null) {
                    entryHori.smoothScrollTo(radioButton.getLeft() - (int) (horiScreenWidth / droidAccount), 0);
                    radioButton.setChecked(true);
                    radioButton.setTextColor(HomeFragment1.this.getResources().getColor(R.color.white));
                    radioButton.setBackgroundResource(R.drawable.btn_sure_bg);
                    getRandomItemsData(entryTypeId);
                }
            }
        });
    }

    //返回到初始状态，用于显示当前分类
    private void restoreTabs(RadioGroup group, int size) {
        // Only colours and backgrounds are reset here. The RadioGroup itself keeps exactly one
        // button checked.
        for (int j = 0; j < size; j++) {
            RadioButton rb = (RadioButton) group.getChildAt(j);
            if (rb != null) {
                rb.setTextColor(HomeFragment1.this.getResources().getColor(R.color.base_color_text_n));
                rb.setBackgroundResource(R.drawable.search_tab_item_checked_bg);
            }
        }
    }

    /**
     * 智库1
     */
    private void getRandomItemsData(int hotType) {
        // Posts the category id and current period. A null response or null data leaves the list
        // already shown. Otherwise the adapter is cleared, refilled and set again so the list view
        // redraws.
        httpResponseUtils.postJson(HttpPath.getRandomItems, HttpPostParams.getInstance().getRandomItemList(hotType + "", periodId), WisdomListDataBean.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) {
                if (response == null) {
                    return;
                }
                entryListDataBean = (WisdomListDataBean) response;
                if (entryListDataBean.getData() != null) {
                    entryBeanList = entryListDataBean.getData();
                    entryListAdapter.clear();
                    entryListAdapter.setList(entryBeanList);
                    entryListView.setAdapter(entryListAdapter);
                }
            }
        });
    }

    /**
     * 电子书1
     *
     * @param codeName
     */
    private void getBookListDatas(String codeName) {
        // Requests page "1" of the category named codeName for the current period, with pageSize
        // sent in the map.
        HashMap<String, String> map = new HashMap<>();
        map.put("pageSize", pageSize + "");
        httpResponseUtils.postJson(HttpPath.getBookStoreList, HttpPostParams.getInstance().getBookList(map, codeName, "1", periodId), HomeEBookListDao.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) throws JSONException {
                if (response == null) {
                    return;
                }
                bookBean = (HomeEBookListDao) response;
                // Null data keeps the old list on screen. New data replaces the adapter contents.
                if (bookBean.getData() != null) {
                    bookBeanList = bookBean.getData();
                    bookListAdapter.clear();
                    bookListAdapter.setList(bookBeanList);
                    bookListView.setAdapter(bookListAdapter);
                }
            }
        });
    }

    /**
     * 微课
     */
    private void getCourseListData(String codeName) {
        // Unlike the book request, the period is put into the map here, and the code name and page
        // "1" are passed separately.
        HashMap<String, String> map = new HashMap<>();
        map.put("pageSize", pageSize + "");
        map.put("period", periodId);
        httpResponseUtils.postJson(HttpPath.getNewCourseList, HttpPostParams.getInstance().getNewCourseList(map, "1", codeName), CourseHomeListDAO.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) {
                if (response == null) {
                    return;
                }
                courseHomeBean = (CourseHomeListDAO) response;
                if (courseHomeBean.getData() != null) {
                    courseBeanList = courseHomeBean.getData();
                    courseListAdapter.clear();
                    courseListAdapter.setList(courseBeanList);
                    courseListView.setAdapter(courseListAdapter);
                }
            }
        });
    }

    /**
     * 获取一课精选筛选器数据
     */
    private void addOneClassScreenLayout(final boolean addv) {
        // The one-lesson filter loads in a chain: subjects here, then versions, then
        // setOneClassScreenDrawer picks the selections, then getScreenTermData loads terms,
        // reloads the strip (when addv) and builds the filter rows.
        HttpResponseUtils httpResponseUtils = HttpResponseUtils.getInstace(mActivity, null);
        httpResponseUtils.postJson(HttpPath.getSubject, HttpPostParams.getInstance().getSubjectList(periodId),
                CourseTypeBean.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) {
                        if (response == null) {
                            return;
                        }
                        // This local shadows the micro-course field of the same name and only
                        // feeds the filter groups.
                        CourseTypeBean courseTypeDao = (CourseTypeBean) response;
                        if (courseTypeDao.getData() != null) {
                            oneClassList.clear();
                            // `oneClassList` is filled in a fixed order: grades (index 0),
                            // subjects (1), versions (2), terms (3). The filter code reads each
                            // group by these indices. Grades come from the cached period list at
                            // index 1 for "121" and 2 for "122". If the cache is too short, the
                            // grade group is left empty so the later groups keep their places.
                            if (periodId.equals("121")) {
                                if (BaseApplication.getInstance().getPeriodList().size() > 1) {
                                    oneClassList.add(BaseApplication.getInstance().getPeriodList().get(1).getCourseTypes());
                                }
                            } else if (periodId.equals("122")) {
                                if (BaseApplication.getInstance().getPeriodList().size() > 2) {
                                    oneClassList.add(BaseApplication.getInstance().getPeriodList().get(2).getCourseTypes());
                                }
                            }
                            if (oneClassList.isEmpty()) {
                                oneClassList.add(new ArrayList<CourseCategaryTypeInfo>());
                            }
                            // Subjects always take the next slot after the grade group or its
                            // empty placeholder.
                            oneClassList.add(courseTypeDao.getData());
                            // The version request starts only after the subject group is stored,
                            // so the versions land after it.
                            getOneClassVersion(addv);
                        }
                    }
                });
    }

    /**
     * 获取一课精选版本接口
     */
    private void getOneClassVersion(final boolean addv) {
        // Appends the version group only when it has entries. The filter is built even when data
        // is null, but a null response stops the chain.
        HttpResponseUtils httpResponseUtils = HttpResponseUtils.getInstace(mActivity, null);
        httpResponseUtils.postJson(HttpPath.getVersions, HttpPostParams.getInstance().getSubjectList(periodId),
                CourseTypeBean.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) {
                        if (response == null) {
                            return;
                        }
                        CourseTypeBean courseTypeDao = (CourseTypeBean) response;
                        if (courseTypeDao.getData() != null) {
                            if (courseTypeDao.getData().size() > 0) {
                                oneClassList.add(courseTypeDao.getData());
                            }
                        }
                        setOneClassScreenDrawer(addv);
                    }
                });
    }

    /**
     * 获取教讲精选筛选器数据
     */
    private void addTeachTopicsScrrenLayout(final boolean addv) {
        // The teaching filter loads subjects, groups them with the grades for the period, then
        // setTopicsScreenDrawer picks the selections, builds the rows and, when addv, reloads the
        // grid.
        HttpResponseUtils httpResponseUtils = HttpResponseUtils.getInstace(mActivity, null);
        httpResponseUtils.postJson(HttpPath.getSubject, HttpPostParams.getInstance().getSubjectList(periodId),
                CourseTypeBean.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) {
                        if (response == null) {
                            return;
                        }
                        // This local shadows the micro-course field of the same name.
                        CourseTypeBean courseTypeDao = (CourseTypeBean) response;
                        if (courseTypeDao.getData() != null) {
                            topicsList.clear();
                            // `topicsList` has grades at index 0 and subjects at index 1, with
                            // grades taken from period list index 1, 2 or 3 for "121", "122" or
                            // "123", or left empty while that list is not cached.
                            if (periodId.equals("121")) {
                                if (BaseApplication.getInstance().getPeriodList().size() > 1) {
                                    topicsList.add(BaseApplication.getInstance().getPeriodList().get(1).getCourseTypes());
                                }
                            } else if (periodId.equals("122")) {
                                if (BaseApplication.getInstance().getPeriodList().size() > 2) {
                                    topicsList.add(BaseApplication.getInstance().getPeriodList().get(2).getCourseTypes());
                                }
                            } else if (periodId.equals("123")) {
                                if (BaseApplication.getInstance().getPeriodList().size() > 3) {
                                    topicsList.add(BaseApplication.getInstance().getPeriodList().get(3).getCourseTypes());
                                }
                            }
                            if (topicsList.isEmpty()) {
                                topicsList.add(new ArrayList<CourseCategaryTypeInfo>());
                            }
                            topicsList.add(courseTypeDao.getData());
                            setTopicsScreenDrawer(addv);
                        }
                    }
                });
    }

    /**
     * 获取教讲精选筛选布局
     */
    private void setTopicsScreenDrawer(boolean addv) {
        // When the home period equals the user's saved period, the saved grade and subject win.
        // The saved subject is used only if its id is in the subject group, otherwise the first
        // subject is chosen. Example: saved "5" with ids [3,5,7] picks 5, while ids [3,7] pick 3.
        // For any other period the first grade and subject are chosen.
        if (preferenceUtil.getUserPeriod().equals(periodId)) {
            // A saved grade needs both its id and its name. The grade is not checked against the
            // grade group.
            if (!StringUtils.isEmpty(preferenceUtil.getUserGrade()) && !StringUtils.isEmpty(preferenceUtil.getUserGradeStr())) {
                gradeStr = preferenceUtil.getUserGradeStr();
                gradeId = preferenceUtil.getUserGrade();
            } else {
                if (topicsList.size() > 0) {
                    if (topicsList.get(0).size() > 0) {
                        gradeStr = topicsList.get(0).get(0).getCodeName();
                        gradeId = topicsList.get(0).get(0).getId() + "";
                    }
                } else {
                    gradeStr = "";
                    gradeId = "";
                }
            }

            if (!StringUtils.isEmpty(preferenceUtil.getUserSubject()) && !StringUtils.isEmpty(preferenceUtil.getUserSubjectStr())) {
                if (topicsList.size() > 1) {
                    boolean isHas = false;
                    for (int i = 0; i < topicsList.get(1).size(); i++) {
                        if (preferenceUtil.getUserSubject().equals(topicsList.get(1).get(i).getId() + "")) {
                            subjectId = topicsList.get(1).get(i).getId() + "";
                            subjectStr = topicsList.get(1).get(i).getCodeName();
                            isHas = true;
                            break;
                        }
                    }
                    if (!isHas) {
                        subjectId = topicsList.get(1).get(0).getId() + "";
                        subjectStr = topicsList.get(1).get(0).getCodeName();
                    }
                } else {
                    subjectId = "";
                    subjectStr = "";
                }
            } else {
                if (topicsList.size() > 1) {
                    if (topicsList.get(1).size() > 0) {
                        subjectStr = topicsList.get(1).get(0).getCodeName();
                        subjectId = topicsList.get(1).get(0).getId() + "";
                    }
                } else {
                    subjectId = "";
                    subjectStr = "";
                }
            }
        } else {
            // If a group exists but is empty, the previous selection is kept. Both values are
            // reset to empty only when the group is missing entirely.
            if (topicsList.size() > 0) {
                if (topicsList.get(0).size() > 0) {
                    gradeStr = topicsList.get(0).get(0).getCodeName();
                    gradeId = topicsList.get(0).get(0).getId() + "";
                }
            } else {
                gradeStr = "";
                gradeId = "";
            }
            if (topicsList.size() > 1) {
                if (topicsList.get(1).size() > 0) {
                    subjectStr = topicsList.get(1).get(0).getCodeName();
                    subjectId = topicsList.get(1).get(0).getId() + "";
                }
            } else {
                subjectId = "";
                subjectStr = "";
            }
        }
        // Empty names show the placeholder words 年级 and 学科, joined by "·".
        teachTopicScreenText.setText((StringUtils.isEmpty(gradeStr) ? "年级" : gradeStr) + "·"
                + (StringUtils.isEmpty(subjectStr) ? "学科" : subjectStr));
        // true comes from onRefresh and reloads the grid with the chosen values. false (handler
        // code 8) only redraws the filter.
        if (addv) {
            // 设置教讲推荐
            getTeachTopicsGridData(subjectId, periodId, gradeId);
        }
        // 多个条目循环添加
        setTeachTopicsScreenView();
    }

    /**
     * 教讲推荐布局
     */
    private void setTeachTopicsScreenView() {
        // Old rows are removed so a rebuild does not duplicate them. One screen view is added per
        // group and receives the current grade and subject ids.
        if (teachScreenLayout != null) {
            teachScreenLayout.removeAllViews();
        }
        // 多个条目循环添加
        for (int i = 0; i < topicsList.size(); i++) {
            HomeTeachResScreenView view = new HomeTeachResScreenView(mActivity, gradeId, subjectId);
            view.setDates(topicsList.get(i));
            teachScreenLayout.addView(view);

            // A choice in a row only updates the fields and the label. The grid is reloaded when
            // the OK button is tapped.
            view.setParameterListener(new HomeTeachResScreenView.ParameterListener() {
                @Override
                public void setGridParameters(String paramKey, String id, String name) {
                    if (paramKey.equals("grade")) {
                        gradeStr = name;
                        gradeId = id;
                    } else if (paramKey.equals("subject")) {
                        subjectStr = name;
                        subjectId = id;
                    }
                    teachTopicScreenText.setText((StringUtils.isEmpty(gradeStr) ? "年级" : gradeStr) + "·"
                            + (StringUtils.isEmpty(subjectStr) ? "学科" : subjectStr));
                }
            });
        }
    }

    /**
     * 获取一课精选筛选布局
     */
    private void setOneClassScreenDrawer(final boolean addv) {
        // Tells whether the saved subject or version was found in its group. When it was not, the
        // first entry of that group is used instead.
        boolean isSample = false;
        // Follows the same rules as the teaching filter, plus a version group at index 2. The
        // saved grade is used as is, and the saved subject and version must appear in their
        // groups, with the first entry as fallback.
        if (preferenceUtil.getUserPeriod().equals(periodId)) {
            if (!StringUtils.isEmpty(preferenceUtil.getUserGradeStr()) && !StringUtils.isEmpty(preferenceUtil.getUserGrade())) {
                oneClassGradeStr = preferenceUtil.getUserGradeStr();
                oneClassGradeId = preferenceUtil.getUserGrade();
            } else {
                if (oneClassList.size() > 0) {
                    if (oneClassList.get(0).size() > 0) {
                        oneClassGradeStr = oneClassList.get(0).get(0).getCodeName();
                        oneClassGradeId = oneClassList.get(0).get(0).getId() + "";
                    }
                } else {
                    oneClassGradeId = "";
                    oneClassGradeStr = "";
                }
            }

            // 优先使用用户设置的学科
            if (!StringUtils.isEmpty(preferenceUtil.getUserSubject()) && !StringUtils.isEmpty(preferenceUtil.getUserSubjectStr())) {
                if (oneClassList.size() > 1) {
                    isSample = false;
                    for (int i = 0; i < oneClassList.get(1).size(); i++) {
                        if (preferenceUtil.getUserSubject().equals(oneClassList.get(1).get(i).getId() + "")) {
                            oneClassSubjectId = oneClassList.get(1).get(i).getId() + "";
                            oneClassSubjectStr = oneClassList.get(1).get(i).getCodeName();
                            isSample = true;
                            break;
                        }
                    }
                    if (!isSample) {
                        oneClassSubjectId = oneClassList.get(1).get(0).getId() + "";
                        oneClassSubjectStr = oneClassList.get(1).get(0).getCodeName();
                    }
                } else {
                    oneClassSubjectId = "";
                    oneClassSubjectStr = "";
                }

            } else {
                if (oneClassList.size() > 1) {
                    if (oneClassList.get(1).size() > 0) {
                        oneClassSubjectStr = oneClassList.get(1).get(0).getCodeName();
                        oneClassSubjectId = oneClassList.get(1).get(0).getId() + "";
                    }
                } else {
                    oneClassSubjectId = "";
                    oneClassSubjectStr = "";
                }
            }

            // Unlike the subject fallback, the version fallback also checks that the group is
            // non-empty before reading index 0.
            if (!StringUtils.isEmpty(preferenceUtil.getUserVersion()) && !StringUtils.isEmpty(preferenceUtil.getUserVersionStr())) {
                if (oneClassList.size() > 2) {
                    isSample = false;
                    for (int i = 0; i < oneClassList.get(2).size(); i++) {
                        if (preferenceUtil.getUserVersion().equals(oneClassList.get(2).get(i).getId() + "")) {
                            oneClassVersionId = oneClassList.get(2).get(i).getId() + "";
                            oneClassVersionStr = oneClassList.get(2).get(i).getCodeName();
                            isSample = true;
                            break;
                        }
                    }

                    if (!isSample) {
                        if (oneClassList.get(2).size() > 0) {
                            oneClassVersionId = oneClassList.get(2).get(0).getId() + "";
                            oneClassVersionStr = oneClassList.get(2).get(0).getCodeName();
                        }
                    }

                } else {
                    oneClassVersionId = "";
                    oneClassVersionStr = "";
                }
            } else {
                if (oneClassList.size() > 2) {
                    if (oneClassList.get(2).size() > 0) {
                        oneClassVersionId = oneClassList.get(2).get(0).getId() + "";
                        oneClassVersionStr = oneClassList.get(2).get(0).getCodeName();
                    }
                } else {
                    oneClassVersionId = "";
                    oneClassVersionStr = "";
                }
            }
        } else {
            // When the period differs from the user's saved period, the first grade, subject and
            // version are chosen. A missing group resets that choice to empty, while an empty
            // group keeps the previous value.
            if (oneClassList.size() > 0) {
                if (oneClassList.get(0).size() > 0) {
                    oneClassGradeId = oneClassList.get(0).get(0).getId() + "";
                    oneClassGradeStr = oneClassList.get(0).get(0).getCodeName();
                }
            } else {
                oneClassGradeId = "";
                oneClassGradeStr = "";
            }

            if (oneClassList.size() > 1) {
                if (oneClassList.get(1).size() > 0) {
                    oneClassSubjectStr = oneClassList.get(1).get(0).getCodeName();
                    oneClassSubjectId = oneClassList.get(1).get(0).getId() + "";
                }
            } else {
                oneClassSubjectId = "";
                oneClassSubjectStr = "";
            }

            if (oneClassList.size() > 2) {
                if (oneClassList.get(2).size() > 0) {
                    oneClassVersionId = oneClassList.get(2).get(0).getId() + "";
                    oneClassVersionStr = oneClassList.get(2).get(0).getCodeName();
                }
            } else {
                oneClassVersionId = "";
                oneClassVersionStr = "";
            }
        }
        // Three-part label in which empty parts show the placeholders 年级, 学科 and 版本.
        onClassScrrenText.setText((StringUtils.isEmpty(oneClassGradeStr) ? "年级" : oneClassGradeStr) + "·"
                + (StringUtils.isEmpty(oneClassSubjectStr) ? "学科" : oneClassSubjectStr) + "·"
                + (StringUtils.isEmpty(oneClassVersionStr) ? "版本" : oneClassVersionStr));
        // Terms depend on subject and period. Without a subject the chain stops here, and neither
        // the term group nor the chapter strip is loaded.
        if (!StringUtils.isEmpty(oneClassSubjectId) && !StringUtils.isEmpty(periodId)) {
            getScreenTermData(addv);
        }
    }

    /**
     * 请求一课精选帅选条件数据
     *
     * @param addv
     */
    private void getScreenTermData(final boolean addv) {
        // Posts the chosen subject, the period and "1".
        httpResponseUtils.postJson(HttpPath.getScreenTerm, HttpPostParams.getInstance().getknownledgeList(oneClassSubjectId,
                periodId, "1"), BaseTermBean.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) {
                if (response == null) {
                    return;
                }
                wisdomTermBean = (BaseTermBean) response;
                if (wisdomTermBean.getData() != null) {
                    if (wisdomTermBean.getData().size() > 0) {
                        // The first term becomes the default selection.
                        oneClassTermId = wisdomTermBean.getData().get(0).getId() + "";
                        for (int i = 0; i < wisdomTermBean.getData().size(); i++) {
                            // Each term is tagged "term" and given its term name as codeName, so
                            // the screen view and the listener treat it like the other groups.
                            wisdomTermBean.getData().get(i).setParamKey("term");
                            wisdomTermBean.getData().get(i).setCodeName(wisdomTermBean.getData().get(i).getTermName());
                        }
                        if (oneClassList.size() > 3) {
                            for (int i = 3; i < oneClassList.size(); i++) {
                                oneClassList.remove(i);
                            }
                        } else if (oneClassList.size() > 2) {
                            // With no version group added, index 2 may hold the term group of an
                            // earlier load, recognised by its paramKey.
                            if (oneClassList.get(2).get(0).getParamKey().equals("term")) {
                                for (int i = 2; i < oneClassList.size(); i++) {
                                    oneClassList.remove(i);
                                }
                            }
                        }
                        // The new term group is appended as the last group.
                        oneClassList.add(wisdomTermBean.getData());
                    } else {
                        // No terms clears the term choice, so judge() will stop the OK tap until
                        // another subject returns terms.
                        oneClassTermId = "";
                        if (oneClassList.size() > 3) {
                            for (int i = 3; i < oneClassList.size(); i++) {
                                oneClassList.remove(i);
                            }
                        }
                    }
                } else {
                    oneClassTermId = "";
                }

                // When addv is true, the chapter request is made with the ids currently set,
                // including any that are still empty.
                if (addv) {
                    if (!StringUtils.isEmpty(oneClassSubjectId) && !StringUtils.isEmpty(oneClassGradeId)
                            && !StringUtils.isEmpty(oneClassVersionId) && !StringUtils.isEmpty(oneClassTermId)) {
                    }
                    getOneClassRecycleData(oneClassSubjectId, periodId, oneClassGradeId, oneClassVersionId, oneClassTermId);
                }

                // The rows are rebuilt after the groups change so the term row reflects the latest
                // subject.
                setOneClassScreenView();
            }
        });
    }

    /**
     * 一课精选布局
     */
    private void setOneClassScreenView() {
        // Old rows are removed first. Each row receives all four current ids.
        if (oneClassScreenLayout != null) {
            oneClassScreenLayout.removeAllViews();
        }
        for (int i = 0; i < oneClassList.size(); i++) {
            HomeTeachResScreenView view = new HomeTeachResScreenView(mActivity, oneClassGradeId,
                    oneClassSubjectId, oneClassVersionId, oneClassTermId);
            view.setDates(oneClassList.get(i));
            oneClassScreenLayout.addView(view);

            view.setParameterListener(new HomeTeachResScreenView.ParameterListener() {
                @Override
                public void setGridParameters(String paramKey, String id, String name) {
                    if (paramKey.equals("grade")) {
                        oneClassGradeStr = name;
                        oneClassGradeId = id;
                    } else if (paramKey.equals("subject")) {
                        oneClassSubjectStr = name;
                        oneClassSubjectId = id;
                        // Changing the subject refetches terms with false, which rebuilds the rows
                        // without reloading the strip. The strip waits for the OK button.
                        getScreenTermData(false);

                    } else if (paramKey.equals("version")) {
                        oneClassVersionStr = name;
                        oneClassVersionId = id;
                    } else if (paramKey.equals("term")) {
                        // Only the id is stored for a term, and the label has no term part.
                        oneClassTermId = id;
                    }
                    onClassScrrenText.setText((StringUtils.isEmpty(oneClassGradeStr) ? "年级" : oneClassGradeStr) + "·"
                            + (StringUtils.isEmpty(oneClassSubjectStr) ? "学科" : oneClassSubjectStr) + "·"
                            + (StringUtils.isEmpty(oneClassVersionStr) ? "版本" : oneClassVersionStr));
                }
            });
        }
    }

    /**
     * 设置教讲推荐内容
     *
     * @param subjectId
     * @param periodId
     * @param gradeId
     */
    private void getTeachTopicsGridData(String subjectId, String periodId, String gradeId) {
        // The dialog is shown before the request and cancelled first in the callback, so it also
        // closes when the response is null.
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        // Posts the user id, the TEACHING group type, the chosen subject, period and grade, and
        // the value "6".
        httpResponseUtils.postJson(HttpPath.getModularList, HttpPostParams.getInstance().getTeachingRes(preferenceUtil.getUID(),
                ItemGroupTypeEnum.TEACHING.getIndex() + "", subjectId, periodId, gradeId, "6"), TeachResBean.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) {
                if (progressDialog != null) {
                    progressDialog.cancleProgress();
                }
                if (response == null) {
                    return;
                }
                // Only a response with non-null data reaches the grid, through handler code 7.
                highResBean = (TeachResBean) response;
                if (highResBean.getData() != null) {
                    if (handler != null) {
                        handler.sendEmptyMessage(7);
                    }
                }
            }
        });
    }

    /**
     * 获取智库大类
     */
    private void getEntryTypeDates() {
        // Loads the wisdom categories. A non-empty result replaces the application-wide entry list
        // (cleared first so entries are not doubled) and posts code 3 to build the tabs.
        httpResponseUtils.postJson(HttpPath.getZKTypes, HttpPostParams.getInstance().getDatas(""), WisdomBigTypeDao.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) {
                // Cancels the shared dialog even though getHeadAdver is the loader that opened it.
                cancelProDialog();
                if (response == null) {
                    return;
                }
                wisdomTypeDao = (WisdomBigTypeDao) response;
                if (wisdomTypeDao.getData() != null) {
                    if (wisdomTypeDao.getData().size() > 0) {
                        BaseApplication.getInstance().getEntryList().clear();
                        BaseApplication.getInstance().getEntryList().addAll(wisdomTypeDao.getData());
                        try {
                            if (handler != null) {
                                handler.sendEmptyMessage(3);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * 特殊推荐
     */
    private void getSpecialDatas() {
        // Sends the CHOICE group type and the user id. An empty list hides the section, a
        // non-empty one shows it and posts code 4, and null data leaves it unchanged.
        httpResponseUtils.postJson(HttpPath.getSelectedTopics,
                HttpPostParams.getInstance().getSpecialDatas(ItemGroupTypeEnum.CHOICE.getIndex() + "", preferenceUtil.getUID()),
                TeachResBean.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) {
                        if (response == null) {
                            return;
                        }
                        specialBean = (TeachResBean) response;
                        if (specialBean.getData() != null) {
                            if (specialBean.getData().size() > 0) {
                                specialParent.setVisibility(View.VISIBLE);
                                if (handler != null) {
                                    handler.sendEmptyMessage(4);
                                }
                            } else {
                                specialParent.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * 请求电子书类别
     */
    private void getBookTypeDatas() {
        // Loads the e-book categories, replaces the application-wide book list and posts code 5
        // when the result is non-empty.
        httpResponseUtils.postJson(HttpPath.getBookType, HttpPostParams.getInstance().getDatas(""), WisdomBigTypeDao.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) {
                cancelProDialog();
                if (response == null) {
                    return;
                }
                bookTypeDao = (WisdomBigTypeDao) response;
                if (bookTypeDao.getData() != null) {
                    if (bookTypeDao.getData().size() > 0) {
                        BaseApplication.getInstance().getBookList().clear();
                        BaseApplication.getInstance().getBookList().addAll(bookTypeDao.getData());
                        if (handler != null) {
                            handler.sendEmptyMessage(5);
                        }
                    }
                }
            }
        });
    }

    /**
     * 请求微课类别
     */
    private void getCourseTypeDatas() {
        // Loads the micro-course categories, replaces the application-wide course list and posts
        // code 6 when the result is non-empty. This callback does not cancel the dialog.
        httpResponseUtils.postJson(HttpPath.getNewCourseType, HttpPostParams.getInstance().getDatas(""), CourseTypeBean.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) {
                if (response == null) {
                    return;
                }
                courseTypeDao = (CourseTypeBean) response;
                if (courseTypeDao.getData() != null) {
                    if (courseTypeDao.getData().size() > 0) {
                        BaseApplication.getInstance().getCourseList().clear();
                        BaseApplication.getInstance().getCourseList().addAll(courseTypeDao.getData());
                        if (handler != null) {
                            handler.sendEmptyMessage(6);
                        }
                    }
                }
            }
        });
    }

    /**
     * 头(banner)
     */
    private void addHeadView() {
        // getHeadAdver only posts code 1 for a non-empty list, so the indicator starts at "1/n".
        list = advertListDAO.getData();
        if (list.size() > 0) {
            indicatorText.setText("1/" + list.size());
        }
        for (int i = 0; i < list.size(); i++) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_viewpager, null, false);
            RoundedImageView pic = (RoundedImageView) view.findViewById(R.id.pic_viewPager);

            // Image paths from the response are relative and are joined to HttpPath.PicPath.
            String imgurl = HttpPath.PicPath + list.get(i).getImage();
            // Captured separately in each iteration so every page's click listener opens its own
            // ad.
            AdvertInfoDAO item = list.get(i);
            // Images load only while the fragment is attached. Otherwise the page is still added,
            // but no image is requested for it.
            if (this.isAdded()) {
                try {
                    //使用ImagLoader
                    ImageLoader.getInstance().displayImage(imgurl, pic, ImageLoadOptions.getOptions(R.mipmap.advert_nomal_bg));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routes by target type: 1 opens information, 2 a course and 3 a survey, each
                    // only when login() passes. 5 opens an event without a login check, and 4 or
                    // any other value does nothing. A non-numeric type throws
                    // NumberFormatException from Integer.valueOf.
                    int type = Integer.valueOf(item.getTargetType());
                    switch (type) {
                        case 4:
                            break;
                        case 1:
                            if (login()) {
                                Intent intent = new Intent(mActivity, InformationDetailActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("id", item.getTargetId());
                                intent.putExtra("title", item.getTitle());
                                startActivity(intent);
                            }
                            break;
                        case 2:
                            if (login()) {
                                Intent intent = new Intent(mActivity, CourseDetailActivity1.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("id", item.getTargetId());
                                intent.putExtra("title", item.getTitle());
                                startActivity(intent);
                            }
                            break;
                        case 3:
                            if (login()) {
                                Intent intent = new Intent(mActivity, SurveyDetailActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("id", item.getTargetId());
                                intent.putExtra("title", item.getTitle());
                                startActivity(intent);
                            }
                            break;
                        case 5:
                            Intent intent1 = new Intent(mActivity, EventActivity.class);
                            intent1.putExtra("actId", item.getTargetId());
                            startActivity(intent1);

                            break;
                    }
                }
            });
            // Pages are added in ad order, so pager position i shows list item i.
            views.add(view);
        }

        // Keeps the "position/total" text in step with the pager while it scrolls, using the
        // position reported by onPageScrolled.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (list.size() > 0) {
                    indicatorText.setText((position + 1) + "/" + list.size());
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Existing child views are removed before the new adapter is set.
        if (viewpager != null) {
            // 设置缓存的页面数量
            viewpager.removeAllViews();
            // The limit equals the page count, so every banner page stays alive. For example, 5
            // ads keep 5 pages while the pager auto-scrolls every 3000 ms.
            viewpager.setOffscreenPageLimit(views.size());
            viewPageAdapter = new ViewPageradapter(views);
            viewpager.setAdapter(viewPageAdapter);
            viewpager.startAutoScroll();// 开始滚动
            viewpager.setStopScrollWhenTouch(true);// 触摸时停止滚动
            viewpager.setInterval(3000);// 间隔时间
        }
    }

    /**
     * 可进行网络请求数据
     *
     * @param addv 首次进入和变换学段添加筛选
     */
    @Override
    public void onRefresh(boolean addv) {
        // Only addv true starts requests. With false the method does nothing, so the list's own
        // refresh call reloads only if it passes true.
        if (addv) {
            // 首页广告
            getHeadAdver();

            // 一课精选带筛选器的请求
            if (!periodId.equals("123")) {
                // The one-lesson filter and strip are skipped for "123", where that section is
                // hidden.
                addOneClassScreenLayout(true);
            }
            // 教讲精选带筛选器
            addTeachTopicsScrrenLayout(addv);
            // 智库
            getEntryTypeDates();
            // 特殊推荐
            getSpecialDatas();
            // 请求电子书类别
            getBookTypeDatas();
            // 请求微课类别
            getCourseTypeDatas();
        }

    }

    /**
     * 获取首页广告
     */
    private void getHeadAdver() {
        // Opens the shared dialog. It is closed by whichever of the banner, wisdom-type or
        // book-type callbacks calls cancelProDialog first.
        try {
            if (progressDialog != null) {
                progressDialog.progressDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        httpResponseUtils.postJson(HttpPath.findAdvertAll, HttpPostParams.getInstance().findAdvertAll(""), AdvertListDAO.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) {
                cancelProDialog();
                // The pull state ends here even when the response is null, so a failed load does
                // not leave the list stuck refreshing.
                if (listView != null) {
                    listView.onRefreshComplete();
                }
                if (response == null) {
                    return;
                }
                advertListDAO = (AdvertListDAO) response;
                // The banner code expects `getData()` to be non-null, so a missing list is skipped.
                // Only a non-empty list triggers a rebuild, so an empty one leaves the old banner in place.
                if (advertListDAO.getData() != null && advertListDAO.getData().size() > 0) {
                    try {
                        if (handler != null) {
                            handler.sendEmptyMessage(1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void getMessage() {
        // Sends the stored GUID and user id. Any returned messages mark the title bar's right
        // image as selected and are handed one by one to messageUtils.
        httpResponseUtils.postJson(HttpPath.center_findMyNews, HttpPostParams.getInstance().center_findMyNews(preferenceUtil.getGUID(),
                preferenceUtil.getUID()), MessageInfoListDAO.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) {
                if (response == null) {
                    return;
                }
                final MessageInfoListDAO messageInfoListDAO = (MessageInfoListDAO) response;
                // The view and messageUtils updates are passed to runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (messageInfoListDAO.getData().size() > 0) {
                            getRightImageView().setSelected(true);
                            for (MessageInfoDAO item : messageInfoListDAO.getData()) {
                                messageUtils.addMessage(item);
                            }
                        }
                    }
                });

            }
        });
    }

    /**
     * 一课精选
     */
    private void getOneClassRecycleData(String subjectId, String periodId, String gradeId, String versionId, String termId) {
        // Posts the four filter ids and the period. Code 2 is sent for any non-null response, and
        // setTeachBeanRecycle handles a null data payload by clearing the strip.
        httpResponseUtils.postJson(HttpPath.getScreenOneCourseData, HttpPostParams.getInstance().getOneClass(subjectId,
                periodId, gradeId, versionId, termId), OneClassCourseBean.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) {
                if (response == null) {
                    return;
                }
                teachResBean = (OneClassCourseBean) response;
                if (handler != null) {
                    handler.sendEmptyMessage(2);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Routes all header and title clicks by view id. Section "more" buttons pass the current
        // selection to their list screens.
        switch (v.getId()) {
            case R.id.home_screen_period_text:
                //筛选学段弹出框
                showScreenVersionPopup(topLayout);
                break;
            case R.id.no_login_text:
                //登录
                startActivityDataFlag(LoginActivity.class);
                break;
            case R.id.notes_text:
                //跳转消息界面
                startActivityDataFlag(MessageActivity.class);
                break;
            case R.id.home_screen_search_layout:
                //搜索
                startActivity(new Intent(mActivity, SearchActivity.class));
                break;
            case R.id.home_header_my_course:
                // 我的课程
                intent = new Intent(mActivity, PerMyCourseActivity.class);
                startActivity(intent);
                break;
            case R.id.home_header_my_bookshelf:
                // 我的书架
                intent = new Intent(mActivity, MyNewBookShelfActivity.class);
                startActivity(intent);
                break;
            case R.id.home_header_my_community:
                // 我的小区
                if (IsLoginUtil.login(mActivity)) {
                    // Community and training screens open only when IsLoginUtil.login returns
                    // true.
                    intent = new Intent(mActivity, MyCommunityActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.home_header_my_train:
                // 我的专修
                if (IsLoginUtil.login(mActivity)) {
                    intent = new Intent(mActivity, MyTrainActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.one_class_screen_period_and_subject_and_version:
                    //设置选择科目和版本
                if (oneClassScreenParent.getVisibility() == View.VISIBLE) {
                    // A second tap on the label closes the open filter panel.
                    oneClassScreenParent.setVisibility(View.GONE);
                } else {
                    // When the grade list is not cached yet, loading is started and code 9 is
                    // posted from a background thread after an 800 ms pause. The pause gives that
                    // load time to finish.
                    if (BaseApplication.getInstance().getGradeList().size() <= 0) {
                        BaseApplication.getInstance().getType();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(800);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // Reads the field once into a local, so a handler cleared by
                                // onDestroy is seen as null and nothing is posted.
                                Handler h = handler;
                                if (h != null) {
                                    h.sendEmptyMessage(9);
                                }
                            }
                        }).start();

                    } else {
                        // With the grades cached, the filter is rebuilt only when fewer than three
                        // groups exist, meaning the version or term groups are missing.
                        if (oneClassList.size() < 3) {
                            handler.sendEmptyMessage(9);
                        }
                    }
                    // The panel is shown right away, before any rebuild posted above has run.
                    oneClassScreenParent.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.one_class_ok_text:
                //一课精选设置确定
                if (judge()) {
                    // Runs only after judge() confirms all four choices. The panel closes once the
                    // request has started.
                    getOneClassRecycleData(oneClassSubjectId, periodId, oneClassGradeId, oneClassVersionId, oneClassTermId);
                    if (oneClassScreenParent != null) {
                        oneClassScreenParent.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.one_class_more:
                // 一课精选更多
                if (teachResBean != null){
                    // Opens the catalog only after a chapter response with chapters has arrived,
                    // and passes the full response together with the four filter ids.
                    if (teachResBean.getData() != null){
                        if (teachResBean.getData().getChapters() != null){
                            intent = new Intent();
                            intent.putExtra("grade",oneClassGradeId);
                            intent.putExtra("subject",oneClassSubjectId);
                            intent.putExtra("version",oneClassVersionId);
                            intent.putExtra("oneClassTermId", oneClassTermId);
                            intent.putExtra("oneClassData", teachResBean);
                            intent.setClass(mActivity,ExcellentSubjectCatalogActivity.class);
                            startActivity(intent);
                        }
                    }
                }
                break;
            //跳转到知识点列表页面
            case R.id.teaching_screen_knowledge_study:
                Intent intent2 = new Intent(mActivity, KnowledgePointsListActivity.class);
                startActivity(intent2);
                break;
            case R.id.teaching_screen_period_and_subject:
                //设置选择科目和年级

                if (teachScreenParent.getVisibility() == View.VISIBLE) {
                    // The teaching panel toggle works like the one-lesson toggle, but uses handler
                    // code 8 and rebuilds when fewer than two groups exist.
                    teachScreenParent.setVisibility(View.GONE);
                } else {
                    if (BaseApplication.getInstance().getGradeList().size() <= 0) {
                        BaseApplication.getInstance().getType();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(800);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                handler.sendEmptyMessage(8);
                            }
                        }).start();

                    } else {
                        // Two groups (grade and subject) make a complete teaching filter, so a
                        // rebuild happens only when one is missing.
                        if (topicsList.size() < 2) {
                            handler.sendEmptyMessage(8);
                        }
                    }

                    teachScreenParent.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.teaching_screen_ok:
                //设置教讲精选确定
                getTeachTopicsGridData(subjectId, periodId,gradeId);
                // The teaching OK button does no validation and sends whatever ids are currently
                // set, including empty ones.
                if (teachScreenParent != null) {
                    teachScreenParent.setVisibility(View.GONE);
                }
                break;
            case R.id.home_header_course_advert_icon:
                //跳转到资源界面-微课tab
                homeActivity.showFragment(1);
                // Switches the host to fragment index 1 and posts a tab event naming the course
                // tab. The book icon does the same with "book".
                EventBus.getDefault().post(new ResourceCheckTabBean("course"));
                break;
            case R.id.home_header_ebook_advert_icon:
                //跳转到资源界面-电子书tab
                homeActivity.showFragment(1);
                EventBus.getDefault().post(new ResourceCheckTabBean("book"));
                break;
            case R.id.header_entry_more:
                //智库更多
                if (!StringUtils.isEmpty(entryCodeName)) {
                    // Opens only after a category has been selected, which first happens when the
                    // first entry category loads.
                    intent = new Intent();
                    intent.putExtra("name", entryCodeName);
                    intent.putExtra("id", entryTypeId);
                    intent.setClass(mActivity, ResourceEntryMoreActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.header_special_more:
                //专题更多
                intent = new Intent();
                // The special list opens with type 2, while the teaching "more" below opens the
                // same screen with type 1 plus grade and subject.
                intent.putExtra("type", 2);
                intent.setClass(mActivity, SpecialModularListActivity.class);
                startActivity(intent);
                break;
            case R.id.header_ebook_more:
                //电子书更多
                if (!StringUtils.isEmpty(bookCodeName)) {
                    intent = new Intent();
                    intent.setClass(mActivity, ResourceBookMoreActivity.class);

                    intent.putExtra("keyWord", bookCodeName);
                    intent.putExtra("typeId", bookTypeId + "");
                    startActivity(intent);

                }
                break;
            case R.id.header_teaching_more:
                //教讲精选更多
                intent = new Intent();
                intent.putExtra("grade", gradeId);
                intent.putExtra("subject", subjectId);
                intent.putExtra("type", 1);
                intent.setClass(mActivity, SpecialModularListActivity.class);
                startActivity(intent);
                break;
            case R.id.header_course_more:
                //微课更多
                if (!StringUtils.isEmpty(courseCodeName)) {
                    intent = new Intent();
                    intent.putExtra("keyWord", courseCodeName);
                    intent.putExtra("typeId", courseTypeId + "");
                    intent.setClass(mActivity, ResourceCourseMoreActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 判断一课精选设置的参数
     */
    private boolean judge() {
        // Checks subject, grade, version and term in that order. The first empty one shows its
        // toast and returns false.
        if (StringUtils.isEmpty(oneClassSubjectId)) {
            showToast("请选择学科");
            return false;
        } else if (StringUtils.isEmpty(oneClassGradeId)) {
            showToast("请选择年级");
            return false;
        } else if (StringUtils.isEmpty(oneClassVersionId)) {
            showToast("请选择版本");
            return false;
        } else if (StringUtils.isEmpty(oneClassTermId)) {
            showToast("请选择册别");
            return false;
        }
        return true;
    }

    /**
     * Dims the window to half alpha each time the popup opens. The dismiss listener restores full
     * alpha.
     */
    private void showScreenVersionPopup(View view) {
        PopupShowUtil.setWindowsAlpha(mActivity, 0.5f);
        // Built once and then reused, so each tap only shows the existing popup.
        if (screenPopup == null) {
            View popView = View.inflate(mActivity, R.layout.home_version_screen_popup_layout, null);
            screenPopup = new PopupWindow(mActivity);
            screenPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            screenPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            screenPopup.setFocusable(true);
            screenPopup.setOutsideTouchable(true);
            screenPopup.setContentView(popView);
            // A background drawable combined with setOutsideTouchable lets a tap outside the popup
            // dismiss it.
            screenPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));

            TextView primary = (TextView) popView.findViewById(R.id.home_screen_popup_primary);
            TextView middle = (TextView) popView.findViewById(R.id.home_screen_popup_middle);
            TextView height = (TextView) popView.findViewById(R.id.home_screen_popup_heigh);

            // Tapping the popup's own root, outside the three options, also dismisses it.
            popView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (screenPopup.isShowing()) {
                        screenPopup.dismiss();
                    }
                }
            });
            primary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //选择学段返回的标识
                    // 小学
                    periodId = "121";
                    // Each option updates the period, its label and the saved home period, closes
                    // the popup, and shows or hides the one-lesson section. It then posts
                    // HomePeriodVersionEvent and reloads everything with onRefresh(true).
                    periodText.setText("小学");
                    preferenceUtil.setHomeVersionPeriod(periodId);
                    if (screenPopup != null) {
                        screenPopup.dismiss();
                    }
                    oneClassParent.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new HomePeriodVersionEvent(periodId));
                    onRefresh(true);
                }
            });
            middle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    periodId = "122";
                    periodText.setText("初中");
                    preferenceUtil.setHomeVersionPeriod(periodId);
                    if (screenPopup != null) {
                        screenPopup.dismiss();
                    }
                    oneClassParent.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new HomePeriodVersionEvent(periodId));
                    onRefresh(true);
                }
            });
            height.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 高中
                    periodId = "123";
                    periodText.setText("高中");
                    preferenceUtil.setHomeVersionPeriod(periodId);
                    if (screenPopup != null) {
                        screenPopup.dismiss();
                    }
                    // The senior option hides the one-lesson section, matching the "123" check in
                    // onResume and onRefresh.
                    oneClassParent.setVisibility(View.GONE);
                    EventBus.getDefault().post(new HomePeriodVersionEvent(periodId));
                    onRefresh(true);
                }
            });
            // Dismissing by any route restores the window alpha and closes an open teaching filter
            // panel.
            screenPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    PopupShowUtil.setWindowsAlpha(mActivity, 1.0f);
                    if (teachScreenParent != null) {
                        if (teachScreenParent.getVisibility() == View.VISIBLE) {
                            teachScreenParent.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
        // Runs on every tap. For a popup already built, only the dim and the show happen.
        PopupShowUtil.showAsDropDown(screenPopup, view, 0, 0);
    }


    /**
     * Delivered on the main thread, and because it is sticky, the latest event is also delivered
     * when the fragment registers.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void receiveEventBus(LoginOrOutEvent loginOrOutEvent) {
        // Only events whose flag is true are handled. Both branches below then decide by whether a
        // user id is now stored.
        if (loginOrOutEvent == null) {
            return;
        }
        if (loginOrOutEvent.isaBoolean()) {
            if (!TextUtils.isEmpty(preferenceUtil.getUID())) {
                noLoginText.setVisibility(View.GONE);
                notesText.setVisibility(View.VISIBLE);
                // Adopts the user's saved period only when it is non-empty and differs from the
                // current one. Example: home "121" and user "122" switch to "122" and reload. An
                // empty user period changes nothing.
                if (!periodId.equals(preferenceUtil.getUserPeriod()) && !StringUtils.isEmpty(preferenceUtil.getUserPeriod())) {
                    periodId = preferenceUtil.getUserPeriod();
                    EventBus.getDefault().post(new HomePeriodVersionEvent(periodId));
                    if (periodId.equals("121")) {
                        periodText.setText("小学");
                    } else if (periodId.equals("122")) {
                        periodText.setText("初中");
                    } else if (periodId.equals("123")) {
                        periodText.setText("高中");
                    }
                    if (periodId.equals("123")) {
                        oneClassParent.setVisibility(View.GONE);
                    } else {
                        oneClassParent.setVisibility(View.VISIBLE);
                    }
                    onRefresh(true);
                }
            } else {
                // After logout, the login prompt returns and both filter panels are closed.
                noLoginText.setVisibility(View.VISIBLE);
                notesText.setVisibility(View.GONE);
                if (teachScreenParent.getVisibility() == View.VISIBLE) {
                    teachScreenParent.setVisibility(View.GONE);
                }
                if (oneClassScreenParent.getVisibility() == View.VISIBLE) {
                    oneClassScreenParent.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the handler makes the callbacks' null checks skip sending section updates after
        // the fragment is destroyed.
        if (handler != null) {
            handler = null;
        }
        if (httpResponseUtils != null) {
            httpResponseUtils = null;
        }
        // Matches the register call in onCreate, so no further login events reach this instance.
        EventBus.getDefault().unregister(this);
    }
}
