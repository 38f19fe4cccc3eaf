/*
 * Drives the app's account flows end to end under Robolectric: each test opens real activities,
 * types into and clicks their views, then polls for background work and checks both the local
 * preferences and the rows the shared AppServer store holds. SMS codes are read back from the
 * store's sms_codes table, and chat checks go through the app's XMPP connection singleton. Tests
 * that need chat call ensureXmppServer first. Helpers at the end wrap the repeated steps: reaching
 * screens from the Mine tab, reading codes, picking dialog rows and waiting for the chat login.
 */
package com.quarinia.fenghuangss;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.global.Contants;
import com.quarinia.fenghuangss.home.HomeActivity;
import com.quarinia.fenghuangss.home.fragment.HomeFragment1;
import com.quarinia.fenghuangss.home.fragment.PersonalFragment;
import com.quarinia.fenghuangss.login.ForgetPasswordActivity;
import com.quarinia.fenghuangss.login.LoginActivity;
import com.quarinia.fenghuangss.login.PersonalInfoRegistActivity;
import com.quarinia.fenghuangss.login.RegistActivity;
import com.quarinia.fenghuangss.login.SecretLoginActivity;
import com.quarinia.fenghuangss.login.VerificationCodeActivity;
import com.quarinia.fenghuangss.manager.XmppConnectionManager;
import com.quarinia.fenghuangss.personalinformation.EditMyInfoActivity;
import com.quarinia.fenghuangss.personalinformation.ModifyPasswordActivity;
import com.quarinia.fenghuangss.personalinformation.ReplaceMobile1;
import com.quarinia.fenghuangss.personalinformation.ReplaceMobile2;
import com.quarinia.fenghuangss.util.MD5Util;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.view.customview.CaptchaInputView;

import org.jivesoftware.smack.XMPPConnection;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;

import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account and session jobs, each done the way a user does it. */
public class AccountJobsTest extends AppTestBase {

    // The Mine tab asks a logged-out user to log in; a good password logs in and the tab shows the profile.
    @Test
    public void passwordLoginFromTheMineTabOpensTheProfile() throws Exception {
        // Starting on home and going through the Mine tab checks that a logged-out tap on Mine
        // leads to the login screen.
        HomeActivity home = start(HomeActivity.class);
        final LoginActivity login = openLoginFromMine(home);
        type(login, R.id.et_account, "13800000001");
        type(login, R.id.et_password, "123456");
        click(login.findViewById(R.id.btn_login));
        // Login completes in the background, so the test polls until the activity finishes instead
        // of asserting right after the click.
        waitUntil("login to finish", () -> login.isFinishing());

        assertEquals("1", prefs().getUID());
        // The stored GUID must equal the server row's, showing the login response was saved, not
        // just the typed values.
        assertEquals(user("1").get("guid"), prefs().getGUID());
        assertEquals("张老师", prefs().getNickName());
        // Polled rather than asserted, since it need not be set yet when the login screen
        // finishes.
        waitUntil("the live-class UserSig", () -> !prefs().getUserSig().isEmpty());
        final PersonalFragment mine = openMine(home);
        waitUntil("profile name", () -> texts(mine.getView()).contains("张老师"));
    }

