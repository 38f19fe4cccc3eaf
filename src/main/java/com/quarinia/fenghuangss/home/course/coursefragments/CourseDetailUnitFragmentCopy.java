/*
 * Shows a course's unit directory in a list and wires the host activity's comment button to the
 * synchronized-classroom screen. On every resume it posts the course id and the stored user
 * identifiers to fetch the directory. The reply is kept in courseDirectoryDAO, copied into
 * parallel name and id lists, and handed to CourseListAdapter2 with the bean that setExtra stored.
 * When the host activity reports it came from SearchSynchActivity, only the entry whose ccId
 * matches the activity's ccid is kept, and the video area is forced on. setExtra must run before
 * localOnCreate, because the adapter is built with the bean it stores and the response handler
 * reads that bean's id and name.
 */
package com.quarinia.fenghuangss.home.course.coursefragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.CourseDetailBean;
import com.quarinia.fenghuangss.bean.CourseDirectoryDAO;
import com.quarinia.fenghuangss.bean.CourseDirectoryInfoDAO;
import com.quarinia.fenghuangss.course.CourseListAdapter2;
import com.quarinia.fenghuangss.home.course.CourseDetailActivity;
import com.quarinia.fenghuangss.home.course.CourseDetailActivityFromSync;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;

public class CourseDetailUnitFragmentCopy extends BaseFragment {

    private SharePreferenceUtil preferenceUtil;
    private ListView lv_unit;
    /**
     * Unit names and their ccIds, filled as parallel lists by sendUnitToFileFrag2, so index i of
     * one matches index i of the other. Both stay null, and the getters return null, until the
     * first directory response arrives.
     */
    private ArrayList<String> units;
    private ArrayList<Integer> ccids;
    private CourseDetailActivity courseDetailActivity;
    private ImageButton ib_comment;
    /**
     * Holds the last directory response and is replaced on each fetch; the comment listener reads
     * this field at tap time, not when the listener is set.
     */
    public CourseDirectoryDAO courseDirectoryDAO;
    private String id;
    private CourseListAdapter2 adapter;
    private CourseDetailBean courseDetailBean;
    private String viewtype;

