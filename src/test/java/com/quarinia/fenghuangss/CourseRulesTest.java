/*
 * Checks the access rules behind the course screens: locked and trial chapters, free and bought
 * courses, logged-out buying, locked coursewares in both readers, empty comments and posts, the
 * split of the user's posts, and live, replay and training chapters. Each test starts from a state
 * reset by freshAppState, signs a user in where it needs one, and drives real activities through
 * shared helpers from CourseJobsTest and AppTestBase. Where a test needs a purchase, giveCourse
 * writes the ownership row straight into the shared store. The IM messages for the replay test are
 * sent before the user signs in.
 */
package com.quarinia.fenghuangss;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.quarinia.fenghuangss.course.CourseListBookActivity;
import com.quarinia.fenghuangss.course.CourseListBookNewActivity1;
import com.quarinia.fenghuangss.course.professych.MyCourseNewWareListActivity;
import com.quarinia.fenghuangss.home.course.CourseDetailActivity1;
import com.quarinia.fenghuangss.liveclass.activity.LiveClassRoomActivity;
import com.quarinia.fenghuangss.login.LoginActivity;
import com.quarinia.fenghuangss.post.DiscussPostActivity;
import com.quarinia.fenghuangss.post.MyNewPostActivity;
import com.quarinia.fenghuangss.view.customview.NoEmojiEditText;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.ticsdk.core.TICManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static com.quarinia.fenghuangss.CourseJobsTest.freshAppState;
import static com.quarinia.fenghuangss.CourseJobsTest.openCourse;
import static com.quarinia.fenghuangss.CourseJobsTest.owns;
import static com.quarinia.fenghuangss.CourseJobsTest.pageOf;
import static com.quarinia.fenghuangss.CourseJobsTest.root;
import static com.quarinia.fenghuangss.CourseJobsTest.rows;
import static com.quarinia.fenghuangss.CourseJobsTest.signIn;
import static com.quarinia.fenghuangss.CourseJobsTest.waitForPage;
import static com.quarinia.fenghuangss.CourseJobsTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the course jobs rest on: what stays locked, what may be taken, what is refused. */
public class CourseRulesTest extends AppTestBase {

    @Before
    public void freshProcessState() throws Exception {
        // Runs before every test, so users, orders and tables changed by one test do not leak into
        // the next.
        freshAppState();
    }

    // Of a paid course not bought, a chapter without trial stays closed; a trial chapter opens.
    @Test
    public void unboughtPaidCourseOpensOnlyItsTrialChapters() throws Exception {
        signIn("1");
        // Course 8 is paid and, in this test, not bought; the chapter list must be expanded before
        // its lessons can be tapped.
        CourseDetailActivity1 detail = openCourse("8");
        waitForText(detail, "专题一 多媒体课件");
        tap(detail, "专题一 多媒体课件");
        waitForText(detail, "课堂互动工具");

        tap(detail, "课堂互动工具");
        // The refusal is a dialog, not a toast, so the latest shown dialog is inspected for the
        // purchase message.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt != null && prompt.isShowing());
        assertTrue(texts(prompt.getWindow().getDecorView()).toString().contains("需购买课程后才能学习"));
        // A null next intent proves the locked chapter launched nothing.
        assertNull(nextStarted());

        tap(detail, "课件设计原则");
        Intent reader = nextStarted();
        assertEquals(CourseListBookNewActivity1.class.getName(), reader.getComponent().getClassName());
        // The default of -1 tells a missing extra apart from the 0 the reader receives for a
        // course not bought.
        assertEquals(0, reader.getIntExtra("isBuy", -1));
    }

    // A free course is taken at once with 一键订阅; it becomes the user's without any payment.
    @Test
    public void aFreeCourseIsTakenWithoutPayment() throws Exception {
        signIn("1");
        final CourseDetailActivity1 detail = openCourse("5");
        waitForText(detail, "小学数学趣味思维课");
        final TextView give = (TextView) detail.findViewById(R.id.btn_give);
        waitForText(detail, "一键订阅");
        assertTrue(texts(root(detail)).contains("附件"));

        tap(detail, "一键订阅");
        // Both the server-side ownership and the button label are polled, because the subscription
        // answers asynchronously.
        waitUntil("the course taken", new Callable<Boolean>() {
            public Boolean call() {
                return owns("1", "5") && "已购买".equals(give.getText().toString());
            }
        });
        // Taking a free course must not open any payment screen.
        assertNull(nextStarted());
        // String.valueOf makes the comparison hold whether the stored status is a number or a
        // string.
        assertEquals("2", String.valueOf(CourseJobsTest.orderOf("1", "5").get("orderstatus")));
    }

