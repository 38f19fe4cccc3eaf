/*
 * Shows one course, chosen by the "id" intent extra, in a collapsing header with a tabbed pager
 * and a bottom bar of buy buttons. Loading runs as a chain: onResume asks for the user's
 * free-course count, that callback asks for the course detail, and the detail callback sends
 * message 0 to the handler. The handler then takes the first course record, sets the buttons,
 * fills the header and rebuilds the tabs. The count is stored before the detail request starts, so
 * the button rules can read it. Collect, share and buy clicks send more requests, and a finished
 * purchase can reload the detail so the tabs are built again.
 */
package com.quarinia.fenghuangss.home.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.CourseDetailsAdapter;
import com.quarinia.fenghuangss.adapter.base.OrgTaoCanOptionBean;
import com.quarinia.fenghuangss.baseui.BaseAppCompartActivity;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.bean.BaseModel;
import com.quarinia.fenghuangss.bean.CommFreePowerBean;
import com.quarinia.fenghuangss.bean.CourseDetailBean;
import com.quarinia.fenghuangss.bean.CourseDetailDAO;
import com.quarinia.fenghuangss.bean.CourseOrderBean;
import com.quarinia.fenghuangss.bean.CourseUnitRefreshEvent;
import com.quarinia.fenghuangss.bean.OrgTaoCanBean;
import com.quarinia.fenghuangss.bean.PaySuccessEvent;
import com.quarinia.fenghuangss.enums.OrderTypeEnum;
import com.quarinia.fenghuangss.home.course.buycourse.PaySelectWaysActivityCourse;
import com.quarinia.fenghuangss.home.course.coursefragments.CourseDetailUnitFragment1;
import com.quarinia.fenghuangss.home.course.coursefragments.CourseDetailsDiscussFragment;
import com.quarinia.fenghuangss.home.course.coursefragments.CourseDetailsFilesFragment;
import com.quarinia.fenghuangss.home.course.coursefragments.CourseDetailsFragment;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.share.OneKeyShareUtil;
import com.quarinia.fenghuangss.util.CollectionTypeEnum;
import com.quarinia.fenghuangss.util.IsLoginUtil;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.SingleClick;
import com.quarinia.fenghuangss.util.StatusBarUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.util.ViewsUtil;
import com.quarinia.fenghuangss.view.customview.PackagePaymentDialog;
import com.tencent.ticsdk.core.TICManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * 课程详情包裹界面
 */
