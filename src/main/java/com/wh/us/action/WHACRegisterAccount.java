/*
 * Builds an account registration request from the data held by the shared WHACManager, posts it as
 * JSON, and turns the server's reply into either an approval token or a submission error message
 * stored back on that manager. processAccountRegistration creates a WHDownloader with this object
 * as its listener, sets the URL, body, POST method, allowed status codes and an optional
 * community-group header, and then starts it. The downloader then calls doOnPreExecute, followed
 * by doOnPostExecute or downloadWithError, and each of these passes the outcome to the listener
 * tagged with TAG. The downloader field is shared between the request setup and downloadWithError,
 * which reads its error response, so a registration must be started before any callback can work.
 */
package com.wh.us.action;

import android.app.Activity;
import android.util.Log;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.wh.us.interfaces.WHDataRefreshListener;
import com.wh.us.interfaces.WHDownloadTaskListener;
import com.wh.us.misc.WHHttpRequestType;
import com.wh.us.model.WHDownloader;
import com.wh.us.model.accountcreation.WHACAddress;
import com.wh.us.model.manager.WHACManager;
import com.wh.us.model.manager.WHEnvironmentManager;
import com.wh.us.utils.WHConstant;
import com.wh.us.utils.WHUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the builder of the request and as the receiver of the downloader's callbacks.
 */
@Instrumented
public class WHACRegisterAccount implements WHDownloadTaskListener {

    /**
     * Sent with every listener callback and used in log lines, so a listener can tell which
     * request is reporting.
     */
    public static final String TAG = "WHACRegisterAccount";
    private WHDataRefreshListener dataRefreshListener;
    private Activity activity;
    /**
     * Replaced on each registration by initDownloader; it stays null until
     * processAccountRegistration has run, and downloadWithError depends on it.
     */
    private WHDownloader downloader;

    public WHACRegisterAccount(Activity activity, WHDataRefreshListener dataRefreshListener) {
        this.activity = activity;
        this.dataRefreshListener = dataRefreshListener;
    }

    /**
     * Builds a fresh downloader on every call, so the request body reflects the manager's data at
     * the moment of the call.
     */
    public void processAccountRegistration() {
        initDownloader();
        downloader.processRequest();
    }

    /**
     * Allowing the accepted, validation-failed, bad-request and internal-server-error codes lets
     * doOnPostExecute receive those replies and tell them apart by statusCode.
     */
    private void initDownloader() {
        downloader = new WHDownloader(this, activity);
        // "registrations" is appended with no separator, so the configured base URL must already
        // end with one.
        String baseUrl = WHEnvironmentManager.shared().getRegistrationsV2BaseUrl() + "registrations";
        downloader.setRequestURLString(baseUrl);
        // The body is serialized once, here, so changes made to the manager after this point are
        // not sent.
        downloader.setPostParamsString(getAccountSignUpPostParams());
        downloader.setRequestType(WHHttpRequestType.POST);
        downloader.addAllowStatusCode(WHConstant.HTTP_STATUS_CODE_ACCEPTED);
        downloader.addAllowStatusCode(WHConstant.HTTP_STATUS_CODE_VALIDATION_FAILED);
        downloader.addAllowStatusCode(WHConstant.HTTP_STATUS_CODE_BAD_REQUEST);
        downloader.addAllowStatusCode(WHConstant.HTTP_STATUS_CODE_INTERNAL_SERVER_ERROR);
        // The community-group header is added only when the configured group is not empty.
        if (!WHEnvironmentManager.shared().getCommunityGroup().equalsIgnoreCase(""))
            downloader.addToRequestHeaders("X-WHUS-Community-Group", WHEnvironmentManager.shared().getCommunityGroup());
    }

