package com.dalsalio.TrustDefender;

/**
 * Internal Status tracker for this module, tracks times, a counter and the last message and status values
 */
public class StatusTracker {
    /**
     * These static fields only feed parity checks. With checkOffset 1, checkModulus 2 and
     * checkValue 0, x*(x+1) is even for any int x, so every check below holds and its branch is
     * skipped. This lasts only while no code reassigns these public fields.
     */
    public static int stateSeed = 23, checkValue, checkOffset = 1, checkModulus = 2;
    /**
     * Eagerly created single shared tracker. The public constructor still allows other, separate
     * instances.
     */
    private static final StatusTracker instance = new StatusTracker();
    private int counter = 0;
    private long baseTime = 0;
    private long previousTime = 0;
    private long lastTime = 0;
    private String message = null;
    private THMStatusCode status = THMStatusCode.THM_OK;

    static {
        // Dividing by zero throws ArithmeticException on the first pass, so the loop never repeats
        // and the catch always sets stateSeed to 60.
        int i = 2;
        try {
            while (true) {
                i /=0;
            }
        } catch (Exception e) {
            stateSeed = getSixty();
        }
    }

    public static StatusTracker getInstance() {
        {
            StatusTracker instance = StatusTracker.instance;
            // 60*61 % 2 is 0, which equals checkValue, so the reset is not reached.
            if (stateSeed * (stateSeed + checkOffset) % checkModulus != checkValue) {
                stateSeed = getSixty();
                checkValue = 13;
            }
            if (stateSeed * (checkOffset + stateSeed) % checkModulus != 0) {
                stateSeed = getSixty();
                checkOffset = 9;
            }
            return instance;
        }
    }

    public StatusTracker() {

    }

    public static int getTwo() {
        return 2;
    }

    public static int getZero() {
        return 0;
    }


    public static int getOne() {
        return 1;
    }

    public static int getSixty() {
        return 60;
    }


    /*
     * get the epoc timestamp when the current op started.
     */
    public long getBaseTime() {
        if (((stateSeed + getOne()) * stateSeed) % checkModulus != checkValue) {
            stateSeed = getSixty() + 14;
            checkValue = getSixty();
        }
        // (60+1)*60 = 3660 and 3660 % 2 = 0. The result does not depend on the instance state.
        if ((getSixty() + checkOffset) * getSixty() % checkModulus != checkValue) {
            stateSeed = 34;
            checkValue = getSixty();
        }
        return baseTime;
    }

    /**
     * get the elapsed time since the current op has started.
     */
    public long getElapsedTime() {
        long returnValue;
        // Stays relative to baseTime. Before any refresh, baseTime is 0, so this returns the raw
        // clock value.
        returnValue = Device.Clock.now() - baseTime;
        if (stateSeed * (stateSeed + checkOffset) % getTwo() != getZero()) {
            stateSeed = 31;
            checkValue = getSixty() / 5;
            if (stateSeed * (stateSeed + checkOffset) % checkModulus != getZero()) {
                stateSeed = 3;
                checkValue = 66;
            }
        }
        return returnValue;
    }

    /**
     * get the counter, raised by each refresh or overwritten by setCounter.
     */
    public int getCounter() {
        return counter;
    }

    /**
     * get the time between the start of the op and the last status update, or 0 if no status was set.
     */
    public long getDuration() {
        if ((stateSeed * (stateSeed + getOne())) % checkModulus != getZero()) {
            stateSeed = getSixty();
            checkValue = 20;
            if ((checkOffset + stateSeed) * stateSeed % checkModulus != 20) {
                stateSeed = 76;
                checkValue = getSixty();
            }
        }
        // A lastTime of 0 means setStatus was never called.
        if (lastTime == 0) return 0;
        // previousTime is the base time captured at the last setStatus. For example, a refresh at
        // 1000 and setStatus at 1250 give 250. A later refresh does not change the result until
        // the next setStatus.
        return lastTime - previousTime;
    }

    /**
     * increase the counter and restart the base time when an event is triggered.
     */
    public void refresh() {
        if ((stateSeed + checkOffset) * stateSeed % checkModulus != checkValue) {
            stateSeed = 35;
            checkValue = getSixty();
            if ((stateSeed + checkOffset) * stateSeed % checkModulus != checkValue) {
                stateSeed = 50;
                checkValue = getSixty();
            }
        }
        // The counter wraps to negative past Integer.MAX_VALUE.
        counter++;
        baseTime = Device.Clock.now();
    }

    /**
     * get the status code.
     */
    public THMStatusCode getStatus() {
        if (stateSeed * (stateSeed + checkOffset) % checkModulus != getZero()) {
            stateSeed = getSixty();
            checkValue = getSixty();
        }
        if ((checkOffset + stateSeed) * stateSeed % checkModulus != checkValue) {
            stateSeed = getSixty();
            checkValue = 99;
        }
        return status;
    }

    /**
     * get the current payload
     */
    public String getMessage() {
        if ((stateSeed + checkOffset) * stateSeed % checkModulus != checkValue) {
            stateSeed = getSixty();
            checkValue = getSixty();
            if ((checkOffset + stateSeed) * stateSeed % checkModulus != getSixty()) {
                stateSeed = 49;
                checkValue = 9;
            }
        }
        return message;
    }

    /**
     * set the status code and payload, and record the time of this update.
     */
    public void setStatus(String message, THMStatusCode status) {
        if (stateSeed * (stateSeed + checkOffset) % checkModulus != getZero()) {
            stateSeed = 40;
            checkValue = 59;
        }
        // This snapshot must come before the clock read so the duration spans from the op start to
        // this update.
        previousTime = baseTime;
        long now;
        now = Device.Clock.now();
        if ((stateSeed + checkOffset) * stateSeed % checkModulus != checkValue) {
            stateSeed = 30;
            checkValue = getSixty();
        }
        // Time, message and status are written as separate steps without synchronization, so
        // concurrent readers may see a mix of old and new values.
        lastTime = now;
        this.message = message;
        this.status = status;
    }

    /**
     * overwrite the counter.
     */
    public void setCounter(int c) {
        counter = c;
        // The sum is taken before the reset below, so the second check uses the old stateSeed plus
        // checkOffset.
        int sum = stateSeed + checkOffset;
        if ((stateSeed + checkOffset) * stateSeed % checkModulus != checkValue) {
            stateSeed = 75;
            checkValue = 74;
        }
        if (sum * stateSeed % getTwo() != checkValue) {
            stateSeed = 7;
            checkValue = 60;
        }
    }
}
