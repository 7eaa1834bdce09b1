package com.wh.us.model.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

/**
 * Takes a picture with the device's camera app and keeps the last one taken.
 */
public class WHCameraManager {

    // the camera app's extra for which camera to open (0 back, 1 front)
    private static final String EXTRA_CAMERA_FACING = "android.intent.extras.CAMERA_FACING";

    private static WHCameraManager cameraManager;

    /**
     * Held by the singleton until a later successful capture replaces it.
     */
    private Bitmap lastPictureTaken;

    private WHCameraManager() {
    }

    public static WHCameraManager shared() {
        if (cameraManager == null) {
            cameraManager = new WHCameraManager();
        }
        return cameraManager;
    }

    /**
     * Opens the camera app; the picture comes back to the activity's onActivityResult with the
     * request code, where takePictureResult reads it.
     */
    public void takePicture(Activity activity, int cameraFacing, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(EXTRA_CAMERA_FACING, cameraFacing);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Keeps the picture that the camera app returned (its "data" extra); false when there is none.
     */
    public boolean takePictureResult(Intent data) {
        // Without an output uri the camera app returns a small bitmap under "data". A cancelled
        // capture gives a null intent or no extras.
        Bitmap picture = data == null || data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
        // A failed capture keeps the previous picture.
        if (picture == null) {
            return false;
        }
        lastPictureTaken = picture;
        return true;
    }

    public Bitmap getLastPictureTaken() {
        return lastPictureTaken;
    }
}
