// Part of the replacement for the app's own HTTP server (see AppServer): the Home endpoints (the
// start's dictionaries, the home feed's banner, messages, update check, guide pages, course types and
// lists, topics and teaching modules, "one-lesson picks") and the small helpers the other areas share.
//
// Tables (seed/home.json): sys_groups {id, code, codeName, paramKey} and sys_types {id, group, code,
// codeName, pid, periods} (the grade/subject/version/press... dictionary: a grade's pid is its
// period, subjects and versions list the periods they belong to), res_types {id, kind (1 knowledge
// library, 2 course, 3 book), pid, code, codeName, imgUrl, screens (the sys_groups codes a list
// filters on), showKnowledge}, terms {id, termName, period, subject}, adverts, messages {userId ("" =
// everybody)}, app_versions {type, code, path, note}, guide_pages, hot_keywords {name, count}, infos,
// item_groups {groupType 1 picks / 2 teaching modules, subject, period, grade, uid = times viewed}
// (seed/wisdom.json), courses {cId, cName, courseType, subType, subject, period, grade, version, term,
// oneClass, price...}, chapters {id, courseId, pid, name, image} and coursewares {id, chapterId,
// courseId, ccName, resourcesType}.
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class HomeApi {

    static final int PAGE_SIZE = 10;

    static void register(final AppServer server) {
        final Store store = server.store;

        // 获取系统分类: every dictionary group with its types; a type's courseTypes are its children
        // (a period's grades).
        server.register("user/getSysType", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> g : store.table("sys_groups")) {
                    Map<String, Object> group = copy(g, "id", "code", "codeName", "paramKey");
                    List<Map<String, Object>> types = new ArrayList<>();
                    for (Map<String, Object> t : store.where("sys_types", "group", g.get("code"))) {
                        types.add(typeNode(store, t, true));
                    }
                    group.put("courseTypes", types);
                    out.add(group);
                }
                return AppServer.ok(out);
            }
        });

        // 查询科目 / 获取版本: the subjects (versions) taught in the period.
        server.register("common/getSubject", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                return AppServer.ok(typesOf(store, "400000", r.get("periodId")));
            }
        });
        server.register("common/getVersion", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                return AppServer.ok(typesOf(store, "30000", r.get("periodId")));
            }
        });

        // 学期: the terms of the period (and of the subject, for terms tied to one).
        server.register("rest/zhiku/term", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> t : store.table("terms")) {
                    if (soft(t, "period", r.get("period")) && soft(t, "subject", r.get("subject"))) {
                        Map<String, Object> m = copy(t, "id", "termName");
                        m.put("codeName", t.get("termName"));
                        m.put("paramKey", "term");
                        out.add(m);
                    }
                }
                return AppServer.ok(out);
            }
        });

        // 筛选: the filter groups of a resource type (its top type's "screens"), each holding the
        // choices for the period.
        server.register("common/typeSelectPage", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> type = store.find("res_types", "id", r.get("typeId"));
                Map<String, Object> top = type == null ? null : topType(store, type);
                String screens = top == null ? "400000,20000,30000" : str(top.get("screens"));
                String period = r.get("periodId");
                List<Map<String, Object>> out = new ArrayList<>();
                for (String code : screens.split(",")) {
                    Map<String, Object> g = store.find("sys_groups", "code", code.trim());
                    if (g == null) {
                        continue;
                    }
                    Map<String, Object> group = copy(g, "id", "code", "codeName", "paramKey");
                    List<Map<String, Object>> choices = typesOf(store, code.trim(), period);
                    group.put("courseTypes", choices);
                    group.put("sysTypes", choices);
                    out.add(group);
                }
                return AppServer.ok(out);
            }
        });

        // 资源大类: the knowledge library's, the books' and the courses' types with their sub-types.
        server.register("rest/index/getZkType", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                return AppServer.ok(resTypes(store, 1, "sysTypes"));
            }
        });
        server.register("rest/book/type", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                return AppServer.ok(resTypes(store, 3, "sysTypes"));
            }
        });
        server.register("rest/course/getSysType", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                return AppServer.ok(resTypes(store, 2, "courseTypes"));
            }
        });

        // 首页广告
        server.register("rest/index/findAdvertAll", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> a : sorted(store.table("adverts"), "sort")) {
                    if (soft(a, "roleCode", r.get("roleCode"))) {
                        out.add(copy(a, "id", "title", "image", "targetType", "targetId"));
                    }
                }
                return AppServer.ok(out);
            }
        });

        // 我的消息: messages to this user and to everybody.
        server.register("user/findMyNews", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> user = UserApi.signedIn(store, r);
                if (user == null) {
                    return UserApi.expired();
                }
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> m : store.table("messages")) {
                    if (soft(m, "userId", str(user.get("id")))) {
                        out.add(copy(m, "id", "title", "content", "ctime"));
                    }
                }
                return AppServer.ok(out);
            }
        });

        // 检测版本: the newest version of the app kind asked for (type 1); the app compares its code
        // with its own versionCode.
        server.register("user/findVersion", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> newest = null;
                String type = empty(r.get("type")) ? "1" : r.get("type");
                for (Map<String, Object> v : store.where("app_versions", "type", type)) {
                    if (newest == null || num(v.get("code")) > num(newest.get("code"))) {
                        newest = v;
                    }
                }
                return AppServer.ok(newest == null ? null : copy(newest, "code", "name", "path", "note"));
            }
        });

        // 引导页
        server.register("mobel/query_findGuidePages.action", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> g : sorted(store.table("guide_pages"), "sort")) {
                    out.add(copy(g, "id", "image"));
                }
                return AppServer.ok(out);
            }
        });

        // 热门搜索
        server.register("common/hotKeyword", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                List<Map<String, Object>> rows = new ArrayList<>(store.table("hot_keywords"));
                Collections.sort(rows, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> a, Map<String, Object> b) {
                        return Double.compare(num(b.get("count")), num(a.get("count")));
                    }
                });
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> k : rows) {
                    out.add(copy(k, "name"));
                }
                return AppServer.ok(out);
            }
        });

        // 最新课程列表: courses of the period matching the keyword and the filters.
        server.register("rest/course/getCourseList", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                String keyword = empty(r.get("keyword")) ? r.get("keyWord") : r.get("keyword");
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> c : store.table("courses")) {
                    if (softCode(store, c, "period", r.get("period"))
                            && strictCode(store, c, "subject", r.get("subject"))
                            && strictCode(store, c, "grade", r.get("grade"))
                            && strictCode(store, c, "version", r.get("version"))
                            && matches(keyword, c.get("cName"), c.get("author"),
                            typeName(store, c.get("courseType")), typeName(store, c.get("subType")),
                            sysName(store, c.get("subject")))) {
                        found.add(c);
                    }
                }
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> c : pageOf(r, found)) {
                    out.add(courseInfo(c));
                }
                return AppServer.ok(out);
            }
        });

        // 精选专题 (groupType 1) and 教学模块 (groupType 2, filtered by subject, grade and period).
        server.register("rest/group/topList", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> g : store.table("item_groups")) {
                    if (strict(g, "groupType", r.get("groupType"))) {
                        out.add(groupInfo(g));
                    }
                }
                return AppServer.ok(out);
            }
        });
        server.register("rest/group/list", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> g : store.table("item_groups")) {
                    if (strict(g, "groupType", r.get("groupType"))
                            && strict(g, "subject", r.get("subject"))
                            && strict(g, "grade", r.get("grade"))
                            && soft(g, "period", r.get("period"))) {
                        found.add(g);
                    }
                }
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> g : pageOf(r, found)) {
                    out.add(groupInfo(g));
                }
                return AppServer.ok(out);
            }
        });

        // 一课精选: the picked course of that subject, grade, textbook version and term, with its
        // chapter tree; no data when there is none.
        server.register("rest/course/oneclass", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                for (Map<String, Object> c : store.where("courses", "oneClass", 1)) {
                    if (strictCode(store, c, "subject", r.get("subject"))
                            && softCode(store, c, "period", r.get("period"))
                            && strictCode(store, c, "grade", r.get("grade"))
                            && strictCode(store, c, "version", r.get("version"))
                            && strict(c, "term", r.get("term"))) {
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("cId", c.get("cId"));
                        m.put("cName", c.get("cName"));
                        m.put("subjectStr", sysName(store, c.get("subject")));
                        m.put("gradeStr", sysName(store, c.get("grade")));
                        m.put("versionStr", sysName(store, c.get("version")));
                        Map<String, Object> term = store.find("terms", "id", c.get("term"));
                        m.put("termStr", term == null ? "" : str(term.get("termName")));
                        m.put("chapters", chapters(store, c.get("cId"), ""));
                        return AppServer.ok(m);
                    }
                }
                return AppServer.ok(null);
            }
        });
    }

    // ---- shared helpers (also used by UserApi, WisdomApi and BookApi) ----

    static String str(Object v) {
        if (v instanceof Double && ((Double) v) == Math.rint((Double) v)) {
            return String.valueOf(((Double) v).longValue());
        }
        return Store.text(v);
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static double num(Object v) {
        try {
            return Double.parseDouble(str(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A new map holding just the named fields of the row (those it has). */
    static Map<String, Object> copy(Map<String, Object> row, String... fields) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String f : fields) {
            if (row.containsKey(f)) {
                m.put(f, row.get(f));
            }
        }
        return m;
    }

    /** A filter the row must meet when the request gives it. */
    static boolean strict(Map<String, Object> row, String field, String value) {
        return empty(value) || str(row.get(field)).equals(value.trim());
    }

    /** Like strict, but a row without the field suits every value (e.g. a book for all periods). */
    static boolean soft(Map<String, Object> row, String field, String value) {
        return empty(value) || empty(str(row.get(field))) || str(row.get(field)).equals(value.trim());
    }

    /** Whether one of the texts holds the keyword (no keyword: all do). */
    static boolean matches(String keyword, Object... texts) {
        if (empty(keyword)) {
            return true;
        }
        String k = keyword.trim().toLowerCase();
        for (Object t : texts) {
            if (str(t).toLowerCase().contains(k)) {
                return true;
            }
        }
        return false;
    }

    /** The request's page (page, pageSize; 1-based, 10 a page unless asked otherwise). */
    static <T> List<T> pageOf(AppServer.Request r, List<T> rows) {
        return Store.page(rows, r.getInt("page", 1), r.getInt("pageSize", PAGE_SIZE));
    }

    static List<Map<String, Object>> sorted(List<Map<String, Object>> rows, final String field) {
        List<Map<String, Object>> out = new ArrayList<>(rows);
        Collections.sort(out, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Double.compare(num(a.get(field)), num(b.get(field)));
            }
        });
        return out;
    }

    /**
     * strict() for a course field that holds a dictionary id (or, in some rows, the entry's name,
     * e.g. "数学" for subject 202).
     */
    static boolean strictCode(Store store, Map<String, Object> row, String field, String value) {
        return strict(row, field, value) || sameName(store, row, field, value);
    }

    static boolean softCode(Store store, Map<String, Object> row, String field, String value) {
        return soft(row, field, value) || sameName(store, row, field, value);
    }

    private static boolean sameName(Store store, Map<String, Object> row, String field, String value) {
        String name = sysName(store, value.trim());
        return !name.isEmpty() && str(row.get(field)).equals(name);
    }

    /** The name of a dictionary entry (subject, grade, version, press...), "" when unknown. */
    static String sysName(Store store, Object id) {
        if (empty(str(id))) {
            return "";
        }
        Map<String, Object> t = store.find("sys_types", "id", str(id));
        return t == null ? "" : str(t.get("codeName"));
    }

    /** A dictionary entry as the app's CourseCategaryTypeInfo reads it; null for an unknown id. */
    static Map<String, Object> sysInfo(Store store, Object id) {
        Map<String, Object> t = empty(str(id)) ? null : store.find("sys_types", "id", str(id));
        return t == null ? null : typeNode(store, t, false);
    }

    static Map<String, Object> typeNode(Store store, Map<String, Object> t, boolean withChildren) {
        Map<String, Object> m = copy(t, "id", "code", "codeName", "pid");
        Map<String, Object> g = store.find("sys_groups", "code", t.get("group"));
        m.put("paramKey", g == null ? "" : g.get("paramKey"));
        if (withChildren) {
            List<Map<String, Object>> children = new ArrayList<>();
            for (Map<String, Object> c : store.where("sys_types", "pid", t.get("id"))) {
                children.add(typeNode(store, c, true));
            }
            m.put("courseTypes", children);
        }
        return m;
    }

    /** The group's entries that belong to the period: a grade by its pid, others by "periods". */
    static List<Map<String, Object>> typesOf(Store store, String groupCode, String period) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : store.where("sys_types", "group", groupCode)) {
            boolean fits;
            if (empty(period)) {
                fits = true;
            } else if ("20000".equals(groupCode)) {
                fits = str(t.get("pid")).equals(period.trim());
            } else {
                fits = inList(str(t.get("periods")), period.trim());
            }
            if (fits) {
                out.add(typeNode(store, t, false));
            }
        }
        return out;
    }

    /** Whether a comma list holds the value; an empty list holds every value. */
    static boolean inList(String csv, String value) {
        if (empty(csv)) {
            return true;
        }
        for (String v : csv.split(",")) {
            if (v.trim().equals(value)) {
                return true;
            }
        }
        return false;
    }

    static Map<String, Object> topType(Store store, Map<String, Object> type) {
        Map<String, Object> t = type;
        for (int i = 0; i < 5 && !empty(str(t.get("pid"))) && !"0".equals(str(t.get("pid"))); i++) {
            Map<String, Object> parent = store.find("res_types", "id", t.get("pid"));
            if (parent == null) {
                break;
            }
            t = parent;
        }
        return t;
    }

    static String typeName(Store store, Object id) {
        Map<String, Object> t = empty(str(id)) ? null : store.find("res_types", "id", str(id));
        return t == null ? "" : str(t.get("codeName"));
    }

    /** The top types of a kind with their sub-types under the given name. */
    static List<Map<String, Object>> resTypes(Store store, int kind, String childrenName) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : store.where("res_types", "kind", kind)) {
            if (!empty(str(t.get("pid"))) && !"0".equals(str(t.get("pid")))) {
                continue;
            }
            Map<String, Object> m = copy(t, "id", "code", "codeName", "imgUrl");
            List<Map<String, Object>> subs = new ArrayList<>();
            for (Map<String, Object> s : store.where("res_types", "pid", t.get("id"))) {
                Map<String, Object> sub = copy(s, "id", "code", "codeName", "pid", "imgUrl");
                sub.put("paramKey", "type");
                subs.add(sub);
            }
            m.put(childrenName, subs);
            out.add(m);
        }
        return out;
    }

    static Map<String, Object> courseInfo(Map<String, Object> c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("cId", c.get("cId"));
        m.put("cName", c.get("cName"));
        m.putAll(copy(c, "image", "author", "introduce", "ctime", "code", "courseType", "isSync", "price", "buyCount"));
        return m;
    }

    static Map<String, Object> groupInfo(Map<String, Object> g) {
        return copy(g, "id", "name", "picurl", "intro", "uid");
    }

    /** A course's chapters under the parent ("" = the top ones), each with its own chapters. */
    static List<Map<String, Object>> chapters(Store store, Object courseId, String pid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> ch : sorted(store.where("chapters", "courseId", courseId), "sort")) {
            String p = str(ch.get("pid"));
            if (!(empty(pid) ? empty(p) || "0".equals(p) : p.equals(pid))) {
                continue;
            }
            Map<String, Object> m = copy(ch, "id", "name", "image", "info", "ctime", "courseId", "tryRead",
                    "live", "liveStatus");
            m.put("hasAttachs", store.where("coursewares", "chapterId", ch.get("id")).size());
            m.put("chapters", chapters(store, courseId, str(ch.get("id"))));
            out.add(m);
        }
        return out;
    }
}
