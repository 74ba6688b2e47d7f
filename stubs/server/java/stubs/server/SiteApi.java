/*
 * Stand-in for the app's server (the real one cannot be had): home page and site content.
 *
 * The home page (banners, stars, teachers, productions, first page of activities), activity pages,
 * the user's activities, the about rows, and the latest app version for the update check.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import stubs.server.StubServer.Reply;
import stubs.server.StubServer.Req;
import stubs.server.StubServer.Routes;

final class SiteApi {

    private final Store store;

    private SiteApi(Store store) {
        this.store = store;
    }

    static void register(Routes r, Store store) {
        SiteApi s = new SiteApi(store);
        r.open("index/getHomePage", s::home);
        r.open("activity/index", s::activities);
        r.user("activity/getDetailList", s::myActivities);
        r.open("pagecontents/index", s::about);
        r.open("index/getEdition", s::edition);
    }

    /** HomeBean and the fields of its kind (BannerData, StarInfo, ActivityInfo). */
    static JsonObject itemView(Req r, Store.HomeItem h) {
        JsonObject o = new JsonObject();
        o.addProperty("id", h.id);
        o.addProperty("type", h.type);
        o.addProperty("imgurl", r.abs(h.imgurl));
        o.addProperty("url", r.abs(h.url));
        o.addProperty("mediaurl", r.abs(h.mediaurl));
        if (!h.title.isEmpty()) {
            o.addProperty("title", h.title);
        }
        if (!h.username.isEmpty()) {
            o.addProperty("username", h.username);
        }
        if (!h.brief.isEmpty()) {
            o.addProperty("brief", h.brief);
        }
        if (!h.describe.isEmpty()) {
            o.addProperty("describe", h.describe);
        }
        if ("activity".equals(h.kind)) {
            o.addProperty("attendcount", String.valueOf(h.attendCount()));
        }
        return o;
    }

    static JsonArray items(Req r, List<Store.HomeItem> list) {
        JsonArray a = new JsonArray();
        for (Store.HomeItem h : list) {
            a.add(itemView(r, h));
        }
        return a;
    }

    /** {nextPageIndex, rows} of one page of activities, rows made by the view. */
    static JsonObject activityPage(Req r, List<Store.HomeItem> list, int page, Function<Store.HomeItem, JsonObject> view) {
        int from = Math.min((page - 1) * Store.PAGE_SIZE, list.size());
        int to = Math.min(from + Store.PAGE_SIZE, list.size());
        JsonArray rows = new JsonArray();
        for (Store.HomeItem h : list.subList(from, to)) {
            rows.add(view.apply(h));
        }
        JsonObject d = new JsonObject();
        d.addProperty("nextPageIndex", String.valueOf(to < list.size() ? page + 1 : 0));
        d.add("rows", rows);
        return d;
    }

    Reply home(Req r) {
        JsonObject d = new JsonObject();
        d.add("ads", items(r, store.banners));
        d.add("star", items(r, store.stars));
        d.add("teacher", items(r, store.homeTeachers));
        d.add("make", items(r, store.productions));
        d.add("activity", activityPage(r, store.activities, 1, h -> itemView(r, h)).get("rows"));
        return Reply.ok("获取成功", d);
    }

    Reply activities(Req r) {
        return Reply.ok("获取成功", activityPage(r, store.activities, r.page(), h -> itemView(r, h)));
    }

    /** MyCompaignRow: prescription 0 not started, 1 going on, 2 ended (from the dates and now). */
    Reply myActivities(Req r) {
        List<Store.HomeItem> mine = new ArrayList<>();
        for (Store.HomeItem a : store.activities) {
            if (r.user.attended.contains(a.id)) {
                mine.add(a);
            }
        }
        long now = Store.now();
        JsonObject d = activityPage(r, mine, r.page(), h -> {
            JsonObject o = new JsonObject();
            o.addProperty("id", h.id);
            o.addProperty("title", h.title);
            o.addProperty("imgurl", r.abs(h.imgurl));
            o.addProperty("url", r.abs(h.url));
            o.addProperty("begintime", String.valueOf(h.begin));
            o.addProperty("endtime", String.valueOf(h.end));
            o.addProperty("attendcount", String.valueOf(h.attendCount()));
            o.addProperty("prescription", now < h.begin ? "0" : (h.end != 0 && now > h.end) ? "2" : "1");
            return o;
        });
        d.addProperty("total", String.valueOf(mine.size()));
        return Reply.ok("获取成功", d);
    }

    Reply about(Req r) {
        JsonArray a = new JsonArray();
        for (Store.AboutRow row : store.about) {
            JsonObject o = new JsonObject();
            o.addProperty("id", row.id);
            o.addProperty("text", row.text);
            o.addProperty("url", r.abs(row.url));
            a.add(o);
        }
        return Reply.ok("获取成功", a);
    }

    /** UpdateInfo.UpdateData: the latest version; version_type "1" (no update) when the caller's number is not older. */
    Reply edition(Req r) {
        Store.Edition e = store.edition;
        JsonObject d = new JsonObject();
        if (e.number.isEmpty()) {
            return Reply.ok("已是最新版本", d);
        }
        boolean newer;
        try {
            newer = Long.parseLong(r.str("number")) < Long.parseLong(e.number);
        } catch (NumberFormatException ex) {
            newer = true;
        }
        String msg = newer ? "发现新版本" : "已是最新版本";
        d.addProperty("version_no", e.edition);
        d.addProperty("number", e.number);
        d.addProperty("note", e.note);
        d.addProperty("md5", e.md5);
        d.addProperty("url", e.apk == null ? "" : r.abs(e.fileName));
        d.addProperty("version_type", newer ? e.type : "1");
        return Reply.ok(msg, d);
    }
}
