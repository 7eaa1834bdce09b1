/*
 * Holds one shared set of environment settings for the app: service base URLs and feature links
 * read by setConfig from a server config object, and tuning values read by setProperties from an
 * array of key/value objects, with every JSON key name taken from string resources. Most URL
 * getters pass their stored base through createUrlWithPath, which appends a versioned path segment
 * unless the base already contains it. Other methods read device details (phone number, carrier
 * name, app version, manifest metadata), and some keep user preferences in step with
 * WHDataStorageManager. setConfig needs to run before the URL getters and before
 * addExtraAccountLinks, because several bases and the link lists start out null.
 */
package com.wh.us.model.manager;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.selnerix.cbscore.R;
import com.wh.us.model.object.WHExternalLink;
import com.wh.us.utils.WHConstant;
import com.wh.us.utils.WHUtility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess,unused")
public class WHEnvironmentManager {

    public static String URBAN_AIRSHIP_IN_PRODUCTION_KEY = "urban.airship.in.production";

    /**
     * Manifest metadata key that getUserAgentHash reads through getMetaDataValue.
     */
    private static String USER_AGENT_HASH_KEY = "user.agent.hash";

    public String TAG = "WHEnvironmentManager";
    /**
     * The single instance handed out by shared(); every caller reads and writes this same state
     * for the life of the process.
     */
    private static WHEnvironmentManager environmentManager;
    /**
     * Starts empty, so createUrlWithPath returns just the path segment, rather than failing, if
     * this is read before setConfig assigns it.
     */
    private String registrationsBaseUrl = "";
    /**
     * No default: this stays null until setProperties sees the matching property key.
     */
    private String mobileApiBaseUrl;
    private String bettingApiBaseUrl;
    private String accountsApiBaseUrl = "";
    private String externalIpAddressUrl = "";
    private String locationsBaseUrl = "";
    private String productBaseUrl = "";
    private String betSlipBaseUrl = "";
    private String betsBaseUrl = "";
    private String linesUrl = "";
    private String ticketUrl = "";
    private String desc = "";
    private String locationsBasedUrl = "";
    private String positionUrl = "";
    /**
     * No default: getSessionApiV2BaseUrl and getHeartBeatUrl call toLowerCase on this value, so
     * setConfig has to assign it first.
     */
    private String sessionApiBasedUrl;
    private String applicationName = "";
    private String termsUrl = "";
    private String privacyPolicyUrl = "";
    private String messagesUrl = "";
    /**
     * Cache that each getPhoneNumber call overwrites, whether the number comes from the device or
     * from storage.
     */
    private String phoneNumber;
    /**
     * Filled lazily from manifest metadata. It is re-read while it is still empty.
     */
    private String userAgentHash;
    private String networkName;
    /**
     * Two separate wager flags, each written only through its own setter. The heartbeat one starts
     * true, this one starts false.
     */
    private boolean isWagerAllowed;
    private boolean shouldDisplayWagerStatusMessage;
    private boolean isAccountCreationPromoCodeDisplayed = false;
    /**
     * Both lists are null until setConfig builds them. Links flagged as account links go here; all
     * the others go to sideMenuLinks.
     */
    private List<WHExternalLink> accountLinks;
    private List<WHExternalLink> sideMenuLinks;
    /**
     * Set only through setPreLocateCacheKeyUrl; null until then.
     */
    private String prelocateCacheKeyUrl;
    /**
     * Replaced by setProperties, which stores 0 instead of this default when the value can't be
     * parsed.
     */
    private double minBetAmount = 2.0;
    private int maxLegNumber = WHConstant.DEFAULT_MAX_LEG_NUMBER;
    /**
     * When a configured value can't be parsed, the value already held is kept, so a bad entry
     * leaves 60 in place.
     */
    private int connectionTimeoutSeconds = 60;
    private int heartbeatTimer = 30;
    private String legalLandingPageUrl = "";
    private String featureHeaderImageUrl = "";
    private String featureHeaderTitleText = "";
    private String featureHeaderContentText = "";
    private String howItWorksUrl;
    /**
     * Kept as raw text and converted to milliseconds only when getBetPlacementTimeoutMilliseconds
     * is called.
     */
    private String betPlacementTimeoutSeconds = "60";
    private String messagingHost = "";
    private String messagingPort = "";
    private String messagingPassword = "";
    private String messagingUserName = "";
    private String parlayCardMessage = "";
    private String liveChatUrl = "";
    /**
     * The flags below hold the server's raw strings. getUseCoolingOff and
     * getShowRegistrationRewards test theirs for "Y" ignoring case; the others are returned
     * unchanged.
     */
    private String useBiometric = "N";
    private String useCoolingOff = "N";
    /**
     * Cooling-off range in days. Each bound falls back to its current value when the property
     * can't be parsed.
     */
    private int minCoolingOffDays = 3;
    private int maxCoolingOffDays = 30;
    /**
     * isPasswordTypeNumeric compares this with "numeric" ignoring case, so the default
     * "alphanumeric" reads as not numeric.
     */
    private String passwordType = "alphanumeric";
    private int minPasswordCharacters = 4;
    private int maxPasswordCharacters = 8;
    private String useDepositLimits = "Y";
    private String useSpendingLimits = "Y";
    private String useTimeLimits = "Y";
    private String showIntoxicationDisclaimer = "N";
    private String intoxicationDisclaimerText = "";
    private String velveTecLicenseUrl = "";
    private int velveTecMaxRetries = 0;
    private String useTetheredRegistrations = "Y";
    private String registrationLocationID = "";
    private String useVelveTecInitiatedFlow = "N";
    private String communityID = "";
    private String showRegistrationRewardsNumber = "N";
    /**
     * Default of 8. setConfig changes it to 11 and 13 when the isCZ resource flag is set, and a
     * later setProperties entry can still override that.
     */
    private int minRewardsLength = 8;
    private int maxRewardsLength = 8;
    private String communities = "";
    private boolean isWagerAllowedFromHeartBeat = true;

