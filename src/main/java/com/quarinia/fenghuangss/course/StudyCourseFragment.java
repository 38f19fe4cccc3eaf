/*
 * Lists the courses the logged-in user is studying. localOnCreate builds the list view, then
 * either fetches the courses or, when no user id is stored, opens the login screen and closes the
 * host activity. getStudyCourse posts the stored identifiers, along with any value set through
 * setDeleteCid, and binds the reply to a MyCourseAdapter on the UI thread. It is public, so a host
 * can call it again to reload, for example after setDeleteCid.
 */
package com.quarinia.fenghuangss.course;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.CourseListDAO;
import com.quarinia.fenghuangss.login.LoginActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import org.json.JSONException;

/**
 * 学习课程列表
 */
public class StudyCourseFragment extends BaseFragment {

    private ListView listView;
    private SharePreferenceUtil preferenceUtil;
    private MyCourseAdapter adapter;
    private Context contextActivity;
    /**
     * Sent with every request as it stands: null until setDeleteCid is called, then the last value
     * stored.
     */
    private String deleteCid;
    private BroadcastReceiver receiver;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.listview);
        contextActivity = getActivity();
        initView();
        // login() starts LoginActivity itself when no user id exists, so only the finish call is
        // needed here.
        if (login()) {
            getStudyCourse();
        } else {
            getActivity().finish();

        }
    }


    private void initView() {
        preferenceUtil = SharePreferenceUtil.getInstance(getActivity());
        progressDialog = MyProgressDialog.getInstance(getActivity());

        listView = (ListView) findViewById(R.id.listview);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //学习的课程
    public void getStudyCourse() {
        progressDialog.progressDialog();
        HttpResponseUtils.getInstace(getActivity(), progressDialog)
                .postJson(HttpPath.mobel_findMyCourse,
                        HttpPostParams.getInstance().mobel_findMyCourse(preferenceUtil.getGUID(),
                                preferenceUtil.getUID(), "1", "2", deleteCid), CourseListDAO.class,
                        new PostCommentResponseListener() {
                            @Override
                            public void requestCompleted(Object response) throws JSONException {
                                progressDialog.cancleProgress();
                                if (response == null)
                                    return;
                                // Held in a final local so the Runnable below binds this reply and
                                // not a later one.
                                final CourseListDAO courseListDAO = (CourseListDAO) response;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (courseListDAO.getData().size() > 0) {
                                            // A right width of 0 means each row's right-hand area
                                            // takes no space.
                                            adapter = new MyCourseAdapter(contextActivity, 0);
                                            adapter.setList(courseListDAO.getData());
                                            listView.setAdapter(adapter);
                                        } else {
                                            // On an empty reply the previous adapter's list is
                                            // cleared and the adapter reattached; on a first load
                                            // with no adapter the list stays blank.
                                            if (adapter != null) {
                                                adapter.clear();
                                                listView.setAdapter(adapter);
                                            }
                                        }
                                    }
                                });

                            }
                        });
    }

    public void setDeleteCid(String id) {
        deleteCid = id;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean login() {
        // A null or empty stored user id counts as logged out. In that case LoginActivity is
        // started with the "login" extra set to true, and false is returned.
        if (TextUtils.isEmpty(SharePreferenceUtil.getInstance(getActivity()).getUID())) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("login", true);
            startActivity(intent);
            return false;
        }
        return true;
    }
}
