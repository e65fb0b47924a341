// Stand-in for the app's backend (https://api.app.example, not reachable): a small in-memory HTTP server seeded from stubs/server/seed.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Answers the app's API from memory on a loopback port. All data starts from the seed file and
 * lives only in Store, so changes are lost when the server stops. Verification codes are kept for
 * tests to read through smsCode() rather than delivered. Each seeded files/ path is served as
 * generated placeholder bytes, not real media.
 */
public class StubServer {

    public static class User { public int id; public String uid, nickname, introduction, avatar, mobile, banner; public List<String> oauth = new ArrayList<>(); }
    public static class Category { public int id; public String name; }
    public static class Tag { public int id; public String name; }
    public static class Banner { public int id; public String name, image, url; }
    public static class Wallpaper {
        public int id, type, category_id, user_id, status, is_recommend, heat;
        public String title, desc, mash, remark, image, video;
        public List<Integer> tags = new ArrayList<>();
        public Set<Integer> likes = new LinkedHashSet<>(), collects = new LinkedHashSet<>();
    }
    public static class Post {
        public int id, user_id, status, top_sort;
        public String title, desc, cover;
        public Set<Integer> likes = new LinkedHashSet<>(), collects = new LinkedHashSet<>();
    }
    public static class Download { public int user_id, wallpaper_id; }

    /** Everything the server knows; tests read it to check what the app's requests changed. */
    public static class Store {
        public List<User> users = new ArrayList<>();
        public List<Category> categories = new ArrayList<>();
        public List<Tag> tags = new ArrayList<>();
        public List<Banner> banners = new ArrayList<>();
        public List<Wallpaper> wallpapers = new ArrayList<>();
        public List<Post> posts = new ArrayList<>();
        public Map<String, JsonElement> config = new HashMap<>();
        public JsonObject version = new JsonObject();
        public List<Map<String, String>> feedback = new ArrayList<>();
        public List<Download> downloads = new ArrayList<>();
        public Map<String, byte[]> files = new HashMap<>();
        public Map<String, String> codes = new HashMap<>();
        public Map<String, Integer> tokens = new HashMap<>(), refreshTokens = new HashMap<>(), changeKeys = new HashMap<>();
    }

    static class Fail extends RuntimeException {
        final int http, code;
        Fail(int http, int code, String msg) { super(msg); this.http = http; this.code = code; }
    }

