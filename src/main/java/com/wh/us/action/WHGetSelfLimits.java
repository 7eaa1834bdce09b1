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
import com.wh.us.model.object.WHRequestProperty;
import com.wh.us.utils.WHConstant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the account's voluntary limits, in the units WHSetSelfLimits sets them: money in cents,
 * the login time in seconds; 0 is no limit.
 */
@Instrumented
public class WHGetSelfLimits implements WHDownloadTaskListener {

    public static String TAG = "WHGetSelfLimits";

    private WHDataRefreshListener dataRefreshListener;
    private Activity activity;

    private int dailyLimit, weeklyLimit, monthlyLimit;
    private int dailySpendLimit, weeklySpendLimit, monthlySpendLimit;
    private int dailyTimeLimit;
    private String pendingDeposits = "", pendingSpending = "", pendingTime = "";
    /**
     * Defaults to true, the same value as when the response leaves out updateAvailable.
     */
    private boolean updateAvailable = true;
    private String updatedAvailableAt = "";

    public WHGetSelfLimits(Activity activity, WHDataRefreshListener dataRefreshListener) {
        this.activity = activity;
        this.dataRefreshListener = dataRefreshListener;
    }

    public void loadData() {
        WHDownloader limitsDownloader = new WHDownloader(this, activity);
        limitsDownloader.isJSONType = true;

        // The account number and session token are read from WHUserInfo at call time, not when
        // this object was built.
        String baseUrl = WHEnvironmentManager.shared().getAccountsV2BaseUrl() + "accounts/" + WHUserInfo.shared().getAccountNumber() + "/voluntaryLimits";
        limitsDownloader.setRequestURLString(baseUrl);
        limitsDownloader.addRequestProperty(new WHRequestProperty(activity.getString(R.string.header_session_token_key), WHUserInfo.shared().getToken()));

        limitsDownloader.processRequest();
    }

    /**
     * Nothing is done here; the response is handled in doOnPostExecute.
     */
    @Override
    public void downloadDidFinish(String data) {
    }

    @Override
    public void downloadWithError(int statusCode) {
        if (dataRefreshListener != null)
            dataRefreshListener.dataRefreshWithError(statusCode, TAG);
    }

    @Override
    public void doOnPostExecute(int statusCode, String data) {
        Log.i(TAG, "status code: " + statusCode + " data: " + data);
        // The status code is not looked at; the body is parsed whatever it is. A body that is not
        // JSON, or lacks one of the three limit objects, reports JSON_DATA_PARSE_ERROR.
        try {
            parseJsonData(data);
            if (dataRefreshListener != null)
                dataRefreshListener.dataRefreshDidFinish(TAG);
        } catch (JSONException e) {
            e.printStackTrace();
            if (dataRefreshListener != null)
                dataRefreshListener.dataRefreshWithError(WHConstant.JSON_DATA_PARSE_ERROR, TAG);
        }
    }

    @Override
    public void doOnPreExecute() {
        if (dataRefreshListener != null)
            dataRefreshListener.dataRefreshStart(TAG);
    }

    /**
     * One object a limit type ("deposit", "spending", "login-time", as setLimits names them) with
     * its periods and the text of a pending change.
     */
    private void parseJsonData(String data) throws JSONException {
        JSONObject limits = JSONObjectInstrumentation.init(data);
        // All three getJSONObject calls come before any assignment. A missing object therefore
        // leaves every field unchanged.
        JSONObject deposit = limits.getJSONObject("deposit");
        JSONObject spending = limits.getJSONObject("spending");
        JSONObject loginTime = limits.getJSONObject("login-time");
        // optInt gives 0 for a missing or non-numeric period, and 0 reads as no limit.
        dailyLimit = deposit.optInt("daily");
        weeklyLimit = deposit.optInt("weekly");
        monthlyLimit = deposit.optInt("monthly");
        dailySpendLimit = spending.optInt("daily");
        weeklySpendLimit = spending.optInt("weekly");
        monthlySpendLimit = spending.optInt("monthly");
        dailyTimeLimit = loginTime.optInt("daily");
        // optString gives an empty string when there is no pending change.
        pendingDeposits = deposit.optString("pending");
        pendingSpending = spending.optString("pending");
        pendingTime = loginTime.optString("pending");
        updateAvailable = limits.optBoolean("updateAvailable", true);
        // Empty when the response has no updateAvailableAt.
        updatedAvailableAt = limits.optString("updateAvailableAt");
    }

    public int getDailyLimit() {
        return dailyLimit;
    }

    public int getWeeklyLimit() {
        return weeklyLimit;
    }

    public int getMonthlyLimit() {
        return monthlyLimit;
    }

    public int getDailySpendLimit() {
        return dailySpendLimit;
    }

    public int getWeeklySpendLimit() {
        return weeklySpendLimit;
    }

    public int getMonthlySpendLimit() {
        return monthlySpendLimit;
    }

    public int getDailyTimeLimit() {
        return dailyTimeLimit;
    }

    public String getPendingDeposits() {
        return pendingDeposits;
    }

    public String getPendingSpending() {
        return pendingSpending;
    }

    public String getPendingTime() {
        return pendingTime;
    }

    public boolean isUpdateAvailable() {
        return updateAvailable;
    }

    public String getUpdatedAvailableAt() {
        return updatedAvailableAt;
    }
}
