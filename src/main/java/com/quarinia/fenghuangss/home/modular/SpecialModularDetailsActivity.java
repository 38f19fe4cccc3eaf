/*
 * Detail screen for one module that arrives as a serializable extra. It fills a collapsing header
 * with the name, intro and background picture. It then sends two independent requests: one for
 * item counts, which fill the info and count lines, and one for the item types present, which
 * decide the tabs. The tabs and the ViewPager are built only when the types response arrives, and
 * each page comes from ModularTabsAdapter for this module's id. The collapsed toolbar shows the
 * title once the header has scrolled far enough, and the search field opens SearchActivity.
 */
package com.quarinia.fenghuangss.home.modular;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.ModularTabsAdapter;
import com.quarinia.fenghuangss.baseui.BaseAppCompartActivity;
import com.quarinia.fenghuangss.bean.ItemTypeBean;
import com.quarinia.fenghuangss.bean.ModularCountBean;
import com.quarinia.fenghuangss.bean.TeachResBean;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.search.SearchActivity;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.StatusBarUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.util.ViewsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SpecialModularDetailsActivity extends BaseAppCompartActivity
        implements View.OnClickListener {
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout ctl;

    private RelativeLayout head_layout;

    private ImageView bgIcon;

    private Toolbar toolbar;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    private TextView searchView;
    private TextView titleView;
    private TextView infoTextView;
    private TextView introTextView;
    private TextView modularCountsTextView;

    private ModularTabsAdapter tabsAdapter;

    private String id = "";
    private String title = "";
    private String pic = "";
    private String info = "";
    /**
     * The status bar height is used as the toolbar's top margin.
     */
    private int statusBarHeight;

    /**
     * Tab titles in display order, filled from the item types response. Tab i and ViewPager page i
     * both come from entry i.
     */
    private List<String> mTitleList = new ArrayList<>();
    private TeachResBean.DataBean modular;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_modular_details);
        initViews();
    }

    private void initViews() {
        statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
        appBarLayout = (AppBarLayout) findViewById(R.id.modular_details_appbar);
        bgIcon = (ImageView) findViewById(R.id.modular_bg_icon);
        ctl = (CollapsingToolbarLayout) findViewById(R.id.modular_collapsing_toolbar_layout);
        ctl.setCollapsedTitleTextColor(getResources().getColor(R.color.base_color_text_3));

        head_layout = (RelativeLayout) findViewById(R.id.modular_info_header_layout);

        toolbar = (Toolbar) findViewById(R.id.modular_details_toolbar);
        tabLayout = (TabLayout) findViewById(R.id.modular_details_tab);
        viewPager = (ViewPager) findViewById(R.id.modular_details_viewpager);

        titleView = (TextView) findViewById(R.id.modular_title_text);
        infoTextView = (TextView) findViewById(R.id.modular_info_text);
        introTextView = (TextView) findViewById(R.id.modular_introduce_text);
        searchView = (TextView) findViewById(R.id.modular_details_search);
        modularCountsTextView = (TextView) findViewById(R.id.modular_details_counts_text);

        searchView.setOnClickListener(this);

        // If the extra is absent, id, title, pic and info keep their field defaults and the
        // default module icon is shown.
        modular = (TeachResBean.DataBean) getIntent().getSerializableExtra("modelarValue");
        if (modular != null) {
            // Concatenating with "" turns the numeric id into the string the requests and the tabs
            // adapter expect.
            id = modular.getId() + "";
            title = modular.getName();
            pic = modular.getPicurl();
            info = modular.getIntro();

            titleView.setText(title);
            // The intro falls back to a fixed placeholder when it is empty. The span covers
            // characters 0 to 3, which is exactly the three-character label prefix, so only the
            // label is drawn in the secondary text color.
            SpannableString intro = new SpannableString("简介:" + (StringUtils.isEmpty(info) ? "暂无简介" : info));
            intro.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.base_color_text_3)), 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            introTextView.setText(intro);
        }

        // The picture URL is HttpPath.PicPath followed by pic. The default icon is used both when
        // pic is empty and as the loader's fallback.
        if (!StringUtils.isEmpty(pic)) {
            ImageLoader.getInstance().displayImage(HttpPath.PicPath + pic,
                    bgIcon, ImageLoadOptions.getOptions(R.mipmap.default_module_icon));
        } else {
            bgIcon.setImageResource(R.mipmap.default_module_icon);
        }

        // Action bar setup is wrapped so that a failure here does not stop the rest of the screen
        // from being built. The top margin moves the toolbar down below the status bar.
        try {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ViewsUtil.setMargins(toolbar, 0, statusBarHeight, 0, 0);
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
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is fully expanded and becomes negative as it
                // collapses. For example, with a 500 px header the threshold is -300, so an offset
                // of -320 shows the title and -200 hides it.
                if (verticalOffset <= -(head_layout.getHeight() * 3 / 5)) {
                    ctl.setTitle(title);
                } else {
                    ctl.setTitle("");
                }
            }
        });

        // The two requests are independent and their responses may arrive in either order. Only
        // the types response builds the tabs.
        getModularItemsCount(id);
        getSpecilaModularItemTypes(id);

    }

    private void getModularItemsCount(String id) {
        HttpResponseUtils.getInstace(this, null)
                .postJson(HttpPath.getGroupItemsCount,
                        HttpPostParams.getInstance().getModularItemCountt(id),
                        ModularCountBean.class,
                        new PostCommentResponseListener() {
                            @Override
                            public void requestCompleted(Object response) {
                                // A null response leaves the info and count lines with their
                                // layout text.
                                if (response == null) {
                                    return;
                                }
                                ModularCountBean bean = (ModularCountBean) response;
                                if (bean != null && bean.getData() != null) {
                                    // The second figure is the module's uid value, or 0 when no
                                    // module was passed in.
                                    infoTextView.setText("收录了" + bean.getData().getAttachCount()
                                            + "条条目·" + (modular != null ? modular.getUid() : 0) + "人次查阅");
                                    modularCountsTextView.setText("视频 " + bean.getData().getVideoCount()
                                            + " | 课件 " + bean.getData().getItemCount()
                                            + " | 文本 " + bean.getData().getTextCount());
                                }
                            }
                        });
    }

    private void getSpecilaModularItemTypes(String id) {
        HttpResponseUtils.getInstace(this, null)
                .postJson(HttpPath.getItemTypes,
                        HttpPostParams.getInstance().getModularItemTypes(id),
                        ItemTypeBean.class,
                        new PostCommentResponseListener() {
                            @Override
                            public void requestCompleted(Object response) {
                                if (response == null) {
                                    return;
                                }
                                ItemTypeBean bean = (ItemTypeBean) response;
                                // The list is cleared before it is rebuilt, so a repeated response
                                // does not duplicate tabs.
                                mTitleList.clear();
                                if (bean.getData() != null) {
                                    // The tab order is always video, courseware, text, set by
                                    // these checks and not by the map's order. Keys that are
                                    // missing drop their tab, and null data falls back to a single
                                    // video tab.
                                    if (bean.getData().containsKey("3")) {
                                        mTitleList.add("视频");
                                    }
                                    if (bean.getData().containsKey("2")) {
                                        mTitleList.add("课件");
                                    }
                                    if (bean.getData().containsKey("1")) {
                                        mTitleList.add("文本");
                                    }
                                } else {
                                    mTitleList.add("视频");
                                }
                                initTabs();
                            }
                        });
    }

    private void initTabs() {
        // The adapter is built from the same title list and module id, so the pages line up with
        // the tabs added below.
        tabsAdapter = new ModularTabsAdapter(getSupportFragmentManager(), mTitleList, id);
        for (int i = 0; i < mTitleList.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            View view = LayoutInflater.from(this).inflate(R.layout.modular_tab_item_layout, null);
            TextView textView = (TextView) view.findViewById(R.id.search_tab_item_text);

            textView.setText(mTitleList.get(i));
            tab.setCustomView(view);
            // Only the first tab is added as selected, so the pager and the tab strip both start
            // at position 0.
            if (i == 0) {
                tabLayout.addTab(tab, true);
            } else {
                tabLayout.addTab(tab);
            }
        }
        // With zero or one title the tab strip is hidden, because there is nothing to switch
        // between.
        if (mTitleList.size() <= 1) {
            tabLayout.setVisibility(View.GONE);
        }
        viewPager.setAdapter(tabsAdapter);
        // Swiping the pager moves the tab indicator, and the listener below moves the pager when a
        // tab is tapped, which keeps the two in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // The custom text view's selected state is switched on here and off in
                // onTabUnselected, so only the current tab's label shows its selected styling.
                tab.getCustomView().findViewById(R.id.search_tab_item_text).setSelected(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.search_tab_item_text).setSelected(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // This local id shadows the module id field. It is the clicked view's resource id.
        int id = v.getId();
        if (id == R.id.modular_details_search) {
            startActivity(new Intent(this, SearchActivity.class));
        }
    }
}
