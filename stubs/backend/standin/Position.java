/*
 * Stand-in for the backend's position service (see Backend): checks a device's position against
 * the region it serves, an outline (Nevada's, the state the app's routes name) with a border band.
 * POST <base>position/api/v1/ answers 201 with the accepted position's URL in a Location header
 * inside the region, 403 with the GPS settings to use near the border (message, timeout,
 * frequency), 400 outside, and 400 for a body without a numeric latitude and longitude.
 */
package standin;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Position {

    private final Backend backend;
    /** The region's outline: latitude, longitude of each corner in order. */
    public final double[][] region = {{42.0, -120.0}, {42.0, -114.04}, {36.2, -114.04}, {35.0, -114.63}, {39.0, -120.0}};
    public final String regionName = "Nevada";
    /** A position nearer the outline than this, widened by the fix's accuracy, is at the border. */
    public volatile double borderKm = 5;
    /** The GPS settings the border answer gives: timeout in milliseconds and query rate. */
    public volatile double borderTimeoutMs = 15000;
    public volatile double borderFrequency = 30;
    /** The positions accepted, in order; each one's URL ends with its index. */
    public final List<JSONObject> accepted = Collections.synchronizedList(new ArrayList<>());

    Position(Backend backend) {
        this.backend = backend;
        backend.route("POST", "/position/api/v1/?", this::check);
    }

    private Backend.Reply check(Backend.Request request) throws Exception {
        JSONObject position;
        double latitude;
        double longitude;
        double accuracyKm;
        try {
            position = request.json();
            latitude = Double.parseDouble(position.getString("latitude"));
            longitude = Double.parseDouble(position.getString("longitude"));
            accuracyKm = position.optDouble("accuracy", 0) / 1000;
            if (!Double.isFinite(latitude + longitude + accuracyKm)) {
                throw new NumberFormatException();
            }
        } catch (Exception e) {
            return Backend.Reply.json(400, new JSONObject().put("message", "A position needs a numeric latitude and longitude."));
        }
        if (distanceToOutlineKm(latitude, longitude) <= borderKm + accuracyKm) {
            return Backend.Reply.json(403, new JSONObject()
                    .put("message", "You are close to the border of " + regionName + "; your position is checked again shortly.")
                    .put("timeout", borderTimeoutMs)
                    .put("frequency", borderFrequency));
        }
        if (!inside(latitude, longitude)) {
            return Backend.Reply.json(400, new JSONObject().put("message", "You are outside " + regionName + "."));
        }
        String url = backend.baseUrl() + "position/api/v1/" + accepted.size();
        accepted.add(position);
        Backend.Reply reply = Backend.Reply.json(201, position);
        reply.headers.put("Location", url);
        return reply;
    }

    /** Ray casting: whether the point lies inside the outline. */
    private boolean inside(double latitude, double longitude) {
        boolean inside = false;
        for (int i = 0, j = region.length - 1; i < region.length; j = i++) {
            double[] a = region[i];
            double[] b = region[j];
            if ((a[0] > latitude) != (b[0] > latitude)
                    && longitude < (b[1] - a[1]) * (latitude - a[0]) / (b[0] - a[0]) + a[1]) {
                inside = !inside;
            }
        }
        return inside;
    }

    /** The shortest distance to the outline's edges, on a flat projection around the point. */
    private double distanceToOutlineKm(double latitude, double longitude) {
        double kmPerLongitude = 111.32 * Math.cos(Math.toRadians(latitude));
        double kmPerLatitude = 110.57;
        double shortest = Double.MAX_VALUE;
        for (int i = 0, j = region.length - 1; i < region.length; j = i++) {
            double ax = (region[j][1] - longitude) * kmPerLongitude, ay = (region[j][0] - latitude) * kmPerLatitude;
            double bx = (region[i][1] - longitude) * kmPerLongitude, by = (region[i][0] - latitude) * kmPerLatitude;
            double dx = bx - ax, dy = by - ay;
            double t = Math.max(0, Math.min(1, -(ax * dx + ay * dy) / (dx * dx + dy * dy)));
            shortest = Math.min(shortest, Math.hypot(ax + t * dx, ay + t * dy));
        }
        return shortest;
    }
}
