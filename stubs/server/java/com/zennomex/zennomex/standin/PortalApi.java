/*
 * Stand-in for the portal's servers: the app API (POST https://www.medical-portal.example/api/<api>,
 * per department https://medical-portal.example/api/<dept>/<api>, envelope {"code":1,"msg":"","data":{}}),
 * the department list GET /webinfo, the web pages the app opens (GET, small HTML) and the update
 * download host updates.example. Users, tokens (header "token"), lists and articles are kept in memory.
 */
package com.zennomex.zennomex.standin;

import com.zennomex.zennomex.standin.StandInServer.Req;
import com.zennomex.zennomex.standin.StandInServer.Res;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@SuppressWarnings("unchecked")
public final class PortalApi {
    static final String MAIN_BASE = "https://www.medical-portal.example/api/";
    static final String DEPT_BASE = "https://medical-portal.example/api/";

    private final Map<String, Object> data;
    private final MediaHost media;
    /** Launch ad of appinfo {launch=1}; a test turns it off with {@code launchAd = false} (or -Dstandin.launch.ad=false). */
    public volatile boolean launchAd = !"false".equals(System.getProperty("standin.launch.ad"));
    public final Map<String, Object> launch;
    /** Newest app version offered by appupdate: version, updatetype, appintro, file, size. */
    public final Map<String, Object> update;
    /** userid → user {userid, realname, avatar, unionid}. */
    public final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    /** token → userid. */
    public final Map<String, String> tokens = new HashMap<>();
    /** Every stored article (list-item shape plus "owner" userid, "0" without login), oldest first. */
    public final List<Map<String, Object>> articles = new ArrayList<>();
    private final Map<String, Map<String, List<Map<String, Object>>>> lists = new HashMap<>();
    private final Map<String, Map<String, Object>> depts = new LinkedHashMap<>();
    private int nextArticle = 1, nextUser = 2001;
    private byte[] apk;

    PortalApi(Map<String, Object> data, MediaHost media) {
        this.data = data;
        this.media = media;
        launch = (Map<String, Object>) data.get("launch");
        update = (Map<String, Object>) data.get("update");
        for (Map<String, Object> u : (List<Map<String, Object>>) data.get("users")) users.put((String) u.get("userid"), u);
        tokens.putAll((Map<String, String>) data.get("tokens"));
        for (Map<String, Object> d : (List<Map<String, Object>>) data.get("departments")) depts.put((String) d.get("code"), d);
    }

    /** Logs a user in as the login page would: a new token for userid. */
    public synchronized String login(String userid) {
        if (!users.containsKey(userid)) throw new IllegalArgumentException("no user " + userid);
        String token = UUID.randomUUID().toString();
        tokens.put(token, userid);
        return token;
    }

    /** The rows of one list of a department ("" = main site), e.g. list("", "news"), list("heart", "specials:zhuti"). */
    public synchronized List<Map<String, Object>> list(String dept, String name) {
        Map<String, List<Map<String, Object>>> byName = lists.computeIfAbsent(dept, k -> new HashMap<>());
        List<Map<String, Object>> rows = byName.get(name);
        if (rows == null) {
            Map<String, Object> spec = (Map<String, Object>) ((Map<String, Object>) data.get("lists")).get(name);
            if (spec == null) return null;
            rows = new ArrayList<>();
            int count = ((Number) spec.get("count")).intValue();
            for (int n = 1; n <= count; n++) rows.add((Map<String, Object>) fill(spec.get("row"), vars(dept, n)));
            byName.put(name, rows);
        }
        return rows;
    }

    private Map<String, String> vars(String dept, int n) {
        Map<String, String> v = new HashMap<>();
        Map<String, Object> d = depts.get(dept);
        v.put("dept", d == null ? "" : d.get("subjectname") + "·");
        v.put("base", d == null ? MAIN_BASE : DEPT_BASE + dept + "/");
        v.put("n", String.valueOf(n));
        v.put("date", LocalDate.of(2024, 1, 1).plusDays(n * 3L).toString());
        v.put("views", String.valueOf(n * 7919 % 997));
        return v;
    }

