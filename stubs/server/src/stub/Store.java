/*
 * Stand-in server's in-memory store: the catalog read from stubs/server/data, users, sessions and
 * each user's own data (cart, addresses, orders, favourites, reviews, messages), as JSON objects.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Store {
    public final Path dataDir = Paths.get(System.getProperty("stub.data", "stubs/server/data"));
    private final Map<String, JsonObject> files = new ConcurrentHashMap<>();
    /** users by e-mail */
    public final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    /** session token to e-mail */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** per user (e-mail, or "guest") and kind ("cart", "orders", ...): a list */
    private final Map<String, JsonArray> lists = new ConcurrentHashMap<>();

    /** A data file (stubs/server/data/NAME.json), read once. */
    public JsonObject data(String name) {
        return files.computeIfAbsent(name, n -> {
            try {
                return JsonParser.parseString(Files.readString(dataDir.resolve(n + ".json"), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("no data file " + n, e);
            }
        });
    }

    public String newSession(String email) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, email);
        return token;
    }

    /** The user's list of the given kind, created empty on first use. */
    public JsonArray list(String user, String kind) {
        return lists.computeIfAbsent((user == null ? "guest" : user) + "/" + kind, k -> new JsonArray());
    }
}
