/*
 * Stand-in for the backend's configuration service (see Backend): serves the links and properties
 * that the app's start loads; every link points back at the stand-in.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class Configuration {

    private final Backend backend;
    /** The properties served, by key; a test may change them before the app loads them. */
    public final Map<String, String> properties = new LinkedHashMap<>();
    /** Set to an HTTP status to make the configuration fail with it, or 0 to serve it. */
    public volatile int failWith = 0;

    Configuration(Backend backend) {
        this.backend = backend;
        String base = backend.baseUrl();
        properties.put("connection.timeout.seconds", "30");
        properties.put("min.bet.amount", "2");
        properties.put("max.leg.number", "10");
        properties.put("bet.placement.timeout.seconds", "30");
        properties.put("live.chat.url", base + "pages/chat");
        properties.put("terms.url", base + "pages/terms");
        properties.put("privacy.url", base + "pages/privacy");
        properties.put("use.cooling.off", "Y");
        properties.put("registration.location.id", "1");
        properties.put("messaging.host", "localhost");
        properties.put("messaging.port", String.valueOf(Broker.PORT));
        backend.route("GET", "/config", request -> failWith != 0
                ? Backend.Reply.error(failWith, "configuration unavailable")
                : Backend.Reply.json(200, configuration()));
    }

    private JSONObject configuration() throws Exception {
        String base = backend.baseUrl();
        JSONObject links = new JSONObject()
                .put("accounts", base + "accounts")
                .put("authentication", base + "authentication/v1/")
                .put("bet", base + "bets")
                .put("betslip", base + "betslip")
                .put("location", base + "locations")
                .put("position", base + "position")
                .put("product", base + "product")
                .put("registrations", base + "registrations")
                .put("messages", base + "messages")
                .put("featureLinks", new JSONArray()
                        .put(link("Deposit", base + "pages/deposit", "POST", true))
                        .put(link("Responsible Gaming", base + "pages/responsible-gaming", "GET", false))
                        .put(link("Self Exclusion", base + "pages/self-exclusion", "GET", false)));
        JSONArray propertyArray = new JSONArray();
        for (Map.Entry<String, String> property : properties.entrySet()) {
            propertyArray.put(new JSONObject().put("key", property.getKey()).put("value", property.getValue()));
        }
        return new JSONObject().put("links", links).put("properties", propertyArray);
    }

    private static JSONObject link(String title, String url, String method, boolean profile) throws Exception {
        return new JSONObject().put("title", title).put("url", url).put("method", method).put("profile", profile);
    }
}
