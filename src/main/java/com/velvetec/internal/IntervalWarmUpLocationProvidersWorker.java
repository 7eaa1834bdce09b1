package com.velvetec.internal;

public final class IntervalWarmUpLocationProvidersWorker {
    // Expands two ints into a four-word state using an MT-style initialisation step.
    static long[] valueOf(int high, int low) {
        long[] state = new long[4];
        state[0] = ((high & 4294967295L) << 32) | (low & 4294967295L);
        for (int i = 1; i < 4; i++) {
            long previous = state[i - 1];
            state[i] = ((previous ^ (previous >> 30)) * 1812433253) + i;
        }
        return state;
    }
}
