/*
 * Shows one event's details in four tabs (profile, notice, schedule, experts) and handles the
 * back, phone-call and sign-up buttons. localOnCreate registers with EventBus, builds the views
 * and tab fragments, and then requests the event by the id passed in the intent. The response is
 * handed to every tab fragment, and only after that is the sign-up button given its click
 * listener. The fetched MeetingListDao is shared state: the sign-up screen receives it as a
 * serializable extra, and the phone popup reads its contacts. A sticky payment-success event
 * relabels the sign-up button, and onDestroy unregisters from EventBus.
 */
package com.quarinia.fenghuangss.home.viewpagerdetails;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.bean.MeetingListDao;
import com.quarinia.fenghuangss.bean.PaySuccessEvent;
import com.quarinia.fenghuangss.home.FragmentTabAdapter;
import com.quarinia.fenghuangss.home.viewpagerdetails.eventActivities.MeetingSignUpActivity;
import com.quarinia.fenghuangss.home.viewpagerdetails.eventFragments.FragmentTabSwitchMeetingAdapter;
import com.quarinia.fenghuangss.home.viewpagerdetails.eventFragments.MeetingExpertFragment;
import com.quarinia.fenghuangss.home.viewpagerdetails.eventFragments.MeetingNoticeFragment;
import com.quarinia.fenghuangss.home.viewpagerdetails.eventFragments.MeetingProfileFragment;
import com.quarinia.fenghuangss.home.viewpagerdetails.eventFragments.MeetingScheduleFragment;
import com.quarinia.fenghuangss.login.LoginActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * 活动详情
 */
