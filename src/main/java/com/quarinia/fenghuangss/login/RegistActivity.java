/*
 * Registers a new account through a chain of network callbacks. First it confirms the number is
 * not yet registered, and on success sends an SMS code. Then it checks the code. Once the profile
 * form returns, it sends the register request. The code send and the code check both go through
 * postCookieJson, so both carry the same session cookie. phone and password are copied only when
 * the code check passes, and regist reads those copies later, so the account is created with the
 * checked number rather than whatever the field holds then. The code button stays locked by
 * isOperating while a countdown thread feeds the handler.
 */
package com.quarinia.fenghuangss.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.bean.BaseModel;
import com.quarinia.fenghuangss.bean.JudgeMobileDAO;
import com.quarinia.fenghuangss.bean.UserInfoDAO;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.ValidUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * 注册：手机号 + 验证码 + 密码，验证码通过后到PersonalInfoRegistActivity填写个人信息，
 * 个人信息返回后提交注册（HttpPath.mobel_register）。注册成功回到登录页，账号已填好。
 */
public class RegistActivity extends BaseActivity {
    /**
     * 验证码类型：0 注册（1 找回密码，2 验证码登录）
     */
    private static final String CODE_TYPE_REGIST = "0";
    /**
     * Request code that onActivityResult matches to recognise the result of the profile form.
     */
    private static final int REQUEST_PERSONAL_INFO = 1;

    private EditText et_phone;
    private EditText et_auth_code;
    private EditText et_password;
    private EditText et_config_password;
    private Button btn_code;
    private Button btn_next;

