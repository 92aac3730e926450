/*
 * Stand-in server, tracking (com.dranetor.sdk): the event push, which keeps each event it gets in
 * the Store (list "events" of "tracking"); the page that shows callers their own address; and the
 * address lookup, which answers the location of an address from data/tracking.json.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static stub.StartRoutes.ok;
import static stub.StartRoutes.str;

public class TrackingRoutes implements StubServer.Routes {

    @Override
    public void register(StubServer server) {
        server.route("/push/", c -> {
            JsonArray events = c.store.list("tracking", "events");
            synchronized (events) { // pushes come on several threads while a reader copies the list
                events.add(JsonParser.parseString(c.body));
            }
            return ok(null);
        });
        server.route("/", c -> "<html><body>Your address: <span id=\"IPMessage\">" + c.remote + "</span ></body></html>");
        server.route("/json/*", this::lookup);
    }

    private Object lookup(StubServer.Call c) {
        String ip = c.path.substring("/json/".length());
        JsonObject answer = new JsonObject();
        for (JsonElement e : c.store.data("tracking").getAsJsonArray("ipLocations")) {
            if (ip.startsWith(str(e.getAsJsonObject(), "prefix"))) {
                answer = e.getAsJsonObject().deepCopy();
                answer.remove("prefix");
                answer.addProperty("status", "success");
            }
        }
        if (!answer.has("status")) {
            answer.addProperty("status", "fail");
            answer.addProperty("message", "no location for this address");
        }
        answer.addProperty("query", ip);
        return answer;
    }
}
