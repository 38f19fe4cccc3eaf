/*
 * Tests the Mine tab's service rows: feedback, about, help, cache clearing and the app update
 * check and download. mineTab logs a user in, opens HomeActivity, switches to PersonalFragment and
 * drains pending intents; clickMine and openFromMine then click a row of that fragment by id and,
 * for openFromMine, start the screen it asked for. Update tests seed the server's app_versions
 * table with addVersion before home starts, because HomeActivity checks for an update on its own.
 * Dialogs are found among Robolectric's shown dialogs by their type, a text or a view id, and the
 * last test follows UpdateService's download to the notification, the file on disk and the install
 * intent.
 */
package com.quarinia.fenghuangss;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quarinia.fenghuangss.global.Contants;
import com.quarinia.fenghuangss.home.HomeActivity;
import com.quarinia.fenghuangss.home.fragment.PersonalFragment;
import com.quarinia.fenghuangss.personalinformation.AboutUsActivity;
import com.quarinia.fenghuangss.personalinformation.FeedBackActivity;
import com.quarinia.fenghuangss.personalinformation.HelpActivity;
import com.quarinia.fenghuangss.service.UpdateService;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.view.customview.ServisonUpdateDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab's service rows: feedback, about / help / clear cache, app update. */
public class MineServiceJobsTest extends AppTestBase {

