/*
 * One tab of a paged list of entries. It posts a list request built from the tab position,
 * keyword, knowledge, term, a stored version period and the filter params, and shows the results
 * in a pull-to-refresh list. Pulling down, onRefresh(true) and a filter event all reset page to 1
 * and replace the list; pulling up and onRefresh(false) advance page and append. The network
 * callback only stores the response and posts message 1 to handler, which chooses between
 * replacing and appending by reading the page field at that moment. Filter events arrive through
 * EventBus between registration in onCreate and unregistration in onDestroy.
 */
package com.quarinia.fenghuangss.home.wisdom;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.ListView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.SearchEntryListAdapter;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.EnterMoreScreenBean;
import com.quarinia.fenghuangss.bean.WisdomListDataBean;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.view.customview.CustomPullToRefreshListView;
import com.quarinia.fenghuangss.view.customview.PullListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EntryMoreTabFragment extends BaseFragment implements PullListView.OnRefreshListener {
    private CustomPullToRefreshListView listView;
    private SharePreferenceUtil preferenceUtil;
    /**
     * Starts at 1. The handler treats page <= 1 as a fresh load that replaces the list, and any
     * higher page as an append.
     */
    private int page = 1;
    private String keyWord = "";
    private String entryTypeStr="";//初始关键词，筛选未给出关键词时使用
    private String term = "";
    private String knowledge = "";
    private ImageView emptyImg;
    private static final String ARG_POSITION = "TOPIC_POSITION";
    private SearchEntryListAdapter adapter;
    private WisdomListDataBean wisdomListDataBean;
    private List<WisdomListDataBean.DataBean> list = new ArrayList<WisdomListDataBean.DataBean>();
    /**
     * Filter parameters, replaced wholesale by each filter event and sent with every request.
     */
    private Map<String ,String> params = new HashMap<>();
    private int itemType;
    /**
     * @param position  每个tab栏都有自己的位置position
     */
    public static EntryMoreTabFragment newInstance(int position, String keyWord, String knowledge) {
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putString("keyWord", keyWord);
        args.putString("knowledge", knowledge);
        EntryMoreTabFragment fragment = new EntryMoreTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscriber is sticky, so the last EnterMoreScreenBean already posted is delivered as
        // soon as the fragment registers, not only events posted later.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_modular_detailsentry_layout);//布局
        initViews();
    }

    private void initViews() {
        preferenceUtil = SharePreferenceUtil.getInstance(mActivity);
        itemType = getArguments().getInt(ARG_POSITION);
        keyWord = getArguments().getString("keyWord");
        // Kept separate from keyWord so that a filter event with an empty keyword can restore this
        // initial value.
        entryTypeStr = getArguments().getString("keyWord");
        knowledge = getArguments().getString("knowledge");
        listView = (CustomPullToRefreshListView)findViewById(R.id.fragment_book_listview);
        adapter = new SearchEntryListAdapter(mActivity);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {//下拉刷新
                // Reset to the first page so the handler replaces the list instead of appending.
                page = 1;
                getWisdomListData(page);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {//上拉加载
                // Advance first, because the request and the handler's append check both depend on
                // the new page value.
                page++;
                getWisdomListData(page);
            }

        });
        listView.setAdapter(adapter);
        emptyImg = (ImageView)findViewById(R.id.empty_img);
        // First load of page 1, shown as a replacement.
        getWisdomListData(page);
    }

    @Override
    public void onRefresh(boolean isRefresh) {
        if (isRefresh){
            page = 1;
        }else {
            page++;
        }
        getWisdomListData(page);
    }

    /**
     * EventBus是使用
     * @param enterMoreScreenBean 获取筛选过后的点击事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void receiveEventBus(EnterMoreScreenBean enterMoreScreenBean) {
        // The params and term are replaced even when the event leaves them empty; only the keyword
        // falls back, to entryTypeStr. onRefresh(true) then reloads from page 1.
        if (enterMoreScreenBean!=null){
            params = enterMoreScreenBean.getParams();
            if (!StringUtils.isEmpty(enterMoreScreenBean.getKeyWord())){
                keyWord = enterMoreScreenBean.getKeyWord();
            }else {
                keyWord = entryTypeStr;
            }

            term = enterMoreScreenBean.getTermId();
            onRefresh(true);
        }
    }

    /**
     * The parameter shadows the page field. The request uses this parameter, while the handler
     * later reads the field.
     */
    private void getWisdomListData(int page) {
        try {
            // Any exception from showing the progress dialog is only printed, so the request is
            // still sent.
            if (progressDialog != null){
                progressDialog.progressDialog();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Page and item type are sent as decimal strings, together with the current keyword, term,
        // knowledge, stored version period and filter params.
        HttpResponseUtils.getInstace(mActivity,progressDialog).postJson(HttpPath.getWisdomItemList, HttpPostParams.getInstance().getEnterList(page+"", itemType+"",knowledge, keyWord, term, preferenceUtil.getHomeVersionPeriod(),params), WisdomListDataBean.class, new PostCommentResponseListener() {


            @Override
            public void requestCompleted(Object response) {
                // The dialog is closed and the pull gesture finished before the null check, so
                // both stop even when no response arrives.
                cancelProDialog();
                if (listView!=null){
                    listView.onRefreshComplete();
                }

                if (response == null) {
                    return;
                }
                wisdomListDataBean = (WisdomListDataBean) response;
                if (wisdomListDataBean.getData() != null) {
                    // A response with null data posts nothing, which leaves the list as it was.
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what==1){
                // On a fresh load the field list is replaced by the response's list, so later
                // appends extend that same list. An empty response clears the adapter.
                if (page <= 1) {
                    list = wisdomListDataBean.getData();
                    if (list != null) {
                        if (list.size() > 0) {
                            adapter.clear();
                            adapter.setList(list);
                        }else {
                            adapter.clear();
                        }
                    }
                } else { //上拉加载时
                    // An empty page appends nothing and shows a toast saying there is no more
                    // data.
                    if (wisdomListDataBean.getData().size() > 0) {
                        list.addAll(wisdomListDataBean.getData());
                        adapter.setList(list);
                    } else {
                        showToast("没有更多数据");
                    }
                }
                // The empty image is shown whenever the adapter has no rows after an update.
                listView.setEmptyView(emptyImg);
            }
            return true;
        }
    });
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so filter events stop reaching this fragment once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
