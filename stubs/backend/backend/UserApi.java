package backend;

import com.google.gson.JsonObject;

import java.util.UUID;

/** The backend stand-in's token and account paths. */
class UserApi {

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
    }
}
