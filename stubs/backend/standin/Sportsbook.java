/*
 * Stand-in for the backend's sportsbook product service (see Backend): the competitions it lists
 * (GET <base>product/api/v2/sports/competitions), each competition's opportunities of its type
 * (GET .../sports/competitions/<id>/opportunities/<type>: the events with their markets for
 * pre-match and in-play, the markets for futures and halves) and a market by its id
 * (GET <base>product/api/v2/markets/<id>). Prices are decimal; the odds shown are worked out from
 * them (American). A test may change prices, events and competitions.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Sportsbook {

    public static class Selection {
        public final long id;
        public final String name;
        /** The points of a spread or total (e.g. -3.5), or null. */
        public final Double points;
        public volatile double price;
        Market market;

        Selection(long id, String name, Double points, double price) {
            this.id = id;
            this.name = name;
            this.points = points;
            this.price = price;
        }

        /** The American odds of the decimal price, e.g. 2.5 gives "+150" and 1.5 gives "-200". */
        public String odds() {
            return price >= 2 ? "+" + Math.round((price - 1) * 100) : String.valueOf(-Math.round(100 / (price - 1)));
        }

        public String pointsFormatted() {
            // a spread's points carry their sign, a total's do not
            return points == null ? "" : (points > 0 && !"OVR".equals(market.type) ? "+" : "") + points;
        }

        JSONObject json() throws Exception {
            return new JSONObject().put("selectionId", String.valueOf(id)).put("name", name).put("price", price)
                    .put("odds", odds()).put("pointsFormatted", pointsFormatted());
        }
    }

    public static class Market {
        public final String id;
        public final String name;
        /** MLB (money line), PLG (point line), OVR (totals), or a futures or halves market's own. */
        public final String type;
        public final List<Selection> selections = new ArrayList<>();
        Event event;

        Market(String id, String name, String type, Selection... selections) {
            this.id = id;
            this.name = name;
            this.type = type;
            for (Selection selection : selections) {
                selection.market = this;
                this.selections.add(selection);
            }
        }

        JSONObject json() throws Exception {
            JSONArray selectionArray = new JSONArray();
            for (Selection selection : selections) {
                selectionArray.put(selection.json());
            }
            return new JSONObject().put("marketId", id).put("name", name).put("selections", selectionArray);
        }
    }

    public static class Event {
        public final String id;
        public final String name;
        public final String startTime;
        public final List<Market> markets = new ArrayList<>();

        Event(String id, String name, String startTime, Market... markets) {
            this.id = id;
            this.name = name;
            this.startTime = startTime;
            for (Market market : markets) {
                market.event = this;
                this.markets.add(market);
            }
        }
    }

    public static class Competition {
        public final String id;
        public final String name;
        /** prematch, inplay, futures or halves. */
        public final String opportunityType;
        public final List<Event> events = Collections.synchronizedList(new ArrayList<>());
        public final List<Market> markets = Collections.synchronizedList(new ArrayList<>());

        Competition(String id, String name, String opportunityType) {
            this.id = id;
            this.name = name;
            this.opportunityType = opportunityType;
        }
    }

    /** The competitions listed, by id, in order. */
    public final Map<String, Competition> competitions = Collections.synchronizedMap(new LinkedHashMap<>());

    Sportsbook(Backend backend) {
        Competition nfl = add(new Competition("nfl", "NFL", "prematch"));
        nfl.events.add(new Event("1001", "Las Vegas @ Denver", "2026-09-13T20:25:00Z",
                new Market("5001", "Money Line", "MLB", new Selection(101, "Las Vegas", null, 2.5), new Selection(102, "Denver", null, 1.5)),
                new Market("5002", "Spread", "PLG", new Selection(103, "Las Vegas", 3.5, 1.91), new Selection(104, "Denver", -3.5, 1.91)),
                new Market("5003", "Total Points", "OVR", new Selection(105, "Over", 44.5, 1.91), new Selection(106, "Under", 44.5, 1.91))));
        nfl.events.add(new Event("1002", "Kansas City @ Buffalo", "2026-09-14T00:20:00Z",
                new Market("5004", "Money Line", "MLB", new Selection(107, "Kansas City", null, 1.8), new Selection(108, "Buffalo", null, 2.05))));
        Competition nba = add(new Competition("nba-live", "NBA Live", "inplay"));
        nba.events.add(new Event("2001", "Boston @ Miami", "2026-01-10T00:30:00Z",
                new Market("6001", "Money Line", "MLB", new Selection(201, "Boston", null, 1.4), new Selection(202, "Miami", null, 3.0))));
        Competition futures = add(new Competition("nfl-futures", "NFL Futures", "futures"));
        futures.markets.add(new Market("7001", "Super Bowl Winner", "FUT", new Selection(301, "Kansas City", null, 6.0),
                new Selection(302, "Buffalo", null, 7.0), new Selection(303, "Denver", null, 41.0)));
        Competition halves = add(new Competition("nfl-halves", "NFL Halves", "halves"));
        halves.markets.add(new Market("8001", "Las Vegas @ Denver 1st Half", "MLB", new Selection(401, "Las Vegas", null, 2.3),
                new Selection(402, "Denver", null, 1.6)));

        backend.route("GET", "/product/api/v2/sports/competitions", request -> {
            JSONArray answer = new JSONArray();
            synchronized (competitions) {
                for (Competition competition : competitions.values()) {
                    answer.put(new JSONObject().put("competitionId", competition.id).put("name", competition.name)
                            .put("opportunityType", competition.opportunityType));
                }
            }
            return Backend.Reply.json(200, answer);
        });
        backend.route("GET", "/product/api/v2/sports/competitions/([^/]+)/opportunities/([^/]+)", request -> {
            Competition competition = competitions.get(request.match.group(1));
            if (competition == null || !competition.opportunityType.equals(request.match.group(2))) {
                return Backend.Reply.error(404, "no such competition");
            }
            JSONArray events = new JSONArray();
            synchronized (competition.events) {
                for (Event event : competition.events) {
                    JSONArray markets = new JSONArray();
                    for (Market market : event.markets) {
                        markets.put(market.json());
                    }
                    events.put(new JSONObject().put("eventId", event.id).put("name", event.name)
                            .put("startTime", event.startTime).put("markets", markets));
                }
            }
            JSONArray markets = new JSONArray();
            synchronized (competition.markets) {
                for (Market market : competition.markets) {
                    markets.put(market.json());
                }
            }
            return Backend.Reply.json(200, new JSONObject().put("events", events).put("markets", markets));
        });
        backend.route("GET", "/product/api/v2/markets/([^/]+)", request -> {
            Market market = market(request.match.group(1));
            return market == null ? Backend.Reply.error(404, "no such market") : Backend.Reply.json(200, market.json());
        });
    }

    private Competition add(Competition competition) {
        competitions.put(competition.id, competition);
        return competition;
    }

    private List<Market> allMarkets() {
        List<Market> markets = new ArrayList<>();
        synchronized (competitions) {
            for (Competition competition : competitions.values()) {
                synchronized (competition.events) {
                    for (Event event : competition.events) {
                        markets.addAll(event.markets);
                    }
                }
                markets.addAll(competition.markets);
            }
        }
        return markets;
    }

    public Market market(String id) {
        for (Market market : allMarkets()) {
            if (market.id.equals(id)) {
                return market;
            }
        }
        return null;
    }

    /** The selection of that id in any market listed, or null. */
    public Selection selection(long id) {
        for (Market market : allMarkets()) {
            for (Selection selection : market.selections) {
                if (selection.id == id) {
                    return selection;
                }
            }
        }
        return null;
    }
}
