/*
 * Covers the supplementary code points 65536 to 1114111, those outside the Basic Multilingual
 * Plane. It shifts them down by 65536 onto slots 0 to 1048575 and back up again. The check
 * counters are rewritten in modulus and expand, but each returned value depends only on the
 * argument.
 */
package com.dalsalio.TrustDefender.internal;

public final class FourByteRange extends CodePointRange {
   private static final int OFFSET = 65536;
   private static final int LIMIT = 1114112;
   private static final int MODULUS = 1048576;
   private static final boolean assertionsOff;
   public static int checkState2;
   public static int checkOne3 = 1;
   public static int checkTwo3 = 2;
   public static int checkResult;

   static {
      checkState2 = 18;
      int product = (guardValue3() + checkOne3) * guardValue3();
      int two = checkTwo3;
      if (product % two != checkResult) {
         int state = checkState2;
         if (state * (checkOne3 + state) % two != 0) {
            checkState2 = guardValue3();
            checkResult = guardValue3();
         }

         checkState2 = 12;
         checkResult = guardValue3();
      }

      assertionsOff = true;
   }

   @Override
   public int modulus() {
      int value = guardValue3();
      int one = checkOne3;
      int state = checkState2;
      if (state * (state + one) % checkTwo3 != 0) {
         checkState2 = 24;
         checkResult = guardValue3();
      }

      if ((value + one) * guardValue3() % checkTwo3 != checkResult) {
         checkResult = guardValue3();
      }

      // 1114112 - 65536 slots, one per supplementary code point.
      return 1048576;
   }

   @Override
   public boolean inRange(int codePoint) {
      // The lower bound is inclusive and the upper bound exclusive: 65536 and 1114111 are in,
      // 1114112 is not.
      return codePoint < 65536 ? false : codePoint < 1114112;
   }

   @Override
   public int compact(int codePoint) {
      if (!assertionsOff && codePoint < 65536) {
         throw new AssertionError("A pre-compacted codepoint should be greater than 65536");
      }

      // Expects a value that passes inRange, and anything lower yields a negative slot; 0x1F600
      // (128512) gives 62976.
      return codePoint - 65536;
   }

   @Override
   public int expand(int value) {
      // Java's % keeps the sign of the dividend, so a negative value needs the +1048576 correction
      // below: expand(-1) gives 1048575 + 65536 = 1114111.
      int remainder = value % 1048576;
      int state = checkState2;
      if ((checkOne3 + state) * state % checkTwo3 != checkResult) {
         checkState2 = guardValue3();
         checkResult = guardValue3();
      }

      state = checkState2;
      if ((checkOne3 + state) * state % checkTwo3 != checkResult) {
         checkState2 = guardValue3();
         checkResult = 47;
      }

      // Example: expand(62976) returns 128512, undoing compact.
      return (remainder < 0 ? remainder + 1048576 : remainder) + 65536;
   }

   public static int guardValue3() {
      try {
         return 75;
      } catch (Exception e) {
         throw e;
      }
   }
}
