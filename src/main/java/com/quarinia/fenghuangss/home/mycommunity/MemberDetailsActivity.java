/*
 * Shows a member's profile (head image, name, school, subject line and follow button) from intent
 * extras, and hosts three tabs for topics, fruit and fans built for that member's targetId. The
 * follow button posts an add-fan or remove-fan request, restyles itself only when the response
 * status is 0, and posts a FollowMsgEvent either way. Two sticky main-thread subscriptions keep
 * the screen in step: a CoursePostMsgEvent from the fans tab reloads the profile from a stored
 * UserInfoDAO and rebuilds the tabs, and a FollowMsgEvent carrying the same targetId flips the
 * follow state. The fruit and fans target ids held in SharePreferenceUtil are cleared on create
 * and destroy and set whenever the profile switches.
 */
package com.quarinia.fenghuangss.home.mycommunity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity1;
import com.quarinia.fenghuangss.bean.BaseData;
import com.quarinia.fenghuangss.bean.CoursePostMsgEvent;
import com.quarinia.fenghuangss.bean.FollowMsgEvent;
import com.quarinia.fenghuangss.bean.UserInfoDAO;
import com.quarinia.fenghuangss.home.FragmentTabWitchLineAdapter;
import com.quarinia.fenghuangss.home.mycommunity.fragments.MemberDetailsFansFragment;
import com.quarinia.fenghuangss.home.mycommunity.fragments.MemberDetailsFruitFragment;
import com.quarinia.fenghuangss.home.mycommunity.fragments.MemberDetailsTopicFragment;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StatusBarCompat;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.roundimageutils.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * <br> DEC: 成员详情
 */
public class MemberDetailsActivity extends BaseActivity1 implements View.OnClickListener {

    private ImageView back;
    private RoundedImageView headImg;
    private LinearLayout followParent;
    private TextView nameText, schoolText, infoText, followText;
    private Button[] buttons;
    private View[] views;

    private List<Fragment> fragments;
    private MemberDetailsTopicFragment detailsTopicFragment; // 话题
    private MemberDetailsFruitFragment detailsFruitFragment; // 果实
    private MemberDetailsFansFragment focusMeFragment; // 关注我的

    /**
     * Mirrors what the follow button currently shows and picks which endpoint onClick calls;
     * setIntentExtra, the request callbacks and getFollowEventBus all update it.
     */
    private boolean isFollow; // 是否已关注 true 是 false 否
    /**
     * Both start at -1 when the extras are missing; isAttent is read only by setIntentExtra, and
     * flag is only forwarded to the topic fragment.
     */
    private int isAttent = -1, flag = -1; // 关注标识 1已关注 其他未关注 flag 1申请加入 2待审核
    /**
     * These defaults are replaced by getStringExtra, which returns null for a missing extra, so
     * targetId must be supplied because its equals method is called later.
     */
    private String headUrl = "", targetId = "", teacherName = "", school = "", subjectStr = "", periodStr = "", gradeStr = "";
    private UserInfoDAO item;

    private SharePreferenceUtil preferenceUtil;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        // The translucent status flag is set before setContentView, so the layout is drawn beneath
        // the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 状态栏ToolBar染色
        StatusBarCompat.compat(this, getResources().getColor(R.color.transparent));
        setContentView(R.layout.activity_member_details);

        initViews();

