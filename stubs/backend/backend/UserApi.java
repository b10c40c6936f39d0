package backend;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Random;
import java.util.UUID;

/** The backend stand-in's token and account paths. */
public class UserApi {

    static void register(Backend backend) {
        Store store = backend.store;
        // A new token for the device; api_url and image_url are where the app sends everything else.
        backend.route("/api/v1/token", request -> {
            String token = UUID.randomUUID().toString().replace("-", "");
            store.tokens.put(token, request.text("device_id"));
            JsonObject data = new JsonObject();
            data.addProperty("token", token);
            data.addProperty("api_url", Backend.HOST);
            data.addProperty("image_url", Backend.HOST);
            return Reply.ok(data);
        });
        backend.route("/api/v1/user/login", request -> {
            JsonObject user = store.find("users", "mobile", request.param("mobile"));
            if (user == null || !Store.text(user, "password").equals(request.param("password"))) {
                return Reply.status(4005);
            }
            return Reply.ok(profile(store, user));
        });
        // A new six-digit SMS code for the phone (kept in store.codes); reset "reset" needs an account.
        backend.route("/api/v1/user/getcode", request -> {
            String mobile = request.text("mobile");
            if (!mobile.matches("1\\d{10}") || request.text("reset").equals("reset") && store.find("users", "mobile", mobile) == null) {
                return Reply.status(4006);
            }
            String code = String.valueOf(100000 + new Random().nextInt(900000));
            store.codes.put(mobile, code);
            // The code is printed to the backend's standard output instead of being sent to the
            // phone by SMS, so a tester reads it from the console before calling checkcode,
            // register or reset.
            System.out.println("SMS " + mobile + ": " + code);
            return Reply.status(200);
        });
        // The code must be the one sent; reset "0" (a new account) refuses a phone that has one.
        backend.route("/api/v1/user/checkcode", request -> {
            String mobile = request.text("mobile");
            if (mobile.isEmpty() || request.text("verify").isEmpty()) {
                return Reply.status(4002);
            }
            if (!request.text("verify").equals(store.codes.get(mobile))) {
                return Reply.status(4003);
            }
            return request.text("reset").equals("0") && store.find("users", "mobile", mobile) != null ? Reply.status(4010) : Reply.status(200);
        });
        // The avatar is the last picture this device uploaded (uploads table).
        backend.route("/api/v1/user/register", request -> {
            if (request.text("mobile").isEmpty() || request.text("password").isEmpty() || request.text("username").isEmpty()) {
                return Reply.status(4002);
            }
            if (store.find("users", "mobile", request.param("mobile")) != null) {
                return Reply.status(4010);
            }
            JsonObject user = newUser(store, request.param("mobile"), request.param("password"), request.param("username"), request.text("sex"), request.text("type"));
            List<JsonObject> uploads = store.where("uploads", "device", request.deviceId);
            if (!uploads.isEmpty()) {
                user.addProperty("avatar", Store.text(uploads.get(uploads.size() - 1), "src"));
            }
            JsonObject data = new JsonObject();
            data.addProperty("uid", user.get("uid").getAsInt());
            return Reply.ok(data);
        });
        backend.route("/api/v1/user/reset", request -> {
            JsonObject user = store.find("users", "mobile", request.param("mobile"));
            if (request.text("password").isEmpty() || request.text("verify").isEmpty()) {
                return Reply.status(4002);
            }
            if (user == null) {
                return Reply.status(4020);
            }
            if (!request.text("verify").equals(store.codes.get(request.param("mobile")))) {
                return Reply.status(4003);
            }
            store.codes.remove(request.param("mobile"));
            user.addProperty("password", request.param("password"));
            return Reply.status(200);
        });
        backend.route("/api/v1/user/avatar", request -> upload(store, request));
        backend.route("/api/v1/imgupload", request -> upload(store, request));
        // Third-party accounts: users.oauth_<platform> holds the platform's unionid.
        backend.route("/api/v1/oauth/check", request -> {
            JsonObject user = store.find("users", "oauth_" + request.text("platform"), request.param("unionid"));
            return user == null ? Reply.status(4020) : Reply.ok(profile(store, user));
        });
        backend.route("/api/v1/oauth/mobile", request -> {
            JsonObject user = store.find("users", "mobile", request.param("mobile"));
            if (user == null) {
                return Reply.status(4020);
            }
            JsonObject data = new JsonObject();
            data.addProperty("uid", user.get("uid").getAsInt());
            return Reply.ok(data);
        });
        // Binds the platform account to the user "uid", or to a new account made from the form.
        backend.route("/api/v1/oauth/oauth", request -> {
            String field = "oauth_" + request.text("platform");
            if (request.text("platform").isEmpty() || request.text("unionid").isEmpty() || request.text("mobile").isEmpty()) {
                return Reply.status(4002);
            }
            JsonObject user = request.user();
            if (store.find("users", field, request.param("unionid")) != null || user != null && user.has(field)) {
                return Reply.status(4010);
            }
            if (user == null) {
                if (request.text("password").isEmpty()) {
                    return Reply.status(4002);
                }
                if (store.find("users", "mobile", request.param("mobile")) != null) {
                    return Reply.status(4010);
                }
                user = newUser(store, request.param("mobile"), request.param("password"), request.text("username"), request.text("sex"), request.text("type"));
                if (!request.text("images").isEmpty()) {
                    user.addProperty("avatar", request.param("images"));
                }
            }
            user.addProperty(field, request.param("unionid"));
            return Reply.ok(profile(store, user));
        });
    }

