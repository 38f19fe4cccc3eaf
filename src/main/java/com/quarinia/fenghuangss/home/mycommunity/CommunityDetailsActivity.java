/*
 * Shows one community, passed in as a serialized OrgBean under "OrgBean", with its header image,
 * name, teacher count and a join button styled by the bean's join flag. initViews reads the bean,
 * wires the views and click listeners, builds the tab pager from the community id and bean, then
 * fills the header through setDetailsInfo. onClick sends the teacher count to the member list and
 * the join button to the verification screen, passing the id as a string extra "oid". An
 * ApplySuccessEvent delivered on the main thread switches the button to the pending state; the
 * subscription runs from onCreate until onDestroy.
 */
package com.quarinia.fenghuangss.home.mycommunity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.CommViewPagerAdapter;
import com.quarinia.fenghuangss.baseui.BaseActivity2;
import com.quarinia.fenghuangss.bean.ApplySuccessEvent;
import com.quarinia.fenghuangss.bean.OrgBean;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.StatusBarCompat;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.view.CommDetailsDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <br> DEC: 我的社群详情
 * <br> 包命名 com.quarinia.fenghuangss.home.mycommunity
 */
public class CommunityDetailsActivity extends BaseActivity2 implements View.OnClickListener {

    private ImageView back, head;
    private TextView titleName,teachers,introduce,applyText;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    private CommViewPagerAdapter viewPagerAdapter;
    /**
     * Set once in initViews from the intent; oid is a copy of its id, handed to the pager adapter
     * and sent as a string extra by onClick.
     */
    private OrgBean dataBean;
    private int oid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 状态栏ToolBar染色
        StatusBarCompat.compat(this, getResources().getColor(R.color.transparent));
        setContentView(R.layout.activity_community_details);

        initViews();

        // Registered after initViews so a sticky ApplySuccessEvent is delivered once the views
        // exist; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    private void initViews() {

        progressDialog = MyProgressDialog.getInstance(this);

        // Callers must supply the "OrgBean" extra, because getId is called on it straight away
        // with no null check.
        dataBean = (OrgBean) getIntent().getSerializableExtra("OrgBean");
        oid = dataBean.getId();

        back = (ImageView) findViewById(R.id.comm_details_back);
        head = (ImageView) findViewById(R.id.comm_details_head);
        titleName = (TextView) findViewById(R.id.comm_details_title_name);
        teachers = (TextView) findViewById(R.id.comm_details_title_teachers);
        introduce = (TextView) findViewById(R.id.comm_details_introduce);
        applyText = (TextView) findViewById(R.id.comm_details_add);
        tabLayout = (TabLayout) findViewById(R.id.comm_details_tablayout);
        viewPager = (ViewPager) findViewById(R.id.comm_details_vp_container);

        back.setOnClickListener(this);
        introduce.setOnClickListener(this);
        applyText.setOnClickListener(this);
        teachers.setOnClickListener(this);

        // The adapter gets both the numeric id and the whole bean, so each page can work from
        // either.
        viewPagerAdapter = new CommViewPagerAdapter(getmFragmentManager(), oid, dataBean);

        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Opens on the second tab (index 1). Any exception is swallowed, for example when getTabAt
        // returns null because the adapter has fewer than two pages.
        try {
            viewPager.setCurrentItem(1);
            tabLayout.getTabAt(1).select();
        } catch (Exception e) {
        }

        // The header is filled only after the pager is set up, using the same bean the adapter
        // received.
        setDetailsInfo(dataBean);

    }

    private void setDetailsInfo(OrgBean dataBean) {
        if (dataBean != null){
            // The image URL is built as HttpPath.PicPath plus the bean's relative path; when the
            // path or name is empty, the layout's default stays in place.
            if (!StringUtils.isEmpty(dataBean.getImgUrl())) {
                ImageLoader.getInstance().displayImage(HttpPath.PicPath + dataBean.getImgUrl(), head,
                        ImageLoadOptions.getOptions(R.mipmap.default_comm_head));
            }
            if (!StringUtils.isEmpty(dataBean.getName())) {
                titleName.setText(dataBean.getName());
            }
            // For example, getUserNum() of 12 shows "12位老师>".
            teachers.setText(dataBean.getUserNum() + "位老师>");
            // Flag 1 shows an active "申请加入" button, flag 2 shows a greyed "待审核" button, and any
            // other value hides the button.
            if (dataBean.getJoinFlag() == 1){
            applyText.setVisibility(View.VISIBLE);
            applyText.setBackground(getResources().getDrawable(R.drawable.comm_add_bg));
            applyText.setTextColor(getResources().getColor(R.color.white));
            applyText.setText("申请加入");
            }else if (dataBean.getJoinFlag() == 2){
                applyText.setVisibility(View.VISIBLE);
                applyText.setBackground(getResources().getDrawable(R.drawable.comm_add_wait_bg));
                applyText.setTextColor(getResources().getColor(R.color.topic_type));
                applyText.setText("待审核");
            }else {
                applyText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.comm_details_back:
                onBackPressed();
                break;
            case R.id.comm_details_title_teachers:
                // login() comes from the base activity and gates both the member list and the join
                // flow.
                if (login()) {
                    Intent intent = new Intent();
                    // The id travels as a String while joinFlag stays an int, so the receiving
                    // screen has to read them with the matching getters.
                    intent.putExtra("oid", oid + "");
                    intent.putExtra("joinFlag", dataBean.getJoinFlag());
                    intent.setClass(this, MyMemberListActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.comm_details_introduce:
                // The dialog is created with no reference kept; it is given the bean it displays.
                new CommDetailsDialog(this, dataBean);
                break;
            case R.id.comm_details_add:
                // The button's text doubles as the state check: only the "申请加入" text opens
                // verification, so taps in the "待审核" state do nothing.
                if (login() && (applyText.getText().toString().equals("申请加入"))) {
                    Intent intent = new Intent();
                    intent.putExtra("oid", oid + "");
                    intent.setClass(this,OrgVerificationActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveEventBus(ApplySuccessEvent event) {
        if (event == null) {
            return;
        }
        // Applies the same styling as the joinFlag 2 branch of setDetailsInfo; an event whose
        // isSuccess() is false leaves the button as it was.
        if (event.isSuccess()) {
            applyText.setVisibility(View.VISIBLE);
            applyText.setBackground(getResources().getDrawable(R.drawable.comm_add_wait_bg));
            applyText.setTextColor(getResources().getColor(R.color.topic_type));
            applyText.setText("待审核");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
