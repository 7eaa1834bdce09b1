/*
 * Holds app-wide constants as static fields: request timeouts, URL path prefixes and segments,
 * HTTP and app-specific status codes, intent and registration JSON keys, screen positions and
 * timing defaults. It also has two static checks that read flags from a given Context. Positive
 * status codes follow HTTP numbering, while the app's own codes are negative, so the two sets
 * cannot clash. Both methods return false for a null context instead of dereferencing it.
 */
package com.wh.us.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.selnerix.cbscore.R;

/**
 * WH general constants
 */
public class WHConstant {

    // for HTTP GET
    public final static String API_TOKEN = "api_token";
    /**
     * This is the value paired with the API_TOKEN parameter name.
     */
    public final static String API_TOKEN_VALUE = "YOUR_API_TOKEN";
	/**
	 * 60000 ms is 60 seconds, for both connecting and reading.
	 */
	public static final int GENERAL_HTTP_CONNECTION_TIMEOUT_IN_MILLISECONDS = 60000;
	public static final int GENERAL_HTTP_READ_TIMEOUT_IN_MILLISECONDS = 60000;
	/**
	 * 120000 ms is two minutes, twice the general read timeout, which gives placing a parlay card
	 * bet a longer wait.
	 */
	public static final int PARLAY_CARD_PLACE_BET_READ_TIMEOUT_IN_MILLISECONDS = 120000;

	public static final String PARSE_SDK_APPLICATION_ID = "YOUR_PARSE_APPLICATION_ID";
	public static final String PARSE_SDK_APPLICATION_KEY = "YOUR_PARSE_APPLICATION_KEY";

	// for HTTP GET
	public final static String ENVIRONMENT_PATH = "/";
	/**
	 * These are version prefixes inserted between a base URL and a request segment. Several
	 * services share the same text, so changing one constant moves only the requests that use that
	 * name.
	 */
	public final static String ACCOUNTS_PATH = "/v1/";
	public final static String ACCOUNTS_V2_PATH = "/api/v2/";
	public final static String AUTHENTICATION_PATH = "/api/v1/";
	public final static String MESSAGES_PATH = "/api/v1/";
	public final static String PRODUCT_PATH = "/api/v2/";
	public final static String BETSLIP_PATH = "/api/v1/";
	public final static String BET_PATH = "/api/v1/";
	public final static String POSITIONS_PATH = "/api/v1/";
	public final static String LOCATIONS_PATH = "/v1/";
	public final static String REGISTRATIONS_PATH = "/v1/";
	public final static String REGISTRATIONS_V2_PATH = "/v2/";
	public final static String SEARCH_PATH = "";
	
	/**
	 * These are namespaced keys for passing event and market data between components.
	 */
	public final static String EVENT_KEY = "com.wh.us.wh.model.object.event";
    public final static String MARKET_ID_KEY = "com.wh.us.wh.model.object.market";
    public final static String MARKET_NAME_KEY = "com.wh.us.wh.model.object.market.name";

    /**
     * These are market bet type codes compared against market data as exact strings.
     */
    public static final String MARKET_BET_TYPE_MLB = "MLB";
    public static final String MARKET_BET_TYPE_PLB = "PLG";
    public static final String MARKET_BET_TYPE_OVR = "OVR";
    public static final String MARKET_BET_TYPE_UND = "UND";
  
    
    
    
	public static final int RESULT_SCAN_SKIP = -10;
	/**
	 * These match the standard HTTP status numbers returned by the server.
	 */
	public static final int HTTP_STATUS_CODE_SUCCESS = 200;
	public static final int HTTP_STATUS_CODE_ACCEPTED = 202;
	public static final int HTTP_STATUS_CODE_NOT_FOUND = 404;
	public static final int HTTP_STATUS_CODE_BAD_REQUEST = 400;
	public static final int HTTP_STATUS_CODE_NO_CONTENT = 204;
	public static final int HTTP_STATUS_CODE_CREATED = 201;
	public static final int HTTP_STATUS_CODE_UNAUTHORIZED = 401;
	public static final int HTTP_STATUS_CODE_NOT_ACCEPTABLE_INVALID_FORMAT = 406;
	public static final int HTTP_STATUS_CODE_VALIDATION_FAILED = 422;
	public static final int HTTP_STATUS_CODE_INTERNAL_SERVER_ERROR = 500;
	public static final int HTTP_STATUS_CODE_SERVICE_UNAVAILABLE = 503;
	public static final int HTTP_STATUS_CODE_UNCHANGED = 304;
	public static final int HTTP_STATUS_CODE_FORBIDDEN = 403;
	
