/*
 * Shows the courses the current user has subscribed to and opens a course when it is tapped. The
 * right button leaves for HomeActivity. initView builds the title bar, the list, the adapter and
 * the empty-state page. getMyCourseList then posts the user's id and passes the response data to
 * the adapter. courseList is replaced by the same list given to the adapter, so the click listener
 * indexes exactly what the list shows.
 */
package com.quarinia.fenghuangss.home.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.CommCourseAdapter;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.bean.CommCourseBean;
import com.quarinia.fenghuangss.course.professych.MyCourseNewWareListActivity;
import com.quarinia.fenghuangss.home.HomeActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.DisplayUtils;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.view.LandingPageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * @Title: PerMyCourseActivity.java
 * @Description: 我的课程
 */
public class PerMyCourseActivity extends BaseActivity {
    private ListView listView;
    private CommCourseAdapter adapter;
    private SharePreferenceUtil preferenceUtil;
    private CommCourseBean courseBean;
    private List<CommCourseBean.DataBean> courseList;
    private LandingPageView landingPageView;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_course_layout);
        initView();
        getMyCourseList();
    }

    private void initView() {
        preferenceUtil = SharePreferenceUtil.getInstance(AppContext);
        setTitle("我的课程");
        getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
        setRight("课程库");
        // The left, top and bottom padding are raw pixels (15), while the right padding is
        // converted from 20dp.
        getRightButton().setPadding(15, 15, DisplayUtils.dp2px(this, 20.0F),15);
        courseList = new ArrayList<>();
        listView = (ListView) findViewById(R.id.my_course_listview);
        listView.setDividerHeight(DisplayUtils.dp2px(this,32.0F));
        landingPageView = new LandingPageView(this);
        landingPageView.setTitle1("尚未订阅课程");
        adapter = new CommCourseAdapter(AppContext);
        // The adapter is attached before any data arrives. Later data reaches it through
        // setCourseList, not by setting a new adapter.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.setClass(PerMyCourseActivity.this, MyCourseNewWareListActivity.class);
                // The course id is sent as a string, and isbuy is passed on. orderType is 0 here,
                // while MyTrainActivity opens the same screen with 1.
                intent.putExtra("cid", courseList.get(i).getCId()+"");
                intent.putExtra("title", courseList.get(i).getCName());
                intent.putExtra("isbuy", courseList.get(i).getIsbuy());
                intent.putExtra("orderType", 0);
                startActivity(intent);
            }
        });
    }

    // 获取我的课程列表
    private void getMyCourseList() {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        HttpResponseUtils.getInstace(AppContext,progressDialog).postJson(HttpPath.getMyCourseList,
                HttpPostParams.getInstance().getDatas(preferenceUtil.getUID()),
                CommCourseBean.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object o) throws JSONException {
                        cancelProDialog();
                        if (o == null) {
                            return;
                        }
                        courseBean = (CommCourseBean)o;
                        if (courseBean.getData() != null) {
                            courseList.clear();
                            courseList = courseBean.getData();
                            adapter.setCourseList(courseList);
                        }
                        // Runs for every non-null response, even one whose data is null, so the
                        // empty-state page appears when there is nothing to list. A null response
                        // returns before this point.
                        landingPageView.mustCallInitWay(listView);
                        listView.setEmptyView(landingPageView);
                    }
                });
    }

    @Override
    protected void onLeftImageViewClick(View v) {
        super.onLeftImageViewClick(v);
        onBackPressed();
    }

    @Override
    protected void onRightClick(View v) {
        super.onRightClick(v);
        // The intent carries homeFlag 1 and checkTab "course". finish then removes this screen, so
        // pressing back in HomeActivity does not return here.
        Intent mainActivity = new Intent(this,HomeActivity.class);
        mainActivity.putExtra("homeFlag", 1);
        mainActivity.putExtra("checkTab", "course");
        startActivity(mainActivity);
        finish();

    }


}
