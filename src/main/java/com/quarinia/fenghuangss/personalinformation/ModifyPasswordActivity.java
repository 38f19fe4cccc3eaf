/*
 * Changes the signed-in user's password. The submit button reads the old, new and confirmation
 * fields and passes them to judgePassword. That check fails at the first problem: the old password
 * must match the one saved locally, the new one must pass the format and length rules, and the
 * confirmation must match. Only then does reSetPassword post the new password with the stored old
 * one. A status of 0 saves the new password locally, opens the login screen with a flag extra and
 * closes this screen.
 */
package com.quarinia.fenghuangss.personalinformation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.bean.BaseModel;
import com.quarinia.fenghuangss.login.LoginActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.ValidUtil;

import org.json.JSONException;

public class ModifyPasswordActivity extends BaseActivity {

	private EditText et_old;

	private EditText et_new;
	private EditText et_config;


	private SharePreferenceUtil preferenceUtil;
	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_modify_password);
		setTitle("修改密码");
		getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
		initView();
	}

	private void initView() {
		progressDialog = MyProgressDialog.getInstance(this);
		preferenceUtil = SharePreferenceUtil.getInstance(this);
		findViewById(R.id.btn_submit).setOnClickListener(clickListener);
		et_old = (EditText) findViewById(R.id.et_old);
		et_new = (EditText) findViewById(R.id.et_new);
		et_config = (EditText) findViewById(R.id.et_config);

	}

	/**
	 * Only btn_submit is given this listener, so the switch has one case.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.btn_submit:
					// The fields are read untrimmed, so spaces count as part of each password.
					String old = et_old.getText().toString();
					String newPass = et_new.getText().toString();
					String config = et_config.getText().toString();
					if (judgePassword(old, newPass, config)) {
						reSetPassword(newPass);
					}
					break;
			}
		}
	};

	public boolean judgePassword(String old, String newPass, String config) {
		if (TextUtils.isEmpty(old)) {
			showToast("密码不能为空");
			return false;
		}
		// The old password is checked only against the locally saved login password, without a
		// server round trip.
		if (!preferenceUtil.getLoginPassword().equals(old)) {
			showToast("原密码错误！");
			return false;
		}
		if (!judgePassword(newPass)) {
			return false;
		}
		if (!newPass.equals(config)) {
			showToast("两次密码不一致！");
			return false;
		}
		return true;
	}
	/**
	 * This overload is for a single password and shows its own toast for each rule it rejects.
	 */
	private boolean judgePassword(String password){
		if (TextUtils.isEmpty(password)) {
			showToast("请输入密码！");
			return false;
		}
		if (!ValidUtil.isValidPass(password)) {
			showToast("密码只能由6到12位的数字、 字母组成");
			return false;
		}
		// The length check runs after ValidUtil and accepts 6 to 12 characters inclusive, so
		// "abc12" (5) fails and "abcdef123456" (12) passes.
		if (password.length() < 6 || password.length() > 12) {
			showToast("密码长度为6到12位");
			return false;
		}
		return true;
	}
	@Override
	protected void onLeftImageViewClick(View v) {
		super.onLeftImageViewClick(v);
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * 重置密码
	 */
	private void reSetPassword(final String newpwd) {
		if (progressDialog != null) {
			progressDialog.progressDialog();
		}
		HttpResponseUtils.getInstace(this, progressDialog).postJson(
		        HttpPath.center_changePassword,
		        HttpPostParams.getInstance().center_changePassword(preferenceUtil.getGUID(),
		                preferenceUtil.getUID(), newpwd, preferenceUtil.getLoginPassword()),
		        BaseModel.class, new PostCommentResponseListener() {

			        @Override
			        public void requestCompleted(Object object) throws JSONException {
				        if (progressDialog != null) {
					        progressDialog.cancleProgress();
				        }
				        if (object == null) {
					        return;
				        }
				        BaseModel baseModel = (BaseModel) object;
				        showToast(baseModel.getMsg());
						// Only status 0 counts as success; any other status leaves the user on
						// this screen after the server message.
						if(baseModel.getStatus()!=0){
							return;
						}
				        Intent intent = new Intent(ModifyPasswordActivity.this, LoginActivity.class);
						// The local copy is updated so that later checks against the saved
						// password, such as the old-password check here, use the new value.
						preferenceUtil.setLoginPassword(newpwd);
						intent.putExtra("Loging_status", true);
				        startActivity(intent);
				        // onBackPressed also calls finish, so this screen closes after the login
				        // screen is started.
				        onBackPressed();
			        }
		        });
	}

}