public class CourseDetailActivity1 extends BaseAppCompartActivity implements View.OnClickListener {
    private ViewPager viewPager;

    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout ctl;
    private RelativeLayout head_layout;
    public RelativeLayout courseNewRela;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    /**
     * btn_give shows the price or bought state and opens the payment screen, while freeBuy places
     * a direct or package order; isAddCourse and addSubscription decide which of the two is
     * visible.
     */
    private TextView btn_give, freeBuy, textTitle, textAutor, autorFlag;
    private ImageButton ib_collect, course_share;
    /**
     * cId is copied from the loaded course and sent as the "cid" extra. freeCourseCount stays 0
     * until a count response carries data, and its sign picks a branch in isAddCourse.
     */
    private int statusBarHeight, cId, freeCourseCount;
    private SharePreferenceUtil preferenceUtil;
    private MyProgressDialog progressDialog;
    /**
     * Static, so one value is shared by every instance of this activity and outlives each of them;
     * onResume skips reloading while it is non-null.
     */
    private static CourseDetailDAO courseDetailDAO;
    private CourseDetailBean courseDetailBean;
    private BaseModel baseModel;
    private CourseDetailsAdapter adapter;
    /**
     * Application context, used for preferences, HTTP helpers and tab inflation, so none of them
     * hold a reference to this activity.
     */
    private Context context = BaseApplication.getInstance().getApplicationContext();
    CourseDetailUnitFragment1 unitFragment1;
    CourseDetailsFragment courseDetailsFragment;
    CourseDetailsDiscussFragment discussFragment;
    CourseDetailsFilesFragment filesFragment;
    /**
     * Starts false and is changed only by the collect click, so the first click always sends an
     * add request.
     */
    private boolean isCollect;
    private LinearLayout bottomLinear;
    private String id = "";
    /**
     * Created on the first package-choice click and reused after that.
     */
    private PackagePaymentDialog payDialog;
    private CommFreePowerBean powerBean;
    private OrgTaoCanOptionBean orgOptionBean;
    /**
     * Filled by getOrgList; the buy click uses its size to choose between showing the dialog and
     * ordering directly.
     */
    private List<OrgTaoCanBean> orgBeanList = new ArrayList<>();
    /**
     * Kept in step with mTitleList: the fragment and the title at the same index make up one tab.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> mTitleList = new ArrayList<>();  //页卡标题集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail3);
        // Registered before initViews. Because the subscriber is sticky, a PaySuccessEvent posted
        // earlier is delivered during this call.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // Measured before initViews, which uses it as the toolbar's top margin.
        statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Requests are sent only when the count or the course detail is still missing, so
        // returning to the screen normally does not reload.
        if (powerBean == null || courseDetailDAO == null) {
            getFreeCounts();
        }

    }

    private void initViews() {
        preferenceUtil = SharePreferenceUtil.getInstance(context);
        progressDialog = MyProgressDialog.getInstance(this);
        // getCourseDetailData sends no request when this value is "0".
        id = getIntent().getStringExtra("id");

        // The four fragments are created once here and reused on every tab rebuild; only the lists
        // that hold them are cleared.
        unitFragment1 = new CourseDetailUnitFragment1();
        courseDetailsFragment = new CourseDetailsFragment();
        discussFragment = new CourseDetailsDiscussFragment();
        filesFragment = new CourseDetailsFilesFragment();

        appBarLayout = (AppBarLayout) findViewById(R.id.course_datails_app_bar_layout);   //AppBarLayout，继承LinearLayout,简单说就是一个垂直的LinearLayout
        ctl = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);  //可折叠的Toolbar
        head_layout = (RelativeLayout) findViewById(R.id.new_cours_relative);
        toolbar = (Toolbar) findViewById(R.id.course_details_toolbar);
        tabLayout = (TabLayout) findViewById(R.id.course_details_toolbar_tab);
        viewPager = (ViewPager) findViewById(R.id.course_details_main_vp_container);
        btn_give = (TextView) findViewById(R.id.btn_give);
        freeBuy = (TextView) findViewById(R.id.book_setmeal_buy);
        freeBuy.setOnClickListener(this);
        btn_give.setOnClickListener(this);
        bottomLinear = (LinearLayout) findViewById(R.id.bottom_linear);

        courseNewRela = (RelativeLayout) findViewById(R.id.new_cours_relative);
        textTitle = (TextView) courseNewRela.findViewById(R.id.new_tv_course_title);
        textAutor = (TextView) courseNewRela.findViewById(R.id.new_tv_course_autor);
        autorFlag = (TextView) courseNewRela.findViewById(R.id.new_tv_course_autor_flag);
        // getSupportActionBar may return null; any exception from these three calls is dropped and
        // the toolbar keeps its default setup.
        try {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // Pushes the toolbar below the status bar, since the layout draws behind it.
            ViewsUtil.setMargins(toolbar,0,statusBarHeight,0,0);

        } catch (Exception e) {
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                try {

                    // i is the vertical offset and becomes more negative as the bar collapses.
                    // With a header 600 px tall the limit is -200, so at -250 the collapsed title
                    // shows and at -100 the header texts show.
                    if (i <= -head_layout.getHeight() / 3) {
                        // Unlike the else branch, this branch reads courseDetailBean without a
                        // null check. Before the detail arrives, the exception it throws ends the
                        // call inside the catch below and the views stay as they were.
                        ctl.setTitle(courseDetailBean.getcName());
                        ctl.setCollapsedTitleTextColor(getResources().getColor(R.color.white));
                        textTitle.setVisibility(View.GONE);
                        autorFlag.setVisibility(View.INVISIBLE);
                        textAutor.setVisibility(View.INVISIBLE);
                    } else {
                        ctl.setTitle("");
                        textTitle.setVisibility(View.VISIBLE);
                        if(courseDetailBean != null){
                            // With an empty author only the flag is hidden; textAutor keeps
                            // whatever visibility it had, which is INVISIBLE if the bar was
                            // collapsed earlier.
                            if (!StringUtils.isEmpty(courseDetailBean.getAuthor())){
                                autorFlag.setVisibility(View.VISIBLE);
                                textAutor.setVisibility(View.VISIBLE);
                                textAutor.setText(courseDetailBean.getAuthor());
                            }else {
                                autorFlag.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        ib_collect = (ImageButton) findViewById(R.id.ib_collect);
        ib_collect.setOnClickListener(this);

        course_share = (ImageButton) findViewById(R.id.ib_share);
        course_share.setOnClickListener(this);

    }

    /**
     * Called only from handler message 0. A null bean changes nothing, and an empty name leaves
     * the previous title text in place.
     */
    protected void fillData(CourseDetailBean courseDetailBean) {
        if(courseDetailBean != null){
            if (!StringUtils.isEmpty(courseDetailBean.getcName())) {
                textTitle.setText(courseDetailBean.getcName());
            }
            if (!StringUtils.isEmpty(courseDetailBean.getAuthor())) {
                autorFlag.setVisibility(View.VISIBLE);
                textAutor.setText(courseDetailBean.getAuthor());
            }else {
                autorFlag.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The response is stored in baseModel and message 1 is sent, so the toast and icon change run
     * through the handler. Once onDestroy has cleared the handler, a late response changes
     * nothing.
     */
    public void deleteCollect() {
        HttpResponseUtils.getInstace(context, null).postJson(HttpPath.mobel_deleteCollection, HttpPostParams.getInstance().mobel_deleteCollection(preferenceUtil.getGUID(), preferenceUtil.getUID(),
                String.valueOf(id), CollectionTypeEnum.COURSE.getIndex().toString()), BaseModel.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object o) {
                if (o == null) {
                    return;
                }
                baseModel = (BaseModel) o;
                if (handler != null)
                    handler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * Created during field initialisation on the main thread, so both messages are handled there:
     * 1 follows deleteCollect, and 0 follows a course-detail load.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Only status 0 shows the toast. onClick has already changed the icon, so the
                    // icon call here repeats that state.
                    if (baseModel.getStatus() == 0) {
                        Toast.makeText(CourseDetailActivity1.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                        ib_collect.setImageDrawable(getResources().getDrawable(R.drawable.collect_detail_no));
                    }
                    break;
                case 0:
                    // Only the first record in the data list is used; a missing or empty list
                    // leaves the screen as it is.
                    if (courseDetailDAO != null && courseDetailDAO.getData() != null && !courseDetailDAO.getData().isEmpty()) {
                        courseDetailBean = courseDetailDAO.getData().get(0);
                        cId = courseDetailBean.getcId();

                        // courseDetailBean has to be assigned first, because isAddCourse reads the
                        // field rather than its argument.
                        isAddCourse(courseDetailDAO); //调用判断是否已添加课程，重新设置按钮状态
                        fillData(courseDetailBean); //调用充填数据，设置 名称作者

                        if (tabLayout != null) {
                            // Titles, tabs and fragments are cleared before they are refilled, so
                            // a reload after purchase does not add a second set of tabs.
                            mTitleList.clear();
                            tabLayout.removeAllTabs();

                            fragments.clear();

                            // A bought course or a free one gets four tabs including attachments.
                            // For example, isbuy 0 with price 30 falls to the else branch and gets
                            // only the first three.
                            if (courseDetailBean.getIsbuy() != 0){
                                mTitleList.add("目录");
                                mTitleList.add("详情");
                                mTitleList.add("评论");
                                mTitleList.add("附件");

                                fragments.add(unitFragment1);
                                fragments.add(courseDetailsFragment);
                                fragments.add(discussFragment);
                                fragments.add(filesFragment);

                            } else  if (courseDetailBean.getPrice()== 0 ){
                                mTitleList.add("目录");
                                mTitleList.add("详情");
                                mTitleList.add("评论");
                                mTitleList.add("附件");

                                fragments.add(unitFragment1);
                                fragments.add(courseDetailsFragment);
                                fragments.add(discussFragment);
                                fragments.add(filesFragment);
                            } else {
                                mTitleList.add("目录");
                                mTitleList.add("详情");
                                mTitleList.add("评论");


                                fragments.add(unitFragment1);
                                fragments.add(courseDetailsFragment);
                                fragments.add(discussFragment);
                            }

                            for(int i = 0;i < mTitleList.size();i++){
                                TabLayout.Tab tab = tabLayout.newTab();
                                // Each tab uses a custom view whose text is the title at the same
                                // index, inflated without a parent.
                                View v = LayoutInflater.from(context).inflate(R.layout.custom_tablayout_tab,null);
                                ((TextView)v.findViewById(R.id.custom_tablayout_tab_text)).setText(mTitleList.get(i));
                                tab.setCustomView(v);
                                // The first tab is added as selected, so the pager and the tab
                                // strip both start at index 0.
                                if(i == 0){
                                    tabLayout.addTab(tab,true);
                                }else {
                                    tabLayout.addTab(tab);
                                }

                            }


                            // A new adapter is built on each load from the fresh DAO, id, titles
                            // and fragments.
                            adapter = new CourseDetailsAdapter(getSupportFragmentManager(), courseDetailDAO, id, mTitleList, fragments);

                            if (courseDetailBean.getTaocanOption() == null && courseDetailBean.getPrice() != 0){
                                if (courseDetailBean.getIsbuy() != 0 & fragments.size() != 4) {
                                    adapter.addFragment(filesFragment);
                                }
                            }

                            // The two listeners link the pager and the tabs both ways: swiping
                            // moves the tab indicator, and tapping a tab moves the pager.
                            viewPager.setAdapter(adapter);
                            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                @Override
                                public void onTabSelected(TabLayout.Tab tab) {
                                    viewPager.setCurrentItem(tab.getPosition());
                                    // The selected state of the tab's text view follows selection
                                    // and is cleared again in onTabUnselected.
                                    tab.getCustomView().findViewById(R.id.custom_tablayout_tab_text).setSelected(true);
                                }

                                @Override
                                public void onTabUnselected(TabLayout.Tab tab) {
                                    tab.getCustomView().findViewById(R.id.custom_tablayout_tab_text).setSelected(false);
                                }

                                @Override
                                public void onTabReselected(TabLayout.Tab tab) {
                                }
                            });

                        }
                    }
            }
            return true;
        }
    });

