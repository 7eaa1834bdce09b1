package com.wh.us.activities.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.microblink.entities.recognizers.blinkbarcode.usdl.UsdlRecognizer;
import com.selnerix.cbscore.R;
import com.wh.us.TestBackend;
import com.wh.us.action.WHACRegisterAccount;
import com.wh.us.activities.WHCameraActivity;
import com.wh.us.activities.WHSplashActivity;
import com.wh.us.model.accountcreation.WHACAddress;
import com.wh.us.model.manager.WHACDataStorageManager;
import com.wh.us.model.manager.WHACManager;
import com.wh.us.utils.WHConstant;
import com.wh.us.utils.analytics.WHAnalyticsManager;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import standin.analytics.AnalyticsRecorder;

@RunWith(RobolectricTestRunner.class)
public class WHACActivityTest {

    @Rule
    public TestBackend server = new TestBackend();

    @Test
    public void signUpWalksFromTheLandingPageToTheRegistrationStatus() throws Exception {
        // The camera permission is granted up front so that no permission request interrupts the
        // ID photo step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        WHSplashActivity splash = Robolectric.buildActivity(WHSplashActivity.class).setup().get();
        TestBackend.waitFor(splash::isConfigurationLoaded);
        click(splash, R.id.signUpButton);
        // The wizard is built from the intent that the sign-up button started, just as the app
        // would launch it.
        WHACActivity wizard = Robolectric.buildActivity(WHACActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // Events recorded so far are counted, so the indexes below refer only to this test's
        // steps.
        int events = AnalyticsRecorder.events().size();

        assertEquals("Start", next(wizard).getText().toString());
        click(wizard, R.id.nextStepButton);
        // contact info: the email and phone watchers save only the focused field
        type(wizard, R.id.emailEditText, "pat@example.com");
        type(wizard, R.id.phoneEditText, "7025550100");
        type(wizard, R.id.pinEditText, "pin123");
        type(wizard, R.id.ssnEditText, "6789");
        // The fields are filled but the acknowledgements are still unchecked, so Next must stay
        // disabled.
        assertFalse(next(wizard).isEnabled());
        ViewGroup acknowledgements = (ViewGroup) wizard.findViewById(R.id.ackStatementsLayout);
        // Child 0 is skipped, and every child from index 1 on is clicked once.
        for (int i = 1; i < acknowledgements.getChildCount(); i++) {
            acknowledgements.getChildAt(i).performClick();
        }
        click(wizard, R.id.nextStepButton);
        // The contact info event is the second event recorded after the count above, at index
        // events + 1.
        assertEquals(WHAnalyticsManager.EVENT_ACCOUNT_CREATION_CONTACT_INFO, AnalyticsRecorder.events().get(events + 1).name);
        assertEquals("pat@example.com", AnalyticsRecorder.events().get(events + 1).attributes.get("email"));

        // ID: a photo of the front through the camera's result
        click(wizard, R.id.takeIdPhotoButton);
        // The wizard's request is kept so the camera's result can be routed back to it under the
        // same intent.
        ShadowActivity.IntentForResult cameraRequest = shadowOf(wizard).getNextStartedActivityForResult();
        Activity camera = Robolectric.buildActivity(WHCameraActivity.class, cameraRequest.intent).setup().get();
        Intent picture = new Intent().putExtra("data", Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888));
        // The camera screen starts its own activity for result, and a bitmap under "data" makes it
        // finish with a result of its own.
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picture);
        assertTrue(camera.isFinishing());
        shadowOf(wizard).receiveResult(cameraRequest.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        assertTrue(WHACManager.shareManager(wizard).isIDFrontImageSaved());

        // the scanner has no licence key: the scan page leaves for manual entry at once
        click(wizard, R.id.scanIdButton);
        Intent scanRequest = shadowOf(wizard).getNextStartedActivityForResult().intent;
        Activity scan = Robolectric.buildActivity(WHACScanOverlayActivity.class, scanRequest).setup().get();
        assertTrue(scan.isFinishing());
        assertEquals(WHConstant.RESULT_SCAN_SKIP, shadowOf(scan).getResultCode());
        shadowOf(wizard).receiveResult(scanRequest, shadowOf(scan).getResultCode(), null);
        // The looper is drained so the switch to manual entry is done before typing starts.
        shadowOf(Looper.getMainLooper()).idle();

        // verify: typed by hand, then submitted
        type(wizard, R.id.firstNameEditText, "Pat");
        type(wizard, R.id.lastNameEditText, "Doe");
        type(wizard, R.id.idNumberEditText, "NV1234567");
        type(wizard, R.id.dobEditText, "04/12/1980");
        type(wizard, R.id.expDateEditText, "04/12/2031");
        type(wizard, R.id.street1EditText, "1 Main St");
        type(wizard, R.id.cityEditText, "Reno");
        // The state is typed in lower case and reaches the request upper-cased, as the "NV"
        // checked below.
        type(wizard, R.id.stateEditText, "nv");
        type(wizard, R.id.zipEditText, "89501");
        assertEquals("Submit", next(wizard).getText().toString());
        click(wizard, R.id.nextStepButton);
        waitForText(wizard, R.id.registrationStatusTextView, "Your application is being reviewed.");

        // The date of birth typed as 04/12/1980 is sent as "04121980", without the slashes.
        JSONObject body = server.backend.lastRequest("POST", "/registrations/v2/registrations").json();
        assertEquals("7025550100", body.getString("phone"));
        assertEquals("04121980", body.getJSONObject("id").getString("birthDate"));
        assertEquals("NV", body.getJSONObject("address").getString("state"));
        assertEquals("1", body.getJSONObject("location").getString("id"));
        assertEquals("governmentId", body.getJSONArray("documents").getJSONObject(0).getString("type"));
        // After the POST the submission stays pending while the backend reviews it.
        assertTrue(WHACManager.shareManager(wizard).isSubmissionPending());

        // the review ends: the next check finds it approved, and the final step gives the account
        server.backend.registrations.reviewMillis = 0;
        // Advancing the main looper by one check period runs the next status poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WHConstant.ACCOUNT_CREATION_CHECK_STATUS_PERIOD_IN_MILLISECONDS));
        TestBackend.waitFor(() -> wizard.findViewById(R.id.continueButton) != null);
        assertEquals("Welcome, Pat! Your account is open.", text(wizard, R.id.approvalMessageTextView));
        click(wizard, R.id.continueButton);
        assertTrue(text(wizard, R.id.finalStepTextView).startsWith("Pat, your account number is 1000"));
        click(wizard, R.id.doneButton);
        // Done returns to the splash screen and finishes the wizard.
        assertEquals(WHSplashActivity.class.getName(), shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
        assertTrue(wizard.isFinishing());
    }

    @Test
    public void aScanResultFillsTheFormAsTheLicenceReads() throws Exception {
        WHACActivity wizard = startWizard();
        wizard.startIDScanActivity();
        Intent scanRequest = shadowOf(wizard).getNextStartedActivityForResult().intent;
        String barcode = "@\n\u001e\rANSI 636049090002DL00410248ZN02890017DLDAQNV1234567\nDCSDOE\nDACPAT\n"
                + "DBB04121980\nDBA04122031\nDAG1 MAIN ST\nDAIRENO\nDAJNV\nDAK895010000  \r";
        WHACManager manager = WHACManager.shareManager(wizard);
        // Manual mode is set first, so the assertion at the end shows that a scan result switches
        // it off.
        manager.setIsManualId(true);
        shadowOf(wizard).receiveResult(scanRequest, Activity.RESULT_OK,
                new Intent().putExtra("RESULT", new UsdlRecognizer.Result(barcode)));

        assertEquals("PAT", manager.getFirstNameString());
        assertEquals("DOE", manager.getLastNameString());
        assertEquals("NV1234567", manager.getIDNumberString());
        // Dates from the licence come back in MM/DD/YYYY form, with slashes added.
        assertEquals("04/12/1980", manager.getDOBString());
        assertEquals("04/12/2031", manager.getExpDateString());
        assertEquals("1 MAIN ST", manager.getAddress().getStreet1());
        assertEquals("NV", manager.getAddress().getState());
        // The zip keeps all nine digits, and any trailing spaces are dropped.
        assertEquals("895010000", manager.getAddress().getZip());
        assertFalse(manager.getIsManualId());
    }

    @Test
    public void eachPageEnablesNextOnlyWithItsData() throws Exception {
        WHACActivity wizard = startWizard();
        WHACManager manager = WHACManager.shareManager(wizard);
        assertEquals("Start", next(wizard).getText().toString());
        manager.setSSNString("6789");
        // Once an SSN is saved, the landing page's button reads Continue instead of Start.
        wizard.navigateToSignUpPage(0);
        assertEquals("Continue", next(wizard).getText().toString());

        fillApplication(manager, "04121980");
        // Page 1 enables Next only when the terms are accepted.
        manager.setTosAccepted(false);
        assertNextEnabled(wizard, 1, false);
        manager.setTosAccepted(true);
        assertNextEnabled(wizard, 1, true);

        // With an empty first name, page 2 passes only after manual ID is set, but page 3 still
        // needs the name.
        manager.setFirstNameString("");
        assertNextEnabled(wizard, 2, false);
        manager.setIsManualId(true);
        assertNextEnabled(wizard, 2, true);
        assertNextEnabled(wizard, 3, false);
        manager.setFirstNameString("Pat");
        assertNextEnabled(wizard, 3, true);
        assertEquals("Submit", next(wizard).getText().toString());
    }

    @Test
    public void backGoesToThePreviousPageAndTheContactPagesAcknowledgementLeavesWithIt() throws Exception {
        WHSplashActivity splash = Robolectric.buildActivity(WHSplashActivity.class).setup().get();
        TestBackend.waitFor(splash::isConfigurationLoaded);
        // The controller is kept so the activity can be recreated below.
        ActivityController<WHACActivity> controller = Robolectric.buildActivity(WHACActivity.class).setup();
        controller.get().navigateToSignUpPage(1);
        shadowOf(Looper.getMainLooper()).idle();
        controller.get().navigateToSignUpPage(2);
        shadowOf(Looper.getMainLooper()).idle();
        // the ID page, rebuilt as after a rotation, holds no acknowledgement of the contact page
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        controller.get().navigateToSignUpPage(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Back from page 2 must land on the contact page, and its email field proves it.
        controller.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().findViewById(R.id.emailEditText) != null);
    }

    @Test
    public void allStepsAreCompletedOnceEachStepAfterTheLandingPageIs() {
        WHACManager manager = WHACManager.shareManager(RuntimeEnvironment.getApplication());
        // Step 0, the landing page, is never marked, so everything is complete only once steps 1
        // to count - 1 are.
        for (int step = 1; step < manager.getNumberOfAccountCreationSteps(); step++) {
            assertFalse(manager.isAllStepsCompleted());
            manager.setStepCompleted(step);
        }
        assertTrue(manager.isAllStepsCompleted());
    }

    @Test
    public void staleApplicationDataAndTokensAreDropped() throws Exception {
        WHACDataStorageManager storage = WHACDataStorageManager.shareManager(RuntimeEnvironment.getApplication());
        WHACManager manager = WHACManager.shareManager(RuntimeEnvironment.getApplication());
        // One hour in milliseconds is 3,600,000.
        long hour = 3600_000L;
        manager.setEmail("pat@example.com");
        manager.setApprovalToken("token");
        // An application started an hour ago is not stale, so the email survives while the
        // approval token is cleared.
        storage.setApplicationStartTime(String.valueOf(System.currentTimeMillis() - hour));
        // past the 72 hours an approval may take: the wizard starts over rather than at the status
        storage.setRegistrationTime(String.valueOf(System.currentTimeMillis() - 73 * hour));
        WHACActivity wizard = startWizard();
        assertEquals("pat@example.com", manager.getEmail());
        assertEquals("", manager.getApprovalToken());
        assertTrue(wizard.findViewById(R.id.stepsTextView) != null);

        // Eight days is 8 * 24 * 3,600,000 = 691,200,000 ms, which is old enough for the stale
        // check to wipe the email.
        storage.setApplicationStartTime(String.valueOf(System.currentTimeMillis() - 8 * 24 * hour));
        manager.deleteAccountCreationDataIfStale();
        assertEquals("", manager.getEmail());
    }

    @Test
    public void aRefusedSubmissionShowsTheServersError() throws Exception {
        WHACActivity wizard = startWizard();
        // "13451980" becomes 13/45/1980, a date of birth the server refuses.
        fillApplication(WHACManager.shareManager(wizard), "13451980");
        wizard.navigateToSignUpPage(3);
        shadowOf(Looper.getMainLooper()).idle();
        click(wizard, R.id.nextStepButton);
        waitForText(wizard, R.id.submissionStatusTextView, "The date of birth is not a valid date (MM/DD/YYYY).");
        assertFalse(WHACManager.shareManager(wizard).isSubmissionPending());
        // an error status whose body is not JSON is an error too, with that body as the message
        WHACSubmissionFragment page = (WHACSubmissionFragment) wizard.getSupportFragmentManager().findFragmentById(R.id.container_body);
        // Calling post-execute directly with 500 and a plain-text body exercises the non-JSON
        // error path.
        new WHACRegisterAccount(wizard, page).doOnPostExecute(500, "Service Unavailable");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Service Unavailable", text(wizard, R.id.submissionStatusTextView));
        assertFalse(WHACManager.shareManager(wizard).isSubmissionPending());
        click(wizard, R.id.editDetailsButton);
        // Edit details returns to the form with the refused date kept exactly as it was entered.
        assertEquals("13/45/1980", text(wizard, R.id.dobEditText));
    }

    /**
     * The wizard starts only after the splash reports the configuration loaded, and the looper is
     * drained so its first page exists.
     */
    private WHACActivity startWizard() throws InterruptedException {
        WHSplashActivity splash = Robolectric.buildActivity(WHSplashActivity.class).setup().get();
        TestBackend.waitFor(splash::isConfigurationLoaded);
        WHACActivity wizard = Robolectric.buildActivity(WHACActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return wizard;
    }

    /**
     * birthDate is MMDDYYYY and is split into MM/DD/YYYY, so "04121980" becomes "04/12/1980".
     * Fewer than four characters throws StringIndexOutOfBoundsException.
     */
    static void fillApplication(WHACManager manager, String birthDate) {
        manager.setEmail("pat@example.com");
        manager.setMobileNumber("7025550100");
        manager.setPassword("pin123");
        manager.setSSNString("6789");
        manager.setTosAccepted(true);
        manager.setFirstNameString("Pat");
        manager.setLastNameString("Doe");
        manager.setIDNumberString("NV1234567");
        manager.setDOBString(birthDate.substring(0, 2) + "/" + birthDate.substring(2, 4) + "/" + birthDate.substring(4));
        manager.setIDExpDateString("04/12/2031");
        WHACAddress address = new WHACAddress();
        address.setStreet1("1 Main St");
        address.setCity("Reno");
        address.setState("NV");
        address.setZip("89501");
        manager.setAddress(address);
        manager.setIDFrontImage(Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888));
    }

    /**
     * The looper is drained after navigating so Next reflects the page's state, and the page
     * number labels a failure.
     */
    private static void assertNextEnabled(WHACActivity wizard, int page, boolean enabled) {
        wizard.navigateToSignUpPage(page);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("page " + page, enabled, next(wizard).isEnabled());
    }

    static Button next(Activity activity) {
        return (Button) activity.findViewById(R.id.nextStepButton);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The main looper is drained so work posted by the click runs before the caller asserts.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Types as a user would, with the focus set before the text.
     */
    private static void type(Activity activity, int id, String text) {
        EditText editText = (EditText) activity.findViewById(id);
        // Robolectric reports the activity's focused view as set here
        shadowOf(activity).setCurrentFocus(editText);
        editText.setText(text);
    }

    private static void waitForText(Activity activity, int id, String text) throws InterruptedException {
        // The view can be missing while pages are being swapped, hence the null check before
        // reading it.
        TestBackend.waitFor(() -> activity.findViewById(id) != null && text.equals(text(activity, id)));
    }
}
