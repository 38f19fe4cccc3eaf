/*
 * Loads a course's chapter list from the server and shows each top-level chapter as an expandable
 * row inside a vertical LinearLayout. Expanding a collapsed row starts a second request:
 * subchapters when the chapter lists child chapters, coursewares when it lists none. Each result
 * replaces the children of that row's own container. Network callbacks read and write shared
 * fields, then build views inside runOnUiThread. setData supplies the course detail that every
 * child row receives, and it can also trigger a full reload of the chapter list.
 */
package com.quarinia.fenghuangss.home.course.coursefragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.CourseChapterDao;
import com.quarinia.fenghuangss.bean.CourseDetailBean;
import com.quarinia.fenghuangss.bean.CourseDetailDAO;
import com.quarinia.fenghuangss.bean.CourseDirectoryDAO;
import com.quarinia.fenghuangss.bean.CourseDirectoryInfoDAO;
import com.quarinia.fenghuangss.bean.CourseSencedNewDao;
import com.quarinia.fenghuangss.bean.PostUserInfoDao;
import com.quarinia.fenghuangss.home.course.CourseDetailActivity;
import com.quarinia.fenghuangss.home.course.view.UnitFirstView;
import com.quarinia.fenghuangss.home.course.view.UnitSecondView;
import com.quarinia.fenghuangss.home.course.view.UnitSencedNewView;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class CourseDetailUnitFragment extends BaseFragment {
    /**
     * The application context is used for every request, so requests never hold a reference to
     * this fragment's activity.
     */
    private Context context = BaseApplication.getInstance().getApplicationContext();

    private CourseDetailActivity activity;
    private LinearLayout scrollview;
    private List<CourseDirectoryDAO> childList;
    private CourseChapterDao courseChapterDao;
    public CourseDirectoryDAO courseDirectoryDAO;
    private PostUserInfoDao postUserInfoDao;
    private CourseDetailBean courseDetailBean;
    private CourseDetailDAO courseDetailDAO;
    private ArrayList<String> units;
    private ArrayList<Integer> ccids;
    private CourseDetailActivity courseDetailActivity;
    private SharePreferenceUtil preferenceUtil;
    private MyProgressDialog progressDialog;

    /**
     * Course id from the "id" argument; it is sent with the chapter-list request and passed on to
     * each subchapter row.
     */
    private String id = "";
    /**
     * Set from setData's flag and cleared again once a reload has started, and also cleared when
     * chapters are rebuilt.
     */
    private boolean isFresh = false;

    /**
     * Holds only the most recently built chapter row; every row shares the same click listener.
     */
    private UnitFirstView firstView;

    /**
     * The chapter request starts here, before setData has supplied courseDetailDAO. Expanding a
     * chapter with subchapters before setData runs shows no subchapters for that expansion in
     * getChapterByPid.
     */
    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_coursetype_unit1);
        // initView must run before the request below, because the request and its callback use
        // progressDialog, scrollview and courseDetailActivity.
        initView();
        Bundle bundle = getArguments();
        // The arguments must exist and should carry "id"; a missing key yields null, and that null
        // is sent as the course id.
        id = bundle.getString("id");
        childList = new ArrayList<>();
        mobel_findChaptersByCid();
        activity = (CourseDetailActivity) getActivity();
    }

    private void initView() {
        // The host must be a CourseDetailActivity, or this cast throws; child rows are built with
        // this activity as their context.
        courseDetailActivity = (CourseDetailActivity) getActivity();
        preferenceUtil = SharePreferenceUtil.getInstance(courseDetailActivity);
        progressDialog = MyProgressDialog.getInstance(courseDetailActivity);
        // This works only after setContentView has inflated the layout, which localOnCreate
        // guarantees by calling it first.
        scrollview = (LinearLayout) findViewById(R.id.scrollview);
    }

    /**
     * Shows the progress dialog, posts the course id, and parses the reply into a
     * CourseChapterDao; the callback closes the dialog and then rebuilds the chapter rows on the
     * UI thread.
     */
    private void mobel_findChaptersByCid() {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        HttpResponseUtils.getInstace(context, progressDialog).postJson(HttpPath.mobel_findChaptersByCid,
                HttpPostParams.getInstance().findChaptersByCid(id),
                CourseChapterDao.class,
                new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        if (progressDialog != null) {
                            progressDialog.cancleProgress();
                        }
                        // A null reply leaves the rows from any earlier load on screen, though the
                        // dialog has already been closed above.
                        if (response == null) return;
                        // Kept in a field because the click listener later looks up chapter names
                        // by row position in this list.
                        courseChapterDao = (CourseChapterDao) response;

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (courseChapterDao != null && courseChapterDao.getData() != null) {
                                    isFresh = false;
                                    if (scrollview != null) {
                                        // Clearing first lets a reload replace the rows instead of
                                        // appending duplicates.
                                        scrollview.removeAllViews();
                                    }
                                    if (courseChapterDao.getData().size() > 0) {
                                        for (int i = 0; i < courseChapterDao.getData().size(); i++) {
                                            firstView = new UnitFirstView(courseDetailActivity);
                                            // The index i becomes the row's position; it is
                                            // reported back on click and used to index
                                            // courseChapterDao.getData().
                                            firstView.setData(i, courseChapterDao.getData().get(i));
                                            scrollview.addView(firstView);
                                            firstView.setOnFirstViewClickListener(mOnFirstViewClickListener);
                                        }
                                    }
                                }

                            }
                        });
                    }
                });
    }

    UnitFirstView.OnFirstViewClickListener mOnFirstViewClickListener = new UnitFirstView.OnFirstViewClickListener() {
        @Override
        public void onFirstViewClick(ViewGroup ll_second, boolean isEXpanded, int position, int oid, CourseChapterDao.CourseChapterBean first) {
            // Acts only when a collapsed row is opened; closing a row sends no request. A chapter
            // with three child chapters goes to getChapterByPid, and one with zero child chapters
            // goes to findCoursewaresByChapterId.
            if (!isEXpanded && first != null && first.getChapters() != null) {
                if (first.getChapters().size() > 0) {
                    getChapterByPid(ll_second, position, oid + "");
                } else {
                    findCoursewaresByChapterId(ll_second, position, oid + "", first);
                    // An empty chapter name is not stored, so the app-wide chapter name keeps its
                    // earlier value.
                    if (!StringUtils.isEmpty(courseChapterDao.getData().get(position).getName())) {
                        BaseApplication.getInstance().setChapterName(courseChapterDao.getData().get(position).getName());
                    }
                }
            }
        }
    };

    private void getChapterByPid(ViewGroup ll_second, int position, String cid) {

        // Passing null instead of progressDialog means no dialog is involved; the request sends
        // the chapter id, the user's UID and an empty string.
        HttpResponseUtils.getInstace(context, null).postJson(HttpPath.getChapterByPid,
                HttpPostParams.getInstance().getChapterByPid(cid, preferenceUtil.getUID(), ""),
                CourseSencedNewDao.class,
                new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        if (response == null) return;
                        final CourseSencedNewDao courseSencedNewDAO = (CourseSencedNewDao) response;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // An empty or null result, or a courseDetailDAO not yet set,
                                // leaves the row's existing children untouched.
                                if (courseSencedNewDAO != null && courseDetailDAO != null && courseSencedNewDAO.getData() != null && courseSencedNewDAO.getData().size() > 0) {
                                    if (ll_second != null) {
                                        // Clearing first keeps repeated expansions from stacking
                                        // duplicate subchapter rows.
                                        ll_second.removeAllViews();
                                    }
                                    for (int i = 0; i < courseSencedNewDAO.getData().size(); i++) {
                                        CourseSencedNewDao.DataBean dataBean = courseSencedNewDAO.getData().get(i);
                                        UnitSencedNewView unitSencedView = new UnitSencedNewView(courseDetailActivity);
                                        // Each row receives its item, its index, the total count,
                                        // the course id and the first course-detail entry; the
                                        // last argument is always 0 in this class.
                                        unitSencedView.setData(dataBean,
                                                i,
                                                courseSencedNewDAO.getData().get(i).getName(),
                                                courseSencedNewDAO.getData().get(i).getId(),
                                                courseSencedNewDAO.getData().size(),
                                                id,
                                                courseDetailDAO.getData().get(0),
                                                0);
                                        ll_second.addView(unitSencedView);
                                    }
                                }

                            }
                        });
                    }
                });
    }

    private void findCoursewaresByChapterId(ViewGroup ll_second, int position, String chapterId, CourseChapterDao.CourseChapterBean bean) {

        // Also posts without a dialog, sending the chapter id and the user's UID.
        HttpResponseUtils.getInstace(context, null).postJson(HttpPath.findCoursewaresByChapterId,
                HttpPostParams.getInstance().findCoursewaresByChapterId(chapterId, preferenceUtil.getUID()),
                CourseDirectoryDAO.class,
                new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        if (response == null) return;
                        final CourseDirectoryDAO courseDirectoryDAO = (CourseDirectoryDAO) response;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (courseDirectoryDAO != null && courseDirectoryDAO.getData().size() > 0) {
                                    if (ll_second != null) {
                                        ll_second.removeAllViews();
                                    }
                                    for (int i = 0; i < courseDirectoryDAO.getData().size(); i++) {
                                        CourseDirectoryInfoDAO dataBean = courseDirectoryDAO.getData().get(i);
                                        UnitSecondView unitSencedView = new UnitSecondView(courseDetailActivity);
                                        // courseDetailDAO is passed as it stands, and it is null
                                        // until setData has run; bean is the tapped chapter.
                                        unitSencedView.setData(dataBean, i, courseDirectoryDAO.getData().size(), courseDetailDAO, bean, 0);
                                        ll_second.addView(unitSencedView);
                                    }
                                }

                            }
                        });
                    }
                });

    }

    /**
     * 根据视频或文本来判断显示哪个框体
     */
    public void judgeVideoOrText(String type) {
        try {
            // Only the string "2" selects the video area; any other value, null included, shows
            // the header instead.
            if ("2".equals(type)) {
                //视频
                courseDetailActivity.rl_video.setVisibility(View.VISIBLE);
                courseDetailActivity.sourceHeader.setVisibility(View.GONE);
            } else {
                courseDetailActivity.rl_video.setVisibility(View.GONE);
                courseDetailActivity.sourceHeader.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setExtra(Object extra) {
        // Extras of any other type are ignored, and an earlier bean is kept.
        if (extra instanceof CourseDetailBean) {
            courseDetailBean = (CourseDetailBean) extra;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Stores the course detail used by child rows built from now on; passing true also reloads the
     * whole chapter list.
     */
    public void setData(CourseDetailDAO courseDetailDAO, boolean b) {
        this.courseDetailDAO = courseDetailDAO;
        isFresh = b;
        if (isFresh) {
            mobel_findChaptersByCid();
            isFresh = false;
        }
    }
}
