/*
 * Puts a caller's nonce on a key-generation spec builder as its attestation challenge and returns
 * that same builder.
 */
package com.dalsalio.TrustDefender;

import android.security.keystore.KeyGenParameterSpec;

public class AttestationSpecHelper {
    public static int modulus = 2;
    public static int stateValue = 23;
    public static int stateMarker;
    public static int stepOne = 1;

    public static int seventyThreeValue() {
        return 73;
    }


    public static KeyGenParameterSpec.Builder applyAttestationChallenge(KeyGenParameterSpec.Builder specBuilder, byte[] nonce) {

        // 23*24=552 is even, as is any product of two consecutive ints, so this branch runs only
        // when stateMarker is nonzero.
        if ((stateValue * (stepOne + stateValue)) % modulus != stateMarker) {
            stateValue = 56;
            stateMarker = seventyThreeValue();
        }

        return specBuilder.setAttestationChallenge(nonce);

    }
}
