/*
 * Shows one forum post in a WebView and offers collect, edit and share in a drop-down popup. The
 * post id, title and cid come from the launching Intent. The title is cut to 10 characters for the
 * title bar, and a missing cid is set to "". initView loads a page URL that carries the user's
 * uid, guid and push id, and sets a chrome client so JavaScript alerts appear as native dialogs.
 * The popup dims the window while it is open, and its dismiss listener restores full opacity.
 * collect and judgeIsCollect send the post id to the collection endpoints using the same type
 * literal.
 */
package com.quarinia.fenghuangss.coursetheme;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.bean.BaseModel;
import com.quarinia.fenghuangss.bean.IsCollectionInfoDAO;
import com.quarinia.fenghuangss.global.JudgeIsLogin;
import com.quarinia.fenghuangss.home.course.CourseDetailActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.share.OneKeyShareUtil;
import com.quarinia.fenghuangss.util.CustomWebViewClient;
import com.quarinia.fenghuangss.util.DensityUtils;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;

import org.json.JSONException;

/**
 * 全部帖子详情
 */
@SuppressLint("SetJavaScriptEnabled") public class CourseThemeDetailActivity extends BaseActivity {
    private String id;
    private WebView webView;
    private String title;
    private WebSettings webSettings;
    private SharePreferenceUtil preferenceUtil;
    private String url;
    /**
     * This is never null after localOnCreate, so it can be joined into URLs and tested with
     * isEmpty.
     */
    private String cid = "";


    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_teach_resource_detail);
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        // Long titles are cut to 10 characters plus "..."; for example, a 12-character title keeps
        // its first 10 characters and then gets the ellipsis.
        if (title.length()>10){
            title = title.substring(0,10)+"...";
        }
        cid = getIntent().getStringExtra("cid");
        // A missing cid extra becomes "", so the URLs carry "cid=" and not "cid=null".
        if(StringUtils.isEmpty(cid)) {
            cid = "";
        }
        getLeftImageView().setImageDrawable(
                getResources().getDrawable(R.drawable.back));
        initView();
    }

    @Override
    protected void onLeftImageViewClick(View v) {
        super.onLeftImageViewClick(v);
        onBackPressed();
    }

    @Override
    protected void onRightImageViewClick(View v) {
        // The popup is built again on each tap, so each menu gets new listeners that capture the
        // current id, cid and title.
        super.onRightImageViewClick(v);
        // 添加显示弹窗的代码块
        View contentView = View.inflate(this, R.layout.zixun_pop, null);
        contentView.setFocusable(true);
        RelativeLayout popuw_editer = (RelativeLayout) contentView.findViewById(R.id.popuw_editer);
        RelativeLayout popuw_detel = (RelativeLayout) contentView.findViewById(R.id.popuw_detel);
        RelativeLayout popuw_share = (RelativeLayout) contentView.findViewById(R.id.popuw_share);
        // Edit opens CourseDetailActivity with cid as its id, so the entry is hidden when there is
        // no cid.
        if(StringUtils.isEmpty(cid)){
            // 没有cid时隐藏编辑入口
            popuw_editer.setVisibility(View.GONE);
        }
        // The width is fixed at 140dp, and the height fits the visible entries.
        final PopupWindow popupWindow= new PopupWindow(contentView,
                DensityUtils.dip2px(this, 140), ViewGroup.LayoutParams.WRAP_CONTENT);
        popuw_detel.setOnClickListener(new View.OnClickListener() {// 收藏

            @Override
            public void onClick(View v) {
                if(JudgeIsLogin.isLogin(CourseThemeDetailActivity.this)){
                    // Collecting needs a login; the popup closes whether or not the user is logged
                    // in.
                    collect(id);
                }
                popupWindow.dismiss();
            }
        });
        popuw_editer.setOnClickListener(new View.OnClickListener() {//编辑
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CourseThemeDetailActivity.this, CourseDetailActivity.class);
                // The course screen gets cid under the key "id", along with the shortened title.
                intent.putExtra("id", cid);
                intent.putExtra("title", title);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        popuw_share.setOnClickListener(new View.OnClickListener() {// 分享
            @Override
            public void onClick(View v) {
                if (JudgeIsLogin.isLogin(CourseThemeDetailActivity.this)) {
                    // 分享
                    String shareUrl = HttpPath.IP + "mobel/findPostInfo?postId=" + id + "&cid=" + cid;
                    OneKeyShareUtil.showShare(CourseThemeDetailActivity.this, title, shareUrl, shareUrl, null, null, false, null,id,"4","");
                }
                popupWindow.dismiss();
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // The host window is set to 40% opacity while the popup is open; the dismiss listener
        // below sets it back to 1.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha=0.4f;
        getWindow().setAttributes(layoutParams);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(false);
        // The popup drops below the right icon, moved 10dp left and 10dp down.
        popupWindow.showAsDropDown(v, -DensityUtils.dip2px(this, 10), DensityUtils.dip2px(this, 10));
        popupWindow.update();
        // Every way the popup closes, whether by an entry's click or by a back press, goes through
        // this listener, so the dimming is always undone.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getWindow()
                        .getAttributes();
                layoutParams.alpha = 1f;
                getWindow().setAttributes(layoutParams);

            }
        });
    }

    private void initView() {

        preferenceUtil = SharePreferenceUtil.getInstance(this);
        // progressDialog is inherited from BaseActivity and is set here before collect can use it.
        progressDialog = MyProgressDialog.getInstance(this);

        // This shows the shortened title from localOnCreate.
        setTitle(title);

        // The post page is loaded with the user's uid, guid and push id as query parameters. The
        // share link is built separately with only the post id and cid.
        url = HttpPath.IP + "mobel/findPostInfo?postId=" + id+"&uid="+preferenceUtil.getUID()+"&guid="+preferenceUtil.getGUID()+"&pushId="+preferenceUtil.getPostPushId()+"&cid="+cid;
        webView = (WebView) findViewById(R.id.webView);
        webSettings = webView.getSettings();
        webSettings.setAppCacheEnabled(true);
        // JavaScript is enabled for the page; its alert calls are handled by MyWebChromeClient.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        // The wide viewport and overview mode fit the page to the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webView.loadUrl(url);
        webView.setWebViewClient(new CustomWebViewClient(this));
        webView.setWebChromeClient(new MyWebChromeClient());
    }
    /**
     * 收藏
     */
    public void collect(String typeId){
        // Shows the progress dialog while the request runs, and closes it in the callback before
        // the result is checked.
        if(progressDialog != null){
            progressDialog.progressDialog();
        }
        HttpResponseUtils.getInstace(this,progressDialog)
                .postJson(HttpPath.mobel_AddCollection, HttpPostParams.getInstance()
                                .mobel_AddCollection(preferenceUtil.getGUID(),
                                        preferenceUtil.getUID(), typeId,"4"),
                        BaseModel.class, new PostCommentResponseListener() {
                            @Override
                            public void requestCompleted(Object object)throws JSONException {

                                if(progressDialog != null){
                                    progressDialog.cancleProgress();
                                }
                                // A null result is treated as a failed request and ends the
                                // callback with no message.
                                if(object == null){
                                    return;
                                }
                                BaseModel baseModel = (BaseModel) object;
                                // The server's message is shown as it comes, whether it reports
                                // success or an error.
                                showToast(baseModel.getMsg());
                            }
                        });
    }
    /**
     * 收藏判断
     */
    public void judgeIsCollect() {
        // Asks whether this post is collected, using the same guid, uid, post id and type literal
        // as collect. Unlike collect, it does not open the progress dialog first.
        HttpResponseUtils
                .getInstace(this, progressDialog)
                .postJson(
                        HttpPath.mobel_findIsCollection,
                        HttpPostParams.getInstance()
                                .mobel_findIsCollection(
                                        preferenceUtil.getGUID(),
                                        preferenceUtil.getUID(), id,"4"),
                        IsCollectionInfoDAO.class,
                        new PostCommentResponseListener() {
                            @Override
                            public void requestCompleted(Object object) throws JSONException {
                                if (object == null) {
                                    return;
                                } else {
                                    IsCollectionInfoDAO model = (IsCollectionInfoDAO) object;
                                    model.getData().getIscollection();
                                }
                            }
                        });
    }

    /**
     * Shows a page's JavaScript alert as a native dialog that cannot be cancelled. Returning true
     * tells the WebView the alert is handled, and the only button calls result.confirm, so the
     * page's script continues once the user taps ok.
     */
    public final class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            AlertDialog.Builder b = new AlertDialog.Builder(CourseThemeDetailActivity.this)
                    .setTitle("提示：").setMessage(message)
                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    });

            b.setCancelable(false);
            b.create();
            b.show();
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish runs after the default back handling, so the screen closes even if the base class
        // leaves it open.
        finish();
    }
}