    private String responsibleGamblingMessage = "";
    /**
     * Mirrors the value in WHDataStorageManager and is refreshed from storage on each
     * getDefaultQuickBetAmount call.
     */
    private double defaultQuickBetAmount = 2.00;
    private boolean isQuickBetEnable;
    private boolean loginIsTwoFacter = false;
    private boolean loginNotification = false;
    private int timeLimitAtLogin = 0;

    /**
     * The same 400 is the parse fallback in setProperties, so an unparsable width returns to this
     * default.
     */
    private int registrationImageWidth = 400;

    // The following are converted to Seconds

    private int accountCreationMaxApprovalWaitTime = WHConstant.DEFAULT_ACCOUNT_CREATION_APPLICATION_MAX_APPROVAL_WAIT_TIME;

    private int accountCreationDataMaxAge = WHConstant.DEFAULT_ACCOUNT_CREATION_DATA_MAX_AGE;

    /**
     * Held as a double, so a fractional value such as "1.5" minutes survives parsing.
     */
    private double inactivityTimeOutInMinutes = WHConstant.DEFAULT_INACTIVITY_TIMEOUT_IN_MINUTES;

    /**
     * Private, so shared() is the only way to get an instance.
     */
    private WHEnvironmentManager() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static WHEnvironmentManager shared() {
        if (environmentManager == null) {
            environmentManager = new WHEnvironmentManager();
        }
        return environmentManager;
    }

    /**
     * A missing link key makes getString or getJSONArray throw JSONException. URL fields assigned
     * before the throw keep their new values, and the rest, including both link lists, keep their
     * old ones.
     */
    public void setConfig(Context context, JSONObject config) throws JSONException {
        String accountsApi = context.getString(R.string.json_links_accounts_key);
        String authentication = context.getString(R.string.json_links_authentication_key);
        String bet = context.getString(R.string.json_links_bet_key);
        String betslip = context.getString(R.string.json_links_betslip_key);
        String location = context.getString(R.string.json_links_location_key);
        String position = context.getString(R.string.json_links_position_key);
        String product = context.getString(R.string.json_links_product_key);
        String registrations = context.getString(R.string.json_links_registrations_key);
        String jsonMessagesKey = context.getString(R.string.json_links_messages_key);

        String jsonFeatureLinksKey = context.getString(R.string.json_links_feature_links_key);
        // Raw bases are stored as given; the versioned path segments are added later, when the
        // getters are called.
        accountsApiBaseUrl = config.getString(accountsApi);
        sessionApiBasedUrl = config.getString(authentication);
        betsBaseUrl = config.getString(bet);
        betSlipBaseUrl = config.getString(betslip);
        locationsBasedUrl = config.getString(location);
        positionUrl = config.getString(position);
        productBaseUrl = config.getString(product);
        registrationsBaseUrl = config.getString(registrations);
        messagesUrl = config.getString(jsonMessagesKey);
        // The feature links array is required; its absence throws before either link list is
        // rebuilt.
        JSONArray featureLinksArray = config.getJSONArray(jsonFeatureLinksKey);
        String jsonFeatureLinksTitleKey = context.getString(R.string.json_feature_links_title_key);
        String jsonFeatureLinksUrlKey = context.getString(R.string.json_feature_links_url_key);
        String jsonFeatureLinksAccountLink = context.getString(R.string.json_feature_links_profile_key);
        String jsonFeatureLinksMethod = context.getString(R.string.json_feature_links_method_key);
        // HTTP method name from resources, compared ignoring case, so "post" and "POST" both mark
        // a link as posted.
        String POST = context.getString(R.string.html_post);

        // Fresh lists on each call, so calling again replaces the links rather than appending.
        // Links added by addExtraAccountLinks are also dropped until that method runs again.
        accountLinks = new ArrayList<>();
        sideMenuLinks = new ArrayList<>();
        int links_length = featureLinksArray.length();
        // Every entry needs title, url, method and the account flag. A missing one throws partway
        // through the loop and leaves both lists partly filled.
        for (int jdx = 0; jdx < links_length; jdx++) {
            JSONObject link = featureLinksArray.getJSONObject(jdx);
            String title = link.getString(jsonFeatureLinksTitleKey);
            String url = link.getString(jsonFeatureLinksUrlKey);
            String method = link.getString(jsonFeatureLinksMethod);
            boolean isAccountLink = link.getBoolean(jsonFeatureLinksAccountLink);
            boolean shouldPostToCreateUrl = method.equalsIgnoreCase(POST);

            WHExternalLink externalLink = new WHExternalLink();
            externalLink.setTitle(title);
            externalLink.setUrl(url);
            externalLink.setShouldPost(shouldPostToCreateUrl);

            // Matched on the literal title, ignoring case. Only that link is marked to open in the
            // browser; every other link keeps the WHExternalLink default.
            if (title.equalsIgnoreCase("Self Exclusion")) {
                externalLink.setShouldOpenInBrowser(true);
            }

            // Each link goes into exactly one of the two lists, chosen by its boolean account
            // flag.
            if (isAccountLink) {
                accountLinks.add(externalLink);
            } else {
                sideMenuLinks.add(externalLink);
            }
        }

        Resources res = context.getResources();
        // Runs only after every link has parsed without error. A rewards length that setProperties
        // applies later replaces these values.
        if (res.getBoolean(R.bool.isCZ)) {
            minRewardsLength = 11;
            maxRewardsLength = 13;
        }
    }

