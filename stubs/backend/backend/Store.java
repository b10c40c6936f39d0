package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's memory: tables of JSON rows (those under "tables" in seed.json start filled),
 * the tokens it issued, the SMS codes it sent and the files uploaded to it (the placeholder pictures that
 * seed.json names start there, from the uploads folder beside it).
 */
public class Store {

    /** The whole seed file, for data an operator would enter (categories, regions, versions...). */
    public final JsonObject seed;
    /** Issued token → device id. */
    public final Map<String, String> tokens = new HashMap<>();
    /** Mobile → the last SMS code sent to it. */
    public final Map<String, String> codes = new HashMap<>();
    /** Path ("/uploads/...") → uploaded bytes. */
    public final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();

    Store(File seedFile) throws IOException {
        seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject seeded = seed.has("tables") ? seed.getAsJsonObject("tables") : new JsonObject();
        for (String name : seeded.keySet()) {
            for (JsonElement row : seeded.getAsJsonArray(name)) {
                insert(name, row.getAsJsonObject().deepCopy());
            }
        }
        for (File picture : new File(seedFile.getParentFile(), "uploads").listFiles()) {
            files.put("/uploads/" + picture.getName(), Files.readAllBytes(picture.toPath()));
        }
    }

    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds the row, giving it the next "id" when it has none. */
    public synchronized JsonObject insert(String name, JsonObject row) {
        int id = row.has("id") ? row.get("id").getAsInt() : lastIds.getOrDefault(name, 0) + 1;
        lastIds.put(name, Math.max(id, lastIds.getOrDefault(name, 0)));
        row.addProperty("id", id);
        table(name).add(row);
        return row;
    }

    /** The first row whose field, read as text, equals value; null when none. */
    public synchronized JsonObject find(String name, String field, String value) {
        List<JsonObject> rows = where(name, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public synchronized List<JsonObject> where(String name, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : table(name)) {
            if (value != null && row.has(field) && !row.get(field).isJsonNull() && text(row, field).equals(value)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** A seed section that is a list (e.g. "hot_keywords"). */
    public JsonArray seedList(String name) {
        return seed.getAsJsonArray(name);
    }

    public static String text(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }
}
