/*
 * Stand-in for the licence-scanning SDK (BlinkID, not served): the keys of a US driver's licence's
 * fields that the app reads, each with its AAMVA data element id. See UsdlRecognizer.
 */
package com.microblink.entities.recognizers.blinkbarcode.usdl;

public enum UsdlKeys {
    CustomerIdNumber("DAQ"),
    AddressStreet("DAG"),
    AddressStreet2("DAH"),
    AddressCity("DAI"),
    AddressJurisdictionCode("DAJ"),
    AddressPostalCode("DAK");

    final String elementId;

    UsdlKeys(String elementId) {
        this.elementId = elementId;
    }
}
