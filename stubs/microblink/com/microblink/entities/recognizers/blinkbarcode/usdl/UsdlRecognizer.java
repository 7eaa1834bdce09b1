/*
 * Stand-in for the licence-scanning SDK (BlinkID, not served): its US driver's licence recognizer,
 * with only the members the app calls. Its licence check stays in force: it refuses every key
 * (this build holds none, WHLicenseManager), so the scan page leaves for manual entry. Behind
 * that check, a Result reads the fields of a licence's PDF417 barcode text in the AAMVA layout: a header, then data elements of a three-letter id and a value,
 * one a line (DCS family name, DAC first name, DBB birth date MMDDCCYY, ...).
 */
package com.microblink.entities.recognizers.blinkbarcode.usdl;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.microblink.results.date.Date;
import com.microblink.results.date.DateResult;

import java.util.HashMap;
import java.util.Map;

public class UsdlRecognizer {

    /**
     * The vendor's licence check cannot be had here, so no key passes it: every key is refused and
     * the scan page leaves for manual entry.
     */
    public static boolean isLicenseKeyValid(Context context, String licenseKey) {
        return false;
    }

    /** The fields read from one licence's barcode text. */
    public static class Result implements Parcelable {

        private final String barcodeText;
        private final Map<String, String> elements = new HashMap<>();

        public Result(String barcodeText) {
            this.barcodeText = barcodeText;
            for (String line : barcodeText.split("[\\n\\r]+")) {
                // the header line ends with the start of the DL subfile and its first element
                if (line.startsWith("ANSI ") || line.startsWith("AAMVA")) {
                    int subfile = line.indexOf("DLD");
                    line = subfile < 0 ? "" : line.substring(subfile + 2);
                } else if (line.matches("DLD[A-Z]{2}.*")) {
                    line = line.substring(2);
                }
                if (line.matches("[A-Z]{3}.*") && !elements.containsKey(line.substring(0, 3))) {
                    elements.put(line.substring(0, 3), line.substring(3).trim());
                }
            }
        }

        /** The field's value, or "" when the barcode does not hold it. */
        public String getField(UsdlKeys key) {
            return element(key.elementId);
        }

        public String getFirstName() {
            // licences before AAMVA 2009 hold the first and middle names in DCT
            return elements.containsKey("DAC") ? element("DAC") : element("DCT").split("[ ,]")[0];
        }

        public String getLastName() {
            return element("DCS");
        }

        /** Null when the barcode holds no valid date of birth. */
        public DateResult getDateOfBirth() {
            return date(element("DBB"));
        }

        /** Null when the barcode holds no valid expiry date. */
        public DateResult getDateOfExpiry() {
            return date(element("DBA"));
        }

        private String element(String id) {
            String value = elements.get(id);
            return value == null ? "" : value;
        }

        /** A US licence writes its dates MMDDCCYY. */
        private static DateResult date(String value) {
            if (!value.matches("[0-9]{8}")) {
                return null;
            }
            int month = Integer.parseInt(value.substring(0, 2));
            int day = Integer.parseInt(value.substring(2, 4));
            if (month < 1 || month > 12 || day < 1 || day > 31) {
                return null;
            }
            return new DateResult(new Date(day, month, Integer.parseInt(value.substring(4))));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(barcodeText);
        }

        public static final Creator<Result> CREATOR = new Creator<Result>() {
            public Result createFromParcel(Parcel in) {
                return new Result(in.readString());
            }

            public Result[] newArray(int size) {
                return new Result[size];
            }
        };
    }
}
