/*
 * Robolectric tests drive the Mine tab of the home screen for a logged-in user, open each list
 * screen from its buttons, and check what the screens show against rows in the test server's
 * store. Each test first seeds or relies on store rows (givePackage and giveEntry add them
 * directly), then mineTab logs in, opens Mine and drains screens the home started on its own, so
 * that openFromMine and startNext pick up only the screen the tap asked for. waitShown and
 * waitUntil poll until text or store state appears, because lists answer asynchronously. rowWith,
 * listShowing and pageAfterTab locate rows and tab pages by the text they show.
 */
package com.quarinia.fenghuangss;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quarinia.fenghuangss.fans.MyFansActivity;
import com.quarinia.fenghuangss.global.Contants;
import com.quarinia.fenghuangss.home.HomeActivity;
import com.quarinia.fenghuangss.home.bookstore.BookDetailsActivity;
import com.quarinia.fenghuangss.home.course.CourseDetailActivity1;
import com.quarinia.fenghuangss.home.fragment.PersonalFragment;
import com.quarinia.fenghuangss.home.mycommunity.MyDownloadedActivity;
import com.quarinia.fenghuangss.home.mycommunity.MyResourcesListActivity;
import com.quarinia.fenghuangss.home.personal.MyResourceBookActivity;
import com.quarinia.fenghuangss.home.personal.MyResourceCourseActivity;
import com.quarinia.fenghuangss.home.personal.MyResourceZhiActivity;
import com.quarinia.fenghuangss.home.personal.MyResourseActivity;
import com.quarinia.fenghuangss.home.wisdom.WisdomDetailsActivity;
import com.quarinia.fenghuangss.home.wisdom.WisdomListActivity;
import com.quarinia.fenghuangss.personal.collect.MyCollectActivity;
import com.quarinia.fenghuangss.personal.integral.MyIntegralActivity;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab's lists: purchased packages, uploaded, purchased and downloaded files, follows
 * and fans, collections, points. A tall screen, so that whole lists show. */
@Config(qualifiers = "h3000dp")
public class MineJobsTest extends AppTestBase {

    // A package the user owns is listed with its counts; its books, courses and library
    // types open, and a library type leads to the library's entries of that type.
    @Test
    public void ownedPackageListsItsBooksCoursesAndLibraryTypes() throws Exception {
        // Package 2 is seeded for user 1 before any screen opens, so the package list's first
        // request already finds it; -1 is passed for both free-read counts.
        givePackage("1", 2, "教研畅读套餐", -1, -1);
        final HomeActivity home = mineTab("1");
        // openFromMine returns whichever activity the tap started, so this cast fails at once if
        // the button leads to another screen.
        final MyResourseActivity packages = (MyResourseActivity) openFromMine(home, R.id.per_buy_rescource);
        waitShown(packages, "教研畅读套餐");
        final View row = rowWith((ListView) packages.findViewById(R.id.my_resourse_list), "教研畅读套餐");
        List<String> counts = texts(row);
        // containsAll only checks that 5 and 3 appear somewhere among the row's texts, not under
        // which label; the text list doubles as the failure message.
        assertTrue(counts.toString(), counts.containsAll(Arrays.asList("5", "3")));

        // All three sub-screens are opened from the same package row, each started from the
        // package screen's own launch.
        click(row.findViewById(R.id.item_book_layout));
        MyResourceBookActivity books = (MyResourceBookActivity) startNext(packages);
        waitShown(books, "给教师的建议");
        assertTrue(shown(books).contains("小学语文同步练习 一年级上"));
        // 小王子 must stay off the list because it is not one of this package's books.
        assertFalse(shown(books).contains("小王子"));

        click(row.findViewById(R.id.item_course_layout));
        MyResourceCourseActivity courses = (MyResourceCourseActivity) startNext(packages);
        waitShown(courses, "新课标解读与教学实践");
        assertTrue(shown(courses).contains("信息技术与课堂融合"));
        assertFalse(shown(courses).contains("高中物理实验专题"));

        click(row.findViewById(R.id.item_zhiku_layout));
        MyResourceZhiActivity types = (MyResourceZhiActivity) startNext(packages);
        waitShown(types, "教学视频");
        assertFalse(shown(types).contains("教育期刊"));
        // The library type row is found by its name 教学设计; the first cell of its grid opens that
        // type's entry list.
        View typeRow = rowWith((ListView) types.findViewById(R.id.resource_wisdom_list), "教学设计");
        GridView grid = (GridView) typeRow.findViewById(R.id.course_type_right_item_grid);
        clickRow(grid, 0);
        WisdomListActivity entries = (WisdomListActivity) startNext(types);
        waitShown(entries, "《天地人》教学设计");
        // The screen's text is passed as the message, so a failure shows what the entry list did
        // hold.
        assertFalse(shown(entries), shown(entries).contains("《天地人》导学案"));

        // this type lists by knowledge point: resetting its filters offers the period's terms
        final LinearLayout drawer = (LinearLayout) entries.findViewById(R.id.wisdom_list_drawer_linear);
        // The drawer fills its filter groups asynchronously; opening and resetting it before that
        // would leave nothing to reset.
        waitUntil("drawer filters", () -> drawer.getChildCount() > 0);
        click(entries.findViewById(R.id.wisdom_drawble_img));
        frames(drawer);
        click(entries.findViewById(R.id.wisdom_list_drawer_reset));
        final GridView terms = (GridView) entries.findViewById(R.id.drawer_screen_term_gridview);
        // After the reset the term grid must offer exactly two terms, the ones the period's
        // knowledge-point listing gives.
        waitUntil("terms listed", () -> terms.getAdapter() != null && terms.getAdapter().getCount() == 2);
    }

