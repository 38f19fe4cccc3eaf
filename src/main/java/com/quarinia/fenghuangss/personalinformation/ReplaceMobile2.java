/*
 * Runs the screen where a user switches the account's phone number and sets a password for it.
 * Tapping the code button validates the number, asks the server to send a code, and on success
 * starts a 59-second countdown that relabels the button through the handler. Tapping the confirm
 * button first checks the number and both password fields locally, then asks the server to verify
 * the code. Only if that passes does it send the stored login values plus the new number and
 * password to the account-change endpoint. The new values are saved to preferences only on
 * success, and the screen closes either way.
 */
package com.quarinia.fenghuangss.personalinformation;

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
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

public class ReplaceMobile2 extends BaseActivity {
    private EditText et_phone;
    private EditText et_auth_code;
    private EditText et_new_password;
    private EditText et_config_password;
    private Button btn_code;
    private Button bt_rest_password;
    /**
     * Set when a code has been sent and cleared when the countdown reaches zero; while it is true,
     * taps on the code button do nothing. Both the countdown thread and the handler write it.
     */
    boolean isOperating;
    /**
     * Source of the stored GUID, UID, login ID and login password sent with the account change,
     * and where the new login ID and password are written back.
     */
    private SharePreferenceUtil preferenceUtil;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_replace_mobile2);
        setTitle("更换手机号");
        getLeftImageView().setImageDrawable(getResources().getDrawable(
                R.drawable.back));
        initView();
    }

    private void initView() {
        preferenceUtil = SharePreferenceUtil.getInstance(this);
        // progressDialog is inherited from BaseActivity and shared by both request paths, which
        // show it before sending and cancel it in their callbacks.
        progressDialog = MyProgressDialog.getInstance(this);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_auth_code = (EditText) findViewById(R.id.et_authCode);
        et_new_password = (EditText) findViewById(R.id.et_new_password);
        et_config_password = (EditText) findViewById(R.id.et_config_password);
        btn_code = (Button) findViewById(R.id.bt_authCode);
        bt_rest_password = (Button) findViewById(R.id.bt_rest_password);
        btn_code.setOnClickListener(onClickListener);
        bt_rest_password.setOnClickListener(onClickListener);
    }

    /**
     * @param mobile
     * @param password
     * @param newPassword
     * @return 验证输入内容的准确性
     */
    public boolean checkInput(String mobile, String password,
                              String newPassword) {
        // The checks run in order and stop at the first failure, so the user sees one toast at a
        // time: number format, empty password, password format, then confirmation match.
        if (!judgeTheMobile(mobile)) {
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(ReplaceMobile2.this, "密码不能为空", Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        // The rule lives in Utils.checkPassword; the toast only tells the user the expected form.
        if (!Utils.checkPassword(password)) {
            Toast.makeText(ReplaceMobile2.this, "密码只能由6到12位的数字、 字母组成", Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        // newPassword holds the confirmation field, so this compares the two password entries; an
        // empty confirmation cannot match, because password is already known to be non-empty.
        if (!password.equals(newPassword)) {
            showToast("两次密码不一致");
            return false;
        }
        return true;
    }

    /**
     * @param mobile 判断手机号，是否符合规格
     */
    private boolean judgeTheMobile(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(ReplaceMobile2.this, "账号不能为空！", Toast.LENGTH_LONG)
                    .show();
            return false;
        }
        // matches() needs the whole input to fit: 11 digits, starting with 1, then 3 to 8. For
        // example, 13812345678 passes, while 12812345678 (second digit 2) and a 10-digit number
        // fail.
        Pattern p = Pattern.compile("^1[3-8]\\d{9}");
        Matcher matcher = p.matcher(mobile);
        if (!matcher.matches()) {
            Toast.makeText(ReplaceMobile2.this, "请输入正确的手机号！", Toast.LENGTH_LONG)
                    .show();
        }
        // The matcher is evaluated again here; it returns the same result the toast was based on.
        return matcher.matches();
    }

    /**
     * 获取验证码
     */
    private void getCode(String mobile) {
        // An invalid number shows its toast and returns before the progress dialog appears, so no
        // request goes out.
        if (!judgeTheMobile(mobile)) {
            return;
        }
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }

        // postCookieJson is used here and for the code check, while the account change uses
        // postJson. The same "1" argument goes to both sendCode and checkCode.
        HttpResponseUtils.getInstace(this, progressDialog).postCookieJson(
                HttpPath.sendCode,
                HttpPostParams.getInstance().getCode(mobile, "1"),
                BaseModel.class, new PostCommentResponseListener() {

                    @Override
                    public void requestCompleted(Object object) throws JSONException {
                        if (progressDialog != null) {
                            progressDialog.cancleProgress();
                        }
                        if (object == null) {
                            return;
                        }
                        BaseModel mode = (BaseModel) object;
                        // A status other than 0 is a refusal: the server's message is shown and no
                        // countdown starts, so the button stays usable.
                        if (mode.getStatus() != 0) {
                            showToast(mode.getMsg());
                            return;
                        }
                        showToast(mode.getMsg());
                        // The countdown starts only after the server accepts the request, so a
                        // failed send never locks the button.
                        setDelay();
                    }
                });

    }

    private void setDelay() {
        isOperating = true;
        // The countdown runs on its own thread and only posts messages; all button updates happen
        // in the handler on the thread that created it.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // It sends 59 right away, then one value per second down to 0, so the button reads
                // "59秒后重新发送" first and goes back to "获取验证码" about 59 seconds later.
                for (int i = 59; i >= 0; i--) {
                    Message msg = Message.obtain();
                    msg.what = 11;
                    msg.arg1 = i;
                    handler.sendMessage(msg);
                    // The flag is cleared here, just after the final message is queued, and the
                    // handler clears it again when it processes that message.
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

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 11) {
                // arg1 is the seconds left; 0 is the last tick, which restores the original label
                // and unlocks the button.
                if (msg.arg1 == 0) {
                    btn_code.setText("获取验证码");
                    isOperating = false;
                } else {
                    String str = msg.arg1 + "秒后重新发送";
                    btn_code.setText(str);
                }
            }
        }
    };

    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_authCode:// 获取验证码
                    // This ignores repeat taps during the countdown, so a second code cannot be
                    // requested until it ends.
                    if (isOperating) {
                        return;
                    }
                    // Input is trimmed, so surrounding spaces do not fail the number check.
                    String phone = et_phone.getText().toString().trim();
                    getCode(phone);
                    break;
                case R.id.bt_rest_password:
                    String phone2 = et_phone.getText().toString().trim();
                    // The code field gets no local check; it is sent to the server as entered,
                    // even if empty.
                    String code = et_auth_code.getText().toString().trim();
                    String password = et_new_password.getText().toString().trim();
                    String passwordConfig = et_config_password.getText()
                            .toString().trim();
                    juegeCode(phone2, password, passwordConfig, code);
                    break;
            }
        }
    };

    @Override
    protected void onLeftImageViewClick(View view) {
        super.onLeftImageViewClick(view);
        onBackPressed();
    }

    ;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    ;

    private void juegeCode(final String mobile, final String password,
                           String newPassword, String code) {
        // A local validation failure returns before any request, so the server is never asked to
        // check the code.
        if (!checkInput(mobile, password, newPassword)) {
            return;
        }
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        HttpResponseUtils
                .getInstace(this, progressDialog)
                .postCookieJson(HttpPath.checkCode,
                        HttpPostParams.getInstance().checkCode(mobile, "1",
                                code), BaseModel.class,
                        new PostCommentResponseListener() {

                            @Override
                            public void requestCompleted(Object object)
                                    throws JSONException {
                                if (progressDialog != null) {
                                    progressDialog.cancleProgress();
                                }
                                if (object == null) {
                                    return;
                                }
                                BaseModel model = (BaseModel) object;
                                String message = model.getMsg();
                                if (model.getStatus() != 0) {
                                    showToast(message);
                                    return;
                                }
                                // The account change is sent only after the server accepts the
                                // code; a rejected code just shows the server's message.
                                center_changeAccount(mobile, password);
                            }
                        });
    }

    public void center_changeAccount(final String newAccount, final String newPass) {
        // No progress dialog is passed here, because the verify step has already cancelled its
        // own. The request carries the current stored credentials as well as the new number and
        // password.
        HttpResponseUtils.getInstace(this, null).postJson(HttpPath.center_changeAccount,
                HttpPostParams.getInstance().center_changeAccount(preferenceUtil.getGUID(), preferenceUtil.getUID(),
                        preferenceUtil.getLoginID(), preferenceUtil.getLoginPassword(), newAccount, newPass), BaseModel.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object object) throws JSONException {
                        if (object == null) {
                            return;
                        }
                        BaseModel model = (BaseModel) object;
                        // 只有修改成功才保存新的账号和密码
                        if (model.getStatus() == 0) {
                            preferenceUtil.setLoginID(newAccount);
                            preferenceUtil.setLoginPassword(newPass);
                        }
                        // The message is shown and the screen closes whether or not the change
                        // succeeded; only the preference update depends on the status.
                        showToast(model.getMsg());
                        onBackPressed();
                    }
                });
    }
}
