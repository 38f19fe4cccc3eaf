/*
 * Robolectric tests that drive the app's event sign-up, wallet top-up and order screens as a
 * logged-in user and check both what the screens show and what lands in the rows of server.store
 * tables. Each test starts from a screen, clicks through it, and uses waitUntil to poll a
 * condition until background work catches up, then asserts. Before each click that should open a
 * screen, the test calls nextStarted() to take any earlier started intent, so startNext opens the
 * one that click produced. Every payment attempt here ends in a failure toast and the order or
 * top-up keeps status "1".
 */
package com.quarinia.fenghuangss;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quarinia.fenghuangss.home.HomeActivity;
import com.quarinia.fenghuangss.home.course.buycourse.CourseOrderDetailActivity;
import com.quarinia.fenghuangss.home.viewpagerdetails.EventActivity;
import com.quarinia.fenghuangss.home.viewpagerdetails.eventActivities.MeetingSignUpActivity;
import com.quarinia.fenghuangss.home.viewpagerdetails.eventActivities.MyMeetingOrdersActivity;
import com.quarinia.fenghuangss.home.viewpagerdetails.eventActivities.OrderDetailActivity;
import com.quarinia.fenghuangss.home.viewpagerdetails.eventActivities.PaySelectWaysActivity;
import com.quarinia.fenghuangss.home.viewpagerdetails.eventFragments.MeetingNoticeFragment;
import com.quarinia.fenghuangss.login.LoginActivity;
import com.quarinia.fenghuangss.personal.wallet.MyWalletActivity;
import com.quarinia.fenghuangss.personal.wallet.TransactionRecordActivity;
import com.quarinia.fenghuangss.view.customview.CustomPullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Events, orders and the wallet: event sign-up, the wallet, my orders. */
public class OrderJobsTest extends AppTestBase {

