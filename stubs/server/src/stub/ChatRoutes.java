/*
 * Stand-in for the customer chat service of the chat module (com.im.sdk), under this server's
 * address: its HTTP API (visitor token, site settings, visitor state, history, ratings, history by
 * e-mail, the AI's order list, file upload) and its socket, a socket.io server (netty-socketio,
 * polling transport) on a port of its own that this server relays /socket.io/ to. A stand-in agent
 * answers each visitor message from a short rule list. Site texts come from data/chat.json; chats
 * ("chat"), ratings ("chatRatings") and sent mails ("mail") are kept in the Store under the
 * e-mail, and the orders the agent talks about are the shop's own ("orders").
 */
package stub;

import static stub.StartRoutes.base;
import static stub.StartRoutes.str;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatRoutes implements StubServer.Routes {
    private static final String API = "/api/v1.0/";
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[a-zA-Z]{2,}");
    private static final Pattern ATTACHMENT = Pattern.compile("\\[attachment:([^\\]]+)\\]");
    private static final Pattern JSON_PART = Pattern.compile("name=\"jsonData\"[^\\n]*\\n(?:[^\\r\\n]+\\r?\\n)*\\r?\\n(\\{.*?\\})\\r?\\n--", Pattern.DOTALL);
    /** The agent's rules: words of the visitor's message, and the AI form that answers them. */
    private static final String[][] RULES = {
            {"address", "alterAddressForMail"},
            {"order|orders|parcel|package|track|where", "orderQueryForMail"},
            {"ticket|link|page", "submit_ticket"},
    };

    private final AtomicLong ids = new AtomicLong(1);
    /** visitors by access token */
    private final Map<String, JsonObject> visitors = new ConcurrentHashMap<>();
    /** uploaded files by name and size */
    private final Map<String, JsonObject> files = new ConcurrentHashMap<>();
    private final ObjectMapper jackson = new ObjectMapper();
    private Store store;
    private int socketPort;

    @Override
    public void register(StubServer server) {
        store = server.store;
        server.route(API + "oauth/accessToken", this::accessToken);
        server.route(API + "webSite", c -> "InitWebSite".equals(c.param("type"))
                ? ok(obj("closed", chat().get("closed"))) : ok(chat().get("site")));
        server.route(API + "visitor", c -> {
            JsonObject v = visitor(c);
            if (v == null) {
                return fail("Unknown visitor");
            }
            return ok(obj("status", v.get("status"), "agentName", str(v, "agent"), "messages", talk(v, Long.MAX_VALUE)));
        });
        server.route(API + "message", c -> {
            JsonObject v = visitor(c);
            return v == null ? fail("Unknown visitor") : ok(obj("messages", talk(v, c.param("since") == null
                    ? Long.MAX_VALUE : (long) Double.parseDouble(c.param("since")))));
        });
        server.route(API + "survey", this::survey);
        server.route("/scs-service-dialogue/api/v3/dialogue", c -> ok(orderList(c.param("email", ""), c.intParam("pageNum", 1))));
        server.route("/p/check_upload", c -> {
            JsonObject file = JsonParser.parseString(c.param("data", "{}")).getAsJsonObject();
            JsonObject known = files.get(str(file, "filename") + ":" + str(file, "filesize"));
            return ok(obj("status", known == null ? 2 : 1, "_id", known == null ? "" : str(known, "_id")));
        });
        server.route("/p/upload", c -> {
            Matcher m = JSON_PART.matcher(c.body);
            if (!c.body.contains("name=\"data\"; filename=") || !m.find()) {
                return fail("No file");
            }
            JsonObject file = JsonParser.parseString(m.group(1)).getAsJsonObject();
            file.addProperty("_id", "f" + ids.incrementAndGet());
            files.put(str(file, "filename") + ":" + str(file, "filesize"), file);
            return ok(obj("status", 1, "_id", str(file, "_id")));
        });
        startSocket();
        server.http.createContext("/socket.io/", this::relay);
    }

    // ---- HTTP

    private JsonObject chat() {
        return store.data("chat");
    }

    private static JsonObject ok(JsonElement data) {
        return obj("success", true, "data", data == null ? JsonNull.INSTANCE : data);
    }

    private static JsonObject fail(String error) {
        return obj("success", false, "error", error);
    }

    /** An object of the names and values given in turn. */
    private static JsonObject obj(Object... namesAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            Object value = namesAndValues[i + 1];
            o.add((String) namesAndValues[i], value instanceof JsonElement ? (JsonElement) value
                    : value instanceof String ? new JsonPrimitive((String) value)
                    : value instanceof Boolean ? new JsonPrimitive((Boolean) value) : new JsonPrimitive((Number) value));
        }
        return o;
    }

    /** The visitor a call names by its token, or by its session. */
    private JsonObject visitor(StubServer.Call c) {
        JsonObject v = visitors.get(c.param("accessToken", ""));
        for (JsonObject each : visitors.values()) {
            if (v == null && str(each, "session").equals(c.param("curSessionId"))) {
                v = each;
            }
        }
        return v;
    }

    /** A new visitor's token and session, with the question of the pre-chat survey; agents by skill. */
    private Object accessToken(StubServer.Call c) {
        String email = c.param("email", "");
        if (!EMAIL.matcher(email).matches() || c.param("name", "").trim().isEmpty()) {
            return fail("A name and an e-mail address are needed");
        }
        JsonObject agents = chat().getAsJsonObject("agents");
        String skill = agents.has(c.param("skillId", "")) ? c.param("skillId") : "general";
        JsonObject v = obj("token", "v" + ids.incrementAndGet(), "session", "s" + ids.incrementAndGet(), "email", email.toLowerCase(Locale.ROOT),
                "name", c.param("name").trim(), "agent", str(agents, skill), "status", 0, "base", base(c));
        for (JsonElement line : JsonParser.parseString(c.param("prechat_survey", "[]")).getAsJsonArray()) {
            String[] qa = line.getAsString().split("\\|", 2);
            if (qa[0].startsWith("How can we help") && qa.length > 1) {
                v.addProperty("question", qa[1]);
            }
        }
        visitors.put(str(v, "token"), v);
        return ok(obj("accessToken", str(v, "token"), "curSessionId", str(v, "session")));
    }

    /** Ratings, whether the session is rated, and the history to an e-mail address. */
    private synchronized Object survey(StubServer.Call c) {
        JsonObject v = visitor(c);
        if (v == null) {
            return fail("Unknown visitor");
        }
        JsonArray ratings = store.list(str(v, "email"), "chatRatings");
        switch (c.param("type", "")) {
            case "checkVisitorSurvey":
                return ok(obj("isPostSurvey", ratings.toString().contains("\"" + str(v, "session") + "\"")));
            case "postchat":
                int csat = c.intParam("csat", 0);
                if (csat < 1 || csat > 5) {
                    return fail("Please rate from 1 to 5");
                }
                ratings.add(obj("curSessionId", str(v, "session"), "agent", str(v, "agent"), "csat", csat,
                        "survey", JsonParser.parseString(c.param("survey", "[]"))));
                return ok(null);
            case "sendMsgToEmail":
                String to = c.param("email", "").trim().toLowerCase(Locale.ROOT);
                if (!EMAIL.matcher(to).matches()) {
                    return fail("Not an e-mail address");
                }
                StringBuilder body = new StringBuilder();
                for (JsonElement e : talk(v, Long.MAX_VALUE)) {
                    JsonObject m = e.getAsJsonObject();
                    body.append("agent".equals(str(m, "from")) ? str(v, "agent") : str(v, "name")).append(": ")
                            .append(m.has("template") ? str(m.getAsJsonObject("template"), "message") : str(m, "message")).append('\n');
                }
                store.list(to, "mail").add(obj("subject", "Your chat with " + str(v, "agent"), "body", body.toString()));
                return ok(null);
            default:
                return fail("Unknown survey type");
        }
    }

    /** The messages of the visitor's session created before the time. */
    private synchronized JsonArray talk(JsonObject v, long before) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list(str(v, "email"), "chat")) {
            JsonObject m = e.getAsJsonObject();
            if (str(m, "curSessionId").equals(str(v, "session")) && m.get("createTime").getAsLong() < before) {
                out.add(m);
            }
        }
        return out;
    }

    /** A page of the e-mail's orders, as the chat lists them. */
    private JsonObject orderList(String email, int page) {
        int size = chat().get("pageSize").getAsInt();
        JsonArray orders = store.list(email.toLowerCase(Locale.ROOT), "orders");
        JsonArray list = new JsonArray();
        for (int i = orders.size() - 1 - (page - 1) * size; i >= 0 && list.size() < size; i--) {
            JsonObject o = orders.get(i).getAsJsonObject();
            JsonArray products = new JsonArray();
            int count = 0;
            for (JsonElement child : o.getAsJsonArray("childOrderList")) {
                for (JsonElement g : child.getAsJsonObject().getAsJsonArray("goodsList")) {
                    JsonObject goods = g.getAsJsonObject();
                    count += goods.get("qty").getAsInt();
                    products.add(obj("sku", str(goods, "goodsSn"), "productName", str(goods, "goodsTitle"), "image", str(goods, "goodsImg"),
                            "price", "$" + str(goods, "price"), "quantity", goods.get("qty").getAsInt()));
                }
            }
            list.add(obj("orderSn", str(o, "parentOrderSn"), "paymentStatus", status(o), "orderAmount", "$" + str(o, "orderAmount"),
                    "goodsNumber", count, "products", products));
        }
        return obj("titleApp", "Your orders", "orderNoList", list);
    }

    private static String status(JsonObject order) {
        return order.get("orderStatus").getAsInt() == 12 ? "Cancelled" : order.get("payStatus").getAsInt() == 1 ? "Paid" : "Unpaid";
    }

    private JsonObject order(JsonObject v, String sn) {
        for (JsonElement e : store.list(str(v, "email"), "orders")) {
            if (str(e.getAsJsonObject(), "parentOrderSn").equalsIgnoreCase(sn)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- socket

    private void startSocket() {
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            socketPort = free.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(socketPort);
        config.setTransports(Transport.POLLING);
        SocketIOServer io = new SocketIOServer(config);
        io.addConnectListener(client -> {
            if (visitors.get(token(client)) == null) {
                client.disconnect();
            }
        });
        io.addEventListener("register", String.class, (client, data, ack) -> registered(client, ack));
        io.addEventListener("sendMsg", String.class, (client, data, ack) -> received(client, JsonParser.parseString(data).getAsJsonObject(), ack));
        io.addEventListener("abandon", String.class, (client, data, ack) -> abandoned(client, ack));
        for (String event : new String[]{"sendTyping", "sendReceiveMsg", "sendReadMsg", "webHeartbeat", "receiveMsg", "receiveTyping"}) {
            io.addEventListener(event, Object.class, (client, data, ack) -> answer(ack, ok(null)));
        }
        io.start();
    }

    private static String token(SocketIOClient client) {
        return client.getHandshakeData().getSingleUrlParam("accessToken");
    }

    private void answer(AckRequest ack, JsonObject o) throws IOException {
        if (ack.isAckRequested()) {
            ack.sendAckData(jackson.readTree(o.toString()));
        }
    }

    private void send(SocketIOClient client, String event, JsonObject o) throws IOException {
        client.sendEvent(event, jackson.readTree(o.toString()));
    }

    /** The agent of the visitor's skill joins and greets the visitor with the question asked. */
    private void registered(SocketIOClient client, AckRequest ack) throws IOException {
        JsonObject v = visitors.get(token(client));
        v.addProperty("status", 1);
        answer(ack, ok(null));
        send(client, "confirmJoin", ok(obj("agentName", str(v, "agent"), "curSessionId", str(v, "session"))));
        say(client, v, "Hi " + str(v, "name") + ", this is " + str(v, "agent") + ". You asked about \""
                + str(v, "question") + "\". How can I help?", null);
    }

    /** Keeps the visitor's message, acknowledges it with the kept copy, and lets the agent answer. */
    private void received(SocketIOClient client, JsonObject request, AckRequest ack) throws IOException {
        JsonObject v = visitors.get(token(client));
        String text = str(request, "message").trim();
        if (v == null || v.get("status").getAsInt() != 1 || text.isEmpty()) {
            answer(ack, fail(v == null || v.get("status").getAsInt() != 1 ? "No agent in this chat" : "Empty message"));
            return;
        }
        JsonObject m = keep(v, "visitor", text, null);
        m.addProperty("msgid", str(request, "msgid"));
        m.addProperty("isForward", true);
        answer(ack, ok(m));
        JsonObject form = request.has("aiRequest") ? JsonParser.parseString(str(request, "aiRequest")).getAsJsonObject() : null;
        reply(client, v, text, form);
    }

    private synchronized JsonObject keep(JsonObject v, String from, String text, JsonObject template) {
        String id = "m" + ids.incrementAndGet();
        JsonObject m = obj("_id", id, "msgid", id, "message", text, "source", template != null ? 3 : "agent".equals(from) ? 1 : 2,
                "from", from, "createTime", System.currentTimeMillis(), "curSessionId", str(v, "session"));
        if (template != null) {
            m.add("template", template);
        }
        store.list(str(v, "email"), "chat").add(m);
        return m;
    }

    /** The agent's message: a text, or an AI card (template data) with its text. */
    private void say(SocketIOClient client, JsonObject v, String text, JsonObject card) throws IOException {
        send(client, "receiveMsg", ok(keep(v, "agent", text, card == null ? null : obj("dataType", "card", "data", card, "message", text))));
    }

    /** The rules: a form's answer is handled by its form, a picture is thanked for, words pick a form, the rest is echoed. */
    private void reply(SocketIOClient client, JsonObject v, String text, JsonObject form) throws IOException {
        Matcher picture = ATTACHMENT.matcher(text);
        if (form != null) {
            answerForm(client, v, form);
        } else if (picture.find()) {
            String name = "";
            for (JsonObject f : files.values()) {
                name = str(f, "_id").equals(picture.group(1)) ? str(f, "filename") : name;
            }
            say(client, v, "Thank you, I got your picture " + name + ".", null);
        } else {
            for (String[] rule : RULES) {
                if (Pattern.compile("\\b(" + rule[0] + ")\\b", Pattern.CASE_INSENSITIVE).matcher(text).find()) {
                    card(client, v, rule[1], text);
                    return;
                }
            }
            say(client, v, "You wrote: \"" + text + "\". " + str(v, "agent") + " is looking into it.", null);
        }
    }

    /** The card of a form that the visitor's words asked for. */
    private void card(SocketIOClient client, JsonObject v, String formId, String text) throws IOException {
        if ("submit_ticket".equals(formId)) {
            String title = "A ticket for \"" + text + "\" is open.";
            say(client, v, title, obj("formId", formId, "titleApp", title, "button", "Open the ticket",
                    "text", str(v, "base") + "/help/ticket?question=" + URLEncoder.encode(text, StandardCharsets.UTF_8)));
            return;
        }
        JsonObject orders = orderList(str(v, "email"), 1);
        if (orders.getAsJsonArray("orderNoList").size() == 0) {
            say(client, v, "You asked \"" + text + "\", but I find no order of " + str(v, "email") + ".", null);
            return;
        }
        String title = "Which order is your question \"" + text + "\" about?";
        say(client, v, title, obj("formId", formId, "titleApp", title, "msg", "Choose an order", "confirmText", "Is this the order?",
                "orderNoList", orders.get("orderNoList")));
    }

    /** A form's answer: the order chosen, or the order's new address. */
    private void answerForm(SocketIOClient client, JsonObject v, JsonObject form) throws IOException {
        String formId = str(form, "formId");
        JsonObject order = order(v, str(form, "orderNo"));
        if (order == null) {
            say(client, v, "I find no order " + str(form, "orderNo") + " of " + str(v, "email") + ".", null);
        } else if ("orderQueryForMail".equals(formId)) {
            say(client, v, "Order " + str(order, "parentOrderSn") + ": " + status(order) + ".", parcels(v, order));
        } else if ("alterAddressForMail".equals(formId)) {
            String sn = str(order, "parentOrderSn");
            JsonObject a = order.getAsJsonObject("addressInfo");
            String title = "Order " + sn + " ships to " + address(a) + ".";
            say(client, v, title, obj("formId", "alterAddressNewAddress", "orderNo", sn, "title", title, "button", "Change the address",
                    "changeAddressTip", "The new address of order " + sn, "confirmTitle", "Ship order " + sn + " here?",
                    "processing", "Changing the address of order " + sn,
                    "shippingAddress", obj("consigneeName", str(a, "username"), "phoneNumber", str(a, "phone"),
                            "addressLine1", str(a, "addressLine1"), "addressLine2", str(a, "addressLine2"), "city", str(a, "city"),
                            "province", str(a, "province"), "postalCode", str(a, "postalCode"), "countryCode", str(a, "countryCode"),
                            "countryName", str(a, "country"))));
        } else if ("alterAddressNewAddress".equals(formId) && order.get("orderStatus").getAsInt() != 12) {
            JsonObject a = order.getAsJsonObject("addressInfo");
            for (String[] field : new String[][]{{"username", "consigneeName"}, {"phone", "phoneNumber"}, {"addressLine1", "addressLine1"},
                    {"addressLine2", "addressLine2"}, {"city", "city"}, {"cityName", "city"}, {"province", "province"}, {"postalCode", "postalCode"}}) {
                a.addProperty(field[0], str(form, field[1]));
            }
            say(client, v, "Done: order " + str(order, "parentOrderSn") + " now ships to " + address(a) + ".", null);
        } else {
            say(client, v, "I cannot do that for order " + str(order, "parentOrderSn") + ".", null);
        }
    }

    private static String address(JsonObject a) {
        return (str(a, "username") + ", " + str(a, "addressLine1") + " " + str(a, "addressLine2")).trim() + ", "
                + str(a, "city") + " " + str(a, "postalCode") + ", " + str(a, "country");
    }

    /** The order's parcels (one a part of the order) and the steps the order has gone through. */
    private static JsonObject parcels(JsonObject v, JsonObject order) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        String placed = day.format(new Date(order.get("orderTime").getAsLong() * 1000));
        String sn = str(order, "parentOrderSn");
        String to = str(order.getAsJsonObject("addressInfo"), "countryCode");
        JsonArray packages = new JsonArray();
        String from = "";
        for (JsonElement e : order.getAsJsonArray("childOrderList")) {
            JsonObject child = e.getAsJsonObject();
            from = str(child.getAsJsonArray("goodsList").get(0).getAsJsonObject(), "warehouseCode");
            packages.add(obj("shippingNumber", str(child, "orderSn"), "shipDate", order.get("payStatus").getAsInt() == 1 ? placed : "",
                    "fromCode", from, "toCode", to));
        }
        JsonArray steps = new JsonArray();
        steps.add(obj("status", "Order " + sn + " placed", "ondate", placed));
        steps.add(obj("status", order.get("payStatus").getAsInt() == 1 ? "Payment received, packing" : "Waiting for the payment", "ondate", placed));
        JsonArray list = new JsonArray();
        list.add(obj("track", sn, "fromCode", from, "toCode", to, "trackUrl", str(v, "base") + "/track?order=" + sn, "from", steps));
        return obj("formId", "orderQueryShippingResult", "textApp", "Order " + sn + " is " + status(order).toLowerCase(Locale.ROOT)
                + ". It ships in " + packages.size() + " parcel(s).", "packageDesc", "Parcels of order " + sn,
                "itemStatus", "packages", "packages", packages, "trackInfo", obj("list", list));
    }

    /** The visitor ends the chat: the agent leaves, and the visitor is asked for a rating. */
    private void abandoned(SocketIOClient client, AckRequest ack) throws IOException {
        JsonObject v = visitors.get(token(client));
        v.addProperty("status", 0);
        answer(ack, ok(obj("curSessionId", str(v, "session"), "isValid", "true",
                "cuewords", "You ended the chat with " + str(v, "agent") + ".", "created_time", System.currentTimeMillis())));
    }

    /**
     * A polling payload of the client: each packet is "length:packet", the length counted in UTF-16
     * units; netty-socketio counts it in characters (an emoji outside the BMP is one): restated so.
     */
    private static String restated(String payload) {
        StringBuilder out = new StringBuilder();
        for (int i = 0, colon; i < payload.length(); i = colon + 1 + Integer.parseInt(payload.substring(i, colon))) {
            colon = payload.indexOf(':', i);
            String packet = payload.substring(colon + 1, colon + 1 + Integer.parseInt(payload.substring(i, colon)));
            out.append(packet.codePointCount(0, packet.length())).append(':').append(packet);
        }
        return out.toString();
    }

    /** Passes a socket.io request on to the socket server and its answer back, as they are. */
    private void relay(HttpExchange ex) throws IOException {
        HttpURLConnection to = (HttpURLConnection) new URL("http://127.0.0.1:" + socketPort + ex.getRequestURI()).openConnection();
        to.setRequestMethod(ex.getRequestMethod());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null) {
            to.setRequestProperty("Content-Type", type);
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        if (type != null && type.startsWith("text/plain")) {
            body = restated(new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
        }
        if (body.length > 0) {
            to.setDoOutput(true);
            try (OutputStream out = to.getOutputStream()) {
                out.write(body);
            }
        }
        int status = to.getResponseCode();
        byte[] answer;
        try (InputStream in = status < 400 ? to.getInputStream() : to.getErrorStream()) {
            answer = in == null ? new byte[0] : in.readAllBytes();
        }
        if (to.getContentType() != null) {
            ex.getResponseHeaders().add("Content-Type", to.getContentType());
        }
        ex.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(answer);
        }
    }
}