    public ListView getLv_unit() {
        return lv_unit;
    }

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_coursetype_unit);
        // The host must be a CourseDetailActivity: the comment button, the video views and the
        // from/ccid values all come from it.
        courseDetailActivity = (CourseDetailActivity) getActivity();
        ib_comment = courseDetailActivity.getIb_comment();
        preferenceUtil = SharePreferenceUtil.getInstance(courseDetailActivity);
        progressDialog = MyProgressDialog.getInstance(courseDetailActivity);
        // The "id" argument is the course id posted by getCourseList and passed on to the sync
        // screen as "cId".
        id = getArguments().getString("id");
        initView();
        // The adapter starts with whatever bean setExtra stored before this point; its list is
        // filled later by the response handler.
        adapter = new CourseListAdapter2(courseDetailActivity, courseDetailBean);
        getLv_unit().setAdapter(adapter);
    }

    /**
     * 评论的点击事件监听(直接进入同步课堂来参与讨论组讨论)
     */
    public void setCommentListener() {

        // Called after each non-empty fetch, so each call replaces the previous listener rather
        // than adding another.
        ib_comment.setOnClickListener(new View.OnClickListener() {
            Intent intent;

            @Override
            public void onClick(View v) {
                // The sync filtering can leave no directory entry; then there is nothing to open.
                if (courseDirectoryDAO.getData().isEmpty()) {
                    return;
                }
                intent = new Intent(courseDetailActivity, CourseDetailActivityFromSync.class);
                // The first directory entry drives the sync screen.
                intent.putExtra("CourseDirectoryInfoDAO",
                        (Serializable) courseDirectoryDAO.getData().get(0));
                intent.putExtra("cId", id);
                intent.putExtra("pushid", courseDirectoryDAO.getData().get(0).getPushId());
                startActivity(intent);
            }
        });
    }


    /**
     * 判断是否执行视频课程或者文本课程
     *
     * @param CoursewareType 产品（课程）类型
     */
    public void judgeVideoOrText(String CoursewareType) {
        try {
            // Only the exact string "2" selects video; null or any other value takes the text
            // branch, and a failure while reaching the activity's views is logged, not thrown.
            if ("2".equals(CoursewareType)) {
                // 视频
                courseDetailActivity.rl_video.setVisibility(View.VISIBLE);
                courseDetailActivity.sourceHeader.setVisibility(View.GONE);

            } else {
                // 文本
                courseDetailActivity.rl_video.setVisibility(View.GONE);
                courseDetailActivity.sourceHeader.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds both lists from scratch on each call, so the getters return the lists of the latest
     * fetch. In sync mode only entries whose ccId equals the activity's ccid are taken; otherwise
     * every entry is copied in order. courseDirectoryDAO must already be set.
     */
    public void sendUnitToFileFrag2() {

        units = new ArrayList<String>();
        ccids = new ArrayList<Integer>();

        if ("SearchSynchActivity".equals(courseDetailActivity.getFrom())) {
            // 同步忠
            for (int i = 0; i < courseDirectoryDAO.getData().size(); i++) {
                if (courseDetailActivity.getCcid() == courseDirectoryDAO.getData().get(i).getCcId()) {
                    units.add(courseDirectoryDAO.getData().get(i).getCcName());
                    ccids.add(courseDirectoryDAO.getData().get(i).getCcId());
                }
            }

        } else {// 其他课程忠
            for (int i = 0; i < courseDirectoryDAO.getData().size(); i++) {
                units.add(courseDirectoryDAO.getData().get(i).getCcName());
                ccids.add(courseDirectoryDAO.getData().get(i).getCcId());
            }

        }
    }

    public ArrayList<String> getUnits() {
        return units;
    }

    public ArrayList<Integer> getCcids() {
        return ccids;
    }

    /**
     * Anything other than a CourseDetailBean is logged and leaves the previously stored bean in
     * place.
     */
    @Override
    public void setExtra(Object extra) {
        if (extra instanceof CourseDetailBean) {
            courseDetailBean = (CourseDetailBean) extra;
        } else {
            Log.e(">>>>", "data err");
        }
    }

    private void initView() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void getCourseList() {
        try {
            // The if governs only the dialog call: the dialog shows only while no directory has
            // been loaded, so later resumes refetch without it.
            if (courseDirectoryDAO == null)
            progressDialog.progressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The helper also receives the dialog, and the callback cancels it as its first step.
        HttpResponseUtils.getInstace(courseDetailActivity, progressDialog).postJson(HttpPath.mobel_findCoursWare,
                HttpPostParams.getInstance()
                        .mobel_findCoursWare(id, preferenceUtil.getUID(), preferenceUtil.getGUID()),
                CourseDirectoryDAO.class, new PostCommentResponseListener() {

                    @Override
                    public void requestCompleted(Object responseObj) throws JSONException {
                        try {
                            progressDialog.cancleProgress();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A null response leaves the previous directory, lists and adapter
                        // untouched.
                        if (responseObj == null) {
                            return;
                        }
                        courseDirectoryDAO = (CourseDirectoryDAO) responseObj;
                        // The lists and the adapter are changed only on the UI thread.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // This runs before the in-place filtering below, but in sync mode
                                // it applies the same ccid match, so the name and id lists agree
                                // with the filtered directory.
                                sendUnitToFileFrag2();
                                if (courseDirectoryDAO.getData().size() > 0) {
                                    adapter.setCid(courseDetailBean.getcId());
                                    adapter.setCName(courseDetailBean.getcName());
                                    if ("SearchSynchActivity".equals(courseDetailActivity.getFrom())) {
                                        // 同步忠(单节课程)
                                        for (int i = 0; i < courseDirectoryDAO.getData().size(); i++) {
                                            // Removing an entry shifts the later ones left, so i
                                            // steps back to test the same index again. With ccid 7
                                            // and ccIds [3, 7, 5], 3 is removed at i 0, 7 is kept
                                            // at i 0, and 5 is removed at i 1, leaving [7]. The
                                            // comment button then opens entry 7.
                                            if (courseDetailActivity.getCcid() != courseDirectoryDAO.getData().get(i)
                                                    .getCcId()) {
                                                courseDirectoryDAO.getData().remove(i);
                                                i--;
                                            }

                                        }

                                        // Sync mode always shows the video area, whatever the
                                        // entry's own type.
                                        judgeVideoOrText("2");
                                    }

                                    adapter.setList(courseDirectoryDAO.getData(), courseDetailBean);
                                    setCommentListener();// 评论的点击事件
                                }

                            }
                        });
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so coming back to this screen from another activity reloads
        // the directory.
        getCourseList();
    }
}
