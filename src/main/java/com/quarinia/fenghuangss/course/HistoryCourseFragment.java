/*
 * Lists the user's courses in a swipe list, where sliding a row reveals a delete action. Each
 * onResume fetches the courses again from mobel_findMyCourse, sending deleteCid if one was set. A
 * non-empty result replaces the list and re-attaches the adapter, and an empty result clears the
 * adapter. A delete posts deleteUserCourse; on any non-null reply, the first local entry with the
 * same course id is removed and the list is redrawn without fetching again. The delete listener
 * indexes the shared list field by row position, so that field must be the same list the adapter
 * shows.
 */
package com.quarinia.fenghuangss.course;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.BaseModel;
import com.quarinia.fenghuangss.bean.CourseInfoDAO;
import com.quarinia.fenghuangss.bean.CourseListDAO;
import com.quarinia.fenghuangss.myinterface.OnDeleteClickListener;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.view.customview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * <p>
 * 功能描述：显示我的快课
 */

public class HistoryCourseFragment extends BaseFragment {

    private FragmentActivity contextActivity;

    //主要用于适配器的更新
    private List<CourseInfoDAO> list;
    /**
     * The adapter belongs to this fragment instance, and clear() acts on it.
     */
    private MyCourseAdapter adapter;

    private SwipeListView listView;


    private SharePreferenceUtil preferenceUtil;

    private  String deleteCid;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, whose findViewById call needs it.
        setContentView(R.layout.swipe_listview);
        contextActivity = getActivity();
        initView();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume refreshes the list when the user returns from another screen.
        getStudyCourse();
    }


    //初始化
    private void initView() {
        list = new ArrayList<>();
        preferenceUtil = SharePreferenceUtil.getInstance(getActivity());
        progressDialog = MyProgressDialog.getInstance(getActivity());
        listView = (SwipeListView) findViewById(R.id.swipe_listview);
        //初始化滑动View
        adapter = new MyCourseAdapter(contextActivity, listView.getRightViewWidth());
        //设置删除Item点击监听
        adapter.setOnRightItemClickListener(new OnDeleteClickListener() {
            @Override
            public void onRightItemClick(View v, int position) {
                // The position indexes the fragment's list, which is the object last given to the
                // adapter.
                deleteThisCourse(list.get(position));
            }
        });
    }




    public void getStudyCourse() {
           // The dialog opened here is closed in the callback before the null check, so it closes
           // even on a null reply.
           progressDialog.progressDialog();
           HttpResponseUtils.getInstace(getActivity(), progressDialog).postJson(HttpPath.mobel_findMyCourse, HttpPostParams.getInstance().mobel_findMyCourse(preferenceUtil.getGUID(), preferenceUtil.getUID(), "2", "2", deleteCid), CourseListDAO.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) throws JSONException {
                progressDialog.cancleProgress();
                if (response == null) {
                    return;
                }
                final CourseListDAO courseListDAO = (CourseListDAO) response;
                // The list and adapter are updated on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (courseListDAO.getData().size() > 0) {
                            // The response's list becomes the shared list, so later deletes act on
                            // it.
                            list = courseListDAO.getData();
                            adapter.setList(list);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.clear();
                            listView.setAdapter(adapter);
                        }

                    }
                });

            }
        });


    }


    /**
     * 功能描述：删除指定课程
     *
     * @param item
     */
    protected void deleteThisCourse(final CourseInfoDAO item) {
        HttpResponseUtils.getInstace(contextActivity, progressDialog).postJson(HttpPath.deleteUserCourse,
                HttpPostParams.getInstance().deleteUserCourse(preferenceUtil.getUID(), preferenceUtil.getGUID(), String.valueOf(item.getCourse().getcId()))
                , BaseModel.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        progressDialog.cancleProgress();
                        if (response == null) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // With course ids 3, 5 and 7, deleting 5 removes the second entry.
                                // The break is needed because a for-each that continued after
                                // remove would throw ConcurrentModificationException.
                                if (list != null && list.size() > 0) {
                                    for (CourseInfoDAO item2 : list) {
                                        if (item2.getCourse().getcId() == item.getCourse().getcId()) {
                                            list.remove(item2);
                                            break;
                                        }
                                    }

                                    //更新适配器
                                    adapter.setList(list);
                                    adapter.notifyDataSetChanged();
                                    // Closes the revealed delete panel once the row is gone.
                                    listView.hiddenRight();
                                }
                            }
                        });
                    }
                });
    }


    /**
     * Does nothing if called before initView has built the adapter.
     */
    public void clear() {
        if (adapter == null) {
            return;
        }
        adapter.clear();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any open progress dialog so it does not outlive the fragment.
        if (progressDialog != null) {
            progressDialog.cancleProgress();
        }
    }


    /**
     * This value is sent with the next course fetch, such as the one onResume makes.
     */
    public void setDeleteCid(String deleteCid) {
        this.deleteCid = deleteCid;
    }
}
