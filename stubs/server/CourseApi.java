// Part of the replacement for the app's own HTTP server (see AppServer): the Course endpoints (course
// detail, chapter tree, coursewares and their pages, attachments, comments, study progress and time,
// homework pages, chapter discussions and class notices, my courses and trainings, trial pages,
// bookmarks, and the collections of any kind).
//
// Tables (seed/courses.json, besides HomeApi's courses {cId, ...}, chapters {id, courseId, pid, name,
// sort, tryRead, live, liveStatus, liveTime, recordStartTime, recordUrl} and coursewares {id, chapterId, courseId, ccName, type,
// tryRead, isAllowTalk, url, content, pages [html...], resourcesType}): course_attachments {id,
// courseId, chapterId, ccId, title, path (under PicPath), contentType, capacity}; user_courses {userId,
// courseId, ctime} (courses a user has: bought, or free ones taken; the order side adds them);
// comments {id, cType (1 course, 2 courseware), infoId, userId, content, cTime, praiseCount};
// read_progress {userId, courseId, ccId, page, total, ctime}; try_read_pages {userId, ccId, page};
// bookmarks {id, userId, ccId, content, page, ctime};
// learn_times {userId, pushId, chapterId, learnTime (minutes)}; works {id, ccId, title, content,
// ctime} and work_answers {id, workId, userId, pushId, answer, ctime}; pushes {id, courseId, orgId,
// pushName, ctime, endTime, status (0 ended), score, chapterIds} (trainings: a course pushed to a
// community class) and push_users {pushId, userId, isAdmin}; chapter_posts {id, chapterId, pushId,
// userId, title, content, ctime, praise, level (1 teacher)}, post_replies {id, postId, userId, content,
// ctime}; class_notices {id, courseId, pushId, title, content, ctime}; collections {userId, targetId,
// targetType (util/CollectionTypeEnum: 3 course, 5 entry, 6 book; the older screens send 1 resource,
// 2 information, 4 post), ctime}.
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CourseApi {

    static void register(final AppServer server) {
        final Store store = server.store;

        // 课程详情: the course as one list entry, with whether the user has it and, for a paid course
        // not had, the package (with unlimited course reads) that can get it.
        server.register("rest/course/findCourseInfo", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> c = course(store, r.get("cId"));
                if (c == null) {
                    return AppServer.fail(1, "课程不存在");
                }
                String uid = r.get("uid").trim();
                c.put("readCount", (long) HomeApi.num(c.get("readCount")) + 1);
                boolean owned = owns(store, uid, c.get("cId"));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("cId", c.get("cId"));
                m.put("cName", c.get("cName"));
                m.putAll(HomeApi.copy(c, "image", "author", "authorDesc", "introduce", "readCount", "ctime",
                        "price", "isSync"));
                m.put("unitIntroduce", has(c, "unitIntroduce") ? c.get("unitIntroduce") : c.get("introduce"));
                m.put("lable", has(c, "lable") ? c.get("lable") : HomeApi.sysName(store, c.get("subject")));
                m.put("isbuy", owned ? 1 : 0);
                m.put("status", has(c, "status") ? c.get("status") : 1);
                Map<String, Object> option = null;
                if (!owned && HomeApi.num(c.get("price")) > 0) {
                    for (Map<String, Object> t : store.where("org_taocans", "userId", uid)) {
                        if (HomeApi.num(t.get("courseCount")) < 0) {
                            option = BookApi.option(t, "courseCount");
                            break;
                        }
                    }
                }
                m.put("taocanOption", option);
                List<Map<String, Object>> data = new ArrayList<>();
                data.add(m);
                return AppServer.ok(data);
            }
        });

        // 课程目录: the top chapters, each with its sub-chapters.
        server.register("rest/course/findChaptersByCid", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                return AppServer.ok(chapterTree(store, r.get("cId"), "", null, ""));
            }
        });

        // 培训的课程目录: as above, each chapter marked whether the training pushed it.
        server.register("rest/course/findPushChaptersByCid", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                return AppServer.ok(chapterTree(store, r.get("cId"), "", store.find("pushes", "id", r.get("pId").trim()), ""));
            }
        });

        // 子章节: the chapters under pid, with the user's progress (coursewares read of all).
        server.register("rest/course/getChapterByPid", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> parent = store.find("chapters", "id", r.get("pid").trim());
                if (parent == null) {
                    return AppServer.ok(new ArrayList<Object>());
                }
                Map<String, Object> push = HomeApi.empty(r.get("pushId")) ? null : store.find("pushes", "id", r.get("pushId").trim());
                return AppServer.ok(chapterTree(store, HomeApi.str(parent.get("courseId")), HomeApi.str(parent.get("id")), push,
                        r.get("uid").trim()));
            }
        });

        // 章节下的课件, with whether the user has read each.
        server.register("rest/course/findCoursewaresByChapterId", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                return AppServer.ok(wareList(server, "chapterId", r.get("chapterId"), r.get("uid")));
            }
        });

        // 课程的全部课件 (the older course screens).
        server.register("mobel/mobel_findCourseWareList.action", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                return AppServer.ok(wareList(server, "courseId", r.get("cid"), r.get("uid")));
            }
        });

        // 课程阅读列表 (the older course screens, for a course the user has): the same list, each
        // with the user's reading progress.
        server.register("mobel/mobel_findCoursWare.action", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                return AppServer.ok(wareList(server, "courseId", r.get("cId"), r.get("uid")));
            }
        });

        // 直播回放: the recording of a live chapter (chapters' recordUrl, under PicPath), when there is one.
        server.register("rest/live/record", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                List<Map<String, Object>> out = new ArrayList<>();
                Map<String, Object> ch = store.find("chapters", "id", r.get("chapterId").trim());
                if (ch != null && has(ch, "recordUrl")) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("videoUrl", HomeApi.str(ch.get("recordUrl")));
                    out.add(m);
                }
                return AppServer.ok(out);
            }
        });

        // 课件内容: the page asked for (1 when none) and the page count; a courseware that is not for
        // trial reading only to those who have the course (or when it is free).
        server.register("rest/course/findCourseWareInfo", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> w = store.find("coursewares", "id", r.get("ccId").trim());
                if (w == null) {
                    return AppServer.fail(1, "课件不存在");
                }
                if (locked(store, w, r.get("uid").trim())) {
                    return AppServer.fail(1, "请先购买该课程");
                }
                List<Object> pages = pages(w);
                int page = Math.min(Math.max(r.getInt("page", 1), 1), pages.size());
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("content", pages.get(page - 1));
                m.put("total", String.valueOf(pages.size()));
                m.put("attachments", attachments(server, w));
                return AppServer.ok(m);
            }
        });

        // 评论列表 of a course (cType 1) or a courseware (cType 2), newest first.
        server.register("user/getCommonCommentList", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> cm : store.where("comments", "infoId", r.get("infoId").trim())) {
                    if (!HomeApi.str(cm.get("cType")).equals(r.get("cType").trim())) {
                        continue;
                    }
                    Map<String, Object> u = store.find("users", "id", cm.get("userId"));
                    Map<String, Object> m = HomeApi.copy(cm, "id", "content", "cTime", "praiseCount");
                    m.put("userName", u == null ? "" : name(u));
                    m.put("userPhoto", u == null ? "" : HomeApi.str(u.get("head")));
                    out.add(0, m);
                }
                return AppServer.ok(out);
            }
        });

        // 发表评论
        server.register("user/addCommonComment", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> user = UserApi.signedIn(store, r);
                if (user == null) {
                    return UserApi.expired();
                }
                if (HomeApi.empty(r.get("content"))) {
                    return AppServer.fail(1, "评论内容不能为空");
                }
                Map<String, Object> cm = new LinkedHashMap<>();
                cm.put("cType", r.get("cType").trim());
                cm.put("infoId", r.get("infoId").trim());
                cm.put("userId", HomeApi.str(user.get("id")));
                cm.put("content", r.get("content").trim());
                cm.put("cTime", UserApi.now());
                cm.put("praiseCount", 0);
                store.insert("comments", "id", cm);
                return AppServer.fail(0, "评论成功");
            }
        });

        // 附件目录: the course's top chapters that have attachments (their own or their sub-chapters').
        server.register("rest/course/findChaptersWithAttachmentsByCId", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> ch : chapterTree(store, r.get("cId"), "", null, "")) {
                    int n = chapterAttachments(store, HomeApi.str(ch.get("id"))).size();
                    if (n > 0) {
                        ch.put("hasAttachs", n);
                        out.add(ch);
                    }
                }
                return AppServer.ok(out);
            }
        });

        // 章节附件: the attachments of the chapter and its sub-chapters.
        server.register("rest/course/findAttachmentsByChapterId", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> a : chapterAttachments(store, r.get("chapterId").trim())) {
                    out.add(attachment(server, a));
                }
                return AppServer.ok(out);
            }
        });

        // 在线课堂身份: whether the user teaches the training's class.
        server.register("rest/course/userIdentityCheck", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> pu = pushUser(store, r.get("pushId"), r.get("uid"));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("isAdmin", pu != null && "1".equals(HomeApi.str(pu.get("isAdmin"))) ? "1" : "0");
                return AppServer.ok(m);
            }
        });

        // 学习时长 (minutes) of a training chapter.
        server.register("rest/course/getLearnTime", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> t = learnTime(store, r.get("uid"), r.get("pushId"), r.get("chapterId"));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("learnTime", t == null ? 0 : HomeApi.num(t.get("learnTime")));
                return AppServer.ok(m);
            }
        });
        server.register("rest/course/saveLearnTime", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                if (store.find("users", "id", r.get("uid").trim()) == null) {
                    return UserApi.expired();
                }
                Map<String, Object> t = learnTime(store, r.get("uid"), r.get("pushId"), r.get("chapterId"));
                if (t == null) {
                    t = new LinkedHashMap<>();
                    t.put("userId", r.get("uid").trim());
                    t.put("pushId", r.get("pushId").trim());
                    t.put("chapterId", r.get("chapterId").trim());
                    store.table("learn_times").add(t);
                }
                t.put("learnTime", HomeApi.num(r.get("learnTime")));
                return AppServer.ok(null);
            }
        });

        // 阅读进度: the page reached in a courseware (this also marks it read).
        server.register("rest/course/saveReadProgress", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> user = UserApi.signedIn(store, r);
                if (user == null) {
                    return UserApi.expired();
                }
                Map<String, Object> w = store.find("coursewares", "id", r.get("ccid").trim());
                if (w == null) {
                    return AppServer.fail(1, "课件不存在");
                }
                Map<String, Object> p = progress(store, HomeApi.str(user.get("id")), HomeApi.str(w.get("id")));
                if (p == null) {
                    p = new LinkedHashMap<>();
                    p.put("userId", HomeApi.str(user.get("id")));
                    p.put("courseId", HomeApi.str(w.get("courseId")));
                    p.put("ccId", HomeApi.str(w.get("id")));
                    store.insert("read_progress", "id", p);
                }
                p.put("page", r.get("page").trim());
                p.put("total", HomeApi.empty(r.get("total")) ? String.valueOf(pages(w).size()) : r.get("total").trim());
                p.put("ctime", UserApi.now());
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", p.get("id"));
                return AppServer.ok(m);
            }
        });

        // 试读记录: the page the user reached reading a trial courseware.
        server.register("mobel/mobel_findUserTryReadPage.action", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> t = tryPage(store, r.get("uid"), r.get("ccid"));
                Map<String, Object> m = AppServer.ok(null);
                m.put("page", t == null ? "1" : HomeApi.str(t.get("page")));
                return m;
            }
        });
        server.register("mobel/mobel_addUserTryReadPage.action", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> user = UserApi.signedIn(store, r);
                if (user == null) {
                    return UserApi.expired();
                }
                Map<String, Object> t = tryPage(store, r.get("uid"), r.get("ccid"));
                if (t == null) {
                    t = new LinkedHashMap<>();
                    t.put("userId", r.get("uid").trim());
                    t.put("ccId", r.get("ccid").trim());
                    store.table("try_read_pages").add(t);
                }
                t.put("page", r.get("page").trim());
                Map<String, Object> m = AppServer.ok(null);
                m.put("page", t.get("page"));
                return m;
            }
        });

        // 书签 (the older reader): the user's bookmarks of a courseware, each at a page with the
        // start of its text; added, listed, deleted one by one or cleared for the courseware.
        server.register("mobel/mobel_addBookMark.action", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> user = UserApi.signedIn(store, r);
                if (user == null) {
                    return UserApi.expired();
                }
                Map<String, Object> b = new LinkedHashMap<>();
                b.put("userId", HomeApi.str(user.get("id")));
                b.put("ccId", r.get("ccId").trim());
                b.put("content", r.get("content").trim());
                b.put("page", r.get("page").trim());
                b.put("ctime", UserApi.now());
                store.insert("bookmarks", "id", b);
                return AppServer.ok(null);
            }
        });
        server.register("mobel/mobel_findBookMark.action", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> user = UserApi.signedIn(store, r);
                if (user == null) {
                    return UserApi.expired();
                }
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> b : bookmarks(store, HomeApi.str(user.get("id")), r.get("ccId"))) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", (long) HomeApi.num(b.get("id")));
                    m.put("ccId", (long) HomeApi.num(b.get("ccId")));
                    m.putAll(HomeApi.copy(b, "content", "page", "ctime"));
                    out.add(m);
                }
                Map<String, Object> m = AppServer.ok(out);
                m.put("total", out.size());
                return m;
            }
        });
        server.register("mobel/query_deleteBookMark.action", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> user = UserApi.signedIn(store, r);
                if (user == null) {
                    return UserApi.expired();
                }
                for (Map<String, Object> b : store.where("bookmarks", "id", r.get("bid").trim())) {
                    if (HomeApi.str(b.get("userId")).equals(HomeApi.str(user.get("id")))) {
                        store.table("bookmarks").remove(b);
                        return AppServer.fail(0, "删除成功");
                    }
                }
                return AppServer.fail(1, "书签不存在");
            }
        });
        server.register("mobel/mobel_clearBookMark.action", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> user = UserApi.signedIn(store, r);
                if (user == null) {
                    return UserApi.expired();
                }
                store.table("bookmarks").removeAll(bookmarks(store, HomeApi.str(user.get("id")), r.get("ccid")));
                return AppServer.fail(0, "书签已清空");
            }
        });

        // 随堂作业 of a courseware, each marked whether the user has handed it in.
        server.register("rest/work/findUserWork", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> wk : store.where("works", "ccId", r.get("ccId").trim())) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("workId", HomeApi.str(wk.get("id")));
                    m.put("title", wk.get("title"));
                    m.put("isWrite", answers(store, wk.get("id"), r.get("uid"), r.get("pushId")).isEmpty() ? 0 : 1);
                    m.put("ctime", wk.get("ctime"));
                    out.add(m);
                }
                return AppServer.ok(out);
            }
        });

        // 作业详情 page: the work and a form to hand in the answer (posted back here).
        server.register("mobel/work/findWorkInfo", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> wk = store.find("works", "id", r.get("workId").trim());
                if (wk == null) {
                    return AppServer.html(page("作业", "<p>作业不存在</p>"));
                }
                Map<String, Object> user = UserApi.signedIn(store, r);
                StringBuilder b = new StringBuilder();
                b.append("<h3>").append(UserApi.escape(HomeApi.str(wk.get("title")))).append("</h3>");
                b.append("<div>").append(HomeApi.str(wk.get("content"))).append("</div>");
                if (user == null) {
                    b.append("<p>请先登录</p>");
                } else {
                    if (!HomeApi.empty(r.get("answer"))) {
                        Map<String, Object> a = new LinkedHashMap<>();
                        a.put("workId", HomeApi.str(wk.get("id")));
                        a.put("userId", HomeApi.str(user.get("id")));
                        a.put("pushId", r.get("pushId").trim());
                        a.put("answer", r.get("answer").trim());
                        a.put("ctime", UserApi.now());
                        store.insert("work_answers", "id", a);
                        b.append("<p class=\"done\">提交成功</p>");
                    }
                    b.append("<form method=\"post\" action=\"findWorkInfo\">")
                            .append(hidden("guid", r.get("guid"))).append(hidden("uid", r.get("uid")))
                            .append(hidden("workId", r.get("workId"))).append(hidden("pushId", r.get("pushId")))
                            .append("<textarea name=\"answer\" rows=\"6\" style=\"width:100%\"></textarea>")
                            .append("<button type=\"submit\">提交作业</button></form>");
                }
                return AppServer.html(page(HomeApi.str(wk.get("title")), b.toString()));
            }
        });

        // 作业提交记录 page: what the user handed in for the work.
        server.register("mobel/work/findHisWorkInfo", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> wk = store.find("works", "id", r.get("workId").trim());
                if (wk == null) {
                    return AppServer.html(page("作业", "<p>作业不存在</p>"));
                }
                StringBuilder b = new StringBuilder();
                b.append("<h3>").append(UserApi.escape(HomeApi.str(wk.get("title")))).append("</h3>");
                b.append("<div>").append(HomeApi.str(wk.get("content"))).append("</div>");
                List<Map<String, Object>> mine = answers(store, wk.get("id"), r.get("uid"), r.get("pushId"));
                if (mine.isEmpty()) {
                    b.append("<p>暂无提交记录</p>");
                }
                for (Map<String, Object> a : mine) {
                    b.append("<div class=\"answer\"><p>").append(UserApi.escape(HomeApi.str(a.get("answer"))))
                            .append("</p><p class=\"time\">").append(HomeApi.str(a.get("ctime"))).append("</p></div>");
                }
                return AppServer.html(page(HomeApi.str(wk.get("title")), b.toString()));
            }
        });

        // 讨论区: the posts of a chapter (of a training), teachers' first, then newest first.
        server.register("rest/forum/findChapterPostByPushId", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> p : store.where("chapter_posts", "chapterId", r.get("chapterId").trim())) {
                    if (samePush(p, r.get("pushId"))) {
                        found.add(p);
                    }
                }
                Collections.reverse(found);
                List<Map<String, Object>> sorted = new ArrayList<>();
                for (Map<String, Object> p : found) {
                    if (HomeApi.num(p.get("level")) > 0) {
                        sorted.add(p);
                    }
                }
                for (Map<String, Object> p : found) {
                    if (HomeApi.num(p.get("level")) <= 0) {
                        sorted.add(p);
                    }
                }
                return AppServer.ok(posts(store, HomeApi.pageOf(r, sorted)));
            }
        });

        // 我的发表 (type 1: posts the user made) / 我的评论 (type 2: posts the user replied to).
        server.register("rest/forum/findChapterPost", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                String uid = r.get("uid").trim();
                if (store.find("users", "id", uid) == null) {
                    return UserApi.expired();
                }
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> p : store.where("chapter_posts", "chapterId", r.get("chapterId").trim())) {
                    if (!samePush(p, r.get("pushId"))) {
                        continue;
                    }
                    boolean mine;
                    if ("2".equals(r.get("type").trim())) {
                        mine = false;
                        for (Map<String, Object> rep : store.where("post_replies", "postId", p.get("id"))) {
                            mine |= uid.equals(HomeApi.str(rep.get("userId")));
                        }
                    } else {
                        mine = uid.equals(HomeApi.str(p.get("userId")));
                    }
                    if (mine) {
                        found.add(0, p);
                    }
                }
                return AppServer.ok(posts(store, HomeApi.pageOf(r, found)));
            }
        });

        // 班级公告 of the course's training (or of the course when no training).
        server.register("rest/forum/findClassNoticeByCid", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> n : store.where("class_notices", "courseId", r.get("cid").trim())) {
                    if (samePush(n, r.get("pushId"))) {
                        out.add(0, HomeApi.copy(n, "id", "title", "content", "ctime"));
                    }
                }
                return AppServer.ok(out);
            }
        });

        // 发表讨论: a teacher of the training's class posts as a teacher (level 1).
        server.register("rest/forum/addChapterPost", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> user = store.find("users", "id", r.get("uid").trim());
                if (user == null) {
                    return UserApi.expired();
                }
                if (HomeApi.empty(r.get("title"))) {
                    return AppServer.fail(1, "请输入主题");
                }
                Map<String, Object> pu = pushUser(store, r.get("pushId"), r.get("uid"));
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("chapterId", r.get("chapterId").trim());
                p.put("pushId", HomeApi.empty(r.get("pushId")) ? "0" : r.get("pushId").trim());
                p.put("userId", HomeApi.str(user.get("id")));
                p.put("title", r.get("title").trim());
                p.put("content", r.get("content").trim());
                p.put("ctime", UserApi.now());
                p.put("praise", 0);
                p.put("level", pu != null && "1".equals(HomeApi.str(pu.get("isAdmin"))) ? 1 : 0);
                store.insert("chapter_posts", "id", p);
                return AppServer.fail(0, "发表成功");
            }
        });

        // 删除帖子: only one's own.
        server.register("rest/forum/deletePost", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> user = UserApi.signedIn(store, r);
                if (user == null) {
                    return UserApi.expired();
                }
                Map<String, Object> p = store.find("chapter_posts", "id", r.get("postId").trim());
                if (p == null) {
                    return AppServer.fail(1, "帖子不存在");
                }
                if (!HomeApi.str(p.get("userId")).equals(HomeApi.str(user.get("id")))) {
                    return AppServer.fail(1, "只能删除自己发表的帖子");
                }
                store.table("chapter_posts").remove(p);
                store.delete("post_replies", "postId", p.get("id"));
                return AppServer.fail(0, "删除成功");
            }
        });

        // 帖子详情 page (WebView): the post, its replies and a form to reply (posted back here).
        server.register("mobel/findPostInfo", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> p = store.find("chapter_posts", "id", r.get("postId").trim());
                if (p == null) {
                    return AppServer.html(page("帖子", "<p>帖子不存在或已删除</p>"));
                }
                Map<String, Object> user = UserApi.signedIn(store, r);
                if (user != null && !HomeApi.empty(r.get("content"))) {
                    Map<String, Object> rep = new LinkedHashMap<>();
                    rep.put("postId", HomeApi.str(p.get("id")));
                    rep.put("userId", HomeApi.str(user.get("id")));
                    rep.put("content", r.get("content").trim());
                    rep.put("ctime", UserApi.now());
                    store.insert("post_replies", "id", rep);
                }
                Map<String, Object> author = store.find("users", "id", p.get("userId"));
                StringBuilder b = new StringBuilder();
                b.append("<h3>").append(UserApi.escape(HomeApi.str(p.get("title")))).append("</h3>");
                b.append("<p class=\"meta\">").append(UserApi.escape(author == null ? "" : name(author))).append(" ")
                        .append(HomeApi.str(p.get("ctime"))).append("</p>");
                b.append("<div class=\"content\">").append(UserApi.escape(HomeApi.str(p.get("content")))).append("</div>");
                List<Map<String, Object>> replies = store.where("post_replies", "postId", p.get("id"));
                b.append("<h4>评论 ").append(replies.size()).append("</h4>");
                for (Map<String, Object> rep : replies) {
                    Map<String, Object> u = store.find("users", "id", rep.get("userId"));
                    b.append("<div class=\"reply\"><b>").append(UserApi.escape(u == null ? "" : name(u))).append("</b> ")
                            .append(UserApi.escape(HomeApi.str(rep.get("content")))).append(" <span class=\"time\">")
                            .append(HomeApi.str(rep.get("ctime"))).append("</span></div>");
                }
                if (user != null) {
                    b.append("<form method=\"post\" action=\"findPostInfo\">")
                            .append(hidden("postId", r.get("postId"))).append(hidden("uid", r.get("uid")))
                            .append(hidden("guid", r.get("guid"))).append(hidden("pushId", r.get("pushId")))
                            .append(hidden("cid", r.get("cid")))
                            .append("<input name=\"content\" placeholder=\"写评论\"/><button type=\"submit\">评论</button></form>");
                }
                return AppServer.html(page(HomeApi.str(p.get("title")), b.toString()));
            }
        });

        // 我的课程: the courses the user has, latest first.
        server.register("rest/course/myCourse", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                String uid = r.get("uid").trim();
                if (store.find("users", "id", uid) == null) {
                    return UserApi.expired();
                }
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> uc : store.where("user_courses", "userId", uid)) {
                    Map<String, Object> c = course(store, uc.get("courseId"));
                    if (c != null) {
                        Map<String, Object> m = courseEntry(store, c);
                        m.put("isbuy", "1");
                        m.put("subscribeDate", uc.get("ctime"));
                        out.add(0, m);
                    }
                }
                return AppServer.ok(out);
            }
        });

        // 我的培训: the trainings whose class the user is in.
        server.register("rest/personal/push/myPush", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                String uid = r.get("uid").trim();
                if (store.find("users", "id", uid) == null) {
                    return UserApi.expired();
                }
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> pu : store.where("push_users", "userId", uid)) {
                    Map<String, Object> p = store.find("pushes", "id", pu.get("pushId"));
                    if (p != null) {
                        out.add(0, train(store, p));
                    }
                }
                return AppServer.ok(out);
            }
        });

        // 收藏: is it collected / collect / uncollect (any kind of target).
        server.register("user/findIsCollection", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> user = UserApi.signedIn(store, r);
                if (user == null) {
                    return UserApi.expired();
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("iscollection", collection(store, HomeApi.str(user.get("id")), r.get("targetId"), r.get("targetType")) == null ? 0 : 1);
                return AppServer.ok(m);
            }
        });
        server.register("user/AddCollection", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> user = UserApi.signedIn(store, r);
                if (user == null) {
                    return UserApi.expired();
                }
                if (HomeApi.empty(r.get("targetId"))) {
                    return AppServer.fail(1, "收藏对象不存在");
                }
                if (collection(store, HomeApi.str(user.get("id")), r.get("targetId"), r.get("targetType")) != null) {
                    return AppServer.fail(0, "已收藏");
                }
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("userId", HomeApi.str(user.get("id")));
                c.put("targetId", r.get("targetId").trim());
                c.put("targetType", r.get("targetType").trim());
                c.put("ctime", UserApi.now());
                store.insert("collections", "id", c);
                return AppServer.fail(0, "收藏成功");
            }
        });
        server.register("user/deleteCollection", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> user = UserApi.signedIn(store, r);
                if (user == null) {
                    return UserApi.expired();
                }
                Map<String, Object> c = collection(store, HomeApi.str(user.get("id")), r.get("targetId"), r.get("targetType"));
                if (c == null) {
                    return AppServer.fail(1, "未收藏");
                }
                store.table("collections").remove(c);
                return AppServer.fail(0, "取消收藏成功");
            }
        });
    }

    // ---- helpers (also used by CommunityApi, MineApi and OrderApi) ----

    static boolean has(Map<String, Object> row, String field) {
        return !HomeApi.empty(HomeApi.str(row.get(field)));
    }

    static Map<String, Object> course(Store store, Object cId) {
        String id = HomeApi.str(cId).trim();
        return HomeApi.empty(id) ? null : store.find("courses", "cId", id);
    }

    /** Whether the user has the course (bought it, or took it when free). */
    static boolean owns(Store store, String uid, Object courseId) {
        if (HomeApi.empty(uid)) {
            return false;
        }
        for (Map<String, Object> uc : store.where("user_courses", "userId", uid.trim())) {
            if (HomeApi.str(uc.get("courseId")).equals(HomeApi.str(courseId))) {
                return true;
            }
        }
        return false;
    }

    /** A course as the course lists (CommCourseBean, CourseInfoMyCourseDAO) read it. */
    static Map<String, Object> courseEntry(Store store, Map<String, Object> c) {
        Map<String, Object> m = HomeApi.courseInfo(c);
        m.putAll(HomeApi.copy(c, "code", "period", "unitIntroduce", "readCount", "authorDesc"));
        m.put("grade", HomeApi.sysName(store, c.get("grade")));
        m.put("subject", HomeApi.sysName(store, c.get("subject")));
        m.put("version", HomeApi.sysName(store, c.get("version")));
        m.put("orderType", 2);
        m.put("courseStructType", 1);
        Map<String, Object> org = store.find("orgs", "id", c.get("orgId"));
        m.put("orgName", org == null ? null : org.get("name"));
        return m;
    }

    static String name(Map<String, Object> user) {
        return has(user, "name") ? HomeApi.str(user.get("name")) : HomeApi.str(user.get("realName"));
    }

    /**
     * The chapters of the course under the parent ("" = the top ones), each with its own chapters;
     * with a training, whether it pushed each; with a user, the coursewares read of all under each.
     */
    static List<Map<String, Object>> chapterTree(Store store, String courseId, String pid, Map<String, Object> push, String uid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> ch : HomeApi.sorted(store.where("chapters", "courseId", HomeApi.str(courseId).trim()), "sort")) {
            String p = HomeApi.str(ch.get("pid"));
            if (!(HomeApi.empty(pid) ? HomeApi.empty(p) || "0".equals(p) : p.equals(pid))) {
                continue;
            }
            String id = HomeApi.str(ch.get("id"));
            Map<String, Object> m = HomeApi.copy(ch, "id", "name", "image", "info", "ctime", "courseId", "pid",
                    "live", "liveStatus", "liveTime", "recordStartTime");
            m.put("tryRead", has(ch, "tryRead") ? HomeApi.str(ch.get("tryRead")) : "0");
            m.put("hasAttachs", chapterAttachments(store, id).size());
            m.put("isPush", push == null ? 0 : (HomeApi.inList(HomeApi.str(push.get("chapterIds")), id) ? 1 : 0));
            List<Map<String, Object>> wares = wares(store, id);
            int read = 0;
            for (Map<String, Object> w : wares) {
                if (!HomeApi.empty(uid) && progress(store, uid, HomeApi.str(w.get("id"))) != null) {
                    read++;
                }
            }
            m.put("unitCount", wares.size());
            m.put("progress", HomeApi.empty(uid) || wares.isEmpty() ? "" : read + "/" + wares.size());
            m.put("chapters", chapterTree(store, courseId, id, push, uid));
            out.add(m);
        }
        return out;
    }

    /** The chapter's and its sub-chapters' ids. */
    static List<String> chapterIds(Store store, String chapterId) {
        List<String> ids = new ArrayList<>();
        ids.add(chapterId);
        for (int i = 0; i < ids.size(); i++) {
            for (Map<String, Object> ch : store.where("chapters", "pid", ids.get(i))) {
                ids.add(HomeApi.str(ch.get("id")));
            }
        }
        return ids;
    }

    static List<Map<String, Object>> wares(Store store, String chapterId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : chapterIds(store, chapterId)) {
            out.addAll(store.where("coursewares", "chapterId", id));
        }
        return out;
    }

    static List<Map<String, Object>> chapterAttachments(Store store, String chapterId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : chapterIds(store, chapterId)) {
            out.addAll(store.where("course_attachments", "chapterId", id));
        }
        return out;
    }

    /** The coursewares whose field is the value, in order, each as the lists read it. */
    static List<Map<String, Object>> wareList(AppServer server, String field, String value, String uid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> w : HomeApi.sorted(server.store.where("coursewares", field, value.trim()), "sort")) {
            out.add(ware(server, w, uid.trim()));
        }
        return out;
    }

    /** A courseware as the lists (CourseDirectoryInfoDAO) read it. */
    static Map<String, Object> ware(AppServer server, Map<String, Object> w, String uid) {
        Store store = server.store;
        String id = HomeApi.str(w.get("id"));
        Map<String, Object> p = HomeApi.empty(uid) ? null : progress(store, uid, id);
        boolean locked = locked(store, w, uid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("cid", w.get("courseId"));
        m.put("ccId", w.get("id"));
        m.put("ccName", w.get("ccName"));
        m.put("type", has(w, "type") ? HomeApi.str(w.get("type")) : "0");
        m.put("url", has(w, "url") && !locked ? url(server, HomeApi.str(w.get("url"))) : "");
        m.put("status", p == null ? "0" : "1");
        m.put("tryRead", has(w, "tryRead") ? HomeApi.str(w.get("tryRead")) : "0");
        m.put("isAllowTalk", has(w, "isAllowTalk") ? w.get("isAllowTalk") : 0);
        int works = store.where("works", "ccId", id).size();
        m.put("hasWork", works > 0 ? "1" : "0");
        m.put("workCount", String.valueOf(works));
        m.put("page", p == null ? "0" : HomeApi.str(p.get("page")));
        m.put("totalPage", String.valueOf(pages(w).size()));
        m.put("pushId", 0);
        m.put("ispush", 0);
        m.put("resourcesType", has(w, "resourcesType") ? w.get("resourcesType") : 1);
        m.put("attachments", locked ? new ArrayList<Map<String, Object>>() : attachments(server, w));
        return m;
    }

    /** Whether the courseware is closed to the user: of a paid course not had, and not for trial. */
    static boolean locked(Store store, Map<String, Object> w, String uid) {
        Map<String, Object> c = course(store, w.get("courseId"));
        return c != null && HomeApi.num(c.get("price")) > 0 && !"1".equals(HomeApi.str(w.get("tryRead")))
                && !owns(store, uid, c.get("cId"));
    }

    /** The courseware's pages ("pages"), or its content as one page. */
    static List<Object> pages(Map<String, Object> w) {
        List<Object> pages = new ArrayList<>();
        if (w.get("pages") instanceof List) {
            pages.addAll((List<?>) w.get("pages"));
        }
        if (pages.isEmpty()) {
            pages.add(HomeApi.str(w.get("content")));
        }
        return pages;
    }

    /** A courseware's attachments: its own files, and the library entries attached to it. */
    static List<Map<String, Object>> attachments(AppServer server, Map<String, Object> w) {
        Store store = server.store;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : store.where("course_attachments", "ccId", w.get("id"))) {
            out.add(attachment(server, a));
        }
        for (Map<String, Object> a : HomeApi.sorted(store.where("ware_attachments", "wareId", w.get("id")), "sort")) {
            Map<String, Object> it = store.find("items", "id", a.get("itemId"));
            if (it == null) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", it.get("id"));
            m.put("title", it.get("title"));
            String file = has(it, "fileUrl") ? HomeApi.str(it.get("fileUrl")) : HomeApi.str(it.get("url"));
            // The file of a paid entry only comes with its detail, to those who bought it.
            m.put("url", HomeApi.num(it.get("price")) <= 0 && !HomeApi.empty(file) ? url(server, file) : "");
            m.put("contentType", HomeApi.str(it.get("itemType")));
            m.put("capacity", 0);
            out.add(m);
        }
        return out;
    }

    static Map<String, Object> attachment(AppServer server, Map<String, Object> a) {
        Map<String, Object> m = HomeApi.copy(a, "id", "title", "contentType", "capacity");
        m.put("url", url(server, HomeApi.str(a.get("path"))));
        return m;
    }

    /** The download address of a file kept under PicPath. */
    static String url(AppServer server, String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return server.baseUrl() + "static/" + path;
    }

    static Map<String, Object> progress(Store store, String uid, String ccId) {
        for (Map<String, Object> p : store.where("read_progress", "userId", uid.trim())) {
            if (HomeApi.str(p.get("ccId")).equals(ccId)) {
                return p;
            }
        }
        return null;
    }

    static Map<String, Object> tryPage(Store store, String uid, String ccId) {
        for (Map<String, Object> t : store.where("try_read_pages", "userId", uid.trim())) {
            if (HomeApi.str(t.get("ccId")).equals(ccId.trim())) {
                return t;
            }
        }
        return null;
    }

    static List<Map<String, Object>> bookmarks(Store store, String uid, String ccId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> b : store.where("bookmarks", "userId", uid)) {
            if (HomeApi.str(b.get("ccId")).equals(ccId.trim())) {
                out.add(b);
            }
        }
        return out;
    }

    static Map<String, Object> learnTime(Store store, String uid, String pushId, String chapterId) {
        for (Map<String, Object> t : store.where("learn_times", "userId", uid.trim())) {
            if (HomeApi.str(t.get("pushId")).equals(pushId.trim()) && HomeApi.str(t.get("chapterId")).equals(chapterId.trim())) {
                return t;
            }
        }
        return null;
    }

    static List<Map<String, Object>> answers(Store store, Object workId, String uid, String pushId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : store.where("work_answers", "workId", workId)) {
            if (HomeApi.str(a.get("userId")).equals(uid.trim()) && samePush(a, pushId)) {
                out.add(a);
            }
        }
        return out;
    }

    /** Whether the row belongs to the training asked for (none, "" or 0: no training). */
    static boolean samePush(Map<String, Object> row, String pushId) {
        String want = HomeApi.empty(pushId) ? "0" : pushId.trim();
        String own = HomeApi.empty(HomeApi.str(row.get("pushId"))) ? "0" : HomeApi.str(row.get("pushId"));
        return want.equals(own);
    }

    static Map<String, Object> pushUser(Store store, String pushId, String uid) {
        for (Map<String, Object> pu : store.where("push_users", "pushId", pushId.trim())) {
            if (HomeApi.str(pu.get("userId")).equals(uid.trim())) {
                return pu;
            }
        }
        return null;
    }

    /** A training as the lists (TrainListBean) read it. */
    static Map<String, Object> train(Store store, Map<String, Object> p) {
        Map<String, Object> c = course(store, p.get("courseId"));
        Map<String, Object> org = store.find("orgs", "id", p.get("orgId"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("pushId", p.get("id"));
        m.put("courseId", p.get("courseId"));
        m.put("courseName", c == null ? "" : c.get("cName"));
        m.put("courseImage", c == null ? "" : c.get("image"));
        m.put("pushName", p.get("pushName"));
        m.put("orgName", org == null ? "" : org.get("name"));
        m.put("ctime", p.get("ctime"));
        m.put("score", HomeApi.str(p.get("score")));
        m.put("userCount", store.where("push_users", "pushId", p.get("id")).size());
        return m;
    }

    static List<Map<String, Object>> posts(Store store, List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : rows) {
            Map<String, Object> u = store.find("users", "id", p.get("userId"));
            Map<String, Object> m = HomeApi.copy(p, "id", "title", "content", "ctime", "praise", "level");
            m.put("headImg", u == null ? "" : HomeApi.str(u.get("head")));
            m.put("nickName", u == null ? "" : name(u));
            m.put("comment", store.where("post_replies", "postId", p.get("id")).size());
            out.add(m);
        }
        return out;
    }

    static Map<String, Object> collection(Store store, String uid, String targetId, String targetType) {
        for (Map<String, Object> c : store.where("collections", "userId", uid)) {
            if (HomeApi.str(c.get("targetId")).equals(targetId.trim()) && HomeApi.str(c.get("targetType")).equals(targetType.trim())) {
                return c;
            }
        }
        return null;
    }

    static String hidden(String name, String value) {
        return "<input type=\"hidden\" name=\"" + name + "\" value=\"" + UserApi.escape(value).replace("\"", "&quot;") + "\"/>";
    }

    static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + UserApi.escape(title) + "</title></head><body>" + body + "</body></html>";
    }
}
