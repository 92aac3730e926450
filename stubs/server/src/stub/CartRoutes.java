/*
 * Stand-in server, cart, checkout and orders: each user's cart (add, quantity, select, delete,
 * replace) with its stock and buy limits, the shop coupons and buy-together offers, checkout with
 * address, shipping (pick-up boxes where offered), insurance, coupon, points and tax, cash on
 * delivery (with its fee where offered, confirmed by a code texted to the outbox), the age check of
 * adults-only goods, order creation, detail and cancel, and the hand-off to payment. Payment
 * gateways are outside services: every payment answers "not paid". A coupon's goods page lists
 * the goods the coupon takes and how far the cart is from it.
 * Answers come from data/catalog.json, data/site.json, the request and the user's lists.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import static stub.StartRoutes.base;
import static stub.StartRoutes.ok;
import static stub.StartRoutes.str;

public class CartRoutes implements StubServer.Routes {

    private static final BigDecimal VAT = new BigDecimal("0.20");        // on orders to EU countries
    private static final BigDecimal INSURANCE = new BigDecimal("0.02");  // of a warehouse's goods
    private static final BigDecimal POINT = new BigDecimal("0.01");      // value of one point
    private static final BigDecimal POINTS_SHARE = new BigDecimal("0.10"); // points pay at most this
    private static final int MIN_POINTS = 50;
    private final AtomicLong ids = new AtomicLong(1000);
    /** Cash on delivery: the code texted to each phone, and the tokens that the right codes gave. */
    private final Map<String, String> codCodes = new ConcurrentHashMap<>();
    private final Set<String> codTokens = ConcurrentHashMap.newKeySet();
    private final Random random = new Random();

    @Override
    public void register(StubServer server) {
        String v = "/v0_9_0/";
        server.route(v + "cart/list", c -> ok(cart(c)));
        server.route(v + "cart/add", this::add);
        server.route(v + "cart/update", this::update);
        server.route(v + "cart/select", c -> {
            for (JsonObject item : items(c, c.param("itemId"))) {
                item.addProperty("isSelected", "1".equals(c.param("isSelected")) ? 1 : 0);
            }
            return ok(cart(c));
        });
        server.route(v + "cart/delete", c -> {
            for (JsonObject item : items(c, c.param("itemId"))) {
                items(c).remove(item);
            }
            return ok(cart(c));
        });
        server.route(v + "cart/replace", this::replace);
        server.route(v + "cart/save", c -> ok(cart(c)));
        server.route(v + "cart/change", c -> ok(cart(c)));
        server.route(v + "cart/ship-check", c -> ok(new JsonArray()));
        server.route(v + "cart/pay-relate", c -> {
            JsonObject payPal = new JsonObject();
            payPal.addProperty("payChannel", "PP_Express");
            payPal.addProperty("describe", "PayPal");
            JsonArray channels = new JsonArray();
            channels.add(payPal);
            JsonObject data = new JsonObject();
            data.add("discountInfo", new JsonArray());
            data.add("expressChannels", channels);
            return ok(data);
        });
        server.route("/v0_9_5/cart/coupon", this::shopCoupons);
        server.route(v + "user/coupon/receive", this::receiveCoupon);
        server.route(v + "checkout/list", this::checkout);
        server.route(v + "checkout/coupon", c -> {
            Quote q = new Quote(c, "", false, null);
            JsonArray usable = new JsonArray();
            for (JsonElement e : c.store.list(user(c), "coupons")) {
                if (couponStatus(e.getAsJsonObject()) == 1 && q.goods.compareTo(dec(e.getAsJsonObject(), "meetAmount")) >= 0) {
                    usable.add(e);
                }
            }
            return ok(usable);
        });
        server.route(v + "checkout/insurance-price", c -> {
            BigDecimal goods = BigDecimal.ZERO;
            for (JsonElement e : array(c.param("goodsList"))) {
                JsonObject g = e.getAsJsonObject();
                goods = goods.add(dec(g, "goodsPrice").multiply(dec(g, "num")));
            }
            JsonObject data = new JsonObject();
            data.addProperty("insuranceAmount", money(goods.multiply(INSURANCE)));
            return ok(data);
        });
        server.route(v + "checkout/tax", c -> {
            JsonArray taxes = new JsonArray();
            boolean eu = isEu(c, c.param("countryCode"));
            for (JsonElement e : array(c.param("orderList"))) {
                JsonObject tax = new JsonObject();
                tax.addProperty("goodsGroupId", str(e.getAsJsonObject(), "goodsGroupId"));
                tax.addProperty("name", "VAT");
                tax.addProperty("taxPrice", String.valueOf(eu ? money(dec(e.getAsJsonObject(), "orderPrice").multiply(VAT)) : 0.0));
                tax.addProperty("hasRule", eu ? 1 : 0);
                taxes.add(tax);
            }
            JsonObject data = new JsonObject();
            data.add("taxList", taxes);
            return ok(data);
        });
        server.route(v + "checkout/address/validate-user-address", c -> {
            JsonObject address = address(c, c.param("addressId"));
            String missing = address == null ? "addressId" : missingField(address);
            JsonObject data = new JsonObject();
            data.addProperty("passed", missing == null ? "1" : "0");
            data.addProperty("fieldName", missing == null ? "" : missing);
            data.addProperty("message", missing == null ? "" : "Please complete your address: " + missing);
            return ok(data);
        });
        server.route(v + "get-address-rule", c -> {
            JsonArray rules = new JsonArray();
            for (String field : REQUIRED) {
                JsonObject rule = new JsonObject();
                rule.addProperty("address_name", field);
                rule.addProperty("is_require", "1");
                rule.addProperty("empty_msg", "Please enter your " + FIELD_WORDS.get(field));
                rules.add(rule);
            }
            JsonObject data = new JsonObject();
            data.add("list", rules);
            return ok(data);
        });
        server.route(v + "checkout/get-cabinets-by-address", c -> ok(cabinets(c, address(c, c.param("addressId")))));
        server.route("/v0_9_5/activity/compose-good/load-page", CartRoutes::composeGoods);
        server.route("/v0_9_5/activity/compose-good", CartRoutes::composeGoods);
        // cash on delivery: a code texted to the address's phone (put in the outbox, as the shop's
        // mails) gives the token that the order carries
        server.route(v + "checkout/send-cod-sms", c -> {
            if (codFee(c, address(c, c.param("addressId"))) == null) {
                return fail(1, "Cash on delivery is not offered to this address");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            codCodes.put(c.param("phone", ""), code);
            AccountRoutes.outbox.put(c.param("phone", ""), "Your code to pay cash on delivery: " + code);
            JsonObject data = new JsonObject();
            data.addProperty("leftSeconds", 60);
            return ok(data);
        });
        server.route(v + "checkout/check-cod-sms", c -> {
            if (!c.param("verifyCode", "").trim().equals(codCodes.get(c.param("phone", "")))) {
                return fail(1, "The verification code is wrong");
            }
            codCodes.remove(c.param("phone", ""));
            String token = UUID.randomUUID().toString().replace("-", "");
            codTokens.add(token);
            JsonObject data = new JsonObject();
            data.addProperty("codToken", token);
            return ok(data);
        });
        server.route(v + "order/create", this::createOrder);
        server.route(v + "order/detail", c -> {
            JsonObject order = order(c, c.param("orderSn"));
            if (order == null) {
                return fail(1, "Order not found");
            }
            // a paid order's parts may be invoiced (1) until one is asked for (2)
            JsonObject shown = order.deepCopy();
            for (JsonElement child : shown.getAsJsonArray("childOrderList")) {
                JsonObject part = child.getAsJsonObject();
                part.addProperty("invoiceStatus", part.has("invoiceStatus") ? 2 : order.get("payStatus").getAsInt() == 1 ? 1 : 0);
            }
            JsonObject data = new JsonObject();
            data.add("order", shown);
            return ok(data);
        });
        server.route(v + "order/reason", c -> {
            JsonArray reasons = new JsonArray();
            String[] texts = {"I no longer want the items", "I want to change the address", "I found a better price"};
            for (int i = 0; i < texts.length; i++) {
                JsonObject reason = new JsonObject();
                reason.addProperty("reasonId", i + 1);
                reason.addProperty("reason", texts[i]);
                reasons.add(reason);
            }
            return ok(reasons);
        });
        server.route(v + "order/cancel", c -> {
            JsonObject order = order(c, c.param("orderSn"));
            if (order == null || order.get("orderStatus").getAsInt() != 1) {
                return fail(1, "This order can no longer be cancelled");
            }
            order.addProperty("orderStatus", 12);
            order.addProperty("cancelStatus", 1);
            order.addProperty("allowedToCancel", 0);
            for (JsonElement child : order.getAsJsonArray("childOrderList")) {
                child.getAsJsonObject().addProperty("orderStatus", 8); // its parcels' code for cancelled
            }
            return ok(null);
        });
        server.route(v + "order/create-invoice", c -> {
            JsonObject order = order(c, c.param("orderSn"));
            if (order == null || order.get("payStatus").getAsInt() != 1) {
                return fail(1, "Only paid orders can be invoiced");
            }
            for (JsonElement child : order.getAsJsonArray("childOrderList")) {
                if (str(child.getAsJsonObject(), "orderSn").equals(c.param("orderSn"))) {
                    child.getAsJsonObject().addProperty("invoiceStatus", 2);
                    child.getAsJsonObject().addProperty("invoiceName", c.param("receiveName", ""));
                }
            }
            return ok(new JsonObject());
        });
        server.route(v + "payment/go-pay", c -> {
            JsonObject order = order(c, c.param("parentOrderSn"));
            if (order == null) {
                return fail(1, "Order not found");
            }
            String sn = str(order, "parentOrderSn");
            String token = UUID.randomUUID().toString().replace("-", "");
            JsonObject data = new JsonObject();
            data.addProperty("parentOrderSn", sn);
            data.addProperty("token", token);
            data.addProperty("tradeSn", "T" + sn);
            data.addProperty("redirectUrl", base(c) + "/payment/cashier?token=" + token + "&parentOrderSn=" + sn + "&pipelineCode=GB&lang=en");
            PayRoutes.open(c, token, order);
            return ok(data);
        });
        server.route(v + "payment/result", this::payResult);
        // PayPal is an outside service: its checkout comes back cancelled, nothing is paid
        server.route(v + "payment/express-checkout", c -> {
            JsonObject data = new JsonObject();
            data.addProperty("redirectUrl", base(c) + "/paypal/cancel?token=EC-" + ids.incrementAndGet());
            return ok(data);
        });
        server.route(v + "payment/express-address", c -> fail(1, "PayPal did not confirm the payment"));
        server.route(v + "payment/express-pay", c -> fail(1, "PayPal did not confirm the payment"));
        server.route(v + "activity/money-bag/order-money-bag", c -> ok(null));
        server.route("/v0_9_5/system/survey-record", c -> {
            JsonObject survey = new JsonObject();
            c.params.forEach(survey::addProperty);
            c.store.list(user(c), "surveys").add(survey);
            return ok(null);
        });
    }

    // ---- users, goods and money

    /** The signed-in user's e-mail, else the visitor's session, else null (one shared guest). */
    static String user(StubServer.Call c) {
        String auth = c.header("Authorization");
        String email = auth != null && auth.startsWith("Bearer ") ? c.store.sessions.get(auth.substring(7).trim()) : null;
        if (email != null) {
            return email;
        }
        String session = c.param("sessionId", c.header("sessionId"));
        return session == null || session.isEmpty() ? null : "visitor:" + session;
    }

    static JsonObject goods(StubServer.Call c, String sn) {
        for (JsonElement e : c.store.data("catalog").getAsJsonArray("goods")) {
            if (str(e.getAsJsonObject(), "goodsSn").equals(sn)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static int stock(JsonObject g) {
        return g.has("stock") ? g.get("stock").getAsInt() : 99;
    }

    /** The most one customer may have of the goods: stock, or the buy limit when lower. */
    private static int limit(JsonObject g) {
        int buyLimit = g.has("buyLimit") ? g.get("buyLimit").getAsInt() : 0;
        return buyLimit > 0 ? Math.min(buyLimit, stock(g)) : stock(g);
    }

    /** Why a quantity cannot be had, or null when it can. */
    private static String quantityError(JsonObject g, int qty) {
        if (qty < 1) {
            return "The quantity must be at least 1";
        }
        if (qty <= limit(g)) {
            return null;
        }
        if (stock(g) == 0) {
            return "This item is out of stock";
        }
        return limit(g) < stock(g) ? "Limit " + limit(g) + " per customer" : "Only " + stock(g) + " left in stock";
    }

    private static String warehouseName(StubServer.Call c, String code) {
        for (JsonElement e : c.store.data("catalog").getAsJsonArray("warehouses")) {
            if (str(e.getAsJsonObject(), "code").equals(code)) {
                return str(e.getAsJsonObject(), "name");
            }
        }
        return code;
    }

    private static boolean isEu(StubServer.Call c, String country) {
        for (JsonElement e : c.store.data("site").getAsJsonArray("countries")) {
            if (str(e.getAsJsonObject(), "countryCode").equalsIgnoreCase(country)) {
                return e.getAsJsonObject().get("isEu").getAsInt() == 1;
            }
        }
        return false;
    }

    static BigDecimal dec(JsonObject o, String name) {
        String s = str(o, name);
        return s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
    }

    private static BigDecimal round(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP);
    }

    private static double money(BigDecimal v) {
        return round(v).doubleValue();
    }

    /** A parameter holding a JSON array, sent as an array or as its text. */
    static JsonArray array(String param) {
        JsonElement e = JsonParser.parseString(param == null || param.isEmpty() ? "[]" : param);
        return e.isJsonPrimitive() ? JsonParser.parseString(e.getAsString()).getAsJsonArray() : e.getAsJsonArray();
    }

    static JsonObject fail(int status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        return o;
    }

    // ---- cart

    private static JsonArray items(StubServer.Call c) {
        return c.store.list(user(c), "cart");
    }

    /** The cart items whose ids the comma-separated list names. */
    private static List<JsonObject> items(StubServer.Call c, String idList) {
        List<String> ids = Arrays.asList(String.valueOf(idList).split(","));
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : items(c)) {
            if (ids.contains(str(e.getAsJsonObject(), "itemId"))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private Object add(StubServer.Call c) {
        for (JsonElement e : array(c.param("goods"))) {
            JsonObject req = e.getAsJsonObject();
            JsonObject g = goods(c, str(req, "goodSn"));
            if (g == null) {
                return fail(10, "This item is no longer available");
            }
            String warehouse = str(req, "warehouseCode").isEmpty() ? str(g, "wareCode") : str(req, "warehouseCode");
            JsonObject item = null;
            for (JsonElement i : items(c)) {
                JsonObject o = i.getAsJsonObject();
                if (str(o, "goodsSn").equals(str(g, "goodsSn")) && str(o, "warehouseCode").equals(warehouse)) {
                    item = o;
                }
            }
            int qty = (item == null ? 0 : item.get("qty").getAsInt()) + (str(req, "qty").isEmpty() ? 1 : req.get("qty").getAsInt());
            String error = quantityError(g, qty);
            if (error != null) {
                return fail(1, error);
            }
            if (item == null) {
                item = new JsonObject();
                item.addProperty("itemId", String.valueOf(ids.incrementAndGet()));
                item.addProperty("goodsSn", str(g, "goodsSn"));
                item.addProperty("warehouseCode", warehouse);
                item.addProperty("isSelected", 1);
                items(c).add(item);
            }
            item.addProperty("qty", qty);
        }
        return ok(cart(c));
    }

    private Object update(StubServer.Call c) {
        List<JsonObject> found = items(c, c.param("itemId"));
        if (found.isEmpty()) {
            return fail(1, "This item is no longer in your cart");
        }
        JsonObject g = goods(c, str(found.get(0), "goodsSn"));
        int qty = c.intParam("qty", 0);
        String error = g == null ? "This item is no longer available" : quantityError(g, qty);
        if (error != null) {
            return fail(1, error);
        }
        found.get(0).addProperty("qty", qty);
        return ok(cart(c));
    }

    /** Puts other goods (another size or colour) in an item's place. */
    private Object replace(StubServer.Call c) {
        List<JsonObject> found = items(c, c.param("itemId"));
        JsonArray goods = array(c.param("goods"));
        boolean gifts = goods.size() == 0 ? !found.isEmpty() && found.stream().allMatch(CartRoutes::isGift)
                : Arrays.asList("2", "3").contains(str(goods.get(0).getAsJsonObject(), "goodType"));
        if (gifts) {
            return replaceGifts(c, found, goods);
        }
        JsonObject g = goods.size() == 0 ? null : goods(c, str(goods.get(0).getAsJsonObject(), "goodSn"));
        if (found.isEmpty() || g == null) {
            return fail(1, "This item is no longer available");
        }
        int qty = found.get(0).get("qty").getAsInt();
        String error = quantityError(g, qty);
        if (error != null) {
            return fail(1, error);
        }
        found.get(0).addProperty("goodsSn", str(g, "goodsSn"));
        found.get(0).addProperty("warehouseCode", str(g, "wareCode"));
        return ok(cart(c));
    }

    /**
     * An offer's gifts (goodType 2) or add-ons (3) chosen on its page: the rows named go, each
     * chosen one comes in free, once the offer's goods in the cart reach the gift's amount.
     */
    private Object replaceGifts(StubServer.Call c, List<JsonObject> dropped, JsonArray chosen) {
        for (JsonElement e : chosen) {
            JsonObject req = e.getAsJsonObject();
            String refusal = OrderExtrasRoutes.giftRefusal(c, str(req, "activityId"), str(req, "goodSn"));
            if (refusal != null) {
                return fail(1, refusal);
            }
        }
        dropped.forEach(items(c)::remove);
        for (JsonElement e : chosen) {
            JsonObject req = e.getAsJsonObject();
            JsonObject g = goods(c, str(req, "goodSn"));
            JsonObject item = new JsonObject();
            item.addProperty("itemId", String.valueOf(ids.incrementAndGet()));
            item.addProperty("goodsSn", str(g, "goodsSn"));
            item.addProperty("warehouseCode", str(req, "warehouseCode").isEmpty() ? str(g, "wareCode") : str(req, "warehouseCode"));
            item.addProperty("qty", str(req, "qty").isEmpty() ? 1 : req.get("qty").getAsInt());
            item.addProperty("isSelected", 1);
            item.addProperty("goodsType", req.get("goodType").getAsInt());
            item.addProperty("activityId", str(req, "activityId"));
            items(c).add(item);
        }
        return ok(cart(c));
    }

    /** A row that an offer gives (a gift or an add-on): it costs nothing. */
    static boolean isGift(JsonObject item) {
        return item.has("goodsType") && item.get("goodsType").getAsInt() > 0;
    }

    /** The cart as the app reads it: valid goods by warehouse shop, goods no longer on sale apart. */
    private static JsonObject cart(StubServer.Call c) {
        Map<String, JsonArray> shops = new LinkedHashMap<>();
        JsonArray invalid = new JsonArray();
        BigDecimal selected = BigDecimal.ZERO;
        boolean allSelected = true;
        Map<JsonObject, JsonArray> offerRows = new LinkedHashMap<>();
        for (JsonElement e : items(c)) {
            JsonObject item = e.getAsJsonObject();
            JsonObject g = goods(c, str(item, "goodsSn"));
            JsonObject row = row(c, item, g);
            if (g == null || stock(g) == 0) {
                invalid.add(row);
                continue;
            }
            JsonObject offer = isGift(item) ? StartRoutes.find(c.store.data("catalog").getAsJsonArray("composeActivities"), "activityId", str(item, "activityId"))
                    : offer(c, str(item, "goodsSn"));
            if (offer != null) {
                offerRows.computeIfAbsent(offer, k -> new JsonArray()).add(row);
            } else {
                shops.computeIfAbsent(str(item, "warehouseCode"), k -> new JsonArray()).add(row);
            }
            if (item.get("isSelected").getAsInt() == 1) {
                selected = selected.add(lineAmount(c, item));
            } else {
                allSelected = false;
            }
        }
        JsonArray shopList = new JsonArray();
        for (Map.Entry<String, JsonArray> shop : shops.entrySet()) {
            JsonObject info = new JsonObject();
            info.addProperty("shopCode", shop.getKey());
            info.addProperty("shopName", warehouseName(c, shop.getKey()));
            info.addProperty("isShow", 0);
            int ticked = 1;
            for (JsonElement r : shop.getValue()) {
                ticked &= r.getAsJsonObject().get("isSelected").getAsInt();
            }
            info.addProperty("isSelected", ticked);
            JsonObject s = new JsonObject();
            s.add("shopInfo", info);
            s.add("goodsList", shop.getValue());
            shopList.add(s);
        }
        JsonArray groups = new JsonArray();
        if (shopList.size() > 0) {
            JsonObject groupInfo = new JsonObject();
            groupInfo.addProperty("groupType", 0);
            groupInfo.addProperty("isJoined", 1);
            groupInfo.addProperty("isSelected", allSelected ? 1 : 0);
            JsonObject group = new JsonObject();
            group.add("groupInfo", groupInfo);
            group.add("shopList", shopList);
            groups.add(group);
        }
        for (Map.Entry<JsonObject, JsonArray> offer : offerRows.entrySet()) {
            JsonObject a = offer.getKey();
            BigDecimal missing = dec(a, "meetAmount").subtract(offerSpent(c, a, false));
            JsonObject activity = new JsonObject();
            activity.addProperty("activityId", str(a, "activityId"));
            activity.addProperty("activityType", a.get("activityType").getAsInt());
            activity.addProperty("activityName", str(a, "activityName"));
            JsonObject groupInfo = new JsonObject();
            groupInfo.addProperty("groupType", 1);
            groupInfo.addProperty("isJoined", missing.signum() <= 0 ? 1 : 0);
            groupInfo.addProperty("isSelected", 1);
            groupInfo.addProperty("text", a.has("gifts") ? (missing.signum() > 0 ? "Add $" + money(missing) + " more for a free gift" : "Choose your free gift")
                    : missing.signum() > 0 ? "Add $" + money(missing) + " more to save $" + str(a, "save") : "You save $" + str(a, "save"));
            groupInfo.add("activity", activity);
            JsonObject info = new JsonObject();
            info.addProperty("shopCode", str(offer.getValue().get(0).getAsJsonObject(), "warehouseCode"));
            info.addProperty("shopName", warehouseName(c, str(info, "shopCode")));
            info.addProperty("isShow", 0);
            JsonObject shop = new JsonObject();
            shop.add("shopInfo", info);
            shop.add("goodsList", offer.getValue());
            JsonArray offerShops = new JsonArray();
            offerShops.add(shop);
            JsonObject group = new JsonObject();
            group.add("groupInfo", groupInfo);
            group.add("shopList", offerShops);
            groups.add(group);
        }
        JsonObject total = new JsonObject();
        total.addProperty("goodsAmount", money(selected));
        total.addProperty("discountAmount", "0");
        total.addProperty("settleAmount", money(selected));
        total.add("floorFields", new JsonArray());
        JsonObject data = new JsonObject();
        data.add("groupList", groups);
        data.add("total", total);
        data.add("unValidGoodsList", invalid);
        data.addProperty("hasLimitGoods", 0);
        return data;
    }

    private static JsonObject row(StubServer.Call c, JsonObject item, JsonObject g) {
        int qty = item.get("qty").getAsInt();
        BigDecimal price = g == null ? BigDecimal.ZERO : unitPrice(c, item);
        JsonObject row = new JsonObject();
        row.addProperty("goodType", isGift(item) ? item.get("goodsType").getAsInt() : 0);
        row.addProperty("activityId", str(item, "activityId"));
        row.addProperty("itemId", str(item, "itemId"));
        row.addProperty("goodSn", str(item, "goodsSn"));
        row.addProperty("warehouseCode", str(item, "warehouseCode"));
        row.addProperty("warehouseName", warehouseName(c, str(item, "warehouseCode")));
        row.addProperty("shopCode", str(item, "warehouseCode"));
        row.addProperty("goodSnQty", qty);
        row.addProperty("isSelected", item.get("isSelected").getAsInt());
        row.addProperty("goodPrice", price.doubleValue());
        row.addProperty("price", price.doubleValue());
        row.addProperty("addPrice", price.doubleValue());
        row.addProperty("amount", money(price.multiply(BigDecimal.valueOf(qty))));
        row.addProperty("allowBuy", 1);
        row.addProperty("isCanShip", 1);
        if (g != null) {
            row.addProperty("webGoodsSn", str(g, "goodsWebSku"));
            row.addProperty("goodTitle", str(g, "goodsTitle"));
            row.addProperty("goodImg", base(c) + str(g, "goodsImage"));
            row.addProperty("shopPrice", dec(g, "shopPrice").doubleValue());
            row.addProperty("linePrice", dec(g, "shopPrice").doubleValue());
            row.addProperty("stockNum", stock(g));
            row.addProperty("buyLimit", g.has("buyLimit") ? g.get("buyLimit").getAsInt() : 0);
        }
        JsonObject tier = new JsonObject();
        tier.addProperty("price", price.doubleValue());
        tier.addProperty("qty", qty);
        JsonArray priceList = new JsonArray();
        priceList.add(tier);
        row.add("priceList", priceList);
        row.add("attr", chosenOptions(g));
        row.add("accessoryList", new JsonArray());
        return row;
    }

    /** The goods' option values (colour, size, ...) as a row's attr list; none for goods without options. */
    static JsonArray chosenOptions(JsonObject g) {
        JsonArray attr = new JsonArray();
        if (g != null && g.has("attrs")) {
            for (String name : g.getAsJsonObject("attrs").keySet()) {
                JsonObject value = new JsonObject();
                value.addProperty("value", str(g.getAsJsonObject("attrs"), name));
                attr.add(value);
            }
        }
        return attr;
    }

    // ---- coupons

    /** The coupons on offer; each is valid from the day it is taken, for 30 days. */
    static JsonArray couponTemplates(StubServer.Call c) {
        JsonArray templates = c.store.data("catalog").getAsJsonArray("coupons");
        for (JsonElement e : templates) {
            e.getAsJsonObject().addProperty("startTime", System.currentTimeMillis() / 1000);
            e.getAsJsonObject().addProperty("endTime", System.currentTimeMillis() / 1000 + 30 * 86400);
        }
        return templates;
    }

    /** A coupon of the user's, as the tabs of My coupons sort it: 0 used by an order, 2 past its end, 1 still to use. */
    static int couponStatus(JsonObject coupon) {
        if (coupon.has("orderSn")) {
            return 0;
        }
        return coupon.get("endTime").getAsLong() < System.currentTimeMillis() / 1000 ? 2 : 1;
    }

    /** The order took the user's coupon of that code (when the user has it to use): it is used up. */
    private static void useCoupon(StubServer.Call c, String couponCode, String orderSn) {
        for (JsonElement e : c.store.list(user(c), "coupons")) {
            JsonObject coupon = e.getAsJsonObject();
            if (str(coupon, "couponCode").equalsIgnoreCase(couponCode) && couponStatus(coupon) == 1) {
                coupon.addProperty("orderSn", orderSn);
                return;
            }
        }
    }

    /** Whether orders took the user's coupons of that code, none being left to use. */
    private static boolean usedUp(StubServer.Call c, String couponCode) {
        boolean used = false;
        for (JsonElement e : c.store.list(user(c), "coupons")) {
            if (str(e.getAsJsonObject(), "couponCode").equalsIgnoreCase(couponCode)) {
                if (couponStatus(e.getAsJsonObject()) == 1) {
                    return false;
                }
                used |= couponStatus(e.getAsJsonObject()) == 0;
            }
        }
        return used;
    }

    private static boolean received(StubServer.Call c, String couponCode) {
        for (JsonElement e : c.store.list(user(c), "coupons")) {
            if (str(e.getAsJsonObject(), "couponCode").equals(couponCode)) {
                return true;
            }
        }
        return false;
    }

    /** The coupons on offer in each shop of the cart, marked 4 where the user has one already. */
    private Object shopCoupons(StubServer.Call c) {
        List<String> shopCodes = new ArrayList<>();
        for (String key : c.param("goodList", "").split(",")) {
            String[] parts = key.split("_");
            if (parts.length == 3 && !shopCodes.contains(parts[1])) {
                shopCodes.add(parts[1]);
            }
        }
        JsonArray out = new JsonArray();
        for (String shopCode : shopCodes) {
            JsonObject shop = new JsonObject();
            shop.addProperty("shopCode", shopCode);
            shop.add("list", shopCouponList(c));
            out.add(shop);
        }
        return ok(out);
    }

    /** A shop's coupons (each shop offers the shop coupons), marked 4 where the user has one already; also a store page's and a goods page's. */
    static JsonArray shopCouponList(StubServer.Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : couponTemplates(c)) {
            JsonObject t = e.getAsJsonObject();
            JsonObject coupon = new JsonObject();
            coupon.addProperty("templateCode", str(t, "templateCode"));
            coupon.addProperty("couponName", str(t, "couponName"));
            coupon.addProperty("save", str(t, "save"));
            coupon.addProperty("discountForm", t.get("discountForm").getAsInt());
            coupon.addProperty("type", 8);
            coupon.addProperty("fullCondition", 1);
            coupon.addProperty("meetAmount", t.get("meetAmount").getAsDouble());
            coupon.addProperty("receiveStatus", received(c, str(t, "couponCode")) ? 4 : 1);
            coupon.addProperty("startTime", t.get("startTime").getAsLong());
            coupon.addProperty("endTime", t.get("endTime").getAsLong());
            list.add(coupon);
        }
        return list;
    }

    private Object receiveCoupon(StubServer.Call c) {
        String user = user(c);
        if (user == null || user.startsWith("visitor:")) {
            return fail(1, "Please sign in first");
        }
        for (JsonElement e : couponTemplates(c)) {
            JsonObject t = e.getAsJsonObject();
            if (str(t, "templateCode").equals(c.param("templateCode"))) {
                if (received(c, str(t, "couponCode"))) {
                    return fail(10052071, "You have this coupon already");
                }
                JsonObject coupon = t.deepCopy();
                coupon.remove("templateCode");
                coupon.addProperty("type", 8);
                coupon.addProperty("fullCondition", 1);
                c.store.list(user, "coupons").add(coupon);
                return ok(null, "The coupon is in your account");
            }
        }
        return fail(1, "This coupon is no longer on offer");
    }

    /**
     * The coupon together page (a goods channel's page for a coupon code): the goods the coupon
     * takes (any, as the shop coupons have no goods of their own) and how far the cart is from it.
     */
    static Object couponGoods(StubServer.Call c, JsonObject page) {
        for (JsonElement e : couponTemplates(c)) {
            JsonObject t = e.getAsJsonObject();
            if (str(t, "couponCode").equalsIgnoreCase(c.param("code", ""))) {
                BigDecimal missing = dec(t, "meetAmount").subtract(dec(cart(c).getAsJsonObject("total"), "goodsAmount"));
                page.addProperty("tips", str(t, "couponName") + (missing.signum() > 0 ? ": add $" + round(missing) + " more to use it" : ": your cart can use it"));
                return ok(page);
            }
        }
        return fail(1, "This coupon is no longer on offer");
    }

    // ---- checkout and orders

    private static final String[] REQUIRED = {"firstName", "lastName", "phone", "addressLine1", "cityName", "postalCode"};
    private static final Map<String, String> FIELD_WORDS = Map.of("firstName", "first name", "lastName", "last name",
            "phone", "phone number", "addressLine1", "address", "cityName", "city", "postalCode", "postal code");

    /** The user's address of that id, else the default one, else the first; null without any. */
    private static JsonObject address(StubServer.Call c, String id) {
        JsonArray all = c.store.list(user(c), "addresses");
        JsonObject chosen = null;
        for (JsonElement e : all) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "addressId").equals(id)) {
                return a;
            }
            if (chosen == null || "1".equals(str(a, "isDefaultAddr")) && !"1".equals(str(chosen, "isDefaultAddr"))) {
                chosen = a;
            }
        }
        return chosen;
    }

    /** Whether the shipping way goes to the address: some (pick-up boxes) only to some countries. */
    private static boolean offered(JsonObject way, JsonObject address) {
        return !way.has("countries") || address != null && way.getAsJsonArray("countries").toString().contains("\"" + str(address, "countryCode") + "\"");
    }

    /** The way chosen until the user chooses: a pick-up box where one is offered, else the first way. */
    private static JsonObject defaultWay(StubServer.Call c, JsonObject address) {
        JsonArray options = c.store.data("catalog").getAsJsonArray("shipping");
        for (JsonElement e : options) {
            if (e.getAsJsonObject().has("countries") && offered(e.getAsJsonObject(), address)) {
                return e.getAsJsonObject();
            }
        }
        return options.get(0).getAsJsonObject();
    }

    /** The buy-together offer the goods belong to, if any. */
    private static JsonObject offer(StubServer.Call c, String goodsSn) {
        for (JsonElement e : c.store.data("catalog").getAsJsonArray("composeActivities")) {
            if (e.getAsJsonObject().getAsJsonArray("goods").contains(new com.google.gson.JsonPrimitive(goodsSn))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** What the cart's (selected, when asked) goods of the offer come to. */
    private static BigDecimal offerSpent(StubServer.Call c, JsonObject offer, boolean selectedOnly) {
        BigDecimal spent = BigDecimal.ZERO;
        for (JsonElement e : items(c)) {
            JsonObject item = e.getAsJsonObject();
            if (offer.getAsJsonArray("goods").contains(item.get("goodsSn")) && (!selectedOnly || item.get("isSelected").getAsInt() == 1)) {
                spent = spent.add(lineAmount(c, item));
            }
        }
        return spent;
    }

    /** The offer's goods as the buy-together page lists them (one page), with what the cart holds of them. */
    private static Object composeGoods(StubServer.Call c) {
        JsonObject a = StartRoutes.find(c.store.data("catalog").getAsJsonArray("composeActivities"), "activityId", c.param("activityId", ""));
        if (!str(a, "activityId").equals(c.param("activityId"))) {
            return fail(1, "This offer has ended");
        }
        JsonArray list = new JsonArray();
        for (JsonElement sn : a.getAsJsonArray("goods")) {
            JsonObject g = goods(c, sn.getAsString());
            JsonObject row = new JsonObject();
            row.addProperty("goodSn", str(g, "goodsSn"));
            row.addProperty("webGoodSn", str(g, "goodsWebSku"));
            row.addProperty("goodsTitle", str(g, "goodsTitle"));
            row.addProperty("goodsImage", base(c) + str(g, "goodsImage"));
            row.addProperty("displayPrice", str(g, "displayPrice"));
            row.addProperty("shopPrice", str(g, "shopPrice"));
            row.addProperty("warehouseCode", str(g, "wareCode"));
            list.add(row);
        }
        JsonObject rule = new JsonObject();
        rule.addProperty("meetAmount", dec(a, "meetAmount").doubleValue());
        rule.addProperty("preferentialValue", str(a, "save"));
        JsonArray rules = new JsonArray();
        rules.add(rule);
        JsonObject spent = new JsonObject();
        spent.addProperty("actMergeAmount", money(offerSpent(c, a, true)));
        spent.addProperty("actMergeActualAmount", money(offerSpent(c, a, true)));
        spent.addProperty("activityDeductAmount", offerSpent(c, a, true).compareTo(dec(a, "meetAmount")) >= 0 ? str(a, "save") : "0.00");
        JsonObject data = new JsonObject();
        data.addProperty("activityType", a.get("activityType").getAsInt());
        data.addProperty("activityTips", str(a, "activityName"));
        data.add("ruleList", rules);
        data.add("cartActivityInfo", spent);
        data.add("goodList", list);
        data.addProperty("curPage", 1);
        data.addProperty("totalPage", 1);
        data.addProperty("totalCount", list.size());
        return ok(data);
    }

    /** Whether the selected goods are for adults only and the buyer has not yet confirmed being one. */
    private static boolean ageToConfirm(StubServer.Call c, Quote q) {
        JsonObject buyer = c.store.users.get(String.valueOf(user(c)));
        boolean adultsOnly = false;
        for (List<JsonObject> items : q.groups.values()) {
            for (JsonObject item : items) {
                adultsOnly |= goods(c, str(item, "goodsSn")).has("adultsOnly");
            }
        }
        return adultsOnly && (buyer == null || !buyer.has("ageConfirmed"));
    }

    /** The pick-up boxes in the address's country. */
    private static JsonArray cabinets(StubServer.Call c, JsonObject address) {
        JsonObject all = c.store.data("catalog").getAsJsonObject("cabinets");
        String country = address == null ? "" : str(address, "countryCode");
        return all.has(country) ? all.getAsJsonArray(country) : new JsonArray();
    }

    private static JsonObject cabinet(StubServer.Call c, JsonObject address, String code) {
        for (JsonElement e : cabinets(c, address)) {
            if (str(e.getAsJsonObject(), "cabinetCode").equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String missingField(JsonObject address) {
        for (String field : REQUIRED) {
            if (str(address, field).trim().isEmpty()) {
                return field;
            }
        }
        return null;
    }

    /**
     * What the selected cart goods cost the user: per warehouse their goods, shipping (the chosen
     * way, or the first) and insurance (when asked), the coupon's or else the points' deduction
     * shared over the goods lines by amount, tax to EU addresses, and the total.
     */
    private static class Quote {
        final JsonObject address;
        final Map<String, List<JsonObject>> groups = new LinkedHashMap<>(); // warehouse: cart items
        final Map<String, BigDecimal> lineDeduct = new LinkedHashMap<>();  // itemId: coupon or points
        final Map<String, BigDecimal> groupGoods = new LinkedHashMap<>();
        final Map<String, JsonObject> shipping = new LinkedHashMap<>();
        final Map<String, BigDecimal> insurance = new LinkedHashMap<>();
        final Map<String, BigDecimal> tax = new LinkedHashMap<>();
        final Map<String, BigDecimal> cod = new LinkedHashMap<>(); // cash-on-delivery fee, when paid so
        BigDecimal goods = BigDecimal.ZERO, coupon = BigDecimal.ZERO, pointsAmount = BigDecimal.ZERO, offers = BigDecimal.ZERO, total;
        String couponMessage = "";
        int points, maxPoints, pointsUsed;

        /** ways: per warehouse [logistics code, "1" when insured], or null for the defaults. */
        Quote(StubServer.Call c, String couponCode, boolean usePoints, Map<String, String[]> ways) {
            address = address(c, c.param("addressId"));
            for (JsonElement e : items(c)) {
                JsonObject item = e.getAsJsonObject();
                JsonObject g = goods(c, str(item, "goodsSn"));
                if (item.get("isSelected").getAsInt() == 1 && g != null && stock(g) > 0) {
                    groups.computeIfAbsent(str(item, "warehouseCode"), k -> new ArrayList<>()).add(item);
                    BigDecimal line = lineAmount(c, item);
                    goods = goods.add(line);
                    groupGoods.merge(str(item, "warehouseCode"), line, BigDecimal::add);
                }
            }
            if (!couponCode.isEmpty()) {
                JsonObject t = StartRoutes.find(couponTemplates(c), "couponCode", couponCode);
                if (!str(t, "couponCode").equalsIgnoreCase(couponCode)) {
                    couponMessage = "This coupon code is not valid";
                } else if (usedUp(c, couponCode)) {
                    couponMessage = "This coupon has been used";
                } else if (goods.compareTo(dec(t, "meetAmount")) < 0) {
                    couponMessage = "This coupon needs an order over " + str(t, "meetAmount");
                } else {
                    coupon = round(t.get("discountForm").getAsInt() == 3
                            ? goods.multiply(dec(t, "save")).movePointLeft(2) : dec(t, "save").min(goods));
                }
            }
            JsonObject user = c.store.users.get(String.valueOf(user(c)));
            points = user != null && user.has("points") ? user.get("points").getAsInt() : 0;
            maxPoints = points < MIN_POINTS ? 0 : Math.min(points, goods.multiply(POINTS_SHARE).divide(POINT, 0, RoundingMode.DOWN).intValue());
            if (usePoints && coupon.signum() == 0) {
                pointsUsed = maxPoints;
                pointsAmount = POINT.multiply(BigDecimal.valueOf(maxPoints));
            }
            share(c, coupon.add(pointsAmount));
            boolean eu = address != null && isEu(c, str(address, "countryCode"));
            for (JsonElement e : c.store.data("catalog").getAsJsonArray("composeActivities")) {
                if (offerSpent(c, e.getAsJsonObject(), true).compareTo(dec(e.getAsJsonObject(), "meetAmount")) >= 0) {
                    offers = offers.add(dec(e.getAsJsonObject(), "save"));
                }
            }
            total = goods.subtract(coupon).subtract(pointsAmount).subtract(offers);
            JsonArray options = c.store.data("catalog").getAsJsonArray("shipping");
            BigDecimal offeredCod = codFee(c, address);
            BigDecimal codFee = "1".equals(c.param("billingMode")) && offeredCod != null ? offeredCod : BigDecimal.ZERO; // a parcel's
            for (String wh : groups.keySet()) {
                String[] way = ways == null ? null : ways.get(wh);
                JsonObject option = way == null ? defaultWay(c, address) : StartRoutes.find(options, "code", way[0]);
                shipping.put(wh, option);
                BigDecimal ship = fee(option, groupGoods.get(wh));
                BigDecimal insured = way != null && "1".equals(way[1]) ? round(groupGoods.get(wh).multiply(INSURANCE)) : BigDecimal.ZERO;
                insurance.put(wh, insured);
                BigDecimal deducted = BigDecimal.ZERO;
                for (JsonObject item : groups.get(wh)) {
                    deducted = deducted.add(lineDeduct.get(str(item, "itemId")));
                }
                cod.put(wh, codFee);
                BigDecimal taxed = eu ? round(groupGoods.get(wh).subtract(deducted).add(ship).add(insured).add(codFee).multiply(VAT)) : BigDecimal.ZERO;
                tax.put(wh, taxed);
                total = total.add(ship).add(insured).add(codFee).add(taxed);
            }
            total = round(total);
        }

        /** Shares a deduction over the goods lines by their amounts, the last line taking the rest. */
        private void share(StubServer.Call c, BigDecimal deduction) {
            BigDecimal left = deduction;
            List<JsonObject> all = new ArrayList<>();
            groups.values().forEach(all::addAll);
            for (int i = 0; i < all.size(); i++) {
                BigDecimal part = i == all.size() - 1 ? left
                        : round(deduction.multiply(lineAmount(c, all.get(i))).divide(goods, 10, RoundingMode.HALF_UP));
                lineDeduct.put(str(all.get(i), "itemId"), part);
                left = left.subtract(part);
            }
        }

        static BigDecimal fee(JsonObject option, BigDecimal goods) {
            boolean free = !str(option, "freeOver").isEmpty() && goods.compareTo(dec(option, "freeOver")) >= 0;
            return free ? BigDecimal.ZERO : dec(option, "fee");
        }
    }

    /** The cash-on-delivery fee of a parcel to the address's country, or null where the shop does not offer it. */
    private static BigDecimal codFee(StubServer.Call c, JsonObject address) {
        JsonObject cod = c.store.data("catalog").getAsJsonObject("cashOnDelivery");
        return address != null && cod.getAsJsonArray("countries").contains(new JsonPrimitive(str(address, "countryCode"))) ? dec(cod, "fee") : null;
    }

    private static BigDecimal lineAmount(StubServer.Call c, JsonObject item) {
        return unitPrice(c, item).multiply(BigDecimal.valueOf(item.get("qty").getAsInt()));
    }

    /** What one of the row's goods costs: its price, nothing for an offer's gift. */
    private static BigDecimal unitPrice(StubServer.Call c, JsonObject item) {
        return isGift(item) ? BigDecimal.ZERO : dec(goods(c, str(item, "goodsSn")), "displayPrice");
    }

    private Object checkout(StubServer.Call c) {
        Quote q = new Quote(c, c.param("couponCode", ""), c.intParam("integralNum", 0) > 0, null);
        if (q.groups.isEmpty()) {
            return fail(1, "Please select the items to check out");
        }
        if (q.address == null) {
            return fail(10020004, "Please add a shipping address");
        }
        JsonArray groups = new JsonArray();
        for (String wh : q.groups.keySet()) {
            JsonArray goodsList = new JsonArray();
            int count = 0;
            for (JsonObject item : q.groups.get(wh)) {
                JsonObject g = goods(c, str(item, "goodsSn"));
                int qty = item.get("qty").getAsInt();
                count += qty;
                JsonObject row = new JsonObject();
                row.addProperty("goodSn", str(g, "goodsSn"));
                row.addProperty("goodTitle", str(g, "goodsTitle"));
                row.addProperty("goodImg", base(c) + str(g, "goodsImage"));
                row.addProperty("categoryId", g.get("catId").getAsInt());
                row.addProperty("goodPrice", unitPrice(c, item).doubleValue());
                row.addProperty("price", unitPrice(c, item).doubleValue());
                row.addProperty("shopPrice", dec(g, "shopPrice").doubleValue());
                row.addProperty("linePrice", dec(g, "shopPrice").doubleValue());
                row.addProperty("qty", qty);
                row.addProperty("amount", money(lineAmount(c, item)));
                BigDecimal deduct = q.lineDeduct.get(str(item, "itemId"));
                row.addProperty(q.coupon.signum() > 0 ? "couponDeductAmount" : "integralDeductAmount", money(deduct));
                row.add("attr", chosenOptions(g));
                goodsList.add(row);
            }
            JsonObject shopInfo = new JsonObject();
            shopInfo.addProperty("shopCode", wh);
            shopInfo.addProperty("shopName", warehouseName(c, wh));
            JsonObject shop = new JsonObject();
            shop.add("shopInfo", shopInfo);
            shop.add("goodsList", goodsList);
            JsonArray shopList = new JsonArray();
            shopList.add(shop);
            JsonObject info = new JsonObject();
            info.addProperty("totalGoodsAmount", String.valueOf(money(q.groupGoods.get(wh))));
            info.addProperty("totalWeight", "0");
            info.addProperty("warehouseCode", wh);
            info.addProperty("warehouseName", warehouseName(c, wh));
            info.addProperty("totalGoodsNumber", count);
            JsonObject group = new JsonObject();
            group.add("groupInfo", info);
            group.add("shopList", shopList);
            group.add("logisticsInfo", logistics(c, wh, q.groupGoods.get(wh), q.address));
            groups.add(group);
        }
        JsonObject total = new JsonObject();
        BigDecimal shipping = BigDecimal.ZERO;
        for (String wh : q.groups.keySet()) {
            shipping = shipping.add(Quote.fee(q.shipping.get(wh), q.groupGoods.get(wh)));
        }
        total.addProperty("goodsAmount", money(q.goods));
        total.addProperty("discountAmount", money(q.coupon));
        total.addProperty("shippingAmount", money(shipping));
        total.addProperty("settleAmount", money(q.total));
        total.addProperty("addressId", q.address.get("addressId").getAsInt());
        total.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        total.addProperty("intergral", q.points);
        total.addProperty("minIntegral", MIN_POINTS);
        total.addProperty("maxIntegral", q.maxPoints);
        total.addProperty("maxIntegralDeductAmount", money(POINT.multiply(BigDecimal.valueOf(q.maxPoints))));
        total.addProperty("integralDeductAmount", money(q.pointsAmount));
        total.addProperty("giveIntegral", q.goods.intValue());
        total.addProperty("couponCode", c.param("couponCode", ""));
        total.addProperty("couponMessage", q.couponMessage);
        total.addProperty("vaporCheck", ageToConfirm(c, q) ? 1 : 0);
        total.addProperty("activityDeductAmount", money(q.offers));
        total.addProperty("codTag", codFee(c, q.address) != null ? 1 : 0);
        boolean couponExists = false;
        for (JsonElement e : c.store.list(user(c), "coupons")) {
            couponExists |= couponStatus(e.getAsJsonObject()) == 1 && q.goods.compareTo(dec(e.getAsJsonObject(), "meetAmount")) >= 0;
        }
        total.addProperty("couponExists", couponExists);
        total.add("floorFields", new JsonArray());
        JsonObject data = new JsonObject();
        data.add("addressInfo", addressInfo(c, q.address));
        data.add("groupList", groups);
        data.add("total", total);
        return ok(data);
    }

    /** A warehouse's shipping ways, the first the default; fees from the goods amount. */
    private static JsonObject logistics(StubServer.Call c, String wh, BigDecimal goods, JsonObject address) {
        JsonArray groups = new JsonArray();
        JsonArray options = c.store.data("catalog").getAsJsonArray("shipping");
        for (int i = 0; i < options.size(); i++) {
            JsonObject o = options.get(i).getAsJsonObject();
            if (!offered(o, address)) {
                continue;
            }
            BigDecimal fee = Quote.fee(o, goods);
            JsonObject mode = new JsonObject();
            mode.addProperty("logisticsCode", str(o, "code"));
            mode.addProperty("logisticsName", str(o, "name"));
            mode.addProperty("logisticsFee", money(fee));
            mode.addProperty("deliveryTime", str(o, "days"));
            mode.addProperty("isDefault", o == defaultWay(c, address) ? 1 : 0);
            BigDecimal cod = codFee(c, address);
            mode.addProperty("codType", cod != null ? 2 : 1); // 2: paid online or on delivery, 1: online only
            mode.addProperty("codFee", cod != null ? money(cod) : 0);
            mode.addProperty("hasCabinets", o.has("countries"));
            if (fee.signum() > 0 && !str(o, "freeOver").isEmpty()) {
                mode.addProperty("feeShippingDiff", money(dec(o, "freeOver").subtract(goods)));
            }
            JsonArray modes = new JsonArray();
            modes.add(mode);
            JsonObject group = new JsonObject();
            group.addProperty("groupId", str(o, "groupId"));
            group.addProperty("groupName", str(o, "groupName"));
            group.addProperty("firstLogisticsCode", str(o, "code"));
            group.addProperty("isDefault", o == defaultWay(c, address) ? 1 : 0);
            group.addProperty("recommendPriority", i + 1);
            group.addProperty("groupLogisticsFee", money(fee));
            group.addProperty("groupDeliveryTime", str(o, "days"));
            group.add("logisticsModeList", modes);
            groups.add(group);
        }
        JsonObject chosen = new JsonObject();
        chosen.addProperty("groupId", str(defaultWay(c, address), "groupId"));
        chosen.addProperty("recommendPriority", 1);
        JsonObject info = new JsonObject();
        info.addProperty("realWareHouseCode", wh);
        info.addProperty("goodsGroupId", "G" + wh);
        info.addProperty("inssuranceAmount", money(goods.multiply(INSURANCE)));
        info.add("logisticsGroupList", groups);
        info.add("logisticsGroupInfo", chosen);
        return info;
    }

    /** The stored address in the fields the checkout and order pages read. */
    private static JsonObject addressInfo(StubServer.Call c, JsonObject a) {
        JsonObject out = a.deepCopy();
        out.addProperty("addressId", a.get("addressId").getAsInt());
        out.addProperty("username", (str(a, "firstName") + " " + str(a, "lastName")).trim());
        out.addProperty("city", str(a, "cityName").isEmpty() ? str(a, "city") : str(a, "cityName"));
        out.addProperty("province", str(a, "provinceName"));
        out.addProperty("country", str(a, "countryName"));
        return out;
    }

    /** Places the selected cart goods as one order, when the app's total matches this server's. */
    private Object createOrder(StubServer.Call c) {
        Map<String, String[]> ways = new LinkedHashMap<>();
        for (JsonElement e : array(c.param("goodGroupList"))) {
            JsonObject way = e.getAsJsonObject();
            ways.put(str(way, "warehouseCode"), new String[]{str(way, "logisticsCode"), str(way, "isInsurance"), str(way, "expressBoxCode")});
        }
        Quote q = new Quote(c, c.param("couponCode", ""), "1".equals(c.param("useIntegral")), ways);
        if (q.groups.isEmpty()) {
            return fail(1, "Please select the items to check out");
        }
        if (q.address == null) {
            return fail(10020004, "Please add a shipping address");
        }
        JsonObject toCorrect = OrderExtrasRoutes.addressToCorrect(c, q.address);
        if (toCorrect != null) {
            return toCorrect;
        }
        if (!ways.keySet().containsAll(q.groups.keySet())) {
            return fail(1, "Please choose a shipping method");
        }
        boolean cashOnDelivery = "1".equals(c.param("billingMode"));
        if (cashOnDelivery && codFee(c, q.address) == null) {
            return fail(1, "Cash on delivery is not offered to this address");
        }
        if (cashOnDelivery && !codTokens.remove(c.param("codToken", ""))) {
            return fail(1, "Please confirm cash on delivery with the code sent to your phone");
        }
        if (ageToConfirm(c, q)) {
            // goods for adults only: the buyer's birth date (dd.MM.yyyy) must be 18 years back
            JsonObject who = c.param("vaporUserData", "").startsWith("{") ? JsonParser.parseString(c.param("vaporUserData")).getAsJsonObject() : new JsonObject();
            String[] d = str(who, "birthDate").split("\\.");
            if (d.length != 3 || LocalDate.of(Integer.parseInt(d[2]), Integer.parseInt(d[1]), Integer.parseInt(d[0])).plusYears(18).isAfter(LocalDate.now())) {
                return fail(10100, "These goods are sold to adults only: please confirm you are 18 or over");
            }
            JsonObject buyer = c.store.users.get(String.valueOf(user(c)));
            if (buyer != null) {
                buyer.addProperty("ageConfirmed", true);
            }
        }
        if (round(new BigDecimal(c.param("orderPayAmount", "0"))).compareTo(q.total) != 0) {
            return fail(2, "The order total has changed, please check your order again");
        }
        JsonArray boxes = new JsonArray();
        for (String wh : q.groups.keySet()) {
            if (q.shipping.get(wh).has("countries")) {
                JsonObject box = cabinet(c, q.address, ways.get(wh)[2]);
                if (box == null) {
                    return fail(1, "Please choose a pick-up box");
                }
                boxes.add(box);
            }
        }
        String sn = "U" + ids.incrementAndGet();
        JsonArray children = new JsonArray();
        JsonArray childSns = new JsonArray();
        BigDecimal shipping = BigDecimal.ZERO, insurance = BigDecimal.ZERO, tax = BigDecimal.ZERO, cod = BigDecimal.ZERO;
        for (String wh : q.groups.keySet()) {
            JsonArray goodsList = new JsonArray();
            for (JsonObject item : q.groups.get(wh)) {
                JsonObject g = goods(c, str(item, "goodsSn"));
                JsonObject row = new JsonObject();
                row.addProperty("goodsSn", str(g, "goodsSn"));
                row.addProperty("webGoodSn", str(g, "goodsWebSku"));
                row.addProperty("goodsTitle", str(g, "goodsTitle"));
                row.addProperty("goodsImg", base(c) + str(g, "goodsImage"));
                row.addProperty("price", unitPrice(c, item).doubleValue());
                row.addProperty("goodsType", isGift(item) ? item.get("goodsType").getAsInt() : 0);
                row.addProperty("qty", item.get("qty").getAsInt());
                row.addProperty("warehouseCode", wh);
                row.add("goodsAttr", chosenOptions(g));
                goodsList.add(row);
            }
            BigDecimal ship = Quote.fee(q.shipping.get(wh), q.groupGoods.get(wh));
            shipping = shipping.add(ship);
            insurance = insurance.add(q.insurance.get(wh));
            tax = tax.add(q.tax.get(wh));
            cod = cod.add(q.cod.get(wh));
            JsonObject child = new JsonObject();
            child.addProperty("orderSn", sn + "-" + (children.size() + 1));
            child.addProperty("orderStatus", 0); // unpaid: the parcels' code (the order's is 1)
            child.addProperty("logisticsName", str(q.shipping.get(wh), "name"));
            String[] days = str(q.shipping.get(wh), "days").split("-");
            child.addProperty("logisticsMinDay", Integer.parseInt(days[0]));
            child.addProperty("logisticsMaxDay", Integer.parseInt(days[days.length - 1]));
            child.addProperty("shippingAmount", money(ship));
            child.addProperty("insuranceAmount", money(q.insurance.get(wh)));
            child.addProperty("orderAmount", money(q.groupGoods.get(wh).add(ship).add(q.insurance.get(wh)).add(q.cod.get(wh)).add(q.tax.get(wh))));
            child.add("goodsList", goodsList);
            children.add(child);
            childSns.add(str(child, "orderSn"));
        }
        JsonObject currency = new JsonObject();
        currency.addProperty("currency", "USD");
        currency.addProperty("currencySign", "$");
        currency.addProperty("exponent", 2);
        currency.addProperty("currencyRate", 1);
        JsonObject order = new JsonObject();
        order.addProperty("parentOrderSn", sn);
        order.addProperty("orderStatus", 1);
        order.addProperty("payStatus", cashOnDelivery ? 2 : 0); // 2: to be paid on delivery
        order.addProperty("billingMode", cashOnDelivery ? 1 : 0);
        order.addProperty("codHandlingFee", money(cod));
        order.addProperty("allowedToCancel", 1);
        order.addProperty("orderTime", System.currentTimeMillis() / 1000);
        order.addProperty("expireTime", System.currentTimeMillis() / 1000 + 86400);
        order.addProperty("goodsAmount", money(q.goods));
        order.addProperty("shippingAmount", money(shipping));
        order.addProperty("insuranceAmount", money(insurance));
        order.addProperty("taxesAmount", money(tax));
        order.addProperty("couponDeductAmount", money(q.coupon));
        order.addProperty("integralDeductAmount", money(q.pointsAmount));
        order.addProperty("activityDeductAmount", money(q.offers));
        order.addProperty("orderAmount", money(q.total));
        order.addProperty("couponCode", q.coupon.signum() > 0 ? c.param("couponCode") : "");
        order.add("currencyInfo", currency);
        order.add("addressInfo", addressInfo(c, q.address));
        order.add("childOrderList", children);
        JsonArray boxList = new JsonArray();
        for (JsonElement box : boxes) {
            JsonObject entry = new JsonObject();
            entry.addProperty("orderSn", sn);
            entry.addProperty("cabinetInfo", str(box.getAsJsonObject(), "cabinetInfo"));
            boxList.add(entry);
        }
        order.add("expressBoxInfoList", boxList);
        c.store.list(user(c), "orders").add(order);
        useCoupon(c, str(order, "couponCode"), sn);
        for (List<JsonObject> placed : q.groups.values()) {
            placed.forEach(items(c)::remove);
        }
        JsonObject user = c.store.users.get(String.valueOf(user(c)));
        if (user != null && q.pointsUsed > 0) {
            user.addProperty("points", q.points - q.pointsUsed);
        }
        JsonObject data = new JsonObject();
        data.addProperty("parentOrderSn", sn);
        data.addProperty("commissionStatus", "0");
        data.add("orderSns", childSns);
        return ok(data);
    }

    /** The user's order with that parent or child number. */
    static JsonObject order(StubServer.Call c, String sn) {
        for (JsonElement e : c.store.list(user(c), "orders")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "parentOrderSn").equals(sn) || o.get("childOrderList").toString().contains("\"" + sn + "\"")) {
                return o;
            }
        }
        return null;
    }

    /** The order's payment as the payment service knows it: paid only when the store says so. */
    private Object payResult(StubServer.Call c) {
        JsonObject order = order(c, c.param("order"));
        if (order == null) {
            return fail(1, "Order not found");
        }
        StringBuilder goodsSns = new StringBuilder();
        for (JsonElement child : order.getAsJsonArray("childOrderList")) {
            for (JsonElement g : child.getAsJsonObject().getAsJsonArray("goodsList")) {
                goodsSns.append(goodsSns.length() == 0 ? "" : ",").append(str(g.getAsJsonObject(), "goodsSn"));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("parentOrderSn", str(order, "parentOrderSn"));
        data.addProperty("payStatus", order.get("payStatus").getAsInt());
        data.addProperty("paySn", c.param("pn", ""));
        data.addProperty("payAmount", order.get("orderAmount").getAsDouble());
        data.addProperty("payCurrencyAmount", order.get("orderAmount").getAsDouble());
        data.addProperty("goodsAmount", order.get("goodsAmount").getAsDouble());
        data.addProperty("currencyCode", "USD");
        data.addProperty("currencySign", "$");
        data.addProperty("currencyRate", 1);
        data.addProperty("exponent", 2);
        data.addProperty("goodsSnStr", goodsSns.toString());
        data.addProperty("isCancelled", order.get("orderStatus").getAsInt() == 12 ? "1" : "0");
        data.addProperty("isCouponTip", "0");
        data.addProperty("isPenddingOvertime", "0");
        data.addProperty("payChannelCode", str(order, "payChannel"));
        data.addProperty("payChannelName", str(order, "payChannelName"));
        if (order.has("paymentInfoExtra")) { // a voucher to pay at a bank: its amount in its currency, the voucher and its page
            order.getAsJsonObject("payCurrency").entrySet().forEach(e -> data.add(e.getKey(), e.getValue()));
            data.add("paymentInfoExtra", order.get("paymentInfoExtra"));
            data.addProperty("offlinePayUrl", str(order, "offlinePayUrl"));
            data.addProperty("payChannelType", 1);
        }
        return ok(data);
    }
}