    /**
     * Walks an array of objects, each holding a key entry and a value entry whose names come from
     * resources. Keys are matched ignoring case, and the first matching branch assigns its field.
     * Unknown keys are ignored, and a repeated key leaves the value of its last occurrence. An
     * element that is not a JSON object makes getJSONObject throw, leaving earlier assignments in
     * place.
     */
    public void setProperties(Context context, JSONArray properties) throws JSONException {
        String jsonPropertyKey = context.getString(R.string.json_property_key_key);
        String jsonPropertyValue = context.getString(R.string.json_property_value_key);
        String jsonPropertyYesKey = context.getString(R.string.json_property_yes_key);
        String jsonPropertyExternalIpAddressUrlKey = context.getString(R.string.json_property_external_ip_address_url_key);
        String jsonPropertyMobileApiUrlKey = context.getString(R.string.json_property_mobile_api_url_key);
        String jsonPropertyBettingApiUrlKey = context.getString(R.string.json_property_betting_api_url_key);
        String jsonPropertyLinesKey = context.getString(R.string.json_property_lines_key);
        String jsonPropertyTicket = context.getString(R.string.json_property_ticket_key);
        String jsonPropertyTermsKey = context.getString(R.string.json_property_terms_key);
        String jsonPropertyPrivacyKey = context.getString(R.string.json_property_privacy_key);
        String jsonPropertyUsePromoCodeKey = context.getString(R.string.json_property_use_promo_code_key);
        String jsonPropertyAccountCreationDataMaxAgeKey = context.getString(R.string.json_property_account_creation_data_max_age_key);
        String jsonPropertyAccountCreationMaxApprovalWaitTimeKey = context.getString(R.string.json_property_account_creation_max_approval_wait_time_key);
        String jsonPropertyLegalLandingPageUrlKey = context.getString(R.string.json_property_legal_landing_page_url_key);
        String jsonPropertyResponsibleGambling = context.getString(R.string.json_property_responsible_gambling_text_key);
        String jsonPropertyHowItWorks = context.getString(R.string.json_property_how_it_works_key);
        String jsonInactivityTimeOutInMinutesKey = context.getString(R.string.json_property_inactivity_time_out_in_minutes_key);
        String jsonPropertyFeatureHeaderImageUrl = context.getString(R.string.json_property_feature_header_image_url_key);
        String jsonPropertyFeatureHeaderTitleKey = context.getString(R.string.json_property_feature_header_title_text_key);
        String jsonPropertyFeatureHeaderContentKey = context.getString(R.string.json_property_feature_header_content_text_key);
        String jsonPropertyMinBetAmount = context.getString(R.string.json_property_min_bet_amount_key);
        String jsonPropertyBetPlacementTimeoutSeconds = context.getString(R.string.json_property_bet_placement_timeout_seconds_key);
        String jsonPropertyMessagingHost = context.getString(R.string.json_property_messaging_host_key);
        String jsonPropertyMessagingPort = context.getString(R.string.json_property_messaging_port_key);
        String jsonPropertyMessagingUserName = context.getString(R.string.json_property_messaging_user_name_key);
        String jsonPropertyMessagingPassword = context.getString(R.string.json_property_messaging_password_key);
        String jsonPropertyParlayCardMessage = context.getString(R.string.json_property_parlay_card_message_key);
        String jsonPropertyConnectionTimeoutSeconds = context.getString(R.string.json_property_connection_timeout_seconds_key);
        String jsonPropertyMaxLegNumber = context.getString(R.string.json_property_max_leg_number_key);
        String jsonPropertyLiveChatUrl = context.getString(R.string.json_property_live_chat_url_key);
        context.getString(R.string.json_property_connection_timeout);

        String jsonBiometric = context.getString(R.string.json_property_use_biometric);
        String jsonUseCoolingOff = context.getString(R.string.json_is_cooling_off_allowed_key);
        String jsonCoolingOffMinKey = context.getString(R.string.json_cooling_off_min_key);
        String jsonCoolingOffMaxKey = context.getString(R.string.json_cooling_off_max_key);
        String jsonHeartbeatTimerKey = context.getString(R.string.json_heartbeat_timer_key);
        String jsonPasswordType = context.getString(R.string.json_password_type_key);
        String jsonMinPasswordCharactersKey = context.getString(R.string.json_min_password_characters_key);
        String jsonMaxPasswordCharactersKey = context.getString(R.string.json_max_password_characters_key);
        String jsonUseSpendingLimitsKey = context.getString(R.string.json_use_spending_limits_key);
        String jsonUseDepositLimitsKey = context.getString(R.string.json_use_deposit_limits_key);
        String jsonUseTimeLimitsKey = context.getString(R.string.json_use_time_limits_key);
        String jsonShowIntoxicationDisclaimerKey = context.getString(R.string.json_show_intoxication_disclaimer_key);
        String jsonIntoxicationDisclaimerTextKey = context.getString(R.string.json_intoxication_disclaimer_text_key);
        String jsonUseTetheredRegistrations = context.getString(R.string.json_use_tethered_registrations_key);
        String jsonRegistrationLocationID = context.getString(R.string.json_registration_location_id_key);
        String jsonUseVelveTecInitiatedFlow = context.getString(R.string.json_use_geo_comply_initiated_flow_key);
        String jsonVelveTecLicenseUrl = context.getString(R.string.json_geo_comply_license_url_key);
        String jsonRegistrationImageWidth = context.getString(R.string.json_registration_image_width);
        String jsonCommunityID = context.getString(R.string.json_community_id);
        String jsonShowRegistrationRewardsNumber = context.getString(R.string.json_show_registration_rewards_number);
        String jsonMinRewardsLength = context.getString(R.string.json_min_rewards_length);
        String jsonMaxRewardsLength = context.getString(R.string.json_max_rewards_length);
        String jsonCommunityGroup = context.getString(R.string.json_property_communities_key);

        int len = properties.length();
        for (int idx = 0; idx < len; idx++) {
            JSONObject property = properties.getJSONObject(idx);
            // Entries missing either the key or the value are skipped, not treated as errors.
            if (property.has(jsonPropertyKey) && property.has(jsonPropertyValue)) {
                String key = property.getString(jsonPropertyKey);
                String value = property.getString(jsonPropertyValue);
                if (key.equalsIgnoreCase(jsonPropertyExternalIpAddressUrlKey)) {
                    externalIpAddressUrl = value;
                } else if (key.equalsIgnoreCase(jsonPropertyMobileApiUrlKey)) {
                    mobileApiBaseUrl = value;
                } else if (key.equalsIgnoreCase(jsonPropertyBettingApiUrlKey)) {
                    bettingApiBaseUrl = value;
                } else if (key.equalsIgnoreCase(jsonPropertyLinesKey)) {
                    linesUrl = value;
                } else if (key.equalsIgnoreCase(jsonPropertyTicket)) {
                    ticketUrl = value;
                } else if (key.equalsIgnoreCase(jsonPropertyTermsKey)) {
                    termsUrl = value;
                } else if (key.equalsIgnoreCase(jsonPropertyPrivacyKey)) {
                    privacyPolicyUrl = value;
                } else if (key.equalsIgnoreCase(jsonPropertyUsePromoCodeKey)) {
                    // True only when the value equals the resource's yes string ignoring case; any
                    // other value, including empty, gives false.
                    isAccountCreationPromoCodeDisplayed = value.equalsIgnoreCase(jsonPropertyYesKey);
                } else if (key.equalsIgnoreCase(jsonPropertyAccountCreationDataMaxAgeKey)) {
                    // Unparsable values fall back to the same constants used as the field
                    // defaults, not to the value held before.
                    accountCreationDataMaxAge = WHUtility.parseInteger(value, WHConstant.DEFAULT_ACCOUNT_CREATION_DATA_MAX_AGE);
                } else if (key.equalsIgnoreCase(jsonPropertyAccountCreationMaxApprovalWaitTimeKey)) {
                    accountCreationMaxApprovalWaitTime = WHUtility.parseInteger(value, WHConstant.DEFAULT_ACCOUNT_CREATION_APPLICATION_MAX_APPROVAL_WAIT_TIME);
                } else if (key.equalsIgnoreCase(jsonPropertyLegalLandingPageUrlKey)) {
                    legalLandingPageUrl = value;
                } else if (key.equalsIgnoreCase(jsonPropertyResponsibleGambling)) {
                    responsibleGamblingMessage = value;
                } else if (key.equalsIgnoreCase(jsonPropertyHowItWorks)) {
                    howItWorksUrl = value;
                } else if (key.equalsIgnoreCase(jsonInactivityTimeOutInMinutesKey)) {
                    inactivityTimeOutInMinutes = WHUtility.parseDouble(value, WHConstant.DEFAULT_INACTIVITY_TIMEOUT_IN_MINUTES);
                } else if (key.equalsIgnoreCase(jsonPropertyFeatureHeaderImageUrl)) {
                    featureHeaderImageUrl = value;
                } else if (key.equalsIgnoreCase(jsonPropertyFeatureHeaderTitleKey)) {
                    featureHeaderTitleText = value;
                } else if (key.equalsIgnoreCase(jsonPropertyFeatureHeaderContentKey)) {
                    featureHeaderContentText = value;
                } else if (key.equalsIgnoreCase(jsonPropertyMinBetAmount)) {
                    // Unlike the field default of 2.0, the fallback here is 0, so a value such as
                    // "abc" sets the minimum bet to 0.
                    minBetAmount = WHUtility.parseDouble(value, 0);
                } else if (key.equalsIgnoreCase(jsonPropertyBetPlacementTimeoutSeconds)) {
                    betPlacementTimeoutSeconds = value;
                } else if (key.equalsIgnoreCase(jsonPropertyMessagingHost)) {
                    messagingHost = value;
                } else if (key.equalsIgnoreCase(jsonPropertyMessagingPort)) {
                    messagingPort = value;
                } else if (key.equalsIgnoreCase(jsonPropertyMessagingUserName)) {
                    messagingUserName = value;
                } else if (key.equalsIgnoreCase(jsonPropertyMessagingPassword)) {
                    messagingPassword = value;
                } else if (key.equalsIgnoreCase(jsonPropertyParlayCardMessage)) {
                    parlayCardMessage = value;
                } else if (key.equalsIgnoreCase(jsonPropertyConnectionTimeoutSeconds)) {
                    // The fallback is the current value, so if 45 is held and "x" arrives, 45
                    // stays.
                    connectionTimeoutSeconds = WHUtility.parseInteger(value, connectionTimeoutSeconds);
                } else if (key.equalsIgnoreCase(jsonPropertyMaxLegNumber)) {
                    // Falls back to the default constant, not to the previous setting.
                    maxLegNumber = WHUtility.parseInteger(value, WHConstant.DEFAULT_MAX_LEG_NUMBER);
                } else if (key.equalsIgnoreCase(jsonPropertyLiveChatUrl)) {
                    liveChatUrl = value;
                } else if (key.equalsIgnoreCase(jsonBiometric)) {
                    useBiometric = value;
                } else if (key.equalsIgnoreCase(jsonUseCoolingOff)) {
                    useCoolingOff = value;
                } else if (key.equalsIgnoreCase(jsonHeartbeatTimerKey)) {
                    // A bad value keeps the previous timer, which starts at 30.
                    heartbeatTimer = WHUtility.parseInteger(value, heartbeatTimer);
                } else if (key.equalsIgnoreCase(jsonCoolingOffMinKey)) {
                    minCoolingOffDays = WHUtility.parseInteger(value, minCoolingOffDays);
                } else if (key.equalsIgnoreCase(jsonCoolingOffMaxKey)) {
                    maxCoolingOffDays = WHUtility.parseInteger(value, maxCoolingOffDays);
                } else if (key.equalsIgnoreCase(jsonPasswordType)) {
                    passwordType = value;
                } else if (key.equalsIgnoreCase(jsonMinPasswordCharactersKey)) {
                    minPasswordCharacters = WHUtility.parseInteger(value, minPasswordCharacters);
                } else if (key.equalsIgnoreCase(jsonMaxPasswordCharactersKey)) {
                    maxPasswordCharacters = WHUtility.parseInteger(value, maxPasswordCharacters);
                } else if (key.equalsIgnoreCase(jsonUseDepositLimitsKey)) {
                    useDepositLimits = value;
                } else if (key.equalsIgnoreCase(jsonUseSpendingLimitsKey)) {
                    useSpendingLimits = value;
                } else if (key.equalsIgnoreCase(jsonUseTimeLimitsKey)) {
                    useTimeLimits = value;
                } else if (key.equalsIgnoreCase(jsonShowIntoxicationDisclaimerKey)) {
                    showIntoxicationDisclaimer = value;
                } else if (key.equalsIgnoreCase(jsonIntoxicationDisclaimerTextKey)) {
                    intoxicationDisclaimerText = value;
                } else if (key.equalsIgnoreCase(jsonUseTetheredRegistrations)) {
                    useTetheredRegistrations = value;
                } else if (key.equalsIgnoreCase(jsonRegistrationLocationID)) {
                    registrationLocationID = value;
                } else if (key.equalsIgnoreCase(jsonUseVelveTecInitiatedFlow)) {
                    useVelveTecInitiatedFlow = value;
                } else if (key.equalsIgnoreCase(jsonVelveTecLicenseUrl)) {
                    velveTecLicenseUrl = value;
                } else if (key.equalsIgnoreCase(jsonRegistrationImageWidth)) {
                    registrationImageWidth = WHUtility.parseInteger(value, 400);
                } else if (key.equalsIgnoreCase(jsonCommunityID)) {
                    communityID = value;
                } else if (key.equalsIgnoreCase(jsonShowRegistrationRewardsNumber)) {
                    showRegistrationRewardsNumber = value;
                } else if (key.equalsIgnoreCase(jsonMinRewardsLength)) {
                    // The fallback here is 20, not the default 8, so an unparsable minimum becomes
                    // 20; the same holds for the maximum below.
                    minRewardsLength = WHUtility.parseInteger(value, 20);
                } else if (key.equalsIgnoreCase(jsonMaxRewardsLength)) {
                    maxRewardsLength = WHUtility.parseInteger(value, 20);
                } else if (key.equalsIgnoreCase(jsonCommunityGroup)) {
                    communities = value;
                }
            }
        }
    }

