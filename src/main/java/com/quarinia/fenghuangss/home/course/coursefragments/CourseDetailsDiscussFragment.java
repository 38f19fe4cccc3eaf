/*
 * Lists the comments of a course and lets a buyer post new ones. The course arrives as a
 * serialized CourseDetailDAO argument. Its first data entry supplies the course id for both
 * requests and the initial purchase flag isBuy, which a sticky CourseUnitRefreshEvent can later
 * change. Page "1" of comments is fetched in onCreate and again after each accepted post, and the
 * shown list changes only when a reply holds at least one comment. Whenever the tab becomes
 * visible, isBuy decides whether the activity's bottom bar or this fragment's comment bar is
 * shown, and hiding the tab restores the bottom bar.
 */
package com.quarinia.fenghuangss.home.course.coursefragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.CourseCommentAdapter;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.bean.AddCommentDao;
import com.quarinia.fenghuangss.bean.CommentListDao;
import com.quarinia.fenghuangss.bean.CourseDetailBean;
import com.quarinia.fenghuangss.bean.CourseDetailDAO;
import com.quarinia.fenghuangss.bean.CourseUnitRefreshEvent;
import com.quarinia.fenghuangss.home.course.CourseDetailActivity1;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.view.TopicCommentDialog;
import com.quarinia.fenghuangss.view.customview.CustomPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * 课程单元评论
 */
public class CourseDetailsDiscussFragment extends Fragment implements View.OnClickListener{