    // Banner 5 -> event (its tabs) -> sign-up form -> pay ways (Alipay); the event order is created and stays unpaid.
    @Test
    public void eventSignUpFromTheBannerCreatesAnUnpaidOrder() throws Exception {
        // User 1's profile supplies the name 张明 and mobile 13800000001 that the sign-up form is
        // later expected to prefill.
        loggedInAs("1");
        final HomeActivity home = start(HomeActivity.class);
        final ViewPager pager = (ViewPager) home.findViewById(R.id.top_pager);
        waitUntil("banners", new Callable<Boolean>() {
            public Boolean call() {
                // The pager needs both four adapter pages and four attached child views, because
                // the banner is clicked through pager.getChildAt(2) and that view must already
                // exist.
                return pager.getAdapter() != null && pager.getAdapter().getCount() == 4 && pager.getChildCount() == 4;
            }
        });
        // Discards the intent of any screen started while the home screen loaded, so
        // startNext(home) below returns the event screen the banner click opens.
        nextStarted();
        // the third banner (sort 3) is the event's
        pager.setCurrentItem(2);
        click(pager.getChildAt(2).findViewById(R.id.pic_viewPager));
        final EventActivity event = (EventActivity) startNext(home);
        assertEquals("1", event.getIntent().getStringExtra("actId"));
        final Button signUp = (Button) event.findViewById(R.id.btn_signup);
        waitUntil("event details", new Callable<Boolean>() {
            public Boolean call() {
                // The address appearing only shows the text arrived, so the wait also requires the
                // sign-up button's listener, which is set once the details have loaded.
                return shown(event).contains("南京市玄武区会议中心") && signUp.hasOnClickListeners();
            }
        });
        assertTrue(shown(event).contains("2026全市教学年会"));
        assertTrue(texts(root(event)).contains("以“新课标 新课堂”为主题，展示优秀课例并开展专题研讨。"));
        // each tab's page is built when it is first shown, from the event's data
        tap(event, "须知");
        settle(100);
        ViewGroup notice = (ViewGroup) event.findViewById(R.id.web_parent_layout);
        assertTrue(notice.isShown());
        // The notice page is a WebView two levels inside the container, and its HTML is read from
        // the shadow's last loadDataWithBaseURL call rather than from rendered text.
        WebView page = (WebView) ((ViewGroup) notice.getChildAt(0)).getChildAt(0);
        assertTrue(String.valueOf(shadowOf(page).getLastLoadDataWithBaseURL().data).contains("请携带身份证报到"));
        tap(event, "日程");
        waitUntil("the schedule", new Callable<Boolean>() {
            public Boolean call() {
                return texts(root(event)).containsAll(Arrays.asList("2026-12-26", "开幕式与主旨报告"));
            }
        });
        tap(event, "专家");
        waitUntil("the experts", new Callable<Boolean>() {
            public Boolean call() {
                return texts(root(event)).containsAll(Arrays.asList("陈教授", "课程与教学论教授"));
            }
        });
        click(signUp);
        final MeetingSignUpActivity form = (MeetingSignUpActivity) startNext(event);
        final EditText name = (EditText) form.findViewById(R.id.et_signup_name);
        waitUntil("profile prefill", new Callable<Boolean>() {
            public Boolean call() {
                return "张明".equals(name.getText().toString());
            }
        });
        assertEquals("13800000001", ((EditText) form.findViewById(R.id.et_signup_number)).getText().toString());
        // Adds a second attendee, which doubles the attendee fee to 2 x 200 = 400 before the meal
        // is added.
        click(form.findViewById(R.id.vip_add_people));
        // one lunch (30) for the two attendees (2 x 200)
        ListView rows = (ListView) form.findViewById(R.id.lv_hotel);
        // The first data row sits right after any header rows, so its position is the header count
        // and not 0.
        View lunch = row(rows, rows.getHeaderViewsCount());
        click(lunch.findViewById(R.id.btn_gender_woman_add));
        // Total traced: 400 for the attendees plus one lunch at 30 gives 430, shown with two
        // decimals and the full-width yuan sign.
        assertEquals("￥430.00", ((TextView) form.findViewById(R.id.tv_signup_money)).getText().toString());
        row(rows, rows.getCount() - 1); // scrolled down to the invoice fields
        // each invoice amount stands beside its word: the attendee fee, the total, meals and rooms
        assertEquals(Arrays.asList("培训费", "￥400.0"), texts((View) form.findViewById(R.id.rb_trainfee).getParent()));
        assertEquals(Arrays.asList("培训费，食宿费", "￥430.00"), texts((View) form.findViewById(R.id.rb_train_foodhotel_fee).getParent()));
        assertEquals(Arrays.asList("食宿费", "￥30.00"), texts((View) form.findViewById(R.id.tv_foodhotel_fee_var).getParent()));
        type(form.findViewById(R.id.tv_bill_title_var), "实验小学");
        type(form.findViewById(R.id.tv_bill_title_number), "91320100MA1X");
        // The order count is taken just before paying so the assertion after the payment can show
        // that exactly one order was added.
        int before = server.store.table("orders").size();
        click(form.findViewById(R.id.btn_signup_pay));

        final PaySelectWaysActivity pay = (PaySelectWaysActivity) startNext(form);
        assertEquals("2026全市教学年会", ((TextView) pay.findViewById(R.id.pay_select_name)).getText().toString());
        click(pay.findViewById(R.id.pay_select_alipay_parent));
        click(pay.findViewById(R.id.pay_select_ok));
        waitUntil("alipay not paid", new Callable<Boolean>() {
            public Boolean call() {
                return String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("支付宝支付失败，订单未支付");
            }
        });
        // The order row is written even though the payment fails, so the count is before + 1 while
        // orderstatus stays "1" (unpaid).
        assertEquals(before + 1, server.store.table("orders").size());
        Map<String, Object> order = last(server.store.table("orders"));
        assertEquals("1", str(order.get("userId")));
        // orderType "1" is the value an event order is stored with here; str() turns a stored 1.0
        // into "1" so the comparison does not depend on the number's type.
        assertEquals("1", str(order.get("orderType")));
        assertEquals(430.0, ((Number) order.get("amount")).doubleValue(), 0.001);
        assertEquals("1", str(order.get("orderstatus")));
        assertEquals("张明", order.get("username"));
        // The pay screen formats the same 430 as "¥ 430.0", with a space and one decimal, unlike
        // the form's "￥430.00".
        assertEquals("¥ 430.0", ((TextView) pay.findViewById(R.id.pay_select_price)).getText().toString());
    }

