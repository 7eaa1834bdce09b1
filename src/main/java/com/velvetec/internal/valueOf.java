/*
 * Holds three long values and one Exception in mutable fields, each read and written through its
 * own getter and setter, with no validation or synchronization.
 */
package com.velvetec.internal;

public final class valueOf {

    private long startTime;
    private long lastTime;
    private long endTime;
    private Exception error;

    /**
     * Resets the holder by zeroing all three longs and clearing the stored exception, so one
     * instance can be reused.
     */
    public final void getCode() {
        startTime = lastTime = endTime = 0L;
        error = null;
    }

    public final long BuildConfig() {
        return startTime;
    }

    public final void getCode(long v) {
        startTime = v;
    }

    public final long values() {
        return lastTime;
    }

    public final void valueOf(long v) {
        lastTime = v;
    }

    public final long CancelReason() {
        return endTime;
    }

    public final void BuildConfig(long v) {
        endTime = v;
    }

    public final Exception valueOf() {
        return error;
    }

    public final void CancelReason(Exception v) {
        error = v;
    }

}