    // TableRow1 -> FeedBackActivity -> center_addAdvice
    @Test
    public void feedbackIsSentAndKeptForTheUser() throws Exception {
        HomeActivity home = mineTab("1");
        final FeedBackActivity page = (FeedBackActivity) openFromMine(home, R.id.tableRow1);
        EditText text = (EditText) page.findViewById(R.id.et_feedback);
        type(text, "视频课件希望能支持倍速播放");
        // The counter shows characters typed over the 200 limit: the typed feedback has 13
        // characters, so it reads 13/200.
        assertEquals("13/200", ((TextView) page.findViewById(R.id.tv_tip)).getText().toString());
        click(page.findViewById(R.id.btn_feedback));
        // Both must hold: the advice row is on the server and the feedback page has closed itself.
        waitUntil("feedback kept", new Callable<Boolean>() {
            public Boolean call() {
                return !server.store.table("advices").isEmpty() && page.isFinishing();
            }
        });
        Map<String, Object> advice = server.store.table("advices").get(0);
        assertEquals("1", advice.get("userId"));
        assertEquals("视频课件希望能支持倍速播放", advice.get("content"));
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    // The form's own checks: nothing is sent when empty or over 200 characters
    @Test
    public void emptyOrOverlongFeedbackIsRefusedWithoutSending() throws Exception {
        HomeActivity home = mineTab("1");
        FeedBackActivity page = (FeedBackActivity) openFromMine(home, R.id.tableRow1);
        EditText text = (EditText) page.findViewById(R.id.et_feedback);
        // Three spaces must count as empty, so the form trims before its check.
        type(text, "   ");
        click(page.findViewById(R.id.btn_feedback));
        settle(300);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        // 201 characters is one over the limit; the counter shows 201/200, so the field takes the
        // text and only the submit refuses it.
        char[] many = new char[201];
        Arrays.fill(many, '好');
        type(text, new String(many));
        assertEquals("201/200", ((TextView) page.findViewById(R.id.tv_tip)).getText().toString());
        click(page.findViewById(R.id.btn_feedback));
        settle(500);
        assertEquals("字数过多，请限制在200个字以内", ShadowToast.getTextOfLatestToast());
        // Neither refused submit may reach the server or close the page.
        assertTrue(server.store.table("advices").isEmpty());
        assertFalse(page.isFinishing());
    }

    // TableRow4 (about) and tableRow6 (help)
    @Test
    public void aboutShowsTheAppVersionAndHelpItsAnswers() throws Exception {
        HomeActivity home = mineTab("1");
        Activity about = openFromMine(home, R.id.tableRow4);
        assertTrue(about instanceof AboutUsActivity);
        assertTrue(shown(about), shown(about).contains("当前版本：V1.0"));
        assertTrue(shown(about).contains("关于我们"));
        Activity help = openFromMine(home, R.id.tableRow6);
        assertTrue(help instanceof HelpActivity);
        assertTrue(shown(help), shown(help).contains("5. 如何清除缓存？"));
    }

    // TableRow7 -> confirm dialog; only "ok" empties the picture and voice caches
    @Test
    public void clearCacheEmptiesPictureAndVoiceFoldersOnlyWhenConfirmed() throws Exception {
        HomeActivity home = mineTab("1");
        // write makes missing parent folders; the second file sits in a course subfolder, so the
        // clear must remove nested folders too.
        File picture = write(new File(Contants.PICTURE_PATH, "cover.jpg"));
        File nested = write(new File(Contants.PICTURE_PATH, "course/unit1.png"));
        File voice = write(new File(Contants.PATH_VOICE, "note.mp3"));
        // A file in the avatar folder must survive, since only the picture and voice folders are
        // cleared.
        File avatar = write(new File(Contants.MyAvatarDir, "userHeader.jpg"));

        clickMine(home, R.id.tableRow7);
        Dialog confirm = shownDialogWith("是否要清除缓存?");
        // Cancel is tried first, and the files must still exist after it.
        click(confirm.findViewById(R.id.tv_bookmarks_cancel));
        assertFalse(confirm.isShowing());
        assertTrue(picture.exists() && voice.exists());

        clickMine(home, R.id.tableRow7);
        click(shownDialogWith("是否要清除缓存?").findViewById(R.id.tv_bookmarks_ok));
        assertEquals("清空成功", ShadowToast.getTextOfLatestToast());
        // The nested file's parent folder must be gone as well, while the next assert needs the
        // top picture and voice folders kept.
        assertFalse(picture.exists() || nested.exists() || nested.getParentFile().exists() || voice.exists());
        assertTrue("the cache folders stay for later downloads",
                new File(Contants.PICTURE_PATH).isDirectory() && new File(Contants.PATH_VOICE).isDirectory());
        assertTrue("the avatar is not cache", avatar.exists());
    }

    // TableRow5 with no newer version on the server
    @Test
    public void updateRowSaysLatestWhenTheServerHasNoNewerVersion() throws Exception {
        HomeActivity home = mineTab("1");
        clickMine(home, R.id.tableRow5);
        // The version check is a server request, so the test polls for the toast rather than
        // checking at once.
        waitUntil("answer to center_findVersion", new Callable<Boolean>() {
            public Boolean call() {
                return "已是最新版本".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // With no newer version, no update dialog may be showing.
        assertNull(updateDialogShown());
    }

    // TableRow5 offers a newer version with its notes; "update" starts UpdateService without
    // progress broadcasts, and a second check while downloading only says so
    @Test
    public void updateRowOffersANewerVersionAndStartsTheDownload() throws Exception {
        // Version 3 is inserted before version 2, so showing 1.2's note proves the app offers the
        // highest version rather than the last row added.
        addVersion("3", "1.2", "apk/app-1.2.apk", "修复了若干问题");
        addVersion("2", "1.1", "apk/app-1.1.apk", "旧的更新");
        HomeActivity home = mineTab("1");
        // Home's own check already shows a dialog; dismissing it lets the wait below find the one
        // the row click opens.
        awaitUpdateDialog().dismiss();   // the home screen's own check
        clickMine(home, R.id.tableRow5);
        final ServisonUpdateDialog dialog = awaitUpdateDialog();
        assertEquals("修复了若干问题", ((TextView) dialog.findViewById(R.id.tv_show_content)).getText().toString());
        // UPDATE_URL is a static field set from the offered version: the server's base URL, then
        // static/, then the version's path.
        assertEquals(server.baseUrl() + "static/apk/app-1.2.apk", Contants.UPDATE_URL);
        click(dialog.findViewById(R.id.tv_bookmarks_ok));
        assertFalse(dialog.isShowing());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(service);
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        // The default true means a missing extra fails this assert as well as a true one.
        assertFalse(service.getBooleanExtra("service", true));

        // Marking an update as under way makes the next check only say so by toast instead of
        // offering the version again.
        SharePreferenceUtil.getInstance(home).setUpdate(true);
        clickMine(home, R.id.tableRow5);
        waitUntil("second check", new Callable<Boolean>() {
            public Boolean call() {
                return "正在下载新版本".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull("no second offer", updateDialogShown());
    }

    // HomeActivity checks by itself; after the install permission is granted, UpdateService
    // downloads the APK from PicPath, shows progress on the home screen and notifies when done
    @Test
    public void homeOffersANewerVersionAndDownloadsIt() throws Exception {
        // 150 KiB of varying bytes lets assertArrayEquals catch a cut or shuffled file; each byte
        // is i times 31 kept to its low 8 bits, so i = 9 gives 279, stored as 23.
        final byte[] apk = new byte[150 * 1024];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31);
        }
        server.store.putFile("apk/app-2.0.apk", apk);
        addVersion("2", "2.0", "apk/app-2.0.apk", "新版本");
        final File target = new File(Contants.downloadPath, "app-2.0.apk");
        target.delete();

        final HomeActivity home = start(HomeActivity.class);
        ServisonUpdateDialog dialog = awaitUpdateDialog();
        // With install permission refused, the update button must first show the permission
        // dialog; lastStarted drains intents from home's start.
        shadowOf(home.getPackageManager()).setCanRequestPackageInstalls(false);
        lastStarted();
        click(dialog.findViewById(R.id.tv_bookmarks_ok));
        click(shownDialogWith(R.id.install_open_premission).findViewById(R.id.install_open_premission));
        // The settings intent has no component, so this class's lastStarted is the one that can
        // return it, matched by action.
        Intent settings = lastStarted();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        shadowOf(home.getPackageManager()).setCanRequestPackageInstalls(true);
        // Granting the permission and returning the settings result stands for the user coming
        // back from the system settings.
        shadowOf(home).receiveResult(settings, Activity.RESULT_OK, null);

        // The progress dialog is looked up by its text only after the settings result is
        // delivered.
        final Dialog progress = shownDialogWith("版本更新中...");
        // UpdateService was only asked for; AppTestBase's runStartedServices runs it, and the
        // download happens in it.
        runStartedServices();
        waitUntil("download finished", new Callable<Boolean>() {
            public Boolean call() {
                // Notification 101 is polled until its text reports the finished download.
                Notification n = shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE))
                        .getNotification(101);
                return n != null && "下载完成 100%".equals(shadowOf(n).getContentText().toString());
            }
        });
        assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
        assertEquals("100%", ((TextView) progress.findViewById(R.id.progress_percent)).getText().toString());
        // The dialog shows 100% and is closed once the download ends.
        assertFalse(progress.isShowing());
        Intent install = lastStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install request is matched by ACTION_VIEW and the APK MIME type, since it has no
        // component either.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    // ---- helpers ----

    private void addVersion(String code, String name, String path, String note) {
        // A LinkedHashMap keeps the column order; insert gives the row an id under the "id" key.
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("type", "1");
        v.put("code", code);
        v.put("name", name);
        v.put("path", path);
        v.put("note", note);
        server.store.insert("app_versions", "id", v);
    }

    private static ServisonUpdateDialog awaitUpdateDialog() throws Exception {
        waitUntil("update dialog", new Callable<Boolean>() {
            public Boolean call() {
                return updateDialogShown() != null;
            }
        });
        return updateDialogShown();
    }

    private static ServisonUpdateDialog updateDialogShown() {
        // Returns the first showing update dialog, or null when none is showing; dismissed ones in
        // the list are skipped.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ServisonUpdateDialog && d.isShowing()) {
                return (ServisonUpdateDialog) d;
            }
        }
        return null;
    }

    /** The dialog on the screen that shows the text. */
    private static Dialog shownDialogWith(String text) {
        // The first showing dialog with the text wins; none fails the test with the text in the
        // message.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) {
                return d;
            }
        }
        throw new AssertionError("no dialog shows " + text);
    }

