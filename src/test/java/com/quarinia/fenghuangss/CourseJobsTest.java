package com.quarinia.fenghuangss;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quarinia.fenghuangss.course.CourseListBookNewActivity1;
import com.quarinia.fenghuangss.home.course.CourseDetailActivity1;
import com.quarinia.fenghuangss.home.course.buycourse.PaySelectWaysActivityCourse;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.tencent.imsdk.TIMManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.AppServer;
import server.Store;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The course jobs as a user does them: J20, J21, J22, J23, J24, J25, J45. */
public class CourseJobsTest extends AppTestBase {

    @Before
    public void freshProcessState() throws Exception {
        freshAppState();
    }

    // J20: a paid course's detail, its chapters, and buying it (the order stays unpaid).
    @Test
    public void buyingAPaidCourseCreatesAnUnpaidOrderAndKeepsItLocked() throws Exception {
        signIn("1");
        final CourseDetailActivity1 detail = openCourse("8");
        waitForText(detail, "信息技术与课堂融合");
        List<String> seen = texts(root(detail));
        assertTrue(seen.toString(), seen.contains("目录") && seen.contains("详情") && seen.contains("评论"));
        assertFalse(seen.toString(), seen.contains("附件"));
        waitForText(detail, "专题一 多媒体课件");
        TextView buy = (TextView) detail.findViewById(R.id.btn_give);
        assertEquals("￥59.0", buy.getText().toString());

        buy.performClick();
        final PaySelectWaysActivityCourse pay = (PaySelectWaysActivityCourse) startNext(detail);
        waitForText(pay, "确认支付  ¥59.0");
        pay.findViewById(R.id.pay_select_ok).performClick();
        waitUntil("the unpaid-order notice", new Callable<Boolean>() {
            public Boolean call() {
                return String.valueOf(ShadowToast.getTextOfLatestToast()).contains("订单未支付");
            }
        });
        Map<String, Object> order = orderOf("1", "8");
        assertEquals("1", String.valueOf(order.get("orderstatus")));
        assertFalse(owns("1", "8"));
    }

    // ---- helpers (also used by CourseRulesTest) ----

    /**
     * What a fresh process would hold: the app's screens of earlier tests are never destroyed, so
     * the default EventBus, the repeated-tap guard and the in-process IM state start afresh.
     */
    static void freshAppState() throws Exception {
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        java.lang.reflect.Field last = Class.forName("com.quarinia.fenghuangss.util.SingleClick").getDeclaredField("lastTime");
        last.setAccessible(true);
        last.set(null, 0L);
        TIMManager im = TIMManager.getInstance();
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

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The shown TextView whose text is exactly the given one, or null. */
    static TextView textView(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()).trim())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = textView(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    static void waitForText(Activity a, String text) throws Exception {
        waitForText(root(a), text);
    }

    static void waitForText(final View root, final String text) throws Exception {
        waitUntil("\"" + text + "\" on screen, showing " + texts(root), new Callable<Boolean>() {
            public Boolean call() {
                return textView(root, text) != null;
            }
        });
    }

    /** Taps what shows the text: the nearest view up from it that listens to clicks (or its list row). */
    static void tap(Activity a, String text) {
        tap(root(a), text);
    }

    static void tap(View root, String text) {
        TextView t = textView(root, text);
        if (t == null) {
            fail("nothing shows \"" + text + "\": " + texts(root));
        }
        View v = t;
        while (!v.hasOnClickListeners()) {
            ViewParent p = v.getParent();
            if (p instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p;
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (!(p instanceof View)) {
                fail("\"" + text + "\" is not in anything that can be tapped");
            }
            v = (View) p;
        }
        v.performClick();
    }

    static Map<String, Object> orderOf(String uid, String targetId) {
        synchronized (store()) {
            for (Map<String, Object> o : store().where("orders", "userId", uid)) {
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
            return AppServer.shared().store;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
