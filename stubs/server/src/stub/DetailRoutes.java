/*
 * Stand-in server, goods detail: the goods with its colour/size options (by spu), warehouses and store,
 * its current price and stock, shipping quotes, shop coupons, the user's favourites, reviews and
 * questions (and the reviews' pictures), error reports, its web page, and "buy now" (the goods alone selected in the cart for
 * checkout); the goods page's banner (by country), its English title and options (the translate
 * switch) and the instalment plans (by country). All computed from data/catalog.json, data/site.json and the store.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import static stub.CartRoutes.fail;
import static stub.CartRoutes.user;
import static stub.StartRoutes.base;
import static stub.StartRoutes.ok;
import static stub.StartRoutes.str;

public class DetailRoutes implements StubServer.Routes {
    private static final int[] PRIMES = {2, 3, 5, 7, 11, 13, 17, 19, 23, 29, 31, 37};
    private final AtomicLong ids = new AtomicLong();

    @Override
    public void register(StubServer server) {
        String v = "/v0_9_0/";
        server.route("/v0_9_5/goods", this::goodsDetail);
        server.route(v + "goods/goods-multi", this::priceAndStock);
        server.route(v + "goods/goods-shipping", this::shipping);
        server.route(v + "coupon/sys-coupon-template", c -> ok(CartRoutes.shopCouponList(c)));
        server.route(v + "goods/user-fav", this::userFav);
        server.route(v + "goods/review/list", this::reviews);
        // the reviews' pictures that the catalog names: one plain colour, as the goods pictures
        server.route("/images/review/*", c -> HomeRoutes.picture(0xC9A227, 100, 100));
        server.route(v + "goods/get-inquiry", this::inquiries);
        server.route(v + "goods/sms-submit", this::ask);
        server.route(v + "goods/error-report", this::report);
        server.route(v + "cart/buy", this::buyNow);
        server.route("/goods/*", this::goodsPage);
        server.route(v + "goods/banner", this::banner);
        server.route(v + "goods/goods-switch-info", this::english);
        server.route(v + "goods/instalment-info", this::instalments);
    }

    // ---- catalog helpers (also used by HomeRoutes)

    static JsonArray allGoods(StubServer.Call c) {
        return c.store.data("catalog").getAsJsonArray("goods");
    }

    static JsonObject goods(StubServer.Call c, String sn) {
        for (JsonElement e : allGoods(c)) {
            JsonObject g = e.getAsJsonObject();
            if (str(g, "goodsSn").equals(sn) || str(g, "goodsWebSku").equals(sn)) {
                return g;
            }
        }
        return null;
    }

    static int stock(JsonObject g) {
        return g.has("stock") ? g.get("stock").getAsInt() : 99;
    }

    static int discount(JsonObject g) {
        BigDecimal shop = new BigDecimal(str(g, "shopPrice"));
        BigDecimal price = new BigDecimal(str(g, "displayPrice"));
        return shop.subtract(price).multiply(BigDecimal.valueOf(100)).divide(shop, 0, java.math.RoundingMode.HALF_UP).intValue();
    }

    static List<String> warehouses(JsonObject g) {
        List<String> out = new ArrayList<>();
        if (g.has("wareCodes")) {
            g.getAsJsonArray("wareCodes").forEach(e -> out.add(e.getAsString()));
        } else {
            out.add(str(g, "wareCode"));
        }
        return out;
    }

    /** A goods in the field names the listing screens read. */
    static JsonObject listed(StubServer.Call c, JsonObject g) {
        JsonObject item = new JsonObject();
        for (String field : new String[]{"goodsSn", "goodsWebSku", "goodsTitle", "catId", "wareCode", "shopPrice", "displayPrice"}) {
            item.addProperty(field, str(g, field));
        }
        item.addProperty("goodsImage", base(c) + str(g, "goodsImage"));
        item.addProperty("discount", discount(g));
        item.addProperty("goodsStatus", 2);
        // plain shop price: no e-mail, presale, app-only or flash price
        item.addProperty("priceType", "0");
        item.addProperty("reviewCount", reviewsOf(c, str(g, "goodsSn")).size());
        return item;
    }

    static boolean signedIn(StubServer.Call c) {
        String u = user(c);
        return u != null && !u.startsWith("visitor:");
    }

    /** Reviews of the goods: the catalog's, then those the users wrote (AccountRoutes). */
    static List<JsonObject> reviewsOf(StubServer.Call c, String sn) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : c.store.data("catalog").getAsJsonArray("reviews")) {
            if (str(e.getAsJsonObject(), "goodsSn").equals(sn)) {
                out.add(e.getAsJsonObject());
            }
        }
        for (String email : c.store.users.keySet()) {
            for (JsonElement e : c.store.list(email, "reviews")) {
                JsonObject w = e.getAsJsonObject();
                if (str(w, "goodsSn").equals(sn)) {
                    JsonObject r = new JsonObject();
                    r.addProperty("nick", str(w, "nickName"));
                    r.addProperty("rate", Integer.parseInt(str(w, "rateAllAvg")));
                    r.addProperty("content", str(w, "pros"));
                    r.addProperty("time", Long.parseLong(str(w, "addTime")));
                    if (w.has("pics") && w.getAsJsonArray("pics").size() > 0) {
                        r.addProperty("pic", str(w.getAsJsonArray("pics").get(0).getAsJsonObject(), "smallPic"));
                    }
                    out.add(r);
                }
            }
        }
        return out;
    }

    // ---- goods

    /** The goods of the same spu (the goods alone when it has none). */
    private static List<JsonObject> variants(StubServer.Call c, JsonObject g) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : allGoods(c)) {
            JsonObject o = e.getAsJsonObject();
            if (o == g || (!str(g, "spu").isEmpty() && str(g, "spu").equals(str(o, "spu")))) {
                out.add(o);
            }
        }
        return out;
    }

    private Object goodsDetail(StubServer.Call c) {
        JsonObject g = goods(c, c.param("sku"));
        if (g == null) {
            return fail(1, "This item is no longer available");
        }
        String wid = c.param("wid", str(g, "wareCode"));
        if (!warehouses(g).contains(wid)) {
            wid = str(g, "wareCode");
        }
        JsonObject d = new JsonObject();
        d.addProperty("goodSn", str(g, "goodsSn"));
        d.addProperty("webGoodSn", str(g, "goodsWebSku"));
        d.addProperty("goodsSpu", str(g, "spu").isEmpty() ? str(g, "goodsSn") : str(g, "spu"));
        // in the shopper's language where the catalog has it (the page then offers the English text)
        JsonObject titles = g.has("titles") ? g.getAsJsonObject("titles") : new JsonObject();
        String lang = String.valueOf(c.header("language"));
        d.addProperty("goodsTitle", titles.has(lang) ? titles.get(lang).getAsString() : str(g, "goodsTitle"));
        d.addProperty("virWhCode", wid);
        d.addProperty("status", stock(g) == 0 ? 4 : 2); // 4: out of stock, the shop tells when it is back
        d.addProperty("shopPrice", new BigDecimal(str(g, "shopPrice")).doubleValue());
        d.addProperty("categoryId", str(g, "catId"));
        d.addProperty("categoryName", str(StartRoutes.find(c.store.data("catalog").getAsJsonArray("categories"), "id", str(g, "catId")), "name"));
        JsonObject store = CategoryRoutes.storeOf(c, g);
        if (store != null) {
            // a seller's goods: its store shows on the page, with the message board to ask it
            d.addProperty("shopCode", str(store, "code"));
            d.addProperty("isPlatform", 1);
            JsonObject info = new JsonObject();
            info.addProperty("shopCode", str(store, "code"));
            info.addProperty("shopName", str(store, "name"));
            info.addProperty("grade", "4.8");
            info.addProperty("star", 4.8);
            info.addProperty("isShow", 1);
            d.add("storeInfo", info);
        }
        d.addProperty("goodsUrl", base(c) + "/goods/" + str(g, "goodsSn") + ".html");
        d.addProperty("description", "<p>" + str(g, "goodsTitle") + "</p>");
        JsonObject guides = c.store.data("catalog").getAsJsonObject("sizeGuides");
        d.addProperty("sizeGuide", guides.has(str(g, "spu")) ? guides.get(str(g, "spu")).getAsString() : "");
        JsonArray pictures = new JsonArray();
        for (int i = 0; i < 2; i++) {
            JsonObject p = new JsonObject();
            String url = base(c) + str(g, "goodsImage") + (i == 0 ? "" : "?view=2");
            p.addProperty("imgUrl", url);
            p.addProperty("originalUrl", url);
            p.addProperty("thumbUrl", url);
            pictures.add(p);
        }
        d.add("picture", pictures);
        if (g.has("video")) {
            d.add("video", g.get("video"));
        }
        JsonArray real = new JsonArray();
        warehouses(g).forEach(real::add);
        d.add("realWhCodeList", real);
        options(c, g, d);
        List<JsonObject> reviews = reviewsOf(c, str(g, "goodsSn"));
        JsonObject reviewInfo = reviewSummary(reviews);
        reviewInfo.add("reviewList", reviewRows(c, reviews, 0, 1));
        d.add("reviewInfo", reviewInfo);
        JsonObject inquiry = new JsonObject();
        JsonArray asked = questions(c, str(g, "goodsSn"));
        inquiry.addProperty("total", asked.size());
        inquiry.add("data", asked);
        d.add("inquiryInfo", inquiry);
        d.add("partsInfo", CategoryRoutes.parts(c, g));
        return ok(d);
    }

    /**
     * Colour/size options: each attribute value gets a prime; a variant is the product of its
     * values' primes, buyable while in stock. The shown goods' values are selected.
     */
    private static void options(StubServer.Call c, JsonObject g, JsonObject d) {
        JsonArray attrList = new JsonArray();
        JsonArray attrJson = new JsonArray();
        if (g.has("attrs")) {
            List<JsonObject> variants = variants(c, g);
            Map<String, Integer> primes = new LinkedHashMap<>();
            for (String name : g.getAsJsonObject("attrs").keySet()) {
                JsonArray values = new JsonArray();
                for (JsonObject o : variants) {
                    String value = str(o.getAsJsonObject("attrs"), name);
                    if (!primes.containsKey(name + "=" + value)) {
                        primes.put(name + "=" + value, PRIMES[primes.size()]);
                        JsonObject item = new JsonObject();
                        item.addProperty("value", value);
                        item.addProperty("prime", primes.get(name + "=" + value));
                        item.addProperty("selected", value.equals(str(g.getAsJsonObject("attrs"), name)) ? 1 : 0);
                        values.add(item);
                    }
                }
                JsonObject attr = new JsonObject();
                attr.addProperty("attrName", name);
                attr.add("list", values);
                attrList.add(attr);
            }
            for (JsonObject o : variants) {
                int prime = 1;
                for (Map.Entry<String, JsonElement> a : o.getAsJsonObject("attrs").entrySet()) {
                    prime *= primes.get(a.getKey() + "=" + a.getValue().getAsString());
                }
                JsonObject combo = new JsonObject();
                combo.addProperty("prime", prime);
                combo.addProperty("webGoodSn", str(o, "goodsWebSku"));
                combo.addProperty("virCode", str(o, "wareCode"));
                combo.addProperty("canBuy", stock(o) > 0 ? 1 : 0);
                attrJson.add(combo);
            }
        }
        d.add("attrList", attrList);
        d.add("attrJson", attrJson);
    }

    /** Price and stock; the per-user limit only when the goods has one. */
    private Object priceAndStock(StubServer.Call c) {
        JsonObject g = goods(c, c.param("goodSn"));
        if (g == null) {
            return fail(1, "This item is no longer available");
        }
        JsonObject price = new JsonObject();
        price.addProperty("price", new BigDecimal(str(g, "displayPrice")).doubleValue());
        price.addProperty("priceMd5", Integer.toHexString((str(g, "goodsSn") + str(g, "displayPrice")).hashCode()));
        if (g.has("buyLimit")) {
            price.addProperty("userBuyLimit", g.get("buyLimit").getAsInt());
        }
        JsonObject d = new JsonObject();
        d.addProperty("stock", stock(g));
        d.addProperty("deliveryTime", "1-2 business days"); // the page puts "Ships in" before it
        d.add("priceInfo", price);
        return ok(d);
    }

    /** Warehouses holding the goods, countries, and the shipping ways' fees for num pieces. */
    private Object shipping(StubServer.Call c) {
        JsonObject g = goods(c, c.param("goodSn"));
        if (g == null) {
            return fail(1, "This item is no longer available");
        }
        String wid = c.param("realWhCode", str(g, "wareCode"));
        JsonArray houses = new JsonArray();
        for (String code : warehouses(g)) {
            JsonObject h = new JsonObject();
            h.addProperty("code", code);
            h.addProperty("name", str(StartRoutes.find(c.store.data("catalog").getAsJsonArray("warehouses"), "code", code), "name"));
            h.addProperty("selected", code.equals(wid) ? 1 : 0);
            h.addProperty("whLogo", code);
            houses.add(h);
        }
        BigDecimal amount = new BigDecimal(str(g, "displayPrice")).multiply(BigDecimal.valueOf(Math.max(1, c.intParam("num", 1))));
        JsonArray methods = new JsonArray();
        JsonObject free = null;
        for (JsonElement e : c.store.data("catalog").getAsJsonArray("shipping")) {
            JsonObject o = e.getAsJsonObject();
            JsonObject m = new JsonObject();
            m.addProperty("logisticsGroupName", str(o, "name"));
            boolean freeNow = !str(o, "freeOver").isEmpty() && amount.compareTo(new BigDecimal(str(o, "freeOver"))) >= 0;
            m.addProperty("actualFee", freeNow ? 0 : Double.parseDouble(str(o, "fee")));
            methods.add(m);
            if (free == null && !str(o, "freeOver").isEmpty()) {
                free = new JsonObject();
                free.addProperty("logisticsName", str(o, "name"));
                free.addProperty("freePrice", str(o, "freeOver"));
            }
        }
        JsonArray countries = new JsonArray();
        JsonObject tax = null;
        for (JsonElement e : c.store.data("site").getAsJsonArray("countries")) {
            JsonObject o = e.getAsJsonObject();
            JsonObject country = new JsonObject();
            country.addProperty("countryCode", str(o, "countryCode"));
            country.addProperty("countryName", str(o, "countryName"));
            country.addProperty("isFrequent", o.get("hot").getAsBoolean() ? 1 : 0);
            countries.add(country);
            if (str(o, "countryCode").equalsIgnoreCase(c.param("countryCode", "US")) && o.get("isEu").getAsInt() == 1) {
                tax = new JsonObject();
                tax.addProperty("taxTitle", "VAT");
                tax.addProperty("taxContent", "20% VAT is added at checkout for orders to the EU.");
            }
        }
        JsonObject d = new JsonObject();
        d.add("wareHoseList", houses);
        d.add("shippingCountry", countries);
        d.add("shippingMethodList", methods);
        d.add("freeShipping", free);
        d.add("taxData", tax);
        return ok(d);
    }

    // ---- favourites (added and removed by AccountRoutes)

    private static JsonArray favorites(StubServer.Call c) {
        return c.store.list(user(c), "favorites");
    }

    private static JsonObject favorite(StubServer.Call c, String sn, String wid) {
        for (JsonElement e : favorites(c)) {
            JsonObject f = e.getAsJsonObject();
            if (str(f, "goodsSn").equals(sn) && str(f, "wareCode").equals(wid)) {
                return f;
            }
        }
        return null;
    }

    private Object userFav(StubServer.Call c) {
        JsonArray list = new JsonArray();
        for (String key : c.param("goodsSnlist", "").split(",")) {
            String[] k = key.split("_", 2);
            JsonObject f = signedIn(c) && k.length == 2 ? favorite(c, k[0], k[1]) : null;
            JsonObject item = new JsonObject();
            item.addProperty("goodSn", k[0]);
            item.addProperty("fav", f == null ? 0 : 1);
            if (f != null) {
                JsonObject g = goods(c, k[0]);
                BigDecimal then = new BigDecimal(str(f, "favPrice"));
                item.addProperty("favPrice", then.doubleValue());
                item.addProperty("decline", g != null && new BigDecimal(str(g, "displayPrice")).compareTo(then) < 0 ? 1 : 0);
            }
            list.add(item);
        }
        JsonObject d = new JsonObject();
        d.add("favList", list);
        return ok(d);
    }

    // ---- reviews and questions

    private static JsonObject reviewSummary(List<JsonObject> reviews) {
        JsonObject rate = new JsonObject();
        double sum = 0;
        int pics = 0;
        int videos = 0;
        for (int star = 1; star <= 5; star++) {
            rate.addProperty("star" + star, 0);
        }
        for (JsonObject r : reviews) {
            int star = r.get("rate").getAsInt();
            rate.addProperty("star" + star, rate.get("star" + star).getAsInt() + 1);
            sum += star;
            pics += r.has("pic") ? 1 : 0;
            videos += r.has("video") ? 1 : 0;
        }
        JsonObject d = new JsonObject();
        d.addProperty("avg_rate", reviews.isEmpty() ? 0 : Math.round(sum * 10 / reviews.size()) / 10.0);
        d.addProperty("review_count", reviews.size());
        d.addProperty("totalsPic", pics);
        d.addProperty("totalsVideo", videos);
        d.add("reviewRate", rate);
        return d;
    }

    private static JsonArray reviewRows(StubServer.Call c, List<JsonObject> reviews, int from, int size) {
        JsonArray rows = new JsonArray();
        for (int i = from; i < Math.min(reviews.size(), from + size); i++) {
            JsonObject r = reviews.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("nick_name", str(r, "nick"));
            row.addProperty("rate_overall", r.get("rate").getAsInt());
            row.addProperty("add_time", r.get("time").getAsLong());
            row.addProperty("content", str(r, "content"));
            JsonArray pics = new JsonArray();
            if (r.has("pic")) {
                JsonObject pic = new JsonObject();
                String url = str(r, "pic").startsWith("/") ? base(c) + str(r, "pic") : str(r, "pic");
                pic.addProperty("small_pic", url);
                pic.addProperty("big_pic", url);
                pics.add(pic);
            }
            row.add("reviewPic", pics);
            if (r.has("video")) {
                JsonObject video = new JsonObject();
                video.addProperty("video_url", str(r, "video"));
                row.add("reviewVideo", video);
            }
            rows.add(row);
        }
        return rows;
    }

    /** A page of the goods' reviews: all (type 0), with pictures (1) or videos (3), or of one rate. */
    private Object reviews(StubServer.Call c) {
        List<JsonObject> all = reviewsOf(c, c.param("goodsSn", ""));
        List<JsonObject> shown = new ArrayList<>();
        int type = c.intParam("type", 0);
        int rate = c.intParam("rate", 0);
        for (JsonObject r : all) {
            if ((type != 1 || r.has("pic")) && (type != 3 || r.has("video")) && (rate == 0 || r.get("rate").getAsInt() == rate)) {
                shown.add(r);
            }
        }
        int size = Math.max(1, c.intParam("pageSize", 10));
        int page = Math.max(1, c.intParam("page", 1));
        JsonObject d = reviewSummary(all);
        d.add("reviewList", reviewRows(c, shown, (page - 1) * size, size));
        return ok(d);
    }

    private static JsonArray questions(StubServer.Call c, String sn) {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.store.list("*", "inquiries")) {
            if (str(e.getAsJsonObject(), "sku").equals(sn)) {
                out.add(e);
            }
        }
        return out;
    }

    private Object inquiries(StubServer.Call c) {
        JsonArray all = questions(c, c.param("sku", ""));
        int size = Math.max(1, c.intParam("page_size", 10));
        int page = Math.max(1, c.intParam("page", 1));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            rows.add(all.get(i));
        }
        JsonObject d = new JsonObject();
        d.addProperty("total", all.size());
        d.addProperty("page", page);
        d.add("data", rows);
        return ok(d);
    }

    /** A question about the goods; it shows (unanswered) in the goods' discussion at once. */
    private Object ask(StubServer.Call c) {
        String content = c.param("content", "").trim();
        JsonObject answer;
        if (goods(c, c.param("sku")) == null) {
            answer = fail(1, "This item is no longer available");
        } else if (content.length() < 5 || !c.param("email", "").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            answer = fail(1, "Please enter your question and a valid e-mail address");
        } else {
            JsonObject q = new JsonObject();
            q.addProperty("sku", c.param("sku"));
            q.addProperty("question_content", content);
            q.addProperty("answer_content", "");
            q.addProperty("customer_name", c.param("nickname", "Guest"));
            q.addProperty("web_addtime", new java.text.SimpleDateFormat("MMM dd, yyyy", java.util.Locale.US).format(new java.util.Date()));
            c.store.list("*", "inquiries").add(q);
            answer = ok(null);
        }
        // this endpoint's answer carries its status as "code"
        answer.add("code", answer.get("status"));
        return answer;
    }

    /** A report of a mistake on a goods page (type 1 to 5), kept with its pictures for the shop's staff. */
    private Object report(StubServer.Call c) {
        if (goods(c, c.param("goodSn")) == null) {
            return fail(1, "This item is no longer available");
        }
        int type = c.intParam("type", 0);
        if (type < 1 || type > 5) {
            return fail(1, "Please choose the type of error");
        }
        JsonObject r = new JsonObject();
        for (String field : new String[]{"goodSn", "type", "email", "content", "images"}) {
            r.addProperty(field, c.param(field, ""));
        }
        c.store.list("*", "errorReports").add(r);
        return ok(null);
    }

    /** The goods' web page (its goodsUrl), titled with the goods. */
    private Object goodsPage(StubServer.Call c) {
        JsonObject g = goods(c, c.path.substring(c.path.lastIndexOf('/') + 1).replace(".html", ""));
        if (g == null) {
            return "<html><head><title>Not found</title></head><body>This item is no longer available.</body></html>";
        }
        return "<html><head><title>" + str(g, "goodsTitle") + "</title></head><body><h1>" + str(g, "goodsTitle")
                + "</h1><p>" + str(g, "displayPrice") + "</p></body></html>";
    }

    // ---- goods page parts

    /** The goods page's banner for the country (data/site.json goodsBanners); none where it has none. */
    private Object banner(StubServer.Call c) {
        JsonObject d = new JsonObject();
        for (JsonElement e : c.store.data("site").getAsJsonArray("goodsBanners")) {
            JsonObject b = e.getAsJsonObject();
            if (b.getAsJsonArray("countries").contains(new com.google.gson.JsonPrimitive(c.param("countryCode", "US")))) {
                d.addProperty("banner_url", base(c) + str(b, "image"));
                d.addProperty("banner_link", str(b, "link"));
                break;
            }
        }
        return ok(d);
    }

    /** The goods' title, subtitle and description in English, with its option values (the page's translate switch). */
    private Object english(StubServer.Call c) {
        JsonObject g = goods(c, c.param("goodSn"));
        if (g == null) {
            return fail(1, "This item is no longer available");
        }
        JsonArray attrs = new JsonArray();
        if (g.has("attrs")) {
            for (Map.Entry<String, JsonElement> a : g.getAsJsonObject("attrs").entrySet()) {
                JsonObject attr = new JsonObject();
                attr.addProperty("attrName", a.getKey());
                attr.addProperty("attrValue", a.getValue().getAsString());
                attrs.add(attr);
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("goodTitle", str(g, "goodsTitle"));
        d.addProperty("subTitle", "");
        d.addProperty("webStyle", "<p>" + str(g, "goodsTitle") + "</p>");
        d.add("goodAttrRespList", attrs);
        return ok(d);
    }

    /** The instalment plans offered in the shopper's country (header "country"; data/site.json instalments). */
    private Object instalments(StubServer.Call c) {
        if (goods(c, c.param("goodSn")) == null) {
            return fail(1, "This item is no longer available");
        }
        JsonObject plans = c.store.data("site").getAsJsonObject("instalments");
        String country = String.valueOf(c.header("country")).toUpperCase(java.util.Locale.ROOT);
        return plans.has(country) ? ok(plans.get(country)) : fail(1, "No instalments in this country");
    }

    // ---- buy now

    /** The goods asked (buy now: one; a guest's cart: those ticked) alone selected in the cart, in the asked quantities, for the checkout that follows. */
    private Object buyNow(StubServer.Call c) {
        JsonArray list = JsonParser.parseString(c.param("goods", "[]")).getAsJsonArray();
        if (list.size() == 0) {
            return fail(1, "Please choose the goods");
        }
        for (JsonElement r : list) {
            JsonObject req = r.getAsJsonObject();
            JsonObject g = goods(c, str(req, "goodSn"));
            if (g == null) {
                return fail(10, "This item is no longer available");
            }
            int qty = str(req, "qty").isEmpty() ? 1 : req.get("qty").getAsInt();
            int buyLimit = g.has("buyLimit") ? g.get("buyLimit").getAsInt() : 0;
            int limit = buyLimit > 0 ? Math.min(buyLimit, stock(g)) : stock(g);
            if (qty < 1 || qty > limit) {
                return fail(1, stock(g) == 0 ? "This item is out of stock"
                        : limit < stock(g) ? "Limit " + limit + " per customer" : "Only " + stock(g) + " left in stock");
            }
        }
        JsonArray cart = c.store.list(user(c), "cart");
        for (JsonElement e : cart) {
            e.getAsJsonObject().addProperty("isSelected", 0);
        }
        for (JsonElement r : list) {
            JsonObject req = r.getAsJsonObject();
            JsonObject g = goods(c, str(req, "goodSn"));
            String wid = str(req, "warehouseCode").isEmpty() ? str(g, "wareCode") : str(req, "warehouseCode");
            JsonObject item = null;
            for (JsonElement e : cart) {
                JsonObject o = e.getAsJsonObject();
                if (str(o, "goodsSn").equals(str(g, "goodsSn")) && str(o, "warehouseCode").equals(wid)) {
                    item = o;
                }
            }
            if (item == null) {
                item = new JsonObject();
                item.addProperty("itemId", "B" + ids.incrementAndGet());
                item.addProperty("goodsSn", str(g, "goodsSn"));
                item.addProperty("warehouseCode", wid);
                cart.add(item);
            }
            item.addProperty("qty", str(req, "qty").isEmpty() ? 1 : req.get("qty").getAsInt());
            item.addProperty("isSelected", 1);
        }
        return ok(new JsonObject());
    }
}