    private static Dialog shownDialogWith(int viewId) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // For dialogs found by a view id instead, such as the install permission dialog, whose
            // button is the view sought.
            if (d.isShowing() && d.findViewById(viewId) != null) {
                return d;
            }
        }
        throw new AssertionError("no dialog has the view");
    }

    private static File write(File f) throws Exception {
        // mkdirs creates the cache folder and any subfolder, such as course, before the three
        // bytes are written.
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[]{1, 2, 3});
        out.close();
        return f;
    }

    private static HomeActivity mineTab(String uid) throws Exception {
        loggedInAs(uid);
        HomeActivity home = start(HomeActivity.class);
        // The settle lets home finish starting before the Mine tab is clicked.
        settle(300);
        click(home.findViewById(R.id.home_mine));
        settle(300);
        assertTrue(StartTest.visibleFragment(home) instanceof PersonalFragment);
        // Drains intents from home's start, so openFromMine takes only the screen the row asked
        // for.
        lastStarted();
        return home;
    }

    private static void clickMine(HomeActivity home, int id) throws Exception {
        click(StartTest.visibleFragment(home).getView().findViewById(id));
        settle(100);
    }

    private static Activity openFromMine(HomeActivity home, int id) throws Exception {
        clickMine(home, id);
        // startNext, from AppTestBase, opens the screen the row click asked for.
        return startNext(home);
    }

    /** The last activity asked for since the previous call; earlier ones are dropped. */
    private static Intent lastStarted() {
        Intent last = null;
        Intent i;
        while ((i = nextStarted()) != null) {
            // Unlike the other test classes' versions, this keeps intents without a component,
            // since the settings and install intents are checked by action.
            last = i;
        }
        return last;
    }
}
