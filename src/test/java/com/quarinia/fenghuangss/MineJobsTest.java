package com.quarinia.fenghuangss;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.quarinia.fenghuangss.global.Contants;
import com.quarinia.fenghuangss.home.HomeActivity;
import com.quarinia.fenghuangss.home.fragment.PersonalFragment;
import com.quarinia.fenghuangss.home.mycommunity.MyDownloadedActivity;
import com.quarinia.fenghuangss.home.mycommunity.MyResourcesListActivity;
import com.quarinia.fenghuangss.home.personal.MyResourceBookActivity;
import com.quarinia.fenghuangss.home.personal.MyResourceCourseActivity;
import com.quarinia.fenghuangss.home.personal.MyResourceZhiActivity;
import com.quarinia.fenghuangss.home.personal.MyResourseActivity;
import com.quarinia.fenghuangss.home.wisdom.WisdomListActivity;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab's lists: purchased packages (J39), uploaded, purchased and downloaded files (J40). A tall screen, so that whole lists show. */
@Config(qualifiers = "h3000dp")
public class MineJobsTest extends AppTestBase {

    // J39: a package the user owns is listed with its counts; its books, courses and library
    // types open, and a library type leads to the library's entries of that type.
    @Test
    public void ownedPackageListsItsBooksCoursesAndLibraryTypes() throws Exception {
        givePackage("1", 2, "教研畅读套餐");
        final HomeActivity home = mineTab("1");
        final MyResourseActivity packages = (MyResourseActivity) openFromMine(home, R.id.per_buy_rescource);
        waitShown(packages, "教研畅读套餐");
        final View row = rowWith((ListView) packages.findViewById(R.id.my_resourse_list), "教研畅读套餐");
        List<String> counts = texts(row);
        assertTrue(counts.toString(), counts.containsAll(java.util.Arrays.asList("5", "3")));

        row.findViewById(R.id.item_book_layout).performClick();
        MyResourceBookActivity books = (MyResourceBookActivity) startNext(packages);
        waitShown(books, "给教师的建议");
        assertTrue(shown(books).contains("小学语文同步练习 一年级上"));
        assertFalse(shown(books).contains("小王子"));

        row.findViewById(R.id.item_course_layout).performClick();
        MyResourceCourseActivity courses = (MyResourceCourseActivity) startNext(packages);
        waitShown(courses, "新课标解读与教学实践");
        assertTrue(shown(courses).contains("信息技术与课堂融合"));
        assertFalse(shown(courses).contains("高中物理实验专题"));

        row.findViewById(R.id.item_zhiku_layout).performClick();
        MyResourceZhiActivity types = (MyResourceZhiActivity) startNext(packages);
        waitShown(types, "教学视频");
        assertFalse(shown(types).contains("教育期刊"));
        View typeRow = rowWith((ListView) types.findViewById(R.id.resource_wisdom_list), "教学设计");
        GridView grid = (GridView) typeRow.findViewById(R.id.course_type_right_item_grid);
        grid.performItemClick(null, 0, 0);
        WisdomListActivity entries = (WisdomListActivity) startNext(types);
        waitShown(entries, "《天地人》教学设计");
        assertFalse(shown(entries).contains("《天地人》导学案"));
    }


    // J40: the uploads list shows the user's own upload; deleting it (after confirming) removes it
    // on the server; the purchased tab lists the library entry the user bought; 已下载 opens.
    @Test
    public void uploadsCanBeDeletedAndPurchasesAreListed() throws Exception {
        giveEntry("1", 5);
        HomeActivity home = mineTab("1");
        final MyResourcesListActivity mine = (MyResourcesListActivity) openFromMine(home, R.id.tableRow0);
        waitShown(mine, "类型 一年级识字教案");
        assertFalse(shown(mine).contains("七年级英语单元测试"));

        View row = rowWith(listShowing(mine, "类型 一年级识字教案"), "类型 一年级识字教案");
        row.findViewById(R.id.my_res_item_swipe_layout_delete).performClick();
        confirmDialog("您是否要删除该文件?");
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
        assertEquals(2, server.store.table("org_resources").size());

        mine.findViewById(R.id.my_bookshelf_common).performClick();
        waitShown(mine, "函数的概念 名师课堂");
        assertFalse(shown(mine).contains("指数函数 教学设计"));

        mine.findViewById(R.id.include_top_title_right).performClick();
        assertTrue(startNext(mine) instanceof MyDownloadedActivity);
    }

