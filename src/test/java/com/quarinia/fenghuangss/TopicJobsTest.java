/*
 * Tests the home feed's topics and teaching modules against the server replacement's data.
 * openFeed waits until both a topic title and a module title are shown, so each test starts from a
 * filled feed. The tests then open the topics list, a topic's details with one tab per kind, the
 * module list with its drawer filter, and an entry tapped by a visitor. selectTab and tabTitles
 * read tab titles from the views' texts.
 */
package com.quarinia.fenghuangss;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.quarinia.fenghuangss.home.HomeActivity;
import com.quarinia.fenghuangss.home.modular.SpecialModularDetailsActivity;
import com.quarinia.fenghuangss.home.modular.SpecialModularListActivity;
import com.quarinia.fenghuangss.home.wisdom.WisdomDetailsActivity;
import com.quarinia.fenghuangss.login.LoginActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Topics (精选专题) and teaching modules (教学模块): their lists, a topic's entries by kind. */
public class TopicJobsTest extends HomeJobsTestBase {

    private HomeActivity openFeed() throws Exception {
        HomeActivity home = start(HomeActivity.class);
        waitForText(root(home), "新课标语文专题");
        waitForText(root(home), "一年级语文教学精选");
        return home;
    }

    /**
     * Selects the tab whose custom view shows title as its first text, then waits 200 ms. A tab
     * with no text never matches, and if no tab matches, an AssertionError naming the title is
     * thrown.
     */
    private static void selectTab(Activity a, int tabLayoutId, String title) throws Exception {
        TabLayout tabs = (TabLayout) a.findViewById(tabLayoutId);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            List<String> t = texts(tabs.getTabAt(i).getCustomView());
            if (!t.isEmpty() && title.equals(t.get(0))) {
                tabs.getTabAt(i).select();
                settle(200);
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    private static List<String> tabTitles(Activity a, int tabLayoutId) {
        return texts(a.findViewById(tabLayoutId));
    }

    // "more" of the topics lists them; a topic shows its counts and its entries by kind
    @Test
    public void topicsListOpensATopicWithItsEntriesByKind() throws Exception {
        loggedInAs("1");
        HomeActivity home = openFeed();
        click(home.findViewById(R.id.header_special_more));
        Activity list = openLastStarted();
        assertTrue(list instanceof SpecialModularListActivity);
        View r = root(list);
        waitForText(r, "新课标语文专题");
        assertTrue(showsText(r, "教研专题"));
        assertTrue(showsText(r, "数学思维专题"));
        assertFalse(showsText(r, "一年级语文教学精选"));   // a teaching module, not a topic

        tap(r, "新课标语文专题");
        final SpecialModularDetailsActivity topic = (SpecialModularDetailsActivity) openLastStarted();
        View d = root(topic);
        // One video, no courseware and three texts add up to the 4 entries named in the line
        // below.
        waitForText(d, "视频 1 | 课件 0 | 文本 3");
        assertTrue(showsText(d, "收录了4条条目·36人次查阅"));
        assertTrue(showsText(d, "简介:围绕新课标的识字与阅读教学资源。"));
        // Read from the stored row, not from the screen: once the topic has opened, group 1's uid
        // must be 37.
        assertEquals(37, ((Number) server.store.find("item_groups", "id", 1).get("uid")).intValue());
        waitForText(topic.findViewById(R.id.modular_details_tab), "文本");   // a second request
        // Courseware has 0 entries, so only the two kinds that have entries get a tab.
        assertEquals("[视频, 文本]", tabTitles(topic, R.id.modular_details_tab).toString());
        waitForText(d, "类型 拼音 a o e 教学视频");
        selectTab(topic, R.id.modular_details_tab, "文本");
        waitForText(d, "类型 核心素养下的语文课堂教学研究");
        assertTrue(showsText(d, "类型 《天地人》导学案"));

        tap(d, "类型 《天地人》导学案");
        Intent entry = lastStarted();
        assertEquals(WisdomDetailsActivity.class.getName(), entry.getComponent().getClassName());
        // The entry is passed on as a string extra; the guide 导学案 is entry 2.
        assertEquals("2", entry.getStringExtra("itemId"));
    }

    // The teaching modules start from the home filter's grade and subject; the drawer changes them
    @Test
    public void teachingModulesFollowTheHomeFilterAndTheDrawer() throws Exception {
        HomeActivity home = openFeed();
        click(home.findViewById(R.id.header_teaching_more));
        Intent more = lastStarted();
        // The module list is to open with the home filter's grade and subject as string extras.
        // The test then starts the list itself with that same intent.
        assertEquals("131", more.getStringExtra("grade"));
        assertEquals("201", more.getStringExtra("subject"));
        SpecialModularListActivity list = start(SpecialModularListActivity.class, more);
        View r = root(list);
        waitForText(r, "一年级语文教学精选");
        assertTrue(showsText(r, "教学专题"));
        assertFalse(showsText(r, "一年级数学教学精选"));

        click(list.findViewById(R.id.include_base_title_screen_icon));
        frames(r);
        View drawer = list.findViewById(R.id.drawe_screen_list_parent);
        waitForText(drawer, "数学");
        // Choosing math in the drawer and confirming replaces the Chinese module with the math
        // one.
        tap(drawer, "数学");
        click(list.findViewById(R.id.drawer_base_ok));
        frames(r);
        waitForText(r, "一年级数学教学精选");
        assertFalse(showsText(r, "一年级语文教学精选"));

        click(list.findViewById(R.id.include_base_title_screen_icon));
        frames(r);
        // After reset and confirm, both first-grade modules are listed but the seventh-grade one
        // is not, so reset drops the subject and keeps the period.
        click(list.findViewById(R.id.drawer_base_reset));
        click(list.findViewById(R.id.drawer_base_ok));
        waitForText(r, "一年级语文教学精选");
        assertTrue(showsText(r, "一年级数学教学精选"));
        assertFalse(showsText(r, "七年级英语教学精选"));   // another period's module
    }

    // A visitor who taps an entry of a topic is asked to log in
    @Test
    public void aVisitorOpeningATopicEntryIsAskedToLogIn() throws Exception {
        HomeActivity home = openFeed();
        // There is no loggedInAs call here: a visitor can see the feed and open the module, and
        // only the tap on an entry leads to login.
        tap(home.findViewById(R.id.teaching_screen_gridview), "一年级语文教学精选");
        SpecialModularDetailsActivity module = (SpecialModularDetailsActivity) openLastStarted();
        View d = root(module);
        waitForText(d, "类型 拼音 a o e 教学视频");
        tap(d, "类型 拼音 a o e 教学视频");
        assertEquals(LoginActivity.class.getName(), lastStarted().getComponent().getClassName());
    }
}
