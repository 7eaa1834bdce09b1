package com.wh.us.activities.signup;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.microblink.entities.recognizers.blinkbarcode.usdl.UsdlRecognizer;
import com.selnerix.cbscore.R;
import com.wh.us.utils.WHConstant;

/**
 * The ID scan page: the barcode scanner's overlay, with a way to enter the ID by hand instead.
 * The scanner needs a valid licence key (BLINK_ID_KEY); without one the page returns
 * RESULT_SCAN_SKIP at once, for manual entry.
 */
public class WHACScanOverlayActivity extends AppCompatActivity {

    private String TAG = WHACScanOverlayActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String key = getIntent().getStringExtra(WHConstant.BLINK_ID_KEY);
        // The key comes from the intent's BLINK_ID_KEY extra. The return below means the overlay
        // is never shown without a key that passes the check.
        if (!UsdlRecognizer.isLicenseKeyValid(this, key)) {
            Log.i(TAG, "No valid licence key for the ID scanner: manual entry.");
            Toast.makeText(this, R.string.ac_scan_unavailable, Toast.LENGTH_LONG).show();
            skipToManualEntry();
            return;
        }
        setContentView(R.layout.activity_wh_ac_scan_overlay);
        findViewById(R.id.manualEntryButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipToManualEntry();
            }
        });
    }

    private void skipToManualEntry() {
        // The same code is returned for a missing key and for the manual entry button. The caller
        // offers manual entry either way.
        setResult(WHConstant.RESULT_SCAN_SKIP);
        finish();
    }
}
