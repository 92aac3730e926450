/*
 * Stand-in server, home tab: its tabs, each tab's banners and round icons, the recommended goods
 * feed with its inserted keyword and banner blocks, the goods of one category, and current prices.
 * All computed from data/catalog.json and the request's paging.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import static stub.StartRoutes.base;
import static stub.StartRoutes.ok;
import static stub.StartRoutes.str;

public class HomeRoutes implements StubServer.Routes {

    @Override
    public void register(StubServer server) {
        server.route("/v0_9_5/new-index", this::tabs);
        server.route("/v0_9_5/index/localize", c -> {
            JsonObject data = new JsonObject();
            data.addProperty("subscribed", "0");
            data.addProperty("checkInImage", base(c) + "/images/checkin.png");
            data.addProperty("isShowCheckInImage", true);
            return ok(data);
        });
        server.route("/v0_9_5/index/recommend/category", c -> {
            JsonArray open = new JsonArray();
            for (JsonElement e : catalog(c).getAsJsonArray("categories")) {
                JsonObject item = new JsonObject();
                item.addProperty("cat_id", str(e.getAsJsonObject(), "id"));
                item.addProperty("cat_name", str(e.getAsJsonObject(), "name"));
                open.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("open", open);
            data.add("disable", new JsonArray());
            return ok(data);
        });
        server.route("/v0_9_5/index-tab/new-info", this::tabPage);
        server.route("/v0_9_5/index/cascade-config", this::inserts);
        server.route("/v0_9_5/recommend", this::recommend);
        server.route("/v0_9_5/index/recommend/cate", this::categoryGoods);
        server.route("/es/price", this::prices);
    }

    private static JsonObject catalog(StubServer.Call c) {
        return c.store.data("catalog");
    }

    static String categoryLink(JsonObject category) {
        return "gearbest://category?category_id=" + str(category, "id") + "&category_name="
                + URLEncoder.encode(str(category, "name"), StandardCharsets.UTF_8);
    }

    private static JsonObject category(StubServer.Call c, String id) {
        return StartRoutes.find(catalog(c).getAsJsonArray("categories"), "id", id);
    }

    private static int discount(JsonObject goods) {
        double shop = Double.parseDouble(str(goods, "shopPrice"));
        double price = Double.parseDouble(str(goods, "displayPrice"));
        return (int) Math.round((shop - price) * 100 / shop);
    }

    /** The home tabs; the first is the default one. */
    private Object tabs(StubServer.Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : catalog(c).getAsJsonArray("tabs")) {
            JsonObject tab = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            int first = list.size() == 0 ? 1 : 0;
            item.addProperty("id", str(tab, "id"));
            item.addProperty("name", str(tab, "name"));
            item.addProperty("icon", "");
            item.addProperty("icon_active", "");
            item.addProperty("background_color", "");
            item.addProperty("text_default_color", "");
            item.addProperty("text_selected_color", "");
            item.addProperty("type", 1);
            item.addProperty("type_value", "");
            item.addProperty("active", first);
            item.addProperty("is_default", first);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("tabList", list);
        data.add("footerMenuIcon", new JsonArray());
        return ok(data);
    }

    /** A tab's head: the big banners, and one round icon per category. */
    private Object tabPage(StubServer.Call c) {
        JsonArray big = new JsonArray();
        for (JsonElement e : catalog(c).getAsJsonArray("banners")) {
            JsonObject banner = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("id", str(banner, "id"));
            item.addProperty("name", str(banner, "name"));
            item.addProperty("tracking_title", str(banner, "name"));
            item.addProperty("banner_url", base(c) + str(banner, "image"));
            item.addProperty("banner_link", categoryLink(category(c, str(banner, "catId"))));
            item.addProperty("header_bgcolor", str(banner, "color"));
            big.add(item);
        }
        JsonArray icons = new JsonArray();
        for (JsonElement e : catalog(c).getAsJsonArray("categories")) {
            JsonObject category = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("id", str(category, "id"));
            item.addProperty("name", str(category, "name"));
            item.addProperty("tracking_title", str(category, "name"));
            item.addProperty("banner_url", base(c) + str(category, "icon"));
            item.addProperty("banner_link", categoryLink(category));
            icons.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("bigBanner", big);
        data.add("navigationBanner", icons);
        data.addProperty("navigationUrl", "");
        data.addProperty("navigationBgColor", "");
        data.addProperty("navigationColor", "");
        return ok(data);
    }

    /**
     * Blocks placed into the goods feed: the category names as search words after the 4th goods,
     * then every 6 goods a banner of one category showing its first goods' picture.
     */
    private Object inserts(StubServer.Call c) {
        JsonArray out = new JsonArray();
        JsonArray categories = catalog(c).getAsJsonArray("categories");
        JsonArray words = new JsonArray();
        for (JsonElement e : categories) {
            JsonObject word = new JsonObject();
            word.addProperty("keywords", str(e.getAsJsonObject(), "name"));
            word.addProperty("app_link", categoryLink(e.getAsJsonObject()));
            words.add(word);
        }
        JsonObject wordBlock = new JsonObject();
        wordBlock.addProperty("type", 1);
        wordBlock.addProperty("sort_order", 4);
        wordBlock.add("keywords", words);
        out.add(wordBlock);
        for (int i = 0; i < categories.size(); i++) {
            JsonObject category = categories.get(i).getAsJsonObject();
            JsonObject first = goodsOf(c, str(category, "id")).get(0).getAsJsonObject();
            JsonObject banner = new JsonObject();
            banner.addProperty("type", 2);
            banner.addProperty("sort_order", 10 + 7 * i);
            banner.addProperty("id", str(category, "id"));
            banner.addProperty("template_id", 1 + i % 4);
            banner.addProperty("title", str(category, "name"));
            banner.addProperty("sub_title", "From " + str(first, "displayPrice"));
            banner.addProperty("image", base(c) + str(first, "goodsImage"));
            banner.addProperty("app_link", categoryLink(category));
            out.add(banner);
        }
        return ok(out);
    }

    /** The goods, of the given categories only when some are named. */
    private static JsonArray goodsOf(StubServer.Call c, String categories) {
        List<String> ids = categories == null || categories.isEmpty() ? null : Arrays.asList(categories.split(","));
        JsonArray out = new JsonArray();
        for (JsonElement e : catalog(c).getAsJsonArray("goods")) {
            if (ids == null || ids.contains(str(e.getAsJsonObject(), "catId"))) {
                out.add(e);
            }
        }
        return out;
    }

    /** One page (0 is the first) of recommended goods, in the field names the feed reads. */
    private Object recommend(StubServer.Call c) {
        JsonArray goods = goodsOf(c, c.param("category"));
        int size = Math.max(1, c.intParam("pageSize", 30));
        int page = Math.max(0, c.intParam("page", 0));
        JsonArray result = new JsonArray();
        for (int i = page * size; i < Math.min(goods.size(), (page + 1) * size); i++) {
            JsonObject g = goods.get(i).getAsJsonObject();
            if (str(g, "goodsSn").equals(c.param("goodsSn"))) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("good_sn", str(g, "goodsSn"));
            item.addProperty("webgoodsn", str(g, "goodsWebSku"));
            item.addProperty("goodstitle", str(g, "goodsTitle"));
            item.addProperty("catid", str(g, "catId"));
            item.addProperty("warecode", str(g, "wareCode"));
            item.addProperty("imgurl", str(g, "goodsImage"));
            item.addProperty("shopprice", str(g, "shopPrice"));
            item.addProperty("displayprice", str(g, "displayPrice"));
            item.addProperty("discount", discount(g));
            result.add(item);
        }
        JsonObject aggs = new JsonObject();
        aggs.addProperty("pagecount", (goods.size() + size - 1) / size);
        JsonObject data = new JsonObject();
        data.add("result", result);
        data.add("aggsData", aggs);
        return ok(data);
    }

    /** One page (1 is the first) of a category's goods. */
    private Object categoryGoods(StubServer.Call c) {
        JsonArray goods = goodsOf(c, c.param("id"));
        int size = Math.max(1, c.intParam("pageSize", 20));
        int page = Math.max(1, c.intParam("page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(goods.size(), page * size); i++) {
            JsonObject g = goods.get(i).getAsJsonObject();
            JsonObject item = new JsonObject();
            for (String field : new String[]{"goodsSn", "goodsWebSku", "goodsTitle", "wareCode", "shopPrice", "displayPrice"}) {
                item.addProperty(field, str(g, field));
            }
            item.addProperty("goodsImage", base(c) + str(g, "goodsImage"));
            item.addProperty("discount", discount(g));
            item.addProperty("goodsStatus", 2);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("goodsList", list);
        data.addProperty("totalPage", (goods.size() + size - 1) / size);
        return ok(data);
    }

    /** Current prices of "goodsSn#wareCode" values; unknown goods are left out. */
    private Object prices(StubServer.Call c) {
        JsonArray out = new JsonArray();
        JsonObject body = JsonParser.parseString(c.body).getAsJsonObject();
        for (JsonElement filter : body.getAsJsonArray("filters")) {
            for (JsonElement value : filter.getAsJsonObject().getAsJsonArray("values")) {
                String[] key = value.getAsString().split("#", 2);
                for (JsonElement e : catalog(c).getAsJsonArray("goods")) {
                    JsonObject g = e.getAsJsonObject();
                    if (str(g, "goodsSn").equals(key[0]) && key.length > 1 && str(g, "wareCode").equals(key[1])) {
                        JsonObject item = new JsonObject();
                        item.addProperty("skuId", key[0]);
                        item.addProperty("vWhCode", key[1]);
                        item.addProperty("displayPrice", str(g, "displayPrice"));
                        out.add(item);
                    }
                }
            }
        }
        return ok(out);
    }
}
