/*
 * Robolectric tests for the search screen reached from the home feed. They cover typing a keyword,
 * the three result tabs, the hot keyword grid, the saved history and which screen a tapped hit
 * starts. typeAndSearch fills the box and fires the done action as a keyboard submit would, and
 * selectTab switches result tabs by index. The history tests take one SearchActivity through its
 * whole lifecycle before starting another, so whatever the second one shows must come from stored
 * history.
 */
package com.quarinia.fenghuangss;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.quarinia.fenghuangss.home.HomeActivity;
import com.quarinia.fenghuangss.home.bookstore.BookDetailsActivity;
import com.quarinia.fenghuangss.home.course.CourseDetailActivity1;
import com.quarinia.fenghuangss.home.wisdom.WisdomDetailsActivity;
import com.quarinia.fenghuangss.login.LoginActivity;
import com.quarinia.fenghuangss.search.SearchActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Search from the home feed's search bar; its three result tabs; hits open their screens. */
public class SearchJobsTest extends HomeJobsTestBase {

    /**
     * Opens search the way a user does, from home's search bar, so the home feed's period applies
     * to the results.
     */
    private SearchActivity openSearchFromHome() throws Exception {
        HomeActivity home = start(HomeActivity.class);
        settle(300);
        click(home.findViewById(R.id.home_screen_search_layout));
        return (SearchActivity) openLastStarted();
    }

    private static void typeAndSearch(SearchActivity search, String keyword) {
        EditText box = (EditText) search.findViewById(R.id.search_edittext);
        box.requestFocus();
        // Focus comes first, then the text, then IME_ACTION_DONE, which is what submits the
        // search; without it only the text would change.
        type(box, keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /**
     * The tests use index 0 for entries, 1 for courses and 2 for books.
     */
    private static void selectTab(SearchActivity search, int index) throws Exception {
        ((TabLayout) search.findViewById(R.id.search_tab)).getTabAt(index).select();
        settle(200);
    }

    @Test
    public void typedKeywordListsMatchingEntriesCoursesAndBooks() throws Exception {
        SearchActivity search = openSearchFromHome();
        View r = root(search);
        typeAndSearch(search, "数学");
        // Searching swaps the hot-words frame for the results frame.
        assertEquals(View.VISIBLE, search.findViewById(R.id.frame_layout_result).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.frame_layout_search).getVisibility());
        waitForText(r, "类型 数一数 课件");
        assertTrue(showsText(r, "类型 数学思维训练的教学研究"));
        // the home feed's period (primary school) applies: senior-school entries are left out
        assertFalse(showsText(r, "类型 函数的概念 名师课堂"));
        assertFalse(showsText(r, "类型 《天地人》教学设计"));
        selectTab(search, 1);
        waitForText(r, "一年级数学上册 同步精讲");
        assertTrue(showsText(r, "小学数学趣味思维课"));
        assertFalse(showsText(r, "一年级语文上册 同步精讲"));
        selectTab(search, 2);
        waitForText(r, "小学数学教师用书 一年级上");
        assertFalse(showsText(r, "小学语文同步练习 一年级上"));
    }

    // A hot keyword searches at once and stays in the history for the next visit
    @Test
    public void hotKeywordSearchesAndIsRememberedForTheNextVisit() throws Exception {
        HomeActivity home = start(HomeActivity.class);
        settle(300);
        click(home.findViewById(R.id.home_screen_search_layout));
        // Built with a controller instead of start, so this screen can be paused, stopped and
        // destroyed before the second visit.
        ActivityController<SearchActivity> first = Robolectric.buildActivity(SearchActivity.class, lastStarted()).setup();
        SearchActivity search = first.get();
        View r = root(search);
        waitForText(r, "教学设计");
        tap(search.findViewById(R.id.search_hot_grid), "教学设计");
        waitForText(r, "类型 《天地人》教学设计");
        assertEquals("教学设计", ((EditText) search.findViewById(R.id.search_edittext)).getText().toString());
        // The first screen is destroyed before the second is created, so the history the second
        // shows must come from storage.
        first.pause().stop().destroy();

        SearchActivity second = start(SearchActivity.class);
        View r2 = root(second);
        waitForText(second.findViewById(R.id.search_recycle), "教学设计");
        tap(second.findViewById(R.id.search_recycle), "教学设计");
        waitForText(r2, "类型 《天地人》教学设计");
        assertEquals(View.VISIBLE, second.findViewById(R.id.frame_layout_result).getVisibility());
    }

    // The history keeps the five latest keywords and drops the oldest, also on a later visit
    @Test
    public void historyKeepsTheFiveLatestKeywordsAcrossVisits() throws Exception {
        ActivityController<SearchActivity> first = Robolectric.buildActivity(SearchActivity.class).setup();
        // These five keywords fill the history, so the sixth search, 数学, must push out the first
        // one, 拼音.
        for (String k : new String[]{"拼音", "函数", "教学设计", "一年级数学", "给教师的建议"}) {
            typeAndSearch(first.get(), k);
            settle(100);
        }
        first.pause().stop().destroy();

        SearchActivity second = start(SearchActivity.class);
        settle(300);
        typeAndSearch(second, "数学");
        click(second.findViewById(R.id.search_edittext));   // back to the hot words and history
        settle(300);
        List<String> history = historyShown(second);
        // Compared as a set because the order shown is not checked; the size check then rules out
        // duplicates.
        assertEquals(new HashSet<>(Arrays.asList("函数", "教学设计", "一年级数学", "给教师的建议", "数学")),
                new HashSet<>(history));
        assertEquals(5, history.size());
    }

    private static List<String> historyShown(SearchActivity search) {
        RecyclerView list = (RecyclerView) search.findViewById(R.id.search_recycle);
        List<String> out = new ArrayList<>();
        // Only bound children are read, so every entry must fit on the screen to be seen.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.search_history_item_title);
            out.add(title.getText().toString());
        }
        return out;
    }

