// Part of the replacement for the app's own HTTP server (see AppServer): the Wisdom endpoints (the
// knowledge library's entries, knowledge points, keyword check, entry detail, topic/module contents,
// the one-lesson picks' attachment lists).
//
// Tables (seed/wisdom.json): res_types rows of kind 1 (the library's types), items {id, title,
// itemType (1 text, 2 courseware, 3 video), typeId, subTypeId, subject, period, grade, version, term,
// knowledge, author, bookName, publishHouse (a press in sys_types), url, content, fileUrl, documentId,
// uploadStatus (2 = ready to preview), price}, knowledge {id, pid (0 = a group), name, subject,
// period, grade, term}, item_groups and group_items {groupId, itemId}, ware_attachments {wareId,
// typeName, itemId} (a courseware's attachments, grouped), user_items {userId, itemId} (entries a
// user bought; the order side adds them when an order is paid).
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class WisdomApi {

    private static final Random RANDOM = new Random();

    static void register(final AppServer server) {
        final Store store = server.store;

        // 智库内容列表: entries of the kind, knowledge point, term and filters whose title, author,
        // book or type names hold the keyword.
        server.register("rest/zhiku/getItems", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> it : store.table("items")) {
                    if (fits(store, it, r)) {
                        found.add(it);
                    }
                }
                return AppServer.ok(list(store, HomeApi.pageOf(r, found)));
            }
        });

        // 随机条目: a few entries of the type for the period, in random order.
        server.register("rest/zhiku/random/items", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> it : store.table("items")) {
                    if (ofType(store, it, r.get("typeId")) && HomeApi.soft(it, "period", r.get("periodId"))) {
                        found.add(it);
                    }
                }
                Collections.shuffle(found, RANDOM);
                return AppServer.ok(list(store, Store.page(found, 1, r.getInt("pageSize", 5))));
            }
        });

        // 知识点: the groups (with their points) of the subject, period, grade and term.
        server.register("rest/zhiku/knownledge", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                List<Map<String, Object>> groups = new ArrayList<>();
                for (Map<String, Object> k : store.table("knowledge")) {
                    String pid = HomeApi.str(k.get("pid"));
                    if ((HomeApi.empty(pid) || "0".equals(pid))
                            && HomeApi.strict(k, "subject", r.get("subject"))
                            && HomeApi.soft(k, "period", r.get("period"))
                            && HomeApi.strict(k, "grade", r.get("grade"))
                            && HomeApi.strict(k, "term", r.get("term"))) {
                        groups.add(k);
                    }
                }
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> g : HomeApi.pageOf(r, groups)) {
                    Map<String, Object> m = HomeApi.copy(g, "id", "name");
                    List<Map<String, Object>> points = new ArrayList<>();
                    for (Map<String, Object> p : store.where("knowledge", "pid", g.get("id"))) {
                        points.add(HomeApi.copy(p, "id", "name"));
                    }
                    m.put("knownledges", points);
                    out.add(m);
                }
                return AppServer.ok(out);
            }
        });

        // 关键字所属分类: the library type most of the keyword's entries belong to (else the type
        // asked about, else the first), and whether that type lists by knowledge point.
        server.register("common/checkKeyWord", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Integer> counts = new LinkedHashMap<>();
                if (!HomeApi.empty(r.get("keyWord"))) {
                    for (Map<String, Object> it : store.table("items")) {
                        if (HomeApi.matches(r.get("keyWord"), texts(store, it))) {
                            String top = topOf(store, it);
                            counts.put(top, counts.containsKey(top) ? counts.get(top) + 1 : 1);
                        }
                    }
                }
                String typeId = null;
                int best = 0;
                for (Map.Entry<String, Integer> e : counts.entrySet()) {
                    if (e.getValue() > best) {
                        best = e.getValue();
                        typeId = e.getKey();
                    }
                }
                Map<String, Object> type = typeId == null ? null : store.find("res_types", "id", typeId);
                if (type == null) {
                    type = store.find("res_types", "id", r.get("typeId").trim());
                }
                if (type == null) {
                    List<Map<String, Object>> kinds = store.where("res_types", "kind", 1);
                    type = kinds.isEmpty() ? null : kinds.get(0);
                }
                if (type == null) {
                    return AppServer.fail(1, "没有分类");
                }
                type = HomeApi.topType(store, type);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("typeId", HomeApi.str(type.get("id")));
                data.put("showKnowledge", "1".equals(HomeApi.str(type.get("showKnowledge"))) ? 1 : 0);
                return AppServer.ok(data);
            }
        });

        // 智库详情: a paid entry the user has not bought comes with showButton 1 and no content.
        server.register("rest/zhiku/itemDetail", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> it = store.find("items", "id", r.get("itemId").trim());
                if (it == null) {
                    return AppServer.fail(1, "条目不存在");
                }
                Map<String, Object> m = detail(store, it, r.get("uid"));
                List<Map<String, Object>> related = new ArrayList<>();
                for (Map<String, Object> other : related(store, it)) {
                    related.add(HomeApi.copy(other, "id", "title", "author", "itemType"));
                }
                m.put("items", related);
                return AppServer.ok(m);
            }
        });

        // 专题: which kinds of entries a topic holds, how many of each, and its entries of a kind.
        server.register("rest/group/list/itemType", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, String> kinds = new LinkedHashMap<>();
                for (Map<String, Object> it : groupItems(store, r.get("groupId"))) {
                    String t = HomeApi.str(it.get("itemType"));
                    kinds.put(t, "1".equals(t) ? "条目" : "2".equals(t) ? "课件" : "视频");
                }
                return AppServer.ok(kinds);
            }
        });
        server.register("rest/group/detail", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> group = store.find("item_groups", "id", r.get("id").trim());
                if (group == null) {
                    return AppServer.fail(1, "专题不存在");
                }
                // Opening a topic counts as one more view ("人次查阅", the group's uid).
                group.put("uid", (long) HomeApi.num(group.get("uid")) + 1);
                int video = 0, ware = 0, text = 0;
                List<Map<String, Object>> items = groupItems(store, r.get("id"));
                for (Map<String, Object> it : items) {
                    String t = HomeApi.str(it.get("itemType"));
                    if ("3".equals(t)) {
                        video++;
                    } else if ("2".equals(t)) {
                        ware++;
                    } else {
                        text++;
                    }
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("attachCount", items.size());
                data.put("videoCount", video);
                data.put("itemCount", ware);
                data.put("textCount", text);
                return AppServer.ok(data);
            }
        });
        server.register("rest/group/item", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> it : groupItems(store, r.get("id"))) {
                    if (HomeApi.strict(it, "itemType", r.get("type"))) {
                        found.add(it);
                    }
                }
                return AppServer.ok(list(store, HomeApi.pageOf(r, found)));
            }
        });

        // 一课精选 附件目录: a courseware's attachments (library entries), grouped by kind.
        server.register("rest/course/oneclass/getCourseWareAttachmentMenu", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>();
                for (Map<String, Object> a : HomeApi.sorted(store.where("ware_attachments", "wareId",
                        r.get("wareid").trim()), "sort")) {
                    Map<String, Object> it = store.find("items", "id", a.get("itemId"));
                    if (it == null) {
                        continue;
                    }
                    String name = HomeApi.str(a.get("typeName"));
                    if (!groups.containsKey(name)) {
                        groups.put(name, new ArrayList<Map<String, Object>>());
                    }
                    Map<String, Object> m = HomeApi.copy(it, "id", "title", "itemType", "uploadStatus", "price");
                    // The file of a paid entry only comes with its detail, to those who bought it.
                    if (HomeApi.num(it.get("price")) <= 0) {
                        m.putAll(HomeApi.copy(it, "fileUrl", "documentId"));
                    }
                    groups.get(name).add(m);
                }
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map.Entry<String, List<Map<String, Object>>> e : groups.entrySet()) {
                    Map<String, Object> g = new LinkedHashMap<>();
                    g.put("typeName", e.getKey());
                    g.put("attachmentList", e.getValue());
                    out.add(g);
                }
                return AppServer.ok(out);
            }
        });
    }

    // ---- helpers ----

    static boolean fits(Store store, Map<String, Object> it, AppServer.Request r) {
        return HomeApi.strict(it, "itemType", r.get("itemType"))
                && HomeApi.strict(it, "knowledge", r.get("knownledge"))
                && HomeApi.strict(it, "term", r.get("term"))
                && HomeApi.soft(it, "period", r.get("period"))
                && HomeApi.strict(it, "subject", r.get("subject"))
                && HomeApi.strict(it, "grade", r.get("grade"))
                && HomeApi.strict(it, "version", r.get("version"))
                && HomeApi.strict(it, "publishHouse", r.get("press"))
                && (HomeApi.empty(r.get("typeId")) || ofType(store, it, r.get("typeId")))
                && HomeApi.matches(r.get("keyWord"), texts(store, it));
    }

    static Object[] texts(Store store, Map<String, Object> it) {
        return new Object[]{it.get("title"), it.get("author"), it.get("bookName"),
                HomeApi.typeName(store, it.get("typeId")), HomeApi.typeName(store, it.get("subTypeId")),
                HomeApi.sysName(store, it.get("subject"))};
    }

    static boolean ofType(Store store, Map<String, Object> it, String typeId) {
        if (HomeApi.empty(typeId)) {
            return true;
        }
        return typeId.trim().equals(HomeApi.str(it.get("typeId"))) || typeId.trim().equals(HomeApi.str(it.get("subTypeId")));
    }

    static String topOf(Store store, Map<String, Object> it) {
        Map<String, Object> t = store.find("res_types", "id", it.get("typeId"));
        return t == null ? HomeApi.str(it.get("typeId")) : HomeApi.str(HomeApi.topType(store, t).get("id"));
    }

    /** The entries as the app's lists (WisdomListDataBean) read them. */
    static List<Map<String, Object>> list(Store store, List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> it : rows) {
            Map<String, Object> m = HomeApi.copy(it, "id", "title", "itemType", "url", "author", "bookName");
            if (HomeApi.num(it.get("price")) > 0) {
                // The file of a paid entry only comes with its detail, to those who bought it.
                m.remove("url");
            }
            m.put("publishHouse", HomeApi.sysInfo(store, it.get("publishHouse")));
            out.add(m);
        }
        return out;
    }

    /** Whether the user may see the entry: free, or bought. */
    static boolean open(Store store, Map<String, Object> it, String uid) {
        if (HomeApi.num(it.get("price")) <= 0) {
            return true;
        }
        if (HomeApi.empty(uid)) {
            return false;
        }
        for (Map<String, Object> b : store.where("user_items", "userId", uid.trim())) {
            if (HomeApi.str(b.get("itemId")).equals(HomeApi.str(it.get("id")))) {
                return true;
            }
        }
        return false;
    }

    static Map<String, Object> detail(Store store, Map<String, Object> it, String uid) {
        Map<String, Object> m = HomeApi.copy(it, "id", "title", "itemType", "price", "uploadStatus");
        // The detail screens name the entry (and what is bought) by its itemTitle.
        m.put("itemTitle", it.containsKey("itemTitle") ? it.get("itemTitle") : it.get("title"));
        if (open(store, it, uid)) {
            m.put("showButton", 0);
            m.putAll(HomeApi.copy(it, "content", "fileUrl", "documentId"));
        } else {
            m.put("showButton", 1);
        }
        return m;
    }

    static List<Map<String, Object>> groupItems(Store store, String groupId) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (HomeApi.empty(groupId)) {
            return out;
        }
        for (Map<String, Object> gi : store.where("group_items", "groupId", groupId.trim())) {
            Map<String, Object> it = store.find("items", "id", gi.get("itemId"));
            if (it != null) {
                out.add(it);
            }
        }
        return out;
    }

    /** Entries in the same topics as the entry, else of the same knowledge point. */
    static List<Map<String, Object>> related(Store store, Map<String, Object> it) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> gi : store.where("group_items", "itemId", it.get("id"))) {
            for (Map<String, Object> other : groupItems(store, HomeApi.str(gi.get("groupId")))) {
                if (!out.contains(other)) {
                    out.add(other);
                }
            }
        }
        if (out.isEmpty() && !HomeApi.empty(HomeApi.str(it.get("knowledge")))) {
            out.addAll(store.where("items", "knowledge", it.get("knowledge")));
        }
        return out.size() > 10 ? out.subList(0, 10) : out;
    }
}
