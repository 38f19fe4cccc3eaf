/*
 * Hosts two tabs, recent teaching and all courses, and lets the user clear their course history.
 * initView builds parallel arrays of two tab buttons and two underline views plus the matching
 * fragment list, and passes them to FragmentTabWitchLineAdapter. The right top image opens a
 * confirmation prompt whose confirm button calls clearHistoryCourse. That request's callback
 * stores the response and sends message 0, which the handler turns into a toast of the server's
 * message.
 */
package com.quarinia.fenghuangss.course.synchronous;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.bean.BaseModel;
import com.quarinia.fenghuangss.bean.CourseListDAO;
import com.quarinia.fenghuangss.home.FragmentTabWitchLineAdapter;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.DialogTipShow;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * @description：课件同步页面
 */
public class MySynchronousCourseActivity extends BaseActivity {

    private Context context = BaseApplication.getInstance().getApplicationContext();
    /**
     * Index 0 is the recent tab and index 1 the all-courses tab; button i, underline view i and
     * fragment i belong together.
     */
    private Button btns[];
    private View views[];
    private List<Fragment> fragments;
    private FragmentTabWitchLineAdapter fragmentTabWitchLineAdapter;

    private StudyCourseFragment studyCourseFragment;  // 近期教学
    private HistoryCourseFragment historyCourseFragment;  //历史教学
    private MyProgressDialog progressDialog;
    private SharePreferenceUtil preferenceUtil;
    private Dialog dialog;
    /**
     * Delete response; the request callback writes it and the handler reads it when message 0
     * arrives.
     */
    private BaseModel baseModel;
    private String deleteCid;

    @Override
    protected void localOnCreate(Bundle arg0) {
        // The layout comes first because the tab buttons and underline views are looked up in it.
        setContentView(R.layout.activity_teach_resource);
        getTopbtn();
        getLeftImageView().setImageResource(R.drawable.back);
        deleteCid = getIntent().getStringExtra("deleteCid");
        // A missing extra becomes an empty string, so the field is never null after this.
        if (deleteCid == null) {
            deleteCid = "";
        }
        initView(arg0);
    }

    private void initView(Bundle arg0) {
        preferenceUtil = SharePreferenceUtil.getInstance(context);
        progressDialog = MyProgressDialog.getInstance(this);
        btns = new Button[2];
        views = new View[2];
        fragments = new ArrayList<Fragment>();
        getRb_left().setText("近期教学");
        getRb_right().setText("全部课程");
        btns[0] = getRb_left();
        btns[1] = getRb_right();
        // The left tab starts selected, matching fragment 0 in the list.
        btns[0].setSelected(true);
        views[0] = findViewById(R.id.line_hot);
        views[1] = findViewById(R.id.line_all);


        studyCourseFragment = new StudyCourseFragment();
        historyCourseFragment = new HistoryCourseFragment();
        // The order of insertion fixes the tab order: recent teaching first, history second.
        fragments.add(studyCourseFragment);
        fragments.add(historyCourseFragment);
        // The tab adapter is set up on every start, including when the activity is recreated
        // from saved state.
        fragmentTabWitchLineAdapter = new FragmentTabWitchLineAdapter(this, fragments,
                R.id.container, btns, views);
    }

    @Override
    protected void onRightImageViewClick(View view) {
        super.onRightImageViewClick(view);

        // dialog is assigned before it is shown, so the click handler can dismiss it through the
        // field.
        dialog = DialogTipShow.showDialog(this, "您确定清空历史课程？", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                clearHistoryCourse();
            }
        });
        dialog.show();


    }

    @Override
    protected void onLeftImageViewClick(View view) {
        super.onLeftImageViewClick(view);
        // The back arrow reuses the back-key path, which runs the default handling and then calls
        // finish.
        this.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * 清空历史课程
     */
    public void clearHistoryCourse() {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }

        // The request is keyed by both the stored GUID and UID; the callback reads the parsed
        // response through BaseModel.
        HttpResponseUtils.getInstace(this, progressDialog)
                .postJson(HttpPath.mobel_deleteAllUserCourse,
                        HttpPostParams.getInstance().mobel_deleteAllUserCourse(
                                preferenceUtil.getGUID(), preferenceUtil.getUID()),
                        CourseListDAO.class, new PostCommentResponseListener() {

                            @Override
                            public void requestCompleted(Object response) throws JSONException {

                                if (progressDialog != null) {
                                    progressDialog.cancleProgress();
                                }

                                if (response == null) {
                                    return;
                                }
                                baseModel = (BaseModel) response;
                                // The toast is raised through the handler rather than in the
                                // callback. The handler was created while the activity was
                                // constructed and runs on that thread's looper.
                                handler.sendEmptyMessage(0);

                            }
                        });
    }

    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            // Only message 0 is acted on; the return below still reports any other code as
            // handled.
            switch (msg.what) {
                case 0:
                    showToast(baseModel.getMsg());
                    break;
            }
            return true;
        }
    });

    @Override
    protected void onResume() {
        // onResume adds nothing to the default behaviour.
        super.onResume();

    }


}
