package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The backend stand-in's company-brand paths: categories and main businesses (seed "brand_industries"),
 * regions ("brand_regions"), company scales ("company_scales"), the brand lists and pages, create and
 * update, favourites ("favorites") and the events a brand joined (ActiveApi's "joins").
 */
public class BrandApi {

    /** The fields /brand/ccreate and /brand/cupdate keep as they are sent. */
    private static final String[] FIELDS = {"name", "provide", "need", "condition", "express", "area", "address",
            "lng_lat", "category_id", "category_ids", "employee_id", "mobile", "images", "introduce", "honor",
            "history", "auth"};
    /** BrandDetailData's int fields. */
    private static final String[] INTS = {"id", "percent", "category_id", "views", "likes", "authentication",
            "recommend", "create_time", "status"};
    private static final int PER_PAGE = 10;

    static void register(Backend backend) {
        Store store = backend.store;
        // The category grid: each industry with the number of its company brands.
        backend.route("/api/v1/brand/ccategory", request -> {
            JsonArray data = new JsonArray();
            for (JsonElement item : store.seedList("brand_industries")) {
                JsonObject category = item.getAsJsonObject().deepCopy();
                category.remove("sub");
                category.addProperty("counts", companies(store, Store.text(category, "id")).size());
                data.add(category);
            }
            return data.size() == 0 ? Reply.status(5000) : Reply.ok(data);
        });
        backend.route("/api/v1/brand/ccate", request -> Reply.ok(store.seedList("brand_industries")));
        backend.route("/api/v1/brand/cindustry", request -> {
            JsonObject industry = find(store.seedList("brand_industries"), request.param("cateid"));
            return industry == null ? Reply.status(5000) : Reply.ok(industry.get("sub"));
        });
        backend.route("/api/v1/brand/address", request -> Reply.ok(store.seedList("brand_regions")));
        backend.route("/api/v1/brand/cscale", request -> Reply.ok(store.seedList("company_scales")));
        // Hot: every company brand, the most viewed first. Recommended: those an operator marked.
        backend.route("/api/v1/brand/chot", request -> {
            List<JsonObject> rows = companies(store, null);
            rows.sort((a, b) -> number(b, "views") - number(a, "views"));
            return list(store, request, rows, rows.isEmpty());
        });
        backend.route("/api/v1/brand/crecommend", request -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject brand : companies(store, null)) {
                if (number(brand, "recommend") == 1) {
                    rows.add(brand);
                }
            }
            return list(store, request, rows, companies(store, null).isEmpty());
        });
        backend.route("/api/v1/brand/ccatelist", request -> {
            List<JsonObject> rows = companies(store, request.param("category_id"));
            return list(store, request, rows, rows.isEmpty());
        });
        backend.route("/api/v1/brand/cinfo", request -> {
            JsonObject brand = own(store, request.param("brand_uid"));
            if (brand == null || !"company".equals(Store.text(brand, "type"))) {
                return Reply.status(5000);
            }
            return Reply.ok(page(store, brand, request.param("login_uid")));
        });
        // Any user's page: brand_type "0" when the user has no brand.
        backend.route("/api/v1/brand/info", request -> {
            JsonObject user = store.find("users", "uid", request.param("brand_uid"));
            if (user == null) {
                return Reply.status(5000);
            }
            JsonObject brand = own(store, request.param("brand_uid"));
            JsonObject data = brand == null ? new JsonObject() : page(store, brand, request.param("login_uid"));
            data.addProperty("brand_type", brand == null ? "0" : Store.text(brand, "type"));
            data.addProperty("uid", Store.text(user, "uid"));
            data.addProperty("im_uid", Store.text(user, "im_uid"));
            boolean personal = brand != null && "personal".equals(Store.text(brand, "type"));
            JsonObject category = personal ? find(store.seedList("personal_categories"), Store.text(brand, "category_id")) : null;
            data.addProperty("category_name", category == null ? null : Store.text(category, "name"));
            data.addProperty("nick", Store.text(personal ? brand : user, "name"));
            data.addProperty("avatar", avatar(user, brand));
            data.addProperty("sex", Store.text(user, "sex"));
            data.addProperty("gender", Store.text(user, "sex"));
            data.addProperty("type", Store.text(user, "type"));
            data.addProperty("city_name", Store.text(user, "city_name"));
            boolean follows = store.where("brand_follows", "uid", request.param("login_uid")).stream()
                    .anyMatch(row -> Store.text(user, "uid").equals(Store.text(row, "brand_uid")));
            data.addProperty("is_friend", follows || friends(store, request.param("login_uid"), Store.text(user, "uid")) ? "1" : "0");
            if (brand == null) {
                data.addProperty("name", Store.text(user, "name"));
            }
            for (String field : INTS) {
                data.addProperty(field, number(data, field));
            }
            return Reply.ok(data);
        });
        backend.route("/api/v1/brand/ccreate", request -> {
            JsonObject user = request.user();
            if (user == null) {
                return Reply.status(5000);
            }
            if (own(store, request.param("uid")) != null) {
                return Reply.status(4010);
            }
            JsonObject brand = new JsonObject();
            brand.addProperty("uid", request.param("uid"));
            brand.addProperty("type", "company");
            brand.addProperty("percent", request.text("percent").isEmpty() ? "1" : request.param("percent"));
            brand.addProperty("authentication", 1);
            brand.addProperty("avatar", request.text("picture"));
            brand.addProperty("views", 0);
            brand.addProperty("likes", 0);
            brand.addProperty("recommend", 0);
            brand.addProperty("create_time", System.currentTimeMillis() / 1000);
            copy(request, brand);
            store.insert("brands", brand);
            return Reply.ok(brand);
        });
        // One or more fields of the user's own company brand; the level never goes down.
        backend.route("/api/v1/brand/cupdate", request -> {
            JsonObject brand = store.find("brands", "id", request.param("company_id"));
            if (brand == null || !"company".equals(Store.text(brand, "type")) || !Store.text(brand, "uid").equals(request.param("uid"))) {
                return Reply.status(5000);
            }
            copy(request, brand);
            if (request.intParam("percent", 0) > number(brand, "percent")) {
                brand.addProperty("percent", request.param("percent"));
            }
            return Reply.status(200);
        });
        backend.route("/api/v1/brand/favorite", request -> {
            JsonObject brand = store.find("brands", "id", request.param("company_id"));
            if (brand == null || request.user() == null) {
                return Reply.status(5000);
            }
            JsonObject favorite = favorite(store, request.param("uid"), request.param("company_id"));
            if ("add".equals(request.param("action")) && favorite == null) {
                favorite = new JsonObject();
                favorite.addProperty("uid", request.param("uid"));
                favorite.addProperty("brand_id", request.param("company_id"));
                store.insert("favorites", favorite);
            } else if ("cancel".equals(request.param("action")) && favorite != null) {
                store.table("favorites").remove(favorite);
            }
            return Reply.status(200);
        });
        // The events the brand's owner joined (ActiveApi's joins and events).
        backend.route("/api/v1/brand/join", request -> {
            JsonArray rows = new JsonArray();
            for (JsonObject join : store.where("joins", "uid", request.param("brand_uid"))) {
                JsonObject event = store.find("events", "id", Store.text(join, "active_id"));
                if (event != null) {
                    String id = Store.text(event, "id");
                    JsonObject row = new JsonObject();
                    row.addProperty("id", id);
                    row.addProperty("name", Store.text(event, "name"));
                    row.addProperty("title", Store.text(event, "name"));
                    row.addProperty("introduce", Store.text(event, "introduce"));
                    row.addProperty("picture", Store.text(event, "picture"));
                    row.addProperty("imgs", Store.text(event, "picture"));
                    row.addProperty("nick", Store.text(event, "nickname"));
                    row.addProperty("avatar", Store.text(event, "icon_url"));
                    row.addProperty("time", number(event, "express_time"));
                    row.addProperty("views", number(event, "views"));
                    row.addProperty("likes", store.where("active_likes", "active_id", id).size());
                    row.addProperty("is_like", store.where("active_likes", "active_id", id).stream()
                            .anyMatch(like -> Store.text(like, "uid").equals(request.param("login_uid"))) ? "1" : "0");
                    rows.add(row);
                }
            }
            // None: 5000 with the data but no list, which the tab shows as "no data".
            // A page of 10; the next page's URL carries the form fields, as the app only GETs it.
            JsonObject list = Reply.page(request, rows.asList(), 10).getAsJsonObject("data");
            if (!list.get("next_page_url").isJsonNull()) {
                list.addProperty("next_page_url", list.get("next_page_url").getAsString() + "&brand_uid=" + request.text("brand_uid") + "&login_uid=" + request.text("login_uid"));
            }
            JsonObject data = new JsonObject();
            data.addProperty("is_friend", friends(store, request.param("login_uid"), request.param("brand_uid")) ? "1" : "0");
            data.add("list", rows.size() == 0 ? null : list);
            JsonObject reply = Reply.ok(data);
            reply.addProperty("status", rows.size() == 0 ? 5000 : 200);
            return reply;
        });
    }

    /** The company brands, of one industry when categoryId is given, in the order they were made. */
    private static List<JsonObject> companies(Store store, String categoryId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject brand : store.where("brands", "type", "company")) {
            if (categoryId == null || categoryId.equals(Store.text(brand, "category_id"))) {
                rows.add(brand);
            }
        }
        return rows;
    }

    /** The user's brand, company or personal; null when none. */
    private static JsonObject own(Store store, String uid) {
        return store.find("brands", "uid", uid);
    }

    /**
     * A page of list rows (CompanyHotData) as the viewer "uid" sees them, or 5000 when there is no data;
     * next_page_url keeps the form fields, since the app asks for it with GET.
     */
    private static JsonObject list(Store store, Request request, List<JsonObject> brands, boolean none) {
        if (none) {
            return Reply.status(5000);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject brand : brands) {
            JsonObject owner = store.find("users", "uid", Store.text(brand, "uid"));
            JsonObject row = new JsonObject();
            row.add("id", brand.get("id"));
            row.addProperty("uid", Store.text(brand, "uid"));
            row.addProperty("name", Store.text(brand, "name"));
            row.addProperty("company_name", Store.text(brand, "name"));
            row.addProperty("nick", owner == null ? null : Store.text(owner, "name"));
            row.addProperty("introduce", Store.text(brand, "introduce"));
            row.addProperty("avatar", avatar(owner, brand));
            row.addProperty("img", Store.text(brand, "images"));
            row.addProperty("is_favorite", favorite(store, request.param("uid"), Store.text(brand, "id")) == null ? "0" : "1");
            rows.add(row);
        }
        JsonObject reply = Reply.page(request, rows, PER_PAGE);
        JsonObject data = reply.getAsJsonObject("data");
        if (!data.get("next_page_url").isJsonNull() && request.param("category_id") != null) {
            data.addProperty("next_page_url", Store.text(data, "next_page_url")
                    + "&uid=" + URLEncoder.encode(request.text("uid"), StandardCharsets.UTF_8)
                    + "&category_id=" + URLEncoder.encode(request.param("category_id"), StandardCharsets.UTF_8));
        }
        return reply;
    }

    /** The brand page (CompanyBasicInfoData) as the viewer sees it; a visitor's look counts as a view. */
    private static JsonObject page(Store store, JsonObject brand, String viewer) {
        JsonObject owner = store.find("users", "uid", Store.text(brand, "uid"));
        if (viewer != null && !viewer.equals(Store.text(brand, "uid"))) {
            brand.addProperty("views", number(brand, "views") + 1);
        }
        JsonObject data = brand.deepCopy();
        boolean company = "company".equals(Store.text(brand, "type"));
        JsonObject industry = company ? find(store.seedList("brand_industries"), Store.text(brand, "category_id")) : null;
        List<String> businesses = new ArrayList<>();
        for (String id : text(brand, "category_ids").split(",")) {
            JsonObject business = industry == null ? null : find(industry.getAsJsonArray("sub"), id);
            if (business != null) {
                businesses.add(Store.text(business, "name"));
            }
        }
        JsonObject scale = find(store.seedList("company_scales"), Store.text(brand, "employee_id"));
        data.addProperty("im_uid", owner == null ? null : Store.text(owner, "im_uid"));
        data.addProperty("nick", owner == null ? null : Store.text(owner, "name"));
        data.addProperty("avatar", avatar(owner, brand));
        data.addProperty("telephone", Store.text(brand, "mobile"));
        data.addProperty("link_ways", Store.text(brand, "mobile"));
        data.addProperty("requires", Store.text(brand, "need"));
        data.addProperty("img", text(brand, "images"));
        data.addProperty("imgs", text(brand, "images"));
        if (company) {
            data.addProperty("cate_name", industry == null ? null : Store.text(industry, "name"));
            data.addProperty("categorys", String.join(",", businesses));
        }
        data.addProperty("area", area(store, brand));
        data.addProperty("scale", scale == null ? null : Store.text(scale, "scale"));
        data.addProperty("is_favorite", favorite(store, viewer, Store.text(brand, "id")) == null ? "0" : "1");
        data.addProperty("is_like", "0");
        return data;
    }

    /** The brand's area as "province-city" names, else as the ids it holds. */
    static String area(Store store, JsonObject brand) {
        String[] area = text(brand, "area").split(",");
        JsonObject province = find(store.seedList("brand_regions"), area[0]);
        JsonObject city = province == null || area.length < 2 ? null : find(province.getAsJsonArray("sub"), area[1]);
        return city == null ? Store.text(brand, "area") : Store.text(province, "name") + "-" + Store.text(city, "name");
    }

    /** The brand's own picture, else its owner's avatar ("" when neither has one). */
    private static String avatar(JsonObject owner, JsonObject brand) {
        String avatar = brand == null ? "" : text(brand, "avatar");
        return avatar.isEmpty() && owner != null ? text(owner, "avatar") : avatar;
    }

    private static void copy(Request request, JsonObject brand) {
        for (String field : FIELDS) {
            if (request.param(field) != null) {
                brand.addProperty(field, request.param(field));
            }
        }
    }

    private static JsonObject favorite(Store store, String uid, String brandId) {
        for (JsonObject favorite : store.where("favorites", "uid", uid)) {
            if (Store.text(favorite, "brand_id").equals(brandId)) {
                return favorite;
            }
        }
        return null;
    }

    private static boolean friends(Store store, String uid, String other) {
        return store.where("friends", "uid", uid).stream().anyMatch(row -> String.valueOf(other).equals(Store.text(row, "friend_uid")));
    }

    /** The item of a seed list whose id, as text, is the one given. */
    private static JsonObject find(JsonArray items, String id) {
        for (JsonElement item : items) {
            if (Store.text(item.getAsJsonObject(), "id").equals(id)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    static String text(JsonObject row, String field) {
        String text = Store.text(row, field);
        return text == null ? "" : text;
    }

    private static int number(JsonObject row, String field) {
        try {
            return Integer.parseInt(text(row, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