    static class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        String token;
        String s(String k) { return p.get(k); }
        int i(String k, int def) {
            String v = p.get(k);
            if (v == null || v.isEmpty()) return def;
            try { return Integer.parseInt(v.trim()); } catch (NumberFormatException e) { throw fail(1001, "参数错误: " + k); }
        }
    }

    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();
    private final HttpServer http;
    private final Store store;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private StubServer(Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
    }

    /** Binds 127.0.0.1 on a free port and loads the seed (system property desk.stub.seed, or stubs/server/seed.json found from the working directory up). */
    public static StubServer start() {
        try {
            StubServer s = new StubServer(loadSeed());
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    public Store store() { return store; }

    /** "METHOD uri" of every request served, in order. */
    public List<String> requests() { return requests; }

    /** The last code sent to this mobile for this action, as the phone would show it. */
    public synchronized String smsCode(String mobile, String action) { return store.codes.get(mobile + "|" + action); }

    /** Issues a token pair for an existing user (by uid), as TokenBean JSON, for tests that start logged in. */
    public synchronized String tokenJson(String uid) { return GSON.toJson(issue(userOf(uid))); }

    private static Store loadSeed() throws IOException {
        String prop = System.getProperty("desk.stub.seed");
        File f = prop != null ? new File(prop) : null;
        // The first existing file wins, starting with the property's path; if none exists, f ends
        // as the last candidate and the check below throws.
        for (String c : new String[]{"stubs/server/seed.json", "../stubs/server/seed.json", "../../stubs/server/seed.json"}) {
            if (f == null || !f.isFile()) f = new File(c);
        }
        if (!f.isFile()) throw new IOException("seed.json not found");
        Store st = GSON.fromJson(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8), Store.class);
        Set<String> refs = new HashSet<>();
        for (User u : st.users) { refs.add(u.avatar); refs.add(u.banner); }
        for (Wallpaper w : st.wallpapers) { refs.add(w.image); refs.add(w.video); }
        for (Post p : st.posts) refs.add(p.cover);
        for (Banner b : st.banners) refs.add(b.image);
        if (st.version.has("download_url")) refs.add(st.version.get("download_url").getAsString());
        for (String r : refs) if (r != null && r.startsWith("files/")) st.files.put(r, makeFile(r));
        return st;
    }

    private static byte[] makeFile(String name) throws IOException {
        // PNG names become 36x64 images whose colours come from the name's hash and the pixel
        // position, so each path gets its own repeatable picture; .mp4 names get a fixed short
        // byte array and other names a line of text.
        if (name.endsWith(".png")) {
            int h = name.hashCode();
            BufferedImage img = new BufferedImage(36, 64, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 64; y++)
                for (int x = 0; x < 36; x++)
                    img.setRGB(x, y, ((h & 0xff) + y * 2 & 0xff) << 16 | ((h >> 8 & 0xff) + x * 3 & 0xff) << 8 | (h >> 16 & 0xff));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        }
        if (name.endsWith(".mp4")) return new byte[]{0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0, 'm', 'p', '4', '2', 'i', 's', 'o', 'm'};
        return ("stub file " + name).getBytes(StandardCharsets.UTF_8);
    }

    // ---- transport ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
        try {
            if (path.startsWith("/files/")) {
                byte[] b = store.files.get(URLDecoder.decode(path.substring(1), "UTF-8"));
                if (b == null) throw new Fail(404, 404, "文件不存在");
                ex.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : path.endsWith(".mp4") ? "video/mp4" : "application/octet-stream");
                send(ex, 200, b);
                return;
            }
            Req r = parse(ex);
            JsonObject env = new JsonObject();
            env.addProperty("status_code", 1000);
            env.addProperty("message", "ok");
            env.add("data", toJson(route(ex.getRequestMethod(), path, r)));
            send(ex, 200, env);
        } catch (Fail f) {
            // Errors built by fail() keep HTTP 200 and carry their code in status_code. The Fail
            // instances thrown directly set 404 for an unknown route or a missing file and 401 for
            // no login or a spent refresh token. Any other runtime exception becomes a 500
            // carrying the exception's text.
            send(ex, f.http, obj("status_code", f.code, "message", f.getMessage()));
        } catch (RuntimeException e) {
            send(ex, 500, obj("status_code", 500, "message", String.valueOf(e)));
        }
    }

    private static void send(HttpExchange ex, int code, Object body) throws IOException {
        byte[] b = body instanceof byte[] ? (byte[]) body : GSON.toJson((JsonElement) body).getBytes(StandardCharsets.UTF_8);
        if (!(body instanceof byte[])) ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) { body = readAll(in); }
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (ct.startsWith("multipart/form-data")) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            String boundary = "--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            for (String part : all.split(Pattern.quote(boundary))) {
                int sep = part.indexOf("\r\n\r\n");
                if (sep < 0) continue;
                String head = part.substring(0, sep), content = part.substring(sep + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(head), fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (!n.find()) continue;
                if (fn.find()) {
                    r.files.put(n.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
                    r.fileNames.put(n.group(1), fn.group(1));
                } else r.p.put(n.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), r.p);
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null) auth = ex.getRequestHeaders().getFirst("token");
        // The token comes from the Authorization header first, then a token header, then a token
        // or Authorization parameter. A Bearer prefix is dropped, and a JSON object value yields
        // its token field, so {"token":"abc"} gives abc.
        if (auth == null) auth = r.p.containsKey("token") ? r.p.get("token") : r.p.get("Authorization");
        if (auth != null) {
            auth = auth.trim();
            if (auth.regionMatches(true, 0, "Bearer ", 0, 7)) auth = auth.substring(7).trim();
            if (auth.startsWith("{")) {
                JsonElement t = GSON.fromJson(auth, JsonObject.class).get("token");
                auth = t == null || t.isJsonNull() ? null : t.getAsString();
            }
        }
        r.token = auth;
        return r;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void form(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            if (kv.isEmpty()) continue;
            into.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
    }

    // ---- routes ----

    private Object route(String m, String path, Req r) {
        String a;
        boolean get = m.equals("GET"), post = m.equals("POST"), put = m.equals("PUT");
        if (post && path.equals("/api/sendCode")) return sendCode(r);
        if (post && path.equals("/api/login")) return login(r);
        if (post && path.equals("/api/thirdLogin")) return thirdLogin(r);
        if (post && path.equals("/api/bindMobile")) return bindMobile(r);
        if (post && path.equals("/api/bindOAuth")) return bindOAuth(r);
        if (post && path.equals("/api/unbindMobile")) return unbindMobile(r);
        if (post && path.equals("/api/changeMobile")) return changeMobile(r);
        if (get && path.equals("/api/refresh")) return refresh(r);
        if (get && path.equals("/api/profile")) return profile(need(r));
        if (put && path.equals("/api/profile")) return updateProfile(r);
        if (get && (a = arg(path, "/api/up/")) != null) return userInfo(userOf(a), false);
        if (post && path.equals("/api/upload")) return upload(r);
        if (get && path.equals("/api/recommend")) return list(store.banners, b -> b.name.equals(r.s("name")), b -> obj("id", b.id, "name", b.name, "image", abs(b.image), "url", b.url));
        if (get && path.equals("/api/category")) return store.categories;
        if (get && path.equals("/api/config")) return obj(r.s("key"), store.config.get(String.valueOf(r.s("key"))));
        if (get && path.startsWith("/api/version")) return version();
        if (get && path.equals("/api/wallpaper")) return searchWallpapers(r);
        if ((get || put) && path.equals("/api/wallpaper/myCollection")) {
            User me = need(r);
            return page(filter(store.wallpapers, w -> w.status == 1 && w.collects.contains(me.id)), r, 30, w -> wallpaper(w, me));
        }
        if (put && (a = arg(path, "/api/wallpaper/thumbUp/")) != null) return toggle(r, wallpaperOf(a, null), true);
        if (put && (a = arg(path, "/api/wallpaper/collection/")) != null) return toggle(r, wallpaperOf(a, null), false);
        if (post && path.equals("/api/wallpaper/download")) return download(r);
        if (get && (a = arg(path, "/api/wallpaper/")) != null) return wallpaper(wallpaperOf(a, me(r)), me(r));
        if (get && path.equals("/api/myWallpaper")) {
            User me = need(r);
            int type = r.i("type", 0), audit = r.i("audit_status", -1);
            return page(filter(store.wallpapers, w -> w.user_id == me.id && (type == 0 || w.type == type) && (audit < 0 || w.status == audit)), r, 30, w -> wallpaper(w, me));
        }
        if ((a = arg(path, "/api/myWallpaper/")) != null && (get || m.equals("DELETE"))) {
            User me = need(r);
            Wallpaper w = wallpaperOf(a, me);
            if (w.user_id != me.id) throw fail(1006, "壁纸不存在");
            if (get) return wallpaper(w, me);
            store.wallpapers.remove(w);
            return obj("id", w.id);
        }
        if (get && (a = arg(path, "/api/userWallpaper/")) != null) {
            User u = userOf(a), me = me(r);
            int type = r.i("type", 0);
            return page(filter(store.wallpapers, w -> w.user_id == u.id && w.status == 1 && (type == 0 || w.type == type)), r, 30, w -> wallpaper(w, me));
        }
        if (get && path.equals("/api/community/post")) {
            User me = me(r);
            String kw = r.s("keyword");
            List<Post> l = filter(store.posts, p -> p.status == 1 && (has(p.title, kw) || has(p.desc, kw)));
            l.sort(Comparator.comparingInt((Post p) -> -p.top_sort).thenComparingInt(p -> -p.id));
            return page(l, r, 15, p -> post(p, me));
        }
        if (get && path.equals("/api/community/myPost")) {
            User me = need(r);
            return page(filter(store.posts, p -> p.user_id == me.id), r, 20, p -> post(p, me));
        }
        if ((a = arg(path, "/api/community/myPost/")) != null && (get || m.equals("DELETE"))) {
            User me = need(r);
            String id = a;
            Post p = store.posts.stream().filter(x -> String.valueOf(x.id).equals(id) && x.user_id == me.id).findFirst().orElseThrow(() -> fail(1007, "帖子不存在"));
            if (get) return post(p, me);
            store.posts.remove(p);
            return obj("id", p.id);
        }
        if (get && path.equals("/api/community/myCollection")) {
            User me = need(r);
            return page(filter(store.posts, p -> p.status == 1 && p.collects.contains(me.id)), r, 20, p -> post(p, me));
        }
        if (get && (a = arg(path, "/api/community/userPost/")) != null) {
            User u = userOf(a), me = me(r);
            return page(filter(store.posts, p -> p.user_id == u.id && p.status == 1), r, 20, p -> post(p, me));
        }
        if (get && path.equals("/api/user")) {
            String kw = r.s("keyword");
            return page(filter(store.users, u -> has(u.nickname, kw) || has(u.uid, kw)), r, 20, u -> obj("avatar", abs(u.avatar), "nickname", u.nickname, "uid", u.uid, "user_id", u.id,
                    "extension", obj("post_count", count(store.posts, p -> p.user_id == u.id && p.status == 1), "wallpaper_count", count(store.wallpapers, w -> w.user_id == u.id && w.status == 1))));
        }
        if (post && path.equals("/api/feedback")) return feedback(r);
        throw new Fail(404, 404, "接口不存在: " + m + " " + path);
    }

    private Object sendCode(Req r) {
        String mobile = mobile(r), action = r.s("action");
        if (action == null || action.isEmpty()) throw fail(1001, "action不能为空");
        // The code is only stored under mobile|action for smsCode() to read; nothing is sent, and
        // a later request for the same pair replaces it.
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        store.codes.put(mobile + "|" + action, code);
        return obj("mobile", mobile, "action", action);
    }

    private Object login(Req r) {
        String mobile = mobile(r);
        checkCode(mobile, "USER_LOGIN", r);
        User u = store.users.stream().filter(x -> mobile.equals(x.mobile)).findFirst().orElse(null);
        if (u == null) {
            // New accounts are named from the last four digits of the mobile: 13800001234 yields
            // the suffix 1234.
            u = newUser("用户" + mobile.substring(7));
            u.mobile = mobile;
        }
        return issue(u);
    }

    private Object thirdLogin(Req r) {
        String key = oauthKey(r);
        User u = store.users.stream().filter(x -> x.oauth.contains(key)).findFirst().orElse(null);
        if (u == null) {
            u = newUser(r.s("driver") + "用户" + (store.users.size() + 1));
            u.oauth.add(key);
        }
        return issue(u);
    }

    private Object bindOAuth(Req r) {
        User me = need(r);
        String key = oauthKey(r);
        if (store.users.stream().anyMatch(x -> x != me && x.oauth.contains(key))) throw fail(1003, "该账号已绑定其他用户");
        if (!me.oauth.contains(key)) me.oauth.add(key);
        return obj("driver", r.s("driver"));
    }

    private Object bindMobile(Req r) {
        User me = need(r);
        String mobile = mobile(r);
        checkCode(mobile, "BIND_MOBILE", r);
        setMobile(me, mobile);
        return obj("mobile", mobile);
    }

    private Object unbindMobile(Req r) {
        User me = need(r);
        String mobile = mobile(r);
        if (!mobile.equals(me.mobile)) throw fail(1001, "手机号与当前绑定的不一致");
        checkCode(mobile, "UNBIND_MOBILE", r);
        String key = newToken();
        store.changeKeys.put(key, me.id);
        return obj("key", key);
    }

    private Object changeMobile(Req r) {
        User me = need(r);
        Integer owner = store.changeKeys.get(String.valueOf(r.s("key")));
        if (owner == null || owner != me.id) throw fail(1004, "请先验证原手机号");
        String mobile = mobile(r);
        checkCode(mobile, "BIND_MOBILE", r);
        setMobile(me, mobile);
        store.changeKeys.remove(r.s("key"));
        return obj("mobile", mobile);
    }

    private Object refresh(Req r) {
        // Each refresh token works once, since it is removed here; access tokens are never
        // removed, so earlier ones stay valid beside the new pair.
        Integer id = store.refreshTokens.remove(String.valueOf(r.s("refresh_token")));
        if (id == null) throw new Fail(401, 401, "登录已过期，请重新登录");
        return issue(userOf(String.valueOf(id)));
    }

    private Object updateProfile(Req r) {
        User me = need(r);
        String type = String.valueOf(r.s("type")), v = r.s(type);
        if (v == null || !Arrays.asList("avatar", "nickname", "introduction").contains(type)) throw fail(1001, "参数错误");
        if (type.equals("nickname") && v.trim().isEmpty()) throw fail(1001, "昵称不能为空");
        if (type.equals("avatar")) me.avatar = v;
        else if (type.equals("nickname")) me.nickname = v;
        else me.introduction = v;
        return userInfo(me, true);
    }

    private Object upload(Req r) {
        need(r);
        byte[] b = r.files.get("file");
        if (b == null) throw fail(1001, "请选择文件");
        String fn = r.fileNames.get("file"), ext = fn.lastIndexOf('.') < 0 ? "" : fn.substring(fn.lastIndexOf('.')).replaceAll("[^.A-Za-z0-9]", "");
        String name = "files/up_" + String.valueOf(r.p.getOrDefault("prefix", "file")).replaceAll("\\W", "") + "_" + (store.files.size() + 1) + ext;
        store.files.put(name, b);
        return obj("url", abs(name));
    }

    private Object version() {
        JsonObject v = store.version.deepCopy();
        if (v.has("download_url")) v.addProperty("download_url", abs(v.get("download_url").getAsString()));
        return v;
    }

    private Object searchWallpapers(Req r) {
        User me = me(r);
        int type = r.i("type", 0), cat = r.i("category_id", 0), tag = r.i("tag_id", 0), rec = r.i("is_recommend", -1);
        String title = r.s("title"), kw = r.s("keyword"), order = String.valueOf(r.s("order"));
        List<Wallpaper> l = filter(store.wallpapers, w -> w.status == 1 && (type == 0 || w.type == type) && (cat <= 0 || w.category_id == cat)
                && (tag <= 0 || w.tags.contains(tag)) && (rec < 0 || w.is_recommend == rec) && has(w.title, title)
                && (has(w.title, kw) || has(w.desc, kw) || w.tags.stream().anyMatch(t -> has(tagName(t), kw))));
        l.sort(order.equals("hot") ? Comparator.comparingInt((Wallpaper w) -> -w.heat) : order.equals("like") ? Comparator.comparingInt((Wallpaper w) -> -w.likes.size()) : Comparator.comparingInt((Wallpaper w) -> -w.id));
        return page(l, r, 10, w -> wallpaper(w, me));
    }

    private Object toggle(Req r, Wallpaper w, boolean like) {
        User me = need(r);
        String action = String.valueOf(r.s("action"));
        Set<Integer> set = like ? w.likes : w.collects;
        if (action.equals("add")) set.add(me.id);
        else if (action.equals("cancel")) set.remove(me.id);
        else throw fail(1001, "action错误");
        return like ? obj("thumb_up_quantity", set.size(), "is_thumbUp", set.contains(me.id)) : obj("collect_quantity", set.size(), "is_collected", set.contains(me.id));
    }

    private Object download(Req r) {
        User me = me(r);
        Wallpaper w = wallpaperOf(String.valueOf(r.s("wallpaper_id")), me);
        Download d = new Download();
        d.user_id = me == null ? 0 : me.id;
        d.wallpaper_id = w.id;
        store.downloads.add(d);
        w.heat++;
        return obj("url", abs(w.type == 1 ? w.image : w.video), "type", w.type);
    }

    private Object feedback(Req r) {
        User me = me(r);
        if (r.s("desc") == null || r.s("desc").trim().isEmpty()) throw fail(1001, "请填写内容");
        if ("wallpaper".equals(r.s("from_type"))) wallpaperOf(String.valueOf(r.s("from_id")), me);
        Map<String, String> f = new LinkedHashMap<>(r.p);
        f.put("user_id", me == null ? "0" : String.valueOf(me.id));
        store.feedback.add(f);
        return obj("id", store.feedback.size());
    }

    // ---- shapes ----

    private JsonObject wallpaper(Wallpaper w, User me) {
        User u = userOf(String.valueOf(w.user_id));
        String img = abs(w.image), vid = abs(w.video);
        JsonArray tags = new JsonArray();
        for (int t : w.tags) tags.add(obj("name", tagName(t), "tag_id", t));
        return obj("id", w.id, "title", w.title, "desc", w.desc, "is_collected", me != null && w.collects.contains(me.id), "is_thumbUp", me != null && w.likes.contains(me.id),
                "resource", obj("platform", 2, "preview_img_url", img, "preview_video_url", vid, "type", w.type, "wallpaper_id", w.id),
                "user_id", u.id, "user_info", obj("avatar", abs(u.avatar), "nickname", u.nickname, "user_id", u.id, "uid", u.uid),
                "preview_img_url", img, "preview_video_url", vid, "heat", w.heat, "like_num", w.likes.size(), "collect_num", w.collects.size(),
                "type", w.type, "uid", u.uid, "remark", w.remark, "mash", w.mash, "banner", abs(u.banner), "avatar", abs(u.avatar), "tag", tags,
                "thumb_up_quantity", w.likes.size(), "collect_quantity", w.collects.size(), "status", w.status);
    }

    private JsonObject post(Post p, User me) {
        User u = userOf(String.valueOf(p.user_id));
        return obj("id", p.id, "title", p.title, "desc", p.desc, "cover_img", abs(p.cover), "audit_status", p.status, "top_sort", p.top_sort,
                "like_num", p.likes.size(), "is_liked", me != null && p.likes.contains(me.id) ? 1 : 0,
                "user_info", obj("avatar", abs(u.avatar), "nickname", u.nickname, "uid", u.uid));
    }

    private JsonObject userInfo(User u, boolean self) {
        return obj("uid", u.uid, "user_id", u.id, "nickname", u.nickname, "introduction", u.introduction, "avatar", abs(u.avatar), "mobile", self ? u.mobile : null);
    }

    private JsonObject profile(User u) {
        int praise = store.wallpapers.stream().filter(w -> w.user_id == u.id).mapToInt(w -> w.likes.size()).sum()
                + store.posts.stream().filter(p -> p.user_id == u.id).mapToInt(p -> p.likes.size()).sum();
        return obj("user_info", userInfo(u, true), "praise_count", praise,
                "wallpaper_count", count(store.wallpapers, w -> w.user_id == u.id), "post_count", count(store.posts, p -> p.user_id == u.id));
    }

    private <T> JsonObject page(List<T> all, Req r, int def, Function<T, JsonObject> f) {
        // With page 2, page_size 10 and 25 items, indexes 10 to 19 are returned and last_page is
        // 3. A page past the end yields empty data, and zero or negative values are raised to 1.
        int page = Math.max(1, r.i("page", 1)), size = Math.max(1, r.i("page_size", def)), total = all.size();
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(total, page * size); i++) data.add(f.apply(all.get(i)));
        return obj("current_page", page, "data", data, "last_page", Math.max(1, (total + size - 1) / size), "per_page", String.valueOf(size), "total", total);
    }

    // ---- helpers ----

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        // Pairs with a null key or value are skipped, so such fields are absent from the JSON
        // rather than null; an odd trailing key is ignored.
        for (int i = 0; i + 1 < kv.length; i += 2) if (kv[i] != null && kv[i + 1] != null) o.add(kv[i].toString(), toJson(kv[i + 1]));
        return o;
    }

    private static JsonElement toJson(Object v) {
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        return GSON.toJsonTree(v);
    }

    private static <T> List<T> filter(List<T> l, Predicate<T> p) { return l.stream().filter(p).collect(Collectors.toList()); }

    private static <T> int count(List<T> l, Predicate<T> p) { return (int) l.stream().filter(p).count(); }

    private static <T> JsonArray list(List<T> l, Predicate<T> p, Function<T, JsonObject> f) {
        JsonArray a = new JsonArray();
        for (T t : l) if (p.test(t)) a.add(f.apply(t));
        return a;
    }

    private static boolean has(String text, String kw) { return kw == null || kw.isEmpty() || (text != null && text.toLowerCase().contains(kw.toLowerCase())); }

    private static Fail fail(int code, String msg) { return new Fail(200, code, msg); }

    private static String arg(String path, String prefix) {
        // For prefix /api/wallpaper/, the path /api/wallpaper/7 gives 7, but
        // /api/wallpaper/thumbUp/7 gives null because the rest still holds a slash, so deeper
        // paths fall through to other routes.
        if (!path.startsWith(prefix) || path.length() == prefix.length()) return null;
        String rest = path.substring(prefix.length());
        return rest.contains("/") ? null : rest;
    }

    private String abs(String p) { return p == null || p.startsWith("http") ? p : baseUrl() + "/" + p.replaceFirst("^/", ""); }

    private String tagName(int id) { return store.tags.stream().filter(t -> t.id == id).map(t -> t.name).findFirst().orElse(null); }

    private User me(Req r) {
        Integer id = r.token == null ? null : store.tokens.get(r.token);
        return id == null ? null : userOf(String.valueOf(id));
    }

    private User need(Req r) {
        User u = me(r);
        if (u == null) throw new Fail(401, 401, "请先登录");
        return u;
    }

    private User userOf(String idOrUid) {
        return store.users.stream().filter(u -> u.uid.equals(idOrUid) || String.valueOf(u.id).equals(idOrUid)).findFirst().orElseThrow(() -> fail(1005, "用户不存在"));
    }

    private Wallpaper wallpaperOf(String id, User me) {
        // A wallpaper whose status is not 1 is found only when the caller owns it.
        return store.wallpapers.stream().filter(w -> String.valueOf(w.id).equals(id) && (w.status == 1 || me != null && w.user_id == me.id)).findFirst().orElseThrow(() -> fail(1006, "壁纸不存在"));
    }

    private static String mobile(Req r) {
        String m = r.s("mobile");
        if (m == null || !m.matches("1\\d{10}")) throw fail(1001, "手机号格式错误");
        return m;
    }

    private void checkCode(String mobile, String action, Req r) {
        String code = store.codes.get(mobile + "|" + action);
        // A matched code is not removed, so it keeps working until sendCode replaces it.
        if (code == null || !code.equals(r.s("code"))) throw fail(1001, "验证码错误");
    }

    private void setMobile(User me, String mobile) {
        if (store.users.stream().anyMatch(u -> u != me && mobile.equals(u.mobile))) throw fail(1003, "该手机号已被绑定");
        me.mobile = mobile;
    }

    private static String oauthKey(Req r) {
        String d = r.s("driver"), c = r.s("code");
        if (d == null || d.isEmpty() || c == null || c.isEmpty()) throw fail(1001, "授权失败");
        return d + ":" + c;
    }

    private User newUser(String nickname) {
        User u = new User();
        // Ids continue from the highest existing one, and uid adds 10000, so id 3 gives u10003.
        u.id = store.users.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        u.uid = "u" + (10000 + u.id);
        u.nickname = nickname;
        u.introduction = "";
        store.users.add(u);
        return u;
    }

    private JsonObject issue(User u) {
        String t = newToken(), rt = newToken();
        store.tokens.put(t, u.id);
        store.refreshTokens.put(rt, u.id);
        return obj("token", t, "refresh_token", rt);
    }

    private static String newToken() { return UUID.randomUUID().toString().replace("-", ""); }
}
