/*
 * Lists a course's chapters as UnitFirstView rows in a LinearLayout. Clicking a collapsed row
 * fetches that chapter's coursewares and appends a UnitSecondView1 for each one inside the row.
 * localOnCreate reads cid, orderType, title and ImgUrl from the Intent and then starts the chapter
 * request. title and imgurl are read after the request starts, but they are used only later, when
 * courseware rows are built after a click. The chapter response is kept in courseChapterDao so the
 * click handler can find a chapter's name by its position.
 */
package com.quarinia.fenghuangss.course.professych;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.bean.CourseChapterDao;
import com.quarinia.fenghuangss.bean.CourseDirectoryDAO;
import com.quarinia.fenghuangss.bean.CourseDirectoryInfoDAO;
import com.quarinia.fenghuangss.home.course.view.UnitFirstView;
import com.quarinia.fenghuangss.home.course.view.UnitSecondView1;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MyCourseWareListActivity extends BaseActivity {

    private LinearLayout scrollview;
    private List<CourseDirectoryDAO> childList;
    private int orderType;
    private String cid;
    private String title;
    private String imgurl;


    /**
     * Holds the last chapter response; the click handler indexes its data list by row position.
     */
    private CourseChapterDao courseChapterDao;// 2级目录
    private UnitFirstView firstView;
    public CourseDirectoryDAO courseDirectoryDAO;// 3级目录
    private Intent intent;
    private SharePreferenceUtil preferenceUtil;
    private Context mContext;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {

        setContentView(R.layout.fragment_mycoursewareslist);
        this.mContext = MyCourseWareListActivity.this;
        preferenceUtil = SharePreferenceUtil.getInstance(mContext);
        progressDialog = MyProgressDialog.getInstance(MyCourseWareListActivity.this);
        getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));

        intent = getIntent();
        this.cid = getIntent().getStringExtra("cid");
        this.orderType = intent.getIntExtra("orderType", 0);
        childList = new ArrayList<CourseDirectoryDAO>();

        setTitle(intent.getStringExtra("title"));
        initView();
        mobel_findChaptersByCid();

        this.title = getIntent().getStringExtra("title");
        this.imgurl = getIntent().getStringExtra("ImgUrl");

    }

    private void initView() {
        scrollview = (LinearLayout) findViewById(R.id.scrollview);

    }


    private void mobel_findChaptersByCid() {

        // Only the chapter request shows the progress dialog; the courseware request passes null
        // and shows no spinner.
        if (progressDialog != null)
            progressDialog.progressDialog();
        HttpResponseUtils.getInstace(mContext, progressDialog).postJson(
                HttpPath.mobel_findChaptersByCid, HttpPostParams.getInstance().findChaptersByCid(cid), CourseChapterDao.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        if (progressDialog != null)
                            progressDialog.cancleProgress();
                        if (response == null) {
                            return;
                        }
                        courseChapterDao = (CourseChapterDao) response;
                        MyCourseWareListActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (courseChapterDao.getData() != null) {
                                    // Each chapter row receives its list index, and the click
                                    // handler later uses the position it is given to read the same
                                    // list. A null data list adds no rows.
                                    for (int i = 0; i < courseChapterDao.getData().size(); i++) {
                                        firstView = new UnitFirstView(mContext);
                                        firstView.setData(i, courseChapterDao.getData().get(i));
                                        scrollview.addView(firstView);
                                        firstView.setOnFirstViewClickListener(mOnFirstViewClickListener);
                                    }

                                }
                            }
                        });
                    }
                });
    }

    UnitFirstView.OnFirstViewClickListener mOnFirstViewClickListener = new UnitFirstView.OnFirstViewClickListener() {

        @Override
        public void onFirstViewClick(ViewGroup viewGroup, boolean isExpand, int position, int chapterId, CourseChapterDao.CourseChapterBean dao) {
            // Coursewares load only when the row was collapsed; the chapter's name is then stored
            // on the application singleton.
            if (!isExpand) {
                findCoursewaresByChapterId(viewGroup, position, chapterId + "");
                BaseApplication.getInstance().setChapterName(courseChapterDao.getData().get(position).getName());
            }
        }

    };


    private void findCoursewaresByChapterId(final ViewGroup viewGroup, final int position, String ccId) {

        // The helper gets no progress dialog here, so this load runs without an on-screen
        // indicator.
        HttpResponseUtils.getInstace(mContext, null).postJson(
                HttpPath.findCoursewaresByChapterId, HttpPostParams.getInstance().findCoursewaresByChapterIdFromMyCourse(ccId + "", preferenceUtil.getUID()), CourseDirectoryDAO.class,
                new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        if (response == null) {
                            return;
                        }
                        // Held in a final local, so each click's Runnable fills rows from its own
                        // response even when several requests overlap.
                        final CourseDirectoryDAO courseDirectoryDAO = (CourseDirectoryDAO) response;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A missing data list adds no rows, like the chapter list.
                                if (courseDirectoryDAO.getData() == null) {
                                    return;
                                }
                                for (int i = 0; i < courseDirectoryDAO.getData().size(); i++) {
                                    CourseDirectoryInfoDAO dao = courseDirectoryDAO.getData().get(i);
                                    UnitSecondView1 useSecondView = new UnitSecondView1(mContext);
                                    // Each row gets the course id, its index and the total count
                                    // (for example, 0 to 4 with a count of 5), plus the course
                                    // title and image URL read at startup.
                                    useSecondView.setData(dao, cid, i, courseDirectoryDAO.getData().size(), title, imgurl);

                                    viewGroup.addView(useSecondView);
                                }
                            }
                        });
                    }
                });
    }

    @Override
    protected void onLeftImageViewClick(View v) {
        // The back arrow simply closes this screen.
        finish();
    }

    /**
     * Returns the course id read from the "cid" extra, which is null if the launcher did not
     * supply it.
     */
    public String getCid() {
        return cid;
    }

}
