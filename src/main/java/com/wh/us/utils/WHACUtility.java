package com.wh.us.utils;

import android.util.Patterns;

import com.wh.us.model.manager.WHEnvironmentManager;

/**
 * The account creation fields' validation. Each check takes null as invalid.
 */
public class WHACUtility {

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Ten digits, with or without the separators the phone field adds: "702-555-0100" or "7025550100".
     */
    public static boolean isValidPhoneNumber(String phoneNumber) {
        // The pattern admits only digits and hyphens, so "(702) 555-0100" fails despite ten
        // digits. The cleaned number must then be MOBILE_NUMBER_LENGTH long.
        return phoneNumber != null && phoneNumber.matches("[0-9-]*")
                && WHUtility.cleanMobileNumber(phoneNumber).length() == WHConstant.MOBILE_NUMBER_LENGTH;
    }

    /**
     * As long as the configuration's minimum and maximum allow; digits only when its password type
     * is numeric, else letters and digits.
     */
    public static boolean isValidPassword(String password) {
        WHEnvironmentManager environment = WHEnvironmentManager.shared();
        // Both bounds are inclusive. With a minimum of 6 and a maximum of 12, passwords of 6 and
        // 12 characters pass.
        if (password == null || password.length() < environment.getMinPasswordCharacters()
                || password.length() > environment.getMaxPasswordCharacters()) {
            return false;
        }
        // Spaces and symbols never pass either pattern.
        return password.matches(environment.isPasswordTypeNumeric() ? "[0-9]+" : "[A-Za-z0-9]+");
    }

    /**
     * The last four digits of the social security number.
     */
    public static boolean isValidFourDigitSSN(String ssn) {
        // Exactly four digits: "12345" and "12a4" fail.
        return ssn != null && ssn.matches("[0-9]{4}");
    }
}
