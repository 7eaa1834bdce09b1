package com.wh.us.model.manager;

import android.app.ProgressDialog;

import com.wh.us.activities.WHBaseActivity;

/**
 * The progress dialog of the main host, shared by its fragments; a new host gets a new manager.
 */
public class WHProgressDialogManager {

    private static WHProgressDialogManager dialogManager;

    private WHBaseActivity activity;
    private ProgressDialog progressDialog;
    /**
     * Remembered so that a dialog created later gets the last setting too.
     */
    private boolean isCancelable = true;

    private WHProgressDialogManager(WHBaseActivity activity) {
        this.activity = activity;
    }

    public static WHProgressDialogManager shareDialogManager(WHBaseActivity activity) {
        // Hosts are compared by identity, so a different host gets a fresh manager and no dialog
        // is built on the old host.
        if (dialogManager == null || dialogManager.activity != activity) {
            dialogManager = new WHProgressDialogManager(activity);
        }
        return dialogManager;
    }

    public void setDialogCancelable(boolean cancelable) {
        isCancelable = cancelable;
        if (progressDialog != null) {
            progressDialog.setCancelable(cancelable);
        }
    }

    /**
     * Nothing is shown for a host that has gone or is finishing.
     */
    public void displayDialog(String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            // Created once per manager and reused for every later message.
            progressDialog = new ProgressDialog(activity);
        }
        // Reapplied on each show in case setDialogCancelable ran before the dialog existed.
        progressDialog.setCancelable(isCancelable);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void updateDialogMessage(String message) {
        if (progressDialog != null) {
            progressDialog.setMessage(message);
        }
    }

    public boolean isDialogShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    public void dismissDialog() {
        // Does nothing when no dialog was made or it is already hidden.
        if (isDialogShowing()) {
            progressDialog.dismiss();
        }
    }
}
