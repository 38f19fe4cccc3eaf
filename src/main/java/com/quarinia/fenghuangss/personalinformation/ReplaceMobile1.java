/*
 * First step of changing the phone number: it checks that the user knows the current login ID and
 * password. Both are compared with values saved in local preferences, without a network call. If
 * both match, it opens ReplaceMobile2 and closes itself.
 */
package com.quarinia.fenghuangss.personalinformation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

public class ReplaceMobile1 extends BaseActivity {

	private EditText et_oldPhone;
	private EditText et_oldPwd;

	private SharePreferenceUtil preferenceUtil;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_replace_mobile1);
		setTitle("更换手机号");
		getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
		initView();
	}

	private void initView() {
		preferenceUtil = SharePreferenceUtil.getInstance(this);
		et_oldPhone = (EditText) findViewById(R.id.et_oldPhone);
		et_oldPwd = (EditText) findViewById(R.id.et_oldPwd);
		findViewById(R.id.btn_next).setOnClickListener(clickListener);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.btn_next:
					// Both inputs are trimmed before comparison, so surrounding spaces typed
					// around the password are ignored.
					String phone = et_oldPhone.getText().toString().trim();
					String pwd = et_oldPwd.getText().toString().trim();
					if (judgeData(phone, pwd)) {
						Intent intent = new Intent(ReplaceMobile1.this, ReplaceMobile2.class);
						startActivity(intent);
						// Finishing here means going back from ReplaceMobile2 does not return to
						// this step.
						finish();
					}
					break;
			}
		}
	};

	/**
	 * Returns true only when both values match; the same toast covers a wrong login ID and a wrong
	 * password.
	 */
	public boolean judgeData(String phone, String pwd) {
		if (!preferenceUtil.getLoginID().equals(phone)
		        || !preferenceUtil.getLoginPassword().equals(pwd)) {
			showToast("账号或密码错误");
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

}