    // With no package the list stays empty; a package's contents are not listed to a user
    // who doesn't own it.
    @Test
    public void withoutAPackageNothingIsListed() throws Exception {
        // No package is seeded here, so user 1 owns none.
        HomeActivity home = mineTab("1");
        MyResourseActivity packages = (MyResourseActivity) openFromMine(home, R.id.per_buy_rescource);
        final ListView list = (ListView) packages.findViewById(R.id.my_resourse_list);
        // The activity sets the empty view only once the list request has answered, so waiting for
        // it keeps the zero count below from passing before the data arrives.
        waitUntil("empty view set", new Callable<Boolean>() {
            public Boolean call() {
                return list.getEmptyView() != null;
            }
        });
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(packages.findViewById(R.id.empty_img).isShown());

        // The book screen is opened directly with package 2's extras, as though the user owned it,
        // to check that the server refuses its contents.
        Intent open = new Intent(packages, MyResourceBookActivity.class);
        open.putExtra("taocanId", "2");
        open.putExtra("taocanName", "教研畅读套餐");
        MyResourceBookActivity books = start(MyResourceBookActivity.class, open);
        // There is no state to poll for, since the list stays empty either way, so a fixed pause
        // gives the request time to answer before the toast is read.
        settle(1500);
        assertEquals("您没有该套餐", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(books).contains("给教师的建议"));
    }

    // Taking a package's book (+) puts it on the shelf and uses one of the package's free
    // reads; once they are used up, another book of the package is refused and stays unowned.
    @Test
    public void takingPackageBooksUsesItsFreeReads() throws Exception {
        // One free book read and two course reads: the first book taken uses the only read, and
        // the second must be refused.
        givePackage("1", 1, "校园阅读套餐", 1, 2);
        HomeActivity home = mineTab("1");
        MyResourseActivity packages = (MyResourseActivity) openFromMine(home, R.id.per_buy_rescource);
        waitShown(packages, "校园阅读套餐");
        click(rowWith((ListView) packages.findViewById(R.id.my_resourse_list), "校园阅读套餐").findViewById(R.id.item_book_layout));
        MyResourceBookActivity books = (MyResourceBookActivity) startNext(packages);
        waitShown(books, "给教师的建议");

        // The + button sits on the row of book 2, the book the store check below expects.
        final View add = rowWith(listShowing(books, "小学数学教师用书 一年级上"), "小学数学教师用书 一年级上").findViewById(R.id.my_resourse_book_add);
        assertTrue(add.isShown());
        click(add);
        // The shelf is checked in the store: a user_books row for user 1 with bookId 2.
        waitUntil("book 2 on the shelf", new Callable<Boolean>() {
            public Boolean call() {
                return owns("user_books", "bookId", "1", "2");
            }
        });
        // The list refreshes after the server answers, so a short pause comes before the + is
        // expected to be hidden.
        settle(100);
        assertFalse(add.isShown());
        // bookCount fell from 1 to 0; Store.text turns the stored value into text so it compares
        // with "0".
        assertEquals("0", Store.text(server.store.find("org_taocans", "userId", "1").get("bookCount")));

        // With no reads left, taking book 3 must bring the refusal toast and add no user_books row
        // for it.
        click(rowWith(listShowing(books, "初中英语语法精讲"), "初中英语语法精讲").findViewById(R.id.my_resourse_book_add));
        settle(1000);
        assertEquals("套餐免费次数已用完", ShadowToast.getTextOfLatestToast());
        assertFalse(owns("user_books", "bookId", "1", "3"));
    }

