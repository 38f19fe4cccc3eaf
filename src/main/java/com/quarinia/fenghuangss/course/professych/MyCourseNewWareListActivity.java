/*
 * Shows a course's chapter tree as nested views inside a LinearLayout, and loads each level from
 * the server only when its row is expanded. Startup reads the course id, title, orderType and
 * pushId from the launching Intent. When orderType is 1 it requests the top-level chapters
 * filtered by push id; for any other value it requests all chapters. Clicking a top-level row
 * loads its sub-chapters into that row, or loads its coursewares directly when its chapter list is
 * empty. Clicking a sub-chapter loads its coursewares, or for a live chapter logs into the live
 * classroom SDK and opens LiveClassRoomActivity. Each request shows the shared progress dialog and
 * cancels it in the callback, and all views are added on the UI thread.
 */
package com.quarinia.fenghuangss.course.professych;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.bean.CourseChapterDao;
import com.quarinia.fenghuangss.bean.CourseDirectoryDAO;
import com.quarinia.fenghuangss.bean.CourseDirectoryInfoDAO;
import com.quarinia.fenghuangss.bean.CourseSencedNewDao;
import com.quarinia.fenghuangss.bean.PostUserInfoDao;
import com.quarinia.fenghuangss.home.course.view.ExpanTopView2;
import com.quarinia.fenghuangss.home.course.view.UnitFirstView4;
import com.quarinia.fenghuangss.home.course.view.UnitSecondView6;
import com.quarinia.fenghuangss.liveclass.activity.LiveClassRoomActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.SingleClick;
import com.quarinia.fenghuangss.util.StringUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.ticsdk.core.TICManager;

import java.util.HashMap;

/**
 * 课件列表
 *
 */
