/*
 * Shows paged book search results. A sticky keyword event from the search bar, a pull-down or a
 * pull-up sets the shared page field and calls getBookListDta. That method posts the keyword, the
 * page and the stored period to the book store list endpoint. The response callback keeps the
 * parsed bean in a field and signals the handler. On the handler's thread, page 1 replaces the
 * adapter rows and later pages append to them, and then the no-results view becomes the list's
 * empty view. The EventBus registration in onCreate is paired with the unregistration in
 * onDestroy.
 */
package com.quarinia.fenghuangss.search.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ListView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.SearchBookListAdapter;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.HomeEBookListDao;
import com.quarinia.fenghuangss.bean.SearchKeywordEvent;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.view.LandingPageView;
import com.quarinia.fenghuangss.view.customview.CustomPullToRefreshListView;
import com.quarinia.fenghuangss.view.customview.PullListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索教材列表
 * */

public class SearchBooksFragment extends BaseFragment implements  PullListView.OnRefreshListener{

    private SharePreferenceUtil preferenceUtil;
    private CustomPullToRefreshListView listView;
    private SearchBookListAdapter adapter;
    /**
     * Next page to request, starting at 1. A pull-down or a new keyword resets it to 1, and a
     * pull-up increments it before the request, so after two pull-ups from a fresh search it is 3
     * and the request carries "3".
     */
    private int page = 1;
    /**
     * Latest parsed response, written by the request callback and read later by the handler, so
     * only the most recent response is rendered.
     */
    private HomeEBookListDao bookListBean;
    /**
     * Rows shown by the adapter. After a page-1 response this is the response's own data list,
     * which later pages grow in place.
     */
    private List<HomeEBookListDao.DataBean> bookList;

    private LandingPageView landingPageView;
    /**
     * Starting empty means an event whose keyword is also empty starts no search, and while it
     * stays empty requests use the keyword stored in preferences.
     */
    private String keyWord = "";

    /** 搜索关键字事件 */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscriber is sticky, so registering here makes EventBus deliver the most recent
        // SearchKeywordEvent at once, and a keyword posted before this fragment existed still
        // starts a search.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_modular_detailsentry_layout);
        initViews();
    }

    private void initViews() {
        preferenceUtil = SharePreferenceUtil.getInstance(mActivity);
        listView = (CustomPullToRefreshListView) findViewById(R.id.fragment_book_listview);
        adapter = new SearchBookListAdapter(mActivity);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                page = 1;
                getBookListDta(page);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                page++;
                getBookListDta(page);
            }
        });

        listView.setAdapter(adapter);

        // Built once and set as the list's empty view after each handled response, so it shows
        // only when the adapter holds no rows.
        landingPageView = new LandingPageView(mActivity);
        landingPageView.setTitle2("换个检索词试试？");
        landingPageView.setTitle1("暂无搜索结果");
    }

    @Override
    public void onRefresh(boolean dowm) {
        if (dowm) {
            page = 1;
        }else{
            page++;
        }
        getBookListDta(page);
    }

    /** 接受搜索栏的搜索事件通知 */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveEventBus(SearchKeywordEvent event) {
        if (event == null) {
            return;
        }
        // Only a changed keyword starts a new search: a current keyword of "math" followed by
        // another "math" event does nothing, while "physics" resets to page 1 and fetches.
        if (!TextUtils.equals(event.getKeyWord(), keyWord)) {
            page = 1;
            keyWord = event.getKeyWord();
            getBookListDta(page);
        }
    }



    /** 教材列表 */
    private void getBookListDta(int page) {
        HashMap map = new HashMap();
        // A failure while showing the progress dialog is caught here, so the request is still
        // sent.
        try {
            if (progressDialog != null) {
                progressDialog.progressDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the keyword field is empty the stored search keyword is sent instead, and the page
        // goes as text, such as "2".
        HttpResponseUtils.getInstace(mActivity, progressDialog).
                postJson(HttpPath.getBookStoreList, HttpPostParams.getInstance().
                                getBookList(map, StringUtils.isEmpty(keyWord) ? preferenceUtil.getSearchKeyWord() : keyWord, page + "", preferenceUtil.getHomeVersionPeriod()),
                        HomeEBookListDao.class, new PostCommentResponseListener() {
                            @Override
                            public void requestCompleted(Object response) {
                                // The dialog is closed and the refresh indicator stopped before
                                // the null check, so a null response still ends the loading state.
                                cancelProDialog();
                                if (listView != null) {
                                    listView.onRefreshComplete();
                                }
                                if (response == null) {
                                    return;
                                }
                                bookListBean = (HomeEBookListDao) response;
                                if (bookListBean.getData() != null) {
                                    // Rendering is handed to the handler. A response with null
                                    // data sends no message and leaves the list unchanged.
                                    handler.sendEmptyMessage(1);
                                }
                            }
                        });
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Bound to the looper of the thread that constructs the fragment. Only message 1 is acted on,
     * and returning true marks each message as handled.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what == 1){
                // The branch follows the page field when the message arrives, not the page that
                // was sent with the request.
                if(page <= 1) {
                    bookList = bookListBean.getData();
                    if (bookList != null) {
                        if (bookList.size() > 0) {
                            // Both branches clear the adapter, so a new search with no rows
                            // removes the earlier results. A null list leaves them in place.
                            adapter.clear();
                            adapter.setList(bookList);
                        } else {
                            adapter.clear();
                        }
                    }
                }else{
                    // Later pages append to bookList, or start it when no page-1 response has set
                    // it yet.
                    if(bookListBean.getData().size() > 0){
                        if (bookList == null) {
                            bookList = bookListBean.getData();
                        } else {
                            bookList.addAll(bookListBean.getData());
                        }
                        adapter.setList(bookList);
                    }else{
                        // An empty later page only shows a toast. The rows stay, and page keeps
                        // its incremented value.
                        showToast("没有更多数据");
                    }
                }
                // This runs after every handled message, and mustCallInitWay is called with the
                // list before the view is set as its empty view.
                landingPageView.mustCallInitWay(listView);
                listView.setEmptyView(landingPageView);
            }
            return true;
        }
    });

}
