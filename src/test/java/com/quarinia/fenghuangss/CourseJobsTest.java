/*
 * Walks the app's course screens as a user would, under Robolectric. It covers buying a course, a
 * bought course's tabs, my courses and trainings, and studying a unit with its comments, homework
 * and study timer. It also covers chapter discussions, a live classroom with IM group chat, and
 * the older course reader. Every test starts from freshAppState so that static state left by
 * earlier tests does not leak in. Requested activities are taken from the start queue with
 * lastStarted and built with Robolectric. Results are checked on screen and in the test server's
 * store, which the static helpers, shared with CourseRulesTest, query under the store's monitor.
 */
package com.quarinia.fenghuangss;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.course.CourseListBookActivity;
import com.quarinia.fenghuangss.course.CourseListBookNewActivity1;
import com.quarinia.fenghuangss.course.CourseTaskDetalActivity;
import com.quarinia.fenghuangss.course.professych.MyCourseNewWareListActivity;
import com.quarinia.fenghuangss.home.HomeActivity;
import com.quarinia.fenghuangss.home.course.CourseDetailActivity1;
import com.quarinia.fenghuangss.home.course.CourseDetailActivity;
import com.quarinia.fenghuangss.home.course.buycourse.PaySelectWaysActivityCourse;
import com.quarinia.fenghuangss.home.course.coursefragments.CourseDetailsDiscussFragment;
import com.quarinia.fenghuangss.home.course.coursefragments.CourseDetailsFilesFragment;
import com.quarinia.fenghuangss.home.course.coursefragments.CourseDetailsFragment;
import com.quarinia.fenghuangss.home.personal.MyTrainActivity;
import com.quarinia.fenghuangss.liveclass.activity.LiveClassRoomActivity;
import com.quarinia.fenghuangss.post.DiscussMainActivity;
import com.quarinia.fenghuangss.post.DiscussPostActivity;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.view.customview.NoEmojiEditText;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import server.AppServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The course jobs as a user does them. */
public class CourseJobsTest extends AppTestBase {

    @Before
    public void freshProcessState() throws Exception {
        // Runs before every test, because the app's static state otherwise survives from one test
        // to the next.
        freshAppState();
    }

    // A paid course's detail, its chapters, and buying it (the order stays unpaid).
    @Test
    public void buyingAPaidCourseCreatesAnUnpaidOrderAndKeepsItLocked() throws Exception {
        signIn("1");
        // Course 8 is paid and not owned by user 1.
        final CourseDetailActivity1 detail = openCourse("8");
        waitForText(detail, "信息技术与课堂融合");
        List<String> seen = texts(root(detail));
        // An unbought course shows the catalog, details and comments tabs but no attachments tab.
        assertTrue(seen.toString(), seen.contains("目录") && seen.contains("详情") && seen.contains("评论"));
        assertFalse(seen.toString(), seen.contains("附件"));
        waitForText(detail, "专题一 多媒体课件");
        TextView buy = (TextView) detail.findViewById(R.id.btn_give);
        // The buy button carries the price, 59.0, behind a full-width yen sign.
        assertEquals("￥59.0", buy.getText().toString());

        click(buy);
        final PaySelectWaysActivityCourse pay = (PaySelectWaysActivityCourse) startNext(detail);
        waitForText(pay, "确认支付  ¥59.0");
        // Confirming without picking a method still creates the order but leaves it unpaid.
        click(pay.findViewById(R.id.pay_select_ok));
        waitUntil("the unpaid-order notice", new Callable<Boolean>() {
            public Boolean call() {
                return String.valueOf(ShadowToast.getTextOfLatestToast()).contains("订单未支付");
            }
        });
        // orderOf finds the user's course order (orderType 2) for course 8; status 1 is unpaid.
        Map<String, Object> order = orderOf("1", "8");
        assertEquals("1", String.valueOf(order.get("orderstatus")));
        assertFalse(owns("1", "8"));

        // paying the same order with Alipay: no second order, still unpaid
        int orders = store().table("orders").size();
        // A retry with Alipay must reuse that order, so the order count taken before stays the
        // same.
        click(pay.findViewById(R.id.pay_select_alipay_parent));
        click(pay.findViewById(R.id.pay_select_ok));
        waitUntil("alipay not paid", new Callable<Boolean>() {
            public Boolean call() {
                return String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("支付宝支付失败，订单未支付");
            }
        });
        assertEquals(orders, store().table("orders").size());
        assertEquals("1", String.valueOf(order.get("orderstatus")));
        assertFalse(owns("1", "8"));
    }

