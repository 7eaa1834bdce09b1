package com.brisario.mobileprotect.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper: takes the events out of MobileProtect's database once the pending inserts are
 * written (the database outlives a test, as its handler is a singleton).
 */
public class StoredEvents {

    /**
     * Returns the stored events and deletes them, so each call sees only what was logged since the
     * last one.
     */
    public static List<SdkEvent> read(Context context) throws Exception {
        MobileProtectDbHandler db = MobileProtectDbHandler.getInstance(context);
        ((ExecutorService) ReflectionHelpers.getField(db, "databaseWriteExecutor")).submit(() -> { }).get();
        List<SdkEvent> events = db.getAllSdkEvents();
        // Nothing is deleted when the store is empty.
        if (!events.isEmpty()) {
            db.deleteMultipleSdkEvents(events);
        }
        return events;
    }

    public static List<String> types(Context context) throws Exception {
        List<String> types = new ArrayList<>();
        for (SdkEvent event : read(context)) {
            types.add(event.getEventType());
        }
        return types;
    }
}
