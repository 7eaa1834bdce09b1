/*
 * Stand-in for the backend's sportsbook locations (see Backend): GET
 * <base>locations/v1/beacons/regions answers the locations it holds where a tethered registration
 * is made, each with its id, name and the two iBeacons ("proximityUUID:major:minor") that verify
 * a visitor is there.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SportsBookLocations {

    /** The beacons' proximity UUID; each location's beacons differ in major (the location) and minor (1, 2). */
    public static final String BEACON_UUID = "f7826da6-4fa2-4e98-8024-bc5b71e0893e";
    /** The locations held; a test may change them. */
    public final List<JSONObject> locations = Collections.synchronizedList(new ArrayList<>());

    SportsBookLocations(Backend backend) {
        try {
            locations.add(location(11, "Downtown Sportsbook, Las Vegas"));
            locations.add(location(12, "Riverside Sportsbook, Reno"));
            locations.add(location(13, "Lakeside Sportsbook, Stateline"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        backend.route("GET", "/locations/v1/beacons/regions", request -> {
            synchronized (locations) {
                return Backend.Reply.json(200, new JSONArray(locations));
            }
        });
    }

    private static JSONObject location(int id, String name) throws JSONException {
        return new JSONObject().put("id", String.valueOf(id)).put("name", name)
                .put("primaryBeacon", BEACON_UUID + ":" + id + ":1")
                .put("secondaryBeacon", BEACON_UUID + ":" + id + ":2");
    }
}
