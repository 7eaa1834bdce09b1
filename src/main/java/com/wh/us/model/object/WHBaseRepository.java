package com.wh.us.model.object;

import android.app.Activity;
import android.util.Log;

import com.wh.us.interfaces.WHDataRefreshListener;
import com.wh.us.interfaces.WHDownloadTaskListener;
import com.wh.us.misc.WHHttpRequestType;
import com.wh.us.model.WHDownloader;
import com.wh.us.utils.WHAPIHelper;
import com.wh.us.utils.WHConstant;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A JSON request of the app and the model it reads: parseData gets every HTTP answer (the allowed
 * ones and the refused ones) with its status; the listener then hears dataRefreshDidFinish for an
 * allowed status or dataRefreshWithError for any other, under the concrete class's tag.
 */
public abstract class WHBaseRepository implements WHDownloadTaskListener {

    /**
     * The concrete class's simple name, passed to every listener call so requests can be told
     * apart.
     */
    public String TAG = getClass().getSimpleName();
    protected Activity activity;
    protected WHDataRefreshListener dataRefreshListener;
    private String url;
    private WHDownloader downloader;
    /**
     * Keeps headers in the order added; adding the same header again replaces its value.
     */
    private Map<String, String> headers = new LinkedHashMap<>();
    private List<Integer> allowedStatusCodes = new ArrayList<>();
    private String errorString = "";

    public WHBaseRepository(Activity activity, WHDataRefreshListener dataRefreshListener) {
        this.activity = activity;
        this.dataRefreshListener = dataRefreshListener;
    }

    protected abstract void parseData(int statusCode, String rawJsonData);

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void addHeader(WHRequestProperty property) {
        addHeader(property.getHeader(), property.getValue());
    }

    /**
     * A header without a value (e.g. the session token when signed out) is not sent.
     */
    public void addHeader(String header, String value) {
        if (value != null) {
            headers.put(header, value);
        }
    }

    public void addAllowedStatusCode(int statusCode) {
        allowedStatusCodes.add(statusCode);
    }

    protected void getData() {
        performRequest(WHHttpRequestType.GET, null);
    }

    protected void postData(String body) {
        performRequest(WHHttpRequestType.POST, body);
    }

    private void performRequest(WHHttpRequestType type, String body) {
        // A new downloader for each request, so downloadWithError reads the error response of the
        // latest request.
        downloader = new WHDownloader(this, activity);
        downloader.isJSONType = true;
        // The user agent is always sent, ahead of the headers added here.
        downloader.addRequestProperty(WHAPIHelper.getUserAgent(activity));
        for (Map.Entry<String, String> header : headers.entrySet()) {
            downloader.addToRequestHeaders(header.getKey(), header.getValue());
        }
        for (int statusCode : allowedStatusCodes) {
            downloader.addAllowStatusCode(statusCode);
        }
        downloader.setRequestType(type);
        downloader.setPostParamsString(body);
        downloader.setRequestURLString(url);
        downloader.processRequest();
    }

    /**
     * The first error's message of a refused answer ({"errors":[{"message":...}]}), or "".
     */
    public String getErrorString() {
        return errorString;
    }

    @Override
    public void doOnPreExecute() {
        if (dataRefreshListener != null) {
            dataRefreshListener.dataRefreshStart(TAG);
        }
    }

    @Override
    public void downloadDidFinish(String data) {
    }

    @Override
    public void doOnPostExecute(int statusCode, String data) {
        try {
            // If parsing throws, the listener hears only the parse error, never
            // dataRefreshDidFinish.
            parseData(statusCode, data);
        } catch (Exception e) {
            Log.e(TAG, "unreadable answer", e);
            if (dataRefreshListener != null) {
                dataRefreshListener.dataRefreshWithError(WHConstant.JSON_DATA_PARSE_ERROR, TAG);
            }
            return;
        }
        if (dataRefreshListener != null) {
            dataRefreshListener.dataRefreshDidFinish(TAG);
        }
    }

    @Override
    public void downloadWithError(int statusCode) {
        String errorResponse = downloader.getErrorResponse();
        // Reset first, so an answer without a message never shows an earlier request's message.
        errorString = "";
        try {
            errorString = new JSONObject(errorResponse).getJSONArray("errors").getJSONObject(0).getString("message");
        } catch (Exception e) {
            Log.i(TAG, "no error message in the answer");
        }
        // statuses of the app's own (negative) or no answer are not handed to parseData
        if (statusCode > 0) {
            try {
                // A parse failure here is only logged. The listener still hears the HTTP status
                // below, not JSON_DATA_PARSE_ERROR.
                parseData(statusCode, errorResponse);
            } catch (Exception e) {
                Log.e(TAG, "unreadable error answer", e);
            }
        }
        if (dataRefreshListener != null) {
            dataRefreshListener.dataRefreshWithError(statusCode, TAG);
        }
    }
}
