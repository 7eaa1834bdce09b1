package com.brisario.mobileprotect.model;

import java.util.Collections;

import org.json.JSONObject;

/**
 * What an event carries besides its type, kept as the JSON that is stored and reported: the
 * optional "context_marker" its logger gave.
 */
public class EventContext {

    private final JSONObject eventContextJson;

    private EventContext(JSONObject eventContextJson) {
        this.eventContextJson = eventContextJson;
    }

    static EventContext withMarker(String contextMarker) {
        // A null marker gives an empty object, so the stored JSON has no "context_marker" key
        // rather than one holding null.
        return new EventContext(contextMarker == null ? new JSONObject()
                : new JSONObject(Collections.singletonMap("context_marker", contextMarker)));
    }

    public JSONObject getEventContextJson() {
        return eventContextJson;
    }

    public static EventContext getEventContextFromJson(JSONObject eventContextJson) {
        return new EventContext(eventContextJson);
    }
}
