/*
 * Drives the app's e-book screens under Robolectric against the in-process test server. Each test
 * checks what the screens show and what the server's store holds afterwards. A test logs a user in
 * and opens a screen with start or a tap. It then waits for asynchronous loads with waitUntil and
 * reads views, toasts, dialogs and store tables such as orders, user_books, kubi_accounts and
 * org_taocans. Started intents are taken one at a time from the shared start queue, so stray
 * starts must be drained before the intent under test is read.
 */
package com.quarinia.fenghuangss;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.koolearn.android.kooreader.KooReader;
import com.quarinia.fenghuangss.home.HomeActivity;
import com.quarinia.fenghuangss.home.bookstore.BookDetailsActivity;
import com.quarinia.fenghuangss.home.bookstore.ResourceBookMoreActivity;
import com.quarinia.fenghuangss.home.course.CourseDetailActivity1;
import com.quarinia.fenghuangss.home.course.buycourse.PaySelectWaysActivityCourse;
import com.quarinia.fenghuangss.home.personal.MyNewBookShelfActivity;
import com.quarinia.fenghuangss.login.LoginActivity;
import com.quarinia.fenghuangss.view.customview.CustomPullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E-books: by category; detail, buy, read, package; the bookshelf; the Kubi balance payment. */
public class BookJobsTest extends AppTestBase {

    // Home "more e-books" -> the books of the first category, each opening its detail.
    @Test
    public void ebookMoreListsTheCategorysBooks() throws Exception {
        // Returns only after the home e-books have loaded and the more link has opened the list,
        // so the title is already set here.
        ResourceBookMoreActivity more = openEbookMore();
        assertEquals("教材教辅", ((TextView) more.findViewById(R.id.include_comm_title)).getText().toString());
        final ListView list = ((CustomPullToRefreshListView) more.findViewById(R.id.fragment_book_listview)).getRefreshableView();
        // The list fills asynchronously, so the test waits for any title before asserting on the
        // adapter.
        waitUntil("books", new Callable<Boolean>() {
            public Boolean call() {
                return !bookTitles(list).isEmpty();
            }
        });
        // Titles are read in adapter order, so this checks both which books show and their order.
        assertEquals(java.util.Arrays.asList("小学语文同步练习 一年级上", "小学数学教师用书 一年级上"), bookTitles(list));

        // Row positions count the list's header views: the header count plus 1 is the second book,
        // whose detail must carry id "2".
        click(row(list, list.getHeaderViewsCount() + 1));
        // nextStarted consumes the queued start, so the detail intent is read exactly once.
        Intent detail = nextStarted();
        assertEquals(BookDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("bookId"));
    }

