/*
 * Shows one community member's profile: a collapsing header with avatar, name, school and subject
 * line, a follow button, and three swipeable tabs whose pages come from MemberDetailsAdapter.
 * Profile fields arrive first as intent extras, and setIntentExtra draws the header from those
 * fields. A sticky CommMemberFansEvent can later replace every field and redraw the header. Follow
 * state is kept in isFollow. It is changed by the button's server calls and by FollowMsgEvent
 * posts matching targetId, and the button posts such an event itself. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy.
 */
package com.quarinia.fenghuangss.home.mycommunity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.MemberDetailsAdapter;
import com.quarinia.fenghuangss.baseui.BaseAppCompartActivity;
import com.quarinia.fenghuangss.bean.BaseData;
import com.quarinia.fenghuangss.bean.CommMemberFansEvent;
import com.quarinia.fenghuangss.bean.FollowMsgEvent;
import com.quarinia.fenghuangss.bean.UserInfoDAO;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StatusBarUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.util.ViewsUtil;
import com.quarinia.roundimageutils.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MemberDetailsActivity2 extends BaseAppCompartActivity implements View.OnClickListener {

    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout ctl;
    private LinearLayout head_layout;
    private Toolbar toolbar;
    private TabLayout  tabLayout;
    private ViewPager  viewPager;
    private RoundedImageView  headImg;
    private LinearLayout  followParent;
    private TextView nameText,schoolText,infoText,followText;

    /**
     * Top margin given to the toolbar so it sits below the status bar.
     */
    private int statusBarHeight;
    /**
     * Follow flag from the caller. Only 1 draws the button as followed; the default -1 and any
     * other value draw it as not followed.
     */
    private int isAttent=-1;
    /**
     * Current follow state, read by onClick to choose between the remove and add requests. It is
     * written by setIntentExtra, by getFollowEventBus and by successful server replies.
     */
    private boolean isFollow;
    private String  headUrl="",targetId="";
    private String  teacherName="",school="";
    private String subjectStr ="",periodStr="",gradeStr="";
    private SharePreferenceUtil preferenceUtil;

    /**
     * The order here sets both the tab order and the list handed to the adapter, so index 0 is the
     * page selected on open.
     */
    private List<String> mTitleList = new ArrayList<>();  //页卡标题集合
    private MemberDetailsAdapter adapter ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_details2);
        initViews();
        // Registered after initViews, so a pending sticky event is delivered to views that exist.
        EventBus.getDefault().register(this);
    }

    private void initViews() {

        statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
        mTitleList.add("话题");
        mTitleList.add("成果");
        mTitleList.add("关注者"); // 标题的数据在这里配置，FragmentAdapter中获取

        Intent intent=getIntent();
        // Any extra missing from the intent leaves its field null rather than the empty-string
        // initial value.
        targetId=intent.getStringExtra("targetId");
        isAttent=intent.getIntExtra("isAttent",-1);
        headUrl=intent.getStringExtra("headUrl");

        teacherName=intent.getStringExtra("teacherName");
        school=intent.getStringExtra("school");
        subjectStr=intent.getStringExtra("subjectStr");
        periodStr=intent.getStringExtra("periodStr");
        gradeStr=intent.getStringExtra("gradeStr");
        preferenceUtil = SharePreferenceUtil.getInstance(this);

        appBarLayout = (AppBarLayout) findViewById(R.id.member_details_app_bar_layout);
        ctl = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
        head_layout = (LinearLayout) findViewById(R.id.details_header);
        toolbar = (Toolbar) findViewById(R.id.member_details_toolbar);
        tabLayout = (TabLayout) findViewById(R.id.member_details_tab);
        viewPager = (ViewPager) findViewById(R.id.member_details_viewpager);
        headImg = (RoundedImageView) findViewById(R.id.member_details_head);
        followParent = (LinearLayout) findViewById(R.id.member_details_follow_parent);
        // Clicks on the whole follow container, not only its text, go to onClick.
        followParent.setOnClickListener(this);
        nameText = (TextView) findViewById(R.id.member_details_teacher_name);
        schoolText = (TextView) findViewById(R.id.member_details_school);
        infoText = (TextView) findViewById(R.id.member_details_info);
        followText = (TextView) findViewById(R.id.member_details_follow);

        // setSupportActionBar throws when the theme already supplies an action bar. Any exception
        // here is swallowed, which also skips the margin call that follows it.
        try {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ViewsUtil.setMargins(toolbar,0,statusBarHeight,0,0);
        }catch(Exception e){}

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is fully expanded and grows negative as it
                // collapses. With a 500px header the threshold is -300, so an offset of -320 shows
                // the name and -200 clears it.
                if (verticalOffset <= -head_layout.getHeight()*3/5) {
                    ctl.setTitle(teacherName);
                }else{
                    ctl.setTitle("");
                }

            }
        });

        for (int i=0;i<mTitleList.size();i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            // Each tab gets its own inflated view, so its underline can be shown or hidden
            // independently of the others.
            View view = LayoutInflater.from(this).inflate(R.layout.member_tab_item_layout, null);
            TextView tabText = (TextView) view.findViewById(R.id.member_tabitem_text);
            TextView tabUnderline = (TextView) view.findViewById(R.id.member_tabitem_underline);
            tabText.setText(mTitleList.get(i));
            tab.setCustomView(view);
            // The first tab is selected while it is added, before the selection listener below
            // exists. Its underline is therefore made visible here by hand.
            if (i==0){
                tabLayout.addTab(tab,true);
                tabUnderline.setVisibility(View.VISIBLE);
            }else {
                tabLayout.addTab(tab);
                tabUnderline.setVisibility(View.INVISIBLE);
            }

        }

        //绑定适配器
        adapter = new MemberDetailsAdapter(getSupportFragmentManager(),this,targetId,mTitleList);
        // The adapter receives targetId as it is at this point, so its pages are built for that
        // member.
        viewPager.setAdapter(adapter);
        // Together with the listener below, this keeps the pager and the tabs in sync both ways:
        // swiping selects the tab, and tapping a tab moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener( new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());

                // Relies on every tab having the custom view set in the loop above; a tab without
                // one would make findViewById fail on null.
                View view = tab.getCustomView();
                View tabUnderline = view.findViewById(R.id.member_tabitem_underline);
                tabUnderline.setVisibility(View.VISIBLE);
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                View tabUnderline = view.findViewById(R.id.member_tabitem_underline);
                tabUnderline.setVisibility(View.INVISIBLE);}
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Runs last, because it writes into the views found above.
        setIntentExtra();
    }

    /**
     * Redraws the header and the follow button from the current field values. It is called on
     * create and again when a CommMemberFansEvent reloads the fields.
     */
    private void setIntentExtra(){
        // The follow button is hidden when the profile shown is the signed-in user's own.
        if (targetId.equals(preferenceUtil.getUID())){
            followParent.setVisibility(View.GONE);
        }else{
            followParent.setVisibility(View.VISIBLE);
        }
        // An empty or absent avatar path shows the default head image; otherwise the path is
        // appended to the picture base URL.
        if (!StringUtils.isEmpty(headUrl)) {
            ImageLoader.getInstance().displayImage(HttpPath.PicPath + headUrl, headImg,
                    ImageLoadOptions.getOptions(R.mipmap.comm_member_head));
        }else{
            headImg.setImageResource(R.mipmap.comm_member_head);
        }
        nameText.setText(teacherName);
        // Empty parts are dropped, and the period and grade are each prefixed with the separator.
        // For example, subject 数学, empty period and grade 七年级 give 数学·七年级, while an empty subject
        // with period 初中 gives ·初中.
        String info = (StringUtils.isEmpty(subjectStr)?"":subjectStr)+(StringUtils.isEmpty(periodStr)?"":("·"+periodStr))
                +(StringUtils.isEmpty(gradeStr)?"":("·"+gradeStr));

        // The school gets a trailing separator so it reads as a prefix to the info line beside it.
        schoolText.setText(StringUtils.isEmpty(school)?"":(school+" | "));
        infoText.setText(StringUtils.isEmpty(info)?"":info);
        if (isAttent==1) {
            followText.setText("已关注");
            isFollow = true;
            followText.setTextColor(getResources().getColor(R.color.base_color_text_9));
            followParent.setBackground(getResources().getDrawable(R.drawable.member_details_follow_bg));
        }else{
            followText.setText("+ 关注");
            isFollow = false;
            followText.setTextColor(getResources().getColor(R.color.white));
            followParent.setBackground(getResources().getDrawable(R.drawable.member_details_follow_no_bg));
        }
    }

    /**
     * 关注粉丝
     * @param event
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void receiveEventBus(CommMemberFansEvent event) {
        if (event==null)return ;

        // Only events flagged as a change reload the profile; others are ignored.
        if (event.isChange()){
            // The replacement profile is read from the UserInfoDAO saved in preferences, not from
            // the event itself.
            UserInfoDAO userInfoDAO=SharePreferenceUtil.getBeanObject(UserInfoDAO.class);
            isAttent = userInfoDAO.getIsAttent();
            headUrl =userInfoDAO.getHead();
             targetId=userInfoDAO.getId();// 对方的Id
            teacherName=userInfoDAO.getName();
            school=userInfoDAO.getSchool();
            subjectStr=userInfoDAO.getSubjectStr();
            periodStr=userInfoDAO.getPeriodStr();
            gradeStr=userInfoDAO.getGradeStr();
            setIntentExtra();
            // After redrawing, the view jumps back to the first tab.
            tabLayout.getTabAt(0).select();
        }
    }


    /**
     * 推荐关注
     * @param event
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void getFollowEventBus(FollowMsgEvent event) {
        // Only an event about this member changes its follow button.
        if (event==null || !targetId.equals(event.getTargetId()))return ;
        // An event with isFollow() true puts the button in its not-followed look, and false puts
        // it in the followed look.
        boolean isSame=event.isFollow();
        if (isSame){
            followText.setText("+ 关注");
            isFollow = false;
            followText.setTextColor(getResources().getColor(R.color.white));
            followParent.setBackground(getResources().getDrawable(R.drawable.member_details_follow_no_bg));
        }else{
            followText.setText("已关注");
            isFollow = true;
            followText.setTextColor(getResources().getColor(R.color.base_color_text_9));
            followParent.setBackground(getResources().getDrawable(R.drawable.member_details_follow_bg));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the follow container is registered with this listener in initViews.
        if (v.getId() == R.id.member_details_follow_parent) {
            // Already following sends removeFans, otherwise addFans. Both send setFans built from
            // the target id and the own UID.
            if (isFollow) {
                HttpResponseUtils.getInstace(this, null).postJson(HttpPath.removeFans, HttpPostParams.getInstance().setFans(targetId,preferenceUtil.getUID()), BaseData.class,
                        new PostCommentResponseListener() {
                            @Override
                            public void requestCompleted(Object responseObject) {
                                if (responseObject == null) {
                                    return;
                                }
                                BaseData baseData = (BaseData) responseObject;
                                // The button changes only when the server answers with status 0.
                                // Any other status, or a null response, leaves the state as it
                                // was.
                                if (baseData != null && baseData.getStatus() == 0) {
                                    isFollow = false;
                                    followText.setText("+ 关注");
                                    followText.setTextColor(getResources().getColor(R.color.white));
                                    followParent.setBackground(getResources().getDrawable(R.drawable.member_details_follow_no_bg));
                                }
                            }
                        });
            } else {
                // Mirror of the branch above: on status 0 the button switches to the followed
                // look.
                HttpResponseUtils.getInstace(this, null).postJson(HttpPath.addFans, HttpPostParams.getInstance().setFans(targetId,preferenceUtil.getUID()), BaseData.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object responseObject)  {
                        if (responseObject == null) {
                            return;
                        }
                        BaseData baseData = (BaseData) responseObject;
                        if (baseData != null && baseData.getStatus() == 0) {
                            isFollow = true;
                            followText.setText("已关注");
                            followText.setTextColor(getResources().getColor(R.color.base_color_text_9));
                            followParent.setBackground(getResources().getDrawable(R.drawable.member_details_follow_bg));
                        }
                    }
                });
            }
            // This is posted as soon as the request is started, before any reply arrives. Because
            // this activity is registered and targetId matches, its own getFollowEventBus receives
            // the event as well.
            EventBus.getDefault().post(new FollowMsgEvent(targetId));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
