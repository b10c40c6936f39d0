package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The backend stand-in's message paths: friends and friend requests, user search, circles (tribes: their
 * tribe_id is the IM stand-in's tribe chat id) with members, notice and reports, and user complaints.
 */
class ImApi {

    static void register(Backend backend) {
        Store store = backend.store;
        backend.route("/api/v1/im/friends", request -> {
            JsonArray friends = new JsonArray();
            for (JsonObject friend : store.where("friends", "uid", request.param("uid"))) {
                friends.add(person(store, Store.text(friend, "friend_uid")));
            }
            return Reply.ok(friends);
        });
        // Users other than the asker whose name holds the keywords or whose mobile is them.
        backend.route("/api/v1/im/search", request -> {
            String keywords = request.text("keywords").trim();
            JsonArray found = new JsonArray();
            for (JsonObject user : store.table("users")) {
                String uid = Store.text(user, "uid");
                if (!keywords.isEmpty() && !uid.equals(request.param("uid"))
                        && (text(user, "name").contains(keywords) || keywords.equals(Store.text(user, "mobile")))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", uid);
                    row.addProperty("nick", text(user, "name"));
                    row.addProperty("avatar", text(user, "avatar"));
                    row.addProperty("is_friend", friends(store, request.param("uid"), uid) ? "1" : "0");
                    found.add(row);
                }
            }
            return found.size() == 0 ? Reply.status(5000) : Reply.ok(found);
        });
        // 4010: already friends, or already asked and not yet answered.
        backend.route("/api/v1/im/request", request -> {
            String from = request.param("from_uid");
            String to = request.param("to_uid");
            if (store.find("users", "uid", from) == null || store.find("users", "uid", to) == null || from.equals(to)) {
                return Reply.status(5000);
            }
            if (friends(store, from, to) || pending(store, from, to) != null) {
                return Reply.status(4010);
            }
            JsonObject row = new JsonObject();
            row.addProperty("from_uid", from);
            row.addProperty("to_uid", to);
            row.addProperty("notes", request.text("notes"));
            store.insert("friend_requests", row);
            return Reply.status(200);
        });
        // The requests waiting for the user's answer.
        backend.route("/api/v1/im/apply", request -> {
            JsonArray rows = new JsonArray();
            for (JsonObject asked : store.where("friend_requests", "to_uid", request.param("uid"))) {
                JsonObject row = person(store, Store.text(asked, "from_uid"));
                row.addProperty("id", Store.text(asked, "id"));
                row.addProperty("relation_uid", request.param("uid"));
                row.addProperty("notes", Store.text(asked, "notes"));
                rows.add(row);
            }
            return rows.size() == 0 ? Reply.status(5000) : Reply.ok(rows);
        });
        // action accept: the two become friends; delete: the request is dropped.
        backend.route("/api/v1/im/accept", request -> {
            String from = request.param("from_uid");
            String uid = request.param("uid");
            JsonObject asked = pending(store, from, uid);
            if (asked == null) {
                return Reply.status(5000);
            }
            store.table("friend_requests").remove(asked);
            if ("accept".equals(request.param("action"))) {
                store.table("friend_requests").remove(pending(store, uid, from));
                befriend(store, from, uid);
                befriend(store, uid, from);
            }
            return Reply.status(200);
        });
        backend.route("/api/v1/im/tribes", request -> {
            String uid = request.param("uid");
            JsonArray created = new JsonArray();
            JsonArray joined = new JsonArray();
            for (JsonObject tribe : store.table("tribes")) {
                JsonObject member = member(tribe, uid);
                if (member == null) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("id", Store.text(tribe, "id"));
                row.addProperty("tribe_id", Store.text(tribe, "tribe_id"));
                row.addProperty("uid", uid);
                row.addProperty("nick", text(store.find("users", "uid", uid), "name"));
                JsonArray pictures = new JsonArray();
                for (JsonElement each : tribe.getAsJsonArray("members")) {
                    if (pictures.size() < 4) {
                        pictures.add(text(store.find("users", "uid", Store.text(each.getAsJsonObject(), "uid")), "avatar"));
                    }
                }
                row.add("picture", pictures);
                if ("host".equals(Store.text(member, "role"))) {
                    row.addProperty("tribe_name", Store.text(tribe, "name"));
                    created.add(row);
                } else {
                    row.addProperty("name", Store.text(tribe, "name"));
                    row.addProperty("role", Store.text(member, "role"));
                    row.addProperty("time", Store.text(member, "time"));
                    row.addProperty("status", "1");
                    joined.add(row);
                }
            }
            JsonObject data = new JsonObject();
            data.add("create", created);
            data.add("join", joined);
            return Reply.ok(data);
        });
        // uids: the creator (host) first, then the chosen friends.
        backend.route("/api/v1/im/create", request -> {
            String[] uids = request.text("uids").split(",");
            for (String uid : uids) {
                if (store.find("users", "uid", uid) == null) {
                    return Reply.status(5000);
                }
            }
            if (uids.length < 2) {
                return Reply.status(5000);
            }
            JsonObject tribe = store.insert("tribes", new JsonObject());
            tribe.addProperty("tribe_id", 20000 + tribe.get("id").getAsInt());
            tribe.addProperty("name", request.text("tribe_name"));
            tribe.addProperty("uid", uids[0]);
            tribe.addProperty("type", request.text("tribe_type"));
            tribe.addProperty("notice", request.text("notice"));
            tribe.add("members", new JsonArray());
            for (int i = 0; i < uids.length; i++) {
                join(tribe, uids[i], i == 0 ? "host" : "normal");
            }
            JsonObject reply = Reply.ok(members(store, tribe));
            reply.addProperty("tribe_id", Store.text(tribe, "tribe_id"));
            return reply;
        });
        backend.route("/api/v1/im/info", request -> {
            JsonObject tribe = store.find("tribes", "tribe_id", request.param("tribe_id"));
            if (tribe == null) {
                return Reply.status(5000);
            }
            JsonObject info = new JsonObject();
            info.addProperty("tribe_id", Store.text(tribe, "tribe_id"));
            info.addProperty("name", Store.text(tribe, "name"));
            info.addProperty("notice", Store.text(tribe, "notice"));
            info.addProperty("uid", Store.text(tribe, "uid"));
            JsonObject data = new JsonObject();
            data.add("members", members(store, tribe));
            data.add("info", info);
            return Reply.ok(data);
        });
        // A member brings others in.
        backend.route("/api/v1/im/invite", request -> {
            JsonObject tribe = store.find("tribes", "tribe_id", request.param("tribe_id"));
            if (tribe == null || member(tribe, request.param("uid")) == null) {
                return Reply.status(5000);
            }
            for (String uid : request.text("uids").split(",")) {
                if (store.find("users", "uid", uid) != null && member(tribe, uid) == null) {
                    join(tribe, uid, "normal");
                }
            }
            return Reply.status(200);
        });
        backend.route("/api/v1/im/join", request -> {
            JsonObject tribe = store.find("tribes", "tribe_id", request.param("tribe_id"));
            if (tribe == null || request.user() == null) {
                return Reply.status(5000);
            }
            if (member(tribe, request.param("uid")) == null) {
                join(tribe, request.param("uid"), "normal");
            }
            return Reply.status(200);
        });
        // The host can't quit: the host dismisses the circle.
        backend.route("/api/v1/im/quit", request -> {
            JsonObject tribe = store.find("tribes", "tribe_id", request.param("tribe_id"));
            JsonObject member = tribe == null ? null : member(tribe, request.param("uid"));
            if (member == null || "host".equals(Store.text(member, "role"))) {
                return Reply.status(5000);
            }
            tribe.getAsJsonArray("members").remove(member);
            return Reply.status(200);
        });
        backend.route("/api/v1/im/dismis", request -> {
            JsonObject tribe = host(store, request);
            if (tribe == null) {
                return Reply.status(5000);
            }
            store.table("tribes").remove(tribe);
            return Reply.status(200);
        });
        // The host renames the circle (name) or sets its notice (notice).
        backend.route("/api/v1/im/modify", request -> {
            JsonObject tribe = host(store, request);
            if (tribe == null) {
                return Reply.status(5000);
            }
            for (String field : new String[]{"name", "notice"}) {
                if (request.param(field) != null) {
                    tribe.addProperty(field, request.param(field));
                }
            }
            return Reply.status(200);
        });
        backend.route("/api/v1/im/report", request -> {
            if (store.find("tribes", "tribe_id", request.param("tribe_id")) == null) {
                return Reply.status(5000);
            }
            JsonObject report = new JsonObject();
            report.addProperty("uid", request.param("uid"));
            report.addProperty("tribe_id", request.param("tribe_id"));
            report.addProperty("words", request.text("words"));
            store.insert("tribe_reports", report);
            return Reply.status(200);
        });
        backend.route("/api/v1/im/complain", request -> {
            if (store.find("users", "uid", request.param("to_uid")) == null) {
                return Reply.status(5000);
            }
            JsonObject complaint = new JsonObject();
            complaint.addProperty("from_uid", request.param("from_uid"));
            complaint.addProperty("to_uid", request.param("to_uid"));
            complaint.addProperty("words", request.text("words"));
            store.insert("user_complaints", complaint);
            return Reply.status(200);
        });
    }

