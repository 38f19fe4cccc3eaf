/*
 * Fetches the stored user's recent teaching and builds the whole course tree from that one
 * response. localOnCreate sets the layout, initView gets the preference helper, progress dialog
 * and views, and getStudyCourse posts the request. Its callback stores the response in
 * studyingCourseDao and sends message 0. The handler then renders one ExpanTopView per course and
 * one UnitFirstView2 per chapter. Each chapter holds either UnitSencedView7 sub-chapter rows, each
 * with UnitSecondView4 courseware rows, or courseware rows directly. sendRequestSavePregress posts
 * a reading-progress record and ignores the result.
 */
package com.quarinia.fenghuangss.course.synchronous;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.CourseDirectoryInfoDAO;
import com.quarinia.fenghuangss.bean.CourseListBookProgressDAO;
import com.quarinia.fenghuangss.bean.StudyingCourseDao;
import com.quarinia.fenghuangss.home.course.view.ExpanTopView;
import com.quarinia.fenghuangss.home.course.view.UnitFirstView2;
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
 * @description：我的同步课程 --- 近期教学列表
 */
public class StudyCourseFragment extends BaseFragment {

    private SharePreferenceUtil preferenceUtil;
    private Context context = BaseApplication.getInstance().getApplicationContext();
    /**
     * Chapters of the course now being rendered; each pass of the course loop replaces it.
     */
    private List<StudyingCourseDao.DataBean.ChaptersBean> chapterBeans;
    private StudyingCourseDao studyingCourseDao;
    private LinearLayout scrollview;
    /**
     * Holds only the most recent chapter row; rows for chapter j are added to it before the next
     * pass replaces it.
     */
    private UnitFirstView2 firstView;
    private MyProgressDialog progressDialog;
    /**
     * Gates building the rows under each course header; it starts true.
     */
    private boolean isFirst = true;
    private ExpanTopView topView;
    private ImageView emptyImg;
    private FragmentActivity mContext;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        // Uses the same layout as HistoryCourseFragment, so both look up the same scrollview and
        // empty_img ids.
        setContentView(R.layout.fragment_studyingcourse);
        initView();
        getStudyCourse();
    }

    private void initView() {
        preferenceUtil = SharePreferenceUtil.getInstance(context);
        // preferenceUtil and progressDialog must be set here before getStudyCourse runs, because
        // the request reads both.
        progressDialog = MyProgressDialog.getInstance(StudyCourseFragment.this.getActivity());
        mContext = StudyCourseFragment.this.getActivity();
        scrollview = (LinearLayout) findViewById(R.id.scrollview);
        emptyImg = (ImageView) findViewById(R.id.empty_img);
    }

    /**
     * 获取近期教学列表
     */
    public void getStudyCourse() {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        // The body is built from the stored UID; the callback casts the response to
        // StudyingCourseDao, the class passed here.
        HttpResponseUtils.getInstace(context, progressDialog)
                .postJson(HttpPath.getRecentTeaching,
                        HttpPostParams.getInstance().getDatas(preferenceUtil.getUID()),
                        StudyingCourseDao.class, new PostCommentResponseListener() {

                            @Override
                            public void requestCompleted(Object response) throws JSONException {
                                if (progressDialog != null) {
                                    progressDialog.cancleProgress();
                                }
                                if (response == null) {
                                    return;
                                }
                                // Stored in a field because the handler reads it when message 0
                                // arrives, so this assignment must come before the send.
                                studyingCourseDao = (StudyingCourseDao) response;
                                if (handler != null) {
                                    handler.sendEmptyMessage(0);
                                }
                            }
                        });
    }

    /**
     * Created while the fragment is constructed, so its messages run on that thread's looper.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A null or empty course list shows the empty image. Rows are appended to
                    // whatever scrollview already holds.
                    if (studyingCourseDao.getData() != null && studyingCourseDao.getData().size() > 0) {
                        emptyImg.setVisibility(View.GONE);
                        for (int i = 0; i < studyingCourseDao.getData().size(); i++) {
                            topView = new ExpanTopView(context);
                            topView.setData(i, studyingCourseDao.getData().get(i).getCname());
                            scrollview.addView(topView);
                            if (isFirst) {
                                chapterBeans = studyingCourseDao.getData().get(i).getChapters();
                                for (int j = 0; j < chapterBeans.size(); j++) {
                                    StudyingCourseDao.DataBean.ChaptersBean bean = chapterBeans.get(j);
                                    firstView = new UnitFirstView2(context);
                                    // The chapter row gets only its index, name and id, and no
                                    // click listener is set, because every row below it is built
                                    // here.
                                    firstView.setData(j, bean.getName(), bean.getId());
                                    topView.addView(firstView);
                                    // Example: a chapter whose two sub-chapters hold three and one
                                    // coursewares gets two UnitSencedView7 rows, containing three
                                    // and one UnitSecondView4 rows. A chapter with no sub-chapters
                                    // gets its own coursewares as rows directly.
                                    if (bean.getChapters().size() > 0) {

                                        for (int k = 0; k < bean.getChapters().size(); k++) {
                                            UnitSencedView7 senceView = new UnitSencedView7(context);
                                            // Passes 0 as the third argument, where
                                            // HistoryCourseFragment passes 1 for the same view.
                                            senceView.setData(k, bean.getChapters().get(k), 0, studyingCourseDao.getData().get(i));
                                            firstView.addView(senceView);
                                            for (int p = 0; p < bean.getChapters().get(k).getCoursewares().size(); p++) {
                                                CourseDirectoryInfoDAO dao = bean.getChapters().get(k).getCoursewares().get(p);
                                                UnitSecondView4 secondView = new UnitSecondView4(mContext);
                                                // Position p and the total count let each row know
                                                // its place; the name and id belong to the
                                                // sub-chapter, not the chapter.
                                                secondView.setData(dao, p, bean.getChapters().get(k).getCoursewares().size(), studyingCourseDao.getData().get(i).getId(),
                                                        bean.getChapters().get(k).getName(), bean.getChapters().get(k).getId(), 1, 0);
                                                senceView.addView(secondView);
                                            }
                                        }
                                    } else {
                                        // chapterBeans.get(j) is the same object as bean, so this
                                        // loop walks bean's coursewares.
                                        for (int m = 0; m < chapterBeans.get(j).getCoursewares().size(); m++) {

                                            UnitSecondView4 secondView = new UnitSecondView4(mContext);
                                            // Here the name and id come from the chapter itself,
                                            // because there is no sub-chapter level.
                                            secondView.setData(bean.getCoursewares().get(m), m, bean.getCoursewares().size(),
                                                    studyingCourseDao.getData().get(i).getId(),
                                                    chapterBeans.get(j).getName(), chapterBeans.get(j).getId(), 1, 0);
                                            firstView.addView(secondView);
                                        }
                                    }

                                }

                            }
                        }
                    } else {
                        emptyImg.setVisibility(View.VISIBLE);
                    }
                    break;
            }
            // Every message is reported as handled, including codes other than 0.
            return true;
        }
    });

    /**
     * 课程进度保存
     */
    protected void sendRequestSavePregress(String itemId, String cwId) {
        // Records reading progress for item itemId and courseware cwId with the stored GUID and
        // UID. String.valueOf("1") yields just "1", and no progress dialog is passed.
        HttpResponseUtils.getInstace(context, null)
                .postJson(HttpPath.mobel_saveReadProgress,
                        HttpPostParams.getInstance().mobel_saveReadProgress(preferenceUtil.getGUID(),
                                preferenceUtil.getUID(), String.valueOf("1"), itemId, cwId, "", "1"),
                        CourseListBookProgressDAO.class, new PostCommentResponseListener() {

                            @Override
                            public void requestCompleted(Object response) throws JSONException {
                                // The response is discarded whether or not it is null, so nothing
                                // on screen reflects the save.
                                if (response == null) {
                                    return;
                                }
                            }
                        });
    }

}
