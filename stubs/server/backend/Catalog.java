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
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class Catalog {

    private final JsonObject root;

    private Catalog(JsonObject root) {
        this.root = root;
        root.add("series", numberRuns(root.getAsJsonArray("series")));
    }

    /**
     * A series entry with "run": n stands for n numbered series of its kind (a practice set a day): code + 001..,
     * name and pinyin + 1.., a poster of their own; they take its place in the list.
     */
    private static JsonArray numberRuns(JsonArray seriesList) {
        JsonArray numberedList = new JsonArray();
        for (JsonElement element : seriesList) {
            JsonObject series = element.getAsJsonObject();
            if (!series.has("run")) {
                numberedList.add(series);
                continue;
            }
            int run = series.remove("run").getAsInt();
            for (int n = 1; n <= run; n++) {
                JsonObject numbered = series.deepCopy();
                numbered.addProperty("code", String.format("%s%03d", series.get("code").getAsString(), n));
                numbered.addProperty("pictureUrl", "poster/" + numbered.get("code").getAsString() + ".jpg");
                numbered.addProperty("name", series.get("name").getAsString() + n);
                numbered.addProperty("pinyin", series.get("pinyin").getAsString() + n);
                numberedList.add(numbered);
            }
        }
        return numberedList;
    }

    static Catalog load() {
        try (Reader reader = new InputStreamReader(Catalog.class.getResourceAsStream("catalog.json"), StandardCharsets.UTF_8)) {
            return new Catalog(new JsonParser().parse(reader).getAsJsonObject());
        } catch (Exception e) {
            throw new IllegalStateException("backend/catalog.json unreadable", e);
        }
    }

    /** a copy of the top-level array {@code list} (empty when the catalog has none), free to change */
    JsonArray list(String list) {
        JsonArray array = root.getAsJsonArray(list);
        return array == null ? new JsonArray() : array.deepCopy();
    }

    /** a copy of the array {@code key} of the catalog's member entry (empty for a member the catalog lacks) */
    List<JsonObject> memberList(String memberCode, String key) {
        List<JsonObject> copy = new CopyOnWriteArrayList<>();
        JsonObject member = find("members", "memberCode", memberCode);
        if (member != null && member.has(key))
            for (JsonElement element : member.getAsJsonArray(key))
                copy.add(element.getAsJsonObject().deepCopy());
        return copy;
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
