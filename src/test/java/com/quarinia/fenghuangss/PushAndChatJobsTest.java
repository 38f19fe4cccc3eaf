/*
 * Robolectric tests for the push receiver and for the chat login that HomeActivity starts. They
 * check the results against both the app's in-process test server store and a real local XMPP
 * server. The push tests call MyPushMessageReceiver directly and observe its effects through
 * shadows: the window manager's views for the overlay, started activities, broadcasts and the
 * server store. The chat tests first make sure the XMPP server runs (ensureXmppServer), sign in
 * user 3 and let HomeActivity connect. They then run the started IMChatService by hand and send it
 * a message from a second connection. Setup and teardown destroy MessageManager and close both
 * connections, so chat state does not carry over from one test to the next.
 */
package com.quarinia.fenghuangss;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.quarinia.fenghuangss.coursetheme.CourseThemeDetailActivity;
import com.quarinia.fenghuangss.dao.im.MessageInfo;
import com.quarinia.fenghuangss.dao.im.Notice;
import com.quarinia.fenghuangss.home.HomeActivity;
import com.quarinia.fenghuangss.index.IndexActivity;
import com.quarinia.fenghuangss.login.MyPushMessageReceiver;
import com.quarinia.fenghuangss.manager.MessageManager;
import com.quarinia.fenghuangss.manager.XmppConnectionManager;
import com.quarinia.fenghuangss.service.IMChatService;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Baidu push -> post detail and chat presence over XMPP. The chat tests need the test
 * XMPP server (stubs/xmpp: prosody on 127.0.0.1:5222), which they start when it isn't running.
 */
public class PushAndChatJobsTest extends AppTestBase {
    /**
     * The custom content of a post push. It holds the postId, title and type that the tests expect
     * the receiver to read.
     */
    private static final String POST_PUSH = "{\"postId\":\"2\",\"title\":\"我们班的班规\",\"type\":\"1\"}";

    /**
     * The second user's connection in the chat tests. It stays null in tests that open none and is
     * closed after each test.
     */
    private XMPPConnection friend;

    /**
     * Each test starts with a new MessageManager and an empty queue of started activities, so
     * nextStarted only sees what the test itself causes.
     */
    @Before
    public void freshChatState() {
        MessageManager.destroy();
        dropStarted();
    }

    @After
    public void closeChatConnections() throws Exception {
        if (friend != null) {
            disconnect(friend);
        }
        // The manager is a process-wide singleton, so its connection would outlive the test unless
        // it were closed here.
        XMPPConnection app = XmppConnectionManager.getInstance(RuntimeEnvironment.getApplication()).getConnection();
        if (app.isConnected()) {
            disconnect(app);
        }
        MessageManager.destroy();
    }

    // The push channel is bound to the logged-in user on the server
    @Test
    public void bindingThePushChannelRecordsItForTheUser() throws Exception {
        signIn("1");
        MyPushMessageReceiver receiver = new MyPushMessageReceiver();
        // A bind with a nonzero error code comes first. Only the later successful bind, with its
        // channel id, may produce a row.
        receiver.onBind(app(), 30607, "app", "u", "ch-failed", "r");
        receiver.onBind(app(), 0, "app", "u", "ch-4711", "r");
        waitUntil("push binding", new Callable<Boolean>() {
            public Boolean call() {
                return !server.store.where("push_devices", "userId", "1").isEmpty();
            }
        });
        // The extra wait gives any late request from the failed bind time to arrive, so the
        // single-row check means something.
        settle(300);
        List<Map<String, Object>> rows = server.store.table("push_devices");
        assertEquals(1, rows.size());
        assertEquals("ch-4711", rows.get(0).get("channelId"));
        assertEquals("3", rows.get(0).get("deviceType"));
    }

