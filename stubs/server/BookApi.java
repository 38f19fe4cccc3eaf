// Part of the replacement for the app's own HTTP server (see AppServer): the Book endpoints (book
// lists, details, the bookshelf) and the community-package free quotas and options used when getting
// a book or a course (buying itself is the order side's).
//
// Tables (seed/books.json): res_types rows of kind 3 (book types), books {id, bookName, author,
// coverPhoto, path (the e-book file under PicPath + "book/"), fileSize, wordNum, pubDate, intro,
// price, discountPrice, typeId, subTypeId, subject, period, grade, press, nodes [{id, name}]},
// user_books {userId, bookId, ctime} (books a user owns: the shelf; the order side adds a row when a
// book is got), org_taocans {oid, userId, orgId, orgName, taocanId, taocanName, bookCount,
// courseCount} (a user's community packages and their free reads left; -1 = unlimited; the order side
// adds one when a package order is paid).
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class BookApi {

    static void register(final AppServer server) {
        final Store store = server.store;

        // 书籍列表: books of the period matching the keyword (title, author, type names) and filters.
        server.register("rest/book/list", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> b : store.table("books")) {
                    if (HomeApi.soft(b, "period", r.get("period"))
                            && HomeApi.strict(b, "subject", r.get("subject"))
                            && HomeApi.strict(b, "grade", r.get("grade"))
                            && HomeApi.strict(b, "press", r.get("press"))
                            && (HomeApi.empty(r.get("typeId")) || r.get("typeId").trim().equals(HomeApi.str(b.get("typeId")))
                            || r.get("typeId").trim().equals(HomeApi.str(b.get("subTypeId"))))
                            && HomeApi.matches(r.get("keyWord"), b.get("bookName"), b.get("author"),
                            HomeApi.typeName(store, b.get("typeId")), HomeApi.typeName(store, b.get("subTypeId")),
                            HomeApi.sysName(store, b.get("subject")), HomeApi.sysName(store, b.get("press")))) {
                        found.add(b);
                    }
                }
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> b : HomeApi.pageOf(r, found)) {
                    out.add(brief(store, b));
                }
                return AppServer.ok(out);
            }
        });

        // 书籍详情: with whether the user owns it; the file path only to those who may read it.
        server.register("rest/book/details", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> b = store.find("books", "id", r.get("id").trim());
                if (b == null) {
                    return AppServer.fail(1, "图书不存在");
                }
                String uid = r.get("uid").trim();
                boolean owned = owns(store, uid, b.get("id"));
                Map<String, Object> m = full(store, b, owned);
                Map<String, Object> option = null;
                if (!owned) {
                    // A package with unlimited reads gets the book in one step.
                    for (Map<String, Object> t : store.where("org_taocans", "userId", uid)) {
                        if (HomeApi.num(t.get("bookCount")) < 0) {
                            option = option(t, "bookCount");
                            break;
                        }
                    }
                }
                m.put("taocanOption", option);
                return AppServer.ok(m);
            }
        });

        // 我的书架: the user's books, latest first.
        server.register("rest/book/file/list", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                String uid = r.get("uid").trim();
                if (store.find("users", "id", uid) == null) {
                    return UserApi.expired();
                }
                List<Map<String, Object>> own = new ArrayList<>(store.where("user_books", "userId", uid));
                java.util.Collections.reverse(own);
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> ub : HomeApi.pageOf(r, own)) {
                    Map<String, Object> b = store.find("books", "id", ub.get("bookId"));
                    if (b != null) {
                        out.add(full(store, b, true));
                    }
                }
                return AppServer.ok(out);
            }
        });

        // 套餐免费次数: the free course and book reads left over all the user's packages.
        server.register("rest/org/freeCount", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                List<Map<String, Object>> mine = store.where("org_taocans", "userId", r.get("uid").trim());
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("courseCount", total(mine, "courseCount"));
                data.put("bookCount", total(mine, "bookCount"));
                return AppServer.ok(data);
            }
        });

        // 社群套餐选项: the user's packages that still have free reads of the kind (2 course, 3 book).
        server.register("rest/org/orgTaocanOption", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                String field = "2".equals(r.get("type").trim()) ? "courseCount" : "bookCount";
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> t : store.where("org_taocans", "userId", r.get("uid").trim())) {
                    if (HomeApi.num(t.get(field)) != 0) {
                        out.add(option(t, field));
                    }
                }
                return AppServer.ok(out);
            }
        });
    }

    // ---- helpers ----

    static boolean owns(Store store, String uid, Object bookId) {
        if (HomeApi.empty(uid)) {
            return false;
        }
        for (Map<String, Object> ub : store.where("user_books", "userId", uid)) {
            if (HomeApi.str(ub.get("bookId")).equals(HomeApi.str(bookId))) {
                return true;
            }
        }
        return false;
    }

    /** A book as the lists (HomeEBookListDao) read it. */
    static Map<String, Object> brief(Store store, Map<String, Object> b) {
        Map<String, Object> m = HomeApi.copy(b, "id", "bookName", "author", "coverPhoto", "price", "discountPrice");
        m.put("publishHouse", HomeApi.sysInfo(store, b.get("press")));
        m.put("buyCount", store.where("user_books", "bookId", b.get("id")).size());
        return m;
    }

    /** A book as the detail and the shelf (BookDataBean) read it. */
    static Map<String, Object> full(Store store, Map<String, Object> b, boolean owned) {
        Map<String, Object> m = brief(store, b);
        m.putAll(HomeApi.copy(b, "fileSize", "wordNum", "pubDate", "intro", "nodes"));
        m.put("isbuy", owned ? 1 : 0);
        if (owned || HomeApi.num(b.get("price")) <= 0) {
            m.put("path", b.get("path"));
        }
        return m;
    }

    static Map<String, Object> option(Map<String, Object> t, String countField) {
        Map<String, Object> m = HomeApi.copy(t, "oid", "taocanId", "orgId", "orgName", "taocanName");
        m.put("freeCount", t.get(countField));
        return m;
    }

    /** The sum of the counts, or -1 when one of them is unlimited. */
    static long total(List<Map<String, Object>> rows, String field) {
        long sum = 0;
        for (Map<String, Object> t : rows) {
            long n = (long) HomeApi.num(t.get(field));
            if (n < 0) {
                return -1;
            }
            sum += n;
        }
        return sum;
    }
}
