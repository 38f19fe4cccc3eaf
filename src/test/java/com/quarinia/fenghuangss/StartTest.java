/*
 * Runs the app's start under Robolectric against the server replacement held by the base class.
 * The tests check that the application object fills its grade and subject lists, follow the
 * launcher to the home screen and its feed, switch the home tabs, and recreate the home screen and
 * then count its pages. Each tab check reads the page on show through visibleFragment.
 */
package com.quarinia.fenghuangss;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.Button;

import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.home.HomeActivity;
import com.quarinia.fenghuangss.home.fragment.HomeFragment1;
import com.quarinia.fenghuangss.home.fragment.PersonalFragment;
import com.quarinia.fenghuangss.home.fragment.ResourceLibraryFragment;
import com.quarinia.fenghuangss.home.mycommunity.fragments.CommunityApplyFragment;
import com.quarinia.fenghuangss.index.IndexActivity;
import com.quarinia.fenghuangss.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start: BaseApplication, the launcher, the home feed and the four home tabs. */
public class StartTest extends AppTestBase {

    @Test
    public void applicationLoadsTheCourseFiltersFromTheServer() throws Exception {
        final BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // Compared by reference: the static instance must be the very application object
        // Robolectric created.
        assertTrue(BaseApplication.getInstance() == app);
        // Polled with waitUntil rather than checked once; it passes only when the grade list and
        // the subject list both hold at least one item.
        waitUntil("grades from getSysType", new Callable<Boolean>() {
            public Boolean call() {
                return !app.getGradeList().isEmpty() && !app.getSubjectList().isEmpty();
            }
        });
    }

    @Test
    public void launcherLeadsToTheHomeFeed() throws Exception {
        Activity index = start(IndexActivity.class);
        settle(1200);
        // The cast fails the test if the launcher, given 1200 ms to run, leads anywhere but the
        // home screen.
        final HomeActivity home = (HomeActivity) startNext(index);
        waitUntil("home feed", new Callable<Boolean>() {
            public Boolean call() {
                String s = shown(home);
                // Both course titles must be on screen, so the feed has been filled with the
                // server's answer and not only laid out.
                return s.contains("一年级语文上册 同步精讲") && s.contains("小学数学教师用书 一年级上");
            }
        });
        assertTrue(visibleFragment(home) instanceof HomeFragment1);
    }

    @Test
    public void eachHomeTabOpensAndMineAsksToLogIn() throws Exception {
        HomeActivity home = start(HomeActivity.class);
        settle(300);
        click(home.findViewById(R.id.home_resources));
        settle(300);
        assertTrue(visibleFragment(home) instanceof ResourceLibraryFragment);
        click(home.findViewById(R.id.home_community));
        settle(300);
        assertTrue(visibleFragment(home) instanceof CommunityApplyFragment);
        // The result is discarded here, so the assertion below is made on the following call,
        // which is to report what the mine click started.
        nextStarted();
        click(home.findViewById(R.id.home_mine));
        settle(300);
        // With no user logged in, the mine tab starts the login screen instead of showing its
        // page; after loggedInAs("1") the same click shows PersonalFragment.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        loggedInAs("1");
        click(home.findViewById(R.id.home_mine));
        settle(300);
        assertTrue(visibleFragment(home) instanceof PersonalFragment);
    }

    // Turning the phone recreates the home screen: its tabs switch the restored pages and add no
    // second copies of them
    @Test
    public void recreatedHomeScreenSwitchesItsRestoredTabs() throws Exception {
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        settle(300);
        click(c.get().findViewById(R.id.home_resources));
        settle(300);
        c.recreate();
        HomeActivity home = c.get();
        settle(300);
        click(home.findViewById(R.id.home_home));
        settle(300);
        int homePages = 0;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            homePages += f instanceof HomeFragment1 ? 1 : 0;
        }
        // Exactly one page on show and one HomeFragment1 in the manager; a restored page plus a
        // new copy would give 2 here.
        assertEquals(1, shownFragments(home).size());
        assertEquals(1, homePages);
        assertTrue(visibleFragment(home) instanceof HomeFragment1);
    }

    /**
     * Returns the first visible fragment in the manager's list order and skips null entries. It
     * gives null when no fragment is visible, which makes the instanceof checks fail.
     */
    static Fragment visibleFragment(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isVisible()) {
                return f;
            }
        }
        return null;
    }
}