    /**
     * 429 means the server is refusing repeated attempts.
     */
    public static final int HTTP_STATUS_CODE_TOO_MANY_REQUESTS = 429; /* for Too Many Attempts */

    /**
     * The app's own failure codes run from -200 to -207. They are reported through the same
     * integer channel as HTTP statuses, and being negative they never equal a real status.
     */
    public final static int HTTP_STATUS_BASE_URL_UNAVAILABLE = -203;
	public final static int HTTP_STATUS_BASE_NULL_RETURN_DATA = -204;
	public final static int HTTP_STATUS_RAWA_ENABLED_USING_MOBILE_DATA = -205;
	public final static int HTTP_STATUS_CERT_PINNING_FAILED = -206;
	public final static int HTTP_STATUS_TOTP_IN_HEADER = -207;
	
	/**
	 * WHParlayCards.parseJSON reports this value when a response cannot be read as the expected
	 * JSON.
	 */
	public static final int JSON_DATA_PARSE_ERROR = -202;
	public static final int HTTP_STATUS_CODE_ACCOUNT_LOCKED = 423;
	/**
	 * This has the same value as HTTP_STATUS_CODE_NO_CONTENT, so a switch statement cannot use
	 * both as case labels, and a 204 response cannot tell the two apart.
	 */
	public static final int HTTP_STATUS_CODE_ACCOUNT_UNLOCKED = 204;
	public static final int INTERNET_CONNECTION_EXCEPTION = -201;
	public static final int SIZE_IS_ZERO = -200;
	/**
	 * These are the expected input lengths: 10 for a mobile number and 9 for an SSN.
	 */
	public static final int MOBILE_NUMBER_LENGTH = 10;	
	public static final int SSN_LENGTH = 9;	
	public static final int LOCATION_ERROR_CODE_AT_BORDER = -101; // error code when the user is in a border area
	
	// default setting
	
	public static final int DEFAULT_ACCOUNT_CREATION_APPLICATION_MAX_APPROVAL_WAIT_TIME = 259200; // in seconds, 72 hours
	/**
	 * 604800 seconds is 7 × 24 × 3600, that is, 7 days.
	 */
	public static final int DEFAULT_ACCOUNT_CREATION_DATA_MAX_AGE = 604800; // in seconds, 7 days
	/**
	 * The status check repeats every 5 seconds.
	 */
	public static final int ACCOUNT_CREATION_CHECK_STATUS_PERIOD_IN_MILLISECONDS = 5000;
	/**
	 * This is 20 seconds, declared long for timer calls.
	 */
	public static final long DISMISS_SESSION_CONTINUE_DIALOG_IN_MILLISECONDS = 20000;
	/**
	 * This is a double, so fractional minutes are possible; 15.0 minutes is 900 seconds.
	 */
	public static final double DEFAULT_INACTIVITY_TIMEOUT_IN_MINUTES = 15.0;
	/**
	 * This is the default cap on the number of legs.
	 */
	public static final int DEFAULT_MAX_LEG_NUMBER = 10;
	
	
	
	// extra
	
	public static final int BLINK_ID_REQUEST_CODE = 257;
	public static final String BLINK_ID_KEY = "BLINK_ID_KEY"; // for parsing the returning image data.
	
	/**
	 * These are Intent extra keys; sender and receiver must use the same constant.
	 */
	public final static String ACTIVITY_TITLE_KEY_FOR_INTENT= "ACTIVITY_TITLE_KEY_FOR_INTENT";
	public final static String ACTIVITY_URL_KEY_FOR_INTENT = "ACTIVITY_URL_KEY_FOR_INTENT";
	public final static String ACTIVITY_EXTERNAL_LINK_INDEX_KEY_FOR_INTENT = "ACTIVITY_EXTERNAL_LINK_INDEX_KEY_FOR_INTENT";
	public final static String ACTIVITY_EXTERNAL_LINK_FEATURED_STRING = "ACTIVITY_EXTERNAL_LINK_FEATURED_STRING";

