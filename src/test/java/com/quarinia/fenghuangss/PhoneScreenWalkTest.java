/*
 * Drives the app from its launcher activity through the home feed, the tabs, the community list,
 * sign-in and the profile form, using only simulated finger touches on a 360 by 740 dp screen with
 * native graphics. Every step goes through touch, which first checks that the view is shown, lies
 * wholly on the screen and is what a hit test at its centre reaches, and only then sends a down
 * and an up event to the window's root view. The hit test, reached, walks the view tree from the
 * root, and within relates the view it finds to the one aimed at.
 */
package com.quarinia.fenghuangss;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarinia.fenghuangss.home.HomeActivity;
import com.quarinia.fenghuangss.home.fragment.PersonalFragment;
import com.quarinia.fenghuangss.home.fragment.ResourceLibraryFragment;
import com.quarinia.fenghuangss.home.mycommunity.CommunityDetailsActivity;
import com.quarinia.fenghuangss.home.mycommunity.fragments.CommunityApplyFragment;
import com.quarinia.fenghuangss.login.LoginActivity;
import com.quarinia.fenghuangss.personalinformation.EditMyInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static com.quarinia.fenghuangss.StartTest.visibleFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ways in from the start on a phone of 360 by 740 dp, with real text measures, by touch alone:
 * each control is laid out with room, lies on the screen and is the view that a touch on it reaches.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneScreenWalkTest extends AppTestBase {

    @Test
    public void theWaysInFromTheStartCanBeSeenAndTouched() throws Exception {
        // The activity to build is the one the package's launch intent names, loaded by class name
        // from that intent's component.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity launcher = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        settle(1200);
        final HomeActivity home = (HomeActivity) startNext(launcher);
        waitUntil("the feed", () -> textView(root(home), "更多一课精选") != null);

        // the feed's period popup
        touch(home.findViewById(R.id.home_screen_period_text));
        // The popup belongs to no activity, so its content is taken from the latest popup window
        // that the application shadow records.
        touch(textView(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "初中"));
        assertEquals("初中", ((TextView) home.findViewById(R.id.home_screen_period_text)).getText().toString());

        // the tabs, and a row of the community list
        touch(home.findViewById(R.id.home_resources));
        assertTrue(visibleFragment(home) instanceof ResourceLibraryFragment);
        touch(home.findViewById(R.id.home_community));
        assertTrue(visibleFragment(home) instanceof CommunityApplyFragment);
        waitUntil("the communities", () -> textView(root(home), "凤凰实验学校") != null);
        nextStarted();
        touch(textView(root(home), "凤凰实验学校"));
        assertEquals(CommunityDetailsActivity.class.getName(), nextStarted().getComponent().getClassName());

        // sign-in
        touch(home.findViewById(R.id.home_mine));
        final LoginActivity login = (LoginActivity) startNext(home);
        type(login, R.id.et_account, "13800000001");
        type(login, R.id.et_password, "123456");
        touch(login.findViewById(R.id.btn_login));
        waitUntil("login to finish", login::isFinishing);

        // Mine, the profile form and one of its picker dialogs
        touch(home.findViewById(R.id.home_mine));
        assertTrue(visibleFragment(home) instanceof PersonalFragment);
        waitUntil("the profile", () -> textView(root(home), "张老师") != null);
        touch(home.findViewById(R.id.see_edit_info));
        EditMyInfoActivity form = (EditMyInfoActivity) startNext(home);
        settle(500);
        touch(form.findViewById(R.id.tv_grade));
        Dialog picker = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Keeps the last dialog that is showing and holds lv_dialog; if no dialog does, picker
            // stays null and the next line throws a NullPointerException.
            picker = d.isShowing() && d.findViewById(R.id.lv_dialog) != null ? d : picker;
        }
        touch(textView(picker.getWindow().getDecorView(), "二年级"));
        assertEquals("二年级", ((TextView) form.findViewById(R.id.tv_grade)).getText().toString());
    }

    /**
     * Touches the middle of the view as a finger would, through its window, once it is laid out
     * with room, wholly on the screen, and the view that the touch there reaches (it, a child of
     * it, or the list or group that takes the touches for it).
     */
    static void touch(View v) throws Exception {
        if (v == null) {
            fail("no such view shown");
        }
        assertSeen(v);
        DisplayMetrics screen = v.getResources().getDisplayMetrics();
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        // For example, on a screen 720 pixels wide, a view at x 680 that is 60 wide ends at 740
        // and fails, as does any view with a negative left or top.
        if (at[0] < 0 || at[1] < 0 || at[0] + v.getWidth() > screen.widthPixels || at[1] + v.getHeight() > screen.heightPixels) {
            fail(name(v) + " lies off the screen: " + at[0] + "," + at[1] + " " + v.getWidth() + "x" + v.getHeight());
        }
        View root = v.getRootView();
        int[] in = new int[2];
        // The event goes to this window's root view, so it needs window coordinates; the screen
        // coordinates served only the bounds check.
        v.getLocationInWindow(in);
        // The aim is the centre, so a view at x 100 that is 51 wide is touched at x 125.5.
        float x = in[0] + v.getWidth() / 2f;
        float y = in[1] + v.getHeight() / 2f;
        View reached = reached(root, x, y);
        // This passes when the hit is v or lies inside it, or when v lies inside the hit, as with
        // a row whose list takes the touch.
        if (reached == null || !(within(reached, v) || within(v, reached))) {
            fail("a touch on " + name(v) + " reaches " + (reached == null ? "nothing" : name(reached)));
        }
        // Both events share one down time, and the up carries a later event time after a 50 ms
        // settle, so the pair reads as a tap at one point.
        long down = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
        root.dispatchTouchEvent(e);
        e.recycle();
        settle(50);
        e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(e);
        e.recycle();
        settle(400);
    }

    private static boolean within(View child, View parent) {
        // The loop runs over Object because getParent returns a ViewParent; above the top view
        // that parent is no View, and the walk ends.
        for (Object p = child; p instanceof View; p = ((View) p).getParent()) {
            if (p == parent) {
                return true;
            }
        }
        return false;
    }

    /** The top-most view under the point (in window coordinates) that takes touches. */
    private static View reached(View v, float x, float y) {
        // A view that is not VISIBLE hides its whole subtree from the hit.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        int[] in = new int[2];
        v.getLocationInWindow(in);
        // The bounds are half open, so a point on the right or bottom edge falls to the
        // neighbouring view.
        if (x < in[0] || y < in[1] || x >= in[0] + v.getWidth() || y >= in[1] + v.getHeight()) {
            return null;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Children are tried last first, since later children draw over earlier ones.
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View r = reached(g.getChildAt(i), x, y);
                if (r != null) {
                    return r;
                }
            }
        }
        // A view that takes no touches returns null, so the search goes on to earlier siblings and
        // then lets the parent answer; an AdapterView counts even when it is not clickable.
        return v.isClickable() || v.isLongClickable() || v instanceof android.widget.AdapterView ? v : null;
    }
}
