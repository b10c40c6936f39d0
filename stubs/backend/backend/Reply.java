package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/** The reply shapes the app reads: {"status": n, "data": ...} and pages of a list. */
public class Reply {

    private static final Gson gson = new Gson();

    public static JsonObject status(int status) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        return reply;
    }

    public static JsonObject ok(Object data) {
        JsonObject reply = status(200);
        reply.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        return reply;
    }

    /**
     * One page of rows: data {current_page, per_page, total, data: [...], next_page_url}; the next page's
     * URL is the one asked for with "?page=n+1", or null on the last page.
     */
    public static JsonObject page(Request request, List<? extends JsonElement> rows, int perPage) {
        int page = Math.max(1, request.intParam("page", 1));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(rows.size(), page * perPage); i++) {
            items.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("current_page", page);
        data.addProperty("per_page", perPage);
        data.addProperty("total", rows.size());
        data.add("data", items);
        data.addProperty("next_page_url", page * perPage < rows.size() ? request.url + "?page=" + (page + 1) : null);
        return ok(data);
    }
}
