/*
 * Shows a course library screen: a ListView whose header holds an advert banner and a five-column
 * grid of course types, plus a separate tab bar that appears over the list once the header scrolls
 * away. Course types come from the application-wide cache when it is non-empty, otherwise from a
 * network request. Adverts always come from a network request. Both results reach the screen
 * through the handler (message 1 for course types, message 2 for adverts), so all view building
 * happens in the handler callback. Tab selection and list scrolling drive each other through the
 * tab listener and the list scroll listener. A sticky period-change event clears course selection
 * flags and scrolls the list back to the top.
 */
package com.quarinia.fenghuangss.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.ResourceCourseGridAdapter;
import com.quarinia.fenghuangss.adapter.ResourceCourseListAdapter;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.AdvertInfoDAO;
import com.quarinia.fenghuangss.bean.AdvertListDAO;
import com.quarinia.fenghuangss.bean.CourseCategaryTypeInfo;
import com.quarinia.fenghuangss.bean.CourseTypeBean;
import com.quarinia.fenghuangss.bean.HomePeriodVersionEvent;
import com.quarinia.fenghuangss.home.course.CourseDetailActivity1;
import com.quarinia.fenghuangss.home.viewpagerdetails.EventActivity;
import com.quarinia.fenghuangss.information.InformationDetailActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.survey.SurveyDetailActivity;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.OnScrollYListener;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.view.customview.MyGridView;
import com.quarinia.roundimageutils.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * 资源库-课程库
 */
public class ResourceLibraryCourceFragment extends BaseFragment {