    /**
     * Returns the field itself, so additions made by a caller show up for every other user of this
     * instance.
     */
    public List<WHExternalLink> getAccountLinks() {
        return accountLinks;
    }

    public List<WHExternalLink> getSideMenuLinks() {
        return sideMenuLinks;
    }

    public String getLinesUrl() {
        return linesUrl;
    }

    public String getTicketUrl() {
        return ticketUrl;
    }

    public String getDesc() {
        return desc;
    }

    public String getLocationsBasedUrl() {
        return locationsBasedUrl;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public String getLegalLandingPageUrl() {
        return legalLandingPageUrl;
    }

    public boolean isAccountCreationPromoCodeDisplayed() {
        return isAccountCreationPromoCodeDisplayed;
    }

    public int getAccountCreationMaxApprovalWaitTime() {
        return accountCreationMaxApprovalWaitTime;
    }

    public int getAccountCreationDataMaxAge() {
        return accountCreationDataMaxAge;
    }

    public String getMessagesUrl() {
        return createUrlWithPath(messagesUrl, "/api/v1/");
    }

    /**
     * Returns null for a null context. Without READ_PHONE_STATE it returns "" and leaves the
     * cached field untouched. Otherwise it uses the SIM line number, falls back to the number
     * saved by setPhoneNumber when the device reports none, and turns a remaining null into "".
     */
    public String getPhoneNumber(Context context) {
        if (context == null) return null;

        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }

        // Uses the application context for the system service lookup, whatever kind of context the
        // caller passed.
        TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        String line1Number = tm.getLine1Number();
        if (line1Number == null || line1Number.isEmpty()) {
            phoneNumber = WHDataStorageManager.shareManager(context).getPhoneNumber();
        } else {
            phoneNumber = line1Number;
        }
        if (phoneNumber == null) {
            phoneNumber = "";
        }
        return phoneNumber;
    }

