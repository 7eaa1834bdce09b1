/*
 * Fetches either the current session, when logging in, or the account's funds, passes a successful
 * JSON reply to the shared WHUserInfo, and reports the result to the listener. processAccounting
 * builds and starts a JSON downloader that has this object as its listener. The callbacks then
 * fill in status, errorDescription and isWagerAllowed, which the caller reads once the listener
 * has been notified.
 */
package com.wh.us.action;

import android.app.Activity;
import android.util.Log;

import com.selnerix.cbscore.R;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.wh.us.interfaces.WHDataRefreshListener;
import com.wh.us.interfaces.WHDownloadTaskListener;
import com.wh.us.model.WHDownloader;
import com.wh.us.model.manager.WHEnvironmentManager;
import com.wh.us.model.manager.WHUserInfo;
import com.wh.us.utils.WHAPIHelper;
import com.wh.us.utils.WHConstant;
import com.wh.us.utils.WHUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class WHGetAccount implements WHDownloadTaskListener {

    public String TAG = "WHGetAccount";
    /**
     * Set to true only by a success reply that parses as JSON.
     */
    private boolean status;
    private String errorDescription = "";
    private WHDownloader dataDownloader;

    /**
     * Chooses between the session URL and the funds URL, and decides whether the wager status is
     * read from the reply.
     */
    private boolean isLoggingIn = false;
    private boolean isWagerAllowed;
    private WHDataRefreshListener dataRefreshListener;
    private Activity activity;

    public WHGetAccount(Activity activity, WHDataRefreshListener dataRefreshListener) {
        this.activity = activity;
        this.dataRefreshListener = dataRefreshListener;
    }

    public WHGetAccount(Activity activity, WHDataRefreshListener dataRefreshListener, boolean isLogginIn) {
        this.activity = activity;
        this.dataRefreshListener = dataRefreshListener;
        this.isLoggingIn = isLogginIn;
    }

    public boolean isWagerAllowed() {
        return isWagerAllowed;
    }

    public boolean isStatus() {
        return status;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    /**
     * Each call builds a new downloader; status is reset after the request has been started.
     */
    public void processAccounting() {
        executeDownloader();
        status = false;
    }

    private void executeDownloader() {
        initDownloader();
        dataDownloader.processRequest();
    }

    private void initDownloader() {
        dataDownloader = new WHDownloader(this, activity);
        dataDownloader.isJSONType = true;

        // Sends the app's user agent with the request.
        dataDownloader.addRequestProperty(WHAPIHelper.getUserAgent(activity));

        // Logging in reads the session; otherwise the account funds are fetched
        String baseUrl = WHEnvironmentManager.shared().getSessionApiV2BaseUrl() + "sessions/" + WHUserInfo.shared().getToken();
        // For an account number such as 12345, the URL becomes the accounts base URL followed by
        // "accounts/12345/funds".
        if (!isLoggingIn) {
            baseUrl = WHEnvironmentManager.shared().getAccountsV2BaseUrl() + "accounts/" + WHUserInfo.shared().getAccountNumber() + "/funds";
        }
        dataDownloader.setRequestURLString(baseUrl);

    }

    @Override
    public void doOnPreExecute() {
        if (dataRefreshListener != null)
            dataRefreshListener.dataRefreshStart(TAG);
    }

    @Override
    public void doOnPostExecute(int statusCode, String data) {
        Log.i(TAG, "doOnPostExecute: " + statusCode + " : " + data);
        // An empty body is checked before the status code, so even an error reply with no body
        // reports HTTP_STATUS_BASE_NULL_RETURN_DATA rather than its own code.
        if (WHUtility.isEmpty(data)) {
            if (dataRefreshListener != null)
                dataRefreshListener.dataRefreshWithError(WHConstant.HTTP_STATUS_BASE_NULL_RETURN_DATA, TAG);
            return;
        }
        // For a non-success reply, the message of the first entry in the "errors" array becomes
        // errorDescription.
        if (statusCode != WHConstant.HTTP_STATUS_CODE_SUCCESS) {
            errorDescription = "";
            if (!WHUtility.isEmpty(data)) {
                try {
                    JSONObject object = JSONObjectInstrumentation.init(data);
                    if (object.has("errors")) {
                        JSONArray errors = object.getJSONArray("errors");
                        errorDescription = errors.getJSONObject(0).getString("message");
                    }
                } catch (Exception e) {
                    // If the body is not JSON, or "errors" is empty or badly shaped, the raw body
                    // becomes the description.
                    errorDescription = data;
                }
            }

            if (dataRefreshListener != null)
                dataRefreshListener.dataRefreshWithError(statusCode, TAG);
        } else {
            // Both the JSON key and the value that means "allowed" come from string resources.
            String statusKey = activity.getString(R.string.json_account_wager_status_key);
            String allowedValue = activity.getString(R.string.json_account_wager_allowed_key);
            // Success is recorded before parsing; a JSON failure below clears it and reports -202.
            status = true;
            isWagerAllowed = false;

            try {
                JSONObject accountResults = JSONObjectInstrumentation.init(data);
                // The whole reply is stored in WHUserInfo before the wager check, so it stays
                // stored even if that check then fails.
                WHUserInfo.shared().set(activity, accountResults);
                if (isLoggingIn) {
                    String wagerStatus = accountResults.getString(statusKey);
                    // Wagering is allowed only when the status matches the allowed value, ignoring
                    // case; if the key is missing, getString throws, and the reply is reported as
                    // a parse error.
                    isWagerAllowed = !WHUtility.isEmpty(wagerStatus) && wagerStatus.equalsIgnoreCase(allowedValue);
                }
                if (dataRefreshListener != null)
                    dataRefreshListener.dataRefreshDidFinish(TAG);

            } catch (JSONException e) {
                e.printStackTrace();
                status = false;
                if (dataRefreshListener != null)
                    dataRefreshListener.dataRefreshWithError(WHConstant.JSON_DATA_PARSE_ERROR, TAG);
            }
        }
    }

    @Override
    public void downloadWithError(int statusCode) {
        // errorDescription stays empty when the payload has no "errors" array.
        errorDescription = "";
        // The error description is read from the error body kept by the downloader, not from a
        // parameter.
        String errorPayload = dataDownloader.getErrorResponse();

        try {
            JSONObject error = JSONObjectInstrumentation.init(errorPayload);
            if (error.has("errors")) {
                JSONArray errors = error.getJSONArray("errors");
                errorDescription = errors.getJSONObject(0).getString("message");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (dataRefreshListener != null)
            dataRefreshListener.dataRefreshWithError(statusCode, TAG);
    }

    /**
     * Left empty because results are reported from doOnPostExecute.
     */
    @Override
    public void downloadDidFinish(String data) {
    }

}
