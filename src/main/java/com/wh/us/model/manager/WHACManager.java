/*
 * Keeps the state of a multi-step account-creation flow. A few values live only in memory on this
 * object: location, verification flags, messages and awID. Most getters and setters pass straight
 * through to WHACDataStorageManager for persisted values. Step progress is a set of completion
 * flags at indices 1 to N-1, where N is the length of a string-array resource. The current step is
 * derived from the first flag that is not set. Stored millisecond timestamps are compared with max
 * ages from the environment to decide which groups of data to delete. Callers get the instance
 * through shareManager, which also sets the context that every storage-backed and resource-backed
 * method needs.
 */
package com.wh.us.model.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;

import com.selnerix.cbscore.R;
import com.wh.us.model.accountcreation.WHACAddress;
import com.wh.us.model.object.WHSportsBookLocation;
import com.wh.us.utils.WHACUtility;
import com.wh.us.utils.WHConstant;
import com.wh.us.utils.WHUtility;

/**
 * A Singleton class for managing the state of Account Creation.
 */

public class WHACManager {

    /**
     * Singleton instance, created lazily by shareManager and then reused for the life of the
     * process.
     */
    private static WHACManager accountCreationManager = null;
    private Context context;
    private Location currentLocation;
    private boolean isManualID = false;
    private int currentStep;
    private String locationID;
    private boolean isLocationVerified;
    private boolean isLocationVerifiedOnSubmission;
    private String geolocateErrorMessage;
    private String approvalMessage;
    private String approvalErrorMessage;
    private String submissionErrorMessage;
    private WHSportsBookLocation selectedLocation;
    private WHSportsBookLocation downloadedLocationToVerify;
    private String awID;


    /**
     * Clears the user-entered submission data and the step-completion flags. First name, password,
     * awID, approval token and the pending flag are left alone; deleteAccountCreationCredentials
     * and deleteAccountCreationTokens handle those.
     */
    public void deleteSubmissionData() {
        WHACDataStorageManager.shareManager(context).setSelfieImageString(null);
        setSSNString(null);
        setEmail(null);
        setMobileNumber(null);
        setLastNameString(null);
        setAddress(null);
        setDOBString(null);
        setIDNumberString(null);
        setIDExpDateString(null);
        setIsManualId(false);
        setPromoCode(null);
        WHACDataStorageManager.shareManager(context).setRewardsNumber("");
        WHACDataStorageManager.shareManager(context).setIdFrontImageBase64String(null);

        // Runs after the fields are cleared, so no step stays marked complete once its data is
        // gone.
        WHACDataStorageManager.shareManager(context).resetStepsCompleted();
    }

    /**
     * Clears the pending-submission flag and the approval token. deleteAccountCreationDataIfStale
     * runs it together with the credential wipe once the approval wait time has passed.
     */
    public void deleteAccountCreationTokens(){
        setSubmissionPending(false);
        setApprovalToken(null);
    }

    /**
     * Wipes everything captured from the ID step, including the stored front image.
     * clearStepValues uses it when the ID step is marked incomplete.
     */
    public void deleteIDData() {
        setIDFrontImage(null);
        setFirstNameString(null);
        setLastNameString(null);
        setAddress(null);
        setDOBString(null);
        setIDNumberString(null);
        setIDExpDateString(null);
    }

    /**
     * Clears the password and first name from storage and the in-memory awID.
     */
    public void deleteAccountCreationCredentials(){
        setPassword(null);
        setAwID(null);
        setFirstNameString(null);
    }

    /**
     * Runs all three delete groups. TOS acceptance, TOS checkbox values, location fields and
     * messages are not reset by any of them.
     */
    public void deleteAllAccountCreationData(){
        deleteSubmissionData();
        deleteAccountCreationTokens();
        deleteAccountCreationCredentials();
    }

    /**
     * The two checks are independent and both may fire on one call. Data age is measured from the
     * application start time; the approval wait is measured from the registration time. Either
     * check is skipped when its timestamp was never stored or its max age is 0.
     */
    public void deleteAccountCreationDataIfStale(){
        if(isAccountCreationDataStale()){
            deleteSubmissionData();
        }
        if(isAccountCreationApprovalWaitTimeExceeded()){
            deleteAccountCreationCredentials();
            deleteAccountCreationTokens();
        }
    }

