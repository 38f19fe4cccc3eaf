/*
 * Robolectric tests that drive the home feed's one-lesson row, its catalog screen and the chapter
 * details screen, with the data coming from the test server store that the base class provides.
 * Each test starts HomeActivity through openFeed, which waits for the row to load. It then reaches
 * a chapter either with tapPick or through the catalog, and checks the details screen's two
 * fragments, which it looks up by tag. webContent reads what a fragment's web view last received
 * through its Robolectric shadow, so the page checks look at the HTML handed to the view rather
 * than at anything rendered. The paid-attachment test edits the store before opening the feed, so
 * the screens that load afterwards get the changed price.
 */
package com.quarinia.fenghuangss;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarinia.fenghuangss.home.HomeActivity;
import com.quarinia.fenghuangss.home.course.buycourse.PaySelectWaysActivityCourse;
import com.quarinia.fenghuangss.home.excellentsubject.ExcellentSubjectCatalogActivity;
import com.quarinia.fenghuangss.home.excellentsubject.ExcellentSubjectDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home feed's one-lesson picks, their catalog, and a chapter's teacher/student resources. */
public class PicksJobsTest extends HomeJobsTestBase {

    /**
     * Returns only once the row shows the pick named 天地人, so callers can rely on the feed's data
     * having arrived before they tap or filter.
     */
    private HomeActivity openFeed() throws Exception {
        HomeActivity home = start(HomeActivity.class);
        waitForText(home.findViewById(R.id.one_class_screen_recy), "天地人");
        return home;
    }

    /** Taps the picture of the pick (a chapter) showing the name in the feed's one-lesson row. */
    private static void tapPick(HomeActivity home, String chapter) throws Exception {
        // Walks adapter positions rather than child views, because a RecyclerView only has child
        // views for items near the screen. Scrolling each position into view and settling lets its
        // view be bound before the children are searched.
        RecyclerView row = (RecyclerView) home.findViewById(R.id.one_class_screen_recy);
        for (int p = 0; p < row.getAdapter().getItemCount(); p++) {
            row.scrollToPosition(p);               // the row scrolls sideways
            settle(100);
            for (int i = 0; i < row.getChildCount(); i++) {
                View item = row.getChildAt(i);
                // The first child holding the text wins, and the click goes to its icon view
                // rather than to the whole item.
                if (textView(item, chapter) != null) {
                    click(item.findViewById(R.id.home_teach_res_item_icon));
                    return;
                }
            }
        }
        // Reached only when no position ever bound a view with the text. The message lists the
        // row's texts so the failure shows what was there.
        throw new AssertionError("no pick " + chapter + ": " + texts(row));
    }

