/*
 * Shows one course's detail screen. On create it reads the course id, title, sync flag and code
 * from the intent, then sends two requests: one for the course detail and one for its try-read
 * coursewares. The detail response fills the header (title, cover, author, read count and up to
 * three labels). It is then handed to the detail and comment fragments before the tab adapter is
 * built with a third, attachment tab. The courseware response goes only to the detail fragment.
 * The header and tab strip stay hidden until a response arrives.
 */
package com.quarinia.fenghuangss.home.course;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.bean.BaseModel;
import com.quarinia.fenghuangss.bean.CourseDetailBean;
import com.quarinia.fenghuangss.bean.CourseDetailDAO;
import com.quarinia.fenghuangss.bean.CourseWareList;
import com.quarinia.fenghuangss.bean.IsCollectionInfoDAO;
import com.quarinia.fenghuangss.home.FragmentTabWitchLineAdapter;
import com.quarinia.fenghuangss.login.LoginActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * The fields below are assigned in localOnCreate and initView. courseDetail and courseWareList
 * stay null until their responses arrive, and the click and fill methods read them after that.
 */
public class GivingCourseDetailActivity extends BaseActivity implements View.OnClickListener {
    private SharePreferenceUtil preferenceUtil;
    /**
     * Course id from the intent extra "id". The value "0" makes both data requests return without
     * sending anything.
     */
    private String id;
    private Context contextActivity;
    private ImageView course_icon;

    private TextView tv_course_autor;
    // 上下fragment部分
    private View[] views;
    private Button[] btns;
    /**
     * Starts with the detail and comment fragments from initView, and isAddCourse appends the
     * attachment fragment, so the list order matches the btns indices.
     */
    private List<Fragment> fragments;
    private LinearLayout sourceSelected;
    private TextView course_num;
    private TextView course_title;
    private TextView course_title_one;
    private TextView course_integral;
    private View course_file;
    private TextView course_title_two;
    private TextView course_title_three;
    private RelativeLayout sourceHeader;
    /**
     * Released in onDestroy if it is still held.
     */
    private Bitmap loadImageSync;
    // 详情fragment
    private GivingCourseDetailDetailFragment courseDetailDetailFragment;
    // 评论
    private CourseDetailCommentFragment courseDetailCommentFragment;

    private String title;
    private String isSync;
    private String code;
    private String path;
    /**
     * Assigned from the detail response on the network callback, then read on the UI thread. It
     * stays null until then, which onRightClick checks.
     */
    private CourseDetailDAO courseDetail;
    private CourseWareList courseWareList;