    // Checks whether the time since registration is greater than the
    // account creation max approval wait time from the environment
    private boolean isAccountCreationApprovalWaitTimeExceeded(){
        // Max wait is in seconds, because isTimeDifferenceGreaterThanMaxAge multiplies it by 1000
        // before comparing it with milliseconds.
        int accountCreationMaxApprovalWaitTime = WHEnvironmentManager.shared().getAccountCreationMaxApprovalWaitTime();
        return isTimeDifferenceGreaterThanMaxAge(WHACDataStorageManager.shareManager(context).getRegistrationTime(), accountCreationMaxApprovalWaitTime);

    }

    // Checks whether the time since account creation was started is greater than the
    // account creation data max age from the environment
    private boolean isAccountCreationDataStale(){
        int accountCreationDataMaxAge = WHEnvironmentManager.shared().getAccountCreationDataMaxAge();
        return isTimeDifferenceGreaterThanMaxAge(WHACDataStorageManager.shareManager(context).getApplicationStartTime(), accountCreationDataMaxAge);

    }

    /**
     * A null timestamp or a zero max age returns false, which turns the check off. The timestamp
     * must be a decimal string of epoch milliseconds, as written by the set...ToNow methods; a
     * non-numeric string makes Long.parseLong throw NumberFormatException. Example: start 1000000,
     * now 1400000, maxAge 300 gives 400000 > 300000, so true. The 1000L literal makes the
     * multiplication long, so a large max age does not overflow int.
     */
    private boolean isTimeDifferenceGreaterThanMaxAge(String timeString, int maxAge){

        if(timeString == null || maxAge == 0){
            return false;
        }
        // Cast string to long
        long startTime = Long.parseLong(timeString);

        // Get current time and subtract start time from it
        long currentTime = System.currentTimeMillis();
        // If the device clock has moved back past the start time, the difference is negative and
        // the check returns false.
        long timeDiff = currentTime - startTime;

        // Compare the difference in time between now and the start time to the max age
        return timeDiff > maxAge * 1000L;

    }
    /**
     * Stores the current epoch milliseconds as a string; isAccountCreationDataStale reads it back.
     */
    public void setAccountCreationStartTimeToNow(){
        long currentTime = System.currentTimeMillis();
        String currentTimeString = Long.toString(currentTime);
        WHACDataStorageManager.shareManager(context).setApplicationStartTime(currentTimeString);

    }

    /**
     * Stores the current epoch milliseconds as a string; isAccountCreationApprovalWaitTimeExceeded
     * reads it back.
     */
    public void setRegistrationTimeToNow(){
        long currentTime = System.currentTimeMillis();
        String currentTimeString = Long.toString(currentTime);
        WHACDataStorageManager.shareManager(context).setRegistrationTime(currentTimeString);
    }

    /**
     * Counts as started when any contact field is stored or TOS has been accepted.
     */
    public boolean isApplicationStarted(){
        return containsAnyContactInfo();
    }

    public String getAwID() {
        return awID;
    }

    public void setAwID(String awID) {
        this.awID = awID;
    }

    public String getApprovalMessage() {
        return approvalMessage;
    }

    public void setApprovalMessage(String approvalMessage) {
        this.approvalMessage = approvalMessage;
    }

    public String getApprovalErrorMessage() {
        return approvalErrorMessage;
    }

    public void setApprovalErrorMessage(String approvalErrorMessage) {
        this.approvalErrorMessage = approvalErrorMessage;
    }

    public String getGeolocateErrorMessage() {
        return geolocateErrorMessage;
    }

    public void setGeolocateErrorMessage(String geolocateErrorMessage) {
        this.geolocateErrorMessage = geolocateErrorMessage;
    }

    public WHSportsBookLocation getDownloadedLocationToVerify() {
        return downloadedLocationToVerify;
    }

    public void setDownloadedLocationToVerify(WHSportsBookLocation downloadedLocationToVerify) {
        this.downloadedLocationToVerify = downloadedLocationToVerify;
    }

    public boolean isLocationVerified() {
        return isLocationVerified;
    }

    public void setLocationVerified(boolean locationVerified) {
        isLocationVerified = locationVerified;
    }

