/*
 * Stand-in for the backend's parlay card events (see Backend): GET
 * <base>product/api/v2/pcardEvents answers the events it holds, each with its selections and pay
 * chart, that pass the request's filter[parlay_card_event]=[field,value],[field,value]...
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParlayCards {

    private static final Pattern CONDITION = Pattern.compile("\\[([^,\\]]+),([^\\]]*)\\]");
    /** The events held; a test may change them. */
    public final List<JSONObject> events = Collections.synchronizedList(new ArrayList<>());

    ParlayCards(Backend backend) {
        try {
            events.add(event(1, 11, true, "BET_ON", false, "Sunday football"));
            events.add(event(1, 12, true, "BET_ON", true, "Saturday football"));
            events.add(event(2, 21, false, "BET_ON", false, "Basketball (not yet activated)"));
            events.add(event(2, 22, true, "SETTLED", true, "Last week's basketball"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        backend.route("GET", "/product/api/v2/pcardEvents", this::list);
    }

    private static JSONObject event(int cardId, int eventId, boolean activated, String status, boolean closed,
                                    String description) throws JSONException {
        JSONArray legs = new JSONArray();
        for (int picks = 3; picks <= 6; picks++) {
            legs.put(new JSONObject().put("picks", picks).put("pays", (1 << picks) - 2));
        }
        JSONArray selections = new JSONArray();
        for (int i = 1; i <= 4; i++) {
            selections.put(new JSONObject().put("selectionId", eventId * 100 + i).put("name", "Selection " + i));
        }
        return new JSONObject().put("pcardId", cardId).put("pcardEventId", eventId)
                .put("activated", activated).put("status", status).put("closed", closed)
                .put("description", description).put("type", "STANDARD").put("index", String.valueOf(eventId))
                .put("setupAt", "2024-09-0" + cardId + "T12:00:00Z").put("payChartId", cardId)
                .put("payChart", new JSONObject().put("payChartId", cardId).put("legs", legs))
                .put("selections", selections);
    }

    private Backend.Reply list(Backend.Request request) {
        List<String[]> conditions = new ArrayList<>();
        for (String parameter : request.query == null ? new String[0] : request.query.split("&")) {
            if (parameter.startsWith("filter[parlay_card_event]=")) {
                Matcher condition = CONDITION.matcher(parameter.substring(parameter.indexOf('=') + 1));
                while (condition.find()) {
                    conditions.add(new String[]{condition.group(1), condition.group(2)});
                }
            }
        }
        JSONArray answer = new JSONArray();
        synchronized (events) {
            for (JSONObject event : events) {
                boolean passes = true;
                for (String[] condition : conditions) {
                    passes &= String.valueOf(event.opt(condition[0])).equals(condition[1]);
                }
                if (passes) {
                    answer.put(event);
                }
            }
        }
        return Backend.Reply.json(200, answer);
    }
}