    // A bought course's tabs: its details, its comments (adding one), its attachments by chapter.
    @Test
    public void aBoughtCoursesTabsShowDetailsCommentsAndAttachments() throws Exception {
        signIn("1");
        // giveCourse makes user 1 own course 4, so the detail shows the bought state.
        CourseRulesTest.giveCourse("1", "4");
        CourseDetailActivity1 detail = openCourse("4");
        waitForText(detail, "已购买");
        TabLayout tabs = (TabLayout) detail.findViewById(R.id.course_details_toolbar_tab);
        // A bought course shows four tabs, the attachments tab included.
        assertEquals(4, tabs.getTabCount());

        // 评论 straight from 目录: the pager makes that page as it shows it
        click((View) tabs.getTabAt(2).getCustomView().getParent());
        // fragmentView fails the test if no fragment of that class is attached.
        View comments = fragmentView(detail, CourseDetailsDiscussFragment.class);
        waitForText(comments, "解读很透彻，第二章的案例很实用。");
        // The bottom bar is hidden while the comments tab shows.
        assertFalse(detail.findViewById(R.id.bottom_linear).isShown());
        // tap clicks the view showing this hint, which opens the comment input dialog.
        tap(comments, "写评论...");
        Dialog input = ShadowDialog.getLatestDialog();
        type(input.findViewById(R.id.topic_comment_dialog_edit), "第一章的对比表很清楚");
        click(input.findViewById(R.id.topic_comment_dialog_send));
        waitForText(comments, "第一章的对比表很清楚");
        // The new comment's row records cType 1 and the course id 4 as infoId.
        Map<String, Object> row = rows("comments", "content", "第一章的对比表很清楚").get(0);
        assertEquals("1", String.valueOf(row.get("cType")));
        assertEquals("4", String.valueOf(row.get("infoId")));

        // Tab 1 is the details page, which shows the course introduction after a short settle.
        click((View) tabs.getTabAt(1).getCustomView().getParent());
        settle(200);
        assertTrue(texts(fragmentView(detail, CourseDetailsFragment.class)).contains("义务教育新课程标准的要点解读与课堂实践。"));

        // Tab 3 lists attachments by chapter. Only chapter one is listed, and tapping it expands
        // its file list.
        click((View) tabs.getTabAt(3).getCustomView().getParent());
        View files = fragmentView(detail, CourseDetailsFilesFragment.class);
        waitForText(files, "第一章 新课标总览");
        assertFalse(texts(files).contains("第二章 课堂实践"));
        tap(files, "第一章 新课标总览");
        waitForText(files, "新课标要点");
    }

    // Mine -> 我的课程 -> a course's chapters -> a unit opens in the reader.
    @Test
    public void myCoursesLeadToAUnitOfACourseIHave() throws Exception {
        signIn("1");
        HomeActivity home = start(HomeActivity.class);
        settle(300);
        click(home.findViewById(R.id.home_mine));
        settle(300);
        // Drains the starts queued so far, so the next openLastStarted opens only what the tap
        // asks for.
        lastStarted();
        click(home.findViewById(R.id.per_my_course));
        Activity mine = openLastStarted();
        waitForText(mine, "班主任工作实务");
        // Checks one more course that must be listed and one that must not.
        assertTrue(texts(root(mine)).contains("一年级语文上册 同步精讲"));
        assertFalse(texts(root(mine)).contains("新课标解读与教学实践"));

        // The chapter list nests three levels: a module, then a chapter, then its unit. Each tap
        // expands the next level.
        tap(mine, "班主任工作实务");
        MyCourseNewWareListActivity chapters = (MyCourseNewWareListActivity) openLastStarted();
        waitForText(chapters, "-模块一 班级建设-");
        tap(chapters, "-模块一 班级建设-");
        waitForText(chapters, "班规的制定");
        tap(chapters, "班规的制定");
        waitForText(chapters, "班规制定");
        tap(chapters, "班规制定");
        // The unit opens in the newer reader, whose WebView page waitForPage polls.
        final CourseListBookNewActivity1 reader = (CourseListBookNewActivity1) openLastStarted();
        waitForPage(reader, "师生共同讨论");
        assertTrue(texts(root(reader)).contains("班规的制定"));
    }

