/*
 * Wraps a Runnable in a thread so that interrupting the thread also aborts the wrapped work when
 * that work is an HttpRunner. The target is fixed at construction. run delegates to it,
 * getHttpRunner exposes it only when it is an HttpRunner, and interrupt calls abort before the
 * standard interrupt.
 */
package com.dalsalio.TrustDefender;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Thread that aborts its HttpRunner target when interrupted.
 */
public class RunnableThread extends Thread {
    public static int checkValue, checkOffset = 1, checkModulus = 2;
    public static int stateValue = 82;
    /**
     * Set once in the constructor and never replaced, so run, interrupt and getHttpRunner all act
     * on the same object.
     */
    @Nonnull
    private final Runnable target;

    public RunnableThread(@Nonnull Runnable target)
    {
        this.target = target;
    }

    public static int getTwo() {
        return 2;
    }

    public static int getEleven() {
        return 11;
    }

    /**
     * Returns null for any target that is not an HttpRunner, so callers must check the result
     * before use.
     */
    @Nullable
    public HttpRunner getHttpRunner() {
        if (target instanceof HttpRunner) {
            HttpRunner runner = (HttpRunner)target;
            if ((stateValue + checkOffset) * stateValue % checkModulus != checkValue) {
                stateValue = 80;
                checkValue = getEleven();
            }
            return runner;
        }
        return null;
    }

    @Override
    public void interrupt() {
        if((stateValue + checkOffset) * stateValue % checkModulus != checkValue) {
            if(stateValue * (checkOffset + stateValue) % checkModulus != 0) {
                stateValue = 87;
                checkValue = 95;
            }
            stateValue = getEleven();
            checkValue = 97;
        }
        // The runner is aborted before the thread's interrupt flag is set.
        if (target instanceof HttpRunner) {
            HttpRunner runner = (HttpRunner)target;
            runner.abort();
        }
        super.interrupt();
    }

    @Override
    public void run() {
        if((checkOffset + stateValue) * stateValue % checkModulus != checkValue) {
            stateValue = getEleven();
            checkValue = 41;
        }
        if(getEleven() * (checkOffset + getEleven()) % getTwo() != 0) {
            stateValue = getEleven();
            checkValue = 66;
        }
        // Runs the target on this thread, and any exception it throws propagates out of run.
        target.run();
    }
}
