/*
 * Checks whether the device is in a permitted position by POSTing a JSON body (account, device,
 * phone, GPS fix, carrier, IP address and an optional Wi-Fi SSID) to the environment's position
 * URL, then reading the reply. Each validateLocation call builds a fresh WHDownloader with this
 * object as its WHDownloadTaskListener, so results come back through doOnPreExecute,
 * doOnPostExecute or downloadWithError. doOnPostExecute resets isLocationValid, locationErrorCode
 * and responseText, fills them from the status-specific handler, and only then notifies the
 * listener. The listener reads the outcome through the getters.
 */
package com.wh.us.action;

import android.app.Activity;
import android.location.Location;
import android.util.Log;

import com.selnerix.cbscore.R;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.wh.us.interfaces.WHDataRefreshListener;
import com.wh.us.interfaces.WHDownloadTaskListener;
import com.wh.us.misc.WHHttpRequestType;
import com.wh.us.model.WHDownloader;
import com.wh.us.model.manager.WHEnvironmentManager;
import com.wh.us.model.manager.WHLocationManager;
import com.wh.us.model.manager.WHLocationTrackingConfiguration;
import com.wh.us.model.manager.WHUserInfo;
import com.wh.us.utils.WHConstant;
import com.wh.us.utils.WHDataDetectorHelper;
import com.wh.us.utils.WHUtility;

import java.util.List;

import org.json.JSONObject;

@Instrumented
public class WHValidateLocation implements WHDownloadTaskListener{
	/**
	 * Also passed to every listener callback, so a listener shared by several sources can tell
	 * which one fired.
	 */
	public String TAG = "WHValidateLocation";
	private Activity activity;
	private WHDownloader dataDownloader;
	private WHDataRefreshListener dataRefreshListener;
	/**
	 * These three result fields are overwritten at the start of each doOnPostExecute, so they only
	 * describe the latest reply.
	 */
	private boolean isLocationValid;
	private int locationErrorCode;
	private String responseText;

	public WHValidateLocation(Activity activity,WHDataRefreshListener dataRefreshListener) {
		this.activity = activity;
		this.dataRefreshListener = dataRefreshListener;
	}
	
	public boolean isLocationValid() {
		return isLocationValid;
	}

	public int getLocationErrorCode() {
		return locationErrorCode;
	}


	public String getResponseText() {
		return responseText;
	}

	public void setDataRefreshListener(WHDataRefreshListener dataRefreshListener) {
		this.dataRefreshListener = dataRefreshListener;
	}

	/**
	 * Sends a null ipAddress; org.json's put with a null value removes the key, so the body then
	 * has no "ipAddress" entry at all.
	 */
	public void validateLocation(){
		initDownloader(null);
		dataDownloader.processRequest();
	}
	
	public void validateLocation(String ipAddress){
		initDownloader(ipAddress);
		dataDownloader.processRequest();
	}
	
	/**
	 * A new downloader is built per call, so header fields read in handleResponseForSuccess always
	 * belong to this request. The three status codes registered here are exactly the ones
	 * doOnPostExecute branches on.
	 */
	private void initDownloader(String ipAddress){
		String positionUrl = WHEnvironmentManager.shared().getPositionUrl();
		dataDownloader = new WHDownloader(this, activity);
		dataDownloader.isJSONType = true;
		dataDownloader.setRequestType(WHHttpRequestType.POST);
		dataDownloader.setPostParamsString(getLocationPostParams(ipAddress));
		dataDownloader.setRequestURLString(positionUrl);
		dataDownloader.addAllowStatusCode(WHConstant.HTTP_STATUS_CODE_CREATED);
		dataDownloader.addAllowStatusCode(WHConstant.HTTP_STATUS_CODE_BAD_REQUEST);
		dataDownloader.addAllowStatusCode(WHConstant.HTTP_STATUS_CODE_FORBIDDEN);
	}