    // SMS-code login: phone on SecretLoginActivity, the code sent to it typed on VerificationCodeActivity.
    @Test
    public void smsCodeLoginLogsInWithTheCodeSentToThePhone() throws Exception {
        // Holds the flow until BaseApplication's grade, subject and version lists are non-empty,
        // so the run does not start while they are still loading.
        waitForSysTypes();
        final LoginActivity login = start(LoginActivity.class);
        click(login.findViewById(R.id.secret_login));
        final SecretLoginActivity secret = (SecretLoginActivity) startNext(login);
        type(secret, R.id.secret_login_phone, "13800000002");
        click(secret.findViewById(R.id.secret_login_get_code));
        // The code screen starts after the tap asynchronously, so its intent is polled for before
        // startNext is called.
        waitUntil("code screen", () -> started(VerificationCodeActivity.class));
        final VerificationCodeActivity verify = (VerificationCodeActivity) startNext(secret);
        // Type 2 selects the login code among the rows stored for this phone.
        String code = waitForCode("13800000002", "2");

        // No submit is clicked: filling the captcha input is enough to send the login.
        type((CaptchaInputView) verify.findViewById(R.id.veri_code_captcha), code);
        waitUntil("code login to finish", () -> verify.isFinishing());
        assertEquals("2", prefs().getUID());
        assertEquals("李老师", prefs().getNickName());
        // Success finishes the whole login stack, the phone-entry and password screens included.
        assertTrue(secret.isFinishing());
        assertTrue(login.isFinishing());
        // The profile's school period (李老师: 初中) is what the home feed opens with from now on.
        HomeActivity home = start(HomeActivity.class);
        // A freshly started home labels its feed with the logged-in user's school period.
        assertEquals("初中", ((TextView) home.findViewById(R.id.home_screen_period_text)).getText().toString());
    }

    // On a fresh install: register (phone + SMS code + password, then the profile form), then
    // the new account logs in, to the chat server too.
    @Test
    public void registeringCreatesAnAccountThatCanLogIn() throws Exception {
        // The chat server must be up, because the last step waits for the new account's XMPP
        // login.
        PushAndChatJobsTest.ensureXmppServer();
        waitForSysTypes();
        // firstStart deletes any earlier region database and waits for home to copy a fresh one,
        // which the form's area pickers read.
        LoginActivity login = openLoginFromMine(firstStart());
        click(login.findViewById(R.id.tv_regist));
        final RegistActivity regist = (RegistActivity) startNext(login);
        ProfileForm profile = registerWithProfile(regist, "教师");
        Intent formIntent = profile.intent;
        PersonalInfoRegistActivity form = profile.form;
        assertTrue(form.isFinishing());
        // The form's result code and intent are handed to the register screen with receiveResult,
        // which lets it finish registering.
        shadowOf(regist).receiveResult(formIntent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        waitUntil("register to finish", () -> regist.isFinishing());

        // The new row is looked up by phone number, since its id is assigned by the server.
        Map<String, Object> created = server.store.find("users", "mobile", "13900000009");
        assertNotNull(created);
        // Passwords are stored as the MD5 hash of the typed text, so the expected value is hashed
        // the same way.
        assertEquals(MD5Util.getMD5Str("abc123"), created.get("password"));
        assertEquals("小赵", created.get("name"));
        // roleCode 1 is what the role picked in the form stores.
        assertEquals("1", created.get("roleCode"));
        assertEquals("320102", created.get("addr3"));
        assertEquals("南京一中", created.get("school"));

        final LoginActivity again = start(LoginActivity.class);
        // The login screen opens prefilled with the just-registered number, so only the password
        // is typed.
        assertEquals("13900000009", ((EditText) again.findViewById(R.id.et_account)).getText().toString());
        type(again, R.id.et_password, "abc123");
        click(again.findViewById(R.id.btn_login));
        waitUntil("new account login", () -> again.isFinishing());
        assertEquals(created.get("id"), prefs().getUID());
        start(HomeActivity.class);
        // Home's XMPP login must come up as the new id, so the account works on the chat server
        // too.
        waitForChatLogin((String) created.get("id"));
    }

    // Forgot password: the reset code sent to the phone sets a new password that logs in, to chat too.
    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        PushAndChatJobsTest.ensureXmppServer();
        LoginActivity login = start(LoginActivity.class);
        click(login.findViewById(R.id.tv_forget_password));
        final ForgetPasswordActivity forget = (ForgetPasswordActivity) startNext(login);
        type(forget, R.id.et_phone, "13800000001");
        click(forget.findViewById(R.id.bt_authCode));
        // Type 1 is the reset/change code for user 1's seeded mobile.
        String code = waitForCode("13800000001", "1");
        type(forget, R.id.et_authCode, code);
        type(forget, R.id.et_new_password, "newpass1");
        type(forget, R.id.et_config_password, "newpass1");
        click(forget.findViewById(R.id.bt_rest_password));
        waitUntil("reset to finish", () -> forget.isFinishing());

        // The server row holds the hash of the new password before any login is tried.
        assertEquals(MD5Util.getMD5Str("newpass1"), user("1").get("password"));
        final LoginActivity again = start(LoginActivity.class);
        type(again, R.id.et_password, "newpass1");
        click(again.findViewById(R.id.btn_login));
        waitUntil("login with the new password", () -> again.isFinishing());
        assertEquals("1", prefs().getUID());
        start(HomeActivity.class);
        waitForChatLogin("1");
    }

