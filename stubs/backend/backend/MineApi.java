package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The backend stand-in's "me" tab paths: collections, third-party bindings, feedback, invite codes,
 * points and one's own discover posts. Points: users.points plus a history row in "points" per change.
 */
class MineApi {

    private static final String[] PLATFORMS = {"qq", "weibo", "wechat"};

    static void register(Backend backend) {
        Store store = backend.store;
        // The brands the user collected (favorites rows), newest first.
        backend.route("/api/v1/mine/brandfavorite", request -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject favorite : store.where("favorites", "uid", request.param("uid"))) {
                JsonObject brand = store.find("brands", "id", Store.text(favorite, "brand_id"));
                if (brand != null) {
                    JsonObject row = new JsonObject();
                    for (String field : new String[]{"uid", "name", "introduce", "avatar"}) {
                        row.addProperty(field, Store.text(brand, field));
                    }
                    rows.add(0, row);
                }
            }
            return rows.isEmpty() ? Reply.status(5000) : Reply.page(request, rows, 10);
        });
        // The platforms bound to the account: users.oauth_<platform> holds the platform's unionid.
        backend.route("/api/v1/mine/oauth", request -> {
            JsonObject user = request.user();
            if (user == null) {
                return Reply.status(4002);
            }
            JsonArray bound = new JsonArray();
            for (String platform : PLATFORMS) {
                if (user.has("oauth_" + platform)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("platform", platform);
                    row.addProperty("id", Store.text(user, "oauth_" + platform));
                    bound.add(row);
                }
            }
            return Reply.ok(bound);
        });
        // Unbinds the platform account id from the user.
        backend.route("/api/v1/mine/bind", request -> {
            JsonObject user = request.user();
            String field = "oauth_" + request.text("platform");
            if (user == null || !user.has(field) || !Store.text(user, field).equals(request.param("id"))) {
                return Reply.status(5000);
            }
            user.remove(field);
            return Reply.status(200);
        });
        // Keeps the feedback; the first few each day earn points (seed "points_rules").
        backend.route("/api/v1/mine/feedback", request -> {
            JsonObject user = request.user();
            if (user == null || request.text("body").trim().isEmpty()) {
                return Reply.status(4002);
            }
            JsonObject feedback = new JsonObject();
            feedback.addProperty("uid", request.param("uid"));
            feedback.addProperty("body", request.param("body"));
            feedback.addProperty("day", day(System.currentTimeMillis()));
            int today = 0;
            for (JsonObject row : store.where("feedbacks", "uid", request.param("uid"))) {
                today += Store.text(row, "day").equals(day(System.currentTimeMillis())) ? 1 : 0;
            }
            store.insert("feedbacks", feedback);
            JsonObject rule = rule(store, "feedback");
            if (today < rule.get("per_day").getAsInt()) {
                addPoints(store, user, rule);
            }
            return Reply.status(200);
        });
        // Fills in the invite code of another user within 7 days of joining; the inviter earns points.
        backend.route("/api/v1/mine/invited", request -> {
            JsonObject user = request.user();
            JsonObject inviter = store.find("users", "code", request.param("code"));
            if (user == null) {
                return Reply.status(4002);
            }
            if (inviter == null || inviter == user) {
                return Reply.status(4003);
            }
            long joined = Long.parseLong(Store.text(user, "create_time"));
            if (!"0".equals(Store.text(user, "invite_uid")) || joined + 604800 < System.currentTimeMillis() / 1000) {
                return Reply.status(4010);
            }
            user.addProperty("invite_uid", Store.text(inviter, "uid"));
            user.addProperty("invite_name", Store.text(inviter, "name"));
            addPoints(store, inviter, rule(store, "invite"));
            JsonObject data = new JsonObject();
            data.addProperty("invite_uid", Store.text(inviter, "uid"));
            data.addProperty("invite_name", Store.text(inviter, "name"));
            return Reply.ok(data);
        });
        // The user's points and their history, newest first; 5000 when nothing was earned yet.
        backend.route("/api/v1/mine/points", request -> {
            JsonObject user = request.user();
            List<JsonObject> rows = new ArrayList<>(store.where("points", "uid", request.param("uid")));
            if (user == null || rows.isEmpty()) {
                return Reply.status(5000);
            }
            Collections.reverse(rows);
            JsonObject data = new JsonObject();
            data.addProperty("points", user.get("points").getAsInt());
            data.add("list", Reply.page(request, rows, 20).get("data"));
            return Reply.ok(data);
        });
        // The user's own discover posts, with the author's nick and avatar.
        backend.route("/api/v1/mine/discover", request -> {
            JsonObject user = request.user();
            if (user == null) {
                return Reply.status(4002);
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject post : store.where("posts", "uid", request.param("uid"))) {
                JsonObject row = post.deepCopy();
                row.addProperty("nick", Store.text(user, "name"));
                row.addProperty("avatar", Store.text(user, "avatar"));
                rows.add(0, row);
            }
            return rows.isEmpty() ? Reply.status(5000) : Reply.page(request, rows, 20);
        });
    }

    /** Adds the rule's score to the user's points and writes the history row. */
    static void addPoints(Store store, JsonObject user, JsonObject rule) {
        int score = rule.get("score").getAsInt();
        user.addProperty("points", user.get("points").getAsInt() + score);
        JsonObject row = new JsonObject();
        row.addProperty("uid", Store.text(user, "uid"));
        row.addProperty("content", rule.get("content").getAsString());
        row.addProperty("score", "+" + score);
        row.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        store.insert("points", row);
    }

    private static JsonObject rule(Store store, String name) {
        return store.seed.getAsJsonObject("points_rules").getAsJsonObject(name);
    }

    private static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }
}