    /** Keeps the uploaded "image" under /uploads/ and answers its path as data.src. */
    static JsonObject upload(Store store, Request request) {
        byte[] file = request.files.get("image");
        if (file == null) {
            return Reply.status(4002);
        }
        String src = "/uploads/" + (store.files.size() + 1) + "_" + request.text("image").replaceAll("[^\\w.]", "_");
        store.files.put(src, file);
        JsonObject row = new JsonObject();
        row.addProperty("device", request.deviceId);
        row.addProperty("src", src);
        store.insert("uploads", row);
        JsonObject data = new JsonObject();
        data.addProperty("src", src);
        return Reply.ok(data);
    }

    /** A new account: uid, chat account, invite code and join time are given here. */
    public static JsonObject newUser(Store store, String mobile, String password, String name, String sex, String type) {
        JsonObject user = new JsonObject();
        int uid = store.table("users").size() + 1;
        user.addProperty("id", uid);
        user.addProperty("uid", uid);
        user.addProperty("mobile", mobile);
        user.addProperty("password", password);
        user.addProperty("name", name);
        user.addProperty("sex", sex);
        user.addProperty("type", type);
        user.addProperty("level", "1");
        user.addProperty("points", 0);
        user.addProperty("im_uid", "wb" + uid);
        user.addProperty("im_password", UUID.randomUUID().toString().substring(0, 8));
        user.addProperty("code", String.format("%06d", 100000 + uid * 7919 % 900000));
        user.addProperty("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        user.addProperty("invite_uid", "0");
        user.addProperty("city_id", "0");
        user.addProperty("city_name", "");
        return store.insert("users", user);
    }

    /**
     * The user as the login reply gives it, with the user's brand (percent "0" when there is none) and city "0"
     * when there is none (the home tab locates such a user, the me tab shows "暂无").
     */
    public static JsonObject profile(Store store, JsonObject user) {
        JsonObject data = user.deepCopy();
        data.remove("password");
        if ("".equals(Store.text(user, "city_name"))) {
            data.addProperty("city_name", "0");
        }
        JsonObject brand = new JsonObject();
        JsonObject own = store.find("brands", "uid", Store.text(user, "uid"));
        brand.addProperty("percent", own == null ? "0" : Store.text(own, "percent"));
        if (own != null) {
            brand.addProperty("id", Store.text(own, "id"));
            brand.addProperty("type", Store.text(own, "type"));
            brand.addProperty("authentication", Store.text(own, "authentication"));
        }
        data.add("brand", brand);
        return data;
    }
}