    // J40: tapping an upload not yet on the device asks, downloads it into the user's folder and
    // counts the download on the server; 已下载 lists the file, and deleting it there removes it.
    @Test
    public void downloadedUploadIsListedAndCanBeRemovedFromTheDevice() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SharePreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).setNickName("张老师");
        final File folder = new File(Contants.MyCourseFile + "张老师");
        deleteAll(folder);
        HomeActivity home = mineTab("1");
        final MyResourcesListActivity mine = (MyResourcesListActivity) openFromMine(home, R.id.tableRow0);
        waitShown(mine, "类型 一年级识字教案");
        AbsListView list = listShowing(mine, "类型 一年级识字教案");
        View row = rowWith(list, "类型 一年级识字教案");
        list.performItemClick(row, list.getPositionForView(row), 0);
        confirmDialog("您确定要下载该文件?");
        waitUntil("download counted", new Callable<Boolean>() {
            public Boolean call() {
                return "13".equals(Store.text(server.store.find("org_resources", "id", 1).get("downloads")));
            }
        });
        File[] files = folder.listFiles();
        assertEquals(1, files.length);
        assertEquals(new String(Files.readAllBytes(new File("stubs/server/seed/static/res/shizi_jiaoan.txt").toPath()), "UTF-8"),
                new String(Files.readAllBytes(files[0].toPath()), "UTF-8"));

        mine.findViewById(R.id.include_top_title_right).performClick();
        MyDownloadedActivity downloaded = (MyDownloadedActivity) startNext(mine);
        waitShown(downloaded, "一年级识字教案");
        View file = rowWith((AbsListView) downloaded.findViewById(R.id.course_listView), "一年级识字教案");
        file.findViewById(R.id.comm_res_item_swipe_layout_delete).performClick();
        confirmDialog("您是否要删除该文件?");
        settle(200);
        assertFalse(files[0].exists());
        assertFalse(shown(downloaded).contains("一年级识字教案"));
    }

    // ---- helpers ----

    /** Gives the user the library entry as a paid entry order leaves it (see OrderApi.paid). */
    private void giveEntry(String uid, int itemId) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", uid);
        row.put("itemId", itemId);
        row.put("ctime", "2026-09-20 10:00:00");
        server.store.table("user_items").add(row);
    }

    /** Checks the dialog shown last asks the question, and taps its OK. */
    private static void confirmDialog(String question) throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        assertTrue(texts(d.getWindow().getDecorView()).contains(question));
        d.findViewById(R.id.tv_bookmarks_ok).performClick();
        settle(100);
    }

    /** The (visible) list on the screen that shows the text. */
    private static AbsListView listShowing(Activity a, String text) {
        AbsListView found = findList(a.getWindow().getDecorView(), text);
        if (found == null) {
            throw new AssertionError("no list shows " + text);
        }
        return found;
    }

    private static AbsListView findList(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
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
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteAll(c);
            }
        }
        f.delete();
    }

    /** Gives the user the package as a paid package order leaves it (see OrderApi.paid). */
    private void givePackage(String uid, int taocanId, String name) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", uid);
        row.put("taocanId", taocanId);
        row.put("taocanName", name);
        row.put("orgId", "");
        row.put("orgName", "");
        row.put("bookCount", -1);
        row.put("courseCount", -1);
        server.store.insert("org_taocans", "oid", row);
    }

    private static HomeActivity mineTab(String uid) throws Exception {
        loggedInAs(uid);
        final HomeActivity home = start(HomeActivity.class);
        settle(300);
        ((Button) home.findViewById(R.id.home_mine)).performClick();
        settle(300);
        assertTrue(StartTest.visibleFragment(home) instanceof PersonalFragment);
        while (nextStarted() != null) {
            // drops what the home screen started on its own
        }
        return home;
    }

    private static Activity openFromMine(HomeActivity home, int id) throws Exception {
        StartTest.visibleFragment(home).getView().findViewById(id).performClick();
        return startNext(home);
    }

    private static void waitShown(final Activity a, final String text) throws Exception {
        try {
            waitUntil0(a, text);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; shown: " + shown(a));
        }
    }

    private static void waitUntil0(final Activity a, final String text) throws Exception {
        waitUntil("'" + text + "' on " + a.getClass().getSimpleName(), new Callable<Boolean>() {
            public Boolean call() {
                return shown(a).contains(text);
            }
        });
    }

    /** The row of the list that shows the text. */
    private static View rowWith(AbsListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (texts(child).contains(text) || String.join("|", texts(child)).contains(text)) {
                return child;
            }
        }
        throw new AssertionError("no row shows " + text + " in " + texts(list));
    }
}
