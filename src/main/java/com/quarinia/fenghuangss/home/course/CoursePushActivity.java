/*
 * Shows the chapter tree of one pushed course set, chosen by the pushId intent extra, as nested
 * views built from server replies. The first request builds one top view per course, with a
 * first-level view per chapter inside it. Clicking a collapsed chapter either adds its sub-chapter
 * views at once or requests its coursewares and adds one view per courseware. A click on a
 * collapsed sub-chapter always goes to the courseware request, and every view is added inside
 * runOnUiThread in the request callbacks.
 */
package com.quarinia.fenghuangss.home.course;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.bean.CourseDirectoryDAO;
import com.quarinia.fenghuangss.bean.CourseDirectoryInfoDAO;
import com.quarinia.fenghuangss.bean.CourseInfoMyCourseDAO;
import com.quarinia.fenghuangss.bean.StudyingCourseDao;
import com.quarinia.fenghuangss.home.course.view.ExpanTopView;
import com.quarinia.fenghuangss.home.course.view.UnitFirstView1;
import com.quarinia.fenghuangss.home.course.view.UnitSecondView4;
import com.quarinia.fenghuangss.home.course.view.UnitSencedView7;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import java.util.List;

import org.json.JSONException;

/**
 * 已推送课程
 */
public class CoursePushActivity extends BaseActivity {
    /**
     * This activity itself, used for the progress dialog and the courseware views; the other views
     * are built with AppContext.
     */
    private FragmentActivity mContext;
    private SharePreferenceUtil preferenceUtil;
    private MyProgressDialog progressDialog;
    private ImageView emptyImg;
    private List<CourseInfoMyCourseDAO> list;
    /**
     * Push id from the intent, 0 when the extra is absent, sent as text in the first request.
     */
    private long pushId;
    /**
     * Container that receives one top view per course.
     */
    private LinearLayout scrollview;
    private StudyingCourseDao allCourseDao;
    /**
     * Reassigned on each course, top view and chapter view as the loop lays them out; they hold
     * only the last ones built.
     */
    private List<StudyingCourseDao.DataBean.ChaptersBean> chapterBean;
    private ExpanTopView topView;
    private UnitFirstView1 firstView;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_studyingcourse);
        getLeftImageView().setImageResource(R.drawable.back);
        initView();
        getStudyCourse();
    }

    private void initView() {
        pushId=getIntent().getLongExtra("pushId",0);
        setTitle("已推送课程");
        mContext = this;
        preferenceUtil = SharePreferenceUtil.getInstance(AppContext);
        progressDialog = MyProgressDialog.getInstance(mContext);
        scrollview = (LinearLayout) findViewById(R.id.scrollview);
        emptyImg = (ImageView) findViewById(R.id.empty_img);
    }

    /**
     * Requests every chapter for pushId with the progress dialog shown. The dialog is cancelled
     * before the null check, so it closes even when no reply arrives; a null reply leaves the
     * screen unchanged.
     */
    public void getStudyCourse() {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        HttpResponseUtils.getInstace(AppContext, progressDialog).postJson(HttpPath.getSyncCourse, HttpPostParams.getInstance().getUserAllChapterList(pushId+""), StudyingCourseDao.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) throws JSONException {
                if (progressDialog != null) {
                    progressDialog.cancleProgress();
                }
                if (response == null) {
                } else {
                    allCourseDao = (StudyingCourseDao) response;
                    // Views are created inside runOnUiThread so they are added on the main thread,
                    // whichever thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Null or empty data shows the empty image instead of the tree.
                            if (allCourseDao.getData() != null && allCourseDao.getData().size() > 0) {
                                emptyImg.setVisibility(View.GONE);
                                for (int i = 0; i < allCourseDao.getData().size(); i++) {
                                    topView = new ExpanTopView(CoursePushActivity.this);
                                    // Each course gets a top view with its index and name; its
                                    // chapter views go inside that top view, not into scrollview.
                                    topView.setData(i, allCourseDao.getData().get(i).getCname());
                                    scrollview.addView(topView);
                                    chapterBean = allCourseDao.getData().get(i).getChapters();
                                    if (chapterBean != null) {
                                        for (int j = 0; j < chapterBean.size(); j++) {
                                            firstView = new UnitFirstView1(AppContext);
                                            firstView.setData(j, chapterBean.get(j), allCourseDao.getData().get(i));
                                            topView.addView(firstView);
                                            // All chapter views share one listener, which decides
                                            // what to load on click.
                                            firstView.setOnFirstViewClickListener(mOnFirstViewClickListener);
                                        }
                                    }
                                }
                            } else {
                                emptyImg.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Acts only when the clicked chapter is collapsed. A chapter with sub-chapters gets one
     * sub-chapter view each, added to the clicked view. One with none has its coursewares fetched
     * instead.
     */
    UnitFirstView1.OnFirstViewClickListener mOnFirstViewClickListener = new UnitFirstView1.OnFirstViewClickListener() {
        @Override
        public void onFirstViewClick(ViewGroup v, boolean isExpanded, int pos, int id, StudyingCourseDao.DataBean.ChaptersBean chaptersBean, StudyingCourseDao.DataBean courseDao) {
            if (!isExpanded) {
                if (chaptersBean.getChapters().size() > 0) {
                    for (int i = 0; i < chaptersBean.getChapters().size(); i++) {
                        UnitSencedView7 sencedView = new UnitSencedView7(AppContext);
                        sencedView.setData(i, chaptersBean.getChapters().get(i), 1,courseDao);
                        v.addView(sencedView);
                        sencedView.setOnFirstViewClickListener(clickListener);
                    }
                } else {
                    findCoursewaresByChapterId(v, pos, id + "", chaptersBean,courseDao);
                }
            }
        }
    };

    /**
     * Fetches the coursewares of one chapter for the current user without a progress dialog, then
     * adds one view per courseware to v. Each view gets its index, the total count, the course id,
     * the chapter's name, id and push flag, and the course's push id.
     */
    private void findCoursewaresByChapterId(final ViewGroup v, final int pos, final String id, final StudyingCourseDao.DataBean.ChaptersBean chaptersBean, final StudyingCourseDao.DataBean courseDao) {
        HttpResponseUtils.getInstace(AppContext, null).postJson(HttpPath.findCoursewaresByChapterId, HttpPostParams.getInstance().findCoursewaresByChapterId(id, preferenceUtil.getUID()), CourseDirectoryDAO.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) throws JSONException {
                if (response == null) {
                } else {
                    final CourseDirectoryDAO courseDirectoryDAO = (CourseDirectoryDAO) response;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (courseDirectoryDAO != null && courseDirectoryDAO.getData() != null) {
                                for (int i = 0; i < courseDirectoryDAO.getData().size(); i++) {
                                    CourseDirectoryInfoDAO courseDirectoryInfoDAO = courseDirectoryDAO.getData().get(i);
                                    UnitSecondView4 secondView = new UnitSecondView4(mContext);
                                    secondView.setData(courseDirectoryInfoDAO, i, courseDirectoryDAO.getData().size(),courseDao.getId(),chaptersBean.getName(),chaptersBean.getId(),chaptersBean.getIsPush(),courseDao.getPushId());
                                    v.addView(secondView);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Sub-chapters have no deeper level here: clicking a collapsed one always fetches its
     * coursewares into that view.
     */
    UnitSencedView7.OnFirstViewClickListener clickListener = new UnitSencedView7.OnFirstViewClickListener() {

        @Override
        public void onFirstViewClick(ViewGroup v, boolean isExpanded, int pos, int id, StudyingCourseDao.DataBean.ChaptersBean chaptersBean, StudyingCourseDao.DataBean courseDao) {
            if (!isExpanded) {
                findCoursewaresByChapterId(v, pos, id + "", chaptersBean,courseDao);
            }
        }
    };
    /**
     * The toolbar's left image, given a back icon in localOnCreate, leaves the screen.
     */
    @Override
    protected void onLeftImageViewClick(View v) {
        super.onLeftImageViewClick(v);
        onBackPressed();
    }

}
