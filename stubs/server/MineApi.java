// Part of the replacement for the app's own HTTP server (see AppServer): the Mine endpoints (the Kubi
// wallet, bought packages, their contents and taking them, bought library entries, follows and fans,
// collections, points).
//
// Tables (seed/mine.json): kubi_accounts {userId, account} (a user's coins); recharge_prices {id,
// price (yuan), kubi, sort}; kubi_records {id, userId, type (1 top-up in yuan, 2 payment in coins), des,
// price, status (2 done), ctime}; taocans {id, name, price, intro} and taocan_contents {taocanId, kind
// (2 course, 3 book, 5 a library type), targetId} (what a package holds; a user's packages are
// BookApi's org_taocans rows); integral_records {id, userId, title, integral (+/-), ctime}. Bought
// library entries are WisdomApi's user_items, follows and collections CommunityApi's and CourseApi's.
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MineApi {

    static void register(final AppServer server) {
        final Store store = server.store;

        // 酷币余额
        server.register("user/account", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                String uid = r.get("uid").trim();
                if (store.find("users", "id", uid) == null) {
                    return UserApi.expired();
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("account", (long) HomeApi.num(account(store, uid).get("account")));
                return AppServer.ok(m);
            }
        });

        // 充值金额
        server.register("rest/recharge/findRechargePrice", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> p : HomeApi.sorted(store.table("recharge_prices"), "sort")) {
                    out.add(HomeApi.copy(p, "id", "price", "kubi"));
                }
                return AppServer.ok(out);
            }
        });

        // 酷币交易记录, newest first.
        server.register("rest/pay/paymentList", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                String uid = r.get("uid").trim();
                if (store.find("users", "id", uid) == null) {
                    return UserApi.expired();
                }
                List<Map<String, Object>> found = new ArrayList<>(store.where("kubi_records", "userId", uid));
                Collections.reverse(found);
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> k : HomeApi.pageOf(r, found)) {
                    out.add(HomeApi.copy(k, "id", "type", "des", "price", "status", "ctime"));
                }
                return AppServer.ok(out);
            }
        });

        // 我的资源: the user's packages, with what each holds.
        server.register("user/myTaocan", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                String uid = r.get("uid").trim();
                if (store.find("users", "id", uid) == null) {
                    return UserApi.expired();
                }
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> ot : store.where("org_taocans", "userId", uid)) {
                    Map<String, Object> t = store.find("taocans", "id", ot.get("taocanId"));
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("taocanId", ot.get("taocanId"));
                    m.put("name", t != null ? t.get("name") : ot.get("taocanName"));
                    m.put("courseCount", contents(store, ot.get("taocanId"), "2").size());
                    m.put("bookCount", contents(store, ot.get("taocanId"), "3").size());
                    int items = 0;
                    for (Map<String, Object> it : store.table("items")) {
                        for (String type : contents(store, ot.get("taocanId"), "5")) {
                            if (WisdomApi.ofType(store, it, type)) {
                                items++;
                                break;
                            }
                        }
                    }
                    m.put("itemCount", items);
                    out.add(m);
                }
                return AppServer.ok(out);
            }
        });

        // 套餐内的图书, each with whether it is on the user's shelf (subscribeId: that row's number).
        server.register("user/myTaocanBook", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                String uid = r.get("uid").trim();
                if (taocanOf(store, uid, r.get("taocanId")) == null) {
                    return AppServer.fail(1, "您没有该套餐");
                }
                List<Map<String, Object>> out = new ArrayList<>();
                for (String id : HomeApi.pageOf(r, contents(store, r.get("taocanId"), "3"))) {
                    Map<String, Object> b = store.find("books", "id", id);
                    if (b == null) {
                        continue;
                    }
                    Map<String, Object> m = BookApi.brief(store, b);
                    int shelf = 0;
                    List<Map<String, Object>> own = store.where("user_books", "userId", uid);
                    for (int i = 0; i < own.size(); i++) {
                        if (HomeApi.str(own.get(i).get("bookId")).equals(id)) {
                            shelf = i + 1;
                        }
                    }
                    m.put("subscribeId", shelf);
                    out.add(m);
                }
                return AppServer.ok(out);
            }
        });

        // 套餐内的课程
        server.register("user/myTaocanCourse", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                String uid = r.get("uid").trim();
                if (taocanOf(store, uid, r.get("taocanId")) == null) {
                    return AppServer.fail(1, "您没有该套餐");
                }
                List<Map<String, Object>> out = new ArrayList<>();
                for (String id : HomeApi.pageOf(r, contents(store, r.get("taocanId"), "2"))) {
                    Map<String, Object> c = CourseApi.course(store, id);
                    if (c != null) {
                        Map<String, Object> m = CourseApi.courseEntry(store, c);
                        m.put("isbuy", CourseApi.owns(store, uid, id) ? 1 : 0);
                        m.put("subscribeId", CourseApi.owns(store, uid, id) ? 1 : 0);
                        out.add(m);
                    }
                }
                return AppServer.ok(out);
            }
        });

        // 订阅 a book (rtype 6) or course (rtype 3) of one of the user's packages: got with a free
        // read of a package holding it, as an order with that package (OrderApi's addOrder) gets it.
        server.register("common/addSubscribe", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                String uid = r.get("uid").trim();
                if (store.find("users", "id", uid) == null) {
                    return UserApi.expired();
                }
                String id = r.get("rid").trim();
                int type = "3".equals(r.get("rtype").trim()) ? 2 : "6".equals(r.get("rtype").trim()) ? 3 : 0;
                Map<String, Object> target = OrderApi.target(store, type, id);
                if (target == null) {
                    return AppServer.fail(1, "订阅对象不存在");
                }
                if (OrderApi.owned(store, uid, type, id)) {
                    return AppServer.fail(1, "您已订阅");
                }
                String field = type == 2 ? "courseCount" : "bookCount";
                Map<String, Object> use = null;
                boolean held = false;
                for (Map<String, Object> ot : store.where("org_taocans", "userId", uid)) {
                    if (contents(store, ot.get("taocanId"), type == 2 ? "2" : "3").contains(id)) {
                        held = true;
                        if (use == null && HomeApi.num(ot.get(field)) != 0) {
                            use = ot;
                        }
                    }
                }
                if (!held) {
                    return AppServer.fail(1, "您的套餐不含该资源");
                }
                if (use == null) {
                    return AppServer.fail(1, "套餐免费次数已用完");
                }
                long left = (long) HomeApi.num(use.get(field));
                if (left > 0) {
                    use.put(field, left - 1);
                }
                String name = HomeApi.str(target.get(type == 2 ? "cName" : "bookName"));
                Map<String, Object> o = OrderApi.newOrder(store, uid, type, id, name, 0, Collections.singletonList(
                        OrderApi.detail(name, "套餐：" + HomeApi.str(use.get("taocanName")), OrderApi.price(target, type), 1)));
                o.put("taocanOid", use.get("oid"));
                o.put("payWay", "taocan");
                OrderApi.paid(store, o);
                return AppServer.fail(0, "订阅成功");
            }
        });

        // 套餐内的智库类型 (with their sub-types).
        server.register("user/myTaocanCategory", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                List<String> types = contents(store, r.get("taocanId"), "5");
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> t : HomeApi.resTypes(store, 1, "sysTypes")) {
                    if (types.contains(HomeApi.str(t.get("id")))) {
                        out.add(t);
                    }
                }
                return AppServer.ok(out);
            }
        });

        // 已购买的智库条目, of the kind asked (itemType), latest first.
        server.register("rest/zhiku/purchased/list", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                String uid = r.get("uid").trim();
                if (store.find("users", "id", uid) == null) {
                    return UserApi.expired();
                }
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> ui : store.where("user_items", "userId", uid)) {
                    Map<String, Object> it = store.find("items", "id", ui.get("itemId"));
                    if (it != null && HomeApi.strict(it, "itemType", r.get("itemType"))) {
                        Map<String, Object> m = new LinkedHashMap<>(it);
                        m.put("boughtTime", ui.get("ctime"));
                        found.add(0, m);
                    }
                }
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> it : HomeApi.pageOf(r, found)) {
                    Map<String, Object> m = WisdomApi.list(store, Collections.singletonList(it)).get(0);
                    String file = CourseApi.has(it, "fileUrl") ? HomeApi.str(it.get("fileUrl")) : HomeApi.str(it.get("url"));
                    m.put("url", HomeApi.empty(file) ? "" : CourseApi.url(server, file));
                    m.put("subjectName", HomeApi.sysName(store, it.get("subject")));
                    m.put("gradeName", HomeApi.sysName(store, it.get("grade")));
                    m.put("ctime", it.get("boughtTime"));
                    m.put("readCount", (long) HomeApi.num(it.get("readCount")));
                    List<Map<String, Object>> types = new ArrayList<>();
                    for (Object t : new Object[]{it.get("typeId"), it.get("subTypeId")}) {
                        Map<String, Object> rt = HomeApi.empty(HomeApi.str(t)) ? null : store.find("res_types", "id", t);
                        if (rt != null) {
                            types.add(HomeApi.copy(rt, "id", "code", "codeName"));
                        }
                    }
                    m.put("types", types);
                    out.add(m);
                }
                return AppServer.ok(out);
            }
        });

        // 我的关注: the people the user follows.
        server.register("user/findMyAttend", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> user = UserApi.signedIn(store, r);
                if (user == null) {
                    return UserApi.expired();
                }
                String uid = HomeApi.str(user.get("id"));
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> f : HomeApi.pageOf(r, store.where("follows", "userId", uid))) {
                    Map<String, Object> u = store.find("users", "id", f.get("followId"));
                    if (u != null) {
                        out.add(CommunityApi.person(store, u, uid));
                    }
                }
                return AppServer.ok(out);
            }
        });

        // 粉丝: those who follow targetId (the user when none), as the user (uid) sees them.
        server.register("user/findMyFans", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                String viewer = r.get("uid").trim();
                if (store.find("users", "id", viewer) == null) {
                    return UserApi.expired();
                }
                String target = HomeApi.empty(r.get("targetId")) ? viewer : r.get("targetId").trim();
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> f : HomeApi.pageOf(r, store.where("follows", "followId", target))) {
                    Map<String, Object> u = store.find("users", "id", f.get("userId"));
                    if (u != null) {
                        out.add(CommunityApi.person(store, u, viewer));
                    }
                }
                return AppServer.ok(out);
            }
        });

        // 我的收藏 of one kind (flag: util/CollectionTypeEnum's index), latest first.
        server.register("user/findMyCollection", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> user = UserApi.signedIn(store, r);
                if (user == null) {
                    return UserApi.expired();
                }
                String type = r.get("flag").trim();
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> c : store.where("collections", "userId", HomeApi.str(user.get("id")))) {
                    if (HomeApi.str(c.get("targetType")).equals(type)) {
                        found.add(0, c);
                    }
                }
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> c : HomeApi.pageOf(r, found)) {
                    Object id = c.get("targetId");
                    Map<String, Object> m = null;
                    if ("3".equals(type)) {
                        Map<String, Object> course = CourseApi.course(store, id);
                        m = course == null ? null : CourseApi.courseEntry(store, course);
                    } else if ("5".equals(type)) {
                        Map<String, Object> it = store.find("items", "id", id);
                        m = it == null ? null : WisdomApi.list(store, Collections.singletonList(it)).get(0);
                    } else if ("6".equals(type)) {
                        Map<String, Object> b = store.find("books", "id", id);
                        m = b == null ? null : BookApi.brief(store, b);
                    } else if ("2".equals(type)) {
                        Map<String, Object> info = store.find("infos", "id", id);
                        m = info == null ? null : HomeApi.copy(info, "id", "title", "author", "image", "ctime");
                    }
                    if (m != null) {
                        m.put("collectTime", c.get("ctime"));
                        out.add(m);
                    }
                }
                return AppServer.ok(out);
            }
        });

        // 我的积分: points now (all records) and ever earned (the positive ones).
        server.register("user/findMyIntegral", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> user = UserApi.signedIn(store, r);
                if (user == null) {
                    return UserApi.expired();
                }
                long now = 0;
                long total = 0;
                for (Map<String, Object> i : store.where("integral_records", "userId", HomeApi.str(user.get("id")))) {
                    long n = (long) HomeApi.num(i.get("integral"));
                    now += n;
                    total += Math.max(n, 0);
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("integral", now);
                m.put("totalIntegral", total);
                List<Map<String, Object>> data = new ArrayList<>();
                data.add(m);
                return AppServer.ok(data);
            }
        });

        // 积分明细, newest first.
        server.register("user/findIntegralInfo", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> user = UserApi.signedIn(store, r);
                if (user == null) {
                    return UserApi.expired();
                }
                List<Map<String, Object>> found = new ArrayList<>(store.where("integral_records", "userId", HomeApi.str(user.get("id"))));
                Collections.reverse(found);
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> i : HomeApi.pageOf(r, found)) {
                    out.add(HomeApi.copy(i, "id", "title", "integral", "ctime"));
                }
                return AppServer.ok(out);
            }
        });
    }

    // ---- helpers (also used by OrderApi) ----

    /** The user's coin account (made, empty, on first use). */
    static Map<String, Object> account(Store store, String uid) {
        Map<String, Object> a = store.find("kubi_accounts", "userId", uid.trim());
        if (a == null) {
            a = new LinkedHashMap<>();
            a.put("userId", uid.trim());
            a.put("account", 0);
            store.table("kubi_accounts").add(a);
        }
        return a;
    }

    /** The user's points now: the sum of the user's points records (the profile shows it too). */
    static long points(Store store, String uid) {
        long now = 0;
        for (Map<String, Object> i : store.where("integral_records", "userId", uid.trim())) {
            now += (long) HomeApi.num(i.get("integral"));
        }
        return now;
    }

    /** The ids of what the package holds of the kind (2 course, 3 book, 5 library type). */
    static List<String> contents(Store store, Object taocanId, String kind) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> c : store.where("taocan_contents", "taocanId", HomeApi.str(taocanId).trim())) {
            if (HomeApi.str(c.get("kind")).equals(kind)) {
                out.add(HomeApi.str(c.get("targetId")));
            }
        }
        return out;
    }

    static Map<String, Object> taocanOf(Store store, String uid, String taocanId) {
        for (Map<String, Object> ot : store.where("org_taocans", "userId", uid.trim())) {
            if (HomeApi.str(ot.get("taocanId")).equals(taocanId.trim())) {
                return ot;
            }
        }
        return null;
    }
}
