/*
 * Lists organizations the user can apply to. It loads them from the server page by page, with an
 * optional keyword, and reloads them when EventBus reports a successful application or a
 * login/logout event. Pull-down, the keyboard's Done action and both event handlers set the page
 * field to 1 before calling getApplyCommunityDatas, and pull-up increments it. The request
 * callback stores the response in listBean and passes it to setAdapterList. setAdapterList reads
 * the page field to decide whether to replace or append rows in beanList and the adapter. keyWord
 * is shared by every request path and changes only on Done or the clear button.
 */
package com.quarinia.fenghuangss.home.mycommunity.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.ApplyOrgAdapter;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.ApplySuccessEvent;
import com.quarinia.fenghuangss.bean.LoginOrOutEvent;
import com.quarinia.fenghuangss.bean.MyCommunitListBean;
import com.quarinia.fenghuangss.bean.OrgBean;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.view.customview.CustomPullToRefreshListView;
import com.quarinia.fenghuangss.view.customview.PullListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 申请组织机构
 */
public class CommunityApplyFragment extends BaseFragment implements PullListView.OnRefreshListener,View.OnClickListener{
    private EditText editText;
    private RelativeLayout clearImg;
    private ApplyOrgAdapter adapter;
    private CustomPullToRefreshListView listView;
    private ImageView emptyImg;
    /**
     * Next page to request. It starts at 1 and is read again by setAdapterList when a response
     * arrives, so at that moment it must still hold the page of the request being answered.
     */
    private int page=1;
    /**
     * Starts empty, is set from the edit box on Done and is emptied by the clear button.
     */
    private String keyWord="";
    private SharePreferenceUtil preferenceUtil;
    /**
     * Last response received; it stays null until a request returns a response, which is what
     * onResume checks.
     */
    private MyCommunitListBean listBean;
    private List<OrgBean> beanList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets the sticky subscribers below run; EventBus delivers the latest
        // posted sticky event of each subscribed type at registration.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_comm_apply);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches only while no response has arrived yet, so coming back to this screen after a
        // load keeps the current rows instead of requesting again.
        if (listBean==null)
        getApplyCommunityDatas(page,keyWord);
    }

    private void initView() {
        preferenceUtil=SharePreferenceUtil.getInstance(AppContext);
        progressDialog= MyProgressDialog.getInstance(mActivity);
        adapter=new ApplyOrgAdapter(mActivity);
        beanList=new ArrayList<>();

        editText= (EditText) findViewById(R.id.wisdom_search_edit);
        initEidt();
        clearImg= (RelativeLayout) findViewById(R.id.wisdom_search_clear);
        clearImg.setOnClickListener(this);

        listView= (CustomPullToRefreshListView) findViewById(R.id.fragment_book_listview);
        emptyImg= (ImageView) findViewById(R.id.empty_img);
        // Pull-down restarts at page 1; pull-up asks for the next page, for example page 2 becomes
        // 3 before the request.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page= 1;
                getApplyCommunityDatas(page,keyWord);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                getApplyCommunityDatas(page,keyWord);
            }
        });
        listView.setAdapter(adapter);
    }

    /**
     * 网络获取数据
     * @param page
     * @param inputKey
     */
    private void getApplyCommunityDatas(final int page, String inputKey){
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        // The page parameter is sent as a string, for example 2 becomes "2", together with the UID
        // from shared preferences and the keyword.
        HttpResponseUtils.getInstace(mActivity, progressDialog)
               .postJson(HttpPath.getApplyCommDatas, HttpPostParams.getInstance().getApplyOrgList(preferenceUtil.getUID(),""+page,inputKey), MyCommunitListBean.class,
                       new PostCommentResponseListener() {
                           @Override
                           public void requestCompleted(Object response) {
                               // Loading UI and the pull state are ended before the null check, so
                               // they also end when the response is null.
                               cancelProDialog();
                               if (null!=listView){
                               listView.onRefreshComplete();}
                               if (response==null){
                                   return;
                               }
                               listBean= (MyCommunitListBean) response;
                               if (null!=listBean){
                                   setAdapterList(listBean);
                               }
                           }
                       });
    }

    /**
     * 设置适配器数据集合
     * @param bean
     */
    private void setAdapterList(MyCommunitListBean bean) {
        // Chooses by the page field at response time. Page 1 replaces the rows with the server
        // list, clears them when the list is empty and leaves them untouched when it is null.
        // Later pages append.
        if (page<=1){
            beanList=bean.getData();
            if (null!=beanList){
                if (beanList.size()>0){
                    adapter.clear();
                    adapter.setList(beanList);
                }else {
                    adapter.clear();
                }
            }
        }else {
            // bean.getData() is checked for null here, as on page 1.
            if (bean.getData()!=null&&bean.getData().size()>0){
                if (beanList==null){ beanList=new ArrayList<>(); }
                // For example, 20 rows shown and a page 2 of 10 items gives 30 rows handed to the
                // adapter.
                beanList.addAll(bean.getData());
                adapter.setList(beanList);
            }else {
               // An empty or null later page leaves the rows as they are and only shows a toast.
               showToast("\u6ca1\u6709\u66f4\u591a\u6570\u636e");
            }
        }
        // The empty image is attached only after a response, so it cannot appear before the first
        // load completes.
        listView.setEmptyView(emptyImg);
    }

    /**
     * 设置点击键盘的完成键可以搜索
     */
    private void initEidt() {
        // Only Done is handled below; any other action returns false and gets the default
        // handling.
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // getCurrentFocus can return null when no view has focus; the catch keeps that
                    // from stopping the search.
                    try {
                        ((InputMethodManager) editText.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(mActivity
                                                .getCurrentFocus().getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The trimmed text becomes the shared keyword and the search restarts at page
                    // 1, for example "  book " searches "book".
                    String s = editText.getText().toString().trim();
                    keyWord = s;
                    page = 1;
                    getApplyCommunityDatas(page, keyWord);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * listView的上拉和下拉监听
     * @param isRefresh
     */
    @Override
    public void onRefresh(boolean isRefresh) {
        // Same paging rule as the pull listener: true restarts at 1, false moves to the next page.
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        getApplyCommunityDatas(page, keyWord);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.wisdom_search_clear:
                // Clearing only empties the box and the keyword; nothing is refetched until the
                // next search or refresh.
                editText.setText("");
                keyWord="";
                break;
        }
    }

    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void receiveEventBus(ApplySuccessEvent event){
        if (event==null){
            return;
        }
        // Only a true success flag reloads page 1 with the current keyword; false is ignored.
        if (event.isSuccess()){
            page=1;
            getApplyCommunityDatas(page,keyWord);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveEventBus(LoginOrOutEvent event) {
        if (event == null) {
            return;
        }
        // Only a true flag in the login/logout event reloads page 1.
        if (event.isaBoolean()) {
            page = 1;
            getApplyCommunityDatas(page,keyWord);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the bus stops calling this fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