    public void setPhoneNumber(Context context, String phoneNumber) {
        this.phoneNumber = phoneNumber;
        // Stored so it can be used when the device number can't be read
        WHDataStorageManager.shareManager(context).setPhoneNumber(phoneNumber);
    }

    /**
     * Delegates entirely to WHUtility.getDeviceId.
     */
    public String getDeviceId(Context context) {
        return WHUtility.getDeviceId(context);
    }

    /**
     * Returns the manifest versionName, or null if the package lookup fails; the failure is only
     * logged.
     */
    public String getAppVersion(Context context) {
        String appVersion = null;
        try {
            appVersion = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Can't get package info or version name");
        }

        return appVersion;
    }

    /**
     * When the manifest has no value the result is "", so the metadata is read again on every call
     * until a non-empty value is found.
     */
    public String getUserAgentHash(Context context) {
        if (WHUtility.isEmpty(userAgentHash)) {
            userAgentHash = getMetaDataValue(context, USER_AGENT_HASH_KEY);
        }

        return userAgentHash;
    }

    /**
     * Returns "" both when the bundle is unavailable and when the key is absent, so callers can't
     * tell the two cases apart.
     */
    public String getMetaDataValue(Context context, String key) {
        Bundle metaData = getMetaDataBundle(context);
        // Null when the package lookup fails
        if (metaData == null) return "";

        return metaData.getString(key, "");
    }

