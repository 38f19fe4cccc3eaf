/*
 * Lets the user type an answer to one discussion problem, whose id arrives as the intent extra
 * problemDiscussId, and posts it with the stored GUID and UID. The title-bar right text acts as
 * the submit button: onRightClick trims the input, judge rejects empty text, and answeerProblem
 * sends the request while the progress dialog shows. On any non-null response the server message
 * is toasted, RESULT_OK is set and the screen closes, so the caller can react to that result.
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

public class AnswerProblemActivity extends BaseActivity{


	private SharePreferenceUtil preferenceUtil;
	private EditText answerQuestionContentEditText;
	private String problemDiscussId;
	private boolean answerSuccess = false;
	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_answer_problem);
		setTitle("我来回答");
		setRight("提交\t");
		getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
		initView();
		problemDiscussId  = getIntent().getStringExtra("problemDiscussId");
	}
	private void initView(){
		preferenceUtil = SharePreferenceUtil.getInstance(this);
		progressDialog = MyProgressDialog.getInstance(this);
		answerQuestionContentEditText= (EditText) findViewById(R.id.et_answer_problem);
	}
	@Override
	protected void onRightClick(View v) {
		super.onRightClick(v);
		// Trimming first means input made only of spaces counts as empty in judge.
		String answer = answerQuestionContentEditText.getText().toString().trim();
		if (judge(answer)) {
			answeerProblem(answer);
		}
	}

	public boolean judge(String answer){
		// TextUtils.isEmpty is true for null or zero length; since the caller has already trimmed,
		// whitespace-only answers stop here with a toast.
		if (TextUtils.isEmpty(answer)) {
			showToast("请输入答案");
			return false;
		}
		return true;
	}

	@Override
	protected void onLeftImageViewClick(View v) {
		super.onLeftImageViewClick(v);
		// The back icon routes through onBackPressed so both ways out close the screen the same
		// way.
		onBackPressed();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	public void answeerProblem(String answer){
		progressDialog.progressDialog();
		HttpResponseUtils.getInstace(this, progressDialog).postJson(HttpPath.mobel_addPostQuestionAnswer,
				HttpPostParams.getInstance().myAnswer(preferenceUtil.getGUID(),
                        preferenceUtil.getUID(),problemDiscussId,answer),BaseModel.class, new PostCommentResponseListener() {

					@Override
					public void requestCompleted(Object response)
							throws JSONException {
						// The dialog is dismissed before the null check so it closes even when the
						// response is null and the screen stays open for another try.
						progressDialog.cancleProgress();
						if (response == null) {
							return;
						}
						BaseModel baseModel = (BaseModel)response;
						showToast(baseModel.getMsg());
						setResult(RESULT_OK);
						finish();
					}
				});
	}

}
