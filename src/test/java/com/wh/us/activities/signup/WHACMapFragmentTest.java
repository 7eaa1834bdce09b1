package com.wh.us.activities.signup;

import static com.wh.us.activities.signup.WHACActivityTest.click;
import static com.wh.us.activities.signup.WHACActivityTest.fillApplication;
import static com.wh.us.activities.signup.WHACActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ListView;

import com.selnerix.cbscore.R;
import com.wh.us.TestBackend;
import com.wh.us.activities.WHCameraActivity;
import com.wh.us.activities.WHSplashActivity;
import com.wh.us.misc.WHBeaconScanner;
import com.wh.us.model.manager.WHACManager;
import com.wh.us.utils.WHConstant;
import com.wh.us.utils.WHPermissionHelper;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.UUID;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class WHACMapFragmentTest {

    @Rule
    public TestBackend server = new TestBackend();

    @Test
    public void aTetheredSignUpVerifiesTheChosenSportsbookAndSendsTheSelfie() throws Exception {
        // The map page is reached with an empty registration location id, which makes this a
        // tethered registration.
        ActivityController<WHACActivity> controller = startMapPage();
        WHACActivity wizard = controller.get();
        assertEquals("Step 4 of 4", ((android.widget.TextView) wizard.findViewById(R.id.stepsProgressTextView)).getText().toString());
        // Both beacons of location 1 are in range but only the primary of location 0, so picking 1
        // verifies the location.
        seeBeacons(1, "primaryBeacon", "secondaryBeacon");
        seeBeacons(0, "primaryBeacon");
        pick(wizard, 1);
        assertTrue(WHACManager.shareManager(wizard).isLocationVerified());
        // The progress dialog must be closed once the location is verified.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // the selfie: the camera permission first, then the front camera
        assertFalse(wizard.findViewById(R.id.submitButton).isEnabled());
        click(wizard, R.id.takeSelfieButton);
        assertEquals(WHPermissionHelper.WH_PERMISSION_CAMERA_SELFIE, shadowOf(wizard).getLastRequestedPermission().requestCode);
        shadowOf(wizard.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric only records the permission request, so the result is delivered by hand.
        wizard.onRequestPermissionsResult(WHPermissionHelper.WH_PERMISSION_CAMERA_SELFIE,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult cameraRequest = shadowOf(wizard).getNextStartedActivityForResult();
        assertEquals(WHConstant.WH_CAMERA_FACING_FRONT, cameraRequest.intent.getIntExtra(WHConstant.CAMERA_FACING, -1));
        Activity camera = Robolectric.buildActivity(WHCameraActivity.class, cameraRequest.intent).setup().get();
        Intent picture = new Intent().putExtra("data", Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888));
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picture);
        // The result arrives while the wizard is paused, as it does on return from another
        // activity.
        controller.pause();
        shadowOf(wizard).receiveResult(cameraRequest.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        controller.resume();

        click(wizard, R.id.submitButton);
        TestBackend.waitFor(() -> server.backend.lastRequest("POST", "/registrations/v2/registrations") != null);
        // the status page GETs the same path once the registration is answered
        JSONObject body = server.backend.lastRequest("POST", "/registrations/v2/registrations").json();
        assertEquals("12", body.getJSONObject("location").getString("id"));
        JSONObject selfie = body.getJSONArray("documents").getJSONObject(1);
        assertEquals("selfie", selfie.getString("type"));
        // The selfie sent must be the manager's base64 string, at documents index 1 after the ID.
        assertEquals(WHACManager.shareManager(wizard).getSelfieImageB64String(), selfie.getString("data"));
    }

    @Test
    public void theCheckNeedsBluetoothAndBothBeaconsOfTheLocation() throws Exception {
        // Location 2 loses its secondary beacon, so checking it gives the location error and
        // leaves no scan registered.
        server.backend.sportsBookLocations.locations.get(2).remove("secondaryBeacon");
        WHACActivity wizard = startMapPage().get();
        // With Bluetooth off, a toast asks for it to be enabled and no dialog opens.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        pick(wizard, 0);
        assertEquals(wizard.getString(R.string.enable_bluetooth_message), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        pick(wizard, 2);
        assertEquals(wizard.getString(R.string.location_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        assertFalse(WHACManager.shareManager(wizard).isLocationVerified());
    }

    @Test
    public void aScanThatSeesOneBeaconTimesOutAndOffersTheRetry() throws Exception {
        WHACActivity wizard = startMapPage().get();
        seeBeacons(0, "primaryBeacon");
        pick(wizard, 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // One beacon alone never verifies, so once the ranging limit passes the scan stops and the
        // retry dialog appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WHBeaconScanner.RANGING_TIME_LIMIT_IN_MILLISECONDS));
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(wizard.getString(R.string.beacon_locating_failed), shadowOf(retry).getTitle());
        assertEquals(wizard.getString(R.string.account_creation_required_location), shadowOf(retry).getMessage());
        assertFalse(WHACManager.shareManager(wizard).isLocationVerified());
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().isEmpty());

        // Adding location 0's secondary beacon puts both in range, so the retry verifies.
        seeBeacons(0, "secondaryBeacon");
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(WHACManager.shareManager(wizard).isLocationVerified());
    }

    /** The wizard on its verify page with the application filled in, and Next to the map page for a tethered registration. */
    private ActivityController<WHACActivity> startMapPage() throws Exception {
        // An empty location id makes the registration tethered, so Next on the verify page leads
        // to the map page.
        server.backend.configuration.properties.put("registration.location.id", "");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        WHSplashActivity splash = Robolectric.buildActivity(WHSplashActivity.class).setup().get();
        TestBackend.waitFor(splash::isConfigurationLoaded);
        ActivityController<WHACActivity> controller = Robolectric.buildActivity(WHACActivity.class).setup();
        WHACActivity wizard = controller.get();
        fillApplication(WHACManager.shareManager(wizard), "04121980");
        wizard.navigateToSignUpPage(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Next", next(wizard).getText().toString());
        click(wizard, R.id.nextStepButton);
        // The list is ready only when all three locations are shown.
        TestBackend.waitFor(() -> wizard.findViewById(R.id.locationsListView) != null
                && ((ListView) wizard.findViewById(R.id.locationsListView)).getCount() == 3);
        return controller;
    }

    private static void pick(WHACActivity wizard, int position) {
        ListView locations = (ListView) wizard.findViewById(R.id.locationsListView);
        // No view is passed, and the position doubles as the row id.
        locations.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Puts the stand-in location's beacons in range: iBeacon advertisements the scanner will see. */
    private void seeBeacons(int location, String... beacons) throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        for (String beacon : beacons) {
            // Each beacon string holds three colon-separated parts: a UUID, then two numbers that
            // must each fit in a Java short.
            String[] parts = server.backend.sportsBookLocations.locations.get(location).getString(beacon).split(":");
            UUID uuid = UUID.fromString(parts[0]);
            // The buffer is filled exactly: 6 fixed bytes, 8 + 8 for the UUID, 2 + 2 for the two
            // shorts and 1 signed byte makes 27.
            byte[] record = ByteBuffer.allocate(27).put(new byte[]{26, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15})
                    .putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits())
                    .putShort(Short.parseShort(parts[1])).putShort(Short.parseShort(parts[2])).put((byte) -59).array();
            // Every result comes from the same device address, with a signal of -60.
            shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"),
                    ScanRecord.parseFromBytes(record), -60, System.nanoTime()));
        }
    }
}
