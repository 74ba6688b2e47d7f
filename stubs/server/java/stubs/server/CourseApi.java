/*
 * Stand-in for the app's server (the real one cannot be had): courses and orders.
 *
 * Course list (columns), one course page with its lesson groups and teachers, lessons page by page
 * with the user's progress, the play url (recording the lesson as studied), ratings, sales codes, and
 * orders: submitted unpaid; paid only by a test's own StubServer.markLatestOrderPaid call, standing in for
 * the payment provider's notice.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import stubs.server.StubServer.Reply;
import stubs.server.StubServer.Req;
import stubs.server.StubServer.Routes;

final class CourseApi {

    private final Store store;

    private CourseApi(Store store) {
        this.store = store;
    }

    static void register(Routes r, Store store) {
        CourseApi c = new CourseApi(store);
        r.open("video/columnlist", c::columns);
        r.open("video/conlumnone", c::course);
        r.open("video/scheduledetails", c::lessons);
        r.user("video/speedofprogress", c::play);
        r.user("video/addevaluate", c::rate);
        r.user("video/verifySale", c::verifySale);
        r.user("BookOrder/submitBookOrder", c::submitOrder);
        r.user("BookOrder/getOrder", c::getOrder);
    }

    Reply columns(Req r) {
        JsonObject d = new JsonObject();
        d.add("is_pay", store.payInfo(r.user));
        JsonArray contents = new JsonArray();
        for (Store.Column c : store.columns) {
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("imgurl", r.abs(c.imgurl));
            o.addProperty("name", c.name);
            o.addProperty("summary", c.summary);
            o.addProperty("title", c.title);
            contents.add(o);
        }
        d.add("contents", contents);
        return Reply.ok("获取成功", d);
    }

    /** StudyListResult.StudyData of one column. */
    Reply course(Req r) {
        Store.Column c = store.column(r.str("id"));
        if (c == null) {
            return Reply.err(StubServer.NOT_FOUND, "课程不存在");
        }
        JsonObject d = new JsonObject();
        d.addProperty("id", c.id);
        d.addProperty("name", c.name);
        d.addProperty("englishname", c.englishname);
        d.addProperty("countvideo", String.valueOf(c.lessonCount()));
        d.addProperty("summary", c.summary);
        d.addProperty("title", c.title);
        d.addProperty("subjectcontenttitle", c.subjectTitle);
        d.addProperty("subjectcontentimgurl", r.abs(c.subjectImg));
        d.addProperty("teacherids", String.join(",", c.teacherIds));
        d.addProperty("maxprice", c.price);
        d.addProperty("imgurl", r.abs(c.imgurl));
        d.addProperty("totalprice", store.bundlePrice);
        d.addProperty("is_verify", store.salesCodes.isEmpty() ? "0" : "1");
        d.add("is_pay", store.payInfo(r.user));
        JsonArray teachers = new JsonArray();
        for (String tid : c.teacherIds) {
            Store.Teacher t = store.teachers.get(tid);
            if (t == null) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", t.id);
            o.addProperty("englishname", t.englishname);
            o.addProperty("imgurl", r.abs(t.imgurl));
            o.addProperty("username", t.username);
            o.addProperty("position", t.position);
            o.addProperty("brief", t.brief);
            teachers.add(o);
        }
        d.add("teacherin", teachers);
        JsonArray groups = new JsonArray();
        for (Store.Group g : c.groups) {
            JsonObject o = new JsonObject();
            o.addProperty("id", g.id);
            o.addProperty("is_complete", g.complete);
            o.addProperty("countcategory", String.valueOf(g.lessons.size()));
            o.addProperty("imgurl", r.abs(g.imgurl));
            o.addProperty("name", g.name);
            o.addProperty("title", g.title);
            groups.add(o);
        }
        d.add("subjectin", groups);
        return Reply.ok("获取成功", d);
    }

    /** The group when it belongs to the column, else null. */
    private Store.Group group(String columnId, String groupId) {
        Store.Group g = store.groups.get(groupId);
        return g != null && g.column.id.equals(columnId) ? g : null;
    }

    private boolean studiedAny(Store.User u, Store.Group g) {
        if (u == null) {
            return false;
        }
        for (Store.Lesson l : g.lessons) {
            if (u.watched.contains(l.id)) {
                return true;
            }
        }
        return false;
    }

    /** StudyDetailsListResult: one page of a group's lessons with the user's state. */
    Reply lessons(Req r) {
        Store.Group g = group(r.str("scheduleid"), r.str("categoryid"));
        if (g == null) {
            return Reply.err(StubServer.NOT_FOUND, "课程不存在");
        }
        Store.User u = r.user;
        boolean rated = u != null && u.ratings.containsKey(g.id);
        int page = r.page();
        List<Store.Lesson> all = g.lessons;
        int from = Math.min((page - 1) * Store.PAGE_SIZE, all.size());
        int to = Math.min(from + Store.PAGE_SIZE, all.size());
        JsonArray rows = new JsonArray();
        for (Store.Lesson l : all.subList(from, to)) {
            boolean watched = u != null && u.watched.contains(l.id);
            JsonObject o = new JsonObject();
            o.addProperty("id", l.id);
            // 1 studied, 2 studied and rated, 0 not yet
            o.addProperty("isstart", watched ? (rated ? "2" : "1") : "0");
            o.addProperty("imgurl", r.abs(l.imgurl));
            o.addProperty("name", l.name);
            o.addProperty("classhours", l.classhours);
            o.addProperty("isaudition", l.audition);
            rows.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("nextPageIndex", String.valueOf(to < all.size() ? page + 1 : 0));
        d.addProperty("total", String.valueOf(all.size()));
        d.add("rows", rows);
        // 1 asks for a rating (studied, not rated yet), 2 rated, 0 nothing to rate yet
        d.addProperty("is_evaluate", rated ? "2" : studiedAny(u, g) ? "1" : "0");
        d.add("is_pay", store.payInfo(u));
        return Reply.ok("获取成功", d);
    }

    /** The lesson's video url, for a bought course, a primary group or an audition lesson. */
    Reply play(Req r) {
        Store.Group g = group(r.str("subjectid"), r.str("categoryid"));
        Store.Lesson l = store.lessons.get(r.str("objid"));
        if (g == null || l == null || l.group != g) {
            return Reply.err(StubServer.NOT_FOUND, "课程不存在");
        }
        if (!store.owns(r.user, g.column) && !g.isPrimary() && !"1".equals(l.audition)) {
            return Reply.err(StubServer.NOT_BOUGHT, "请先购买课程");
        }
        r.user.watched.add(l.id);
        return Reply.ok("获取成功", r.abs(l.video));
    }

    Reply rate(Req r) {
        Store.Group g = group(r.str("subjectid"), r.str("categoryid"));
        if (g == null) {
            return Reply.err(StubServer.NOT_FOUND, "课程不存在");
        }
        double stars;
        try {
            stars = Double.parseDouble(r.str("starnum"));
        } catch (NumberFormatException e) {
            stars = 0;
        }
        if (stars < 1 || stars > 5) {
            return Reply.err(StubServer.BAD_PARAM, "请选择评分");
        }
        if (r.user.ratings.containsKey(g.id)) {
            return Reply.err(StubServer.ALREADY_RATED, "您已评价过");
        }
        if (!studiedAny(r.user, g)) {
            return Reply.err(StubServer.NOT_STUDIED, "请先学习课程");
        }
        r.user.ratings.put(g.id, r.str("starnum"));
        boolean all = true;
        for (Store.Group other : g.column.groups) {
            all &= r.user.ratings.containsKey(other.id);
        }
        JsonObject d = new JsonObject();
        d.addProperty("status", all ? "-1" : "0");
        return Reply.ok("评价成功", d);
    }

    Reply verifySale(Req r) {
        Store.SalesCode sc = store.salesCodes.get(r.str("salescode").toUpperCase());
        if (sc == null) {
            return Reply.err(StubServer.BAD_SALES_CODE, "学员码无效");
        }
        JsonObject d = new JsonObject();
        d.addProperty("favorableprice", "1".equals(r.str("iswhole")) ? sc.wholePrice : sc.singlePrice);
        return Reply.ok("验证成功", d);
    }

    Reply submitOrder(Req r) {
        String way = r.str("paymentway");
        if (!way.equals("alipay") && !way.equals("wechat")) {
            return Reply.err(StubServer.BAD_PARAM, "不支持的支付方式");
        }
        boolean whole = "1".equals(r.str("iswhole"));
        Store.Column c = whole ? null : store.column(r.str("objid"));
        if (!whole && c == null) {
            return Reply.err(StubServer.NOT_FOUND, "课程不存在");
        }
        if (r.user.wholeBought || (c != null && store.owns(r.user, c))) {
            return Reply.err(StubServer.ALREADY_BOUGHT, "您已购买该课程");
        }
        String amount = whole ? store.bundlePrice : c.price;
        String salesCode = r.str("unionuserid");
        if (!salesCode.isEmpty()) {
            Store.SalesCode sc = store.salesCodes.get(salesCode.toUpperCase());
            if (sc == null) {
                return Reply.err(StubServer.BAD_SALES_CODE, "学员码无效");
            }
            amount = whole ? sc.wholePrice : sc.singlePrice;
        }
        Store.Order o = store.newOrder(r.user);
        o.name = r.str("name").isEmpty() ? (whole ? "全部课程" : c.name) : r.str("name");
        o.paymentway = way;
        o.whole = whole ? "1" : "0";
        o.objid = whole ? "-1" : c.id;
        o.salesCode = salesCode;
        o.amount = amount;
        JsonObject d = new JsonObject();
        d.addProperty("orderId", o.id);
        if (way.equals("alipay")) {
            // This pay string carries a fixed app_id and no signature, and it puts out_trade_no,
            // total_amount and subject at the top level. Alipay's app payment order string instead
            // nests these in biz_content and is signed.
            d.addProperty("payStr", "app_id=stub&method=alipay.trade.app.pay&out_trade_no=" + o.id
                    + "&total_amount=" + amount + "&subject=" + URLEncoder.encode(o.name, StandardCharsets.UTF_8));
        } else {
            // These WeChat parameters use fixed appid and partnerid values and have no package
            // field. The sign is an MD5 over only prepayid, noncestr and timestamp, with no
            // merchant key. WeChat Pay's app payment parameters instead include package and are
            // signed over all fields with the merchant key appended.
            JsonObject sign = new JsonObject();
            String nonce = Envelope.toHex(randomBytes(8));
            String ts = String.valueOf(Store.now());
            sign.addProperty("appid", "stub-wechat-app");
            sign.addProperty("partnerid", "stub-partner");
            sign.addProperty("prepayid", "wx" + o.id);
            sign.addProperty("noncestr", nonce);
            sign.addProperty("timestamp", ts);
            sign.addProperty("sign", Store.md5Hex(("prepayid=wx" + o.id + "&noncestr=" + nonce + "&timestamp=" + ts)
                    .getBytes(StandardCharsets.UTF_8)).toUpperCase());
            d.add("sign", sign);
        }
        return Reply.ok("下单成功", d);
    }

    private byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        store.random.nextBytes(b);
        return b;
    }

    Reply getOrder(Req r) {
        Store.Order o = store.orders.get(r.str("orderno"));
        if (o == null || !o.userId.equals(r.user.id)) {
            return Reply.err(StubServer.NOT_FOUND, "订单不存在");
        }
        if (!o.paid) {
            return Reply.err(StubServer.NOT_PAID, "订单未支付");
        }
        JsonObject d = new JsonObject();
        d.addProperty("order_id", o.id);
        d.addProperty("status", "1");
        d.addProperty("amount", o.amount);
        return Reply.ok("支付成功", d);
    }
}
