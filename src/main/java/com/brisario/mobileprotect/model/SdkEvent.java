package com.brisario.mobileprotect.model;

import android.content.Context;

import java.util.UUID;

/**
 * One finding of the SDK: a random id, when (seconds since the epoch), its type and its context.
 */
public class SdkEvent {

    private String eventId;
    private long eventTimeStamp;
    private String eventType;
    private EventContext eventContext;

    /**
     * Stores a new event of this type now; contextMarker may be null. The insert runs on the
     * database's write thread.
     */
    public static void logNewEvent(String eventType, String contextMarker, Context context) {
        SdkEvent sdkEvent = new SdkEvent();
        // A random id per event, so two events of the same type in the same second stay distinct.
        sdkEvent.setEventId(UUID.randomUUID().toString());
        // Whole seconds, not milliseconds: 5999 ms is stored as 5.
        sdkEvent.setEventTimeStamp(System.currentTimeMillis() / 1000);
        sdkEvent.setEventType(eventType);
        sdkEvent.setEventContext(EventContext.withMarker(contextMarker));
        MobileProtectDbHandler.getInstance(context).insertSdkEvent(sdkEvent);
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public long getEventTimeStamp() {
        return eventTimeStamp;
    }

    public void setEventTimeStamp(long eventTimeStamp) {
        this.eventTimeStamp = eventTimeStamp;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public EventContext getEventContext() {
        return eventContext;
    }

    public void setEventContext(EventContext eventContext) {
        this.eventContext = eventContext;
    }
}
