/*
 * Takes a phone number for code login, checks it locally, then asks the server whether it is
 * registered. Only a registered number opens VerificationCodeActivity. The page registers with
 * EventBus in onCreate, unregisters in onDestroy, and closes itself when a VerifySuccessBean
 * arrives. A text watcher on the number field switches the code button's clickable state and
 * background at 11 characters, and shows the clear button whenever the field has text.
 */
package com.quarinia.fenghuangss.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity2;
import com.quarinia.fenghuangss.bean.JudgeMobileDAO;
import com.quarinia.fenghuangss.bean.VerifySuccessBean;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StatusBarCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * 验证码登录：输入已注册的手机号后进入VerificationCodeActivity，由它发送验证码并登录。
 * 登录成功后VerificationCodeActivity发出VerifySuccessBean，本页随之关闭。
 */
public class SecretLoginActivity extends BaseActivity2 implements View.OnClickListener {
    private RelativeLayout back;
    private EditText et_phone;
    private RelativeLayout phoneClear;
    private Button btn_get_code;
    private TextView passwordLoginText;
    /**
     * Kept so that onDestroy removes the same watcher instance that initViews added.
     */
    private MyPhoneTextWatcher textWatcher;
    private SharePreferenceUtil preferenceUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_login);
        // Registration happens before initViews, so a sticky event already held can close the page
        // straight away.
        EventBus.getDefault().register(this);
        StatusBarCompat.compat(this, getResources().getColor(R.color.transparent));
        preferenceUtil = SharePreferenceUtil.getInstance(this);
        progressDialog = MyProgressDialog.getInstance(this);
        initViews();
    }

    private void initViews() {
        back = (RelativeLayout) findViewById(R.id.secret_login_back);
        et_phone = (EditText) findViewById(R.id.secret_login_phone);
        phoneClear = (RelativeLayout) findViewById(R.id.secret_login_phone_clear);
        btn_get_code = (Button) findViewById(R.id.secret_login_get_code);
        passwordLoginText = (TextView) findViewById(R.id.secret_login_password_login);
        btn_get_code.setClickable(false);
        textWatcher = new MyPhoneTextWatcher();
        et_phone.addTextChangedListener(textWatcher);
        // The saved number is filled in after the watcher is attached, so the watcher runs for it
        // and sets the button and clear icon to match.
        et_phone.setText(preferenceUtil.getLoginID());
        back.setOnClickListener(this);
        phoneClear.setOnClickListener(this);
        btn_get_code.setOnClickListener(this);
        passwordLoginText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.secret_login_back:
            case R.id.secret_login_password_login://返回密码登录
                finish();
                break;
            case R.id.secret_login_phone_clear:
                et_phone.setText("");
                break;
            case R.id.secret_login_get_code:
                String phone = et_phone.getText().toString().trim();
                // The server check runs only for a number that passes checkPhone.
                if (checkPhone(phone)) {
                    judgeMobileExist(phone);
                }
                break;
        }
    }

    /**
     * Uses the same 11-digit rule as the register screen, with separate toasts for an empty number
     * and a malformed one.
     */
    private boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(SecretLoginActivity.this, "账号不能为空", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!phone.matches("^1[3-9]\\d{9}")) {
            Toast.makeText(SecretLoginActivity.this, "账号错误", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 只有已注册的手机号才能用验证码登录
     */
    private void judgeMobileExist(final String phone) {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        HttpResponseUtils.getInstace(this, progressDialog).postJson(HttpPath.query_checkExistUser,
                HttpPostParams.getInstance().query_checkExistUser(phone), JudgeMobileDAO.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        if (progressDialog != null) {
                            progressDialog.cancleProgress();
                        }
                        if (response == null) {
                            return;
                        }
                        JudgeMobileDAO judgeMobileDAO = (JudgeMobileDAO) response;
                        // Here data 1 is the only value that lets login go on; any other value is
                        // reported as no such user.
                        if (judgeMobileDAO.getData() != 1) {
                            showToast("用户不存在");
                        } else {
                            // VerificationCodeActivity sends the code itself as soon as it opens.
                            Intent intent = new Intent(SecretLoginActivity.this, VerificationCodeActivity.class);
                            intent.putExtra("phoneNum", phone);
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * Being sticky, this also receives a VerifySuccessBean that was posted sticky before this page
     * registered. Any non-null event finishes the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void receiveEventBus(VerifySuccessBean verifySuccessBean) {
        if (verifySuccessBean != null) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (et_phone != null) {
            et_phone.removeTextChangedListener(textWatcher);
            textWatcher = null;
        }
        // Matches the register call in onCreate; without it, EventBus would keep this destroyed
        // activity as a subscriber.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only afterTextChanged acts; it sets the code button and the clear icon from the field's
     * length.
     */
    class MyPhoneTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // 11 is the length of a number under checkPhone's rule. Shorter text makes the button
            // unclickable and gives it the plain background.
            if (s.length() >= 11) {
                btn_get_code.setClickable(true);
                btn_get_code.setBackground(getResources().getDrawable(R.drawable.secret_login_code_ok_bg));
            } else {
                btn_get_code.setClickable(false);
                btn_get_code.setBackground(getResources().getDrawable(R.drawable.secret_login_code_bg));
            }
            if (s.length() >= 1) {
                phoneClear.setVisibility(View.VISIBLE);
            } else {
                phoneClear.setVisibility(View.GONE);
            }
        }
    }
}
