package com.velvetec.internal;

final class CancelReason {

    public String CancelReason;
    public String valueOf;

    private CancelReason() {
    }

    /**
     * The byte argument is ignored; this only delegates to the private constructor, so both string
     * fields start null.
     */
    public CancelReason(byte b) {
        this();
    }
}
