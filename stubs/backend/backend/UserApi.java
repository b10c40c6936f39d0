package backend;

import com.google.gson.JsonObject;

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
        return store.insert("users", user);
    }

    /** The user as the login reply gives it, with the user's brand (percent "0" when there is none). */
    public static JsonObject profile(Store store, JsonObject user) {
        JsonObject data = user.deepCopy();
        data.remove("password");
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
