/*
 * Runs the multi-step account sign-up flow by swapping one fragment per step into a single
 * container and keeping currentFragmentIndex in step with what is shown. navigateToSignUpPage maps
 * an index to a fragment, then refreshes the progress text and the Previous/Next buttons, whose
 * state is read from the data held in WHACManager. Fragments call back through the implemented
 * listener interfaces to start the ID scan, camera capture, permission requests and beacon
 * ranging; results return through onActivityResult and onRequestPermissionsResult and are written
 * into WHACManager. Without tethered registrations the flow jumps from the verify step straight to
 * submission.
 */
package com.wh.us.activities.signup;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;

import com.selnerix.cbscore.R;
import com.microblink.entities.recognizers.blinkbarcode.usdl.UsdlKeys;
import com.microblink.entities.recognizers.blinkbarcode.usdl.UsdlRecognizer;
import com.wh.us.activities.WHCameraActivity;
import com.wh.us.activities.WHSplashActivity;
import com.wh.us.activities.base.WHBaseAccountCreationFragment;
import com.wh.us.interfaces.WHACPerformExternalActionListener;
import com.wh.us.interfaces.WHACPermissionListener;
import com.wh.us.interfaces.WHACStepCompletedListener;
import com.wh.us.interfaces.WHACVerifyLocationListener;
import com.wh.us.interfaces.WHRangingListener;
import com.wh.us.misc.WHBeaconScanner;
import com.wh.us.model.accountcreation.WHACAddress;
import com.wh.us.model.manager.WHACDataStorageManager;
import com.wh.us.model.manager.WHACManager;
import com.wh.us.model.manager.WHCameraManager;
import com.wh.us.model.manager.WHEnvironmentManager;
import com.wh.us.model.manager.WHLicenseManager;
import com.wh.us.model.object.WHSportsBookLocation;
import com.wh.us.utils.WHConstant;
import com.wh.us.utils.WHPermissionHelper;
import com.wh.us.utils.WHUtility;
import com.wh.us.utils.analytics.WHAnalyticsManager;

import java.text.SimpleDateFormat;

/**
 * Implements the step, external-action, permission, ranging and location-verification listener
 * interfaces so that hosted fragments and the beacon scanner can call back into this one activity.
 */
