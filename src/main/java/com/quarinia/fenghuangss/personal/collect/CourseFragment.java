/*
 * Lists the user's collected courses in a swipeable list, opens a course's detail page on tap, and
 * removes a collection when a row's right-hand action is pressed. The list field feeds both click
 * handlers and the deletion request. Each onResume reloads the first page from the server and
 * replaces that list. A deletion is posted first, and the row is dropped locally only once a
 * non-null response comes back.
 */
package com.quarinia.fenghuangss.personal.collect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.CollectionCourseAdapter;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.BaseModel;
import com.quarinia.fenghuangss.bean.CourseHomeListDAO;
import com.quarinia.fenghuangss.bean.CourseInfoMyCourseDAO;
import com.quarinia.fenghuangss.home.course.CourseDetailActivity1;
import com.quarinia.fenghuangss.myinterface.OnDeleteClickListener;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.CollectionTypeEnum;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.view.customview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class CourseFragment extends BaseFragment {

    /**
     * Application context taken when the field is initialised; it is used for preferences, the
     * adapter and HTTP calls, while the progress dialog is built from the hosting activity.
     */
    private Context context = BaseApplication.getInstance().getApplicationContext();
    private SwipeListView swipeListView;
    private CollectionCourseAdapter adapter;
    private List<CourseInfoMyCourseDAO> list;
    private SharePreferenceUtil preferenceUtil;
    /**
     * Never changed, so every onResume requests page 1.
     */
    private int page = 1;
    private ImageView emptyImg;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.swipe_listview);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here refreshes the collection each time the fragment resumes, for example on
        // returning from the course detail page.
        getCollectCourse(page);
    }

    private void initView() {
        list = new ArrayList<>();
        preferenceUtil = SharePreferenceUtil.getInstance(context);
        progressDialog = MyProgressDialog.getInstance(getActivity());
        swipeListView = (SwipeListView) findViewById(R.id.swipe_listview);
        swipeListView.setDividerHeight(0);
        emptyImg = (ImageView) findViewById(R.id.empty_img);
        // Built with the swipe list's right-view width and attached before any data exists; rows
        // appear once getCollectCourse calls setList.
        adapter = new CollectionCourseAdapter(context, swipeListView.getRightViewWidth());
        swipeListView.setAdapter(adapter);
        swipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                // Position indexes the fragment's list, the same object last passed to the
                // adapter, so the tapped row and the course agree.
                CourseInfoMyCourseDAO courseDAO = list.get(position);
                Intent intent = new Intent();
                intent.setClass(getActivity(), CourseDetailActivity1.class);
                // The course id is sent as a string (id 42 becomes "42") together with the course
                // name as the title.
                intent.putExtra("id", courseDAO.getcId() + "");
                intent.putExtra("title", courseDAO.getcName());
                startActivity(intent);
            }
        });
        // Pressing a row's revealed right-hand view passes that row's position to deleteCollect.
        adapter.setOnRightItemClickListener(new OnDeleteClickListener() {
            @Override
            public void onRightItemClick(View v, int position) {
                deleteCollect(position);
            }
        });
    }

    public void getCollectCourse(int page) {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        // Requests the given page of collections filtered to the COURSE collection type, whose
        // index is sent as a string.
        HttpResponseUtils.getInstace(context, progressDialog).postJson(HttpPath.center_findMyCollection,
                HttpPostParams.getInstance().center_findMyCollection(preferenceUtil.getGUID(), preferenceUtil.getUID(), page + "", CollectionTypeEnum.COURSE.getIndex().toString()),
                CourseHomeListDAO.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        if (progressDialog != null) {
                            progressDialog.cancleProgress();
                        }
                        if (response == null) return;
                        CourseHomeListDAO homeListDAO = (CourseHomeListDAO) response;
                        // The old list is emptied, then the field points at the new data; a
                        // missing data array becomes an empty list, so later get and remove calls
                        // never meet null.
                        list.clear();
                        list = homeListDAO.getData();
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        adapter.setList(list);
                        // Set after the data, so the placeholder image appears when the loaded
                        // list has no rows.
                        swipeListView.setEmptyView(emptyImg);
                    }
                });
    }

    public void deleteCollect(final int position) {
        // Passing null as the dialog means no progress indicator is shown for deletion; the course
        // id is read from the list when the request is built.
        HttpResponseUtils.getInstace(context, null).postJson(HttpPath.mobel_deleteCollection,
                HttpPostParams.getInstance().mobel_deleteCollection(preferenceUtil.getGUID(), preferenceUtil.getUID(), list.get(position).getcId() + "", CollectionTypeEnum.COURSE.getIndex().toString()),
                BaseModel.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        if (response == null) return;
                        // Removes the row from the list the adapter holds, refreshes the adapter
                        // with setList, and hiddenRight closes the open swipe action.
                        list.remove(position);
                        adapter.setList(list);
                        swipeListView.hiddenRight();
                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When this tab becomes visible, any row left swiped open is closed; the null check covers
        // calls made before initView has run.
        if (isVisibleToUser && swipeListView != null)
            swipeListView.hiddenRight();
    }
}
