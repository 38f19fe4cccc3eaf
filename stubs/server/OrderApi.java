// Part of the replacement for the app's own HTTP server (see AppServer): the Order endpoints (events
// and their sign-up orders, orders for courses, books, library entries and packages, my orders and
// cancelling, Kubi top-up orders, and the pay calls).
//
// Orders are made unpaid (orderstatus 1) and stay so: WeChat and Alipay are not reached from here,
// their pay calls only hand out the parameters for an app that would. What needs no payment is given
// at once: a free item, or one got with a free read of the user's community package (BookApi's
// org_taocans; one read is used up). A Kubi payment takes the coins off the user's account when there
// are enough (see MineApi), and only then is the order paid and the item the user's.
//
// Tables (seed/orders.json): activities {id, name, intr, startTime, endTime, address, notice, price,
// contacts, products, experts, partners, schedules} (as the app's MeetingListDao reads them); orders
// {id, orderno, userId, orderType (util OrderTypeEnum: 1 event, 2 course, 3 book, 4 package, 5 entry),
// targetId, orderName, amount, orderstatus (1 to pay, 2 paid, 3 cancelled), ctime, orderdetails
// [{pname, pdesc, price, pcount}], and for events actpeoplenum, actPrice, username, mobile,
// invoicetitle, invoicetype, invoicesendtype, expressname, expressno; payWay, prepayid}; kubi_orders
// {id, orderno, userId, price, kubi, status (1 to pay, 2 paid), ctime, prepayid} (top-ups).
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class OrderApi {

    static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    static final String WECHAT_PARTNER_ID = "1900000109";

    static void register(final AppServer server) {
        final Store store = server.store;

        // 活动详情
        server.register("rest/activity/getActivity", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> a = store.find("activities", "id", r.get("actId").trim());
                if (a == null) {
                    return AppServer.fail(1, "活动不存在");
                }
                return AppServer.ok(new LinkedHashMap<>(a));
            }
        });

        // 活动报名: an event order for the people signing up and the extras they pick
        // (productstr: "productId_count|..."), to be paid.
        server.register("rest/activity/addActivityOrder", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> user = store.find("users", "id", r.get("uid").trim());
                if (user == null) {
                    return UserApi.expired();
                }
                Map<String, Object> a = store.find("activities", "id", r.get("actId").trim());
                if (a == null) {
                    return AppServer.fail(1, "活动不存在");
                }
                int people = r.getInt("actCount", 0);
                if (people <= 0) {
                    return AppServer.fail(1, "请填写报名人数");
                }
                if (HomeApi.empty(r.get("realname")) || HomeApi.empty(r.get("mobile"))) {
                    return AppServer.fail(1, "请填写姓名和手机号");
                }
                double amount = HomeApi.num(a.get("price")) * people;
                List<Map<String, Object>> details = new ArrayList<>();
                details.add(detail(HomeApi.str(a.get("name")), "报名费", HomeApi.num(a.get("price")), people));
                for (String part : r.get("productstr").split("\\|")) {
                    String[] pc = part.split("_");
                    if (pc.length != 2) {
                        continue;
                    }
                    Map<String, Object> product = product(a, pc[0].trim());
                    int count = (int) HomeApi.num(pc[1]);
                    if (product == null || count <= 0) {
                        continue;
                    }
                    double price = HomeApi.num(product.get("productprice"));
                    amount += price * count;
                    details.add(detail(HomeApi.str(product.get("productname")), HomeApi.str(product.get("productdesc")), price, count));
                }
                Map<String, Object> o = newOrder(store, HomeApi.str(user.get("id")), 1, HomeApi.str(a.get("id")),
                        HomeApi.str(a.get("name")), amount, details);
                o.put("actpeoplenum", people);
                o.put("actPrice", a.get("price"));
                o.put("username", r.get("realname").trim());
                o.put("mobile", r.get("mobile").trim());
                o.put("invoicetitle", r.get("ititle").trim());
                o.put("invoicetype", r.getInt("itype", 0));
                o.put("invoicesendtype", r.getInt("iposttype", 0));
                o.put("taxNum", r.get("taxNum").trim());
                o.put("address", r.get("iaddress").trim());
                o.put("postNo", r.get("ipostNo").trim());
                o.put("expressname", "");
                o.put("expressno", "");
                return AppServer.ok(brief(o));
            }
        });

        // 下单 for a course (2), book (3) or library entry (5). With oid: got with a free read of that
        // package of the user's; free items are given at once; the rest wait for payment.
        server.register("rest/order/addOrder", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                String uid = r.get("uid").trim();
                Map<String, Object> user = store.find("users", "id", uid);
                if (user == null) {
                    return UserApi.expired();
                }
                int type = r.getInt("orderType", 0);
                Map<String, Object> target = target(store, type, r.get("cid"));
                if (target == null) {
                    return AppServer.fail(1, "商品不存在");
                }
                if (owned(store, uid, type, r.get("cid").trim())) {
                    return AppServer.fail(1, "您已拥有，无需重复购买");
                }
                String name = HomeApi.str(target.get(type == 2 ? "cName" : type == 3 ? "bookName" : "title"));
                double price = price(target, type);
                String oid = r.get("oid").trim();
                if (!HomeApi.empty(oid)) {
                    Map<String, Object> t = null;
                    for (Map<String, Object> ot : store.where("org_taocans", "oid", oid)) {
                        if (HomeApi.str(ot.get("userId")).equals(uid)) {
                            t = ot;
                        }
                    }
                    String field = type == 2 ? "courseCount" : type == 3 ? "bookCount" : null;
                    if (t == null || field == null) {
                        return AppServer.fail(1, "套餐不可用");
                    }
                    long left = (long) HomeApi.num(t.get(field));
                    if (left == 0) {
                        return AppServer.fail(1, "套餐免费次数已用完");
                    }
                    if (left > 0) {
                        t.put(field, left - 1);
                    }
                    Map<String, Object> o = newOrder(store, uid, type, r.get("cid").trim(), name, 0,
                            Collections.singletonList(detail(name, "套餐：" + HomeApi.str(t.get("taocanName")), price, 1)));
                    o.put("taocanOid", oid);
                    o.put("payWay", "taocan");
                    paid(store, o);
                    return AppServer.fail(0, "领取成功");
                }
                if (price <= 0) {
                    Map<String, Object> o = newOrder(store, uid, type, r.get("cid").trim(), name, 0,
                            Collections.singletonList(detail(name, "免费", 0, 1)));
                    o.put("payWay", "free");
                    paid(store, o);
                    return AppServer.fail(0, "领取成功");
                }
                Map<String, Object> o = unpaid(store, uid, type, r.get("cid").trim());
                if (o == null) {
                    o = newOrder(store, uid, type, r.get("cid").trim(), name, price,
                            Collections.singletonList(detail(name, typeName(type), price, 1)));
                }
                Map<String, Object> m = AppServer.ok(brief(o));
                m.put("msg", "下单成功，请支付");
                return m;
            }
        });

        // 套餐下单 (pid: the package), to be paid.
        server.register("rest/taocan/create/order", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                String uid = r.get("uid").trim();
                if (store.find("users", "id", uid) == null) {
                    return UserApi.expired();
                }
                Map<String, Object> t = store.find("taocans", "id", r.get("pid").trim());
                if (t == null) {
                    return AppServer.fail(1, "套餐不存在");
                }
                Map<String, Object> o = unpaid(store, uid, 4, HomeApi.str(t.get("id")));
                if (o == null) {
                    double price = HomeApi.num(t.get("price"));
                    o = newOrder(store, uid, 4, HomeApi.str(t.get("id")), HomeApi.str(t.get("name")), price,
                            Collections.singletonList(detail(HomeApi.str(t.get("name")), HomeApi.str(t.get("intro")), price, 1)));
                }
                return AppServer.ok(brief(o));
            }
        });

        // 我的订单 of a kind (0: all), newest first.
        server.register("rest/order/getMyOrders", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                String uid = r.get("uid").trim();
                if (store.find("users", "id", uid) == null) {
                    return UserApi.expired();
                }
                String type = r.get("orderType").trim();
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> o : store.where("orders", "userId", uid)) {
                    if (HomeApi.empty(type) || "0".equals(type) || HomeApi.str(o.get("orderType")).equals(type)) {
                        found.add(0, o);
                    }
                }
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> o : HomeApi.pageOf(r, found)) {
                    out.add(view(o));
                }
                return AppServer.ok(out);
            }
        });

        // 取消订单: only the user's own orders that are still to be paid.
        AppServer.Endpoint cancel = new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                String uid = r.get("uid").trim();
                if (store.find("users", "id", uid) == null) {
                    return UserApi.expired();
                }
                Map<String, Object> o = order(store, r.get("orderid"), uid);
                if (o == null) {
                    return AppServer.fail(1, "订单不存在");
                }
                if (!"1".equals(HomeApi.str(o.get("orderstatus")))) {
                    return AppServer.fail(1, "该订单不能取消");
                }
                o.put("orderstatus", 3);
                o.put("orderstatusname", statusName(3));
                return AppServer.fail(0, "订单已取消");
            }
        };
        server.register("rest/order/cancelOrder", cancel);
        server.register("rest/taocan/cancel/order", cancel);

        // 微信支付: the parameters for the WeChat app to pay the order (it stays to be paid until
        // WeChat reports back, which it never does here).
        server.register("rest/pay/WeiXinPay", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> o = order(store, r.get("orderid"), r.get("uid").trim());
                return weChat(o);
            }
        });
        server.register("rest/taocanpay/WeiXinPay", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> o = store.find("orders", "id", r.get("orderid").trim());
                return weChat(o != null && "4".equals(HomeApi.str(o.get("orderType"))) ? o : null);
            }
        });

        // 支付宝: the signed order text for the Alipay app (the order stays to be paid until Alipay
        // reports back, which it never does here). The app names the order and its type.
        server.register("rest/pay/getAlipayAppParam", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> o = store.find("orders", "id", r.get("orderid").trim());
                return aliPay(o != null && HomeApi.str(o.get("orderType")).equals(r.get("orderType").trim()) ? o : null, "amount");
            }
        });
        server.register("rest/taocanpay/getAlipayAppParam", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> o = store.find("orders", "id", r.get("orderid").trim());
                return aliPay(o != null && "4".equals(HomeApi.str(o.get("orderType"))) ? o : null, "amount");
            }
        });

        // 酷币支付: takes the order's amount off the user's coins, when there are enough.
        server.register("rest/pay/balancePay", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                String uid = r.get("uid").trim();
                if (store.find("users", "id", uid) == null) {
                    return UserApi.expired();
                }
                Map<String, Object> o = order(store, r.get("orderid"), uid);
                if (o == null) {
                    return AppServer.fail(1, "订单不存在");
                }
                if (!"1".equals(HomeApi.str(o.get("orderstatus")))) {
                    return AppServer.fail(1, "订单不是待支付状态");
                }
                Map<String, Object> account = MineApi.account(store, uid);
                double amount = HomeApi.num(o.get("amount"));
                double coins = HomeApi.num(account.get("account"));
                if (coins < amount) {
                    return AppServer.fail(1, "酷币余额不足，请先充值");
                }
                account.put("account", coins - amount);
                o.put("payWay", "kubi");
                paid(store, o);
                Map<String, Object> k = new LinkedHashMap<>();
                k.put("userId", uid);
                k.put("type", 2);
                k.put("des", typeName((int) HomeApi.num(o.get("orderType"))) + "：" + HomeApi.str(o.get("orderName")));
                k.put("price", amount);
                k.put("status", 2);
                k.put("ctime", UserApi.now());
                store.insert("kubi_records", "id", k);
                return AppServer.fail(0, "支付成功");
            }
        });

        // 酷币充值订单 for one of the listed amounts, to be paid.
        server.register("rest/recharge/createOrder", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                String uid = r.get("uid").trim();
                if (store.find("users", "id", uid) == null) {
                    return UserApi.expired();
                }
                double price = HomeApi.num(r.get("price"));
                Map<String, Object> listed = null;
                for (Map<String, Object> p : store.table("recharge_prices")) {
                    if (HomeApi.num(p.get("price")) == price) {
                        listed = p;
                    }
                }
                if (listed == null || price <= 0) {
                    return AppServer.fail(1, "充值金额不正确");
                }
                Map<String, Object> k = new LinkedHashMap<>();
                k.put("orderno", orderNo());
                k.put("userId", uid);
                k.put("price", price);
                k.put("kubi", listed.get("kubi"));
                k.put("status", 1);
                k.put("ctime", UserApi.now());
                store.insert("kubi_orders", "id", k);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", k.get("id"));
                m.put("orderno", k.get("orderno"));
                m.put("amount", price);
                return AppServer.ok(m);
            }
        });
        server.register("rest/recharge/WeiXinPay", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> k = store.find("kubi_orders", "id", r.get("orderid").trim());
                if (k == null) {
                    return AppServer.fail(1, "订单不存在");
                }
                if (!"1".equals(HomeApi.str(k.get("status")))) {
                    return AppServer.fail(1, "订单不是待支付状态");
                }
                return AppServer.ok(prepay(k));
            }
        });
        server.register("rest/recharge/getAlipayAppParam", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> k = store.find("kubi_orders", "id", r.get("orderid").trim());
                if (k != null && !HomeApi.str(k.get("userId")).equals(r.get("uid").trim())) {
                    k = null;
                }
                if (k != null && !"1".equals(HomeApi.str(k.get("status")))) {
                    return AppServer.fail(1, "订单不是待支付状态");
                }
                return aliPay(k == null ? null : withOrderStatus(k), "price");
            }
        });
    }

    // ---- helpers ----

    static String typeName(int type) {
        switch (type) {
            case 1:
                return "活动";
            case 2:
                return "课程";
            case 3:
                return "图书";
            case 4:
                return "套餐";
            default:
                return "条目";
        }
    }

    static String statusName(int status) {
        return status == 1 ? "待支付" : status == 2 ? "已支付" : "已取消";
    }

    static String orderNo() {
        return new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date())
                + String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits()) % 1000000);
    }

    static Map<String, Object> detail(String name, String desc, double price, int count) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("pname", name);
        d.put("pdesc", desc);
        d.put("price", price);
        d.put("pcount", count);
        return d;
    }

    static Map<String, Object> product(Map<String, Object> activity, String id) {
        if (!(activity.get("products") instanceof List)) {
            return null;
        }
        for (Object p : (List<?>) activity.get("products")) {
            if (p instanceof Map && HomeApi.str(((Map<?, ?>) p).get("id")).equals(id)) {
                @SuppressWarnings("unchecked")
                Map<String, Object> m = (Map<String, Object>) p;
                return m;
            }
        }
        return null;
    }

    static Map<String, Object> newOrder(Store store, String uid, int type, String targetId, String name, double amount,
                                        List<Map<String, Object>> details) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("orderno", orderNo());
        o.put("userId", uid);
        o.put("orderType", type);
        o.put("targetId", targetId);
        o.put("orderName", name);
        o.put("amount", amount);
        o.put("orderstatus", 1);
        o.put("orderstatusname", statusName(1));
        o.put("ctime", UserApi.now());
        o.put("orderdetails", new ArrayList<>(details));
        store.insert("orders", "id", o);
        return o;
    }

    /** The user's order of that item still to be paid, if any (it is paid, or cancelled, first). */
    static Map<String, Object> unpaid(Store store, String uid, int type, String targetId) {
        for (Map<String, Object> o : store.where("orders", "userId", uid)) {
            if (HomeApi.num(o.get("orderType")) == type && HomeApi.str(o.get("targetId")).equals(targetId)
                    && "1".equals(HomeApi.str(o.get("orderstatus")))) {
                return o;
            }
        }
        return null;
    }

    static Map<String, Object> order(Store store, String orderId, String uid) {
        Map<String, Object> o = store.find("orders", "id", orderId.trim());
        return o != null && HomeApi.str(o.get("userId")).equals(uid) ? o : null;
    }

    static Map<String, Object> target(Store store, int type, String id) {
        if (type == 2) {
            return CourseApi.course(store, id);
        }
        if (type == 3) {
            return store.find("books", "id", id.trim());
        }
        if (type == 5) {
            return store.find("items", "id", id.trim());
        }
        return null;
    }

    /** What the item costs: a book its discount price when it has one. */
    static double price(Map<String, Object> target, int type) {
        if (type == 3 && target.get("discountPrice") != null) {
            return HomeApi.num(target.get("discountPrice"));
        }
        return HomeApi.num(target.get("price"));
    }

    static boolean owned(Store store, String uid, int type, String id) {
        if (type == 2) {
            return CourseApi.owns(store, uid, id);
        }
        if (type == 3) {
            return BookApi.owns(store, uid, id);
        }
        if (type == 5) {
            for (Map<String, Object> ui : store.where("user_items", "userId", uid)) {
                if (HomeApi.str(ui.get("itemId")).equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Marks the order paid and gives the user what it was for. */
    static void paid(Store store, Map<String, Object> o) {
        o.put("orderstatus", 2);
        o.put("orderstatusname", statusName(2));
        o.put("payTime", UserApi.now());
        String uid = HomeApi.str(o.get("userId"));
        String id = HomeApi.str(o.get("targetId"));
        int type = (int) HomeApi.num(o.get("orderType"));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", uid);
        row.put("ctime", UserApi.now());
        if (type == 2 && !CourseApi.owns(store, uid, id)) {
            row.put("courseId", id);
            store.table("user_courses").add(row);
        } else if (type == 3 && !BookApi.owns(store, uid, id)) {
            row.put("bookId", id);
            store.table("user_books").add(row);
        } else if (type == 5 && !owned(store, uid, 5, id)) {
            row.put("itemId", id);
            store.table("user_items").add(row);
        } else if (type == 4) {
            Map<String, Object> t = store.find("taocans", "id", id);
            if (t != null) {
                row.remove("ctime");
                row.put("taocanId", t.get("id"));
                row.put("taocanName", t.get("name"));
                row.put("orgId", 0);
                row.put("orgName", "");
                row.put("bookCount", t.get("bookCount"));
                row.put("courseCount", t.get("courseCount"));
                store.insert("org_taocans", "oid", row);
            }
        }
    }

    /** An order as PayOrderBean reads it. */
    static Map<String, Object> brief(Map<String, Object> o) {
        return HomeApi.copy(o, "id", "orderno", "amount");
    }

    /** An order as the order list and detail (MyordersDao) read it. */
    static Map<String, Object> view(Map<String, Object> o) {
        Map<String, Object> m = HomeApi.copy(o, "id", "orderno", "orderName", "orderType", "orderstatus", "orderstatusname",
                "username", "mobile", "actPrice", "actpeoplenum", "amount", "invoicetype", "invoicesendtype", "invoicetitle",
                "expressname", "expressno", "ctime", "orderdetails");
        m.put("pname", o.get("orderName"));
        return m;
    }

    static Object weChat(Map<String, Object> o) {
        if (o == null) {
            return AppServer.fail(1, "订单不存在");
        }
        if (!"1".equals(HomeApi.str(o.get("orderstatus")))) {
            return AppServer.fail(1, "订单不是待支付状态");
        }
        return AppServer.ok(prepay(o));
    }

    /** A WeChat prepay for the order (kept on it), as the app hands it to WeChat. */
    static Map<String, Object> prepay(Map<String, Object> o) {
        String prepayId = "wx" + UUID.randomUUID().toString().replace("-", "").substring(0, 28);
        o.put("prepayid", prepayId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("appid", WECHAT_APP_ID);
        m.put("partnerid", WECHAT_PARTNER_ID);
        m.put("prepayid", prepayId);
        m.put("packageValue", "Sign=WXPay");
        m.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        m.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // The sign here is the hex hash code of the prepay id, nonce and timestamp only. WeChat
        // Pay instead signs all of the app's pay parameters with the merchant's key, and the
        // WeChat app rejects a request whose sign does not check.
        m.put("sign", Integer.toHexString((prepayId + m.get("noncestr") + m.get("timestamp")).hashCode()).toUpperCase());
        return m;
    }

    static Map<String, Object> withOrderStatus(Map<String, Object> k) {
        Map<String, Object> m = new LinkedHashMap<>(k);
        m.put("orderstatus", k.get("status"));
        return m;
    }

    static Object aliPay(Map<String, Object> o, String amountField) {
        if (o == null) {
            return AppServer.fail(1, "订单不存在");
        }
        if (!"1".equals(HomeApi.str(o.get("orderstatus")))) {
            return AppServer.fail(1, "订单不是待支付状态");
        }
        // This text carries no sign or sign_type, and it puts out_trade_no and total_amount at the
        // top level. Alipay's order string for alipay.trade.app.pay carries them in biz_content
        // and ends with the sign of the whole string, without which the Alipay app refuses it.
        String text = "app_id=YOUR_ALIPAY_APP_ID&method=alipay.trade.app.pay&charset=utf-8&out_trade_no="
                + HomeApi.str(o.get("orderno")) + "&total_amount=" + HomeApi.str(o.get(amountField))
                + "&timestamp=" + UserApi.now().replace(" ", "+");
        return AppServer.ok(text);
    }
}