    public void setPromoCode(String promo) {WHACDataStorageManager.shareManager(context).setPromoCode(promo); }

    public String getPromoCode() { return WHACDataStorageManager.shareManager(context).getPromoCode(); }

    public WHSportsBookLocation getSelectedLocation() {
        return selectedLocation;
    }

    public void setSelectedLocation(WHSportsBookLocation selectedLocation) {
        this.selectedLocation = selectedLocation;
    }

    public boolean isLocationVerifiedOnSubmission() {
        return isLocationVerifiedOnSubmission;
    }

    public void setLocationVerifiedOnSubmission(boolean locationVerifiedOnSubmission) {
        isLocationVerifiedOnSubmission = locationVerifiedOnSubmission;
    }

    /**
     * Read from a string resource, so the context must already have been set through shareManager.
     */
    public String getLocationCheckToken() {
        return this.context.getString(R.string.location_check_token);
    }

    public String getSubmissionErrorMessage() {
        return submissionErrorMessage;
    }

    public void setSubmissionErrorMessage(String submissionErrorMessage) {
        this.submissionErrorMessage = submissionErrorMessage;
    }

    /**
     * Static method to get the singleton object
     */
    public static WHACManager shareManager(Context context) {
        // Lazily creates the single instance on the first call.
        if (accountCreationManager == null) {
            accountCreationManager = new WHACManager();
        }
        // The context is replaced on every call, so all later storage and resource lookups use the
        // most recent caller's context, stored as given.
        accountCreationManager.context = context;

        return accountCreationManager;
    }

    public String getIDNumberString() { return WHACDataStorageManager.shareManager(context).getIDNumberString(); }

    public void setIDNumberString(String string) { WHACDataStorageManager.shareManager(context).setIDNumberString(string); }

    public String getDOBString() { return WHACDataStorageManager.shareManager(context).getDOBString(); }

    /**
     * Requires a stored DOB, since replace is called on the returned string. Example: "01/02/1990"
     * becomes "01021990".
     */
    public String getDOBFormattedString() { return getDOBString().replace("/", ""); }

    public void setDOBString(String string) { WHACDataStorageManager.shareManager(context).setDOBString(string); }

    public String getExpDateString() { return WHACDataStorageManager.shareManager(context).getExpDateString(); }

    public boolean getInfoValid() { return WHACDataStorageManager.shareManager(context).getInfoValid(); }
    public void setInfoValid(boolean value) { WHACDataStorageManager.shareManager(context).setInfoValid(value);}

    /**
     * Same slash stripping as the DOB, applied to the stored expiration date; it requires that
     * date to be present.
     */
    public String getExpFormattedString() { return getExpDateString().replace("/", ""); }

    public void setIDExpDateString(String string) { WHACDataStorageManager.shareManager(context).setExpDateString(string); }

    public WHACAddress getAddress(){ return WHACDataStorageManager.shareManager(context).getAddress(); }

    public void setAddress(WHACAddress address){ WHACDataStorageManager.shareManager(context).setAddressString(address); }

    public void setFirstNameString(String firstName) {
        WHACDataStorageManager.shareManager(context).setFirstNameString(firstName);
    }

    public String getFirstNameString() {
        return WHACDataStorageManager.shareManager(context).getFirstNameString();
    }

    public void setLastNameString(String lastName) {
        WHACDataStorageManager.shareManager(context).setLastNameString(lastName);
    }

    public String getLastNameString( ) {
        return WHACDataStorageManager.shareManager(context).getLastNameString();
    }


    /**
     * Encodes the bitmap to Base64 at the camera quality constant and persists only that string.
     * getIDFrontImage decodes a new Bitmap from it on each call.
     */
    public void setIDFrontImage(Bitmap bitmap) {
        String imageBase64String = WHUtility.convertBitmapToBase64String(bitmap, WHConstant.WH_CAMERA_JPEG_QUALITY);
        WHACDataStorageManager.shareManager(context).setIdFrontImageBase64String(imageBase64String);
    }

