/*
 * Tests the home screen's message centre and the information article reached from the first
 * banner, against the test server and the message file read through MessageUtils. The @Before
 * method deletes the stored message files and drains pending activity intents, so each test starts
 * with no messages on disk and no stale intents. Tests drive the screens with AppTestBase's click,
 * settle and waitUntil, then check the result in up to three places: the views, the list read by
 * stored(), and the server's collections table. The message centre and the article are reached by
 * taking the intent the app asked for and starting it, as the system would.
 */
package com.quarinia.fenghuangss;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.quarinia.fenghuangss.bean.MessageInfoDAO;
import com.quarinia.fenghuangss.bean.MessageInfoListDAO;
import com.quarinia.fenghuangss.global.Contants;
import com.quarinia.fenghuangss.home.HomeActivity;
import com.quarinia.fenghuangss.home.fragment.MessageUtils;
import com.quarinia.fenghuangss.home.message.MessageActivity;
import com.quarinia.fenghuangss.information.InformationDetailActivity;
import com.quarinia.fenghuangss.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's message centre and the information article of banner 1. */
public class MessageAndArticleJobsTest extends AppTestBase {

    @Before
    public void noStoredMessages() {
        // One file has the logged-in test user's id "1" before its name and one has none; the
        // visitor test checks that the plain one is not written.
        new File(Contants.downloadPath + "1message.obj").delete();
        new File(Contants.downloadPath + "message.obj").delete();
        // The returned intent is ignored: the call only empties the queue of activities asked for
        // by earlier tests.
        lastStarted();
    }

    // The user's messages arrive with the home feed; the message centre lists them newest
    // first, a row's delete part removes it, the title bar's delete icon clears all
    @Test
    public void messageCentreListsTheUsersMessagesAndDeletesThem() throws Exception {
        loggedInAs("1");
        HomeActivity home = start(HomeActivity.class);
        // Home's messages arrive with its own request, so the test polls the stored file until
        // both of user 1's messages are there; the third server message belongs to another user,
        // as asserted below.
        waitUntil("messages kept", new Callable<Boolean>() {
            public Boolean call() {
                return stored().size() == 2;
            }
        });
        // The unread-messages text sits on the feed fragment's own view, read from whichever
        // fragment is visible.
        View notes = StartTest.visibleFragment(home).getView().findViewById(R.id.notes_text);
        assertEquals(View.VISIBLE, notes.getVisibility());
        // unread messages show on the home page's own header, with no title bar above it
        assertFalse(StartTest.visibleFragment(home).getView().findViewById(R.id.base_title_bar).isShown());
        click(notes);
        final MessageActivity centre = (MessageActivity) openLastStarted();
        ListView list = (ListView) centre.findViewById(R.id.swipe_listview);
        assertEquals("消息中心", centre.getTitleView().getText().toString());
        assertEquals(2, list.getAdapter().getCount());
        List<String> rows = texts(list);
        // Both titles must be present and in order: if "课程更新" were missing its index would be -1
        // and fail the first test, and if "系统通知" were missing the second comparison would be
        // against -1 and fail.
        assertTrue(rows.toString(), rows.indexOf("课程更新") >= 0 && rows.indexOf("课程更新") < rows.indexOf("系统通知"));
        assertTrue(rows.contains("您关注的《一年级语文上册 同步精讲》更新了第二单元。"));
        assertFalse("another user's message", rows.contains("社群通知"));

        // Row 0 is the newer message; clicking its delete part must remove it from both the
        // adapter and the stored file, leaving only the older one.
        click(list.getChildAt(0).findViewById(R.id.item_right));
        settle(100);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, stored().size());
        assertEquals("系统通知", stored().get(0).getTitle());