        EventBus.getDefault().register(this);
    }

    private void initViews() {

        preferenceUtil = SharePreferenceUtil.getInstance(this);
        // Clears any fruit target id left behind by a previous screen; receiveEventBus sets it
        // again when the profile switches.
        preferenceUtil.setFruitTargetId(""); // 数据初始化

        back = (ImageView) findViewById(R.id.member_details_back);
        headImg = (RoundedImageView) findViewById(R.id.member_details_head);
        followParent = (LinearLayout) findViewById(R.id.member_details_follow_parent);
        nameText = (TextView) findViewById(R.id.member_details_teacher_name);
        schoolText = (TextView) findViewById(R.id.member_details_school);
        infoText = (TextView) findViewById(R.id.member_details_info);
        followText = (TextView) findViewById(R.id.member_details_follow);

        Intent intent = getIntent();
        item = (UserInfoDAO) intent.getSerializableExtra("UserInfoDao");
        targetId = intent.getStringExtra("targetId");
        isAttent = intent.getIntExtra("isAttent", -1);
        headUrl = intent.getStringExtra("headUrl");
        teacherName = intent.getStringExtra("teacherName");
        school = intent.getStringExtra("school");
        subjectStr = intent.getStringExtra("subjectStr");
        periodStr = intent.getStringExtra("periodStr");
        gradeStr = intent.getStringExtra("gradeStr");

        flag = intent.getIntExtra("joinFlag", -1);

        // The three arrays line up by index: buttons[i] selects fragments[i], and views[i] is that
        // button's indicator.
        buttons = new Button[3];
        views = new View[3];
        fragments = new ArrayList<>();
        buttons[0] = (Button) findViewById(R.id.btn_topic);
        buttons[1] = (Button) findViewById(R.id.btn_fruit);
        buttons[2] = (Button) findViewById(R.id.btn_fans);
        views[0] = findViewById(R.id.member_details_one);
        views[1] = findViewById(R.id.member_details_two);
        views[2] = findViewById(R.id.member_details_three);

        // The header is filled before initPagers, so the tabs are built from the same targetId and
        // joinFlag that the header shows.
        setIntentExtra();

        followParent.setOnClickListener(this);
        back.setOnClickListener(this);

        initPagers();
    }

    private void setIntentExtra() {
        // Viewing your own profile (targetId equal to the stored UID) hides the follow button
        // entirely.
        if (targetId.equals(preferenceUtil.getUID())){
            followParent.setVisibility(View.GONE);
        }else {
            followParent.setVisibility(View.VISIBLE);
        }

        if (!StringUtils.isEmpty(headUrl)) {
            ImageLoader.getInstance().displayImage(HttpPath.PicPath + headUrl, headImg,
                    ImageLoadOptions.getOptions(R.mipmap.comm_member_head));
        } else {
            headImg.setImageResource(R.mipmap.comm_member_head);
        }

        nameText.setText(teacherName);
        // For example, school "North" shows "North | ", and an empty school shows nothing.
        schoolText.setText(StringUtils.isEmpty(school) ? "" : school + " | ");
        // Each present part after the subject gets a "·" prefix, so subject "Math", period "" and
        // grade "G3" give "Math·G3".
        String string = (StringUtils.isEmpty(subjectStr) ? "" : subjectStr) +
                (StringUtils.isEmpty(periodStr) ? "" : "·" + periodStr) +
                (StringUtils.isEmpty(gradeStr) ? "" : "·" + gradeStr);
        infoText.setText(StringUtils.isEmpty(string) ? "" : string);

        // Only the value 1 counts as followed; -1 (missing) and any other value show "+ 关注".
        if (isAttent == 1) {
            followText.setText("已关注");
            isFollow = true;
            followText.setTextColor(getResources().getColor(R.color.base_color_text_9));
            followParent.setBackground(getResources().getDrawable(R.drawable.member_details_follow_bg));
        } else {
            followText.setText("+ 关注");
            isFollow = false;
            followText.setTextColor(getResources().getColor(R.color.white));
            followParent.setBackground(getResources().getDrawable(R.drawable.member_details_follow_no_bg));
        }
    }

    // 初始化 viewPager
    private void initPagers() {

        // The topic tab receives targetId and joinFlag through its arguments, the fruit tab
        // receives targetId through newInstance, and the fans tab receives only targetId.
        detailsTopicFragment = new MemberDetailsTopicFragment();
        Bundle str = new Bundle();
        str.putString("targetId", targetId);
        str.putInt("joinFlag",flag); // 设置权限
        detailsTopicFragment.setArguments(str);

        detailsFruitFragment = MemberDetailsFruitFragment.newInstance(targetId);
        focusMeFragment = new MemberDetailsFansFragment();
        Bundle bundle = new Bundle();
        bundle.putString("targetId", targetId);
        focusMeFragment.setArguments(bundle);

        fragments.add(detailsTopicFragment); // 话题
        fragments.add(detailsFruitFragment); // 果实
        fragments.add(focusMeFragment); // 关注我的
        // 参数 1.content  2.片段的列表  3.用来放片段的容器的Id  4.tab按钮的数组  5.跟按钮一一对应的指示器的数组
        new FragmentTabWitchLineAdapter(this,
                fragments,               // 片段列表 List<Fragment>
                R.id.member_details_container,         // 片段容器
                buttons,                 // tab按钮
                views,// 指示器
                0,
                0              // 默认显示的条目
        );
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.member_details_back:
                finish();
                break;
            case R.id.member_details_follow_parent:
                // 取消关注 成功更新UI
                if (isFollow) {
                    // Both endpoints send the same pair (target member, own UID); isFollow alone
                    // decides whether the request adds or removes a fan.
                    HttpResponseUtils.getInstace(this, null).postJson(HttpPath.removeFans,
                            HttpPostParams.getInstance().setFans(targetId, preferenceUtil.getUID()),
                            BaseData.class, new PostCommentResponseListener() {
                                @Override
                                public void requestCompleted(Object response) throws JSONException {
                                    // A null response, or a status other than 0, leaves isFollow
                                    // and the button unchanged.
                                    if (response == null) {
                                        return;
                                    }
                                    BaseData dataBean = (BaseData) response;
                                    if (dataBean != null && dataBean.getStatus() == 0) {
                                        isFollow = false;
                                        followText.setText("+ 关注");
                                        followText.setTextColor(getResources().getColor(R.color.white));
                                        followParent.setBackground(getResources().getDrawable(R.drawable.member_details_follow_no_bg));
                                    }
                                }
                            });
                } else { // 添加关注 成功更新UI
                    HttpResponseUtils.getInstace(this, null).postJson(HttpPath.addFans,
                            HttpPostParams.getInstance().setFans(targetId, preferenceUtil.getUID()),
                            BaseData.class, new PostCommentResponseListener() {
                                @Override
                                public void requestCompleted(Object response) throws JSONException {
                                    if (response == null) {
                                        return;
                                    }
                                    BaseData dataBean = (BaseData) response;
                                    if (dataBean != null && dataBean.getStatus() == 0) {
                                        isFollow = true;
                                        followText.setText("已关注");
                                        followText.setTextColor(getResources().getColor(R.color.base_color_text_9));
                                        followParent.setBackground(getResources().getDrawable(R.drawable.member_details_follow_bg));
                                    }
                                }
                            });
                }
                // This is posted as soon as the request starts, not after its response, so it goes
                // out on every tap whatever the result. This activity is registered for
                // FollowMsgEvent, and the targetId matches, so getFollowEventBus here also
                // receives it.
                EventBus.getDefault().post(new FollowMsgEvent(targetId));
                break;
        }
    }

    // 关注我的页面点击条目  接收到  由粉丝创建头部并返回数据
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveEventBus(CoursePostMsgEvent event) {
        if (event == null) {
            return;
        }
        String className = event.getFromName();
        // Only events whose source name equals this fixed fully qualified class string are
        // handled; events from any other sender are ignored.
        if (className.equals("com.quarinia.fenghuangss.fans.MemberDetailsFansFragment")) {
            // The new profile is read from a UserInfoDAO bean stored through SharePreferenceUtil,
            // not from the event itself.
            UserInfoDAO dao = SharePreferenceUtil.getBeanObject(UserInfoDAO.class);
            isAttent = dao.getIsAttent();
            headUrl = dao.getHead();
            targetId = dao.getId();
            teacherName = dao.getName();
            school = dao.getSchool();
            subjectStr = dao.getSubjectStr();
            periodStr = dao.getPeriodStr();
            gradeStr = dao.getGradeStr();

            // The header is redrawn first, then the new targetId is saved for the fruit and fans
            // tabs to pick up.
            setIntentExtra();
            preferenceUtil.setFruitTargetId(targetId);
            preferenceUtil.setFansTargetId(targetId); // 数据同步

            // The same three fragment instances are appended to the list kept from initPagers, so
            // after one such event it holds six entries. A new adapter is then built over that
            // list, showing index 0 again.
            fragments.add(detailsTopicFragment); // 话题
            fragments.add(detailsFruitFragment); // 果实
            fragments.add(focusMeFragment); // 关注我的
            new FragmentTabWitchLineAdapter(this,
                    fragments,               // 片段列表 List<Fragment>
                    R.id.member_details_container,         // 片段容器
                    buttons,                 // tab按钮
                    views,// 指示器
                    0,
                    0              // 默认显示的条目
            );
        }
    }

    // 粉丝创建头部  取消关注接受到EventBus
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getFollowEventBus(FollowMsgEvent event) {
        // Events for a different member are dropped; targetId has to be non-null here for equals
        // to run.
        if (event == null || !targetId.equals(event.getTargetId())) {
            return;
        }
        // The mapping is inverted: an event whose isFollow() is true shows the unfollowed "+ 关注"
        // state, and false shows "已关注".
        if (event.isFollow()) {
            followText.setText("+ 关注");
            isFollow = false;
            followText.setTextColor(getResources().getColor(R.color.white));
            followParent.setBackground(getResources().getDrawable(R.drawable.member_details_follow_no_bg));
        } else {
            followText.setText("已关注");
            isFollow = true;
            followText.setTextColor(getResources().getColor(R.color.base_color_text_9));
            followParent.setBackground(getResources().getDrawable(R.drawable.member_details_follow_bg));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        // Both stored target ids are reset so that a later screen does not pick up this member's
        // id.
        preferenceUtil.setFruitTargetId("");
        preferenceUtil.setFansTargetId("");
    }
}
