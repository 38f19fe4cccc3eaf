/*
 * Shows the details of one notice. It reads a NoticesBean and an OrgBean from the launching
 * Intent, puts the notice title and HTML body into the layout, adds the organisation's avatar,
 * name and ctime, and tears down the WebView when the screen is destroyed. initViews looks up
 * views, so it must run after setContentView. setViewsDetailsInfo runs last, once every field it
 * writes to has been bound.
 */
package com.quarinia.fenghuangss.home.mycommunity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity2;
import com.quarinia.fenghuangss.bean.NoticesBean;
import com.quarinia.fenghuangss.bean.OrgBean;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.StatusBarCompat;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.roundimageutils.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.smtt.sdk.WebView;

/**
 * 院校校局通知详情界面
 */
public class CommNoticeDetailsActivity extends BaseActivity2 implements View.OnClickListener{
    private TextView title,mechanism,date,titleText;//标题/机构/日期/标题
    private NoticesBean noticesBean;
    private RoundedImageView head;
    private WebView content;
    private OrgBean orgBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this,getResources().getColor(R.color.transparent));
        setContentView(R.layout.activity_comm_notice_details);
        initViews();
    }

    private void initViews() {
        progressDialog = MyProgressDialog.getInstance(this);
        // The caller must supply both the "detailsBean" and "orgBean" extras, because
        // setViewsDetailsInfo reads from both beans without checking them for null.
        noticesBean = (NoticesBean) getIntent().getSerializableExtra("detailsBean");
        orgBean = (OrgBean) getIntent().getSerializableExtra("orgBean");
        findViewById(R.id.include_comm_back).setOnClickListener(this);
        title = (TextView) findViewById(R.id.include_comm_title);
        title.setText("通知详情");
        head = (RoundedImageView) findViewById(R.id.notice_details_head);
        mechanism = (TextView) findViewById(R.id.notice_details_mechanism);
        date = (TextView) findViewById(R.id.notice_details_date);
        titleText = (TextView) findViewById(R.id.notice_details_title);
        content = (WebView) findViewById(R.id.notice_details_content);
        setViewsDetailsInfo();
    }

    private void setViewsDetailsInfo() {
        if(!StringUtils.isEmpty(noticesBean.getTitle())){
            titleText.setText(noticesBean.getTitle());
        }
        // JavaScript is switched on before the HTML is loaded, so scripts inside the notice body
        // can run when the page renders.
        content.getSettings().setJavaScriptEnabled(true);
        if(!StringUtils.isEmpty(noticesBean.getContent())&&content!=null){
            // A style rule is added in front of the body so that images shrink to fit the view's
            // width. An empty or null body leaves the WebView blank.
            content.loadDataWithBaseURL("", "<style>img {max-width: 100%;vertical-align:middle;}</style>" + noticesBean.getContent(), "text/html", "UTF-8", null);
        }
        if(!StringUtils.isEmpty(orgBean.getImgUrl())){
            ImageLoader.getInstance().displayImage(HttpPath.PicPath+orgBean.getImgUrl(),head, ImageLoadOptions.getOptions(R.mipmap.default_comm_head));
        }
        if(!StringUtils.isEmpty(orgBean.getName())){
            mechanism.setText(orgBean.getName());
        }
        // The date line shows the organisation bean's ctime, not a value taken from the notice.
        // Each of these fields keeps its layout default when its string is empty.
        if(!StringUtils.isEmpty(orgBean.getCtime())){
            date.setText(orgBean.getCtime());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.include_comm_back:
                //返回
                onBackPressed();
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (content != null) {
            // The page is blanked and its history cleared, then the WebView is removed from its
            // parent and destroyed. Setting the field to null lets any later null check skip it.
            // The cast assumes the parent is a ViewGroup.
            content.loadDataWithBaseURL(null,"", "text/html", "utf-8", null);
            content.clearHistory();
            ((ViewGroup)content.getParent()).removeView(content);
            content.destroy();
            content = null;
        }
    }
}