    /**
     * An empty stored string counts as not saved. Any exception, including the one from calling
     * equals on a null string, is also treated as not saved.
     */
    public boolean isIDFrontImageSaved(){
        boolean didSaveFrontImage;
        try{
            didSaveFrontImage = !WHACDataStorageManager.shareManager(context).getIdFrontImageBase64String().equals("");
        }catch(Exception e){
            didSaveFrontImage = false;
        }

        return didSaveFrontImage;
    }

    /**
     * Decodes the stored Base64 string again on every call, using default decode options.
     */
    public Bitmap getIDFrontImage( ) {
        String bitmapString =  WHACDataStorageManager.shareManager(context).getIdFrontImageBase64String();
        BitmapFactory.Options options = new BitmapFactory.Options();
        return WHUtility.convertBase64StringToBitmap(bitmapString,  options);
    }
    public String getIDFrontImageB64String(){
        return  WHACDataStorageManager.shareManager(context).getIdFrontImageBase64String();
    }

    /**
     * Persists the selfie as a Base64 string in the same way as the ID front image.
     * deleteSubmissionData clears it.
     */
    public void setSelfieImage(Bitmap bitmap) {
        String bitmapString = WHUtility.convertBitmapToBase64String(bitmap, WHConstant.WH_CAMERA_JPEG_QUALITY);
        WHACDataStorageManager.shareManager(context).setSelfieImageString(bitmapString);
    }

    public String getSelfieImageB64String(){
        return WHACDataStorageManager.shareManager(context).getSelfieImageString();
    }

    public void setSubmissionPending(boolean isSubmissionPending) { WHACDataStorageManager.shareManager(context).setSubmissionPending(isSubmissionPending); }

    public boolean isSubmissionPending() { return WHACDataStorageManager.shareManager(context).isSubmissionPending(); }

    public void setSSNString(String ssnString) {
        WHACDataStorageManager.shareManager(context).setSSNString(ssnString);
    }

    public String getSSNString() {
        return WHACDataStorageManager.shareManager(context).getSSNString();
    }

    public void setMobileNumber(String mobileNumber) {
        WHACDataStorageManager.shareManager(context).setMobileNumber(mobileNumber);
    }

    public String getMobileNumber() {
        return WHACDataStorageManager.shareManager(context).getMobileNumberString();
    }

    public void setEmail(String email) {
        WHACDataStorageManager.shareManager(context).setEmailString(email);
    }

    public String getEmail() {
        return WHACDataStorageManager.shareManager(context).getEmailString();
    }

    public boolean getIsManualId() { return WHACDataStorageManager.shareManager(context).getIsManualId(); }

    public void setIsManualId(boolean manualID) { WHACDataStorageManager.shareManager(context).setIsManualID(manualID); }

    public void setPassword(String password){
        WHACDataStorageManager.shareManager(context).setPassword(password);
    }

    public String getPassword(){
        return WHACDataStorageManager.shareManager(context).getPassword();
    }

    public void setStepCompleted(int step){
        WHACDataStorageManager.shareManager(context).setStepCompleted(step, true);
    }

    /**
     * Wipes the step's stored data before clearing its flag, so an incomplete step never keeps
     * stale values.
     */
    public void setStepIncomplete(int step){
        clearStepValues(step);
        WHACDataStorageManager.shareManager(context).setStepCompleted(step, false);
    }

    public boolean isStepComplete(int step){
        return WHACDataStorageManager.shareManager(context).isStepComplete(step);
    }

    public void setLocationID(String locationID) {
        this.locationID = locationID;
    }

    public String getLocationID() {
        return this.locationID;
    }

    public void setApprovalToken(String token){
        WHACDataStorageManager.shareManager(context).setApprovalToken(token);
    }

    public String getApprovalToken(){
        return WHACDataStorageManager.shareManager(context).getApprovalToken();
    }


    /**
     * Always returns the same fixed ID type, whatever data is stored.
     */
    public String getIDType(){
        return ("driversLicense");
    }

    /**
     * Wipes the stored data belonging to the given step.
     */
    private void clearStepValues(int step){

        // Only the contact-info and ID steps have data to wipe; for any other step only the flag
        // changes. The contact case leaves TOS acceptance untouched.
        switch(step){
            case WHConstant.AC_CONTACT_INFO_POSITION:
                setMobileNumber(null);
                setEmail(null);
                setSSNString(null);
                setPassword(null);
                break;
            case WHConstant.AC_ID_POSITION:
                deleteIDData();
                break;
        }
    }

