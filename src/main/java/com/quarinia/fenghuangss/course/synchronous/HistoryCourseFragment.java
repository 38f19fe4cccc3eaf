/*
 * Loads all of the stored user's courses and chapters and shows them as an expandable list,
 * fetching deeper levels only when a row is clicked. localOnCreate sets the layout, initView finds
 * the container and empty-state image and gets the helpers, and getStudyCourse posts the
 * chapter-list request. Its callback builds one ExpanTopView per course, each holding one
 * UnitFirstView1 per chapter, all wired to mOnFirstViewClickListener. That listener either appends
 * UnitSencedView7 sub-chapter rows, whose clicks go to clickListener, or calls
 * findCoursewaresByChapterId, which appends UnitSecondView4 courseware rows to the clicked row.
 */
package com.quarinia.fenghuangss.course.synchronous;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.baseui.BaseFragment;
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
 * @description：我的同步课程 --- 历史教学列表
 */
public class HistoryCourseFragment extends BaseFragment {


    private SharePreferenceUtil preferenceUtil;
    /**
     * Application context taken when the fragment object is constructed. It serves preferences,
     * the HTTP helper and most row views, while courseware rows use the activity held in mContext.
     */
    private Context context = BaseApplication.getInstance().getApplicationContext();
    private List<CourseInfoMyCourseDAO> list;
    /**
     * Chapters of the course now being rendered; each pass of the course loop overwrites it.
     */
    private List<StudyingCourseDao.DataBean.ChaptersBean> chapterBean;
    /**
     * Last chapter-list response, kept in a field so the UI-thread runnable can read it.
     */
    private StudyingCourseDao allCourseDao;
    private LinearLayout scrollview;
    private UnitFirstView1 firstView;
    private MyProgressDialog progressDialog;
    /**
     * Holds only the most recent course header; chapter rows of course i are added to it before
     * the next pass replaces it.
     */
    private ExpanTopView topView;
    private boolean isFirstLoad = true;
    private ImageView emptyImg;
    private FragmentActivity mContext;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        // The layout must be set first because initView looks up views in it. initView must run
        // before getStudyCourse, which reads preferenceUtil and progressDialog.
        setContentView(R.layout.fragment_studyingcourse);
        initView();
        getStudyCourse();

    }

    private void initView() {
        mContext = this.getActivity();
        preferenceUtil = SharePreferenceUtil.getInstance(context);
        progressDialog = MyProgressDialog.getInstance(mContext);

        scrollview = (LinearLayout) findViewById(R.id.scrollview);
        emptyImg = (ImageView) findViewById(R.id.empty_img);
    }

    /**
     * 获取教学列表
     */
    public void getStudyCourse() {
        // The dialog is shown here and also handed to the HTTP helper; the callback cancels it
        // before checking the response.
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        // The request body is built from the stored UID; the callback casts the response to
        // StudyingCourseDao, the class passed here.
        HttpResponseUtils.getInstace(context, progressDialog)
                .postJson(HttpPath.getSyncCourse,
                        HttpPostParams.getInstance().getUserAllChapterList(preferenceUtil.getUID()),
                        StudyingCourseDao.class, new PostCommentResponseListener() {

                            @Override
                            public void requestCompleted(Object response) throws JSONException {
                                if (progressDialog != null) {
                                    progressDialog.cancleProgress();
                                }
                                // A null response leaves the list as it was, with the dialog
                                // already cancelled and the empty image unchanged.
                                if (response == null) {
                                    return;
                                }

                                allCourseDao = (StudyingCourseDao) response;
                                // View building is posted through runOnUiThread so the container
                                // is changed on the UI thread.
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        // A null or empty course list shows the empty image
                                        // instead. Rows are appended to whatever scrollview
                                        // already holds, because nothing here removes earlier
                                        // ones.
                                        if (allCourseDao.getData() != null && allCourseDao.getData().size() > 0) {
                                            emptyImg.setVisibility(View.GONE);
                                            for (int i = 0; i < allCourseDao.getData().size(); i++) {
                                                topView = new ExpanTopView(context);
                                                topView.setData(i, allCourseDao.getData().get(i).getCname());
                                                scrollview.addView(topView);
                                                chapterBean = allCourseDao.getData().get(i).getChapters();

                                                // A course with a null chapter list still gets its
                                                // header, just with no rows under it.
                                                if (chapterBean != null) {
                                                    for (int j = 0; j < chapterBean.size(); j++) {
                                                        firstView = new UnitFirstView1(context);
                                                        // Both the chapter and its parent course are passed
                                                        // so that the click callback can hand them back for
                                                        // the sub-chapter or courseware lookup.
                                                        firstView.setData(j, chapterBean.get(j), allCourseDao.getData().get(i));

                                                        topView.addView(firstView);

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
                        });
    }

    /**
     * Expands a chapter row; the isFirstLoad tested here is the callback parameter, which shadows
     * the field of the same name. Example: a chapter with two sub-chapters gets two
     * UnitSencedView7 rows added to the clicked viewGroup, while a chapter with none triggers a
     * courseware request instead.
     */
    UnitFirstView1.OnFirstViewClickListener mOnFirstViewClickListener = new UnitFirstView1.OnFirstViewClickListener() {

        @Override
        public void onFirstViewClick(ViewGroup viewGroup, boolean isFirstLoad, int position, int chapterId, StudyingCourseDao.DataBean.ChaptersBean chapterBean, StudyingCourseDao.DataBean courseBean) {
            if (!isFirstLoad && login()) {
                if (chapterBean.getChapters().size() > 0) {
                    for (int i = 0; i < chapterBean.getChapters().size(); i++) {
                        UnitSencedView7 firstView = new UnitSencedView7(context);
                        // Passes 1 as the third argument, where StudyCourseFragment passes 0 for
                        // the same view.
                        firstView.setData(i, chapterBean.getChapters().get(i), 1, courseBean);

                        viewGroup.addView(firstView);
                        firstView.setOnFirstViewClickListener(clickListener);
                    }
                } else {
                    findCoursewaresByChapterId(viewGroup, position, chapterId + "", chapterBean, courseBean);
                }

            }
        }
    };
    /**
     * Handles clicks on sub-chapter rows; when its conditions hold it always goes straight to the
     * courseware request.
     */
    UnitSencedView7.OnFirstViewClickListener clickListener = new UnitSencedView7.OnFirstViewClickListener() {

        @Override
        public void onFirstViewClick(ViewGroup viewGroup, boolean isFirstLoad, int position, int chapterId, StudyingCourseDao.DataBean.ChaptersBean chapterBean, StudyingCourseDao.DataBean courseBean) {
            if (!isFirstLoad && login()) {
                findCoursewaresByChapterId(viewGroup, position, chapterId + "", chapterBean, courseBean);

            }
        }
    };

    /**
     * 查询课件
     */
    private void findCoursewaresByChapterId(final ViewGroup viewGroup, final int position, String id, final StudyingCourseDao.DataBean.ChaptersBean dataBean, final StudyingCourseDao.DataBean courseBean) {
        // No progress dialog is passed or shown, so nothing on screen indicates that this request
        // is running.
        HttpResponseUtils.getInstace(context, null)
                .postJson(HttpPath.findCoursewaresByChapterId,
                        HttpPostParams.getInstance().findCoursewaresByChapterId(id, preferenceUtil.getUID()),
                        CourseDirectoryDAO.class, new PostCommentResponseListener() {

                            @Override
                            public void requestCompleted(Object response) throws JSONException {

                                if (response == null) {
                                    return;
                                }

                                final CourseDirectoryDAO courseDirectoryDAO = (CourseDirectoryDAO) response;
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (courseDirectoryDAO != null && courseDirectoryDAO.getData() != null) {
                                            for (int i = 0; i < courseDirectoryDAO.getData().size(); i++) {
                                                CourseDirectoryInfoDAO dao = courseDirectoryDAO.getData().get(i);

                                                // Built with the activity held in mContext rather
                                                // than the application context.
                                                UnitSecondView4 secondView = new UnitSecondView4(mContext);
                                                // Each row receives its index and the total count,
                                                // so three coursewares give rows (0, 3), (1, 3) and
                                                // (2, 3). Each row also gets the course id and the
                                                // chapter's name and id.
                                                secondView.setData(dao, i, courseDirectoryDAO.getData().size(),
                                                        courseBean.getId(),
                                                        dataBean.getName(), dataBean.getId(), 1, 0);
                                                // Rows go under the row that was clicked, which is
                                                // the viewGroup handed to the listener.
                                                viewGroup.addView(secondView);
                                            }
                                        }
                                    }
                                });

                            }
                        });
    }

    @Override
    public void onStop() {
        super.onStop();
        isFirstLoad = false;
    }

}
