/*
 * Stand-in for the external account pages that the configuration links to (<base>pages/...): each
 * answers a GET or POST with an HTML page showing what it was sent.
 */
package standin;

public class Pages {

    Pages(Backend backend) {
        Backend.Handler page = request -> new Backend.Reply(200, "<html><body><h1>" + escape(request.match.group(1)) + "</h1>"
                + "<p>" + request.method + "</p><p>" + escape(request.query) + "</p><p>" + escape(request.body) + "</p></body></html>",
                "text/html");
        backend.route("GET", "/pages/(.+)", page);
        backend.route("POST", "/pages/(.+)", page);
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
