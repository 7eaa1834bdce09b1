package com.wh.us.activities.signup;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selnerix.cbscore.R;
import com.wh.us.activities.base.WHBaseAccountCreationFragment;
import com.wh.us.interfaces.WHDownloadTaskListener;
import com.wh.us.model.WHDownloader;
import com.wh.us.model.manager.WHACManager;
import com.wh.us.model.manager.WHEnvironmentManager;
import com.wh.us.utils.WHConstant;
import com.wh.us.utils.WHUtility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page 6 of the wizard: polls the registration's status by the approval token that the submission
 * stored, every ACCOUNT_CREATION_CHECK_STATUS_PERIOD_IN_MILLISECONDS while the page is shown.
 * Approved, the approved page follows; rejected, the reason shows and the application's tokens
 * are dropped; otherwise the review's message shows until the next check.
 */
public class WHACRegistrationStatusFragment extends WHBaseAccountCreationFragment implements WHDownloadTaskListener {

    public static final String STATUS_APPROVED = "approved";
    public static final String STATUS_REJECTED = "rejected";

    private String TAG = WHACRegistrationStatusFragment.class.getSimpleName();
    /**
     * The main looper, so checks run on the UI thread and may update the views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable checkStatusRunnable = new Runnable() {
        @Override
        public void run() {
            checkStatus();
        }
    };
    private View progressBar;
    private TextView statusTextView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wh_ac_registration_status, container, false);
        progressBar = rootView.findViewById(R.id.statusProgressBar);
        statusTextView = (TextView) rootView.findViewById(R.id.registrationStatusTextView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        checkStatus();
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(checkStatusRunnable);
    }

    private void checkStatus() {
        String approvalToken = WHACManager.shareManager(getContext()).getApprovalToken();
        // With no token, no request is sent and no further check is scheduled.
        if (WHUtility.isEmpty(approvalToken)) {
            return;
        }
        WHDownloader downloader = new WHDownloader(this, getActivity());
        downloader.isJSONType = true;
        downloader.setRequestURLString(WHEnvironmentManager.shared().getRegistrationsV2BaseUrl() + WHConstant.REGISTRATIONS
                + "?" + WHConstant.REGISTRATION_ID + "=" + approvalToken);
        downloader.processRequest();
    }

    private void scheduleNextCheck() {
        // Removes any pending check first, so at most one is ever queued.
        handler.removeCallbacks(checkStatusRunnable);
        // A reply that arrives after pause schedules nothing. The next onResume checks again.
        if (isResumed()) {
            handler.postDelayed(checkStatusRunnable, WHConstant.ACCOUNT_CREATION_CHECK_STATUS_PERIOD_IN_MILLISECONDS);
        }
    }

    @Override
    public void doOnPreExecute() {
    }

    @Override
    public void downloadDidFinish(String data) {
        if (!isAdded()) {
            return;
        }
        String status;
        String message;
        String accountId;
        try {
            JSONObject registration = new JSONObject(data);
            // optString gives "" for a missing key, so a reply without a status is treated as
            // pending and polled again.
            status = registration.optString("status");
            message = registration.optString("message");
            accountId = registration.optString("accountId");
        } catch (JSONException e) {
            Log.e(TAG, "registration status: " + e.getMessage());
            // A reply that cannot be parsed is handled like a failed request and retried.
            downloadWithError(WHConstant.JSON_DATA_PARSE_ERROR);
            return;
        }

        WHACManager manager = WHACManager.shareManager(getContext());
        if (STATUS_APPROVED.equalsIgnoreCase(status)) {
            // The message and the account id are stored before the tokens and submission data go,
            // for the approved and final pages. No further check is scheduled.
            manager.setApprovalMessage(message);
            manager.setAwID(accountId);
            manager.deleteAccountCreationTokens();
            manager.deleteSubmissionData();
            getACActivity().navigateToSignUpPage(WHConstant.AC_APPROVED_POSITION);
        } else if (STATUS_REJECTED.equalsIgnoreCase(status)) {
            // Rejected ends polling. With the tokens deleted, a later resume's checkStatus returns
            // at once.
            manager.setApprovalErrorMessage(message);
            manager.deleteAccountCreationTokens();
            progressBar.setVisibility(View.GONE);
            statusTextView.setText(message);
        } else {
            // Any other status, such as one still in review, shows its message and polls again.
            statusTextView.setText(message);
            scheduleNextCheck();
        }
    }

    @Override
    public void doOnPostExecute(int statusCode, String data) {
    }

    @Override
    public void downloadWithError(int statusCode) {
        if (!isAdded()) {
            return;
        }
        statusTextView.setText(getString(R.string.ac_status_check_failed, statusCode));
        scheduleNextCheck();
    }
}