    /** The user as friend lists and members show them (FriendsData, Member). */
    private static JsonObject person(Store store, String uid) {
        JsonObject user = store.find("users", "uid", uid);
        JsonObject row = new JsonObject();
        row.addProperty("uid", uid);
        row.addProperty("nick", text(user, "name"));
        row.addProperty("user_type", text(user, "type"));
        row.addProperty("type", text(user, "type"));
        row.addProperty("gender", text(user, "sex"));
        row.addProperty("city_name", text(user, "city_name"));
        row.addProperty("im_uid", text(user, "im_uid"));
        row.addProperty("avatar", text(user, "avatar"));
        return row;
    }

    private static JsonArray members(Store store, JsonObject tribe) {
        JsonArray members = new JsonArray();
        for (JsonElement each : tribe.getAsJsonArray("members")) {
            JsonObject row = person(store, Store.text(each.getAsJsonObject(), "uid"));
            row.addProperty("role", Store.text(each.getAsJsonObject(), "role"));
            row.addProperty("tribe_id", Store.text(tribe, "tribe_id"));
            members.add(row);
        }
        return members;
    }

    private static void join(JsonObject tribe, String uid, String role) {
        JsonObject member = new JsonObject();
        member.addProperty("uid", uid);
        member.addProperty("role", role);
        member.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        tribe.getAsJsonArray("members").add(member);
    }

