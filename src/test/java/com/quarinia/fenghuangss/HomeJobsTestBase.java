package com.quarinia.fenghuangss;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;

/**
 * View helpers shared by the home-feed and library job tests. A tall
 * screen lets the lists lay out all their rows, so that what a user would scroll to is on screen.
 */
@Config(qualifiers = "w360dp-h2400dp")
public abstract class HomeJobsTestBase extends AppTestBase {

    /**
     * The app's screens talk through EventBus.getDefault() (sticky keyword and filter events);
     * screens of earlier tests are never destroyed, so each test starts with a fresh default bus,
     * as a fresh process would have it.
     */
    @Before
    public void freshEventBus() throws Exception {
        // Clearing the static defaultInstance field makes the next EventBus.getDefault() build a
        // new bus. Registrations and sticky events left by earlier tests are gone. The field name
        // must match the EventBus library in use.
        java.lang.reflect.Field f = EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null);
        // Drains the started-activity queue, so lastStarted in a test sees only what that test
        // started.
        while (nextStarted() != null) {
            // drop the activities that earlier tests asked for
        }
    }

    static boolean showsText(View root, String text) {
        // Exact match against each text under root, not a substring search.
        return texts(root).contains(text);
    }

    /** Waits until a view under root shows exactly this text. */
    static void waitForText(final View root, final String text) throws Exception {
        waitUntil("\"" + text + "\" on screen", new Callable<Boolean>() {
            public Boolean call() {
                return textView(root, text) != null;
            }
        });
    }

    /** The last of the app's activities asked for since the previous call (earlier ones dropped). */
    static Intent lastStarted() {
        Intent last = null;
        Intent i;
        while ((i = nextStarted()) != null) {
            if (i.getComponent() != null) {   // the system's permission prompts are not the app's screens
                last = i;
            }
        }
        return last;
    }

    /** Opens the last activity the app asked for, as the system would. */
    static Activity openLastStarted() {
        Intent next = lastStarted();
        if (next == null) {
            fail("no activity was started");
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // setup() takes the activity through create, start and resume, so it is on screen as
            // after a real launch.
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
