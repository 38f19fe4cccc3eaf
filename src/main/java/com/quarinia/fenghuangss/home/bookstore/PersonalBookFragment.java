/*
 * Shows the current user's subscribed books in a pull-to-refresh list, paged from the server, and
 * opens a tapped book through DownloadResourcesUtil. localOnCreate sets up the views and loads
 * page 1. Pulling down reloads page 1 and pulling up asks for the next page, both through
 * getBookList. The shared page field tracks the last page asked for: the response callback either
 * fills the adapter through setPersonalBookList or steps page back through rollbackPage. The
 * BookCollectionShadow field is handed to each download and unbound in onDestroy.
 */
package com.quarinia.fenghuangss.home.bookstore;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.CommBookChildAdapter;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.BookDataBean;
import com.quarinia.fenghuangss.bean.OnReadBookDao;
import com.quarinia.fenghuangss.home.course.DensityUtils;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.DownloadResourcesUtil;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.view.LandingPageView;
import com.quarinia.fenghuangss.view.customview.CustomPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.koolearn.android.kooreader.libraryService.BookCollectionShadow;

import java.util.ArrayList;
import java.util.List;

/**
 * 已订阅书籍
 */
public class PersonalBookFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private SharePreferenceUtil preferenceUtil;

    /**
     * Last page requested, starting at 1; the pull handlers change it before a request, and
     * rollbackPage undoes a failed or empty later page.
     */
    private int page = 1;
    /**
     * Rows behind the adapter and the click handler; after a page-1 load it is the response's own
     * list, and later pages are appended into it.
     */
    private List<BookDataBean> list;
    private OnReadBookDao bean;
    private CustomPullToRefreshListView listView;
    private CommBookChildAdapter adapter;
    private LandingPageView landingPageView;
    private BookDataBean item;

    /**
     * Passed to every ebook download from onItemClick and unbound in onDestroy, so it lives as
     * long as the fragment.
     */
    private final BookCollectionShadow myCollection = new BookCollectionShadow();

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_modular_detailsentry_layout);
        initViews();
        getBookList(page);
    }

    private void initViews() {
        preferenceUtil = SharePreferenceUtil.getInstance(AppContext);
        progressDialog = MyProgressDialog.getInstance(getContext());
        list = new ArrayList<>();
        listView = (CustomPullToRefreshListView) findViewById(R.id.fragment_book_listview);
        // Gap between rows: 20 dp converted to pixels for the current screen.
        listView.getRefreshableView().setDividerHeight(DensityUtils.dip2px(mActivity, 20));
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getBookList(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                getBookList(page);
            }
        });

        adapter = new CommBookChildAdapter(AppContext);
        listView.setAdapter(adapter);

        landingPageView = new LandingPageView(mActivity);
        landingPageView.setTitle1("尚未订阅书籍");
        listView.setOnItemClickListener(this);
    }

    /**
     * 我的订阅书籍
     *
     * @param page
     */
    private void getBookList(int page) {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        // Sends the user id from preferences and the page as a string. The callback below closes
        // the dialog and ends the refresh animation before anything else, so both stop even when
        // the response is null.
        HttpResponseUtils.getInstace(AppContext, progressDialog)
                .postJson(HttpPath.getMyBookShelf, HttpPostParams.getInstance().getMyBookShelf(preferenceUtil.getUID(), "" + page),
                        OnReadBookDao.class, new PostCommentResponseListener() {
                            @Override
                            public void requestCompleted(Object response) {
                                cancelProDialog();
                                if (listView != null) {
                                    listView.onRefreshComplete();
                                }
                                if (response == null) {
                                    // Uses the page this request was made for, not the field, so a
                                    // newer request that already moved page is not undone.
                                    rollbackPage(page);
                                    return;
                                }
                                bean = (OnReadBookDao) response;
                                if (bean.getData() != null) {
                                    setPersonalBookList();
                                } else {
                                    rollbackPage(page);
                                }
                            }
                        });

    }

    private void setPersonalBookList() {
        if (page <= 1) {
            // Page 1 replaces the rows outright. If the server sent an empty list the adapter is
            // just cleared, and a null list leaves the adapter as it was.
            list = bean.getData();
            if (list != null) {
                if (list.size() > 0) {
                    adapter.clear();
                    adapter.setBookList(list);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.clear();
                }
            }
        } else {
            if (bean.getData().size() > 0) {
                list.addAll(bean.getData());
                adapter.setBookList(list);
                adapter.notifyDataSetChanged();
            } else {
                // An empty later page steps page back, so the next pull-up asks for the same page again.
                rollbackPage(page);
                showToast("没有更多数据");
            }
        }

        // The landing view, with its no-subscriptions title, is set as the list's empty view after
        // each successful load.
        landingPageView.mustCallInitWay(listView);
        listView.setEmptyView(landingPageView);

    }

    private void rollbackPage(int requested) {
        // Steps back only for a later page that is still the current one. If a pull-up to page 3
        // fails, page goes from 3 to 2. If a pull-down reset page to 1 meanwhile, 1 differs from 3
        // and nothing changes. Page 1 is never stepped below.
        if (requested > 1 && page == requested) {
            page--;
        }
    }

// 调阅我的书籍
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // position minus 1 skips the header row the pull-to-refresh list puts ahead of the
            // data, so position 1 maps to list index 0. A bad index is caught below and only
            // logged.
            item = list.get(position - 1);
            if (item != null) {
                DownloadResourcesUtil.downloadEbook(mActivity, item, myCollection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        myCollection.unbind();
    }
}
