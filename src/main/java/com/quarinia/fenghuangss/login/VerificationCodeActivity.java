/*
 * Sends a verification code by SMS to the phone number passed in the launching intent, runs a
 * resend countdown, and logs the user in as soon as six characters are typed into the captcha
 * view. A successful login stores the uid, guid and login id in preferences, posts login events,
 * then calls getPersonalInfo, which caches the profile. The profile's version, grade and subject
 * ids are turned into display names using lists copied from the application, and the screen then
 * leaves through onBackPressed. When the profile has no user sig, getUserSig fetches it in a
 * separate request. Each request opens the inherited progressDialog before it starts and cancels
 * it first thing in its callback.
 */
package com.quarinia.fenghuangss.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity2;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.bean.BaseModel;
import com.quarinia.fenghuangss.bean.CourseCategaryTypeInfo;
import com.quarinia.fenghuangss.bean.LoginInfo;
import com.quarinia.fenghuangss.bean.LoginOrOutEvent;
import com.quarinia.fenghuangss.bean.UserInfoAboutDAO;
import com.quarinia.fenghuangss.bean.UserInfoDAO;
import com.quarinia.fenghuangss.bean.UserSigBean;
import com.quarinia.fenghuangss.bean.VerifySuccessBean;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StatusBarCompat;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.view.customview.CaptchaInputView;
import com.quarinia.fenghuangss.view.customview.TimerTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * Acts as its own click listener, and onClick sends taps on the back area and on the countdown
 * text to their handlers.
 */
public class VerificationCodeActivity extends BaseActivity2 implements View.OnClickListener{

    private RelativeLayout back;
    /**
     * Replaced in initViews by the intent extra "phoneNum", which is null if the launcher did not
     * supply it.
     */
    private String phoneNum = "";
    private TextView phoneText;
    private TimerTextView downCountText;
    private CaptchaInputView InputView;
    private SharePreferenceUtil preferenceUtil;

    /**
     * Replaced by the profile object that getPersonalInfo receives.
     */
    UserInfoDAO userInfoDAO = new UserInfoDAO();
    /**
     * Filled once in initViews from the application's lists and used only to map profile ids to
     * names, so later changes to those lists are not seen here.
     */
    private List<CourseCategaryTypeInfo> gradeList = new ArrayList<CourseCategaryTypeInfo>();//年级列表
    private List<CourseCategaryTypeInfo> versionList = new ArrayList<>();//版本列表