    // A bought course shows 已购买 and all four tabs, and its buy button sells nothing again.
    @Test
    public void aBoughtCourseIsNotSoldAgain() throws Exception {
        signIn("1");
        // Ownership is written directly to the store, so this test does not depend on the buying
        // flow.
        giveCourse("1", "4");
        CourseDetailActivity1 detail = openCourse("4");
        waitForText(detail, "已购买");
        assertTrue(texts(root(detail)).contains("附件"));
        // Clicking the buy button of an owned course must start no activity.
        click(detail.findViewById(R.id.btn_give));
        assertNull(nextStarted());
    }

    // Buying needs a logged-in user.
    @Test
    public void buyingWhileLoggedOutAsksToLogIn() throws Exception {
        // No signIn here, so the user is logged out.
        CourseDetailActivity1 detail = openCourse("8");
        // Waiting for the price ensures the course has loaded before the buy button is pressed.
        waitForText(detail, "￥59.0");
        click(detail.findViewById(R.id.btn_give));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // In the reader of a paid course not bought, a courseware not for trial cannot be switched to.
    @Test
    public void theReaderOfAnUnboughtCourseDoesNotOpenALockedCourseware() throws Exception {
        signIn("1");
        CourseListBookNewActivity1 reader = openUnitOfCourse4();
        waitForPage(reader, "新课标强调以学生发展为本");
        RadioGroup tabs = (RadioGroup) ((ViewGroup) reader.findViewById(R.id.new_cours_HorizontalScrollView)).getChildAt(0);
        // The unit has two coursewares: the trial one at index 0 and the locked one at index 1.
        assertEquals(2, tabs.getChildCount());

        click(tabs.getChildAt(1));
        // The pause gives any asynchronous switch time to happen, so the asserts that follow are
        // meaningful.
        settle(500);
        assertFalse(((RadioButton) tabs.getChildAt(1)).isChecked());
        assertTrue(pageOf(reader).contains("新课标强调以学生发展为本"));
        assertFalse(pageOf(reader).contains("逐条解读"));
        // The locked courseware must leave no read-progress row for user 1, whatever else was
        // recorded.
        for (Map<String, Object> p : rows("read_progress", "userId", "1")) {
            assertFalse(p.toString(), "102".equals(String.valueOf(p.get("ccId"))));
        }
    }

    // Once the course is the user's, the same courseware opens.
    @Test
    public void theReaderOfABoughtCourseOpensEveryCourseware() throws Exception {
        signIn("1");
        giveCourse("1", "4");
        CourseListBookNewActivity1 reader = openUnitOfCourse4();
        waitForPage(reader, "新课标强调以学生发展为本");
        RadioGroup tabs = (RadioGroup) ((ViewGroup) reader.findViewById(R.id.new_cours_HorizontalScrollView)).getChildAt(0);
        click(tabs.getChildAt(1));
        // Same steps as the test above, but with the course owned the second tab loads its page.
        waitForPage(reader, "逐条解读");
    }

    // An empty comment is refused before anything is sent.
    @Test
    public void anEmptyCommentIsRefused() throws Exception {
        signIn("1");
        // get() blocks until the training unit's reader is open.
        CourseListBookNewActivity1 reader = CourseJobsTest.openTrainingUnit().get();
        waitForPage(reader, "师生共同讨论");
        // The comment count is taken first so the assert can prove no row was added.
        int before = CourseJobsTest.store().table("comments").size();
        NoEmojiEditText comment = (NoEmojiEditText) reader.findViewById(R.id.course_comment_lin);
        // Spaces only: whitespace counts as empty.
        type(comment, "   ");
        // The comment is sent through the keyboard's done action, not a button.
        comment.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle(300);
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(before, CourseJobsTest.store().table("comments").size());
    }

    // A word pasted over part of the comment replaces that part.
    @Test
    public void pastingOverPartOfTheCommentReplacesIt() throws Exception {
        signIn("1");
        CourseListBookNewActivity1 reader = CourseJobsTest.openTrainingUnit().get();
        waitForPage(reader, "师生共同讨论");
        NoEmojiEditText comment = (NoEmojiEditText) reader.findViewById(R.id.course_comment_lin);
        type(comment, "班规要少而精");
        comment.setSelection(1, 5);
        comment.getText().replace(1, 5, "班会");
        // Worked case: in the six characters 班规要少而精, indices 1 to 4 hold 规要少而; replacing them with
        // 班会 leaves 班 + 班会 + 精 = 班班会精.
        assertEquals("班班会精", comment.getText().toString());
    }

    // A post needs a theme; without one nothing is posted.
    @Test
    public void aPostWithoutAThemeIsRefused() throws Exception {
        signIn("1");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DiscussPostActivity.class);
        i.putExtra("chapterId", "132");
        i.putExtra("pushId", 1L);
        i.putExtra("postStype", 1);
        // The extras name the chapter and push the post would belong to; only the content field is
        // filled.
        DiscussPostActivity compose = start(DiscussPostActivity.class, i);
        type(compose.findViewById(R.id.discuss_post_content), "只有内容没有主题");
        tap(compose, "发表");
        settle(300);
        assertEquals("请输入主题", ShadowToast.getTextOfLatestToast());
        // The composer stays open so the user can add a theme.
        assertFalse(compose.isFinishing());
        // Chapter 132 keeps exactly its two existing posts, so nothing was written.
        assertEquals(2, rows("chapter_posts", "chapterId", 132).size());
    }