    // Mine -> 我的培训 -> the training's course, only its pushed chapters open.
    @Test
    public void myTrainingOpensItsPushedUnitsWithTheStudyTimer() throws Exception {
        signIn("1");
        HomeActivity home = start(HomeActivity.class);
        settle(300);
        click(home.findViewById(R.id.home_mine));
        settle(300);
        lastStarted();
        click(home.findViewById(R.id.per_my_train));
        Activity trains = openLastStarted();
        // The training list must show a second training and must leave out a third.
        waitForText(trains, "2026秋季班主任培训");
        assertTrue(texts(root(trains)).contains("信息技术融合研修班"));
        assertFalse(texts(root(trains)).contains("数学思维暑期研修"));

        tap(trains, "2026秋季班主任培训");
        // The intent is read first so its orderType, 1 for a training, can be checked; the
        // activity is then built from it by hand.
        Intent toChapters = lastStarted();
        assertEquals(1, toChapters.getIntExtra("orderType", -1));
        MyCourseNewWareListActivity chapters = Robolectric.buildActivity(MyCourseNewWareListActivity.class, toChapters).setup().get();
        waitForText(chapters, "-模块一 班级建设-");
        tap(chapters, "-模块一 班级建设-");
        waitForText(chapters, "班规的制定");
        tap(chapters, "班规的制定");
        waitForText(chapters, "班规制定");
        tap(chapters, "班规制定");
        Intent toReader = lastStarted();
        // The reader intent carries the training's push id, 1, as a long.
        assertEquals(1L, toReader.getLongExtra("pushId", 0));
        CourseListBookNewActivity1 reader = Robolectric.buildActivity(CourseListBookNewActivity1.class, toReader).setup().get();
        waitForPage(reader, "师生共同讨论");
        // Opened from a training, the reader shows its push bar.
        assertEquals(View.VISIBLE, reader.findViewById(R.id.course_bottom_push).getVisibility());
        // 12.5 minutes already studied in this training's unit: the timer goes on from there.
        final TextView timer = (TextView) reader.findViewById(R.id.time_textview);
        waitUntil("the timer past 00:12:30", new Callable<Boolean>() {
            public Boolean call() {
                // Times are zero-padded HH:MM:SS, so string order equals time order; for example,
                // "00:12:31" compares greater than "00:12:30".
                return timer.getText().toString().compareTo("00:12:30") > 0;
            }
        });
    }

    // Studying a training unit: comment on it, open its homework, the study time is saved on leaving.
    @Test
    public void studyingAUnitCommentsOpensHomeworkAndSavesStudyTime() throws Exception {
        signIn("1");
        // The controller is kept so the test can pause and resume the reader, as leaving it and
        // coming back would.
        ActivityController<CourseListBookNewActivity1> c = openTrainingUnit();
        CourseListBookNewActivity1 reader = c.get();
        waitForPage(reader, "师生共同讨论");

        NoEmojiEditText comment = (NoEmojiEditText) reader.findViewById(R.id.course_comment_lin);
        assertTrue(comment.isShown());
        comment.requestFocus();
        // The comment is sent by the keyboard's done action, not by a button.
        type(comment, "班规要少而精");
        comment.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitForText(reader, "班规要少而精");
        assertEquals(1, rows("comments", "content", "班规要少而精").size());

        waitForText(reader, "为本班拟定五条班规");
        // Tapping the homework opens its detail. The pause that follows mirrors the reader leaving
        // the foreground.
        tap(reader, "为本班拟定五条班规");
        c.pause();
        CourseTaskDetalActivity work = (CourseTaskDetalActivity) openLastStarted();
        android.webkit.WebView page = (android.webkit.WebView) work.findViewById(R.id.webView);
        String url = shadowOf(page).getLastLoadedUrl();
        // The homework page is loaded by URL and carries work id 1 and push id 1.
        assertTrue(url, url.contains("work/findWorkInfo") && url.contains("workId=1") && url.contains("pushId=1"));
        assertTrue(texts(root(work)).contains("为本班拟定五条班规"));

        // Resuming and waiting 1.5 s adds study time, and the next pause saves it.
        c.resume();
        settle(1500);
        c.pause();
        waitUntil("the study time saved", new Callable<Boolean>() {
            public Boolean call() {
                // Finds the user's time row for unit 132 in push 1. A value above 12.5 means time
                // was added to what was already stored.
                for (Map<String, Object> t : rows("learn_times", "userId", "1")) {
                    if ("132".equals(String.valueOf(t.get("chapterId"))) && "1".equals(String.valueOf(t.get("pushId")))) {
                        return ((Number) t.get("learnTime")).doubleValue() > 12.5;
                    }
                }
                return false;
            }
        });
    }

