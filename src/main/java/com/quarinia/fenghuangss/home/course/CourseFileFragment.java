/*
 * Builds a course's chapter list from the server. Once the view is created, if a course id was set
 * through setCid, it requests that course's chapters and adds one UnitFirstView3 per chapter to
 * the scrollview container. Each chapter view reports clicks to mOnFirstViewClickListener. When
 * the clicked view reports hasTwoData as false, the listener requests that chapter's attachments
 * and appends one UnitSecondView5 per attachment into the ViewGroup the click supplied. For a load
 * to happen, setCid has to be called before localOnCreate, and initView runs before the request so
 * the container is ready.
 */
package com.quarinia.fenghuangss.home.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.AttachmentDao;
import com.quarinia.fenghuangss.bean.ResourceChapterDao;
import com.quarinia.fenghuangss.home.course.view.UnitFirstView3;
import com.quarinia.fenghuangss.home.course.view.UnitSecondView5;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;

import java.util.ArrayList;

import org.json.JSONException;

public class CourseFileFragment extends BaseFragment {

    /**
     * Application context taken when the fragment is constructed. It is used for the HTTP helper
     * and for chapter views, while attachment views use the activity.
     */
    private Context context = BaseApplication.getInstance().getApplicationContext();
    private Activity contextActivity;
    private SharePreferenceUtil preferenceUtil;
    /**
     * Holds only the most recently created chapter view; each one is added to scrollview as soon
     * as it is made.
     */
    private UnitFirstView3 firstView;
    private Intent fileIntent;

    private LinearLayout scrollview;

    /**
     * These are parallel lists filled from the same response: entry i of chapters is the name, and
     * entry i of chapterIds the id, of the same chapter.
     */
    private ArrayList<String> chapters;
    private ArrayList<Integer> chapterIds;

    private String cid;

    @Override
    public void onResume() {
        super.onResume();
        fileIntent = null;
    }

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.coursefile_fragment);
        // initView runs first so scrollview exists before the callback adds views. With an empty
        // cid, no request is sent and the list stays empty.
        initView();
        if (!StringUtils.isEmpty(cid))
            findCourseAttachments(cid);
    }

    /**
     * 获取课程章节，附件
     */
    protected void findCourseAttachments(String cid) {
        HttpResponseUtils.getInstace(context, this.progressDialog)
                .postJson(HttpPath.mobel_findChaptersWithAttachmentsByCId,
                        HttpPostParams.getInstance().findChaptersWithAttachmentsByCId("" + cid),
                        ResourceChapterDao.class, new PostCommentResponseListener() {
                            @Override
                            public void requestCompleted(Object obj) throws JSONException {
                                // A null response ends the callback without touching any views.
                                if (obj == null) {
                                    return;
                                }
                                ResourceChapterDao chapterDao = (ResourceChapterDao) obj;

                                // The lists are rebuilt on every response. Views already in
                                // scrollview are not removed, though, since only initView clears
                                // it.
                                chapters = new ArrayList<>();
                                chapterIds = new ArrayList<>();
                                if (chapterDao != null && chapterDao.getData() != null) {
                                    for (int i = 0; i < chapterDao.getData().size(); i++) {
                                        chapters.add(chapterDao.getData().get(i).getName());
                                        chapterIds.add(chapterDao.getData().get(i).getId());
                                    }
                                }
                                if (chapters == null || chapters.size() <= 0
                                        || chapterIds == null || chapterIds.size() <= 0)
                                    return;

                                for (int i = 0; i < chapters.size(); i++) {
                                    // Each chapter view gets its index, name and id plus the
                                    // shared click listener. A response with three chapters
                                    // appends three views in response order.
                                    firstView = new UnitFirstView3(context);
                                    firstView.setData(i, chapters.get(i), chapterIds.get(i));
                                    scrollview.addView(firstView);
                                    firstView.setOnFirstViewClickListener(mOnFirstViewClickListener);
                                }
                            }
                        });
    }

    private void initView() {
        contextActivity = this.getActivity();
        preferenceUtil = SharePreferenceUtil.getInstance(contextActivity);
        scrollview = (LinearLayout) findViewById(R.id.scrollview);
        // Empties the container before any chapter views are added.
        scrollview.removeAllViews();
    }

    /**
     * 通过课程章节ID获取资源
     *
     * @param chapterId
     */
    private void getResourceByChapterId(final ViewGroup viewGroup, int position, String chapterId) {
        HttpResponseUtils.getInstace(context, this.progressDialog)
                .postJson(HttpPath.mobel_findAttachmentsByChapterId,
                        HttpPostParams.getInstance().findAttachmentsByChapterId(chapterId),
                        AttachmentDao.class, new PostCommentResponseListener() {
                            @Override
                            public void requestCompleted(Object obj) throws JSONException {
                                if (obj == null) {
                                    return;
                                }
                                final AttachmentDao attachmentDao = (AttachmentDao) obj;
                                // Posted through runOnUiThread so the attachment views are created
                                // and added on the UI thread.
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (attachmentDao.getData() != null && attachmentDao.getData().size() > 0) {
                                            for (int i = 0; i < attachmentDao.getData().size(); i++) {
                                                // Each attachment row gets the attachment, its
                                                // content type, its title, its index and the total
                                                // count, and goes into the clicked chapter's
                                                // ViewGroup. A missing or empty data list adds
                                                // nothing.
                                                UnitSecondView5 secondView = new UnitSecondView5(contextActivity);
                                                secondView.setData(attachmentDao.getData().get(i), attachmentDao.getData().get(i)
                                                                .getContentType(), attachmentDao.getData().get(i).getTitle(), i,
                                                        attachmentDao.getData().size());
                                                viewGroup.addView(secondView);
                                            }
                                        }
                                    }
                                });
                            }
                        });
    }

    UnitFirstView3.OnFirstViewClickListener mOnFirstViewClickListener = new UnitFirstView3.OnFirstViewClickListener() {
        @Override
        public void onFirstViewClick(ViewGroup viewGroup, boolean hasTwoData, int position, int payId) {
            // A fetch happens only when the clicked view reports hasTwoData as false. The reported
            // id is sent as a string, so 12 becomes "12".
            if (hasTwoData == false) {
                getResourceByChapterId(viewGroup, position, payId + "");
            }
        }

    };

    /**
     * The id is read only in localOnCreate, so it must be set before that runs.
     */
    public void setCid(String cid) {
        this.cid = cid;
    }

}
