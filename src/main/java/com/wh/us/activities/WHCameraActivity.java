package com.wh.us.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selnerix.cbscore.R;
import com.wh.us.model.manager.WHCameraManager;
import com.wh.us.utils.WHConstant;

/**
 * Takes one picture through WHCameraManager with the camera the caller names (CAMERA_FACING),
 * showing the caller's directions; RESULT_OK when WHCameraManager holds the new picture.
 */
public class WHCameraActivity extends AppCompatActivity {

    private static final int TAKE_PICTURE_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wh_camera);
        ((TextView) findViewById(R.id.directionsTextView)).setText(getIntent().getStringExtra("direction_text"));
        // Only on a fresh start, so a recreated screen does not open the camera a second time
        // while the first result is awaited.
        if (savedInstanceState == null) {
            // The back camera is used when the caller names none.
            int cameraFacing = getIntent().getIntExtra(WHConstant.CAMERA_FACING, WHConstant.WH_CAMERA_FACING_BACK);
            WHCameraManager.shared().takePicture(this, cameraFacing, TAKE_PICTURE_REQUEST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are left alone, and this screen stays open.
        if (requestCode == TAKE_PICTURE_REQUEST) {
            // RESULT_OK only when the camera returned OK and WHCameraManager accepted the picture.
            // A cancel or a rejected picture gives RESULT_CANCELED.
            boolean taken = resultCode == RESULT_OK && WHCameraManager.shared().takePictureResult(data);
            setResult(taken ? RESULT_OK : RESULT_CANCELED);
            finish();
        }
    }
}