    // The unit's discussion: notices, posting a post of mine and deleting it again.
    @Test
    public void chapterDiscussionShowsNoticesAndPostingAndDeletingChangeTheStore() throws Exception {
        signIn("1");
        CourseListBookNewActivity1 reader = openTrainingUnit().get();
        waitForPage(reader, "师生共同讨论");
        tap(reader, "讨论区");
        // The discussion opens from a tap on its label in the reader.
        final DiscussMainActivity discuss = (DiscussMainActivity) openLastStarted();
        waitForText(discuss, "本节学习要求");
        assertTrue(texts(root(discuss)).contains("我们班的班规"));
        final TextView notices = (TextView) discuss.findViewById(R.id.post_title_name);
        // The notice titles load on their own, so they are awaited separately from the posts.
        waitUntil("the notice titles", new Callable<Boolean>() {
            public Boolean call() {
                return notices.getText().toString().contains("开班通知");
            }
        });
        // The more link lists all notices.
        click(discuss.findViewById(R.id.post_more));
        Activity all = openLastStarted();
        assertTrue(texts(root(all)).containsAll(java.util.Arrays.asList("开班通知", "作业提交提醒")));

        // The title bar's right icon opens the user's own posts, which must not show the other
        // post seen above.
        click(discuss.getRightImageView());
        Activity mine = openLastStarted();
        waitForText(mine, "我们班的班规");
        assertFalse(texts(root(mine)).contains("本节学习要求"));

        // The right icon on the own-posts screen opens the compose screen.
        click(((BaseActivity) mine).getRightImageView());
        DiscussPostActivity compose = (DiscussPostActivity) openLastStarted();
        type(compose.findViewById(R.id.discuss_post_theme), "班规执行一周的反馈");
        type(compose.findViewById(R.id.discuss_post_content), "迟到现象明显减少。");
        tap(compose, "发表");
        // Publishing finishes the compose screen and the new post appears among the user's posts.
        waitForText(mine, "班规执行一周的反馈");
        List<Map<String, Object>> posted = rows("chapter_posts", "title", "班规执行一周的反馈");
        assertEquals(1, posted.size());
        // The stored post is tied to unit 132, push 1 and user 1.
        assertEquals("132", String.valueOf(posted.get(0).get("chapterId")));
        assertEquals("1", String.valueOf(posted.get(0).get("pushId")));
        assertEquals("1", String.valueOf(posted.get(0).get("userId")));
        assertTrue(compose.isFinishing());

        View row = textView(root(mine), "班规执行一周的反馈");
        // Climbs from the title's text view up to its list row, found by the row's id, to reach
        // that row's menu.
        while (row.getId() != R.id.fragment_release_post) {
            row = (View) row.getParent();
        }
        // The row's menu item deletes the post from the store.
        click(row.findViewById(R.id.ll_menu));
        waitUntil("the post deleted", new Callable<Boolean>() {
            public Boolean call() {
                return rows("chapter_posts", "title", "班规执行一周的反馈").isEmpty();
            }
        });
        settle(200);
        assertFalse(texts(root(mine)).contains("班规执行一周的反馈"));
        // Unit 132 keeps its two other posts, so only the new one was removed.
        assertEquals(2, rows("chapter_posts", "chapterId", 132).size());
    }

