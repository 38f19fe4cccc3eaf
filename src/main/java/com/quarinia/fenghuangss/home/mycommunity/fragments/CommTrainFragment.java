/*
 * Lists the trainings published for one community, a page at a time, with the same pull-down and
 * pull-up paging as the topic list. getCommTrainList posts oid and page and then updates beanList
 * and the adapter on the UI thread. Page 1 replaces the rows and later pages append them. Tapping
 * a row first asks the server for a status through checkWorkAble, and that status decides whether
 * to show a toast, open the course detail, or open the courseware list. Item taps read from
 * beanList, so it has to stay in step with what the adapter shows.
 */
package com.quarinia.fenghuangss.home.mycommunity.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.CommTrainAdapter;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.BaseData;
import com.quarinia.fenghuangss.bean.TrainListBean;
import com.quarinia.fenghuangss.course.professych.MyCourseNewWareListActivity;
import com.quarinia.fenghuangss.home.course.CourseDetailActivity1;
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

import org.json.JSONException;

public class CommTrainFragment extends BaseFragment {
    private CustomPullToRefreshListView listView;
    private CommTrainAdapter adapter;
    /**
     * Backs both the adapter and the click handler, which reads courseId, courseName and pushId
     * from it by index.
     */
    private List<TrainListBean.DataBean> beanList;
    private String oid = "";
    private SharePreferenceUtil preferenceUtil;
    private int page = 1;
    private LandingPageView landingPageView;
    private ImageView emptyImg;
    private TrainListBean trainListBean;

    public static CommTrainFragment newInstance(int oid) {
        Bundle bundle = new Bundle();
        bundle.putInt("ARG_OID", oid);
        CommTrainFragment sampleListFragment = new CommTrainFragment();
        sampleListFragment.setArguments(bundle);
        return sampleListFragment;
    }

    @Override
    protected void localOnCreate(Bundle arg0) {
        setContentView(R.layout.fragment_modular_detailsentry_layout);
        initViews();
        // The first fetch starts here, after initViews has created listView, adapter and
        // landingPageView, which the response callback uses.
        getCommTrainList();
    }

    private void initViews() {
        preferenceUtil = SharePreferenceUtil.getInstance(AppContext);
        landingPageView = new LandingPageView(mActivity);
        landingPageView.setTitle2("敬请期待～");
        landingPageView.setTitle1("尚未发布培训");
        oid = getArguments().getInt("ARG_OID") + "";
        progressDialog = MyProgressDialog.getInstance(getContext());
        beanList = new ArrayList<>();
        adapter = new CommTrainAdapter(AppContext);
        listView = (CustomPullToRefreshListView) findViewById(R.id.fragment_book_listview);
        emptyImg=(ImageView) findViewById(R.id.empty_img);
        // A divider height of 0 removes the separator lines between training rows.
        listView.getRefreshableView().setDividerHeight(0);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getCommTrainList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number rises before the request, even if that request later returns
                // nothing.
                page += 1;
                getCommTrainList();
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // A tap does nothing unless login() returns true.
                if (login()) {
                    HttpResponseUtils.getInstace(AppContext,null).postJson(HttpPath.checkWorkAble,
                            HttpPostParams.getInstance().checkWorkAble(preferenceUtil.getUID(),
                                    beanList.get(position - 1).getPushId()+""), BaseData.class, new PostCommentResponseListener() {
                                @Override
                                public void requestCompleted(Object response) {
                                    // A null response, or a response whose data is null, leaves
                                    // the tap without any visible effect.
                                    if (response == null)return;
                                    BaseData baseData=(BaseData)response;
                                    if(baseData.getData()!=null){
                                        // The status decides the outcome. 0 shows a toast. 1 shows
                                        // a toast and opens the course detail. 2 shows a toast. 4
                                        // opens the courseware list. Any other status does
                                        // nothing.
                                        if(baseData.getData().getStatus()==0){
                                            showToast("该培训已结束");
                                        }else if(baseData.getData().getStatus()==1){
                                            showToast("请先购买该课程");

                                            // The course detail is opened by the course id as a
                                            // string plus the course name.
                                            Intent intent = new Intent();
                                            intent.setClass(getContext(), CourseDetailActivity1.class);
                                            intent.putExtra("id", beanList.get(position - 1).getCourseId()+"");
                                            intent.putExtra("title", beanList.get(position - 1).getCourseName());
                                            startActivity(intent);
                                        }else if(baseData.getData().getStatus()==2){
                                            showToast("您没有加入该培训班");
                                        }else if(baseData.getData().getStatus()==4){
                                            // Besides cid and title, the courseware list gets
                                            // orderType 1 and this row's pushId.
                                            Intent intent = new Intent();
                                            intent.setClass(getContext(), MyCourseNewWareListActivity.class);
                                            intent.putExtra("cid", beanList.get(position - 1).getCourseId()+"");
                                            intent.putExtra("title", beanList.get(position - 1).getCourseName());
                                            intent.putExtra("orderType",1);
                                            intent.putExtra("pushId",beanList.get(position - 1).getPushId());
                                            startActivity(intent);
                                        }
                                    }
                                }
                            });
                }
            }
        });

    }

    /**
     * Loads one page of trainings for oid. A dialog shows while it loads, and the callback
     * dismisses it whether or not data came back.
     */
    private void getCommTrainList() {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        HttpResponseUtils.getInstace(AppContext,progressDialog).postJson(HttpPath.getCommTrainList,
                HttpPostParams.getInstance().getCommtTrainList(oid, page + ""),
                TrainListBean.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) throws JSONException{
                        cancelProDialog();
                        // Ends the pull animation before the null check, so a failed request still
                        // releases the refresh gesture.
                        if (listView != null) {
                            listView.onRefreshComplete();
                        }
                        if (response == null) return;
                        trainListBean = (TrainListBean) response;
                        if (trainListBean.getData() != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // On page 1, beanList becomes the server's own list object. An
                                    // empty list just clears the adapter, so the landing view
                                    // appears.
                                    if (page <= 1) {
                                        beanList = trainListBean.getData();
                                        if (beanList != null) {
                                            if (beanList.size() > 0) {
                                                adapter.clear();
                                                adapter.setBeanList(beanList);
                                            } else {
                                                adapter.clear();
                                            }
                                        }
                                    } else {
                                        // Later pages add to whatever list beanList holds, so the
                                        // page 1 response list keeps growing. An empty later page
                                        // only shows a toast and keeps the rows.
                                        if (trainListBean.getData().size() > 0) {
                                            beanList.addAll(trainListBean.getData());
                                            adapter.setBeanList(beanList);
                                        } else {
                                            showToast("没有更多数据");
                                        }
                                    }
                                    // Set after every response so the two landing titles show
                                    // whenever the adapter ends up empty.
                                    landingPageView.mustCallInitWay(listView);
                                    listView.setEmptyView(landingPageView);
                                }
                            });
                        }
                    }
                });
    }

}
