/*
 * Stand-in server, payment service (com.valvato.hqpay): the cashier that go-pay hands out
 * (<base>/payment/cashier?token=...), and its endpoints under <base>/api/v1/: the order, payment
 * methods offered for the billing country (with their activities' discount lines), wallet and its
 * password, saved cards, card BIN types, installments, bank lists, countries and provinces,
 * language strings, and the payment itself.
 * Card BINs and wallet passwords come RSA-encrypted; data/hqpay-rsa-private.pem decrypts them.
 * Outside services (card gateways, banks, OCR, Google Pay, 3-D Secure servers) answer "not paid":
 * only a test may swap the gateway for one that pays. A method whose gateway carries on outside the
 * app ("next" in data/hqpay.json) gets the gateway's page (<base>/gateway/page), which never
 * returns paid: it sends the buyer back to the shop's result page for the order.
 * A bank transfer or a boleto leaves the order awaiting the buyer's money; a boleto gets its voucher
 * (number, barcode, due date), whose page the stand-in serves (<base>/boleto/voucher?token=...).
 * The methods' and cards' logos (<base>/check_out/...) are placeholders of one plain colour each.
 * Answers: {code: 0, message, data}, as the module's HttpManager reads them.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

import static stub.StartRoutes.base;
import static stub.StartRoutes.str;

public class PayRoutes implements StubServer.Routes {
    private static final String V = "/api/v1/";
    private static final int WALLET_TRIES = 5;

    /** Decides whether a payment attempt is paid. The stand-in's gateway never pays. */
    public interface Gateway {
        boolean pays(JsonObject attempt);
    }

    public static Gateway gateway = attempt -> false;

    @Override
    public void register(StubServer server) {
        // the cashier page itself: the app opens the module instead of loading it
        server.route("/payment/cashier", c -> "{}");
        server.route(V + "language", c -> ok(data(c).get("strings")));
        server.route(V + "order", this::order);
        server.route(V + "order/query", c -> ok(new JsonObject()));
        server.route(V + "channels", this::channels);
        server.route(V + "wallet", this::wallet);
        server.route(V + "wallet/password/checkout", this::checkWalletPassword);
        server.route(V + "wallet/password", this::forgotWalletPassword);
        server.route(V + "config", c -> {
            JsonObject key = new JsonObject();
            key.addProperty("adyenCseKey", "");
            return ok(key);
        });
        // the card session service and Google Pay keys belong to outside gateways: none here
        server.route(V + "create/session", c -> fail(46104, "The card session service is not available"));
        server.route(V + "get/google/key", c -> ok(new JsonObject()));
        server.route(V + "bd/sdk/token", c -> fail(46104, "The card recognition service is not available"));
        server.route(V + "countrys", c -> ok(data(c).get("countries")));
        server.route(V + "provinces", c -> ok(data(c).getAsJsonObject("provinces").get(c.param("countryCode", ""))));
        server.route(V + "cardbin/type", this::cardBinType);
        server.route(V + "ebanx/cardtype", c -> ok(new com.google.gson.JsonPrimitive(cardType(c, c.param("cardBin", "")))));
        server.route(V + "card/countlimit", this::cardCountLimit);
        server.route(V + "delete/card", this::deleteCard);
        server.route(V + "installments", c -> ok(installments(c)));
        server.route(V + "ideal/banks", c -> ok(banks(data(c).getAsJsonObject("idealBanks"), false)));
        server.route(V + "Awxideal/banks", c -> ok(banks(data(c).getAsJsonObject("idealBanks"), false)));
        server.route(V + "pse/banks", c -> {
            JsonObject banks = new JsonObject();
            banks.add("pseBankResps", data(c).get("pseBanks"));
            return ok(banks);
        });
        server.route(V + "banktransfer/query-country-currencys", this::bankTransferCurrencies);
        server.route(V + "topay", this::pay);
        server.route(V + "pay/result", c -> {
            JsonObject order = session(c) == null ? null : order(c, session(c));
            return ok(new com.google.gson.JsonPrimitive(order != null && order.get("payStatus").getAsInt() == 1
                    ? resultUrl(c, order) : ""));
        });
        server.route(V + "ideal/query", c -> ok(new com.google.gson.JsonPrimitive("")));
        // 3-D Secure servers: the card holder's bank does not confirm the card
        server.route("/3ds/acs", c -> "{}");
        server.route("/3ds/term", c -> "{}");
        server.route("/gateway/page", this::gatewayPage);
        server.route("/gateway/3ds", this::gateway3ds);
        server.route("/boleto/voucher", this::voucherPage);
        server.route(V + "adyen/identify", c -> fail3ds());
        server.route(V + "adyen/challenge", c -> fail3ds());
        server.route(V + "present/payment/detail", c -> fail(46102, "The installment provider did not confirm the payment"));
        // page and action reports of the payment screens
        server.route(V + "web/info", this::report);
        server.route(V + "toCashier", this::report);
        // the methods' logos and the card logos (paths built by HQPayUtils): one plain colour each kind
        server.route("/check_out/Native/*", c -> HomeRoutes.picture(0x8E6CC9, 100, 100));
        server.route("/check_out/Native2/*", c -> HomeRoutes.picture(0x3FA7A3, 100, 100));
    }

    // ---- sessions: one a go-pay, naming the order and its buyer

    /** Opens a payment session for the order (called by go-pay). */
    static void open(StubServer.Call c, String token, JsonObject order) {
        JsonObject s = new JsonObject();
        s.addProperty("token", token);
        s.addProperty("user", String.valueOf(CartRoutes.user(c)));
        s.addProperty("parentOrderSn", str(order, "parentOrderSn"));
        s.addProperty("currencyCode", "USD");
        c.store.list("hqpay", "sessions").add(s);
    }

    private static JsonObject session(StubServer.Call c) {
        for (JsonElement e : c.store.list("hqpay", "sessions")) {
            if (str(e.getAsJsonObject(), "token").equals(c.param("token", "-"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject order(StubServer.Call c, JsonObject session) {
        for (JsonElement e : c.store.list(str(session, "user"), "orders")) {
            if (str(e.getAsJsonObject(), "parentOrderSn").equals(str(session, "parentOrderSn"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject user(StubServer.Call c, JsonObject session) {
        JsonObject u = c.store.users.get(str(session, "user"));
        return u == null ? new JsonObject() : u;
    }

    private static JsonObject data(StubServer.Call c) {
        return c.store.data("hqpay");
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("message", "success");
        o.add("data", data);
        return o;
    }

    private static JsonObject fail(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject noSession() {
        return fail(46150, "This payment link has expired. Please pay from your order list.");
    }

    // ---- order, currency and payment methods

    private static BigDecimal amount(JsonObject order) {
        return order.get("orderAmount").getAsBigDecimal();
    }

    private static JsonObject currency(StubServer.Call c, String code) {
        JsonObject cur = data(c).getAsJsonObject("currencies").getAsJsonObject(code).deepCopy();
        cur.addProperty("currencyCode", code);
        return cur;
    }

    /** The currency with the order's amount in it (payCurrencyAmount), as the methods offer it. */
    private static JsonObject currency(StubServer.Call c, String code, JsonObject order) {
        JsonObject cur = currency(c, code);
        cur.addProperty("payCurrencyAmount", inCurrency(amount(order), cur));
        return cur;
    }

    /** The order amount in a currency, at its rate and number of decimals. */
    private static BigDecimal inCurrency(BigDecimal usd, JsonObject cur) {
        return usd.multiply(cur.get("currencyRate").getAsBigDecimal()).setScale(cur.get("exponent").getAsInt(), RoundingMode.HALF_UP);
    }

    private static String country(JsonObject order) {
        return str(order.getAsJsonObject("addressInfo"), "countryCode");
    }

    private Object order(StubServer.Call c) {
        JsonObject s = session(c);
        JsonObject order = s == null ? null : order(c, s);
        if (order == null) {
            return noSession();
        }
        if (order.get("payStatus").getAsInt() == 1) {
            return fail(42002, "This order has been paid.");
        }
        JsonObject cur = currency(c, str(s, "currencyCode"));
        JsonObject a = order.getAsJsonObject("addressInfo");
        JsonObject info = new JsonObject();
        info.addProperty("parentOrderSn", str(order, "parentOrderSn"));
        info.addProperty("currencyCode", str(s, "currencyCode"));
        info.addProperty("sign", str(cur, "currencySign"));
        info.addProperty("currencyPosition", cur.get("currencyPosition").getAsInt());
        info.addProperty("currencyRate", cur.get("currencyRate").getAsBigDecimal());
        info.addProperty("exponent", cur.get("exponent").getAsInt());
        info.addProperty("thousandSign", str(cur, "thousandSign"));
        info.addProperty("decimalSign", str(cur, "decimalSign"));
        info.addProperty("payAmount", amount(order));
        info.addProperty("payCurrencyAmount", inCurrency(amount(order), cur));
        info.addProperty("siteCode", "GB");
        info.addProperty("sysDate", java.time.LocalDateTime.now().withNano(0).toString());
        info.addProperty("userEmail", str(s, "user"));
        info.addProperty("is3D2", false);
        info.addProperty("effectiveDuration", -1);
        info.addProperty("bottomVisaCardUrl", base(c) + "/check_out/Native/card_logos.png");
        info.addProperty("visaCardUrl", base(c) + "/check_out/Native/visa_secure.png");
        info.addProperty("masterCardUrl", base(c) + "/check_out/Native/mastercard_id_check.png");
        JsonObject cyber = new JsonObject();
        cyber.addProperty("merchantId", "gearbest");
        cyber.addProperty("orgId", "stand-in");
        cyber.addProperty("sessionId", str(s, "token"));
        info.add("cybersourceAccount", cyber);
        JsonObject address = new JsonObject();
        address.addProperty("firstName", str(a, "firstName"));
        address.addProperty("lastName", str(a, "lastName"));
        address.addProperty("email", str(s, "user"));
        address.addProperty("telephone", str(a, "phone"));
        address.addProperty("addressLine1", str(a, "addressLine1"));
        address.addProperty("addressLine2", str(a, "addressLine2"));
        address.addProperty("city", str(a, "city"));
        address.addProperty("state", str(a, "province"));
        address.addProperty("postalCode", str(a, "postalCode"));
        address.addProperty("countryCode", country(order));
        JsonObject countries = data(c).getAsJsonObject("countries");
        address.addProperty("countryName", countries.has(country(order)) ? countries.get(country(order)).getAsString() : "");
        info.add("orderAddressInfo", address);
        return ok(info);
    }

    /** The methods offered for the order's country and what is left to pay after the wallet. */
    private JsonArray offered(StubServer.Call c, JsonObject order, BigDecimal walletAmount) {
        BigDecimal left = amount(order).subtract(walletAmount);
        JsonArray out = new JsonArray();
        for (JsonElement e : data(c).getAsJsonArray("channels")) {
            JsonObject ch = e.getAsJsonObject();
            boolean inCountry = !ch.has("countries") || ch.getAsJsonArray("countries").toString().contains("\"" + country(order) + "\"");
            boolean enough = !ch.has("minAmount") || left.compareTo(ch.get("minAmount").getAsBigDecimal()) >= 0;
            if (inCountry && enough && left.signum() > 0) {
                JsonObject item = ch.deepCopy();
                item.remove("countries");
                item.remove("currencies");
                item.remove("minAmount");
                item.remove("next");
                item.remove("back");
                out.add(item);
            }
        }
        return out;
    }

    private Object channels(StubServer.Call c) {
        JsonObject s = session(c);
        JsonObject order = s == null ? null : order(c, s);
        if (order == null) {
            return noSession();
        }
        BigDecimal walletAmount = new BigDecimal(c.param("walletAmount", "0"));
        JsonArray channels = offered(c, order, walletAmount);
        JsonObject out = new JsonObject();
        out.add("payChannelDto", channels);
        out.add("payActivityDto", data(c).get("activities"));
        // the discount lines over the methods: one for each offered method that has an activity
        JsonArray tips = new JsonArray();
        JsonObject cur = currency(c, str(s, "currencyCode").isEmpty() ? "USD" : str(s, "currencyCode"));
        for (JsonElement a : data(c).getAsJsonArray("activities")) {
            for (JsonElement ch : channels) {
                if (str(ch.getAsJsonObject(), "payChannel").equals(str(a.getAsJsonObject(), "channelCode"))) {
                    tips.add(str(ch.getAsJsonObject(), "paymentName") + ": " + inCurrency(a.getAsJsonObject().get("discountAmount").getAsBigDecimal(), cur)
                            + " " + str(cur, "currencyCode") + " off");
                }
            }
        }
        out.add("tipsList", tips);
        out.add("userCards", user(c, s).has("cards") ? user(c, s).get("cards") : new JsonArray());
        out.addProperty("hasDefault", channels.size() > 0 ? "1" : "0");
        out.addProperty("defaultChannel", channels.size() > 0 ? str(channels.get(0).getAsJsonObject(), "payChannel") : "");
        out.addProperty("isShowWallet", user(c, s).has("wallet") ? 1 : 0);
        out.addProperty("tokenisationOpen", true);
        return ok(out);
    }

    // ---- wallet

    private static JsonObject wallet(StubServer.Call c, JsonObject s) {
        return user(c, s).getAsJsonObject("wallet");
    }

    private Object wallet(StubServer.Call c) {
        JsonObject s = session(c);
        if (s == null) {
            return noSession();
        }
        JsonObject w = wallet(c, s);
        JsonObject info = new JsonObject();
        info.addProperty("code", 0);
        info.addProperty("isWalletExist", w != null);
        if (w != null) {
            info.addProperty("effectiveAmount", inCurrency(w.get("balance").getAsBigDecimal(), currency(c, str(s, "currencyCode"))));
            info.addProperty("pwdSetting", str(w, "password").isEmpty());
        }
        return ok(info);
    }

    private Object checkWalletPassword(StubServer.Call c) throws Exception {
        JsonObject s = session(c);
        JsonObject w = s == null ? null : wallet(c, s);
        if (w == null) {
            return fail(43014, "Please set a wallet password first.");
        }
        if (str(w, "password").isEmpty()) {
            return fail(43014, "Please set a wallet password first.");
        }
        int failures = w.has("failures") ? w.get("failures").getAsInt() : 0;
        if (failures >= WALLET_TRIES) {
            return fail(43013, "Your wallet is locked for one day.");
        }
        JsonObject result = new JsonObject();
        if (decrypt(c, c.param("password", "")).equals(str(w, "password"))) {
            w.addProperty("failures", 0);
            result.addProperty("errorCount", 0);
        } else {
            w.addProperty("failures", failures + 1);
            result.addProperty("errorCount", failures + 1);
        }
        return ok(result);
    }

    /** Sends the buyer a mail to reset the wallet password; answers the address it went to. */
    private Object forgotWalletPassword(StubServer.Call c) {
        JsonObject s = session(c);
        if (s == null) {
            return noSession();
        }
        JsonObject mail = new JsonObject();
        mail.addProperty("to", str(s, "user"));
        mail.addProperty("subject", "Reset your wallet password");
        c.store.list(str(s, "user"), "mails").add(mail);
        return ok(new com.google.gson.JsonPrimitive(str(s, "user")));
    }

    // ---- cards

    /** The card type of a BIN, or "" when no known range holds it. */
    private static String cardType(StubServer.Call c, String bin) {
        String type = "";
        int longest = 0;
        for (JsonElement e : data(c).getAsJsonArray("cardBins")) {
            String prefix = e.getAsJsonArray().get(0).getAsString();
            if (bin.startsWith(prefix) && prefix.length() > longest) {
                longest = prefix.length();
                type = e.getAsJsonArray().get(1).getAsString();
            }
        }
        return type;
    }

    private Object cardBinType(StubServer.Call c) throws Exception {
        String type = cardType(c, decrypt(c, c.param("cardBin", "")));
        JsonArray types = new JsonArray();
        if (!type.isEmpty()) {
            types.add(type);
        }
        return ok(types);
    }

    private Object cardCountLimit(StubServer.Call c) {
        JsonObject s = session(c);
        if (s == null) {
            return noSession();
        }
        JsonArray cards = user(c, s).has("cards") ? user(c, s).getAsJsonArray("cards") : new JsonArray();
        boolean same = false;
        for (JsonElement e : cards) {
            same |= str(e.getAsJsonObject(), "cardBin").equals(c.param("cardBin", ""))
                    && str(e.getAsJsonObject(), "cardSummary").equals(c.param("cardSummary", ""));
        }
        JsonObject diff = new JsonObject();
        diff.addProperty("cardCountLimit", cards.size() >= 5);
        diff.addProperty("sameCardLimit", same);
        JsonObject out = new JsonObject();
        out.add("checkDiffDto", diff);
        return ok(out);
    }

    private Object deleteCard(StubServer.Call c) {
        JsonObject s = session(c);
        JsonArray cards = s == null || !user(c, s).has("cards") ? new JsonArray() : user(c, s).getAsJsonArray("cards");
        for (int i = 0; i < cards.size(); i++) {
            if (str(cards.get(i).getAsJsonObject(), "tokenisation").equals(c.param("tokenisation", "-"))) {
                cards.remove(i);
                return ok(new JsonObject());
            }
        }
        return fail(46100, "This card is not saved.");
    }

    /** Installment terms for an installment channel; none for other channels. */
    private JsonObject installments(StubServer.Call c) {
        JsonObject out = new JsonObject();
        String channel = c.param("channelCode", "");
        if ("ebanxinstalment".equalsIgnoreCase(channel) || "EBX_MXCC".equalsIgnoreCase(channel)) {
            JsonArray list = new JsonArray();
            for (JsonElement e : data(c).getAsJsonArray("installments")) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                item.addProperty("installmentId", channel + "-" + item.get("installments").getAsInt());
                list.add(item);
            }
            out.add("installmentsList", list);
        }
        return out;
    }

    // ---- local methods

    /** A bank list as the iDEAL screens read it: {data: {map: {...}}}, name to code or code to name. */
    private static JsonObject banks(JsonObject byName, boolean byCode) {
        JsonObject map = new JsonObject();
        for (Map.Entry<String, JsonElement> e : byName.entrySet()) {
            if (byCode) {
                map.addProperty(e.getValue().getAsString(), e.getKey());
            } else {
                map.add(e.getKey(), e.getValue());
            }
        }
        JsonObject inner = new JsonObject();
        inner.add("map", map);
        JsonObject out = new JsonObject();
        out.add("data", inner);
        return out;
    }

    private Object bankTransferCurrencies(StubServer.Call c) {
        JsonObject s = session(c);
        JsonObject order = s == null ? null : order(c, s);
        if (order == null) {
            return noSession();
        }
        JsonArray list = new JsonArray();
        JsonObject names = data(c).getAsJsonObject("countries");
        for (Map.Entry<String, JsonElement> e : data(c).getAsJsonObject("bankTransferCountries").entrySet()) {
            JsonObject country = new JsonObject();
            country.addProperty("countryCode", e.getKey());
            country.addProperty("countryName", names.get(e.getKey()).getAsString());
            JsonArray currencies = new JsonArray();
            for (JsonElement code : e.getValue().getAsJsonArray()) {
                JsonObject cur = currency(c, code.getAsString(), order);
                currencies.add(cur);
            }
            country.add("currencyList", currencies);
            list.add(country);
        }
        JsonObject out = new JsonObject();
        out.add("currencyConvertList", list);
        return ok(out);
    }

    // ---- the payment

    /** What a method needs besides the order: the first missing field, or null. */
    private static String missing(StubServer.Call c, String channel) {
        String[] need;
        switch (channel.toUpperCase()) {
            case "CREDITCARD":
            case "ADN_BEBC":
            case "EBANXINSTALMENT":
                if (!c.param("tokenisation", "").isEmpty()) {
                    return null;
                }
                need = new String[]{"creditCardRsaStr", "cardInfo"};
                break;
            case "IDEAL":
            case "AWX_ID":
                need = new String[]{"idealIssuerId"};
                break;
            case "BOLETO":
            case "DLC_BOLETO":
                need = new String[]{"ebanxCpf", "billingAddress"};
                break;
            case "PSE":
                need = new String[]{"pseBankCode", "ebanxCpf", "ebanxCpfType"};
                break;
            case "EBX_SVPG":
                need = new String[]{"ebanxCpf", "ebanxCpfType"};
                break;
            case "WP_KON":
                need = new String[]{"telephoneNumber", "lastName"};
                break;
            case "WP_QIWI":
                need = new String[]{"qiwiTel"};
                break;
            case "WALLET":
                need = new String[]{"walletPassword"};
                break;
            default:
                need = new String[0];
        }
        for (String field : need) {
            if (c.param(field, "").isEmpty() || "{}".equals(c.param(field))) {
                return field;
            }
        }
        return null;
    }

    private Object pay(StubServer.Call c) throws Exception {
        JsonObject s = session(c);
        JsonObject order = s == null ? null : order(c, s);
        if (order == null) {
            return noSession();
        }
        String channel = c.param("channelCode", "");
        JsonObject offer = null;
        for (JsonElement e : data(c).getAsJsonArray("channels")) {
            if (str(e.getAsJsonObject(), "payChannel").equalsIgnoreCase(channel)) {
                offer = e.getAsJsonObject();
            }
        }
        boolean wallet = "WALLET".equals(channel) || "true".equals(c.param("isUseWallet"));
        if (offer == null && !"WALLET".equals(channel)) {
            return fail(46112, "This payment method is not available.");
        }
        String field = missing(c, channel);
        if (field != null) {
            return fail(46100, "Missing payment detail: " + field);
        }
        if (wallet && !decrypt(c, c.param("walletPassword", "")).equals(str(wallet(c, s), "password"))) {
            return fail(43008, "The wallet password is not correct.");
        }
        JsonObject result = new JsonObject();
        if (offer != null && offer.has("currencies")
                && !offer.getAsJsonArray("currencies").toString().contains("\"" + c.param("currencyCode") + "\"")) {
            // the method takes other currencies: offer them
            JsonArray choices = new JsonArray();
            for (JsonElement code : offer.getAsJsonArray("currencies")) {
                JsonObject cur = currency(c, code.getAsString(), order);
                choices.add(cur);
            }
            result.addProperty("code", 46149);
            result.addProperty("message", "Please choose a currency");
            result.add("payChannelCurrencyDtoList", choices);
            return ok(result);
        }
        s.addProperty("currencyCode", c.param("currencyCode", "USD"));
        JsonObject attempt = JsonParser.parseString(c.body).getAsJsonObject();
        attempt.addProperty("parentOrderSn", str(order, "parentOrderSn"));
        c.store.list(str(s, "user"), "payments").add(attempt);
        if ("CREDITCARD".equals(channel) && "MASTERCARD_CREDIT".equals(c.param("cardType")) && !attempt.has("threeDs")) {
            // the issuer checks this card with 3-D Secure: the module hands the buyer to its page
            attempt.addProperty("threeDs", "requested");
            JsonObject auth = new JsonObject();
            String paySn = "P" + UUID.randomUUID().toString().substring(0, 8);
            auth.addProperty("paySn", paySn);
            auth.addProperty("actionCode", 433007);
            auth.addProperty("issuerUrl", base(c) + "/3ds/acs");
            auth.addProperty("termUrl", base(c) + "/3ds/term");
            auth.addProperty("md", paySn);
            auth.addProperty("paRequest", Base64.getEncoder().encodeToString(str(order, "parentOrderSn").getBytes(StandardCharsets.UTF_8)));
            result.addProperty("code", 433007);
            result.add("authResp", auth);
            return ok(result);
        }
        String paySn = "P" + UUID.randomUUID().toString().substring(0, 8);
        String next = offer == null ? "" : str(offer, "next");
        if ("CREDITCARD".equals(channel) && "JCB".equals(c.param("cardType"))) {
            next = "3ds"; // this card's issuer checks it on Airwallex's 3-D Secure page
        }
        String page = base(c) + "/gateway/page?token=" + str(s, "token") + "&pn=" + paySn
                + (offer != null && offer.has("back") ? "&back=" + str(offer, "back") : "");
        if ("BankTransfer".equals(channel)) {
            return OrderExtrasRoutes.awaitPayment(order, offer, resultUrl(c, order));
        }
        if ("BOLETO".equalsIgnoreCase(channel) || "DLC_Boleto".equalsIgnoreCase(channel)) {
            issueBoleto(c, s, order);
            return OrderExtrasRoutes.awaitPayment(order, offer, resultUrl(c, order));
        }
        if (gateway.pays(attempt)) {
            order.addProperty("payStatus", 1);
            result.addProperty("code", 42000);
            result.addProperty("redirectUrl", resultUrl(c, order));
        } else if (!next.isEmpty()) {
            // the gateway carries on outside the app, on its page
            JsonObject auth = new JsonObject();
            auth.addProperty("paySn", paySn);
            result.addProperty("code", 42000);
            result.addProperty("redirectUrl", page);
            result.add("authResp", auth);
            if ("iframe".equals(next)) {
                result.addProperty("code", 42004);
                result.addProperty("redirectUrl", "<script>window.SequraFormInstance = {setCloseCallback: function (f) {}, show: function () {}};</script>"
                        + "<iframe src=\"" + page + "\"></iframe>");
            } else if ("afterpay".equals(next)) {
                result.addProperty("afterPayToken", paySn);
            } else if ("klarna".equals(next)) {
                auth.addProperty("clientToken", "klarna-" + paySn);
            } else if ("3ds".equals(next)) {
                result.addProperty("code", 43605);
                result.addProperty("redirectUrl", base(c) + "/gateway/3ds?token=" + str(s, "token") + "&pn=" + paySn);
                auth.addProperty("JWT", paySn);
            }
        } else {
            result.addProperty("code", 46102);
            result.addProperty("message", "The payment was declined. Nothing was charged.");
        }
        return ok(result);
    }

    // ---- boletos: paid later at a bank, by the number or barcode of their voucher

    private static final String BOLETO_BANK = "341";
    private static final int BOLETO_DAYS = 3;
    private static final ZoneOffset BRASILIA = ZoneOffset.ofHours(-3);

    /**
     * Issues the order's boleto: the amount in the payment's currency, due at the end of the day
     * BOLETO_DAYS ahead (Brasilia time), and its barcode as FEBRABAN lays it out (44 digits: bank,
     * currency 9, check digit, due-date factor, amount in cents, a free field holding the order's
     * digits) with the number typed in at a bank (47 digits: the free field in three checked parts,
     * the check digit, the factor and the amount). The voucher's page and the status answer show it.
     */
    private static void issueBoleto(StubServer.Call c, JsonObject s, JsonObject order) {
        JsonObject cur = currency(c, str(s, "currencyCode"), order);
        LocalDate due = LocalDate.now(BRASILIA).plusDays(BOLETO_DAYS);
        long days = ChronoUnit.DAYS.between(LocalDate.of(1997, 10, 7), due);
        String factor = String.valueOf((days - 1000) % 9000 + 1000); // 9999 was followed by 1000 on 2025-02-22
        String cents = String.format("%010d", cur.get("payCurrencyAmount").getAsBigDecimal().movePointRight(cur.get("exponent").getAsInt()).longValueExact());
        String digits = str(order, "parentOrderSn").replaceAll("\\D", "");
        String free = String.format("%25s", digits.substring(Math.max(0, digits.length() - 25))).replace(' ', '0');
        String head = BOLETO_BANK + "9";
        String barcode = head + mod11(head + factor + cents + free) + factor + cents + free;
        JsonObject v = new JsonObject();
        v.addProperty("type", "boleto");
        v.addProperty("number", checked(head + free.substring(0, 5)) + " " + checked(free.substring(5, 15)) + " "
                + checked(free.substring(15)) + " " + barcode.charAt(4) + " " + factor + cents);
        v.addProperty("barcode", barcode);
        v.addProperty("expirationDate", String.valueOf(due.atTime(23, 59, 59).toEpochSecond(BRASILIA)));
        v.addProperty("providerLogo", base(c) + "/check_out/Native2/boleto.png");
        v.addProperty("imageUrl", base(c) + "/boleto/voucher?token=" + str(s, "token"));
        order.add("payCurrency", cur);
        order.add("paymentInfoExtra", v);
        order.addProperty("offlinePayUrl", str(v, "imageUrl"));
    }

    /** A part of a boleto's typed number: its digits and their modulo-10 check digit, a dot after the fifth. */
    private static String checked(String part) {
        int sum = 0;
        for (int i = 0; i < part.length(); i++) {
            int d = (part.charAt(part.length() - 1 - i) - '0') * (i % 2 == 0 ? 2 : 1);
            sum += d / 10 + d % 10;
        }
        String all = part + (10 - sum % 10) % 10;
        return all.substring(0, 5) + "." + all.substring(5);
    }

    /** A boleto barcode's check digit: modulo 11 of its other 43 digits, weighted 2 to 9 from the right. */
    private static int mod11(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            sum += (digits.charAt(digits.length() - 1 - i) - '0') * (2 + i % 8);
        }
        int d = 11 - sum % 11;
        return d > 9 ? 1 : d;
    }

    /** The voucher of the session's order: what to pay, by when, its number and barcode, as a bank reads them. */
    private Object voucherPage(StubServer.Call c) {
        JsonObject s = session(c);
        JsonObject order = s == null ? null : order(c, s);
        if (order == null || !order.has("paymentInfoExtra")) {
            return "<html><body><p>This Boleto does not exist.</p></body></html>";
        }
        JsonObject v = order.getAsJsonObject("paymentInfoExtra");
        JsonObject cur = order.getAsJsonObject("payCurrency");
        String due = Instant.ofEpochSecond(v.get("expirationDate").getAsLong()).atOffset(BRASILIA).toLocalDate()
                .format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        return "<html><body><h1>Boleto</h1><p>Order " + str(order, "parentOrderSn") + "</p>"
                + "<p>Amount: " + str(cur, "currencySign") + " " + str(cur, "payCurrencyAmount").replace(".", str(cur, "decimalSign")) + "</p>"
                + "<p>Due date: " + due + "</p><p>Number: " + str(v, "number") + "</p>"
                + "<p>Barcode: " + str(v, "barcode") + "</p><img src=\"" + str(v, "providerLogo") + "\"></body></html>";
    }

    /** The shop's result page for the order, which the module hands back to the app. */
    private static String resultUrl(StubServer.Call c, JsonObject order) {
        return base(c) + "/payment/result?type=1&order=" + str(order, "parentOrderSn") + "&pn=P" + UUID.randomUUID().toString().substring(0, 8);
    }

    /** The shop's result page for the order that the gateway's page sends the buyer back to (unpaid). */
    private static String backUrl(StubServer.Call c) {
        JsonObject s = session(c);
        JsonObject order = s == null ? null : order(c, s);
        if (order == null) {
            return null;
        }
        return c.param("back", base(c) + "/") + "payment/result?type=1&order=" + str(order, "parentOrderSn") + "&pn=" + c.param("pn", "");
    }

    /** An outside gateway's page: the buyer does not complete the payment, and it sends them back. */
    private Object gatewayPage(StubServer.Call c) {
        String back = backUrl(c);
        if (back == null) {
            return "<html><body><p>This payment has expired.</p></body></html>";
        }
        return "<html><body><p>The payment was not completed.</p><a href=\"" + back + "\">Back to the shop</a>"
                + "<script>location.replace(\"" + back + "\");</script></body></html>";
    }

    /** Airwallex's 3-D Secure page: the issuer does not confirm the card; the page reports back to the app. */
    private Object gateway3ds(StubServer.Call c) {
        String back = backUrl(c);
        JsonObject result = new JsonObject();
        result.addProperty("code", back == null ? 46150 : 42000);
        result.addProperty("message", "The card was not verified.");
        result.addProperty("redirectUrl", back);
        String report = ok(new com.google.gson.JsonPrimitive(result.toString())).toString();
        return "<html><body><p>The card was not verified.</p><script>window.local_obj.onDateReturned("
                + new com.google.gson.JsonPrimitive(report) + ");</script></body></html>";
    }

    private static JsonObject fail3ds() {
        JsonObject out = new JsonObject();
        out.addProperty("code", 46210);
        out.addProperty("message", "Your bank could not verify the card.");
        return ok(out);
    }

    private Object report(StubServer.Call c) {
        JsonObject event = new JsonObject();
        c.params.forEach(event::addProperty);
        c.store.list("hqpay", "reports").add(event);
        return ok(null);
    }

    /** Decrypts a value the module encrypted with the service key (hex of RSA/PKCS#1). */
    static String decrypt(StubServer.Call c, String hex) throws Exception {
        if (hex.isEmpty() || hex.length() % 2 != 0) {
            return "";
        }
        String pem = Files.readString(c.store.dataDir.resolve("hqpay-rsa-private.pem"), StandardCharsets.US_ASCII)
                .replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        try {
            return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
        } catch (javax.crypto.BadPaddingException e) {
            return "";
        }
    }
}
