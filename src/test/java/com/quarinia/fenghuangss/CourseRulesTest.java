package com.quarinia.fenghuangss;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.quarinia.fenghuangss.course.CourseListBookNewActivity1;
import com.quarinia.fenghuangss.home.course.CourseDetailActivity1;
import com.quarinia.fenghuangss.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static com.quarinia.fenghuangss.CourseJobsTest.freshAppState;
import static com.quarinia.fenghuangss.CourseJobsTest.openCourse;
import static com.quarinia.fenghuangss.CourseJobsTest.owns;
import static com.quarinia.fenghuangss.CourseJobsTest.root;
import static com.quarinia.fenghuangss.CourseJobsTest.signIn;
import static com.quarinia.fenghuangss.CourseJobsTest.tap;
import static com.quarinia.fenghuangss.CourseJobsTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the course jobs rest on: what stays locked, what may be taken, what is refused. */
public class CourseRulesTest extends AppTestBase {

    @Before
    public void freshProcessState() throws Exception {
        freshAppState();
    }

    // J20: of a paid course not bought, a chapter without trial stays closed; a trial chapter opens.
    @Test
    public void unboughtPaidCourseOpensOnlyItsTrialChapters() throws Exception {
        signIn("1");
        CourseDetailActivity1 detail = openCourse("8");
        waitForText(detail, "专题一 多媒体课件");
        tap(detail, "专题一 多媒体课件");
        waitForText(detail, "课堂互动工具");

        tap(detail, "课堂互动工具");
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt != null && prompt.isShowing());
        assertTrue(texts(prompt.getWindow().getDecorView()).toString().contains("需购买课程后才能学习"));
        assertNull(nextStarted());

        tap(detail, "课件设计原则");
        Intent reader = nextStarted();
        assertEquals(CourseListBookNewActivity1.class.getName(), reader.getComponent().getClassName());
        assertEquals(0, reader.getIntExtra("isBuy", -1));
    }

    // J20: a free course is taken at once with 一键订阅; it becomes the user's without any payment.
    @Test
    public void aFreeCourseIsTakenWithoutPayment() throws Exception {
        signIn("1");
        final CourseDetailActivity1 detail = openCourse("5");
        waitForText(detail, "小学数学趣味思维课");
        final TextView give = (TextView) detail.findViewById(R.id.btn_give);
        waitForText(detail, "一键订阅");
        assertTrue(texts(root(detail)).contains("附件"));

        tap(detail, "一键订阅");
        waitUntil("the course taken", new Callable<Boolean>() {
            public Boolean call() {
                return owns("1", "5") && "已购买".equals(give.getText().toString());
            }
        });
        assertNull(nextStarted());
        assertEquals("2", String.valueOf(CourseJobsTest.orderOf("1", "5").get("orderstatus")));
    }

    // J20: a bought course shows 已购买 and all four tabs, and its buy button sells nothing again.
    @Test
    public void aBoughtCourseIsNotSoldAgain() throws Exception {
        signIn("1");
        giveCourse("1", "4");
        CourseDetailActivity1 detail = openCourse("4");
        waitForText(detail, "已购买");
        assertTrue(texts(root(detail)).contains("附件"));
        detail.findViewById(R.id.btn_give).performClick();
        assertNull(nextStarted());
    }

    // J20: buying needs a logged-in user.
    @Test
    public void buyingWhileLoggedOutAsksToLogIn() throws Exception {
        CourseDetailActivity1 detail = openCourse("8");
        waitForText(detail, "￥59.0");
        detail.findViewById(R.id.btn_give).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** What a test's own purchase leaves on the server: the course is the user's. */
    static void giveCourse(String uid, String courseId) {
        synchronized (CourseJobsTest.store()) {
            Map<String, Object> uc = new LinkedHashMap<>();
            uc.put("userId", uid);
            uc.put("courseId", courseId);
            uc.put("ctime", "2026-10-01 10:00:00");
            CourseJobsTest.store().table("user_courses").add(uc);
        }
    }
}