    /**
     * Derived on every call from the stored completion flags.
     */
    public int getCurrentStep() {
        return getFirstIncompleteStep();
    }

    public void setCurrentStep(int currentStep) {
        this.currentStep = currentStep;
    }

    /**
     * Checks indices 1 to N-1; index 0 is never counted. Example with N = 5: steps 1 to 4 are
     * checked, so the maximum count is 4.
     */
    public int getNumberOfStepsCompleted(){
        int numberOfStepsCompleted = 0;
        for(int i = 1; i < getNumberOfAccountCreationSteps(); i++){
            if(isStepComplete(i)){
                numberOfStepsCompleted++;
            }
        }
        return numberOfStepsCompleted;
    }

    /**
     * Example with N = 5: if steps 1 and 2 are complete and step 3 is not, the result is 3. If
     * steps 1 to 4 are all complete, it falls back to 4.
     */
    public int getFirstIncompleteStep() {
        // Default to last AC step if no other steps are incomplete
        int firstIncompleteStep = getPositionOfLastStepInAccountCreation();
        for(int i = 1; i < getNumberOfAccountCreationSteps(); i++){
            if(!isStepComplete(i)){
                firstIncompleteStep = i;
                break;
            }
        }
        return firstIncompleteStep;
    }

    /**
     * True only when every index from 1 to N-1 is complete, because the maximum count equals N-1.
     */
    public boolean isAllStepsCompleted(){
        return getNumberOfStepsCompleted() == getPositionOfLastStepInAccountCreation();
    }

    /**
     * Requires a context, because N is the item count of the step-list string-array resource.
     */
    public int getNumberOfAccountCreationSteps(){
        return context.getResources().getTextArray(R.array.account_creation_step_list).length;
    }

    public int getPositionOfLastStepInAccountCreation(){
        return getNumberOfAccountCreationSteps() - 1;
    }

    public void setCurrentLocation(Location location) {
        this.currentLocation = location;
    }

    public Location getCurrentLocation() {
        return currentLocation;
    }

    public boolean isTosAccepted(){
        return WHACDataStorageManager.shareManager(context).isTOSAccepted();
    }

    public void setTosAccepted (boolean value){
        WHACDataStorageManager.shareManager(context).setIsTOSAccepted(value);
    }

    public void setTosCheckedValue(int position, boolean val){
        WHACDataStorageManager.shareManager(context).setTosCheckedValues(position, val);
    }

    public boolean getTosCheckedValue(int position){
        return WHACDataStorageManager.shareManager(context).getTosCheckedValue(position);
    }

    /**
     * False only when email, mobile, password and SSN are all empty and TOS is not accepted. Any
     * one of them being present makes it true.
     */
    public boolean containsAnyContactInfo(){
        return  !(WHUtility.isEmpty(getEmail()) && WHUtility.isEmpty(getMobileNumber()) && WHUtility.isEmpty(getPassword()) &&
                WHUtility.isEmpty(getSSNString()) && !isTosAccepted());
    }

    /**
     * Unlike containsAnyContactInfo, each field must pass its WHACUtility format check, and TOS
     * must be accepted.
     */
    public boolean containsFullContactInfo(){
        return (WHACUtility.isValidEmail(getEmail()) && WHACUtility.isValidPhoneNumber(getMobileNumber()) &&
                WHACUtility.isValidPassword(getPassword()) && WHACUtility.isValidFourDigitSSN(getSSNString()) &&
                isTosAccepted());
    }

    /**
     * Needs both names, a non-null address, DOB, ID number, expiration date and a front image that
     * decodes to a Bitmap. Checking the image decodes it through getIDFrontImage.
     */
    public boolean containsFullIDInfo(){

        return (!(WHUtility.isEmpty(getFirstNameString()) || WHUtility.isEmpty(getLastNameString()) || getAddress() == null ) &&
                !WHUtility.isEmpty(getDOBString()) &&
                !WHUtility.isEmpty(getIDNumberString()) &&
                !WHUtility.isEmpty(getExpDateString()) &&
                getIDFrontImage() != null);
    }
    public boolean isInfoValid(){
        return getInfoValid();
    }

}