    /**
     * Returns a boxed Boolean that is false when the bundle is missing, the key is absent, or the
     * stored value is not a boolean.
     */
    public Boolean getBooleanMetaDataValue(Context context, String key) {
        Bundle metaData = getMetaDataBundle(context);
        // Null when the package lookup fails
        if (metaData == null) return false;

        return metaData.getBoolean(key, false);
    }

    /**
     * Gets metadata bundle containing any data we saved in our manifest.xml
     *
     * @return can be null!!
     */
    private Bundle getMetaDataBundle(Context context) {
        // Also null when the manifest declares no meta-data, since ApplicationInfo.metaData is
        // only filled when entries exist.
        Bundle metaData = null;
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = ai.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Can't get package info or meta data");
        }
        return metaData;
    }

    /**
     * The platform release string for the running OS, such as "13".
     */
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    // Avoid null values
    public String getNetworkName(Context context) {
        // Resets the cached name to "" on each call, so a carrier name from an earlier call is
        // never returned stale.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        networkName = "";
        // The operator name is queried twice: once for the null check and once for the assignment.
        if (tm.getNetworkOperatorName() != null) {
            networkName = tm.getNetworkOperatorName();
        }

        return networkName;
    }

    public String getAppVersionWithoutBuildNumber(Context context) {
        String appVersion = getAppVersion(context);
        int lastPeriodIndex = appVersion.lastIndexOf('.');
        if (lastPeriodIndex <= 0) { // If no period or invalid version number
            return appVersion;
        }

        return appVersion.substring(0, lastPeriodIndex);
    }

    public String getMobileApiBaseUrl() {
        return mobileApiBaseUrl;
    }

    public boolean isWagerAllowed() {
        return isWagerAllowed;
    }

    public boolean isWagerAllowedFromHeartBeat() {
        return isWagerAllowedFromHeartBeat;
    }

    /**
     * Sets the general wager flag only; the heartbeat flag is changed separately through
     * setIsWagerAllowedFromHeartbeat.
     */
    public void setIsWagerAllowed(boolean allowed) {
        isWagerAllowed = allowed;
    }

    public void setIsWagerAllowedFromHeartbeat(boolean isWagerAllowedFromHeartbeat) {
        isWagerAllowedFromHeartBeat = isWagerAllowedFromHeartbeat;
    }

    public boolean isShouldDisplayWagerStatusMessage() {
        return shouldDisplayWagerStatusMessage;
    }

    public void setShouldDisplayWagerStatusMessage(boolean shouldDisplayWagerStatusMessage) {
        this.shouldDisplayWagerStatusMessage = shouldDisplayWagerStatusMessage;
    }

    public String getRegistrationsBaseUrl() {
        return createUrlWithPath(registrationsBaseUrl, "/v1/");
    }

    public String getRegistrationsV2BaseUrl() {
        String url = registrationsBaseUrl.toLowerCase().replace("/v1/", "/api/v2/");
        return createUrlWithPath(url, "/v2/");
    }

    public String getAccountsApiBaseUrl() {
        return createUrlWithPath(accountsApiBaseUrl, "/v1/");
    }

    public String getAccountsV2BaseUrl() {
        String url = accountsApiBaseUrl.replace("v1", "api/v2");
        return createUrlWithPath(url, "/api/v2/");
    }

    public String getPaymentsBaseUrl() {
        // 1. Cut off the /v1/ after accounts - (replace /v1/ with nothing)
        // 2. replace accounts with payments
        return getAccountsApiBaseUrl().replace("/v1/", "").replace("accounts", "payments");
    }

    /**
     * Built from locationsBasedUrl, which setConfig assigns; the separate locationsBaseUrl field
     * is not used here.
     */
    public String getLocationsBaseUrl() {
        return createUrlWithPath(locationsBasedUrl, "/v1/");
    }

    public String getProductBaseUrl() {
        return createUrlWithPath(productBaseUrl, "/api/v2/");
    }

    public String getBetSlipBaseUrl() {
        return createUrlWithPath(betSlipBaseUrl, "/api/v1/");
    }

    public String getExternalIpAddressUrl() {
        return externalIpAddressUrl;
    }

    /**
     * Holds whatever setPreLocateCacheKeyUrl stored last, or null if it was never called.
     */
    public String getPreLocateCacheKeyUrl() {
        return prelocateCacheKeyUrl;
    }

    public void setPreLocateCacheKeyUrl(String prelocateCacheKeyUrl) {
        this.prelocateCacheKeyUrl = prelocateCacheKeyUrl;
    }

    /**
     * Same rule as the other bases: "/api/v1/" is appended only when missing.
     */
    public String getPositionUrl() {
        return createUrlWithPath(positionUrl, "/api/v1/");
    }

    /**
     * Returned exactly as configured, with no path segment added.
     */
    public String getSessionApiBasedUrl() {
        return sessionApiBasedUrl;
    }

    public String getSessionApiV2BaseUrl() {
        return sessionApiBasedUrl.toLowerCase().replace("v1/", "v2/");
    }

    /**
     * Builds its URL with exactly the same transform as getSessionApiV2BaseUrl.
     */
    public String getHeartBeatUrl() {
        return sessionApiBasedUrl.toLowerCase().replace("v1/", "v2/");
    }

    public String getResponsibleGamblingMessage() {
        return responsibleGamblingMessage;
    }

    public String getHowItWorksUrl() {
        return howItWorksUrl;
    }

    public double getInactivityTimeOutInMinutes() {
        return inactivityTimeOutInMinutes;
    }

    public String getFeatureHeaderImageUrl() {
        return featureHeaderImageUrl;
    }

    public String getFeatureHeaderTitleText() {
        return featureHeaderTitleText;
    }

    public String getFeatureHeaderContentText() {
        return featureHeaderContentText;
    }

    /**
     * "/api/v1/" is appended only when the bet base doesn't already contain it.
     */
    public String getBetsBaseUrl() {
        return createUrlWithPath(betsBaseUrl, "/api/v1/");
    }

    public double getMinBetAmount() {
        return minBetAmount;
    }

    /**
     * The cast truncates the fraction, so "0.0015" seconds gives 1.5 ms, which becomes 1.
     */
    public long getBetPlacementTimeoutMilliseconds() {
        // Example: "2.5" gives 2500 ms. An unparsable value falls back to 60 s, i.e. 60000.
        return (long) (WHUtility.parseDouble(betPlacementTimeoutSeconds, 60.0D) * 1000L);
    }

    /**
     * String form of the integer setting, for example "60".
     */
    public String getConnectionTimeoutSeconds() {
        return connectionTimeoutSeconds + "";
    }

    public int getConnectionTimeoutSecondsInt() {
        return connectionTimeoutSeconds;
    }

    public String getMessagingHost() {
        return messagingHost;
    }

    public String getMessagingPassword() {
        return messagingPassword;
    }

    public String getMessagingUserName() {
        return messagingUserName;
    }

    public String getMessagingPort() {
        return messagingPort;
    }

    public String getParlayCardMessage() {
        return parlayCardMessage;
    }

    public String getUseBiometric() {
        return useBiometric;
    }

    /**
     * True only when the flag is "Y" ignoring case; "N", empty or any other text gives false.
     */
    public boolean getUseCoolingOff() {
        return useCoolingOff.equalsIgnoreCase("Y");
    }

    public int getHeartbeatTimer() {
        return heartbeatTimer;
    }

    /**
     * Reads storage on each call: a null or empty string gives 2.00, and otherwise Double.valueOf
     * parses it, throwing NumberFormatException on text that is not numeric.
     */
    public double getDefaultQuickBetAmount(Context context) {
        String amount = WHDataStorageManager.shareManager(context).getDefaultQuickBetAmountString();
        if (amount == null || amount.isEmpty()) {
            defaultQuickBetAmount = 2.00;
        } else {
            defaultQuickBetAmount = Double.valueOf(amount);
        }
        return defaultQuickBetAmount;
    }

    /**
     * Formats through String.valueOf, so a stored 5 reaches WHUtility as "5.0".
     */
    public String getDefaultQuickBetAmountDisplay(Context context) {
        return WHUtility.getPrettyDollarAmount(String.valueOf(getDefaultQuickBetAmount(context)));
    }

    /**
     * Writes the amount with String.valueOf, the same form getDefaultQuickBetAmount later parses
     * back.
     */
    public void setDefaultQuickBetAmount(Context context, double defaultQuickBetAmount) {
        this.defaultQuickBetAmount = defaultQuickBetAmount;
        String amount = String.valueOf(this.defaultQuickBetAmount);
        WHDataStorageManager.shareManager(context).setDefaultQuickBetAmountString(amount);
    }

    /**
     * Storage is the source of truth here; the field is just refreshed from it and returned.
     */
    public boolean isQuickBetEnable(Context context) {
        isQuickBetEnable = WHDataStorageManager.shareManager(context).isQuickBetEnabled();
        return isQuickBetEnable;
    }

    /**
     * Updates both the field and storage, so a later isQuickBetEnable call returns the same value.
     */
    public void setIsQuickBetEnable(Context context, boolean isQuickBetEnable) {
        this.isQuickBetEnable = isQuickBetEnable;
        WHDataStorageManager.shareManager(context).setIsQuickBetEnabled(this.isQuickBetEnable);
    }

    public int getMaxLegNumber() {
        return maxLegNumber;
    }

    public String getLiveChatUrl() {
        return liveChatUrl;
    }

    /**
     * Needs accountLinks from setConfig. Self limits is appended at the end first, then open
     * tickets and account history are inserted at the front. Title checks keep repeated calls from
     * adding duplicates.
     */
    public void addExtraAccountLinks(Context context) {
        addSelfLimitsToAccountLinksIfNeeded(context);
        addAccountHistoriesToAccountLinksIfNeeded(context);
    }

    /**
     * Appends a reset-password feature link only when none with that title exists and
     * WHFeatureManager allows the feature.
     */
    private void addResetPinToMenuIfNeeded(Context context) {
        String resetPin = context.getString(R.string.reset_password);

        // add the link setting if it is not already there
        boolean found = false;
        for (WHExternalLink link : accountLinks) {
            if (link.getTitle().equalsIgnoreCase(resetPin)) {
                found = true;
                break;
            }
        }

        if (!found) {
            if (!WHFeatureManager.shared().isResetPinAllowed()) {
                return;
            }

            WHExternalLink link = new WHExternalLink();
            link.setTitle(resetPin);
            link.setFeatureString(resetPin);
            accountLinks.add(link);
        }
    }

    /**
     * The feature check runs only when the link is missing, so a self-limits link that is already
     * present stays even if the feature is not allowed.
     */
    private void addSelfLimitsToAccountLinksIfNeeded(Context context) {
        String selfLimits = context.getString(R.string.self_limits);

        // add the link setting if it is not already there
        boolean found = false;
        for (WHExternalLink link : accountLinks) {
            if (link.getTitle().equalsIgnoreCase(selfLimits)) {
                found = true;
                break;
            }
        }

        if (!found) {
            if (!WHFeatureManager.shared().isSelfLimitsAllowed()) {
                return;
            }

            WHExternalLink link = new WHExternalLink();
            link.setTitle(selfLimits);
            link.setFeatureString(selfLimits);
            accountLinks.add(link);
        }
    }

    /**
     * Each link is inserted at index 0 with open tickets first, so when both are added the list
     * begins with account history, then open tickets.
     */
    private void addAccountHistoriesToAccountLinksIfNeeded(Context context) {
        String accountHistory = context.getString(R.string.account_history);
        String openTicket = context.getString(R.string.open_ticket);
        boolean hasAccountHistory = false;
        boolean hasOpenTicket = false;

        for (WHExternalLink link : accountLinks) {
            if (link.getTitle().equalsIgnoreCase(accountHistory)) {
                hasAccountHistory = true;
            } else if (link.getTitle().equalsIgnoreCase(openTicket)) {
                hasOpenTicket = true;
            }
        }

        if (WHFeatureManager.shared().isOpenTicketsAllowed() && !hasOpenTicket) {
            WHExternalLink link = new WHExternalLink();
            link.setTitle(openTicket);
            link.setFeatureString(openTicket);
            accountLinks.add(0, link);
        }

        if (WHFeatureManager.shared().isAccountHistoryAllowed() && !hasAccountHistory) {
            WHExternalLink link = new WHExternalLink();
            link.setTitle(accountHistory);
            link.setFeatureString(accountHistory);
            accountLinks.add(0, link);
        }

    }

    /**
     * Flag set only through setLoginTwoFactor; it starts false.
     */
    public boolean getLoginTwoFactor() {
        return loginIsTwoFacter;
    }

    public void setLoginTwoFactor(boolean is2Factor) {
        loginIsTwoFacter = is2Factor;
    }

    public boolean getLoginNotifications() {
        return loginNotification;
    }

    public void setLoginNotifications(boolean loginNotification) {
        this.loginNotification = loginNotification;
    }

    public int getMinCoolingOffDays() {
        return minCoolingOffDays;
    }

    public int getMaxCoolingOffDays() {
        return maxCoolingOffDays;
    }

    public int getMinPasswordCharacters() {
        return minPasswordCharacters;
    }

    public int getMaxPasswordCharacters() {
        return maxPasswordCharacters;
    }

    public String getPasswordType() {
        return passwordType;
    }

    /**
     * Case-insensitive match, so "Numeric" also counts.
     */
    public boolean isPasswordTypeNumeric() {
        return passwordType.equalsIgnoreCase("numeric");
    }

    public String getUseDepositLimits() {
        return useDepositLimits;
    }

    public String getUseSpendingLimits() {
        return useSpendingLimits;
    }

    public String getUseTimeLimits() {
        return useTimeLimits;
    }

    public String getIntoxicationDisclaimerText() {
        return intoxicationDisclaimerText;
    }

    public String getShowIntoxicationDisclaimer() {
        return showIntoxicationDisclaimer;
    }

    /**
     * Stored as given; nothing in this class reads it except getTimeLimitAtLogin.
     */
    public void setTimeLimitAtLogin(int timeLimitAtLogin) {
        this.timeLimitAtLogin = timeLimitAtLogin;
    }

    public int getTimeLimitAtLogin() {
        return timeLimitAtLogin;
    }

    public String getVelveTecLicenceUrl() {
        return velveTecLicenseUrl;
    }

    public int getVelveTecMaxRetries() {
        return velveTecMaxRetries;
    }

    /**
     * Based on registrationLocationID alone: true while no location ID has been set, false once
     * any non-empty ID arrives from setProperties.
     */
    public boolean getUseTetheredRegistrations() {
        return registrationLocationID.equals("");
    }

    public String getRegistrationLocationID() {
        return registrationLocationID;
    }

    public String getUseVelveTecInitiatedFlow() {
        return useVelveTecInitiatedFlow;
    }

    public int getRegistrationImageWidth() {
        return registrationImageWidth;
    }

    public String getCommunityID() {
        return communityID;
    }

    /**
     * True only for "Y" ignoring case; the default "N" gives false.
     */
    public boolean getShowRegistrationRewards() {
        return showRegistrationRewardsNumber.equalsIgnoreCase("Y");
    }

    /**
     * Reflects, in order of precedence, the last setProperties value, then the isCZ override from
     * setConfig, then the default of 8.
     */
    public int getMinRewardsLength() {
        return minRewardsLength;
    }

    public int getMaxRewardsLength() {
        return maxRewardsLength;
    }

    public String getCommunityGroup() {
        return communities;
    }

    private String createUrlWithPath(String base, String path) {
        if (base.indexOf(path) == -1) {
            return base + path;
        } else {
            return base;
        }
    }
}