    // 评论的帖子 lists the posts the user replied to, 发布的帖子 only the user's own.
    @Test
    public void myPostsSeparateWhatIPostedFromWhatIRepliedTo() throws Exception {
        // User 2 is used because the expected own post and replied-to post belong to that user.
        signIn("2");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MyNewPostActivity.class);
        i.putExtra("chapterId", "132");
        i.putExtra("cid", "7");
        i.putExtra("pushId", 1L);
        MyNewPostActivity mine = start(MyNewPostActivity.class, i);
        waitForText(mine, "本节学习要求");
        // The default tab shows own posts only; the replied-to post must be absent until its tab
        // is chosen.
        assertFalse(texts(root(mine)).contains("我们班的班规"));
        tap(mine, "评论的帖子");
        waitForText(mine, "我们班的班规");
        assertFalse(texts(root(mine)).contains("本节学习要求"));
    }

    // A live chapter not started yet opens nothing and logs nobody in.
    @Test
    public void aLiveChapterNotStartedOpensNothing() throws Exception {
        signIn("1");
        giveCourse("1", "4");
        CourseDetailActivity1 detail = openCourse("4");
        waitForText(detail, "第二章 课堂实践");
        tap(detail, "第二章 课堂实践");
        waitForText(detail, "2.2 直播答疑(2026-12-20 19:30直播)");
        // The 未开始 label is checked first so the tap below is on a chapter that has not started.
        assertTrue(texts(root(detail)).contains("未开始"));
        tap(detail, "2.2 直播答疑(2026-12-20 19:30直播)");
        settle(300);
        assertNull(nextStarted());
        // An empty IM login user shows the tap logged nobody into the live class.
        assertEquals("", TIMManager.getInstance().getLoginUser());
    }

    // A replay plays the recording and shows the class chat as it stood at the playback time.
    @Test
    public void aReplayShowsTheRecordingAndTheChatUpToThePlaybackTime() throws Exception {
        // The message is sent first and as another user; its send time, in seconds, anchors the
        // recording time below.
        long sentAt = teacherSaysInGroup("106", "李老师", "同学们好，今天讲大单元设计");
        signIn("1");
        giveCourse("1", "4");
        // Changes the chapter's live status so the list shows it as 回放, asserted below.
        CourseJobsTest.setChapter("106", "liveStatus", "3");
        // The recording starts 30 s before the message, so the message sits 30 s into playback,
        // between the 20 s and 40 s seeks below.
        CourseJobsTest.setChapter("106", "recordStartTime", String.valueOf(sentAt - 30));
        CourseDetailActivity1 detail = openCourse("4");
        waitForText(detail, "第二章 课堂实践");
        tap(detail, "第二章 课堂实践");
        waitForText(detail, "2.2 直播答疑(2026-12-20 19:30直播)");
        assertTrue(texts(root(detail)).contains("回放"));
        tap(detail, "2.2 直播答疑(2026-12-20 19:30直播)");
        assertEquals("进入回放课堂中......", ShadowToast.getTextOfLatestToast());
        // The replay launch is asynchronous, so the test polls for a pending start before opening
        // it.
        waitUntil("the replay asked for", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        LiveClassRoomActivity room = (LiveClassRoomActivity) CourseJobsTest.openLastStarted();
        settle(500);
        List<String> seen = texts(root(room));
        assertTrue(seen.toString(), seen.contains("聊天") && seen.contains("课件"));
        assertFalse(seen.toString(), seen.contains("白板") || seen.contains("成员"));
        assertFalse(room.findViewById(R.id.chat_comment_layout).isShown());
        VideoView video = (VideoView) room.findViewById(R.id.live_room_video);
        waitUntil("the recording loaded", new Callable<Boolean>() {
            public Boolean call() {
                return video.getVisibility() == View.VISIBLE;
            }
        });
        assertTrue(shadowOf(video).getVideoURIString().endsWith("static/live/zhibo_106.mp4"));

        // 20 s into the recording the teacher has not spoken yet; at 40 s the message is there.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        // seekTo takes milliseconds: 20000 is 20 s, before the 30 s mark of the message.
        video.seekTo(20000);
        settle(1500);
        assertFalse(texts(root(room)).contains("同学们好，今天讲大单元设计"));
        video.seekTo(40000);
        waitForText(room, "同学们好，今天讲大单元设计");
    }

    // After leaving the classroom, the live chapter can be entered again.
    @Test
    public void theLiveClassCanBeEnteredAgainAfterLeavingIt() throws Exception {
        signIn("1");
        giveCourse("1", "4");
        // With this status the tap opens the live classroom rather than doing nothing.
        CourseJobsTest.setChapter("106", "liveStatus", "1");
        CourseDetailActivity1 detail = openCourse("4");
        waitForText(detail, "第二章 课堂实践");
        tap(detail, "第二章 课堂实践");
        waitForText(detail, "2.2 直播答疑(2026-12-20 19:30直播)");
        tap(detail, "2.2 直播答疑(2026-12-20 19:30直播)");
        settle(300);
        Intent first = CourseJobsTest.lastStarted();
        // The room is built from the very intent the tap produced, then taken through pause, stop
        // and destroy to act as leaving it.
        org.robolectric.android.controller.ActivityController<LiveClassRoomActivity> room =
                org.robolectric.Robolectric.buildActivity(LiveClassRoomActivity.class, first).setup();
        settle(300);
        room.pause().stop().destroy();
        settle(300);

        // The wait separates the two taps, so the second is treated as a new tap and not a repeat.
        Thread.sleep(2100); // a second tap, not a repeated one
        tap(detail, "2.2 直播答疑(2026-12-20 19:30直播)");
        settle(300);
        Intent again = CourseJobsTest.lastStarted();
        // A fresh launch of the classroom proves leaving it did not block re-entry.
        assertTrue(again != null && LiveClassRoomActivity.class.getName().equals(again.getComponent().getClassName()));
    }

    // In a training, a chapter the training did not push stays closed.
    @Test
    public void aTrainingsUnpushedChapterDoesNotOpen() throws Exception {
        signIn("1");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MyCourseNewWareListActivity.class);
        i.putExtra("cid", "7");
        i.putExtra("title", "班主任工作实务");
        i.putExtra("orderType", 1);
        i.putExtra("pushId", 1L);
        // orderType and pushId place the chapter list inside training 1.
        MyCourseNewWareListActivity chapters = start(MyCourseNewWareListActivity.class, i);
        waitForText(chapters, "-模块二 家校沟通-");
        tap(chapters, "-模块二 家校沟通-");
        waitForText(chapters, "家长会的组织");
        tap(chapters, "家长会的组织");
        waitForText(chapters, "家长会");
        tap(chapters, "家长会");
        // The unpushed lesson must start no activity.
        assertNull(nextStarted());
    }

    // The older reader does not show a courseware of a paid course not bought.
    @Test
    public void theLegacyReaderRefusesALockedCourseware() throws Exception {
        signIn("1");
        // The legacy list is opened with course 4's id, title and description, and user 1 does not
        // own the course.
        android.app.Activity list = CourseJobsTest.openLegacyCourseList("4", "新课标解读与教学实践", "义务教育新课程标准的要点解读与课堂实践。");
        waitForText(list, "单元设计");
        tap(list, "单元设计");
        CourseListBookActivity reader = (CourseListBookActivity) CourseJobsTest.openLastStarted();
        // The refusal toast is polled because the reader checks ownership asynchronously.
        waitUntil("the refusal", new Callable<Boolean>() {
            public Boolean call() {
                return "请先购买该课程".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The locked courseware's text must never appear in the legacy reader's page.
        assertFalse(CourseJobsTest.legacyPage(reader).contains("大单元教学设计"));
    }

    /** Course 4 -> 第一章 -> 1.1 课程理念的变化 (a trial chapter), in the reader. */
    private static CourseListBookNewActivity1 openUnitOfCourse4() throws Exception {
        // Each wait-and-tap pair is needed because chapters load and expand asynchronously; the
        // last started intent is the reader launched by the trial lesson.
        CourseDetailActivity1 detail = openCourse("4");
        waitForText(detail, "第一章 新课标总览");
        tap(detail, "第一章 新课标总览");
        waitForText(detail, "1.1 课程理念的变化");
        tap(detail, "1.1 课程理念的变化");
        return (CourseListBookNewActivity1) CourseJobsTest.openLastStarted();
    }

    /** Another user, in the live class earlier, said this in the chapter's group; returns when (s). */
    private static long teacherSaysInGroup(String group, String nick, String text) throws Exception {
        final TIMManager im = TIMManager.getInstance();
        // Signs in as user 2 with a callback that throws on any error, so a failed login, profile
        // change or join fails the test.
        im.login("2", "sig-2", new NoCallback());
        settle(50);
        java.util.HashMap<String, Object> profile = new java.util.HashMap<>();
        profile.put("Tag_Profile_IM_Nick", nick);
        TIMFriendshipManager.getInstance().modifySelfProfile(profile, new NoCallback());
        TIMGroupManager.getInstance().applyJoinGroup(group, "", new NoCallback());
        settle(50);
        // The send time is taken in whole seconds, in the same unit as recordStartTime.
        long sentAt = System.currentTimeMillis() / 1000;
        TICManager.getInstance().sendGroupTextMessage(group, text, new TICManager.TICCallback() {
            public void onSuccess(Object data) {
            }

            public void onError(String module, int code, String msg) {
                // A failed send throws, so the replay test cannot pass without its message.
                throw new AssertionError(msg);
            }
        });
        settle(50);
        // Logging out leaves no IM user behind before the test's own sign-in.
        im.logout(null);
        settle(50);
        return sentAt;
    }

    /**
     * Ignores success and turns any IM error into an AssertionError carrying the error
     * description.
     */
    private static class NoCallback implements TIMCallBack {
        public void onError(int code, String desc) {
            throw new AssertionError(desc);
        }

        public void onSuccess() {
        }
    }

    /** What a test's own purchase leaves on the server: the course is the user's. */
    static void giveCourse(String uid, String courseId) {
        // The store is locked while the row is added, so code holding the same lock never sees a
        // half-built row.
        synchronized (CourseJobsTest.store()) {
            Map<String, Object> uc = new LinkedHashMap<>();
            uc.put("userId", uid);
            uc.put("courseId", courseId);
            uc.put("ctime", "2026-10-01 10:00:00");
            // Rows are only appended: giving the same course twice adds a duplicate row.
            CourseJobsTest.store().table("user_courses").add(uc);
        }
    }
}
