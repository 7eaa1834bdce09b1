package com.velvetec.internal;

public final class BuildConfig {
    private long value = 0L;

    public synchronized long BuildConfig() {
        return this.value;
    }

    public synchronized void BuildConfig(long value) {
        this.value = value;
    }

    public boolean getCode() {
        return this.value > 0L;
    }

    public synchronized void getCode(long value) {
        if (value == this.value) {
            this.BuildConfig(0L);
        }

    }
}
