/*
 * Resets a forgotten password by phone number in two steps. The code button checks the number's
 * format and asks the server whether the account exists, then requests a verification code and
 * starts a 60-second countdown; isOperating blocks repeat requests during it. The reset button
 * checks the number and both password fields locally, has the server verify the code, then posts
 * the new password. On success it stores the number and password in shared preferences and leaves
 * the screen. Each request shows the shared progressDialog, the callbacks cancel it, and a server
 * status of 0 means success.
 */
package com.quarinia.fenghuangss.login;

import android.annotation.SuppressLint;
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

public class ForgetPasswordActivity extends BaseActivity {

    private EditText et_phone;
    private EditText et_auth_code;
    private EditText et_new_password;
    private EditText et_config_password;
    private Button btn_code;
    private Button bt_rest_password;


    /**
     * True from a successful code request until the countdown reaches zero; while it is set, taps
     * on the code button are ignored.
     */
    boolean isOperating;
    /**
     * Set by the checkUsername callback: true when the server reports a nonzero status, false on
     * status 0.
     */
    boolean isRegist;


    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forget_password);
        setTitle("找回密码");
        getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
        initView();
    }


    private void initView() {
        // Every request method below shows and cancels this one dialog, so it must be set before
        // any click can fire.
        progressDialog= MyProgressDialog.getInstance(this);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_auth_code = (EditText) findViewById(R.id.et_authCode);
        et_new_password = (EditText) findViewById(R.id.et_new_password);
        et_config_password = (EditText) findViewById(R.id.et_config_password);
        btn_code = (Button) findViewById(R.id.bt_authCode);
        bt_rest_password = (Button) findViewById(R.id.bt_rest_password);
        btn_code.setOnClickListener(onClickListener);
        bt_rest_password.setOnClickListener(onClickListener);
    }

    @Override
    protected void onLeftImageViewClick(View v) {
        super.onLeftImageViewClick(v);
        finish();
    }


    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_authCode://验证码获取
                    // Ignored during the countdown, so a second code cannot be requested until the
                    // button label is restored.
                    if (isOperating == false) {
                        String username = et_phone.getText().toString().trim();
                        judgeMobileExist(username);
                    }

                    break;
                //重置密码
                case R.id.bt_rest_password:
                    resetPassword();
                    break;

            }
        }
    };


    private boolean judgeTheMobile(String regex) {
        if (TextUtils.isEmpty(regex)) {
            Toast.makeText(ForgetPasswordActivity.this, "账号不能为空！", Toast.LENGTH_LONG).show();
            return false;
        }
        // Requires a full match of 11 digits: 1, then 3 to 9, then nine more. "13812345678"
        // passes, while "12812345678" and any 12-digit number fail.
        String reg = "^1[3-9]\\d{9}";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(regex);
        if (!m.matches()) {
            Toast.makeText(ForgetPasswordActivity.this, "请输入正确的手机号！", Toast.LENGTH_LONG).show();
        }
        return m.matches();
    }


    /**
     * Posts the number to checkUsername. A nonzero status toasts that the account does not exist
     * and sets isRegist; status 0 clears it.
     */
    private boolean judgeIsRegist(String userName) {
        progressDialog.progressDialog();
        HttpPostParams postParams = HttpPostParams.getInstance();
        HttpResponseUtils.getInstace(ForgetPasswordActivity.this, progressDialog).postJson(HttpPath.checkUsername, postParams.checkUsername(userName), BaseModel.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object object) throws JSONException {
                progressDialog.cancleProgress();
                if (object == null) {
                    return;
                }
                BaseModel commonModels = (BaseModel) object;
                if (commonModels.getStatus() != 0) {
                    Toast.makeText(ForgetPasswordActivity.this, "账号不存在！", Toast.LENGTH_LONG).show();
                    isRegist = true;
                } else {
                    isRegist = false;
                }
            }
        });
        return isRegist;
    }

    /**
     * First step of the code button: a bad format stops here after its toast. Otherwise the
     * server's data value decides, and only 1 means the user exists and leads on to getCode.
     */
    public void judgeMobileExist(final String mobile) {
        if (!judgeTheMobile(mobile)) {
            return;
        }
        progressDialog.progressDialog();
        HttpPostParams postParams = HttpPostParams.getInstance();
        HttpResponseUtils.getInstace(ForgetPasswordActivity.this, progressDialog).postJson(HttpPath.query_checkExistUser, postParams.query_checkExistUser(mobile), JudgeMobileDAO.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object object) throws JSONException {
                if (object == null) {
                    return;
                }
                JudgeMobileDAO judgeMobileDAO = (JudgeMobileDAO) object;
                // The dialog is cancelled only on this branch; on the existing-user path getCode
                // shows it and cancels it again.
                if (judgeMobileDAO.getData()!=1) {
                    progressDialog.cancleProgress();
                    showToast("用户不存在");
                } else {
                    getCode(mobile);
                }
            }
        });
    }

    /**
     * Requests a code with type "1", the same type juegeCode later checks against. The server
     * message is toasted either way, and only status 0 starts the countdown.
     */
    private void getCode(final String username) {
        progressDialog.progressDialog();
        HttpPostParams postParams = HttpPostParams.getInstance();
        HttpResponseUtils.getInstace(ForgetPasswordActivity.this, progressDialog).postCookieJson(HttpPath.sendCode, postParams.getCode(username,"1"), BaseModel.class, new PostCommentResponseListener() {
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
                    showToast(resultModel.getMsg());
                    setDelay();
                }

            }
        });
    }


    /**
     * Has the server confirm the entered code for the number under type "1". Only status 0 goes on
     * to setPassword; otherwise the server message is shown and nothing changes.
     */
    private void juegeCode(final String username, String code, final String password) {
        progressDialog.progressDialog();
        HttpPostParams postParams = HttpPostParams.getInstance();
        SharePreferenceUtil.getInstance(this);
        HttpResponseUtils.getInstace(ForgetPasswordActivity.this, progressDialog).postCookieJson(HttpPath.checkCode, postParams.checkCode(username,"1", code), BaseModel.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object object) throws JSONException {
                progressDialog.cancleProgress();
                if (object == null) {
                    return;
                }
                BaseModel resultModel = (BaseModel) object;
                String message = resultModel.getMsg();
                if (resultModel.getStatus() != 0) {
                    showToast(message);
                } else {
                    setPassword(username, password);
                }
            }
        });
    }


    private void setDelay() {
        // Set before the thread starts, so a tap arriving before the first tick is handled is
        // already blocked.
        isOperating = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Counts from 59 down to 0, one message per second, so the label first reads
                // "59秒后重新发送" and the default label returns about a minute after success. Messages
                // go through handler because only the UI thread may change btn_code.
                for (int i = 59; i >= 0; i--) {
                    Message msg = Message.obtain();
                    msg.what = 11;
                    msg.arg1 = i;
                    handler.sendMessage(msg);
                    if (i == 0) {
                        isOperating = false;
                    }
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
     * Created with the no-argument constructor while the activity object is built, so it runs on
     * the main thread's looper. The value 11 in what marks countdown ticks, and arg1 carries the
     * seconds left.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 11) {
                // Zero restores the button label and clears isOperating, which re-enables code
                // requests.
                if (msg.arg1 == 0) {
                    btn_code.setText("获取验证码");
                    isOperating = false;
                } else {
                    String text = msg.arg1 + "秒后重新发送";
                    btn_code.setText(text);
                }

            }
        }
    };


    /**
     * Checks in order: not empty, ValidUtil's format, length 6 to 12, then equality with the
     * confirmation. The first failure shows its own message and returns false. Both strings arrive
     * trimmed from resetPassword.
     */
    private boolean judgePassword(String password, String confingPwd) {
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(ForgetPasswordActivity.this, "请输入密码！", Toast.LENGTH_LONG).show();
            return false;
        }
        if (!ValidUtil.isValidPass(password)) {//仅限6到12位的数字、 字母组成
            Toast.makeText(ForgetPasswordActivity.this, "密码只能由6到12位的数字、 字母组成", Toast.LENGTH_LONG).show();
            return false;
        }
        if (password.length() < 6 || password.length() > 12) {
            Toast.makeText(ForgetPasswordActivity.this, "密码长度为6到12位", Toast.LENGTH_LONG).show();
            return false;
        }
        if (!confingPwd.equals(password)) {
            showToast("两次密码不一致");
            return false;
        }
        return true;
    }


    public void resetPassword() {
        String userName = et_phone.getText().toString().trim();
        String code = et_auth_code.getText().toString().trim();
        String newPassword = et_new_password.getText().toString().trim();
        String configPassword = et_config_password.getText().toString().trim();
        // The && stops at the first failing check, so a bad number shows only the number toast.
        // The code itself is not checked here and goes to the server as typed, even if it is
        // empty.
        if (judgeTheMobile(userName) && judgePassword(newPassword, configPassword)) {
            juegeCode(userName, code, newPassword);
        }
    }

    //设置密码
    public void setPassword(final String username, final String newpwd) {
        progressDialog.progressDialog();
        HttpPostParams postParams = HttpPostParams.getInstance();
        HttpResponseUtils.getInstace(ForgetPasswordActivity.this, progressDialog).postJson(HttpPath.resetPassword, postParams.resetPassword(username, newpwd), BaseModel.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object object) throws JSONException {
                progressDialog.cancleProgress();
                if (object == null) {
                    return;
                }
                BaseModel resultModel = (BaseModel) object;
                // The server message is shown for failure and success alike; a nonzero status
                // stops before anything is saved.
                showToast(resultModel.getMsg());
                if (resultModel.getStatus() != 0) {
                    return;
                }
                // Stores the number as login id and the new password only after the server accepts
                // the reset, then leaves through onBackPressed.
                SharePreferenceUtil sp = SharePreferenceUtil.getInstance(ForgetPasswordActivity.this);
                sp.setLoginID(username);
                sp.setLoginPassword(newpwd);
                showToast(resultModel.getMsg());
                onBackPressed();
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


}
