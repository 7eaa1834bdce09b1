package com.velvetec.internal;

public final class IntervalWarmUpLocationProvidersWorker {
    // Expands two ints into a four-word state using an MT-style initialisation step.
    static long[] valueOf(int i, int i2) {
        long[] jArr = new long[4];
        jArr[0] = ((i & 4294967295L) << 32) | (i2 & 4294967295L);
        for (int i3 = 1; i3 < 4; i3++) {
            long j = jArr[i3 - 1];
            jArr[i3] = ((j ^ (j >> 30)) * 1812433253) + i3;
        }
        return jArr;
    }
}
