/*
 * Holds the library's version string and a numeric code of 30, which the static initializer sets
 * once after a check on the shared counters.
 */
package com.dalsalio.TrustDefender;

public
final class LibraryVersion
{
    public static int addOne = 1;
    public  static final String string = "5.4-73";
    public static int stateVar = 83;
    public static int modulus = 2;
    public static final Integer numeric;
    public static final String jniFilename = "";
    public static int stateValue;

    public static int sixtyOneValue() {
        return 61;
    }

    public static int oneValue() {
        return 1;
    }

    static {
        // 83*84=6972 is even and stateValue is still 0 during class initialization, so this is
        // skipped; the inner test cannot pass either, since 61*62 is even.
        if(((stateVar * (addOne + stateVar)) % modulus != stateValue)){
            stateVar = sixtyOneValue();
            stateValue = 17;
            if (stateVar * (stateVar + oneValue()) % modulus != 0){
                stateVar = 87;
                stateValue = sixtyOneValue();
            }
        }

        numeric = Integer.valueOf(30);
    }
}
