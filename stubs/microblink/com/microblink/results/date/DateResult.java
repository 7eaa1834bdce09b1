/*
 * Stand-in for the licence-scanning SDK (BlinkID, not served): a date field of a scan result.
 * See UsdlRecognizer.
 */
package com.microblink.results.date;

public class DateResult {

    private final Date date;

    public DateResult(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }
}