    private List<CourseCategaryTypeInfo> subjectList = new ArrayList<>();//学科列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_code);
        StatusBarCompat.compat(this, getResources().getColor(R.color.transparent));
        initViews();
    }

    private void initViews(){
        preferenceUtil = SharePreferenceUtil.getInstance(this);
        // Both progressDialog and AppContext come from BaseActivity2, and every request below
        // depends on this assignment.
        progressDialog = MyProgressDialog.getInstance(AppContext);
        versionList.addAll(BaseApplication.getInstance().getVersionList());
        gradeList.addAll(BaseApplication.getInstance().getGradeList());
        subjectList.addAll(BaseApplication.getInstance().getSubjectList());
        phoneNum = getIntent().getStringExtra("phoneNum");
        // The first code request goes out as soon as the screen opens, together with the countdown
        // started below.
        getCodeData(phoneNum);
        back = (RelativeLayout) findViewById(R.id.veri_code_back);
        phoneText = (TextView) findViewById(R.id.phone_number_text);
        downCountText = (TimerTextView) findViewById(R.id.code_count_down);
        InputView = (CaptchaInputView) findViewById(R.id.veri_code_captcha);
        phoneText.setText("已发送手机" + phoneNum);
        back.setOnClickListener(this);
        downCountText.setOnClickListener(this);
        // The countdown is started here to match the send above, and onClick allows a resend only
        // after its text returns to the prompt label.
        downCountText.startTime();
        InputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change while the text has at least six characters, so typing
                // "123456" calls userLogin(phoneNum, "", "123456"), and each later edit at that
                // length sends another login request.
                if (s.toString().length() >= 6) {
                    userLogin(phoneNum, "", s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Asks the server for a code for this number with type "2".
     */
    private void getCodeData(final String phoneNum){
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        HttpResponseUtils.getInstace(VerificationCodeActivity.this, progressDialog).
                postCookieJson(HttpPath.sendCode, HttpPostParams.getInstance().
                        getCode(phoneNum, "2"), BaseModel.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        if (progressDialog != null) {
                            progressDialog.cancleProgress();
                        }
                        if (response == null)
                            return;
                        BaseModel baseModel = (BaseModel) response;
                        // Both branches show the server's message, so the user gets the same toast
                        // whatever the status.
                        if (baseModel.getStatus() != 0){
                            showToast(baseModel.getMsg());
                        }else {
                            showToast(baseModel.getMsg());
                        }
                    }
                });
    }

    /**
     * Checks the code with the same type "2". On status 0 it saves the phone as the login id,
     * opens LoginActivity, posts VerifySuccessBean and finishes. Any other status only shows the
     * message.
     */
    private void juegeCode(final String phoneNum, final String code){
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        HttpResponseUtils.getInstace(VerificationCodeActivity.this, progressDialog).
                postCookieJson(HttpPath.checkCode, HttpPostParams.getInstance().
                        checkCode(phoneNum, "2", code), BaseModel.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        if (progressDialog != null) {
                            progressDialog.cancleProgress();
                        }
                        if (response == null)
                            return;
                        BaseModel baseModel = (BaseModel) response;
                        String infoStr = baseModel.getMsg();
                        if (baseModel.getStatus() != 0){
                            showToast(infoStr);
                        }else {
                            preferenceUtil.setLoginID(phoneNum);
                            startActivity(new Intent(VerificationCodeActivity.this, LoginActivity.class));
                            EventBus.getDefault().post(new VerifySuccessBean(phoneNum, code));
                            finish();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.veri_code_back:
                finish();
                break;

            case R.id.code_count_down:
                // A tap during the countdown does nothing, because the text then differs from the
                // prompt label. Once it is back, the tap restarts the timer and requests a new
                // code.
                if (downCountText.getText().toString().equals("获取验证码")) {
                    downCountText.startTime();
                    getCodeData(phoneNum);
                }

                break;
        }
    }

    /**
     * Logs in with the phone number plus either a password or a code, and this screen always
     * passes an empty password. A null response, a non-zero status or missing data ends the flow
     * here, and only the last two show the message.
     */
    private void userLogin(final String userNameStr, final String passwordStr, final String code) {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        HttpResponseUtils.getInstace(this, progressDialog).postJson(HttpPath.LOGIN, HttpPostParams.getInstance().getLoginParams(userNameStr, passwordStr, code),
                LoginInfo.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        if (progressDialog != null) {
                            progressDialog.cancleProgress();
                        }
                        if (response == null)
                            return;
                        LoginInfo loginInfo = (LoginInfo) response;
                        if (loginInfo.getStatus() != 0 || loginInfo.getData() == null) {
                            showToast(loginInfo.getMsg());
                            return;
                        }
                        // UID and GUID must be stored before getPersonalInfo runs, because that
                        // request reads them back from preferences.
                        preferenceUtil.setUID(loginInfo.getData().getUid());
                        preferenceUtil.setGUID(loginInfo.getData().getGuid());
                        preferenceUtil.setLoginID(userNameStr);
                        // The password is saved only for password logins, meaning the code is
                        // empty. Calls from the text watcher always carry a six-character code, so
                        // nothing is saved here.
                        if (StringUtils.isEmpty(code)){
                            preferenceUtil.setLoginPassword(passwordStr);
                        }
                        // After a successful login the back area no longer closes the screen. The
                        // screen leaves instead through onBackPressed at the end of
                        // getPersonalInfo.
                        back.setClickable(false);
                        EventBus.getDefault().post(new LoginOrOutEvent(true));
                        // Subscribers receive both the login state change and the verified phone
                        // number and code.
                        EventBus.getDefault().post(new VerifySuccessBean(phoneNum, code));
                        getPersonalInfo();
                    }
                });
    }

    /**
     * Loads the profile for the stored GUID and UID and caches its fields in preferences.
     */
    public void getPersonalInfo() {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        HttpResponseUtils.getInstace(this, progressDialog).postJson(HttpPath.findUserInfo,
                HttpPostParams.getInstance().findUserInfo(preferenceUtil.getGUID(), preferenceUtil.getUID()), UserInfoAboutDAO.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) {
                        if (progressDialog != null) {
                            progressDialog.cancleProgress();
                        }
                        if (response == null)
                            return;
                        UserInfoAboutDAO loginData = (UserInfoAboutDAO) response;
                        userInfoDAO = loginData.getData();
                        if (!StringUtils.isEmpty(userInfoDAO.getHead())) {
                            preferenceUtil.setUserimg(userInfoDAO.getHead());
                        }
                        if (!StringUtils.isEmpty(userInfoDAO.getName())) {
                            preferenceUtil.setNickName(userInfoDAO.getName());
                        }

                        // A user sig missing from the profile is fetched by getUserSig. That call
                        // is asynchronous, so this callback goes on and closes the screen without
                        // waiting for it.
                        if (!StringUtils.isEmpty(userInfoDAO.getUserSig())) {
                            preferenceUtil.setUserSig(userInfoDAO.getUserSig());
                        } else {
                            getUserSig();
                        }
                        // The login flag is set before the optional fields are mapped, so it is
                        // set even when version, grade or subject are absent.
                        preferenceUtil.setLogin(true);
                        if (!StringUtils.isEmpty(userInfoDAO.getVersion())) {
                            preferenceUtil.setUserVertion(userInfoDAO.getVersion());
                            // Each list item's numeric id is turned into a string to compare with
                            // the profile value, so a version "3" matches an item with id 3. If
                            // several items match, the last one wins. If none match, the stored
                            // version name keeps its previous value.
                            for (int i = 0; i < versionList.size(); i++) {
                                if (userInfoDAO.getVersion().equals(versionList.get(i).getId() + "")) {
                                    preferenceUtil.setUserVersionStr(versionList.get(i).getCodeName());
                                }
                            }
                        } else {
                            preferenceUtil.setUserVertion("");
                            preferenceUtil.setUserVersionStr("");
                        }
                        // A grade match also stores the item's pid as the user period. An empty
                        // grade clears all three grade-related values.
                        if (!TextUtils.isEmpty(userInfoDAO.getGrade())) {
                            preferenceUtil.setUserGrade(userInfoDAO.getGrade());
                            for (int i = 0; i < gradeList.size(); i++) {
                                if (userInfoDAO.getGrade().equals(gradeList.get(i).getId() + "")) {
                                    preferenceUtil.setUserGradeStr(gradeList.get(i).getCodeName());
                                    preferenceUtil.setUserPeriod(gradeList.get(i).getPid() + "");
                                }
                            }
                        } else {
                            preferenceUtil.setUserGradeStr("");
                            preferenceUtil.setUserGrade("");
                            preferenceUtil.setUserPeriod("");
                        }
                        // Same mapping for the subject. An empty subject clears both the subject
                        // id and its name.
                        if (!TextUtils.isEmpty(userInfoDAO.getSubject())) {
                            preferenceUtil.setUserSubject(userInfoDAO.getSubject());
                            for (int i = 0; i < subjectList.size(); i++) {
                                if (userInfoDAO.getSubject().equals(subjectList.get(i).getId() + "")) {
                                    preferenceUtil.setUserSubjectStr(subjectList.get(i).getCodeName());
                                }
                            }
                        } else {
                            preferenceUtil.setUserSubjectStr("");
                            preferenceUtil.setUserSubject("");
                        }
                        // Leaves the screen once the profile has been cached. If the response is
                        // null, the method returns earlier and the screen stays open.
                        onBackPressed();

                    }
                });
    }

    /**
     * Fetches a user sig for the stored UID. It is saved only when the returned data is non-empty,
     * and otherwise the stored sig is left unchanged.
     */
    private void getUserSig() {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        HttpResponseUtils.getInstace(this, progressDialog).postJson(HttpPath.getUserSig,
                HttpPostParams.getInstance().getDatas(preferenceUtil.getUID()), UserSigBean.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) {
                        if (progressDialog != null) {
                            progressDialog.cancleProgress();
                        }
                        if (response == null)
                            return;
                        UserSigBean userSigBean = (UserSigBean) response;
                        if (userSigBean != null) {
                            if (!StringUtils.isEmpty(userSigBean.getData())) {
                                preferenceUtil.setUserSig(userSigBean.getData());
                            }
                        }

                    }
                });

    }
}
