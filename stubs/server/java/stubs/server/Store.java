/*
 * Stand-in for the app's server (the real one cannot be had): the in-memory data.
 *
 * Users, tokens and SMS codes, the course catalogue, purchases and orders, ring posts, comments,
 * likes, reports, notices, activities, uploaded files and the latest app version. Loaded from
 * seed.json (class path root, stubs/server/seed.json, or the file named by -Dstubserver.seed).
 * Every handler works on it under the store's lock.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Store {

    static final int PAGE_SIZE = 10;

    /** oauth codes the app sends: 1 QQ, 2 WeChat, 3 Weibo. */
    static final String OAUTH_QQ = "1";
    static final String OAUTH_WECHAT = "2";
    static final String OAUTH_WEIBO = "3";

    static final class Bind {
        String openid;
        String nickname;
        String token;
    }

    static final class User {
        String id;
        String phone = "";
        String nickname = "";
        String picture = "";
        String background = "";
        String sex = "";
        String birthday = "";
        String address = "";
        String school = "";
        String sign = "";
        /** As the app saved them: "" none yet, "0" skipped, else ids joined by commas. */
        String subjectIds = "";
        /** The user's own invitation code, which others may enter. */
        String ownCode;
        /** The code of the user who invited this one ("" none). */
        String invitedBy = "";
        final Map<String, Bind> binds = new LinkedHashMap<>();
        boolean wholeBought;
        final Map<String, Long> bought = new LinkedHashMap<>();
        long wholeBoughtAt;
        final Set<String> watched = new LinkedHashSet<>();
        final Map<String, String> ratings = new LinkedHashMap<>();
        final Map<String, String> grades = new LinkedHashMap<>();
        Application application;
        final Set<String> hiddenPosts = new LinkedHashSet<>();
        final Set<String> attended = new LinkedHashSet<>();
        final Set<String> seenNotices = new LinkedHashSet<>();
        final Set<String> seenComments = new LinkedHashSet<>();
        final List<Feedback> feedback = new ArrayList<>();
        /** The push registration id the user's app last sent (publicParameter.jpushID). */
        String pushId = "";
    }

    static final class Application {
        String username, mobile, sex, address, comedate;
        long time;
        /** Set when a grade arrives after the application. */
        boolean evaluated;
    }

    static final class Feedback {
        String contents, username, mobile, sex, region, age;
        long time;
    }

    static final class Sms {
        String code;
        long time;
    }

    static final class Teacher {
        String id, username, englishname, imgurl, position, brief;
    }

    static final class Column {
        String id, name, englishname, title, summary, imgurl, price, subjectTitle, subjectImg;
        final List<String> teacherIds = new ArrayList<>();
        final List<Group> groups = new ArrayList<>();

        int lessonCount() {
            int n = 0;
            for (Group g : groups) {
                n += g.lessons.size();
            }
            return n;
        }
    }

    static final class Group {
        String id, name, title, imgurl, complete;
        Column column;
        final List<Lesson> lessons = new ArrayList<>();

        boolean isPrimary() {
            return name != null && name.contains("初级");
        }
    }

    static final class Lesson {
        String id, name, imgurl, classhours, audition, video;
        Group group;
    }

    static final class SalesCode {
        String code, wholePrice, singlePrice;
    }

    /** Banner, star, teacher card, production or activity of the home page. */
    static final class HomeItem {
        String kind, id, type, title, username, brief, describe, imgurl, url, mediaurl;
        long begin, end;
        int attendBase;
        final Set<String> attendees = new LinkedHashSet<>();

        int attendCount() {
            return attendBase + attendees.size();
        }
    }

    static final class AboutRow {
        String id, text, url;
    }

    static final class Page {
        String title, body;
    }

    static final class Post {
        String id, userId, content, estate = "1";
        boolean essence;
        long createtime;
        final List<String> images = new ArrayList<>();
        final Set<String> likes = new LinkedHashSet<>();
        final List<Comment> comments = new ArrayList<>();
    }

    static final class Comment {
        String id, postId, userId, toUserId = "", toCommentId = "", parentId = "0", contents;
        long createtime;
        final Set<String> likes = new LinkedHashSet<>();

        boolean isReply() {
            return !toCommentId.isEmpty();
        }
    }

    static final class Report {
        String postId, userId, reason;
        long time;
    }

    static final class Notice {
        String id, userId, type, content, imgurl;
        long createtime;
    }

    static final class Order {
        String id, userId, name, paymentway, whole, objid, salesCode, amount;
        boolean paid;
        long createtime, paidAt;
    }

    static final class Edition {
        String edition = "", number = "", note = "", type = "1", fileName = "", md5 = "";
        byte[] apk;
    }

    static final class StoredFile {
        final byte[] bytes;
        final String contentType;

        StoredFile(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    final SecureRandom random = new SecureRandom();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new LinkedHashMap<>();
    final Map<String, Sms> sms = new LinkedHashMap<>();
    final Map<String, String> lastSms = new LinkedHashMap<>();
    final Map<String, String> subjects = new LinkedHashMap<>();
    final Map<String, Teacher> teachers = new LinkedHashMap<>();
    final List<Column> columns = new ArrayList<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final Map<String, Lesson> lessons = new LinkedHashMap<>();
    String bundlePrice = "0";
    final Map<String, SalesCode> salesCodes = new LinkedHashMap<>();
    final List<HomeItem> banners = new ArrayList<>();
    final List<HomeItem> stars = new ArrayList<>();
    final List<HomeItem> homeTeachers = new ArrayList<>();
    final List<HomeItem> productions = new ArrayList<>();
    final List<HomeItem> activities = new ArrayList<>();
    final List<AboutRow> about = new ArrayList<>();
    final Map<String, Page> pages = new LinkedHashMap<>();
    final List<Post> posts = new ArrayList<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final List<Report> reports = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, StoredFile> files = new LinkedHashMap<>();
    Edition edition = new Edition();

    private long nextUserId = 10001;
    private long nextPostId = 1;
    private long nextCommentId = 1;
    private long nextNoticeId = 1;
    private long nextOrderSeq = 1;
    private long nextFileSeq = 1;

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---------------------------------------------------------------- users and tokens

    User userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        String id = tokens.get(token);
        return id == null ? null : users.get(id);
    }

    User userByPhone(String phone) {
        for (User u : users.values()) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    User userByBind(String oauth, String openid) {
        for (User u : users.values()) {
            Bind b = u.binds.get(oauth);
            if (b != null && openid.equals(b.openid)) {
                return u;
            }
        }
        return null;
    }

    User userByOwnCode(String code) {
        for (User u : users.values()) {
            if (code.equalsIgnoreCase(u.ownCode)) {
                return u;
            }
        }
        return null;
    }

    User createUser(String phone, String nickname) {
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.phone = phone == null ? "" : phone;
        u.nickname = nickname != null && !nickname.isEmpty() ? nickname
                : "用户" + (u.phone.length() >= 4 ? u.phone.substring(u.phone.length() - 4) : u.id);
        u.ownCode = newOwnCode();
        users.put(u.id, u);
        return u;
    }

    /** Drops a user and the tokens it holds (a phoneless third-party account merged into another). */
    void removeUser(User u) {
        users.remove(u.id);
        tokens.values().removeIf(id -> id.equals(u.id));
    }

    String newToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        return token;
    }

    int forgetTokensOf(String userId) {
        int before = tokens.size();
        tokens.values().removeIf(id -> id.equals(userId));
        return before - tokens.size();
    }

    private String newOwnCode() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                sb.append(letters.charAt(random.nextInt(letters.length())));
            }
            if (userByOwnCode(sb.toString()) == null) {
                return sb.toString();
            }
        }
    }

    /** The stand-in SMS gateway: a fresh random 6-digit code per phone, printed to the log. */
    String issueSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        Sms s = new Sms();
        s.code = code;
        s.time = now();
        sms.put(phone, s);
        lastSms.put(phone, code);
        System.out.println("[stub-server] SMS to " + phone + ": code " + code);
        return code;
    }

    /** True and the code used up when it is the one last sent to the phone within ten minutes. */
    boolean checkSmsCode(String phone, String code) {
        Sms s = sms.get(phone);
        if (s == null || code == null || !s.code.equals(code.trim()) || now() - s.time > 600) {
            return false;
        }
        sms.remove(phone);
        return true;
    }

    // ---------------------------------------------------------------- courses and purchases

    Column column(String id) {
        for (Column c : columns) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    boolean owns(User u, Column c) {
        return u != null && c != null && (u.wholeBought || u.bought.containsKey(c.id));
    }

    /** The PayInfo the app reads: iswhole "1" for everything, objid the bought column ids. */
    JsonObject payInfo(User u) {
        JsonObject o = new JsonObject();
        List<String> ids = new ArrayList<>();
        for (Column c : columns) {
            if (owns(u, c)) {
                ids.add(c.id);
            }
        }
        o.addProperty("iswhole", u != null && u.wholeBought ? "1" : "0");
        o.addProperty("objid", String.join(",", ids));
        return o;
    }

    /** The payment provider's notice for an order: it is paid, and the user owns what it bought. */
    void settle(Order o) {
        if (o.paid) {
            return;
        }
        o.paid = true;
        o.paidAt = now();
        User u = users.get(o.userId);
        if (u == null) {
            return;
        }
        if ("1".equals(o.whole)) {
            u.wholeBought = true;
            u.wholeBoughtAt = o.paidAt;
        } else {
            u.bought.put(o.objid, o.paidAt);
        }
        addNotice(u.id, "3", "购买成功：" + o.name, "");
    }

    Order newOrder(User u) {
        Order o = new Order();
        o.id = "MNA" + System.currentTimeMillis() + String.format("%04d", nextOrderSeq++);
        o.userId = u.id;
        o.createtime = now();
        orders.put(o.id, o);
        return o;
    }

    Order latestOrderOf(String userId) {
        Order last = null;
        for (Order o : orders.values()) {
            if (o.userId.equals(userId)) {
                last = o;
            }
        }
        return last;
    }

    // ---------------------------------------------------------------- ring

    Post post(String id) {
        for (Post p : posts) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    Post addPost(String userId, String content, List<String> images, long createtime) {
        Post p = new Post();
        p.id = String.valueOf(nextPostId++);
        p.userId = userId;
        p.content = content;
        p.createtime = createtime;
        if (images != null) {
            p.images.addAll(images);
        }
        posts.add(p);
        return p;
    }

    /** A comment on a post (replyTo null) or a reply to one of its comments. */
    Comment addComment(Post p, String userId, String contents, Comment replyTo) {
        Comment c = new Comment();
        c.id = String.valueOf(nextCommentId++);
        c.postId = p.id;
        c.userId = userId;
        c.contents = contents;
        c.createtime = now();
        if (replyTo != null) {
            c.toCommentId = replyTo.id;
            c.toUserId = replyTo.userId;
            c.parentId = "0".equals(replyTo.parentId) ? replyTo.id : replyTo.parentId;
        }
        p.comments.add(c);
        comments.put(c.id, c);
        return c;
    }

    // ---------------------------------------------------------------- notices and files

    Notice addNotice(String userId, String type, String content, String imgurl) {
        Notice n = new Notice();
        n.id = String.valueOf(nextNoticeId++);
        n.userId = userId;
        n.type = type;
        n.content = content;
        n.imgurl = imgurl == null ? "" : imgurl;
        n.createtime = now();
        notices.add(n);
        return n;
    }

    /** Stores bytes under files/<dir>/<seq>-<name> and returns that path (relative to the base url). */
    String putFile(String dir, String name, byte[] bytes) {
        String clean = name == null ? "file" : name.replaceAll("[^A-Za-z0-9._-]", "_");
        String path = "files/" + dir + "/" + (nextFileSeq++) + "-" + clean;
        files.put(path, new StoredFile(bytes, contentTypeOf(clean)));
        return path;
    }

    static String contentTypeOf(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (n.endsWith(".zip")) return "application/zip";
        return "application/octet-stream";
    }

    static String md5Hex(byte[] bytes) {
        try {
            return Envelope.toHex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets the latest version; apk may be null (then no download url is offered). */
    void setEdition(String name, String number, String note, String type, byte[] apk) {
        Edition e = new Edition();
        e.edition = name == null ? "" : name;
        e.number = number == null ? "" : number;
        e.note = note == null ? "" : note;
        e.type = type == null ? "1" : type;
        if (apk != null) {
            e.apk = apk;
            e.md5 = md5Hex(apk);
            e.fileName = "files/apk/app-" + e.edition.replaceAll("[^A-Za-z0-9._-]", "_") + "-" + e.number + ".apk";
            files.put(e.fileName, new StoredFile(apk, contentTypeOf(e.fileName)));
        }
        edition = e;
    }

    // ---------------------------------------------------------------- seed

    static Store seeded() {
        Store s = new Store();
        JsonObject seed = readSeed();
        if (seed != null) {
            s.load(seed);
        }
        return s;
    }

    private static JsonObject readSeed() {
        try {
            String prop = System.getProperty("stubserver.seed");
            if (prop != null && !prop.isEmpty()) {
                return parse(Files.newBufferedReader(Paths.get(prop), StandardCharsets.UTF_8));
            }
            InputStream in = Store.class.getClassLoader().getResourceAsStream("seed.json");
            if (in == null) {
                in = Store.class.getResourceAsStream("/stubs/server/seed.json");
            }
            if (in != null) {
                return parse(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
            for (String p : new String[]{"stubs/server/seed.json", "seed.json"}) {
                Path path = Paths.get(p);
                if (Files.isRegularFile(path)) {
                    return parse(Files.newBufferedReader(path, StandardCharsets.UTF_8));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("seed.json unreadable", e);
        }
        System.out.println("[stub-server] no seed.json found, starting empty");
        return null;
    }

    private static JsonObject parse(Reader r) throws IOException {
        try (Reader reader = r) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private static String str(JsonObject o, String k, String def) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }

    private static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static long day(String date) {
        if (date == null || date.isEmpty()) {
            return 0;
        }
        return LocalDate.parse(date).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    void load(JsonObject seed) {
        for (JsonElement e : arr(seed, "subjects")) {
            JsonObject o = e.getAsJsonObject();
            subjects.put(str(o, "id", ""), str(o, "name", ""));
        }
        for (JsonElement e : arr(seed, "teachers")) {
            JsonObject o = e.getAsJsonObject();
            Teacher t = new Teacher();
            t.id = str(o, "id", "");
            t.username = str(o, "username", "");
            t.englishname = str(o, "englishname", "");
            t.imgurl = str(o, "imgurl", "");
            t.position = str(o, "position", "");
            t.brief = str(o, "brief", "");
            teachers.put(t.id, t);
        }
        bundlePrice = str(seed, "bundlePrice", "0");
        for (JsonElement e : arr(seed, "columns")) {
            JsonObject o = e.getAsJsonObject();
            Column c = new Column();
            c.id = str(o, "id", "");
            c.name = str(o, "name", "");
            c.englishname = str(o, "englishname", "");
            c.title = str(o, "title", "");
            c.summary = str(o, "summary", "");
            c.imgurl = str(o, "imgurl", "");
            c.price = str(o, "price", "0");
            c.subjectTitle = str(o, "subjectTitle", "");
            c.subjectImg = str(o, "subjectImg", "");
            for (JsonElement t : arr(o, "teachers")) {
                c.teacherIds.add(t.getAsString());
            }
            for (JsonElement ge : arr(o, "groups")) {
                JsonObject go = ge.getAsJsonObject();
                Group g = new Group();
                g.id = str(go, "id", "");
                g.name = str(go, "name", "");
                g.title = str(go, "title", "");
                g.imgurl = str(go, "imgurl", "");
                g.complete = str(go, "complete", "0");
                g.column = c;
                int count = go.has("lessons") ? go.get("lessons").getAsInt() : 0;
                int audition = go.has("audition") ? go.get("audition").getAsInt() : 0;
                for (int i = 1; i <= count; i++) {
                    Lesson l = new Lesson();
                    l.id = g.id + String.format("%02d", i);
                    l.name = g.name + " 第" + i + "课";
                    l.imgurl = g.imgurl;
                    l.classhours = (30 + 5 * (i % 4)) + "分钟";
                    l.audition = i <= audition ? "1" : "0";
                    l.video = "files/seed/video/" + l.id + ".mp4";
                    l.group = g;
                    g.lessons.add(l);
                    lessons.put(l.id, l);
                }
                c.groups.add(g);
                groups.put(g.id, g);
            }
            columns.add(c);
        }
        for (JsonElement e : arr(seed, "salesCodes")) {
            JsonObject o = e.getAsJsonObject();
            SalesCode sc = new SalesCode();
            sc.code = str(o, "code", "");
            sc.wholePrice = str(o, "wholePrice", bundlePrice);
            sc.singlePrice = str(o, "singlePrice", "0");
            salesCodes.put(sc.code.toUpperCase(), sc);
        }
        loadItems(seed, "banners", "banner", banners);
        loadItems(seed, "stars", "star", stars);
        loadItems(seed, "homeTeachers", "teacher", homeTeachers);
        loadItems(seed, "productions", "make", productions);
        loadItems(seed, "activities", "activity", activities);
        for (JsonElement e : arr(seed, "about")) {
            JsonObject o = e.getAsJsonObject();
            AboutRow a = new AboutRow();
            a.id = str(o, "id", "");
            a.text = str(o, "text", "");
            a.url = str(o, "url", "");
            if (a.url.isEmpty()) {
                a.url = "page/about/" + a.id + ".html";
                putPage(a.url, a.text, str(o, "body", ""));
            }
            about.add(a);
        }
        JsonElement pagesEl = seed.get("pages");
        if (pagesEl != null && pagesEl.isJsonObject()) {
            for (Map.Entry<String, JsonElement> pe : pagesEl.getAsJsonObject().entrySet()) {
                JsonObject o = pe.getValue().getAsJsonObject();
                putPage("index/index/" + pe.getKey() + ".html", str(o, "title", ""), str(o, "body", ""));
            }
        }
        for (JsonElement e : arr(seed, "users")) {
            JsonObject o = e.getAsJsonObject();
            String id = str(o, "id", null);
            long keep = nextUserId;
            if (id != null) {
                nextUserId = Long.parseLong(id);
            }
            User u = createUser(str(o, "phone", ""), str(o, "nickname", null));
            nextUserId = Math.max(keep, nextUserId);
            u.picture = str(o, "picture", "");
        }
        long now = now();
        for (JsonElement e : arr(seed, "posts")) {
            JsonObject o = e.getAsJsonObject();
            List<String> images = new ArrayList<>();
            for (JsonElement i : arr(o, "images")) {
                images.add(i.getAsString());
            }
            long at = now - 86400L * (o.has("daysAgo") ? o.get("daysAgo").getAsLong() : 0);
            Post p = addPost(str(o, "userId", ""), str(o, "content", ""), images, at);
            p.essence = "1".equals(str(o, "essence", "0"));
            List<Comment> made = new ArrayList<>();
            for (JsonElement ce : arr(o, "comments")) {
                JsonObject co = ce.getAsJsonObject();
                Comment replyTo = co.has("replyTo") ? made.get(co.get("replyTo").getAsInt()) : null;
                Comment c = addComment(p, str(co, "userId", ""), str(co, "contents", ""), replyTo);
                c.createtime = at + 60L * (made.size() + 1);
                made.add(c);
            }
        }
        for (JsonElement e : arr(seed, "notices")) {
            JsonObject o = e.getAsJsonObject();
            addNotice(null, str(o, "type", "1"), str(o, "content", ""), str(o, "imgurl", ""));
        }
        JsonElement ed = seed.get("edition");
        if (ed != null && ed.isJsonObject()) {
            JsonObject o = ed.getAsJsonObject();
            setEdition(str(o, "edition", ""), str(o, "number", ""), str(o, "note", ""), str(o, "type", "1"), null);
        }
        drawSeedPictures(seed);
    }

    private void loadItems(JsonObject seed, String key, String kind, List<HomeItem> into) {
        for (JsonElement e : arr(seed, key)) {
            JsonObject o = e.getAsJsonObject();
            HomeItem h = new HomeItem();
            h.kind = kind;
            h.id = str(o, "id", "");
            h.type = str(o, "type", "1");
            h.title = str(o, "title", "");
            h.username = str(o, "username", "");
            h.brief = str(o, "brief", "");
            h.describe = str(o, "describe", "");
            h.imgurl = str(o, "imgurl", "");
            h.mediaurl = str(o, "mediaurl", "");
            h.url = str(o, "url", "");
            h.begin = day(str(o, "begin", ""));
            h.end = day(str(o, "end", ""));
            h.attendBase = o.has("attendcount") ? o.get("attendcount").getAsInt() : 0;
            if (h.url.isEmpty()) {
                h.url = "page/" + kind + "/" + h.id + ".html";
                String title = h.title.isEmpty() ? h.username : h.title;
                putPage(h.url, title, h.describe.isEmpty() ? h.brief : h.describe);
            }
            into.add(h);
        }
    }

    void putPage(String path, String title, String body) {
        Page p = new Page();
        p.title = title;
        p.body = body;
        pages.put(path, p);
    }

    /** Each files/seed/*.png the seed names is drawn once as a small plain picture of its own colour. */
    private void drawSeedPictures(JsonElement el) {
        if (el.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : el.getAsJsonObject().entrySet()) {
                drawSeedPictures(e.getValue());
            }
        } else if (el.isJsonArray()) {
            for (JsonElement e : el.getAsJsonArray()) {
                drawSeedPictures(e);
            }
        } else if (el.isJsonPrimitive() && el.getAsJsonPrimitive().isString()) {
            String path = el.getAsString();
            if (path.startsWith("files/seed/") && path.endsWith(".png") && !files.containsKey(path)) {
                files.put(path, new StoredFile(solidPng(path.hashCode()), "image/png"));
            }
        }
    }

    /** A 16x16 PNG of one colour, written by hand (signature, IHDR, IDAT, IEND). */
    static byte[] solidPng(int seed) {
        int rgb = 0x404040 | (seed & 0xBFBFBF);
        byte[] raw = new byte[16 * (1 + 16 * 3)];
        for (int y = 0, i = 0; y < 16; y++) {
            raw[i++] = 0; // filter: none
            for (int x = 0; x < 16; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] ihdr = {0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int n = data.length;
        out.writeBytes(new byte[]{(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n});
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.writeBytes(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }
}