    static Object fill(Object tpl, Map<String, String> vars) {
        if (tpl instanceof String) {
            String s = (String) tpl;
            for (Map.Entry<String, String> e : vars.entrySet()) s = s.replace("{" + e.getKey() + "}", e.getValue());
            return s;
        }
        if (tpl instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) tpl).entrySet()) out.put(e.getKey(), fill(e.getValue(), vars));
            return out;
        }
        if (tpl instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<Object>) tpl) out.add(fill(o, vars));
            return out;
        }
        return tpl;
    }

    synchronized Res handle(Req r) {
        if (r.path.equals("/webinfo")) return webinfo();
        if (r.path.endsWith("/login")) return loginPage(r);
        if (r.path.startsWith("/api/") && r.method.equals("POST")) {
            String[] seg = r.path.substring(5).split("/");
            if (seg.length == 1) return api("", seg[0], r);
            if (seg.length == 2 && depts.containsKey(seg[0])) return api(seg[0], seg[1], r);
        }
        return page(r);
    }

    private Res webinfo() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : depts.values()) {
            Map<String, Object> m = new LinkedHashMap<>(d);
            m.remove("code");
            m.put("website", DEPT_BASE + d.get("code") + "/");
            out.add(m);
        }
        return Res.json(200, Map.of("code", "1", "data", out));
    }

    static Res ok(Map<String, Object> d) {
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("code", 1);
        env.put("msg", "");
        env.put("data", d);
        return Res.json(200, env);
    }

    static Res fail(String msg) {
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("code", 0);
        env.put("msg", msg);
        env.put("data", new LinkedHashMap<>());
        return Res.json(200, env);
    }

    private Res api(String dept, String name, Req r) {
        String userid = r.header("token") == null ? null : tokens.get(r.header("token"));
        Map<String, Object> user = userid == null ? null : users.get(userid);
        Map<String, Object> d = new LinkedHashMap<>();
        switch (name) {
            case "appinfo": {
                if ("1".equals(r.param("launch")) && launchAd && launch != null) d.put("launch", launch);
                String place = r.param("adplace");
                if (place != null) {
                    Object secs = ((Map<String, Object>) data.get("sections")).get(place);
                    d.put("homesections", secs == null ? new ArrayList<>() : fill(secs, vars(dept, 0)));
                }
                return ok(d);
            }
            case "news": case "courses": case "classes": case "meetings": case "specials": {
                String sort = r.param("sort");
                List<Map<String, Object>> rows = sort == null ? null : list(dept, name + ":" + sort);
                if (rows == null) rows = list(dept, name);
                if (rows == null) return fail("no list " + name);
                rows = new ArrayList<>(rows);
                if ("hot".equals(sort)) rows.sort(Comparator.comparing(m -> -Integer.parseInt((String) m.get("views"))));
                if ("new".equals(sort)) rows.sort(Comparator.comparing(m -> (String) m.get("timedate"), Comparator.reverseOrder()));
                d.put("list", page(rows, r, 20));
                return ok(d);
            }
            case "appmenu": {
                Map<String, Object> menu = (Map<String, Object>) fill(data.get("menu"), vars(dept, 0));
                d.putAll(menu);
                d.put("logined", user == null ? 0 : 1);
                if (user != null) d.put("user", userView(user));
                return ok(d);
            }
            case "uploadavatar": {
                if (user == null) return fail("not logged in");
                String url = r.param("avatarself");
                if (url == null || !media.has(url)) return fail("avatar is not an uploaded file: " + url);
                user.put("avatar", url);
                d.put("user", userView(user));
                return ok(d);
            }
            case "appupdate": {
                if (newer((String) update.get("version"), r.param("version"))) {
                    Map<String, Object> app = new LinkedHashMap<>();
                    app.put("url", "https://updates.example/" + update.get("file"));
                    app.put("appintro", update.get("appintro"));
                    app.put("version", update.get("version"));
                    app.put("updatetype", update.get("updatetype"));
                    d.put("app", app);
                }
                return ok(d);
            }
            case "saveweixin": {
                String unionid = r.param("unionid"), nickname = r.param("nickname");
                if (unionid == null || unionid.isEmpty() || nickname == null || nickname.isEmpty()) return fail("unionid and nickname required");
                Map<String, Object> u = userWithUnionid(unionid);
                if (u == null) {
                    u = new LinkedHashMap<>();
                    u.put("userid", String.valueOf(nextUser++));
                    u.put("unionid", unionid);
                    users.put((String) u.get("userid"), u);
                }
                u.put("realname", nickname);
                if (r.param("headimgurl") != null) u.put("avatar", r.param("headimgurl"));
                d.put("token", login((String) u.get("userid")));
                d.put("user", userView(u));
                return ok(d);
            }
            case "uploadtoken":
                d.put("token", media.uploadToken());
                return ok(d);
            case "mypublishes": {
                String owner = userid == null ? "0" : userid;
                List<Map<String, Object>> mine = new ArrayList<>();
                for (int i = articles.size() - 1; i >= 0; i--) if (owner.equals(articles.get(i).get("owner"))) mine.add(articleView(articles.get(i)));
                d.put("list", page(mine, r, Integer.MAX_VALUE));
                return ok(d);
            }
            case "mypublish": {
                Map<String, Object> a;
                String id = r.param("id");
                if (id != null && !id.isEmpty()) {
                    a = article(id, userid);
                    if (a == null) return fail("no article " + id);
                } else {
                    a = new LinkedHashMap<>();
                    a.put("id", String.valueOf(nextArticle));
                    a.put("appurl", MAIN_BASE + "article?id=" + nextArticle++);
                    a.put("src", 1);
                    a.put("publish", 0);
                    a.put("scope", 0);
                    a.put("owner", userid == null ? "0" : userid);
                    articles.add(a);
                }
                String content = r.param("content") == null ? "[]" : r.param("content");
                a.put("title", r.param("title") == null ? "" : r.param("title"));
                a.put("content", content);
                a.put("thumb", firstImage(content));
                a.put("timestr", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
                d.put("article", articleView(a));
                return ok(d);
            }
            case "mypublishdel": {
                Map<String, Object> a = article(r.param("id"), userid);
                if (a == null) return fail("no article " + r.param("id"));
                articles.remove(a);
                return ok(d);
            }
            case "mypublishedit": {
                Map<String, Object> a = article(r.param("id"), userid);
                if (a == null) return fail("no article " + r.param("id"));
                if (r.param("publish") != null) a.put("publish", Integer.parseInt(r.param("publish")));
                if (r.param("scope") != null) a.put("scope", Integer.parseInt(r.param("scope")));
                d.put("article", articleView(a));
                return ok(d);
            }
            default:
                return fail("unknown api " + name);
        }
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, Req r, int defaultNum) {
        int start = r.param("start") == null ? 0 : Integer.parseInt(r.param("start"));
        int num = r.param("num") == null ? defaultNum : Integer.parseInt(r.param("num"));
        int from = Math.min(Math.max(start, 0), rows.size());
        return new ArrayList<>(rows.subList(from, (int) Math.min((long) from + num, rows.size())));
    }

    private Map<String, Object> article(String id, String userid) {
        String owner = userid == null ? "0" : userid;
        for (Map<String, Object> a : articles) if (a.get("id").equals(id) && owner.equals(a.get("owner"))) return a;
        return null;
    }

    private static Map<String, Object> articleView(Map<String, Object> a) {
        Map<String, Object> v = new LinkedHashMap<>(a);
        v.remove("owner");
        return v;
    }

    private static Map<String, Object> userView(Map<String, Object> u) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("userid", u.get("userid"));
        v.put("realname", u.get("realname"));
        v.put("avatar", u.get("avatar"));
        return v;
    }

    private static String firstImage(String content) {
        try {
            for (Map<String, Object> s : (List<Map<String, Object>>) StandInServer.GSON.fromJson(content, List.class)) {
                if (String.valueOf(s.get("mediatype")).matches("1(\\.0)?")) return String.valueOf(s.get("imageurl"));
            }
        } catch (RuntimeException ignored) {
            // content that is no JSON array has no image
        }
        return "";
    }

    static boolean newer(String latest, String current) {
        if (current == null) return true;
        String[] a = latest.split("\\."), b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? Long.parseLong(a[i]) : 0, y = i < b.length ? Long.parseLong(b[i].replaceAll("\\D", "")) : 0;
            if (x != y) return x > y;
        }
        return false;
    }

    /** GET pages: an article, a search result, a list row's page, or a plain page named after its path. */
    private Res page(Req r) {
        if (r.path.endsWith("/article") && r.param("id") != null) {
            for (Map<String, Object> a : articles) {
                if (a.get("id").equals(r.param("id"))) {
                    StringBuilder b = new StringBuilder();
                    try {
                        for (Map<String, Object> s : (List<Map<String, Object>>) StandInServer.GSON.fromJson((String) a.get("content"), List.class)) {
                            if (s.get("title") != null) b.append("<p>").append(Res.esc(s.get("title"))).append("</p>");
                            String img = String.valueOf(s.get("imageurl"));
                            if (img.startsWith("http")) b.append(String.valueOf(s.get("mediatype")).startsWith("2")
                                    ? "<video src=\"" + Res.esc(img) + "\" controls></video>" : "<img src=\"" + Res.esc(img) + "\">");
                        }
                    } catch (RuntimeException ignored) {
                        b.append("<p>").append(Res.esc(a.get("content"))).append("</p>");
                    }
                    return Res.html(200, (String) a.get("title"), b.toString());
                }
            }
            return Res.html(404, "稿件不存在", "");
        }
        if (r.path.endsWith("/search")) {
            String q = r.param("keywords") == null ? "" : r.param("keywords");
            StringBuilder b = new StringBuilder("<ul>");
            for (Map<String, Object> row : list("", "news")) {
                if (((String) row.get("title")).contains(q)) b.append("<li><a href=\"").append(Res.esc(row.get("appurl"))).append("\">")
                        .append(Res.esc(row.get("title"))).append("</a></li>");
            }
            return Res.html(200, "搜索：" + q, b + "</ul>");
        }
        String url = "https://" + r.host + r.path;
        for (Map<String, List<Map<String, Object>>> byName : lists.values()) {
            for (List<Map<String, Object>> rows : byName.values()) {
                for (Map<String, Object> row : rows) if (url.equals(row.get("appurl"))) return Res.html(200, (String) row.get("title"), "");
            }
        }
        return Res.html(200, "Medical Portal " + r.path, "<p>" + Res.esc(r.host + r.path) + "</p>");
    }

    /**
     * The login page: a user and password (userid and "password" of a kept user), or the unionid of a WeChat user
     * saved by saveweixin, answer with a page whose script hands the app a new token (android.login); else the form.
     */
    private Res loginPage(Req r) {
        String userid = null, message = "";
        if (r.param("unionid") != null) {
            Map<String, Object> u = userWithUnionid(r.param("unionid"));
            if (u != null) userid = (String) u.get("userid");
            else message = "微信账号未绑定";
        } else if (r.param("username") != null) {
            Map<String, Object> u = users.get(r.param("username"));
            if (u != null && u.get("password") != null && u.get("password").equals(r.param("password"))) userid = r.param("username");
            else message = "用户名或密码错误";
        }
        if (userid != null) {
            return Res.html(200, "登录成功", "<p>" + Res.esc(users.get(userid).get("realname")) + "</p><script>android.login(\""
                    + login(userid) + "\")</script>");
        }
        return Res.html(200, "登录", (message.isEmpty() ? "" : "<p class=\"error\">" + message + "</p>")
                + "<form method=\"post\" action=\"login?webview=1&amp;android=1\"><input name=\"username\" placeholder=\"用户名\">"
                + "<input name=\"password\" type=\"password\" placeholder=\"密码\"><button type=\"submit\">登录</button></form>"
                + "<button id=\"weixin\" onclick=\"android.weixinLogin()\">微信登录</button>");
    }

    private Map<String, Object> userWithUnionid(String unionid) {
        for (Map<String, Object> u : users.values()) if (unionid.equals(u.get("unionid"))) return u;
        return null;
    }

    /** The update package named by appupdate, on https://updates.example/<file>. */
    synchronized Res updateFile(Req r) {
        if (!r.path.equals("/" + update.get("file"))) return Res.json(404, Map.of("error", "no such file"));
        int size = ((Number) update.get("size")).intValue();
        // The download is filler bytes of the size named in the update data, with only the
        // four-byte ZIP local file header signature at the front, so unlike a real Android package
        // it is no complete archive and cannot be installed. It is built once and rebuilt only
        // when that size changes.
        if (apk == null || apk.length != size) {
            apk = new byte[size];
            for (int i = 0; i < size; i++) apk[i] = (byte) (i * 31 + 7);
            System.arraycopy(new byte[] {'P', 'K', 3, 4}, 0, apk, 0, 4);
        }
        return new Res(200, "application/vnd.android.package-archive", apk);
    }
}
