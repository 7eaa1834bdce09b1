/*
 * Stand-in for the licence-scanning SDK (BlinkID, not served): a date read from a document.
 * See UsdlRecognizer.
 */
package com.microblink.results.date;

public class Date {

    private final int day;
    private final int month;
    private final int year;

    public Date(int day, int month, int year) {
        this.day = day;
        this.month = month;
        this.year = year;
    }

    /** Day, month and year with a period after each: 24.12.1980. */
    @Override
    public String toString() {
        return String.format("%02d.%02d.%04d.", day, month, year);
    }
}