    // An entry hit opens the entry, a course hit the course, a book hit the book
    @Test
    public void hitsOpenTheEntryCourseAndBookScreens() throws Exception {
        loggedInAs("1");
        SearchActivity search = openSearchFromHome();
        View r = root(search);
        typeAndSearch(search, "数学");
        waitForText(r, "类型 数一数 课件");
        waitForText(r, "小学数学教师用书 一年级上");
        waitForText(r, "一年级数学上册 同步精讲");

        tap(r, "一年级数学上册 同步精讲");
        Intent course = lastStarted();
        assertEquals(CourseDetailActivity1.class.getName(), course.getComponent().getClassName());
        // Each kind of hit passes its own extra: id for a course, bookId for a book and itemId for
        // an entry.
        assertEquals("2", course.getStringExtra("id"));

        tap(r, "小学数学教师用书 一年级上");
        Intent book = lastStarted();
        assertEquals(BookDetailsActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("2", book.getStringExtra("bookId"));

        tap(r, "类型 数一数 课件");
        Activity entry = openLastStarted();
        assertTrue(entry instanceof WisdomDetailsActivity);
        assertEquals("3", entry.getIntent().getStringExtra("itemId"));
        waitForText(root(entry), "数一数 课件");
    }

    // A visitor who taps a hit is asked to log in first
    @Test
    public void aVisitorTappingAHitIsAskedToLogIn() throws Exception {
        // There is no loggedInAs here, so the tap is made as a visitor.
        SearchActivity search = openSearchFromHome();
        View r = root(search);
        typeAndSearch(search, "数学");
        waitForText(r, "类型 数一数 课件");
        tap(r, "类型 数一数 课件");
        assertEquals(LoginActivity.class.getName(), lastStarted().getComponent().getClassName());
    }

    // A keyword nothing matches says so instead of showing rows
    @Test
    public void aKeywordWithNoMatchSaysThereAreNoResults() throws Exception {
        SearchActivity search = openSearchFromHome();
        View r = root(search);
        // A keyword that none of the test data matches.
        typeAndSearch(search, "量子力学");
        waitForText(r, "暂无搜索结果");
        assertFalse(showsText(r, "类型 数一数 课件"));
    }
}