    private void getCourseDetailData() {
        // An id of "0" sends no request, so the handler never runs and the tabs stay empty.
        if ("0".equals(id)) {
            return;
        }
        try {
            // Failures while showing the dialog are printed and do not stop the request.
            if (progressDialog != null)
                progressDialog.progressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpResponseUtils.getInstace(context, progressDialog).postJson(HttpPath.mobel_findCourseInfo, HttpPostParams.getInstance().mobel_findCourseInfo(preferenceUtil.getGUID(), preferenceUtil.getUID(), String.valueOf(id)),
                CourseDetailDAO.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object o) {
                        try {
                            if (progressDialog != null) {
                                // The dialog is closed before the null check, so it also closes
                                // when the response is null.
                                progressDialog.cancleProgress();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (o == null) {
                            return;
                        }
                        // Saved in the static field; from now on onResume sees a non-null value
                        // and does not reload.
                        courseDetailDAO = (CourseDetailDAO) o;
                        // The UI work is passed to the handler, and the null check stops any
                        // message after onDestroy.
                        if (courseDetailDAO != null && courseDetailDAO.getData() != null&& handler != null) {
                            handler.sendEmptyMessage(0);
                        }

                    }
                });
    }

    /**
     * 根据购买状态、价格、课程状态与免费次数设置底部按钮
     */
    protected void isAddCourse(CourseDetailDAO courseDetailDAO) {
        // Only the argument is null-checked; every later check reads the courseDetailBean field
        // set by the handler.
        if (courseDetailDAO == null) {
            return;
        }

        // Label rules: not bought and free gives "赠阅", not bought and paid gives "￥" and the
        // price, for example "￥30", and bought gives "已购买".
        if (courseDetailBean.getIsbuy() == 0 ) {
            if (courseDetailBean.getPrice()==0) {
                btn_give.setText("赠阅");
                btn_give.setBackground(getResources().getDrawable(R.mipmap.book_read));
            } else {
                btn_give.setText("￥"+courseDetailBean.getPrice());
                btn_give.setBackground(getResources().getDrawable(R.mipmap.book_buy_now));
            }
        } else {
            btn_give.setText("已购买");
            btn_give.setBackground(getResources().getDrawable(R.mipmap.book_read));
        }

        // At status 0 the plain colour replaces the background drawable set above and the button
        // cannot be clicked; onClick also returns early for this status.
        if (courseDetailBean.getStatus() == 0) {
            freeBuy.setVisibility(View.GONE);
            btn_give.setVisibility(View.VISIBLE);
            btn_give.setBackgroundColor(getResources().getColor(R.color.text_coursetype));
            btn_give.setClickable(false);
        } else {
            btn_give.setClickable(true);
            // With a negative count, a course that has a package option shows only freeBuy and any
            // other course shows only btn_give.
            if (freeCourseCount < 0) {
                //套餐
                if (courseDetailBean.getTaocanOption() != null) {
                    btn_give.setVisibility(View.GONE);
                    freeBuy.setVisibility(View.VISIBLE);
                } else {
                    btn_give.setVisibility(View.VISIBLE);
                    freeBuy.setVisibility(View.GONE);
                }
            } else if (freeCourseCount > 0) {
                //如果没有套餐需要支持原价和免费
                getOrgList();
                if (courseDetailBean.getIsbuy() == 0 ) {
                    if (courseDetailBean.getPrice()== 0) {
                        btn_give.setVisibility(View.GONE);
                        freeBuy.setVisibility(View.VISIBLE);
                    } else {
                        btn_give.setVisibility(View.VISIBLE);
                        freeBuy.setVisibility(View.VISIBLE);
                    }
                } else {
                    btn_give.setVisibility(View.VISIBLE);
                    freeBuy.setVisibility(View.GONE);
                }
            } else if (freeCourseCount == 0) {
                if (courseDetailBean.getIsbuy() ==0 ) {
                    if (courseDetailBean.getPrice() ==0) {
                        btn_give.setVisibility(View.GONE);
                        freeBuy.setVisibility(View.VISIBLE);
                    } else {
                        btn_give.setVisibility(View.VISIBLE);
                        freeBuy.setVisibility(View.GONE);
                    }
                } else {
                    btn_give.setVisibility(View.VISIBLE);
                    freeBuy.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * The detail request is always sent from this callback, whether or not a count arrived, so
     * freeCourseCount is already set when isAddCourse runs.
     */
    private void getFreeCounts() {
        HttpResponseUtils.getInstace(CourseDetailActivity1.this, null).postJson(HttpPath.getFreeCounts
                , HttpPostParams.getInstance().getDatas(preferenceUtil.getUID()), CommFreePowerBean.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object result) throws JSONException {
                        if (result == null) {
                            getCourseDetailData();
                            return;
                        }
                        powerBean = (CommFreePowerBean) result;
                        if (powerBean.getData() != null) {
                            freeCourseCount = powerBean.getData().getCourseCount();
                        }
                        // If the count response has no data, the course detail is still
                        // requested with the default count.
                        getCourseDetailData();

                    }
                });
    }

    /**
     * Runs asynchronously from isAddCourse, only on the positive-count branch; if the user taps
     * buy before it answers, the list is still empty and an order is placed directly.
     */
    private void getOrgList() {
        HttpResponseUtils.getInstace(CourseDetailActivity1.this, null).postJson(HttpPath.orgTaoCanOption
                , HttpPostParams.getInstance().freeAddOrder(preferenceUtil.getUID(), OrderTypeEnum.Course.getIndex() + ""), OrgTaoCanOptionBean.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object result) throws JSONException {
                        if (result == null) {
                            return;
                        }
                        orgOptionBean = (OrgTaoCanOptionBean) result;
                        if (orgOptionBean.getData() != null) {
                            orgBeanList = orgOptionBean.getData();
                        }

                    }
                });
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ib_collect:
                // Each action below runs only when IsLoginUtil.login returns true.
                if (IsLoginUtil.login(this)) {
                    // The icon and isCollect change at once, before the server answers; a failed
                    // request leaves them changed.
                    if (isCollect) {
                        deleteCollect();
                        isCollect = false;
                        ib_collect.setImageDrawable(getResources().getDrawable(R.drawable.collect_detail_no));
                    } else {
                        isCollect = true;
                        HttpResponseUtils.getInstace(context, null).postJson(HttpPath.mobel_AddCollection, HttpPostParams.getInstance().mobel_AddCollection(preferenceUtil.getGUID(), preferenceUtil.getUID(),
                                String.valueOf(id), CollectionTypeEnum.COURSE.getIndex().toString()), BaseModel.class, new PostCommentResponseListener() {
                            @Override
                            public void requestCompleted(Object o) {
                                if (o == null) {
                                    return;
                                }
                                BaseModel baseModels = (BaseModel) o;
                                Toast.makeText(CourseDetailActivity1.this, baseModels.getMsg(), Toast.LENGTH_SHORT).show();
                                ib_collect.setImageDrawable(getResources().getDrawable(R.drawable.collect_detail));
                            }
                        });
                    }
                }
                break;
            case R.id.btn_give:
                if (IsLoginUtil.login(this)) {
                    // Nothing happens before the detail is loaded or when the status is 0.
                    if(courseDetailBean == null || courseDetailBean.getStatus() == 0){
                        return;
                    }
                    //是否可购买
                    if (!btn_give.getText().toString().equals("已购买")) {
                        intent = new Intent(CourseDetailActivity1.this, PaySelectWaysActivityCourse.class);
                        // An empty image is sent as an empty string rather than passed on as it
                        // is.
                        intent.putExtra("picUrl", !StringUtils.isEmpty(courseDetailBean.getImage()) ? courseDetailBean.getImage() : "");
                        intent.putExtra("cname", courseDetailBean.getcName());
                        intent.putExtra("price", courseDetailBean.getPrice());
                        intent.putExtra("cid", cId);
                        intent.putExtra("ordertype", OrderTypeEnum.Course.getIndex() + "");
                        startActivity(intent);
                    }

                }
                break;
            case R.id.ib_share:
                if (IsLoginUtil.login(this)) {
                    // Sharing needs the loaded course, because its name, introduction and image
                    // fill the share.
                    if (courseDetailDAO == null)
                        return;
                    if (courseDetailBean == null)
                        return;
                    // Image URLs are built by adding HttpPath.PicPath before the course's image
                    // value.
                    OneKeyShareUtil.showShare(this, courseDetailBean.getcName(), "", courseDetailBean.getIntroduce()
                            , HttpPath.PicPath + courseDetailBean.getImage(), HttpPath.PicPath + courseDetailBean.getImage()
                            , false, null, String.valueOf(courseDetailBean.getcId()), "3", "");
                }
                break;

            case R.id.book_setmeal_buy:
                if (IsLoginUtil.login(this)) {
                    // When SingleClick.isSingle returns true, only the "重复操作" toast is shown.
                    if (!SingleClick.isSingle()) {
                        //直接购买
                        if (courseDetailBean.getTaocanOption() != null) {
                            //支持购买套餐
                            addOrder(courseDetailBean.getTaocanOption().getOid() + "");
                        } else {
                            //弹出可选支付方式
                            if (orgBeanList.size() > 0) {
                                // The dialog's data is set only when it is created, so later
                                // clicks show the values from the first one.
                                if (payDialog == null) {
                                    payDialog = new PackagePaymentDialog(CourseDetailActivity1.this);
                                    if (orgBeanList != null) {
                                        payDialog.setData(courseDetailBean.getcName(), courseDetailBean.getPrice() + "", courseDetailBean.getcId(), orgBeanList, OrderTypeEnum.Course.getIndex());
                                    }
                                }
                                // The listener is set again on every click; a successful payment
                                // updates the screen through addSubscription.
                                payDialog.setOnAddOrderSuccessListener(new PackagePaymentDialog
                                        .OnAddOrderSuccessListener() {
                                    @Override
                                    public void PaymentSuccess(boolean isSuccess) {
                                        if (isSuccess) {
                                            addSubscription();
                                        }
                                    }
                                });
                                payDialog.show();
                            } else {
                                //没有可选套餐，直接下单
                                addOrder("");
                            }

                        }
                    } else {
                        Toast.makeText(this, "重复操作", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Sends an order with the course's price, id and name, the user id and the given package oid,
     * which is empty when there is no package. The progress dialog is shown here and closed in the
     * callback.
     */
    private void addOrder(String taocanOid) {
        if (progressDialog != null)
            progressDialog.progressDialog();
        HttpResponseUtils.getInstace(context, null).postJson(HttpPath.addOrder,
                HttpPostParams.getInstance().addOrder(null, courseDetailBean.getPrice() + "", courseDetailBean.getcId() + "",
                        courseDetailBean.getcName(), null, null,
                        null, null,
                        preferenceUtil.getUID(), null, "2", OrderTypeEnum.Course.getIndex() + "", taocanOid), CourseOrderBean.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object o) {
                        if (progressDialog != null)
                            progressDialog.cancleProgress();
                        if (o == null) {
                            return;
                        }
                        CourseOrderBean courseOrdersBean = (CourseOrderBean) o;
                        // Only status 0 marks the course as bought; any other status leaves the
                        // buttons unchanged.
                        if (courseOrdersBean == null || courseOrdersBean.getStatus() != 0)
                            return;
                        addSubscription();
                    }
                });
    }

    /**
     * Switches the bar to the bought state at once. Only a paid course without a package option
     * also calls setBuyNotice, so a free or package course keeps its current tabs.
     */
    private void addSubscription() {

        freeBuy.setVisibility(View.GONE);
        btn_give.setVisibility(View.VISIBLE);
        btn_give.setText("已购买");
        btn_give.setBackground(getResources().getDrawable(R.mipmap.book_read));
        //套餐
        if (courseDetailBean.getTaocanOption() == null) {
            if (courseDetailBean.getPrice() != 0) {
                setBuyNotice();
            }
        }

    }

    /**
     * Sticky delivery also passes the most recent PaySuccessEvent at registration, and MAIN runs
     * this method on the main thread; any exception is printed and dropped.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveEventBus(PaySuccessEvent msg) {
        try {
            if (msg != null && msg.isSuccess()) {
                freeBuy.setVisibility(View.GONE);
                btn_give.setText("已购买");
                btn_give.setBackground(getResources().getDrawable(R.mipmap.book_read));
                setBuyNotice();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the unit-refresh event, returns to the first tab, then reloads the detail so the
     * handler rebuilds the tabs for the bought state.
     */
    private void setBuyNotice() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new CourseUnitRefreshEvent(true, 1));
        viewPager.setCurrentItem(0);
        tabLayout.getTabAt(0).select();
        getCourseDetailData();
    }


    /**
     * Shows or hides the whole bottom bar; this class itself never calls it.
     */
    public void setBottonLayoutVisibility(boolean isVisibile) {
        if (isVisibile) {
            bottomLinear.setVisibility(View.VISIBLE);
        } else {
            bottomLinear.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        // Clearing the handler is what stops late responses from sending messages.
        if (handler != null) {
            handler = null;
        }
        try {
            // mTicManager is an inherited field. Logout is sent only when it reports a logged-in
            // user, and both callbacks ignore the result.
            if (mTicManager != null && !StringUtils.isEmpty(mTicManager.getLoginUser())){
                mTicManager.logout(new TICManager.TICCallback() {
                    @Override
                    public void onSuccess(Object data) { }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
