/*
 * Configures and sends one asynchronous HTTP request through OkHttp, then reports the outcome to a
 * listener on the Activity's UI thread. Callers set the URL, method, body, headers and extra
 * accepted status codes, then call processRequest. That call builds a header map and a Request,
 * sets timeouts, adds certificate pins for URLs containing "https", and enqueues the call. The
 * OkHttp callback thread writes the response fields and routes the result either to
 * downloadDidFinished and downloadTaskOnPostExecute, or to downloadWithError with an error code.
 */
package com.wh.us.model;

import android.app.Activity;
import android.util.Log;

import com.selnerix.cbscore.R;
import com.wh.us.interfaces.WHDownloadTaskListener;
import com.wh.us.misc.WHHttpRequestType;
import com.wh.us.model.manager.WHEnvironmentManager;
import com.wh.us.model.manager.WHFeatureManager;
import com.wh.us.model.object.WHRequestProperty;
import com.wh.us.utils.WHAPIHelper;
import com.wh.us.utils.WHConstant;
import com.wh.us.utils.WHDataDetectorHelper;
import com.wh.us.utils.WHUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CertificatePinner;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class WHDownloader {

    /**
     * Needed for every listener callback, string resources and the default headers; when null,
     * callbacks are only logged and never delivered.
     */
    protected Activity activity;
    /**
     * The constructor replaces this value with the runtime class's simple name, so subclasses log
     * under their own name.
     */
    protected String TAG = "WHDownloader";
    protected WHDownloadTaskListener downloadTaskListener;
    protected String requestURLString = "";
    /**
     * When true, getRequestHeaders writes the JSON Content-Type and Accept headers into the shared
     * header map.
     */
    public boolean isJSONType;


    /**
     * Written on OkHttp's callback thread for every response, including rejected status codes, and
     * null until then.
     */
    public Map<String, List<String>> connectionHeaderFields;
    /**
     * Holds the last accepted response body so subclasses can read it.
     */
    protected String modelData;
    /**
     * Set only when a response status is not accepted, and kept across later calls until another
     * rejected response replaces it.
     */
    private String errorResponse;
    private Map<String, String> requestHeaderFields;
    /**
     * A response counts as success only if its status code is in this list.
     */
    private List<Integer> validStatusCodes;
    private String postParamsString;
    private WHHttpRequestType requestType = WHHttpRequestType.GET;
    /**
     * Holds the body of the most recent response, whether or not its status was accepted.
     */
    private String responseString;


    public WHDownloader(WHDownloadTaskListener downloadTaskListener, Activity activity) {
        this.downloadTaskListener = downloadTaskListener;
        this.TAG = this.getClass().getSimpleName();
        this.activity = activity;
        errorResponse = "";
        initAllowStatusCode();
        initRequestProperties();
    }

    /**
     * The JSON headers are put into the stored map itself, so they overwrite same-named headers
     * added earlier and stay for later requests.
     */
    private Headers getRequestHeaders() {
        if (requestHeaderFields == null) {
            initRequestProperties();
        }
        if (isJSONType) {
            requestHeaderFields.put("Content-Type", "application/json; charset=UTF-8");
            requestHeaderFields.put("Accept", "application/json");
        }

        return Headers.of(requestHeaderFields);
    }

    /**
     * A GET request is built first and then replaced only for POST, PUT, HEAD and DELETE, so any
     * other request type is sent as GET.
     */
    private Request getRequest(Headers headers) {
        if (WHUtility.isEmpty(requestURLString)) {
            return null;
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        Request request =  new Request.Builder()
                .url(requestURLString)
                .get()
                .headers(headers)
                .build();

        // A null body string is stored back as "", so POST and PUT send an empty JSON body rather
        // than failing.
        if (postParamsString == null) {
            postParamsString = "";
        }

        if (requestType == WHHttpRequestType.POST) {
            RequestBody body = RequestBody.create(JSON, postParamsString);
            request = new Request.Builder()
                    .url(requestURLString)
                    .post(body)
                    .headers(headers)
                    .build();
        } else if (requestType == WHHttpRequestType.PUT) {
            RequestBody body = RequestBody.create(JSON, postParamsString);
            request = new Request.Builder()
                    .url(requestURLString)
                    .put(body)
                    .headers(headers)
                    .build();
        } else if (requestType == WHHttpRequestType.HEAD) {
            request = new Request.Builder().url(requestURLString).head().headers(headers).build();
        } else if (requestType == WHHttpRequestType.DELETE) {
            request = new Request.Builder().url(requestURLString).delete().headers(headers).build();
        }
        return request;
    }

    public String getErrorResponse() {
        return errorResponse;
    }

    /**
     * Call this only after setting the URL, method, headers and body, because they are read when
     * the request is built; the listener always gets doOnPreExecute before any result or error.
     */
    public void processRequest() {

        downloadTaskOnPreExecute();

        // This check runs before any request is built, so when the feature is allowed and mobile
        // data is on, only the error callback is delivered.
        if (shouldReturnRAWAError()) {
            downloadWithError(WHConstant.HTTP_STATUS_RAWA_ENABLED_USING_MOBILE_DATA);
            return;
        }
        Headers headers = getRequestHeaders();
        Request request = getRequest(headers);

        // A null request means the URL was empty, so no client is created.
        if (request == null) {
            downloadWithError(WHConstant.HTTP_STATUS_BASE_URL_UNAVAILABLE);
            return;
        }
        Log.i(TAG, "okHttp Client: Request Method: " + request.method() + " Url:" + request.url().toString() + downloadTaskListener);
        Log.i(TAG, "okHttp Client: Request headers: " + headers.names());
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The environment value is in seconds and is converted to milliseconds, for example 30
        // becomes 30000.
        builder.connectTimeout(WHEnvironmentManager.shared().getConnectionTimeoutSecondsInt() * 1000, TimeUnit.MILLISECONDS);
        builder.readTimeout(WHConstant.GENERAL_HTTP_READ_TIMEOUT_IN_MILLISECONDS, TimeUnit.MILLISECONDS);

        // Pins for two host patterns come from string resources, and a connection to a matching
        // host fails unless its certificate chain matches the pinned key.
        if (requestURLString.contains("https")) {
            builder.certificatePinner(new CertificatePinner.Builder().add(activity.getString(R.string.ppd_cert_host_pattern), activity.getString(R.string.ppd_cert_public_key)).add(activity.getString(R.string.production_cert_host_pattern), activity.getString(R.string.production_cert_public_key)).build());
            Log.i(TAG, "Pinning Client Created");
        }
        OkHttpClient client = builder.build();
        Call call = client.newCall(request);
        //do an async call
       call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException error) {
                Log.i(TAG, "okHttp Client: onFailure: " + error.getLocalizedMessage());
                // Failures whose message mentions a pinning failure get their own code; every
                // other I/O failure is reported as 0.
                if(null != error.getMessage() && error.getMessage().contains("pinning failure"))
                    downloadWithError(WHConstant.HTTP_STATUS_CERT_PINNING_FAILED);
                else
                    downloadWithError(0);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body can be read only once, so it is stored here and then passed to both
                // responseString and the handler.
                String body = response.body().string();
                int responseCode = response.code();

                connectionHeaderFields = response.headers().toMultimap();
                if (connectionHeaderFields != null)
                    Log.i(TAG, "okHttp Client: onResponse: HeaderFields:" + connectionHeaderFields.keySet());
                Log.i(TAG, "okHttp Client: onResponse: " + responseCode);
                responseString = body;
                handleDownloadResponse(responseCode, body);
            }
        });
    }

    public void addRequestProperty(WHRequestProperty property) {
        if (property == null)
            return;

        {
            if (requestHeaderFields == null)
                initRequestProperties();
            // A header with the same name as an existing one replaces its value instead of adding
            // a second entry.
            requestHeaderFields.put(property.getHeader(), property.getValue());
        }
    }

    /**
     * For example, after addAllowStatusCode(204), a 204 reply calls downloadDidFinished and then
     * doOnPostExecute, while a 404 stores its body in errorResponse and reports 404.
     */
    private void handleDownloadResponse(int responseCode, String body) {

        if (validStatusCodes.contains(responseCode)) {
            downloadDidFinished(body);
            downloadTaskOnPostExecute(responseCode, body);
        } else {
            errorResponse = body;
            downloadWithError(responseCode);
        }
    }

    private void initRequestProperties() {
        requestHeaderFields = WHAPIHelper.getWHDefaultHeaders(activity);
    }

    /**
     * Returns true, which blocks the request, when the feature manager allows the feature and
     * mobile data is not turned off.
     */
    private boolean shouldReturnRAWAError() {
        return WHFeatureManager.shared().isRAWAAllowed() && !WHDataDetectorHelper.isMobileDataTurnedOff(activity);
    }

    public void setPostParamsString(String postParams) {
        postParamsString = postParams;
    }

    public void setRequestType(WHHttpRequestType type) {
        requestType = type;
    }

    public void setRequestURLString(String urlString) {
        requestURLString = urlString;
    }

    private void initAllowStatusCode() {
        validStatusCodes = new ArrayList<>();
        validStatusCodes.add(WHConstant.HTTP_STATUS_CODE_SUCCESS);
    }

    /**
     * Adds to the default success code; a duplicate entry has no effect on the contains check.
     */
    public void addAllowStatusCode(int statusCode) {
        if (validStatusCodes == null)
            initAllowStatusCode();
        validStatusCodes.add(statusCode);
    }

    public Map<String, List<String>> getConnectionHeaderFields() {
        return connectionHeaderFields;
    }

    /**
     * Runs on the callback thread; the listener call is posted to the UI thread, and its null
     * check runs there at delivery time.
     */
    protected void downloadDidFinished(final String responseData) {
        Log.i(TAG, "downloadDidFinished");
        modelData = responseData;
        if (activity != null ) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (downloadTaskListener != null )
                        downloadTaskListener.downloadDidFinish(responseData);
                }
            });

        } else
            Log.i(TAG, "activity is required for this call back");

    }

    /**
     * Error codes are either an HTTP status, 0 for a general I/O failure, or one of the constant
     * codes used in processRequest.
     */
    protected void downloadWithError(final int error) {
        Log.i(TAG, "downloadWithError : " + error);
        if (activity != null ) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (downloadTaskListener != null )
                        downloadTaskListener.downloadWithError(error);
                }
            });

        } else
            Log.i(TAG, "activity is required for this call back");

    }


    /**
     * Posted after downloadDidFinished's runnable, so from the callback thread the listener sees
     * downloadDidFinish before doOnPostExecute.
     */
    protected void downloadTaskOnPostExecute(final int responseCode, final String data) {

        if (activity != null) {

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (downloadTaskListener != null )
                        downloadTaskListener.doOnPostExecute(responseCode, data);
                }
            });


        } else
            Log.i(TAG, "activity is required for this call back");

    }

    /**
     * If processRequest is called on the UI thread, runOnUiThread runs this at once, before the
     * request is built.
     */
    protected void downloadTaskOnPreExecute() {
        if (activity != null ) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (downloadTaskListener != null )
                        downloadTaskListener.doOnPreExecute();
                }
            });

        } else
            Log.i(TAG, "activity is required for this call back");
    }

    public String getResponseString() {
        return responseString;
    }

    /**
     * Any key not set before processRequest is not included in the request it sends.
     */
    public void addToRequestHeaders(String headerKey, String headerValue) {
        if (requestHeaderFields == null) {
            initRequestProperties();
        }
        requestHeaderFields.put(headerKey, headerValue);
    }
}