	/**
	 * Activity request codes must be distinct so each result can be matched to the request that
	 * caused it.
	 */
	public static final int WH_REQUEST_ID_IMAGE_CAPTURE = 1;
	public static final int WH_REQUEST_SELFIE_IMAGE_CAPTURE = 2;
	public static final String CAMERA_FACING = "com.wh.us.activities.camera";
	/**
	 * Unlike most fields here, these are not final. Any code can reassign them, and every later
	 * reader sees the new value.
	 */
	public static int WH_CAMERA_FACING_BACK = 0;
	public static int WH_CAMERA_FACING_FRONT = 1;
	public static int WH_CAMERA_JPEG_QUALITY = 25;
	public static int WH_DEFAULT_AMOUNT_NUMBER = -10000;
	
	/**
	 * These are step indices in the account creation flow, covering 0 through 8 with no gaps or
	 * repeats. Approved is 7 and pending is 6, so the declaration order differs from the numeric
	 * order.
	 */
	public static final int AC_LANDING_POSITION = 0;
	public static final int AC_CONTACT_INFO_POSITION = 1;
	public static final int AC_ID_POSITION = 2;
	public static final int AC_VERIFY_POSITION = 3;
	public static final int AC_MAP_POSITION = 4;
	public static final int AC_SUBMISSION_POSITION = 5;
	public static final int AC_APPROVED_POSITION = 7;
	public static final int AC_APPROVAL_PENDING_POSITION = 6;
	public static final int AC_FINAL_STEP_POSITION = 8;

	// general constant
	public final static long UPDATE_INTERVAL_IN_MILLISECONDS = 2000; // for the query interval
	public final static long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 1000; // for the query interval
	/**
	 * 1 × 60 × 1000 = 60000 ms.
	 */
	public final static long LOCATION_FRESHNESS_INTERVAL_IN_MILLISECONDS = (1*60*1000); // the acceptable expiration time interval for a location check. Defaults to 1 minute.

	// request path segments
    public final static String ACCOUNTS = "accounts";
    /**
     * These are path segments appended after a base URL and version prefix. Some hold several
     * levels separated by slashes.
     */
    public final static String SESSIONS = "sessions";
    public final static String CONFIG = "config";
    public final static String HISTORY = "history";
    public final static String PRELOCATE = "prelocate";
    public final static String LOCATIONS = "locations";
    public final static String BEACONS = "beacons/regions";
    public final static String IP_HOPS = "locations/states/nevada/routes";
    public final static String REGISTRATIONS = "registrations";
    public final static String EMAILS = "emails";
    public final static String LOGOUT = "logout";
    public final static String MESSAGES = "messages";
    public final static String MARKETS = "markets";
    public final static String PRICING = "pricing";
    public final static String CONFIGURATIONS = "configurations";
    public final static String FUNDS = "funds";
    public final static String COUNTS = "counts";
    public final static String POINTS = "points";
    public final static String BET_SLIP = "betslip";
	public final static String BET_SLIP_RECEIPT = "receipt";
    public final static String BET_SLIP_UPDATE = "update";
    public final static String BET_SLIP_COMBO = "combo";
  	public final static String BET_SLIP_ABANDON = "abandon";
  	public final static String BET_SLIP_CLEAR = "clear";
  	public final static String BET_SLIP_COUNT = "count";
  	public final static String BET_SLIP_TEASE = "tease";
  	public final static String BET_SLIP_PLACE_BET = "placebet";
  	public final static String BET_SLIP_RETRY = "retry";
    public final static String SELECTION = "selection";
    public final static String SELECTIONS = "selections";
    public final static String USER_MESSAGE = "devices/message/user";
	public final static String USER_MESSAGE_RESPONSE = "devices/message/response";
	public final static String COOLING_OFF = "cooling-off-periods";
 	public final static String SELF_LIMITS = "selfLimits";
 	public final static String VOLUNTARY_LIMITS = "voluntaryLimits";
 	public final static String ONLY_OPEN = "onlyOpen";
 	/**
 	 * This already carries a query string. WHParlayCards.loadData writes its own URL text, which
 	 * starts with these same characters and adds more includes and a filter.
 	 */
 	public final static String P_CARD_MENU = "pcardEvents?include=parlayCardSelections";

