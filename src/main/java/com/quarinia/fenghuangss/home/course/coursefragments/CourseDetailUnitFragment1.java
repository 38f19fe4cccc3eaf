/*
 * Shows a course's chapters as expandable rows and loads subchapters or coursewares into a row
 * when it is opened. Runs as a plain support Fragment that takes the course id and a
 * CourseDetailDAO from its arguments. Keeps a purchase flag, isBuy, that it hands to every child
 * row it builds. Registers with EventBus in onCreate and unregisters in onDestroy; between the
 * two, a refresh event updates isBuy and reloads the chapter list. All three requests show the
 * shared progress dialog when one exists, and they build views through the host activity's
 * runOnUiThread.
 */
package com.quarinia.fenghuangss.home.course.coursefragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.bean.CourseChapterDao;
import com.quarinia.fenghuangss.bean.CourseDetailBean;
import com.quarinia.fenghuangss.bean.CourseDetailDAO;
import com.quarinia.fenghuangss.bean.CourseDirectoryDAO;
import com.quarinia.fenghuangss.bean.CourseDirectoryInfoDAO;
import com.quarinia.fenghuangss.bean.CourseSencedNewDao;
import com.quarinia.fenghuangss.bean.CourseUnitRefreshEvent;
import com.quarinia.fenghuangss.home.course.view.UnitFirstView;
import com.quarinia.fenghuangss.home.course.view.UnitSecondView;
import com.quarinia.fenghuangss.home.course.view.UnitSencedNewView;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class CourseDetailUnitFragment1 extends Fragment {
    private Context context = BaseApplication.getInstance().getApplicationContext();

    private LinearLayout scrollview;
    private CourseChapterDao courseChapterDao;
    public CourseDirectoryDAO courseDirectoryDAO;
    private CourseDetailDAO courseDetailDAO;
    /**
     * Set in onAttach, which runs before onCreate, so it is available for the first request's
     * runOnUiThread call and for building rows.
     */
    private AppCompatActivity mActivity;
    /**
     * Cached so that a recreated view hierarchy reuses the first inflation, and initView runs only
     * once.
     */
    private View mContentView;

    private SharePreferenceUtil preferenceUtil;
    private MyProgressDialog progressDialog;

    private String id = "";

    private UnitFirstView firstView;
    /**
     * Read from the first course-detail entry, replaced by refresh events, and passed to
     * subchapter and courseware rows when they are built.
     */
    private int isBuy;//是否购买课程

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity, or this cast throws.
        mActivity = (AppCompatActivity) context;

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_coursetype_unit, container, false);
            initView(mContentView);
        }
        return mContentView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any sticky CourseUnitRefreshEvent already posted is delivered to receiveEventBus during
        // this call, on this main thread, before the lines below set id and isBuy.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        // Because onCreate runs before onCreateView, progressDialog and scrollview are still unset
        // when the request below starts; as a result, the first load shows no dialog.
        id = bundle.getString("id");
        courseDetailDAO = (CourseDetailDAO) bundle.getSerializable("courseDetailDAO");
        // The arguments must carry a Serializable CourseDetailDAO with at least one data entry,
        // and the purchase flag comes from the first entry.
        isBuy = courseDetailDAO.getData().get(0).getIsbuy();
        mobel_findChaptersByCid();
    }

    private void initView(View view) {
        preferenceUtil = SharePreferenceUtil.getInstance(mActivity);
        progressDialog = MyProgressDialog.getInstance(mActivity);
        scrollview = (LinearLayout) view.findViewById(R.id.scrollview);
    }

    /**
     * Posts the course id and parses the reply into a CourseChapterDao; on the UI thread it
     * replaces every chapter row and attaches the shared click listener to each one.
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
                    public void requestCompleted(Object response) {
                        if (progressDialog != null) {
                            progressDialog.cancleProgress();
                        }
                        // A null reply keeps whatever rows were already shown.
                        if (response == null) return;
                        courseChapterDao = (CourseChapterDao) response;

                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (courseChapterDao != null && courseChapterDao.getData() != null) {
                                    if (scrollview != null) {
                                        // Removing the old rows also drops any opened child lists,
                                        // so after a reload, children are built only when a row is
                                        // expanded again.
                                        scrollview.removeAllViews();
                                    }
                                    if (courseChapterDao.getData().size() > 0) {
                                        for (int i = 0; i < courseChapterDao.getData().size(); i++) {
                                            firstView = new UnitFirstView(mActivity);
                                            // The index i is the position that comes back in
                                            // clicks and indexes courseChapterDao.getData().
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
            // Only opening a collapsed row loads content. Child chapters trigger the subchapter
            // request; when there are none, the courseware request runs and the chapter's name is
            // stored app-wide, even if that name is empty.
            if (!isEXpanded && first != null && first.getChapters() != null) {
                if (first.getChapters().size() > 0) {
                    getChapterByPid(ll_second, position, oid + "");
                } else {
                    findCoursewaresByChapterId(ll_second, position, oid + "", first);
                    BaseApplication.getInstance().setChapterName(courseChapterDao.getData().get(position).getName());
                }
            }
        }
    };

    private void getChapterByPid(ViewGroup ll_second, int position, String cid) {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        // Sends the chapter id, the user's UID and an empty string; the callback closes the dialog
        // before doing anything else.
        HttpResponseUtils.getInstace(context, progressDialog).postJson(HttpPath.getChapterByPid,
                HttpPostParams.getInstance().getChapterByPid(cid, preferenceUtil.getUID(), ""),
                CourseSencedNewDao.class,
                new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        if (progressDialog != null) {
                            progressDialog.cancleProgress();
                        }
                        if (response == null) return;
                        final CourseSencedNewDao courseSencedNewDAO = (CourseSencedNewDao) response;
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null or empty result leaves the row's current children in
                                // place.
                                if (courseSencedNewDAO != null && courseSencedNewDAO.getData() != null && courseSencedNewDAO.getData().size() > 0) {
                                    if (ll_second != null) {
                                        // Clearing first keeps repeated expansions from stacking
                                        // duplicate rows.
                                        ll_second.removeAllViews();
                                    }
                                    for (int i = 0; i < courseSencedNewDAO.getData().size(); i++) {
                                        CourseSencedNewDao.DataBean dataBean = courseSencedNewDAO.getData().get(i);
                                        UnitSencedNewView unitSencedView = new UnitSencedNewView(mActivity);
                                        // isBuy is read when this runnable runs, so a refresh
                                        // event that arrives before that point changes the flag
                                        // these rows get.
                                        unitSencedView.setData(dataBean,
                                                i,
                                                courseSencedNewDAO.getData().get(i).getName(),
                                                courseSencedNewDAO.getData().get(i).getId(),
                                                courseSencedNewDAO.getData().size(),
                                                id,
                                                courseDetailDAO.getData().get(0),
                                                isBuy);
                                        ll_second.addView(unitSencedView);
                                    }
                                }

                            }
                        });
                    }
                });
    }

    private void findCoursewaresByChapterId(ViewGroup ll_second, int position, String chapterId, CourseChapterDao.CourseChapterBean bean) {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        // Sends the chapter id and the user's UID, and parses the reply into a CourseDirectoryDAO.
        HttpResponseUtils.getInstace(context, progressDialog).postJson(HttpPath.findCoursewaresByChapterId,
                HttpPostParams.getInstance().findCoursewaresByChapterId(chapterId, preferenceUtil.getUID()),
                CourseDirectoryDAO.class,
                new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) {
                        if (progressDialog != null) {
                            progressDialog.cancleProgress();
                        }
                        if (response == null) return;
                        final CourseDirectoryDAO courseDirectoryDAO = (CourseDirectoryDAO) response;
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (courseDirectoryDAO.getData() != null && courseDirectoryDAO.getData().size() > 0) {
                                    if (ll_second != null) {
                                        ll_second.removeAllViews();
                                    }
                                    for (int i = 0; i < courseDirectoryDAO.getData().size(); i++) {
                                        CourseDirectoryInfoDAO dataBean = courseDirectoryDAO.getData().get(i);
                                        UnitSecondView unitSencedView = new UnitSecondView(mActivity);
                                        // Each courseware row gets its item, its index, the total
                                        // count, the course detail from the arguments, the tapped
                                        // chapter and the current purchase flag.
                                        unitSencedView.setData(dataBean, i, courseDirectoryDAO.getData().size(), courseDetailDAO, bean, isBuy);
                                        ll_second.addView(unitSencedView);
                                    }
                                }

                            }
                        });
                    }
                });

    }

    /**
     * 收到刷新事件后更新购买状态并重新加载章节
     *
     * @param refresh
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveEventBus(CourseUnitRefreshEvent refresh) {
        try {
            if (refresh != null && refresh.isRefresh()) {
                // The flag is updated before the reload so that child rows built afterwards carry
                // the new purchase state.
                isBuy = refresh.getIsBuy();
                mobel_findChaptersByCid();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here, paired with registering in onCreate, stops refresh events from
        // reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);

    }
}