public class MyCourseNewWareListActivity extends BaseActivity {
    /**
     * This is the application context, taken from the BaseApplication singleton when the Activity
     * is constructed; it is passed to the network helper and to the preferences.
     */
    private Context context = BaseApplication.getInstance().getApplicationContext();
    private CourseSencedNewDao courseSencedDao;
    private CourseChapterDao courseChapterDao;
    private CourseDirectoryDAO courseDirectoryDAO;
    private PostUserInfoDao postUserInfoDao;
    private LinearLayout scrollView;
    private MyProgressDialog progressDialog;
    private SharePreferenceUtil preferenceUtil;
    private UnitFirstView4 unitFirstView4;
    //课程号
    private String cId = "";
    //课程名称
    private String title = "";
    /**
     * The default of 0 means no push id; getChapterByPid sends it only when it is greater than 0,
     * while findPushChaptersByCid always sends it as text, so 0 is sent as "0".
     */
    private long pushId = 0;
    //为1时按推送ID查询章节
    private int orderType = -1;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_course_new_ware_list);
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
        scrollView = (LinearLayout) findViewById(R.id.course_ware_list_Linear);
        progressDialog = MyProgressDialog.getInstance(this);
        // getStringExtra returns null for a missing extra, so the "" initial values of cId and
        // title are replaced by null when the launcher leaves them out.
        cId = getIntent().getStringExtra("cid");
        title = getIntent().getStringExtra("title");
        orderType = getIntent().getIntExtra("orderType", -1);
        pushId = getIntent().getLongExtra("pushId", 0);
        preferenceUtil = SharePreferenceUtil.getInstance(context);
        if (!StringUtils.isEmpty(title)) {
            setTitle(title);
        }
        // Only the value 1 selects the push-filtered query; a missing extra gives -1 and falls
        // through to the plain chapter query.
        if (orderType == 1) {
            findPushChaptersByCid(cId, pushId);
        } else {
            findChaptersByCid();
        }
    }

    /**
     * 根据课程号查询章节信息
     */
    private void findChaptersByCid() {
        // The dialog is shown here and cancelled in the callback, and the same instance is also
        // handed to HttpResponseUtils.
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        HttpResponseUtils.getInstace(context, progressDialog).postJson(HttpPath.mobel_findChaptersByCid, HttpPostParams.getInstance().findChaptersByCid(cId), CourseSencedNewDao.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) {
                if (progressDialog != null) {
                    progressDialog.cancleProgress();
                }
                // A null response leaves the list empty, and the dialog has already been cancelled
                // above, so the screen shows no chapters rather than a spinner.
                if (response == null) {
                    return;
                }
                final CourseSencedNewDao bean = (CourseSencedNewDao) response;
                // View changes must run on the main thread, and this callback is not assumed to
                // arrive there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bean.getData() != null) {
                            if (bean.getData().size() > 0) {
                                for (int i = 0; i < bean.getData().size(); i++) {
                                    CourseSencedNewDao.DataBean dataBean = bean.getData().get(i);
                                    // Each chapter gets one ExpanTopView2 with its list index as
                                    // position, and they all share the mOnTopViewClick listener.
                                    // An empty or null data list adds nothing.
                                    ExpanTopView2 topView2 = new ExpanTopView2(MyCourseNewWareListActivity.this);
                                    topView2.setData(dataBean, i);
                                    scrollView.addView(topView2);
                                    topView2.setOnTopView2ClickListener(mOnTopViewClick);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 根据课程号和推送ID查询章节信息
     */
    private void findPushChaptersByCid(String cId, long pushId) {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        // The long push id is concatenated to a decimal string; for example, 42 becomes "42".
        HttpResponseUtils.getInstace(context, progressDialog).postJson(HttpPath.mobel_findPushChaptersByCid, HttpPostParams.getInstance().findPushChaptersByCid(cId, pushId + ""), CourseSencedNewDao.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) {
                if (progressDialog != null) {
                    progressDialog.cancleProgress();
                }
                if (response == null) {
                    return;
                }
                final CourseSencedNewDao sencedNewDao = (CourseSencedNewDao) response;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (sencedNewDao.getData() != null) {
                            if (sencedNewDao.getData().size() > 0) {
                                for (int i = 0; i < sencedNewDao.getData().size(); i++) {
                                    CourseSencedNewDao.DataBean dataBean = sencedNewDao.getData().get(i);
                                    ExpanTopView2 topView2 = new ExpanTopView2(MyCourseNewWareListActivity.this);
                                    topView2.setData(dataBean, i);
                                    scrollView.addView(topView2);
                                    topView2.setOnTopView2ClickListener(mOnTopViewClick);
                                }
                            }
                        }
                    }
                });
            }
        });


    }

    /**
     * 课程数据列表Top View Listener
     */
    ExpanTopView2.OnTopViewClickListener mOnTopViewClick = new ExpanTopView2.OnTopViewClickListener() {
        @Override
        public void OnTopViewClick(ViewGroup viewGroup, boolean isExpand, int position, CourseSencedNewDao.DataBean bean) {
            // Work is done only when the row was collapsed before the click, so collapsing sends
            // no request. Non-empty chapters fetch sub-chapters for this id, an empty list fetches
            // coursewares, and a null chapter list or a null bean does nothing.
            if (!isExpand) {
                if (bean != null) {
                    if (bean.getChapters() != null) {
                        if (bean.getChapters().size() > 0) {
                            getChapterByPid(viewGroup, position, bean.getId() + "");
                        } else {
                            findCoursewaresByChapterId(viewGroup, bean);
                        }
                    }
                }
            }

        }
    };

    /**
     * 展开课件二级目录
     */
    UnitFirstView4.OnFirstViewClickListener mOnFirstViewClickListener = new UnitFirstView4.OnFirstViewClickListener() {
        @Override
        public void onFirstViewClick(ViewGroup viewGroup, boolean isExpand, int position, final CourseSencedNewDao.DataBean bean) {
            /**
             * 直播章节进入直播课堂，其余章节未展开时才请求课件列表
             */
            if (!StringUtils.isEmpty(bean.getLive())) {
                // Live chapters ("1") never list coursewares; they join the classroom only when
                // liveStatus is "1" or "3" and ignore the click otherwise. Every other chapter,
                // including one with an empty live flag, loads coursewares when it was collapsed.
                if (bean.getLive().equals("1")) {
                    if (bean.getLiveStatus().equals("1") || bean.getLiveStatus().equals("3")) {
                        joinLiveClass(bean);
                    }
                } else {
                    if (!isExpand) {
                        findCoursewaresByChapterId(viewGroup, bean);
                    }
                }
            } else {
                if (!isExpand) {
                    findCoursewaresByChapterId(viewGroup, bean);
                }
            }

        }
    };

    /**
     * 获取子章节信息
     */
    private void getChapterByPid(final ViewGroup viewGroup, final int position, String chapetId) {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        // The push id is sent only when it is positive; for example, 42 sends "42", while 0 sends
        // "". The user id comes from the stored preferences.
        HttpResponseUtils.getInstace(context, progressDialog).postJson(HttpPath.getChapterByPid, HttpPostParams.getInstance().getChapterByPid(chapetId, preferenceUtil.getUID(), pushId > 0 ? pushId + "" : ""), CourseSencedNewDao.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) {
                if (progressDialog != null) {
                    progressDialog.cancleProgress();
                }
                if (response == null) {
                    return;
                }
                // The response is kept in a field, and the Runnable below reads that field when it
                // runs on the UI thread.
                courseSencedDao = (CourseSencedNewDao) response;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (courseSencedDao != null) {
                            if (courseSencedDao.getData() != null) {
                                if (courseSencedDao.getData().size() > 0) {
                                    for (int j = 0; j < courseSencedDao.getData().size(); j++) {
                                        CourseSencedNewDao.DataBean dataBean = courseSencedDao.getData().get(j);
                                        if (dataBean != null) {
                                            // Sub-chapter rows go into the clicked top row's
                                            // ViewGroup, each with index j and the screen's
                                            // orderType. The unitFirstView4 field ends up holding
                                            // the last row built.
                                            unitFirstView4 = new UnitFirstView4(MyCourseNewWareListActivity.this);
                                            unitFirstView4.setData(dataBean, j, orderType);
                                            viewGroup.addView(unitFirstView4);
                                            unitFirstView4.setOnFirstViewClickListener(mOnFirstViewClickListener);
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 根据课件的章节ID获取课件列表
     */
    private void findCoursewaresByChapterId(final ViewGroup viewGroup, final CourseSencedNewDao.DataBean dataBean) {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }

        // The request uses the chapter id and the stored user id, and it fills the ViewGroup of
        // the row that was clicked.
        HttpResponseUtils.getInstace(context, progressDialog).postJson(HttpPath.findCoursewaresByChapterId, HttpPostParams.getInstance().findCoursewaresByChapterIdFromMyCourse(dataBean.getId() + "", preferenceUtil.getUID()), CourseDirectoryDAO.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) {
                if (progressDialog != null) {
                    progressDialog.cancleProgress();
                }
                if (response == null) {
                    return;
                }
                courseDirectoryDAO = (CourseDirectoryDAO) response;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (courseDirectoryDAO.getData() != null) {
                            if (courseDirectoryDAO.getData().size() > 0) {
                                for (int j = 0; j < courseDirectoryDAO.getData().size(); j++) {
                                    CourseDirectoryInfoDAO dao = courseDirectoryDAO.getData().get(j);
                                    UnitSecondView6 unitSecondView6 = new UnitSecondView6(MyCourseNewWareListActivity.this);
                                    // Each courseware row receives its index and the total count,
                                    // so a list of 3 gives indexes 0 to 2 with a count of 3. It
                                    // also gets the course id, the chapter's id, name and isPush
                                    // flag, and the screen's orderType and pushId.
                                    unitSecondView6.setData(dao, j, dao.getCcName(), dataBean.getId(), courseDirectoryDAO.getData().size(), cId, dataBean.getName(), orderType, pushId, dataBean.getIsPush());
                                    viewGroup.addView(unitSecondView6);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 加入直播课堂
     */
    private void joinLiveClass(final CourseSencedNewDao.DataBean dataBean) {
        // When SingleClick.isSingle() returns true, the tap counts as a repeat, so a toast is
        // shown and nothing else happens.
        boolean isSingle = SingleClick.isSingle();
        if (isSingle) {
            showToast("重复操作");
            return;
        }
        if (mTicManager != null) {
            // A login is attempted only when mTicManager exists and no user is logged in yet; if a
            // user is already logged in, this click does nothing.
            if (StringUtils.isEmpty(mTicManager.getLoginUser())) {
                // Status "1" is announced as live and any other status (here only "3" reaches this
                // point) as playback.
                if (dataBean.getLiveStatus().equals("1")) {
                    showLongToast("进入直播课堂中......");
                } else {
                    showLongToast("进入回放课堂中......");
                }
                mTicManager.login(preferenceUtil.getUID(), preferenceUtil.getUserSig(), new TICManager.TICCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        // The nickname and the full avatar URL (PicPath plus the stored image
                        // path) are pushed to the IM profile. The result is only logged, and the
                        // Activity starts without waiting for it.
                        final HashMap<String, Object> profile = new HashMap<>();
                        profile.put("Tag_Profile_IM_Nick", preferenceUtil.getNickName());
                        profile.put("Tag_Profile_IM_Image", HttpPath.PicPath + preferenceUtil.getUserimg());
                        TIMFriendshipManager.getInstance().modifySelfProfile(profile, new TIMCallBack() {
                            @Override
                            public void onError(int i, String s) {
                                Log.e("修个个人资料失败-TAG", s);
                            }

                            @Override
                            public void onSuccess() {
                                Log.e("TAG", "修个个人资料成功");
                            }
                        });
                        Intent intent = new Intent();
                        intent.putExtra("USER_ID", preferenceUtil.getUID());
                        // The chapter id is sent twice, as USER_ROOM for the room and as
                        // chapter_id.
                        intent.putExtra("USER_ROOM", dataBean.getId());
                        intent.putExtra("LIVE_STATUS", dataBean.getLiveStatus());
                        intent.putExtra("chapter_name", dataBean.getName());
                        intent.putExtra("chapter_id", dataBean.getId());
                        intent.putExtra("record_Start_Time", dataBean.getRecordStartTime());
                        intent.setClass(MyCourseNewWareListActivity.this, LiveClassRoomActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onError(String s, int i, String s1) {
                        Log.e("TAG", "登录失败：：errCode==" + i + "---module==" + s);
                        // Error code 6208 shows the "logged in elsewhere" message and 9508 the
                        // network message; every other code shows the generic failure toast.
                        if (i == 6208) {
                            showToast("您的账号在其他地方登录了，请重新登录");
                        } else if (i == 9508) {
                            // 网络异常
                            showToast("网络异常");
                        } else {
                            showToast("登陆直播课堂失败");
                        }
                    }
                });
            }
        }
    }

    /**
     * The title bar's back arrow behaves like the system back key.
     */
    @Override
    protected void onLeftImageViewClick(View v) {
        //返回
        onBackPressed();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The stored push id is cleared only for screens opened in push mode (orderType 1).
        if (orderType == 1) {
            if (preferenceUtil != null) {
                preferenceUtil.setPostPushId("");
            }
        }
        // The live SDK logout runs only when a user is logged in. Any exception during teardown is
        // printed instead of being thrown out of onDestroy.
        try {
            if (mTicManager != null) {
                Log.e("TAG", "登录人   " + mTicManager.getLoginUser());
                if (!StringUtils.isEmpty(mTicManager.getLoginUser())) {
                    mTicManager.logout(new TICManager.TICCallback() {
                        @Override
                        public void onSuccess(Object o) {
                        }

                        @Override
                        public void onError(String s, int i, String s1) {
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
