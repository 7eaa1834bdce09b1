/*
 * Stand-in for the backend's account services (see Backend): one account with an open session
 * (there is no sign-in service; tests and runners put its token and id into WHUserInfo), its
 * session, its funds, its voluntary limits and its cooling-off periods, all in memory.
 */
package standin;

import org.json.JSONObject;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Accounts {

    private static final String ACCOUNT = "/accounts/api/v2/accounts/([^/]+)";

    public final String accountId = "10001";
    /** The open session's token; null once the session has ended. */
    public volatile String sessionToken = UUID.randomUUID().toString();
    public volatile String firstName = "Alex";
    public volatile String lastName = "Morgan";
    /** In cents, as the app reads it. */
    public volatile long balance = 12550;
    /**
     * The voluntary limits by type and period, as the app sets them: money in cents, the login time
     * in seconds; 0 is no limit.
     */
    public final Map<String, Map<String, Integer>> limits = new LinkedHashMap<>();
    public final List<JSONObject> coolingOffPeriods = new ArrayList<>();
    /** Until when (ISO 8601) the limits can't be changed; empty when they can. */
    public volatile String updatesLockedUntil = "";

    Accounts(Backend backend) {
        limits.put("deposit", periods(50000, 0, 0));
        limits.put("spending", periods(0, 0, 0));
        limits.put("login-time", new LinkedHashMap<>(Map.of("daily", 0)));

        backend.route("GET", "/authentication/v2/sessions/([^/]+)", request -> {
            String token = sessionToken;
            if (token == null || !token.equals(request.match.group(1))) {
                return Backend.Reply.error(401, "no such session");
            }
            return Backend.Reply.json(200, account().put("wagerStatus", isCoolingOff() ? "cooling-off" : "allowed"));
        });
        backend.route("GET", ACCOUNT + "/funds", request -> {
            // the app asks for the funds by account alone: those of an account with no open session are refused
            if (!accountId.equals(request.match.group(1)) || sessionToken == null) {
                return Backend.Reply.error(401, "not signed in");
            }
            return Backend.Reply.json(200, account());
        });
        backend.route("GET", ACCOUNT + "/voluntaryLimits", request -> {
            if (!isSignedIn(request)) {
                return Backend.Reply.error(401, "not signed in");
            }
            String lockedUntil = updatesLockedUntil;
            boolean available = lockedUntil.isEmpty() || Instant.now().isAfter(Instant.parse(lockedUntil));
            JSONObject answer = new JSONObject().put("updateAvailable", available).put("updateAvailableAt", available ? "" : lockedUntil);
            synchronized (limits) {
                for (Map.Entry<String, Map<String, Integer>> type : limits.entrySet()) {
                    answer.put(type.getKey(), new JSONObject(type.getValue()).put("pending", ""));
                }
            }
            return Backend.Reply.json(200, answer);
        });
        backend.route("POST", ACCOUNT + "/voluntaryLimits/([^/]+)/([^/]+)", request -> {
            if (!isSignedIn(request)) {
                return Backend.Reply.error(401, "not signed in");
            }
            Map<String, Integer> periods = limits.get(request.match.group(2));
            String period = request.match.group(3);
            if (periods == null || !periods.containsKey(period)) {
                return Backend.Reply.error(404, "no such limit");
            }
            Object maxValue = request.json().opt("maxValue");
            if (!(maxValue instanceof Integer) || (Integer) maxValue < 0) {
                return Backend.Reply.error(400, "maxValue must be a whole number of 0 or more");
            }
            synchronized (limits) {
                periods.put(period, (Integer) maxValue);
            }
            return Backend.Reply.json(200, new JSONObject().put("type", request.match.group(2)).put("period", period).put("maxValue", maxValue));
        });
        backend.route("POST", ACCOUNT + "/cooling-off-periods", request -> {
            if (!isSignedIn(request)) {
                return Backend.Reply.error(401, "not signed in");
            }
            Object minutes = request.json().opt("duration");
            if (!(minutes instanceof Integer) || (Integer) minutes <= 0) {
                return Backend.Reply.error(400, "duration must be a number of minutes");
            }
            Instant start = Instant.now();
            JSONObject period = new JSONObject().put("duration", minutes).put("startsAt", start.toString())
                    .put("endsAt", start.plus((Integer) minutes, ChronoUnit.MINUTES).toString());
            synchronized (coolingOffPeriods) {
                coolingOffPeriods.add(period);
            }
            return Backend.Reply.json(200, period);
        });
    }

    private static Map<String, Integer> periods(int daily, int weekly, int monthly) {
        Map<String, Integer> periods = new LinkedHashMap<>();
        periods.put("daily", daily);
        periods.put("weekly", weekly);
        periods.put("monthly", monthly);
        return periods;
    }

    private boolean isSignedIn(Backend.Request request) {
        String token = sessionToken;
        return token != null && token.equals(request.header("X-Session-Token")) && accountId.equals(request.match.group(1));
    }

    private boolean isCoolingOff() {
        synchronized (coolingOffPeriods) {
            for (JSONObject period : coolingOffPeriods) {
                if (Instant.now().isBefore(Instant.parse(period.optString("endsAt")))) {
                    return true;
                }
            }
        }
        return false;
    }

    private JSONObject account() throws Exception {
        return new JSONObject().put("accountId", accountId).put("firstName", firstName).put("lastName", lastName)
                .put("balance", balance).put("undecided", 0).put("irsTicketCount", 0);
    }
}