    // The sign-up form refuses a missing invoice title and a bad mobile; signing up asks to log in first.
    @Test
    public void eventSignUpChecksTheFormAndTheLogin() throws Exception {
        // Started with no login, so the first tap on sign-up must go to the login screen instead
        // of the form.
        EventActivity event = start(EventActivity.class, new Intent(RuntimeEnvironment.getApplication(), EventActivity.class).putExtra("actId", "1"));
        final Button signUp = (Button) event.findViewById(R.id.btn_signup);
        waitUntil("event details", new Callable<Boolean>() {
            public Boolean call() {
                return signUp.hasOnClickListeners();
            }
        });
        click(signUp);
        // nextStarted() returns the intent of the screen the click asked for, which is checked by
        // its class name without starting it.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        loggedInAs("1");
        click(signUp);
        final MeetingSignUpActivity form = (MeetingSignUpActivity) startNext(event);
        final EditText mobile = (EditText) form.findViewById(R.id.et_signup_number);
        waitUntil("profile prefill", new Callable<Boolean>() {
            public Boolean call() {
                // Any prefilled mobile is enough here; the test overwrites it with a bad number
                // later.
                return mobile.getText().length() > 0;
            }
        });
        click(form.findViewById(R.id.btn_signup_pay));
        // With the invoice title still empty, the title check fires first, before the mobile is
        // looked at.
        assertEquals("发票抬头不能为空", ShadowToast.getTextOfLatestToast());
        ListView rows = (ListView) form.findViewById(R.id.lv_hotel);
        row(rows, rows.getCount() - 1); // scrolled down to the invoice fields, and back up
        type(form.findViewById(R.id.tv_bill_title_var), "实验小学");
        type(form.findViewById(R.id.tv_bill_title_number), "91320100MA1X");
        // Scrolls back to the top so the mobile field is bound again before typing into it.
        row(rows, 0);
        // Ten digits, one short of a mobile number, so the form rejects it even though the invoice
        // fields are now filled.
        type(mobile, "1380000000");
        click(form.findViewById(R.id.btn_signup_pay));
        assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
        // Both rejected submits must leave the pay screen unstarted, so no intent is waiting.
        assertNull(nextStarted());
    }

