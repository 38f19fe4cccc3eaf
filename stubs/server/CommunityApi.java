// Part of the replacement for the app's own HTTP server (see AppServer): the Community endpoints
// (finding and joining a community, my communities and the default one, a community's notices,
// courses, books, trainings, resources and topics, members and follows).
//
// Tables (seed/community.json): orgs {id, name, imgUrl, info, ctime} and org_users {orgId, userId,
// isDefault} (shared with UserApi's default community); org_applies {id, orgId, userId, userName,
// school, ctime, status (0 waiting)}; org_notices {id, orgId, title, content, ctime}; org_books
// {orgId, bookId, kind (2 a member's work, 3 read together), userId (the member, for works)};
// org_resources {id, orgId, userId, name, introduce, attachmentType (1 other, 2 video), path (under
// PicPath), fileSize, downloads, subject, period, grade, createdDate}; org_posts {id, orgId, userId,
// title, content, imgUrls, ctime} (topics), org_post_replies {id, postId, userId, parentId (0 = to the
// topic), content, ctime}, praises {userId, targetId, type (1 topic, 2 reply)}; follows {userId,
// followId} (userId follows followId; shared with UserApi's counts). Courses of a community are the
// courses with its orgId, its trainings the pushes with its orgId (see CourseApi).
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers the community endpoints on the server, each an anonymous handler that reads trimmed
 * request values, queries or changes the tables of the Store taken from the server at
 * registration, and answers with AppServer.ok and maps shaped by the shared helpers, or with
 * AppServer.fail and a code and message (code 0 carrying the success text of writes). Writes
 * change rows in place or append rows, so joins, follows, praises, replies and downloads are at
 * once visible to every other handler using the same store. Lists are filtered first, then
 * reversed or sorted (newest first, by downloads or by reply count), and only then cut to a page
 * by HomeApi.pageOf. Replies form a tree through parentId: a sub-reply is shown under the top
 * reply that topReply reaches by following parents, for at most 50 steps.
 */
class CommunityApi {

