/*
 * Stand-in server, category tab, search and goods lists: the category tree (top level, then each
 * category's sub-categories and brands), hot words and suggestions, search results (a word finds
 * the goods whose names hold it, or a brand's goods; filters, the found goods' options among them,
 * narrow them; the order sorts them; 10 a page), a word's treasure hunt, the app goods channels,
 * store pages (a brand is a store, with the shop coupons to take) and a goods' accessories
 * (the cheaper goods of its category, for the goods detail). All computed from
 * data/catalog.json, the request and the users' kept stores and coupons.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stub.StartRoutes.base;
import static stub.StartRoutes.ok;
import static stub.StartRoutes.str;

public class CategoryRoutes implements StubServer.Routes {
    static final int SEARCH_PAGE_SIZE = 10;

    @Override
    public void register(StubServer server) {
        String v = "/v0_9_0/";
        server.route("/v0_9_5/index/top-category-navigation", this::topCategories);
        server.route("/v0_9_5/index/children-category-navigation", this::childCategories);
        server.route(v + "keyword", this::keywords);
        server.route(v + "search", this::search);
        server.route(v + "activity/treasure/search-check", this::treasureHunt);
        server.route("/activity/treasure/*", this::treasurePage);
        server.route(v + "app-common", this::appGoods);
        server.route(v + "store", this::store);
        server.route(v + "store/fav-status", this::storeFavourite);
        server.route(v + "store/goods-list", this::storeGoods);
        // no shop windows: a window has no goods
        server.route(v + "store/windows-goods", c -> {
            JsonObject data = new JsonObject();
            data.addProperty("totalCount", 0);
            data.add("list", new JsonArray());
            return ok(data);
        });
    }

    private static JsonObject catalog(StubServer.Call c) {
        return c.store.data("catalog");
    }

    private static List<JsonObject> list(JsonObject o, String name) {
        List<JsonObject> out = new ArrayList<>();
        o.getAsJsonArray(name).forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static boolean holds(String text, String word) {
        return text.toLowerCase(Locale.ROOT).contains(word.toLowerCase(Locale.ROOT));
    }

    private static BigDecimal price(JsonObject g) {
        return new BigDecimal(str(g, "displayPrice"));
    }

    /** The brand named exactly by the word (any case), else null. */
    private static JsonObject brandNamed(StubServer.Call c, String word) {
        for (JsonObject b : list(catalog(c), "brands")) {
            if (str(b, "name").equalsIgnoreCase(word.trim())) {
                return b;
            }
        }
        return null;
    }

    private static boolean ofBrand(JsonObject brand, JsonObject g) {
        return brand != null && brand.getAsJsonArray("goods").toString().contains("\"" + str(g, "goodsSn") + "\"");
    }

    // ---- category tree

    private Object topCategories(StubServer.Call c) {
        JsonArray data = new JsonArray();
        int order = 0;
        for (JsonObject cat : list(catalog(c), "categories")) {
            JsonObject item = new JsonObject();
            item.addProperty("id", str(cat, "id"));
            item.addProperty("cat_id", str(cat, "id"));
            item.addProperty("name", str(cat, "name"));
            item.addProperty("cat_name", str(cat, "name"));
            item.addProperty("level", 1);
            item.addProperty("sort_order", order++);
            // the category's own banner heads its page
            for (JsonObject banner : list(catalog(c), "banners")) {
                if (str(banner, "catId").equals(str(cat, "id"))) {
                    item.addProperty("app_banner_url", base(c) + str(banner, "image"));
                    item.addProperty("app_banner_link", HomeRoutes.categoryLink(cat));
                    item.addProperty("tracking_title", str(banner, "name"));
                }
            }
            data.add(item);
        }
        return ok(data);
    }

    /** A category's page: its sub-categories (titled tiles), then the brands selling in it (logos, each opening its brand; the group all brands). */
    private Object childCategories(StubServer.Call c) {
        JsonObject cat = StartRoutes.find(catalog(c).getAsJsonArray("categories"), "id", c.param("catId", ""));
        String id = str(cat, "id");
        JsonArray subs = new JsonArray();
        for (JsonObject sub : list(catalog(c), "subCategories")) {
            if (str(sub, "catId").equals(id)) {
                subs.add(tile(str(sub, "id"), id, str(sub, "name"), base(c) + "/images/cat/" + str(sub, "id") + ".png",
                        "gearbest://category?category_id=" + id + "&category_name=" + encode(str(sub, "name"))
                                + "&keyword=" + encode(str(sub, "keyword"))));
            }
        }
        JsonArray brands = new JsonArray();
        for (JsonObject b : list(catalog(c), "brands")) {
            for (JsonObject g : list(catalog(c), "goods")) {
                if (str(g, "catId").equals(id) && ofBrand(b, g)) {
                    brands.add(tile(str(b, "code"), id, str(b, "name"), base(c) + str(b, "logo"),
                            "gearbest://brandDetail?brand_code=" + encode(str(b, "code")) + "&brand_name=" + encode(str(b, "name"))));
                    break;
                }
            }
        }
        JsonArray data = new JsonArray();
        data.add(group(id, str(cat, "name"), 2, HomeRoutes.categoryLink(cat), subs));
        if (brands.size() > 0) {
            data.add(group(id + "-brands", "Brands", 3, "gearbest://brand", brands));
        }
        return ok(data);
    }

    private static JsonObject group(String id, String name, int layout, String link, JsonArray children) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.addProperty("level", 2);
        o.addProperty("app_layout_type", layout);
        o.addProperty("app_banner_link", link);
        o.add("children", children);
        return o;
    }

    private static JsonObject tile(String id, String parent, String name, String image, String link) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("parent_id", parent);
        o.addProperty("name", name);
        o.addProperty("level", 3);
        o.addProperty("app_banner_url", image);
        o.addProperty("app_banner_link", link);
        return o;
    }

    // ---- search words

    /** Without a keyword the hot words (the brands); with one, up to 8 goods names holding it. */
    private Object keywords(StubServer.Call c) {
        String word = c.param("keyword", "").trim();
        JsonArray data = new JsonArray();
        if (word.isEmpty()) {
            for (JsonObject b : list(catalog(c), "brands")) {
                data.add(word(str(b, "name")));
            }
        } else {
            for (JsonObject g : list(catalog(c), "goods")) {
                String title = str(g, "goodsTitle");
                if (holds(title, word) && data.size() < 8 && !data.toString().contains("\"" + title + "\"")) {
                    data.add(word(title));
                }
            }
        }
        return ok(data);
    }

    private static JsonObject word(String keyword) {
        JsonObject o = new JsonObject();
        o.addProperty("keyword", keyword);
        o.addProperty("name", keyword);
        o.addProperty("type", "keyword");
        o.addProperty("url", "");
        return o;
    }

    // ---- goods lists

    /**
     * The goods a list request asks for: of a category (cat_id/catId), whose names hold the
     * keyword (or of the brand it names), narrowed by the refine filter (cat_attr categories,
     * price_min/price_max on the shown price, on_sale), in the order odr names.
     */
    private static List<JsonObject> goods(StubServer.Call c, JsonObject brand) {
        String cat = c.param("cat_id", c.param("catId", ""));
        String keyword = c.param("keyword", "").trim();
        String catAttr = c.param("cat_attr", "");
        List<String> cats = catAttr.isEmpty() ? null : Arrays.asList(catAttr.split(","));
        String min = c.param("price_min", "");
        String max = c.param("price_max", "");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : list(catalog(c), "goods")) {
            if ((cat.isEmpty() || "0".equals(cat) || cat.equals(str(g, "catId")))
                    && (keyword.isEmpty() || holds(str(g, "goodsTitle"), keyword) || ofBrand(brand, g))
                    && (cats == null || cats.contains(str(g, "catId")))
                    && (min.isEmpty() || price(g).compareTo(new BigDecimal(min)) >= 0)
                    && (max.isEmpty() || price(g).compareTo(new BigDecimal(max)) <= 0)
                    && (!"1".equals(c.param("on_sale")) || DetailRoutes.discount(g) > 0)) {
                out.add(g);
            }
        }
        switch (c.param("odr", "relevance")) {
            case "hot":
                out.sort(Comparator.comparing(g -> -DetailRoutes.reviewsOf(c, str(g, "goodsSn")).size()));
                break;
            case "new":
                out.sort(Comparator.comparing((JsonObject g) -> str(g, "goodsSn")).reversed());
                break;
            case "price_asc":
                out.sort(Comparator.comparing(CategoryRoutes::price));
                break;
            case "price_desc":
                out.sort(Comparator.comparing(CategoryRoutes::price).reversed());
                break;
            default:
        }
        return out;
    }

    /** The options chosen in the attr parameter ("Color-Red_Blue__Size-M"): name to values. */
    private static Map<String, List<String>> chosenOptions(StubServer.Call c) {
        Map<String, List<String>> out = new LinkedHashMap<>();
        for (String group : c.param("attr", "").split("__")) {
            int cut = group.indexOf('-');
            if (cut > 0) {
                out.put(group.substring(0, cut), Arrays.asList(group.substring(cut + 1).split("_")));
            }
        }
        return out;
    }

    /** The goods that have one of the chosen values of each chosen option. */
    private static List<JsonObject> withOptions(StubServer.Call c, List<JsonObject> goods) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : goods) {
            boolean fits = true;
            for (Map.Entry<String, List<String>> o : chosenOptions(c).entrySet()) {
                fits &= g.has("attrs") && o.getValue().contains(str(g.getAsJsonObject("attrs"), o.getKey()));
            }
            if (fits) {
                out.add(g);
            }
        }
        return out;
    }

    /** The refine filter's option groups (colour, size...): the values the goods have, with how many, the chosen ones marked. */
    private static JsonArray options(StubServer.Call c, List<JsonObject> goods) {
        Map<String, List<String>> chosen = chosenOptions(c);
        Map<String, Map<String, Integer>> counts = new LinkedHashMap<>();
        for (JsonObject g : goods) {
            if (g.has("attrs")) {
                for (Map.Entry<String, JsonElement> a : g.getAsJsonObject("attrs").entrySet()) {
                    counts.computeIfAbsent(a.getKey(), k -> new LinkedHashMap<>()).merge(a.getValue().getAsString(), 1, Integer::sum);
                }
            }
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Map<String, Integer>> group : counts.entrySet()) {
            List<String> picked = chosen.getOrDefault(group.getKey(), new ArrayList<>());
            JsonArray values = new JsonArray();
            for (Map.Entry<String, Integer> v : group.getValue().entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("attrValueKey", v.getKey());
                item.addProperty("val", v.getKey());
                item.addProperty("goodsNum", String.valueOf(v.getValue()));
                item.addProperty("select", picked.contains(v.getKey()) ? "1" : "0");
                values.add(item);
            }
            JsonObject o = new JsonObject();
            o.addProperty("attrKey", group.getKey());
            o.addProperty("attrName", group.getKey());
            o.addProperty("odr", String.valueOf(out.size() + 1));
            o.addProperty("select", String.valueOf(picked.size()));
            o.add("child", values);
            out.add(o);
        }
        return out;
    }

    private static JsonArray page(StubServer.Call c, List<JsonObject> goods, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(goods.size(), page * size); i++) {
            JsonObject item = DetailRoutes.listed(c, goods.get(i));
            item.addProperty("cat_id", str(goods.get(i), "catId"));
            item.addProperty("is_favorite", "0");
            out.add(item);
        }
        return out;
    }

    /** The sort choices, the requested one (else relevance) selected. */
    private static JsonArray orders(StubServer.Call c) {
        String chosen = c.param("odr", "relevance");
        JsonArray out = new JsonArray();
        String[][] all = {{"Relevance", "relevance"}, {"Hottest", "hot"}, {"New Arrivals", "new"},
                {"Price Low to High", "price_asc"}, {"Price High to Low", "price_desc"}};
        for (String[] o : all) {
            JsonObject item = new JsonObject();
            item.addProperty("showName", o[0]);
            item.addProperty("value", o[1]);
            item.addProperty("key", "odr");
            item.addProperty("select", o[1].equals(chosen) ? "1" : "0");
            out.add(item);
        }
        return out;
    }

    /**
     * The refine filter's choices: the categories of the found goods (chosen ones marked), the
     * options of the goods found before the options were chosen, how many are on sale.
     */
    private static JsonObject refine(StubServer.Call c, List<JsonObject> found, List<JsonObject> anyOptions) {
        List<String> chosen = Arrays.asList(c.param("cat_attr", "").split(","));
        JsonArray cats = new JsonArray();
        int onSale = 0;
        for (JsonObject cat : list(catalog(c), "categories")) {
            int n = 0;
            for (JsonObject g : found) {
                n += str(g, "catId").equals(str(cat, "id")) ? 1 : 0;
            }
            if (n > 0) {
                JsonObject item = new JsonObject();
                item.addProperty("catId", str(cat, "id"));
                item.addProperty("catName", str(cat, "name"));
                item.addProperty("attrValueKey", str(cat, "name"));
                item.addProperty("val", str(cat, "id"));
                item.addProperty("goodsNum", String.valueOf(n));
                item.addProperty("select", chosen.contains(str(cat, "id")) ? "1" : "0");
                cats.add(item);
            }
        }
        for (JsonObject g : found) {
            onSale += DetailRoutes.discount(g) > 0 ? 1 : 0;
        }
        JsonObject aggs = new JsonObject();
        aggs.add("catAttr", cats);
        aggs.add("attr", options(c, anyOptions));
        aggs.add("brand", new JsonArray());
        aggs.add("serverMarks", new JsonArray());
        aggs.add("coupon", new JsonArray());
        aggs.addProperty("apponly", "0");
        JsonObject sale = new JsonObject();
        sale.addProperty("goodsNum", onSale);
        aggs.add("onSale", sale);
        JsonObject appOnly = new JsonObject();
        appOnly.addProperty("goodsNum", 0);
        aggs.add("AppOnly", appOnly);
        return aggs;
    }

    private Object search(StubServer.Call c) {
        String keyword = c.param("keyword", "").trim();
        JsonObject brand = keyword.isEmpty() ? null : brandNamed(c, keyword);
        List<JsonObject> anyOptions = goods(c, brand);
        List<JsonObject> goods = withOptions(c, anyOptions);
        int page = Math.max(1, c.intParam("page", 1));
        JsonObject data = new JsonObject();
        data.add("goodsList", page(c, goods, page, SEARCH_PAGE_SIZE));
        data.addProperty("curPage", page);
        data.addProperty("totalPage", (goods.size() + SEARCH_PAGE_SIZE - 1) / SEARCH_PAGE_SIZE);
        data.addProperty("searchTotal", goods.size());
        data.addProperty("keyword", keyword);
        data.addProperty("displayType", "0");
        data.addProperty("correction", 0);
        data.add("order", orders(c));
        data.add("aggsData", refine(c, goods, anyOptions));
        for (JsonElement e : catalog(c).getAsJsonArray("treasureHunts")) {
            if (e.getAsJsonObject().getAsJsonArray("keywords").contains(new com.google.gson.JsonPrimitive(keyword.toLowerCase(Locale.ROOT)))) {
                // the app then asks for the word's hunt (search-check)
                JsonObject treasure = new JsonObject();
                treasure.addProperty("trigger", 1);
                data.add("treasure", treasure);
            }
        }
        if (brand != null) {
            JsonObject shop = new JsonObject();
            shop.addProperty("shopName", str(brand, "name"));
            shop.addProperty("shopCode", str(brand, "code"));
            shop.addProperty("grade", 4.8);
            data.add("shopInfo", shop);
        }
        return ok(data);
    }

    /** A goods channel: "on-sale" the discounted goods, "explore" those under 10, "coupon" a coupon's goods, any other all. */
    private Object appGoods(StubServer.Call c) {
        String type = c.param("pageType", "");
        List<JsonObject> anyOptions = goods(c, null);
        anyOptions.removeIf(g -> "on-sale".equals(type) && DetailRoutes.discount(g) <= 0
                || "explore".equals(type) && price(g).compareTo(BigDecimal.TEN) >= 0);
        List<JsonObject> goods = withOptions(c, anyOptions);
        int size = Math.max(1, c.intParam("pageSize", 35));
        int page = Math.max(1, c.intParam("page", 1));
        JsonArray cats = new JsonArray();
        String chosen = c.param("catId", "");
        for (JsonObject cat : list(catalog(c), "categories")) {
            JsonObject item = new JsonObject();
            item.addProperty("showName", str(cat, "name"));
            item.addProperty("value", str(cat, "id"));
            item.addProperty("select", str(cat, "id").equals(chosen) ? "1" : "0");
            cats.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("goodsList", page(c, goods, page, size));
        data.addProperty("curPage", page);
        data.addProperty("totalPage", (goods.size() + size - 1) / size);
        data.add("order", orders(c));
        data.add("category", cats);
        data.add("aggsData", refine(c, goods, anyOptions));
        if ("coupon".equals(type)) {
            return CartRoutes.couponGoods(c, data);
        }
        return ok(data);
    }

    // ---- treasure hunts (data/catalog.json treasureHunts: the words that start one, its page, its end)

    /** The treasure hunt that the searched word starts, while it runs: the app offers its box once. */
    private Object treasureHunt(StubServer.Call c) {
        JsonObject d = new JsonObject();
        for (JsonObject hunt : list(catalog(c), "treasureHunts")) {
            if (hunt.getAsJsonArray("keywords").contains(new com.google.gson.JsonPrimitive(c.param("keywords", "").trim().toLowerCase(Locale.ROOT)))) {
                long end = hunt.get("endTime").getAsLong();
                d.addProperty("activityId", str(hunt, "activityId"));
                d.addProperty("activityStatus", end > System.currentTimeMillis() / 1000 ? 1 : 0);
                d.addProperty("joinStatus", 0);
                d.addProperty("activityEndTime", end);
                d.addProperty("specialUrl", base(c) + "/activity/treasure/" + str(hunt, "activityId") + ".html");
            }
        }
        return ok(d);
    }

    private Object treasurePage(StubServer.Call c) {
        JsonObject hunt = StartRoutes.find(catalog(c).getAsJsonArray("treasureHunts"), "activityId",
                c.path.substring(c.path.lastIndexOf('/') + 1).replace(".html", ""));
        return "<html><head><title>" + str(hunt, "title") + "</title></head><body><h1>" + str(hunt, "title") + "</h1></body></html>";
    }

    /** A goods' accessories (the goods detail's partsInfo): the cheaper goods of its category. */
    static JsonArray parts(StubServer.Call c, JsonObject goods) {
        JsonArray list = new JsonArray();
        for (JsonObject g : list(catalog(c), "goods")) {
            if (str(g, "catId").equals(str(goods, "catId")) && price(g).compareTo(price(goods)) < 0) {
                JsonObject item = new JsonObject();
                item.addProperty("goodTitle", str(g, "goodsTitle"));
                item.addProperty("goodSn", str(g, "goodsSn"));
                item.addProperty("webGoodSn", str(g, "goodsWebSku"));
                item.addProperty("virWhCode", str(g, "wareCode"));
                item.addProperty("shopPrice", str(g, "shopPrice"));
                item.addProperty("displayPrice", str(g, "displayPrice"));
                JsonObject image = new JsonObject();
                image.addProperty("imgUrl", base(c) + str(g, "goodsImage"));
                item.add("mainImage", image);
                list.add(item);
            }
        }
        JsonArray out = new JsonArray();
        if (list.size() > 0) {
            JsonObject part = new JsonObject();
            part.addProperty("catName", StartRoutes.find(catalog(c).getAsJsonArray("categories"), "id", str(goods, "catId")).get("name").getAsString());
            part.add("list", list);
            out.add(part);
        }
        return out;
    }

    // ---- stores (a brand's store)

    private static JsonObject brand(StubServer.Call c) {
        for (JsonObject b : list(catalog(c), "brands")) {
            if (str(b, "code").equals(c.param("shopCode", ""))) {
                return b;
            }
        }
        return null;
    }

    /** The store that sells the goods, else null. */
    static JsonObject storeOf(StubServer.Call c, JsonObject g) {
        for (JsonObject b : list(catalog(c), "brands")) {
            if (ofBrand(b, g)) {
                return b;
            }
        }
        return null;
    }

    private Object store(StubServer.Call c) {
        JsonObject b = brand(c);
        if (b == null) {
            return StartRoutes.ok(null);
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("id", str(b, "code"));
        detail.addProperty("shopType", "1");
        detail.addProperty("shopName", str(b, "name"));
        detail.addProperty("bannerAndroid", base(c) + str(b, "logo"));
        detail.addProperty("star", 4.8);
        detail.addProperty("grade", "4.8");
        detail.addProperty("favNum", keepers(c, str(b, "code")));
        JsonObject slogan = new JsonObject();
        slogan.addProperty("slogan1", str(b, "desc"));
        slogan.addProperty("slogan2", "");
        JsonObject data = new JsonObject();
        data.add("detail", detail);
        data.add("slogan", slogan);
        data.add("windows", new JsonArray());
        data.add("coupon", CartRoutes.shopCouponList(c));
        return ok(data);
    }

    /** How many users keep the store (AccountRoutes' "stores" lists). */
    private static int keepers(StubServer.Call c, String code) {
        int n = 0;
        for (String email : c.store.users.keySet()) {
            n += c.store.list(email, "stores").toString().contains("\"shopCode\":\"" + code + "\"") ? 1 : 0;
        }
        return n;
    }

    private Object storeFavourite(StubServer.Call c) {
        String code = c.param("shopCode", "");
        String user = CartRoutes.user(c);
        boolean kept = user != null && !user.startsWith("visitor:") && c.store.list(user, "stores").toString().contains("\"shopCode\":\"" + code + "\"");
        JsonObject data = new JsonObject();
        data.addProperty("favNum", keepers(c, code));
        data.addProperty("isCollect", kept ? 1 : 0);
        return ok(data);
    }

    /** A store's goods, by category and order, pageNo/pageSize; its categories to choose from. */
    private Object storeGoods(StubServer.Call c) {
        JsonObject b = brand(c);
        List<JsonObject> goods = goods(c, null);
        goods.removeIf(g -> !ofBrand(b, g));
        int size = Math.max(1, c.intParam("pageSize", 30));
        int page = Math.max(1, c.intParam("pageNo", 1));
        JsonArray cats = new JsonArray();
        for (JsonObject cat : list(catalog(c), "categories")) {
            for (JsonObject g : list(catalog(c), "goods")) {
                if (ofBrand(b, g) && str(g, "catId").equals(str(cat, "id"))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("catId", str(cat, "id"));
                    item.addProperty("catName", str(cat, "name"));
                    cats.add(item);
                    break;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("goodsList", page(c, goods, page, size));
        data.addProperty("total", goods.size());
        data.add("catList", cats);
        return ok(data);
    }
}
