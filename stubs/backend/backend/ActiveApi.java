/*
 * Registers the home-tab and profile route handlers on the Backend, all sharing its in-memory
 * store and the seed's "active" object. At registration the seed's events and versions are
 * deep-copied into store tables, and the seed's cities are given ids from 1 with enable "1". Each
 * handler then reads or writes store tables (events, active_likes, active_comments, joins, orders,
 * signs, points, versions, crashes) and answers with a Reply: 4002 mostly for a missing user,
 * event or field, and 5000 where there is nothing to return. A paid sign-up takes two calls:
 * generate stores an order with paid false, and check adds the join only once that order's paid
 * flag is true, then marks it joined so a repeated check adds no second join. Daily sign-in scores
 * come from the run of consecutive dates in the user's signs rows, capped by the seed's max_bonus.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * The backend stand-in's home-tab paths: events (seed "active": types, events, banners, hot keywords,
 * cities, the sign-in rule, app versions), likes, comments, sign-ups, orders, daily sign-ins and
 * rankings, the city and the app's version, download and crash reports.
 */
class ActiveApi {

    static void register(Backend backend) {
        Store store = backend.store;
        JsonObject seed = store.seed.getAsJsonObject("active");
        for (JsonElement event : seed.getAsJsonArray("events")) {
            store.insert("events", event.getAsJsonObject().deepCopy());
        }
        for (JsonElement version : seed.getAsJsonArray("versions")) {
            store.insert("versions", version.getAsJsonObject().deepCopy());
        }
        JsonArray cities = seed.getAsJsonArray("cities");
        for (int i = 0; i < cities.size(); i++) {
            JsonObject city = new JsonObject();
            city.addProperty("id", i + 1);
            city.addProperty("city", cities.get(i).getAsString());
            city.addProperty("enable", "1");
            store.insert("cities", city);
        }
        // Events not yet expired, newest first, five a page.
        backend.route("/api/v1/active/index", request -> page(request, events(store, request, false, null)));
        backend.route("/api/v1/active/singel", request -> page(request, events(store, request, false, request.param("cate"))));
        backend.route("/api/v1/active/history", request -> page(request, events(store, request, true, null)));
        // Events whose name, introduction or category holds the keywords.
        backend.route("/api/v1/active/search", request -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : events(store, request, false, null)) {
                if ((row.get("name").getAsString() + row.get("introduce").getAsString() + row.get("category").getAsString())
                        .contains(request.text("keywords"))) {
                    rows.add(row);
                }
            }
            return page(request, rows);
        });
        backend.route("/api/v1/active/banners", request -> seed.getAsJsonArray("banners").size() == 0 ? Reply.status(5000) : Reply.ok(seed.get("banners")));
        backend.route("/api/v1/active/type", request -> Reply.ok(seed.get("types")));
        backend.route("/api/v1/active/recommend", request -> Reply.ok(seed.get("hot_keywords")));
        // Like ("add") or take back ("cancel") an event.
        backend.route("/api/v1/active/score", request -> {
            JsonObject event = store.find("events", "id", request.param("active_id"));
            if (event == null) { // the discover post page sends its likes here too
                return DiscoverApi.like(store, request);
            }
            if (request.user() == null) {
                return Reply.status(4002);
            }
            JsonObject like = like(store, request.param("uid"), request.param("active_id"));
            if (request.text("action").equals("add") && like == null) {
                like = new JsonObject();
                like.addProperty("uid", request.param("uid"));
                like.addProperty("active_id", request.param("active_id"));
                store.insert("active_likes", like);
            } else if (request.text("action").equals("cancel") && like != null) {
                store.table("active_likes").remove(like);
            }
            return Reply.status(200);
        });
        backend.route("/api/v1/active/addcomment", request -> {
            if (store.find("events", "id", request.param("active_id")) == null || request.text("body").isEmpty()) {
                return Reply.status(4002);
            }
            JsonObject comment = new JsonObject();
            for (String field : new String[]{"from_uid", "to_uid", "body", "active_id"}) {
                comment.addProperty(field, request.param(field));
            }
            comment.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
            store.insert("active_comments", comment);
            return Reply.status(200);
        });
        // What the sign-up form needs: status 1 while the event is open, the places left, price and points.
        backend.route("/api/v1/active/join", request -> {
            JsonObject event = store.find("events", "id", request.param("active_id"));
            if (event == null) {
                return Reply.status(5000);
            }
            JsonObject data = new JsonObject();
            data.addProperty("id", event.get("id").getAsInt());
            data.addProperty("title", Store.text(event, "name"));
            data.addProperty("status", expired(event) ? 0 : 1);
            data.addProperty("rest_number", event.get("number").getAsInt() - joined(store, event));
            data.addProperty("price", event.get("price").getAsInt());
            data.addProperty("points", event.get("points").getAsInt());
            return Reply.ok(data);
        });
        // Free sign-up (an event that costs points takes them here).
        backend.route("/api/v1/active/joinin", request -> {
            JsonObject event = store.find("events", "id", request.param("active_id"));
            JsonObject user = request.user();
            int refused = event == null || user == null ? 4002 : refusal(store, event, request);
            if (refused == 0 && user.get("points").getAsInt() < event.get("points").getAsInt()) {
                refused = 4013;
            }
            if (refused != 0) {
                return Reply.status(refused);
            }
            if (event.get("points").getAsInt() > 0) {
                addPoints(store, user, "参加活动: " + Store.text(event, "name"), -event.get("points").getAsInt());
            }
            join(store, request.param("uid"), event, request.intParam("number", 1), request.text("notes"));
            return Reply.status(200);
        });
        // The event's group: the people who joined it.
        backend.route("/api/v1/active/group", request -> {
            JsonArray members = new JsonArray();
            for (JsonObject join : store.where("joins", "active_id", request.param("id"))) {
                JsonObject user = store.find("users", "uid", Store.text(join, "uid"));
                JsonObject member = new JsonObject();
                member.addProperty("uid", Store.text(join, "uid"));
                member.addProperty("nick", user == null ? "" : Store.text(user, "name"));
                member.addProperty("avatar", user == null ? "" : Store.text(user, "avatar"));
                members.add(member);
            }
            if (members.size() == 0) {
                return Reply.status(5000);
            }
            JsonObject data = new JsonObject();
            data.addProperty("tribe_id", request.intParam("id", 0));
            data.add("info", members);
            return Reply.ok(data);
        });
        backend.route("/api/v1/active/daytop", request -> ranking(store, true));
        backend.route("/api/v1/active/totaltop", request -> ranking(store, false));
        // The user's points, today's sign-ins, the points the next sign-in earns and the history (the streak and
        // this month's signed days; day 0, which no calendar cell shows, before the first sign-in of the month,
        // as the app reads every entry as a day).
        backend.route("/api/v1/active/getsign", request -> {
            JsonObject user = request.user();
            if (user == null) {
                return Reply.status(4002);
            }
            List<String> dates = signDates(store, request.param("uid"));
            LocalDate today = LocalDate.now();
            StringBuilder days = new StringBuilder();
            for (String date : dates) {
                if (date.startsWith(today.toString().substring(0, 8))) {
                    days.append(days.length() == 0 ? "" : ",").append(LocalDate.parse(date).getDayOfMonth());
                }
            }
            int fewer = 0;
            for (JsonObject other : store.table("users")) {
                fewer += other.get("points").getAsInt() < user.get("points").getAsInt() ? 1 : 0;
            }
            JsonObject history = new JsonObject();
            history.addProperty("continuity", String.valueOf(streak(dates, today)));
            history.addProperty("day_str", days.length() == 0 ? "0" : days.toString());
            JsonObject data = new JsonObject();
            data.addProperty("points", user.get("points").getAsInt());
            data.addProperty("counts", store.where("signs", "date", today.toString()).size());
            data.addProperty("defeat", fewer * 100 / store.table("users").size() + "%");
            data.addProperty("next", String.valueOf(nextScore(seed, dates, today)));
            data.add("history", history);
            return Reply.ok(data);
        });
        backend.route("/api/v1/active/sign", request -> {
            JsonObject user = request.user();
            List<String> dates = user == null ? null : signDates(store, request.param("uid"));
            LocalDate today = LocalDate.now();
            if (dates == null || dates.contains(today.toString())) {
                return Reply.status(user == null ? 4002 : 4010);
            }
            addPoints(store, user, seed.getAsJsonObject("sign_in").get("content").getAsString(), nextScore(seed, dates, today));
            JsonObject sign = new JsonObject();
            sign.addProperty("uid", request.param("uid"));
            sign.addProperty("date", today.toString());
            store.insert("signs", sign);
            return Reply.status(200);
        });
        backend.route("/api/v1/active/address", request -> {
            JsonArray list = new JsonArray();
            for (JsonObject city : store.table("cities")) {
                JsonObject row = new JsonObject();
                for (String field : new String[]{"id", "city", "enable"}) {
                    row.addProperty(field, Store.text(city, field));
                }
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.add("hot", seed.get("hot_cities"));
            return Reply.ok(data);
        });
        // The profile fields the app changes: the city (by id) and the mobile.
        backend.route("/api/v1/mine/update", request -> {
            JsonObject user = request.user();
            JsonObject city = store.find("cities", "id", request.param("city_id"));
            if (user == null || request.param("city_id") != null && city == null) {
                return Reply.status(4002);
            }
            if (city != null) {
                user.addProperty("city_id", Store.text(city, "id"));
                user.addProperty("city_name", Store.text(city, "city"));
            }
            if (request.param("mobile") != null) {
                user.addProperty("mobile", request.param("mobile"));
            }
            return Reply.status(200);
        });
        // The newest version for the platform when it is newer than the app's; data null otherwise.
        backend.route("/api/v1/mine/version", request -> {
            JsonObject newest = null;
            for (JsonObject version : store.where("versions", "platform", request.param("platform"))) {
                if (compare(Store.text(version, "app_version"), newest == null ? request.text("version") : Store.text(newest, "app_version")) > 0) {
                    newest = version;
                }
            }
            return Reply.ok(newest);
        });
        backend.route("/api/v1/mine/down", request -> {
            for (JsonObject version : store.where("versions", "app_version", request.param("version"))) {
                if (Store.text(version, "platform").equals(request.param("platform"))) {
                    version.addProperty("downloads", version.get("downloads").getAsInt() + 1);
                    return Reply.status(200);
                }
            }
            return Reply.status(4002);
        });
        backend.route("/api/v1/mine/collect", request -> {
            JsonObject crash = new JsonObject();
            for (String field : new String[]{"uid", "platform", "app_version", "manufacturer", "m_version", "position", "mobile"}) {
                crash.addProperty(field, request.param(field));
            }
            store.insert("crashes", crash);
            return Reply.status(200);
        });
        // An order for a paid event: out_trade_no and the order text (passport) handed to the payment SDK.
        backend.route("/api/v1/pay/alipay/generate", request -> {
            JsonObject event = store.find("events", "id", request.param("active_id"));
            int refused = event == null || request.user() == null || event.get("price").getAsInt() <= 0 ? 4002 : refusal(store, event, request);
            if (refused != 0) {
                return Reply.status(refused);
            }
            JsonObject order = new JsonObject();
            order.addProperty("out_trade_no", UUID.randomUUID().toString().replace("-", ""));
            order.addProperty("uid", request.param("uid"));
            order.addProperty("active_id", request.param("active_id"));
            order.addProperty("number", request.intParam("number", 1));
            order.addProperty("notes", request.text("notes"));
            order.addProperty("total_amount", event.get("price").getAsInt() * request.intParam("number", 1));
            order.addProperty("paid", false);
            store.insert("orders", order);
            JsonObject data = new JsonObject();
            data.addProperty("out_trade_no", Store.text(order, "out_trade_no"));
            data.addProperty("passport", "method=alipay.trade.app.pay&out_trade_no=" + Store.text(order, "out_trade_no")
                    + "&subject=" + Store.text(event, "name") + "&total_amount=" + Store.text(order, "total_amount") + ".00");
            return Reply.ok(data);
        });
        // The order counts once the payment service has marked it paid; then the user has joined.
        backend.route("/api/v1/pay/alipay/check", request -> {
            JsonObject order = store.find("orders", "out_trade_no", request.param("out_trade_no"));
            if (order == null || !Store.text(order, "uid").equals(request.param("uid")) || !order.get("paid").getAsBoolean()) {
                return Reply.status(5000);
            }
            if (!order.has("joined")) {
                order.addProperty("joined", true);
                join(store, Store.text(order, "uid"), store.find("events", "id", Store.text(order, "active_id")),
                        order.get("number").getAsInt(), Store.text(order, "notes"));
            }
            return Reply.status(200);
        });
    }

    /** The events as the lists show them (newest first), with the asking user's like; one category if cate is given. */
    private static List<JsonObject> events(Store store, Request request, boolean past, String cate) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject event : store.table("events")) {
            if (expired(event) == past && (cate == null || cate.equals(Store.text(event, "cate")))) {
                JsonObject row = new JsonObject();
                for (String field : new String[]{"id", "uid", "name", "introduce", "picture", "nickname", "icon_url", "time"}) {
                    row.addProperty(field, Store.text(event, field));
                }
                row.addProperty("express_time", event.get("express_time").getAsInt());
                for (JsonElement type : store.seed.getAsJsonObject("active").getAsJsonArray("types")) {
                    if (Store.text(type.getAsJsonObject(), "id").equals(Store.text(event, "cate"))) {
                        row.addProperty("category", Store.text(type.getAsJsonObject(), "title"));
                    }
                }
                row.addProperty("likes", String.valueOf(store.where("active_likes", "active_id", Store.text(event, "id")).size()));
                row.addProperty("is_likes", like(store, request.param("uid"), Store.text(event, "id")) == null ? "0" : "1");
                row.addProperty("comments", String.valueOf(store.where("active_comments", "active_id", Store.text(event, "id")).size()));
                rows.add(0, row);
            }
        }
        return rows;
    }

    /** Five rows a page, 5000 when there are none; a path repeating "/deviceid/" matches no route of the server. */
    private static JsonObject page(Request request, List<JsonObject> rows) {
        if (request.url.indexOf("/deviceid/") != request.url.lastIndexOf("/deviceid/")) {
            return Reply.status(404);
        }
        return rows.isEmpty() ? Reply.status(5000) : Reply.page(request, rows, 5);
    }

    private static boolean expired(JsonObject event) {
        int express = event.get("express_time").getAsInt();
        return express != 0 && System.currentTimeMillis() / 1000 > express;
    }

    private static JsonObject like(Store store, String uid, String activeId) {
        for (JsonObject like : store.where("active_likes", "active_id", activeId)) {
            if (Store.text(like, "uid").equals(uid)) {
                return like;
            }
        }
        return null;
    }

    private static int joined(Store store, JsonObject event) {
        int people = 0;
        for (JsonObject join : store.where("joins", "active_id", Store.text(event, "id"))) {
            people += join.get("number").getAsInt();
        }
        return people;
    }

    /** Why a sign-up is refused: 4012 expired, 4010 already joined, 4011 not enough places; 0 when it may go on. */
    private static int refusal(Store store, JsonObject event, Request request) {
        if (expired(event)) {
            return 4012;
        }
        for (JsonObject join : store.where("joins", "active_id", Store.text(event, "id"))) {
            if (Store.text(join, "uid").equals(request.param("uid"))) {
                return 4010;
            }
        }
        return joined(store, event) + request.intParam("number", 1) > event.get("number").getAsInt() ? 4011 : 0;
    }

    private static void join(Store store, String uid, JsonObject event, int number, String notes) {
        JsonObject join = new JsonObject();
        join.addProperty("uid", uid);
        join.addProperty("active_id", Store.text(event, "id"));
        join.addProperty("number", number);
        join.addProperty("notes", notes);
        join.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        store.insert("joins", join);
    }

    /** Changes the user's points and writes the history row (as MineApi's "points" rows). */
    private static void addPoints(Store store, JsonObject user, String content, int score) {
        user.addProperty("points", user.get("points").getAsInt() + score);
        JsonObject row = new JsonObject();
        row.addProperty("uid", Store.text(user, "uid"));
        row.addProperty("content", content);
        row.addProperty("score", (score > 0 ? "+" : "") + score);
        row.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        store.insert("points", row);
    }

    /** Users by the points earned today (daily) or by all their points; 5000 when nobody has any. */
    private static JsonObject ranking(Store store, boolean today) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject user : store.table("users")) {
            int points = today ? 0 : user.get("points").getAsInt();
            for (JsonObject row : today ? store.where("points", "uid", Store.text(user, "uid")) : new ArrayList<JsonObject>()) {
                int score = Integer.parseInt(Store.text(row, "score").replace("+", ""));
                points += score > 0 && Store.text(row, "time").startsWith(LocalDate.now().toString()) ? score : 0;
            }
            if (points > 0) {
                JsonObject rank = new JsonObject();
                rank.addProperty("avatar", Store.text(user, "avatar"));
                rank.addProperty("nickname", Store.text(user, "name"));
                rank.addProperty("city", Store.text(user, "city_name"));
                rank.addProperty("type", Store.text(user, "type"));
                rank.addProperty("sex", Store.text(user, "sex"));
                rank.addProperty("gender", Store.text(user, "sex"));
                rank.addProperty("points", points);
                rows.add(rank);
            }
        }
        rows.sort(Comparator.comparingInt((JsonObject row) -> row.get("points").getAsInt()).reversed());
        return rows.isEmpty() ? Reply.status(5000) : Reply.ok(rows.subList(0, Math.min(20, rows.size())));
    }

    private static List<String> signDates(Store store, String uid) {
        List<String> dates = new ArrayList<>();
        for (JsonObject sign : store.where("signs", "uid", uid)) {
            dates.add(Store.text(sign, "date"));
        }
        Collections.sort(dates);
        return dates;
    }

    /** Days signed in a row up to today, or up to yesterday while today is not signed yet. */
    private static int streak(List<String> dates, LocalDate today) {
        LocalDate day = dates.contains(today.toString()) ? today : today.minusDays(1);
        int days = 0;
        while (dates.contains(day.toString())) {
            days++;
            day = day.minusDays(1);
        }
        return days;
    }

    /** The rule's score plus a bonus for each day of the streak the next sign-in continues, up to max_bonus. */
    private static int nextScore(JsonObject seed, List<String> dates, LocalDate today) {
        JsonObject rule = seed.getAsJsonObject("sign_in");
        int streak = streak(dates, dates.contains(today.toString()) ? today.plusDays(1) : today);
        return rule.get("score").getAsInt() + rule.get("bonus").getAsInt() * Math.min(streak, rule.get("max_bonus").getAsInt());
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
