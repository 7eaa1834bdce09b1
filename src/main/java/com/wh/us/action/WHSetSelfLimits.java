/*
 * Posts either a cooling-off period or a voluntary limit for the current account, each with the
 * session token header, and passes the result on to the listener. Each request gets its own local
 * downloader, so the two methods share only the listener and the activity. doOnPostExecute reports
 * an error for a null body or any status other than success. A success reply reaches
 * dataRefreshDidFinish only through downloadDidFinish.
 */
package com.wh.us.action;

import android.app.Activity;
import android.util.Log;

import com.selnerix.cbscore.R;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.wh.us.interfaces.WHDataRefreshListener;
import com.wh.us.interfaces.WHDownloadTaskListener;
import com.wh.us.misc.WHHttpRequestType;
import com.wh.us.model.WHDownloader;
import com.wh.us.model.manager.WHEnvironmentManager;
import com.wh.us.model.manager.WHUserInfo;
import com.wh.us.model.object.WHRequestProperty;
import com.wh.us.utils.WHConstant;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class WHSetSelfLimits implements WHDownloadTaskListener {

    /**
     * Static but not final, so it is shared by all instances and can be reassigned.
     */
    public static String TAG = "WHSetSelfLimits";

    private WHDataRefreshListener dataRefreshListener;
    private Activity activity;

    public WHSetSelfLimits(Activity activity, WHDataRefreshListener dataRefreshListener) {
        this.activity = activity;
        this.dataRefreshListener = dataRefreshListener;
    }

    /**
     * The duration is sent exactly as given, in minutes, with no conversion.
     */
    public void setCoolingOff(int minutes) {
        WHDownloader coolingOffDownloader = new WHDownloader(this, activity);
        coolingOffDownloader.isJSONType = true;
        // Only the success code is allowed here.
        coolingOffDownloader.addAllowStatusCode(WHConstant.HTTP_STATUS_CODE_SUCCESS);

        String baseUrl = WHEnvironmentManager.shared().getAccountsV2BaseUrl() + "accounts/" + WHUserInfo.shared().getAccountNumber() + "/cooling-off-periods";
        coolingOffDownloader.setRequestURLString(baseUrl);
        // The header name comes from a string resource, and the value is the current session
        // token.
        coolingOffDownloader.addRequestProperty(new WHRequestProperty(activity.getString(R.string.header_session_token_key), WHUserInfo.shared().getToken()));

        coolingOffDownloader.setRequestType(WHHttpRequestType.POST);
        JSONObject body = new JSONObject();

        try {
            body.put("duration", minutes);
            // device is always sent as an empty string.
            body.put("device", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // body is a non-null JSONObject, so the instrumented toString branch is taken.
        coolingOffDownloader.setPostParamsString(body instanceof JSONObject ? JSONObjectInstrumentation.toString(body) : body.toString());

        coolingOffDownloader.processRequest();
    }

    /**
     * type and depositPeriod are placed into the URL path exactly as given, so a type of "deposit"
     * with a period of "daily" ends in "/voluntaryLimits/deposit/daily".
     */
    public void setLimits(int limit, String type, String depositPeriod) {
        WHDownloader limitsDownloader = new WHDownloader(this, activity);
        limitsDownloader.isJSONType = true;
        limitsDownloader.addAllowStatusCode(WHConstant.HTTP_STATUS_CODE_SUCCESS);

        String baseUrl = WHEnvironmentManager.shared().getAccountsV2BaseUrl() + "accounts/" + WHUserInfo.shared().getAccountNumber() + "/voluntaryLimits/" + type + "/" + depositPeriod;

        limitsDownloader.setRequestURLString(baseUrl);
        limitsDownloader.addRequestProperty(new WHRequestProperty(activity.getString(R.string.header_session_token_key), WHUserInfo.shared().getToken()));
        // Set request type to POST
        limitsDownloader.setRequestType(WHHttpRequestType.POST);
        // Monetary limits are sent in cents
        if (!type.equalsIgnoreCase("login-time")) {
            // Any type other than "login-time" has its value multiplied by 100: 50 becomes 5000,
            // while a login-time value of 120 stays 120. Any value above 21474836 overflows int
            // here.
            limit = limit * 100;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("maxValue", limit);
        } catch (Exception e) {
            e.printStackTrace();
        }
        limitsDownloader.setPostParamsString(body instanceof JSONObject ? JSONObjectInstrumentation.toString(body) : body.toString());

        // Begin the async download
        limitsDownloader.processRequest();
    }

    @Override
    public void downloadDidFinish(String data) {
        // Called separately from doOnPostExecute.
        if (dataRefreshListener != null)
            dataRefreshListener.dataRefreshDidFinish(TAG);
    }

    @Override
    public void downloadWithError(int statusCode) {
        if (dataRefreshListener != null)
            dataRefreshListener.dataRefreshWithError(statusCode, TAG);
    }

    @Override
    public void doOnPostExecute(int statusCode, String data) {
        Log.i(TAG, "status code: " + statusCode + " data: " + data);
        // A null body or any status other than success is passed to the listener as an error with
        // that status code.
        if ((data != null) && (statusCode == WHConstant.HTTP_STATUS_CODE_SUCCESS)) {
            try {
                parseJsonData(data);
            } catch (JSONException e) {
                // A parse failure is reported with JSON_DATA_PARSE_ERROR rather than the HTTP
                // status.
                if (dataRefreshListener != null)
                    dataRefreshListener.dataRefreshWithError(WHConstant.JSON_DATA_PARSE_ERROR, TAG);
                e.printStackTrace();
            }
        } else if (dataRefreshListener != null) {
            dataRefreshListener.dataRefreshWithError(statusCode, TAG);
        }
    }

    @Override
    public void doOnPreExecute() {
        if (dataRefreshListener != null)
            dataRefreshListener.dataRefreshStart(TAG);
    }

    private void parseJsonData(String data) throws JSONException {
    }

}
