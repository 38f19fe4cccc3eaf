/*
 * Lists the signed-in user's courses inside a fragment and opens a course's ware list when a row
 * is tapped. localOnCreate inflates the layout and calls initView, which sets up preferences, the
 * progress dialog, the list and the click handler. Only then does getMyCourseData post the user id
 * to the my-courses endpoint. Its callback passes non-null data to setList, which binds it to the
 * adapter. The list field is shared by setList and the click listener, so a tap reads whichever
 * list was bound last.
 */
package com.quarinia.fenghuangss.home.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.MyPerCourseAdapter;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.CourseHomeListDAO;
import com.quarinia.fenghuangss.bean.CourseInfoMyCourseDAO;
import com.quarinia.fenghuangss.course.professych.MyCourseNewWareListActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 功能描述: 个人中心-  我的课程界面
 */
public class MyPerCourseFragment extends BaseFragment {

    /**
     * Application context, captured when the fragment is constructed and used for preferences, the
     * adapter and the HTTP call.
     */
    private Context context = BaseApplication.getInstance().getApplicationContext();
    private ListView listView;
    private MyPerCourseAdapter adapter;
    private SharePreferenceUtil preferenceUtil;

    private List<CourseInfoMyCourseDAO> list;
    private CourseHomeListDAO homeListDAO;

    /**
     * 设置显示数据
     */
    private void setList() {
        // Empties the previously bound list, then points the field at the response's own list. The
        // adapter and the click handler both use that new list.
        list.clear();
        list = homeListDAO.getData();
        adapter.setList(list);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        ImageView emptyView = (ImageView) findViewById(R.id.empty_img);
        // The empty image is attached only after data has arrived, so it is not shown while the
        // first request is still pending.
        listView.setEmptyView(emptyView);
    }

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.course_listview);
        initView();
        getMyCourseData();
    }

    /**
     * 获取课程信息
     */
    private void getMyCourseData() {
        // progressDialog is the base-class field assigned in initView, so this request must come
        // after initView.
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        HttpResponseUtils.getInstace(context, progressDialog).postJson(HttpPath.getMyCourses, HttpPostParams.getInstance().getMyCourse(preferenceUtil.getUID(), "1"), CourseHomeListDAO.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) throws JSONException {
                cancelProDialog();
                // If the response is null or carries no data, setList is not called and the list
                // keeps its previous contents.
                if (response == null) {
                    return;
                }
                homeListDAO = (CourseHomeListDAO) response;
                if (homeListDAO != null && homeListDAO.getData() != null) {
                    // 正常数据处理
                    setList();
                }
            }
        });
    }

    private void initView() {
        preferenceUtil = SharePreferenceUtil.getInstance(context);
        // Assigned here rather than in getMyCourseData, which is why localOnCreate calls initView
        // before requesting data.
        progressDialog = MyProgressDialog.getInstance(getActivity());

        // Starts empty so the first clear() in setList has a list to act on.
        list = new ArrayList<>();
        listView = (ListView) findViewById(R.id.course_listView);
        adapter = new MyPerCourseAdapter(context);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the list field, which matches the adapter's rows because
                // setList gives both the same list.
                CourseInfoMyCourseDAO bean = list.get(position);
                if (bean == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), MyCourseNewWareListActivity.class);
                // FLAG_ACTIVITY_SINGLE_TOP reuses the ware list screen if it is already on top of
                // the task instead of stacking another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // cid is sent as a String by appending it to an empty string. title, isbuy and
                // pushId are passed exactly as the bean returns them.
                intent.putExtra("cid", bean.getcId() + "");
                intent.putExtra("title", bean.getcName());
                intent.putExtra("isbuy", bean.getIsbuy());
                intent.putExtra("pushId", bean.getPushId());
                startActivity(intent);
            }
        });
    }
}
