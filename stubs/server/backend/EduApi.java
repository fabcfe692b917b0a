/*
 * Stand-in for the app's vod server (url_name "vod", paths edu_api/...): courses (categories, series, search, topics).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.mockwebserver.MockResponse;

class EduApi extends ServiceGroup {

    /** retCode of a category code the catalog lacks */
    private static final String NO_CATEGORY = "E0005001";

    EduApi(Catalog catalog, UserState state) {
        super(catalog, state);
        on("recommend!getVIPSeriesInfo", this::vipSeries);
        on("category!getCategoryList", this::categoryList);
        on("category!getChildCategory", this::childCategories);
        on("category!getCategoryTreeSeries", this::categorySeries);
        on("tagInfo!getTagList", this::tagList);
        on("v1/seriesList!education", this::seriesByTags);
        on("commodityList!getCommodityListBySerach", this::search);
        on("commodityList!searchTop", this::searchTop);
        on("packageInfo!getPackageInfoByCode", this::packageInfo);
        on("seriesInfo!getSeriesInfoByCode", this::seriesInfo);
    }

    /**
     * DetailData of the series of the productCode (a series code, or the code of one of its episodes): its facts and
     * its episodes in order, each with its sequence and its movie
     */
    private MockResponse seriesInfo(Request request) {
        String productCode = request.query("productCode");
        for (JsonObject series : seriesList()) {
            JsonArray episodes = series.has("programList") ? series.getAsJsonArray("programList") : new JsonArray();
            boolean found = productCode.equals(series.get("code").getAsString());
            for (JsonElement episode : episodes)
                found |= productCode.equals(episode.getAsJsonObject().get("programCode").getAsString());
            if (!found)
                continue;
            JsonArray programList = new JsonArray();
            for (JsonElement element : episodes) {
                JsonObject episode = element.getAsJsonObject();
                JsonObject movie = new JsonObject();
                movie.add("movieUrl", episode.get("movieUrl"));
                JsonArray movieList = new JsonArray();
                movieList.add(movie);
                JsonObject program = new JsonObject();
                program.add("programCode", episode.get("programCode"));
                program.add("programName", episode.get("programName"));
                program.addProperty("programSequence", String.valueOf(programList.size() + 1));
                program.add("movieList", movieList);
                programList.add(program);
            }
            JsonObject detail = new JsonObject();
            detail.add("productCode", series.get("code"));
            detail.add("seriesCode", series.get("code"));
            detail.add("seriesName", series.get("name"));
            detail.addProperty("programType", "教育");
            detail.addProperty("programCount", programList.size());
            detail.addProperty("volumnCount", String.valueOf(series.has("volumnCount")
                    ? series.get("volumnCount").getAsInt() : programList.size()));
            detail.add("description", series.get("description"));
            detail.add("pictureurl1", series.get("pictureUrl"));
            detail.add("pictureurl3", series.get("pictureUrl"));
            detail.add("programList", programList);
            return ok(detail);
        }
        return fail("E0005005", "节目不存在");
    }

    /** VipClassRecommenData: the first {@code limit} VIP series */
    private MockResponse vipSeries(Request request) {
        int limit = Integer.parseInt(request.query("limit"));
        JsonArray listInfo = new JsonArray();
        for (JsonElement element : catalog.list("series")) {
            JsonObject series = element.getAsJsonObject();
            if (listInfo.size() < limit && series.get("vip").getAsBoolean()) {
                JsonObject item = new JsonObject();
                item.add("code", series.get("code"));
                item.add("name", series.get("name"));
                item.add("pictureurl1", series.get("pictureUrl"));
                listInfo.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("listInfo", listInfo);
        return ok(data);
    }

    /** ListCateGoryData: the categories grouped by parent code (the top ones under ""), each with its level (top = 1) */
    private MockResponse categoryList(Request request) {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonElement element : catalog.list("categories")) {
            JsonObject category = element.getAsJsonObject();
            int level = 1;
            for (String parentCode = parentOf(category); !parentCode.isEmpty(); level++)
                parentCode = parentOf(catalog.find("categories", "categoryCode", parentCode));
            category.addProperty("level", level);
            groups.computeIfAbsent(parentOf(category), code -> new JsonArray()).add(category);
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, JsonArray> group : groups.entrySet()) {
            JsonObject groupData = new JsonObject();
            groupData.addProperty("parentCode", group.getKey());
            groupData.add("categoryItem", group.getValue());
            data.add(groupData);
        }
        return ok(data);
    }

    /** ChildCategoryData of the category's children (none for a category without any) */
    private MockResponse childCategories(Request request) {
        String categoryCode = request.query("categoryCode");
        if (catalog.find("categories", "categoryCode", categoryCode) == null)
            return fail(NO_CATEGORY, "栏目不存在");
        JsonArray children = new JsonArray();
        for (JsonObject category : children(categoryCode)) {
            JsonObject child = new JsonObject();
            child.add("code", category.get("categoryCode"));
            child.add("name", category.get("name"));
            children.add(child);
        }
        return ok(children);
    }

    /** ListData: a page (pageNumber from 1) of the series of the category and of the categories under it, and their count */
    private MockResponse categorySeries(Request request) {
        String categoryCode = request.query("categoryCode");
        if (catalog.find("categories", "categoryCode", categoryCode) == null)
            return fail(NO_CATEGORY, "栏目不存在");
        Set<String> tree = new HashSet<>();
        for (List<String> next = new ArrayList<>(Collections.singletonList(categoryCode)); !next.isEmpty(); ) {
            String code = next.remove(0);
            tree.add(code);
            for (JsonObject child : children(code))
                next.add(child.get("categoryCode").getAsString());
        }
        List<JsonObject> products = new ArrayList<>();
        for (JsonObject series : seriesList())
            for (JsonElement code : series.getAsJsonArray("categories"))
                if (tree.contains(code.getAsString())) {
                    products.add(product(series));
                    break;
                }
        JsonObject data = new JsonObject();
        data.addProperty("count", products.size());
        data.add("listInfo", page(products, Integer.parseInt(request.query("pageNumber")),
                Integer.parseInt(request.query("pageLimit"))));
        return ok(data);
    }

    /** ListTagData of the catCode: its tag fields, each with the values the series carry in it (comma-joined) */
    private MockResponse tagList(Request request) {
        JsonObject tagList = catalog.find("tagLists", "catCode", request.query("catCode"));
        if (tagList == null)
            return fail("E0005002", "标签不存在");
        JsonArray attributeInfo = new JsonArray();
        for (JsonElement element : tagList.getAsJsonArray("attributes")) {
            JsonObject attribute = element.getAsJsonObject().deepCopy();
            Set<String> values = new LinkedHashSet<>();
            for (JsonObject series : seriesList()) {
                JsonElement value = series.getAsJsonObject("tags").get(attribute.get("field").getAsString());
                if (value != null)
                    values.add(value.getAsString());
            }
            attribute.addProperty("value", String.join(",", values));
            attributeInfo.add(attribute);
        }
        JsonObject data = new JsonObject();
        data.add("attributeInfo", attributeInfo);
        JsonArray list = new JsonArray();
        list.add(data);
        return ok(list);
    }

    /** SearchResultsData: a page of the series that carry each of the values (comma-joined) in one of the topics' fields */
    private MockResponse seriesByTags(Request request) {
        List<String> topics = Arrays.asList(request.query("topics").split(","));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject series : seriesList()) {
            boolean carriesAll = true;
            for (String value : request.query("values").split(",")) {
                boolean carries = value.isEmpty();
                for (String topic : topics) {
                    JsonElement tag = series.getAsJsonObject("tags").get(topic);
                    carries |= tag != null && tag.getAsString().equals(value);
                }
                carriesAll &= carries;
            }
            if (carriesAll)
                found.add(product(series));
        }
        return results(found, Integer.parseInt(request.query("pageNum")), Integer.parseInt(request.query("pageLimit")));
    }

    /**
     * SearchResultsData: the series whose pinyin initials contain the keyword. Every caller of this path sends the page
     * number as pageLimit and the page size as pageNum.
     */
    private MockResponse search(Request request) {
        String keyword = request.query("keyword").toUpperCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject series : seriesList())
            if (series.get("pinyin").getAsString().contains(keyword)) {
                found.add(product(series));
                state.searchHits.merge(series.get("code").getAsString(), 1, Integer::sum);
            }
        return results(found, Integer.parseInt(request.query("pageLimit")), Integer.parseInt(request.query("pageNum")));
    }

    /** SearchResultsData of the first pageLimit series that searches (of every user) have found most often */
    private MockResponse searchTop(Request request) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject series : seriesList())
            if (state.searchHits.containsKey(series.get("code").getAsString()))
                found.add(series);
        found.sort((one, other) -> state.searchHits.get(other.get("code").getAsString())
                - state.searchHits.get(one.get("code").getAsString()));
        List<JsonObject> products = new ArrayList<>();
        for (JsonObject series : found)
            products.add(product(series));
        JsonObject data = new JsonObject();
        data.addProperty("count", products.size());
        data.add("listInfo", page(products, 1, Integer.parseInt(request.query("pageLimit"))));
        return ok(data);
    }

    /**
     * SpecialData of a topic package: its name, picture and a page (pageNum from 1, 0 too for the first) of its series;
     * for a topic in groups (SpecialGData) a page of its groups, each with its title and its series (titleList)
     */
    private MockResponse packageInfo(Request request) {
        JsonObject topic = catalog.find("topics", "packageCode", request.query("packageCode"));
        if (topic == null)
            return fail("E0005003", "专题不存在");
        List<JsonObject> listInfo = new ArrayList<>();
        if (topic.has("groups")) {
            for (JsonElement element : topic.getAsJsonArray("groups")) {
                JsonObject group = element.getAsJsonObject().deepCopy();
                group.add("titleList", products(group.remove("products").getAsJsonArray()));
                listInfo.add(group);
            }
        } else {
            for (JsonElement product : products(topic.getAsJsonArray("products")))
                listInfo.add(product.getAsJsonObject());
        }
        JsonObject data = new JsonObject();
        data.add("packageName", topic.get("packageName"));
        data.add("packagePictureUrl", topic.get("packagePictureUrl"));
        data.add("listInfo", page(listInfo, Integer.parseInt(request.query("pageNum")),
                Integer.parseInt(request.query("pageLimit"))));
        return ok(data);
    }

    private static String parentOf(JsonObject category) {
        return category == null ? "" : category.get("parentCode").getAsString();
    }

    /** the categories under the parent code, in catalog order */
    private List<JsonObject> children(String parentCode) {
        List<JsonObject> children = new ArrayList<>();
        for (JsonElement element : catalog.list("categories"))
            if (parentCode.equals(parentOf(element.getAsJsonObject())))
                children.add(element.getAsJsonObject());
        return children;
    }

    private List<JsonObject> seriesList() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : catalog.list("series"))
            list.add(element.getAsJsonObject());
        return list;
    }

    /** the products (series) of the codes the catalog has, in their order */
    private JsonArray products(JsonArray seriesCodes) {
        JsonArray products = new JsonArray();
        for (JsonElement code : seriesCodes) {
            JsonObject series = catalog.find("series", "code", code.getAsString());
            if (series != null)
                products.add(product(series));
        }
        return products;
    }

    /** a series as a poster to open (the fields of ListData.ListInfoBean, SearchListInfo and the topics' items) */
    private static JsonObject product(JsonObject series) {
        JsonObject product = new JsonObject();
        product.add("itemCode", series.get("code"));
        product.add("productCode", series.get("code"));
        product.add("productName", series.get("name"));
        product.add("pictureUrl", series.get("pictureUrl"));
        product.addProperty("action", "OPEN_DETAIL");
        return product;
    }

    /** SearchResultsData of a page of what was found, or the failure "nothing found" */
    private static MockResponse results(List<JsonObject> found, int pageNum, int pageLimit) {
        if (found.isEmpty())
            return fail("E0005004", "暂无相关内容");
        JsonObject data = new JsonObject();
        data.addProperty("count", found.size());
        data.add("listInfo", page(found, pageNum, pageLimit));
        return ok(data);
    }
}
