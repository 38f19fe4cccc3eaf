/*
 * Shows one teaching resource in a WebView and lets a logged-in user collect or share it. initView
 * reads the resource id and title from the launching Intent, builds a page URL from the user's UID
 * and GUID plus the id, and loads it. When a UID is stored, judgeIsCollect asks the server whether
 * this resource is already collected and sets the right button's icon to match. Tapping that
 * button calls collect. The share icon passes a URL built from the id alone. Both network calls
 * post the type code "1" with the id.
 */
package com.quarinia.fenghuangss.teachresource;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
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
 * 教研文章或资源详情
 */
@SuppressLint("SetJavaScriptEnabled")
public class TeachResourceDetailActivity extends BaseActivity {
	private WebView webView;
	private WebSettings webSettings;
	private String url;
	private String id;
	private String title;
	private SharePreferenceUtil preferenceUtil;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_teach_resource_detail);
		getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
		getRightImageView().setImageDrawable(getResources().getDrawable(R.drawable.news_detail_share));
		getRightButton().setVisibility(View.VISIBLE);
		getRightButton().setImageDrawable(getResources().getDrawable(R.drawable.news_detail_collect));
		initView();
		// initView must run first because it sets preferenceUtil and id. Without a stored UID the
		// check is skipped and the button keeps the default collect icon.
		if(!TextUtils.isEmpty(preferenceUtil.getUID())){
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
		// When isLogin returns false, nothing is posted.
		if (JudgeIsLogin.isLogin(this)) {
			collect(id);
		}
	}

	@Override
	protected void onRightImageViewClick(View v) {
		super.onRightImageViewClick(v);
		if(JudgeIsLogin.isLogin(this)){
			// The same page URL, carrying only the resource id, is passed as both share arguments.
			String shareUrl = HttpPath.IP
					+ "mobel/query_findResourcesInfo.action?id=" + id;
			OneKeyShareUtil.showShare(this, title, shareUrl, shareUrl, null, null, false, null, id, "1","");
		}
	}


	private void initView() {
		preferenceUtil = SharePreferenceUtil.getInstance(this);
		progressDialog = MyProgressDialog.getInstance(this);
		id = getIntent().getStringExtra("id");
		title = getIntent().getStringExtra("title");
		setTitle(title);
		// Built by string concatenation, so a missing id or UID extra appears as the text "null"
		// in the query.
		url = HttpPath.IP
				+ "mobel/query_findResourcesInfo.action?uid="
				+ preferenceUtil.getUID() + "&guid=" + preferenceUtil.getGUID()
				+ "&id=" + id;
		webView = (WebView) findViewById(R.id.webView);
		webSettings = webView.getSettings();
		webSettings.setAppCacheEnabled(true);
		// The page runs JavaScript, which is why the class suppresses the SetJavaScriptEnabled
		// lint warning.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		// Wide viewport together with overview mode fits the page width to the screen.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webView.loadUrl(url);
		webView.setWebViewClient(new CustomWebViewClient(this));
	}

	/**
	 * 收藏课程或教研文章
	 *
	 * @param objectId 被收藏对象的id
	 */
	public void collect(String objectId) {
		progressDialog.progressDialog();
		HttpResponseUtils
				.getInstace(this, progressDialog)
				.postJson(
						HttpPath.mobel_AddCollection,
						HttpPostParams.getInstance().mobel_AddCollection(
								preferenceUtil.getGUID(),
								preferenceUtil.getUID(), objectId, "1"),
						BaseModel.class, new PostCommentResponseListener() {
							@Override
							public void requestCompleted(Object responseObj)
									throws JSONException {
								// The dialog is closed before the null check, so a failed request
								// still ends it.
								progressDialog.cancleProgress();
								if (responseObj == null) {
									return;
								} else {
									BaseModel result = (BaseModel) responseObj;
									showToast(result.getMsg());
									// After any non-null answer the server message is toasted and
									// the button switches to the collected icon.
									getRightButton().setImageDrawable(getResources().getDrawable(R.drawable.course_details_collect_1));
								}
							}
						});
	}

	//判断当前资源是否已经收藏
	public void judgeIsCollect() {
		// Unlike collect, this check shows no progress dialog.
		HttpResponseUtils
				.getInstace(this, progressDialog)
				.postJson(
						HttpPath.mobel_findIsCollection,
						HttpPostParams.getInstance().mobel_findIsCollection(
								preferenceUtil.getGUID(), preferenceUtil.getUID(),
								id, "1"), IsCollectionInfoDAO.class,
						new PostCommentResponseListener() {
							@Override
							public void requestCompleted(Object responseObj)
									throws JSONException {
								if (responseObj == null) {
									return;
								} else {
									IsCollectionInfoDAO bean = (IsCollectionInfoDAO) responseObj;
									// Only the value 1 shows the collected icon; any other value
									// shows the uncollected one.
									if(bean.getData().getIscollection() == 1){
										getRightButton().setImageDrawable(getResources().getDrawable(R.drawable.course_details_collect_1));
									}else {
										getRightButton().setImageDrawable(getResources().getDrawable(R.drawable.course_details_collect));
									}
								}
							}
						});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