	/**
	 * Numeric readings are sent as strings, e.g. latitude 40.5 becomes "40.5". If a put throws,
	 * the stack trace is printed and the keys written so far are still returned as the body.
	 */
	private String getLocationPostParams(String ipAddress) {
		Location location = WHLocationManager.shareManager(activity).getLocation();
		String accountNumber = WHUserInfo.shared().getAccountNumber();
		String deviceId = WHEnvironmentManager.shared().getDeviceId(activity);
		String cellNumber = WHEnvironmentManager.shared().getPhoneNumber(activity);
		String latitude = String.valueOf(location.getLatitude());
		String longitude = String.valueOf(location.getLongitude());
		String accuracy = String.valueOf(location.getAccuracy());
		String speed = String.valueOf(location.getSpeed());
		String carrier = WHEnvironmentManager.shared().getNetworkName(activity);
		String ssid = WHUtility.getDeviceSSID(activity);

		JSONObject params = new JSONObject();
		try {
			params.put("customerId", accountNumber);
			params.put("deviceId", deviceId);
			params.put("phoneNumber", cellNumber);
			params.put("latitude", latitude);
			params.put("longitude", longitude);
			params.put("accuracy", accuracy);
			params.put("speed", speed);
			params.put("carrier", carrier);
			params.put("ipAddress", ipAddress);
			// The SSID is sent only when it is non-empty and the device reports a Wi-Fi
			// connection.
			if (!WHUtility.isEmpty(ssid) && WHDataDetectorHelper.isConnectedToWifi(activity)) {
				params.put("ssid", ssid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params.toString();
	}

	/**
	 * On 201 the first value of the "Location" response header is stored as the pre-locate cache
	 * key URL; with no such header the stored URL is left unchanged.
	 */
	private void handleResponseForSuccess() {
		isLocationValid = true;
		if (dataDownloader.getConnectionHeaderFields() != null) {
			List<String> preLocateCacheKeys = dataDownloader.getConnectionHeaderFields().get("Location");
			Log.i(TAG, "preLocateCacheKeys: "+preLocateCacheKeys);
			if (preLocateCacheKeys != null && preLocateCacheKeys.size() > 0)
				WHEnvironmentManager.shared().setPreLocateCacheKeyUrl(preLocateCacheKeys.get(0));
		}
	}

	private void handleResponseForBorderError(String response) {
		// An empty body returns before the code is changed, so locationErrorCode stays 403 as set
		// in doOnPostExecute.
		if (WHUtility.isEmpty(response))
			return;
		locationErrorCode  = WHConstant.LOCATION_ERROR_CODE_AT_BORDER;
		try {
			JSONObject responseJson = new JSONObject(response);
			if (responseJson.has("message")) {
				responseText = responseJson.getString("message");
			}
			// "timeout" and "frequency" are optional and read as doubles into the shared tracking
			// configuration. A parse failure is logged, and the fields set before it are kept.
			if (responseJson.has("timeout")) {
				WHLocationTrackingConfiguration.shareConfiguration().setGpsTimeoutAtBorderInMilliSeconds(responseJson.getDouble("timeout"));
			}
			if (responseJson.has("frequency")) {
				WHLocationTrackingConfiguration.shareConfiguration().setGpsQueryRateAtBorder(responseJson.getDouble("frequency"));
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * A 400 reply keeps locationErrorCode at 400; only a "message" field replaces the default
	 * error text.
	 */
	private void handleOutOfStateError(String response) {
		if (WHUtility.isEmpty(response))
			return;
		try {
			JSONObject responseJson = new JSONObject(response);
			if (responseJson.has("message")) {
				responseText = responseJson.getString("message");
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	@Override
	public void downloadWithError(int statusCode) {
		Log.i(TAG, "downloadWithError: "+statusCode);
		if (dataRefreshListener != null) {
			dataRefreshListener.dataRefreshWithError(statusCode, TAG);
		}
	}

	@Override
	public void downloadDidFinish(String reponseStr) {
	}

	@Override
	public void doOnPostExecute(int statusCode, String response) {
		Log.i(TAG, "doOnPostExecute: "+statusCode+": " + response);
		// Defaults are set first, so a status outside the three branches still reports invalid
		// with the generic text. For example, 500 gives code 500, isLocationValid false and the
		// default message.
		locationErrorCode = statusCode;
		isLocationValid = false;
		responseText = activity.getString(R.string.validate_location_error_bet_body);
		if (statusCode == WHConstant.HTTP_STATUS_CODE_CREATED) {
			handleResponseForSuccess();
		}else if (statusCode == WHConstant.HTTP_STATUS_CODE_FORBIDDEN) {
			handleResponseForBorderError(response);
		}else if (statusCode == WHConstant.HTTP_STATUS_CODE_BAD_REQUEST) {
			handleOutOfStateError(response);
		}
		
		// The listener is told only after every field is settled, so it can safely read the
		// getters inside dataRefreshDidFinish.
		if (dataRefreshListener != null) {
			dataRefreshListener.dataRefreshDidFinish(TAG);
		}
	}

	@Override
	public void doOnPreExecute() {
		if (dataRefreshListener != null) {
			dataRefreshListener.dataRefreshStart(TAG);
		}
	}

}
