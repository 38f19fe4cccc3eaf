/*
 * Drives the account screens against the local server through the AppTestBase helpers, typing and
 * tapping as a user would, and checks that refused input leaves the stored login state and the
 * server's user rows as they were. Refusals made on the phone are asserted straight after the tap
 * through the latest toast. Refusals from the server are awaited with waitUntil and then given a
 * short settle so a late answer can't change the outcome. Server rows, SMS codes and signed-in
 * state come from static helpers of AccountJobsTest.
 */
package com.quarinia.fenghuangss;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.quarinia.fenghuangss.home.HomeActivity;
import com.quarinia.fenghuangss.home.mycommunity.MyCommunityActivity;
import com.quarinia.fenghuangss.login.ForgetPasswordActivity;
import com.quarinia.fenghuangss.login.LoginActivity;
import com.quarinia.fenghuangss.login.PersonalInfoRegistActivity;
import com.quarinia.fenghuangss.login.RegistActivity;
import com.quarinia.fenghuangss.login.SecretLoginActivity;
import com.quarinia.fenghuangss.login.VerificationCodeActivity;
import com.quarinia.fenghuangss.personalinformation.ModifyPasswordActivity;
import com.quarinia.fenghuangss.personalinformation.ReplaceMobile1;
import com.quarinia.fenghuangss.personalinformation.ReplaceMobile2;
import com.quarinia.fenghuangss.util.MD5Util;
import com.quarinia.fenghuangss.view.customview.CaptchaInputView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.quarinia.fenghuangss.AccountJobsTest.firstStart;
import static com.quarinia.fenghuangss.AccountJobsTest.prefs;
import static com.quarinia.fenghuangss.AccountJobsTest.signedIn;
import static com.quarinia.fenghuangss.AccountJobsTest.smsCode;
import static com.quarinia.fenghuangss.AccountJobsTest.started;
import static com.quarinia.fenghuangss.AccountJobsTest.toast;
import static com.quarinia.fenghuangss.AccountJobsTest.toasted;
import static com.quarinia.fenghuangss.AccountJobsTest.user;
import static com.quarinia.fenghuangss.AccountJobsTest.waitForCode;
import static com.quarinia.fenghuangss.AccountJobsTest.waitForSysTypes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account rules: refused logins, the session the server ends, the login gate, codes and password rules. */
public class AccountRulesTest extends AppTestBase {

    /**
     * Expected toast for a password with characters other than letters and digits, shared by the
     * login and password-change cases.
     */
    private static final String PASSWORD_RULE = "密码只能由6到12位的数字、 字母组成";

