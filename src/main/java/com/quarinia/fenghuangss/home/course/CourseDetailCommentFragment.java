/*
 * Lists a course's comments from the server and lets a logged-in user post new ones from an inline
 * text field inside CourseDetailActivityFromSync. setData must supply the course before
 * localOnCreate runs, because the first fetch and every post read the course id from the first
 * data entry. A post that the server accepts with status 0 triggers a fresh fetch of the list.
 * onResume shows the comment panel only for a logged-in user whose course has a non-zero isbuy,
 * and hides the activity's course name. onStop reverses both.
 */
package com.quarinia.fenghuangss.home.course;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.CourseCommentAdapter;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class CourseDetailCommentFragment extends BaseFragment implements View.OnClickListener {
    private CourseDetailActivityFromSync contextActivity;
    /**
     * This is supplied by setData, and its first data entry provides both the course id (cId) and
     * the isbuy flag used here.
     */
    private CourseDetailDAO courseDetailDAO;

    private ListView listView;
    private CourseCommentAdapter adapter;
    private CommentListDao dao;
    /**
     * One list instance is kept for the fragment's life. Each successful fetch clears and refills
     * it, and it is handed to the adapter by reference.
     */
    private List<CommentListDao.DataBean> list;
    private SharePreferenceUtil preferenceUtil;

    private EditText editText;
    private LinearLayout course_comment_Layout;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.course_comment_list);
        contextActivity = (CourseDetailActivityFromSync) getActivity();
        preferenceUtil = SharePreferenceUtil.getInstance(contextActivity);
        // progressDialog is not declared in this class. It is the inherited field, and it is shown
        // during comment posts but not during list fetches.
        progressDialog = MyProgressDialog.getInstance(contextActivity);
        adapter = new CourseCommentAdapter(contextActivity);
        list = new ArrayList<>();

        initView();

        // The comment list is fetched once, at creation. Later refreshes only happen after a
        // successful post.
        getCourseCommentList();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.rl_course_comment_listView);
        course_comment_Layout = (LinearLayout) findViewById(R.id.course_comment_Layout);
        editText = (EditText) findViewById(R.id.course_comment_edit);
        course_comment_Layout.setOnClickListener(this);
        initEdit();
    }

    /**
     * Posts to the comment-list endpoint with the course id and no progress dialog. A null
     * response is ignored. A non-empty result replaces the rows. An empty result leaves the
     * current rows in place and shows a toast saying there are no comments yet.
     */
    private void getCourseCommentList() {
        HttpResponseUtils.getInstace(contextActivity, null)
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

                                if (dao != null && dao.getData().size() > 0) {
                                    if (list != null) {
                                        list.clear();
                                    }
                                    list.addAll(dao.getData());
                                    adapter.setList(list);
                                    adapter.notifyDataSetChanged();
                                    // Setting the adapter again on each refresh makes the list
                                    // view rebuild its rows from the new contents.
                                    listView.setAdapter(adapter);
                                } else {
                                    Toast.makeText(contextActivity, "暂无评论", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
    }

    public void setData(CourseDetailDAO courseDetailDAO) {
        this.courseDetailDAO = courseDetailDAO;
    }

    /**
     * Sends the comment typed in editText, which initView looks up, when the keyboard's done key
     * is pressed.
     */
    private void initEdit() {
        // This sets the keyboard's action key to Done, which is the only action the listener below
        // handles.
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        // getCurrentFocus returns null when no view has focus, and the resulting
                        // exception is caught here so that sending still goes ahead.
                        try {
                            InputMethodManager imm = (InputMethodManager) editText.
                                    getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(contextActivity.getCurrentFocus()
                                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Trimming makes a whitespace-only entry count as empty, so "   " takes
                        // the toast branch instead of being posted.
                        final String text = editText.getText().toString().trim();
                        if (text != null && !text.equals("") && !text.isEmpty()) {

                            // Sends the user's UID, the trimmed text and the course id, with the
                            // progress dialog passed along for the duration of the request.
                            HttpResponseUtils.getInstace(contextActivity, progressDialog)
                                    .postJson(HttpPath.addCommonComment,
                                            HttpPostParams.getInstance()
                                                    .addCourseComment(preferenceUtil.getUID(), text, "1", String.valueOf(courseDetailDAO.getData().get(0).getcId())),
                                            AddCommentDao.class, new PostCommentResponseListener() {
                                                @Override
                                                public void requestCompleted(Object response) throws JSONException {
                                                    if (response == null) {
                                                        return;
                                                    }
                                                    AddCommentDao dao = (AddCommentDao) response;
                                                    if (dao != null) {
                                                        // Status 0 counts as success: the field is cleared
                                                        // and the list is fetched again. The server's
                                                        // message is shown as a toast whatever the status.
                                                        if (dao.getStatus() == 0) {
                                                            editText.setText("");
                                                            getCourseCommentList();
                                                        }
                                                        contextActivity.showToast(dao.getMsg());
                                                    }
                                                }
                                            });
                        } else {
                            Toast.makeText(contextActivity, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                        }
                        // The field is cleared right away, before any reply arrives, whether the
                        // text was sent or rejected as empty.
                        editText.setText("");
                        // Returning true consumes the Done action. Any other action returns false
                        // and keeps the editor's default handling.
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * Cancels the inherited progress dialog through its cancleProgress method, if the dialog
     * exists.
     */
    private void cancelProgress() {
        if (progressDialog != null) {
            progressDialog.cancleProgress();
        }
    }

    @Override
    public boolean login() {
        // A user counts as logged in whenever the stored UID is non-empty.
        return !TextUtils.isEmpty(SharePreferenceUtil.getInstance(contextActivity).getUID());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.course_comment_Layout) {
            InputMethodManager inputMethodManager = (InputMethodManager) contextActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // With SHOW_FORCED, tapping the panel opens the keyboard, and because the call
            // toggles, tapping it again closes it.
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity's course name is hidden while this tab is in front. onStop shows it again.
        contextActivity.setCourseNameVisibly(View.GONE);
        if(login()){
            // The panel is only ever made visible here. If the user is logged out or isbuy is 0,
            // it keeps the GONE state that onStop set, or whatever state the layout started in.
            if((courseDetailDAO.getData().get(0).getIsbuy()!=0)){
                course_comment_Layout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hiding the panel on stop means the next onResume rechecks login and purchase before
        // showing it.
        course_comment_Layout.setVisibility(View.GONE);
        contextActivity.setCourseNameVisibly(View.VISIBLE);
    }
}
