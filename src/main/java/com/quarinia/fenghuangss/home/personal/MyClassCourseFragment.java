/*
 * Lists the courses of the user's class in a ListView. Each onResume posts the user id and the
 * fixed value "2" to the my-courses endpoint. A reply with data is stored in homeListDAO, and
 * message 0 on the handler builds a new adapter and shows the list on the main thread. The empty
 * image stands in when the list has no rows, and onDestroy clears the handler so later replies are
 * dropped.
 */
package com.quarinia.fenghuangss.home.personal;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.ListView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.ClassCourseListAdapter;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.CourseHomeListDAO;
import com.quarinia.fenghuangss.bean.CourseInfoMyCourseDAO;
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
 * 班级里面的课程
 *
 */
public class MyClassCourseFragment extends BaseFragment {
    private SharePreferenceUtil preferenceUtil;
    private Context context = BaseApplication.getInstance().getApplicationContext();
    private ClassCourseListAdapter adapter;
    private ListView listView;
    private List<CourseInfoMyCourseDAO> list;
    private CourseHomeListDAO homeListDAO;
    private ImageView emptyImg;
    
    /**
     * Message 0 is the only one handled, and it creates a fresh adapter each time, so each reload
     * replaces the list view's adapter.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                adapter = new ClassCourseListAdapter(getActivity());
                setClassList();
            }
            return true;
        }
    });

    /**
     * Clears the old list and then points list at the reply's data, so the adapter holds
     * homeListDAO's list object directly.
     */
    private void setClassList() {
        list.clear();
        list = homeListDAO.getData();
        adapter.setList( list );
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listView.setEmptyView(emptyImg);
    }

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.course_listview );
        initView();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloading in onResume refreshes the courses each time the fragment becomes visible,
        // including the first time after it is created.
        getClassCourse();
    }

    private void initView() {
        preferenceUtil = SharePreferenceUtil.getInstance( context );
        progressDialog =  MyProgressDialog.getInstance( getActivity() );
        list = new ArrayList<CourseInfoMyCourseDAO>();
        listView = (ListView) findViewById( R.id.course_listView );
        emptyImg = (ImageView) findViewById( R.id.empty_img);
    }

    /**
     *  获取班级里面的课程
     */
    private void getClassCourse() {
        if( progressDialog != null ) progressDialog.progressDialog();
        HttpResponseUtils.getInstace( context, progressDialog ).postJson( HttpPath.getMyCourses,
        			HttpPostParams.getInstance().getMyCourse(preferenceUtil.getUID(), "2"), CourseHomeListDAO.class,
                new PostCommentResponseListener() {

            @Override
            public void requestCompleted(Object obj) throws JSONException {
                cancelProDialog();
                // A null reply or missing data leaves the current list as it is.
                if( obj == null )   return;
                homeListDAO = (CourseHomeListDAO) obj;
                if (homeListDAO == null || homeListDAO.getData() == null ) return;
                if( handler != null ){
                    handler.sendEmptyMessage( 0 );
                }
            }
        });
    }

    @Override  
    public void onDestroy() {  
        super.onDestroy();  
        if( handler != null ){  
            // With handler null, requestCompleted skips sending the message.
            handler = null;  
         }  
    }
}