    // The uploads list shows the user's own upload; deleting it (after confirming) removes it
    // on the server; the purchased tab lists the library entry the user bought; 已下载 opens.
    @Test
    public void uploadsCanBeDeletedAndPurchasesAreListed() throws Exception {
        // Entry 5 counts as bought by user 1, so the purchased tab has something to list.
        giveEntry("1", 5);
        HomeActivity home = mineTab("1");
        final MyResourcesListActivity mine = (MyResourcesListActivity) openFromMine(home, R.id.tableRow0);
        waitShown(mine, "类型 一年级识字教案");
        // Uploads by other users, such as 七年级英语单元测试, must not show in this user's list.
        assertFalse(shown(mine).contains("七年级英语单元测试"));

        View row = rowWith(listShowing(mine, "类型 一年级识字教案"), "类型 一年级识字教案");
        // The delete button lives in the row's swipe layout and asks for confirmation before
        // anything is sent.
        click(row.findViewById(R.id.my_res_item_swipe_layout_delete));
        confirmDialog("您是否要删除该文件?");
        // The server delete and the list refresh finish at different times, so each has its own
        // wait.
        waitUntil("upload 1 deleted", new Callable<Boolean>() {
            public Boolean call() {
                return server.store.find("org_resources", "id", 1) == null;
            }
        });
        waitUntil("row gone", new Callable<Boolean>() {
            public Boolean call() {
                return !shown(mine).contains("一年级识字教案");
            }
        });
        // Two uploads remain in the table after the deletion, the other users' uploads untouched.
        assertEquals(2, server.store.table("org_resources").size());

        // The purchased tab lists only bought entries: entry 5 shows, the unbought 指数函数 教学设计 does
        // not.
        click(mine.findViewById(R.id.my_bookshelf_common));
        waitShown(mine, "函数的概念 名师课堂");
        assertFalse(shown(mine).contains("指数函数 教学设计"));

        // The title bar's right button opens the downloaded-files screen.
        click(mine.findViewById(R.id.include_top_title_right));
        assertTrue(startNext(mine) instanceof MyDownloadedActivity);
    }

    // The kind tabs of both lists show only their kind (uploads: 视频 type 2, 其他 type 1;
    // purchases: 视频, 课件, 文本 the entry kinds 3, 2, 1).
    @Test
    public void kindTabsShowOnlyTheirKind() throws Exception {
        // Entries 5, 3 and 1 are bought so that each purchased kind tab has exactly one entry to
        // show.
        giveEntry("1", 5);
        giveEntry("1", 3);
        giveEntry("1", 1);
        HomeActivity home = mineTab("1");
        MyResourcesListActivity mine = (MyResourcesListActivity) openFromMine(home, R.id.tableRow0);
        waitShown(mine, "类型 一年级识字教案");
        // Tab 1 of the uploads answers with an empty list, so its page yields no text at all,
        // while tab 2 shows the upload.
        assertEquals("", pageAfterTab(mine, 1, null));
        assertTrue(pageAfterTab(mine, 2, "一年级识字教案").contains("一年级识字教案"));

        click(mine.findViewById(R.id.my_bookshelf_common));
        waitShown(mine, "函数的概念 名师课堂");
        // The "all" tab waits for 数一数 课件 and must also hold the other two bought entries.
        String all = pageAfterTab(mine, 0, "数一数 课件");
        assertTrue(all, all.contains("函数的概念 名师课堂") && all.contains("《天地人》教学设计"));
        // Each pair is a tab index and the one title it alone must show; for tab 2 the page must
        // contain 数一数 课件 but neither 函数的概念 名师课堂 nor 《天地人》教学设计.
        String[][] kinds = {{"1", "函数的概念 名师课堂"}, {"2", "数一数 课件"}, {"3", "《天地人》教学设计"}};
        for (String[] kind : kinds) {
            String page = pageAfterTab(mine, Integer.parseInt(kind[0]), kind[1]);
            for (String[] other : kinds) {
                // other == kind compares array references, which is true only for the same pair;
                // the page text is the failure message.
                assertEquals(page, other == kind, page.contains(other[1]));
            }
        }
    }

