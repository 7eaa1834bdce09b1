package com.wh.us.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WHACUtilityTest {

    @Test
    public void validatorsTakeOnlyWellFormedValues() {
        // An address whose domain part has no dot is refused, and null gives false rather than
        // throwing.
        assertTrue(WHACUtility.isValidEmail("pat@example.com"));
        assertFalse(WHACUtility.isValidEmail("pat@example"));
        assertFalse(WHACUtility.isValidEmail(null));

        // Dashes are optional, but exactly ten digits are needed, so nine digits or a letter among
        // them fail.
        assertTrue(WHACUtility.isValidPhoneNumber("702-555-0100"));
        assertTrue(WHACUtility.isValidPhoneNumber("7025550100"));
        assertFalse(WHACUtility.isValidPhoneNumber("702-555-010"));
        assertFalse(WHACUtility.isValidPhoneNumber("702a5550100"));

        // the configuration's defaults: 4 to 8 letters or digits
        assertTrue(WHACUtility.isValidPassword("pin1"));
        assertTrue(WHACUtility.isValidPassword("pin12345"));
        assertFalse(WHACUtility.isValidPassword("pin"));
        assertFalse(WHACUtility.isValidPassword("pin123456"));
        assertFalse(WHACUtility.isValidPassword("pin 1"));

        // Exactly four digits are accepted, and a leading zero counts as one of them.
        assertTrue(WHACUtility.isValidFourDigitSSN("0123"));
        assertFalse(WHACUtility.isValidFourDigitSSN("123"));
        assertFalse(WHACUtility.isValidFourDigitSSN("123456789"));
    }
}
