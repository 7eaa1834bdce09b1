/*
 * Stand-in for the backend's bet slip service (see Backend): POST <base>betslip/api/v1/betslip
 * prices the request it is sent ({"singleSelections":[{selectionId, wager}], "comboSelections":
 * [{comboKey, wager}]}) at the sportsbook's current prices: each selection with its bet index,
 * line and straight payout (stake x decimal price), a parlay of two or more selections (its price
 * the product of theirs), and an eTag naming this version of the slip. Each slip priced is kept by
 * its eTag, for bets placed on it.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BetSlip {

    public static final String PARLAY_KEY = "parlay";
    /** The slips priced, by eTag. */
    public final Map<String, JSONObject> slips = Collections.synchronizedMap(new HashMap<>());
    /** The last slip priced, or null. */
    public volatile JSONObject lastSlip;

    BetSlip(Backend backend) {
        backend.route("POST", "/betslip/api/v1/betslip", request -> {
            String token = backend.accounts.sessionToken;
            if (token == null || !token.equals(request.header("X-Session-Token"))) {
                return Backend.Reply.error(401, "not signed in");
            }
            JSONObject body = request.json();
            JSONArray singles = body.optJSONArray("singleSelections");
            JSONArray selections = new JSONArray();
            double parlayPrice = 1;
            for (int i = 0; singles != null && i < singles.length(); i++) {
                JSONObject single = singles.getJSONObject(i);
                Sportsbook.Selection selection = backend.sportsbook.selection(single.getLong("selectionId"));
                if (selection == null) {
                    return Backend.Reply.error(404, "no such selection: " + single.get("selectionId"));
                }
                double wager = single.optDouble("wager", 0);
                parlayPrice *= selection.price;
                selections.put(new JSONObject().put("selectionId", String.valueOf(selection.id)).put("bi", i + 1)
                        .put("betType", selection.market.type).put("selectionName", selection.name)
                        .put("eventName", selection.market.event == null ? selection.market.name : selection.market.event.name)
                        .put("marketName", selection.market.name).put("marketType", selection.market.type)
                        .put("dateStartTime", selection.market.event == null ? "" : selection.market.event.startTime)
                        .put("line", selection.odds()).put("lineFormatted", selection.odds())
                        .put("points", selection.points == null ? 0 : selection.points).put("pointsFormatted", selection.pointsFormatted())
                        .put("price", selection.price).put("wager", money(wager)).put("payout", money(wager * selection.price)));
            }
            JSONArray parlays = new JSONArray();
            if (selections.length() >= 2) {
                double wager = comboWager(body, PARLAY_KEY);
                parlays.put(new JSONObject().put("key", PARLAY_KEY).put("name", "Parlay").put("price", parlayPrice)
                        .put("wager", money(wager)).put("totalStake", money(wager)).put("payout", money(wager * parlayPrice)));
            }
            JSONObject slip = new JSONObject().put("selections", selections).put("parlays", parlays)
                    .put("roundRobins", new JSONArray()).put("teasers", new JSONArray())
                    .put("teasedSelections", new JSONArray()).put("teaseLevel", "").put("teased", false);
            slip.put("eTag", eTag(slip.toString()));
            slips.put(slip.getString("eTag"), slip);
            lastSlip = slip;
            return Backend.Reply.json(200, slip);
        });
    }

    private static double comboWager(JSONObject body, String key) throws Exception {
        JSONArray combos = body.optJSONArray("comboSelections");
        for (int i = 0; combos != null && i < combos.length(); i++) {
            if (key.equals(combos.getJSONObject(i).optString("comboKey"))) {
                return combos.getJSONObject(i).optDouble("wager", 0);
            }
        }
        return 0;
    }

    static String money(double amount) {
        return String.format(java.util.Locale.US, "%.2f", amount);
    }

    private static String eTag(String content) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(content.getBytes(StandardCharsets.UTF_8));
        return String.format("%040x", new BigInteger(1, digest));
    }
}
