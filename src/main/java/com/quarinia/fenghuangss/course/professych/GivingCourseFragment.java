/*
 * Shows a pull-to-refresh, paged list of trial-read courses for the current user. The first
 * onResume or any pull calls onRefresh, which resets or advances the shared Page counter and
 * passes it to getStudyCourse. The network callback stores the reply in courseListDAO and posts
 * message 0. The handler then reads Page to decide whether the reply replaces the shown rows or is
 * appended to them, so list holds every row loaded since the last page-1 reply.
 */
package com.quarinia.fenghuangss.course.professych;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.GivingCourseAdapter1;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.Course3ListDAO;
import com.quarinia.fenghuangss.bean.CourseInfoMyCourseDAO;
import com.quarinia.fenghuangss.login.LoginActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.view.customview.PullListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 试读课程
 */
public class GivingCourseFragment extends BaseFragment implements PullListView.OnRefreshListener{


    /**
     * One-based page counter: onRefresh writes it before each request and the handler reads it
     * after the reply, so both see the same value.
     */
    private int Page = 1;
    private Context contextActivity;
    private PullListView listView;
    private SharePreferenceUtil preferenceUtil;
    private Course3ListDAO courseListDAO;
    private GivingCourseAdapter1 adapter;
    private List<CourseInfoMyCourseDAO> list;
    private BroadcastReceiver receiver;
    private String deleteCid;



    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_giving_course);
        contextActivity = getActivity();
        initView();
    }

    private void initView() {
        preferenceUtil = SharePreferenceUtil.getInstance(getActivity());
        progressDialog= MyProgressDialog.getInstance(getActivity());
        listView = (PullListView) findViewById(R.id.listview);
        listView.setonRefreshListener(this);
        ImageView empty_img = (ImageView) findViewById(R.id.empty_img);
        listView.setEmptyView(empty_img);
        adapter = new GivingCourseAdapter1(contextActivity);
        listView.setAdapter(adapter);
        list = new ArrayList<CourseInfoMyCourseDAO>();
    }
    /**
     * Lets only the first onResume load page 1; later resumes keep the rows already shown.
     */
    private boolean isRefresh = true;

    @Override
    public void onResume() {
        super.onResume();

        if(isRefresh){
            onRefresh(true);
            isRefresh=false;
        }
    }

    /**
     * 获取试读课程
     */
    public void getStudyCourse(final int Page){
        progressDialog.progressDialog();
        // The page goes out as a string, and the literal "1" is sent when getLinShiUser returns an
        // empty string; the parameter Page shadows the field, but onRefresh passes the field so
        // they agree.
        HttpResponseUtils.getInstace(getActivity(),progressDialog).postJson(HttpPath.findTryReadCourse, HttpPostParams.getInstance().mobel_findTryReadCourse(""+Page,preferenceUtil.getUID(),preferenceUtil.getLinShiUser().isEmpty()?"1":preferenceUtil.getLinShiUser()),Course3ListDAO.class,
                new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object object) throws JSONException {
                       progressDialog.cancleProgress();
                       // Ends the pull animation before the null check, so a failed request still
                       // leaves the refreshing state.
                       listView.onRefreshComplete();
                       if(object==null)return;
                       courseListDAO = (Course3ListDAO) object;
                       if(courseListDAO != null){
                           handler.sendEmptyMessage(0);
                       }
                    }
                });
    }


    /**
     * Built without a Looper argument, so messages run on the looper of the thread that
     * constructed the fragment.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    // Page 1 replaces content: null data leaves the screen unchanged, an empty
                    // list clears the adapter, and a non-empty list becomes the new backing list.
                    if (Page <= 1) {
                        List<CourseInfoMyCourseDAO> data = courseListDAO.getData();
                        if(data != null){
                            list = data;
                            if (list.size() > 0) {
                                adapter.clear();
                                adapter.setList(list);
                                adapter.notifyDataSetChanged();
                            }else{
                                adapter.clear();
                            }
                        }
                    }else{
                        // Later pages append: after two footer pulls Page is 3 and page 3's rows
                        // follow those of pages 1 and 2. An empty page only shows a toast and Page
                        // stays advanced, so the next footer pull asks for page 4.
                        if(courseListDAO.getData().size()>0){
                            list.addAll(courseListDAO.getData());
                            adapter.setList(list);
                        }else{
                            Toast.makeText(contextActivity,"没有更多数据",Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
            return true;
        }
    });
    public void setDeleteCid(String data) {
        deleteCid = data;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog still open from an unfinished request.
        if (progressDialog != null)
        progressDialog.cancleProgress();
    }

    @Override
    public boolean login() {
        // Without a stored UID, opens the login screen with the "login" extra set and returns
        // false.
        if (TextUtils.isEmpty(SharePreferenceUtil
                .getInstance(getActivity()).getUID())) {
            Intent intent = new Intent(getActivity(),
                    LoginActivity.class);
            intent.putExtra("login", true);
            startActivity(intent);
            return false;
        }else{
            return true;
        }
    }



    @Override
    public void onRefresh(boolean isHeader) {
        // Header pulls restart at page 1; footer pulls ask for the next page.
        if(isHeader){
            Page =1;
        }else{
            Page++;
        }
        getStudyCourse(Page);
    }



}
