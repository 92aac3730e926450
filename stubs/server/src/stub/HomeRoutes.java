/*
 * Stand-in server, home tab: its tabs, each tab's banners and round icons, the recommended goods
 * feed with its inserted keyword and banner blocks, the goods of one category, and current prices;
 * the promotion screens (flash sale, a new member's spike sale, hot sale with its inserts, deals,
 * brands, explore), the daily check-in with its banners and the survey page; the catalog's pictures
 * (a plain colour per kind). All computed from data/catalog.json, the store and the request's paging.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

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
        server.route("/v0_9_0/flashsale", this::flashSale);
        server.route("/v0_9_5/spike/index", c -> ok(spikeSale(c)));
        server.route("/v0_9_5/spike", this::spikePage);
        server.route("/v0_9_5/spike/info", this::spikeGoods);
        server.route("/v0_9_0/activity/hot-sale/index", this::hotSaleIndex);
        server.route("/v0_9_0/activity/hot-sale/category-info", this::hotSaleGoods);
        server.route("/v0_9_0/activity/deals", this::deals);
        server.route("/v0_9_0/top-brands", this::brands);
        server.route("/v0_9_0/brand/index", this::brand);
        server.route("/v0_9_0/get-brand-goods", this::brandGoods);
        server.route("/v0_9_0/explore", this::explore);
        server.route("/v0_9_0/user/sign-list", this::checkIns);
        server.route("/v0_9_0/user/sign-in", this::checkIn);
        // the pictures that the catalog names: one plain colour per kind, banners wide, the rest square
        server.route("/images/goods/*", c -> picture(0xD8DEE9, 100, 100));
        server.route("/images/cat/*", c -> picture(0xF2A65A, 100, 100));
        server.route("/images/banner/*", c -> picture(0x4C7BD9, 240, 100));
        server.route("/images/brand/*", c -> picture(0x5BB35B, 100, 100));
        server.route("/images/checkin.png", c -> picture(0xE0524D, 100, 100));
        server.route("/survey.html", this::survey);
    }

    private static JsonObject catalog(StubServer.Call c) {
        return c.store.data("catalog");
    }

    static String categoryLink(JsonObject category) {
        return "gearbest://category?category_id=" + str(category, "id") + "&category_name="
                + URLEncoder.encode(str(category, "name"), StandardCharsets.UTF_8);
    }

    private static final Map<Integer, byte[]> PICTURES = new ConcurrentHashMap<>();

    /** A PNG of one colour (0xRRGGBB) and size, made once for each colour. */
    static byte[] picture(int rgb, int width, int height) {
        return PICTURES.computeIfAbsent(rgb, k -> {
            BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < width * height; i++) {
                img.setRGB(i % width, i / width, rgb);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return out.toByteArray();
        });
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

    /** A tab's head: the big banners, one round icon per category, and the flash sale block. */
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
        // the flash sale block: its first goods, as the flash sale page lists them
        List<JsonObject> sale = onSale(c, "");
        sort(c, sale, "new");
        data.add("flashSale", page(c, sale, 1, 4));
        // a new member's block (it takes the flash sale's place): the spike sale
        data.add("spikeSale", spikeSale(c));
        return ok(data);
    }

    /** The catalog's spike sale for signed-in members yet to order, running today (UTC); else none. */
    private static JsonElement spikeSale(StubServer.Call c) {
        if (!DetailRoutes.signedIn(c) || c.store.list(CartRoutes.user(c), "orders").size() > 0) {
            return null;
        }
        JsonObject spike = catalog(c).getAsJsonObject("spikeSale");
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement sn : spike.getAsJsonArray("goods")) {
            goods.add(DetailRoutes.goods(c, sn.getAsString()));
        }
        long today = LocalDate.now(ZoneOffset.UTC).atStartOfDay().toEpochSecond(ZoneOffset.UTC);
        JsonObject out = new JsonObject();
        out.addProperty("id", str(spike, "id"));
        out.addProperty("time_state", "2");
        out.addProperty("begin_time", today);
        out.addProperty("end_time", today + 86400);
        out.add("goods_list", page(c, goods, 1, goods.size()));
        return out;
    }

    /** The spike sale's page for the member it is on for: one tab, today's (UTC), open now. */
    private Object spikePage(StubServer.Call c) {
        JsonElement sale = spikeSale(c);
        if (sale == null || !str(sale.getAsJsonObject(), "id").equals(c.param("id", str(sale.getAsJsonObject(), "id")))) {
            return CartRoutes.fail(1, "This sale is not on for you");
        }
        JsonObject spike = sale.getAsJsonObject();
        JsonArray range = new JsonArray();
        range.add(spike.get("begin_time"));
        range.add(spike.get("end_time"));
        JsonObject tab = new JsonObject();
        tab.addProperty("id", Integer.parseInt(str(spike, "id")));
        tab.add("time_range", range);
        tab.addProperty("time_state", 2);
        JsonArray channel = new JsonArray();
        channel.add(tab);
        JsonObject data = new JsonObject();
        data.addProperty("time", System.currentTimeMillis() / 1000);
        data.add("channel", channel);
        return ok(data);
    }

    /** The goods of a spike sale's tab, in the chosen order; the goods tapped on the home block first. */
    private Object spikeGoods(StubServer.Call c) {
        JsonElement sale = spikeSale(c);
        if (sale == null || !str(sale.getAsJsonObject(), "id").equals(c.param("id"))) {
            return CartRoutes.fail(1, "This sale is not on for you");
        }
        String order = c.param("order", "new");
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement sn : catalog(c).getAsJsonObject("spikeSale").getAsJsonArray("goods")) {
            goods.add(DetailRoutes.goods(c, sn.getAsString()));
        }
        sort(c, goods, order);
        goods.sort(Comparator.comparing(g -> !str(g, "goodsSn").equals(c.param("goodsSn"))));
        JsonArray list = page(c, goods, 1, goods.size());
        for (JsonElement e : list) {
            // the sale's quantity is the stock; none sold yet
            e.getAsJsonObject().addProperty("saleQty", DetailRoutes.stock(DetailRoutes.goods(c, str(e.getAsJsonObject(), "goodsSn"))));
            e.getAsJsonObject().addProperty("count", 0);
        }
        JsonObject channel = new JsonObject();
        channel.add("order", choices(order, "Newest", "new", "Price", "price", "Discount", "discount"));
        channel.add("goodsList", list);
        JsonObject data = new JsonObject();
        data.add("channel", channel);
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

    // ---- promotion screens: flash sale, hot sale, deals, brands, explore; daily check-in

    /** Catalog goods passing the test, of one category when given ("" or "0": all). */
    private static List<JsonObject> pick(StubServer.Call c, String category, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : DetailRoutes.allGoods(c)) {
            JsonObject g = e.getAsJsonObject();
            if (test.test(g) && (category == null || category.isEmpty() || "0".equals(category) || category.equals(str(g, "catId")))) {
                out.add(g);
            }
        }
        return out;
    }

    /** Sorts by "price" (low first), "discount" (big first), "hot"/"hottest" (most reviewed), "new"/"newest" (latest added). */
    private static void sort(StubServer.Call c, List<JsonObject> goods, String order) {
        switch (String.valueOf(order)) {
            case "price":
                goods.sort(Comparator.comparing(g -> new java.math.BigDecimal(str(g, "displayPrice"))));
                break;
            case "discount":
                goods.sort(Comparator.comparing(g -> -DetailRoutes.discount(g)));
                break;
            case "hot":
            case "hottest":
                goods.sort(Comparator.comparing(g -> -DetailRoutes.reviewsOf(c, str(g, "goodsSn")).size()));
                break;
            case "new":
            case "newest":
                java.util.Collections.reverse(goods);
                break;
            default:
        }
    }

    /** One page (1 is the first) of listed goods. */
    private static JsonArray page(StubServer.Call c, List<JsonObject> goods, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(goods.size(), page * size); i++) {
            out.add(DetailRoutes.listed(c, goods.get(i)));
        }
        return out;
    }

    private static JsonArray choices(String chosen, String... nameValue) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < nameValue.length; i += 2) {
            JsonObject o = new JsonObject();
            o.addProperty("showName", nameValue[i]);
            o.addProperty("value", nameValue[i + 1]);
            o.addProperty("key", nameValue[i + 1]);
            o.addProperty("select", nameValue[i + 1].equals(chosen) ? "1" : "0");
            out.add(o);
        }
        return out;
    }

    /** The goods of the category ("" for all) on flash sale: at least 20% off. */
    private static List<JsonObject> onSale(StubServer.Call c, String category) {
        return pick(c, category, g -> DetailRoutes.discount(g) >= 20);
    }

    /** Goods at least 20% off until the end of the day (UTC), by category and order, 10 a page. */
    private Object flashSale(StubServer.Call c) {
        String cat = c.param("cat_id", "");
        String order = c.param("odr", "new");
        List<JsonObject> goods = onSale(c, cat);
        sort(c, goods, order);
        long end = LocalDate.now(ZoneOffset.UTC).plusDays(1).atStartOfDay().toEpochSecond(ZoneOffset.UTC);
        JsonArray list = page(c, goods, Math.max(1, c.intParam("page", 1)), 10);
        for (JsonElement e : list) {
            JsonObject item = e.getAsJsonObject();
            int stock = DetailRoutes.stock(DetailRoutes.goods(c, str(item, "goodsSn")));
            item.addProperty("time_left", end - System.currentTimeMillis() / 1000);
            item.addProperty("limit_end_time", end);
            item.addProperty("limit_left", stock);
            // the sale's quantity is the stock; none sold yet
            item.addProperty("saleQty", stock);
            item.addProperty("count", 0);
            item.addProperty("limit_used_percent", 0);
        }
        List<String> names = new ArrayList<>(Arrays.asList("All", ""));
        for (JsonElement e : catalog(c).getAsJsonArray("categories")) {
            String id = str(e.getAsJsonObject(), "id");
            if (!onSale(c, id).isEmpty()) {
                names.add(str(e.getAsJsonObject(), "name"));
                names.add(id);
            }
        }
        JsonArray banners = new JsonArray();
        for (JsonElement e : catalog(c).getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("bannerId", str(b, "id"));
            item.addProperty("bannerTitle", str(b, "name"));
            item.addProperty("tracking_title", str(b, "name"));
            item.addProperty("bannerPic", base(c) + str(b, "image"));
            item.addProperty("bannerLink", categoryLink(category(c, str(b, "catId"))));
            banners.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("goods", list);
        data.add("category", choices(cat, names.toArray(new String[0])));
        data.add("order", choices(order, "Newest", "new", "Price", "price", "Discount", "discount"));
        data.add("banner", banners);
        data.addProperty("totalPage", (goods.size() + 9) / 10);
        return ok(data);
    }

    /** Banners in the fields the hot-sale, deals, explore and account screens read. */
    static JsonArray banners(StubServer.Call c, String url, String link) {
        JsonArray out = new JsonArray();
        for (JsonElement e : catalog(c).getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("id", str(b, "id"));
            item.addProperty("name", str(b, "name"));
            item.addProperty("tracking_title", str(b, "name"));
            item.addProperty(url, base(c) + str(b, "image"));
            item.addProperty(link, categoryLink(category(c, str(b, "catId"))));
            out.add(item);
        }
        return out;
    }

    private Object hotSaleIndex(StubServer.Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : catalog(c).getAsJsonArray("categories")) {
            JsonObject item = new JsonObject();
            item.addProperty("category_id", Integer.parseInt(str(e.getAsJsonObject(), "id")));
            item.addProperty("category_name", str(e.getAsJsonObject(), "name"));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("category_list", list);
        data.add("banners", banners(c, "banner_url", "banner_link"));
        return ok(data);
    }

    /** A category's goods, most reviewed first; the first three ranked. */
    private Object hotSaleGoods(StubServer.Call c) {
        List<JsonObject> goods = pick(c, c.param("category_id"), g -> true);
        sort(c, goods, "hot");
        JsonArray list = page(c, goods, 1, 20);
        for (int i = 0; i < list.size(); i++) {
            list.get(i).getAsJsonObject().addProperty("top3Index", i < 3 ? i + 1 : 0);
        }
        JsonObject data = new JsonObject();
        data.add("goods_list", list);
        data.add("banner_or_keyword", hotSaleInserts(c, c.param("category_id", ""), list.size()));
        return ok(data);
    }

    /**
     * Inserts of a hot-sale tab: the category's banners (one picture each) after its first goods, then
     * its sub-categories' search words (two a row) after the third.
     */
    private static JsonArray hotSaleInserts(StubServer.Call c, String category, int goods) {
        JsonArray out = new JsonArray();
        JsonArray pictures = new JsonArray();
        for (JsonElement e : catalog(c).getAsJsonArray("banners")) {
            if (str(e.getAsJsonObject(), "catId").equals(category)) {
                pictures.add(insertItem(base(c) + str(e.getAsJsonObject(), "image"), categoryLink(category(c, category))));
            }
        }
        JsonArray words = new JsonArray();
        for (JsonElement e : catalog(c).getAsJsonArray("subCategories")) {
            String word = str(e.getAsJsonObject(), "keyword");
            if (str(e.getAsJsonObject(), "catId").equals(category)) {
                words.add(insertItem(word, "gearbest://search?keyword=" + URLEncoder.encode(word, StandardCharsets.UTF_8)));
            }
        }
        if (pictures.size() > 0 && goods > 0) {
            out.add(insert("1", pictures, 2));
        }
        if (words.size() > 0 && goods >= 3) {
            out.add(insert("2", words, 4));
        }
        return out;
    }

    private static JsonObject insertItem(String value, String link) {
        JsonObject o = new JsonObject();
        o.addProperty("value", value);
        o.addProperty("jump_url", link);
        return o;
    }

    /** An insert of type 1 (pictures, number of them) or 2 (words, two a row) at a 1-based place among the goods. */
    private static JsonObject insert(String type, JsonArray list, int place) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("number", "1".equals(type) ? String.valueOf(list.size()) : "2");
        o.addProperty("position_index", String.valueOf(place));
        o.add("list", list);
        return o;
    }

    /** Discounted goods by deal category and order, paged. */
    private Object deals(StubServer.Call c) {
        List<JsonObject> goods = pick(c, c.param("dcat_id"), g -> DetailRoutes.discount(g) > 0);
        sort(c, goods, c.param("order_by", "newest"));
        int size = Math.max(1, c.intParam("pageSize", 10));
        int page = Math.max(1, c.intParam("page", 1));
        JsonArray cats = new JsonArray();
        for (JsonElement e : catalog(c).getAsJsonArray("categories")) {
            String id = str(e.getAsJsonObject(), "id");
            int count = pick(c, id, g -> DetailRoutes.discount(g) > 0).size();
            if (count > 0) {
                JsonObject cat = new JsonObject();
                cat.addProperty("cat_id", id);
                cat.addProperty("deal_cat_id", id);
                cat.addProperty("cat_name", str(e.getAsJsonObject(), "name"));
                cat.addProperty("deal_cat_name", str(e.getAsJsonObject(), "name"));
                cat.addProperty("cat_num", String.valueOf(count));
                cats.add(cat);
            }
        }
        JsonObject data = new JsonObject();
        data.add("deals", page(c, goods, page, size));
        data.add("deals_cat", cats);
        data.add("banner", banners(c, "bannerUrl", "bannerLink"));
        data.addProperty("page", page);
        data.addProperty("page_count", (goods.size() + size - 1) / size);
        return ok(data);
    }

    /** The brands grouped by their first letter. */
    private Object brands(StubServer.Call c) {
        java.util.TreeMap<String, JsonArray> byLetter = new java.util.TreeMap<>();
        for (JsonElement e : catalog(c).getAsJsonArray("brands")) {
            JsonObject b = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("brandName", str(b, "name"));
            item.addProperty("brandCode", str(b, "code"));
            item.addProperty("brandLogo", base(c) + str(b, "logo"));
            byLetter.computeIfAbsent(str(b, "name").substring(0, 1).toUpperCase(), k -> new JsonArray()).add(item);
        }
        JsonArray data = new JsonArray();
        byLetter.forEach((letter, list) -> {
            JsonObject group = new JsonObject();
            group.addProperty("word", letter);
            group.add("brands", list);
            data.add(group);
        });
        return ok(data);
    }

    private static JsonObject brandOf(StubServer.Call c) {
        for (JsonElement e : catalog(c).getAsJsonArray("brands")) {
            if (str(e.getAsJsonObject(), "code").equals(c.param("brand_code"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<JsonObject> brandGoodsOf(StubServer.Call c, JsonObject brand) {
        List<JsonObject> out = new ArrayList<>();
        brand.getAsJsonArray("goods").forEach(sn -> out.add(DetailRoutes.goods(c, sn.getAsString())));
        return out;
    }

    /** A brand's head: banner, name, logo, rating of its goods' reviews, and its top 3 goods. */
    private Object brand(StubServer.Call c) {
        JsonObject b = brandOf(c);
        if (b == null) {
            return CartRoutes.fail(1, "No such brand");
        }
        List<JsonObject> goods = brandGoodsOf(c, b);
        double sum = 0;
        int n = 0;
        for (JsonObject g : goods) {
            for (JsonObject r : DetailRoutes.reviewsOf(c, str(g, "goodsSn"))) {
                sum += r.get("rate").getAsInt();
                n++;
            }
        }
        JsonObject pic = new JsonObject();
        pic.addProperty("pic", base(c) + str(b, "logo"));
        JsonArray bannerList = new JsonArray();
        bannerList.add(pic);
        JsonObject data = new JsonObject();
        data.add("brand_banner", bannerList);
        data.addProperty("brand_name", str(b, "name"));
        data.addProperty("brand_logo", base(c) + str(b, "logo"));
        data.addProperty("brand_desc", str(b, "desc"));
        // the brand's banner leads to all the shop's brands
        data.addProperty("banner_type", "brand");
        data.addProperty("avg_rate", n == 0 ? "0" : String.valueOf(Math.round(sum * 10 / n) / 10.0));
        data.add("recommend_goods", page(c, goods, 1, 3));
        return ok(data);
    }

    /** A brand's goods within the price range, in the chosen order, 20 a page. */
    private Object brandGoods(StubServer.Call c) {
        JsonObject b = brandOf(c);
        if (b == null) {
            return CartRoutes.fail(1, "No such brand");
        }
        double min = c.param("price_min", "").isEmpty() ? 0 : Double.parseDouble(c.param("price_min"));
        double max = c.param("price_max", "").isEmpty() ? Double.MAX_VALUE : Double.parseDouble(c.param("price_max"));
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject g : brandGoodsOf(c, b)) {
            double price = Double.parseDouble(str(g, "displayPrice"));
            if (price >= min && price <= max) {
                goods.add(g);
            }
        }
        String order = c.param("odr", "hot");
        sort(c, goods, order);
        int page = Math.max(1, c.intParam("page", 1));
        JsonObject data = new JsonObject();
        data.add("order", choices(order, "Hot", "hot", "New", "new", "Price", "price"));
        data.add("goodsList", page(c, goods, page, 20));
        data.addProperty("curPage", page);
        data.addProperty("page_count", (goods.size() + 19) / 20);
        return ok(data);
    }

    /** Without a tab: the tabs (all, then each category) and banners; with one: its goods, paged. */
    private Object explore(StubServer.Call c) {
        JsonObject data = new JsonObject();
        if (c.param("tab") == null) {
            List<String> tabs = new ArrayList<>(Arrays.asList("All", "all"));
            for (JsonElement e : catalog(c).getAsJsonArray("categories")) {
                tabs.add(str(e.getAsJsonObject(), "name"));
                tabs.add(str(e.getAsJsonObject(), "id"));
            }
            JsonArray tabList = choices("all", tabs.toArray(new String[0]));
            tabList.forEach(t -> t.getAsJsonObject().addProperty("select", "1".equals(str(t.getAsJsonObject(), "select")) ? 1 : 0));
            data.add("tabList", tabList);
            data.add("banner", banners(c, "banner_url", "banner_link"));
            return ok(data);
        }
        List<JsonObject> goods = pick(c, "all".equals(c.param("tab")) ? "" : c.param("tab"), g -> true);
        sort(c, goods, c.param("odr", ""));
        int size = Math.max(1, c.intParam("pageSize", 20));
        int page = Math.max(1, c.intParam("page", 1));
        data.add("goodsList", page(c, goods, page, size));
        data.addProperty("page", page);
        data.addProperty("totalPage", (goods.size() + size - 1) / size);
        return ok(data);
    }

    /** Days checked in (UTC epoch days) of the signed-in user, latest last. */
    private static JsonArray checkInDays(StubServer.Call c) {
        return c.store.list(CartRoutes.user(c), "checkins");
    }

    /** Days of the running 7-day streak already checked in, today's check-in included. */
    private static int streak(StubServer.Call c) {
        long today = LocalDate.now(ZoneOffset.UTC).toEpochDay();
        JsonArray days = checkInDays(c);
        int n = 0;
        for (int i = days.size() - 1; i >= 0; i--) {
            long day = days.get(i).getAsLong();
            long expected = (days.get(days.size() - 1).getAsLong() == today ? today : today - 1) - n;
            if (day != expected) {
                break;
            }
            n++;
        }
        return n == 0 ? 0 : (n - 1) % 7 + 1;
    }

    private static boolean checkedInToday(StubServer.Call c) {
        JsonArray days = checkInDays(c);
        return days.size() > 0 && days.get(days.size() - 1).getAsLong() == LocalDate.now(ZoneOffset.UTC).toEpochDay();
    }

    /** The week's 7 days, those of the running streak checked in; the 7th gives a gift. */
    private Object checkIns(StubServer.Call c) {
        if (!DetailRoutes.signedIn(c)) {
            return CartRoutes.fail(1, "Please sign in first");
        }
        int done = streak(c);
        JsonArray days = new JsonArray();
        for (int i = 1; i <= 7; i++) {
            JsonObject day = new JsonObject();
            day.addProperty("day", String.valueOf(i));
            day.addProperty("is_sign", i <= done ? "1" : "0");
            day.addProperty("is_gift", i == 7 ? "1" : "0");
            day.addProperty("is_give", i == 7 && done == 7 ? "1" : "0");
            days.add(day);
        }
        JsonObject data = new JsonObject();
        data.addProperty("isSign", checkedInToday(c) ? 1 : 0);
        data.add("dayList", days);
        data.addProperty("lastDayTips", (7 - done) + " more days to the gift");
        data.addProperty("signRule", "");
        data.addProperty("banner", "");
        data.add("themeActivity", banners(c, "banner_url", "banner_link"));
        return ok(data);
    }

    /** Checks the user in once a day: 1 point, 10 on the 7th day of a streak. */
    private Object checkIn(StubServer.Call c) {
        if (!DetailRoutes.signedIn(c)) {
            return CartRoutes.fail(1, "Please sign in first");
        }
        JsonObject data = new JsonObject();
        if (checkedInToday(c)) {
            data.addProperty("tips", "You have checked in today");
            return ok(data);
        }
        checkInDays(c).add(LocalDate.now(ZoneOffset.UTC).toEpochDay());
        int points = streak(c) == 7 ? 10 : 1;
        JsonObject user = c.store.users.get(CartRoutes.user(c));
        if (user != null) {
            user.addProperty("points", (user.has("points") ? user.get("points").getAsInt() : 0) + points);
            JsonObject earned = new JsonObject();
            earned.addProperty("id", c.store.list(CartRoutes.user(c), "pointsEarned").size() + 1);
            earned.addProperty("addNum", points);
            earned.addProperty("description", "Daily check-in");
            earned.addProperty("createDate", System.currentTimeMillis() / 1000);
            c.store.list(CartRoutes.user(c), "pointsEarned").add(earned);
        }
        data.addProperty("tips", "Checked in: +" + points + (points == 1 ? " point" : " points"));
        return ok(data);
    }

    /** The shop's survey page (ApiConfig.surveyUrl): which of its categories the member shops for. */
    private Object survey(StubServer.Call c) {
        StringBuilder html = new StringBuilder("<html><head><title>Shopping survey</title></head><body><h1>Shopping survey</h1>"
                + "<p>Which do you shop for?</p><form>");
        for (JsonElement e : catalog(c).getAsJsonArray("categories")) {
            html.append("<label><input type=\"checkbox\" name=\"cat\" value=\"").append(str(e.getAsJsonObject(), "id")).append("\">")
                    .append(str(e.getAsJsonObject(), "name")).append("</label>");
        }
        return html.append("</form></body></html>").toString();
    }
}
