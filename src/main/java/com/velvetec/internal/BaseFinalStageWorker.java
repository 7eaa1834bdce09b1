package com.velvetec.internal;

/**
 * Output is a permutation of the input: the first four slots take matching chars, later slots take
 * the rest, and a non-match spills to the front once the tail runs out.
 */
public final class BaseFinalStageWorker {
    public static int getCode;
    public static int valueOf;
    public static final Object BuildConfig = new Object();

    // Moves the first four chars whose bit in the mask equals the given bit to the front, the rest follow in order.
    public static char[] values(long mask, char[] chars, int bit) {
        int length = chars.length;
        char[] result = new char[length];
        int head = 0;
        int tail = 4;

        for(int index = 0; index < chars.length; ++index) {
            // The tail check means that once slot 4 onward is full, every remaining char goes to
            // the head, so fewer than four matches can never index past the array.
            if ((mask >>> index & 1L) == bit && head < 4 || tail >= length) {
                result[head++] = chars[index];
            } else {
                result[tail++] = chars[index];
            }
        }

        return result;
    }
}