    private static JsonObject member(JsonObject tribe, String uid) {
        for (JsonElement each : tribe.getAsJsonArray("members")) {
            if (Store.text(each.getAsJsonObject(), "uid").equals(uid)) {
                return each.getAsJsonObject();
            }
        }
        return null;
    }

    /** The circle named by tribe_id when the asking uid is its host, else null. */
    private static JsonObject host(Store store, Request request) {
        JsonObject tribe = store.find("tribes", "tribe_id", request.param("tribe_id"));
        return tribe != null && Store.text(tribe, "uid").equals(request.param("uid")) ? tribe : null;
    }

    static boolean friends(Store store, String uid, String other) {
        for (JsonObject friend : store.where("friends", "uid", uid)) {
            if (Store.text(friend, "friend_uid").equals(other)) {
                return true;
            }
        }
        return false;
    }

    private static void befriend(Store store, String uid, String other) {
        if (!friends(store, uid, other)) {
            JsonObject row = new JsonObject();
            row.addProperty("uid", uid);
            row.addProperty("friend_uid", other);
            store.insert("friends", row);
        }
    }

    private static JsonObject pending(Store store, String from, String to) {
        for (JsonObject asked : store.where("friend_requests", "from_uid", from)) {
            if (Store.text(asked, "to_uid").equals(to)) {
                return asked;
            }
        }
        return null;
    }

    /** The field as text, "" when the row or the field is missing. */
    private static String text(JsonObject row, String field) {
        String value = row == null ? null : Store.text(row, field);
        return value == null ? "" : value;
    }
}