    static void register(final AppServer server) {
        final Store store = server.store;

        // 查找社区: the communities whose name holds the keyword, with whether the user is in each.
        server.register("rest/org/search", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> o : store.table("orgs")) {
                    if (HomeApi.matches(r.get("keyword"), o.get("name"), o.get("info"))) {
                        found.add(o);
                    }
                }
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> o : HomeApi.pageOf(r, found)) {
                    out.add(org(store, o, r.get("uid").trim()));
                }
                return AppServer.ok(out);
            }
        });

        // 申请加入: waits for the community to accept it.
        server.register("rest/org/addApply", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                String uid = r.get("uid").trim();
                if (store.find("users", "id", uid) == null) {
                    return UserApi.expired();
                }
                Map<String, Object> o = store.find("orgs", "id", r.get("orgId").trim());
                if (o == null) {
                    return AppServer.fail(1, "社区不存在");
                }
                if (member(store, o.get("id"), uid) != null) {
                    return AppServer.fail(1, "您已是该社区成员");
                }
                if (apply(store, o.get("id"), uid) != null) {
                    return AppServer.fail(1, "您已提交申请，请等待审核");
                }
                Map<String, Object> a = new LinkedHashMap<>();
                a.put("orgId", HomeApi.str(o.get("id")));
                a.put("userId", uid);
                a.put("userName", r.get("userName").trim());
                a.put("school", r.get("school").trim());
                a.put("ctime", UserApi.now());
                a.put("status", 0);
                store.insert("org_applies", "id", a);
                return AppServer.fail(0, "申请已提交，请等待审核");
            }
        });

        // 我的社区
        server.register("rest/org/list", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                String uid = r.get("uid").trim();
                if (store.find("users", "id", uid) == null) {
                    return UserApi.expired();
                }
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> m : store.where("org_users", "userId", uid)) {
                    Map<String, Object> o = store.find("orgs", "id", m.get("orgId"));
                    if (o != null) {
                        out.add(org(store, o, uid));
                    }
                }
                return AppServer.ok(out);
            }
        });

        // 设为默认社区 (one of the user's communities).
        server.register("rest/org/setDefault", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                String uid = r.get("uid").trim();
                if (store.find("users", "id", uid) == null) {
                    return UserApi.expired();
                }
                if (member(store, r.get("oid").trim(), uid) == null) {
                    return AppServer.fail(1, "您不是该社区成员");
                }
                for (Map<String, Object> m : store.where("org_users", "userId", uid)) {
                    m.put("isDefault", HomeApi.str(m.get("orgId")).equals(r.get("oid").trim()) ? 1 : 0);
                }
                return AppServer.fail(0, "设置成功");
            }
        });

        // 社区通知, newest first.
        server.register("rest/org/notice/list", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                List<Map<String, Object>> found = new ArrayList<>(store.where("org_notices", "orgId", r.get("oid").trim()));
                Collections.reverse(found);
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> n : HomeApi.pageOf(r, found)) {
                    out.add(HomeApi.copy(n, "id", "title", "content", "ctime"));
                }
                return AppServer.ok(out);
            }
        });

        // 社区课程: searchType 1 the courses the members have (most members first), else the
        // community's own courses.
        server.register("rest/org/course/list", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                String oid = r.get("oid").trim();
                List<Map<String, Object>> found = new ArrayList<>();
                if ("1".equals(r.get("searchType").trim())) {
                    final Map<String, Integer> count = new LinkedHashMap<>();
                    for (Map<String, Object> m : store.where("org_users", "orgId", oid)) {
                        for (Map<String, Object> uc : store.where("user_courses", "userId", m.get("userId"))) {
                            String id = HomeApi.str(uc.get("courseId"));
                            count.put(id, count.containsKey(id) ? count.get(id) + 1 : 1);
                        }
                    }
                    List<String> ids = new ArrayList<>(count.keySet());
                    Collections.sort(ids, new Comparator<String>() {
                        @Override
                        public int compare(String a, String b) {
                            return count.get(b) - count.get(a);
                        }
                    });
                    for (String id : ids) {
                        Map<String, Object> c = CourseApi.course(store, id);
                        if (c != null) {
                            found.add(c);
                        }
                    }
                } else {
                    found.addAll(store.where("courses", "orgId", oid));
                }
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> c : HomeApi.pageOf(r, found)) {
                    Map<String, Object> m = CourseApi.courseEntry(store, c);
                    m.put("isbuy", CourseApi.owns(store, r.get("uid"), c.get("cId")) ? "1" : "0");
                    out.add(m);
                }
                return AppServer.ok(out);
            }
        });

        // 社区图书: searchType 1 the books the members have, 2 the members' works, else the books the
        // community reads together.
        server.register("rest/org/book/list", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                String oid = r.get("oid").trim();
                String type = r.get("searchType").trim();
                List<Object> ids = new ArrayList<>();
                if ("1".equals(type)) {
                    for (Map<String, Object> m : store.where("org_users", "orgId", oid)) {
                        for (Map<String, Object> ub : store.where("user_books", "userId", m.get("userId"))) {
                            if (!ids.contains(HomeApi.str(ub.get("bookId")))) {
                                ids.add(HomeApi.str(ub.get("bookId")));
                            }
                        }
                    }
                } else {
                    String kind = "2".equals(type) ? "2" : "3";
                    for (Map<String, Object> ob : store.where("org_books", "orgId", oid)) {
                        if (kind.equals(HomeApi.str(ob.get("kind")))) {
                            ids.add(HomeApi.str(ob.get("bookId")));
                        }
                    }
                }
                return AppServer.ok(books(store, HomeApi.pageOf(r, ids)));
            }
        });

        // 社区培训
        server.register("rest/org/course/trainList", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                List<Map<String, Object>> found = new ArrayList<>(store.where("pushes", "orgId", r.get("oid").trim()));
                Collections.reverse(found);
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> p : HomeApi.pageOf(r, found)) {
                    out.add(CourseApi.train(store, p));
                }
                return AppServer.ok(out);
            }
        });

        // 能否参加培训: 0 ended, 2 not in its class, 1 the course must be bought first, 4 yes.
        server.register("rest/org/course/checkWorkAble", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                String uid = r.get("uid").trim();
                if (store.find("users", "id", uid) == null) {
                    return UserApi.expired();
                }
                Map<String, Object> p = store.find("pushes", "id", r.get("pushId").trim());
                if (p == null) {
                    return AppServer.fail(1, "培训不存在");
                }
                int status;
                Map<String, Object> c = CourseApi.course(store, p.get("courseId"));
                if ("0".equals(HomeApi.str(p.get("status")))
                        || (CourseApi.has(p, "endTime") && HomeApi.str(p.get("endTime")).compareTo(UserApi.now()) < 0)) {
                    status = 0;
                } else if (CourseApi.pushUser(store, HomeApi.str(p.get("id")), uid) == null) {
                    status = 2;
                } else if (c != null && HomeApi.num(c.get("price")) > 0 && !CourseApi.owns(store, uid, c.get("cId"))) {
                    status = 1;
                } else {
                    status = 4;
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("status", status);
                return AppServer.ok(m);
            }
        });

        // 资料: a community's (oid) or, without oid, the user's own uploads; filtered by type,
        // subject, period and grade, by downloads (1 most first, 0 fewest first).
        server.register("rest/org/attach/list", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                List<Map<String, Object>> found = new ArrayList<>();
                boolean own = HomeApi.empty(r.get("oid"));
                if (own && store.find("users", "id", r.get("uid").trim()) == null) {
                    return UserApi.expired();
                }
                for (Map<String, Object> a : store.table("org_resources")) {
                    if ((own ? HomeApi.strict(a, "userId", r.get("uid")) : HomeApi.strict(a, "orgId", r.get("oid")))
                            && HomeApi.strict(a, "attachmentType", r.get("type"))
                            && HomeApi.strict(a, "subject", r.get("subject"))
                            && HomeApi.strict(a, "period", r.get("period"))
                            && HomeApi.strict(a, "grade", r.get("grade"))) {
                        found.add(a);
                    }
                }
                List<Map<String, Object>> sorted = HomeApi.sorted(found, "downloads");
                if (!"0".equals(r.get("downloads").trim())) {
                    Collections.reverse(sorted);
                }
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> a : HomeApi.pageOf(r, sorted)) {
                    out.add(resource(server, a));
                }
                return AppServer.ok(out);
            }
        });

        // 下载次数 +1
        server.register("rest/org/attach/addDownloads", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> a = store.find("org_resources", "id", r.get("id").trim());
                if (a == null) {
                    return AppServer.fail(1, "资料不存在");
                }
                a.put("downloads", (long) HomeApi.num(a.get("downloads")) + 1);
                return AppServer.ok(null);
            }
        });

        // 删除资料 (from the uploader's own list).
        server.register("rest/org/attach/delete", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                if (store.delete("org_resources", "id", r.get("attachId").trim()) == 0) {
                    return AppServer.fail(1, "资料不存在");
                }
                return AppServer.fail(0, "删除成功");
            }
        });

        // 话题: searchType 1 newest, 2 most replied, 3 those the user replied to, 4 the user's own.
        server.register("rest/org/post/list", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                String uid = r.get("uid").trim();
                String type = r.get("searchType").trim();
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> p : store.where("org_posts", "orgId", r.get("oid").trim())) {
                    boolean fits;
                    if ("3".equals(type)) {
                        fits = false;
                        for (Map<String, Object> rep : store.where("org_post_replies", "postId", p.get("id"))) {
                            fits |= uid.equals(HomeApi.str(rep.get("userId")));
                        }
                    } else if ("4".equals(type)) {
                        fits = uid.equals(HomeApi.str(p.get("userId")));
                    } else {
                        fits = true;
                    }
                    if (fits) {
                        found.add(0, p);
                    }
                }
                if ("2".equals(type)) {
                    Collections.sort(found, new Comparator<Map<String, Object>>() {
                        @Override
                        public int compare(Map<String, Object> a, Map<String, Object> b) {
                            return store.where("org_post_replies", "postId", b.get("id")).size()
                                    - store.where("org_post_replies", "postId", a.get("id")).size();
                        }
                    });
                }
                return AppServer.ok(topics(store, HomeApi.pageOf(r, found), uid));
            }
        });

        // 成员的话题 (all communities), newest first.
        server.register("rest/org/post/my/list", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                List<Map<String, Object>> found = new ArrayList<>(store.where("org_posts", "userId", r.get("uid").trim()));
                Collections.reverse(found);
                return AppServer.ok(topics(store, HomeApi.pageOf(r, found), ""));
            }
        });

        // 话题详情
        server.register("rest/org/post/view", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> p = store.find("org_posts", "id", r.get("postId").trim());
                if (p == null) {
                    return AppServer.fail(1, "话题不存在或已删除");
                }
                return AppServer.ok(topics(store, java.util.Collections.singletonList(p), r.get("uid").trim()).get(0));
            }
        });

        // 话题评论: the replies to the topic (orderType 1 oldest first, else newest first; self 1 only
        // the user's), each with the replies under it.
        server.register("rest/org/post/replyList", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                String uid = r.get("uid").trim();
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> rep : store.where("org_post_replies", "postId", r.get("postId").trim())) {
                    if (isTop(rep) && (!"1".equals(r.get("self").trim()) || uid.equals(HomeApi.str(rep.get("userId"))))) {
                        found.add(rep);
                    }
                }
                if (!"1".equals(r.get("orderType").trim())) {
                    Collections.reverse(found);
                }
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> rep : HomeApi.pageOf(r, found)) {
                    Map<String, Object> m = reply(store, rep, uid);
                    List<Map<String, Object>> subs = new ArrayList<>();
                    for (Map<String, Object> sub : store.where("org_post_replies", "postId", rep.get("postId"))) {
                        if (!isTop(sub) && HomeApi.str(topReply(store, sub).get("id")).equals(HomeApi.str(rep.get("id")))) {
                            Map<String, Object> s = reply(store, sub, uid);
                            Map<String, Object> parent = store.find("org_post_replies", "id", sub.get("parentId"));
                            Map<String, Object> pu = parent == null ? null : store.find("users", "id", parent.get("userId"));
                            s.put("parentReplyUser", pu == null ? "" : CourseApi.name(pu));
                            subs.add(s);
                        }
                    }
                    m.put("subReplys", subs);
                    out.add(m);
                }
                return AppServer.ok(out);
            }
        });

        // 回复话题 (parentId 0) or a reply.
        server.register("rest/org/post/reply", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                String uid = r.get("uid").trim();
                if (store.find("users", "id", uid) == null) {
                    return UserApi.expired();
                }
                Map<String, Object> p = store.find("org_posts", "id", r.get("postId").trim());
                if (p == null) {
                    return AppServer.fail(1, "话题不存在或已删除");
                }
                if (HomeApi.empty(r.get("content"))) {
                    return AppServer.fail(1, "回复内容不能为空");
                }
                String parent = HomeApi.empty(r.get("parentId")) ? "0" : r.get("parentId").trim();
                if (!"0".equals(parent) && store.find("org_post_replies", "id", parent) == null) {
                    return AppServer.fail(1, "回复的评论不存在");
                }
                Map<String, Object> rep = new LinkedHashMap<>();
                rep.put("postId", HomeApi.str(p.get("id")));
                rep.put("userId", uid);
                rep.put("parentId", parent);
                rep.put("content", r.get("content").trim());
                rep.put("ctime", UserApi.now());
                store.insert("org_post_replies", "id", rep);
                return AppServer.fail(0, "回复成功");
            }
        });

        // 点赞 a topic (type 1) or a reply (type 2), once.
        server.register("rest/org/post/praise", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                String uid = r.get("uid").trim();
                if (store.find("users", "id", uid) == null) {
                    return UserApi.expired();
                }
                String type = "2".equals(r.get("type").trim()) ? "2" : "1";
                if (store.find("1".equals(type) ? "org_posts" : "org_post_replies", "id", r.get("targetId").trim()) == null) {
                    return AppServer.fail(1, "点赞对象不存在");
                }
                if (praised(store, uid, r.get("targetId"), type)) {
                    return AppServer.fail(1, "您已经赞过了");
                }
                Map<String, Object> pr = new LinkedHashMap<>();
                pr.put("userId", uid);
                pr.put("targetId", r.get("targetId").trim());
                pr.put("type", type);
                store.table("praises").add(pr);
                return AppServer.fail(0, "点赞成功");
            }
        });

        // 发表话题
        server.register("rest/org/post/addPost", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                String uid = r.get("uid").trim();
                if (store.find("users", "id", uid) == null) {
                    return UserApi.expired();
                }
                if (store.find("orgs", "id", r.get("oid").trim()) == null) {
                    return AppServer.fail(1, "社区不存在");
                }
                if (HomeApi.empty(r.get("title"))) {
                    return AppServer.fail(1, "请输入主题");
                }
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("orgId", r.get("oid").trim());
                p.put("userId", uid);
                p.put("title", r.get("title").trim());
                p.put("content", r.get("content").trim());
                p.put("imgUrls", new ArrayList<Object>());
                p.put("ctime", UserApi.now());
                store.insert("org_posts", "id", p);
                return AppServer.fail(0, "发表成功");
            }
        });

        // 社区成员, with whether the user follows each.
        server.register("rest/org/user/list", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> m : HomeApi.pageOf(r, store.where("org_users", "orgId", r.get("oid").trim()))) {
                    Map<String, Object> u = store.find("users", "id", m.get("userId"));
                    if (u == null) {
                        continue;
                    }
                    Map<String, Object> user = person(store, u, r.get("uid").trim());
                    Map<String, Object> e = new LinkedHashMap<>();
                    e.put("user", user);
                    e.put("userId", user.get("id"));
                    e.putAll(HomeApi.copy(user, "isAttent", "postCount", "achieveCount", "fansCount"));
                    out.add(e);
                }
                return AppServer.ok(out);
            }
        });

        // 成员的成果: the books the member wrote (works in a community).
        server.register("rest/org/book/productList", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                List<Object> ids = new ArrayList<>();
                for (Map<String, Object> ob : store.where("org_books", "userId", r.get("uid").trim())) {
                    if ("2".equals(HomeApi.str(ob.get("kind"))) && !ids.contains(HomeApi.str(ob.get("bookId")))) {
                        ids.add(HomeApi.str(ob.get("bookId")));
                    }
                }
                return AppServer.ok(books(store, HomeApi.pageOf(r, ids)));
            }
        });

        // 关注 / 取消关注: fansUserId (the user) follows userId.
        server.register("rest/org/user/addFans", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                String me = r.get("fansUserId").trim();
                String target = r.get("userId").trim();
                if (store.find("users", "id", me) == null) {
                    return UserApi.expired();
                }
                if (store.find("users", "id", target) == null) {
                    return AppServer.fail(1, "用户不存在");
                }
                if (me.equals(target)) {
                    return AppServer.fail(1, "不能关注自己");
                }
                if (follow(store, me, target) != null) {
                    return AppServer.fail(1, "已关注");
                }
                Map<String, Object> f = new LinkedHashMap<>();
                f.put("userId", me);
                f.put("followId", target);
                f.put("ctime", UserApi.now());
                store.table("follows").add(f);
                return AppServer.fail(0, "关注成功");
            }
        });
        server.register("rest/org/user/removeFans", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                String me = r.get("fansUserId").trim();
                if (store.find("users", "id", me) == null) {
                    return UserApi.expired();
                }
                Map<String, Object> f = follow(store, me, r.get("userId").trim());
                if (f == null) {
                    return AppServer.fail(1, "未关注");
                }
                store.table("follows").remove(f);
                return AppServer.fail(0, "已取消关注");
            }
        });
    }

    // ---- helpers (also used by MineApi) ----

    static Map<String, Object> member(Store store, Object orgId, String uid) {
        for (Map<String, Object> m : store.where("org_users", "orgId", orgId)) {
            if (HomeApi.str(m.get("userId")).equals(uid)) {
                return m;
            }
        }
        return null;
    }

    static Map<String, Object> apply(Store store, Object orgId, String uid) {
        for (Map<String, Object> a : store.where("org_applies", "orgId", orgId)) {
            if (HomeApi.str(a.get("userId")).equals(uid) && "0".equals(HomeApi.str(a.get("status")))) {
                return a;
            }
        }
        return null;
    }

    /**
     * A community as the app's OrgBean reads it, seen by the user (joinFlag 3 in: the topic tab then
     * offers posting and the user's own topics; 2 waiting; 1 not).
     */
    static Map<String, Object> org(Store store, Map<String, Object> o, String uid) {
        Map<String, Object> m = HomeApi.copy(o, "id", "name", "imgUrl", "info", "ctime");
        m.put("userNum", store.where("org_users", "orgId", o.get("id")).size());
        Map<String, Object> mine = HomeApi.empty(uid) ? null : member(store, o.get("id"), uid);
        m.put("isDefault", mine != null && "1".equals(HomeApi.str(mine.get("isDefault"))) ? 1 : 0);
        m.put("joinFlag", mine != null ? 3 : (!HomeApi.empty(uid) && apply(store, o.get("id"), uid) != null ? 2 : 1));
        return m;
    }

    static List<Map<String, Object>> books(Store store, List<Object> ids) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object id : ids) {
            Map<String, Object> b = store.find("books", "id", id);
            if (b != null) {
                out.add(BookApi.full(store, b, false));
            }
        }
        return out;
    }

    static Map<String, Object> resource(AppServer server, Map<String, Object> a) {
        Store store = server.store;
        Map<String, Object> m = HomeApi.copy(a, "id", "name", "introduce", "fileSize", "downloads", "createdDate");
        m.put("attachmentType", HomeApi.str(a.get("attachmentType")));
        m.put("attachmentTypeStr", "2".equals(HomeApi.str(a.get("attachmentType"))) ? "视频" : "其他");
        m.put("fileUrl", CourseApi.url(server, HomeApi.str(a.get("path"))));
        m.put("subjectStr", HomeApi.sysName(store, a.get("subject")));
        m.put("periodStr", HomeApi.sysName(store, a.get("period")));
        m.put("gradeStr", HomeApi.sysName(store, a.get("grade")));
        return m;
    }

    /** The user's profile as another user (viewer) sees it in member and fans lists. */
    static Map<String, Object> person(Store store, Map<String, Object> u, String viewer) {
        Map<String, Object> m = UserApi.info(store, u);
        String id = HomeApi.str(u.get("id"));
        m.remove("userSig");
        m.remove("mobile");
        m.remove("idcard");
        m.put("isAttent", !HomeApi.empty(viewer) && follow(store, viewer, id) != null ? 1 : 0);
        m.put("postCount", store.where("org_posts", "userId", id).size());
        int works = 0;
        for (Map<String, Object> ob : store.where("org_books", "userId", id)) {
            if ("2".equals(HomeApi.str(ob.get("kind")))) {
                works++;
            }
        }
        m.put("achieveCount", works);
        return m;
    }

    static Map<String, Object> follow(Store store, String userId, String followId) {
        for (Map<String, Object> f : store.where("follows", "userId", userId)) {
            if (HomeApi.str(f.get("followId")).equals(followId)) {
                return f;
            }
        }
        return null;
    }

    static boolean praised(Store store, String uid, String targetId, String type) {
        for (Map<String, Object> p : store.where("praises", "userId", uid)) {
            if (HomeApi.str(p.get("targetId")).equals(targetId.trim()) && HomeApi.str(p.get("type")).equals(type)) {
                return true;
            }
        }
        return false;
    }

    static int praises(Store store, Object targetId, String type) {
        int n = 0;
        for (Map<String, Object> p : store.where("praises", "targetId", targetId)) {
            if (HomeApi.str(p.get("type")).equals(type)) {
                n++;
            }
        }
        return n;
    }

    /** Topics as the lists (CommTopicChildListBean) and the detail (CommTopicDetailsBean) read them. */
    static List<Map<String, Object>> topics(Store store, List<Map<String, Object>> rows, String viewer) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : rows) {
            Map<String, Object> m = HomeApi.copy(p, "id", "title", "content", "ctime");
            m.put("imgUrls", p.get("imgUrls") instanceof List ? p.get("imgUrls") : new ArrayList<Object>());
            Map<String, Object> u = store.find("users", "id", p.get("userId"));
            m.put("user", u == null ? null : person(store, u, viewer));
            m.put("praiseCount", praises(store, p.get("id"), "1"));
            m.put("isPraise", !HomeApi.empty(viewer) && praised(store, viewer, HomeApi.str(p.get("id")), "1") ? 1 : 0);
            m.put("replyCount", store.where("org_post_replies", "postId", p.get("id")).size());
            out.add(m);
        }
        return out;
    }

    static boolean isTop(Map<String, Object> rep) {
        String p = HomeApi.str(rep.get("parentId"));
        return HomeApi.empty(p) || "0".equals(p);
    }

    /** The reply to the topic that the reply (a reply to a reply...) hangs under. */
    static Map<String, Object> topReply(Store store, Map<String, Object> rep) {
        Map<String, Object> t = rep;
        for (int i = 0; i < 50 && !isTop(t); i++) {
            Map<String, Object> parent = store.find("org_post_replies", "id", t.get("parentId"));
            if (parent == null) {
                break;
            }
            t = parent;
        }
        return t;
    }

    static Map<String, Object> reply(Store store, Map<String, Object> rep, String viewer) {
        Map<String, Object> m = HomeApi.copy(rep, "id", "content", "ctime");
        Map<String, Object> u = store.find("users", "id", rep.get("userId"));
        m.put("user", u == null ? null : person(store, u, viewer));
        m.put("praiseCount", praises(store, rep.get("id"), "2"));
        m.put("isPraise", !HomeApi.empty(viewer) && praised(store, viewer, HomeApi.str(rep.get("id")), "2") ? 1 : 0);
        return m;
    }
}
