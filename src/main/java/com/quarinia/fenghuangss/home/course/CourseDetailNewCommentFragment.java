/*
 * Lists a course's comments inside CourseDetailActivity and lets a logged-in user who bought the
 * course post new ones through a TopicCommentDialog. Network calls, preferences and the adapter
 * use the application context taken in the constructor. The activity is used only for the dialog
 * and the progress dialog. The first fetch runs at creation, and only if setData has already
 * supplied a course with non-null data. A post accepted with status 0 triggers a new fetch.
 */
package com.quarinia.fenghuangss.home.course;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.CourseCommentAdapter;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.AddCommentDao;
import com.quarinia.fenghuangss.bean.CommentListDao;
import com.quarinia.fenghuangss.bean.CourseDetailDAO;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.view.TopicCommentDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class CourseDetailNewCommentFragment extends BaseFragment implements View.OnClickListener {
    private CourseDetailActivity contextActivity;
    private CourseDetailDAO courseDetailDAO;

    private ListView listView;
    private CourseCommentAdapter adapter;
    private CommentListDao dao;
    private List<CommentListDao.DataBean> list;
    private SharePreferenceUtil preferenceUtil;

    private TopicCommentDialog commentDialog;
    private LinearLayout course_comment_Layout;
    /**
     * This is taken from the application in the constructor, so it is available before the
     * fragment is attached to an activity.
     */
    private Context context;

    private InputMethodManager inputMethodManager;

    public CourseDetailNewCommentFragment(){
        context = BaseApplication.getInstance().getApplicationContext();
    }

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.course_comment_list);
        contextActivity = (CourseDetailActivity) getActivity();
        preferenceUtil = SharePreferenceUtil.getInstance(context);
        progressDialog = MyProgressDialog.getInstance(contextActivity);
        adapter = new CourseCommentAdapter(context);
        list = new ArrayList<>();
        initView();
        // If setData has not provided data by creation time, no fetch happens, and the list stays
        // empty until a successful post triggers one.
        if (courseDetailDAO != null &&
                courseDetailDAO.getData() != null) {
            getCourseCommentList();
        }
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.rl_course_comment_listView);
        course_comment_Layout = (LinearLayout) findViewById(R.id.course_comment_Layout);
        course_comment_Layout.setOnClickListener(this);
    }

    private void getCourseCommentList() {
        HttpResponseUtils.getInstace(context, null)
                .postJson(HttpPath.getCourseCommonCommentList,
                HttpPostParams.getInstance()
                .getCourseCommentList("1", String.valueOf(courseDetailDAO.getData().get(0).getcId())),
                CommentListDao.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        if (response == null) {
                            return;
                        }
                        dao = (CommentListDao) response;

                        // Unlike the inline-field version, this has no null check on dao, and a
                        // non-empty result is shown by setting the adapter again rather than by
                        // calling notifyDataSetChanged.
                        if (dao.getData().size() > 0) {
                            if (list != null) {
                                list.clear();
                            }
                            list.addAll(dao.getData());
                            adapter.setList(list);
                            listView.setAdapter(adapter);
                        }else{
                            // An empty result keeps the rows already shown and only shows a toast
                            // saying there are no comments yet, through BaseFragment's showToast.
                            showToast("暂无评论");
                        }
                    }
                });
    }

    public void setData(CourseDetailDAO courseDetailDAO) {
        this.courseDetailDAO = courseDetailDAO;
    }

    @Override
    public boolean login() {
        return !TextUtils.isEmpty(preferenceUtil.getUID());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.course_comment_Layout) {
            // The dialog is built once and reused on later clicks. setTopLayoutVisibility is
            // applied only when it is built.
            if (commentDialog == null) {
                commentDialog = new TopicCommentDialog(contextActivity, R.style.choose_dialog);
                commentDialog.setTopLayoutVisibility();
            }
            // The send callback is registered again on every click before the dialog is shown.
            commentDialog.SetOnCommentDialogListenr(new TopicCommentDialog.SendBackListener() {
                @Override
                public void sendBack(String commentContent) {
                    sendCourseComment(commentContent);
                }
            });

            commentDialog.show();
        }
    }

    /**
     * Posts commentContent exactly as the dialog passes it, together with the stored UID and the
     * course id, with no progress dialog. Status 0 triggers a new fetch of the list, and the
     * server's message is shown as a toast whatever the status.
     */
    private void sendCourseComment(String commentContent) {
        HttpResponseUtils.getInstace(context, null)
                .postJson(HttpPath.addCommonComment, HttpPostParams.getInstance()
                        .addCourseComment(preferenceUtil.getUID(), commentContent, "1",
                                String.valueOf(courseDetailDAO.getData().get(0).getcId()))
                        , AddCommentDao.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        if (response == null) {
                            return;
                        }
                        AddCommentDao dao = (AddCommentDao) response;
                        if (dao != null) {
                            if (dao.getStatus() == 0) {
                                getCourseCommentList();
                            }
                            showToast(dao.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onStop() {
        super.onStop();
        // The panel is hidden on every stop, so it reappears only when onResume's login and
        // purchase checks pass.
        course_comment_Layout.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (login()) {
            // This needs setData to have run, because courseDetailDAO itself is dereferenced
            // before its data is checked. The panel shows only when the first entry's isbuy is
            // non-zero.
            if(courseDetailDAO.getData() != null && courseDetailDAO.getData().get(0).getIsbuy() != 0){
                course_comment_Layout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (commentDialog != null) {
            // The dialog's text watcher is removed before the reference is dropped, and the next
            // click after this builds a new dialog.
            commentDialog.removeTextWatcher();
            commentDialog = null;
        }
    }
}
