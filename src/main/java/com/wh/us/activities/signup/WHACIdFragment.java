package com.wh.us.activities.signup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.selnerix.cbscore.R;
import com.wh.us.activities.base.WHBaseAccountCreationFragment;
import com.wh.us.model.manager.WHACManager;
import com.wh.us.utils.WHConstant;
import com.wh.us.utils.WHPermissionHelper;

/**
 * Page 2 of the wizard: scan the licence's barcode (or enter it by hand, when the scan is
 * skipped) and take a photo of its front, after the camera permission.
 */
public class WHACIdFragment extends WHBaseAccountCreationFragment {

    private ImageView idFrontImageView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wh_ac_id, container, false);
        idFrontImageView = (ImageView) rootView.findViewById(R.id.idFrontImageView);

        rootView.findViewById(R.id.scanIdButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flagged before the scanner starts, because starting it stops the wizard.
                ignoreNextStop();
                performExternalActionListener.startIDScanActivity();
            }
        });
        rootView.findViewById(R.id.takeIdPhotoButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flagged even when only the permission prompt follows.
                ignoreNextStop();
                // Without the camera permission only the request is made; the camera is not
                // started from this tap.
                if (!WHPermissionHelper.isGrantCameraPermission(getContext())) {
                    permissionListener.requestCameraPermissions(WHPermissionHelper.WH_PERMISSION_CAMERA_ID);
                } else {
                    // The back camera is used. Its result reaches the host under
                    // WH_REQUEST_ID_IMAGE_CAPTURE.
                    performExternalActionListener.startCameraActivity(WHConstant.WH_CAMERA_FACING_BACK,
                            WHConstant.WH_REQUEST_ID_IMAGE_CAPTURE, getString(R.string.ac_id_picture_directions));
                }
            }
        });
        return rootView;
    }

    /**
     * The photo taken shows when the page comes back from the camera.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Until a photo is saved, the image view keeps what it already shows.
        if (WHACManager.shareManager(getContext()).isIDFrontImageSaved()) {
            idFrontImageView.setImageBitmap(WHACManager.shareManager(getContext()).getIDFrontImage());
        }
    }

    /**
     * The scan and the camera stop the wizard; they do not send the user back to the splash.
     */
    private void ignoreNextStop() {
        // Outside the wizard there is nothing to flag.
        if (getACActivity() != null) {
            getACActivity().setIgnoreShouldNavigateToSplash(true);
        }
    }
}