    // A chapter being taught live: TIC login, the classroom with its tabs, chat into the group.
    @Test
    public void aLiveChapterOpensTheClassroomAndChatGoesIntoTheGroupHistory() throws Exception {
        signIn("1");
        CourseRulesTest.giveCourse("1", "4");
        // Marking chapter 106 as live makes the detail show it as live and open the classroom on
        // tap.
        setChapter("106", "liveStatus", "1");
        CourseDetailActivity1 detail = openCourse("4");
        waitForText(detail, "第二章 课堂实践");
        // Tapping the chapter expands it to list its sections.
        tap(detail, "第二章 课堂实践");
        waitForText(detail, "2.2 直播答疑(2026-12-20 19:30直播)");
        assertTrue(texts(root(detail)).contains("直播中"));

        tap(detail, "2.2 直播答疑(2026-12-20 19:30直播)");
        assertEquals("进入直播课堂中......", ShadowToast.getTextOfLatestToast());
        // peekNextStartedActivity looks without consuming, so openLastStarted can still take the
        // intent.
        waitUntil("the classroom asked for", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        // Entering the classroom logs user 1 into the IM SDK.
        assertEquals("1", TIMManager.getInstance().getLoginUser());
        LiveClassRoomActivity room = (LiveClassRoomActivity) openLastStarted();
        settle(500);
        assertTrue(texts(root(room)).containsAll(java.util.Arrays.asList("2.2 直播答疑", "聊天", "白板", "成员", "课件")));

        // The chat input opens a dialog, and its send posts the text into the group.
        click(room.findViewById(R.id.chat_comment_layout));
        Dialog input = ShadowDialog.getLatestDialog();
        type(input.findViewById(R.id.topic_comment_dialog_edit), "老师好，我是一班的");
        click(input.findViewById(R.id.topic_comment_dialog_send));
        waitForText(room, "老师好，我是一班的");

        final List<String> history = new java.util.ArrayList<>();
        // Reads up to 10 of the latest messages of the group named by the chapter id, 106.
        TIMManager.getInstance().getConversation(TIMConversationType.Group, "106").getMessage(10, null,
                new TIMValueCallBack<List<TIMMessage>>() {
                    public void onError(int code, String desc) {
                        history.add("error " + code);
                    }

                    public void onSuccess(List<TIMMessage> messages) {
                        for (TIMMessage m : messages) {
                            history.add(m.getSender() + ":" + ((TIMTextElem) m.getElement(0)).getText());
                        }
                    }
                });
        // settle gives the callback time to run before the list is read.
        settle(100);
        // Exactly one message is expected, sent by user 1 with the typed text.
        assertEquals(java.util.Collections.singletonList("1:老师好，我是一班的"), history);
    }

    // The older course detail, its courseware list, and the trial reader: a bookmark, and the page reached kept.
    @Test
    public void legacyCourseDetailListsCoursewaresAndTheTrialReaderKeepsThePage() throws Exception {
        signIn("3");
        // Gives courseware 133 three pages so that paging and the page indicator can be checked.
        setWare("133", "pages", java.util.Arrays.asList("<p>第一页：会前调查</p>", "<p>第二页：会中交流</p>", "<p>第三页：会后跟进</p>"));
        Activity list = openLegacyCourseList("7", "班主任工作实务", "班级建设、班干部培养与家校沟通的实用方法。");
        waitForText(list, "家长会");
        assertTrue(texts(root(list)).containsAll(java.util.Arrays.asList("班规制定", "班干部培养")));

        tap(list, "家长会");
        Intent toReader = lastStarted();
        // The controller is built from the intent so a second reader can later be built from the
        // same intent.
        ActivityController<CourseListBookActivity> c = Robolectric.buildActivity(CourseListBookActivity.class, toReader).setup();
        CourseListBookActivity reader = c.get();
        // The indicator shows the current page over the total, 1/3 at first.
        waitForText(reader, "1/3");
        assertTrue(legacyPage(reader).contains("会前调查"));
        ((SwipeToLoadLayout) reader.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
        // Starting a load-more on the swipe layout advances to page 2.
        waitForText(reader, "2/3");
        assertTrue(legacyPage(reader).contains("会中交流"));
        // The bookmark records courseware 133 and page 2 for user 3.
        click(reader.findViewById(R.id.iv_add_bookmarks));
        waitUntil("the bookmark added", new Callable<Boolean>() {
            public Boolean call() {
                return "书签添加成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        Map<String, Object> mark = rows("bookmarks", "userId", "3").get(0);
        assertEquals("133", String.valueOf(mark.get("ccId")));
        assertEquals("2", String.valueOf(mark.get("page")));
        // The bookmark list shows the saved page's first title and its position, 2/3.
        tap(reader, "书签");
        Activity marks = startNext(reader);
        waitForText(marks, "1.第二页：会中交流");
        assertTrue(texts(root(marks)).contains("2/3"));
        // Leaving by the left icon stores the page reached as the user's trial page.
        click(reader.getLeftImageView());
        waitUntil("the trial page kept", new Callable<Boolean>() {
            public Boolean call() {
                List<Map<String, Object>> kept = rows("try_read_pages", "userId", "3");
                return kept.size() == 1 && "133".equals(String.valueOf(kept.get(0).get("ccId")))
                        && "2".equals(String.valueOf(kept.get(0).get("page")));
            }
        });

        // A new reader built from the same intent opens at page 2.
        CourseListBookActivity again = Robolectric.buildActivity(CourseListBookActivity.class, toReader).setup().get();
        waitForText(again, "2/3");
        assertTrue(legacyPage(again).contains("会中交流"));
    }

    // ---- helpers (also used by CourseRulesTest) ----

    /**
     * What a fresh process would hold: the app's screens of earlier tests are never destroyed, so
     * the default EventBus, the repeated-tap guard and the in-process IM state start afresh.
     */
    static void freshAppState() throws Exception {
        // Clearing the cached default instance makes the next EventBus.getDefault build a new bus,
        // with none of the earlier screens subscribed.
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Resetting the last-tap time to 0 keeps the repeated-tap guard from dropping a test's
        // first tap.
        java.lang.reflect.Field last = Class.forName("com.quarinia.fenghuangss.util.SingleClick").getDeclaredField("lastTime");
        last.setAccessible(true);
        last.set(null, 0L);
        TIMManager im = TIMManager.getInstance();
        // Logs out and then empties the IM's member, message and profile maps, reached by
        // reflection.
        im.logout(null);
        for (String name : new String[]{"groupMembers", "groupMessages", "profiles"}) {
            java.lang.reflect.Field f = TIMManager.class.getDeclaredField(name);
            f.setAccessible(true);
            ((Map<?, ?>) f.get(im)).clear();
        }
        while (nextStarted() != null) {
            // drop the activities that earlier tests asked for
        }
    }

    /** The user logged in as LoginActivity leaves it: UID, nickname and the IM signature. */
    static void signIn(String uid) {
        // loggedInAs sets the user id. The IM signature, "sig-" plus the uid, and the nickname are
        // added as the login screen would leave them.
        loggedInAs(uid);
        SharePreferenceUtil p = SharePreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
        p.setUserSig("sig-" + uid);
        p.setNickName("用户" + uid);
    }

    /** The course detail as the course lists open it. */
    static CourseDetailActivity1 openCourse(String id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity1.class);
        i.putExtra("id", id);
        return start(CourseDetailActivity1.class, i);
    }

    static void waitForText(Activity a, String text) throws Exception {
        waitForText(root(a), text);
    }

    static void waitForText(final View root, final String text) throws Exception {
        // The failure message lists the texts on screen when the wait began, because it is built
        // once before polling.
        waitUntil("\"" + text + "\" on screen, showing " + texts(root), new Callable<Boolean>() {
            public Boolean call() {
                return textView(root, text) != null;
            }
        });
    }

    /** Taps what shows the text: the nearest view up from it that listens to clicks (or its list row). */
    /** Mine -> 我的培训 -> 2026秋季班主任培训 -> 班规的制定 -> 班规制定, in the reader (left running). */
    static ActivityController<CourseListBookNewActivity1> openTrainingUnit() throws Exception {
        // Starts from the training list directly rather than going through Mine.
        Activity trains = start(MyTrainActivity.class);
        waitForText(trains, "2026秋季班主任培训");
        tap(trains, "2026秋季班主任培训");
        Activity chapters = openLastStarted();
        waitForText(chapters, "-模块一 班级建设-");
        tap(chapters, "-模块一 班级建设-");
        waitForText(chapters, "班规的制定");
        tap(chapters, "班规的制定");
        waitForText(chapters, "班规制定");
        tap(chapters, "班规制定");
        // The reader is built and left running; the caller owns its controller and lifecycle.
        return Robolectric.buildActivity(CourseListBookNewActivity1.class, lastStarted()).setup();
    }

    /** Waits until the reader's page shows the text. */
    static void waitForPage(final CourseListBookNewActivity1 reader, final String text) throws Exception {
        waitUntil("the page showing " + text, new Callable<Boolean>() {
            public Boolean call() {
                // pageOf returns "" until the WebView gets data, so polling does not fail on a
                // null.
                return pageOf(reader).contains(text);
            }
        });
    }

    /** The HTML the reader's WebView was given last. */
    static String pageOf(CourseListBookNewActivity1 reader) {
        // The WebView is the first child of this container.
        ViewGroup tbs = (ViewGroup) reader.findViewById(R.id.course_new_webview);
        android.webkit.WebView web = (android.webkit.WebView) tbs.getChildAt(0);
        ShadowWebView.LoadDataWithBaseURL last = shadowOf(web).getLastLoadDataWithBaseURL();
        return last == null ? "" : String.valueOf(last.data);
    }

    /** The last of the app's activities asked for since the previous call (earlier ones dropped). */
    static Intent lastStarted() {
        Intent last = null;
        Intent i;
        // Consumes the whole start queue and skips intents without a component. The result is the
        // last explicit start, or null if there is none.
        while ((i = nextStarted()) != null) {
            if (i.getComponent() != null) {
                last = i;
            }
        }
        return last;
    }

    /** Opens the last activity the app asked for, as the system would. */
    @SuppressWarnings("unchecked")
    static Activity openLastStarted() throws Exception {
        Intent next = lastStarted();
        if (next == null) {
            // fail throws, so a null intent is never used below.
            fail("no activity was started");
        }
        // The component's class name picks the activity class, and setup runs the activity through
        // create, start and resume.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static List<Map<String, Object>> rows(String table, String field, Object value) {
        // Queries while holding the store's monitor, as the other store helpers here do.
        synchronized (store()) {
            return store().where(table, field, value);
        }
    }

    /**
     * The older course detail (as the post detail's 编辑 opens it), then its course list: the
     * 详情 tab's introduction opens it.
     */
    static Activity openLegacyCourseList(String courseId, String name, String introduction) throws Exception {
        // Opened with the id and title extras. The introduction in the details tab is tappable and
        // opens the course list.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class);
        i.putExtra("id", courseId);
        i.putExtra("title", name);
        CourseDetailActivity detail = start(CourseDetailActivity.class, i);
        waitForText(detail, name);
        tap(detail, "详情");
        waitForText(detail, introduction);
        tap(detail, introduction);
        return openLastStarted();
    }

    /** The HTML the older reader's WebView was given last. */
    static String legacyPage(CourseListBookActivity reader) {
        // The older reader's WebView is the swipe layout's target view.
        android.webkit.WebView web = (android.webkit.WebView) reader.findViewById(R.id.swipe_target);
        ShadowWebView.LoadDataWithBaseURL last = shadowOf(web).getLastLoadDataWithBaseURL();
        return last == null ? "" : String.valueOf(last.data);
    }

    /** Sets a field of a courseware on the server, as its authors would. */
    static void setWare(String id, String field, Object value) {
        synchronized (store()) {
            // Changes the courseware's row in the server's store while holding its monitor.
            store().find("coursewares", "id", id).put(field, value);
        }
    }

    /** The view of the activity's fragment of that class. */
    static View fragmentView(android.support.v4.app.FragmentActivity a, Class<?> type) {
        // Returns the first attached fragment of that class, or fails the test if there is none.
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        fail("no " + type.getSimpleName() + " shown");
        // Never reached after fail, but the compiler needs a return.
        return null;
    }

    /** Sets a field of a chapter on the server, as the teachers' side would (e.g. a live starting). */
    static void setChapter(String id, String field, Object value) {
        synchronized (store()) {
            store().find("chapters", "id", id).put(field, value);
        }
    }

    static Map<String, Object> orderOf(String uid, String targetId) {
        synchronized (store()) {
            for (Map<String, Object> o : store().where("orders", "userId", uid)) {
                // Only course orders, orderType 2, match; ids are compared as strings.
                if (String.valueOf(o.get("targetId")).equals(targetId) && "2".equals(String.valueOf(o.get("orderType")))) {
                    return o;
                }
            }
        }
        fail("no course order of user " + uid + " for " + targetId);
        return null;
    }

    static boolean owns(String uid, String courseId) {
        synchronized (store()) {
            // Ownership means a user_courses row with that course id, compared as a string.
            for (Map<String, Object> uc : store().where("user_courses", "userId", uid)) {
                if (String.valueOf(uc.get("courseId")).equals(courseId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The server's store, reachable from static helpers. */
    static Store store() {
        try {
            // An IOException from the shared server becomes an AssertionError, so the static
            // callers need not declare it.
            return AppServer.shared().store;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
