/*
 * Collects a keyword and a question text, checks that both are filled in, and posts them as a new
 * discussion question together with the stored GUID and UID. The submit button's listener reads
 * and trims both fields, judge validates them in order, and askQuestion sends the request while
 * the progress dialog shows. When any non-null response arrives its server message is toasted and
 * the screen closes through onBackPressed; no result code is set.
 */
package com.quarinia.fenghuangss.problemdiscuss;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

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

public class AskQuestionActivity extends BaseActivity{

	private EditText et_ask_question;
	private EditText et_ask_key;
	private SharePreferenceUtil preferenceUtil;
	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ask_question);
		setTitle("我要提问");
		
		getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
		initView();
	}
	private void initView(){
		preferenceUtil = SharePreferenceUtil.getInstance(this);
		progressDialog = MyProgressDialog.getInstance(this);
		et_ask_key = (EditText) findViewById(R.id.et_ask_key);
		et_ask_question = (EditText) findViewById(R.id.et_ask_question);
		findViewById(R.id.btn_ask_question).setOnClickListener(clickListener);
		
	}
	/**
	 * A field initializer, so the listener already exists when localOnCreate calls initView to
	 * attach it to the submit button.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v.getId()==R.id.btn_ask_question) {
				String title = et_ask_key.getText().toString().trim();
				String content = et_ask_question.getText().toString().trim();
				if (judge(title,content)) {
					askQuestion(title,content);
				}
			}
		}
	};
	
	public boolean judge(String ask_key,String ask_question){
		// The keyword is checked first, so with both fields empty only the keyword prompt is
		// shown.
		if (TextUtils.isEmpty(ask_key)) {
			showToast("请输入关键字");
			return false;
		}
		if (TextUtils.isEmpty(ask_question)) {
			showToast("请输入您的问题");
			return false;
		}
		return true;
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
	public void askQuestion(String ask_key,String ask_question){
		progressDialog.progressDialog();
		// mobel_addPostQuerytion is passed the question text before the keyword, the reverse of
		// askQuestion's own parameter order.
		HttpResponseUtils.getInstace(this, progressDialog).postJson(HttpPath.mobel_addPostQuerytion, 
				HttpPostParams.getInstance().mobel_addPostQuerytion(
						preferenceUtil.getGUID(),
                        preferenceUtil.getUID(),
                        ask_question,
                        ask_key),BaseModel.class, new PostCommentResponseListener() {
					
					@Override
					public void requestCompleted(Object response)
							throws JSONException {
						// Dismissed before the null check so a null response still hides the
						// dialog while the form stays open.
						progressDialog.cancleProgress();
						if (response == null) {
							return;
						}
						 BaseModel baseModel= (BaseModel)response;
						 showToast(baseModel.getMsg());
						 onBackPressed();
					}
				});
	}
	

}