    // Tapping an upload not yet on the device asks, downloads it into the user's folder and
    // counts the download on the server; 已下载 lists the file, and deleting it there removes it.
    @Test
    public void downloadedUploadIsListedAndCanBeRemovedFromTheDevice() throws Exception {
        // The download needs mounted external storage and write permission, or the app has nowhere
        // to save the file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The nickname names the download folder, Contants.MyCourseFile plus 张老师; clearing it
        // first makes the one-file count below depend only on this download.
        SharePreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).setNickName("张老师");
        final File folder = new File(Contants.MyCourseFile + "张老师");
        deleteAll(folder);
        HomeActivity home = mineTab("1");
        final MyResourcesListActivity mine = (MyResourcesListActivity) openFromMine(home, R.id.tableRow0);
        waitShown(mine, "类型 一年级识字教案");
        AbsListView list = listShowing(mine, "类型 一年级识字教案");
        View row = rowWith(list, "类型 一年级识字教案");
        // The row is tapped by its list position, which asks for confirmation because the file is
        // not on the device yet.
        clickRow(list, list.getPositionForView(row));
        confirmDialog("您确定要下载该文件?");
        // The server's download count for upload 1 must reach 13 once this download is counted.
        waitUntil("download counted", new Callable<Boolean>() {
            public Boolean call() {
                return "13".equals(Store.text(server.store.find("org_resources", "id", 1).get("downloads")));
            }
        });
        // Exactly one file lands in the folder, and its content must equal the seed file the
        // server serves for this upload.
        File[] files = folder.listFiles();
        assertEquals(1, files.length);
        assertEquals(new String(Files.readAllBytes(new File("stubs/server/seed/static/res/shizi_jiaoan.txt").toPath()), "UTF-8"),
                new String(Files.readAllBytes(files[0].toPath()), "UTF-8"));

