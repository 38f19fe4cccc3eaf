/*
 * Fetches the complimentary courses shown in the first tab of the course screen and lists them.
 * localOnCreate sets the layout and looks up the helpers and the list view in initView. It then
 * calls getStudyCourse, which posts a request with fixed arguments and builds a
 * GivingCourseAdapter from the result. login checks for a stored user id and sends the user to the
 * login screen when none is found.
 */
package com.quarinia.fenghuangss.course;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.GivingCourseAdapter;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.Course3ListDAO;
import com.quarinia.fenghuangss.login.LoginActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import org.json.JSONException;

/**
 * 赠阅课程
 */
public class GivingCourseFragment extends BaseFragment {

    private GivingCourseAdapter adapter;
    private SharePreferenceUtil preferenceUtil;
    private ListView listView;
    private BroadcastReceiver receiver;

    private Context contextActivity;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.listview1);
        // The activity is captured here, so the response callback builds its adapter with the
        // activity obtained at creation.
        contextActivity = getActivity();
        initView();

        getStudyCourse();
    }

    private void initView() {
        preferenceUtil = SharePreferenceUtil.getInstance(getActivity());
        progressDialog = MyProgressDialog.getInstance(getActivity());
        listView = (ListView) this.findViewById(R.id.listview);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public void getStudyCourse() {
        progressDialog.progressDialog();

        HttpResponseUtils
                .getInstace(getActivity(), progressDialog)
                .postJson(
                        HttpPath.findTryReadCourse,
                        HttpPostParams.getInstance().mobel_findTryReadCourse("1", "10"),
                        Course3ListDAO.class,
                        new PostCommentResponseListener() {
                            @Override
                            public void requestCompleted(Object response)
                                    throws JSONException {
                                progressDialog.cancleProgress();
                                // A null response leaves the list as it was. When items arrive, a
                                // new adapter replaces any earlier one. When none arrive, an
                                // existing adapter is emptied and re-attached so stale rows
                                // disappear; if there is no adapter yet, nothing is shown.
                                if (null != response) {
                                    Course3ListDAO courseList = (Course3ListDAO) response;
                                    if (courseList.getData().size() > 0) {
                                        adapter = new GivingCourseAdapter(contextActivity,
                                                courseList.getData());
                                        listView.setAdapter(adapter);
                                    } else if (adapter != null) {
                                        adapter.clear();
                                        listView.setAdapter(adapter);
                                    }
                                }
                            }
                        });

    }

    private String deleteCid;

    public void setDeleteCid(String cId) {
        this.deleteCid = cId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog so it does not stay on screen after the fragment is gone, for
        // example while a request is still pending.
        if (progressDialog != null) {
            progressDialog.cancleProgress();

        }
    }

    @Override
    public boolean login() {
        // Returns true when a user id is stored. When the id is empty, LoginActivity is started
        // with the extra login set to true, and the method returns false.
        boolean isLogin = true;
        if (TextUtils.isEmpty(SharePreferenceUtil.getInstance(getActivity())
                .getUID())) {
            Intent i = new Intent(getActivity(), LoginActivity.class);
            i.putExtra("login", true);
            startActivity(i);
            isLogin = false;
        }
        return isLogin;
    }
}
