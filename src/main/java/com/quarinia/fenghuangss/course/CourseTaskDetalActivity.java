/*
 * Shows one homework item in a WebView by loading a URL built from stored user ids, the task's
 * work id and a push id. The intent must carry a "TaskBean" extra, because its title is read at
 * once. Its "type" extra picks the latest or the history endpoint. A timer row and a text view are
 * pinned to the right edge, 60% of the way down the area below the status and title bars. The
 * layout, then the positioning, then the extras must come before initView and getTaskDetail, since
 * loading the page needs the WebView looked up.
 */
package com.quarinia.fenghuangss.course;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.bean.CourseTaskDAO;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.DensityUtil;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.view.customview.WidgetController;

public class CourseTaskDetalActivity extends BaseActivity  {

	private WebView webView;
	/**
	 * Preferences are read through the application context, not this activity.
	 */
	private Context context = BaseApplication.getInstance()
			.getApplicationContext();
	private SharePreferenceUtil preferenceUtil;
	private String url, relURL;// 接口地址和拼接参数后的完整地址
	private int countTime = 0;

	private Context contextActivity;
	private CourseTaskDAO.CoruseTaskBean courseTaskBean;

	private int type;  //  0 最新   1 历史

	/*计时器的时间显示*/
	private TextView timeText;
	private TextView time_show_imag;

	private DensityUtil densityUtil;
	/*数字 LInearlayout*/
	private LinearLayout timer_linear;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_course_task_detail);
		countTime = getIntent().getIntExtra("countTime", 1);
		densityUtil = new DensityUtil(this);
		/* 计时器*/
		timeText=(TextView)findViewById(R.id.time_textview);
		time_show_imag=(TextView)findViewById(R.id.time_show_imag);
		timer_linear=(LinearLayout)findViewById(R.id.timer_linear);
		RelativeLayout.LayoutParams mLayoutParams1=(RelativeLayout.LayoutParams) timer_linear.getLayoutParams();
		// The top margin is 60% of the screen height minus the status bar and title bar. For
		// example, 1920 − 60 − 140 = 1720, and 1720 × 0.6 gives 1032 px after the int cast.
		mLayoutParams1.setMargins(0,(int)((densityUtil.getScreenHeight()-WidgetController.getStatusBarHeight(this)-WidgetController.getHeight(getTitlebarView()))*0.6),0,0);
		mLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		timer_linear.setLayoutParams(mLayoutParams1);

		RelativeLayout.LayoutParams mLayoutParams2=(RelativeLayout.LayoutParams) time_show_imag.getLayoutParams();
		mLayoutParams2.setMargins(0,(int)((densityUtil.getScreenHeight()-WidgetController.getStatusBarHeight(this)-WidgetController.getHeight(getTitlebarView()))*0.6),0,0);
		mLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		time_show_imag.setLayoutParams(mLayoutParams2);

		getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
		// A missing type becomes -1, and any value other than 0 selects the history endpoint.
		this.type = getIntent().getIntExtra("type", -1);
		// A missing TaskBean leaves this null, and the setTitle call below then throws.
		this.courseTaskBean = (CourseTaskDAO.CoruseTaskBean) getIntent().getSerializableExtra("TaskBean");
		this.contextActivity = this;
		preferenceUtil = SharePreferenceUtil.getInstance(context);
		progressDialog = MyProgressDialog.getInstance(contextActivity);
		setTitle(courseTaskBean.getTitle());
		// A missing pushId is sent as "&pushId=0".
		pushId = getIntent().getLongExtra("pushId", 0);
		initView();
		getTaskDetail();
	}

	private long pushId = 0;


	private void initView() {
		webView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		// The page may run JavaScript, while saved passwords, saved form data and zoom are
		// switched off.
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);

	}


	private void getTaskDetail() {

		// The latest endpoint gets guid, uid, workId and pushId as query parameters; the history
		// endpoint gets the same without guid.
		if (type == 0) {
			url = HttpPath.mobel_findWorkInfo;
			relURL = this.url + "?guid=" + preferenceUtil.getGUID() + "&uid=" + preferenceUtil.getUID() + "&workId=" + this.courseTaskBean.getWorkId() + "&pushId=" + pushId;
		} else {
			url = HttpPath.mobel_findHisWorkInfo;
			relURL = this.url + "?uid=" + preferenceUtil.getUID() + "&workId=" + this.courseTaskBean.getWorkId() + "&pushId=" + pushId;

		}


		// Only the base endpoint is logged, not the full query string.
		Log.e("TAG", "url:::" + url);
		webView.loadUrl(relURL);
	}



	@Override
	protected void onLeftImageViewClick(View v) {
		super.onLeftImageViewClick(v);
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
