/*
 * Shows the bookstore page of the resource library as a ListView with a scrolling header that
 * holds an advert banner and a grid of book categories, plus a TabLayout with one tab per
 * category. Categories come from the application-wide cache, or else from a network request, and
 * adverts are always requested. Both requests finish by sending a message to the handler, which
 * builds the tabs, grid and list or the banner on the handler's thread. A scroll listener and a
 * tab listener keep the selected tab and the list position in step, and show the sticky tab
 * container once the header has scrolled far enough. A sticky EventBus event for a period switch
 * resets the cached books' show flags and scrolls the list back to the top.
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
import com.quarinia.fenghuangss.adapter.ResourceBookListAdapter;
import com.quarinia.fenghuangss.adapter.WisTypeAdapter;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.AdvertInfoDAO;
import com.quarinia.fenghuangss.bean.AdvertListDAO;
import com.quarinia.fenghuangss.bean.HomePeriodVersionEvent;
import com.quarinia.fenghuangss.bean.WisdomBigTypeDao;
import com.quarinia.fenghuangss.home.bookstore.ResourceBookMoreActivity;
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
 * @desc 资源库-书城
 */

public class ResourceLibraryBookFragment extends BaseFragment {
    /**
     * Inflated header added to the ListView, so it always occupies list position 0 and every
     * category row sits one position after its tab index.
     */
    private View headerView;
    /* 轮播图 */
    private MZBannerView bannerView;
    /**
     * Last advert response; setHeaderAdvert reads its data only after message 2, which is sent
     * only when that data is non-empty.
     */
    private AdvertListDAO advertBean;
    private TextView indicatorText;
    /* 内容布局 */
    private ListView listView;
    /* 分类Tab */
    private TabLayout tabLayout;
    /**
     * Container shown once the header has scrolled under the tab bar and hidden otherwise, driven
     * by the scroll listener in setListView.
     */
    private RelativeLayout horizontalParent;

    /**
     * Measured once, on the header's first layout pass; it stays 0 until then, which makes the
     * scroll and tab offsets use 0 as well.
     */
    private int headerHeight;   // 顶部高度
    private int horiScreenWidth;
    /**
     * Tab bar height, read after layout; it is the band below the list top that counts as covered
     * when deciding which tab matches the scroll position.
     */
    private int horiScreenHeight;


    private List<AdvertInfoDAO> advertList = new ArrayList<>();
    private SharePreferenceUtil preferenceUtil;
    private ResourceBookListAdapter adapter;
    /**
     * Display names built by setTabLayout; entries are appended and the list is never cleared.
     */
    private List<String> tabList = new ArrayList<>();
    private List<WisdomBigTypeDao.DataBean> bookTypeList = new ArrayList<>();
    /**
     * Period seen most recently; a HomePeriodVersionEvent resets the list only when its period id
     * differs from this one.
     */
    private String customPeriodId = "";

