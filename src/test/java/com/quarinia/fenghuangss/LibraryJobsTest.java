/*
 * Drives the home screen's resource library tab and checks what its three pages list and where
 * their rows and categories lead. openLibrary starts HomeActivity, waits for the feed, switches to
 * the library fragment and stores the activity in home; page and libraryPage read that field, so
 * one of the two ways of opening home must come first in every test. Rows and categories are found
 * by their displayed text and tapped, and the intent the app asked for is taken with lastStarted,
 * so most checks are on the target class and extras rather than on an opened screen. The period
 * test changes the period on the feed and returns to the library, so the library must pick up a
 * choice made on another tab.
 */
package com.quarinia.fenghuangss;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;

import com.quarinia.fenghuangss.home.HomeActivity;
import com.quarinia.fenghuangss.home.bookstore.BookDetailsActivity;
import com.quarinia.fenghuangss.home.bookstore.ResourceBookMoreActivity;
import com.quarinia.fenghuangss.home.course.CourseDetailActivity1;
import com.quarinia.fenghuangss.home.course.ResourceCourseMoreActivity;
import com.quarinia.fenghuangss.home.fragment.ResourceLibraryFragment;
import com.quarinia.fenghuangss.home.wisdom.ResourceEntryMoreActivity;
import com.quarinia.fenghuangss.home.wisdom.WisdomDetailsActivity;
import com.quarinia.fenghuangss.login.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's resource library tab (library entries, micro-courses, e-books). */
public class LibraryJobsTest extends HomeJobsTestBase {

    /**
     * Set by openLibrary, or by a test that starts home itself; page, categoryRow callers and
     * libraryPage all go through it, so calling them before it is set throws NullPointerException.
     */
    private HomeActivity home;

    /** The home screen, then its library tab once the feed has loaded. */
    private View openLibrary() throws Exception {
        home = start(HomeActivity.class);
        // Waiting for a course title of the feed makes sure the home screen's first load has
        // answered before the tab is switched.
        waitForText(root(home), "一年级语文上册 同步精讲");
        click(home.findViewById(R.id.home_resources));
        settle(200);
        assertTrue(StartTest.visibleFragment(home) instanceof ResourceLibraryFragment);
        // Callers ignore this pager and reach each page through page instead.
        return home.findViewById(R.id.resource_library_viewpager);
    }

    /** The library page (0 entries, 1 courses, 2 books), chosen by its tab as a user would. */
    private View page(int index) throws Exception {
        TabLayout tabs = (TabLayout) home.findViewById(R.id.resource_library_tab);
        // Selecting the tab rather than setting the pager item; the assert below then checks that
        // the tab moved the pager to the same index.
        tabs.getTabAt(index).select();
        settle(200);
        ViewPager pager = (ViewPager) home.findViewById(R.id.resource_library_viewpager);
        assertEquals(index, pager.getCurrentItem());
        ResourceLibraryFragment library = (ResourceLibraryFragment) StartTest.visibleFragment(home);
        // The index into the child fragment list equals the tab index only while the pages are
        // added in tab order, which these tests rely on; getView is null if that page's view was
        // never made.
        return library.getChildFragmentManager().getFragments().get(index).getView();
    }

