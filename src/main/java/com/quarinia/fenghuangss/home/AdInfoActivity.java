/*
 * Shows one ad-info page in a WebView and lets a logged-in user like or unlike it through the
 * title bar's right icon. On creation it builds the page URL from the id extra and records a view
 * on the server. If a UID is stored, it also asks the server whether this user already liked the
 * item. The isPraise flag is set by that query and by the like and unlike replies, and each
 * success repaints the right icon: nav_collect when liked, nav_moren otherwise. Every request
 * shows progressDialog first and dismisses it in its callback.
 */
package com.quarinia.fenghuangss.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.bean.AdsInfo;
import com.quarinia.fenghuangss.bean.BaseModel;
import com.quarinia.fenghuangss.login.LoginActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import org.json.JSONException;

public class AdInfoActivity extends BaseActivity {
    private WebView webview;

    private String id, url;
    private boolean isPraise, isLogin;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ads_info_detail);
        setTitle(getIntent().getStringExtra("name"));
        getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
        // With id 42 the URL ends in ?id=42. A missing id extra makes getStringExtra return null,
        // and string concatenation then writes the text null into the query.
        id = getIntent().getStringExtra("id");
        url = HttpPath.query_findInfo + "?id=" + id;
        isLogin = login();
        // initView must run before doPraise and addAdsInfoScan because it assigns progressDialog,
        // which both of them use at once.
        initView();
        doPraise();
        addAdsInfoScan();

    }

    /**
     * Re-reads the login state from the stored UID. Logged-in users get their like state from the
     * server, and everyone else sees the default icon.
     */
    private void doPraise() {
        isLogin = login();
        if (isLogin) {
            queryAdsInfoisPraise();
        } else {
            getRightImageView().setImageDrawable(getResources().getDrawable(R.drawable.nav_moren));
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        doPraise();
    }

    /**
     * Posts a view record for this item with the stored GUID and UID. A status of 0 is only
     * logged, and any other reply or a null result changes nothing on screen.
     */
    private void addAdsInfoScan() {
        progressDialog.progressDialog();
        Log.i(TAG, "----------------添加广告浏览记录");
        HttpResponseUtils.getInstace(ctx, progressDialog).postJson(
                HttpPath.add_ads_info_scan,
                HttpPostParams
                        .getInstance()
                        .noticePraiseParams(
                                SharePreferenceUtil.getInstance(ctx).getGUID(),
                                SharePreferenceUtil.getInstance(ctx).getUID(), id),
                BaseModel.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object object)
                            throws JSONException {
                        progressDialog.cancleProgress();
                        if (object == null) {
                            return;
                        }
                        BaseModel model = (BaseModel) object;
                        if (model.getStatus() == 0) {
                            Log.i(TAG, "成功添加广告浏览记录");
                        }
                    }
                });

    }

    private void initView() {
        webview = (WebView) findViewById(R.id.webview_adsinfo_detail);
        progressDialog = MyProgressDialog.getInstance(ctx);
        webview.loadUrl(url);

    }

    @Override
    protected void onRightImageViewClick(View view) {
        if (!isLogin) {
            Intent intent = new Intent(ctx, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The login extra is set to true for LoginActivity, and SINGLE_TOP reuses a login
            // screen that is already on top of the stack.
            intent.putExtra("login", true);
            startActivity(intent);
        } else {
            if (isPraise) {
                deleteAdsInfoPraise();
            } else {
                adsInfoPraise();
            }
        }

    }

    @Override
    public boolean login() {
        // TextUtils.isEmpty treats both a null and an empty UID as logged out.
        return !TextUtils.isEmpty(SharePreferenceUtil.getInstance(ctx).getUID());
    }

    @Override
    protected void onLeftImageViewClick(View view) {
        finish();
    }

    /**
     * Sends a like. Only status 0 sets isPraise to true and switches the icon, so on failure the
     * icon and the flag keep their old state.
     */
    public void adsInfoPraise() {
        progressDialog.progressDialog();
        Log.i(TAG, "---------------- 点赞");
        HttpResponseUtils.getInstace(ctx, progressDialog).postJson(
                HttpPath.ads_info_praise,
                HttpPostParams
                        .getInstance()
                        .noticePraiseParams(
                                SharePreferenceUtil.getInstance(ctx).getGUID(),
                                SharePreferenceUtil.getInstance(ctx).getUID(), id),
                BaseModel.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object object)
                            throws JSONException {
                        progressDialog.cancleProgress();
                        if (object == null) {
                            return;
                        }
                        BaseModel model = (BaseModel) object;
                        if (model.getStatus() == 0) {
                            showToast("点赞成功");
                            isPraise = true;
                            getRightImageView().setImageDrawable(getResources().getDrawable(isPraise ? R.drawable.nav_collect : R.drawable.nav_moren));
                            Log.i(TAG, "点赞成功");
                        }
                    }
                });

    }

    /**
     * Mirrors adsInfoPraise for unliking: only status 0 sets isPraise to false and restores the
     * default icon.
     */
    public void deleteAdsInfoPraise() {
        progressDialog.progressDialog();
        Log.i(TAG, "---------------- 取消点赞");
        HttpResponseUtils.getInstace(ctx, progressDialog).postJson(
                HttpPath.delete_ads_info_praise,
                HttpPostParams
                        .getInstance()
                        .noticePraiseParams(
                                SharePreferenceUtil.getInstance(ctx).getGUID(),
                                SharePreferenceUtil.getInstance(ctx).getUID(),
                                id), BaseModel.class,
                new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object object)
                            throws JSONException {
                        progressDialog.cancleProgress();
                        if (object == null) {
                            return;
                        }
                        BaseModel model = (BaseModel) object;
                        if (model.getStatus() == 0) {
                            showToast("取消点赞成功");
                            isPraise = false;
                            getRightImageView().setImageDrawable(getResources().getDrawable(isPraise ? R.drawable.nav_collect : R.drawable.nav_moren));
                            Log.i(TAG, "取消点赞成功");
                        }
                    }
                });
    }

    /**
     * Parses the reply as AdsInfo. A data value of 1 means liked, and every other value, including
     * 0, means not liked.
     */
    public void queryAdsInfoisPraise() {
        progressDialog.progressDialog();
        Log.i(TAG, "----------------  查询是否点赞");
        HttpResponseUtils.getInstace(ctx, progressDialog).postJson(
                HttpPath.query_ads_info_has_praise,
                HttpPostParams
                        .getInstance()
                        .noticePraiseParams(
                                SharePreferenceUtil.getInstance(ctx).getGUID(),
                                SharePreferenceUtil.getInstance(ctx).getUID(),
                                id), AdsInfo.class,
                new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object object)
                            throws JSONException {
                        progressDialog.cancleProgress();
                        if (object == null) {
                            return;
                        }
                        AdsInfo info = (AdsInfo) object;
                        //1：点过赞
                        isPraise = info.getData() == 1 ? true : false;
                        Log.i(TAG, "是否点过赞 = " + isPraise);
                        getRightImageView().setImageDrawable(getResources().getDrawable(isPraise ? R.drawable.nav_collect : R.drawable.nav_moren));
                    }
                });
    }

}
