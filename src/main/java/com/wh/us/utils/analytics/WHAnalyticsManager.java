package com.wh.us.utils.analytics;

import android.content.Context;

import com.wh.us.model.accountcreation.WHACAddress;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.analytics.AnalyticsRecorder;

/**
 * Creates the app's analytics events and uploads them to the analytics service.
 */
public class WHAnalyticsManager {

    public static final String EVENT_ACCOUNT_CREATION_START = "AccountCreationStart";
    public static final String EVENT_ACCOUNT_CREATION_CONTACT_INFO = "AccountCreationContactInfo";
    public static final String EVENT_ACCOUNT_CREATION_SCAN_ID = "AccountCreationScanId";
    public static final String EVENT_QUICK_BET_LAUNCH = "QuickBetLaunch";

    private static WHAnalyticsManager analyticsManager;
    private Context context;

    private WHAnalyticsManager() {
    }

    /**
     * Static method to get the singleton object
     */
    public static WHAnalyticsManager shareManager(Context context) {
        // The single instance keeps the context of the latest call, replacing the earlier one.
        if (analyticsManager == null) {
            analyticsManager = new WHAnalyticsManager();
        }
        analyticsManager.context = context;
        return analyticsManager;
    }

    public void createAndUploadAccountCreationStartEvent() {
        // An event with no attributes.
        upload(EVENT_ACCOUNT_CREATION_START, new LinkedHashMap<String, String>());
    }

    public void createAndUploadAccountCreationContactInfoEvent(String email, String mobileNumber) {
        // LinkedHashMap keeps the attributes in the order they are put.
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("email", email);
        attributes.put("mobileNumber", mobileNumber);
        upload(EVENT_ACCOUNT_CREATION_CONTACT_INFO, attributes);
    }

    /**
     * The address may be null when the ID is entered by hand.
     */
    public void createAndUploadAccountCreationScanIdEvent(String firstName, String lastName, WHACAddress address, String dateOfBirth) {
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("firstName", firstName);
        attributes.put("lastName", lastName);
        // Without an address, the five address keys are left out rather than sent empty.
        if (address != null) {
            attributes.put("street1", address.getStreet1());
            attributes.put("street2", address.getStreet2());
            attributes.put("city", address.getCity());
            attributes.put("state", address.getState());
            attributes.put("zip", address.getZip());
        }
        attributes.put("dateOfBirth", dateOfBirth);
        upload(EVENT_ACCOUNT_CREATION_SCAN_ID, attributes);
    }

    public void createAndUploadQuickBetLaunchEvent() {
        upload(EVENT_QUICK_BET_LAUNCH, new LinkedHashMap<String, String>());
    }

    /**
     * Every event goes through here, so the recorder is changed in one place.
     */
    private void upload(String name, Map<String, String> attributes) {
        AnalyticsRecorder.upload(name, attributes);
    }
}
