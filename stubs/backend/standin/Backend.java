/*
 * Stand-in for the app's backend servers, which can't be had here: a small HTTP server on this
 * machine (the JDK's com.sun.net.httpserver) that answers every request the app makes from
 * in-memory state. Each area of the API (Configuration, ...) registers its routes here, and every
 * base URL of the configuration points back at this server. It holds the MQTT broker (Broker) too,
 * which outlives it.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {

    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    /** One request as the server received it. */
    public static class Request {
        public final String method;
        public final String path;
        public final String query;
        public final String body;
        public final com.sun.net.httpserver.Headers headers;
        public Matcher match;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            query = exchange.getRequestURI().getQuery();
            headers = exchange.getRequestHeaders();
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        }

        public String header(String name) {
            return headers.getFirst(name);
        }

        public JSONObject json() throws Exception {
            return new JSONObject(body);
        }
    }

    public static class Reply {
        public final int status;
        public final String body;
        public final String contentType;
        /** Response headers to send besides Content-Type. */
        public final java.util.Map<String, String> headers = new java.util.LinkedHashMap<>();

        public Reply(int status, String body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }

        public static Reply json(int status, Object body) {
            return new Reply(status, body == null ? "" : body.toString(), "application/json");
        }

        /** An error in the shape the app's actions read: {"errors":[{"message":...}], "error":...}. */
        public static Reply error(int status, String message) throws Exception {
            JSONObject error = new JSONObject().put("message", message);
            return json(status, new JSONObject().put("error", message).put("errors", new org.json.JSONArray().put(error)));
        }
    }

    private static class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    private final HttpServer server;
    private final List<Route> routes = Collections.synchronizedList(new ArrayList<>());
    /** Every request received, in order. */
    public final List<Request> received = Collections.synchronizedList(new ArrayList<>());
    public final Configuration configuration;
    public final Accounts accounts;
    public final Pages pages;
    public final Position position;
    public final ParlayCards parlayCards;
    public final Registrations registrations;
    public final SportsBookLocations sportsBookLocations;
    public final Sportsbook sportsbook;
    public final BetSlip betSlip;
    public final Broker broker;
    public final Bets bets;

    private Backend(HttpServer server) {
        this.server = server;
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        configuration = new Configuration(this);
        accounts = new Accounts(this);
        pages = new Pages(this);
        position = new Position(this);
        parlayCards = new ParlayCards(this);
        registrations = new Registrations(this);
        sportsBookLocations = new SportsBookLocations(this);
        sportsbook = new Sportsbook(this);
        betSlip = new BetSlip(this);
        broker = new Broker();
        bets = new Bets(this);
    }

    /**
     * Starts on the given port of this machine; while another run holds the port it waits for it.
     */
    public static Backend start(int port) throws Exception {
        long deadline = System.currentTimeMillis() + 120_000;
        while (true) {
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
                Backend backend = new Backend(server);
                server.start();
                return backend;
            } catch (BindException e) {
                if (System.currentTimeMillis() > deadline) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /** Adds a route; the path is a regular expression whose groups the handler reads from match. */
    public Backend route(String method, String pathPattern, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathPattern), handler));
        return this;
    }

    /** The last request received on a path that matches, or null. */
    public Request lastRequest(String pathPattern) {
        return lastRequest(null, pathPattern);
    }

    /** The last request of this method (of any when null) received on a path that matches, or null. */
    public Request lastRequest(String method, String pathPattern) {
        synchronized (received) {
            for (int i = received.size() - 1; i >= 0; i--) {
                if ((method == null || received.get(i).method.equals(method)) && received.get(i).path.matches(pathPattern)) {
                    return received.get(i);
                }
            }
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange);
            received.add(request);
            reply = Reply.error(404, "no route for " + request.method + " " + request.path);
            synchronized (routes) {
                for (Route route : routes) {
                    Matcher matcher = route.path.matcher(request.path);
                    if (route.method.equals(request.method) && matcher.matches()) {
                        request.match = matcher;
                        reply = route.handler.handle(request);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            reply = new Reply(500, String.valueOf(e), "text/plain");
        }
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType + "; charset=UTF-8");
        reply.headers.forEach(exchange.getResponseHeaders()::set);
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(bytes);
        }
    }
}