    /** The list row of the category (its title and "more" sit in the row's first line). */
    private static View categoryRow(View page, String category) {
        // Only rows the ListView has laid out are its children; the base class's tall screen is
        // what lets every category row be laid out here.
        android.widget.ListView list = (android.widget.ListView) page.findViewById(R.id.resource_library_listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView type = (android.widget.TextView) list.getChildAt(i).findViewById(R.id.resource_list_item_type);
            // Rows without a type TextView are skipped instead of failing, and the first row whose
            // type text matches exactly wins.
            if (type != null && category.equals(type.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // Failing with the category's name tells which row was missing.
        throw new AssertionError("no row " + category);
    }

    private int libraryPage() {
        // Reads the pager directly, so a test can see which page a feed icon opened without
        // selecting a tab itself.
        return ((ViewPager) home.findViewById(R.id.resource_library_viewpager)).getCurrentItem();
    }

    @Test
    public void libraryListsEntriesCoursesAndBooksByCategory() throws Exception {
        // Each page is checked both for titles it must show and, through showsText with no
        // waiting, for one it must not; the negative check runs only after the positive waits, so
        // the list has loaded when it is made.
        openLibrary();
        View entries = page(0);
        waitForText(entries, "类型 《天地人》教学设计");
        waitForText(entries, "课件资源");   // the categories come by their own request
        waitForText(entries, "类型 数一数 课件");
        waitForText(entries, "类型 拼音 a o e 教学视频");
        assertFalse(showsText(entries, "类型 函数的概念 名师课堂"));     // senior school
        View courses = page(1);
        waitForText(courses, "新课标解读与教学实践");
        waitForText(courses, "一年级语文上册 同步精讲");
        waitForText(courses, "小学数学趣味思维课");
        assertFalse(showsText(courses, "七年级英语上册 同步精讲"));
        View books = page(2);
        waitForText(books, "给教师的建议");
        waitForText(books, "小学数学教师用书 一年级上");
        waitForText(books, "小王子");
    }

    // Each category leads to its full list (entries, courses, books)
    @Test
    public void categoriesOpenTheirFullLists() throws Exception {
        openLibrary();
        View entries = page(0);
        waitForText(entries, "课件资源");
        // Entry and book categories are picked in the page's type grid, course categories by the
        // more link of their list row.
        tap(entries.findViewById(R.id.resource_entry_type_grid), "课件资源");
        Intent entryMore = lastStarted();
        assertEquals(ResourceEntryMoreActivity.class.getName(), entryMore.getComponent().getClassName());
        assertEquals("课件资源", entryMore.getStringExtra("name"));
        // getIntExtra's default 0 makes a missing id fail this assert instead of throwing.
        assertEquals(1002, entryMore.getIntExtra("id", 0));
        // Only the entry list screen is really started, to check that its second tab filters the
        // list by kind.
        Activity list = start(ResourceEntryMoreActivity.class, entryMore);
        TabLayout kinds = (TabLayout) list.findViewById(R.id.resource_entry_more_tab);
        kinds.getTabAt(1).select();                                  // 课件
        waitForText(root(list), "类型 数一数 课件");

        View courses = page(1);
        waitForText(courses, "教师培训");
        click(categoryRow(courses, "教师培训").findViewById(R.id.resource_list_item_more));
        Intent courseMore = lastStarted();
        assertEquals(ResourceCourseMoreActivity.class.getName(), courseMore.getComponent().getClassName());
        assertEquals("教师培训", courseMore.getStringExtra("keyWord"));
        // Courses and books carry their type id as a String extra under typeId, unlike the int id
        // of entries.
        assertEquals("2002", courseMore.getStringExtra("typeId"));

        View books = page(2);
        // Waiting inside the grid keeps a list row with the same text from satisfying the wait.
        waitForText(books.findViewById(R.id.resource_entry_type_grid), "教育理论");
        tap(books.findViewById(R.id.resource_entry_type_grid), "教育理论");
        Intent bookMore = lastStarted();
        assertEquals(ResourceBookMoreActivity.class.getName(), bookMore.getComponent().getClassName());
        assertEquals("教育理论", bookMore.getStringExtra("keyWord"));
        assertEquals("3002", bookMore.getStringExtra("typeId"));
    }

    // Rows open the entry, the course and the book; a visitor is asked to log in first
    @Test
    public void rowsOpenTheirItemsForAUserAndAskAVisitorToLogIn() throws Exception {
        openLibrary();
        View entries = page(0);
        waitForText(entries, "类型 数一数 课件");
        // No user is logged in yet, so this first tap must lead to the login screen and not to the
        // entry.
        tap(entries, "类型 数一数 课件");
        assertEquals(LoginActivity.class.getName(), lastStarted().getComponent().getClassName());

        // The login state changes without reopening home, so the same row tapped again shows that
        // the check is made at tap time.
        loggedInAs("1");
        tap(entries, "类型 数一数 课件");
        Intent entry = lastStarted();
        assertEquals(WisdomDetailsActivity.class.getName(), entry.getComponent().getClassName());
        // Each detail screen gets its key under its own extra name, itemId, id or bookId, all as
        // Strings.
        assertEquals("3", entry.getStringExtra("itemId"));

        View courses = page(1);
        waitForText(courses, "新课标解读与教学实践");
        tap(courses, "新课标解读与教学实践");
        Intent course = lastStarted();
        assertEquals(CourseDetailActivity1.class.getName(), course.getComponent().getClassName());
        assertEquals("4", course.getStringExtra("id"));

        View books = page(2);
        waitForText(books, "小王子");
        tap(books, "小王子");
        Intent book = lastStarted();
        assertEquals(BookDetailsActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("6", book.getStringExtra("bookId"));
    }

    // The feed's course and e-book icons open the library on the matching page
    @Test
    public void feedIconsOpenTheLibraryOnTheirPage() throws Exception {
        // Home is started without openLibrary so that the e-book icon has to create the library
        // fragment and the course icon, after going back to the feed, has to reuse it; each must
        // land on its own page, 2 for e-books and 1 for courses.
        home = start(HomeActivity.class);
        waitForText(root(home), "一年级语文上册 同步精讲");
        click(home.findViewById(R.id.home_header_ebook_advert_icon));    // library not made yet
        settle(300);
        assertTrue(StartTest.visibleFragment(home) instanceof ResourceLibraryFragment);
        assertEquals(2, libraryPage());

        click(home.findViewById(R.id.home_home));
        settle(200);
        click(home.findViewById(R.id.home_header_course_advert_icon));   // library kept
        settle(300);
        assertTrue(StartTest.visibleFragment(home) instanceof ResourceLibraryFragment);
        assertEquals(1, libraryPage());
    }

    // A period chosen on the feed reloads the library's lists for that period
    @Test
    public void choosingAnotherPeriodOnTheFeedReloadsTheLibrary() throws Exception {
        openLibrary();
        View entries = page(0);
        waitForText(entries, "类型 《天地人》教学设计");
        // The period picker lives on the feed's header, so the test leaves the library first.
        click(home.findViewById(R.id.home_home));
        settle(200);
        click(home.findViewById(R.id.home_screen_period_text));
        // The latest popup window is the period list just opened by the click above; its middle
        // entry is the period chosen.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(popup.getContentView().findViewById(R.id.home_screen_popup_middle));
        // The feed must show a title of the new period before the library is checked, so both tabs
        // are compared after the same change.
        waitForText(root(home), "七年级英语上册 同步精讲");
        click(home.findViewById(R.id.home_resources));
        settle(200);
        // The page view is looked up again rather than reused from before the switch, so the check
        // reads what the library shows now.
        entries = page(0);
        waitForText(entries, "类型 Unit 1 教案");
        assertFalse(showsText(entries, "类型 《天地人》教学设计"));
        View courses = page(1);
        waitForText(courses, "七年级英语上册 同步精讲");
        assertFalse(showsText(courses, "一年级语文上册 同步精讲"));
        View books = page(2);
        waitForText(books, "初中英语语法精讲");
        assertFalse(showsText(books, "小学数学教师用书 一年级上"));
    }
}
