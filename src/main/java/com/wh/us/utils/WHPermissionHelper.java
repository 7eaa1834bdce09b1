package com.wh.us.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.selnerix.cbscore.R;

/**
 * Runtime permissions: the camera for the account creation pictures and the location for betting.
 */
public class WHPermissionHelper {

    // request codes, each naming what the permission is asked for
    public static final int WH_PERMISSION_CAMERA_ID = 101;
    /**
     * The codes must stay distinct so onRequestPermissionsResult can tell which request is being
     * answered.
     */
    public static final int WH_PERMISSION_CAMERA_SELFIE = 102;
    public static final int WH_PERMISSION_LOCATION = 103;

    /**
     * Both are asked for together. A user granting only the coarse one still satisfies
     * isGrantPermissionLocation.
     */
    private static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    public static boolean isGrantCameraPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Either the fine or the coarse location.
     */
    public static boolean isGrantPermissionLocation(Context context) {
        for (String permission : LOCATION_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Explains why the location is needed, then asks for it; the answer comes to the activity's
     * onRequestPermissionsResult with WH_PERMISSION_LOCATION.
     */
    public static void showRequestLocationPermissionDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.permission_location_request)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Only the positive button asks. Cancel just closes the dialog, with no
                        // request and no result callback.
                        ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, WH_PERMISSION_LOCATION);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * For a permission the user denied for good: the message, and a button to the app's settings
     * where it can be granted.
     */
    public static void showRequestPermissionInAppSettingDialog(final Activity activity, int messageId) {
        new AlertDialog.Builder(activity)
                .setMessage(messageId)
                .setPositiveButton(R.string.permission_settings, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The package URI opens this app's own details page rather than the list
                        // of apps.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
