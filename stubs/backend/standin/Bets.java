/*
 * Stand-in for the backend's bet service (see Backend): POST <base>bets/api/v1/bets places the bet
 * slip that the If-None-Match header names by its eTag (one the bet slip service priced): it answers
 * 202 and then publishes, on the broker's topic bets/<eTag>, the placement update of each ticket
 * (each selection with a straight wager, a staked parlay): ACCEPTED with a ticket id and its
 * payoff (stake x the slip's price; the stake leaves the account's balance), REJECTED with a
 * message for a stake above maxStake, or MISMATCH when a leg's price moved since the slip was
 * priced (with the leg's new line). An unknown eTag answers 412, a total stake above the balance
 * 422, a missing or wrong session 401.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class Bets {

    /** The largest stake of a ticket, in dollars. */
    public volatile double maxStake = 500;
    /** While true, the updates are kept back (as when the bet service is slow). */
    public volatile boolean holdUpdates;
    private final AtomicLong ticketIds = new AtomicLong(700000);

    Bets(Backend backend) {
        backend.route("POST", "/bets/api/v1/bets", request -> {
            String token = backend.accounts.sessionToken;
            if (token == null || !token.equals(request.header("X-Session-Token"))) {
                return Backend.Reply.error(401, "not signed in");
            }
            String eTag = request.header("If-None-Match");
            JSONObject slip = eTag == null ? null : backend.betSlip.slips.get(eTag);
            if (slip == null) {
                return Backend.Reply.error(412, "The bet slip has changed. Please review it.");
            }
            List<JSONObject> updates = new ArrayList<>();
            double totalStake = 0;
            JSONArray selections = slip.getJSONArray("selections");
            for (int i = 0; i < selections.length(); i++) {
                JSONObject selection = selections.getJSONObject(i);
                double stake = selection.getDouble("wager");
                if (stake > 0) {
                    totalStake += stake;
                    JSONArray legs = new JSONArray().put(selection);
                    updates.add(update(backend, legs, stake, stake * selection.getDouble("price")).put("selectionId", selection.getString("selectionId")));
                }
            }
            JSONArray parlays = slip.getJSONArray("parlays");
            for (int i = 0; i < parlays.length(); i++) {
                JSONObject parlay = parlays.getJSONObject(i);
                double stake = parlay.getDouble("wager");
                if (stake > 0) {
                    totalStake += stake;
                    updates.add(update(backend, selections, stake, stake * parlay.getDouble("price")).put("comboKey", parlay.getString("key")));
                }
            }
            if (totalStake * 100 > backend.accounts.balance) {
                return Backend.Reply.error(422, "Insufficient funds for a stake of $" + BetSlip.money(totalStake) + ".");
            }
            for (JSONObject update : updates) {
                if ("ACCEPTED".equals(update.getString("status"))) {
                    backend.accounts.balance -= Math.round(update.getDouble("stake") * 100);
                }
                update.remove("stake");
            }
            if (!holdUpdates) {
                new Thread(() -> {
                    for (JSONObject update : updates) {
                        backend.broker.publish("bets/" + eTag, update.toString());
                    }
                }).start();
            }
            return Backend.Reply.json(202, new JSONObject().put("eTag", eTag));
        });
    }

    /** The outcome of a ticket on these legs (each a selection of the slip). */
    private JSONObject update(Backend backend, JSONArray legs, double stake, double payoff) throws Exception {
        JSONObject update = new JSONObject().put("stake", stake);
        JSONArray lines = new JSONArray();
        boolean moved = false;
        for (int i = 0; i < legs.length(); i++) {
            JSONObject leg = legs.getJSONObject(i);
            Sportsbook.Selection current = backend.sportsbook.selection(leg.getLong("selectionId"));
            moved |= current == null || current.price != leg.getDouble("price");
            String line = current == null ? leg.getString("line") : current.odds();
            lines.put(new JSONObject().put("bi", String.valueOf(leg.getInt("bi"))).put("betType", leg.getString("betType"))
                    .put("line", line).put("lineFormatted", line)
                    .put("points", String.valueOf(leg.get("points"))).put("pointsFormatted", leg.getString("pointsFormatted")));
        }
        update.put("selections", lines);
        if (stake > maxStake) {
            return update.put("status", "REJECTED").put("message", "The stake is above the $" + BetSlip.money(maxStake) + " limit.");
        }
        if (moved) {
            return update.put("status", "MISMATCH").put("message", "The line has moved.");
        }
        return update.put("status", "ACCEPTED").put("ticketId", String.valueOf(ticketIds.incrementAndGet()))
                .put("ticketedAt", Instant.now().toString()).put("payoff", BetSlip.money(payoff));
    }
}