    /**
     * Set by setDelay after a successful code send and cleared when the countdown message reaches
     * 0; while set, taps on the code button are ignored.
     */
    boolean isOperating;
    /**
     * Number and password accepted by the last successful code check; they stay empty until then,
     * and regist reads them.
     */
    private String phone = "";
    private String password = "";
    /**
     * Kept between attempts, so a failed registration reopens the profile form already filled in.
     */
    private UserInfoDAO userInfoDAO = new UserInfoDAO();

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        // The hints and button labels of this layout are set in initView for the register form.
        setContentView(R.layout.activity_forget_password);
        setTitle("注册");
        getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
        initView();
    }

    private void initView() {
        // progressDialog comes from BaseActivity and must be set here before any click, because
        // every request method shows it.
        progressDialog = MyProgressDialog.getInstance(this);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_auth_code = (EditText) findViewById(R.id.et_authCode);
        et_password = (EditText) findViewById(R.id.et_new_password);
        et_config_password = (EditText) findViewById(R.id.et_config_password);
        btn_code = (Button) findViewById(R.id.bt_authCode);
        btn_next = (Button) findViewById(R.id.bt_rest_password);
        et_phone.setHint("请输入手机号");
        et_auth_code.setHint("请输入验证码");
        et_password.setHint("请输入密码");
        et_config_password.setHint("请再次输入密码");
        btn_code.setText("获取验证码");
        btn_next.setText("下一步");
        btn_code.setOnClickListener(onClickListener);
        btn_next.setOnClickListener(onClickListener);
    }

    @Override
    protected void onLeftImageViewClick(View v) {
        super.onLeftImageViewClick(v);
        finish();
    }

    /**
     * Only the code button is gated by isOperating; next() runs on every tap.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_authCode://验证码获取
                    if (!isOperating) {
                        judgeMobileExist(et_phone.getText().toString().trim());
                    }
                    break;
                case R.id.bt_rest_password://下一步
                    next();
                    break;
            }
        }
    };

    /**
     * Toasts and returns false for an empty or malformed number. The pattern must match the whole
     * string: 1, then 3 to 9, then nine more digits, for 11 in all. A 10-digit input fails, and so
     * does one starting with 12.
     */
    private boolean judgeTheMobile(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(RegistActivity.this, "手机号不能为空！", Toast.LENGTH_LONG).show();
            return false;
        }
        Pattern p = Pattern.compile("^1[3-9]\\d{9}");
        Matcher m = p.matcher(mobile);
        if (!m.matches()) {
            Toast.makeText(RegistActivity.this, "请输入正确的手机号！", Toast.LENGTH_LONG).show();
        }
        return m.matches();
    }

    /**
     * Checks run in order: non-empty, ValidUtil.isValidPass, length 6 to 12, then equality with
     * the confirmation. Only the first failure is toasted. Both strings arrive trimmed from
     * next(), so leading or trailing spaces never become part of the password.
     */
    private boolean judgePassword(String password, String configPwd) {
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(RegistActivity.this, "请输入密码！", Toast.LENGTH_LONG).show();
            return false;
        }
        if (!ValidUtil.isValidPass(password)) {//仅限6到12位的数字、 字母组成
            Toast.makeText(RegistActivity.this, "密码只能由6到12位的数字、 字母组成", Toast.LENGTH_LONG).show();
            return false;
        }
        if (password.length() < 6 || password.length() > 12) {
            Toast.makeText(RegistActivity.this, "密码长度为6到12位", Toast.LENGTH_LONG).show();
            return false;
        }
        if (!configPwd.equals(password)) {
            showToast("两次密码不一致");
            return false;
        }
        return true;
    }

    /**
     * 已注册的手机号不再发送验证码
     */
    public void judgeMobileExist(final String mobile) {
        // A failed local check returns before the dialog is shown, so there is nothing to cancel.
        if (!judgeTheMobile(mobile)) {
            return;
        }
        progressDialog.progressDialog();
        HttpResponseUtils.getInstace(RegistActivity.this, progressDialog).postJson(HttpPath.query_checkExistUser,
                HttpPostParams.getInstance().query_checkExistUser(mobile), JudgeMobileDAO.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object object) throws JSONException {
                        if (object == null) {
                            progressDialog.cancleProgress();
                            return;
                        }
                        JudgeMobileDAO judgeMobileDAO = (JudgeMobileDAO) object;
                        // data 1 means the number is already registered; any other value goes on
                        // to send the code. On that path the dialog stays up, and getCode shows it
                        // again and cancels it when the send answers.
                        if (judgeMobileDAO.getData() == 1) {
                            progressDialog.cancleProgress();
                            showToast("该手机号已注册");
                        } else {
                            getCode(mobile);
                        }
                    }
                });
    }

    private void getCode(final String mobile) {
        progressDialog.progressDialog();
        HttpResponseUtils.getInstace(RegistActivity.this, progressDialog).postCookieJson(HttpPath.sendCode,
                HttpPostParams.getInstance().getCode(mobile, CODE_TYPE_REGIST), BaseModel.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object object) throws JSONException {
                        progressDialog.cancleProgress();
                        if (object == null) {
                            return;
                        }
                        BaseModel resultModel = (BaseModel) object;
                        showToast(resultModel.getMsg());
                        // Status 0 means the send succeeded, and only then does the countdown
                        // start, so a failed send leaves the button usable at once. The server's
                        // message is toasted in both cases.
                        if (resultModel.getStatus() == 0) {
                            setDelay();
                        }
                    }
                });
    }

    /**
     * 检查输入后校验验证码，通过后填写个人信息
     */
    private void next() {
        // Inputs are read and trimmed at tap time; nothing is cached from earlier taps.
        final String mobile = et_phone.getText().toString().trim();
        String code = et_auth_code.getText().toString().trim();
        final String newPassword = et_password.getText().toString().trim();
        String configPassword = et_config_password.getText().toString().trim();
        if (!judgeTheMobile(mobile)) {
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }
        if (!judgePassword(newPassword, configPassword)) {
            return;
        }
        progressDialog.progressDialog();
        // The code is checked with the same type it was sent with, through the cookie-carrying
        // request, so it belongs to the session of the send.
        HttpResponseUtils.getInstace(RegistActivity.this, progressDialog).postCookieJson(HttpPath.checkCode,
                HttpPostParams.getInstance().checkCode(mobile, CODE_TYPE_REGIST, code), BaseModel.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object object) throws JSONException {
                        progressDialog.cancleProgress();
                        if (object == null) {
                            return;
                        }
                        BaseModel resultModel = (BaseModel) object;
                        if (resultModel.getStatus() != 0) {
                            showToast(resultModel.getMsg());
                        } else {
                            // The number and password are kept for the register request that
                            // follows the profile form.
                            phone = mobile;
                            password = newPassword;
                            Intent intent = new Intent(RegistActivity.this, PersonalInfoRegistActivity.class);
                            // The extra key "userInfo" is also the key onActivityResult reads the
                            // edited profile back from.
                            intent.putExtra("userInfo", userInfoDAO);
                            startActivityForResult(intent, REQUEST_PERSONAL_INFO);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled form or a result without data does nothing. The user stays here and can
        // press next again, which checks the code once more before reopening the form.
        if (requestCode == REQUEST_PERSONAL_INFO && resultCode == RESULT_OK && data != null) {
            // The kept profile is replaced by the form's version before registering, so a failed
            // attempt reopens the form with these edits.
            userInfoDAO = (UserInfoDAO) data.getSerializableExtra("userInfo");
            regist(userInfoDAO);
        }
    }

    /**
     * 提交注册
     */
    private void regist(UserInfoDAO info) {
        progressDialog.progressDialog();
        // The number and password come from the fields set at the code check, and the rest from
        // the profile. The argument order must match HttpPostParams.regist.
        HttpResponseUtils.getInstace(RegistActivity.this, progressDialog).postJson(HttpPath.mobel_register,
                HttpPostParams.getInstance().regist(phone, password, info.getName(), info.getRealName(),
                        info.getIdcard(), info.getAddr1(), info.getAddr2(), info.getAddr3(), info.getRoleCode(),
                        info.getSubject(), info.getSchool(), info.getGrade(), info.getVersion(),
                        info.getSeniority(), info.getJoblevel(), info.getAddr1Str(), info.getAddr2Str(),
                        info.getAddr3Str(), info.getSubjectStr(), info.getGradeStr(), info.getVersionStr()),
                BaseModel.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object object) throws JSONException {
                        progressDialog.cancleProgress();
                        if (object == null) {
                            return;
                        }
                        BaseModel resultModel = (BaseModel) object;
                        showToast(resultModel.getMsg());
                        // A non-zero status keeps the page open, with the server's reason already
                        // toasted.
                        if (resultModel.getStatus() != 0) {
                            return;
                        }
                        // The login screen fills its account field from the saved login id when
                        // it resumes.
                        SharePreferenceUtil.getInstance(RegistActivity.this).setLoginID(phone);
                        finish();
                    }
                });
    }

    /**
     * Starts a thread that posts 60 messages, with arg1 running from 59 down to 0, one second
     * apart; the handler turns each into button text. The 0 message arrives about 59 seconds after
     * the first and clears isOperating.
     */
    private void setDelay() {
        isOperating = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 59; i >= 0; i--) {
                    Message msg = Message.obtain();
                    // 11 is the only what value handleMessage reacts to.
                    msg.what = 11;
                    msg.arg1 = i;
                    handler.sendMessage(msg);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so the
     * button is updated there and not on the countdown thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 11) {
                // For example, arg1 45 shows "45秒后重新发送"; arg1 0 restores the label and unlocks the
                // button.
                if (msg.arg1 == 0) {
                    btn_code.setText("获取验证码");
                    isOperating = false;
                } else {
                    btn_code.setText(msg.arg1 + "秒后重新发送");
                }
            }
        }
    };
}
