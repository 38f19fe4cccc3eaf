/*
 * Tests the library entries reached from the home feed: the category's "more" list with its kind
 * tabs and drawer, free, paid and bought entries, and the knowledge-point lists. openFeed waits
 * for a feed entry and can switch the period through the popup menu. openEntryMore checks the
 * intent and then starts the list with it. webContent reads an entry's page from the last HTML its
 * web view was given. Purchases are checked on screen and in the store tables orders and
 * user_items; one test writes to user_items itself.
 */
package com.quarinia.fenghuangss;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.quarinia.fenghuangss.home.HomeActivity;
import com.quarinia.fenghuangss.home.course.buycourse.PaySelectWaysActivityCourse;
import com.quarinia.fenghuangss.home.wisdom.KnowledgePointDeatlsActivity;
import com.quarinia.fenghuangss.home.wisdom.KnowledgePointsListActivity;
import com.quarinia.fenghuangss.home.wisdom.ResourceEntryMoreActivity;
import com.quarinia.fenghuangss.home.wisdom.WisdomDetailsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wisdom-tank entries ("more" of the home feed's library section) and knowledge points. */
public class WisdomJobsTest extends HomeJobsTestBase {

    /** The home feed, with the period picked from the period menu when given. */
    private HomeActivity openFeed(Integer periodButton) throws Exception {
        HomeActivity home = start(HomeActivity.class);
        View r = root(home);
        waitForText(r, "类型 《天地人》教学设计");
        // A period is picked only after the feed shows its first entry. Robolectric's latest popup
        // window is the menu that the period text has just opened, and clicking the given button
        // inside it switches the period.
        if (periodButton != null) {
            click(home.findViewById(R.id.home_screen_period_text));
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            click(popup.getContentView().findViewById(periodButton));
        }
        return home;
    }

    /** The feed's "more" of its library section: the entries of the chosen category, by kind. */
    private ResourceEntryMoreActivity openEntryMore(HomeActivity home) throws Exception {
        click(home.findViewById(R.id.header_entry_more));
        Intent more = lastStarted();
        // The click is checked through the intent it produced: the intent must carry the category
        // name and its id 1001, and the list is then started with that intent.
        assertEquals("教学设计", more.getStringExtra("name"));
        assertEquals(1001, more.getIntExtra("id", 0));
        return start(ResourceEntryMoreActivity.class, more);
    }

    private static void selectTab(Activity a, int tabLayoutId, String title) throws Exception {
        TabLayout tabs = (TabLayout) a.findViewById(tabLayoutId);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // A tab matches on the first text of its custom view. textsOf gives "" for a tab with
            // no text, so such a tab never matches a non-empty title, and if nothing matches, an
            // AssertionError is thrown.
            if (title.equals(String.valueOf(textsOf(tabs.getTabAt(i).getCustomView())))) {
                tabs.getTabAt(i).select();
                settle(200);
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    private static String textsOf(View v) {
        List<String> t = texts(v);
        return t.isEmpty() ? "" : t.get(0);
    }

    /** The page the entry screen shows in its web view, "" when none. */
    private static String webContent(WisdomDetailsActivity details) {
        android.webkit.WebView web = findWebView(details.findViewById(R.id.wisdom_details_web_layout));
        // Only data given to loadDataWithBaseURL counts. No web view, or a web view never given
        // such data, reads as "", which the checks on locked entries compare against.
        if (web == null || shadowOf(web).getLastLoadDataWithBaseURL() == null) {
            return "";
        }
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Searches depth-first in child order: the first WebView found wins, and the result is null
     * when the tree holds none.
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

    @Test
    public void entryMoreListsTheCategoryByKindAndOpensAFreeEntry() throws Exception {
        loggedInAs("1");
        ResourceEntryMoreActivity more = openEntryMore(openFeed(null));
        View r = root(more);
        selectTab(more, R.id.resource_entry_more_tab, "文本");
        waitForText(r, "类型 《天地人》教学设计");
        assertTrue(showsText(r, "类型 《天地人》导学案"));
        // another category's entries and senior-school entries are not listed
        assertFalse(showsText(r, "类型 数一数 课件"));
        assertFalse(showsText(r, "类型 指数函数 教学设计"));

        tap(r, "类型 《天地人》教学设计");
        final WisdomDetailsActivity details = (WisdomDetailsActivity) openLastStarted();
        waitForText(root(details), "《天地人》教学设计");
        // A free entry hides its buy button and shows its page in the web layout.
        assertEquals(View.GONE, details.findViewById(R.id.wisdom_details_buy).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.wisdom_details_web_layout).getVisibility());
        assertTrue(webContent(details).contains("认识“天、地、人”等6个生字"));
    }

    // The drawer's sub-category narrows the list
    @Test
    public void drawerSubCategoryNarrowsTheEntries() throws Exception {
        ResourceEntryMoreActivity more = openEntryMore(openFeed(null));
        View r = root(more);
        selectTab(more, R.id.resource_entry_more_tab, "文本");
        waitForText(r, "类型 《天地人》导学案");
        click(more.findViewById(R.id.include_base_title_screen_icon));
        frames(r);
        settle(300);
        // Tapping 学案 in the drawer's second-level list and confirming leaves only the entries of
        // that sub-category.
        tap(more.findViewById(R.id.drawe_second_screen_list_parent), "学案");
        settle(300);
        click(more.findViewById(R.id.drawer_base_ok));
        // Polled until the design entry has left the list; the guide must still be listed
        // afterwards.
        waitUntil("only the guide left", () -> !showsText(r, "类型 《天地人》教学设计"));
        assertTrue(showsText(r, "类型 《天地人》导学案"));
    }

    // A paid entry not bought shows only its buy button; buying makes an unpaid order
    @Test
    public void aPaidEntryNotBoughtStaysLockedWithItsBuyButton() throws Exception {
        loggedInAs("1");
        // This period button switches the feed to the period whose entries include 指数函数, which the
        // default period does not list.
        HomeActivity home = openFeed(R.id.home_screen_popup_heigh);
        waitForText(root(home), "类型 指数函数 教学设计");
        ResourceEntryMoreActivity more = openEntryMore(home);
        View r = root(more);
        selectTab(more, R.id.resource_entry_more_tab, "文本");
        waitForText(r, "类型 指数函数 教学设计");
        tap(r, "类型 指数函数 教学设计");
        WisdomDetailsActivity details = (WisdomDetailsActivity) openLastStarted();
        View d = root(details);
        // A paid entry shows its price on the buy button, keeps the web layout hidden and loads no
        // page.
        waitForText(d, "购买：¥ 5.0");
        assertEquals(View.GONE, details.findViewById(R.id.wisdom_details_web_layout).getVisibility());
        assertEquals("", webContent(details));

        tap(d, "购买：¥ 5.0");
        Activity pay = openLastStarted();
        assertTrue(pay instanceof PaySelectWaysActivityCourse);
        waitForText(root(pay), "条目：指数函数 教学设计");
        click(pay.findViewById(R.id.pay_select_alipay_parent));
        click(pay.findViewById(R.id.pay_select_ok));
        // The Alipay stub's payV2 answers resultStatus 4000 without paying, so the pay screen
        // reports a failed, unpaid order in a toast.
        waitUntil("alipay not paid", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("支付宝支付失败，订单未支付"));
        assertNotNull(entryOrder("1", "6"));
        // The text ".0" is cut off before comparing, so a stored 1.0 reads "1". The order for
        // entry 6 is kept with orderstatus 1, and no user_items row is added.
        assertEquals("1", String.valueOf(entryOrder("1", "6").get("orderstatus")).replace(".0", ""));
        settle(300);
        assertTrue(server.store.where("user_items", "userId", "1").isEmpty());

        // Opening entry 6 again still shows the buy button and no page, so the failed payment
        // unlocked nothing.
        WisdomDetailsActivity again = start(WisdomDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WisdomDetailsActivity.class).putExtra("itemId", "6"));
        waitForText(root(again), "购买：¥ 5.0");
        assertEquals("", webContent(again));
    }

    // An entry the user has bought opens with its content and no buy button
    @Test
    public void aBoughtEntryOpensWithItsContent() throws Exception {
        loggedInAs("1");
        // A user_items row for user 1 and entry 6 is what makes that entry open as bought for user
        // 1.
        Map<String, Object> bought = new LinkedHashMap<>();
        bought.put("userId", "1");
        bought.put("itemId", "6");
        server.store.table("user_items").add(bought);
        WisdomDetailsActivity details = start(WisdomDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WisdomDetailsActivity.class).putExtra("itemId", "6"));
        waitUntil("the entry's page", () -> webContent(details).contains("指数函数的图像与性质"));
        assertEquals(View.GONE, details.findViewById(R.id.wisdom_details_buy).getVisibility());
        // user 2 has not bought it: still locked for them
        loggedInAs("2");
        WisdomDetailsActivity other = start(WisdomDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WisdomDetailsActivity.class).putExtra("itemId", "6"));
        waitForText(root(other), "购买：¥ 5.0");
    }

    /**
     * Finds the user's first order whose orderType reads 5 and whose targetId is the given entry.
     * Both are compared after ".0" is cut, so 5.0 and 6.0 match "5" and "6". It returns null when
     * no order matches.
     */
    private Map<String, Object> entryOrder(String uid, String itemId) {
        for (Map<String, Object> o : server.store.where("orders", "userId", uid)) {
            if ("5".equals(String.valueOf(o.get("orderType")).replace(".0", ""))
                    && itemId.equals(String.valueOf(o.get("targetId")).replace(".0", ""))) {
                return o;
            }
        }
        return null;
    }

    @Test
    public void knowledgePointOpensItsEntriesByKind() throws Exception {
        loggedInAs("1");
        HomeActivity home = openFeed(null);
        // The knowledge-study button opens the point list for the feed's subject: Chinese units
        // are listed, but the math unit 第一单元 数一数 is not.
        click(home.findViewById(R.id.teaching_screen_knowledge_study));
        Activity list = openLastStarted();
        assertTrue(list instanceof KnowledgePointsListActivity);
        View r = root(list);
        waitForText(r, "第一单元 识字");
        assertTrue(showsText(r, "语文"));
        assertFalse(showsText(r, "第一单元 数一数"));
        // Tapping a unit shows its points in the same list; tapping a point opens that point's
        // details screen.
        tap(r, "第一单元 识字");
        waitForText(r, "拼音");
        tap(r, "拼音");
        Activity points = openLastStarted();
        assertTrue(points instanceof KnowledgePointDeatlsActivity);
        View p = root(points);
        waitForText(p, "类型 拼音 a o e 教学视频");
        selectTab(points, R.id.knowledge_paint_details_tab, "文本");
        waitForText(p, "类型 《天地人》教学设计");
        // 《天地人》导学案 belongs to the other point of the unit (笔画)
        assertFalse(showsText(p, "类型 《天地人》导学案"));
        tap(p, "类型 《天地人》教学设计");
        // Only the intent is checked here; the entry screen itself is not started.
        assertEquals(WisdomDetailsActivity.class.getName(), lastStarted().getComponent().getClassName());
    }

    // The subject menu of the title switches the list to that subject's points
    @Test
    public void choosingAnotherSubjectListsItsPoints() throws Exception {
        KnowledgePointsListActivity list = start(KnowledgePointsListActivity.class);
        View r = root(list);
        waitForText(r, "第一单元 识字");
        // The title opens a subject menu as a popup; picking 数学 switches the list to the math
        // units and closes the popup.
        click(list.findViewById(R.id.include_comm_title));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        settle(200);
        tap(popup.getContentView(), "数学");
        waitForText(r, "第一单元 数一数");
        assertFalse(showsText(r, "第一单元 识字"));
        assertTrue(showsText(r, "数学"));
        assertFalse(popup.isShowing());
    }
}
