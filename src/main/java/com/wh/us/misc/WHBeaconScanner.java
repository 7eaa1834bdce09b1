package com.wh.us.misc;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.wh.us.interfaces.WHRangingListener;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * Ranges a sportsbook location's two beacons for a tethered registration with the Bluetooth LE
 * scanner. A beacon is an iBeacon named "proximityUUID:major:minor"; both seen within
 * RANGING_TIME_LIMIT_IN_MILLISECONDS verify the location, otherwise it fails.
 */
public class WHBeaconScanner {

    private static final String TAG = "WHBeaconScanner";
    /**
     * 15 * 1000 ms is 15 seconds.
     */
    public static final long RANGING_TIME_LIMIT_IN_MILLISECONDS = 15 * 1000;
    // iBeacons advertise as manufacturer data of Apple (0x004C): 0x02 0x15, UUID, major, minor, power
    private static final int IBEACON_COMPANY_ID = 0x004C;

    private Context context;
    private String primaryBeacon;
    private String secondaryBeacon;
    private WHRangingListener rangingListener;
    /**
     * On the main looper, so the time limit and the listener calls run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothLeScanner scanner;
    private boolean isRanging;
    private boolean isPrimarySeen;
    private boolean isSecondarySeen;

    private final Runnable timeLimit = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG, "ranging timed out: primary seen " + isPrimarySeen + ", secondary seen " + isSecondarySeen);
            stopRanging(false);
        }
    };

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            String beacon = getBeacon(result);
            // Results arriving after ranging stopped, and advertisements that are not iBeacons,
            // are ignored.
            if (!isRanging || beacon == null) {
                return;
            }
            // With |= a beacon once seen stays seen, and the two may appear in either order. The
            // match ignores case because UUID.toString() is lower case.
            isPrimarySeen |= beacon.equalsIgnoreCase(primaryBeacon);
            isSecondarySeen |= beacon.equalsIgnoreCase(secondaryBeacon);
            if (isPrimarySeen && isSecondarySeen) {
                stopRanging(true);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            Log.i(TAG, "scan failed: " + errorCode);
            stopRanging(false);
        }
    };

    public WHBeaconScanner(Context context, String primaryBeacon, String secondaryBeacon) {
        this.context = context;
        this.primaryBeacon = primaryBeacon;
        this.secondaryBeacon = secondaryBeacon;
    }

    public void setRangingListener(WHRangingListener rangingListener) {
        this.rangingListener = rangingListener;
    }

    /**
     * Scans until both beacons are seen or the time limit passes; the listener hears once.
     */
    public void startRanging() {
        scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        isRanging = true;
        // Posted before scanning starts. stopRanging cancels it, so a match and the time limit
        // never both report.
        handler.postDelayed(timeLimit, RANGING_TIME_LIMIT_IN_MILLISECONDS);
        // Low latency scans fastest and uses the most power, which suits a short time limit.
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        // With no filters, every advertisement arrives and getBeacon picks out the iBeacons.
        scanner.startScan(null, settings, scanCallback);
    }

    private void stopRanging(final boolean verified) {
        // Timeout, scan failure and a match can each call this. Only the first one stops the scan
        // and reports.
        if (!isRanging) {
            return;
        }
        isRanging = false;
        handler.removeCallbacks(timeLimit);
        scanner.stopScan(scanCallback);
        // told from the main looper, after the caller's own startRanging has returned
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (rangingListener == null) {
                    return;
                }
                if (verified) {
                    rangingListener.locationVerificationPassed();
                } else {
                    rangingListener.locationVerificationFailed();
                }
            }
        });
    }

    /**
     * The iBeacon a scan result advertises, as "proximityUUID:major:minor", or null.
     */
    private static String getBeacon(ScanResult result) {
        ScanRecord record = result.getScanRecord();
        byte[] data = record == null ? null : record.getManufacturerSpecificData(IBEACON_COMPANY_ID);
        // 22 bytes are needed: 2 prefix, 16 UUID, 2 major and 2 minor. The power byte after them
        // is not read.
        if (data == null || data.length < 22 || data[0] != 0x02 || data[1] != 0x15) {
            return null;
        }
        // Reads bytes 2 to 21, in big-endian order.
        ByteBuffer buffer = ByteBuffer.wrap(data, 2, 20);
        UUID uuid = new UUID(buffer.getLong(), buffer.getLong());
        // & 0xFFFF reads major and minor as unsigned, so a short of -1 becomes 65535.
        return uuid + ":" + (buffer.getShort() & 0xFFFF) + ":" + (buffer.getShort() & 0xFFFF);
    }
}