    // A wrong password is refused by the server and leaves the user logged out.
    @Test
    public void wrongPasswordIsRefusedAndNoUidIsStored() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_account, "13800000001");
        type(login, R.id.et_password, "654321");
        click(login.findViewById(R.id.btn_login));
        waitUntil("refusal", () -> toasted("密码错误"));
        // Lets any answer still in flight arrive, so the checks below would catch a session stored
        // after the refusal.
        settle(300);

        // An empty UID in the preferences is the logged-out state, the same value loggedInAs
        // writes a real id into.
        assertEquals("", prefs().getUID());
        assertFalse(login.isFinishing());
    }

    // Only 6-12 letters or digits are sent (Utils.checkPassword); others are refused on the phone.
    @Test
    public void passwordsOtherThanSixToTwelveLettersOrDigitsAreNotSent() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_account, "13800000001");
        // Covers 5 characters (one too few), 13 (one too many), a space, an underscore and
        // non-ASCII letters.
        for (String bad : new String[]{"12345", "1234567890123", "abc 123", "abc_123", "密码123456"}) {
            type(login, R.id.et_password, bad);
            click(login.findViewById(R.id.btn_login));
            // The case is the assertion message, so a failure names the password that got through;
            // no wait is needed because the toast must already be there if the check ran on the
            // phone.
            assertEquals(bad, PASSWORD_RULE, toast());
        }
        // Twelve letters is the upper bound of the rule, so it passes the local check and only the
        // server can refuse it.
        type(login, R.id.et_password, "abcdefghijkl");
        click(login.findViewById(R.id.btn_login));
        waitUntil("the 12-character password to reach the server", () -> toasted("密码错误"));
        // Read right after the tap, so this account is refused on the phone before any request is
        // sent.
        type(login, R.id.et_account, "12800000001");
        click(login.findViewById(R.id.btn_login));
        assertEquals("账号错误", toast());
        assertEquals("", prefs().getUID());
    }

    // net/HttpResponseUtils: status -1 (the account logged in elsewhere) forces the login screen and clears the session.
    @Test
    public void sessionEndedByTheServerForcesLoginAndClearsTheUid() throws Exception {
        final LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_account, "13800000001");
        type(login, R.id.et_password, "123456");
        click(login.findViewById(R.id.btn_login));
        waitUntil("login", () -> login.isFinishing());
        // The server-side guid of user 1 no longer matches what the app kept from its login, so
        // HomeActivity's next request is answered as a session ended elsewhere.
        user("1").put("guid", "another-device");

        start(HomeActivity.class);
        waitUntil("session cleared", () -> prefs().getUID().isEmpty());
        // Scans the starts queued since the login, since HomeActivity may have started other
        // screens first.
        Intent forced = startedOf(LoginActivity.class);
        // The extra marks this login screen as a forced return rather than a normal visit.
        assertTrue(forced.getBooleanExtra("Loging_status", false));
        assertEquals("", prefs().getGUID());
        assertTrue(toasted("登录已失效，请重新登录"));
    }

    /** The last started intent for the screen, among those started since the last look. */
    private static Intent startedOf(Class<?> type) {
        // Takes queued starts in the order getNextStartedActivity hands them out, dropping each
        // that opens another screen and returning the first match; starts queued after it stay for
        // later checks.
        Intent i;
        while ((i = nextStarted()) != null) {
            if (i.getComponent().getClassName().equals(type.getName())) {
                return i;
            }
        }
        // Reached once the queue is empty, so the test fails with the screen's name.
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    // The login gate (util/IsLoginUtil): a logged-out user is sent to log in instead of to the screen.
    @Test
    public void loginGateSendsALoggedOutUserToLogIn() throws Exception {
        HomeActivity home = start(HomeActivity.class);
        settle(500);
        // Clears a start queued while the home screen settled, so the check below can only be met
        // by the tap.
        nextStarted();
        click(home.findViewById(R.id.home_header_my_community));
        assertTrue(started(LoginActivity.class));

        // Clears the login start the first tap queued before the same tap is tried logged in.
        nextStarted();
        loggedInAs("1");
        click(home.findViewById(R.id.home_header_my_community));
        assertTrue(started(MyCommunityActivity.class));
    }

    // A wrong SMS code does not log in.
    @Test
    public void wrongSmsCodeDoesNotLogIn() throws Exception {
        SecretLoginActivity secret = start(SecretLoginActivity.class);
        type(secret, R.id.secret_login_phone, "13800000002");
        click(secret.findViewById(R.id.secret_login_get_code));
        waitUntil("code screen", () -> started(VerificationCodeActivity.class));
        VerificationCodeActivity verify = (VerificationCodeActivity) startNext(secret);
        String code = waitForCode("13800000002", "2");

        // Types a code that can't match: when the issued code is 000000 it types 111111, otherwise
        // 000000.
        type((CaptchaInputView) verify.findViewById(R.id.veri_code_captcha), code.equals("000000") ? "111111" : "000000");
        waitUntil("refusal", () -> toasted("验证码错误"));
        settle(300);
        assertEquals("", prefs().getUID());
        // The code screen stays open for another try.
        assertFalse(verify.isFinishing());
    }

    // Only a registered mobile gets a login or reset code.
    @Test
    public void unregisteredMobileGetsNoLoginOrResetCode() throws Exception {
        SecretLoginActivity secret = start(SecretLoginActivity.class);
        type(secret, R.id.secret_login_phone, "13911112222");
        click(secret.findViewById(R.id.secret_login_get_code));
        waitUntil("refusal", () -> toasted("用户不存在"));

        // Drops the first screen's refusal, so the wait below is only met by a toast from the
        // reset screen.
        ShadowToast.reset();
        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class);
        type(forget, R.id.et_phone, "13911112222");
        click(forget.findViewById(R.id.bt_authCode));
        waitUntil("refusal", () -> toasted("用户不存在"));
        settle(300);
        // The refused mobile never reaches the code screen, and no code of either kind is stored
        // for it.
        assertFalse(started(VerificationCodeActivity.class));
        assertNull(smsCode("13911112222", "2"));
        assertNull(smsCode("13911112222", "1"));
    }

    // A wrong reset code leaves the password as it was.
    @Test
    public void wrongResetCodeKeepsTheOldPassword() throws Exception {
        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class);
        type(forget, R.id.et_phone, "13800000001");
        click(forget.findViewById(R.id.bt_authCode));
        String code = waitForCode("13800000001", "1");
        // Same mismatch choice as the SMS login case, so the reset is always sent with a wrong
        // code.
        type(forget, R.id.et_authCode, code.equals("000000") ? "111111" : "000000");
        type(forget, R.id.et_new_password, "newpass1");
        type(forget, R.id.et_config_password, "newpass1");
        click(forget.findViewById(R.id.bt_rest_password));
        waitUntil("refusal", () -> toasted("验证码错误"));
        settle(300);

        // The server keeps the MD5 of the password, and this is still the hash of the seed
        // password.
        assertEquals(MD5Util.getMD5Str("123456"), user("1").get("password"));
        assertFalse(forget.isFinishing());
    }

    // A registered mobile gets no register code; passwords must be 6-12 and typed twice alike.
    @Test
    public void registrationRefusesATakenMobileAndBadPasswords() throws Exception {
        RegistActivity regist = start(RegistActivity.class);
        type(regist, R.id.et_phone, "13800000002");
        click(regist.findViewById(R.id.bt_authCode));
        waitUntil("refusal", () -> toasted("该手机号已注册"));
        // No code is kept for the taken number, so the refusal came before any code was sent.
        assertNull(smsCode("13800000002", "0"));

        type(regist, R.id.et_phone, "13900000009");
        click(regist.findViewById(R.id.bt_authCode));
        String code = waitForCode("13900000009", "0");
        type(regist, R.id.et_authCode, code);
        // Five characters is one below the length rule and is refused on the phone.
        type(regist, R.id.et_new_password, "abc12");
        type(regist, R.id.et_config_password, "abc12");
        click(regist.findViewById(R.id.bt_rest_password));
        assertEquals("密码长度为6到12位", toast());
        type(regist, R.id.et_new_password, "abc123");
        // Passwords of the right length that differ in the last character are refused on the phone
        // as a mismatch.
        type(regist, R.id.et_config_password, "abc124");
        click(regist.findViewById(R.id.bt_rest_password));
        assertEquals("两次密码不一致", toast());
        settle(300);
        // Neither refusal led to the profile form.
        assertFalse(started(PersonalInfoRegistActivity.class));
    }

    // When the register request can't be sent, trying again reopens the form as the user filled it.
    @Test
    public void retriedRegistrationKeepsTheChosenRole() throws Exception {
        waitForSysTypes();
        firstStart();
        RegistActivity regist = start(RegistActivity.class);
        AccountJobsTest.ProfileForm profile = AccountJobsTest.registerWithProfile(regist, "班主任");
        Intent formIntent = profile.intent;
        PersonalInfoRegistActivity form = profile.form;

        // The active network is saved so it can be restored once the failed attempt has been seen.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Hands the profile form's result back to the register screen as the system would, while
        // no network is reported, so the send is refused on the phone.
        shadowOf(regist).receiveResult(formIntent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertEquals("请检查网络是否连接", toast());
        // Restores the network so the retry below can reach the server.
        shadowOf(cm).setActiveNetworkInfo(online);

        click(regist.findViewById(R.id.bt_rest_password));
        waitUntil("profile form again", () -> started(PersonalInfoRegistActivity.class));
        // Peeks without taking, so startNext can still take this start; the same intent must later
        // carry the result back.
        formIntent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        form = (PersonalInfoRegistActivity) startNext(regist);
        // Both fields show what was entered before the failed send.
        assertEquals("小赵", ((EditText) form.findViewById(R.id.et_nickName)).getText().toString());
        assertEquals("班主任", ((TextView) form.findViewById(R.id.tv_role)).getText().toString());
        click(form.findViewById(R.id.btn_submit));
        shadowOf(regist).receiveResult(formIntent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        // Registration counts as done once the server's users table holds the new mobile.
        waitUntil("register", () -> server.store.find("users", "mobile", "13900000009") != null);
        assertEquals("2", server.store.find("users", "mobile", "13900000009").get("roleCode"));
    }

    // Step 1 wants the current account and password; the new number must not belong to another account.
    @Test
    public void mobileChangeNeedsThePasswordAndAFreeNumber() throws Exception {
        signedIn("1", "13800000001", "123456");
        ReplaceMobile1 step1 = start(ReplaceMobile1.class);
        type(step1, R.id.et_oldPhone, "13800000001");
        // One character more than the signed-in password, so step 1 refuses it.
        type(step1, R.id.et_oldPwd, "1234567");
        click(step1.findViewById(R.id.btn_next));
        assertEquals("账号或密码错误", toast());
        assertFalse(started(ReplaceMobile2.class));

        // Step 2 is opened directly, so only its check against a number already held by another
        // account is tested.
        ReplaceMobile2 step2 = start(ReplaceMobile2.class);
        type(step2, R.id.et_phone, "13800000002");
        click(step2.findViewById(R.id.bt_authCode));
        type(step2, R.id.et_authCode, waitForCode("13800000002", "1"));
        type(step2, R.id.et_new_password, "123456");
        type(step2, R.id.et_config_password, "123456");
        click(step2.findViewById(R.id.bt_rest_password));
        waitUntil("refusal", () -> toasted("该手机号已被使用"));
        settle(300);
        // Both the server row and the stored login id still hold the old number.
        assertEquals("13800000001", user("1").get("mobile"));
        assertEquals("13800000001", prefs().getLoginID());
    }

    // The old password must match, and the new one must follow the rule and be typed twice alike.
    @Test
    public void passwordChangeChecksTheOldAndTheNewPassword() throws Exception {
        signedIn("1", "13800000001", "123456");
        ModifyPasswordActivity modify = start(ModifyPasswordActivity.class);
        // Each row holds old, new and confirmation passwords and the expected toast; the rows
        // break one rule each: a wrong old password, a new one too short, a space, and a mismatch.
        String[][] cases = {
                {"1234567", "654321", "654321", "原密码错误！"},
                {"123456", "6543", "6543", "密码长度为6到12位"},
                {"123456", "6543 21", "6543 21", PASSWORD_RULE},
                {"123456", "654321", "654322", "两次密码不一致！"},
        };
        // All cases reuse one screen, typing over the fields each time.
        for (String[] c : cases) {
            type(modify, R.id.et_old, c[0]);
            type(modify, R.id.et_new, c[1]);
            type(modify, R.id.et_config, c[2]);
            click(modify.findViewById(R.id.btn_submit));
            assertEquals(c[3], toast());
        }
        settle(300);
        // None of the four attempts changed the stored hash.
        assertEquals(MD5Util.getMD5Str("123456"), user("1").get("password"));
        assertFalse(modify.isFinishing());
    }
}
