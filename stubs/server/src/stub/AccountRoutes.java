/*
 * Stand-in server, account: users (register, log in, log out, activation, forgotten and changed
 * passwords, profile), sessions that expire, and each user's addresses, favourites, orders with
 * their packages and returns page, coupons, points, wallet, reviews, subscriptions, interests and
 * member level.
 * Mails the shop would send (activation links, reset codes) go to the outbox instead, and so do
 * its texts (codes for phone sign-up, password reset and binding a number), by number. A member
 * who signed up by phone is known by "zone-number". Outside sign-in services (Facebook, Google,
 * ...) answer "not signed in".
 * Answers come from data/account.json, data/catalog.json, the request and the user's lists.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HexFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import static stub.CartRoutes.fail;
import static stub.StartRoutes.base;
import static stub.StartRoutes.newestFirst;
import static stub.StartRoutes.ok;
import static stub.StartRoutes.str;

public class AccountRoutes implements StubServer.Routes {

    /** A session lives this long after it was issued or last refreshed. */
    static final long SESSION_MILLIS = 7L * 24 * 3600 * 1000;
    static final int TOKEN_EXPIRED = 10070401;
    static final int TOKEN_INVALID = 10070402;
    private static final int WRONG_PASSWORD_LIMIT = 5;
    private static final int REVIEW_POINTS = 10;
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /** 8 to 32 characters holding at least two of: letters, digits, other signs. */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.{8,32}$)(?:(?=.*[A-Za-z])(?=.*\\d)|(?=.*[A-Za-z])(?=.*[^A-Za-z\\d])|(?=.*\\d)(?=.*[^A-Za-z\\d])).*$");
    private static final String[] ADDRESS_REQUIRED = {"firstName", "lastName", "phone", "addressLine1", "cityName", "postalCode", "countryCode"};

    /** Mails the shop would have sent, by address: the latest text last. */
    public static final Map<String, String> outbox = new ConcurrentHashMap<>();

    private final Map<String, Long> issued = new ConcurrentHashMap<>();
    /** Codes texted for a phone sign-up or binding, by number ("zone-number"). */
    private final Map<String, String> texted = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(5000);
    private final Random random = new Random();

    private interface UserRoute {
        Object handle(StubServer.Call c, JsonObject user) throws Exception;
    }

    @Override
    public void register(StubServer server) {
        String v = "/v0_9_0/";
        // users and sessions
        server.route(v + "user/login", c -> login(c, c.param("email")));
        server.route(v + "user/multi-login", c -> login(c, c.param("accountValue")));
        server.route(v + "user/register", this::register);
        server.route(v + "user/multi-register", this::registerByPhone);
        server.route(v + "send-sms", this::sendText);
        server.route(v + "user/bind-phone", signedIn((c, u) -> {
            String phone = c.param("phone", "").trim();
            if (!c.param("verificationCode", "").trim().equals(texted.get(phone))) {
                return fail(1, "The verification code is wrong");
            }
            texted.remove(phone);
            u.addProperty("phone", phone);
            c.store.users.put(phone, u); // the member may sign in with the number too
            return ok(null);
        }));
        server.route(v + "user/logout", c -> {
            String token = token(c);
            c.store.sessions.remove(token);
            issued.remove(token);
            return ok(null);
        });
        server.route(v + "auth/token-refresh", signedIn((c, u) -> {
            // the old token stays good until it expires: the app's other requests may still carry it
            JsonObject data = new JsonObject();
            data.addProperty("apiToken", newSession(c, str(u, "email")));
            return ok(data);
        }));
        server.route(v + "is-registered", c -> {
            boolean taken = c.store.users.containsKey(c.param("accountValue", "").trim().toLowerCase());
            JsonObject data = new JsonObject();
            data.addProperty("isRegistered", taken ? "1" : "0");
            // phone sign-up shows the message for a number taken, the forgotten password for one not
            return ok(data, taken ? "This phone number is already registered, please sign in" : "This phone number is not registered");
        });
        server.route(v + "user/confirm-identity", this::sendResetCode);
        server.route(v + "user/verify-sms-code", this::verifyResetCode);
        server.route(v + "user/reset-password", this::resetPassword);
        server.route(v + "user/change-password", signedIn(this::changePassword));
        server.route(v + "user/send-activation-email", signedIn((c, u) -> {
            mail(str(u, "email"), "Activate your account: " + base(c) + "/activate?code=" + code(u, "activationCode"));
            return ok(null);
        }));
        server.route(v + "user/replace-user-email", signedIn(this::replaceEmail));
        // the link of the activation mail
        server.route("/activate", c -> {
            for (JsonObject u : c.store.users.values()) {
                if (!str(u, "activationCode").isEmpty() && str(u, "activationCode").equals(c.param("code"))) {
                    u.remove("activationCode");
                    u.addProperty("isValidateEmail", 1);
                    return ok(null);
                }
            }
            return fail(1, "This activation link has expired");
        });
        visitorRoutes(server, v);
        // outside sign-in services: never signed in
        server.route(v + "passport/social/type-list", c -> ok(new JsonArray()));
        for (String path : new String[]{"passport/social/login", "passport/social/check", "passport/social/bind"}) {
            server.route(v + path, c -> fail(1, "Signing in with this service is not available"));
        }
        // the account tab and profile
        server.route(v + "user/index", signedIn(this::userIndex));
        server.route(v + "user/center-banner", c -> {
            JsonObject data = new JsonObject();
            data.add("centerBanner", HomeRoutes.banners(c, "banner_url", "banner_link"));
            return ok(data);
        });
        server.route(v + "user/edit-profile", signedIn(this::editProfile));
        server.route(v + "user/update-icon", signedIn((c, u) -> {
            u.addProperty("userIcon", c.param("userIcon", ""));
            JsonObject data = new JsonObject();
            data.addProperty("userIcon", str(u, "userIcon"));
            return ok(data);
        }));
        server.route(v + "index/subscribe", c -> {
            String email = c.param("email", "").trim().toLowerCase();
            if (!EMAIL.matcher(email).matches()) {
                return fail(1, "Please enter a valid e-mail address");
            }
            JsonObject user = c.store.users.get(email);
            if (user != null) {
                user.addProperty("isEmailSub", 1);
            }
            return ok(null);
        });
        server.route("/v0_9_5/user/query-user-labels", signedIn((c, u) -> ok(chosenLabels(c, u))));
        server.route("/v0_9_5/user/find-label-lists", c -> {
            JsonObject data = new JsonObject();
            data.add("list", account(c).getAsJsonArray("labels"));
            return ok(data);
        });
        server.route(v + "user/bangding-label", signedIn((c, u) -> {
            u.add("labelIds", array(c.param("labelIds")));
            return ok(null);
        }));
        server.route(v + "user/push-fcm", c -> ok(null));
        server.route(v + "faq/get-menus", this::faq);
        server.route(v + "member-center", signedIn(this::memberCenter));
        server.route(v + "member-growup-scene", c -> {
            JsonArray list = new JsonArray();
            int id = 1;
            for (JsonElement e : account(c).getAsJsonArray("growthScenes")) {
                JsonObject scene = new JsonObject();
                scene.addProperty("sceneId", id++);
                scene.addProperty("growupVal", e.getAsJsonObject().get("growth").getAsInt());
                list.add(scene);
            }
            JsonObject data = new JsonObject();
            data.add("dataList", list);
            return ok(data);
        });
        server.route(v + "member-receive-gift", signedIn(this::receiveGift));
        server.route("/lottery/*", this::lotteryPage);
        server.route("/vip/upgrade.html", this::upgradePage);
        server.route("/faq/*", this::faqArticle);
        // addresses
        server.route(v + "user/address-book", signedIn((c, u) -> {
            JsonObject data = new JsonObject();
            data.add("data", addresses(c, u));
            return ok(data);
        }));
        server.route(v + "user/get-default-address", signedIn((c, u) -> {
            JsonObject data = new JsonObject();
            JsonObject a = defaultAddress(c, u);
            data.addProperty("addressId", a == null ? "0" : str(a, "addressId"));
            return ok(data);
        }));
        server.route(v + "user/add-address", signedIn((c, u) -> saveAddress(c, u, null)));
        server.route(v + "user/edit-address", signedIn((c, u) -> {
            JsonObject a = find(addresses(c, u), "addressId", c.param("addressId", ""));
            return a == null ? fail(1, "This address no longer exists") : saveAddress(c, u, a);
        }));
        server.route(v + "user/delete-address", signedIn(this::deleteAddresses));
        server.route(v + "user/get-province", c -> {
            JsonArray out = new JsonArray();
            JsonObject all = account(c).getAsJsonObject("provinces");
            if (all.has(c.param("countryCode", ""))) {
                for (JsonElement e : all.getAsJsonArray(c.param("countryCode"))) {
                    JsonObject p = e.getAsJsonObject().deepCopy();
                    p.remove("cities");
                    out.add(p);
                }
            }
            return ok(out);
        });
        server.route(v + "user/get-city", c -> {
            JsonArray out = new JsonArray();
            for (Map.Entry<String, JsonElement> country : account(c).getAsJsonObject("provinces").entrySet()) {
                JsonObject p = find(country.getValue().getAsJsonArray(), "cdpId", c.param("provinceCode", ""));
                for (JsonElement city : p == null ? new JsonArray() : p.getAsJsonArray("cities")) {
                    JsonObject item = new JsonObject();
                    item.addProperty("cityName", city.getAsString());
                    item.addProperty("cityCode", city.getAsString());
                    out.add(item);
                }
            }
            return ok(out);
        });
        server.route(v + "checkout/address/get-code-by-city", c -> {
            String key = c.param("country_code", "") + "/" + c.param("state", "") + "/" + c.param("city", "");
            JsonObject all = account(c).getAsJsonObject("postcodes");
            return ok(all.has(key) ? all.getAsJsonArray(key) : new JsonArray());
        });
        server.route(v + "user/address/is-available-phone", c -> {
            // a number is taken when another user's address holds it
            String phone = c.param("phone", "");
            String me = CartRoutes.user(c);
            boolean taken = false;
            for (String email : c.store.users.keySet()) {
                if (!email.equals(me) && c.store.list(email, "addresses").toString().contains("\"phone\":\"" + phone + "\"")) {
                    taken = true;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("isAvailable", taken ? 0 : 1);
            return ok(data);
        });
        // favourites
        server.route(v + "user/collection", signedIn((c, u) -> favourites(c, u, false)));
        server.route(v + "user/collection-drop", signedIn((c, u) -> favourites(c, u, true)));
        server.route(v + "user/collection/add", signedIn(this::addFavourites));
        server.route(v + "user/collection/delete", signedIn((c, u) -> {
            JsonArray ids = array(c.param("favId"));
            removeIf(c.store.list(str(u, "email"), "favorites"), f -> ids.contains(f.get("favId")));
            return ok(null);
        }));
        server.route(v + "user/collection/delete-fav-goods", signedIn((c, u) -> {
            removeIf(c.store.list(str(u, "email"), "favorites"), f -> str(f, "goodsSn").equals(c.param("goodSn")));
            return ok(null);
        }));
        server.route(v + "user/store", signedIn((c, u) -> {
            JsonObject data = new JsonObject();
            JsonArray stores = c.store.list(str(u, "email"), "stores");
            data.addProperty("page", 1);
            data.addProperty("pageSize", stores.size());
            data.addProperty("totalCount", stores.size());
            data.add("data", stores);
            return ok(data);
        }));
        server.route(v + "user/store-collect", signedIn((c, u) -> {
            JsonArray stores = c.store.list(str(u, "email"), "stores");
            for (String code : c.param("shopCodeList", "").split(",")) {
                removeIf(stores, s -> str(s, "shopCode").equals(code));
                if ("1".equals(c.param("flag")) && !code.isEmpty()) {
                    JsonObject s = new JsonObject();
                    s.addProperty("shopCode", code);
                    s.addProperty("shopName", "Shop " + code);
                    s.addProperty("createDate", String.valueOf(System.currentTimeMillis() / 1000));
                    stores.add(s);
                }
            }
            return ok(null);
        }));
        // orders
        server.route(v + "order/list", signedIn(this::orders));
        server.route(v + "order/package", signedIn(this::packages));
        // returns and repairs: a page for the paid orders asked about, which the app opens in its web view
        server.route(v + "order/rma", signedIn(this::returns));
        server.route("/returns/*", this::returnsPage);
        server.route(v + "order/shipping", signedIn(this::shipping));
        server.route(v + "order/expedite", signedIn((c, u) -> ok(null)));
        server.route("/v0_9_5/order/confirm", signedIn(this::confirmReceipt));
        server.route("/v0_9_5/order/package-check", signedIn(this::packageCheck));
        // coupons and points
        server.route(v + "user/coupon/list", signedIn(this::myCoupons));
        server.route(v + "coupon-center/category", c -> ok(account(c).getAsJsonArray("couponCategories")));
        server.route(v + "coupon-center/list", this::couponCenter);
        server.route(v + "user/point", signedIn(this::points));
        // wallet
        server.route(v + "payment/wallet/balance", signedIn((c, u) -> {
            JsonObject data = new JsonObject();
            String balance = walletBalance(c, u);
            data.addProperty("userEmail", str(u, "email"));
            data.addProperty("walletAmount", balance);
            data.addProperty("effectiveAmount", balance);
            data.addProperty("walletEffectiveAmount", balance);
            data.addProperty("awardAmount", "0.00");
            data.addProperty("invalidAmount", "0.00");
            data.addProperty("pwdSetting", !u.has("walletPassword")); // true: a password is still to be set
            data.addProperty("exist", true);
            return ok(data);
        }));
        server.route(v + "payment/wallet/list", signedIn((c, u) -> {
            // the wallet's entries (credits and debits), newest first
            JsonArray rows = new JsonArray();
            JsonArray all = c.store.list(str(u, "email"), "wallet");
            for (int i = all.size() - 1; i >= 0; i--) {
                rows.add(all.get(i));
            }
            JsonObject data = page(rows, c.intParam("pageNo", 1), c.intParam("pageSize", 20), "list");
            data.addProperty("totalCount", rows.size());
            return ok(data);
        }));
        server.route(v + "payment/wallet/send-email", signedIn((c, u) -> {
            mail(str(u, "email"), "Your wallet password code: " + code(u, "walletCode"));
            return ok(null);
        }));
        server.route(v + "payment/wallet/password-save", signedIn((c, u) -> {
            if (!str(u, "walletCode").equals(c.param("token", "")) || str(u, "walletCode").isEmpty()) {
                return fail(1, "The code is wrong or has expired");
            }
            if (!c.param("password", "").equals(c.param("confirmPassword", ""))) {
                return fail(1, "The passwords do not match");
            }
            u.remove("walletCode");
            u.addProperty("walletPassword", hash(c.param("password", "")));
            return ok(null);
        }));
        server.route(v + "payment/wallet/change-password", signedIn((c, u) -> {
            if (!str(u, "walletPassword").equals(hash(c.param("oldPassword", "")))) {
                return fail(1, "The current wallet password is wrong");
            }
            u.addProperty("walletPassword", hash(c.param("password", "")));
            return ok(null);
        }));
        // reviews and subscriptions
        server.route(v + "user/goods/review/list", signedIn(this::reviews));
        server.route(v + "user/goods/review/info", signedIn((c, u) -> {
            JsonObject r = review(c, u, c.param("goodsSn", ""), c.param("orderSn", ""));
            return r == null ? fail(1, "No such review") : ok(r);
        }));
        server.route(v + "user/goods/write-review", signedIn(this::writeReview));
        server.route(v + "user/reservation/list", signedIn((c, u) -> {
            // type 1: the reservations still running; otherwise those ended
            long now = System.currentTimeMillis() / 1000;
            JsonArray rows = new JsonArray();
            for (JsonElement e : c.store.list(str(u, "email"), "reservations")) {
                if ((e.getAsJsonObject().get("endTime").getAsLong() > now) == (c.intParam("type", 1) == 1)) {
                    rows.add(e);
                }
            }
            JsonObject data = page(rows, c.intParam("page", 1), 10, "list");
            data.addProperty("total", rows.size());
            return ok(data);
        }));
        // "notify me" on goods out of stock: the goods is kept for the member (else for the e-mail given) as a reservation
        server.route(v + "add-user-subscribe", this::subscribeStock);
        server.route(v + "user/reservation/delete", signedIn((c, u) -> {
            removeIf(c.store.list(str(u, "email"), "reservations"), r -> str(r, "id").equals(c.param("id")));
            return ok(null);
        }));
    }

    /** A stock alert runs this long from the day it was asked for. */
    private static final long STOCK_ALERT_SECONDS = 90L * 86400;

    private Object subscribeStock(StubServer.Call c) {
        JsonObject g = find(c.store.data("catalog").getAsJsonArray("goods"), "goodsSn", c.param("goodSn", ""));
        if (g == null) {
            return fail(1, "This item is no longer available");
        }
        String user = CartRoutes.user(c);
        JsonArray alerts = c.store.list(user == null || user.startsWith("visitor:") ? c.param("email", "").trim().toLowerCase() : user, "reservations");
        if (find(alerts, "goodSn", str(g, "goodsSn")) == null) {
            long now = System.currentTimeMillis() / 1000;
            JsonObject alert = new JsonObject();
            alert.addProperty("id", String.valueOf(ids.incrementAndGet()));
            alert.addProperty("type", 1);
            alert.addProperty("title", str(g, "goodsTitle"));
            alert.addProperty("goodsTitle", str(g, "goodsTitle"));
            alert.addProperty("goodsImage", base(c) + str(g, "goodsImage"));
            alert.addProperty("goodSn", str(g, "goodsSn"));
            alert.addProperty("wirWhCode", c.param("vhCode", str(g, "wareCode")));
            alert.addProperty("appLinkUrl", "gearbest://product?goods_web_sn=" + str(g, "goodsWebSku") + "&warehouse_code=" + c.param("vhCode", str(g, "wareCode")));
            alert.addProperty("startTime", now);
            alert.addProperty("endTime", now + STOCK_ALERT_SECONDS);
            alerts.add(alert);
        }
        return ok(null);
    }

    // ---- sessions

    private static JsonObject account(StubServer.Call c) {
        return c.store.data("account");
    }

    private static String token(StubServer.Call c) {
        String auth = c.header("Authorization");
        return auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
    }

    private String newSession(StubServer.Call c, String email) {
        String token = c.store.newSession(email);
        issued.put(token, System.currentTimeMillis());
        return token;
    }

    /**
     * Runs the route for the session's user. Without a token the caller is not signed in; an
     * unknown token, or one older than SESSION_MILLIS, gets the status on which the app signs out.
     */
    private StubServer.Route signedIn(UserRoute route) {
        return c -> {
            String token = token(c);
            if (token.isEmpty()) {
                return fail(1, "Please sign in first");
            }
            String email = c.store.sessions.get(token);
            JsonObject user = email == null ? null : c.store.users.get(email);
            if (user == null) {
                return fail(TOKEN_INVALID, "Please sign in again");
            }
            if (System.currentTimeMillis() - issued.computeIfAbsent(token, t -> System.currentTimeMillis()) > SESSION_MILLIS) {
                c.store.sessions.remove(token);
                issued.remove(token);
                return fail(TOKEN_EXPIRED, "Your session has expired, please sign in again");
            }
            if (!user.has("email")) {
                user.addProperty("email", email);
            }
            return route.handle(c, user);
        };
    }

    static String hash(String password) throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8)));
    }

    /** The orders of the returns pages handed out, by the page's id. */
    private final Map<String, JsonArray> returnsPages = new ConcurrentHashMap<>();

    /** The returns page's address for the user's orders asked about (parent or child numbers), when all are paid. */
    private Object returns(StubServer.Call c, JsonObject u) {
        JsonArray orders = new JsonArray();
        for (JsonElement sn : CartRoutes.array(c.param("orderSns"))) {
            JsonObject order = CartRoutes.order(c, sn.getAsString());
            if (order == null || order.get("payStatus").getAsInt() != 1) {
                return fail(1, "Only paid orders can be returned or repaired");
            }
            if (!orders.contains(order)) {
                orders.add(order);
            }
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        returnsPages.put(id, orders);
        JsonObject data = new JsonObject();
        data.addProperty("url", base(c) + "/returns/" + id);
        return ok(data);
    }

    /** The returns page: the goods of its orders by their order numbers, which customer service asks for. */
    private Object returnsPage(StubServer.Call c) {
        JsonArray orders = returnsPages.get(c.path.substring(c.path.lastIndexOf('/') + 1));
        if (orders == null) {
            return "<html><head><title>Returns and repairs</title></head><body>This page has expired: open it again from your order.</body></html>";
        }
        StringBuilder html = new StringBuilder("<html><head><title>Returns and repairs</title></head><body><h1>Returns and repairs</h1>");
        for (JsonElement o : orders) {
            html.append("<h2>Order ").append(str(o.getAsJsonObject(), "parentOrderSn")).append("</h2>");
            for (JsonElement child : o.getAsJsonObject().getAsJsonArray("childOrderList")) {
                for (JsonElement g : child.getAsJsonObject().getAsJsonArray("goodsList")) {
                    html.append("<p>").append(str(child.getAsJsonObject(), "orderSn")).append(": ")
                            .append(str(g.getAsJsonObject(), "goodsTitle")).append(" x").append(str(g.getAsJsonObject(), "qty")).append("</p>");
                }
            }
        }
        return html.append("<p>To return or repair an item, contact customer service with its order number.</p></body></html>").toString();
    }

    private static void mail(String to, String text) {
        outbox.put(to, text);
        System.out.println("stand-in mail to " + to + ": " + text);
    }

    /** A new 6-digit code kept on the user under the given name. */
    private String code(JsonObject user, String name) {
        String code = String.format("%06d", random.nextInt(1000000));
        user.addProperty(name, code);
        return code;
    }

    private static JsonArray array(String param) {
        JsonElement e = JsonParser.parseString(param == null || param.isEmpty() ? "[]" : param);
        return e.isJsonArray() ? e.getAsJsonArray() : JsonParser.parseString(e.getAsString()).getAsJsonArray();
    }

    private static void removeIf(JsonArray list, Predicate<JsonObject> test) {
        for (Iterator<JsonElement> it = list.iterator(); it.hasNext(); ) {
            if (test.test(it.next().getAsJsonObject())) {
                it.remove();
            }
        }
    }

    private static JsonObject find(JsonArray list, String field, String value) {
        for (JsonElement e : list) {
            if (str(e.getAsJsonObject(), field).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The sum of the wallet's entries. */
    private static String walletBalance(StubServer.Call c, JsonObject u) {
        double sum = 0;
        for (JsonElement e : c.store.list(str(u, "email"), "wallet")) {
            sum += e.getAsJsonObject().get("amount").getAsDouble();
        }
        return String.format(java.util.Locale.ROOT, "%.2f", sum);
    }

    // ---- users

    /** The user as the login answer gives it, with a new session token. */
    private JsonObject loginInfo(StubServer.Call c, JsonObject u) {
        JsonObject data = new JsonObject();
        data.addProperty("userId", str(u, "userId"));
        data.addProperty("email", str(u, "email").contains("@") ? str(u, "email") : ""); // none for a phone member
        data.addProperty("firstName", str(u, "nickName"));
        data.addProperty("sex", u.has("sex") ? u.get("sex").getAsInt() : 2);
        data.addProperty("phone", str(u, "phone"));
        data.addProperty("userIcon", str(u, "userIcon"));
        data.addProperty("isValidateEmail", u.get("isValidateEmail").getAsInt());
        data.addProperty("subscribed", u.has("isEmailSub") ? u.get("isEmailSub").getAsString() : "0");
        JsonObject a = defaultAddress(c, u);
        data.addProperty("addressId", a == null ? 0 : a.get("addressId").getAsInt());
        data.addProperty("regionCode", a == null ? "" : str(a, "countryCode"));
        data.addProperty("labelIds", u.has("labelIds") ? u.getAsJsonArray("labelIds").toString().replaceAll("[\\[\\]\"]", "") : "");
        data.addProperty("isSelectInterest", u.has("labelIds") ? 1 : 0);
        data.addProperty("apiToken", newSession(c, str(u, "email")));
        return data;
    }

    /**
     * Checks the e-mail and password; after WRONG_PASSWORD_LIMIT wrong passwords in a row the
     * account must reset its password first. A visitor's cart joins the user's cart.
     */
    private Object login(StubServer.Call c, String account) throws Exception {
        String email = account == null ? "" : account.trim().toLowerCase();
        String password = c.param("passWord", "");
        if (email.isEmpty() || password.isEmpty()) {
            return fail(1, "Please enter your e-mail and password");
        }
        JsonObject u = c.store.users.get(email);
        if (u == null || !u.has("password")) {
            return fail(10070002, "The e-mail or password is incorrect");
        }
        int wrong = u.has("wrongPasswords") ? u.get("wrongPasswords").getAsInt() : 0;
        if (wrong >= WRONG_PASSWORD_LIMIT) {
            return fail(10070003, "Too many wrong passwords: please reset your password");
        }
        if (!str(u, "password").equals(hash(password))) {
            u.addProperty("wrongPasswords", wrong + 1);
            return fail(10070002, "The e-mail or password is incorrect");
        }
        u.addProperty("wrongPasswords", 0);
        String session = c.param("sessionId", "");
        if (!session.isEmpty()) {
            JsonArray visitorCart = c.store.list("visitor:" + session, "cart");
            c.store.list(email, "cart").addAll(visitorCart);
            removeIf(visitorCart, x -> true);
        }
        return ok(loginInfo(c, u));
    }

    private Object register(StubServer.Call c) throws Exception {
        String email = c.param("email", "").trim().toLowerCase();
        String password = c.param("passWord", "");
        if (!EMAIL.matcher(email).matches()) {
            return fail(1, "Please enter a valid e-mail address");
        }
        if (!PASSWORD.matcher(password).matches()) {
            return fail(1, "The password needs 8 to 32 characters with letters and digits or signs");
        }
        if (c.store.users.containsKey(email)) {
            return fail(10070101, "This e-mail is already registered, please sign in");
        }
        JsonObject u = new JsonObject();
        u.addProperty("userId", String.valueOf(ids.incrementAndGet()));
        u.addProperty("email", email);
        u.addProperty("password", hash(password));
        u.addProperty("nickName", "");
        u.addProperty("isValidateEmail", 0);
        u.addProperty("isNewUser", 1);
        u.addProperty("isEmailSub", 0);
        u.addProperty("points", 0);
        u.addProperty("createDate", System.currentTimeMillis() / 1000);
        c.store.users.put(email, u);
        pastOrders(c, u);
        mail(email, "Welcome! Activate your account: " + base(c) + "/activate?code=" + code(u, "activationCode"));
        return ok(null);
    }

    /**
     * Texts a code to the number: type 3 (password reset) to a member's number, as the reset mail
     * does; type 1 (sign-up) and 2 (binding) to a number no member has yet.
     */
    private Object sendText(StubServer.Call c) {
        String phone = c.param("phone", "").trim();
        JsonObject member = c.store.users.get(phone);
        String code;
        if ("3".equals(c.param("type"))) {
            if (member == null) {
                return fail(1, "This phone number is not registered");
            }
            code = code(member, "resetCode");
        } else {
            if (member != null) {
                return fail(1, "This phone number is already registered, please sign in");
            }
            code = String.format("%06d", random.nextInt(1000000));
            texted.put(phone, code);
        }
        outbox.put(phone, "Your verification code: " + code);
        System.out.println("stand-in text to " + phone + ": " + code);
        return ok(null);
    }

    /** The texted code creates the member under the number ("zone-number"), signed in at once. */
    private Object registerByPhone(StubServer.Call c) throws Exception {
        String phone = c.param("accountValue", "").trim();
        if (!c.param("verificationCode", "").trim().equals(texted.get(phone))) {
            return fail(1, "The verification code is wrong");
        }
        if (!PASSWORD.matcher(c.param("password", "")).matches()) {
            return fail(1, "The password needs 8 to 32 characters with letters and digits or signs");
        }
        if (c.store.users.containsKey(phone)) {
            return fail(10070101, "This phone number is already registered, please sign in");
        }
        texted.remove(phone);
        JsonObject u = new JsonObject();
        u.addProperty("userId", String.valueOf(ids.incrementAndGet()));
        u.addProperty("email", phone); // the key that the member's sessions and lists go by: it has no e-mail
        u.addProperty("phone", phone);
        u.addProperty("password", hash(c.param("password")));
        u.addProperty("nickName", "");
        u.addProperty("isValidateEmail", 1); // the code proved the number; there is no mail to activate
        u.addProperty("isNewUser", 1);
        u.addProperty("isEmailSub", 0);
        u.addProperty("points", 0);
        u.addProperty("createDate", System.currentTimeMillis() / 1000);
        c.store.users.put(phone, u);
        if (!c.param("sessionId", "").isEmpty()) { // the visitor's cart joins the member's, as at sign-in
            JsonArray visitorCart = c.store.list("visitor:" + c.param("sessionId"), "cart");
            c.store.list(phone, "cart").addAll(visitorCart);
            removeIf(visitorCart, x -> true);
        }
        return ok(loginInfo(c, u));
    }

    /** Mails a reset code to a registered address (the app asks for it before resetting). */
    private Object sendResetCode(StubServer.Call c) {
        String email = c.param("email", "").trim().toLowerCase();
        JsonObject u = c.store.users.get(email);
        if (u == null) {
            return fail(1, "This e-mail is not registered");
        }
        mail(email, "Your code to reset your password: " + code(u, "resetCode"));
        JsonObject data = new JsonObject();
        data.addProperty("ttl", 600);
        return ok(data);
    }

    /** A right code gives a one-time access token for the reset. */
    private Object verifyResetCode(StubServer.Call c) {
        JsonObject u = c.store.users.get(c.param("phone", "").trim().toLowerCase());
        if (u == null || str(u, "resetCode").isEmpty() || !str(u, "resetCode").equals(c.param("verificationCode", "").trim())) {
            return fail(1, "The verification code is wrong");
        }
        u.remove("resetCode");
        u.addProperty("resetToken", UUID.randomUUID().toString());
        JsonObject data = new JsonObject();
        data.addProperty("accessToken", str(u, "resetToken"));
        return ok(data);
    }

    private Object resetPassword(StubServer.Call c) throws Exception {
        String token = c.param("accessToken", "");
        for (JsonObject u : c.store.users.values()) {
            if (!token.isEmpty() && token.equals(str(u, "resetToken"))) {
                if (!PASSWORD.matcher(c.param("passWord", "")).matches()) {
                    return fail(1, "The password needs 8 to 32 characters with letters and digits or signs");
                }
                u.remove("resetToken");
                u.addProperty("password", hash(c.param("passWord")));
                u.addProperty("wrongPasswords", 0);
                JsonObject done = ok(null);
                done.addProperty("msg", "Your password has been reset");
                return done;
            }
        }
        return fail(1, "The reset link has expired, please ask for a new code");
    }

    private Object changePassword(StubServer.Call c, JsonObject u) throws Exception {
        if (!str(u, "password").equals(hash(c.param("oldPassword", "")))) {
            return fail(1, "The current password is wrong");
        }
        String password = c.param("newPassword", "");
        if (!password.equals(c.param("configPassword", ""))) {
            return fail(1, "The passwords do not match");
        }
        if (!PASSWORD.matcher(password).matches()) {
            return fail(1, "The password needs 8 to 32 characters with letters and digits or signs");
        }
        u.addProperty("password", hash(password));
        return ok(null);
    }

    /** An account not yet activated may move to another e-mail, keeping its data. */
    private Object replaceEmail(StubServer.Call c, JsonObject u) {
        String email = c.param("email", c.param("user_email", "")).trim().toLowerCase();
        if (!EMAIL.matcher(email).matches()) {
            return fail(1, "Please enter a valid e-mail address");
        }
        if (c.store.users.containsKey(email)) {
            return fail(1, "This e-mail is already registered");
        }
        String old = str(u, "email");
        for (String kind : new String[]{"addresses", "favorites", "orders", "coupons", "cart", "reviews", "reservations", "stores"}) {
            c.store.list(email, kind).addAll(c.store.list(old, kind));
            removeIf(c.store.list(old, kind), x -> true);
        }
        c.store.users.remove(old);
        u.addProperty("email", email);
        c.store.users.put(email, u);
        c.store.sessions.replaceAll((t, e) -> e.equals(old) ? email : e);
        mail(email, "Activate your account: " + base(c) + "/activate?code=" + code(u, "activationCode"));
        return ok(null);
    }

    private static int count(JsonArray orders, int status) {
        int n = 0;
        for (JsonElement e : orders) {
            n += tab(e.getAsJsonObject()) == status ? 1 : 0;
        }
        return n;
    }

    private Object userIndex(StubServer.Call c, JsonObject u) {
        String email = str(u, "email");
        JsonObject data = new JsonObject();
        data.addProperty("nickName", str(u, "nickName"));
        data.addProperty("userIcon", str(u, "userIcon"));
        data.addProperty("sex", u.has("sex") ? str(u, "sex") : "2");
        data.addProperty("birthday", str(u, "birthday"));
        data.addProperty("phone", str(u, "phone"));
        data.addProperty("isValidateEmail", u.has("isValidateEmail") ? str(u, "isValidateEmail") : "1");
        data.addProperty("pointsBalance", String.valueOf(u.has("points") ? u.get("points").getAsInt() : 0));
        int coupons = 0;
        for (JsonElement e : c.store.list(email, "coupons")) {
            coupons += CartRoutes.couponStatus(e.getAsJsonObject()) == 1 ? 1 : 0;
        }
        data.addProperty("coupon_count", String.valueOf(coupons));
        data.addProperty("favoriteCount", String.valueOf(c.store.list(email, "favorites").size()));
        data.addProperty("review_count", String.valueOf(toReview(c, u).size()));
        data.addProperty("reservationCount", String.valueOf(c.store.list(email, "reservations").size()));
        data.addProperty("ewalletBalance", walletBalance(c, u));
        data.addProperty("walletEffectiveAmount", walletBalance(c, u));
        data.addProperty("levelId", "1");
        data.addProperty("titleId", 1);
        data.addProperty("isNewUser", u.has("isNewUser") ? u.get("isNewUser").getAsInt() : 0);
        data.addProperty("isEmailSub", u.has("isEmailSub") ? u.get("isEmailSub").getAsInt() : 0);
        data.addProperty("isNeedSubscribeEmail", 0);
        data.add("labelIds", u.has("labelIds") ? u.getAsJsonArray("labelIds") : new JsonArray());
        data.add("centerBanner", HomeRoutes.banners(c, "banner_url", "banner_link"));
        JsonArray nav = new JsonArray();
        JsonArray orders = c.store.list(email, "orders");
        for (int type : new int[]{1, 2, 4}) {
            JsonObject n = new JsonObject();
            n.addProperty("type", String.valueOf(type));
            n.addProperty("count", String.valueOf(count(orders, type)));
            nav.add(n);
        }
        data.add("orderNav", nav);
        return ok(data);
    }

    private Object editProfile(StubServer.Call c, JsonObject u) {
        String name = c.param("nickName", "").trim();
        if (name.length() > 40) {
            return fail(1, "The name may have at most 40 characters");
        }
        String birthday = c.param("birthday", "");
        if (!birthday.isEmpty() && !birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return fail(1, "Please choose a valid birthday");
        }
        u.addProperty("nickName", name);
        u.addProperty("sex", c.param("sex", str(u, "sex")));
        u.addProperty("phone", c.param("phone", ""));
        u.addProperty("birthday", birthday);
        if (!c.param("userIcon", "").isEmpty()) {
            u.addProperty("userIcon", c.param("userIcon"));
        }
        return ok(null);
    }

    private static JsonArray chosenLabels(StubServer.Call c, JsonObject u) {
        JsonArray out = new JsonArray();
        JsonArray chosen = u.has("labelIds") ? u.getAsJsonArray("labelIds") : new JsonArray();
        for (JsonElement e : c.store.data("account").getAsJsonArray("labels")) {
            if (chosen.contains(e.getAsJsonObject().get("id"))) {
                out.add(e);
            }
        }
        return out;
    }

    private Object faq(StubServer.Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : account(c).getAsJsonArray("faq")) {
            JsonObject group = e.getAsJsonObject().deepCopy();
            for (JsonElement a : group.getAsJsonArray("articles")) {
                a.getAsJsonObject().addProperty("cat_id", str(group, "id"));
                a.getAsJsonObject().addProperty("url", base(c) + "/faq/" + str(a.getAsJsonObject(), "id") + ".html");
            }
            out.add(group);
        }
        return ok(out);
    }

    /** The member's growth: the points earned and the growth points won by gifts. */
    private static int growth(JsonObject u) {
        return (u.has("points") ? u.get("points").getAsInt() : 0) + (u.has("growth") ? u.get("growth").getAsInt() : 0);
    }

    /** The member's level: the highest level whose growth they reach. */
    private static int levelId(StubServer.Call c, JsonObject u) {
        int id = 1;
        for (JsonElement e : account(c).getAsJsonArray("levels")) {
            id = growth(u) >= e.getAsJsonObject().get("growth").getAsInt() ? e.getAsJsonObject().get("levelId").getAsInt() : id;
        }
        return id;
    }

    /** The member level follows the growth: the highest level whose growth they reach. */
    private Object memberCenter(StubServer.Call c, JsonObject u) {
        int growth = growth(u);
        JsonArray levels = new JsonArray();
        JsonObject mine = null;
        JsonArray all = account(c).getAsJsonArray("levels");
        for (int i = 0; i < all.size(); i++) {
            JsonObject l = all.get(i).getAsJsonObject();
            JsonObject level = new JsonObject();
            level.addProperty("levelId", l.get("levelId").getAsInt());
            level.addProperty("levelName", str(l, "levelName"));
            level.addProperty("memTitleId", l.get("levelId").getAsInt());
            level.addProperty("growthMin", l.get("growth").getAsInt());
            level.addProperty("growthMax", i + 1 < all.size() ? all.get(i + 1).getAsJsonObject().get("growth").getAsInt() - 1 : 99999);
            levels.add(level);
            if (growth >= l.get("growth").getAsInt()) {
                mine = level;
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("userId", str(u, "userId"));
        info.addProperty("email", str(u, "email"));
        info.addProperty("nickName", str(u, "nickName"));
        info.addProperty("userIcon", str(u, "userIcon"));
        info.addProperty("levelId", mine.get("levelId").getAsInt());
        info.addProperty("levelName", str(mine, "levelName"));
        info.addProperty("titleId", mine.get("memTitleId").getAsInt());
        info.addProperty("titleName", str(mine, "levelName"));
        info.addProperty("growupNum", growth);
        info.addProperty("totalGrowupNum", growth);
        info.addProperty("growthMin", mine.get("growthMin").getAsInt());
        info.addProperty("growthMax", mine.get("growthMax").getAsInt());
        info.addProperty("pointsBalance", u.has("points") ? u.get("points").getAsInt() : 0);
        info.addProperty("isValidateEmail", u.has("isValidateEmail") ? u.get("isValidateEmail").getAsInt() : 1);
        JsonObject data = new JsonObject();
        data.add("userInfo", info);
        data.add("levelList", levels);
        data.add("rewardsList", rewards(c));
        data.add("allGiftList", gifts(c, u));
        // the catalog's banners: the first big, the next two small (the page shows one big, two small)
        JsonArray big = new JsonArray(), small = new JsonArray();
        for (JsonElement b : HomeRoutes.banners(c, "banner_url", "banner_link")) {
            (big.size() < 1 ? big : small).add(b);
        }
        data.add("bottomBannerBig", big);
        data.add("bottomBannerSmall", small.size() > 2 ? new JsonArray() : small);
        data.addProperty("upgrade_gift_url", base(c) + "/vip/upgrade.html");
        data.addProperty("exclusive_gift_url", "gearbest://home");
        data.addProperty("ruleUrl", "");
        return ok(data);
    }

    /** Each level's benefits, by their codes (1-8) and names. */
    private static JsonArray rewards(StubServer.Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : account(c).getAsJsonArray("levels")) {
            JsonArray achieved = new JsonArray();
            for (JsonElement code : e.getAsJsonObject().getAsJsonArray("rights")) {
                JsonObject right = new JsonObject();
                right.addProperty("code", code.getAsInt());
                right.addProperty("name", str(account(c).getAsJsonObject("rights"), code.getAsString()));
                achieved.add(right);
            }
            JsonObject level = new JsonObject();
            level.addProperty("memLevelId", e.getAsJsonObject().get("levelId").getAsInt());
            level.add("achievedList", achieved);
            out.add(level);
        }
        return out;
    }

    /** How often the member has had the gift (this year only, when year is not null): one entry each time. */
    private static int taken(StubServer.Call c, JsonObject u, String giftId, String year) {
        int n = 0;
        for (JsonElement e : c.store.list(str(u, "email"), "gifts")) {
            n += str(e.getAsJsonObject(), "giftId").equals(giftId) && (year == null || str(e.getAsJsonObject(), "year").equals(year)) ? 1 : 0;
        }
        return n;
    }

    /**
     * The member's gifts (status 0 waiting, 1 had): the order gift, counting the member's orders not
     * cancelled; the birthday gift in the birthday month, once a year; the upgrade gift of the first
     * level reached with spins left on its lottery page, else of the next level to reach.
     */
    private static JsonArray gifts(StubServer.Call c, JsonObject u) {
        JsonArray out = new JsonArray();
        int level = levelId(c, u);
        String year = String.valueOf(LocalDate.now().getYear());
        boolean upgrade = false;
        for (JsonElement e : account(c).getAsJsonArray("gifts")) {
            JsonObject g = e.getAsJsonObject();
            String id = str(g, "giftId");
            JsonObject gift = new JsonObject();
            gift.addProperty("giftId", g.get("giftId").getAsLong());
            gift.addProperty("type", g.get("type").getAsInt());
            gift.addProperty("titleName", str(g, "titleName"));
            gift.addProperty("memLevelId", level);
            gift.addProperty("memTitleId", level);
            switch (g.get("type").getAsInt()) {
                case 1:
                    JsonArray orders = c.store.list(str(u, "email"), "orders");
                    gift.addProperty("complianceNum", g.get("orders").getAsInt());
                    gift.addProperty("completeNum", orders.size() - count(orders, 12));
                    gift.addProperty("status", taken(c, u, id, null) > 0 ? 1 : 0);
                    break;
                case 2:
                    if (str(u, "birthday").length() < 7 || Integer.parseInt(str(u, "birthday").substring(5, 7)) != LocalDate.now().getMonthValue()) {
                        continue;
                    }
                    gift.addProperty("status", taken(c, u, id, year) > 0 ? 1 : 0);
                    break;
                default:
                    int giftLevel = g.get("levelId").getAsInt();
                    int spins = level >= giftLevel ? g.get("spins").getAsInt() - taken(c, u, id, null) : 0;
                    if (upgrade || (level >= giftLevel && spins <= 0)) {
                        continue;
                    }
                    upgrade = true;
                    gift.addProperty("memLevelId", giftLevel);
                    gift.addProperty("memTitleId", giftLevel);
                    gift.addProperty("lotteryCount", spins);
                    gift.addProperty("lotteryId", id);
                    gift.addProperty("lotteryUrl", base(c) + "/lottery/" + id + "-" + key(u));
            }
            out.add(gift);
        }
        return out;
    }

    /** The member's key in the links of pages that the app's web view opens (it sends no session). */
    private static String key(JsonObject u) {
        if (!u.has("pageKey")) {
            u.addProperty("pageKey", UUID.randomUUID().toString().replace("-", ""));
        }
        return str(u, "pageKey");
    }

    /** Gives the reward (points, growth points or a coupon) to the member; answers what was given. */
    private static JsonObject reward(StubServer.Call c, JsonObject u, JsonObject reward, String what) {
        JsonObject given = new JsonObject();
        int points = reward.has("points") ? reward.get("points").getAsInt() : 0;
        int growth = reward.has("growth") ? reward.get("growth").getAsInt() : 0;
        u.addProperty("points", (u.has("points") ? u.get("points").getAsInt() : 0) + points);
        u.addProperty("growth", (u.has("growth") ? u.get("growth").getAsInt() : 0) + growth);
        if (points > 0) {
            JsonObject earned = new JsonObject();
            earned.addProperty("id", c.store.list(str(u, "email"), "pointsEarned").size() + 1);
            earned.addProperty("addNum", points);
            earned.addProperty("description", what);
            earned.addProperty("createDate", System.currentTimeMillis() / 1000);
            c.store.list(str(u, "email"), "pointsEarned").add(earned);
        }
        JsonArray codes = new JsonArray();
        if (reward.has("coupon")) {
            // a coupon of the catalog, as the coupon center gives it
            JsonObject coupon = find(CartRoutes.couponTemplates(c), "couponCode", str(reward, "coupon")).deepCopy();
            coupon.remove("templateCode");
            coupon.addProperty("type", 8);
            coupon.addProperty("fullCondition", 1);
            c.store.list(str(u, "email"), "coupons").add(coupon);
            JsonObject code = new JsonObject();
            code.addProperty("coupon", str(coupon, "couponCode"));
            code.addProperty("useLink", "gearbest://home");
            codes.add(code);
        }
        given.addProperty("rewardPoint", points);
        given.addProperty("rewardGrowth", growth);
        given.add("couponCodeList", codes);
        return given;
    }

    /** A waiting gift of the member (the order gift when its orders are reached, the birthday gift) is given once. */
    private Object receiveGift(StubServer.Call c, JsonObject u) {
        JsonObject gift = find(gifts(c, u), "giftId", c.param("giftId", ""));
        if (gift == null || gift.get("type").getAsInt() > 2 || gift.get("status").getAsInt() != 0
                || (gift.has("complianceNum") && gift.get("completeNum").getAsInt() < gift.get("complianceNum").getAsInt())) {
            return fail(1, "This gift is not waiting for you");
        }
        JsonObject taken = new JsonObject();
        taken.addProperty("giftId", str(gift, "giftId"));
        taken.addProperty("year", String.valueOf(LocalDate.now().getYear()));
        c.store.list(str(u, "email"), "gifts").add(taken);
        return ok(reward(c, u, find(account(c).getAsJsonArray("gifts"), "giftId", str(gift, "giftId")), str(gift, "titleName")));
    }

    /** An upgrade gift's lottery page (its link holds the gift and the member's key): spins left and prizes; a spin (POST) wins one. */
    private Object lotteryPage(StubServer.Call c) {
        String[] id = c.path.substring(c.path.lastIndexOf('/') + 1).split("-");
        JsonObject u = null;
        for (JsonObject user : c.store.users.values()) {
            u = id.length == 2 && id[1].equals(str(user, "pageKey")) ? user : u;
        }
        JsonObject gift = u == null ? null : find(gifts(c, u), "giftId", id[0]);
        if (gift == null || !gift.has("lotteryUrl")) {
            return "<html><head><title>Try your luck</title></head><body>This lottery has ended.</body></html>";
        }
        JsonObject g = find(account(c).getAsJsonArray("gifts"), "giftId", id[0]);
        StringBuilder html = new StringBuilder("<html><head><title>Try your luck</title></head><body><h1>" + str(g, "titleName") + "</h1>");
        int spins = gift.get("lotteryCount").getAsInt();
        if ("POST".equals(c.method) && spins > 0) {
            JsonArray prizes = g.getAsJsonArray("prizes");
            JsonObject prize = prizes.get(random.nextInt(prizes.size())).getAsJsonObject();
            JsonObject taken = new JsonObject();
            taken.addProperty("giftId", id[0]);
            c.store.list(str(u, "email"), "gifts").add(taken);
            reward(c, u, prize, str(g, "titleName"));
            html.append("<p>You won: ").append(str(prize, "name")).append("</p>");
            spins--;
        }
        html.append("<p>").append(spins).append(spins == 1 ? " spin left" : " spins left").append("</p><ul>");
        for (JsonElement p : g.getAsJsonArray("prizes")) {
            html.append("<li>").append(str(p.getAsJsonObject(), "name")).append("</li>");
        }
        html.append("</ul>");
        if (spins > 0) {
            html.append("<form method=\"post\"><button>Spin</button></form>");
        }
        return html.append("</body></html>").toString();
    }

    /** How to reach the next level: the growth each level needs and the ways to earn it. */
    private Object upgradePage(StubServer.Call c) {
        StringBuilder html = new StringBuilder("<html><head><title>Level up</title></head><body><h1>Level up</h1><ul>");
        for (JsonElement e : account(c).getAsJsonArray("levels")) {
            html.append("<li>").append(str(e.getAsJsonObject(), "levelName")).append(": ").append(str(e.getAsJsonObject(), "growth")).append(" growth points</li>");
        }
        html.append("</ul><h2>Earn growth points</h2><ul>");
        for (JsonElement e : account(c).getAsJsonArray("growthScenes")) {
            html.append("<li>").append(str(e.getAsJsonObject(), "scene")).append(": ").append(str(e.getAsJsonObject(), "growth")).append("</li>");
        }
        return html.append("</ul></body></html>").toString();
    }

    /** A help article (/faq/ID.html): its title and text. */
    private Object faqArticle(StubServer.Call c) {
        String id = c.path.substring(c.path.lastIndexOf('/') + 1).replace(".html", "");
        for (JsonElement group : account(c).getAsJsonArray("faq")) {
            JsonObject a = find(group.getAsJsonObject().getAsJsonArray("articles"), "id", id);
            if (a != null) {
                return "<html><head><title>" + str(a, "title") + "</title></head><body><h1>" + str(a, "title")
                        + "</h1><p>" + str(a, "text") + "</p></body></html>";
            }
        }
        return "<html><head><title>Not found</title></head><body>This article is no longer available.</body></html>";
    }

    // ---- addresses

    private static JsonArray addresses(StubServer.Call c, JsonObject u) {
        return c.store.list(str(u, "email"), "addresses");
    }

    private static JsonObject defaultAddress(StubServer.Call c, JsonObject u) {
        JsonObject a = find(addresses(c, u), "isDefaultAddr", "1");
        return a != null || addresses(c, u).size() == 0 ? a : addresses(c, u).get(0).getAsJsonObject();
    }

    /** Adds (existing null) or updates an address; the first one, or one marked so, is the default. */
    private Object saveAddress(StubServer.Call c, JsonObject u, JsonObject existing) {
        for (String field : ADDRESS_REQUIRED) {
            if (c.param(field, "").trim().isEmpty()) {
                return fail(1, "Please enter " + field);
            }
        }
        if (!c.param("phone").matches("[\\d+\\-/() ]{6,24}")) {
            return fail(1, "Please enter a valid phone number");
        }
        JsonArray all = addresses(c, u);
        JsonObject a = existing == null ? new JsonObject() : existing;
        for (Map.Entry<String, String> p : c.params.entrySet()) {
            if (!p.getKey().equals("sessionId") && !p.getKey().equals("addressId")) {
                a.addProperty(p.getKey(), p.getValue());
            }
        }
        if (existing == null) {
            a.addProperty("addressId", String.valueOf(ids.incrementAndGet()));
            all.add(a);
        }
        boolean isDefault = "1".equals(c.param("isDefaultAddr")) || all.size() == 1;
        if (isDefault) {
            for (JsonElement e : all) {
                e.getAsJsonObject().addProperty("isDefaultAddr", "0");
            }
        }
        a.addProperty("isDefaultAddr", isDefault ? "1" : "0");
        JsonObject data = new JsonObject();
        data.addProperty("addressId", str(a, "addressId"));
        return ok(data);
    }

    /** The default address stays while others exist (status 1002). */
    private Object deleteAddresses(StubServer.Call c, JsonObject u) {
        JsonArray all = addresses(c, u);
        JsonArray ids = array(c.param("addressIdList"));
        for (JsonElement id : ids) {
            JsonObject a = find(all, "addressId", id.getAsString());
            if (a != null && "1".equals(str(a, "isDefaultAddr")) && all.size() > 1) {
                return fail(1002, "The default address cannot be deleted");
            }
        }
        removeIf(all, a -> ids.contains(a.get("addressId")));
        return ok(null);
    }

    // ---- favourites

    private static JsonObject goods(StubServer.Call c, String sn) {
        return find(c.store.data("catalog").getAsJsonArray("goods"), "goodsSn", sn);
    }

    /** Adds "goodsSn_wareCode" keys not yet there; answers the whole list as the app counts it. */
    private Object addFavourites(StubServer.Call c, JsonObject u) {
        JsonArray favs = c.store.list(str(u, "email"), "favorites");
        for (JsonElement key : array(c.param("goods"))) {
            String[] parts = key.getAsString().split("_", 2);
            JsonObject g = goods(c, parts[0]);
            if (g == null) {
                return fail(1, "This item is no longer on sale");
            }
            if (find(favs, "goodsSn", parts[0]) == null) {
                JsonObject f = new JsonObject();
                f.addProperty("favId", String.valueOf(ids.incrementAndGet()));
                f.addProperty("goodsSn", parts[0]);
                f.addProperty("wareCode", parts.length > 1 && !parts[1].isEmpty() ? parts[1] : str(g, "wareCode"));
                f.addProperty("favPrice", str(g, "displayPrice"));
                favs.add(f);
            }
        }
        JsonObject data = new JsonObject();
        data.add("data", favs);
        return ok(data);
    }

    /** A page of favourites (or, for drops, those now cheaper than when kept) with current prices. */
    private Object favourites(StubServer.Call c, JsonObject u, boolean drops) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : c.store.list(str(u, "email"), "favorites")) {
            JsonObject f = e.getAsJsonObject();
            JsonObject g = goods(c, str(f, "goodsSn"));
            boolean dropped = Double.parseDouble(str(g, "displayPrice")) < Double.parseDouble(str(f, "favPrice"));
            if (drops && !dropped) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("favId", str(f, "favId"));
            row.addProperty("goodsSn", str(g, "goodsSn"));
            row.addProperty("webGoodSn", str(g, "goodsWebSku"));
            row.addProperty("wareCode", str(f, "wareCode"));
            row.addProperty("goodsTitle", str(g, "goodsTitle"));
            row.addProperty("imgUrl", base(c) + str(g, "goodsImage"));
            row.addProperty("displayPrice", str(g, "displayPrice"));
            row.addProperty("shopPrice", str(g, "shopPrice"));
            row.addProperty("favPrice", str(f, "favPrice"));
            row.addProperty("isDrop", dropped ? "1" : "0");
            row.addProperty("goodsStatus", 2);
            rows.add(row);
        }
        return ok(page(rows, c.intParam("page", 1), c.intParam("pageSize", 10), "lists"));
    }

    /** One page (1 is the first) of the rows, with currentPage, totalPage and totalCount. */
    private static JsonObject page(JsonArray rows, int page, int size, String listName) {
        page = Math.max(1, page);
        size = Math.max(1, size);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            list.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("currentPage", page);
        data.addProperty("totalPage", Math.max(1, (rows.size() + size - 1) / size));
        data.addProperty("totalCount", String.valueOf(rows.size()));
        data.add(listName, list);
        return data;
    }

    // ---- guest checkout

    /** The kinds of a visitor's own lists that go with it when it becomes a member. */
    private static final String[] VISITOR_LISTS = {"cart", "addresses", "orders"};

    /**
     * A visitor buys without a password: its session is kept under the app's session id, the key
     * that also holds that session's cart, until it becomes a member with an e-mail and password.
     */
    private void visitorRoutes(StubServer server, String v) {
        server.route(v + "user/visitor", c -> {
            String session = c.param("sessionId", c.header("sessionId"));
            if (session == null || session.isEmpty()) {
                return fail(60008, "Please try again: the shop did not get your session");
            }
            String key = "visitor:" + session;
            JsonObject u = c.store.users.computeIfAbsent(key, k -> new JsonObject());
            if (!u.has("visitorId")) {
                u.addProperty("visitorId", String.valueOf(ids.incrementAndGet()));
                u.addProperty("email", key);
            }
            return ok(visitorSession(c, u));
        });
        server.route(v + "user/visitor-refresh-token", signedIn((c, u) ->
                u.has("visitorId") ? ok(visitorSession(c, u)) : fail(1, "You are signed in as a member")));
        server.route(v + "user/replace-visitor-email", signedIn(this::visitorToMember));
        server.route(v + "check-email-exist", c -> c.store.users.containsKey(c.param("email", "").trim().toLowerCase())
                ? fail(10070101, "This e-mail is already registered, please sign in") : ok(null));
    }

    private JsonObject visitorSession(StubServer.Call c, JsonObject u) {
        JsonObject data = new JsonObject();
        data.addProperty("visitorId", str(u, "visitorId"));
        data.addProperty("apiToken", newSession(c, str(u, "email")));
        return data;
    }

    /** Registers the e-mail and password as a new member, who takes over the visitor's cart, addresses and orders. */
    private Object visitorToMember(StubServer.Call c, JsonObject u) throws Exception {
        if (!u.has("visitorId")) {
            return fail(1, "You are signed in as a member");
        }
        String email = c.param("newEmail", "").trim().toLowerCase();
        c.params.put("email", email);
        c.params.put("passWord", c.param("newPassword", ""));
        JsonObject answer = (JsonObject) register(c);
        if (answer.get("status").getAsInt() != 0) {
            return answer;
        }
        String visitor = str(u, "email");
        for (String kind : VISITOR_LISTS) {
            c.store.list(email, kind).addAll(c.store.list(visitor, kind));
            removeIf(c.store.list(visitor, kind), x -> true);
        }
        c.store.users.remove(visitor);
        c.store.sessions.values().removeIf(visitor::equals);
        return ok(null);
    }

    // ---- orders

    private static final String[][] ORDER_TABS = {{"-1", "All"}, {"1", "Unpaid"}, {"2", "Not Shipped"}, {"4", "Shipped Out"}, {"5", "Delivered"}};

    /** The orders of a tab (its type is the order status, -1 for all), newest first, 10 a page. */
    private Object orders(StubServer.Call c, JsonObject u) {
        int type = c.intParam("type", -1);
        JsonArray rows = new JsonArray();
        JsonArray all = c.store.list(str(u, "email"), "orders");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject o = all.get(i).getAsJsonObject();
            if (type == -1 || tab(o) == type) {
                JsonObject row = o.deepCopy();
                row.addProperty("allowedToCancel", o.get("orderStatus").getAsInt() == 1);
                row.addProperty("orderAmount", str(o, "orderAmount"));
                row.addProperty("isUnionOrder", o.getAsJsonArray("childOrderList").size() > 1);
                rows.add(row);
            }
        }
        int size = 10;
        JsonObject data = page(rows, c.intParam("pageNum", 1), size, "list");
        data.addProperty("pageNum", data.get("currentPage").getAsInt());
        data.addProperty("pageCount", data.get("totalPage").getAsInt());
        data.addProperty("type", String.valueOf(type));
        JsonArray tabs = new JsonArray();
        for (String[] t : ORDER_TABS) {
            JsonObject tab = new JsonObject();
            tab.addProperty("type", Integer.parseInt(t[0]));
            tab.addProperty("name", t[1]);
            tabs.add(tab);
        }
        data.add("tabs", tabs);
        return ok(data);
    }

    /** An order's packages: one for each child order, with its parcel's tracking number and events once shipped. */
    private Object packages(StubServer.Call c, JsonObject u) {
        JsonObject order = null;
        for (JsonElement e : c.store.list(str(u, "email"), "orders")) {
            String sn = c.param("orderSn", "");
            if (str(e.getAsJsonObject(), "parentOrderSn").equals(sn) || e.toString().contains("\"orderSn\":\"" + sn + "\"")) {
                order = e.getAsJsonObject();
            }
        }
        if (order == null) {
            return fail(1, "Order not found");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("childOrderList")) {
            JsonObject child = e.getAsJsonObject();
            JsonObject event = new JsonObject();
            event.addProperty("ondate", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneOffset.UTC).format(Instant.ofEpochSecond(order.get("orderTime").getAsLong())));
            event.addProperty("status", child.get("orderStatus").getAsInt() == 8 ? "Order cancelled" : "Order placed, awaiting shipment");
            JsonArray events = new JsonArray();
            events.add(event);
            if (child.has("logisticsSn")) { // a parcel on its way: its carrier's events, newest first
                for (JsonElement ev : child.getAsJsonArray("trackingEvents")) {
                    events.add(ev);
                }
            }
            event.addProperty("address", "");
            JsonArray goods = new JsonArray();
            for (JsonElement g : child.getAsJsonArray("goodsList")) {
                JsonObject row = g.getAsJsonObject().deepCopy();
                row.addProperty("qty", str(row, "qty"));
                row.addProperty("price", str(row, "price"));
                goods.add(row);
            }
            JsonObject p = new JsonObject();
            p.addProperty("packageSn", str(child, "orderSn"));
            p.addProperty("logisticsName", str(child, "logisticsName"));
            p.addProperty("logisticsSn", str(child, "logisticsSn"));
            p.addProperty("logisticsStatus", "0");
            p.addProperty("deliveryTime", "");
            p.add("logisticsInfo", newestFirst(events));
            p.add("goodsList", goods);
            list.add(p);
        }
        JsonObject data = new JsonObject();
        data.add("packageList", list);
        data.add("currencyInfo", order.get("currencyInfo"));
        return ok(data);
    }

    /** The order's tab: 1 unpaid, 2 not shipped, 3 partly shipped, 4 shipped, 5 delivered, 0 none (cancelled, refunded). */
    private static int tab(JsonObject order) {
        switch (order.get("orderStatus").getAsInt()) {
            case 1: case 3: return 1;
            case 2: case 4: case 5: return 2;
            case 6: return 3;
            case 7: return 4;
            case 8: return 5;
            default: return 0;
        }
    }

    /**
     * A new member's orders from before (data/account.json "pastOrders"): paid, in later states,
     * with their parcels' tracking events; amounts from the catalog's prices and shipping fees.
     */
    private static void pastOrders(StubServer.Call c, JsonObject u) {
        JsonObject past = c.store.data("account").getAsJsonObject("pastOrders");
        JsonObject currency = new JsonObject();
        currency.addProperty("currency", "USD");
        currency.addProperty("currencySign", "$");
        currency.addProperty("exponent", 2);
        currency.addProperty("currencyRate", 1);
        JsonArray templates = past.getAsJsonArray("orders");
        for (int i = 0; i < templates.size(); i++) {
            JsonObject t = templates.get(i).getAsJsonObject();
            String sn = "S" + str(u, "userId") + "0" + (i + 1);
            long placed = System.currentTimeMillis() / 1000 - t.get("daysAgo").getAsLong() * 86400;
            BigDecimal goods = BigDecimal.ZERO;
            JsonArray goodsList = new JsonArray();
            for (JsonElement e : t.getAsJsonArray("goods")) {
                JsonObject g = find(c.store.data("catalog").getAsJsonArray("goods"), "goodsSn", str(e.getAsJsonObject(), "goodsSn"));
                int qty = e.getAsJsonObject().get("qty").getAsInt();
                goods = goods.add(new BigDecimal(str(g, "displayPrice")).multiply(BigDecimal.valueOf(qty)));
                JsonObject row = new JsonObject();
                row.addProperty("goodsSn", str(g, "goodsSn"));
                row.addProperty("webGoodSn", str(g, "goodsWebSku"));
                row.addProperty("goodsTitle", str(g, "goodsTitle"));
                row.addProperty("goodsImg", base(c) + str(g, "goodsImage"));
                row.addProperty("price", new BigDecimal(str(g, "displayPrice")).doubleValue());
                row.addProperty("qty", qty);
                row.addProperty("warehouseCode", str(g, "wareCode"));
                row.add("goodsAttr", CartRoutes.chosenOptions(g));
                goodsList.add(row);
            }
            JsonObject way = find(c.store.data("catalog").getAsJsonArray("shipping"), "code", str(t, "logisticsCode"));
            boolean free = !str(way, "freeOver").isEmpty() && goods.compareTo(new BigDecimal(str(way, "freeOver"))) >= 0;
            BigDecimal shipping = free ? BigDecimal.ZERO : new BigDecimal(str(way, "fee"));
            double total = goods.add(shipping).setScale(2, RoundingMode.HALF_UP).doubleValue();
            JsonObject child = new JsonObject();
            child.addProperty("orderSn", sn + "-1");
            child.addProperty("orderStatus", t.get("childStatus").getAsInt());
            child.addProperty("logisticsName", str(way, "name"));
            String[] days = str(way, "days").split("-");
            child.addProperty("logisticsMinDay", Integer.parseInt(days[0]));
            child.addProperty("logisticsMaxDay", Integer.parseInt(days[days.length - 1]));
            child.addProperty("shippingAmount", shipping.doubleValue());
            child.addProperty("insuranceAmount", 0.0);
            child.addProperty("orderAmount", total);
            child.add("goodsList", goodsList);
            if (t.has("parcel")) {
                JsonObject parcel = t.getAsJsonObject("parcel");
                JsonArray events = new JsonArray();
                for (JsonElement e : parcel.getAsJsonArray("events")) {
                    JsonObject event = new JsonObject();
                    long at = placed + e.getAsJsonObject().get("hours").getAsLong() * 3600;
                    event.addProperty("ondate", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneOffset.UTC).format(Instant.ofEpochSecond(at)));
                    event.addProperty("status", str(e.getAsJsonObject(), "status"));
                    event.addProperty("address", str(e.getAsJsonObject(), "address"));
                    events.add(event);
                }
                child.addProperty("logisticsSn", str(parcel, "logisticsSn"));
                child.addProperty("delivered", parcel.has("delivered"));
                child.add("trackingEvents", events);
            }
            JsonArray children = new JsonArray();
            children.add(child);
            JsonObject order = new JsonObject();
            order.addProperty("parentOrderSn", sn);
            order.addProperty("orderStatus", t.get("orderStatus").getAsInt());
            order.addProperty("payStatus", 1);
            order.addProperty("billingMode", 0);
            order.addProperty("codHandlingFee", 0.0);
            order.addProperty("allowedToCancel", 0);
            order.addProperty("orderTime", placed);
            order.addProperty("expireTime", placed + 86400);
            order.addProperty("goodsAmount", goods.doubleValue());
            order.addProperty("shippingAmount", shipping.doubleValue());
            for (String zero : new String[]{"insuranceAmount", "taxesAmount", "couponDeductAmount", "integralDeductAmount", "activityDeductAmount"}) {
                order.addProperty(zero, 0.0);
            }
            order.addProperty("orderAmount", total);
            order.addProperty("couponCode", "");
            order.add("currencyInfo", currency.deepCopy());
            order.add("addressInfo", past.getAsJsonObject("address").deepCopy());
            order.add("childOrderList", children);
            order.add("expressBoxInfoList", new JsonArray());
            c.store.list(str(u, "email"), "orders").add(order);
        }
    }

    /** A parcel's tracking events by its tracking number, newest first; none for a number not of the member's parcels. */
    private Object shipping(StubServer.Call c, JsonObject u) {
        JsonArray events = new JsonArray();
        for (JsonElement e : c.store.list(str(u, "email"), "orders")) {
            for (JsonElement child : e.getAsJsonObject().getAsJsonArray("childOrderList")) {
                if (child.getAsJsonObject().has("logisticsSn") && str(child.getAsJsonObject(), "logisticsSn").equals(c.param("logisticsSn", ""))) {
                    events = newestFirst(child.getAsJsonObject().getAsJsonArray("trackingEvents"));
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("msg", "SUCCESS");
        o.add("data", events);
        return o;
    }

    /** Whether the buyer must tick that all the items arrived: while a parcel of the order is not reported delivered. */
    private Object packageCheck(StubServer.Call c, JsonObject u) {
        JsonObject order = CartRoutes.order(c, c.param("orderSn", ""));
        if (order == null) {
            return fail(1, "Order not found");
        }
        boolean underway = false;
        for (JsonElement child : order.getAsJsonArray("childOrderList")) {
            underway |= child.getAsJsonObject().has("logisticsSn") && !child.getAsJsonObject().get("delivered").getAsBoolean();
        }
        JsonObject data = new JsonObject();
        data.addProperty("isConfirmCheck", underway);
        return ok(data);
    }

    /** Confirm receipt: a shipped order (7) becomes received (8), its shipped parcels (4) received (5); any other is refused. */
    private Object confirmReceipt(StubServer.Call c, JsonObject u) {
        JsonObject order = CartRoutes.order(c, c.param("orderSn", ""));
        if (order == null) {
            return fail(1, "Order not found");
        }
        int status = order.get("orderStatus").getAsInt();
        if (status != 7) {
            return fail(1, status == 8 ? "You have already confirmed receipt of this order" : "This order has not been shipped yet");
        }
        order.addProperty("orderStatus", 8);
        for (JsonElement child : order.getAsJsonArray("childOrderList")) {
            if (child.getAsJsonObject().get("orderStatus").getAsInt() == 4) {
                child.getAsJsonObject().addProperty("orderStatus", 5);
            }
        }
        return ok(null);
    }

    // ---- coupons and points

    /** The user's coupons of the status asked: 1 unused, 0 used by an order, 2 expired. */
    private Object myCoupons(StubServer.Call c, JsonObject u) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : c.store.list(str(u, "email"), "coupons")) {
            if (String.valueOf(CartRoutes.couponStatus(e.getAsJsonObject())).equals(c.param("status", "1"))) {
                JsonObject coupon = e.getAsJsonObject().deepCopy();
                coupon.addProperty("saveDesc", str(coupon, "couponName"));
                coupon.addProperty("expireDesc", "");
                rows.add(coupon);
            }
        }
        JsonObject data = page(rows, c.intParam("pageNo", 1), 20, "couponList");
        data.addProperty("pageNo", data.get("currentPage").getAsInt());
        return ok(data);
    }

    /** The coupons on offer, to be taken (0), or marked 4 where the user has one already. */
    private Object couponCenter(StubServer.Call c) {
        String user = CartRoutes.user(c);
        JsonArray mine = user == null ? new JsonArray() : c.store.list(user, "coupons");
        JsonArray rows = new JsonArray();
        for (JsonElement e : c.store.data("catalog").getAsJsonArray("coupons")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject coupon = new JsonObject();
            coupon.addProperty("templateCode", str(t, "templateCode"));
            coupon.addProperty("couponName", str(t, "couponName"));
            coupon.addProperty("save", str(t, "save"));
            coupon.addProperty("discountForm", t.get("discountForm").getAsInt());
            coupon.addProperty("meetAmount", t.get("meetAmount").getAsDouble());
            coupon.addProperty("fullCondition", 1);
            coupon.addProperty("type", 8);
            coupon.addProperty("remainPercent", 100);
            // 0: to be taken (from yesterday for 30 days), 4: taken
            coupon.addProperty("receiveStatus", find(mine, "couponCode", str(t, "couponCode")) != null ? 4 : 0);
            coupon.addProperty("receiveStartTime", System.currentTimeMillis() / 1000 - 86400);
            coupon.addProperty("receiveEndTime", System.currentTimeMillis() / 1000 + 30 * 86400);
            rows.add(coupon);
        }
        JsonObject data = page(rows, c.intParam("pageNo", 1), 20, "couponList");
        data.addProperty("pageNo", data.get("currentPage").getAsInt());
        return ok(data);
    }

    /** The points balance; the history: points earned (reviews), then one line per order that used points. */
    private Object points(StubServer.Call c, JsonObject u) {
        JsonArray rows = c.store.list(str(u, "email"), "pointsEarned").deepCopy();
        for (JsonElement e : c.store.list(str(u, "email"), "orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("integralDeductAmount") && o.get("integralDeductAmount").getAsDouble() > 0) {
                JsonObject row = new JsonObject();
                row.addProperty("id", rows.size() + 1);
                row.addProperty("subNum", (int) Math.round(o.get("integralDeductAmount").getAsDouble() * 100));
                row.addProperty("description", "Used on order " + str(o, "parentOrderSn"));
                row.addProperty("createDate", o.get("orderTime").getAsLong());
                rows.add(row);
            }
        }
        JsonObject data = page(rows, c.intParam("pageNo", 1), 20, "data");
        int balance = u.has("points") ? u.get("points").getAsInt() : 0;
        data.addProperty("totalCount", rows.size());
        data.addProperty("pointsBalance", balance);
        data.addProperty("creditValue", String.format("%.2f", balance / 100.0));
        data.addProperty("expiringPoints", 0);
        return ok(data);
    }

    // ---- reviews

    /** Goods of the user's orders (not cancelled), the newest order's first, that have no review yet. */
    private static JsonArray toReview(StubServer.Call c, JsonObject u) {
        JsonArray out = new JsonArray();
        JsonArray orders = c.store.list(str(u, "email"), "orders");
        for (int i = orders.size() - 1; i >= 0; i--) { // the newest order's goods first
            JsonObject o = orders.get(i).getAsJsonObject();
            for (JsonElement child : o.getAsJsonArray("childOrderList")) {
                if (child.getAsJsonObject().get("orderStatus").getAsInt() == 8) { // a cancelled parcel
                    continue;
                }
                for (JsonElement g : child.getAsJsonObject().getAsJsonArray("goodsList")) {
                    String sn = str(g.getAsJsonObject(), "goodsSn");
                    if (review(c, u, sn, str(o, "parentOrderSn")) == null) {
                        JsonObject item = new JsonObject();
                        item.addProperty("goodsSn", sn);
                        item.addProperty("webGoodSn", str(g.getAsJsonObject(), "webGoodSn"));
                        item.addProperty("goodsTitle", str(g.getAsJsonObject(), "goodsTitle"));
                        item.addProperty("goodsImage", str(g.getAsJsonObject(), "goodsImg"));
                        item.addProperty("price", str(g.getAsJsonObject(), "price"));
                        item.addProperty("warehouseCode", str(g.getAsJsonObject(), "warehouseCode"));
                        item.addProperty("orderSn", str(o, "parentOrderSn"));
                        out.add(item);
                    }
                }
            }
        }
        return out;
    }

    private static JsonObject review(StubServer.Call c, JsonObject u, String goodsSn, String orderSn) {
        for (JsonElement e : c.store.list(str(u, "email"), "reviews")) {
            JsonObject r = e.getAsJsonObject();
            if (str(r, "goodsSn").equals(goodsSn) && str(r, "orderSn").equals(orderSn)) {
                return r;
            }
        }
        return null;
    }

    /** isCommented 0: goods waiting for a review; 1: goods reviewed. */
    private Object reviews(StubServer.Call c, JsonObject u) {
        JsonArray rows = new JsonArray();
        if (c.intParam("isCommented", 0) == 1) {
            for (JsonElement e : c.store.list(str(u, "email"), "reviews")) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                for (String field : new String[]{"rateAllAvg", "title", "pros", "cons", "addTime", "nickName", "pics"}) {
                    item.remove(field);
                }
                rows.add(item);
            }
        } else {
            rows = toReview(c, u);
        }
        JsonObject data = page(rows, c.intParam("page", 1), 10, "goods");
        data.addProperty("curPage", data.get("currentPage").getAsInt());
        return ok(data);
    }

    private Object writeReview(StubServer.Call c, JsonObject u) {
        String orderSn = c.param("order_sn", "");
        String goodsSn = c.param("goods_sn", "");
        JsonObject item = find(toReview(c, u), "goodsSn", goodsSn);
        if (item == null || !str(item, "orderSn").equals(orderSn)) {
            return fail(1, "Only goods of your orders can be reviewed, once");
        }
        int rate = c.intParam("rate_overall", 0);
        if (rate < 1 || rate > 5 || c.param("pros", "").trim().isEmpty()) {
            return fail(1, "Please rate the item and write your review");
        }
        JsonObject r = item.deepCopy();
        r.addProperty("rateAllAvg", String.valueOf(rate));
        r.addProperty("title", c.param("subject", ""));
        r.addProperty("pros", c.param("pros"));
        r.addProperty("cons", c.param("cons", ""));
        r.addProperty("addTime", String.valueOf(System.currentTimeMillis() / 1000));
        r.addProperty("nickName", c.param("nick_name", str(u, "nickName")));
        JsonArray pics = new JsonArray();
        for (JsonElement p : array(c.param("pics"))) {
            JsonObject pic = new JsonObject();
            // the app sends its uploaded photos as {small_pic, big_pic}
            pic.addProperty("smallPic", p.isJsonObject() ? str(p.getAsJsonObject(), "small_pic") : p.getAsString());
            pic.addProperty("originPic", p.isJsonObject() ? str(p.getAsJsonObject(), "big_pic") : p.getAsString());
            pics.add(pic);
        }
        r.add("pics", pics);
        c.store.list(str(u, "email"), "reviews").add(r);
        u.addProperty("points", (u.has("points") ? u.get("points").getAsInt() : 0) + REVIEW_POINTS);
        JsonObject earned = new JsonObject();
        earned.addProperty("id", c.store.list(str(u, "email"), "pointsEarned").size() + 1);
        earned.addProperty("addNum", REVIEW_POINTS);
        earned.addProperty("description", "Review of " + str(item, "goodsTitle"));
        earned.addProperty("createDate", System.currentTimeMillis() / 1000);
        c.store.list(str(u, "email"), "pointsEarned").add(earned);
        return ok(null);
    }
}