public class EventActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Back closes the screen. The phone button opens the contact popup, but only once the event
     * has loaded.
     */
    private ImageButton ib_back, ib_phonecall;
    /**
     * Tab buttons, built in the same index order as fragments: 0 profile, 1 notice, 2 schedule, 3
     * experts.
     */
    private Button[] btns;
    private List<BaseFragmentInner> fragments;
    private FragmentTabAdapter fragmentTabAdapter;
    private FragmentTabSwitchMeetingAdapter fragmentTabSwitchMeetingAdapter;
    private MeetingProfileFragment meetingProfileFragment;
    private MeetingScheduleFragment meetingScheduleFragment;
    private MeetingNoticeFragment meetingNoticeFragment;
    private MeetingExpertFragment meetingExpertFragment;

    /**
     * Stays null until getMeetingListDao gets a non-null response. onClick checks it before asking
     * for the phone permission.
     */
    private MeetingListDao meetingListDao;
    private Button btn_signup;
    /**
     * Replaced in initData by the intent extra actId, which is sent as the request parameter.
     */
    private String actId = "";

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_event);
        // Paired with the unregister in onDestroy. Because the subscription is sticky, registering
        // also lets receiveEventBus get a payment event posted before this screen existed.
        EventBus.getDefault().register(this);
        initView(savedInstanceState);
        // Must come after initView, because the request callback writes into the fragments and
        // btn_signup that initView creates.
        initData();
    }

    /**
     * 初始化控件和布局
     *
     * @param savedInstanceState
     */
    private void initView(Bundle savedInstanceState) {
        btn_signup = (Button) findViewById(R.id.btn_signup);
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
        ib_phonecall = (ImageButton) findViewById(R.id.ib_phonecall);
        ib_phonecall.setOnClickListener(this);


        btns = new Button[4];
        fragments = new ArrayList<>();
        btns[0] = (Button) findViewById(R.id.btn_descri);
        btns[1] = (Button) findViewById(R.id.btn_notice);
        btns[2] = (Button) findViewById(R.id.btn_schedule);
        btns[3] = (Button) findViewById(R.id.btn_expert);


        meetingProfileFragment = new MeetingProfileFragment();
        meetingNoticeFragment = new MeetingNoticeFragment();
        meetingScheduleFragment = new MeetingScheduleFragment();
        meetingExpertFragment = new MeetingExpertFragment();
        fragments.add(meetingProfileFragment);
        fragments.add(meetingNoticeFragment);
        fragments.add(meetingScheduleFragment);
        fragments.add(meetingExpertFragment);
        // Buttons and fragments are built in matching order, so index i refers to the same tab in
        // both arrays handed to the adapter.
        fragmentTabSwitchMeetingAdapter = new FragmentTabSwitchMeetingAdapter(this, fragments,
                0, btns);
    }

    public void initData() {
        // getStringExtra returns null when the extra is missing, and that null replaces the empty
        // default.
        actId = getIntent().getStringExtra("actId");
        isLogin();
        getMeetingListDao();
    }

    public void getMeetingListDao() {
        // Posts the event id and expects the reply to be parsed into a MeetingListDao. The
        // listener runs when the request completes.
        HttpResponseUtils.getInstace(EventActivity.this, null).postJson(HttpPath.getActivity,
                HttpPostParams.getInstance().getActivity(actId),
                MeetingListDao.class,
                new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        // A null response leaves meetingListDao null and btn_signup without a
                        // listener. Sign-up then does nothing, and the phone button keeps
                        // returning early.
                        if (response == null)
                            return;
                        meetingListDao = (MeetingListDao) response;
                        // The fragments get data only when the data part exists. The sign-up
                        // listener below is attached either way.
                        if (meetingListDao.getData() != null) {
                            meetingProfileFragment.setData(meetingListDao);
                            meetingNoticeFragment.setData(meetingListDao);
                            meetingExpertFragment.setData(meetingListDao);
                            meetingScheduleFragment.setData(meetingListDao);
                        }
                        btn_signup.setOnClickListener(EventActivity.this);
                    }
                });
    }


    @Override
    public void onClick(View view) {
        if (view == ib_back) {
            finish();

        } else if (view == btn_signup) {
            // The && short-circuits, so login() runs only while the button still shows the
            // sign-up-now label. Once a payment event relabels the button, taps do nothing.
            // login() opens the login screen and returns false when no user id is stored.
            if (btn_signup.getText().equals("立即报名") && login()) {
                Intent intent = new Intent(this, MeetingSignUpActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("meetingListDao", meetingListDao);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } else if (view == ib_phonecall) {
            // Contacts come from the fetched event, so the permission request is skipped until the
            // event has loaded.
            if (meetingListDao == null) {
                return;
            }
            setCallPhonePermission(view);
        }
    }

    /**
     * 获取拨打电话的权限
     */
    private void setCallPhonePermission(final View v) {
        // Asks for CALL_PHONE at runtime. The popup opens only when it is granted, because
        // PhonePopWindow dials with ACTION_CALL.
        Acp.getInstance(this).request(new AcpOptions.Builder()
                        .setDeniedMessage("您拒绝了拨打电话权限申请，有些功能将不能正常使用，您可以去设置页面-权限-重新授权")
                        .setPermissions(Manifest.permission.CALL_PHONE)
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        showPopFormBottom(v);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        showToast("请授权电话权限，否则无法打电话！");
                    }
                });
    }


    /**
     * Unlike isLogin, this opens LoginActivity when the stored user id is empty. Callers should
     * stop on false and let the user log in first.
     */
    @Override
    public boolean login() {
        // 判断用户是否登录
        String uid = SharePreferenceUtil.getInstance(this).getUID();
        if (TextUtils.isEmpty(uid)) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * Same empty-user-id check as login, but it never starts another screen.
     */
    public boolean isLogin() {
        // 判断用户是否登录
        String uid = SharePreferenceUtil.getInstance(this).getUID();
        if (TextUtils.isEmpty(uid)) {
            return false;
        }
        return true;
    }

    /**
     * 在控件上方弹出联系电话的PopupWindow
     */
    public void showPopFormBottom(View v) {
        // The popup is built only when the event has a data part and a contacts list; otherwise
        // the tap does nothing.
        if (meetingListDao.getData() != null &&
                meetingListDao.getData().getContacts()!= null) {
            PhonePopWindow menuWindow = new PhonePopWindow(this,meetingListDao.getData().getContacts());
            int[] location = new int[2];
            //获取控件在屏幕中的位置
            v.getLocationOnScreen(location);
            // The y value is the button's top minus the popup's height value minus the button's
            // height. PhonePopWindow sets its height to WRAP_CONTENT, which is -2. For a button at
            // y 1800 that is 120 high, y is 1800 + 2 - 120 = 1682.
            menuWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - menuWindow.getHeight() - v.getHeight());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page tracking; the calls in onResume and onPause must stay paired.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Sticky, so a PaySuccessEvent is delivered even if it was posted sticky before this screen
     * registered. MAIN delivery lets the handler change btn_signup directly.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveEventBus(PaySuccessEvent event) {
        try {
            if (event != null && event.isSuccess()) {
                // Changing the label is what stops further sign-up, because onClick compares
                // against the original label.
                btn_signup.setText("已报名");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in localOnCreate. Without it, EventBus would keep a reference to
        // the finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putString("recovery", "recovery");
    }
}