    @Override
    public boolean login() {
        if (TextUtils.isEmpty(SharePreferenceUtil.getInstance(this).getUID())) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("login", true);
            startActivity(intent);
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the bitmap's pixel memory only if one is held and not yet recycled. Clearing the
        // field keeps the recycled bitmap from being reached again.
        if (loadImageSync != null && !loadImageSync.isRecycled()) {
            loadImageSync.recycle();
            loadImageSync = null;
        }
    }

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_giving_course_detail);
        contextActivity = this;
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        isSync = getIntent().getStringExtra("isSync");
        code = getIntent().getStringExtra("code");
        preferenceUtil = SharePreferenceUtil.getInstance(contextActivity);
        progressDialog = MyProgressDialog.getInstance(contextActivity);
        // Three slots, one per tab. initView fills them, so they must be allocated before it runs.
        btns = new Button[3];
        views = new View[3];
        fragments = new ArrayList<Fragment>();

        getLeftImageView().setImageDrawable(contextActivity.getResources().getDrawable(R.drawable.back));
        getRightButton().setText("立即报名");
        initView();
        // The header and tab strip stay hidden until a data response arrives; each callback makes
        // them visible again.
        sourceHeader.setVisibility(View.GONE);
        sourceSelected.setVisibility(View.GONE);

        // Both requests start together and share the one progress dialog. Each callback cancels
        // it, so it closes when the first response arrives.
        getCourseDetailData();
        getTryCourseData();
    }

    protected void onLeftImageViewClick(View v) {
        super.onLeftImageViewClick(v);
        onBackPressed();
    }

    @Override
    protected void onRightImageViewClick(View rightView) {
        super.onRightImageViewClick(rightView);
    }

    @Override
    protected void onRightClick(View right) {
        // login() is evaluated first, so a logged-out user is sent to the login screen even when
        // the detail has not loaded yet.
        if (login() && courseDetail != null) {
            // This reads data index 0 of courseDetail and does nothing until the detail response
            // has loaded. It assumes that response has at least one entry. Otherwise it throws.
            HttpResponseUtils.getInstace(contextActivity, null).postJson(HttpPath.mobel_buyCourse,
                    HttpPostParams.getInstance().mobel_buyCourse(preferenceUtil.getGUID(), preferenceUtil.getUID(),String.valueOf(courseDetail.getData().get(0).getcId())),
                    BaseModel.class, new PostCommentResponseListener() {

                        @Override
                        public void requestCompleted(Object object) throws JSONException {
                            if (object == null)
                                return;
                            BaseModel data = (BaseModel) object;
                        }
                    });
        }

    }

    /**
     * Binds the header views and the three tab buttons with their underlines, and creates the
     * detail and comment fragments. It relies on btns, views and fragments already being allocated
     * in localOnCreate.
     */
    private void initView() {
        course_icon = (ImageView) findViewById(R.id.iv_course_icon);
        course_title = (TextView) findViewById(R.id.tv_course_title);
        course_num = (TextView) findViewById(R.id.tv_course_num);
        tv_course_autor = (TextView) findViewById(R.id.tv_course_autor);
        course_integral = (TextView) findViewById(R.id.tv_course_integral);
        course_title_one = (TextView) findViewById(R.id.tv_course_title_one);
        course_title_two = (TextView) findViewById(R.id.tv_course_title_two);
        course_title_three = (TextView) findViewById(R.id.tv_course_title_three);
        sourceHeader = (RelativeLayout) findViewById(R.id.rl_source_header);
        sourceSelected = (LinearLayout) findViewById(R.id.ll_source_selected);
        btns[0] = (Button) findViewById(R.id.btn_hot);
        btns[1] = (Button) findViewById(R.id.btn_all);
        btns[2] = (Button) findViewById(R.id.btn_file);
        course_file = findViewById(R.id.view_file);
        btns[0].setText("课程详情");
        btns[1].setText("评论");
        btns[2].setText("附件下载");

        views[0] = findViewById(R.id.line_hot);
        views[1] = findViewById(R.id.line_all);
        views[2] = findViewById(R.id.line_file);
        courseDetailDetailFragment = new GivingCourseDetailDetailFragment();
        fragments.add(courseDetailDetailFragment);
        courseDetailCommentFragment = new CourseDetailCommentFragment();
        fragments.add(courseDetailCommentFragment);
    }

    // 获取网络数据
    private void getCourseDetailData() {
        // An id of "0" skips the request, so the header, the tab strip and the fragment data are
        // never set.
        if (this.id.equals("0"))
            return;

        progressDialog.progressDialog();
        HttpResponseUtils.getInstace(contextActivity, progressDialog)
                .postJson(HttpPath.mobel_findCourseInfo,
                        HttpPostParams.getInstance().mobel_findCourseInfo(
                                preferenceUtil.getGUID(),
                                preferenceUtil.getUID(), String.valueOf(id)),
                        CourseDetailDAO.class,
                        new PostCommentResponseListener() {
                            @Override
                            public void requestCompleted(Object object)
                                    throws JSONException {
                                // The dialog closes and the header shows even when the response is
                                // null, so a failed request still reveals an unfilled header.
                                progressDialog.cancleProgress();
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        sourceHeader.setVisibility(View.VISIBLE);
                                        sourceSelected.setVisibility(View.VISIBLE);
                                    }
                                });

                                if (object == null)
                                    return;
                                // The runnable below reads this field rather than a local, so the
                                // fragments get whatever value the field holds when the UI thread
                                // runs it.
                                courseDetail = (CourseDetailDAO) object;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (courseDetail != null) {
                                            // The detail fragment reads this data on its first
                                            // resume, so both fragments receive it before
                                            // isAddCourse creates the tab adapter from the
                                            // fragments list.
                                            courseDetailDetailFragment.setData(courseDetail);
                                            courseDetailDetailFragment.setIsSync(isSync);
                                            courseDetailCommentFragment.setData(courseDetail);
                                            isAddCourse(courseDetail);
                                            fillData(courseDetail);
                                        }
                                    }
                                });
                            }
                        });
    }

    // 获取试读章节数据
    private void getTryCourseData() {
        // Uses the same "0" guard as the detail request. This query passes the fixed values "1"
        // and "10" together with the intent's code (not the id) and the user id.
        if (this.id.equals("0"))
            return;

        progressDialog.progressDialog();
        HttpResponseUtils.getInstace(contextActivity, progressDialog)
                .postJson(HttpPath.findTryReadCourseware,
                        HttpPostParams.getInstance().mobel_findTryCourseInfo("1", "10", code, preferenceUtil.getUID()),
                        CourseWareList.class,
                        new PostCommentResponseListener() {

                            @Override
                            public void requestCompleted(Object object)
                                    throws JSONException {
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        // Unlike the detail callback, this one cancels the dialog
                                        // inside the runnable on the UI thread.
                                        progressDialog.cancleProgress();
                                        sourceHeader.setVisibility(View.VISIBLE);
                                        sourceSelected.setVisibility(View.VISIBLE);
                                    }
                                });
                                if (object == null)
                                    return;
                                courseWareList = (CourseWareList) object;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (courseWareList != null) {
                                            // Only stores the list in the fragment, which reads it
                                            // when its view is created and on chapter clicks.
                                            courseDetailDetailFragment.setCourseWare(courseWareList);
                                        }
                                    }
                                });

                            }
                        });

    }

    /**
     * Runs once per non-null detail response. It appends the attachment fragment as the third
     * entry and makes the third button, its underline and the file view visible. It then builds
     * the tab adapter over the container with all three fragments.
     */
    protected void isAddCourse(CourseDetailDAO data) {
        // 附件下载页始终显示
        CourseFileFragment courseFileFragment = new CourseFileFragment();
        btns[2].setVisibility(View.VISIBLE);
        course_file.setVisibility(View.VISIBLE);
        views[2].setVisibility(View.VISIBLE);
        courseFileFragment.setCid(id + "");
        fragments.add(courseFileFragment);

        new FragmentTabWitchLineAdapter(this, fragments, R.id.container, btns, views);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Fills the header from the first data entry. The screen title and course title come from
     * cName, and the cover is PicPath joined with the image path, using options built around
     * image_top_default. The author and the read count follow, with "人" appended to the count. An
     * empty field leaves its view unchanged.
     */
    protected void fillData(CourseDetailDAO data) {
        setTitle(data.getData().get(0).getcName());
        if (!StringUtils.isEmpty(data.getData().get(0).getImage())) {
            ImageLoader.getInstance().displayImage(HttpPath.PicPath + data.getData().get(0).getImage(), course_icon,
                    ImageLoadOptions.getOptions(R.drawable.image_top_default));
        }
        if (!StringUtils.isEmpty(data.getData().get(0).getcName())) {
            course_title.setText(data.getData().get(0).getcName());
        }
        if (!StringUtils.isEmpty(data.getData().get(0).getAuthor())) {
            tv_course_autor.setText(data.getData().get(0).getAuthor());
        }
        if (!StringUtils.isEmpty("" + data.getData().get(0).getReadCount())) {
            course_num.setText(data.getData().get(0).getReadCount() + "人");
        }
        // Labels are comma-separated and shown in at most three slots, each cut to its first four
        // characters, with unused slots hidden. Example: "abcdef,gh" splits into ["abcdef","gh"],
        // giving "abcd" and "gh" with the third slot hidden. A fourth label or beyond is dropped.
        if (!StringUtils.isEmpty(data.getData().get(0).getLable())) {
            if (data.getData().get(0).getLable().contains(
                    ",")) {
                String[] ss = data.getData().get(0)
                        .getLable().split(",");
                if (ss.length == 1) {
                    course_title_one.setText(ss[0].length() > 4 ? ss[0]
                            .substring(0, 4) : ss[0]);
                    course_title_two.setVisibility(View.GONE);
                    course_title_three.setVisibility(View.GONE);
                } else if (ss.length == 2) {
                    course_title_one.setText(ss[0].length() > 4 ? ss[0]
                            .substring(0, 4) : ss[0]);
                    course_title_two.setText(ss[1].length() > 4 ? ss[1]
                            .substring(0, 4) : ss[1]);
                    course_title_three.setVisibility(View.GONE);
                } else {
                    course_title_one.setText(ss[0].length() > 4 ? ss[0]
                            .substring(0, 4) : ss[0]);
                    course_title_two.setText(ss[1].length() > 4 ? ss[1]
                            .substring(0, 4) : ss[1]);
                    course_title_three.setText(ss[2].length() > 4 ? ss[2]
                            .substring(0, 4) : ss[2]);
                }
            } else {
                // With no comma, the whole label, cut to four characters, fills the first slot and
                // the other two slots are hidden.
                course_title_one.setText(data.getData().get(0)
                        .getLable().length() > 4 ? data.getData().get(0)
                        .getLable().substring(0, 4) : data
                        .getData().get(0).getLable());
                course_title_two.setVisibility(View.GONE);
                course_title_three.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Asks the server whether this course id is collected, sending the type value "3". The right
     * icon becomes the collect_1 drawable when iscollection is 1, and the plain collect drawable
     * otherwise. The dialog closes before the null check, so a null response only hides the
     * dialog.
     */
    public void judgeIsCollect() {
        progressDialog.progressDialog();
        HttpResponseUtils.getInstace(this, progressDialog).postJson(HttpPath.mobel_findIsCollection,
                HttpPostParams.getInstance().mobel_findIsCollection(preferenceUtil.getGUID(), preferenceUtil.getUID(),
                        id, "3"), IsCollectionInfoDAO.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object object) throws JSONException {
                        progressDialog.cancleProgress();
                        if (object == null)
                            return;
                        final IsCollectionInfoDAO collectionInfoDAO = (IsCollectionInfoDAO) object;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (collectionInfoDAO.getData().getIscollection() == 1) {
                                    getRightImageView().setImageDrawable(
                                            getResources().getDrawable(R.drawable.course_details_collect_1));
                                } else {
                                    getRightImageView().setImageDrawable(
                                            getResources().getDrawable(R.drawable.course_details_collect));
                                }
                            }
                        });

                    }
                });
    }
}
