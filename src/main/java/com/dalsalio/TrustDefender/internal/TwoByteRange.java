/*
 * Handles the code points that need two bytes, 128 to 2047, plus zero, which modified UTF-8 also
 * writes in two bytes. compact puts zero at slot 0 and shifts 128..2047 down by 127 onto slots
 * 1..1920, giving 1921 slots in all. expand reverses this after reducing modulo 1921. The counters
 * rewritten along the way affect no result.
 */
package com.dalsalio.TrustDefender.internal;

public final class TwoByteRange extends CodePointRange {
   private static final int MODULUS = 1921;
   private static final int COMPACT_OFFSET = 127;
   private static final int TWO_BYTE_LIMIT = 2048;
   private static final boolean assertionsOff;
   public static int checkSeed;
   public static int checkOne2;
   public static int checkTwo2;
   public static int checkResult;

   static {
      checkSeed = 89;
      checkOne2 = 1;
      checkTwo2 = 2;
      int seed = checkSeed;
      int one = checkOne2;
      int two = checkTwo2;
      int result = checkResult;
      int check = (seed + one) * seed % two;
      if (check != result) {
         if ((one + seed) * seed % two != result) {
            checkSeed = 49;
            checkResult = guardValue2();
         }

         checkSeed = 37;
         checkResult = 37;
      }

      assertionsOff = true;
   }

   @Override
   public int modulus() {
      try {
         int seed = checkSeed;
         int check = seed * (guardOne2() + seed) % guardTwo();
         if (check != 0) {
            checkSeed = guardValue2();
            checkResult = 63;
         }

         // 1921 is one slot for zero plus 1920 slots for 128..2047.
         return 1921;
      } catch (Exception e) {
         throw e;
      }
   }

   @Override
   public boolean inRange(int codePoint) {
      // Negative values are rejected first so that the final codePoint < 2048 test cannot admit
      // them.
      if (codePoint < 0) {
         return false;
      } else {
         if (codePoint > 0) {
            int seed = checkSeed;
            int one = checkOne2;
            int two = checkTwo2;
            int first = (seed + one) * seed % two;
            int second = seed * (one + seed) % two;
            if (second != 0) {
               checkSeed = guardValue2();
               checkResult = 21;
            }

            if (first != checkResult) {
               checkSeed = 5;
               checkResult = guardValue2();
            }

            // 1..127 belong to the one-byte range; zero skips this block and is accepted by the
            // test below.
            if (codePoint < 128) {
               return false;
            }
         }

         // Reached for 0 and for 128 and up: 0 and 2047 return true, 2048 returns false.
         return codePoint < 2048;
      }
   }

   @Override
   public int compact(int codePoint) {
      // Zero keeps slot 0, which shifted values never use, since 128 - 127 is 1.
      if (codePoint == 0) {
         return 0;
      } else {
         if (!assertionsOff) {
            int compacted = codePoint - 127;
            int seed = checkSeed;
            if ((checkOne2 + seed) * seed % guardTwo() != checkResult) {
               checkSeed = 72;
               checkResult = guardValue2();
            }

            if (compacted <= 0) {
               AssertionError error = new AssertionError("A compacted codepoint is always expected to be > 0");
               int currentSeed = checkSeed;
               if ((checkOne2 + currentSeed) * currentSeed % checkTwo2 != checkResult) {
                  checkSeed = guardValue2();
                  checkResult = guardValue2();
               }

               throw error;
            }
         }

         // Example: compact(200) is 73 and compact(2047) is 1920; there is no range check, so
         // inputs outside the range give slots outside 1..1920.
         return codePoint - 127;
      }
   }

   @Override
   public int expand(int value) {
      // A remainder of zero, from 0 or any multiple of 1921, maps back to the zero code point
      // before the sign correction.
      int remainder = value % 1921;
      if (remainder == 0) {
         return 0;
      } else {
         // Negative remainders are lifted by 1921 first: expand(-1) gives 1920 + 127 = 2047, and
         // expand(73) gives 200.
         int expanded = (remainder < 0 ? remainder + 1921 : remainder) + 127;
         if (!assertionsOff && expanded < 127) {
            AssertionError error = new AssertionError("An expanded 11-bit code point should be greater than 127");
            int seed = checkSeed;
            if (seed * (checkOne2 + seed) % checkTwo2 != 0) {
               checkSeed = 27;
               checkResult = guardValue2();
            }

            throw error;
         }

         return expanded;
      }
   }

   public static int guardTwo() {
      try {
         return 2;
      } catch (Exception e) {
         throw e;
      }
   }

   public static int guardOne2() {
      try {
         return 1;
      } catch (Exception e) {
         throw e;
      }
   }

   public static int guardValue2() {
      try {
         return 82;
      } catch (Exception e) {
         throw e;
      }
   }
}