    // When the event screen is recreated (the phone turned), its tabs still switch the page
    @Test
    public void eventTabsStillSwitchAfterTheScreenIsRecreated() throws Exception {
        // setup() takes the activity through create, start and resume, and the settle lets the
        // event data load before the screen is recreated.
        ActivityController<EventActivity> c = Robolectric.buildActivity(EventActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EventActivity.class).putExtra("actId", "1")).setup();
        settle(300);
        c.recreate();
        // recreate() builds a new activity instance, so the reference is fetched again from the
        // controller; the old one would be the destroyed screen.
        EventActivity event = c.get();
        settle(300);
        click(event.findViewById(R.id.btn_notice));
        settle(100);
        assertTrue(event.findViewById(R.id.btn_notice).isSelected());
        List<Fragment> shown = shownFragments(event);
        // Exactly one visible fragment after the tab click means the tab did not leave a fragment
        // restored from before the recreate also showing.
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof MeetingNoticeFragment);
    }

    // Mine -> wallet: balance and prices; a top-up order is made and stays unpaid; the record list.
    @Test
    public void walletTopUpStaysUnpaidAndTheRecordsShow() throws Exception {
        final MyWalletActivity wallet = openFromMine(R.id.tableRow_wallet, MyWalletActivity.class);
        final GridView grid = (GridView) wallet.findViewById(R.id.my_wallet_grid);
        waitUntil("balance and prices", new Callable<Boolean>() {
            public Boolean call() {
                // Six price choices and a balance of "0" mean both the price list and the account
                // have loaded.
                return grid.getAdapter() != null && grid.getAdapter().getCount() == 6
                        && "0".equals(((TextView) wallet.findViewById(R.id.my_wallet_kubi_count)).getText().toString());
            }
        });
        TextView payText = (TextView) wallet.findViewById(R.id.my_wallet_pay_text);
        assertEquals("确认充值", payText.getText().toString());
        click(payText);
        // Paying with no price chosen only shows the toast and makes no top-up row, which the size
        // check of 1 below depends on.
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());

        // The second price choice is 30, so the button text becomes "确认充值  ¥30.0" with two spaces.
        clickRow(grid, 1);
        assertEquals("确认充值  ¥30.0", payText.getText().toString());
        click(payText);
        waitUntil("wechat refused", new Callable<Boolean>() {
            public Boolean call() {
                return "微信支付失败，充值未完成".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The same list object is checked again after the Alipay attempt, so the test relies on
        // table() returning the live table, which then holds two rows.
        List<Map<String, Object>> topUps = server.store.table("kubi_orders");
        assertEquals(1, topUps.size());
        assertEquals(30.0, ((Number) topUps.get(0).get("price")).doubleValue(), 0.001);
        assertEquals("1", str(topUps.get(0).get("status")));
        // The failed WeChat payment leaves the account at 0, so a top-up order alone never adds to
        // the balance.
        assertEquals(0.0, ((Number) server.store.find("kubi_accounts", "userId", "1").get("account")).doubleValue(), 0.001);

        // Alipay: a second top-up order, which stays unpaid too
        click(wallet.findViewById(R.id.kubi_recharge_ali_parent));
        click(payText);
        waitUntil("alipay not paid", new Callable<Boolean>() {
            public Boolean call() {
                return "支付宝支付失败，充值未完成".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(2, topUps.size());
        assertEquals("1", str(topUps.get(1).get("status")));
        assertEquals(0.0, ((Number) server.store.find("kubi_accounts", "userId", "1").get("account")).doubleValue(), 0.001);

        // Clears intents left from the payment attempts before the right title button opens the
        // transaction records.
        nextStarted();
        click(wallet.getRightButton());
        final TransactionRecordActivity records = (TransactionRecordActivity) startNext(wallet);
        waitUntil("records", new Callable<Boolean>() {
            public Boolean call() {
                // The record list has to show a 酷币充值 entry, which here comes from the unpaid
                // top-ups just made.
                return shown(records).contains("酷币充值");
            }
        });
    }

    // Mine -> my orders: event orders first, then all; cancel changes the store; pay stays unpaid.
    @Test
    public void myOrdersListCancelAndPayStaysUnpaid() throws Exception {
        final MyMeetingOrdersActivity orders = openFromMine(R.id.myorder, MyMeetingOrdersActivity.class);
        final ListView list = ((CustomPullToRefreshListView) orders.findViewById(R.id.fragment_book_listview)).getRefreshableView();
        waitUntil("event orders", new Callable<Boolean>() {
            public Boolean call() {
                // The first kind shown is event orders, and user 1 has one of them, order 3, which
                // is already cancelled.
                return dataCount(list) == 1;
            }
        });
        assertEquals("已取消", ((TextView) orderRow(list, "3").findViewById(R.id.iv_ispay)).getText().toString());

        // Switching to all orders gives five rows for user 1, including the unpaid order 2 that is
        // cancelled next.
        showKind(orders, list, R.id.btn_alloders, 5);
        View bookRow = orderRow(list, "2");
        assertEquals("待支付", ((TextView) bookRow.findViewById(R.id.iv_ispay)).getText().toString());
        click(bookRow.findViewById(R.id.cancel));
        waitUntil("list reloaded", new Callable<Boolean>() {
            public Boolean call() {
                // orderRow is looked up again inside the poll because the list reloads after the
                // cancel and the earlier row view may now show another order.
                return ((TextView) orderRow(list, "2").findViewById(R.id.iv_ispay)).getText().toString().equals("已取消");
            }
        });
        assertTrue(ShadowToast.showedToast("订单已取消"));
        // Cancel sets the stored orderstatus to "3", the value the list shows as 已取消.
        assertEquals("3", str(server.store.find("orders", "id", "2").get("orderstatus")));
        assertEquals(View.GONE, orderRow(list, "2").findViewById(R.id.cancel).getVisibility());
        nextStarted();
        click(orderRow(list, "1").findViewById(R.id.gotopay));
        final PaySelectWaysActivity pay = (PaySelectWaysActivity) startNext(orders);
        // Order 1 costs 99, shown on the pay button as "确认支付  ¥99.0".
        assertEquals("确认支付  ¥99.0", ((TextView) pay.findViewById(R.id.pay_select_ok)).getText().toString());
        click(pay.findViewById(R.id.pay_select_ok));
        waitUntil("wechat refused", new Callable<Boolean>() {
            public Boolean call() {
                return String.valueOf(ShadowToast.getTextOfLatestToast()).contains("订单未支付");
            }
        });
        assertEquals("1", str(server.store.find("orders", "id", "1").get("orderstatus")));
        // After the failed payment no user_courses row exists for course 4, so the course was not
        // granted.
        assertTrue(server.store.where("user_courses", "courseId", "4").isEmpty());

        // back on the event tab, the event row (in a row the other kinds used) counts its people
        showKind(orders, list, R.id.btn_actoders, 1);
        View eventRow = orderRow(list, "3");
        // An event row labels its count with 人; the check shows that label was set for this row
        // and not left from another kind of order.
        assertEquals("人", ((TextView) eventRow.findViewById(R.id.ren)).getText().toString());
    }

    // A course order's detail offers pay and cancel (a refused cancel changes nothing); a package order
    // pays through the package calls.
    @Test
    public void orderDetailPaysAndCancels() throws Exception {
        final MyMeetingOrdersActivity orders = openFromMine(R.id.myorder, MyMeetingOrdersActivity.class);
        final ListView list = ((CustomPullToRefreshListView) orders.findViewById(R.id.fragment_book_listview)).getRefreshableView();
        // Detail screens are opened from the all-orders list, which holds the course orders 1 and
        // 5 and the package order 4.
        showKind(orders, list, R.id.btn_alloders, 5);
        nextStarted();
        click(orderRow(list, "5"));
        final CourseOrderDetailActivity detail = (CourseOrderDetailActivity) startNext(orders);
        // The detail shows the course name and price together, with two spaces before ¥49.0.
        assertTrue(shown(detail).contains("高中物理实验专题  ¥49.0"));
        click(detail.findViewById(R.id.course_order_cancel));
        waitUntil("cancelled", new Callable<Boolean>() {
            public Boolean call() {
                return shown(detail).contains("已取消");
            }
        });
        // After its own cancel succeeds, the detail hides its pay button and the stored status
        // becomes "3".
        assertEquals(View.GONE, detail.findViewById(R.id.course_order_gotopay).getVisibility());
        assertEquals("3", str(server.store.find("orders", "id", "5").get("orderstatus")));

        // order 1's detail, then the order is cancelled from the list: the detail's cancel is refused
        click(orderRow(list, "1"));
        // This detail is opened while order 1 is still unpaid, so its screen keeps that state
        // after the list cancels the order.
        final CourseOrderDetailActivity stale = (CourseOrderDetailActivity) startNext(orders);
        click(orderRow(list, "1").findViewById(R.id.cancel));
        waitUntil("cancelled from the list", new Callable<Boolean>() {
            public Boolean call() {
                return "3".equals(str(server.store.find("orders", "id", "1").get("orderstatus")));
            }
        });
        // The stale detail asks the server to cancel an already cancelled order and is refused.
        click(stale.findViewById(R.id.course_order_cancel));
        waitUntil("refused", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast("该订单不能取消");
            }
        });
        // On a refused cancel the detail keeps its old state: it still reads 待支付 and still offers
        // pay.
        assertTrue(shown(stale).contains("待支付"));
        assertEquals(View.VISIBLE, stale.findViewById(R.id.course_order_gotopay).getVisibility());

        click(orderRow(list, "4").findViewById(R.id.gotopay));
        PaySelectWaysActivity pay = (PaySelectWaysActivity) startNext(orders);
        // Order 4 is a package order, and the pay screen names the package instead of a course or
        // event.
        assertEquals("校园阅读套餐", ((TextView) pay.findViewById(R.id.pay_select_name)).getText().toString());
        click(pay.findViewById(R.id.pay_select_alipay_parent));
        click(pay.findViewById(R.id.pay_select_ok));
        waitUntil("alipay not paid", new Callable<Boolean>() {
            public Boolean call() {
                return String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("支付宝支付失败，订单未支付");
            }
        });
        assertEquals("1", str(server.store.find("orders", "id", "4").get("orderstatus")));
        click(pay.findViewById(R.id.pay_select_wechat_parent));
        click(pay.findViewById(R.id.pay_select_ok));
        waitUntil("wechat refused", new Callable<Boolean>() {
            public Boolean call() {
                return String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("微信支付失败，订单未支付");
            }
        });
        // The WeChat attempt stores a prepayid starting with "wx" on the order even though it
        // fails, and the order stays unpaid.
        Map<String, Object> taocan = server.store.find("orders", "id", "4");
        assertEquals("1", str(taocan.get("orderstatus")));
        assertTrue(str(taocan.get("prepayid")).startsWith("wx"));
        // No org_taocans row is written, so the failed payment grants no package.
        assertTrue(server.store.table("org_taocans").isEmpty());
    }

    // An event order opens the event order detail: the sign-up, the sums, no pay for a cancelled order.
    @Test
    public void eventOrderDetailShowsTheSignUp() throws Exception {
        final MyMeetingOrdersActivity orders = openFromMine(R.id.myorder, MyMeetingOrdersActivity.class);
        final ListView list = ((CustomPullToRefreshListView) orders.findViewById(R.id.fragment_book_listview)).getRefreshableView();
        waitUntil("event orders", new Callable<Boolean>() {
            public Boolean call() {
                return dataCount(list) == 1;
            }
        });
        nextStarted();
        click(orderRow(list, "3"));
        OrderDetailActivity detail = (OrderDetailActivity) startNext(orders);
        assertEquals("张明", ((TextView) detail.findViewById(R.id.tv_signup_name)).getText().toString());
        // The event order detail shows the two attendees, the attendee fee of 2 x 200 = 400 and a
        // final total of 400, since no meals were ordered.
        assertEquals("2", ((TextView) detail.findViewById(R.id.people_number)).getText().toString());
        assertEquals("400.0", ((TextView) detail.findViewById(R.id.pay_vipfee_total)).getText().toString());
        assertEquals("400.0", ((TextView) detail.findViewById(R.id.pay_final_total)).getText().toString());
        assertEquals("已取消", ((TextView) detail.findViewById(R.id.tv_ispay)).getText().toString());
        // For a cancelled order the pay button is INVISIBLE rather than GONE, so it keeps its
        // place in the layout.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.gotopay).getVisibility());
    }

    // ---- helpers ----

    @SuppressWarnings("unchecked")
    private <T extends Activity> T openFromMine(int rowId, Class<T> type) throws Exception {
        // Each test using this helper acts as user 1, whose seeded orders and wallet the tests
        // expect.
        loggedInAs("1");
        HomeActivity home = start(HomeActivity.class);
        settle(300);
        // The Mine tab is opened first because the rows this helper clicks belong to that page.
        click(home.findViewById(R.id.home_mine));
        settle(300);
        // Clears intents from loading the home screen so startNext(home) returns the screen the
        // row opens.
        nextStarted();
        click(home.findViewById(rowId));
        Activity next = startNext(home);
        assertEquals(type, next.getClass());
        // The cast is backed by the class check just above.
        return (T) next;
    }

    /** The row of the order with that id, found by the order number it shows. */
    private View orderRow(ListView list, String orderId) {
        // The row is matched by the order number shown, read from the store, because the list
        // position of an order depends on the kind chosen.
        String orderNo = String.valueOf(server.store.find("orders", "id", orderId).get("orderno"));
        // Only data rows are checked: positions from the header count up to the adapter count
        // minus the footers.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View v = row(list, i);
            if (orderNo.equals(((TextView) v.findViewById(R.id.ordernumber)).getText().toString())) {
                return v;
            }
        }
        // Fails the test when no shown row carries that order number, including when the list is
        // empty.
        throw new AssertionError("no row for order " + orderId);
    }

    static int dataCount(ListView list) {
        // Rows minus headers and footers; for example an adapter of 7 with one header and one
        // footer holds 5 orders, and with no adapter the count is 0.
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Chooses a kind of order in the screen's drop-down and waits for that many rows. */
    private static void showKind(MyMeetingOrdersActivity orders, final ListView list, int button, final int rows) throws Exception {
        // The drop-down's choices live in a popup window, which is why the button is looked up in
        // the latest popup's content view.
        click(orders.getCb_down());
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button));
        waitUntil(rows + " orders", new Callable<Boolean>() {
            public Boolean call() {
                return dataCount(list) == rows;
            }
        });
    }

    static Map<String, Object> last(List<Map<String, Object>> rows) {
        // The newest row is the last in the table; an empty table makes get(-1) throw.
        return rows.get(rows.size() - 1);
    }

    static String str(Object v) {
        // Whole numbers lose their decimal point, for example 3.0 becomes "3", while 430.5 stays
        // "430.5" and null gives "null".
        if (v instanceof Number && ((Number) v).doubleValue() == Math.floor(((Number) v).doubleValue())) {
            return String.valueOf(((Number) v).longValue());
        }
        return String.valueOf(v);
    }
}