    // The filter drawer: a sub-category narrows the list to its books.
    @Test
    public void ebookFilterBySubCategory() throws Exception {
        final ResourceBookMoreActivity more = openEbookMore();
        final ListView list = ((CustomPullToRefreshListView) more.findViewById(R.id.fragment_book_listview)).getRefreshableView();
        // Exactly two books must show before filtering, so a later single-title list proves the
        // narrowing.
        waitUntil("books", new Callable<Boolean>() {
            public Boolean call() {
                return bookTitles(list).size() == 2;
            }
        });
        // The title bar's filter icon opens the drawer, and frames is run on the drawer layout
        // before its contents are read.
        click(more.findViewById(R.id.include_base_title_screen_icon));
        frames(more.findViewById(R.id.drawer_layout));
        final ViewGroup subTypes = (ViewGroup) more.findViewById(R.id.drawe_second_screen_list_parent);
        // The sub-category sections are added to this parent once they load; one section is
        // expected for this category.
        waitUntil("sub-categories", new Callable<Boolean>() {
            public Boolean call() {
                return subTypes.getChildCount() == 1;
            }
        });
        GridView grid = (GridView) subTypes.getChildAt(0).findViewById(R.id.drawer_csreen_item_gridview);
        View teacher = null;
        // Scans every grid cell by its texts; if several match, the last one is kept.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (texts(grid.getChildAt(i)).contains("教师用书")) {
                teacher = grid.getChildAt(i);
            }
        }
        click(teacher);
        // The drawer's confirm button applies the chosen sub-category, and the list must end up
        // holding only the teacher's book.
        click(more.findViewById(R.id.drawer_base_ok));
        waitUntil("filtered", new Callable<Boolean>() {
            public Boolean call() {
                return bookTitles(list).equals(java.util.Collections.singletonList("小学数学教师用书 一年级上"));
            }
        });
    }

    // A free book shows its catalog and reads at once: downloaded from the server's book files, opened in the reader.
    @Test
    public void freeBookDownloadsAndOpensInTheReader() throws Exception {
        loggedInAs("1");
        // Sets up mounted storage and storage permissions before the book opens, because the
        // download below writes a file that is read back.
        deviceWithStorage();
        final BookDetailsActivity details = openBook("1", "小学语文同步练习 一年级上");
        final TextView buy = (TextView) details.findViewById(R.id.book_details_buy);
        // A free book's main button already offers reading, and its price shows as zero.
        assertEquals("开始阅读", buy.getText().toString());
        assertEquals("¥  0.00", ((TextView) details.findViewById(R.id.book_details_price)).getText().toString());
        click(details.findViewById(R.id.book_details_catalog));   // the catalog tab lists the book's units
        // Position 2 is the third catalog row, counting from 0.
        View unit3 = row((ListView) details.findViewById(R.id.book_details_catalog_listview), 2);
        assertSeen(unit3);
        assertEquals(java.util.Collections.singletonList("第三单元 阅读"), texts(unit3));
        // Tapping read raises the download prompt, which readerOpened confirms.
        click(buy);
        Intent reader = readerOpened(details);
        // The reader gets the local path as an extra. The file is named after the book plus .epub
        // and must match the server's stored file byte for byte.
        File file = new File(reader.getStringExtra("kooreader.book.path"));
        assertEquals("小学语文同步练习 一年级上.epub", file.getName());
        assertArrayEquals(server.store.file("book/yuwen_1a.epub"), Files.readAllBytes(file.toPath()));
    }

    // A paid book not bought shows buy, not read; buying (Alipay) makes an order that stays unpaid.
    @Test
    public void paidBookOffersBuyAndTheOrderStaysUnpaid() throws Exception {
        loggedInAs("1");
        final BookDetailsActivity details = openBook("3", "初中英语语法精讲");
        final TextView buy = (TextView) details.findViewById(R.id.book_details_buy);
        // A paid book the user does not own offers buying, and its package button stays hidden.
        assertEquals("立即购买", buy.getText().toString());
        assertEquals(View.GONE, details.findViewById(R.id.book_setmeal_buy).getVisibility());
        click(buy);
        // startNext opens the activity the detail asked for; the pay screen carries the book's
        // price of 20.0.
        PaySelectWaysActivityCourse pay = (PaySelectWaysActivityCourse) startNext(details);
        assertEquals("确认支付  ¥20.0", ((TextView) pay.findViewById(R.id.pay_select_ok)).getText().toString());
        // The order count taken before paying locates the new order: new orders are appended, so
        // its index equals this old size.
        int before = server.store.table("orders").size();
        click(pay.findViewById(R.id.pay_select_alipay_parent));
        click(pay.findViewById(R.id.pay_select_ok));
        waitUntil("alipay not paid", new Callable<Boolean>() {
            public Boolean call() {
                return String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("支付宝支付失败，订单未支付");
            }
        });
        assertEquals(before + 1, server.store.table("orders").size());
        Map<String, Object> order = server.store.table("orders").get(before);
        // orderType 3 is a book order (orderOf in CourseJobsTest matches 2 for courses). targetId
        // is the book id. orderstatus 1 is unpaid, and the Kubi test sees 2 once paid.
        assertEquals("3", OrderJobsTest.str(order.get("orderType")));
        assertEquals("3", OrderJobsTest.str(order.get("targetId")));
        assertEquals(20.0, ((Number) order.get("amount")).doubleValue(), 0.001);
        assertEquals("1", OrderJobsTest.str(order.get("orderstatus")));
        assertFalse(owns("1", "3"));
        // Reopening the detail shows the button still offers buying after the failed payment.
        assertEquals("立即购买", ((TextView) openBook("3", "初中英语语法精讲").findViewById(R.id.book_details_buy)).getText().toString());
    }

    // Not logged in, buying asks to log in first.
    @Test
    public void buyingWithoutLoginOpensLogin() throws Exception {
        final BookDetailsActivity details = openBook("3", "初中英语语法精讲");
        // Drains every queued start so that the next read sees only what the buy tap starts.
        while (nextStarted() != null) {
            // the storage permission request made on opening
        }
        click(details.findViewById(R.id.book_details_buy));
        // Exactly one start follows the tap: the login screen, with nothing after it.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(nextStarted());
    }

    // Kubi: with the seed's zero balance the coin payment is refused; once the test gives coins, it pays.
    @Test
    public void kubiPaymentNeedsEnoughCoins() throws Exception {
        loggedInAs("1");
        final BookDetailsActivity details = openBook("2", "小学数学教师用书 一年级上");
        final TextView buy = (TextView) details.findViewById(R.id.book_details_buy);
        click(buy);
        final PaySelectWaysActivityCourse pay = (PaySelectWaysActivityCourse) startNext(details);
        // The pay screen loads the balance asynchronously; the seeded account shows 0 coins.
        waitUntil("balance", new Callable<Boolean>() {
            public Boolean call() {
                return shown(pay).contains("余额：0 酷币");
            }
        });
        // Selecting Kubi and then confirming tries to pay from the coin balance.
        click(pay.findViewById(R.id.pay_select_kubi_parent));
        click(pay.findViewById(R.id.pay_select_ok));
        waitUntil("refused", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast("酷币余额不足，请先充值");
            }
        });
        // the book's unpaid order 2 was used, and stays unpaid
        assertEquals(5, server.store.table("orders").size());
        assertEquals("1", OrderJobsTest.str(server.store.find("orders", "id", "2").get("orderstatus")));
        assertFalse(owns("1", "2"));
        // A refused payment leaves the pay screen open, so the same screen can retry once coins
        // are added.
        assertFalse(pay.isFinishing());

        // Writing 100 into user 1's account row gives the retry the coins it needs.
        server.store.find("kubi_accounts", "userId", "1").put("account", 100);
        click(pay.findViewById(R.id.pay_select_ok));
        // Success must both finish the pay screen and turn the detail's button to read, so both
        // are awaited together.
        waitUntil("paid", new Callable<Boolean>() {
            public Boolean call() {
                return pay.isFinishing() && "开始阅读".equals(buy.getText().toString());
            }
        });
        assertTrue(ShadowToast.showedToast("支付成功"));
        assertEquals("2", OrderJobsTest.str(server.store.find("orders", "id", "2").get("orderstatus")));
        // The payment takes the book's price: 100 minus 71.2 leaves 28.8 taken. Order 2 moves to
        // status 2, paid.
        assertEquals(71.2, ((Number) server.store.find("kubi_accounts", "userId", "1").get("account")).doubleValue(), 0.001);
        assertTrue(owns("1", "2"));
    }

    // With a community package's free reads, the package button gets the book and uses one read.
    @Test
    public void packageReadGetsThePaidBook() throws Exception {
        loggedInAs("1");
        // A package row for user 1 in organisation 1 with 2 book reads and 2 course reads left.
        Map<String, Object> taocan = new LinkedHashMap<>();
        taocan.put("userId", "1");
        taocan.put("orgId", "1");
        taocan.put("orgName", "城南小学教研组");
        taocan.put("taocanId", 1);
        taocan.put("taocanName", "校园阅读套餐");
        taocan.put("bookCount", 2);
        taocan.put("courseCount", 2);
        server.store.insert("org_taocans", "oid", taocan);

        // Book 4 is paid and not owned, so both the buy button and the package button show.
        final BookDetailsActivity details = openBook("4", "给教师的建议");
        final TextView buy = (TextView) details.findViewById(R.id.book_details_buy);
        final TextView packageBuy = (TextView) details.findViewById(R.id.book_setmeal_buy);
        assertEquals("立即购买", buy.getText().toString());
        assertEquals(View.VISIBLE, packageBuy.getVisibility());
        tapPackageButton(packageBuy);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog reports the 2 reads left before one is used.
        assertEquals("(剩余2次)", ((TextView) dialog.findViewById(R.id.ree_pay_taocan_info_remainder)).getText().toString());
        // Confirming in the dialog spends one read to get the book.
        click(dialog.findViewById(R.id.free_pay_determine));
        waitUntil("got with the package", new Callable<Boolean>() {
            public Boolean call() {
                return "开始阅读".equals(buy.getText().toString());
            }
        });
        // Once the book is owned the package button hides, the store records the book for user 1,
        // and bookCount reads 1 instead of 2.
        assertEquals(View.GONE, packageBuy.getVisibility());
        assertTrue(owns("1", "4"));
        assertEquals(1, ((Number) taocan.get("bookCount")).intValue());
    }

    // An unlimited package bought with the package order (coins the test gives): a paid course
    // offers the package button; a paid book is got in one step, without the package list.
    @Test
    public void unlimitedPackageGetsTheBookAtOnce() throws Exception {
        loggedInAs("1");
        // 399 coins exactly cover the package price set in the intent below, so the Kubi payment
        // can go through.
        server.store.find("kubi_accounts", "userId", "1").put("account", 399);
        // The pay screen is started directly with the extras of a package purchase: ordertype 4,
        // package id 2, price 399.0.
        Intent buyPackage = new Intent(RuntimeEnvironment.getApplication(), PaySelectWaysActivityCourse.class);
        buyPackage.putExtra("picUrl", "").putExtra("cname", "教研畅读套餐").putExtra("price", 399.0)
                .putExtra("cid", 2).putExtra("ordertype", "4");
        final PaySelectWaysActivityCourse pay = start(PaySelectWaysActivityCourse.class, buyPackage);
        click(pay.findViewById(R.id.pay_select_kubi_parent));
        click(pay.findViewById(R.id.pay_select_ok));
        waitUntil("package paid", new Callable<Boolean>() {
            public Boolean call() {
                return pay.isFinishing();
            }
        });
        // Looked up after the payment, when user 1's package row exists.
        Map<String, Object> taocan = server.store.find("org_taocans", "userId", "1");

        // With the package, course 8 hides its buy button and shows the package button instead.
        final CourseDetailActivity1 course = CourseJobsTest.openCourse("8");
        waitUntil("course package button", new Callable<Boolean>() {
            public Boolean call() {
                return shown(course).contains("信息技术与课堂融合") && course.findViewById(R.id.btn_give).getVisibility() == View.GONE;
            }
        });
        assertEquals(View.VISIBLE, course.findViewById(R.id.book_setmeal_buy).getVisibility());

        final BookDetailsActivity details = openBook("6", "小王子");
        final TextView buy = (TextView) details.findViewById(R.id.book_details_buy);
        TextView packageBuy = (TextView) details.findViewById(R.id.book_setmeal_buy);
        assertEquals("立即购买", buy.getText().toString());
        assertEquals(View.VISIBLE, packageBuy.getVisibility());
        // Unlike the limited package, no dialog is confirmed: one tap gets the book.
        tapPackageButton(packageBuy);
        waitUntil("got with the package", new Callable<Boolean>() {
            public Boolean call() {
                return "开始阅读".equals(buy.getText().toString());
            }
        });
        assertTrue(owns("1", "6"));
        // The unlimited package's bookCount reads -1 after the book is got.
        assertEquals(-1, ((Number) taocan.get("bookCount")).intValue());
    }

    // Getting a free book puts it on the shelf beside the seed's book 5, newest first.
    @Test
    public void freeBookGotFromDetailJoinsTheShelf() throws Exception {
        loggedInAs("1");
        final BookDetailsActivity details = openBook("1", "小学语文同步练习 一年级上");
        final TextView packageBuy = (TextView) details.findViewById(R.id.book_setmeal_buy);
        // Even a free book shows the package button, and here it simply gets the book.
        assertEquals(View.VISIBLE, packageBuy.getVisibility());
        tapPackageButton(packageBuy);
        waitUntil("got", new Callable<Boolean>() {
            public Boolean call() {
                // The package button hiding is the sign that the book is now owned.
                return packageBuy.getVisibility() == View.GONE;
            }
        });
        assertTrue(owns("1", "1"));

        // The shelf must list both the book already held and the one just got.
        final MyNewBookShelfActivity shelf = start(MyNewBookShelfActivity.class);
        waitUntil("shelf", new Callable<Boolean>() {
            public Boolean call() {
                return shown(shelf).contains("课堂教学的艺术") && shown(shelf).contains("小学语文同步练习 一年级上");
            }
        });
    }

    // Mine -> my bookshelf: the owned book opens in the reader; a user with no books sees the empty page.
    @Test
    public void bookshelfOpensAnOwnedBookInTheReader() throws Exception {
        loggedInAs("1");
        deviceWithStorage();
        HomeActivity home = start(HomeActivity.class);
        // settle lets the home screen and its tab switch run their pending work.
        settle(300);
        click(home.findViewById(R.id.home_mine));
        settle(300);
        // Discards one queued start before the bookshelf tap, so startNext reads the shelf.
        nextStarted();
        click(home.findViewById(R.id.per_my_book));
        final MyNewBookShelfActivity shelf = (MyNewBookShelfActivity) startNext(home);
        final ListView list = ((CustomPullToRefreshListView) shelf.findViewById(R.id.fragment_book_listview)).getRefreshableView();
        waitUntil("shelf", new Callable<Boolean>() {
            public Boolean call() {
                return shown(shelf).contains("课堂教学的艺术");
            }
        });
        // User 1 holds exactly one book on the shelf in this test.
        assertEquals(1, OrderJobsTest.dataCount(list));
        // The first data row sits right after the header views.
        clickRow(list, list.getHeaderViewsCount());
        Intent reader = readerOpened(shelf);
        assertEquals("课堂教学的艺术.epub", new File(reader.getStringExtra("kooreader.book.path")).getName());

        // Switching the login to user 2, who owns no books, must show the shelf's empty page.
        loggedInAs("2");
        final MyNewBookShelfActivity empty = start(MyNewBookShelfActivity.class);
        waitUntil("empty shelf", new Callable<Boolean>() {
            public Boolean call() {
                return shown(empty).contains("尚未订阅书籍");
            }
        });
    }

    // ---- helpers ----

    /** Home (its e-book types loaded) -> "more e-books" of the first type. */
    private static ResourceBookMoreActivity openEbookMore() throws Exception {
        // The helper logs in user 1 itself, so callers need not.
        loggedInAs("1");
        final HomeActivity home = start(HomeActivity.class);
        // A known home e-book title is the sign that the e-book section has loaded.
        waitUntil("home e-books", new Callable<Boolean>() {
            public Boolean call() {
                return shown(home).contains("小学数学教师用书 一年级上");
            }
        });
        // Drops one queued start so that startNext returns the list the more link opens.
        nextStarted();
        click(home.findViewById(R.id.header_ebook_more));
        return (ResourceBookMoreActivity) startNext(home);
    }

    /** The package button takes no second tap within 2 s of the last (SingleClick): the user pauses first. */
    private static void tapPackageButton(View button) throws Exception {
        // 2100 ms is past the 2 s guard window, so this tap is not dropped as a repeat.
        settle(2100);
        click(button);
    }

    /** Storage mounted and the storage permission granted, as on a phone where the user allowed it. */
    private static void deviceWithStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The book detail as the lists open it, once its details have loaded. */
    private static BookDetailsActivity openBook(String id, final String name) throws Exception {
        // Opened with the two extras the lists pass, the id and the name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailsActivity.class);
        intent.putExtra("bookId", id);
        intent.putExtra("bookName", name);
        final BookDetailsActivity details = start(BookDetailsActivity.class, intent);
        // The title view shows the given name only after the details load, so returning earlier
        // would race that load.
        waitUntil("book details", new Callable<Boolean>() {
            public Boolean call() {
                return name.equals(((TextView) details.findViewById(R.id.book_details_title)).getText().toString());
            }
        });
        return details;
    }

    /** Confirms the mobile-data download prompt and waits for the reader to be started. */
    private static Intent readerOpened(Activity from) throws Exception {
        // The latest dialog must be the download prompt, which has to be confirmed before the
        // reader starts.
        final Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("您确定下载该图书？", ((TextView) prompt.findViewById(R.id.down_warning)).getText().toString());
        click(prompt.findViewById(R.id.prompt_ok));
        // A one-element array lets the anonymous callback hand the intent out, since it can only
        // capture final locals.
        final Intent[] started = new Intent[1];
        waitUntil("reader", new Callable<Boolean>() {
            public Boolean call() {
                // Each poll consumes a queued start. The first non-null one must be the reader, or
                // the class check below fails.
                started[0] = nextStarted();
                return started[0] != null;
            }
        });
        assertEquals(KooReader.class.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /**
     * True if any of the user's user_books rows has this bookId, compared as strings through
     * OrderJobsTest.str.
     */
    private boolean owns(String uid, String bookId) {
        for (Map<String, Object> ub : server.store.where("user_books", "userId", uid)) {
            if (OrderJobsTest.str(ub.get("bookId")).equals(bookId)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> bookTitles(ListView list) {
        List<String> out = new ArrayList<>();
        // Data rows run from the header count up to the adapter count minus the footers. For
        // example, 1 header, 2 books and 1 footer give a count of 4 and rows 1 and 2.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            out.add(((TextView) row(list, i).findViewById(R.id.book_list_item_title_text)).getText().toString());
        }
        return out;
    }
}
