/*
 * Shows one survey inside a WebView. initView reads the survey id and title from the intent,
 * builds the question-page URL from the stored GUID and UID and the id, and loads it with
 * JavaScript on. Back presses walk the WebView's history before closing the screen, and the
 * WebView is torn down in onDestroy.
 */
package com.quarinia.fenghuangss.survey;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.CustomWebViewClient;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;

/**
 * 调查问卷详情：问卷页面（HttpPath.mobel_findQuestionInfo）在WebView中打开，用户在页面内作答提交。
 * 由调查列表（SurveyActivity）或首页广告（targetType 3）进入，带"id"和"title"。
 */
@SuppressLint("SetJavaScriptEnabled")
public class SurveyDetailActivity extends BaseActivity {
    private WebView webView;
    private SharePreferenceUtil preferenceUtil;
    private String id;
    private String title;
    private String url;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        // Reuses the teaching-resource detail layout, which supplies the view with id webView that
        // initView looks up.
        setContentView(R.layout.activity_teach_resource_detail);
        getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
        initView();
    }

    private void initView() {
        preferenceUtil = SharePreferenceUtil.getInstance(this);
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        // An empty title falls back to 调查问卷.
        setTitle(StringUtils.isEmpty(title) ? "调查问卷" : title);
        // The page is loaded by GET with the session values in the query string, as the other
        // detail pages do.
        url = HttpPath.mobel_findQuestionInfo + "?guid=" + preferenceUtil.getGUID() + "&uid="
                + preferenceUtil.getUID() + "&id=" + id;
        Log.e("TAG", "-----------surveyURL---->>" + url);
        webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // CustomWebViewClient loads each clicked link in this same WebView, so these pages build
        // up the history that onBackPressed walks.
        webView.setWebViewClient(new CustomWebViewClient(this));
        webView.loadUrl(url);
    }

    @Override
    protected void onLeftImageViewClick(View v) {
        super.onLeftImageViewClick(v);
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Pages opened inside the survey go back first.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Nulling the field makes the null check in onBackPressed skip the destroyed view.
            webView.destroy();
            webView = null;
        }
    }
}
