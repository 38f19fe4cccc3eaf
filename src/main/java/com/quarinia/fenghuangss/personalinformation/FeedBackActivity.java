/*
 * Lets the user write feedback of up to 200 characters and post it to the server. localOnCreate
 * sets the layout before initView, because initView looks up views in that layout. initView
 * attaches a watcher that keeps a live character counter and a submit listener that checks the
 * text and calls feedback. feedback shows the progress dialog and posts the content with the
 * stored GUID, UID and login ID. When a response object arrives, it shows the server message as a
 * toast and closes the screen.
 */
package com.quarinia.fenghuangss.personalinformation;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.bean.BaseModel;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import org.json.JSONException;

public class FeedBackActivity extends BaseActivity {

	private SharePreferenceUtil preferenceUtil;
	private EditText et_feedback;
	private TextView tip;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_feedback);
		setTitle("意见反馈");
		getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
		initView();
	}

	private void initView() {
		preferenceUtil = SharePreferenceUtil.getInstance(this);
		progressDialog = MyProgressDialog.getInstance(this);
		et_feedback = (EditText) findViewById(R.id.et_feedback);
		tip = (TextView) findViewById(R.id.tv_tip);
		// Sets the counter text directly, because the watcher only updates it after the first
		// edit.
		tip.setText("0/200");
		et_feedback.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Typing past the limit is not blocked; the toast shows again on each edit, and
				// the counter can read, for example, 205/200 until the submit check refuses the
				// text.
				if (editable.toString().length() > 200) {
					showToast("字数过多，请限制在200个字以内");
				}
				// Counts the raw text, spaces included, so the counter matches the length check on
				// submit rather than the trimmed content.
				tip.setText(et_feedback.getText().toString().length() + "/200");
			}
		});

		findViewById(R.id.btn_feedback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The trimmed text is both the value checked for emptiness and the value sent, so
				// input made only of spaces is treated as empty.
				String content = et_feedback.getText().toString().trim();

				if (TextUtils.isEmpty(content)) {
					showToast("请输入反馈内容");
				} else if (et_feedback.getText().toString().length() > 200) {
					showToast("字数过多，请限制在200个字以内");
					return;
				} else {
					feedback(content);
				}
			}
		});

	}

	@Override
	protected void onLeftImageViewClick(View v) {
		super.onLeftImageViewClick(v);
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * 反馈
	 * 
	 * @param content
	 */
	public void feedback(String content) {
		// The inherited dialog is shown only if it was obtained in initView.
		if (progressDialog != null) {
			progressDialog.progressDialog();
		}
		// The GUID, UID and login ID come from local preferences, so this relies on the user
		// having been stored as signed in.
		HttpResponseUtils.getInstace(this, progressDialog).postJson(
		        HttpPath.center_addAdvice,
		        HttpPostParams.getInstance().center_addAdvice(preferenceUtil.getGUID(),
		                preferenceUtil.getUID(), content, preferenceUtil.getLoginID()),
		        BaseModel.class, new PostCommentResponseListener() {

			        @Override
			        public void requestCompleted(Object object) throws JSONException {

				        if (progressDialog != null) {
					        progressDialog.cancleProgress();
				        }
				        // A null object leaves the screen open with the dialog dismissed and no
				        // message.
				        if (object == null) {
					        return;
				        }
				        BaseModel baseModel = (BaseModel) object;
				        showToast(baseModel.getMsg());
				        // The screen closes after any parsed reply, because the status is not
				        // checked here.
				        finish();
			        }
		        });
	}

}
