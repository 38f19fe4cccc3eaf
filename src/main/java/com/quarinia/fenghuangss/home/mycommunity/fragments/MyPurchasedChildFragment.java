/*
 * Shows the current user's purchased items of one resource type in a pull-to-refresh list, and
 * tapping a row opens WisdomDetailsActivity with the item id. The type comes from the "resType"
 * argument set by newInstance, and the user id comes from SharePreferenceUtil on each request.
 * Pull-down and pull-up adjust the shared page field and call getPurchasedResourcesList, whose
 * callback posts setResourcesList to the UI thread to replace or append rows. progressDialog,
 * mActivity, AppContext, findViewById, showToast and cancelProDialog are inherited from
 * BaseFragment.
 */
package com.quarinia.fenghuangss.home.mycommunity.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.MyPurchasedResAdapter;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.PurchasedResBean;
import com.quarinia.fenghuangss.home.wisdom.WisdomDetailsActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.view.customview.CustomPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class MyPurchasedChildFragment extends BaseFragment {
    private CustomPullToRefreshListView listView;
    private MyPurchasedResAdapter adapter;
    private ImageView emptyImg;
    /**
     * Latest parsed response, read by setResourcesList.
     */
    private PurchasedResBean resourcesBean;
    /**
     * Resource type from the arguments, sent unchanged with every request.
     */
    private String itemType = "";
    private int page = 1;
    /**
     * Backs the adapter and the click handler; the first page replaces it with the response's
     * list.
     */
    private List<PurchasedResBean.DataBean> beanList = new ArrayList<>();
    private SharePreferenceUtil preferenceUtil;

    /**
     * 按资源类型创建实例
     */
    public static MyPurchasedChildFragment newInstance(String resourceType) {
        Bundle args = new Bundle();
        // Stored under "resType", the key initViews reads.
        args.putString("resType", resourceType);
        MyPurchasedChildFragment fragment = new MyPurchasedChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        // Setup hook from BaseFragment: the layout has to be set before initViews looks up its
        // views.
        setContentView(R.layout.fragment_modular_detailsentry_layout);
        initViews();
    }

    private void initViews() {
        progressDialog = MyProgressDialog.getInstance(mActivity);
        // Holds the user id that every request sends.
        preferenceUtil = SharePreferenceUtil.getInstance(AppContext);
        itemType = getArguments().getString("resType");
        beanList = new ArrayList<>();
        adapter = new MyPurchasedResAdapter(mActivity);
        listView = (CustomPullToRefreshListView) findViewById(R.id.fragment_book_listview);
        emptyImg = (ImageView) findViewById(R.id.empty_img);
        // OnRefreshListener2 gives each pull direction its own callback: pulling down resets to
        // page 1, and pulling up requests the next page.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getPurchasedResourcesList(itemType, page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                getPurchasedResourcesList(itemType, page);
            }
        });
        listView.setAdapter(adapter);
        //加载已购资源列表
        getPurchasedResourcesList(itemType, page);

        //listView的监听器
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are offset by one from list indices: position 1 reads beanList.get(0).
                if (beanList.get(position - 1) != null) {
                    Intent intent = new Intent();
                    intent.putExtra("itemId", "" + beanList.get(position - 1).getId());
                    intent.setClass(mActivity, WisdomDetailsActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 获取已购买的资源列表
     */
    private void getPurchasedResourcesList(String itemType, int index) {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        // Posts the user id, the resource type and the page as a string, with the reply parsed
        // into PurchasedResBean.
        HttpResponseUtils.getInstace(AppContext,progressDialog).postJson(HttpPath.getPurchasedItemsList,
                HttpPostParams.getInstance().getPurchasedItems(preferenceUtil.getUID(),itemType, "" + index), PurchasedResBean.class,
                new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) {
            /*取消加载对话框*/
                        cancelProDialog();
            /*刷新listView*/
                        if (listView != null) {
                            // Stops the refresh indicator before the null check, so it ends even
                            // without a response.
                            listView.onRefreshComplete();
                        }
                        if (response == null) {
                            return;
                        }
                        resourcesBean = (PurchasedResBean) response;
                        if (resourcesBean.getData() != null) {
                            // The list update is posted to the UI thread, so adapter and view
                            // changes run on the main thread whatever thread delivers the
                            // callback.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setResourcesList();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 设置资源列表数据
     */
    private void setResourcesList() {
        // Page 1 replaces the rows; an empty first page clears the adapter.
        if (page <= 1) {
            beanList = resourcesBean.getData();
            if (beanList != null)
                if (beanList.size() > 0) {
                    adapter.clear();
                    adapter.setBeanList(beanList);
                } else {
                    adapter.clear();
                }
        } else {
            // Later pages are appended; an empty page shows a "no more data" toast instead.
            if (resourcesBean.getData().size() > 0) {
                beanList.addAll(resourcesBean.getData());
                adapter.setBeanList(beanList);
            } else {
                showToast("没有更多数据");
            }
        }
        // The empty image is displayed whenever the adapter has no rows.
        listView.setEmptyView(emptyImg);
    }
}
