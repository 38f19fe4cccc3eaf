/*
 * Builds a resource-library screen: a list whose header holds an advert banner, a grid of entry
 * types and a knowledge link, plus a pinned tab strip shown once the header has scrolled under it.
 * Entry types come from the application-wide cache or, when that is empty, from a network request.
 * Advert data always comes from a request. Both network callbacks only post messages to the
 * handler, which then fills the tabs, grid and list (message 1) or the banner (message 2). The
 * tabs and the list rows are built from the same entry-type list, so scrolling the list selects a
 * tab and selecting a tab scrolls the list. EventBus registration spans onCreate to onDestroy, and
 * a period-change event clears every cached entry's show flag and returns the list to its top.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.ResourceEntryAdapter;
import com.quarinia.fenghuangss.adapter.WisTypeAdapter;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.AdvertInfoDAO;
import com.quarinia.fenghuangss.bean.AdvertListDAO;
import com.quarinia.fenghuangss.bean.HomePeriodVersionEvent;
import com.quarinia.fenghuangss.bean.WisdomBigTypeDao;
import com.quarinia.fenghuangss.home.course.CourseDetailActivity1;
import com.quarinia.fenghuangss.home.viewpagerdetails.EventActivity;
import com.quarinia.fenghuangss.home.wisdom.KnowledgePointsListActivity;
import com.quarinia.fenghuangss.home.wisdom.ResourceEntryMoreActivity;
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

public class ResourceLibraryEntryFragment extends BaseFragment implements View.OnClickListener {

    private ListView listView;
    private RelativeLayout horizontalParent;
    private TabLayout tabLayout;
    private TextView indicatorText;
    private MZBannerView bannerView;
    private MyGridView gridView;
    private TextView knowledgeText;

    private ResourceEntryAdapter adapter;
    private WisTypeAdapter wisTypeAdapter;

    private View headerView;
    private SharePreferenceUtil preferenceUtil;
    /**
     * Period id last applied. It is read from preferences in initViews and replaced when an event
     * carries a different one; it starts empty so the equals call never runs on null.
     */
    private String customPeriodId = "";
    private HttpResponseUtils httpResponseUtils;
    /**
     * Tab titles; setTabLayout only ever appends to it.
     */
    private List<String> tabList = new ArrayList<>();
    private List<AdvertInfoDAO> advertList = new ArrayList<>();
    /**
     * Entry types shared by the tabs, grid, list and grid click handler. It is filled from the
     * application cache, or replaced by the response list in getEntryTypeDates.
     */
    private List<WisdomBigTypeDao.DataBean> wisdomTypeBeanList = new ArrayList<>();
    private WisdomBigTypeDao wisdomTypeDao;
    private AdvertListDAO advertBean;

    private int horiScreenWidth;//TabLayout 的 宽度
    private int horiScreenHeight;//TabLayout 的 高度
    /**
     * Header height from its first layout, zero until then; together with the tab height it sets
     * where the pinned strip appears.
     */
    private int headerHeight;

    /**
     * Bound to the looper of the thread creating the fragment, so views are touched there even
     * when a response arrives elsewhere. Message 1 builds tabs before the list so the scroll
     * listener can find tabs by index.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    setTabLayout(wisdomTypeBeanList);
                    setGridTypeDatas();
                    setListView();
                    break;
                case 2:
                    setHeaderAdvert();
                    break;
            }
            return true;
        }
    });

    /**
     * Runs only after getHeaderAdvert saw non-null, non-empty data, so advertBean is set here.
     */
    private void setHeaderAdvert() {
        advertList = advertBean.getData();
        if (advertList.size() > 0) {
            setBanner(advertList);
        }
    }

    /**
     * The subscription is sticky, so a HomePeriodVersionEvent posted before this registration is
     * delivered as soon as it happens.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化注册EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up views, and the advert request starts
        // afterwards so its callback finds bannerView.
        setContentView(R.layout.res_base_list_layout);
        initViews();
        getHeaderAdvert();
    }

    private void initViews() {
        preferenceUtil = SharePreferenceUtil.getInstance(mActivity);
        customPeriodId = preferenceUtil.getHomeVersionPeriod();
        httpResponseUtils = HttpResponseUtils.getInstace(mActivity, null);

        listView = (ListView) findViewById(R.id.resource_library_listview);
        horizontalParent = (RelativeLayout) findViewById(R.id.resource_library_entry_horizontal_parent);
        headerView = View.inflate(mActivity, R.layout.resource_entry_header_layout, null);
        // The header is added before any adapter is set; setListView only runs later from the
        // handler.
        listView.addHeaderView(headerView);

        // Removes itself after the first layout pass, so headerHeight keeps the first measured
        // height only.
        headerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                view.removeOnLayoutChangeListener(this);
                view.getWidth();
                headerHeight = view.getHeight();
            }
        });

        tabLayout = (TabLayout) findViewById(R.id.resource_library_base_tab);
        // Posted so the sizes are read after the tab strip is laid out; before that both stay 0.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                horiScreenWidth = tabLayout.getWidth();
                horiScreenHeight = tabLayout.getHeight();
            }
        });

        bannerView = (MZBannerView) headerView.findViewById(R.id.resource_entry_banner_normal);
        indicatorText = (TextView) headerView.findViewById(R.id.banner_page_indicator);
        gridView = (MyGridView) headerView.findViewById(R.id.resource_entry_type_grid);
        knowledgeText = (TextView) headerView.findViewById(R.id.resource_entry_knowledge);
        knowledgeText.setOnClickListener(this);

        // A non-empty cache is copied in and the views are built without a request; otherwise they
        // are built when getEntryTypeDates gets data.
        if (BaseApplication.getInstance().getEntryList().size() > 0) {
            wisdomTypeBeanList.addAll(BaseApplication.getInstance().getEntryList());
            handler.sendEmptyMessage(1);
        } else {
            getEntryTypeDates();
        }

        // The grid position indexes wisdomTypeBeanList directly, which holds because
        // setGridTypeDatas hands the grid exactly this list.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("name", wisdomTypeBeanList.get(position).getCodeName());
                intent.putExtra("id", wisdomTypeBeanList.get(position).getId());
                intent.setClass(mActivity, ResourceEntryMoreActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Sets autoplay, click routing, the page counter and finally the pages. The counter starts at
     * "1/N" and follows the selected page, e.g. with 4 adverts page position 2 shows "3/4".
     */
    private void setBanner(final List<AdvertInfoDAO> list) {
        if (bannerView == null) return;
        if (list.size() > 0)
            indicatorText.setText("1/" + list.size());

        //设置自动播放间隔时间
        bannerView.setDelayedTime(2000);
        //隐藏圆点
        bannerView.setIndicatorVisible(false);
        if (bannerView != null) {
            //开始自动翻页
            bannerView.start();
        }
        //设置Banner的点击事件
        bannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                AdvertInfoDAO infoDAO = list.get(position);
                // The target type arrives as a string and is parsed here; a non-numeric value
                // throws NumberFormatException inside the click handler.
                int targetType = Integer.valueOf(infoDAO.getTargetType());
                // Types 1 to 3 open only when login() returns true; type 5 opens the event page
                // without that check and sends the id under "actId"; any other value does nothing.
                switch (targetType) {
                    case 1://文章详情
                        if (login()) {
                            Intent intent1 = new Intent(mActivity, InformationDetailActivity.class);
                            intent1.putExtra("id", infoDAO.getTargetId());
                            intent1.putExtra("title", infoDAO.getTitle());
                            startActivity(intent1);
                        }
                        break;
                    case 2://课程详情
                        if (login()) {
                            Intent intent2 = new Intent(mActivity, CourseDetailActivity1.class);
                            intent2.putExtra("id", infoDAO.getTargetId());
                            intent2.putExtra("title", infoDAO.getTitle());
                            startActivity(intent2);
                        }
                        break;
                    case 3://调查详情
                        if (login()) {
                            Intent intent3 = new Intent(mActivity, SurveyDetailActivity.class);
                            intent3.putExtra("id", infoDAO.getTargetId());
                            intent3.putExtra("title", infoDAO.getTitle());
                            startActivity(intent3);
                        }
                        break;
                    case 5://活动详情
                        Intent intent5 = new Intent(mActivity, EventActivity.class);
                        intent5.putExtra("actId", infoDAO.getTargetId());
                        startActivity(intent5);
                        break;
                    default:
                }
            }
        });

        //Banner的页面切换监听
        bannerView.addPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 页面滑动时调用
            }

            @Override
            public void onPageSelected(int position) {
                if (list.size() > 0)
                    indicatorText.setText((position + 1) + "/" + list.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //页面滚动状态发生变化时调用
            }
        });

        // Pages are set after the listeners so they apply from the first page shown.
        bannerView.setPages(list, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });

    }

     /**
     * 加载页面轮播的 布局
     */
    public class BannerViewHolder implements MZViewHolder<AdvertInfoDAO> {
        private RoundedImageView imageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局文件
            View view = LayoutInflater.from(context).inflate(R.layout.item_viewpager, null, false);
            imageView = (RoundedImageView) view.findViewById(R.id.pic_viewPager);
            return view;
        }

        @Override
        public void onBind(Context context, int position, AdvertInfoDAO data) {
            // Skips loading once the fragment is no longer attached.
            if (ResourceLibraryEntryFragment.this.isAdded()) {
                try {
                    ImageLoader.getInstance().displayImage(HttpPath.PicPath + data.getImage(), imageView, ImageLoadOptions.getOptions(R.mipmap.advert_nomal_bg));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Posts with empty parameters. Data that is null or empty leaves the list untouched and
     * nothing is built; otherwise the list reference is replaced by the response list and message
     * 1 is sent.
     */
    private void getEntryTypeDates() {
        httpResponseUtils.postJson(HttpPath.getZKTypes, HttpPostParams.getInstance().getDatas(""), WisdomBigTypeDao.class, new PostCommentResponseListener() {

            @Override
            public void requestCompleted(Object object) {
                // The dialog is cancelled for every response, including null.
                cancelProDialog();
                if (object == null) return;
                wisdomTypeDao = (WisdomBigTypeDao) object;
                if (wisdomTypeDao.getData() != null && wisdomTypeDao.getData().size() > 0) {
                    wisdomTypeBeanList = wisdomTypeDao.getData();
                    try {
                        if (handler != null)
                            handler.sendEmptyMessage(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * A new adapter is created on each call and bound to the shared entry list; the scroll
     * listener then couples the pinned strip and tabs to scrolling.
     */
    private void setListView() {
        adapter = new ResourceEntryAdapter(mActivity);
        adapter.setTypeList(wisdomTypeBeanList);
        listView.setAdapter(adapter);

        listView.setOnScrollListener(new OnScrollYListener(listView) {
            @Override
            protected void onScrollY(int scrollY) {
                // For example a 600 px header and a 100 px tab strip make the strip visible from
                // scrollY 500, when the header's bottom reaches the strip.
                if (scrollY >= headerHeight - horiScreenHeight) {
                    horizontalParent.setVisibility(View.VISIBLE);
                } else {
                    horizontalParent.setVisibility(View.GONE);
                }
                // Child 0 is the top visible row. Once its bottom (top plus height) is at or above
                // the tab height it sits behind the pinned strip, e.g. height 300 and top -220
                // give 80 <= 100. The tab at the first visible position is then selected, and that
                // selection also runs onTabSelected, which repositions the list.
                View firstView = listView.getChildAt(0);
                Log.e("TAG","firstView.getTop():::"+firstView.getTop());
                Log.e("TAG","firstView.getHeight():::"+firstView.getHeight());
                if ((firstView.getHeight() + firstView.getTop())<= horiScreenHeight) {
                    Log.e("TAG","firstView.getTop()===="+firstView.getTop()+"------------------firstView.getHeight()===="+firstView.getHeight());

                    if (tabLayout !=null){
                        tabLayout.getTabAt(listView.getFirstVisiblePosition()).select();

                    }
                }
            }
        });
    }

    /**
     * An empty list returns before any tab is touched. The first tab is added already selected,
     * and because the listener is attached only after the loop, its highlight is applied by hand
     * here.
     */
    private void setTabLayout(final List<WisdomBigTypeDao.DataBean> list) {
        if (list.size() <=0)return;
        if (tabLayout != null)
        tabLayout.removeAllTabs();
        for (int i = 0; i < list.size(); i++) {
            tabList.add(list.get(i).getCodeName());
        }
        for (int j = 0; j < tabList.size(); j++) {
            TabLayout.Tab tab = tabLayout.newTab();
            View v = LayoutInflater.from(mActivity).inflate(R.layout.res_base_tab_item_layout, null);
            TextView titleText = (TextView) v.findViewById(R.id.res_base_tab_item_title);
            TextView lineView = (TextView) v.findViewById(R.id.res_base_tab_item_line);
            titleText.setText(tabList.get(j));
            tab.setCustomView(v);

            //设置第一个tab选中
            if (j == 0) {
                tabLayout.addTab(tab, true);
                titleText.setTextColor(getResources().getColor(R.color.res_tab_item_bg));
                lineView.setVisibility(View.VISIBLE);
                titleText.getPaint().setFakeBoldText(true);
            } else {
                lineView.setVisibility(View.GONE);
                titleText.setTextColor(getResources().getColor(R.color.base_color_text_9));
                tabLayout.addTab(tab);
                titleText.getPaint().setFakeBoldText(false);
            }

        }

        // Restyles the chosen tab and scrolls the list to its row. Tab 0 puts the header at top
        // horiScreenHeight minus headerHeight, e.g. 100 - 600 = -500, leaving its bottom just
        // under the strip. Tab i goes to list position i + 1 because the header takes position 0,
        // with the row's top at horiScreenHeight - 1, e.g. tab 2 puts position 3 at y 99.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    if (list.size() > 0) {
                        TextView tv1 = (TextView) tab.getCustomView().findViewById(R.id.res_base_tab_item_title);
                        tv1.setTextColor(getResources().getColor(R.color.res_tab_item_bg));
                        View v = tab.getCustomView().findViewById(R.id.res_base_tab_item_line);
                        v.setVisibility(View.VISIBLE);
                        tv1.getPaint().setFakeBoldText(true);
                        if (tab.getPosition()== 0){
                            listView.setSelectionFromTop(0, horiScreenHeight - headerHeight);
                        }else {
                            listView.setSelectionFromTop(tab.getPosition()+1, horiScreenHeight -1);

                        }
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }

            // Undoes the selected styling: grey text, hidden line, normal weight.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                try {
                    if (list.size() > 0) {
                        TextView tv1 = (TextView) tab.getCustomView().findViewById(R.id.res_base_tab_item_title);
                        tv1.setTextColor(getResources().getColor(R.color.base_color_text_9));
                        View v = tab.getCustomView().findViewById(R.id.res_base_tab_item_line);
                        v.setVisibility(View.GONE);
                        tv1.getPaint().setFakeBoldText(false);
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
     * A new adapter holding exactly wisdomTypeBeanList, which the grid click handler relies on for
     * its indexes.
     */
    private void setGridTypeDatas() {
        wisTypeAdapter = new WisTypeAdapter(mActivity);
        wisTypeAdapter.clear();
        wisTypeAdapter.setList(wisdomTypeBeanList);
        gridView.setAdapter(wisTypeAdapter);
    }

    /**
     * The banner is built only when the response holds at least one advert; otherwise the header
     * keeps its layout defaults.
     */
    private void getHeaderAdvert() {
        httpResponseUtils.postJson(HttpPath.findAdvertAll, HttpPostParams.getInstance().findAdvertAll(""), AdvertListDAO.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object object) {
                cancelProDialog();
                if (object == null) return;
                advertBean = (AdvertListDAO) object;
                if (advertBean.getData() != null && advertBean.getData().size() > 0) {
                    try {
                        if (handler != null)
                            handler.sendEmptyMessage(2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the knowledge text is registered with this listener, and it opens the knowledge
        // points list.
        if (v.getId() == R.id.resource_entry_knowledge) {
            startActivity(new Intent(mActivity, KnowledgePointsListActivity.class));
        }
    }

    /**
     * 设置轮播 的自动轮播
     */
    @Override
    public void onResume() {
        super.onResume();
        // bannerView is null once onDestroy has run, so this check skips it then.
        if (bannerView != null) {
            //开始自动翻页
            bannerView.start();
        }

    }

    /**
     * 页面对用户可见时开始轮播的自动翻页
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before the views exist or after destruction, which the null check
        // covers.
        if (isVisibleToUser) {
            //开始自动翻页
            try {
                if (bannerView != null) {
                    bannerView.start();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 接收EnentBus传递的信息  :  切换版本号。
     *
     * @param departTypeEvent Event事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void receiveEventBus(HomePeriodVersionEvent departTypeEvent) {
        // Acts only when the period differs. It clears the show flag on every cached entry, which
        // may be the same objects this fragment copied from the cache, then refreshes the list and
        // scrolls to the top without fetching again.
        if (departTypeEvent == null) return;
        if (!customPeriodId.equals(departTypeEvent.getPeriodId())) {
            if (BaseApplication.getInstance().getEntryList().size() > 0) {
                for (int i = 0; i < BaseApplication.getInstance().getEntryList().size(); i++) {
                    BaseApplication.getInstance().getEntryList().get(i).setShow(false);
                }
            }
            if (adapter != null)
                adapter.notifyDataSetChanged();
            customPeriodId = departTypeEvent.getPeriodId();
            //将listview定位到最顶端
            if (null != listView)
                listView.setSelectionFromTop(0, 0);
            Log.e("TAG", "资源库- 条目库-Event//处理首页更改版本事件逻辑");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
        if (bannerView != null) {
            // 停止翻页轮播
            bannerView.pause();
            // Nulled after pausing so later onResume or visibility calls skip the banner.
            bannerView = null;
        }

        // Clears the show flag on the shared cached entries so the next screen built from the
        // cache starts with every flag false.
        if (BaseApplication.getInstance().getEntryList().size() > 0){
            for (int i = 0; i < BaseApplication.getInstance().getEntryList().size(); i++) {
                BaseApplication.getInstance().getEntryList().get(i).setShow(false);
            }
        }
    }


}