	public final static String SETTINGS = "settings";
  	
    public final static String REGISTRATION_ID = "id";
    
    public final static String MY_ODDS_SPORT_COMPETITIONS = "myOddsSports";
    public final static String MY_ODDS_COMPETITIONS = "myOddsCompetitions";
    public final static String SPORTS_COMPETITIONS = "sports/competitions";
    public final static String SPORTS_OPPORTUNITIES = "opportunities";
    
    /**
     * This is an intent key for choosing which opportunity list to show; the four values that
     * follow are its options.
     */
    public final static String OPPORTUNITY_TYPE_KEY = "com.wh.us.wh.misc.opportunity.type";
    public final static String OPPORTUNITIES_INPLAY = "inplay";
    public final static String OPPORTUNITIES_HALVES = "halves";
    public final static String OPPORTUNITIES_PREMATCH = "prematch";
    public final static String OPPORTUNITIES_FUTURES = "futures";
    
    // registration parameters.
    public final static String REGISTRATION_LOCATION_ID = "location_id";
	/**
	 * These are JSON field names for registration payloads, which the server must recognize
	 * exactly.
	 */
	public final static String REGISTRATION_FIRST_NAME = "firstName";
	public final static String REGISTRATION_LAST_NAME = "lastName";
	public final static String REGISTRATION_FULL_ADDRESS = "address";
	public final static String REGISTRATION_STREET_ADDRESS = "streetAddress";
	public final static String REGISTRATION_STREET_ADDRESS1 = "streetAddress1";
	public final static String REGISTRATION_STREET_ADDRESS2 = "streetAddress2";

	public final static String REGISTRATION_LOCATION = "location";
	public final static String REGISTRATION_CITY_ADDRESS = "city";
	public final static String REGISTRATION_STATE_ADDRESS = "state";
	public final static String REGISTRATION_COUNTRY_ADDRESS = "country";
	public final static String REGISTRATION_DOB = "birthDate";
	public final static String REGISTRATION_PHONE_NUMBER = "phone";
	public final static String REGISTRATION_EMAIL = "email";
	public final static String REGISTRATION_SSN = "ssn";
	public final static String REGISTRATION_ID_NUMBER = "number";
	/**
	 * This shares the text "type" with REGISTRATION_DOCUMENT_TYPE, so they can only sit in
	 * different JSON objects.
	 */
	public final static String REGISTRATION_ID_TYPE = "type";
	public final static String REGISTRATION_EXPIRY_DATE = "expiryDate";
	public final static String REGISTRATION_PASSWORD = "password";
	public final static String REGISTRATION_PROMO_CODE = "promoCode";
	public final static String REGISTRATION_ZIP_ADDRESS = "zip";
	/**
	 * This is distinct from REGISTRATION_ZIP_ADDRESS; the two keys "zip" and "zipCode" are
	 * separate fields.
	 */
	public final static String REGISTRATION_ZIPCODE_ADDRESS = "zipCode";
	public final static String REGISTRATION_LICENSE_TYPE = "driversLicense";
	public final static String REGISTRATION_DOCUMENTS = "documents";
	public final static String REGISTRATION_DOCUMENT_TYPE = "type";
	public final static String REGISTRATION_DOCUMENT_DATA = "data";
	public final static String REGISTRATION_IMAGE_FORMAT = "format";
	public final static String REGISTRATION_ID_FRONT_PHOTO = "photo";
	public final static String REGISTRATION_SELFIE = "selfie";
	
	// Application Test Mode
	
	public static boolean isDeveloperMode(Context context){
		boolean isMode;
		if(context == null){
			isMode =false;
		} else{
			// The result is true when the FLAG_DEBUGGABLE bit is set in the app's flags, as in a
			// debuggable build. The AND leaves any other flags out of the test.
			isMode = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		}
		
        return isMode;
      }
	
	/**
	 * With a null context this returns false. Otherwise it reads the boolean resource isWhClient,
	 * so the answer comes from the build's resources rather than from code.
	 */
	public static boolean isWHClient(Context context){
      boolean isWhAppInt =false;
      if(context == null){
    	  return isWhAppInt;
      } else{
    	  isWhAppInt = context.getResources().getBoolean(R.bool.isWhClient);
      }	  
	  return isWhAppInt;
	}
	
}
