package com.brisario.mobileprotect.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.brisario.android.trustkit.utils.VendorIdentifier;
import com.brisario.mobileprotect.model.MobileProtectDbHandler;
import com.brisario.mobileprotect.model.SdkEvent;
import com.brisario.mobileprotect.model.StoredEvents;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JsonReportGeneratorTest {

    @Test
    public void reportHoldsTheStoredEventsWithTheirMarkersAsLists() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Drains events left by earlier tests in the shared store.
        StoredEvents.read(app);
        SdkEvent.logNewEvent("ROOT_BLOCKED", "su", app);
        List<SdkEvent> stored = StoredEvents.read(app);

        JSONObject report = JsonReportGenerator.getEventsReportJson(stored, app);
        JSONArray events = report.getJSONArray("events");
        assertEquals(1, events.length());
        JSONObject event = events.getJSONObject(0);
        assertEquals(stored.get(0).getEventId(), event.getString("event_id"));
        assertEquals("ROOT_BLOCKED", event.getString("event_type"));
        // A single marker is still reported as a one-element list under the plural key.
        assertEquals("[\"su\"]", event.getJSONObject("event_context").getJSONArray("context_markers").toString());
        assertFalse(event.getJSONObject("event_context").has("context_marker"));
        assertEquals(VendorIdentifier.getOrCreate(app), report.getString("vendor_id"));
        // This must equal the app's version name and changes with it.
        assertEquals("7.5.2", report.getString("app_version"));
    }

    @Test
    public void eventsLoggedWhileTheStoreIsReadAreAllKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StoredEvents.read(app);
        for (int i = 0; i < 100; i++) {
            SdkEvent.logNewEvent("ROOT_BLOCKED", null, app);
            // Reads between the inserts must not drop or duplicate any of them; all 100 must
            // remain.
            MobileProtectDbHandler.getInstance(app).getAllSdkEvents();
        }
        assertEquals(100, StoredEvents.read(app).size());
    }
}
