package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The backend stand-in's personal-brand paths. Personal brands are rows of "brands" with type "personal";
 * their categories (also the industries a person chooses) come from seed "personal_categories"; who
 * follows whose brand is kept in "brand_follows" {uid (follower), brand_uid (owner)}.
 */
public class PersonalBrandApi {

    static final int PER_PAGE = 10;
    /** Params pcreate and pupdate copy into the row as they are. */
    static final String[] FIELDS = {"provide", "need", "condition", "express", "area", "age", "introduce", "images",
            "signature", "favorite", "name", "address", "lng_lat", "history", "mobile", "education", "occupation"};

    static void register(Backend backend) {
        Store store = backend.store;
        // The page's categories, each with the number of brands in it.
        backend.route("/api/v1/brand/category", request -> {
            JsonArray data = new JsonArray();
            for (JsonElement seeded : store.seedList("personal_categories")) {
                JsonObject category = seeded.getAsJsonObject().deepCopy();
                category.addProperty("counts", brands(store, Store.text(category, "id")).size());
                data.add(category);
            }
            return data.size() == 0 ? Reply.status(5000) : Reply.ok(data);
        });
        backend.route("/api/v1/brand/pcate", request -> Reply.ok(store.seedList("personal_categories")));
        // Recommended: brands completed past the first step, the most complete first.
        backend.route("/api/v1/brand/precommend", request -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject brand : brands(store, null)) {
                if (level(brand) >= 2) {
                    rows.add(brand);
                }
            }
            rows.sort(Comparator.comparingInt(brand -> -level(brand)));
            return rows.isEmpty() ? Reply.status(5000) : page(store, request, rows, "");
        });
        // Hot: the most viewed first.
        backend.route("/api/v1/brand/phot", request -> {
            List<JsonObject> rows = brands(store, null);
            rows.sort(Comparator.comparingInt(brand -> -brand.get("views").getAsInt()));
            return page(store, request, rows, "");
        });
        // One category's brands; the next page's URL carries the form's fields, as the app asks for it by GET.
        backend.route("/api/v1/brand/pcatelist", request -> {
            List<JsonObject> rows = brands(store, request.text("category_id"));
            String fields = request.url.contains("/category_id/") ? ""
                    : "/category_id/" + request.text("category_id") + "/uid/" + request.text("uid");
            return rows.isEmpty() ? Reply.status(5000) : page(store, request, rows, fields);
        });
        // A brand as the detail screen reads it; a visit by someone else counts as a view.
        backend.route("/api/v1/brand/pinfo", request -> {
            JsonObject brand = personal(store, request.param("brand_uid"));
            if (brand == null) {
                return Reply.status(5000);
            }
            if (!Store.text(brand, "uid").equals(request.param("login_uid"))) {
                brand.addProperty("views", brand.get("views").getAsInt() + 1);
            }
            JsonObject user = store.find("users", "uid", Store.text(brand, "uid"));
            JsonObject data = brand.deepCopy();
            data.addProperty("nick", Store.text(brand, "name"));
            data.addProperty("true_name", Store.text(user, "name"));
            data.addProperty("sex", Store.text(user, "sex"));
            data.addProperty("gender", Store.text(user, "sex"));
            data.addProperty("city_name", Store.text(user, "city_name"));
            data.addProperty("im_uid", Store.text(user, "im_uid"));
            data.addProperty("avatar", avatar(brand, user));
            data.addProperty("imgs", BrandApi.text(brand, "images"));
            data.addProperty("link_ways", Store.text(brand, "mobile"));
            data.addProperty("area", BrandApi.area(store, brand));
            data.addProperty("requires", Store.text(brand, "need"));
            data.addProperty("category_name", categoryName(store, Store.text(brand, "category_id")));
            data.addProperty("is_friend", follows(store, request.param("login_uid"), Store.text(brand, "uid")) ? "1" : "0");
            return Reply.ok(data);
        });
        backend.route("/api/v1/brand/pcreate", request -> {
            JsonObject user = request.user();
            if (user == null) {
                return Reply.status(5000);
            }
            if (store.find("brands", "uid", Store.text(user, "uid")) != null) {
                return Reply.status(4010);
            }
            JsonObject brand = newBrand(store, user, request.intParam("category_id", 0));
            copy(request, brand);
            JsonObject data = new JsonObject();
            data.addProperty("id", brand.get("id").getAsInt());
            data.addProperty("uid", Store.text(brand, "uid"));
            data.addProperty("name", Store.text(brand, "name"));
            data.addProperty("percent", Store.text(brand, "percent"));
            return Reply.ok(data);
        });
        // Saves the fields sent; a step's fields raise the level: info 2, education 3, occupation 4.
        backend.route("/api/v1/brand/pupdate", request -> {
            JsonObject brand = store.find("brands", "id", request.param("brand_id"));
            if (brand == null || !"personal".equals(Store.text(brand, "type"))
                    || !Store.text(brand, "uid").equals(request.param("uid"))) {
                return Reply.status(5000);
            }
            copy(request, brand);
            int step = request.param("occupation") != null ? 4 : request.param("education") != null ? 3
                    : request.param("history") != null || request.param("address") != null || request.param("mobile") != null ? 2 : 0;
            brand.addProperty("percent", String.valueOf(Math.max(level(brand), step)));
            JsonObject data = new JsonObject();
            data.addProperty("id", brand.get("id").getAsInt());
            data.addProperty("percent", Store.text(brand, "percent"));
            return Reply.ok(data);
        });
        // Follows the owner of a personal brand.
        backend.route("/api/v1/brand/friend", request -> {
            String uid = request.param("login_uid");
            String owner = request.param("brand_uid");
            if (personal(store, owner) == null || store.find("users", "uid", uid) == null) {
                return Reply.status(5000);
            }
            JsonObject reply = Reply.status(owner.equals(uid) ? 4010 : 200);
            reply.addProperty("msg", owner.equals(uid) ? "不能关注自己" : "关注成功");
            if (!owner.equals(uid) && !follows(store, uid, owner)) {
                JsonObject follow = new JsonObject();
                follow.addProperty("uid", uid);
                follow.addProperty("brand_uid", owner);
                store.insert("brand_follows", follow);
            }
            return reply;
        });
    }

    /** A new personal brand of the user at level 1, named as the user (pictured as the user until it has an avatar). */
    public static JsonObject newBrand(Store store, JsonObject user, int categoryId) {
        JsonObject brand = new JsonObject();
        brand.addProperty("uid", Store.text(user, "uid"));
        brand.addProperty("type", "personal");
        brand.addProperty("percent", "1");
        brand.addProperty("authentication", 1);
        brand.addProperty("name", Store.text(user, "name"));
        brand.addProperty("category_id", categoryId);
        brand.addProperty("views", 0);
        brand.addProperty("likes", 0);
        brand.addProperty("recommend", 0);
        brand.addProperty("create_time", (int) (System.currentTimeMillis() / 1000));
        return store.insert("brands", brand);
    }

    private static void copy(Request request, JsonObject brand) {
        for (String field : FIELDS) {
            if (request.param(field) != null) {
                brand.addProperty(field, request.param(field));
            }
        }
        if (request.param("special") != null) {
            brand.addProperty("introduce", request.param("special"));
        }
        if (!request.text("picture").isEmpty()) {
            brand.addProperty("avatar", request.param("picture"));
        }
    }

    /** Personal brands, newest first, of one category or (null) of all. */
    private static List<JsonObject> brands(Store store, String categoryId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject brand : store.where("brands", "type", "personal")) {
            if (categoryId == null || categoryId.equals(Store.text(brand, "category_id"))) {
                rows.add(0, brand);
            }
        }
        return rows;
    }

    private static JsonObject personal(Store store, String uid) {
        for (JsonObject brand : store.where("brands", "uid", uid)) {
            if ("personal".equals(Store.text(brand, "type"))) {
                return brand;
            }
        }
        return null;
    }

    private static String avatar(JsonObject brand, JsonObject user) {
        return brand.has("avatar") ? Store.text(brand, "avatar") : Store.text(user, "avatar");
    }

    private static int level(JsonObject brand) {
        return Integer.parseInt(Store.text(brand, "percent"));
    }

    /** Whether the viewer follows the owner's brand or is the owner's friend. */
    private static boolean follows(Store store, String viewer, String owner) {
        for (JsonObject follow : store.where("brand_follows", "uid", viewer)) {
            if (owner.equals(Store.text(follow, "brand_uid"))) {
                return true;
            }
        }
        for (JsonObject friend : store.where("friends", "uid", viewer)) {
            if (owner.equals(Store.text(friend, "friend_uid"))) {
                return true;
            }
        }
        return false;
    }

    private static String categoryName(Store store, String id) {
        for (JsonElement category : store.seedList("personal_categories")) {
            if (Store.text(category.getAsJsonObject(), "id").equals(id)) {
                return Store.text(category.getAsJsonObject(), "name");
            }
        }
        return null;
    }

    /** One page of brands as the lists read them (SelfHotData); fields go into the next page's URL. */
    private static JsonObject page(Store store, Request request, List<JsonObject> brands, String fields) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject brand : brands) {
            JsonObject user = store.find("users", "uid", Store.text(brand, "uid"));
            JsonObject row = new JsonObject();
            row.addProperty("id", Store.text(brand, "id"));
            row.addProperty("uid", Store.text(brand, "uid"));
            row.addProperty("nick", Store.text(brand, "name"));
            row.addProperty("introduce", Store.text(brand, "introduce"));
            row.addProperty("avatar", avatar(brand, user));
            row.addProperty("city_name", Store.text(user, "city_name"));
            row.addProperty("type", Store.text(user, "type"));
            row.addProperty("sex", Store.text(user, "sex"));
            row.addProperty("gender", Store.text(user, "sex"));
            row.addProperty("is_friend", follows(store, request.param("uid"), Store.text(brand, "uid")) ? "1" : "0");
            rows.add(row);
        }
        JsonObject reply = Reply.page(request, rows, PER_PAGE);
        JsonObject data = reply.getAsJsonObject("data");
        if (!data.get("next_page_url").isJsonNull()) {
            data.addProperty("next_page_url", data.get("next_page_url").getAsString().replace("?page=", fields + "?page="));
        }
        return reply;
    }
}