    /** The page the fragment shows in its web view, "" when none. */
    private static String webContent(View fragmentRoot) {
        // A hidden web_view_linear counts as no page even if its web view loaded data earlier, so
        // a fragment that hid its page reads as empty.
        View layout = fragmentRoot.findViewById(R.id.web_view_linear);
        android.webkit.WebView web = findWebView(layout);
        if (layout.getVisibility() != View.VISIBLE || web == null || shadowOf(web).getLastLoadDataWithBaseURL() == null) {
            return "";
        }
        // Returns the data of the latest loadDataWithBaseURL call only; a page loaded with loadUrl
        // is not seen here.
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null when the subtree
     * has none.
     */
    private static android.webkit.WebView findWebView(View v) {
        if (v instanceof android.webkit.WebView) {
            return (android.webkit.WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.webkit.WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /**
     * Throws a NullPointerException when no fragment with that tag exists yet, so callers look a
     * fragment up only after the details screen has added it.
     */
    private static View fragmentRoot(ExcellentSubjectDetailsActivity a, String tag) {
        return a.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    // A pick opens its chapter: teacher resources first, student resources on their tab
    @Test
    public void aPickOpensTheChapterWithTeacherAndStudentResources() throws Exception {
        loggedInAs("1");
        HomeActivity home = openFeed();
        tapPick(home, "天地人");
        // openLastStarted builds the details screen from the intent that the tap produced; the
        // extra must carry chapter id 2 for 天地人.
        final ExcellentSubjectDetailsActivity details = (ExcellentSubjectDetailsActivity) openLastStarted();
        assertEquals("2", details.getIntent().getStringExtra("chapterId"));
        assertEquals("天地人", ((TextView) details.findViewById(R.id.include_comm_title)).getText().toString());
        final View teacher = fragmentRoot(details, "excelltent_subject_teach");
        waitForText(teacher, "天地人 教学资源");
        waitForText(teacher, "《天地人》教学设计");
        // The teacher fragment lists only teaching resources, so the student heading must be
        // absent.
        assertFalse(showsText(teacher, "天地人 学生练习"));
        // The design's HTML arrives after the list does, so the test polls for it rather than
        // checking once.
        waitUntil("the design's page", new Callable<Boolean>() {
            public Boolean call() {
                return webContent(teacher).contains("认识“天、地、人”等6个生字");
            }
        });

        click(details.findViewById(R.id.excellent_subject_student));
        // Lets the tab switch finish before visibility is checked; only one of the two fragments
        // may be shown at a time.
        settle(200);
        View student = fragmentRoot(details, "excelltent_subject_student");
        assertTrue(student.isShown());
        assertFalse(teacher.isShown());
        waitForText(student, "天地人 学生练习");
        waitForText(student, "《天地人》导学案");
        assertFalse(showsText(student, "天地人 教学资源"));
    }

    // "more" shows the pick's catalog; a chapter with resources opens, one without does not
    @Test
    public void catalogOpensOnlyChaptersThatHaveResources() throws Exception {
        loggedInAs("1");
        HomeActivity home = openFeed();
        click(home.findViewById(R.id.one_class_more));
        Activity catalog = openLastStarted();
        assertTrue(catalog instanceof ExcellentSubjectCatalogActivity);
        View r = root(catalog);
        waitForText(r, "一年级语文上册 同步精讲");
        assertTrue(showsText(r, "语文·一年级·人教版·上学期"));
        tap(r, "第一单元 识字");
        waitForText(r, "金木水火土");
        // Tapping a chapter with no resources must start nothing, so lastStarted stays null.
        tap(r, "金木水火土");            // no resources yet
        assertNull(lastStarted());
        tap(r, "天地人");
        Intent opened = lastStarted();
        assertEquals(ExcellentSubjectDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("chapterId"));
    }

    // The catalog's filter needs subject, grade, version and term before it looks up a pick
    @Test
    public void catalogFilterFindsThePickOfAnotherSubjectOnceATermIsChosen() throws Exception {
        // There is no login here, so the catalog and its filter are used as a visitor.
        HomeActivity home = openFeed();
        click(home.findViewById(R.id.one_class_more));
        ExcellentSubjectCatalogActivity catalog = (ExcellentSubjectCatalogActivity) openLastStarted();
        View r = root(catalog);
        waitForText(r, "一年级语文上册 同步精讲");
        click(catalog.findViewById(R.id.include_base_title_screen_icon));
        frames(r);
        View drawer = catalog.findViewById(R.id.drawe_screen_list_parent);
        waitForText(drawer, "数学");
        tap(drawer, "数学");
        settle(500);
        click(catalog.findViewById(R.id.drawer_base_ok));   // the term was dropped with the subject
        // The refused confirmation shows the toast asking for a term and leaves the list on the
        // Chinese pick.
        assertEquals("请选择册别", ShadowToast.getTextOfLatestToast());
        assertTrue(showsText(r, "一年级语文上册 同步精讲"));

        // Once a term is picked, the same OK button loads the maths pick together with its label
        // and first unit.
        View terms = catalog.findViewById(R.id.drawer_screen_term_gridview);
        waitForText(terms, "上学期");
        tap(terms, "上学期");
        click(catalog.findViewById(R.id.drawer_base_ok));
        waitForText(r, "一年级数学上册 同步精讲");
        assertTrue(showsText(r, "数学·一年级·人教版·上学期"));
        assertTrue(showsText(r, "第一单元 准备课"));
    }

    // An attached entry that must be bought shows only its buy button, which leads to paying
    @Test
    public void aPaidAttachmentNotBoughtShowsItsBuyButton() throws Exception {
        loggedInAs("1");
        // The item is changed before the feed opens, so the screens opened below receive the price
        // of 3 from the server.
        Map<String, Object> exercise = server.store.find("items", "id", 4);   // 比多少 练习课件, now sold
        exercise.put("price", 3);
        HomeActivity home = openFeed();
        // Switches the feed to maths through its drawer. The maths row, loaded once 数一数 shows,
        // holds the pick 比多少.
        click(home.findViewById(R.id.one_class_screen_period_and_subject_and_version));
        settle(300);
        tap(home.findViewById(R.id.one_class_drawer_linear), "数学");
        waitForText(root(home), "一年级·数学·人教版");
        settle(500);
        click(home.findViewById(R.id.one_class_ok_text));
        waitForText(home.findViewById(R.id.one_class_screen_recy), "数一数");
        tapPick(home, "比多少");
        ExcellentSubjectDetailsActivity details = (ExcellentSubjectDetailsActivity) openLastStarted();
        click(details.findViewById(R.id.excellent_subject_student));
        View student = fragmentRoot(details, "excelltent_subject_student");
        waitForText(student, "购买：¥ 3.0");
        assertEquals("比多少 练习课件", ((TextView) student.findViewById(R.id.unit_title)).getText().toString());
        // An entry that has not been bought loads no page, so webContent gives the empty string.
        assertEquals("", webContent(student));

        tap(student, "购买：¥ 3.0");
        Activity pay = openLastStarted();
        assertTrue(pay instanceof PaySelectWaysActivityCourse);
        waitForText(root(pay), "条目：比多少 练习课件");
        // The extra is read with get and String.valueOf because the test does not fix its type;
        // cid 4 is the item priced above.
        assertEquals("4", String.valueOf(pay.getIntent().getExtras().get("cid")));
        // Reaching the pay screen buys nothing: the user has no user_items row yet.
        assertTrue(server.store.where("user_items", "userId", "1").isEmpty());
    }
}