    /**
     * Builds the nested JSON body with the top-level keys ssn, phone, email, password, id,
     * address, location, documents and promoCode. The location id is the environment's configured
     * registration location when one is set; otherwise it is the location the user selected. The
     * two try blocks are independent: if something in the first block throws (for example a null
     * state, whose toUpperCase call would fail), filling of id, address, location and documents
     * stops at that point, but the second block still attaches them in their partial state.
     */
    private String getAccountSignUpPostParams() {
        JSONObject params = new JSONObject();
        JSONObject id = new JSONObject();
        JSONObject address = new JSONObject();
        JSONArray documents = new JSONArray();
        JSONObject location = new JSONObject();

        JSONObject idDocument = new JSONObject();
        JSONObject selfieDocument = new JSONObject();

        // ID
        try {
            // Dates are taken from the manager's formatted getters, not from its raw date strings.
            id.put("number", WHACManager.shareManager(activity).getIDNumberString());
            id.put("type", WHACManager.shareManager(activity).getIDType());
            id.put("firstName", WHACManager.shareManager(activity).getFirstNameString());
            id.put("lastName", WHACManager.shareManager(activity).getLastNameString());
            id.put("birthDate", WHACManager.shareManager(activity).getDOBFormattedString());
            id.put("expiryDate", WHACManager.shareManager(activity).getExpFormattedString());

            // address
            WHACAddress whacAddress = WHACManager.shareManager(activity).getAddress();
            // When there is no address on file, address stays an empty object and is still sent.
            if (whacAddress != null) {
                address.put("streetAddress1", whacAddress.getStreet1());
                // streetAddress2 is left out entirely when the second street line is empty.
                if (!WHUtility.isEmpty(whacAddress.getStreet2())) {
                    address.put("streetAddress2", whacAddress.getStreet2());
                }
                address.put("city", whacAddress.getCity());
                // The state is sent in upper case, so "tx" becomes "TX".
                address.put("state", whacAddress.getState().toUpperCase());
                address.put("zipCode", whacAddress.getZip());
                // The country is always sent as "US" and is not read from the address.
                address.put("country", "US");
            }

            // location and documents
            if (WHEnvironmentManager.shared().getRegistrationLocationID().equalsIgnoreCase(""))
                location.put("id", WHACManager.shareManager(activity).getSelectedLocation().getId());
            else
                location.put("id", WHEnvironmentManager.shared().getRegistrationLocationID());
            // front of the ID document
            idDocument.put("data", WHACManager.shareManager(activity).getIDFrontImageB64String());
            // The ID front image goes first in documents as a Base64 string under data, labelled
            // governmentId and jpg.
            idDocument.put("type", "governmentId");
            idDocument.put("format", "jpg");
            documents.put(idDocument);

            // selfie
            if (WHEnvironmentManager.shared().getUseTetheredRegistrations()) {
                // The selfie is added only for tethered registrations, so documents holds either
                // one entry or two.
                selfieDocument.put("data", WHACManager.shareManager(activity).getSelfieImageB64String());
                selfieDocument.put("type", "selfie");
                selfieDocument.put("format", "jpg");
                documents.put(selfieDocument);
            }
        } catch (Exception e) {
            // A failure here is only printed, and the request is still sent with whatever fields
            // were filled.
            e.printStackTrace();
        }
        // This block runs even if the first block failed, so the credential and contact fields are
        // always attempted.
        try {
            params.put("ssn", WHACManager.shareManager(activity).getSSNString());
            params.put("phone", WHACManager.shareManager(activity).getMobileNumber());
            params.put("email", WHACManager.shareManager(activity).getEmail());
            params.put("password", WHACManager.shareManager(activity).getPassword());
            params.put("id", id);
            params.put("address", address);
            params.put("location", location);
            params.put("documents", documents);
            params.put("promoCode", WHACManager.shareManager(activity).getPromoCode());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // params is a non-null JSONObject, so the JSONObjectInstrumentation.toString branch is the
        // one taken.
        return params instanceof JSONObject ? JSONObjectInstrumentation.toString(params) : params.toString();
    }

    /**
     * Builds a flatter body. The address fields sit inside id together with a combined "city state
     * zip" string, while the selfie and location_id are top-level keys, and the SSN has five zeros
     * prepended (for example, "6789" becomes "000006789"). Raw date strings are used here instead
     * of the formatted ones.
     */
    private String getAccountSignUpPostParamsv1() {
        JSONObject params = new JSONObject();
        JSONObject id = new JSONObject();

        try {
            // ID
            id.put("number", WHACManager.shareManager(activity).getIDNumberString());
            id.put("firstName", WHACManager.shareManager(activity).getFirstNameString());
            id.put("lastName", WHACManager.shareManager(activity).getLastNameString());
            WHACAddress address = WHACManager.shareManager(activity).getAddress();
            if (address != null) {
                id.put("streetAddress", address.getStreet1());
                if (!WHUtility.isEmpty(address.getStreet2())) {
                    id.put("streetAddress2", address.getStreet2());
                }
                id.put("city", address.getCity());
                id.put("state", address.getState());
                id.put("zip", address.getZip());
                // For example, "Austin", "TX" and "78701" give "Austin TX 78701".
                id.put("address", String.format("%s %s %s", address.getCity(), address.getState(), address.getZip()));
            }
            id.put("birthDate", WHACManager.shareManager(activity).getDOBString());
            id.put("expiryDate", WHACManager.shareManager(activity).getExpDateString());
            id.put("photo", WHACManager.shareManager(activity).getIDFrontImageB64String());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The put chain stops at the first call that throws, such as when the selected
            // location is null, so every key after that call is missing.
            params.put("ssn", "00000" + WHACManager.shareManager(activity).getSSNString())
                    .put("phone", WHACManager.shareManager(activity).getMobileNumber())
                    .put("email", WHACManager.shareManager(activity).getEmail())
                    .put("password", WHACManager.shareManager(activity).getPassword())
                    .put("id", id)
                    .put("selfie", WHACManager.shareManager(activity).getSelfieImageB64String())
                    .put("location_id", WHACManager.shareManager(activity).getSelectedLocation().getId())
                    .put("promoCode", WHACManager.shareManager(activity).getPromoCode());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return params instanceof JSONObject ? JSONObjectInstrumentation.toString(params) : params.toString();
    }

    @Override
    public void doOnPreExecute() {
        // Lets the listener know the request is about to start, before any reply arrives.
        if (dataRefreshListener != null)
            dataRefreshListener.dataRefreshStart(TAG);
    }

    @Override
    public void doOnPostExecute(int statusCode, String data) {
        // Logs the full reply body, whatever the status code.
        Log.i(TAG, "doOnPostExecute: : " + statusCode + " data: " + data);
        // These three codes are the allowed error codes set in initDownloader; the accepted code
        // is handled separately below.
        boolean isErrorStatus = (statusCode == WHConstant.HTTP_STATUS_CODE_VALIDATION_FAILED) || (statusCode == WHConstant.HTTP_STATUS_CODE_BAD_REQUEST) || (statusCode == WHConstant.HTTP_STATUS_CODE_INTERNAL_SERVER_ERROR);
        try {
            // The body is parsed before the status is checked, so a non-JSON body on any status
            // goes to the catch block.
            JSONObject object = JSONObjectInstrumentation.init(data);
            if (isErrorStatus) {
                Log.i(TAG, "doOnPostExecute: error: " + object.optString("error"));
                // When the body has no "error" key, the message saved by an earlier attempt stays
                // on the manager.
                if (object.has("error"))
                    WHACManager.shareManager(activity).setSubmissionErrorMessage(object.getString("error"));

                if (dataRefreshListener != null)
                    dataRefreshListener.dataRefreshWithError(statusCode, TAG);

                // The return keeps dataRefreshDidFinish from also being called for an error reply.
                return;

            } else if (statusCode == WHConstant.HTTP_STATUS_CODE_ACCEPTED) {
                Log.i(TAG, "doOnPostExecute: success: " + statusCode + " data: ");
                // The uuid is saved as the approval token; an accepted reply with no uuid still
                // finishes normally.
                if (object.has("uuid"))
                    WHACManager.shareManager(activity).setApprovalToken(object.getString("uuid"));

            }

        } catch (JSONException e) {
            // A non-JSON body on a status that is not an error code falls through and is reported
            // as finished.
            e.printStackTrace();
            // An error code whose body is not JSON keeps that body as the message, as
            // downloadWithError does.
            if (isErrorStatus) {
                WHACManager.shareManager(activity).setSubmissionErrorMessage(data);
                if (dataRefreshListener != null)
                    dataRefreshListener.dataRefreshWithError(statusCode, TAG);
                return;
            }
        }

        // Reached for an accepted reply, for any other status that is not an error code, and for
        // an unparsable body on such a status.
        if (dataRefreshListener != null)
            dataRefreshListener.dataRefreshDidFinish(TAG);
    }

    @Override
    public void downloadWithError(int statusCode) {
        // Uses the error body kept by the downloader; if it is not JSON or has no "error" key, the
        // raw payload itself becomes the message.
        String errorPayload = downloader.getErrorResponse();
        try {
            JSONObject error = JSONObjectInstrumentation.init(errorPayload);
            if (error.has("error"))
                errorPayload = error.getString("error");
        } catch (Exception e) {
            e.printStackTrace();
        }
        WHACManager.shareManager(activity).setSubmissionErrorMessage(errorPayload);
        if (dataRefreshListener != null)
            dataRefreshListener.dataRefreshWithError(statusCode, TAG);
    }

    /**
     * Left empty because completion is reported from doOnPostExecute.
     */
    @Override
    public void downloadDidFinish(String data) {
    }

}
