package com.quarinia.fenghuangss;

import android.app.Activity;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import server.AppServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Tests of the app as a user reaches it: the app under Robolectric, its server replaced locally. */
@RunWith(AppTestRunner.class)
public abstract class AppTestBase {
    /**
     * One server is shared by all tests; its store is emptied before each one.
     */
    protected AppServer server;

    @Before
    public void freshServer() throws Exception {
        server = AppServer.shared();
        server.store.reset();
        // Services kept from the last test belong to an application that is gone.
        running.clear();   // a new app for each test
        // Runs the services the app's start asked for before waiting on its lists.
        runStartedServices();
        // The app loads its type lists at its start, while its landing page shows
        waitUntil("the app's type lists", new Callable<Boolean>() {
            public Boolean call() {
                return !com.quarinia.fenghuangss.baseui.BaseApplication.getInstance().getPeriodList().isEmpty();
            }
        });
    }

    /** The services running in this test's app, by class. */
    private static final Map<Class<?>, ServiceController<?>> running = new HashMap<>();

    /**
     * Ends the services that the app has stopped and runs those it has started, as the system would
     * (Robolectric doesn't): a start of a service that still runs reaches only its onStartCommand.
     */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws Exception {
        Intent intent;
        // Stops are handled first, so a service stopped and started again is created anew.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
            // A stop for a service not running here is ignored.
            ServiceController<?> stopped = running.remove(Class.forName(intent.getComponent().getClassName()));
            if (stopped != null) {
                stopped.destroy();
            }
        }
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(type)) {
                // An IntentService is built for each intent and handles it at once, as the system
                // ends it after its work.
                Robolectric.buildIntentService((Class<? extends IntentService>) type, intent).create().handleIntent();
            } else {
                if (!running.containsKey(type)) {
                    running.put(type, Robolectric.buildService((Class<? extends Service>) type, intent).create());
                }
                // The flags are always 0 and the startId always 1.
                running.get(type).startCommand(0, 1);
            }
        }
    }

    /**
     * The app keeps singletons bound to the first Context it saw; Robolectric gives each test a new
     * application, so they are dropped after each test, as a fresh process would have them.
     */
    @After
    public void dropAppSingletons() throws Exception {
        // answers still on their way belong to this test's screens: they are not delivered later
        com.quarinia.fenghuangss.baseui.BaseApplication.getInstance().getRequestQueue().cancelAll(
                new com.android.volley.RequestQueue.RequestFilter() {
                    @Override
                    public boolean apply(com.android.volley.Request<?> request) {
                        return true;
                    }
                });
        // the chat login of this test ends with it, as it would with the app's process
        disconnect(com.quarinia.fenghuangss.manager.XmppConnectionManager.getInstance(RuntimeEnvironment.getApplication())
                .getConnection());
        // Each field is named as the class declares it. Set to null, the next getInstance builds a
        // new one with the new application.
        String[][] statics = {
                {"com.quarinia.fenghuangss.util.SharePreferenceUtil", "preferenceUtil"},
                {"com.quarinia.fenghuangss.util.SharePreferenceUtil", "mSharedPreferences"},
                {"com.quarinia.fenghuangss.net.HttpResponseUtils", "httpUtils"},
                {"com.quarinia.fenghuangss.manager.XmppConnectionManager", "xmppConnectionManager"},
                {"com.quarinia.fenghuangss.util.KubiRechargeUtil", "instance"},
                {"com.quarinia.fenghuangss.util.CityUtils", "testUtils"},
                {"com.quarinia.fenghuangss.util.DownloadResourcesUtil", "preferenceUtil"},
        };
        for (String[] s : statics) {
            java.lang.reflect.Field f = Class.forName(s[0]).getDeclaredField(s[1]);
            f.setAccessible(true);
            // The fields are static, so the target is null.
            f.set(null, null);
        }
    }

    /**
     * Ends a chat connection. Smack 3.2.1's packet writer can miss the wake-up of the disconnect and
     * then never closes the stream, so the disconnect waits on the reader for good; the socket is
     * closed for it then.
     */
    public static void disconnect(final org.jivesoftware.smack.XMPPConnection connection) throws Exception {
        // Runs on its own thread so that a hung disconnect can be bounded.
        Thread closing = new Thread(connection::disconnect);
        closing.start();
        closing.join(5000);
        if (closing.isAlive()) {
            java.lang.reflect.Field socket = org.jivesoftware.smack.XMPPConnection.class.getDeclaredField("socket");
            socket.setAccessible(true);
            ((java.net.Socket) socket.get(connection)).close();
            // If it still runs after this, the thread is left behind.
            closing.join(5000);
        }
    }

    /** Runs the main looper (and lets background requests finish) until the condition holds. */
    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        // Fails after 15 s of real time.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Advances the looper's clock 50 ms per round. The real sleep lets Volley and server
            // threads progress.
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /** Lets the main looper run for a while (delayed posts, answers in flight). */
    public static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // The loop runs on real time, and each round sleeps at least 10 ms. So settle(300) runs at
        // most 30 rounds, which is at most 1500 ms of looper time.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /**
     * Runs the frames of a slide the last tap started (a drawer opening or closing) to its end,
     * as the screen draws them; Robolectric draws no frames by itself.
     */
    public static void frames(View any) {
        View root = any.getRootView();
        // A root not laid out has size 0, and a bitmap needs at least 1x1.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), android.graphics.Bitmap.Config.ARGB_8888));
        // 60 frames of 20 ms each cover 1.2 s of the slide.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            root.draw(canvas);
        }
        // Runs what is due now, such as the end of the slide.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        // Setup takes the activity through create, start, resume and visible.
        return c.setup().get();
    }

    /** Starts the activity that the app asked for last, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity startNext(Activity from) throws Exception {
        // Takes the intent off the queue.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            fail("no activity was started from " + from);
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The fragments of the activity that a user sees now. */
    public static List<android.support.v4.app.Fragment> shownFragments(android.support.v4.app.FragmentActivity a) {
        List<android.support.v4.app.Fragment> shown = new ArrayList<>();
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            // The support fragment list may hold null entries.
            if (f != null && f.isVisible()) {
                shown.add(f);
            }
        }
        return shown;
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Logs the seed user in the way LoginActivity leaves it (the stored UID is the login state). */
    public static void loggedInAs(String uid) {
        SharePreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).setUID(uid);
    }

    /** The texts a user sees under the view, in order (on screen: only those laid out with room). */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        shadowOf(Looper.getMainLooper()).idle();   // lays out what has changed
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Before a layout every size is 0, so the size check applies only once attached with no
        // layout pending. Until then a view counts as seen.
        if (v.isAttachedToWindow() && !v.getRootView().isLayoutRequested() && (v.getWidth() <= 0 || v.getHeight() <= 0)) {
            return;   // laid out with no room: a user can't see it
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Blank texts are skipped; the others are kept trimmed.
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    public static String shown(Activity a) {
        return String.join(" | ", texts(a.getWindow().getDecorView()));
    }

    public static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The shown TextView whose text is exactly the given one, or null. */
    public static TextView textView(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matches ignoring the text's surrounding spaces. Unlike collect, no size is checked here.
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

    /**
     * Fails unless a user can see the view: shown (it and its parents visible, in a window) and,
     * once laid out, with a width and a height above 0.
     */
    public static void assertSeen(View v) {
        shadowOf(Looper.getMainLooper()).idle();   // lays out what has changed
        // isShown covers the parents' visibility and the window.
        if (!v.isShown() || v.getWidth() <= 0 || v.getHeight() <= 0) {
            fail("a user can't see " + name(v) + (v.isShown() ? "" : " (not shown)") + ": " + v.getWidth() + "x" + v.getHeight());
        }
    }

    static String name(View v) {
        try {
            return v.getClass().getSimpleName() + " " + v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return v.getClass().getSimpleName() + " " + (v instanceof TextView ? "\"" + ((TextView) v).getText() + "\"" : "");
        }
    }

    /** Taps the view as a user would: only one that can be seen. */
    public static void click(View v) {
        assertSeen(v);
        v.performClick();
    }

    /** Types into the field as a user would: only one that can be seen. */
    public static void type(TextView field, CharSequence text) {
        assertSeen(field);
        // setText fires the field's TextWatchers, as typing would.
        field.setText(text);
    }

    public static void type(Activity a, int id, String text) {
        type((TextView) a.findViewById(id), text);
    }

    /** The list's row at the position as it stands on screen (scrolled to it first). */
    public static View row(android.widget.AbsListView list, int position) {
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            // Scrolls the row into the visible range.
            list.setSelection(position);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The child index counts from the first visible row; position 12 with row 10 first is
        // child 2.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) {
            fail("row " + position + " of " + name(list) + " is not on screen (" + list.getWidth() + "x" + list.getHeight() + ")");
        }
        return row;
    }

    /** Taps the list's row at the position as a user would: only one that can be seen. */
    public static void clickRow(android.widget.AdapterView<?> list, int position) {
        View row = list instanceof android.widget.AbsListView ? row((android.widget.AbsListView) list, position)
                : list.getChildAt(position - list.getFirstVisiblePosition());
        assertSeen(list);
        assertSeen(row);
        // Lists take taps through their item listener, not the row's own.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /**
     * Taps the row or button showing the text: the nearest view up from it that listens to clicks,
     * and only one that a user can see.
     */
    public static void tap(View root, String text) {
        TextView t = textView(root, text);
        if (t == null) {
            fail("nothing shows \"" + text + "\": " + texts(root));
        }
        View v = t;
        // Climbs to the nearest ancestor with a click listener.
        while (!v.hasOnClickListeners()) {
            ViewParent p = v.getParent();
            // A row in a list is tapped through the list, so clickRow scrolls to it and calls the
            // item listener.
            if (p instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p;
                clickRow(list, list.getPositionForView(v));
                return;
            }
            // The top of the tree is not a View; no listener was found on the way.
            if (!(p instanceof View)) {
                fail("\"" + text + "\" is not in anything that can be tapped");
            }
            v = (View) p;
        }
        click(v);
    }

    public static void tap(Activity a, String text) {
        tap(root(a), text);
    }

    /** Adds the views under v (v too) that have the id, in order. */
    public static void collectById(View v, int id, List<View> out) {
        // The view comes before its children, in depth-first order.
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectById(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }
}
