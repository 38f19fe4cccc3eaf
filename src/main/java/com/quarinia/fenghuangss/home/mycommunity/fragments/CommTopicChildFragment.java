/*
 * Shows one pageable list of community topics inside a tab, fetched for the community id and
 * search type passed in the arguments. localOnCreate registers with EventBus and builds the view,
 * and building the view starts the first fetch. Pull-down resets page to 1 and pull-up advances it
 * before calling getCommTopicList. Each response is kept in commTopicChildListBean and applied on
 * the UI thread by setTopicChildList, which replaces or extends the list depending on page. A
 * sticky FromMsgEvent whose flag is true reloads page 1 for search types 1 and 4.
 */
package com.quarinia.fenghuangss.home.mycommunity.fragments;

import android.os.Bundle;
import android.widget.ListView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.CommTopicChildAdapter;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.CommTopicChildListBean;
import com.quarinia.fenghuangss.bean.FromMsgEvent;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.view.LandingPageView;
import com.quarinia.fenghuangss.view.customview.CustomPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommTopicChildFragment extends BaseFragment {

  /**
   * Bundle key for the search type. The other two keys are literal strings that must match between
   * newInstance and initView.
   */
  private static final String ARG_POSITION = "TOPIC_POSITION";
  private CustomPullToRefreshListView listView;
  private CommTopicChildAdapter adapter;
  private List<CommTopicChildListBean.DataBean> beanList=new ArrayList<>();
  private int searchType;
  private int flag;
  private int page=1;
  private String oid="";
  private LandingPageView landingPageView;
  private SharePreferenceUtil preferenceUtil;
  private CommTopicChildListBean commTopicChildListBean;

  /**
   * Packs the three values into the arguments Bundle, which initView reads back under the same
   * keys.
   */
  public static CommTopicChildFragment newInstance(int searchType,String oid,int flag){
    Bundle bundle=new Bundle();
    bundle.putInt(ARG_POSITION, searchType);
    bundle.putInt("joinFlag", flag);
    bundle.putString("ARG_OID", oid);
    CommTopicChildFragment sampleListFragment=new CommTopicChildFragment();
    sampleListFragment.setArguments(bundle);
    return  sampleListFragment;
  }

  @Override protected void localOnCreate(Bundle arg0) {
    setContentView(R.layout.fragment_modular_detailsentry_layout);
    // Pairs with the unregister in onDestroy. Because the subscriber is sticky, a FromMsgEvent
    // posted before this point can be delivered at once.
    EventBus.getDefault().register(this);
    initView();
  }

  private void initView() {
    progressDialog=MyProgressDialog.getInstance(getContext());
    preferenceUtil=SharePreferenceUtil.getInstance(getContext());
    searchType=getArguments().getInt(ARG_POSITION);
    flag=getArguments().getInt("joinFlag");
    oid=getArguments().getString("ARG_OID");
    listView=(CustomPullToRefreshListView) findViewById(R.id.fragment_book_listview);
    landingPageView=new LandingPageView(mActivity);
    landingPageView.setTitle1("尚无话题");
    // Both directions share getCommTopicList, which reads the page field, so page has to be set
    // before the call.
    listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
      @Override
      public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page=1;
        getCommTopicList();
      }

      @Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        page+=1;
        getCommTopicList();
      }
    });
    adapter=new CommTopicChildAdapter(getContext(),flag);
    listView.setAdapter(adapter);
    getCommTopicList();
  }

  private void getCommTopicList() {
    if(progressDialog!=null){
      progressDialog.progressDialog();
    }
    HttpResponseUtils.getInstace(getContext(),progressDialog).postJson(HttpPath.getCommTopicList,
            HttpPostParams.getInstance().getCommTopicList(oid,preferenceUtil.getUID(),searchType+"",page+""),
            CommTopicChildListBean.class, new PostCommentResponseListener() {
              @Override public void requestCompleted(Object response) {
      cancelProDialog();
      if(listView!=null){
      listView.onRefreshComplete();
    }
      // A null response still stops the refresh animation above but leaves the adapter unchanged.
      if (response == null)return;
              commTopicChildListBean = (CommTopicChildListBean) response;
      if (commTopicChildListBean.getData()!=null) {
      // The bean is handed to setTopicChildList through the field rather than as an argument, and
      // all adapter and view changes run on the UI thread.
      runOnUiThread(new Runnable() {
@Override public void run() {
        setTopicChildList();
      }
      });
    }
    }
            });

  }

  private void setTopicChildList() {
      // Page 1 replaces beanList with the server's list, and an empty list clears the adapter. A
      // later page appends: page 2 with 10 items after 10 rows gives 20. An empty later page only
      // shows a toast.
      if (page <= 1) {
          beanList = commTopicChildListBean.getData();
          if (beanList != null) {
              if (beanList.size() > 0) {
                  adapter.clear();
                  adapter.setBeanList(beanList);
                  adapter.notifyDataSetChanged();
              } else {
                  adapter.clear();
              }
          }
      } else {
          if (commTopicChildListBean.getData().size() > 0) {
              beanList.addAll(commTopicChildListBean.getData());
              adapter.setBeanList(beanList);
          } else {
              showToast("没有更多数据");
          }
      }
      // Set after every update so the landing view shows whenever the adapter has no rows.
      landingPageView.mustCallInitWay(listView);
      listView.setEmptyView(landingPageView);
  }

  @Subscribe(threadMode = ThreadMode.MAIN,sticky = true) public void receiveEventBus(FromMsgEvent event){
    if (event == null)return;
    if (event.isBool()) {
      // Only the tabs with search type 1 or 4 reload. Setting page to 1 makes setTopicChildList
      // replace the rows instead of appending.
      if(searchType==1 || searchType==4) {
          page = 1;
          getCommTopicList();
      }
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }
}
