/*
 * Stand-in for the app's server (the real one cannot be had): the ring (community) and messages.
 *
 * Feed pages, one post, likes on posts (objtype 1) and comments (objtype 2) per user, comments and
 * replies, hiding a post per user, reports, publishing a post from an uploaded zip of pictures, the
 * user's own posts; unread counts and notice lists per kind, and comment messages received / sent
 * computed from the ring's comments (information/getdetail notifyType "4" received, "5" sent).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import stubs.server.StubServer.Reply;
import stubs.server.StubServer.Req;
import stubs.server.StubServer.Routes;

final class RingApi {

    static final int MAX_PICTURES = 9;

    private final Store store;

    private RingApi(Store store) {
        this.store = store;
    }

    static void register(Routes r, Store store) {
        RingApi a = new RingApi(store);
        r.open("Community/getCommunityList", a::feed);
        r.open("Community/getCommunityDetails", a::details);
        r.user("Community/getSpotFabulous", a::like);
        r.user("Community/getcomment", a::comment);
        r.user("Community/getShieldCommunity", a::hide);
        r.user("Community/getReportCommunity", a::report);
        r.user("Community/releaseCommunityZip", a::publish);
        r.user("Community/getMyCommunityList", a::myPosts);
        r.user("information/index", a::unreadCounts);
        r.user("information/getdetail", a::messages);
    }

    // ---------------------------------------------------------------- views

    JsonObject userView(Req r, String id) {
        Store.User u = store.users.get(id);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("nickname", u == null ? "" : u.nickname);
        o.addProperty("pictureid", u == null ? "" : r.abs(u.picture));
        return o;
    }

    JsonObject commentView(Req r, Store.Comment c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("parentid", c.parentId);
        o.addProperty("createtime", String.valueOf(c.createtime));
        o.addProperty("level", c.isReply() ? "2" : "1");
        o.addProperty("userid", c.userId);
        o.addProperty("touserid", c.toUserId);
        o.addProperty("contents", c.contents);
        o.addProperty("praisecount", String.valueOf(c.likes.size()));
        o.addProperty("is_praise", r.user != null && c.likes.contains(r.user.id) ? "1" : "0");
        o.addProperty("objid", c.postId);
        o.addProperty("tocommentid", c.toCommentId);
        o.add("commentator", userView(r, c.userId));
        if (c.isReply()) {
            o.add("receiver", userView(r, c.toUserId));
        }
        return o;
    }

    /** RingRows as the feed, the post page and "my posts" read it. */
    JsonObject postView(Req r, Store.Post p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("userid", p.userId);
        o.addProperty("content", p.content);
        o.addProperty("createtime", String.valueOf(p.createtime));
        JsonArray images = new JsonArray();
        for (String img : p.images) {
            images.add(r.abs(img));
        }
        o.add("images", images);
        o.addProperty("praisecount", String.valueOf(p.likes.size()));
        o.addProperty("is_praise", r.user != null && p.likes.contains(r.user.id) ? "1" : "0");
        o.addProperty("commentcount", String.valueOf(p.comments.size()));
        o.addProperty("isuse", p.essence ? "1" : "0");
        o.addProperty("estate", p.estate);
        JsonArray cs = new JsonArray();
        for (Store.Comment c : p.comments) {
            cs.add(commentView(r, c));
        }
        o.add("contents_comment", cs);
        o.add("user", userView(r, p.userId));
        return o;
    }

    static final Comparator<Store.Post> NEWEST_FIRST = (a, b) -> a.createtime != b.createtime
            ? Long.compare(b.createtime, a.createtime) : Long.compare(Long.parseLong(b.id), Long.parseLong(a.id));

    /** {nextPageIndex, rows} of one page of posts (next 0 = last page). */
    JsonObject postPage(Req r, List<Store.Post> posts) {
        posts.sort(NEWEST_FIRST);
        int page = r.page();
        int from = Math.min((page - 1) * Store.PAGE_SIZE, posts.size());
        int to = Math.min(from + Store.PAGE_SIZE, posts.size());
        JsonArray rows = new JsonArray();
        for (Store.Post p : posts.subList(from, to)) {
            rows.add(postView(r, p));
        }
        JsonObject d = new JsonObject();
        d.addProperty("nextPageIndex", String.valueOf(to < posts.size() ? page + 1 : 0));
        d.add("rows", rows);
        return d;
    }

    // ---------------------------------------------------------------- ring

    Reply feed(Req r) {
        List<Store.Post> visible = new ArrayList<>();
        for (Store.Post p : store.posts) {
            if ("1".equals(p.estate) && (r.user == null || !r.user.hiddenPosts.contains(p.id))) {
                visible.add(p);
            }
        }
        return Reply.ok("获取成功", postPage(r, visible));
    }

    Reply details(Req r) {
        Store.Post p = store.post(r.str("id"));
        if (p == null || !"1".equals(p.estate)) {
            return Reply.err(StubServer.NOT_FOUND, "动态不存在或已删除");
        }
        List<Store.Post> one = new ArrayList<>();
        one.add(p);
        return Reply.ok("获取成功", postPage(r, one));
    }

    Reply myPosts(Req r) {
        List<Store.Post> mine = new ArrayList<>();
        for (Store.Post p : store.posts) {
            if (p.userId.equals(r.user.id)) {
                mine.add(p);
            }
        }
        return Reply.ok("获取成功", postPage(r, mine));
    }

    Reply like(Req r) {
        boolean on = "1".equals(r.str("is_praise"));
        String type = r.str("objtype");
        Set<String> likes;
        if ("1".equals(type)) {
            Store.Post p = store.post(r.str("id"));
            if (p == null) {
                return Reply.err(StubServer.NOT_FOUND, "动态不存在或已删除");
            }
            likes = p.likes;
        } else if ("2".equals(type)) {
            Store.Comment c = store.comments.get(r.str("id"));
            if (c == null) {
                return Reply.err(StubServer.NOT_FOUND, "评论不存在");
            }
            likes = c.likes;
        } else {
            return Reply.err(StubServer.BAD_PARAM, "参数错误");
        }
        if (on) {
            likes.add(r.user.id);
        } else {
            likes.remove(r.user.id);
        }
        JsonObject d = new JsonObject();
        d.addProperty("is_praise", likes.contains(r.user.id) ? "1" : "0");
        d.addProperty("praisecount", String.valueOf(likes.size()));
        return Reply.ok(on ? "点赞成功" : "已取消点赞", d);
    }

    /** objtype 1: comment on post id; objtype 2: reply to comment id. */
    Reply comment(Req r) {
        String contents = r.str("contents");
        if (contents.isEmpty()) {
            return Reply.err(StubServer.BAD_PARAM, "评论内容不能为空");
        }
        Store.Comment c;
        if ("1".equals(r.str("objtype"))) {
            Store.Post p = store.post(r.str("id"));
            if (p == null) {
                return Reply.err(StubServer.NOT_FOUND, "动态不存在或已删除");
            }
            c = store.addComment(p, r.user.id, contents, null);
        } else if ("2".equals(r.str("objtype"))) {
            Store.Comment to = store.comments.get(r.str("id"));
            Store.Post p = to == null ? null : store.post(to.postId);
            if (p == null) {
                return Reply.err(StubServer.NOT_FOUND, "评论不存在");
            }
            c = store.addComment(p, r.user.id, contents, to);
        } else {
            return Reply.err(StubServer.BAD_PARAM, "参数错误");
        }
        return Reply.ok("评论成功", commentView(r, c));
    }

    Reply hide(Req r) {
        Store.Post p = store.post(r.str("id"));
        if (p == null) {
            return Reply.err(StubServer.NOT_FOUND, "动态不存在或已删除");
        }
        r.user.hiddenPosts.add(p.id);
        return Reply.ok("将减少此类内容的推荐", null);
    }

    Reply report(Req r) {
        Store.Post p = store.post(r.str("id"));
        if (p == null) {
            return Reply.err(StubServer.NOT_FOUND, "动态不存在或已删除");
        }
        if (r.str("report_reason").isEmpty()) {
            return Reply.err(StubServer.BAD_PARAM, "请选择举报原因");
        }
        Store.Report rep = new Store.Report();
        rep.postId = p.id;
        rep.userId = r.user.id;
        rep.reason = r.str("report_reason");
        rep.time = Store.now();
        store.reports.add(rep);
        return Reply.ok("举报成功，我们会尽快处理", null);
    }

    /** Multipart: contents, filename, filemd5 and the zip under "files"; its pictures become the post's. */
    Reply publish(Req r) {
        String contents = r.str("contents");
        if (contents.isEmpty()) {
            return Reply.err(StubServer.BAD_PARAM, "内容不能为空");
        }
        List<String> images = new ArrayList<>();
        Envelope.Part zip = null;
        for (Envelope.Part p : r.files) {
            if (zip == null || p.field.equals("files")) {
                zip = p;
            }
        }
        if (zip != null) {
            String md5 = r.str("filemd5");
            // the app's md5 text may lack leading zeros (BigInteger.toString(16))
            if (!md5.isEmpty() && !stripZeros(md5).equalsIgnoreCase(stripZeros(Store.md5Hex(zip.bytes)))) {
                return Reply.err(StubServer.BAD_UPLOAD, "文件校验失败，请重试");
            }
            List<String> names = new ArrayList<>();
            List<byte[]> datas = new ArrayList<>();
            try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip.bytes))) {
                ZipEntry e;
                while ((e = in.getNextEntry()) != null) {
                    String name = e.getName();
                    if (e.isDirectory() || name.startsWith("__MACOSX")) {
                        continue;
                    }
                    names.add(name.substring(name.lastIndexOf('/') + 1));
                    datas.add(Envelope.readAll(in));
                }
            } catch (IOException | IllegalArgumentException e) {
                return Reply.err(StubServer.BAD_UPLOAD, "图片上传出错");
            }
            if (names.isEmpty()) {
                return Reply.err(StubServer.BAD_UPLOAD, "图片上传出错");
            }
            if (names.size() > MAX_PICTURES) {
                return Reply.err(StubServer.BAD_UPLOAD, "最多上传" + MAX_PICTURES + "张图片");
            }
            for (int i = 0; i < names.size(); i++) {
                images.add(store.putFile("community/" + r.user.id, names.get(i), datas.get(i)));
            }
        }
        Store.Post p = store.addPost(r.user.id, contents, images, Store.now());
        JsonObject d = new JsonObject();
        d.addProperty("id", p.id);
        return Reply.ok("发布成功", d);
    }

    private static String stripZeros(String hex) {
        String s = hex.trim();
        int i = 0;
        while (i < s.length() - 1 && s.charAt(i) == '0') {
            i++;
        }
        return s.substring(i);
    }

    // ---------------------------------------------------------------- messages

    static boolean visibleTo(Store.Notice n, Store.User u) {
        return n.userId == null || n.userId.equals(u.id);
    }

    static int unreadNotices(Store store, Store.User u, String type) {
        int n = 0;
        for (Store.Notice x : store.notices) {
            if (x.type.equals(type) && visibleTo(x, u) && !u.seenNotices.contains(x.id)) {
                n++;
            }
        }
        return n;
    }

    /** Comments others made on the user's posts and replies others made to the user's comments. */
    static List<Store.Comment> receivedComments(Store store, Store.User u, boolean onlyUnread) {
        List<Store.Comment> out = new ArrayList<>();
        for (Store.Post p : store.posts) {
            for (Store.Comment c : p.comments) {
                if (c.userId.equals(u.id)) {
                    continue;
                }
                boolean mine = c.isReply() ? c.toUserId.equals(u.id) : p.userId.equals(u.id);
                if (mine && !(onlyUnread && u.seenComments.contains(c.id))) {
                    out.add(c);
                }
            }
        }
        return out;
    }

    static List<Store.Comment> sentComments(Store store, Store.User u) {
        List<Store.Comment> out = new ArrayList<>();
        for (Store.Post p : store.posts) {
            for (Store.Comment c : p.comments) {
                if (c.userId.equals(u.id)) {
                    out.add(c);
                }
            }
        }
        return out;
    }

    Reply unreadCounts(Req r) {
        JsonObject d = new JsonObject();
        d.addProperty("systemcount", String.valueOf(unreadNotices(store, r.user, "1")));
        d.addProperty("activitycount", String.valueOf(unreadNotices(store, r.user, "2")));
        d.addProperty("curriculumcount", String.valueOf(unreadNotices(store, r.user, "3")));
        d.addProperty("commentscount", String.valueOf(receivedComments(store, r.user, true).size()));
        return Reply.ok("获取成功", d);
    }

    /** notifyType 1 system, 2 activity, 3 class notices; 4 comments received, 5 comments sent. */
    Reply messages(Req r) {
        String type = r.str("notifyType");
        int page = r.page();
        switch (type) {
            case "1":
            case "2":
            case "3":
                return notices(r, type, page);
            case "4":
            case "5":
                return commentMessages(r, "4".equals(type), page);
            default:
                return Reply.err(StubServer.BAD_PARAM, "未知的消息类型");
        }
    }

    private Reply notices(Req r, String type, int page) {
        Store.User u = r.user;
        List<Store.Notice> list = new ArrayList<>();
        for (Store.Notice n : store.notices) {
            if (n.type.equals(type) && visibleTo(n, u)) {
                list.add(n);
            }
        }
        list.sort((a, b) -> a.createtime != b.createtime ? Long.compare(b.createtime, a.createtime)
                : Long.compare(Long.parseLong(b.id), Long.parseLong(a.id)));
        int unread = unreadNotices(store, u, type);
        int from = Math.min((page - 1) * Store.PAGE_SIZE, list.size());
        int to = Math.min(from + Store.PAGE_SIZE, list.size());
        JsonArray rows = new JsonArray();
        for (Store.Notice n : list.subList(from, to)) {
            JsonObject o = new JsonObject();
            o.addProperty("imgurl", r.abs(n.imgurl));
            o.addProperty("id", n.id);
            o.addProperty("content", n.content);
            o.addProperty("createtime", String.valueOf(n.createtime));
            // 0 unread until this reply, 1 read before
            o.addProperty("issee", u.seenNotices.contains(n.id) ? "1" : "0");
            rows.add(o);
            u.seenNotices.add(n.id);
        }
        JsonObject d = new JsonObject();
        d.addProperty("curriculumcount", String.valueOf(unread));
        d.addProperty("pageIndex", String.valueOf(to < list.size() ? page + 1 : 0));
        d.add("rows", rows);
        return Reply.ok("获取成功", d);
    }

    /** MessageCommentResult rows: who, when, what, and the post (picture or text) it belongs to. */
    private Reply commentMessages(Req r, boolean received, int page) {
        Store.User u = r.user;
        List<Store.Comment> list = received ? receivedComments(store, u, false) : sentComments(store, u);
        list.sort((a, b) -> a.createtime != b.createtime ? Long.compare(b.createtime, a.createtime)
                : Long.compare(Long.parseLong(b.id), Long.parseLong(a.id)));
        int unread = receivedComments(store, u, true).size();
        int from = Math.min((page - 1) * Store.PAGE_SIZE, list.size());
        int to = Math.min(from + Store.PAGE_SIZE, list.size());
        JsonArray rows = new JsonArray();
        for (Store.Comment c : list.subList(from, to)) {
            Store.Post p = store.post(c.postId);
            String other = received ? c.userId : (c.isReply() ? c.toUserId : p.userId);
            Store.User o = store.users.get(other);
            JsonObject row = new JsonObject();
            row.addProperty("imgurl", o == null ? "" : r.abs(o.picture));
            row.addProperty("nickname", o == null ? "" : o.nickname);
            row.addProperty("createtime", String.valueOf(c.createtime));
            row.addProperty("images", p.images.isEmpty() ? "" : r.abs(p.images.get(0)));
            row.addProperty("objid", p.id);
            row.addProperty("contents", c.contents);
            row.addProperty("note", p.content);
            row.addProperty("issee", !received || u.seenComments.contains(c.id) ? "1" : "0");
            rows.add(row);
            if (received) {
                u.seenComments.add(c.id);
            }
        }
        String next = String.valueOf(to < list.size() ? page + 1 : 0);
        JsonObject d = new JsonObject();
        d.addProperty("nextPageIndex", next);
        d.addProperty("pageIndex", next);
        d.addProperty("total", String.valueOf(list.size()));
        d.addProperty("commentscount", String.valueOf(unread));
        d.add("rows", rows);
        return Reply.ok("获取成功", d);
    }
}
