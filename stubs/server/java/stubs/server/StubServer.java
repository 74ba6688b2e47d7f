/*
 * Stand-in for the app's server (the real one cannot be had): a small working replacement on
 * com.sun.net.httpserver with in-memory data (Store), speaking the app's AES envelope (Envelope).
 *
 * Routes: api/<Controller>/<action>/ (case-insensitive, trailing slash optional) for the calls the
 * app makes through app/config/ApiUrls; files/... for stored pictures, uploads and apks; index/index/
 * *.html and page/... for the web pages the app opens. Run alone: java stubs.server.StubServer [port]
 * (default 8080). Tests: StubServer.start(0) binds a free loopback port.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    /** One decoded API request. */
    static final class Req {
        final String route;
        final JsonObject params;
        final Map<String, String> fields;
        final List<Envelope.Part> files;
        final String base;
        final String token;
        final Store.User user;

        Req(String route, JsonObject params, Envelope.Form form, String base, String token, Store.User user) {
            this.route = route;
            this.params = params;
            this.fields = form.fields;
            this.files = form.files;
            this.base = base;
            this.token = token;
            this.user = user;
        }

        /** A param as text ("" when absent); numbers and strings alike. */
        String str(String key) {
            JsonElement e = params.get(key);
            if (e == null || e.isJsonNull()) {
                return "";
            }
            return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
        }

        boolean has(String key) {
            JsonElement e = params.get(key);
            return e != null && !e.isJsonNull();
        }

        /** pageIndex, 1 when absent or below 1. */
        int page() {
            try {
                return Math.max(1, (int) Double.parseDouble(str("pageIndex")));
            } catch (NumberFormatException e) {
                return 1;
            }
        }

        /** A stored relative url made absolute against this server's base url. */
        String abs(String url) {
            if (url == null || url.isEmpty()) {
                return "";
            }
            if (url.startsWith("http://") || url.startsWith("https://")) {
                return url;
            }
            return base + (url.startsWith("/") ? url.substring(1) : url);
        }
    }

    /** The inner reply: code, msg and data (any Gson-serialisable value or null). */
    static final class Reply {
        final String code;
        final String msg;
        final Object data;

        Reply(String code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }

        static Reply ok(String msg, Object data) {
            return new Reply(OK, msg, data);
        }

        static Reply err(String code, String msg) {
            return new Reply(code, msg, null);
        }
    }

    interface Api {
        Reply handle(Req r);
    }

    /** The route table: public routes, and user routes that answer "300" to an unknown token. */
    static final class Routes {
        final Map<String, Api> all = new LinkedHashMap<>();
        final Set<String> needUser = new HashSet<>();

        void open(String route, Api api) {
            all.put(route.toLowerCase(), api);
        }

        void user(String route, Api api) {
            open(route, api);
            needUser.add(route.toLowerCase());
        }
    }

    // reply codes the app reads (LoginApi: 1002 bad phone, 1004 bad code; ActionRouter: 300)
    static final String OK = "200";
    static final String LOGGED_OUT = "300";
    static final String BAD_PARAM = "1001";
    static final String BAD_PHONE = "1002";
    static final String BAD_CODE = "1004";
    static final String NOT_FOUND = "1005";
    static final String BOUND_ELSEWHERE = "1006";
    static final String BAD_INVITE = "1007";
    static final String ALREADY_RATED = "1008";
    static final String NOT_PAID = "1009";
    static final String BAD_SALES_CODE = "1010";
    static final String NO_GRADE = "1011";
    static final String BAD_UPLOAD = "1012";
    static final String NOT_BOUGHT = "1014";
    static final String ALREADY_BOUGHT = "1015";
    static final String NEED_PHONE = "1016";
    static final String NOT_STUDIED = "1017";

    static boolean validPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private final Store store;
    private final Routes routes = new Routes();
    private final HttpServer http;
    private final ExecutorService pool;
    private final String bindBase;
    private final Map<String, JsonObject> lastParams = new java.util.concurrent.ConcurrentHashMap<>();

    private StubServer(Store store, InetSocketAddress address) throws IOException {
        this.store = store;
        AccountApi.register(routes, store);
        CourseApi.register(routes, store);
        RingApi.register(routes, store);
        SiteApi.register(routes, store);
        http = HttpServer.create(address, 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
        String host = address.getAddress().getHostAddress();
        bindBase = "http://" + (host.equals("0.0.0.0") ? "127.0.0.1" : host) + ":" + http.getAddress().getPort() + "/";
    }

    /** Starts on 127.0.0.1 at the port (0 = any free one) with the seed data. */
    public static StubServer start(int port) {
        try {
            return new StubServer(Store.seeded(), new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the server stand-in", e);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String host = System.getProperty("stubserver.host", "127.0.0.1");
        StubServer s = new StubServer(Store.seeded(), new InetSocketAddress(host, port));
        System.out.println("[stub-server] listening on " + s.baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:<port>/": the host the app's ApiUrls setting takes. */
    public String baseUrl() {
        return bindBase;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String base = baseFor(ex);
            if (path.startsWith("/api/")) {
                serveApi(ex, path.substring(5), base);
            } else if (path.startsWith("/files/")) {
                serveFile(ex, path.substring(1));
            } else if (path.endsWith(".html")) {
                servePage(ex, path.substring(1));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Urls in replies use the host the client asked for (so a device on the network gets usable ones). */
    private String baseFor(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return host == null || host.isEmpty() ? bindBase : "http://" + host + "/";
    }

    private void serveApi(HttpExchange ex, String rest, String base) throws IOException {
        String route = rest.replaceAll("/+$", "").toLowerCase();
        byte[] body = Envelope.readAll(ex.getRequestBody());
        Envelope.Form form = Envelope.parseForm(ex.getRequestHeaders().getFirst("Content-Type"), body,
                ex.getRequestURI().getRawQuery());
        Api api = routes.all.get(route);
        if (api == null) {
            send(ex, 404, "text/plain; charset=utf-8", ("no such api: " + route).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject params = Envelope.params(form);
        if (params == null) {
            send(ex, 400, "text/plain; charset=utf-8", "body is not an envelope of ours".getBytes(StandardCharsets.UTF_8));
            return;
        }
        lastParams.put(route, params);
        Reply reply;
        synchronized (store) {
            String token = "";
            JsonElement pub = params.get("publicParameter");
            if (pub != null && pub.isJsonObject() && pub.getAsJsonObject().has("token")
                    && !pub.getAsJsonObject().get("token").isJsonNull()) {
                token = pub.getAsJsonObject().get("token").getAsString();
            }
            Store.User user = store.userByToken(token);
            if (user != null && pub.getAsJsonObject().has("jpushID")) {
                user.pushId = pub.getAsJsonObject().get("jpushID").getAsString();
            }
            Req req = new Req(route, params, form, base, token, user);
            if (user == null && routes.needUser.contains(route)) {
                reply = Reply.err(LOGGED_OUT, "登录已失效，请重新登录");
            } else {
                reply = api.handle(req);
            }
        }
        System.out.println("[stub-server] " + route + " -> " + reply.code + " " + reply.msg);
        send(ex, 200, "application/json; charset=utf-8",
                Envelope.reply(reply.code, reply.msg, reply.data).getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        Store.StoredFile f;
        synchronized (store) {
            f = store.files.get(path);
        }
        if (f == null) {
            send(ex, 404, "text/plain; charset=utf-8", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, f.contentType, f.bytes);
    }

    private void servePage(HttpExchange ex, String path) throws IOException {
        Store.Page p;
        synchronized (store) {
            p = store.pages.get(path);
        }
        if (p == null) {
            send(ex, 404, "text/plain; charset=utf-8", "no such page".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(p.title)
                + "</title></head><body><h1>" + escape(p.title) + "</h1><p>" + escape(p.body) + "</p></body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : bytes.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    // ---------------------------------------------------------------- test hooks

    /** A param of the last request to the route, e.g. "index/getedition" ("" when absent, null when none came). */
    public String lastParam(String route, String key) {
        JsonObject params = lastParams.get(route.toLowerCase());
        JsonElement e = params == null ? null : params.get(key);
        return params == null ? null : e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The code the stand-in SMS gateway last sent to the phone (null if none). */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            return store.lastSms.get(phone);
        }
    }

    /** Marks the user's latest order paid and returns its id (null if the user has none). */
    public String markLatestOrderPaid(String userId) {
        synchronized (store) {
            Store.Order o = store.latestOrderOf(userId);
            if (o == null) {
                return null;
            }
            store.settle(o);
            return o.id;
        }
    }

    public String latestOrderId(String userId) {
        synchronized (store) {
            Store.Order o = store.latestOrderOf(userId);
            return o == null ? null : o.id;
        }
    }

    /** Forgets one token: the next user call with it is answered "300". */
    public boolean forgetToken(String token) {
        synchronized (store) {
            return store.tokens.remove(token) != null;
        }
    }

    /** Forgets every token of the user; returns how many. */
    public int invalidateTokens(String userId) {
        synchronized (store) {
            return store.forgetTokensOf(userId);
        }
    }

    /** Logs a phone user in without SMS (creating the user if new) and returns a fresh token. */
    public String issueToken(String phone) {
        synchronized (store) {
            Store.User u = store.userByPhone(phone);
            if (u == null) {
                u = store.createUser(phone, null);
            }
            return store.newToken(u);
        }
    }

    /** Unbinds the platform's accounts (oauth "1" QQ, "2" WeChat, "3" Weibo) from every user: its next login is a new account. */
    public void releaseOauth(String oauth) {
        synchronized (store) {
            for (Store.User u : store.users.values()) {
                u.binds.remove(oauth);
            }
        }
    }

    public String userIdOfToken(String token) {
        synchronized (store) {
            Store.User u = store.userByToken(token);
            return u == null ? null : u.id;
        }
    }

    public String userIdOfPhone(String phone) {
        synchronized (store) {
            Store.User u = store.userByPhone(phone);
            return u == null ? null : u.id;
        }
    }

    /** The user's stored profile and state as plain strings (null if no such user). */
    public Map<String, String> userInfo(String userId) {
        synchronized (store) {
            Store.User u = store.users.get(userId);
            if (u == null) {
                return null;
            }
            Map<String, String> m = new LinkedHashMap<>();
            m.put("id", u.id);
            m.put("phone", u.phone);
            m.put("nickname", u.nickname);
            m.put("picture", u.picture);
            m.put("background", u.background);
            m.put("sex", u.sex);
            m.put("birthday", u.birthday);
            m.put("address", u.address);
            m.put("school", u.school);
            m.put("sign", u.sign);
            m.put("subject_ids", u.subjectIds);
            m.put("own_code", u.ownCode);
            m.put("invited_by", u.invitedBy);
            m.put("qq", u.binds.containsKey(Store.OAUTH_QQ) ? "1" : "0");
            m.put("weixin", u.binds.containsKey(Store.OAUTH_WECHAT) ? "1" : "0");
            m.put("weibo", u.binds.containsKey(Store.OAUTH_WEIBO) ? "1" : "0");
            m.put("whole_bought", u.wholeBought ? "1" : "0");
            m.put("bought", String.join(",", u.bought.keySet()));
            m.put("watched", String.join(",", u.watched));
            m.put("ratings", u.ratings.toString());
            m.put("application", u.application == null ? "" : u.application.username + "," + u.application.mobile
                    + "," + u.application.sex + "," + u.application.address + "," + u.application.comedate);
            m.put("feedback_count", String.valueOf(u.feedback.size()));
            m.put("hidden_posts", String.join(",", u.hiddenPosts));
            m.put("push_id", u.pushId);
            m.put("tokens", String.valueOf(store.tokens.values().stream().filter(u.id::equals).count()));
            return m;
        }
    }

    /** Adds a ring post (images: urls, relative ones are served from this server); returns its id. */
    public String addPost(String userId, String content, String... images) {
        synchronized (store) {
            return store.addPost(userId, content, Arrays.asList(images), Store.now()).id;
        }
    }

    /** Adds a comment on the post, or a reply when replyToCommentId is given; returns its id. */
    public String addComment(String postId, String userId, String contents, String replyToCommentId) {
        synchronized (store) {
            Store.Post p = store.post(postId);
            Store.Comment to = replyToCommentId == null ? null : store.comments.get(replyToCommentId);
            return p == null ? null : store.addComment(p, userId, contents, to).id;
        }
    }

    /** The newest post of the user (null if none). */
    public String latestPostId(String userId) {
        synchronized (store) {
            String id = null;
            for (Store.Post p : store.posts) {
                if (p.userId.equals(userId)) {
                    id = p.id;
                }
            }
            return id;
        }
    }

    public String postContent(String postId) {
        synchronized (store) {
            Store.Post p = store.post(postId);
            return p == null ? null : p.content;
        }
    }

    /** The post's picture urls as served (relative to baseUrl()). */
    public List<String> postImages(String postId) {
        synchronized (store) {
            Store.Post p = store.post(postId);
            return p == null ? null : new ArrayList<>(p.images);
        }
    }

    public int likeCount(String postId) {
        synchronized (store) {
            Store.Post p = store.post(postId);
            return p == null ? -1 : p.likes.size();
        }
    }

    public int commentLikeCount(String commentId) {
        synchronized (store) {
            Store.Comment c = store.comments.get(commentId);
            return c == null ? -1 : c.likes.size();
        }
    }

    /** Another user's like, as Community/getSpotFabulous records it: objtype "1" a post, "2" a comment. */
    public void like(String userId, String objtype, String id) {
        synchronized (store) {
            ("1".equals(objtype) ? store.post(id).likes : store.comments.get(id).likes).add(userId);
        }
    }

    /** Comments and replies of the post, oldest first, as "id:userId:contents". */
    public List<String> comments(String postId) {
        synchronized (store) {
            Store.Post p = store.post(postId);
            if (p == null) {
                return null;
            }
            List<String> out = new ArrayList<>();
            for (Store.Comment c : p.comments) {
                out.add(c.id + ":" + c.userId + ":" + c.contents);
            }
            return out;
        }
    }

    /** Report reasons given for the post. */
    public List<String> reports(String postId) {
        synchronized (store) {
            List<String> out = new ArrayList<>();
            for (Store.Report r : store.reports) {
                if (r.postId.equals(postId)) {
                    out.add(r.reason);
                }
            }
            return out;
        }
    }

    public boolean isHidden(String userId, String postId) {
        synchronized (store) {
            Store.User u = store.users.get(userId);
            return u != null && u.hiddenPosts.contains(postId);
        }
    }

    /** Sets the latest app version; the apk bytes (may be null) are served at apkUrl() with their md5. */
    public void setLatestVersion(String edition, String number, String note, String type, byte[] apk) {
        synchronized (store) {
            store.setEdition(edition, number, note, type, apk);
        }
    }

    /** Serves the latest apk at a url whose last segment has no extension, and replies without its md5. */
    public void serveApkWithoutExtensionOrMd5() {
        synchronized (store) {
            Store.Edition e = store.edition;
            Store.StoredFile apk = store.files.get(e.fileName);
            e.fileName = e.fileName.substring(0, e.fileName.lastIndexOf('.'));
            e.md5 = "";
            store.files.put(e.fileName, apk);
        }
    }

    public String apkUrl() {
        synchronized (store) {
            return store.edition.apk == null ? null : baseUrl() + store.edition.fileName;
        }
    }

    public String apkMd5() {
        synchronized (store) {
            return store.edition.md5;
        }
    }

    /** Adds a notice of a type ("1" system, "2" activity, "3" class) for one user, or everyone when userId is null. */
    public String addNotice(String userId, String type, String content) {
        synchronized (store) {
            return store.addNotice(userId, type, content, "").id;
        }
    }

    /** Records the user as attending the activity (what "my activities" lists). */
    public boolean attendActivity(String userId, String activityId) {
        synchronized (store) {
            for (Store.HomeItem a : store.activities) {
                if (a.id.equals(activityId) && store.users.containsKey(userId)) {
                    a.attendees.add(userId);
                    store.users.get(userId).attended.add(activityId);
                    return true;
                }
            }
            return false;
        }
    }

    /** The teacher's grade for the user's course: the course then shows "view grade". */
    public void setGrade(String userId, String columnId, String comment) {
        synchronized (store) {
            Store.User u = store.users.get(userId);
            if (u == null) {
                throw new IllegalArgumentException("no user " + userId);
            }
            u.grades.put(columnId, comment);
            if (u.application != null) {
                u.application.evaluated = true;
            }
            store.addNotice(userId, "3", "成绩已公布", "");
        }
    }

    /** Grants a course without an order (columnId null = everything). */
    public void grantCourse(String userId, String columnId) {
        synchronized (store) {
            Store.User u = store.users.get(userId);
            if (u == null) {
                throw new IllegalArgumentException("no user " + userId);
            }
            if (columnId == null) {
                u.wholeBought = true;
                u.wholeBoughtAt = Store.now();
            } else {
                u.bought.put(columnId, Store.now());
            }
        }
    }

    /** Stores a file to be served at baseUrl() + the returned path (e.g. a lesson video). */
    public String putFile(String path, byte[] bytes) {
        synchronized (store) {
            String p = path.startsWith("/") ? path.substring(1) : path;
            store.files.put(p, new Store.StoredFile(bytes, Store.contentTypeOf(p)));
            return p;
        }
    }
}
