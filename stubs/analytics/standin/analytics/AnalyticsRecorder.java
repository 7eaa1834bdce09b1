/*
 * Stand-in for the analytics service that WHAnalyticsManager uploads the app's events to: the tree
 * does not name that service and none can be had here. It records each event it is handed, in
 * memory and in the log, so that a run or a test can see what the app sent.
 */
package standin.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AnalyticsRecorder {

    /** One event as the app handed it over. */
    public static class Event {
        public final String name;
        public final Map<String, String> attributes;

        Event(String name, Map<String, String> attributes) {
            this.name = name;
            this.attributes = Collections.unmodifiableMap(new LinkedHashMap<>(attributes));
        }
    }

    private static final List<Event> events = Collections.synchronizedList(new ArrayList<>());

    public static void upload(String name, Map<String, String> attributes) {
        Log.i("AnalyticsRecorder", name + " " + attributes);
        events.add(new Event(name, attributes));
    }

    /** Every event received, in order. */
    public static List<Event> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
