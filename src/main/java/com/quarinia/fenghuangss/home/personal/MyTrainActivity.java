/*
 * Shows the trainings the current user has joined and opens one when it is tapped. onCreate tints
 * the status bar, builds the views and an empty-state page, then posts the user's id to the
 * training-list endpoint. The callback stores the parsed bean and, on the UI thread, replaces
 * beanList with the response data, hands it to the adapter, and attaches the adapter and the
 * empty-state page. The item-click listener reads beanList, so a tapped position indexes the same
 * list the adapter was given.
 */
package com.quarinia.fenghuangss.home.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.MyTrainListAdapter;
import com.quarinia.fenghuangss.baseui.BaseActivity2;
import com.quarinia.fenghuangss.bean.TrainListBean;
import com.quarinia.fenghuangss.course.professych.MyCourseNewWareListActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StatusBarCompat;
import com.quarinia.fenghuangss.view.LandingPageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MyTrainActivity extends BaseActivity2 {
    private RelativeLayout back;
    private TextView title;// 页面头部标题
    private ListView listView;
    private SharePreferenceUtil preferenceUtil;
    /**
     * Starts as an empty list so the click listener always has a list to read, and is replaced as
     * a whole by the response data.
     */
    private List<TrainListBean.DataBean> beanList;
    private TrainListBean trainListBean;
    private MyTrainListAdapter adapter;
    private LandingPageView landingPageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this,
                getResources().getColor(R.color.transparent));
        setContentView(R.layout.activity_my_train);

        initViews();
        getMyTrainList();
    }

    // 初始化控件
    private void initViews() {
        progressDialog = MyProgressDialog.getInstance(this);
        preferenceUtil = SharePreferenceUtil.getInstance(AppContext);
        beanList = new ArrayList<>();
        listView = (ListView) findViewById(R.id.my_train_listview);
        // The empty-state page is configured here but becomes the list's empty view only after a
        // response with non-null data.
        landingPageView = new LandingPageView(this);
        landingPageView.setTitle1("尚未加入培训");
        landingPageView.setTitle2("想在超级教研室参加培训交流？",
                getResources().getColor(R.color.empty_text_color2));
        landingPageView.setTitle3("搜索社区加入",
                getResources().getColor(R.color.empty_text_color2));
        back = (RelativeLayout) findViewById(R.id.include_comm_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.include_comm_title);
        title.setText("我的培训");
        // Built with the application context. It gets its data and is set on the list only once
        // the request returns.
        adapter = new MyTrainListAdapter(AppContext);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent();
                intent.setClass(MyTrainActivity.this,
                        MyCourseNewWareListActivity.class);
                // The course id is sent as a string by appending an empty string. orderType is 1
                // here, while PerMyCourseActivity opens the same screen with 0, and only this
                // screen passes pushId.
                intent.putExtra("cid", beanList.get(position).getCourseId() + "");
                intent.putExtra("title", beanList.get(position).getCourseName());
                intent.putExtra("orderType", 1);
                intent.putExtra("pushId", beanList.get(position).getPushId());
                startActivity(intent);
            }
        });
    }

    // 获取我的培训列表
    private void getMyTrainList() {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        HttpResponseUtils
                .getInstace(AppContext, progressDialog)
                .postJson(HttpPath.getMyTrainList,
                        HttpPostParams.getInstance().getDatas(
                                preferenceUtil.getUID()), TrainListBean.class,
                        new PostCommentResponseListener() {
                            @Override
                            public void requestCompleted(Object o)
                                    throws JSONException {
                                // Closes the dialog on every response before checking it. A null
                                // result returns and leaves the list without an adapter or empty
                                // view.
                                cancelProDialog();
                                if (o == null) {
                                    return;
                                }
                                trainListBean = (TrainListBean) o;
                                if (trainListBean.getData() != null) {
                                    // The view updates are posted through runOnUiThread, so the
                                    // adapter, the list and the empty view are touched only on the
                                    // main thread, whatever thread runs this callback.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            beanList = trainListBean.getData();
                                            adapter.setDataBean(beanList);
                                            listView.setAdapter(adapter);

                                            // Called with the list before setEmptyView, the same
                                            // order PerMyCourseActivity uses to attach this page.
                                            landingPageView
                                                    .mustCallInitWay(listView);
                                            listView.setEmptyView(landingPageView);
                                        }
                                    });
                                }
                            }
                        });
    }
}
