// Part of the replacement for the app's own HTTP server (see AppServer): the User endpoints (login,
// SMS codes, register, password and account changes, profile, avatar upload, feedback, push binding,
// IM presence, the default community and the information article page).
//
// Tables: users {id, username, mobile, password (MD5 hex of the password, as the app sends it), guid
// (set at each login), userSig, name, realName, head, roleCode, period, subject, grade, version,
// school, ...} (seed/users.json); sms_codes {mobile, type (0 register, 1 reset password / change
// mobile, 2 login), code, ctime, verified} (one row per mobile and type; the code is only ever sent
// "by SMS", i.e. kept here); advices, push_devices; orgs {id, name, imgUrl, info, ctime} and
// org_users {orgId, userId, isDefault} for the default community; infos {id, title, author, ctime,
// content}; collections {userId} and follows {userId, followId} are only counted here.
//
// Like the app's server, it keeps each user's chat (XMPP) account in step: on register and on each
// password change it sets the account (login = uid, password = the stored MD5) on the test prosody
// of stubs/xmpp, through prosodyctl with that config; a store reset puts them back as seeded.
package server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

class UserApi {

    /** How long a sent code can be checked. */
    static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;

    private static final Random RANDOM = new Random();

    /** The test XMPP server's config (stubs/xmpp), which prosodyctl is run with. */
    private static final File XMPP_CONFIG = new File("stubs/xmpp/prosody.cfg.lua");

    /** The uids whose chat account was set since the last store reset. */
    private static final Set<String> CHAT_CHANGED = new LinkedHashSet<>();