        click(mine.findViewById(R.id.include_top_title_right));
        MyDownloadedActivity downloaded = (MyDownloadedActivity) startNext(mine);
        waitShown(downloaded, "一年级识字教案");
        View file = rowWith((AbsListView) downloaded.findViewById(R.id.course_listView), "一年级识字教案");
        // Deleting from the downloaded list asks for the same confirmation as deleting an upload.
        click(file.findViewById(R.id.comm_res_item_swipe_layout_delete));
        confirmDialog("您是否要删除该文件?");
        settle(200);
        // The file must be gone from disk, not only from the list.
        assertFalse(files[0].exists());
        assertFalse(shown(downloaded).contains("一年级识字教案"));
    }

    // 关注 lists whom the user follows, 粉丝 who follows the user; following a fan back is
    // kept on the server.
    @Test
    public void followsAndFansAreListedAndAFanCanBeFollowedBack() throws Exception {
        HomeActivity home = mineTab("1");
        // The follows list holds 李老师 but not the fan 王芳.
        MyFansActivity follows = (MyFansActivity) openFromMine(home, R.id.btn_attention);
        waitShown(follows, "李老师");
        assertFalse(shown(follows).contains("王芳"));
        // The follows screen is closed before the fans screen opens from the same Mine tab.
        follows.finish();

        MyFansActivity fans = (MyFansActivity) openFromMine(home, R.id.btn_fans);
        waitShown(fans, "王芳");
        assertFalse(shown(fans).contains("李老师"));
        // 王芳 is user 3, a fan whom user 1 does not follow yet, hence +关注.
        View fan = rowWith(listShowing(fans, "王芳"), "王芳");
        TextView follow = (TextView) fan.findViewById(R.id.member_item_isAttent_text);
        assertEquals("+关注", follow.getText().toString());
        click(follow);
        // The server is checked first, then the label.
        waitUntil("1 follows 3", new Callable<Boolean>() {
            public Boolean call() {
                return following("1", "3");
            }
        });
        waitUntil("已关注 shown", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The row is looked up again on each poll, because the list may rebuild its rows
                // after refreshing.
                return "已关注".equals(((TextView) rowWith(listShowing(fans, "王芳"), "王芳")
                        .findViewById(R.id.member_item_isAttent_text)).getText().toString());
            }
        });
    }

    // Tapping 已关注 in the follows list stops following on the server.
    @Test
    public void unfollowingFromTheFollowsListStopsFollowing() throws Exception {
        HomeActivity home = mineTab("1");
        final MyFansActivity follows = (MyFansActivity) openFromMine(home, R.id.btn_attention);
        waitShown(follows, "李老师");
        // 李老师 is user 2, whom user 1 follows, so the label starts as 已关注.
        TextView state = (TextView) rowWith(listShowing(follows, "李老师"), "李老师").findViewById(R.id.member_item_isAttent_text);
        assertEquals("已关注", state.getText().toString());
        click(state);
        waitUntil("1 no longer follows 2", new Callable<Boolean>() {
            public Boolean call() {
                return !following("1", "2");
            }
        });
        // Unfollowing user 2 must leave user 3's follow of user 1 untouched.
        assertTrue(following("3", "1"));
        waitUntil("+关注 shown", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return "+关注".equals(((TextView) rowWith(listShowing(follows, "李老师"), "李老师")
                        .findViewById(R.id.member_item_isAttent_text)).getText().toString());
            }
        });
    }

    // Each tab lists the user's collections of its kind, and an item opens its own screen.
    @Test
    public void collectionsAreListedByKindAndOpenTheirScreens() throws Exception {
        HomeActivity home = mineTab("1");
        MyCollectActivity collect = (MyCollectActivity) openFromMine(home, R.id.btn_collect);
        // The first tab, opened without a click, lists the library entry collection.
        waitShown(collect, "《天地人》教学设计");
        tapRow(collect, "《天地人》教学设计");
        WisdomDetailsActivity entry = (WisdomDetailsActivity) startNext(collect);
        waitShown(entry, "《天地人》教学设计");

        // btn_course switches to course collections; each tapped item opens its own kind of detail
        // screen.
        click(collect.findViewById(R.id.btn_course));
        waitShown(collect, "新课标解读与教学实践");
        tapRow(collect, "新课标解读与教学实践");
        CourseDetailActivity1 course = (CourseDetailActivity1) startNext(collect);
        waitShown(course, "新课标解读与教学实践");

        // btn_theme switches to book collections.
        click(collect.findViewById(R.id.btn_theme));
        waitShown(collect, "给教师的建议");
        tapRow(collect, "给教师的建议");
        BookDetailsActivity book = (BookDetailsActivity) startNext(collect);
        waitShown(book, "给教师的建议");
    }

    // Deleting a collection in each tab removes it on the server and from the list.
    @Test
    public void deletingCollectionsRemovesThemOnTheServer() throws Exception {
        HomeActivity home = mineTab("1");
        final MyCollectActivity collect = (MyCollectActivity) openFromMine(home, R.id.btn_collect);
        // Each triple holds the tab key, where empty means staying on the first tab, the collected
        // title, and the targetType its store row carries.
        String[][] tabs = {{"", "《天地人》教学设计", "5"}, {"course", "新课标解读与教学实践", "3"}, {"theme", "给教师的建议", "6"}};
        for (final String[] tab : tabs) {
            if (tab[0].equals("course")) {
                click(collect.findViewById(R.id.btn_course));
            } else if (tab[0].equals("theme")) {
                click(collect.findViewById(R.id.btn_theme));
            }
            waitShown(collect, tab[1]);
            // The item_right button deletes at once, with no confirmation dialog.
            click(rowWith(listShowing(collect, tab[1]), tab[1]).findViewById(R.id.item_right));
            waitUntil("collection of kind " + tab[2] + " deleted", new Callable<Boolean>() {
                public Boolean call() {
                    // No collections row of that targetType may remain for any user, and the row
                    // must be gone from the list.
                    return server.store.find("collections", "targetType", tab[2]) == null && !shown(collect).contains(tab[1]);
                }
            });
        }
        // After all three deletions user 1 has no collections left.
        assertTrue(server.store.where("collections", "userId", "1").isEmpty());
    }

    // The points screen shows the points now and ever earned, and the records newest first.
    @Test
    public void pointsAndTheirRecordsAreShown() throws Exception {
        HomeActivity home = mineTab("1");
        MyIntegralActivity points = (MyIntegralActivity) openFromMine(home, R.id.btn_integral);
        // 120 points are available and 130 were ever earned.
        waitShown(points, "可用积分：120");
        assertTrue(shown(points).contains("历史积分：130"));
        click(points.findViewById(R.id.btn_integral_detail));
        waitShown(points, "积分兑换");
        String s = shown(points);
        // A record row joins its texts with " | ": kind, time and signed amount.
        assertTrue(s, s.contains("积分兑换 | 2026-09-10 12:00:00 | -10"));
        // indexOf comparisons check the order newest first: 积分兑换 before 发表话题, and 完善个人资料 before
        // 注册奖励.
        assertTrue(s, s.indexOf("积分兑换") < s.indexOf("发表话题") && s.indexOf("完善个人资料") < s.indexOf("注册奖励"));
        assertTrue(s, s.contains("+100") && s.contains("+20"));
    }

    // The Mine tab's points are the points screen's (the sum of the user's records), and
    // each user sees only their own records.
    @Test
    public void mineTabShowsTheSamePointsAsThePointsScreen() throws Exception {
        // User 2 is used so that the points and records differ from user 1's.
        final HomeActivity home = mineTab("2");
        // The fragment fills in the profile asynchronously; 李老师 appearing means its points have
        // been set too.
        waitUntil("profile loaded", new Callable<Boolean>() {
            public Boolean call() {
                return texts(StartTest.visibleFragment(home).getView()).contains("李老师");
            }
        });
        assertEquals("100", ((TextView) StartTest.visibleFragment(home).getView().findViewById(R.id.integral_num)).getText().toString());
        MyIntegralActivity points = (MyIntegralActivity) openFromMine(home, R.id.btn_integral);
        waitShown(points, "可用积分：100");
        click(points.findViewById(R.id.btn_integral_detail));
        waitShown(points, "注册奖励");
        // 积分兑换 is a record of user 1, so it must not appear for user 2.
        assertFalse(shown(points).contains("积分兑换"));
    }

    // ---- helpers ----

    /**
     * Taps the tab of the visible tab bar and returns what the page now in view shows, once it
     * shows the text (null: once its list has answered).
     */
    private static String pageAfterTab(Activity a, int tab, final String text) throws Exception {
        // Both lists have a tab bar; visible skips hidden subtrees, so it returns the tab bar of
        // the list in view.
        TabLayout tabs = (TabLayout) visible(a.getWindow().getDecorView(), TabLayout.class);
        // The tab views are the children of the tab bar's first child, in tab order.
        click(((ViewGroup) tabs.getChildAt(0)).getChildAt(tab));
        final ViewPager pager = (ViewPager) visible(a.getWindow().getDecorView(), ViewPager.class);
        // The pager must have moved to the tapped tab before the page is read.
        assertEquals(tab, pager.getCurrentItem());
        waitUntil("page " + tab + " answered", new Callable<Boolean>() {
            public Boolean call() {
                View page = currentPage(pager);
                // With a text the page is ready once it shows it; with null, once its
                // android.R.id.list has an empty view set, which means its request has answered.
                if (text != null) {
                    return page != null && String.join(" | ", texts(page)).contains(text);
                }
                return page != null && ((AbsListView) page.findViewById(android.R.id.list)).getEmptyView() != null;
            }
        });
        // A short pause lets the page finish drawing before its texts are read.
        settle(100);
        // An empty page yields an empty string here.
        return String.join(" | ", texts(currentPage(pager)));
    }

    /** The page of the current item (pages are laid out side by side, each at its position). */
    private static View currentPage(ViewPager pager) {
        // Pager children are not kept in position order, so the page is found by where it is laid
        // out.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // A page at position i starts at i times its width: with width 1080 and current item
            // 2, left must be 2160; unmeasured pages are skipped.
            if (child.getWidth() > 0 && child.getLeft() == pager.getCurrentItem() * child.getWidth()) {
                return child;
            }
        }
        // null makes the polling in pageAfterTab try again.
        return null;
    }

    /**
     * Depth-first search for the first shown view of the type; isShown also covers hidden
     * ancestors.
     */
    private static View visible(View v, Class<?> type) {
        if (!v.isShown()) {
            return null;
        }
        if (type.isInstance(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = visible(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private boolean owns(String table, String field, String uid, String id) {
        for (Map<String, Object> row : server.store.where(table, "userId", uid)) {
            // Store.text lets ids stored as numbers or as text both match the string id.
            if (id.equals(Store.text(row.get(field)))) {
                return true;
            }
        }
        return false;
    }

    private boolean following(String uid, String followId) {
        // A follow is a follows row with userId uid and followId the followed user.
        for (Map<String, Object> f : server.store.where("follows", "userId", uid)) {
            if (followId.equals(Store.text(f.get("followId")))) {
                return true;
            }
        }
        return false;
    }

    /** Taps the row showing the text in the list that shows it. */
    private static void tapRow(Activity a, String text) {
        AbsListView list = listShowing(a, text);
        View row = rowWith(list, text);
        // The row is tapped through its list position, as a user's tap on the row would be.
        clickRow(list, list.getPositionForView(row));
    }

    /** Gives the user the library entry as a paid entry order leaves it (see OrderApi.paid). */
    private void giveEntry(String uid, int itemId) {
        // The row is added straight to user_items, with itemId as a number and a fixed ctime.
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", uid);
        row.put("itemId", itemId);
        row.put("ctime", "2026-09-20 10:00:00");
        server.store.table("user_items").add(row);
    }

    /** Checks the dialog shown last asks the question, and taps its OK. */
    private static void confirmDialog(String question) throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog must be showing and contain the question before OK is tapped.
        assertTrue(d != null && d.isShowing());
        assertTrue(texts(d.getWindow().getDecorView()).contains(question));
        // tv_bookmarks_ok is the confirm button of the app's confirmation dialog.
        click(d.findViewById(R.id.tv_bookmarks_ok));
        settle(100);
    }

    /** The (visible) list on the screen that shows the text. */
    private static AbsListView listShowing(Activity a, String text) {
        AbsListView found = findList(a.getWindow().getDecorView(), text);
        if (found == null) {
            // Failing with the text names what was looked for instead of a later
            // NullPointerException.
            throw new AssertionError("no list shows " + text);
        }
        return found;
    }

    private static AbsListView findList(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        // Only shown lists are searched, depth-first, so a hidden tab's list holding the same text
        // is never returned.
        if (v instanceof AbsListView && String.join("|", texts(v)).contains(text)) {
            return (AbsListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AbsListView l = findList(((ViewGroup) v).getChildAt(i), text);
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    private static void deleteAll(File f) {
        // listFiles is null for a plain file or a missing path, which ends the recursion.
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteAll(c);
            }
        }
        // Children go first because File.delete fails on a directory that is not empty.
        f.delete();
    }

    /** Gives the user the package, with its free reads left, as a paid package order leaves it. */
    private void givePackage(String uid, int taocanId, String name, int bookReads, int courseReads) {
        // The package row has empty orgId and orgName and carries the free reads left in bookCount
        // and courseCount.
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", uid);
        row.put("taocanId", taocanId);
        row.put("taocanName", name);
        row.put("orgId", "");
        row.put("orgName", "");
        row.put("bookCount", bookReads);
        row.put("courseCount", courseReads);
        // Unlike giveEntry, this row goes in through insert, with oid named as its key.
        server.store.insert("org_taocans", "oid", row);
    }

    private static HomeActivity mineTab(String uid) throws Exception {
        // The login must be in place before the home screen starts, so Mine loads this user's
        // profile.
        loggedInAs(uid);
        final HomeActivity home = start(HomeActivity.class);
        settle(300);
        // home_mine switches the home screen to the personal fragment.
        click(home.findViewById(R.id.home_mine));
        settle(300);
        assertTrue(StartTest.visibleFragment(home) instanceof PersonalFragment);
        // Draining the started queue makes the next startNext start the screen the test opens, not
        // one the home screen launched itself.
        while (nextStarted() != null) {
            // drops what the home screen started on its own
        }
        return home;
    }

    private static Activity openFromMine(HomeActivity home, int id) throws Exception {
        // The button is looked up in the visible fragment's view, which is the personal fragment
        // after mineTab.
        click(StartTest.visibleFragment(home).getView().findViewById(id));
        return startNext(home);
    }

    private static void waitShown(final Activity a, final String text) throws Exception {
        // On timeout the message is extended with what the screen did show.
        try {
            waitUntil("'" + text + "' on " + a.getClass().getSimpleName(), new Callable<Boolean>() {
                public Boolean call() {
                    return shown(a).contains(text);
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; shown: " + shown(a));
        }
    }

    /** The row of the list that shows the text. */
    private static View rowWith(AbsListView list, String text) {
        // Only the list's attached children are searched, so the row must be on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // A row matches if one of its texts equals the text, or if the text occurs anywhere in
            // its joined texts.
            if (texts(child).contains(text) || String.join("|", texts(child)).contains(text)) {
                return child;
            }
        }
        throw new AssertionError("no row shows " + text + " in " + texts(list));
    }
}
