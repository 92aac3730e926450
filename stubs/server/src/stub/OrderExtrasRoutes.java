/*
 * Stand-in server, the extras around the cart and orders: the shop's bank account for an order paid
 * by bank transfer, a gift offer's gifts, a cart goods' other colours and sizes, an address corrected
 * from the checkout, the place of the device's position, the reminder for pre-sale balances that are
 * due, and the draw that a placed order gives. Answers come from data/extras.json,
 * data/catalog.json, the request and the user's lists (cart, addresses, orders, coupons, draws).
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

import static stub.CartRoutes.dec;
import static stub.CartRoutes.fail;
import static stub.CartRoutes.goods;
import static stub.CartRoutes.order;
import static stub.CartRoutes.stock;
import static stub.CartRoutes.user;
import static stub.StartRoutes.base;
import static stub.StartRoutes.ok;
import static stub.StartRoutes.str;

public class OrderExtrasRoutes implements StubServer.Routes {

    @Override
    public void register(StubServer server) {
        String v = "/v0_9_0/";
        server.route(v + "payment/bank-transfer-account", OrderExtrasRoutes::bankAccount);
        server.route(v + "activity/compose-good/cart-activity-info", OrderExtrasRoutes::offerInCart);
        server.route(v + "cart/gift", OrderExtrasRoutes::gifts);
        server.route(v + "cart/same", OrderExtrasRoutes::sameGoods);
        server.route(v + "checkout/address/save", OrderExtrasRoutes::saveAddress);
        server.route(v + "checkout/address/get-position-info", OrderExtrasRoutes::place);
        server.route(v + "get-deposit-remind", OrderExtrasRoutes::depositReminder);
        server.route(v + "activity/gift/exchange-num", OrderExtrasRoutes::draws);
        server.route(v + "activity/gift/raffle", OrderExtrasRoutes::draw);
        server.route("/images/draw.png", c -> HomeRoutes.picture(0xF0B429, 240, 100));
    }

    private static JsonObject extras(StubServer.Call c) {
        return c.store.data("extras");
    }

    // ---- bank transfer

    /** The shop's account that the buyer transfers an order's amount to, the order number as the reference. */
    private static Object bankAccount(StubServer.Call c) {
        JsonObject order = order(c, c.param("parentOrderSn", ""));
        if (order == null) {
            return fail(1, "Order not found");
        }
        if (!"BankTransfer".equals(str(order, "payChannel"))) {
            return fail(1, "This order is not paid by bank transfer");
        }
        JsonObject account = extras(c).getAsJsonObject("bankAccount").deepCopy();
        account.addProperty("paymentReference", str(order, "parentOrderSn"));
        return ok(account);
    }

    /**
     * The payment gateway's answer to a bank transfer or a boleto (the offered method): nothing is
     * paid yet; the order awaits the buyer's money (the shop confirms the payment when it arrives),
     * and the buyer goes to the shop's result page, which shows how to pay.
     */
    static JsonObject awaitPayment(JsonObject order, JsonObject method, String resultUrl) {
        order.addProperty("payChannel", str(method, "payChannel"));
        order.addProperty("payChannelName", str(method, "paymentName"));
        order.addProperty("payStatus", 2); // pending: paid outside the app
        order.addProperty("isOfflinePay", 1);
        order.addProperty("orderStatus", 2); // awaiting payment (the order's code; its parcels' is 10)
        order.addProperty("allowedToCancel", 0);
        for (JsonElement child : order.getAsJsonArray("childOrderList")) {
            child.getAsJsonObject().addProperty("orderStatus", 10);
        }
        JsonObject result = new JsonObject();
        result.addProperty("code", 42000);
        result.addProperty("redirectUrl", resultUrl);
        return ok(result);
    }

    // ---- gift offers

    private static JsonObject offer(StubServer.Call c, String activityId) {
        for (JsonElement e : c.store.data("catalog").getAsJsonArray("composeActivities")) {
            if (str(e.getAsJsonObject(), "activityId").equals(activityId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** What the user's ticked cart goods of the offer come to. */
    private static BigDecimal spent(StubServer.Call c, JsonObject offer) {
        BigDecimal spent = BigDecimal.ZERO;
        for (JsonElement e : c.store.list(user(c), "cart")) {
            JsonObject item = e.getAsJsonObject();
            if (offer.getAsJsonArray("goods").contains(item.get("goodsSn")) && item.get("isSelected").getAsInt() == 1 && !CartRoutes.isGift(item)) {
                spent = spent.add(dec(goods(c, str(item, "goodsSn")), "displayPrice").multiply(BigDecimal.valueOf(item.get("qty").getAsInt())));
            }
        }
        return spent;
    }

    /** The offer as the user's cart meets it: the amount of its goods and the cart rows that take part. */
    private static Object offerInCart(StubServer.Call c) {
        JsonObject a = offer(c, c.param("activityId", ""));
        if (a == null) {
            return fail(1, "This offer has ended");
        }
        BigDecimal spent = spent(c, a);
        JsonArray rows = new JsonArray();
        JsonArray joined = new JsonArray();
        for (JsonElement e : c.store.list(user(c), "cart")) {
            JsonObject item = e.getAsJsonObject();
            boolean gift = CartRoutes.isGift(item);
            if (gift ? str(item, "activityId").equals(str(a, "activityId")) : a.getAsJsonArray("goods").contains(item.get("goodsSn"))) {
                JsonObject row = new JsonObject();
                row.addProperty("itemId", str(item, "itemId"));
                row.addProperty("activityId", str(a, "activityId"));
                row.addProperty("goodType", gift ? item.get("goodsType").getAsInt() : 0);
                row.addProperty("goodSn", str(item, "goodsSn"));
                rows.add(row);
                if (gift) {
                    joined.add(str(item, "goodsSn"));
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("activityType", a.get("activityType").getAsInt());
        data.addProperty("actMergeAmount", spent.doubleValue());
        data.addProperty("isJoined", spent.compareTo(dec(a, "meetAmount")) >= 0);
        data.addProperty("actJoinedNumber", joined.size());
        data.add("actJoinedSkuList", joined);
        data.add("actGroupGoodsList", rows);
        return ok(data);
    }

    /** Why the offer's gift cannot be had (the offer's goods in the cart short of its amount), else null. */
    static String giftRefusal(StubServer.Call c, String activityId, String goodsSn) {
        JsonObject a = offer(c, activityId);
        if (a == null || !a.has("gifts")) {
            return "This offer has no gifts";
        }
        for (JsonElement e : a.getAsJsonArray("gifts")) {
            if (str(e.getAsJsonObject(), "goodsSn").equals(goodsSn)) {
                BigDecimal missing = dec(e.getAsJsonObject(), "meetAmount").subtract(spent(c, a));
                return missing.signum() > 0 ? "Add $" + missing.setScale(2, java.math.RoundingMode.HALF_UP) + " more of the offer's goods for this gift" : null;
            }
        }
        return "This item is not a gift of this offer";
    }

    /** The offer's gifts: each can be had free once the offer's goods in the cart reach the gift's amount. */
    private static Object gifts(StubServer.Call c) {
        JsonObject a = offer(c, c.param("activityId", ""));
        if (a == null || !a.has("gifts")) {
            return fail(1, "This offer has no gifts");
        }
        BigDecimal spent = spent(c, a);
        JsonArray list = new JsonArray();
        for (JsonElement e : a.getAsJsonArray("gifts")) {
            JsonObject gift = e.getAsJsonObject();
            JsonObject g = goods(c, str(gift, "goodsSn"));
            JsonObject row = new JsonObject();
            row.addProperty("goodSn", str(g, "goodsSn"));
            row.addProperty("webGoodSn", str(g, "goodsWebSku"));
            row.addProperty("goodTitle", str(g, "goodsTitle"));
            row.addProperty("goodImg", base(c) + str(g, "goodsImage"));
            row.addProperty("warehouseCode", str(g, "wareCode"));
            row.addProperty("price", 0);
            row.addProperty("linePrice", dec(g, "shopPrice").doubleValue());
            row.addProperty("meetAmount", dec(gift, "meetAmount").doubleValue());
            row.addProperty("canGive", spent.compareTo(dec(gift, "meetAmount")) >= 0 ? 1 : 0);
            row.addProperty("singleCount", 1);
            row.addProperty("stockNum", stock(g));
            row.addProperty("remaindCount", stock(g));
            row.add("attr", new JsonArray());
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("goodsList", list);
        data.addProperty("maxGiftCount", a.get("maxGifts").getAsInt());
        return ok(data);
    }

    // ---- the other colours and sizes of a cart goods

    private static final int[] PRIMES = {2, 3, 5, 7, 11, 13, 17, 19, 23, 29, 31, 37};

    /**
     * The goods of the same product (its spu) with their options: each option value gets a prime,
     * and a goods is the product of its values' primes, as the option picker reads them.
     */
    private static Object sameGoods(StubServer.Call c) {
        JsonObject g = goods(c, c.param("goodSn", ""));
        if (g == null) {
            return fail(1, "This item is no longer available");
        }
        JsonArray variants = new JsonArray();
        for (JsonElement e : c.store.data("catalog").getAsJsonArray("goods")) {
            JsonObject o = e.getAsJsonObject();
            if (o == g || !str(g, "spu").isEmpty() && str(g, "spu").equals(str(o, "spu"))) {
                variants.add(o);
            }
        }
        Map<String, Integer> primes = new LinkedHashMap<>();
        JsonArray attrList = new JsonArray();
        if (g.has("attrs")) {
            for (String name : g.getAsJsonObject("attrs").keySet()) {
                JsonArray values = new JsonArray();
                for (JsonElement e : variants) {
                    String value = str(e.getAsJsonObject().getAsJsonObject("attrs"), name);
                    if (!primes.containsKey(name + "=" + value)) {
                        primes.put(name + "=" + value, PRIMES[primes.size()]);
                        JsonObject item = new JsonObject();
                        item.addProperty("attrValue", value);
                        item.addProperty("prime", primes.get(name + "=" + value));
                        values.add(item);
                    }
                }
                JsonObject attr = new JsonObject();
                attr.addProperty("attrName", name);
                attr.add("list", values);
                attrList.add(attr);
            }
        }
        JsonArray goodsList = new JsonArray();
        for (JsonElement e : variants) {
            JsonObject o = e.getAsJsonObject();
            int prime = 1;
            if (o.has("attrs")) {
                for (Map.Entry<String, JsonElement> a : o.getAsJsonObject("attrs").entrySet()) {
                    prime *= primes.getOrDefault(a.getKey() + "=" + a.getValue().getAsString(), 1);
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("goodSn", str(o, "goodsSn"));
            row.addProperty("virWhCode", str(o, "wareCode"));
            row.addProperty("primeProduct", prime);
            row.addProperty("allowBuy", stock(o) > 0 ? 1 : 0);
            row.addProperty("goodImg", base(c) + str(o, "goodsImage"));
            row.addProperty("stockNum", String.valueOf(stock(o)));
            row.addProperty("goodTitle", str(o, "goodsTitle"));
            row.addProperty("price", str(o, "displayPrice"));
            goodsList.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("attrList", attrList);
        data.add("goodsList", goodsList);
        return ok(data);
    }

    // ---- addresses

    /**
     * The shop's checks of the address's fields for its country that fail: the answer with which
     * order/create asks to correct them (10020021, each failing field with its rule), else null.
     */
    static JsonObject addressToCorrect(StubServer.Call c, JsonObject address) {
        JsonArray rules = new JsonArray();
        for (JsonElement e : extras(c).getAsJsonArray("addressChecks")) {
            JsonObject check = e.getAsJsonObject();
            String value = str(address, str(check, "field"));
            if (str(check, "countryCode").equals(str(address, "countryCode")) && !value.trim().matches(str(check, "regex"))) {
                JsonObject rule = new JsonObject();
                rule.addProperty("sort", rules.size() + 1);
                rule.addProperty("field", str(check, "field"));
                rule.addProperty("value", value);
                rule.addProperty("tips", str(check, "tips"));
                rule.addProperty("regex", str(check, "regex"));
                rule.addProperty("isValid", 0);
                rules.add(rule);
            }
        }
        if (rules.size() == 0) {
            return null;
        }
        JsonObject checkData = new JsonObject();
        checkData.add("rules", rules);
        JsonObject data = new JsonObject();
        data.add("checkData", checkData);
        JsonObject answer = fail(10020021, "Please correct your address");
        answer.add("data", data);
        return answer;
    }

    private static final String[] SAVED = {"firstName", "lastName", "phone", "addressLine1", "addressLine2", "cityName", "postalCode",
            "taxNumber", "birthDay", "passportNo", "passportSerial", "middleName", "passportIssueDate", "issuingAgency"};

    /** Stores the fields sent for the user's address, once they pass the shop's checks. */
    private static Object saveAddress(StubServer.Call c) {
        JsonObject address = null;
        for (JsonElement e : c.store.list(user(c), "addresses")) {
            if (str(e.getAsJsonObject(), "addressId").equals(c.param("addressId"))) {
                address = e.getAsJsonObject();
            }
        }
        if (address == null) {
            return failShown("This address no longer exists");
        }
        JsonObject changed = address.deepCopy();
        for (String field : SAVED) {
            if (c.params.containsKey(field)) {
                changed.addProperty(field, c.param(field).trim());
            }
        }
        JsonObject wrong = addressToCorrect(c, changed);
        if (wrong != null) {
            return failShown(str(wrong.getAsJsonObject("data").getAsJsonObject("checkData").getAsJsonArray("rules").get(0).getAsJsonObject(), "tips"));
        }
        for (String field : changed.keySet()) {
            address.add(field, changed.get(field));
        }
        return ok(null);
    }

    /** A refusal whose message the address dialogs show (they read "_msg"). */
    private static JsonObject failShown(String msg) {
        JsonObject o = fail(1, msg);
        o.addProperty("_msg", msg);
        return o;
    }

    /** The known place nearest to the device's position, as the new address form fills itself from it. */
    private static Object place(StubServer.Call c) {
        double lat = Double.parseDouble(c.param("latitude", "0"));
        double lon = Double.parseDouble(c.param("longitude", "0"));
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement e : extras(c).getAsJsonArray("places")) {
            JsonObject p = e.getAsJsonObject();
            double d = Math.pow(p.get("latitude").getAsDouble() - lat, 2) + Math.pow(p.get("longitude").getAsDouble() - lon, 2);
            if (d < best) {
                best = d;
                nearest = p;
            }
        }
        JsonObject data = nearest.deepCopy();
        data.remove("latitude");
        data.remove("longitude");
        return ok(data);
    }

    // ---- pre-sale balances

    /** The user's pre-sale orders whose balance (checkoutType 3) is due now and unpaid: how many, the time left of the soonest, its picture. */
    private static Object depositReminder(StubServer.Call c) {
        long now = System.currentTimeMillis() / 1000;
        int count = 0;
        long left = 0;
        String picture = "";
        for (JsonElement e : c.store.list(user(c), "orders")) {
            JsonObject o = e.getAsJsonObject();
            if (!o.has("orderPresaleRespList") || "12".equals(str(o, "orderStatus"))) {
                continue;
            }
            for (JsonElement p : o.getAsJsonArray("orderPresaleRespList")) {
                JsonObject part = p.getAsJsonObject();
                if (part.get("checkoutType").getAsInt() == 3 && part.get("payStatus").getAsInt() == 0
                        && part.get("startTime").getAsLong() <= now && now < part.get("endTime").getAsLong()) {
                    count++;
                    if (left == 0 || part.get("endTime").getAsLong() - now < left) {
                        left = part.get("endTime").getAsLong() - now;
                        JsonObject first = o.getAsJsonArray("childOrderList").get(0).getAsJsonObject().getAsJsonArray("goodsList").get(0).getAsJsonObject();
                        picture = str(first, "goodsImg");
                    }
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("orderCount", count);
        data.addProperty("endTimeSec", left);
        data.addProperty("goodsImg", picture);
        return ok(data);
    }

    // ---- the draw after an order

    /** Whether the order gives a draw: placed and paid, or to be paid on delivery, and not cancelled. */
    private static boolean drawn(JsonObject o) {
        return !"12".equals(str(o, "orderStatus")) && ("1".equals(str(o, "payStatus")) || "1".equals(str(o, "billingMode")));
    }

    /** The draws that the user's orders give and that are not drawn yet. */
    private static int drawsLeft(StubServer.Call c) {
        int given = 0;
        for (JsonElement e : c.store.list(user(c), "orders")) {
            given += drawn(e.getAsJsonObject()) ? 1 : 0;
        }
        return given - c.store.list(user(c), "draws").size();
    }

    /** The draw offered on the order's result page: the banner while the user's orders give draws left. */
    private static Object draws(StubServer.Call c) {
        JsonObject draw = extras(c).getAsJsonObject("orderDraw");
        JsonObject order = order(c, c.param("orderSn", ""));
        JsonObject data = new JsonObject();
        data.addProperty("activityId", str(draw, "activityId"));
        data.addProperty("type", "giftBag");
        data.addProperty("count", order != null && drawn(order) ? Math.max(drawsLeft(c), 0) : 0);
        data.addProperty("remainCount", Math.max(drawsLeft(c), 0));
        data.addProperty("bannerImage", base(c) + str(draw, "bannerImage"));
        data.addProperty("ruleDesc", str(draw, "ruleDesc"));
        return ok(data);
    }

    /**
     * One draw: the prizes of the data come in turn (the user's first draw wins the first). A coupon
     * goes to the user's coupons, valid from today for 30 days; points add to the user's points.
     */
    private static Object draw(StubServer.Call c) {
        JsonObject draw = extras(c).getAsJsonObject("orderDraw");
        if (!str(draw, "activityId").equals(c.param("activityId"))) {
            return fail(1, "This draw has ended");
        }
        if (drawsLeft(c) <= 0) {
            return fail(1, "You have no draws left: each order placed gives one");
        }
        JsonArray prizes = draw.getAsJsonArray("prizes");
        JsonArray made = c.store.list(user(c), "draws");
        int rank = made.size() % prizes.size();
        JsonObject prize = prizes.get(rank).getAsJsonObject();
        int type = prize.get("type").getAsInt();
        String name;
        String where;
        if (type == 3) {
            JsonObject coupon = StartRoutes.find(CartRoutes.couponTemplates(c), "templateCode", str(prize, "templateCode")).deepCopy();
            coupon.remove("templateCode");
            coupon.addProperty("type", 8);
            coupon.addProperty("fullCondition", 1);
            c.store.list(user(c), "coupons").add(coupon);
            name = str(coupon, "couponName");
            where = "My coupons";
        } else {
            JsonObject u = c.store.users.get(String.valueOf(user(c)));
            if (u != null) {
                u.addProperty("points", (u.has("points") ? u.get("points").getAsInt() : 0) + prize.get("points").getAsInt());
            }
            name = str(prize, "prizeName");
            where = "My points";
        }
        JsonObject record = new JsonObject();
        record.addProperty("prizeName", name);
        record.addProperty("time", System.currentTimeMillis() / 1000);
        made.add(record);
        JsonObject desc = new JsonObject();
        desc.addProperty("prizeTips", "You won " + name);
        desc.addProperty("prizeDesc", "See it in <u>" + where + "</u>");
        desc.addProperty("prizeShareText", "Tell your friends about the draw");
        JsonObject share = new JsonObject();
        share.addProperty("shareTitle", "I won " + name);
        share.addProperty("shareContent", str(draw, "ruleDesc"));
        share.addProperty("shareImage", base(c) + str(draw, "bannerImage"));
        share.addProperty("shareUrl", base(c) + "/");
        JsonObject data = new JsonObject();
        data.addProperty("type", type);
        data.addProperty("prizeName", name);
        data.addProperty("value", type == 3 ? str(prize, "templateCode") : str(prize, "points"));
        data.addProperty("prizeRank", rank + 1);
        data.addProperty("activityId", str(draw, "activityId"));
        data.add("prizeDescInfo", desc);
        data.add("shareConfig", share);
        return ok(data);
    }
}