    /**
     * The application context serves preferences, the adapter and the requests, while toasts and
     * the dialog use the activity instead.
     */
    private Context context = BaseApplication.getInstance().getApplicationContext();
    private SharePreferenceUtil preferenceUtil;
    private CustomPullToRefreshListView listView;
    private CourseCommentAdapter adapter;
    private List<CommentListDao.DataBean> list;
    private CourseDetailActivity1 mActivity;
    private CourseDetailDAO courseDetailDAO;
    private CommentListDao dao;
    private View mContentView;
    private LinearLayout course_comment_Layout;
    private TopicCommentDialog commentDialog;
    /**
     * Limits the "暂无评论" toast to one showing per fragment instance.
     */
    private boolean isShowToa;
    /**
     * Any non-zero value counts as bought in setUserVisibleHint.
     */
    private int isBuy;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be CourseDetailActivity1, which owns the bottom bar that is toggled on
        // visibility changes.
        mActivity = (CourseDetailActivity1) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and reused when the pager recreates it, so listView and its
        // adapter keep their content.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.course_details_discuss_layout, container, false);
            initView(mContentView);
            if (getUserVisibleHint()) setUserVisibleHint(true);
        }
        return mContentView;
    }

    private void initView(View mView) {
        listView = (CustomPullToRefreshListView) mView.findViewById(R.id.rl_course_comment_listView);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);//禁止掉上拉和下拉刷新
        course_comment_Layout = (LinearLayout) mView.findViewById(R.id.course_comment_Layout);
        course_comment_Layout.setOnClickListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault()//订阅
                .register(this);
        courseDetailDAO = (CourseDetailDAO) getArguments().getSerializable("courseDetailDAO");
        preferenceUtil = SharePreferenceUtil.getInstance(context);
        adapter = new CourseCommentAdapter(context);
        list = new ArrayList<>();
        // Without the argument or its data, no comments are fetched and isBuy stays 0.
        if (courseDetailDAO != null && courseDetailDAO.getData() != null){
            //1为已购买，0为未购买
            isBuy = courseDetailDAO.getData().get(0).getIsbuy();
            getCourseCommentList();
        }
    }

    /**
     * 根据课程id获取课程评论列表
     */
    private void getCourseCommentList(){
        // Posts without a progress dialog, since the helper receives null for it.
        HttpResponseUtils.getInstace(context, null).postJson(HttpPath.getCourseCommonCommentList
                , HttpPostParams.getInstance().getCourseCommentList("1"
                        , String.valueOf(courseDetailDAO.getData().get(0).getcId()))
                , CommentListDao.class,
                new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object responseObj) throws JSONException {
                        if (responseObj == null)
                            return;
                        dao = (CommentListDao) responseObj;
                        // An empty reply keeps the previous comments on screen, but dao still
                        // holds it, which lets setUserVisibleHint show the empty toast.
                        if (dao.getData().size() >0){
                            if (list != null) //清空列表
                                list.clear();
                            list.addAll(dao.getData());
                            adapter.setList(list);
                            listView.setAdapter(adapter);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.course_comment_Layout:
                // The dialog is built once and reused, but the send listener is set again on every
                // tap, replacing the previous one.
                if (commentDialog == null){
                    commentDialog = new TopicCommentDialog(mActivity,R.style.choose_dialog);
                    commentDialog.setTopLayoutVisibility();
                }
                commentDialog.SetOnCommentDialogListenr(new TopicCommentDialog.SendBackListener() {
                    @Override
                    public void sendBack(String topicCommentDetails) {
                        sendCourseComment(topicCommentDetails);
                    }
                });
                commentDialog.show();
                break;
        }
    }

    /**
     * 发表课程评论
     */
    private void sendCourseComment(String topicCommentDetails){
        HttpResponseUtils.getInstace(context, null).postJson(HttpPath.addCommonComment,
                HttpPostParams.getInstance().addCourseComment(preferenceUtil.getUID()
                        ,topicCommentDetails,"1"
                        ,String.valueOf(courseDetailDAO.getData().get(0).getcId())),
                AddCommentDao.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) {
                        if (response == null)
                            return;
                        AddCommentDao date = (AddCommentDao) response;
                        if (date != null) {
                            // Status 0 counts as success and refetches the comment list; the
                            // server's message is shown as a toast in either case.
                            if (date.getStatus() == 0) {
                                getCourseCommentList();
                            }
                            Toast.makeText(mActivity, date.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                });
    }
    /**
     * Visibility hints can arrive before onAttach or onCreateView (a page the pager creates as it
     * shows it, e.g. 评论 tapped straight from 目录); onCreateView applies the hint again once
     * courseDetailDAO, mActivity and course_comment_Layout are there.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            if (isVisibleToUser){
                if (courseDetailDAO != null){
                    // When bought, the activity's bottom bar is hidden and the comment bar shown;
                    // when not bought, the reverse.
                    if (isBuy != 0){
                        mActivity.setBottonLayoutVisibility(false);
                        course_comment_Layout.setVisibility(View.VISIBLE);
                    }else {
                        mActivity.setBottonLayoutVisibility(true);
                        course_comment_Layout.setVisibility(View.GONE);
                    }
                }
                // The empty-list toast needs a finished fetch (dao set) with no comments, and it
                // fires only once.
                if (dao!= null && dao.getData().size() <= 0 &&
                        !isShowToa){
                    Toast.makeText(mActivity, "暂无评论", Toast.LENGTH_SHORT).show();
                    isShowToa = true;
                }
            }else {
                // Leaving the tab hands the bottom bar back to the activity.
                if (courseDetailDAO != null){
                    mActivity.setBottonLayoutVisibility(true);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * EventBus事件总线的订阅方法
     * @param unitRefreshEvent
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveEventBus(CourseUnitRefreshEvent unitRefreshEvent){
        try {
            // Only a non-null event flagged for refresh changes isBuy. Nothing is redrawn here, so
            // the new value takes effect at the next visibility change. Because the subscription
            // is sticky, the latest posted event is also delivered when the fragment registers.
            if (!(unitRefreshEvent == null || !unitRefreshEvent.isRefresh())){
                //刷新选购状态，1为已购买，0为未购买
                isBuy = unitRefreshEvent.getIsBuy();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog's text watcher is removed before the dialog is released, and unregistering
        // stops events from reaching a destroyed fragment.
        if (commentDialog != null) {
            commentDialog.removeTextWatcher();
            commentDialog = null;
        }
        EventBus.getDefault()//解除订阅
                .unregister(this);
    }
}
