/*
 * Stand-in for the app's backend servers: the content they serve, read once from catalog.json (test resource).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

class Catalog {

    private final JsonObject root;

    private Catalog(JsonObject root) {
        this.root = root;
    }

    static Catalog load() {
        try (Reader reader = new InputStreamReader(Catalog.class.getResourceAsStream("catalog.json"), StandardCharsets.UTF_8)) {
            return new Catalog(new JsonParser().parse(reader).getAsJsonObject());
        } catch (Exception e) {
            throw new IllegalStateException("backend/catalog.json unreadable", e);
        }
    }

    /** the first element of array {@code list} whose {@code key} equals {@code value}, or null */
    JsonObject find(String list, String key, String value) {
        JsonArray array = root.getAsJsonArray(list);
        for (JsonElement element : array) {
            JsonObject item = element.getAsJsonObject();
            if (item.has(key) && item.get(key).getAsString().equals(value))
                return item;
        }
        return null;
    }
}
