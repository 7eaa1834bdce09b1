package com.wh.us.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.wh.us.TestBackend;
import com.wh.us.activities.WHSplashActivity;
import com.wh.us.interfaces.WHDataRefreshListener;
import com.wh.us.model.manager.WHEnvironmentManager;
import com.wh.us.model.manager.WHLocationTrackingConfiguration;
import com.wh.us.model.manager.WHUserInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs location validations against the backend, with this test as their refresh listener.
 */
@RunWith(RobolectricTestRunner.class)
public class WHValidateLocationTest implements WHDataRefreshListener {

    @Rule
    public TestBackend server = new TestBackend();
    private WHSplashActivity splash;
    /**
     * Counts finished and failed refreshes alike, so a wait ends whichever way the validation
     * goes.
     */
    private int finished;

    @Before
    public void start() throws Exception {
        splash = Robolectric.buildActivity(WHSplashActivity.class).setup().get();
        // Every test starts from a splash whose configuration has loaded.
        TestBackend.waitFor(splash::isConfigurationLoaded);
    }

    /**
     * Puts a fresh GPS fix at the given point as the last known location, then validates and waits
     * for that validation's own callback.
     */
    private WHValidateLocation validateAt(WHValidateLocation validation, double latitude, double longitude) throws Exception {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(30);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) splash.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        // Taken before the call, so a second validation on the same object waits for a new
        // callback rather than passing on the first one's count.
        int before = finished;
        validation.validateLocation();
        TestBackend.waitFor(() -> finished > before);
        return validation;
    }

    @Test
    public void aPositionInsideTheRegionIsAccepted() throws Exception {
        WHUserInfo.shared().setAccountNumber("1001");
        WHValidateLocation validation = validateAt(new WHValidateLocation(splash, this), 36.17, -115.14);

        assertTrue(validation.isLocationValid());
        assertEquals(201, validation.getLocationErrorCode());
        JSONObject sent = server.backend.lastRequest("/position/.*").json();
        assertEquals("1001", sent.getString("customerId"));
        assertEquals("36.17", sent.getString("latitude"));
        // The pre-locate cache key URL is built on the backend's base URL.
        assertEquals(server.backend.baseUrl() + "position/api/v1/0", WHEnvironmentManager.shared().getPreLocateCacheKeyUrl());
    }

    @Test
    public void aPositionAtTheBorderSetsItsGpsSettingsAndOneOutsideIsRefused() throws Exception {
        // Set before validating, so the border response carries these values into the tracking
        // configuration.
        server.backend.position.borderTimeoutMs = 12000;
        server.backend.position.borderFrequency = 20;
        WHValidateLocation validation = validateAt(new WHValidateLocation(splash, this), 41.99, -117);

        assertFalse(validation.isLocationValid());
        assertEquals(-101, validation.getLocationErrorCode());
        assertTrue(validation.getResponseText().contains("border"));
        assertEquals(12000, WHLocationTrackingConfiguration.shareConfiguration().getGpsTimeoutAtBorderInMilliSeconds(), 0);
        assertEquals(20, WHLocationTrackingConfiguration.shareConfiguration().getGpsQueryRateAtBorder(), 0);

        // The same validation object is reused: the second result replaces its validity, code and
        // text.
        validateAt(validation, 40.76, -111.89);
        assertFalse(validation.isLocationValid());
        assertEquals(400, validation.getLocationErrorCode());
        assertEquals("You are outside Nevada.", validation.getResponseText());
    }

    @Override
    public void dataRefreshStart(String tag) {
    }

    @Override
    public void dataRefreshDidFinish(String tag) {
        finished++;
    }

    @Override
    public void dataRefreshWithError(int statusCode, String tag) {
        finished++;
    }
}