    private MZBannerView bannerView;           //轮播view
    private TextView indicatorText;            //指示文本
    private ListView listView;                 //列表
    private View headerView;                   //头部
    /**
     * Measured in a posted runnable after the tab bar is laid out, so it stays 0 until then; both
     * scroll thresholds in setListView and the tab-click offsets read it.
     */
    private int horiScreenHeight;              //水平布局的高
    /**
     * Set once from the header's first layout change and used as the scroll distance after which
     * the overlay tab bar shows.
     */
    private int headerHeight;                  //头部高
    private TabLayout tabLayout;               //水平布局
    private MyGridView gridView;               //头部类型view
    private RelativeLayout horizontalParent;   //水平View父布局
    private SharePreferenceUtil preferenceUtil;//偏好设置
    /**
     * Holds the period id the list was last shown for; receiveEventBus compares incoming events
     * with it and ignores equal ids.
     */
    private String customPeriodId = "";        //阶段id
    private int horiScreenWidth;               //水平布局的宽
    /**
     * Filled with one code name per course type in setTabLayout; tab index i shows tabList.get(i).
     */
    private List<String> tabList = new ArrayList<>();   //tab集合
    private List<AdvertInfoDAO> advertList = new ArrayList<>();//轮播的集合
    private List<CourseCategaryTypeInfo> courseTypeList = new ArrayList<>();//课程分类集合
    private ResourceCourseListAdapter adapter;
    private ResourceCourseGridAdapter gridAdapter;
    private AdvertListDAO advertBean;
    // 1: 课程类型数据就绪, 2: 轮播数据就绪
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // setTabLayout calls getResources, which needs the fragment to be attached, so
                    // a message arriving after detach is dropped.
                    if (!isAdded()) {
                        break;
                    }
                    setTabLayout(courseTypeList);
                    setGridTypeDatas();
                    setListView();
                    break;
                case 2:
                    setHeaderAdvert();
                    break;
                default:
                    break;
            }
            return true;
        }
    });


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册事件。
        EventBus.getDefault().register(this);
    }

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.res_base_list_layout);
        initViews();
        //轮播
        getHeaderAdvert();
    }

    private void initViews() {
        preferenceUtil = SharePreferenceUtil.getInstance(mActivity);
        customPeriodId = preferenceUtil.getHomeVersionPeriod();

        listView = (ListView) findViewById(R.id.resource_library_listview);
        horizontalParent = (RelativeLayout) findViewById(R.id.resource_library_entry_horizontal_parent);
        headerView = View.inflate(mActivity, R.layout.resource_entry_header_layout, null);
        // The listener removes itself on the first call, so headerHeight keeps the first measured
        // height even if the header is laid out again later.
        headerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                       int oldTop, int oldRight, int oldBottom) {
                v.removeOnLayoutChangeListener(this);
                int width = v.getWidth();
                headerHeight = v.getHeight();
            }
        });

        tabLayout = (TabLayout) findViewById(R.id.resource_library_base_tab);
        // post defers the read until after the next layout pass, when getWidth and getHeight
        // return the measured size instead of 0.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                horiScreenWidth = tabLayout.getWidth();
                horiScreenHeight = tabLayout.getHeight();
            }
        });

        headerView.findViewById(R.id.resource_entry_knowledge).setVisibility(View.GONE);
        bannerView = (MZBannerView) headerView.findViewById(R.id.resource_entry_banner_normal);
        indicatorText = (TextView) headerView.findViewById(R.id.banner_page_indicator);
        gridView = (MyGridView) headerView.findViewById(R.id.resource_entry_type_grid);
        gridView.setNumColumns(5);

        // The header becomes list row 0, so adapter item k sits at list row k + 1; tab scrolling
        // in setTabLayout relies on this offset.
        listView.addHeaderView(headerView);

        // Reusing the cached list skips the request; sendEmptyMessage queues message 1 rather than
        // running it now, so the views are built after initViews returns.
        if (BaseApplication.getInstance().getCourseList().size() > 0) {
            courseTypeList.addAll(BaseApplication.getInstance().getCourseList());
            handler.sendEmptyMessage(1);
        } else {
            getCourseTypeDatas();
        }
    }


    /**
     * tab的初始化
     */
    private void setTabLayout(final List<CourseCategaryTypeInfo> list) {
        // An empty list leaves the existing tabs untouched.
        if (list.size() <= 0) {
            return;
        }
        //先判断刷新\移除tab
        if (tabLayout != null) {
            tabLayout.removeAllTabs();
        }
        for (int i = 0; i < list.size(); i++) {
            tabList.add(list.get(i).getCodeName());
        }

        for (int i = 0; i < tabList.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            View view = LayoutInflater.from(mActivity).inflate(R.layout.res_base_tab_item_layout, null);
            TextView tabText = (TextView) view.findViewById(R.id.res_base_tab_item_title);
            TextView itemLineView = (TextView) view.findViewById(R.id.res_base_tab_item_line);
            tabText.setText(tabList.get(i));
            tab.setCustomView(view);
            // The first tab is added as selected and styled by hand; the selection listener is
            // attached only after all tabs exist, so this initial selection never triggers the
            // scroll logic in onTabSelected.
            if (i == 0) {
                tabLayout.addTab(tab, true);
                tabText.setTextColor(getResources().getColor(R.color.res_tab_item_bg));
                itemLineView.setVisibility(View.VISIBLE);
                TextPaint textPaint = tabText.getPaint();
                textPaint.setFakeBoldText(true);
            } else {
                itemLineView.setVisibility(View.GONE);
                tabText.setTextColor(getResources().getColor(R.color.base_color_text_9));
                tabLayout.addTab(tab);
                TextPaint textPaint = tabText.getPaint();
                textPaint.setFakeBoldText(false);
            }
        }

        // Selection highlights the title, shows the underline and bolds the text, then scrolls the
        // list; unselection reverses the styling.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    if (list.size() > 0) {
                        TextView titleTv = (TextView) tab.getCustomView()
                                .findViewById(R.id.res_base_tab_item_title);
                        titleTv.setTextColor(getResources().getColor(R.color.res_tab_item_bg));
                        View lineView = tab.getCustomView().findViewById(R.id.res_base_tab_item_line);
                        lineView.setVisibility(View.VISIBLE);
                        TextPaint textPaint = titleTv.getPaint();
                        textPaint.setFakeBoldText(true);
                        //列表滚动到选中tab对应的位置
                        if (tab.getPosition() == 0) {
                            // Tab 0 puts the header top at horiScreenHeight - headerHeight, so the
                            // header's bottom lines up with the tab bar's bottom: with a 600 px
                            // header and 100 px tab bar, the header top goes to -500 and its
                            // bottom to 100. Any other tab k places list row k + 1 (adapter item
                            // k) at y = horiScreenHeight - 1, for example tab 2 puts row 3 at y =
                            // 99.
                            listView.setSelectionFromTop(0, horiScreenHeight - headerHeight);
                        } else {
                            listView.setSelectionFromTop(tab.getPosition() + 1, horiScreenHeight - 1);
                        }
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                try {
                    if (list.size() > 0) {
                        TextView titleTv = (TextView) tab.getCustomView()
                                .findViewById(R.id.res_base_tab_item_title);
                        titleTv.setTextColor(getResources().getColor(R.color.base_color_text_9));
                        View lineView = tab.getCustomView().findViewById(R.id.res_base_tab_item_line);
                        lineView.setVisibility(View.GONE);
                        TextPaint textPaint = titleTv.getPaint();
                        textPaint.setFakeBoldText(false);
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 头部课程类型的渲染
     */
    private void setGridTypeDatas() {
        // A new adapter is created on every message 1, so each rebuild replaces the previous grid
        // contents instead of appending to them.
        gridAdapter = new ResourceCourseGridAdapter(mActivity);
        gridAdapter.clear();
        gridAdapter.setList(courseTypeList);
        gridView.setAdapter(gridAdapter);
    }

    /**
     * 中间列表的渲染设置
     */
    private void setListView() {
        // The list adapter shares the courseTypeList instance with the grid adapter.
        adapter = new ResourceCourseListAdapter(mActivity);
        adapter.clear();
        adapter.setList(courseTypeList);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new OnScrollYListener(listView) {
            @Override
            protected void onScrollY(int dy) {
                // The overlay tab bar becomes visible once the scroll value passes the header
                // height minus the tab bar height. With a 600 px header and a 100 px tab bar, it
                // shows from 500 onward and hides below that.
                if (dy >= headerHeight - horiScreenHeight) {
                    horizontalParent.setVisibility(View.VISIBLE);
                } else {
                    horizontalParent.setVisibility(View.GONE);
                }

                // When the bottom of the top visible child reaches or passes the tab bar's bottom
                // edge, the tab whose index equals the first visible list position is selected. If
                // that tab was not already selected, onTabSelected runs and repositions the list.
                View lastView = listView.getChildAt(0);
                int lastPosition = lastView.getTop() + lastView.getHeight();
                if (lastPosition <= horiScreenHeight) {
                    if (tabLayout != null) {
                        tabLayout.getTabAt(listView.getFirstVisiblePosition()).select();
                    }
                }
            }
        });
    }

    /**
     * 轮播数据请求
     */
    private void getHeaderAdvert() {
        //获取轮播图信息的集合
        HttpResponseUtils.getInstace(mActivity, null)
                .postJson(HttpPath.findAdvertAll, HttpPostParams.getInstance().findAdvertAll(""),
                        AdvertListDAO.class, new PostCommentResponseListener() {
                            @Override
                            public void requestCompleted(Object response) throws JSONException {
                                cancelProDialog();
                                if (response == null) {
                                    return;
                                }
                                advertBean = (AdvertListDAO) response;
                                // getData is null-checked here, like the course-type request
                                // below.
                                if (advertBean.getData() != null && advertBean.getData().size() > 0) {
                                    try {
                                        if (handler != null) {
                                            handler.sendEmptyMessage(2);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
    }

    /**
     * 课程类型值的请求
     */
    private void getCourseTypeDatas() {
        HttpResponseUtils.getInstace(mActivity, null)
                .postJson(HttpPath.getNewCourseType, HttpPostParams.getInstance().getDatas(""), CourseTypeBean.class,
                        new PostCommentResponseListener() {
                            @Override
                            public void requestCompleted(Object response) throws JSONException {
                                if (response == null) {
                                    return;
                                }
                                CourseTypeBean courseTypeBean = (CourseTypeBean) response;
                                if (courseTypeBean.getData() != null
                                        && courseTypeBean.getData().size() > 0) {
                                    // The field is replaced with the response's own list object,
                                    // and the grid and list adapters built by message 1 read from
                                    // it.
                                    courseTypeList = courseTypeBean.getData();
                                    //渲染tablayout
                                    handler.sendEmptyMessage(1);
                                }
                            }
                        });
    }

    //数据的设置
    private void setHeaderAdvert() {
        // Runs only from message 2, which is sent after advertBean and its non-empty data have
        // been checked.
        advertList = advertBean.getData();
        if (advertList.size() > 0) {
            setBanner(advertList);
        }
    }

    private void setBanner(final List<AdvertInfoDAO> list) {
        //bannerView图片
        if (list.size() > 0) {
            // Starts the text indicator at the first page. With four adverts it reads "1/4", and
            // onPageSelected with index 2 later changes it to "3/4".
            indicatorText.setText("1/" + list.size());
        }
        // Pages advance every 2000 ms. The banner's own indicator is hidden because indicatorText
        // shows the position instead.
        bannerView.setDelayedTime(2000);
        bannerView.setIndicatorVisible(false);
        if (bannerView != null) {
            bannerView.start();
        }
        bannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                // 页面点击跳转----不同类型，跳转不同的Activity
                AdvertInfoDAO advertInfoDAO = list.get(position);
                // The target type string is parsed as an int. Types 1 to 3 open a detail screen
                // only when login() returns true, passing the target id as "id" and the title as
                // "title". Type 5 opens the event screen without that check and passes the id as
                // "actId". Any other value does nothing.
                switch (Integer.valueOf(advertInfoDAO.getTargetType())) {
                    case 1://资讯
                        if (login()) {
                            Intent informIntent = new Intent(mActivity, InformationDetailActivity.class);
                            informIntent.putExtra("id", advertInfoDAO.getTargetId());
                            informIntent.putExtra("title", advertInfoDAO.getTitle());
                            startActivity(informIntent);
                        }
                        break;
                    case 2://课程详情
                        if (login()) {
                            Intent informIntent = new Intent(mActivity, CourseDetailActivity1.class);
                            informIntent.putExtra("id", advertInfoDAO.getTargetId());
                            informIntent.putExtra("title", advertInfoDAO.getTitle());
                            startActivity(informIntent);
                        }
                        break;
                    case 3://问卷调查
                        if (login()) {
                            Intent informIntent = new Intent(mActivity, SurveyDetailActivity.class);
                            informIntent.putExtra("id", advertInfoDAO.getTargetId());
                            informIntent.putExtra("title", advertInfoDAO.getTitle());
                            startActivity(informIntent);
                        }
                        break;
                    case 5://活动详情
                        Intent informIntent = new Intent(mActivity, EventActivity.class);
                        informIntent.putExtra("actId", advertInfoDAO.getTargetId());
                        startActivity(informIntent);
                        break;
                }
            }
        });

        // Keeps indicatorText in step with the banner; only onPageSelected is used.
        bannerView.addPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (list.size() > 0) {
                    indicatorText.setText((i + 1) + "/" + list.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Pages are given after the listeners are attached; the creator returns a new holder for
        // each page the banner asks for.
        bannerView.setPages(list, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
    }


    /**
     * Inflates one banner page and loads the advert image into it. Image URLs are built by
     * prefixing HttpPath.PicPath to the advert's image path, with advert_nomal_bg passed to the
     * loader options.
     */
    public class BannerViewHolder implements MZViewHolder<AdvertInfoDAO> {

        private RoundedImageView imageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.item_viewpager, null, false);
            imageView = (RoundedImageView) view.findViewById(R.id.pic_viewPager);
            return view;
        }

        @Override
        public void onBind(Context context, int i, AdvertInfoDAO informationResult) {
            // 数据绑定
            if (isAdded()) {
                try {
                    ImageLoader.getInstance().displayImage(
                            HttpPath.PicPath + informationResult.getImage(), imageView,
                            ImageLoadOptions.getOptions(R.mipmap.advert_nomal_bg));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Restarts banner autoplay each time the fragment becomes visible to the user; bannerView is
     * null before initViews, and any exception from start is swallowed.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            try {
                if (bannerView != null) {
                    bannerView.start();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Delivered on the main thread. A null event, or one whose period id equals customPeriodId, is
     * ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveEventBus(final HomePeriodVersionEvent event) {
        if (event != null) {
            if (!customPeriodId.equals(event.getPeriodId())) {
                //清空上次选择的状态
                if (BaseApplication.getInstance().getCourseList().size() > 0) {
                    // Clears the show flag on every cached course type. When initViews took the
                    // cached path, courseTypeList holds the same objects because addAll copies
                    // references, so the adapter sees the cleared flags after
                    // notifyDataSetChanged.
                    for (int i = 0; i < BaseApplication.getInstance().getCourseList().size(); i++) {
                        BaseApplication.getInstance().getCourseList().get(i).setShow(false);
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                customPeriodId = event.getPeriodId();
                if (listView != null) {
                    // Scrolls back to the header so the new period is shown from the top.
                    listView.setSelectionFromTop(0, 0);
                }
                Log.e("TAG", "资源库- 课程库-Event//处理首页更改版本事件逻辑");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration in onCreate.
        EventBus.getDefault().unregister(this);
        if (bannerView != null) {
            // Pausing stops the banner's timed page changes.
            bannerView.pause();
        }
        //清空课程类型的btn状态
        if (BaseApplication.getInstance().getCourseList().size() > 0) {
            // Resets the shared show flags so a later instance of this screen starts with no
            // course type marked.
            for (int i = 0; i < BaseApplication.getInstance().getCourseList().size(); i++) {
                BaseApplication.getInstance().getCourseList().get(i).setShow(false);
            }
        }
    }


}
