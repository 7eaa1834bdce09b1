/*
 * Builds one JSON report from a list of SDK events plus app and device metadata. Each event
 * becomes an object with its id, type, timestamp and context. The top-level object then gets the
 * events array, vendor id, package name, platform, OS release, app version name, a timestamp in
 * seconds, a fixed SDK version string and a random report id. An exception stops the filling and
 * is logged, and the partly built object is still returned, so callers can receive a report that
 * lacks the later keys.
 */
package com.brisario.mobileprotect.network;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.brisario.android.trustkit.utils.VendorIdentifier;
import com.brisario.mobileprotect.model.SdkEvent;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonReportGenerator {

    public static JSONObject getEventsReportJson(@NonNull List<SdkEvent> listOfEvent, Context context){
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            for (SdkEvent event: listOfEvent) {
                JSONObject eventJson = new JSONObject();
                eventJson.put("event_id", event.getEventId());
                eventJson.put("event_type", event.getEventType());
                eventJson.put("event_timestamp", event.getEventTimeStamp());
                JSONObject contextJson = event.getEventContext().getEventContextJson();
                // A single marker string becomes a one-element array, e.g. {"context_marker":"a"}
                // becomes {"context_markers":["a"]}; contexts without that key pass through
                // unchanged.
                if (contextJson.has("context_marker")) {
                    String contextMarker = contextJson.getString("context_marker");
                    contextJson.remove("context_marker");
                    contextJson.put("context_markers", new JSONArray(Collections.singletonList(contextMarker)));
                }
                eventJson.put("event_context", contextJson);
                jsonArray.put(eventJson);
            }
            jsonObject.put("events", jsonArray);
            jsonObject.put("vendor_id", VendorIdentifier.getOrCreate(context));
            jsonObject.put("app_bundle_id", context.getPackageName());
            jsonObject.put("app_platform", "ANDROID");
            jsonObject.put("app_platform_version", Build.VERSION.RELEASE);
            // getPackageInfo throws NameNotFoundException if the package cannot be found; the
            // catch below then leaves timestamp, sdk_version and id out of the report.
            jsonObject.put("app_version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            // Integer division truncates milliseconds to whole seconds, e.g. 12999 ms gives 12.
            jsonObject.put("timestamp", (new Date().getTime()) / 1000);
            jsonObject.put("sdk_version", "23.0.1");
            jsonObject.put("id", UUID.randomUUID().toString());
        } catch (Exception e) {
            Log.d("MP_ANDROID", e.getMessage());
        }
        return jsonObject;
    }
}
