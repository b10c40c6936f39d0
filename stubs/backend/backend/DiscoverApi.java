package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The backend stand-in's discover paths: posts of the kinds in seed "discover_kinds" (kind 1 找战友 ...),
 * their comments, and their likes (which the post page sends to ActiveApi's /active/score).
 */
class DiscoverApi {

    /** Post ids start after this, so that a post id given as /active/score's active_id is no event's id. */
    static final int POST_IDS = 10000;

    static void register(Backend backend) {
        Store store = backend.store;
        // Every post, newest first, with the poster's nick and avatar; 5000 when there is none.
        backend.route("/api/v1/discover/index", request -> list(store, request, ""));
        // The posts whose text, name, kind, address or poster's nick holds the keywords.
        backend.route("/api/v1/discover/search", request -> list(store, request, request.text("keywords")));
        // type is the kind's id; the row keeps it as "kind" and the kind's name as "type", the cover as "picture".
        backend.route("/api/v1/discover/create", request -> {
            JsonObject kind = null;
            for (JsonElement row : store.seedList("discover_kinds")) {
                kind = Store.text(row.getAsJsonObject(), "id").equals(request.param("type")) ? row.getAsJsonObject() : kind;
            }
            if (request.user() == null || kind == null) {
                return Reply.status(4002);
            }
            JsonObject post = new JsonObject();
            post.addProperty("id", POST_IDS + store.table("posts").size() + 1);
            post.addProperty("uid", request.param("uid"));
            post.addProperty("kind", kind.get("id").getAsInt());
            post.addProperty("type", Store.text(kind, "name"));
            for (String field : new String[]{"name", "mobile", "address", "lng_lat", "describe"}) {
                if (request.text(field).isEmpty() && !field.equals("name")) {
                    return Reply.status(4002);
                }
                post.addProperty(field, request.param(field));
            }
            post.addProperty("picture", request.text("image"));
            post.addProperty("create_time", System.currentTimeMillis() / 1000);
            store.insert("posts", post);
            return Reply.status(200);
        });
        backend.route("/api/v1/discover/addcomment", request -> {
            if (store.find("posts", "id", request.param("discover_id")) == null || request.user() == null || request.text("body").isEmpty()) {
                return Reply.status(4002);
            }
            JsonObject comment = new JsonObject();
            for (String field : new String[]{"discover_id", "uid", "to_uid", "body"}) {
                comment.addProperty(field, request.param(field));
            }
            comment.addProperty("time", System.currentTimeMillis() / 1000);
            store.insert("post_comments", comment);
            return Reply.status(200);
        });
    }

    /** Like ("add") or take back ("cancel") the post active_id, for the user uid. */
    static JsonObject like(Store store, Request request) {
        if (store.find("posts", "id", request.param("active_id")) == null || request.user() == null) {
            return Reply.status(4002);
        }
        JsonObject like = null;
        for (JsonObject row : store.where("post_likes", "discover_id", request.param("active_id"))) {
            like = Store.text(row, "uid").equals(request.param("uid")) ? row : like;
        }
        if (request.text("action").equals("add") && like == null) {
            like = new JsonObject();
            like.addProperty("discover_id", request.param("active_id"));
            like.addProperty("uid", request.param("uid"));
            store.insert("post_likes", like);
        } else if (request.text("action").equals("cancel") && like != null) {
            store.table("post_likes").remove(like);
        }
        return Reply.status(200);
    }

    private static JsonObject list(Store store, Request request, String keywords) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject post : store.table("posts")) {
            JsonObject row = post.deepCopy();
            JsonObject user = store.find("users", "uid", Store.text(post, "uid"));
            row.addProperty("nick", Store.text(user, "name"));
            row.addProperty("avatar", Store.text(user, "avatar"));
            String text = "";
            for (String field : new String[]{"describe", "name", "type", "address", "nick"}) {
                text += Objects.toString(Store.text(row, field), "") + "\n";
            }
            if (text.contains(keywords)) {
                rows.add(0, row);
            }
        }
        return rows.isEmpty() ? Reply.status(5000) : Reply.page(request, rows, 10);
    }
}