    static void register(final AppServer server) {
        final Store store = server.store;

        // 登录: by password (MD5) or, with "code", by the SMS code sent for login (type 2).
        server.register("user/login", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                String name = r.get("username").trim();
                Map<String, Object> user = byAccount(store, name);
                if (user == null) {
                    return AppServer.fail(1, "账号不存在");
                }
                if (!HomeApi.empty(r.get("code"))) {
                    Map<String, Object> sms = code(store, str(user.get("mobile")), "2");
                    if (sms == null || !str(sms.get("code")).equals(r.get("code").trim())) {
                        return AppServer.fail(1, "验证码错误");
                    }
                    if (expired(sms)) {
                        return AppServer.fail(1, "验证码已过期");
                    }
                    store.table("sms_codes").remove(sms);
                } else if (!str(user.get("password")).equalsIgnoreCase(r.get("password").trim())) {
                    return AppServer.fail(1, "密码错误");
                }
                String guid = UUID.randomUUID().toString().replace("-", "");
                user.put("guid", guid);
                user.put("lastLogin", now());
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("uid", str(user.get("id")));
                data.put("guid", guid);
                return ok(data, "登录成功");
            }
        });

        server.register("user/findUserInfo", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> user = signedIn(store, r);
                if (user == null) {
                    return expired();
                }
                return AppServer.ok(info(store, user));
            }
        });

        // 腾讯云 UserSig: made once per user and kept.
        server.register("user/userSig", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> user = signedIn(store, r);
                if (user == null) {
                    return expired();
                }
                if (HomeApi.empty(str(user.get("userSig")))) {
                    user.put("userSig", UUID.randomUUID().toString().replace("-", "")
                            + UUID.randomUUID().toString().replace("-", ""));
                }
                return AppServer.ok(user.get("userSig"));
            }
        });

        // 获取验证码: a new 6-digit code for the mobile and purpose, replacing an older one.
        server.register("user/sendCode", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                String mobile = r.get("mobile").trim();
                if (!mobile.matches("1\\d{10}")) {
                    return AppServer.fail(1, "手机号格式不正确");
                }
                String type = r.get("type").trim();
                Map<String, Object> old = code(store, mobile, type);
                if (old != null) {
                    store.table("sms_codes").remove(old);
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("mobile", mobile);
                row.put("type", type);
                row.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
                row.put("ctime", System.currentTimeMillis());
                row.put("verified", 0);
                store.insert("sms_codes", null, row);
                return AppServer.fail(0, "验证码已发送");
            }
        });

        // 校验验证码: marks the code checked; the register, reset and change-mobile calls need it.
        server.register("user/checkCode", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> sms = code(store, r.get("mobile").trim(), r.get("type").trim());
                if (sms == null || !str(sms.get("code")).equals(r.get("code").trim())) {
                    return AppServer.fail(1, "验证码错误");
                }
                if (expired(sms)) {
                    return AppServer.fail(1, "验证码已过期");
                }
                sms.put("verified", 1);
                return AppServer.fail(0, "验证成功");
            }
        });

        // 手机号是否已注册: data 1 yes, 0 no.
        server.register("user/checkExistUser", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                return AppServer.ok(byAccount(store, r.get("mobile").trim()) == null ? 0 : 1);
            }
        });

        server.register("user/checkUsername", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                if (byAccount(store, r.get("username").trim()) == null) {
                    return AppServer.fail(1, "账号不存在");
                }
                return AppServer.fail(0, "账号存在");
            }
        });

        // 重置密码: after the mobile's reset code (type 1) was checked.
        server.register("user/resetPassword", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                String mobile = r.get("moble").trim();
                Map<String, Object> user = byAccount(store, mobile);
                if (user == null) {
                    return AppServer.fail(1, "账号不存在");
                }
                Map<String, Object> sms = checkedCode(store, str(user.get("mobile")), "1");
                if (sms == null) {
                    return AppServer.fail(1, "请先验证手机号");
                }
                store.table("sms_codes").remove(sms);
                user.put("password", r.get("password").trim().toLowerCase());
                chatAccount(user);
                // Sessions signed in with the old password end.
                user.put("guid", UUID.randomUUID().toString().replace("-", ""));
                return AppServer.fail(0, "密码重置成功");
            }
        });

        // 注册: a new account for a mobile whose register code (type 0) was checked. Takes the
        // short form (mobile, password, rolecode) and the full profile form (moble, ...).
        server.register("user/register", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                String mobile = HomeApi.empty(r.get("mobile")) ? r.get("moble").trim() : r.get("mobile").trim();
                if (HomeApi.empty(mobile) || HomeApi.empty(r.get("password"))) {
                    return AppServer.fail(1, "手机号和密码不能为空");
                }
                if (byAccount(store, mobile) != null) {
                    return AppServer.fail(1, "该手机号已注册");
                }
                Map<String, Object> sms = checkedCode(store, mobile, "0");
                if (sms == null) {
                    return AppServer.fail(1, "请先验证手机号");
                }
                store.table("sms_codes").remove(sms);
                Map<String, Object> user = new LinkedHashMap<>();
                user.put("username", mobile);
                user.put("mobile", mobile);
                user.put("password", r.get("password").trim().toLowerCase());
                user.put("name", HomeApi.empty(r.get("name")) ? mobile : r.get("name"));
                user.put("realName", r.get("realname"));
                user.put("roleCode", HomeApi.empty(r.get("roleCode")) ? r.get("rolecode") : r.get("roleCode"));
                for (String f : new String[]{"idcard", "addr1", "addr2", "addr3", "addr1Str", "addr2Str",
                        "addr3Str", "subject", "school", "grade", "version", "seniority", "joblevel"}) {
                    user.put(f, r.get(f));
                }
                user.put("period", periodOf(store, r.get("grade")));
                user.put("head", "");
                user.put("integral", "0");
                user.put("degree", 1);
                user.put("ctime", now());
                store.insert("users", "id", user);
                chatAccount(user);
                return AppServer.fail(0, "注册成功");
            }
        });

        // 上传文件 (multipart): each file is kept and served under PicPath; data lists the paths.
        server.register("user/uploadFile", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, String> fields = new LinkedHashMap<>();
                List<Object[]> files = new ArrayList<>();
                multipart(r, fields, files);
                Map<String, Object> user = userOf(store, fields.get("uid"), fields.get("guid"));
                if (user == null) {
                    return expired();
                }
                List<String> paths = new ArrayList<>();
                for (Object[] f : files) {
                    String fileName = (String) f[0];
                    int dot = fileName.lastIndexOf('.');
                    String ext = dot < 0 ? "" : fileName.substring(dot).replaceAll("[^A-Za-z0-9.]", "");
                    String path = "upload/" + str(user.get("id")) + "/"
                            + UUID.randomUUID().toString().replace("-", "") + ext;
                    store.putFile(path, (byte[]) f[1]);
                    paths.add(path);
                }
                if (paths.isEmpty()) {
                    return AppServer.fail(1, "没有收到文件");
                }
                return ok(paths, "上传成功");
            }
        });

        server.register("user/updateHead", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> user = signedIn(store, r);
                if (user == null) {
                    return expired();
                }
                if (HomeApi.empty(r.get("head"))) {
                    return AppServer.fail(1, "头像不能为空");
                }
                user.put("head", r.get("head").trim());
                return AppServer.fail(0, "修改成功");
            }
        });

        // 修改昵称和真实姓名
        server.register("user/updateUser", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> user = signedIn(store, r);
                if (user == null) {
                    return expired();
                }
                if (!HomeApi.empty(r.get("name"))) {
                    user.put("name", r.get("name").trim());
                }
                if (!HomeApi.empty(r.get("realname"))) {
                    user.put("realName", r.get("realname").trim());
                }
                return AppServer.fail(0, "修改成功");
            }
        });

        // 个人资料: the fields given (non-empty) replace the stored ones; the period follows the grade.
        server.register("user/addUpdateAppleyUser", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> user = signedIn(store, r);
                if (user == null) {
                    return expired();
                }
                for (String f : new String[]{"idcard", "addr1", "addr2", "addr3", "roleCode", "subject",
                        "school", "grade", "version", "seniority", "joblevel"}) {
                    if (!HomeApi.empty(r.get(f))) {
                        user.put(f, r.get(f).trim());
                    }
                }
                if (!HomeApi.empty(r.get("grade"))) {
                    user.put("period", periodOf(store, r.get("grade").trim()));
                }
                return AppServer.fail(0, "保存成功");
            }
        });

        // 更换手机号: with the current password, to a new mobile whose code (type 1) was checked.
        server.register("user/changeAccount", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> user = signedIn(store, r);
                if (user == null) {
                    return expired();
                }
                if (!str(user.get("password")).equalsIgnoreCase(r.get("oldPass").trim())) {
                    return AppServer.fail(1, "原密码错误");
                }
                String mobile = r.get("newAccount").trim();
                Map<String, Object> other = byAccount(store, mobile);
                if (other != null && other != user) {
                    return AppServer.fail(1, "该手机号已被使用");
                }
                Map<String, Object> sms = checkedCode(store, mobile, "1");
                if (sms == null) {
                    return AppServer.fail(1, "请先验证手机号");
                }
                store.table("sms_codes").remove(sms);
                user.put("username", mobile);
                user.put("mobile", mobile);
                if (!HomeApi.empty(r.get("newPass"))) {
                    user.put("password", r.get("newPass").trim().toLowerCase());
                    chatAccount(user);
                }
                return AppServer.fail(0, "修改成功");
            }
        });

        server.register("user/changePassword", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> user = signedIn(store, r);
                if (user == null) {
                    return expired();
                }
                if (!str(user.get("password")).equalsIgnoreCase(r.get("oldPass").trim())) {
                    return AppServer.fail(1, "原密码错误");
                }
                user.put("password", r.get("newPass").trim().toLowerCase());
                chatAccount(user);
                return AppServer.fail(0, "修改成功");
            }
        });

        // 意见反馈
        server.register("user/addAdvice", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> user = signedIn(store, r);
                if (user == null) {
                    return expired();
                }
                if (HomeApi.empty(r.get("content"))) {
                    return AppServer.fail(1, "请填写反馈内容");
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("userId", str(user.get("id")));
                row.put("content", r.get("content"));
                row.put("tel", r.get("tel"));
                row.put("ctime", now());
                store.insert("advices", "id", row);
                return AppServer.fail(0, "提交成功，感谢您的反馈");
            }
        });

        // 推送绑定设备: one channel per user.
        server.register("rest/push/addOrUpdateDeviceUser", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> user = signedIn(store, r);
                if (user == null) {
                    return expired();
                }
                Map<String, Object> row = store.find("push_devices", "userId", str(user.get("id")));
                if (row == null) {
                    row = new LinkedHashMap<>();
                    row.put("userId", str(user.get("id")));
                    store.insert("push_devices", "id", row);
                }
                row.put("channelId", r.get("channelId"));
                row.put("deviceType", r.get("deviceType"));
                row.put("utime", now());
                return AppServer.fail(0, "绑定成功");
            }
        });

        // IM 在线状态
        server.register("mobel/query_updateUserOnline.action", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> user = store.find("users", "id", r.get("userId").trim());
                if (user == null) {
                    return expired();
                }
                user.put("online", 1);
                user.put("onlineTime", now());
                return AppServer.fail(0, "成功");
            }
        });

        // 默认社群: the community the user made default, with its member count.
        server.register("rest/org/defaultOrg", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> user = signedIn(store, r);
                if (user == null) {
                    return expired();
                }
                for (Map<String, Object> m : store.where("org_users", "userId", str(user.get("id")))) {
                    if (!"1".equals(str(m.get("isDefault")))) {
                        continue;
                    }
                    Map<String, Object> org = store.find("orgs", "id", m.get("orgId"));
                    if (org != null) {
                        Map<String, Object> data = HomeApi.copy(org, "id", "name", "imgUrl", "info", "ctime");
                        data.put("userNum", store.where("org_users", "orgId", org.get("id")).size());
                        data.put("isDefault", 1);
                        data.put("joinFlag", 3);
                        return AppServer.ok(data);
                    }
                }
                return AppServer.ok(null);
            }
        });

        // 资讯详情: the article as a page for the app's WebView.
        server.register("mobel/info", new AppServer.Endpoint() {
            @Override
            public Object handle(AppServer.Request r) {
                Map<String, Object> info = store.find("infos", "id", r.get("id").trim());
                if (info == null) {
                    return AppServer.html("<html><head><meta charset=\"utf-8\"></head><body><p>资讯不存在</p></body></html>");
                }
                info.put("readCount", (long) HomeApi.num(info.get("readCount")) + 1);
                return AppServer.html("<html><head><meta charset=\"utf-8\">"
                        + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                        + "<title>" + escape(str(info.get("title"))) + "</title></head><body>"
                        + "<h2>" + escape(str(info.get("title"))) + "</h2>"
                        + "<p class=\"meta\">" + escape(str(info.get("author"))) + " " + escape(str(info.get("ctime")))
                        + "</p><div class=\"content\">" + str(info.get("content")) + "</div></body></html>");
            }
        });
    }

    // ---- helpers ----

    static String str(Object v) {
        return HomeApi.str(v);
    }

    static Map<String, Object> ok(Object data, String msg) {
        Map<String, Object> m = AppServer.ok(data);
        m.put("msg", msg);
        return m;
    }

    static Map<String, Object> expired() {
        return AppServer.fail(-1, "登录已失效，请重新登录");
    }

    /** The signed-in user the request names (uid, guid); null when unknown or signed in elsewhere. */
    static Map<String, Object> signedIn(Store store, AppServer.Request r) {
        return userOf(store, r.get("uid"), r.get("guid"));
    }

    static Map<String, Object> userOf(Store store, String uid, String guid) {
        if (HomeApi.empty(uid)) {
            return null;
        }
        Map<String, Object> user = store.find("users", "id", uid.trim());
        if (user == null) {
            return null;
        }
        // A guid from an older login (the account logged in again since) no longer counts.
        if (!HomeApi.empty(guid) && !HomeApi.empty(str(user.get("guid"))) && !str(user.get("guid")).equals(guid.trim())) {
            return null;
        }
        return user;
    }

    /** A user by login name or mobile. */
    static Map<String, Object> byAccount(Store store, String account) {
        if (HomeApi.empty(account)) {
            return null;
        }
        Map<String, Object> u = store.find("users", "username", account);
        return u != null ? u : store.find("users", "mobile", account);
    }

    static Map<String, Object> code(Store store, String mobile, String type) {
        for (Map<String, Object> c : store.where("sms_codes", "mobile", mobile)) {
            if (str(c.get("type")).equals(type)) {
                return c;
            }
        }
        return null;
    }

    static Map<String, Object> checkedCode(Store store, String mobile, String type) {
        Map<String, Object> c = code(store, mobile, type);
        return c != null && "1".equals(str(c.get("verified"))) ? c : null;
    }

    static boolean expired(Map<String, Object> sms) {
        return System.currentTimeMillis() - (long) HomeApi.num(sms.get("ctime")) > CODE_LIFETIME_MS;
    }

    /** Sets the user's chat account to the stored password (prosodyctl register replaces one). */
    static void chatAccount(Map<String, Object> user) {
        synchronized (CHAT_CHANGED) {
            CHAT_CHANGED.add(str(user.get("id")));
        }
        prosodyctl("register", str(user.get("id")), "127.0.0.1", str(user.get("password")));
    }

    /** After a store reset: the chat accounts set since are put back as the seed has them, or removed. */
    static void resetChatAccounts(Store store) {
        synchronized (CHAT_CHANGED) {
            for (String uid : CHAT_CHANGED) {
                Map<String, Object> user = store.find("users", "id", uid);
                if (user != null) {
                    prosodyctl("register", uid, "127.0.0.1", str(user.get("password")));
                } else {
                    prosodyctl("deluser", uid + "@127.0.0.1");
                }
            }
            CHAT_CHANGED.clear();
        }
    }

    /** Runs prosodyctl with the test server's config; a failure is reported, the request goes on. */
    private static void prosodyctl(String... args) {
        List<String> command = new ArrayList<>(Arrays.asList("prosodyctl", "--config", XMPP_CONFIG.getAbsolutePath()));
        command.addAll(Arrays.asList(args));
        try {
            Process p = new ProcessBuilder(command).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            if (p.waitFor() != 0) {
                System.err.println("prosodyctl " + args[0] + " " + args[1] + " failed: exit " + p.exitValue());
            }
        } catch (IOException e) {
            System.err.println("prosodyctl " + args[0] + " " + args[1] + " failed: " + e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    static String periodOf(Store store, String grade) {
        Map<String, Object> g = HomeApi.empty(grade) ? null : store.find("sys_types", "id", grade.trim());
        return g == null ? "" : str(g.get("pid"));
    }

    /** The profile as the app's UserInfoDAO reads it. */
    static Map<String, Object> info(Store store, Map<String, Object> user) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", str(user.get("id")));
        m.putAll(HomeApi.copy(user, "name", "realName", "head", "mobile", "idcard", "addr1", "addr2", "addr3",
                "addr1Str", "addr2Str", "addr3Str", "roleCode", "period", "subject", "grade", "version", "school",
                "seniority", "joblevel", "integral", "degree", "userSig"));
        m.put("periodStr", HomeApi.sysName(store, user.get("period")));
        m.put("subjectStr", HomeApi.sysName(store, user.get("subject")));
        m.put("gradeStr", HomeApi.sysName(store, user.get("grade")));
        m.put("versionStr", HomeApi.sysName(store, user.get("version")));
        String id = str(user.get("id"));
        m.put("integral", String.valueOf(MineApi.points(store, id)));
        m.put("collectionCount", store.where("collections", "userId", id).size());
        m.put("attentCount", store.where("follows", "userId", id).size());
        m.put("fansCount", store.where("follows", "followId", id).size());
        return m;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Splits a multipart/form-data body into its text fields and its files ({name, bytes}). */
    static void multipart(AppServer.Request r, Map<String, String> fields, List<Object[]> files) {
        String type = r.contentType == null ? "" : r.contentType;
        int b = type.indexOf("boundary=");
        if (b < 0) {
            fields.putAll(r.params);
            return;
        }
        String boundary = type.substring(b + "boundary=".length()).replace("\"", "").trim();
        byte[] body = r.body;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4;
            int dataEnd = Math.max(dataStart, next - 2); // CRLF before the next boundary
            byte[] data = new byte[dataEnd - dataStart];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            if (fileName != null) {
                files.add(new Object[]{fileName, data});
            } else if (name != null) {
                fields.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (!fields.containsKey(e.getKey())) {
                fields.put(e.getKey(), e.getValue());
            }
        }
    }

    private static String attr(String head, String name) {
        String key = " " + name + "=\"";
        int i = head.indexOf(key);
        if (i < 0) {
            key = ";" + name + "=\"";
            i = head.indexOf(key);
        }
        if (i < 0) {
            return null;
        }
        int end = head.indexOf('"', i + key.length());
        return end < 0 ? null : head.substring(i + key.length(), end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
