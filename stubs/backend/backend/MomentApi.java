package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The backend stand-in's moment paths: moments with their pictures, comments (a reply hangs under the
 * first-level comment it answers) and likes. A user's moment list holds the user's own moments and
 * those of the user's friends; a brand's list holds its owner's moments.
 */
class MomentApi {

    static void register(Backend backend) {
        Store store = backend.store;
        backend.route("/api/v1/moment/create", request -> {
            if (request.user() == null) {
                return Reply.status(5000);
            }
            JsonObject moment = new JsonObject();
            moment.addProperty("uid", request.param("uid"));
            moment.addProperty("content", request.text("content"));
            moment.addProperty("imgs", request.text("imgs"));
            moment.addProperty("address", request.text("address"));
            moment.addProperty("create_time", System.currentTimeMillis() / 1000);
            return Reply.ok(view(store, store.insert("moments", moment), request.param("uid")));
        });
        // Moments of the user and the user's friends, the newest first.
        backend.route("/api/v1/moment/list", request -> {
            List<String> authors = new ArrayList<>();
            authors.add(request.param("uid"));
            for (JsonObject friend : store.where("friends", "uid", request.param("uid"))) {
                authors.add(Store.text(friend, "friend_uid"));
            }
            return list(store, request, authors, request.param("uid"));
        });
        // One brand owner's moments, seen by login_uid.
        backend.route("/api/v1/brand/moments", request ->
                list(store, request, Collections.singletonList(request.param("brand_uid")), request.param("login_uid")));
        backend.route("/api/v1/moment/like", request -> {
            JsonObject moment = store.find("moments", "id", request.param("moment_id"));
            if (moment == null || request.user() == null) {
                return Reply.status(5000);
            }
            JsonObject like = like(store, request.param("moment_id"), request.param("uid"));
            if ("add".equals(request.param("action")) && like == null) {
                like = new JsonObject();
                like.addProperty("moment_id", request.param("moment_id"));
                like.addProperty("uid", request.param("uid"));
                store.insert("moment_likes", like);
            } else if ("cancel".equals(request.param("action")) && like != null) {
                store.table("moment_likes").remove(like);
            }
            return Reply.status(200);
        });
        // A first-level comment, or with comment_id a reply to that comment (or to one of its replies).
        backend.route("/api/v1/moment/comment", request -> {
            JsonObject author = store.find("users", "uid", request.param("from_uid"));
            JsonObject answered = store.find("moment_comments", "id", request.param("comment_id"));
            if (author == null || store.find("moments", "id", request.param("moment_id")) == null
                    || request.param("comment_id") != null && answered == null) {
                return Reply.status(5000);
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("moment_id", request.param("moment_id"));
            comment.addProperty("uid", request.param("from_uid"));
            comment.addProperty("content", request.text("body"));
            comment.addProperty("reply_id", answered == null ? 0 : answered.get("id").getAsInt());
            comment.addProperty("reply_uid", answered == null ? "0" : Store.text(answered, "uid"));
            comment.addProperty("root_id", answered == null ? 0 : answered.get("root_id").getAsInt() == 0
                    ? answered.get("id").getAsInt() : answered.get("root_id").getAsInt());
            comment.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
            store.insert("moment_comments", comment);
            return Reply.status(200);
        });
        backend.route("/api/v1/moment/delete", request -> {
            JsonObject moment = store.find("moments", "id", request.param("moment_id"));
            if (moment == null || !Store.text(moment, "uid").equals(request.param("uid"))) {
                return Reply.status(5000);
            }
            store.table("moments").remove(moment);
            store.table("moment_comments").removeAll(store.where("moment_comments", "moment_id", request.param("moment_id")));
            store.table("moment_likes").removeAll(store.where("moment_likes", "moment_id", request.param("moment_id")));
            return Reply.status(200);
        });
    }

    /** The authors' moments, the newest first, one page; 5000 when there are none. */
    private static JsonObject list(Store store, Request request, List<String> authors, String viewer) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject moment : store.table("moments")) {
            if (authors.contains(Store.text(moment, "uid"))) {
                rows.add(0, view(store, moment, viewer));
            }
        }
        return rows.isEmpty() ? Reply.status(5000) : Reply.page(request, rows, 20);
    }

    /** The moment as the app reads it (DynamicListData): author, likes, whether the viewer liked it, comments. */
    static JsonObject view(Store store, JsonObject moment, String viewer) {
        JsonObject row = moment.deepCopy();
        String id = Store.text(moment, "id");
        author(store, row, Store.text(moment, "uid"));
        row.addProperty("likes", String.valueOf(store.where("moment_likes", "moment_id", id).size()));
        row.addProperty("is_like", like(store, id, viewer) == null ? "0" : "1");
        JsonArray comments = new JsonArray();
        for (JsonObject comment : store.where("moment_comments", "moment_id", id)) {
            if (comment.get("reply_id").getAsInt() == 0) {
                JsonObject first = comment(store, comment);
                JsonArray sub = new JsonArray();
                for (JsonObject reply : store.where("moment_comments", "root_id", Store.text(comment, "id"))) {
                    JsonObject answer = comment(store, reply);
                    JsonObject answered = store.find("users", "uid", Store.text(reply, "reply_uid"));
                    answer.addProperty("reply_nick", answered == null ? "" : Store.text(answered, "name"));
                    sub.add(answer);
                }
                first.add("sub", sub);
                comments.add(first);
            }
        }
        row.add("comments", comments);
        return row;
    }

    private static JsonObject comment(Store store, JsonObject comment) {
        JsonObject row = comment.deepCopy();
        row.addProperty("moments_id", Store.text(comment, "moment_id"));
        JsonObject user = store.find("users", "uid", Store.text(comment, "uid"));
        row.addProperty("nick", user == null ? "" : Store.text(user, "name"));
        row.addProperty("avatar", user == null || !user.has("avatar") ? "" : Store.text(user, "avatar"));
        return row;
    }

    /** Adds the author's nick, avatar, gender, type and city to the row. */
    private static void author(Store store, JsonObject row, String uid) {
        JsonObject user = store.find("users", "uid", uid);
        if (user != null) {
            row.addProperty("nick", Store.text(user, "name"));
            row.addProperty("avatar", Store.text(user, "avatar"));
            row.addProperty("gender", Store.text(user, "sex"));
            row.addProperty("type", Store.text(user, "type"));
            row.addProperty("city", Store.text(user, "city_name"));
        }
    }

    private static JsonObject like(Store store, String momentId, String uid) {
        for (JsonObject like : store.where("moment_likes", "moment_id", momentId)) {
            if (Store.text(like, "uid").equals(uid)) {
                return like;
            }
        }
        return null;
    }
}
