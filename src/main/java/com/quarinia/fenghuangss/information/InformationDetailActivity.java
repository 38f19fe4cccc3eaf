/*
 * Shows one information article in a WebView and lets the user collect or share it. localOnCreate
 * sets the title-bar icons and then calls initView, which reads the id, title and imgUrl extras,
 * sets up preferences and the progress dialog, builds the page URL from the stored guid and uid,
 * and loads it. When a uid is stored, judgeIsCollect asks the server whether the article is
 * already collected and sets the right button's icon to match. After a login check, the right
 * button posts the collection through collect and the share icon passes the article to
 * OneKeyShareUtil.
 */
package com.quarinia.fenghuangss.information;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.bean.BaseModel;
import com.quarinia.fenghuangss.bean.IsCollectionInfoDAO;
import com.quarinia.fenghuangss.global.JudgeIsLogin;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.share.OneKeyShareUtil;
import com.quarinia.fenghuangss.util.CustomWebViewClient;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import org.json.JSONException;

/**
 * 资讯详情
 */
@SuppressLint("SetJavaScriptEnabled")
public class InformationDetailActivity extends BaseActivity {
    private WebView webView;
    private WebSettings webSettings;
    /**
     * Full address loaded into the WebView; initView sets it and it includes the stored guid and
     * uid as well as the article id.
     */
    private String url = "";
    private String id = "";
    private String title = "";
    private String imgUrl = "";
    /**
     * PicPath joined with the imgUrl extra; it is used only as the image in the share call.
     */
    private String imgPath = "";
    private SharePreferenceUtil preferenceUtil;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.view_webview);
        getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));

        getRightImageView().setImageDrawable(getResources().getDrawable(R.drawable.news_detail_share));

        getRightButton().setVisibility(View.VISIBLE);
        getRightButton().setImageDrawable(getResources().getDrawable(R.drawable.news_detail_collect));
        // initView assigns preferenceUtil, so it must run before the uid check below, which would
        // otherwise read a null field.
        initView();
        // The collection state is fetched only when a uid is stored; otherwise the button keeps
        // the news_detail_collect icon set above.
        if (!TextUtils.isEmpty(preferenceUtil.getUID())) {
            judgeIsCollect();
        }
    }

    @Override
    protected void onLeftImageViewClick(View v) {
        super.onLeftImageViewClick(v);
        onBackPressed();
    }

    @Override
    protected void onRightClick(View v) {
        super.onRightClick(v);
        // collect runs only when JudgeIsLogin.isLogin returns true for this activity.
        if (JudgeIsLogin.isLogin(InformationDetailActivity.this)) {
            collect(id);
        }
    }

    @Override
    protected void onRightImageViewClick(View v) {
        super.onRightImageViewClick(v);
        if (JudgeIsLogin.isLogin(InformationDetailActivity.this)) {
            // The page URL, carrying only the article id, fills both the title-link and link slots,
            // and imgPath fills both image slots. "2" is the same content type code sent in the
            // collection calls.
            String shareUrl = HttpPath.query_findInfo + "?id=" + id;
            OneKeyShareUtil.showShare(InformationDetailActivity.this, title, shareUrl, shareUrl, imgPath, imgPath, false, null, id, "2", "");
        }
    }

    private void initView() {
        // Missing extras come back as null; SystemNoteFragment puts only id and title, so imgUrl
        // is null for those items, and string concatenation then turns imgPath into PicPath
        // followed by the text null.
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        imgUrl = getIntent().getStringExtra("imgUrl");
        preferenceUtil = SharePreferenceUtil.getInstance(this);
        // progressDialog is not declared here; it is the field inherited from BaseActivity, and
        // collect checks it for null before use.
        progressDialog = MyProgressDialog.getInstance(this);
        // For example, guid g1, uid u7 and id 42 give query_findInfo + "?guid=g1&uid=u7&id=42";
        // the values are joined without URL encoding.
        url = HttpPath.query_findInfo + "?guid=" + preferenceUtil.getGUID() + "&uid=" + preferenceUtil.getUID() + "&id=" + id;
        imgPath = HttpPath.PicPath + imgUrl;

        Log.e("TAG", "-----------informationURL---->>" + url);
        setTitle(title);
        webView = (WebView) findViewById(R.id.webView);
        webSettings = webView.getSettings();
        webSettings.setAppCacheEnabled(true);// 启用应用缓存
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.loadUrl(url);
        webView.setWebViewClient(new CustomWebViewClient(this));
    }

    /**
     * 文章收藏
     */
    public void collect(String id) {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        // Posts guid, uid, article id and content type "2", and the response is parsed as a
        // BaseModel.
        HttpResponseUtils.getInstace(InformationDetailActivity.this, progressDialog)
                .postJson(HttpPath.mobel_AddCollection,
                        HttpPostParams.getInstance().mobel_AddCollection(preferenceUtil.getGUID(),
                                preferenceUtil.getUID(), id, "2"),
                        BaseModel.class, new PostCommentResponseListener() {
                            @Override
                            public void requestCompleted(Object response) throws JSONException {
                                if (progressDialog != null) {
                                    progressDialog.cancleProgress();
                                }
                                // The dialog has already been cancelled above, so a null response
                                // returns with the icon left unchanged.
                                if (response == null) {
                                    return;
                                }
                                BaseModel baseModel = (BaseModel) response;

                                // Any non-null response shows its message and switches the icon to
                                // the collected image; the message text is not checked.
                                showToast(baseModel.getMsg());
                                getRightButton().setImageDrawable(getResources()
                                        .getDrawable(R.drawable.course_details_collect_1));
                            }
                        });

    }

    /**
     * 判断是否收藏
     */
    public void judgeIsCollect() {
        // Passes null as the dialog, so this status check runs without showing a progress dialog.
        HttpResponseUtils.getInstace(InformationDetailActivity.this, null)
                .postJson(HttpPath.mobel_findIsCollection,
                        HttpPostParams.getInstance().mobel_findIsCollection(preferenceUtil.getGUID(),
                                preferenceUtil.getUID(), id, "2"),
                        IsCollectionInfoDAO.class, new PostCommentResponseListener() {
                            @Override
                            public void requestCompleted(Object response) throws JSONException {
                                if (response == null) {
                                    return;
                                }
                                IsCollectionInfoDAO isCollectionInfoDAO = (IsCollectionInfoDAO) response;
                                // Only an iscollection value of 1 shows the collected icon; any
                                // other value shows the uncollected one.
                                if (isCollectionInfoDAO.getData().getIscollection() == 1) {
                                    getRightButton().setImageDrawable(getResources()
                                            .getDrawable(R.drawable.course_details_collect_1));
                                } else {
                                    getRightButton().setImageDrawable(getResources()
                                            .getDrawable(R.drawable.course_details_collect));
                                }
                            }
                        });

    }

    @Override
    public void onBackPressed() {
        // The activity is finished explicitly after the default back handling.
        super.onBackPressed();
        this.finish();
    }

}