public class WHACActivity extends AppCompatActivity implements WHACStepCompletedListener,
	WHACPerformExternalActionListener, WHACPermissionListener, WHRangingListener, WHACVerifyLocationListener {
	
	private String TAG = WHACActivity.class.getSimpleName();
	private TextView stepsProgressTextView;
	private Button previousButton;
	private Button nextStepButton;
	private ImageButton dismissImageButton;
	
	/**
	 * Used as the progress-text denominator only when tethered registrations are on; otherwise the
	 * literal 3 is used instead.
	 */
	private int TOTAL_STEPS = 4;
	/**
	 * Steps where Next stays visible but disabled when its requirements are unmet; on any other
	 * step an unmet Next is hidden instead.
	 */
	int[] SCREENS_WITH_NEXT_BUTTON = {1, 2, 3};
	int[] SCREENS_WITH_PROCESS_TEXT = {1, 2, 4, 3};
	/**
	 * Steps where Previous is shown; on any other index it is hidden.
	 */
	int[] SCREENS_WITH_PREVIOUS_BUTTON = {1, 2, 4, 3};
	/**
	 * Stopping the activity on one of these steps makes the next onStart exit to the splash
	 * screen.
	 */
	int[] SCREENS_THAT_NAVIGATE_TO_LOGIN_ON_WAKE = {1, 2, 3};
	
	/**
	 * Set to null at the start of every navigation and replaced by a new fragment instance.
	 */
	private WHBaseAccountCreationFragment currentFragment;
	private AlertDialog bluetoothDisabledAlert;
	/**
	 * Created in onCreate, shown while beacons are ranging and hidden when verification passes or
	 * fails.
	 */
	private ProgressDialog verifyingLocationProgressDialog;
	/**
	 * Index of the step on screen; it starts at 0 and is changed only by the two navigation
	 * methods.
	 */
	private int currentFragmentIndex;
	/**
	 * One-shot switch: it suppresses the splash flag for a single onStop and is reset there.
	 */
	private boolean ignoreShouldNavigateToSplash;
	/**
	 * Receiver of ranging failures, saved by loadAndScanBeaconsAtLocation before ranging starts.
	 */
	private WHACVerifyLocationListener verifyLocationListener;
	/**
	 * Set in onStop, acted on and cleared in onStart, and also cleared by any activity result.
	 */
	private boolean shouldNavigateToSplash;
	
	@Override
	protected void onStart() {
		super.onStart();
		// navigateToSplash finishes this activity, so the flag reset that follows matters only if
		// the activity is reused.
		if (shouldNavigateToSplash) {
			navigateToSplash();
			shouldNavigateToSplash = false;
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// The ignore switch is cleared on every stop, so a caller must set it again before each
		// stop it wants to exempt.
		if (WHUtility.arrayContains(SCREENS_THAT_NAVIGATE_TO_LOGIN_ON_WAKE, currentFragmentIndex) &&
			!ignoreShouldNavigateToSplash) {
			shouldNavigateToSplash = true;
		}
		ignoreShouldNavigateToSplash = false;
		onStepRequirementsIncompleteForStep(4);
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wh_account_creation);
		setupViews();
		
		// Cleanup runs before the approval token is read, so the branch below sees the data left
		// after it.
		WHACManager.shareManager(getApplicationContext()).deleteAccountCreationDataIfStale();
		// With no approval token the flow starts at the landing step; with one it opens directly
		// on the approval-pending step.
		if (WHUtility.isEmpty(WHACManager.shareManager(getApplicationContext()).getApprovalToken())) {
			navigateToSignUpPage(WHConstant.AC_LANDING_POSITION);
		}
		else {
			navigateToSignUpPage(WHConstant.AC_APPROVAL_PENDING_POSITION);
		}
		
		// Created after the first navigation; loadAndScanBeaconsAtLocation checks it for null
		// before use.
		initVerifyingLocationProgressDialog();
	}
	
	/**
	 * Set begin timestamp
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including returns from the scanner and the camera, so the start
		// time moves each time.
		WHACManager.shareManager(getApplicationContext()).setAccountCreationStartTimeToNow();
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returning result cancels a pending exit to the splash screen.
		shouldNavigateToSplash = false;
		
		if (requestCode == WHConstant.BLINK_ID_REQUEST_CODE) {
			//information was returned successfully - auto populate form data
			if (resultCode == RESULT_OK) {
				if (data != null) {
					setUserInfoFromUSDLData(data);
				}
			}
			//operation was aborted - manual was selected on the usdl page.
			if (resultCode == WHConstant.RESULT_SCAN_SKIP) {
				WHACManager.shareManager(this).setIsManualId(true);
				WHACManager.shareManager(getApplicationContext()).setIsManualId(true);
				navigateToNextPage();
			}
		}
		else if (requestCode == WHConstant.WH_REQUEST_ID_IMAGE_CAPTURE) {
			if (resultCode == RESULT_OK) {
				// The photo is read from WHCameraManager, not from the result intent.
				Bitmap photo = WHCameraManager.shared().getLastPictureTaken();
				if (photo != null) {
					Bitmap resizedImage = resizeImage(photo);
					WHACManager.shareManager(this).setIDFrontImage(resizedImage);
				}
				// The ID step's Next depends on the front image being saved, so the button is
				// refreshed after storing it.
				updateNextButton();
			}
		}
		else if (requestCode == WHConstant.WH_REQUEST_SELFIE_IMAGE_CAPTURE) {
			if (resultCode == RESULT_OK) {
				// Stored like the ID image, but without a button refresh.
				Bitmap photo = WHCameraManager.shared().getLastPictureTaken();
				if (photo != null) {
					Bitmap resizedImage = resizeImage(photo);
					WHACManager.shareManager(this).setSelfieImage(resizedImage);
				}
			}
		}
	}
	
	/**
	 * Turns landscape images to portrait, then scales them down to the configured width while
	 * keeping the aspect ratio; images already that narrow are returned as they are, never
	 * enlarged. Example: 4000x3000 is rotated to 3000x4000, and with a width of 1000 the ratio is
	 * 0.3333, giving 1000x1333.
	 */
	private Bitmap resizeImage(Bitmap image) {
		int newWidth = WHEnvironmentManager.shared().getRegistrationImageWidth();
		
		int height = image.getHeight();
		int width = image.getWidth();
		
		if (width > height) {
			image = rotateImage(image, 90f);
			width = image.getWidth();
			height = image.getHeight();
		}
		
		if (width <= newWidth) {
			return image;
		}
		
		float ratio = (float) newWidth / width;
		// The cast truncates, so 1333.33 becomes 1333.
		int newHeight = (int) (height * ratio);
		
		return Bitmap.createScaledBitmap(image, newWidth, newHeight, true);
	}
	
	private Bitmap rotateImage(Bitmap source, float angle) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// Builds a rotated copy covering the whole source; filtering smooths the result.
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}
	
	private void setupViews() {
		stepsProgressTextView = (TextView) findViewById(R.id.stepsProgressTextView);
		
		//Previous Button
		previousButton = (Button) findViewById(R.id.previousButton);
		previousButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without tethered registrations, any step past verify goes back to verify (for
				// example 5 to 3); otherwise it goes back one step. Previous is hidden on step 0,
				// so the index never drops to -1 here.
				if (!WHEnvironmentManager.shared().getUseTetheredRegistrations() && currentFragmentIndex > WHConstant.AC_VERIFY_POSITION) {
					navigateToSignUpPage(WHConstant.AC_VERIFY_POSITION);
				} else {
					navigateToSignUpPage(currentFragmentIndex - 1);
				}
			}
		});
		
		//Next Button
		nextStepButton = (Button) findViewById(R.id.nextStepButton);
		nextStepButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the event for the step being left, so it must run before navigation
				// changes currentFragmentIndex.
				processAnalyticsEvent(currentFragmentIndex);
				// Without tethered registrations, Next on verify marks the info valid and skips to
				// submission, passing over the map step.
				if (currentFragmentIndex == WHConstant.AC_VERIFY_POSITION && !WHEnvironmentManager.shared().getUseTetheredRegistrations()) {
					WHACDataStorageManager.shareManager(getApplicationContext()).setInfoValid(true);
					navigateToSignUpPage(WHConstant.AC_SUBMISSION_POSITION);
				}
				else {
					navigateToSignUpPage(currentFragmentIndex +1);
				}
			}
		});
		
		//Dismiss Button
		dismissImageButton = (ImageButton) findViewById(R.id.dismissImageButton);
		dismissImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navigateToSplash();
			}
		});
	}
	
	/**
	 * Only the landing, contact-info and ID steps send an event; the values are read from
	 * WHACManager when Next is clicked.
	 */
	private void processAnalyticsEvent(int index) {
		switch (index) {
			case WHConstant.AC_LANDING_POSITION:
				WHAnalyticsManager.shareManager(this).createAndUploadAccountCreationStartEvent();
				break;
			case WHConstant.AC_CONTACT_INFO_POSITION:
				WHAnalyticsManager.shareManager(this).createAndUploadAccountCreationContactInfoEvent(
					WHACManager.shareManager(this).getEmail(),
					WHACManager.shareManager(this).getMobileNumber()
				);
				break;
			case WHConstant.AC_ID_POSITION:
				WHAnalyticsManager.shareManager(this).createAndUploadAccountCreationScanIdEvent(
					WHACManager.shareManager(this).getFirstNameString(),
					WHACManager.shareManager(this).getLastNameString(),
					WHACManager.shareManager(this).getAddress(),
					WHACManager.shareManager(this).getDOBString()
				);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Recomputes both buttons from currentFragmentIndex and the WHACManager state.
	 */
	public void updateNavButtonStatus() {
		updatePreviousButton();
		updateNextButton();
	}
	
	
	//
	// Button Preferences Setup
	//
	
	private void updatePreviousButton() {
		// Previous is either hidden or enabled; it has no visible-but-disabled state.
		if (!WHUtility.arrayContains(SCREENS_WITH_PREVIOUS_BUTTON, currentFragmentIndex)) {
			hidePreviousButton();
		}
		else {
			enablePreviousButton();
		}
	}
	
	/**
	 * Chooses the enabled state and label for the current step; the label defaults to "next", and
	 * any step not listed stays disabled.
	 */
	private void updateNextButton() {
		boolean enabled = false;
		String nextButtonText = getString(R.string.next);
		
		if (currentFragmentIndex == WHConstant.AC_LANDING_POSITION) {
			enabled = true;
			// The landing step is always enabled; its label depends on whether an application was
			// already started.
			if (WHACManager.shareManager(this).isApplicationStarted()) {
				nextButtonText = getString(R.string.account_creation_continue);
			}
			else {
				nextButtonText = getString(R.string.account_creation_start);
			}
		}
		else if (currentFragmentIndex == WHConstant.AC_CONTACT_INFO_POSITION) {
			enabled = WHACManager.shareManager(this).containsFullContactInfo();
		}
		else if (currentFragmentIndex == WHConstant.AC_ID_POSITION) {
			// The ID step needs a saved front image together with full ID info, or the manual-ID
			// flag on its own.
			enabled = (WHACManager.shareManager(this).isIDFrontImageSaved() && WHACManager.shareManager(this).containsFullIDInfo()) ||
					 WHACManager.shareManager(this).getIsManualId();
		}
		else if (currentFragmentIndex == WHConstant.AC_VERIFY_POSITION) {
			enabled = WHACManager.shareManager(this).containsFullIDInfo();
			// Untethered, Next on verify leads to submission, so it is labelled as a submit
			// button.
			if (!WHEnvironmentManager.shared().getUseTetheredRegistrations()) {
				nextButtonText = getString(R.string.button_submit);
			}
		}
		
		// Enabled wins; otherwise steps outside SCREENS_WITH_NEXT_BUTTON hide Next. Example: step
		// 4 (map) is never enabled and is not listed, so Next is hidden; step 1 without full
		// contact info shows a disabled Next.
		if (enabled) {
			enableNextButton();
		}
		else if (!WHUtility.arrayContains(SCREENS_WITH_NEXT_BUTTON, currentFragmentIndex)) {
			hideNextButton();
		}
		else {
			disableNextButton();
		}
		
		// The label is set even when the button is hidden.
		nextStepButton.setText(nextButtonText);
	}
	
	@Override
	public void onStepRequirementsCompletedForStep(int step) {
	}
	
	@Override
	public void onStepRequirementsIncompleteForStep(int step) {
	}
	
	/**
	 * Each visibility helper also sets the enabled flag and the text colour together: gray for
	 * hidden or disabled, white for active.
	 */
	private void hidePreviousButton() {
		previousButton.setEnabled(false);
		previousButton.setVisibility(View.INVISIBLE);
		previousButton.setTextColor(getResources().getColor(R.color.gray50));
	}
	private void enablePreviousButton() {
		previousButton.setEnabled(true);
		previousButton.setVisibility(View.VISIBLE);
		previousButton.setTextColor(getResources().getColor(R.color.white));
	}
	private void disableNextButton() {
		nextStepButton.setEnabled(false);
		nextStepButton.setVisibility(View.VISIBLE);
		nextStepButton.setTextColor(getResources().getColor(R.color.gray50));
	}
	private void hideNextButton() {
		nextStepButton.setEnabled(false);
		nextStepButton.setVisibility(View.INVISIBLE);
		nextStepButton.setTextColor(getResources().getColor(R.color.gray50));
	}
	private void enableNextButton() {
		nextStepButton.setEnabled(true);
		nextStepButton.setVisibility(View.VISIBLE);
		nextStepButton.setTextColor(getResources().getColor(R.color.white));
	}
	
	
	/**
	 * The text is still set on steps where it is hidden. The numerator is the raw step index; for
	 * example, verify untethered formats index 3 with a total of 3.
	 */
	private void updateStepsProgressTextView(int index) {
		if (!WHUtility.arrayContains(SCREENS_WITH_PROCESS_TEXT, index)) {
			stepsProgressTextView.setVisibility(View.INVISIBLE);
		}
		else {
			stepsProgressTextView.setVisibility(View.VISIBLE);
		}
		if (WHEnvironmentManager.shared().getUseTetheredRegistrations()) {
			stepsProgressTextView.setText(String.format(getResources().getString(R.string.account_creation_progress), index, TOTAL_STEPS));
		}
		else {
			stepsProgressTextView.setText(String.format(getResources().getString(R.string.account_creation_progress), index, 3));
		}
	}
	
	
	//
	// Navigation
	//
	
	public void navigateToNextPage() {
		// Uses the same untethered skip as the Next button, but sends no analytics and does not
		// set the info-valid flag.
		if (currentFragmentIndex == WHConstant.AC_VERIFY_POSITION && !WHEnvironmentManager.shared().getUseTetheredRegistrations()) {
			currentFragmentIndex = WHConstant.AC_SUBMISSION_POSITION;
		}
		else {
			currentFragmentIndex++;
		}
		navigateToSignUpPage(currentFragmentIndex);
	}
	
	public void navigateToSignUpPage(int index) {
		// An unknown index returns after this reset, leaving currentFragment null while
		// currentFragmentIndex keeps its old value.
		currentFragment = null;
		
		Log.i(TAG, "index position: " + index);
		
		if (index == 0) {
			currentFragment = new WHACLandingPageFragment();
		}
		else if (index == 1) {
			currentFragment = new WHACContactInfoFragment();
		}
		else if (index == 2) {
			currentFragment = new WHACIdFragment();
		}
		else if (index == 3) {
			currentFragment = new WHACVerifyFragment();
		}
		else if (index == 4) {
			currentFragment = new WHACMapFragment();
		}
		else if (index == 5) {
			currentFragment = new WHACSubmissionFragment();
		}
		else if (index == 6) {
			currentFragment = new WHACRegistrationStatusFragment();
		}
		else if (index == 7) {
			currentFragment = new WHACApprovedFragment();
		}
		else if (index == 8) {
			currentFragment = new WHACFinalStepFragment();
		}
		else {
			Log.i(TAG, "Account creation: unknown index position: " + index);
			return;
		}
		// The index is recorded only once a fragment has been chosen for it.
		currentFragmentIndex = index;
		
		if (currentFragment != null) {
			// replace removes whatever fragment is in the container. commit is asynchronous, but
			// the UI refresh below reads only the index and the manager, not the fragment.
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.container_body, currentFragment);
			fragmentTransaction.commit();
		}
		
		Log.i(TAG, "index currentFragmentIndex: " + currentFragmentIndex);
		
		// Both refreshes read currentFragmentIndex, so they must follow the assignment above.
		updateStepsProgressTextView(currentFragmentIndex);
		updateNavButtonStatus();
	}
	
	
	//
	// USDL SDK and helper methods.
	//
	
	private void setUserInfoFromUSDLData(Intent data) {
		// The scan overlay returns its recognizer result under the "RESULT" extra.
		UsdlRecognizer.Result result = data.getParcelableExtra("RESULT");
		
		com.microblink.results.date.Date dobD = result.getDateOfBirth().getDate();
		com.microblink.results.date.Date expD = result.getDateOfExpiry().getDate();
		
		// Define the date format
		SimpleDateFormat sdf = new java.text.SimpleDateFormat("MM/dd/yyyy");
		String DOB = "";
		String expirationDate = "";
		
		// Both dates are parsed before either is formatted, so if either parse throws, DOB and
		// expiration both stay empty. Example: "05.03.1990." becomes "03/05/1990".
		try {
			//The SDK dates are written as dd.MM.yyyy. (with a trailing period) and need their own format to parse.
			SimpleDateFormat SDK_sdf = new java.text.SimpleDateFormat("dd.MM.yyyy.");
			//apply SDK format
			java.util.Date DOBDate = SDK_sdf.parse(dobD.toString());
			java.util.Date expDate = SDK_sdf.parse(expD.toString());
			//apply defined format to convert date to proper DOB format and expiration date
			DOB = sdf.format(DOBDate);
			expirationDate = sdf.format(expDate);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Names, ID number and dates are stored even when the date strings are empty.
		WHACManager.shareManager(getApplicationContext()).setFirstNameString(result.getFirstName());
		WHACManager.shareManager(getApplicationContext()).setLastNameString(result.getLastName());
		WHACManager.shareManager(getApplicationContext()).setIDNumberString(result.getField(UsdlKeys.CustomerIdNumber));
		WHACManager.shareManager(getApplicationContext()).setDOBString(DOB);
		WHACManager.shareManager(getApplicationContext()).setIDExpDateString(expirationDate);
		
		// The state field takes the USDL jurisdiction code.
		WHACAddress address = new WHACAddress();
		address.setStreet1(result.getField(UsdlKeys.AddressStreet));
		address.setStreet2(result.getField(UsdlKeys.AddressStreet2));
		address.setCity(result.getField(UsdlKeys.AddressCity));
		address.setState(result.getField(UsdlKeys.AddressJurisdictionCode));
		address.setZip(result.getField(UsdlKeys.AddressPostalCode));
		WHACManager.shareManager(getApplicationContext()).setAddress(address);
		// Clears any manual-ID flag set by an earlier skipped scan.
		WHACManager.shareManager(getApplicationContext()).setIsManualId(false);
		
	}

	@Override
	public void startIDScanActivity() {
		// The BLINK_ID_REQUEST_CODE routes the result to the USDL branch of onActivityResult.
		Intent scan = buildIntentForUSDLBackScan();
		startActivityForResult(scan, WHConstant.BLINK_ID_REQUEST_CODE);
	}
	
	@Override
	public void startCameraActivity(int cameraFacing, int idPickerIntent, String directions) {
		Intent cameraIntent = new Intent(WHACActivity.this, WHCameraActivity.class);
		cameraIntent.putExtra(WHConstant.CAMERA_FACING, cameraFacing);
		cameraIntent.putExtra("direction_text", directions);
		startActivityForResult(cameraIntent, idPickerIntent);
	}
	
	@Override
	public void loadAndScanBeaconsAtLocation(WHSportsBookLocation location, WHACVerifyLocationListener verifyLocationListener) {
		// A null location is ignored. When Bluetooth is not ready, only a message is shown and the
		// listener is not saved.
		if (location == null) {
			return;
		}
		
		if (!WHUtility.isBluetoothReady()) {
			WHUtility.displayEnableBluetoothMessage(bluetoothDisabledAlert, getApplicationContext());
		}
		else {
			// Saved before ranging starts so that a failure callback can reach the right receiver.
			this.verifyLocationListener = verifyLocationListener;
			
			// Both a primary and a secondary beacon are required; otherwise an error dialog is
			// shown and no scan starts.
			if (location.getPrimaryBeacon() != null && location.getSecondaryBeacon() != null) {
				WHBeaconScanner scanner = new WHBeaconScanner(this, location.getPrimaryBeacon(), location.getSecondaryBeacon());
				scanner.setRangingListener(this);
				scanner.startRanging();
				if (verifyingLocationProgressDialog != null) {
					verifyingLocationProgressDialog.setMessage(getString(R.string.verifying_location_dialog, location.getName()));
					verifyingLocationProgressDialog.show();
				}
			}
			else {
				displayBeaconErrorAtLocationDialog(location.getName());
			}
		}
	}
	
	@Override
	public void locationVerificationPassed() {
		// hide keeps the dialog instance for reuse by later scans.
		if (verifyingLocationProgressDialog != null && verifyingLocationProgressDialog.isShowing()) {
			verifyingLocationProgressDialog.hide();
		}
		WHACManager.shareManager(getApplicationContext()).setLocationVerified(true);
	}
	
	public void takeSelfie() {
		// Without camera permission, the request uses the selfie code, and
		// onRequestPermissionsResult then opens the front camera if permission is granted.
		if (!WHPermissionHelper.isGrantCameraPermission(this)) {
			requestCameraPermissions(WHPermissionHelper.WH_PERMISSION_CAMERA_SELFIE);
		} else {
			startCameraActivity(WHConstant.WH_CAMERA_FACING_FRONT, WHConstant.WH_REQUEST_SELFIE_IMAGE_CAPTURE, getString(R.string.ac_take_selfie_directions));
		}
	}
	
	@Override
	public void locationVerificationFailed() {
		if (verifyingLocationProgressDialog != null && verifyingLocationProgressDialog.isShowing()) {
			verifyingLocationProgressDialog.hide();
		}
		
		// When the listener is this activity (as after a retry), it shows its own retry alert; any
		// other listener gets the failure forwarded. A null listener only closes the progress
		// dialog.
		if (verifyLocationListener != null && verifyLocationListener.getClass() == WHACActivity.class) {
			displayLocationVerificationErrorAlert(getString(R.string.account_creation_required_location));
		}
		else if (verifyLocationListener != null){
			verifyLocationListener.locationVerificationFailed();
		}
	}
	
	
	/**
	 * Not cancelable, so the user cannot dismiss it while ranging is running.
	 */
	private void initVerifyingLocationProgressDialog() {
		verifyingLocationProgressDialog = new ProgressDialog(this);
		verifyingLocationProgressDialog.setMessage(getString(R.string.locating));
		verifyingLocationProgressDialog.setCancelable(false);
		verifyingLocationProgressDialog.setCanceledOnTouchOutside(false);
	}
	
	private Intent buildIntentForUSDLBackScan() {
		Intent downloadIntent = new Intent();
		Intent intent = new Intent(WHACActivity.this, WHACScanOverlayActivity.class);
		// The overlay receives the license key under "BLINK_ID_KEY".
		String key = WHLicenseManager.shared().getBlinkIdKey();
		
		intent.putExtra("BLINK_ID_KEY", key);
		
		return intent;
	}
	
	
	//
	// Camera Permissions
	//
	
	private String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};
	
	@Override
	public void requestCameraPermissions(int requestCode) {
		// The caller's request code is returned unchanged in onRequestPermissionsResult and
		// selects the camera that opens.
		ActivityCompat.requestPermissions(this, CAMERA_PERMISSIONS, requestCode);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		
		
		// An empty result array, as when the request is interrupted, is ignored.
		if (grantResults.length <= 0) {
			return;
		}
		// The ID code opens the back camera for the ID front image; the selfie code opens the
		// front camera.
		if (requestCode == WHPermissionHelper.WH_PERMISSION_CAMERA_ID) {
			if(grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Log.i(TAG, "grantResults: "+grantResults);
				startCameraActivity(WHConstant.WH_CAMERA_FACING_BACK, WHConstant.WH_REQUEST_ID_IMAGE_CAPTURE, getString(R.string.ac_id_picture_directions));
			} else {
				Log.i(TAG, "Camera permission was NOT granted.");
				Toast.makeText(this, R.string.permissions_not_granted, Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == WHPermissionHelper.WH_PERMISSION_CAMERA_SELFIE) {
			if(grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Log.i(TAG, "grantResults: "+grantResults);
				startCameraActivity(WHConstant.WH_CAMERA_FACING_FRONT, WHConstant.WH_REQUEST_SELFIE_IMAGE_CAPTURE, getString(R.string.ac_take_selfie_directions));
			} else {
				Log.i(TAG, "Camera permission was NOT granted.");
				Toast.makeText(this, R.string.permissions_not_granted, Toast.LENGTH_SHORT).show();
			}
		} else {
			// Codes this activity did not issue go to the superclass.
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	
	//
	// System Navigation
	//
	
	@Override
	public void onBackPressed() {
		// Back moves one page back, as Previous does: without tethered registrations a page past
		// the verify page returns to it. On the landing page, or while a submission is pending, it
		// leaves for the splash screen.
		if (currentFragmentIndex > WHConstant.AC_LANDING_POSITION && !WHACManager.shareManager(getApplicationContext()).isSubmissionPending()) {
			if (WHEnvironmentManager.shared().getUseTetheredRegistrations() || currentFragmentIndex <= WHConstant.AC_VERIFY_POSITION) {
				navigateToSignUpPage(currentFragmentIndex -1);
			}
			else {
				navigateToSignUpPage(WHConstant.AC_VERIFY_POSITION);
			}
		}
		else {
			navigateToSplash();
		}
	}
	
	public void navigateToSplash() {
		Intent intent = new Intent(this, WHSplashActivity.class);
		// The flags clear the task, so the sign-up screens are removed from the back stack.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		// Sets a static flag on the splash activity before this activity finishes.
		WHSplashActivity.logoutFlag = true;
		finish();
	}
	
	//
	// Alert Prompts
	//
	
	public void displayBeaconErrorAtLocationDialog(String name) {
		// The dialog shows fixed texts; OK only closes it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.error_location_beacons));
		builder.setTitle(getResources().getString(R.string.location_error));
		
		builder.setNeutralButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Try again re-reads the downloaded location and passes this activity as the listener, so a
	 * repeat failure shows this alert again.
	 */
	private void displayLocationVerificationErrorAlert(String errorMessage) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (!WHUtility.isEmpty(errorMessage)) {
			builder.setMessage(errorMessage);
		}
		builder.setTitle(getResources().getString(R.string.beacon_locating_failed));
		
		// Add the buttons
		builder.setPositiveButton(getResources().getString(R.string.try_again), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				WHSportsBookLocation locationToVerify = WHACManager.shareManager(getApplicationContext()).getDownloadedLocationToVerify();
				loadAndScanBeaconsAtLocation(locationToVerify, WHACActivity.this);
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Consumed and reset by the next onStop.
	 */
	public void setIgnoreShouldNavigateToSplash(boolean ignore) {
		ignoreShouldNavigateToSplash = ignore;
	}
	
	
}
