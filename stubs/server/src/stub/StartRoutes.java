/*
 * Stand-in server, start of the app: init config (site addresses, pipeline, price service), session
 * ids, site (pipeline) list and settings with their currencies, languages and the countries that
 * codes are sent to by SMS, the country list, the update check (no newer version), and the start
 * picture and popup banner (catalog banners). Answers come from data/site.json, data/catalog.json
 * and the request.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.UUID;

public class StartRoutes implements StubServer.Routes {

    /** The shop's usual answer: {status: 0, msg, data}. */
    static JsonObject ok(JsonElement data) {
        return ok(data, "SUCCESS");
    }

    /** The usual answer with a message that the app shows the user. */
    static JsonObject ok(JsonElement data, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }

    /** This server's own address as the app reached it, without a trailing slash. */
    static String base(StubServer.Call c) {
        String host = c.header("Host");
        return "http://" + (host == null ? "127.0.0.1:8089" : host);
    }

    static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    /** The entry of a data list whose field equals the value, else the list's first entry. */
    static JsonObject find(JsonArray list, String field, String value) {
        for (JsonElement e : list) {
            if (str(e.getAsJsonObject(), field).equalsIgnoreCase(value)) {
                return e.getAsJsonObject();
            }
        }
        return list.get(0).getAsJsonObject();
    }

    /** A copy of the list in reverse order: stored oldest first, shown newest first. */
    static JsonArray newestFirst(JsonArray list) {
        JsonArray out = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            out.add(list.get(i));
        }
        return out;
    }

    @Override
    public void register(StubServer server) {
        server.route("/v0_9_0/common/init-config", this::initConfig);
        server.route("/v0_9_0/common/uuid", c -> {
            JsonObject data = new JsonObject();
            data.addProperty("uuid", UUID.randomUUID().toString());
            return ok(data);
        });
        server.route("/v0_9_5/pipeline/list", c -> ok(pipelines(c, null)));
        server.route("/v0_9_5/pipeline/list-by-lang", c -> ok(pipelines(c, c.param("lang", "en"))));
        server.route("/v0_9_5/pipeline/info", this::pipelineInfo);
        // the update check (Settings): the running version is the newest
        server.route("/v0_9_5/server/info", c -> {
            JsonObject data = new JsonObject();
            versions(c, data);
            return ok(data);
        });
        server.route("/v0_9_5/country/list", this::countries);
        // the sites' flags (countryIcon of site.json, and the site tip's /flag/<code>.png): one plain colour
        server.route("/images/flag/*", c -> HomeRoutes.picture(0x4C956C, 48, 32));
        server.route("/flag/*", c -> HomeRoutes.picture(0x4C956C, 48, 32));
        // the catalog's banners named as the start picture (shown today) and the popup; no files to preload
        server.route("/v0_9_0/index/start-page", c -> {
            JsonObject banner = banner(c, "startPageBanner");
            long today = LocalDate.now(ZoneOffset.UTC).atStartOfDay().toEpochSecond(ZoneOffset.UTC);
            banner.addProperty("start_time", today);
            banner.addProperty("end_time", today + 86399);
            return ok(banner);
        });
        server.route("/v0_9_0/index/popup-banner", c -> {
            JsonObject banner = banner(c, "popupBanner");
            // once in the app's interval (pop_interval 1); its own picture, 16 by 13, as the popup's place
            banner.addProperty("pop_interval", 1);
            banner.addProperty("banner_url", base(c) + "/images/popup/" + str(banner, "id") + ".png");
            return ok(banner);
        });
        server.route("/images/popup/*", c -> HomeRoutes.picture(0xD9733B, 160, 130));
        server.route("/filelist.json", c -> new JsonObject());
    }

    /** The catalog's banner that the catalog names under the key, in the fields of the start picture and popup. */
    private static JsonObject banner(StubServer.Call c, String key) {
        JsonObject catalog = c.store.data("catalog");
        JsonObject b = find(catalog.getAsJsonArray("banners"), "id", str(catalog, key));
        JsonObject out = new JsonObject();
        out.addProperty("id", str(b, "id"));
        out.addProperty("name", str(b, "name"));
        out.addProperty("tracking_title", str(b, "name"));
        out.addProperty("banner_url", base(c) + str(b, "image"));
        out.addProperty("banner_link", HomeRoutes.categoryLink(find(catalog.getAsJsonArray("categories"), "id", str(b, "catId"))));
        return out;
    }

    private Object initConfig(StubServer.Call c) {
        JsonObject site = c.store.data("site");
        String country = c.header("country") == null ? "US" : c.header("country");
        JsonObject pipeline = find(site.getAsJsonArray("pipelines"), "country", country);
        JsonObject data = new JsonObject();
        data.addProperty("uuid", UUID.randomUUID().toString());
        data.addProperty("goodsImSwitch", 0);
        data.addProperty("enableVisitor", site.has("enableVisitor") ? site.get("enableVisitor").getAsInt() : 0); // guests may buy without an account
        data.addProperty("isPopInterest", 0);
        JsonObject init = new JsonObject();
        init.addProperty("pipeline", str(pipeline, "pipelineCode"));
        init.addProperty("country", country);
        init.addProperty("isLock", "0");
        init.addProperty("isSwitch", "1");
        init.addProperty("isOverride", "0");
        data.add("pipelineInitData", init);
        JsonObject es = new JsonObject();
        es.addProperty("priceUrl", base(c) + "/es/price");
        es.addProperty("accessToken", "");
        es.addProperty("version", "1");
        data.add("esInfo", es);
        // site, upload and description addresses: this server
        JsonObject mainUrl = new JsonObject();
        mainUrl.addProperty("web", base(c));
        mainUrl.addProperty("imageUpload", base(c));
        mainUrl.addProperty("goodsDesc", base(c));
        data.add("mainUrl", mainUrl);
        versions(c, data);
        return ok(data);
    }

    /** The running version (the app's App-Version header) is the newest: no update offered. */
    private static void versions(StubServer.Call c, JsonObject data) {
        JsonObject client = new JsonObject();
        String version = c.header("App-Version");
        client.addProperty("userAppVersion", version == null ? "" : version.replace("ver", ""));
        data.add("client", client);
        JsonObject update = new JsonObject();
        update.addProperty("newVersion", 0);
        update.addProperty("isForce", 0);
        update.addProperty("ardPackLink", "");
        update.addProperty("change", "");
        data.add("update", update);
    }

    /** The sites, all or those offering the given language. */
    private JsonArray pipelines(StubServer.Call c, String lang) {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.store.data("site").getAsJsonArray("pipelines")) {
            JsonObject p = e.getAsJsonObject();
            if (lang != null && !p.getAsJsonArray("languages").toString().contains("\"" + lang + "\"")) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("pipelineCode", str(p, "pipelineCode"));
            item.addProperty("name", str(p, "name"));
            item.addProperty("countryIcon", base(c) + str(p, "countryIcon"));
            out.add(item);
        }
        return out;
    }

    /** One site's settings: language and currency with the lists to choose from. */
    private Object pipelineInfo(StubServer.Call c) {
        JsonObject site = c.store.data("site");
        JsonObject p = find(site.getAsJsonArray("pipelines"), "pipelineCode", c.param("pipelineCode", "GB"));
        JsonObject data = new JsonObject();
        data.addProperty("pipelineCode", str(p, "pipelineCode"));
        data.addProperty("pipelineName", str(p, "name"));
        data.addProperty("appGaId", "");
        data.addProperty("language", str(p, "language"));
        data.addProperty("currency", str(p, "currency"));
        data.addProperty("installmentCountry", "");
        // the countries whose phones the shop sends codes to, as the app parses them (PhoneZoneModel)
        JsonObject sms = new JsonObject();
        sms.add("countryList", site.getAsJsonArray("smsCountries"));
        sms.addProperty("isALl", 0);
        data.addProperty("smsConfig", sms.toString());
        JsonArray currencies = new JsonArray();
        for (JsonElement code : p.getAsJsonArray("currencies")) {
            currencies.add(find(site.getAsJsonArray("currencies"), "currencyCode", code.getAsString()));
        }
        data.add("currencyList", currencies);
        JsonArray languages = new JsonArray();
        for (JsonElement code : p.getAsJsonArray("languages")) {
            JsonObject lang = find(site.getAsJsonArray("languages"), "lang", code.getAsString()).deepCopy();
            lang.addProperty("enable", 1);
            languages.add(lang);
        }
        data.add("languages", languages);
        return ok(data);
    }

    /** All countries, the popular ones, and the caller's own (from its country header). */
    private Object countries(StubServer.Call c) {
        JsonArray all = c.store.data("site").getAsJsonArray("countries");
        JsonArray list = new JsonArray();
        JsonArray hot = new JsonArray();
        for (JsonElement e : all) {
            JsonObject country = e.getAsJsonObject().deepCopy();
            boolean isHot = country.remove("hot").getAsBoolean();
            list.add(country);
            if (isHot) {
                JsonObject h = new JsonObject();
                h.addProperty("countryCode", str(country, "countryCode"));
                h.addProperty("countryName", str(country, "countryName"));
                hot.add(h);
            }
        }
        String code = c.header("country");
        JsonObject origin = find(all, "countryCode", code == null ? "US" : code).deepCopy();
        origin.remove("hot");
        origin.addProperty("isEU", origin.remove("isEu").getAsInt());
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.add("hotCountry", hot);
        data.add("originCountry", origin);
        return ok(data);
    }
}
