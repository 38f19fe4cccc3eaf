/*
 * Runs a phone-and-password login screen. Text watchers make the login button clickable only while
 * the phone field holds at least 11 characters and the password field is non-empty, and each click
 * runs checkInput before the credentials are posted. A successful login response stores the uid
 * and guid, then a second request fetches the profile, which is written to preferences with its
 * grade, version and subject ids resolved to display names through lists copied from the
 * application at creation. The flow ends by posting LoginOrOutEvent(true) and going back. The
 * activity stays registered on the default EventBus from onCreate to onDestroy, so a sticky
 * VerifySuccessBean closes it.
 */
package com.quarinia.fenghuangss.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity2;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.bean.CourseCategaryTypeInfo;
import com.quarinia.fenghuangss.bean.LoginInfo;
import com.quarinia.fenghuangss.bean.LoginOrOutEvent;
import com.quarinia.fenghuangss.bean.UserInfoAboutDAO;
import com.quarinia.fenghuangss.bean.UserInfoDAO;
import com.quarinia.fenghuangss.bean.UserListDAO;
import com.quarinia.fenghuangss.bean.UserSigBean;
import com.quarinia.fenghuangss.bean.VerifySuccessBean;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StatusBarCompat;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.util.Utils;
import com.quarinia.roundimageutils.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class LoginActivity extends BaseActivity2 implements View.OnClickListener {
    private EditText et_phone;
    private EditText et_pwd;
    private Button btn_login;
    private TextView tv_register;
    private TextView tv_forgetPwd;
	private HttpResponseUtils httpResponseUtils;
	private SharePreferenceUtil preferenceUtil;
    private MyProgressDialog progressDialog;
    private RelativeLayout back;
    private RoundedImageView headImg;
    private TextView secretText;
    private MyPhoneTextWatcher textWatcher;
    private MyPasswordTextWatcher passwordTextWatcher;
    /**
     * Read from the Loging_status extra in onCreate; when true, neither the back layout nor the
     * hardware back key closes the screen.
     */
    private boolean status=false;
    private RelativeLayout phoneClear,passClear;
    /**
     * Never reassigned in this class, so doLogin always passes this initial value on as the code.
     */
    private String code="";
    /**
     * These three lists are filled in onCreate from the application's lookup lists;
     * getPersonalInfo compares each entry's id, turned into a string, with the profile's id
     * strings to find its codeName.
     */
    private List<CourseCategaryTypeInfo> gradeList = new ArrayList<>();
    private List<CourseCategaryTypeInfo> versionList = new ArrayList<>();
    private List<CourseCategaryTypeInfo> subjectList = new ArrayList<>();
    /**
     * Replaced by the profile data whenever a profile response carries data; the version, grade
     * and subject steps read whichever object this field holds at that point.
     */
    UserInfoDAO userInfoDAO = new UserInfoDAO();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Registration must stay paired with the unregister in onDestroy; because the subscriber
        // is sticky, a VerifySuccessBean posted before this call is delivered as soon as it runs.
        EventBus.getDefault().register(this);
        StatusBarCompat.compat(this, getResources().getColor(R.color.transparent));
        httpResponseUtils = HttpResponseUtils.getInstace(this, null);
        preferenceUtil = SharePreferenceUtil.getInstance(this);
        progressDialog = MyProgressDialog.getInstance(this);
        status = getIntent().getBooleanExtra("Loging_status", false);
        versionList.addAll(BaseApplication.getInstance().getVersionList());
        gradeList.addAll(BaseApplication.getInstance().getGradeList());
        subjectList.addAll(BaseApplication.getInstance().getSubjectList());
        // initViews must run before setListener, which attaches listeners to the views it looks
        // up.
        initViews();
        setListener();
    }

    private void initViews() {
        back=(RelativeLayout)findViewById(R.id.activity_login_back);
        headImg=(RoundedImageView)findViewById(R.id.loging_head_img);
        // Any exception while reading the saved avatar path or starting the image load is printed
        // and ignored, so the remaining views are still set up.
        try {
            String path = preferenceUtil.getUserAvatar();
            ImageLoader.getInstance().displayImage(path, headImg, ImageLoadOptions.getOptions(R.drawable.login_head));
        } catch (Exception e) {
            e.printStackTrace();
        }
        et_phone = (EditText) findViewById(R.id.et_account);
        et_pwd = (EditText) findViewById(R.id.et_password);
        et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        btn_login = (Button) findViewById(R.id.btn_login);
        tv_register = (TextView) findViewById(R.id.tv_regist);
        tv_forgetPwd = (TextView) findViewById(R.id.tv_forget_password);
        secretText=(TextView)findViewById(R.id.secret_login);
        phoneClear=(RelativeLayout)findViewById(R.id.login_phone_clear);
        passClear=(RelativeLayout)findViewById(R.id.login_pass_clear);
        // The button starts unclickable; only the two text watchers below make it clickable again.
        btn_login.setClickable(false);
        textWatcher = new MyPhoneTextWatcher();
        passwordTextWatcher=new MyPasswordTextWatcher();
        et_phone.addTextChangedListener(textWatcher);
        et_pwd.addTextChangedListener(passwordTextWatcher);
    }

    private void setListener() {
        btn_login.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_forgetPwd.setOnClickListener(this);
        secretText.setOnClickListener(this);
        back.setOnClickListener(this);
        passClear.setOnClickListener(this);
        phoneClear.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refills the phone field with the last stored login id each time the screen returns;
        // setText fires the phone watcher, which updates the button state and the clear icon.
        et_phone.setText(preferenceUtil.getLoginID());
    }

	@Override
	public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_login_back:
                // With status true this click does nothing, matching the blocked back key in
                // onKeyDown.
                if(!status){
                    finish();
                }
                break;
            case R.id.btn_login:
                doLogin();
                break;
            case R.id.tv_forget_password:
                Intent forget_pwd_intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
                startActivity(forget_pwd_intent);
                break;
            case R.id.tv_regist:
                Intent rgeist_intent = new Intent(LoginActivity.this, RegistActivity.class);
                startActivity(rgeist_intent);
                break;
            case R.id.secret_login:
                Intent intent=new Intent(LoginActivity.this,SecretLoginActivity.class);
                startActivity(intent);
                break;
            case R.id.login_phone_clear:
                et_phone.setText("");
                break;
            case R.id.login_pass_clear:
                et_pwd.setText("");
        }
    }
	/**
	 * 登录
	 */
	protected void doLogin() {
		final String phone = et_phone.getText().toString();
		final String password = et_pwd.getText().toString();
		// Nothing is sent unless every check in checkInput passes; the failing check shows its own
		// toast.
		if (checkInput(phone, password)) {
			userLogin(phone, password,code);
		}
	}

    private void userLogin(String userNameStr, String passwordStr,String code) {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        // The request carries the phone, password and code; the callback below runs when the login
        // response arrives.
        httpResponseUtils.postJson(HttpPath.LOGIN, HttpPostParams.getInstance().getLoginParams(userNameStr, passwordStr,code),
                LoginInfo.class, new PostCommentResponseListener() {

                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        if (progressDialog != null) {
                            progressDialog.cancleProgress();
                        }
                        // On a null response the dialog has already been dismissed and nothing
                        // else changes.
                        if (response == null) {
                            return;
                        }
                        LoginInfo loginInfo = (LoginInfo) response;
                        // A non-zero status or missing data shows the server's message and stops
                        // before anything is stored.
                        if (loginInfo.getStatus() != 0 || loginInfo.getData() == null) {
                            showToast(loginInfo.getMsg());
                            return;
                        }
                        if (loginInfo.getData() != null) {
                            // Only non-empty ids overwrite the stored ones, so an empty uid or
                            // guid keeps whatever value was saved before.
                            if (!StringUtils.isEmpty(loginInfo.getData().getUid())) {
                                preferenceUtil.setUID(loginInfo.getData().getUid());
                            }
                            if (!StringUtils.isEmpty(loginInfo.getData().getGuid())) {
                                preferenceUtil.setGUID(loginInfo.getData().getGuid());
                            }
                        }
                        //记录登陆ID
                        preferenceUtil.setLoginID(userNameStr);
                        // The password is stored only when the code is empty by
                        // StringUtils.isEmpty.
                        if(StringUtils.isEmpty(code)){
                            preferenceUtil.setLoginPassword(passwordStr);
                        }

                        // These links are made unclickable before the profile request, so they
                        // cannot open another screen or close this one while it runs.
                        tv_register.setClickable(false);
                        tv_forgetPwd.setClickable(false);
                        secretText.setClickable(false);
                        back.setClickable(false);
                        // getPersonalInfo reads the guid and uid from preferences, which is why
                        // they are saved first.
                        getPersonalInfo();

                    }
                });
    }



	/**
	 * 判断输入状态
	 */

	public boolean checkInput(String phone, String password) {
		// Checks run in order and stop at the first failure. The phone must match the whole
		// pattern: "13812345678" passes, "12812345678" fails on its second digit, and ten or
		// twelve digits fail because matches() needs the full string to fit.
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(LoginActivity.this, "账号不能为空", Toast.LENGTH_SHORT)
					.show();
			return false;
		} else if (!phone.matches("^1[3-9]\\d{9}")) {
			Toast.makeText(LoginActivity.this, "账号错误", Toast.LENGTH_SHORT)
					.show();
			return false;
		} else if (TextUtils.isEmpty(password)) {
			Toast.makeText(LoginActivity.this, "密码不能为空",
					Toast.LENGTH_SHORT).show();
			return false;
		} else if (!Utils.checkPassword(password)) {
			Toast.makeText(LoginActivity.this, "密码只能由6到12位的数字、 字母组成", Toast.LENGTH_SHORT)
					.show();
			return false;
		} else {
			return true;
		}
	}
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void getPersonalInfo() {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        // Sends the guid and uid stored by userLogin; the callback stores the profile and then
        // closes the screen.
        httpResponseUtils.postJson(HttpPath.findUserInfo, HttpPostParams.getInstance().findUserInfo(preferenceUtil.getGUID(), preferenceUtil.getUID()), UserInfoAboutDAO.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) {
                if (progressDialog != null) {
                    progressDialog.cancleProgress();
                }

                if (response == null) {
                    return;
                }
                UserInfoAboutDAO userInfoAboutDAO = (UserInfoAboutDAO) response;
                // Head, name and user sig are saved only when non-empty; a missing sig starts
                // getUserSig as a separate request while the steps below continue.
                if (userInfoAboutDAO.getData() != null) {
                   userInfoDAO=userInfoAboutDAO.getData();
                    if (!StringUtils.isEmpty(userInfoDAO.getHead())) {
                        preferenceUtil.setUserimg(userInfoDAO.getHead());
                    }
                    if (!StringUtils.isEmpty(userInfoDAO.getName())) {
                        preferenceUtil.setNickName(userInfoDAO.getName());
                    }
                    if (!StringUtils.isEmpty(userInfoDAO.getUserSig())) {
                        preferenceUtil.setUserSig(userInfoDAO.getUserSig());
                    }else{
                        getUserSig();
                    }
                }
                // The login flag is set even when the response has no data.
                preferenceUtil.setLogin(true);
                if(!StringUtils.isEmpty(userInfoDAO.getVersion())){
                    preferenceUtil.setUserVertion(userInfoDAO.getVersion());
                    // Example: version "3" matches the entry whose id is 3, since id+"" gives "3".
                    // The loop has no break, so the last matching entry wins, and with no match
                    // the previously stored version name is left as it was.
                    for (int i = 0; i < versionList.size(); i++) {
                        if(userInfoDAO.getVersion().equals(versionList.get(i).getId()+"")){
                            preferenceUtil.setUserVersionStr(versionList.get(i).getCodeName());
                        }
                    }
                }else{
                    preferenceUtil.setUserVertion("");
                    preferenceUtil.setUserVersionStr("");
                }
                if(!TextUtils.isEmpty(userInfoDAO.getGrade())){
                    preferenceUtil.setUserGrade(userInfoDAO.getGrade());
                    // A matching grade also stores that entry's pid as the user's period.
                    for (int i = 0; i < gradeList.size(); i++) {
                        if(userInfoDAO.getGrade().equals(gradeList.get(i).getId()+"")){
                            preferenceUtil.setUserGradeStr(gradeList.get(i).getCodeName());
                            preferenceUtil.setUserPeriod(gradeList.get(i).getPid()+"");
                        }
                    }
                }else{
                    // An empty grade clears the grade, its name and the period together, so no
                    // stale value from an earlier user remains.
                    preferenceUtil.setUserGradeStr("");
                    preferenceUtil.setUserGrade("");
                    preferenceUtil.setUserPeriod("");
                }
                if(!TextUtils.isEmpty(userInfoDAO.getSubject())){
                    preferenceUtil.setUserSubject(userInfoDAO.getSubject());
                    for (int i = 0; i < subjectList.size(); i++) {
                        if (userInfoDAO.getSubject().equals(subjectList.get(i).getId()+"")) {
                            preferenceUtil.setUserSubjectStr(subjectList.get(i).getCodeName());
                        }
                    }
                }else{
                    preferenceUtil.setUserSubjectStr("");
                    preferenceUtil.setUserSubject("");
                }
                // onBackPressed is called directly, so the status check in onKeyDown does not
                // apply and the screen closes in both modes.
                EventBus.getDefault().post(new LoginOrOutEvent(true));
                LoginActivity.this.onBackPressed();
            }
        });
    }

    private void getUserSig(){
        // Runs alongside the rest of getPersonalInfo and dismisses the shared progress dialog when
        // it completes; the sig is stored only when the response data is non-empty.
        httpResponseUtils.postJson(HttpPath.getUserSig, HttpPostParams.getInstance().getDatas(preferenceUtil.getUID()), UserSigBean.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) {
                if (progressDialog != null) {
                    progressDialog.cancleProgress();
                }
                if (response == null) {
                    return;
                }
                UserSigBean mBean= (UserSigBean) response;
                if(mBean!=null&&!StringUtils.isEmpty(mBean.getData())){
                    preferenceUtil.setUserSig(mBean.getData());
                }
            }
        });
    }

    /**
     * Stores the friend list from the response in the application and then goes back; a null
     * response leaves the screen open.
     */
    public void getUserList() {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        httpResponseUtils.postJson(HttpPath.openfire_findMyFriends, HttpPostParams.getInstance().openfire_findMyFriends(preferenceUtil.getGUID(), preferenceUtil.getUID()), UserListDAO.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) {
                if (progressDialog != null) {
                    progressDialog.cancleProgress();
                }

                if (response == null) {
                    return;
                }
                UserListDAO userListDAO = (UserListDAO) response;
                BaseApplication.getInstance().setMyFriends(userListDAO.getData());
                LoginActivity.this.onBackPressed();
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With status true this returns false without calling super.onKeyDown, which is where the
        // default back handling starts, so the back key leaves the screen open.
        if (keyCode == KeyEvent.KEYCODE_BACK/*keycode==4*/) {
            if(status){
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Any non-null VerifySuccessBean, including one posted before this screen registered, finishes
     * the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void receiveEventBus(VerifySuccessBean verifySuccessBean) {
        if (verifySuccessBean != null) {
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        // Removes both watchers and unregisters from the EventBus, ending the registration made in
        // onCreate.
        super.onDestroy();
        if (et_phone!= null) {
            et_phone.removeTextChangedListener(textWatcher);
            textWatcher = null;
            }
        if (et_pwd !=null){
            et_pwd.removeTextChangedListener(passwordTextWatcher);
            passwordTextWatcher=null;
            }
        EventBus.getDefault().unregister(this);
    }

    class MyPhoneTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both watchers apply one rule: the button is clickable with the ok background only
            // when the phone has at least 11 characters and the password is non-empty. Length
            // alone is checked here; checkInput validates the format on click.
            if (s.length() >= 11){
                if(et_pwd.getText().length()>0){
                    btn_login.setClickable(true);
                    btn_login.setBackground(getResources().getDrawable(R.drawable.secret_login_code_ok_bg));
                }else{
                    btn_login.setClickable(false);
                    btn_login.setBackground(getResources().getDrawable(R.drawable.secret_login_code_bg));
                }
            }else {
                btn_login.setClickable(false);
                btn_login.setBackground(getResources().getDrawable(R.drawable.secret_login_code_bg));
            }

            // The phone clear icon shows for any non-empty text and hides when the field is
            // emptied.
            if(s.length()>=1){
                phoneClear.setVisibility(View.VISIBLE);
            }else{
                phoneClear.setVisibility(View.GONE);
            }
        }
    }
    class MyPasswordTextWatcher implements TextWatcher{


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Mirrors the phone watcher from the password side. Typing into an empty password
            // field re-evaluates the phone length, and clearing it always disables the button.
            if(s.length()>0){
                passClear.setVisibility(View.VISIBLE);
                if(et_phone.getText().length()>=11){
                    btn_login.setClickable(true);
                    btn_login.setBackground(getResources().getDrawable(R.drawable.secret_login_code_ok_bg));
                }else{
                    btn_login.setClickable(false);
                    btn_login.setBackground(getResources().getDrawable(R.drawable.secret_login_code_bg));
                }
            }else{
                passClear.setVisibility(View.GONE);
                btn_login.setClickable(false);
                btn_login.setBackground(getResources().getDrawable(R.drawable.secret_login_code_bg));
            }
        }
    }

}