    // Log out from the Mine tab: the session and the chat login end, home shows, Mine asks to log
    // in again; the next user to log in is the one logged into chat, and their messages are announced.
    @Test
    public void logOutClearsTheSessionAndMineAsksToLogInAgain() throws Exception {
        PushAndChatJobsTest.ensureXmppServer();
        // Writes the login state directly, skipping the login screen.
        signedIn("1", "13800000001", "123456");
        // Message notifications are switched on so the chat message at the end produces one.
        prefs().setMessageContent(true);
        HomeActivity home = start(HomeActivity.class);
        waitForChatLogin("1");
        // Running user 1's chat service before logout lets the test show that the second login,
        // not the first, gets the later message.
        PushAndChatJobsTest.runChatService("1");
        PersonalFragment mine = openMine(home);
        click(mine.getView().findViewById(R.id.btn_login_out));
        // Logout has no activity to finish, so pending work is just given a fixed time to run.
        settle(300);

        assertEquals("", prefs().getUID());
        assertEquals("", prefs().getLoginPassword());
        // The shared XMPP connection must be closed, not only the stored session cleared.
        assertFalse(chat().isConnected());
        assertTrue(StartTest.visibleFragment(home) instanceof HomeFragment1);
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_login_text).getVisibility());
        final LoginActivity login = openLoginFromMine(home);
        type(login, R.id.et_account, "13800000002");
        type(login, R.id.et_password, "abc12345");
        click(login.findViewById(R.id.btn_login));
        waitUntil("the next user's login", () -> login.isFinishing());
        start(HomeActivity.class);
        waitForChatLogin("2");
        PushAndChatJobsTest.runChatService("2");
        // User 3 logs in as a separate XMPP client, with the MD5 of its password as the chat
        // password, to send user 2 a message.
        XMPPConnection friend = PushAndChatJobsTest.xmppLogin("3", MD5Util.getMD5Str("888888"));
        try {
            PushAndChatJobsTest.sendChat(friend, "2", "王芳", "周五交教案");
            waitUntil("chat notification", () -> PushAndChatJobsTest.notification() != null);
        } finally {
            // Runs even when the notification never comes, so the friend's connection does not
            // outlive the test.
            disconnect(friend);
        }
    }

    // The Mine header shows the profile and default community; a new photo becomes the avatar.
    @Test
    public void mineHeaderShowsTheProfileAndANewPhotoBecomesTheAvatar() throws Exception {
        signedIn("1", "13800000001", "123456");
        HomeActivity home = start(HomeActivity.class);
        final PersonalFragment mine = openMine(home);
        waitUntil("profile and community", () -> {
            java.util.List<String> t = texts(mine.getView());
            // The community name is read from the orgs table, so the check follows the seeded
            // data.
            return t.contains("张老师") && t.contains("120") && t.contains(communityName("1"));
        });

        click(mine.getView().findViewById(R.id.iv_head));
        // The avatar tap opens a dialog; its camera row must start an image-capture intent.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.show_pic_camera));
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // No camera app answers in the test, so a JPEG is written at the path the app reads and
        // RESULT_OK is returned by hand.
        writePhoto(Contants.CAMERA_PATH);
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // The avatar counts as saved once the head field points under upload/1/ and the store
        // holds that file.
        waitUntil("avatar saved", () -> String.valueOf(user("1").get("head")).startsWith("upload/1/"));
        assertNotNull(server.store.file(String.valueOf(user("1").get("head"))));
    }

    // Editing the profile (see_edit_info -> EditMyInfoActivity) saves the nickname and school.
    @Test
    public void editingTheProfileSavesItOnTheServer() throws Exception {
        waitForSysTypes();
        signedIn("1", "13800000001", "123456");
        final EditMyInfoActivity edit = openProfileEdit("张老师");
        // The form opens filled from the server profile; the school field shows it loaded before
        // editing.
        assertEquals("实验小学", ((EditText) edit.findViewById(R.id.et_school)).getText().toString());
        type(edit, R.id.et_nickName, "张校长");
        type(edit, R.id.et_school, "育英学校");
        click(edit.findViewById(R.id.btn_submit));
        waitUntil("edit to finish", () -> edit.isFinishing());

        assertEquals("张校长", user("1").get("name"));
        assertEquals("育英学校", user("1").get("school"));
        assertEquals("301", user("1").get("version"));
        // The local nickname is updated as well as the server row.
        assertEquals("张校长", prefs().getNickName());
    }

    // Saving the profile without picking a grade keeps the user's stored period
    @Test
    public void savingTheProfileKeepsTheStoredPeriod() throws Exception {
        waitForSysTypes();
        signedIn("2", "13800000002", "123456");
        final EditMyInfoActivity edit = openProfileEdit("李老师");
        click(edit.findViewById(R.id.btn_submit));
        waitUntil("edit to finish", () -> edit.isFinishing());
        // Submitting without touching the grade picker must leave user 2's stored period at 122.
        assertEquals("122", prefs().getUserPeriod());
    }

    // Change the mobile number: current account and password, then the new number's SMS code.
    @Test
    public void mobileNumberIsChangedAfterTheNewNumbersCode() throws Exception {
        signedIn("1", "13800000001", "123456");
        HomeActivity home = start(HomeActivity.class);
        PersonalFragment mine = openMine(home);
        click(mine.getView().findViewById(R.id.tableRow2));
        ReplaceMobile1 step1 = (ReplaceMobile1) startNext(home);
        type(step1, R.id.et_oldPhone, "13800000001");
        type(step1, R.id.et_oldPwd, "123456");
        click(step1.findViewById(R.id.btn_next));
        final ReplaceMobile2 step2 = (ReplaceMobile2) startNext(step1);
        type(step2, R.id.et_phone, "13900000077");
        click(step2.findViewById(R.id.bt_authCode));
        // The code goes to the new number, under type 1 as for a reset.
        String code = waitForCode("13900000077", "1");
        type(step2, R.id.et_authCode, code);
        type(step2, R.id.et_new_password, "123456");
        type(step2, R.id.et_config_password, "123456");
        click(step2.findViewById(R.id.bt_rest_password));
        waitUntil("change to finish", () -> step2.isFinishing());

        assertEquals("13900000077", user("1").get("mobile"));
        // The stored login id follows the server's change of mobile.
        assertEquals("13900000077", prefs().getLoginID());
    }

    // Change the password from the Mine tab; the app then asks to log in with it.
    @Test
    public void passwordIsChangedAndTheAppAsksToLogInAgain() throws Exception {
        signedIn("1", "13800000001", "123456");
        HomeActivity home = start(HomeActivity.class);
        PersonalFragment mine = openMine(home);
        click(mine.getView().findViewById(R.id.tableRow3));
        final ModifyPasswordActivity modify = (ModifyPasswordActivity) startNext(home);
        type(modify, R.id.et_old, "123456");
        type(modify, R.id.et_new, "654321");
        type(modify, R.id.et_config, "654321");
        click(modify.findViewById(R.id.btn_submit));
        waitUntil("change to finish", () -> modify.isFinishing());

        assertEquals(MD5Util.getMD5Str("654321"), user("1").get("password"));
        // Preferences keep the plain new password while the server keeps its hash.
        assertEquals("654321", prefs().getLoginPassword());
        // After the change the app starts LoginActivity so the user logs in again.
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    // ---- helpers ----

    /** The profile form that the register screen opened, submitted, with the intent that opened it. */
    static class ProfileForm {
        /**
         * Captured before startNext takes it, since receiveResult later needs the same intent that
         * opened the form.
         */
        Intent intent;
        PersonalInfoRegistActivity form;
    }

    /**
     * Registers 13900000009 with password abc123: the SMS code, then the profile form it opens,
     * filled (area 江苏省 南京市 玄武区, the given role) and submitted.
     */
    static ProfileForm registerWithProfile(RegistActivity regist, String role) throws Exception {
        type(regist, R.id.et_phone, "13900000009");
        click(regist.findViewById(R.id.bt_authCode));
        // Type 0 is the register code.
        String code = waitForCode("13900000009", "0");
        type(regist, R.id.et_authCode, code);
        type(regist, R.id.et_new_password, "abc123");
        type(regist, R.id.et_config_password, "abc123");
        click(regist.findViewById(R.id.bt_rest_password));
        waitUntil("profile form", () -> started(PersonalInfoRegistActivity.class));
        ProfileForm profile = new ProfileForm();
        profile.intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        PersonalInfoRegistActivity form = (PersonalInfoRegistActivity) startNext(regist);
        profile.form = form;

        type(form, R.id.et_nickName, "小赵");
        type(form, R.id.et_name, "赵敏");
        type(form, R.id.et_school, "南京一中");
        pick(form, R.id.tv_area_1, "江苏省");
        pick(form, R.id.tv_area_2, "南京市");
        pick(form, R.id.tv_area_3, "玄武区");
        pick(form, R.id.tv_role, role);
        // The first row of each remaining picker is enough; pickFirst checks the field got a
        // value.
        pickFirst(form, R.id.tv_discipline);
        pickFirst(form, R.id.tv_grade);
        pickFirst(form, R.id.tv_teach_version);
        // Submitted but not awaited here; the caller checks that the form finished.
        click(form.findViewById(R.id.btn_submit));
        return profile;
    }

    static SharePreferenceUtil prefs() {
        // Read through the app's singleton, so tests see exactly what the app wrote.
        return SharePreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The state a password login leaves (LoginActivity: UID, login id and password). */
    /** Mine -> see_edit_info, once the profile with this name has loaded. */
    private EditMyInfoActivity openProfileEdit(final String name) throws Exception {
        HomeActivity home = start(HomeActivity.class);
        final PersonalFragment mine = openMine(home);
        waitUntil("profile", () -> texts(mine.getView()).contains(name));
        click(mine.getView().findViewById(R.id.see_edit_info));
        return (EditMyInfoActivity) startNext(home);
    }

    static void signedIn(String uid, String mobile, String password) {
        // Writes the state a password login leaves: the UID via loggedInAs, then the login id and
        // the plain password.
        loggedInAs(uid);
        prefs().setLoginID(mobile);
        prefs().setLoginPassword(password);
    }

    static Map<String, Object> user(String id) throws Exception {
        return AppServer.shared().store.find("users", "id", id);
    }

    String communityName(String orgId) {
        return String.valueOf(server.store.find("orgs", "id", orgId).get("name"));
    }

    static LoginActivity openLoginFromMine(HomeActivity home) throws Exception {
        // Drains any earlier started activity first, so the one taken after the Mine tap is the
        // login screen.
        nextStarted();
        click(home.findViewById(R.id.home_mine));
        settle(200);
        return (LoginActivity) startNext(home);
    }

    static PersonalFragment openMine(HomeActivity home) throws Exception {
        // Short settles before and after the tab click give the fragment switch time to take
        // effect.
        settle(200);
        click(home.findViewById(R.id.home_mine));
        settle(300);
        return (PersonalFragment) StartTest.visibleFragment(home);
    }

    /** The code the server "sent by SMS" to the mobile for the purpose (0 register, 1 reset/change, 2 login). */
    static String waitForCode(final String mobile, final String type) throws Exception {
        // Polls until the server stores a code, then reads the store once more for its value.
        waitUntil("SMS code for " + mobile, () -> smsCode(mobile, type) != null);
        return smsCode(mobile, type);
    }

    static String smsCode(String mobile, String type) throws Exception {
        // Rows are scanned in store order and the first with a matching type wins; null means no
        // code yet.
        for (Map<String, Object> row : AppServer.shared().store.where("sms_codes", "mobile", mobile)) {
            if (type.equals(String.valueOf(row.get("type")))) {
                return String.valueOf(row.get("code"));
            }
        }
        return null;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Whether a toast with the text was shown (since the test began). */
    static boolean toasted(String text) {
        return ShadowToast.showedToast(text);
    }

    static boolean started(Class<?> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // Peeks without consuming, so a later startNext still gets the same intent.
        return next != null && next.getComponent().getClassName().equals(type.getName());
    }

    static void waitForSysTypes() throws Exception {
        // All three lists must be non-empty; any one still empty keeps the wait going.
        waitUntil("grades, subjects and versions", () -> !BaseApplication.getInstance().getGradeList().isEmpty()
                && !BaseApplication.getInstance().getSubjectList().isEmpty()
                && !BaseApplication.getInstance().getVersionList().isEmpty());
    }

    /**
     * A new user's first start: storage allowed when the home screen asks for it, which copies the
     * bundled region database that the register form's area pickers read.
     */
    static HomeActivity firstStart() throws Exception {
        File db = new File(Contants.databaseDir, "china.db");
        // Deleting forces a fresh copy, so the length check below sees this start's copy and not
        // an old file.
        db.delete(); // storage of an earlier test (Contants keeps the first test's folder)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = start(HomeActivity.class);
        long size;
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.china)) {
            // The raw resource's size is the target length; equal length means the copy has
            // completed.
            size = in.readAllBytes().length;
        }
        waitUntil("region database copied", () -> db.length() == size);
        return home;
    }

    static XMPPConnection chat() {
        return XmppConnectionManager.getInstance(RuntimeEnvironment.getApplication()).getConnection();
    }

    /** Waits until the app's chat connection (home's XMPP login) is logged in as the user. */
    static void waitForChatLogin(String uid) throws Exception {
        // The user string must start with the uid followed by @, so user 1 does not match user 12.
        waitUntil("chat login as " + uid, () -> chat().isAuthenticated() && String.valueOf(chat().getUser()).startsWith(uid + "@"));
    }

    /** Taps the picker field and the named row of the list dialog it opens. */
    static void pick(Activity a, int field, String row) {
        click(a.findViewById(field));
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = (ListView) d.findViewById(R.id.lv_dialog);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Rows that are not Strings are matched by their string form.
            String name = item instanceof String ? (String) item : String.valueOf(item);
            if (name.equals(row)) {
                clickRow(list, i);
                return;
            }
        }
        // A missing row fails naming the field's resource, e.g. tv_area_2.
        throw new AssertionError("no row " + row + " in the picker of " + a.getResources().getResourceEntryName(field));
    }

    static void pickFirst(Activity a, int field) {
        click(a.findViewById(field));
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog);
        clickRow(list, 0);
        // An empty field afterwards means the row click set no value.
        assertFalse(((TextView) a.findViewById(field)).getText().toString().isEmpty());
    }

    static void writePhoto(String path) throws Exception {
        File f = new File(path);
        // The parent folder may not exist yet.
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A 64x64 JPEG at quality 90 gives the app a real image file to read and upload.
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