    // 1: 分类数据就绪  2: 轮播图数据就绪
    private Handler handler = new Handler(new Handler.Callback() {
        // Built in a field initializer, so messages are handled on the looper of the thread that
        // constructed the fragment, and list and banner setup from the request callbacks runs
        // there.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A category message can arrive after the fragment is detached, and
                    // getResources() in setTabLayout would then throw, so the build is skipped.
                    if (!isAdded()) {
                        break;
                    }
                    // Tabs, grid and list all read the same bookTypeList, so tab index i, grid
                    // cell i and list position i + 1 refer to the same category.
                    setTabLayout(bookTypeList);
                    setGridTypeDatas();
                    setListView();
                    break;
                case 2:
                    // Adverts load independently of categories, so the banner may be filled before
                    // or after the list.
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
        // Registering here means the last posted sticky HomePeriodVersionEvent is delivered
        // straight away, before any new one arrives.
        super.onCreate(savedInstanceState);

        //EventBus注册
        EventBus.getDefault().register(this);
    }

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.res_base_list_layout);
        initViews();
        // The advert request runs after initViews because its callback writes to the banner and
        // indicator views found there.
        getHeaderAdvert();
    }


    private void initViews() {
        preferenceUtil = SharePreferenceUtil.getInstance(mActivity);
        customPeriodId = preferenceUtil.getHomeVersionPeriod();

        listView = (ListView) findViewById(R.id.resource_library_listview);
        horizontalParent = (RelativeLayout) findViewById(R.id.resource_library_entry_horizontal_parent);
        headerView = View.inflate(mActivity, R.layout.resource_entry_header_layout, null);
        // The listener removes itself on its first call, so headerHeight keeps the first measured
        // height even if the header later changes size.
        headerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                v.removeOnLayoutChangeListener(this);
                int width = v.getWidth();
                headerHeight = v.getHeight();
            }
        });

        headerView.findViewById(R.id.resource_entry_knowledge).setVisibility(View.GONE);
        gridView = (MyGridView) headerView.findViewById(R.id.resource_entry_type_grid);

        tabLayout = (TabLayout) findViewById(R.id.resource_library_base_tab);
        // Size is zero until layout, so it is read in a posted runnable that runs after the view
        // is laid out.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                horiScreenWidth = tabLayout.getWidth();
                horiScreenHeight = tabLayout.getHeight();
            }
        });

        // Added before any adapter is set, as ListView requires on older platform versions; it
        // shifts every category row down by one position.
        listView.addHeaderView(headerView);

        /* 轮播图控件 */
        bannerView = (MZBannerView) headerView.findViewById(R.id.resource_entry_banner_normal);
        indicatorText = ((TextView) headerView.findViewById(R.id.banner_page_indicator));


        //如果有缓存就直接用  否则直接重新拉取
        if (BaseApplication.getInstance().getBookList().size() > 0 ) {
            bookTypeList.addAll(BaseApplication.getInstance().getBookList());
            handler.sendEmptyMessage(1);
        } else {
            //主分类
            getBookTypeData();
        }

        // Position indexes bookTypeList directly because the grid has no header, and the numeric
        // id is sent as a string extra.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent();
                intent.setClass(mActivity, ResourceBookMoreActivity.class);
                intent.putExtra("keyWord", bookTypeList.get(position).getCodeName());
                intent.putExtra("typeId", bookTypeList.get(position).getId() + "");
                startActivity(intent);
            }
        });
    }

    private void setListView() {
        adapter = new ResourceBookListAdapter(mActivity);
        adapter.setList(bookTypeList);
        listView.setAdapter(adapter);
        // The header becomes hidden behind the tab bar once y reaches headerHeight minus the tab
        // height, e.g. 600 - 100 = 500 px; from then on the sticky container is shown.
        listView.setOnScrollListener(new OnScrollYListener(listView) {
            @Override
            protected void onScrollY(int y) {
                if (y >= (headerHeight - horiScreenHeight)) {
                    horizontalParent.setVisibility(View.VISIBLE);
                } else {
                    horizontalParent.setVisibility(View.GONE);
                }

                // The first visible row counts as passed once its bottom edge (top + height) is at
                // or above the tab bar's bottom; e.g. a 300 px row with top -220 ends at 80, under
                // a 100 px bar.
                View firstVisibleItemView = listView.getChildAt(0);
                int itemCount = firstVisibleItemView.getHeight() + firstVisibleItemView.getTop();
                if (itemCount <= horiScreenHeight) {
                    if (null != tabLayout) {
                        // The first visible position maps straight to a tab index: the header at
                        // position 0 selects tab 0, and category row k - 1 at position k selects
                        // tab k. Selecting a different tab also fires onTabSelected, which moves
                        // the list to that tab's offset.
                        int select = listView.getFirstVisiblePosition();
                        TabLayout.Tab tab = tabLayout.getTabAt(select);
                        tab.select();
                    }
                }
            }
        });
    }


    private WisTypeAdapter wisTypeAdapter;

    //更新九宫格数据
    private void setGridTypeDatas() {
        //分类列表
        wisTypeAdapter = new WisTypeAdapter(mActivity);
        wisTypeAdapter.clear();
        wisTypeAdapter.setList(bookTypeList);
        gridView.setAdapter(wisTypeAdapter);
    }

    private MyGridView gridView;

    //获得主分类
    private void getBookTypeData() {
        // The progress dialog is dismissed on every completed response, including an empty one; a
        // null or empty result leaves the tabs, grid and list unbuilt.
        HttpResponseUtils.getInstace(mActivity, null).postJson(HttpPath.getBookType, HttpPostParams.getInstance().getDatas(""), WisdomBigTypeDao.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) throws JSONException {
                cancelProDialog();
                if (response == null) {
                    return;
                }
                WisdomBigTypeDao wisdomBigTypeDao = (WisdomBigTypeDao) response;
                if (wisdomBigTypeDao != null && wisdomBigTypeDao.getData() != null && wisdomBigTypeDao.getData().size() > 0) {
                    // The reference is replaced rather than copied, so the grid click listener,
                    // which reads the field, sees the new list.
                    bookTypeList = wisdomBigTypeDao.getData();
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    /* 获取头部轮播图数据 */
    private void getHeaderAdvert() {
        HttpResponseUtils.getInstace(mActivity, null)
                .postJson(HttpPath.findAdvertAll, HttpPostParams.getInstance().
                                findAdvertAll(""), AdvertListDAO.class,
                        new PostCommentResponseListener() {
                            @Override
                            public void requestCompleted(Object response) throws JSONException {
                                cancelProDialog();
                                if (response == null) {
                                    return;
                                }
                                advertBean = (AdvertListDAO) response;
                                // Message 2 is sent only for a non-empty advert list, so
                                // setHeaderAdvert can rely on getData() being non-null.
                                if (advertBean.getData() != null && advertBean.getData().size() > 0) {
                                    try {
                                        if (null != handler) {
                                            handler.sendEmptyMessage(2);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
    }

    //设置头部轮播图
    private void setHeaderAdvert() {
        advertList = advertBean.getData();
        if (advertList.size() > 0) {
            setBanner(advertList);
        }
    }

    //设置轮播图
    private void setBanner(final List<AdvertInfoDAO> list) {
        if (list.size() > 0) {
            // Indicator text is "current/total", starting at "1/" plus the size, e.g. "1/4".
            indicatorText.setText("1/" + list.size());
        }
        // Pages advance every 2000 ms, and the indicator text replaces the banner's own dots.
        bannerView.setDelayedTime(2000);
        bannerView.setIndicatorVisible(false);//设置轮播小圆点不显示
        if (bannerView != null) {
            bannerView.start();
        }
        bannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int i) {
                AdvertInfoDAO dao = list.get(i);
                // Target type is parsed as an integer; types 1, 2 and 3 open information, course
                // and survey details only when login() returns true, and any type not listed does
                // nothing.
                switch (Integer.valueOf(dao.getTargetType())) {
                    case 1:
                        //资讯类
                        if (login()) {
                            Intent intent = new Intent(mActivity, InformationDetailActivity.class);
                            intent.putExtra("id", dao.getTargetId());
                            intent.putExtra("title", dao.getTitle());
                            startActivity(intent);
                        }
                        break;
                    case 2:
                        //课程类
                        if (login()) {
                            Intent intent = new Intent(mActivity, CourseDetailActivity1.class);
                            intent.putExtra("id", dao.getTargetId());
                            intent.putExtra("title", dao.getTitle());
                            startActivity(intent);
                        }
                        break;
                    case 3:
                        //调查类
                        if (login()) {
                            Intent intent = new Intent(mActivity, SurveyDetailActivity.class);
                            intent.putExtra("id", dao.getTargetId());
                            intent.putExtra("title", dao.getTitle());
                            startActivity(intent);
                        }
                        break;
                    // Event pages open without the login check and pass the target id under
                    // "actId" instead of "id".
                    case 5:
                        //活动列表
                        Intent intent = new Intent(mActivity, EventActivity.class);
                        intent.putExtra("actId", dao.getTargetId());
                        startActivity(intent);
                        break;
                }

            }
        });
        bannerView.addPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (list.size() > 0) {
                    // Pages are zero-based, so page 2 of 5 shows "3/5".
                    indicatorText.setText((position + 1) + "/" + list.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        bannerView.setPages(list, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
    }

    private void setTabLayout(final List<WisdomBigTypeDao.DataBean> tablist) {
        // With no categories the previous tabs are left as they are and no listener is added.
        if(tablist.size()<=0) return;
        if (null != tabLayout){
            tabLayout.removeAllTabs();
        }
        for (int n = 0; n < tablist.size(); n++) {
            tabList.add(tablist.get(n).getCodeName());
        }
        for (int i = 0; i < tabList.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            View tabView = LayoutInflater.from(mActivity).inflate(R.layout.res_base_tab_item_layout, null);
            TextView title = (TextView) tabView.findViewById(R.id.res_base_tab_item_title);
            TextView line = (TextView) tabView.findViewById(R.id.res_base_tab_item_line);
            title.setText(tabList.get(i));
            tab.setCustomView(tabView);
            // The first tab is added as selected before the listener is registered, so its
            // highlight colour, underline and bold text are set here by hand rather than by
            // onTabSelected.
            if (i == 0) {
                tabLayout.addTab(tab, true);
                title.setTextColor(getResources().getColor(R.color.res_tab_item_bg));
                line.setVisibility(View.VISIBLE);
                title.getPaint().setFakeBoldText(true);
            } else {
                line.setVisibility(View.GONE);
                title.setTextColor(getResources().getColor(R.color.base_color_text_9));
                tabLayout.addTab(tab);
                title.getPaint().setFakeBoldText(false);
            }
        }
        // The listener is added only after all tabs exist, so building the tabs triggers no list
        // scrolling.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try{
                    if(tablist.size()>0){
                        View view = tab.getCustomView();
                        TextView title = (TextView) view.findViewById(R.id.res_base_tab_item_title);
                        title.setTextColor(getResources().getColor(R.color.res_tab_item_bg));
                        view.findViewById(R.id.res_base_tab_item_line).setVisibility(View.VISIBLE);
                        title.getPaint().setFakeBoldText(true);
                        int position = tab.getPosition();
                        if (position == 0) {
                            // setSelectionFromTop(0, tabHeight - headerHeight) puts the header's
                            // bottom exactly at the tab bar's bottom, e.g. 100 - 600 = -500 leaves
                            // 100 px showing, which the scroll listener maps back to tab 0.
                            listView.setSelectionFromTop(0, horiScreenHeight - headerHeight);
                        } else {
                            // Category row for tab p sits at list position p + 1 because of the
                            // header; its top is placed at tabHeight - 1, so the row above ends
                            // inside the tab band and the scroll listener selects tab p again.
                            listView.setSelectionFromTop(position+1,horiScreenHeight-1);
                        }
                    }
                }  catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                try{
                    if(tablist.size()>0){
                        View view = tab.getCustomView();
                        TextView title = (TextView) view.findViewById(R.id.res_base_tab_item_title);
                        // Reverses the selected styling: grey text, hidden underline and normal
                        // weight.
                        title.setTextColor(getResources().getColor(R.color.base_color_text_9));
                        view.findViewById(R.id.res_base_tab_item_line).setVisibility(View.GONE);
                        title.getPaint().setFakeBoldText(false); //设置字体加粗，如为false则去除加粗
                    }
                }  catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts autoplay when the fragment comes back to the foreground, after onDestroy's
        // pause or a stop while the view was hidden.
        if (bannerView != null) {
            bannerView.start();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Restarts the banner when a pager makes this page visible; exceptions from starting are
        // ignored.
        if (isVisibleToUser) {
            try{
                if (bannerView != null) {
                    bannerView.start();
                }
            }catch(Exception e){}
        }
    }

    //广播 版本切换后执行
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveEventBus(HomePeriodVersionEvent event) {
        // A null event or one for the current period changes nothing; otherwise every cached
        // book's show flag is cleared before the adapter redraws.
        if (null != event && !customPeriodId.equals(event.getPeriodId())) {
            if (BaseApplication.getInstance().getBookList().size() > 0 ) {
                for (int n = 0; n < BaseApplication.getInstance().getBookList().size(); n++) {
                    BaseApplication.getInstance().getBookList().get(n).setShow(false);
                }
            }
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
            customPeriodId = event.getPeriodId();
            if (null != listView) {
                // Moves the list back to its first row, the header, with no offset, after the
                // period switch.
                listView.setSelectionFromTop(0, 0);
            }
            Log.e("TAG", "资源库- 书城-Event//处理首页更改版本事件逻辑" );
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        //广播反注册
        EventBus.getDefault().unregister(this);

        // Autoplay is paused before the fragment goes, and the shared cached books have their show
        // flags cleared so the next screen using the cache starts collapsed.
        if (null != bannerView) {
            bannerView.pause();
        }
        if (BaseApplication.getInstance().getBookList().size() > 0 ) {
            for (int n = 0; n < BaseApplication.getInstance().getBookList().size(); n++) {
                BaseApplication.getInstance().getBookList().get(n).setShow(false);
            }
        }
    }

    /**
     * 广告轮播viewpager的Viewholder
     */
    public class BannerViewHolder implements MZViewHolder<AdvertInfoDAO> {

        /**
         * Holds the image view from the most recent createView call, which onBind then loads into.
         */
        private RoundedImageView imageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.item_viewpager, null,false);
            imageView = view.findViewById(R.id.pic_viewPager);
            return view;
        }

        /**
         * 图片加载交给IMAGELOADER
         * @param context
         * @param position
         * @param data
         */
        @Override
        public void onBind(Context context, int position, AdvertInfoDAO data) {
            // Image loading is skipped when the fragment is no longer attached; otherwise the
            // image path is appended to HttpPath.PicPath, with the default advert background as
            // the placeholder.
            if (isAdded()) {
                try {
                    ImageLoader.getInstance().displayImage(HttpPath.PicPath + data.getImage(), imageView,
                            ImageLoadOptions.getOptions(R.mipmap.advert_nomal_bg));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