        click(centre.getRightImageView());
        android.app.Dialog confirm = null;
        // getShownDialogs also returns dialogs already closed, so only a showing one with the
        // clear-all question is taken.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && texts(d.getWindow().getDecorView()).contains("您确定清空消息记录？")) {
                confirm = d;
            }
        }
        assertNotNull("the clear-all question", confirm);
        click(confirm.findViewById(R.id.tv_bookmarks_ok));
        settle(100);
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(stored().isEmpty());
        // The screen's text is the assert's message, so a failure prints what the centre showed
        // instead of the empty-list text.
        assertTrue(shown(centre), shown(centre).contains("暂无消息"));
    }

    // A visitor's home asks for no messages and offers login instead of the message centre
    @Test
    public void visitorGetsNoMessageCentre() throws Exception {
        HomeActivity home = start(HomeActivity.class);
        // A visitor's home has nothing to poll for, so the test waits a fixed 1500 ms before
        // checking the header and the file.
        settle(1500);
        View feed = StartTest.visibleFragment(home).getView();
        assertEquals(View.GONE, feed.findViewById(R.id.notes_text).getVisibility());
        assertEquals(View.VISIBLE, feed.findViewById(R.id.no_login_text).getVisibility());
        assertFalse(new File(Contants.downloadPath + "message.obj").exists());
    }

    // Banner 1 opens the article page; the user collects it once, and it shows as collected
    // when opened again
    @Test
    public void bannerArticleIsShownAndCollected() throws Exception {
        loggedInAs("1");
        final HomeActivity home = start(HomeActivity.class);
        // The banner list is rebuilt on every poll, since its pictures only appear once the feed
        // has answered.
        waitUntil("banner", new Callable<Boolean>() {
            public Boolean call() {
                return !bannerPictures(home).isEmpty();
            }
        });
        click(bannerPictures(home).get(0));
        Intent open = lastStarted();
        final InformationDetailActivity article = start(InformationDetailActivity.class, open);
        assertEquals("2026年秋季教研工作安排", article.getTitleView().getText().toString());
        // The WebView is handed a URL from the test server; fetching it with get checks that the
        // served page carries the article body and not only its title.
        String page = get(shadowOf((WebView) article.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(page, page.contains("2026年秋季教研工作安排") && page.contains("新学期教研工作围绕新课标落地展开"));
        // The first wait makes sure the collection state has come back before the collect button
        // is tapped.
        waitUntil("collection state", new Callable<Boolean>() {
            public Boolean call() {
                return collectIcon(article) == R.drawable.course_details_collect;
            }
        });

        click(article.getRightButton());
        waitUntil("collected", new Callable<Boolean>() {
            public Boolean call() {
                return collectIcon(article) == R.drawable.course_details_collect_1;
            }
        });
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // A second tap must be answered with the already-collected text and add no row; the count
        // of one collection below proves it.
        click(article.getRightButton());
        waitUntil("second tap answered", new Callable<Boolean>() {
            public Boolean call() {
                return "已收藏".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(1, server.store.where("collections", "targetType", "2").size());
        assertEquals("1", server.store.find("collections", "targetType", "2").get("targetId"));

        // A new activity from the same intent must show collected, so the state comes from the
        // server and not from the first activity.
        final InformationDetailActivity again = start(InformationDetailActivity.class, open);
        waitUntil("shown as collected", new Callable<Boolean>() {
            public Boolean call() {
                return collectIcon(again) == R.drawable.course_details_collect_1;
            }
        });
    }

    // The article banner asks a visitor to log in; an article opened without login (e.g. a
    // shared link) asks to log in when collecting and collects nothing
    @Test
    public void visitorMustLogInToReadFromTheBannerAndToCollect() throws Exception {
        final HomeActivity home = start(HomeActivity.class);
        waitUntil("banner", new Callable<Boolean>() {
            public Boolean call() {
                return !bannerPictures(home).isEmpty();
            }
        });
        // Drains intents from home's start, so the check below sees only what the banner click
        // asked for.
        lastStarted();
        click(bannerPictures(home).get(0));
        assertEquals(LoginActivity.class.getName(), lastStarted().getComponent().getClassName());

        // Built by hand, this intent opens an article without the banner, whose visitor path ends
        // at login instead.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), InformationDetailActivity.class);
        open.putExtra("id", "2");
        open.putExtra("title", "新课标培训报名通知");
        InformationDetailActivity article = start(InformationDetailActivity.class, open);
        settle(500);
        // A visitor's icon is compared by resource id against news_detail_collect, a different
        // drawable from the two a logged-in user sees.
        assertEquals(R.drawable.news_detail_collect, collectIcon(article));
        click(article.getRightButton());
        assertEquals(LoginActivity.class.getName(), lastStarted().getComponent().getClassName());
        // The settle gives any collect request time to reach the server before the table is
        // checked for no rows.
        settle(300);
        assertTrue(server.store.where("collections", "targetType", "2").isEmpty());
    }

    // ---- helpers ----

    private static List<MessageInfoDAO> stored() {
        // readObject gives null when nothing is stored; that turns into an empty list so callers
        // can compare sizes and call isEmpty.
        MessageInfoListDAO l = new MessageUtils(RuntimeEnvironment.getApplication()).readObject();
        return l == null ? new ArrayList<MessageInfoDAO>() : l.getData();
    }

    /** The resource id of the collect icon in the title bar's right button. */
    private static int collectIcon(Activity a) {
        ViewGroup button = ((InformationDetailActivity) a).getRightButton();
        // The icon is taken as the right button's third child; getCreatedFromResId names the
        // drawable resource it came from, and 0 stands for no drawable.
        Drawable d = ((ImageView) button.getChildAt(2)).getDrawable();
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    private static List<View> bannerPictures(HomeActivity home) {
        List<View> out = new ArrayList<>();
        // Every view with the pic_viewPager id under the top pager is collected, one per banner
        // page; index 0 is the first banner.
        collectById(home.findViewById(R.id.top_pager), R.id.pic_viewPager, out);
        return out;
    }

    private static Activity openLastStarted() throws Exception {
        Intent next = lastStarted();
        assertNotNull("an activity was started", next);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        // Unlike openLastStarted in HomeJobsTestBase, this starts the screen through AppTestBase's
        // start and fails through assertNotNull.
        return start(type, next);
    }

    /** The last of the app's activities asked for since the previous call; earlier ones are dropped. */
    private static Intent lastStarted() {
        Intent last = null;
        Intent i;
        // Intents without a component are skipped, so a request without a target class can never
        // be returned as the last screen.
        while ((i = nextStarted()) != null) {
            if (i.getComponent() != null) {
                last = i;
            }
        }
        return last;
    }

    private static String get(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // The loop stops when read returns -1 at the end of the stream.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        // The page is decoded as UTF-8 so its Chinese text can be matched with contains.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
