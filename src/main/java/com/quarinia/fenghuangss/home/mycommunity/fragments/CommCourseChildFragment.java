/*
 * Lists one category of community courses, with a heading chosen by type, a "more" link and a
 * landing page shown when the list is empty. newInstance stores the community id and type in the
 * arguments. localOnCreate sets the layout, lets initView read them and wire the views and clicks,
 * then calls getCourseChildList for page 1. The adapter is attached to the ListView at once and
 * only gets its list when the response arrives. Item clicks index courseList, the same list the
 * adapter holds.
 */
package com.quarinia.fenghuangss.home.mycommunity.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.CommCourseAdapter;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.CommCourseBean;
import com.quarinia.fenghuangss.home.HomeActivity;
import com.quarinia.fenghuangss.home.course.CourseDetailActivity1;
import com.quarinia.fenghuangss.home.mycommunity.CommMoreCourseActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.view.LandingPageView;

import java.util.ArrayList;
import java.util.List;

/**
 *Describe:圈子中课程Fragment
 */
public class CommCourseChildFragment extends BaseFragment{
    private ListView listView;
    private CommCourseBean courseBean;
    private List<CommCourseBean.DataBean> courseList;
    private CommCourseAdapter adapter;
    private TextView more;
    private TextView text1;
    private TextView text2;
    /**
     * Community id from the arguments; it is used in the request and passed to the "more" screen.
     */
    private String oid = "";
    /**
     * Type as text, so type 1 becomes "1". It chooses the heading and is sent in the request.
     */
    private String searchType = "";
    /**
     * Never changed in this class, so only page 1 is requested.
     */
    private int page = 1;
    private SharePreferenceUtil preferenceUtil;
    /**
     * Bundle key for the type; the id uses the literal key "ARG_OID".
     */
    private static final String courseType = "COURSE_TYPE";
    private LandingPageView landingPageView;
    public static CommCourseChildFragment newInstance(String oid, int type) {
        Bundle args = new Bundle();
        args.putString("ARG_OID", oid);
        args.putInt(courseType, type);
        CommCourseChildFragment fragment = new CommCourseChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_comm_course_child);
        initView();
        // Must follow initView, since the callback uses the adapter, list and landing page set up
        // there.
        getCourseChildList();
    }

    private void initView(){
        preferenceUtil = SharePreferenceUtil.getInstance(getContext());
        progressDialog = MyProgressDialog.getInstance(getContext());
        courseList = new ArrayList<>();
        oid = getArguments().getString("ARG_OID");
        searchType = "" + getArguments().getInt(courseType);
        more = (TextView) findViewById(R.id.comm_course_child_more);
        text1 = (TextView) findViewById(R.id.comm_course_child_text1);
        text2 = (TextView) findViewById(R.id.comm_course_child_text2);
        listView = (ListView) findViewById(R.id.fragment_comm_course_child_list);

        landingPageView = new LandingPageView(mActivity);
        landingPageView.setTitle2("想在本社区学习优质课程？");
        landingPageView.setTitle1("尚未订阅课程");
        // The landing button opens HomeActivity with homeFlag 1 and checkTab "course".
        landingPageView.setTitle3("书城").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mActivity, HomeActivity.class);
                intent.putExtra("homeFlag",1);
                intent.putExtra("checkTab","course");
                startActivity(intent);
            }
        });

        adapter = new CommCourseAdapter(getContext());
        // Attached before any data arrives, so the list shows whatever the adapter holds until
        // setCourseList is called.
        listView.setAdapter(adapter);
        // Only "1" has its own heading; every other type, such as "2", shows the second pair.
        if(searchType.equals("1")){
            text1.setText("成员在学");
            text2.setText("·社区成员最喜欢");
        }
        else{
            text1.setText("自建");
            text2.setText("·社区严选自制");
        }
        // Forwards searchType and oid unchanged to CommMoreCourseActivity.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("searchType", searchType);
                intent.putExtra("oid", oid);
                intent.setClass(getContext(), CommMoreCourseActivity.class);
                startActivity(intent);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(login()){
                    // This lookup works only while courseList and the adapter hold the same list.
                    // The callback keeps that true by passing courseList to setCourseList.
                    CommCourseBean.DataBean bean = courseList.get(position);
                    Intent intent = new Intent();
                    intent.setClass(getContext(), CourseDetailActivity1.class);
                    // The course id goes as a string under "id" and the name under "title".
                    intent.putExtra("id",""+bean.getcId());
                    intent.putExtra("title", bean.getcName());
                    startActivity(intent);
                }
            }
        });
    }

    private void getCourseChildList(){
        if(progressDialog!=null){
            progressDialog.progressDialog();
        }
        // The request fields are oid, an empty string, the type and the page number, in that
        // order.
        HttpResponseUtils.getInstace(mActivity,progressDialog).
                postJson(HttpPath.getCommCourseList, HttpPostParams.getInstance().getCommCourseList(oid
                        , "", ""+searchType, ""+page), CommCourseBean.class,
                new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) {
                        // cancelProDialog runs before the null check, so the dialog is dismissed
                        // even when nothing came back.
                        cancelProDialog();
                        if(response == null){
                            return;
                        }
                        courseBean = (CommCourseBean)response;
                        if(courseBean.getData()!=null){
                            courseList.clear();
                            courseList = courseBean.getData();
                            adapter.setCourseList(courseList);
                        }
                        // Runs even when data is null, so the landing page covers an empty list.
                        landingPageView.mustCallInitWay(listView);
                        listView.setEmptyView(landingPageView);
                    }
                });
    }

}