    // A post notification arriving while the home screen is shown pops the overlay; a tap
    // opens the post page, where the user can collect it
    @Test
    public void postNotificationOnTheHomeScreenOpensThePost() throws Exception {
        signIn("1");
        start(HomeActivity.class);
        settle(300);
        new MyPushMessageReceiver().onNotificationArrived(app(), "新帖子", "我们班的班规", POST_PUSH);
        settle(100);
        View overlay = overlay();
        assertNotNull("the push overlay is shown", overlay);
        // Clears the activities that HomeActivity started by itself, so the next started intent is
        // the one caused by the overlay tap.
        dropStarted();
        click(overlay);
        Intent open = nextStarted();
        assertEquals(CourseThemeDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("id"));
        // 2.2 s covers the overlay's 2 s lifetime with a margin.
        settle(2200);
        assertNull("the overlay goes after 2 s", overlay());

        CourseThemeDetailActivity post = start(CourseThemeDetailActivity.class, open);
        assertEquals("我们班的班规", post.getTitleView().getText().toString());
        // The web view was given a URL, not data, so the test fetches the page from the test
        // server over HTTP and checks its content.
        String page = get(shadowOf((WebView) post.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(page, page.contains("我们班的班规") && page.contains("积分制很好，注意及时反馈。"));

        click(post.getRightImageView());
        // The menu is the latest popup the application showed after the title bar's right icon was
        // clicked.
        PopupWindow menu = shadowOf(app()).getLatestPopupWindow();
        click(menu.getContentView().findViewById(R.id.popuw_detel));
        waitUntil("post collected", new Callable<Boolean>() {
            public Boolean call() {
                return "收藏成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The collection row is looked up by targetType 4, and its userId and targetId must tie it
        // to user 1 and post 2.
        Map<String, Object> c = server.store.find("collections", "targetType", "4");
        assertEquals("1", c.get("userId"));
        assertEquals("2", c.get("targetId"));
        assertFalse(menu.isShowing());
    }

    // Tapping the notification opens the post only for a post push while the app is
    // visible; anything else opens the app's start screen
    @Test
    public void notificationTapOpensThePostOnlyForAVisibleAppAndAPostPush() throws Exception {
        signIn("1");
        MyPushMessageReceiver receiver = new MyPushMessageReceiver();
        receiver.onNotificationClicked(app(), "新帖子", "我们班的班规", POST_PUSH);
        Intent open = nextStarted();
        assertEquals(CourseThemeDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("id"));
        assertEquals("我们班的班规", open.getStringExtra("title"));

        // A push of type 2 with an empty postId must fall back to IndexActivity.
        receiver.onNotificationClicked(app(), "公告", "系统维护", "{\"postId\":\"\",\"title\":\"系统维护\",\"type\":\"2\"}");
        assertEquals(IndexActivity.class.getName(), nextStarted().getComponent().getClassName());

        // inBackground lists the app's process as cached, so even a post push now opens
        // IndexActivity.
        inBackground();
        receiver.onNotificationClicked(app(), "新帖子", "我们班的班规", POST_PUSH);
        assertEquals(IndexActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // While the app is in the background an arriving push shows no overlay
    @Test
    public void noOverlayWhileTheAppIsInTheBackground() throws Exception {
        signIn("1");
        start(HomeActivity.class);
        settle(300);
        inBackground();
        new MyPushMessageReceiver().onNotificationArrived(app(), "新帖子", "我们班的班规", POST_PUSH);
        settle(100);
        assertNull(overlay());
        // The receiver still sends the recievebaidu broadcast in the background, but not
        // qrecievebaidu.
        assertTrue(broadcast("recievebaidu") != null);
        assertNull(broadcast("qrecievebaidu"));
    }

    // Home logs the user into the chat server, starts the chat service and reports them
    // online; a chat message from another user is kept and announced. (User 3: the other job
    // tests sign in as user 1.)
    @Test
    public void homeLogsIntoChatAndReceivesMessages() throws Exception {
        ensureXmppServer();
        signIn("3");
        // The chat login uses the stored login password. Here it is the one the chat server
        // accepts for user 3, while the failing test below sets a different one.
        SharePreferenceUtil.getInstance(app()).setLoginPassword("888888");
        // The message setting is switched on before home starts, because the notification is
        // checked at the end.
        SharePreferenceUtil.getInstance(app()).setMessageContent(true);
        start(HomeActivity.class);
        waitUntil("online on the server", new Callable<Boolean>() {
            public Boolean call() {
                return "1".equals(String.valueOf(user("3").get("online")));
            }
        });
        XMPPConnection conn = XmppConnectionManager.getInstance(app()).getConnection();
        assertTrue(conn.isAuthenticated());
        // The full address ends with a resource after the slash.
        assertEquals("3@127.0.0.1/127.0.0.1", conn.getUser());
        // peekNextStartedService leaves the intent queued, so runChatService can still run that
        // service afterwards.
        Intent service = shadowOf(app()).peekNextStartedService();
        assertEquals(IMChatService.class.getName(), service.getComponent().getClassName());

        runChatService("3");

        // A separate connection signs in as user 1 and sends the message to user 3.
        friend = xmppLogin("1", "e10adc3949ba59abbe56e057f20f883e");
        sendChat(friend, "3", "张老师", "明天的教研活动改到三点");
        waitUntil("chat message announced", new Callable<Boolean>() {
            public Boolean call() {
                return broadcast("chat.newmessage") != null;
            }
        });
        // The notice content joins the sender name and the text with a colon.
        Notice notice = (Notice) broadcast("chat.newmessage").getSerializableExtra("notice");
        assertEquals("张老师:明天的教研活动改到三点", notice.getContent());
        // The query is given receiver 3, sender 1, then 0 and 10, and the stored list must hold
        // just this one message.
        List<MessageInfo> kept = MessageManager.getInstance(app()).getMessageListByFrom("3", "1", "0", 10);
        assertEquals(1, kept.size());
        assertEquals("明天的教研活动改到三点", kept.get(0).getContent());
        // the service notifies after the announcement, on the chat thread
        waitUntil("chat notification", new Callable<Boolean>() {
            public Boolean call() {
                return notification() != null;
            }
        });
        Notification n = notification();
        assertEquals("新消息", String.valueOf(n.tickerText));
    }

    // A wrong chat password gives no chat service and no online state
    @Test
    public void wrongChatPasswordStartsNoChatService() throws Exception {
        ensureXmppServer();
        signIn("3");
        SharePreferenceUtil.getInstance(app()).setLoginPassword("654321");
        start(HomeActivity.class);
        final XMPPConnection conn = XmppConnectionManager.getInstance(app()).getConnection();
        waitUntil("connected to the chat server", new Callable<Boolean>() {
            public Boolean call() {
                return conn.isConnected();
            }
        });
        // After the connection is up, three seconds give the failing login time to finish before
        // the checks run.
        settle(3000);
        assertFalse(conn.isAuthenticated());
        assertNull(user("3").get("online"));
        Intent started;
        // getNextStartedService removes each intent it returns, so the loop checks every started
        // service, not just the first.
        while ((started = shadowOf(app()).getNextStartedService()) != null) {
            assertFalse(IMChatService.class.getName().equals(started.getComponent().getClassName()));
        }
    }

    // ---- helpers ----

    /** Drops the activities asked for so far (e.g. the home screen's permission request). */
    private static void dropStarted() {
        // nextStarted removes each intent as it returns it, so the loop empties the queue.
        while (nextStarted() != null) {
            // dropped
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private Map<String, Object> user(String id) {
        return server.store.find("users", "id", id);
    }

    /** Signed in as LoginActivity leaves it: UID and the guid the server gave. */
    private void signIn(String uid) {
        // Gives both the server's user row and the app's preferences the same guid, guid-<uid>, so
        // requests that carry it match the user.
        loggedInAs(uid);
        user(uid).put("guid", "guid-" + uid);
        SharePreferenceUtil.getInstance(app()).setGUID("guid-" + uid);
    }

    /** The app's process as the system lists it when nothing of it is visible. */
    private static void inBackground() {
        // Replaces the process list with one cached process named after the package, so any
        // importance check finds the app out of the foreground.
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo();
        p.processName = app().getPackageName();
        p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Collections.singletonList(p));
    }

    /** HomeActivity's push overlay (toast_view) when it is on the screen. */
    private static View overlay() {
        // Scans every view added through the window manager and returns the first one that
        // contains tv_toast, or null.
        WindowManager wm = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl shadow = Shadow.extract(wm);
        for (View v : shadow.getViews()) {
            if (v.findViewById(R.id.tv_toast) != null) {
                return v;
            }
        }
        return null;
    }

    static Notification notification() {
        // Only notification id 0 is read; a notification posted under another id would not be
        // found.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
    }

    private static Intent broadcast(String action) {
        // Keeps the last matching intent, so repeated broadcasts yield the latest one. The result
        // is null when none was sent.
        Intent last = null;
        for (Intent i : shadowOf(app()).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                last = i;
            }
        }
        return last;
    }

    private static String get(String url) throws Exception {
        // Reads the whole body and decodes it as UTF-8. An error status makes getInputStream
        // throw, which fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        InputStream in = c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // read returns -1 at the end of the stream, and with a 4096-byte buffer it never returns
        // 0, so the loop stops only at the end.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static XMPPConnection xmppLogin(String uid, String md5) throws Exception {
        // A plain connection to the local chat server, with TLS switched off.
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", 5222);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        XMPPConnection c = new XMPPConnection(config);
        c.connect();
        // The resource name test keeps this connection apart from the app's.
        c.login(uid, md5, "test");
        return c;
    }

    /**
     * Once home has reported the user online, runs the chat service that it started and waits until
     * the service reports them online again: it then listens for chat.
     */
    static void runChatService(final String uid) throws Exception {
        // The method is static and has no test instance, so it reaches the store through
        // AppServer.shared.
        final Map<String, Object> user = AppServer.shared().store.find("users", "id", uid);
        waitUntil("online on the server", new Callable<Boolean>() {
            public Boolean call() {
                return "1".equals(String.valueOf(user.get("online")));
            }
        });
        // Resetting online to 0 lets the second wait tell the service's own report apart from
        // home's earlier one.
        user.put("online", 0);
        // Robolectric does not run started services by itself, so this runs the queued
        // IMChatService.
        runStartedServices();
        waitUntil("chat service ready (it reports online again)", new Callable<Boolean>() {
            public Boolean call() {
                return "1".equals(String.valueOf(user.get("online")));
            }
        });
    }

    /** A chat message from one user to another, in the app's message format. */
    static void sendChat(XMPPConnection from, String toUid, String senderName, String content) {
        // The sender's uid is the part of the address before '@'.
        String sender = from.getUser().substring(0, from.getUser().indexOf('@'));
        Message m = new Message(toUid + "@127.0.0.1", Message.Type.chat);
        // The JSON is built by joining strings, with suid unquoted and the name and content
        // inserted as they are. Callers therefore pass a numeric uid and text without quote
        // characters.
        m.setBody("{\"flag\":1,\"message\":{\"suid\":" + sender + ",\"sname\":\"" + senderName + "\",\"gid\":0,"
                + "\"type\":0,\"style\":0,\"content\":\"" + content + "\",\"createTime\":\"2026-09-20 10:00:00\"}}");
        from.sendPacket(m);
    }

    /**
     * Set only after a successful start, so after a failed start the next test that needs the
     * server runs the script again.
     */
    private static boolean xmppReady;

    /**
     * Runs stubs/xmpp/start.sh once per JVM: it starts prosody unless it is running and registers
     * the seed users.
     */
    static void ensureXmppServer() throws Exception {
        if (xmppReady) {
            return;
        }
        File script = new File("stubs/xmpp/start.sh");
        // its output goes to a file: the server it starts keeps running after the script
        File log = File.createTempFile("xmpp-start", ".log");
        // redirectErrorStream merges stderr into the log file, whose text ends up in the failure
        // message.
        Process p = new ProcessBuilder("sh", script.getAbsolutePath()).redirectErrorStream(true)
                .redirectOutput(log).start();
        // A script that has not ended within 60 seconds is killed, and the test fails.
        if (!p.waitFor(60, TimeUnit.SECONDS)) {
            p.destroyForcibly();
            fail("stubs/xmpp/start.sh did not finish");
        }
        // The port may open a little after the script ends, so it is polled every 200 ms for up to
        // 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!answers() && System.currentTimeMillis() < end) {
            Thread.sleep(200);
        }
        // exitValue can be read here because waitFor already saw the process end.
        if (p.exitValue() != 0 || !answers()) {
            fail("no XMPP server on 127.0.0.1:5222 (is prosody installed?): "
                    + new String(java.nio.file.Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
        }
        xmppReady = true;
    }

    private static boolean answers() {
        // A successful TCP connect on the chat port counts as the server answering. The socket is
        // closed at once.
        try (Socket s = new Socket("127.0.0.1", 5222)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
