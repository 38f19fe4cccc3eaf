/*
 * Shows a course's attachments as a two-level list: one expandable row per chapter, with that
 * chapter's attachments loaded when its row expands. The course id comes from the "id" argument,
 * and onCreate posts it to fetch the chapters. The reply is kept in resourceChapterDao, split into
 * parallel name and id lists, and turned into UnitFirstView3 rows inside the scrollview container.
 * Expanding a row posts its chapter id and appends one UnitSecondView5 per attachment to the group
 * that row supplies. When the tab becomes visible and the loaded reply has no chapters, a "暂无附件"
 * toast appears once.
 */
package com.quarinia.fenghuangss.home.course.coursefragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.AttachmentDao;
import com.quarinia.fenghuangss.bean.ResourceChapterDao;
import com.quarinia.fenghuangss.home.course.view.UnitFirstView3;
import com.quarinia.fenghuangss.home.course.view.UnitSecondView5;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.StringUtils;

import java.util.ArrayList;

/**
 * 课程单元附件
 */
public class CourseDetailsFilesFragment extends Fragment {

    /**
     * Set in initView, which runs from onCreateView; it is still null during onCreate, which the
     * null checks around it allow for.
     */
    private MyProgressDialog progressDialog;
    private LinearLayout scrollview;
    private ResourceChapterDao resourceChapterDao;
    private ArrayList<String> chapters;
    private ArrayList<Integer> chapterIds;
    private UnitFirstView3 firstView;
    private View mContentView;
    private Activity mActivity;
    private String cid = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated once and reused, so chapter rows already added stay in place when the pager
        // destroys and recreates the view.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_coursetype_unit, container, false);
            initView(mContentView);
        }
        return mContentView;
    }

    private void initView(View mView) {
        progressDialog = MyProgressDialog.getInstance(mActivity);
        scrollview = (LinearLayout) mView.findViewById(R.id.scrollview);
        // Starts the container empty; rows are added only by the chapter response.
        scrollview.removeAllViews();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When StringUtils reports the id empty, no request is made and resourceChapterDao stays
        // null.
        cid = getArguments().getString("id");
        if (!StringUtils.isEmpty(cid))
            findCourseAttachments(cid);
    }

    /**
     * 获取课程所有附件
     *
     * @param cId
     */
    protected void findCourseAttachments(String cId) {
        // The first call comes from onCreate, before onCreateView has created the dialog, so that
        // request runs without one.
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        HttpResponseUtils.getInstace(mActivity, progressDialog).postJson
                (HttpPath.mobel_findChaptersWithAttachmentsByCId,
                        HttpPostParams.getInstance().findChaptersWithAttachmentsByCId("" + cId),
                        ResourceChapterDao.class, new PostCommentResponseListener() {

                            @Override
                            public void requestCompleted(Object object) {
                                if (progressDialog != null) {
                                    progressDialog.cancleProgress();
                                }
                                if (object == null) {
                                    return;
                                }
                                // Names and ids are collected as parallel lists, so index i of
                                // each describes the same chapter; null data yields two empty
                                // lists and no rows.
                                resourceChapterDao = (ResourceChapterDao) object;
                                chapters = new ArrayList<>();
                                chapterIds = new ArrayList<>();
                                if (resourceChapterDao != null && resourceChapterDao.getData() != null) {
                                    for (int i = 0; i < resourceChapterDao.getData().size(); i++) {
                                        chapters.add(resourceChapterDao.getData().get(i).getName());
                                        chapterIds.add(resourceChapterDao.getData().get(i).getId());
                                    }
                                }
                                if (chapters != null && chapters.size() > 0 &&
                                        chapterIds != null && chapterIds.size() > 0) {
                                    // Each row gets its position, name and id, and all rows share
                                    // one click listener; firstView ends up holding only the last
                                    // row.
                                    for (int i = 0; i < chapters.size(); i++) {
                                        firstView = new UnitFirstView3(mActivity);
                                        firstView.setData(i, chapters.get(i), chapterIds.get(i));
                                        scrollview.addView(firstView);
                                        firstView.setOnFirstViewClickListener(mOnFirstViewClickListener);
                                    }
                                }
                            }
                        });
    }

    /**
     * The int chapter id is turned into a string for the request, and the row's own group receives
     * the attachment views.
     */
    UnitFirstView3.OnFirstViewClickListener mOnFirstViewClickListener = new UnitFirstView3.OnFirstViewClickListener() {
        @Override
        public void onFirstViewClick(ViewGroup viewGroup, boolean isExpand, int position, int chapterId) {
            if (!isExpand) {
                // 没有加载过子view,并且将会展开
                getResourceByChapterId(viewGroup, position, chapterId+"");
            }
        }
    };

    /**
     * Limits the "暂无附件" toast to one showing per fragment instance.
     */
    private boolean isShowToa;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            try {
                // Until the chapter response arrives, resourceChapterDao is null. The resulting
                // exception is logged and no toast shows, so the check waits for a later
                // visibility change.
                if (resourceChapterDao.getData() == null || resourceChapterDao.getData().size() <= 0) {
                    if (!isShowToa) {
                        Toast.makeText(mActivity, "暂无附件", Toast.LENGTH_SHORT).show();
                        isShowToa = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 通过一级标题找二级标题，二级标题下的所有附件
     *
     * @param viewGroup 二级菜单下面的集合视图 添加view用
     * @param id        一级标题的位置
     * @param chapterId 章节id
     */
    private void getResourceByChapterId(final ViewGroup viewGroup, int id, final String chapterId) {
        // Each expansion shows the dialog once the view exists, and the callback cancels it before
        // anything else.
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        HttpResponseUtils.getInstace(mActivity, progressDialog).postJson
                (HttpPath.mobel_findAttachmentsByChapterId,
                        HttpPostParams.getInstance().findAttachmentsByChapterId(chapterId),
                        AttachmentDao.class, new PostCommentResponseListener() {
                            @Override
                            public void requestCompleted(Object object) {
                                if (progressDialog != null) {
                                    progressDialog.cancleProgress();
                                }
                                if (object == null) {
                                    return;
                                }
                                final AttachmentDao attachmentDao = (AttachmentDao) object;
                                // The attachment views are built and added on the UI thread.
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (attachmentDao.getData() != null && attachmentDao.getData().size() > 0) {
                                            // Views are appended to viewGroup without clearing it.
                                            // Each gets its bean, content type, title, index and
                                            // the total count; for 3 attachments, indices 0, 1 and
                                            // 2 arrive with count 3.
                                            for (int i = 0; i < attachmentDao.getData().size(); i++) {
                                                UnitSecondView5 secondView = new UnitSecondView5(mActivity);
                                                secondView.setData(attachmentDao.getData().get(i), attachmentDao.getData().get(i).getContentType()
                                                        , attachmentDao.getData().get(i).getTitle(), i, attachmentDao.getData().size());
                                                viewGroup.addView(secondView);
                                            }
                                        }
                                    }
                                });
                            }
                        });
    }
}
