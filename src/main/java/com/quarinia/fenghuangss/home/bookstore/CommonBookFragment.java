/*
 * Sets up the personal page's frequently-read book list, with 20dp spacing between items and a
 * landing view titled "no books read yet" as its empty view.
 */
package com.quarinia.fenghuangss.home.bookstore;

import android.os.Bundle;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.home.course.DensityUtils;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.view.LandingPageView;
import com.quarinia.fenghuangss.view.customview.PullListView;

/**
 * 个人首页 图书（常读)
 */
public class CommonBookFragment extends BaseFragment {

    private PullListView listView;
    private LandingPageView landingPageView;
    private SharePreferenceUtil  preferenceUtil;
    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_personal_book_layout);
        initViews();
    }

    private void initViews() {
        preferenceUtil = SharePreferenceUtil.getInstance(AppContext);
        progressDialog = MyProgressDialog.getInstance(getContext());
        listView = (PullListView) findViewById(R.id.fragment_book_listview);
        // dip2px turns 20dp into pixels for the screen's density, so the gap between items looks
        // the same across devices.
        listView.setDividerHeight(DensityUtils.dip2px(AppContext,20.0f));
        landingPageView = new LandingPageView(mActivity);
        landingPageView.setTitle1("尚未阅读书籍");
        landingPageView.mustCallInitWay(listView);
        listView.setEmptyView(landingPageView);
    }
}
