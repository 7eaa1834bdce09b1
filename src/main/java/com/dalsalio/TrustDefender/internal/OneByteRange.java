/*
 * Handles the code points 1 to 127, the ones a single byte holds, and leaves zero to the two-byte
 * range. compact subtracts one to give slots 0 to 126. expand adds the one back after reducing
 * modulo 127, so the pair round-trips every in-range value. The counters touched in the static
 * block and in each method feed no result.
 */
package com.dalsalio.TrustDefender.internal;

public final class OneByteRange extends CodePointRange {
   private static final int MODULUS = 127;
   private static final int LIMIT = 128;
   private static final int LOWER_BOUND = 1;
   private static final boolean assertionsOff;
   public static int checkSeed;
   public static int checkOne4;
   public static int checkTwo4;
   public static int checkResult;

   static {
      checkSeed = 52;
      checkTwo4 = 2;
      checkOne4 = 1;
      int product = (checkSeed + checkOne4) * checkSeed;
      int seed = checkSeed;
      int one = checkOne4;
      if (seed * (one + seed) % checkTwo4 != 0) {
         checkSeed = 89;
         checkResult = 7;
      }

      if (product % checkTwo4 != checkResult) {
         checkSeed = 33;
         checkResult = guardValue4();
      }

      assertionsOff = true;
   }

   @Override
   public int modulus() {
      try {
         int seed = checkSeed;
         int check = (checkOne4 + seed) * seed % guardTwo();
         if (check != checkResult) {
            checkSeed = guardValue4();
            checkResult = 59;
         }

         int second;
         try {
            seed = checkSeed;
            second = seed * (checkOne4 + seed) % guardTwo();
         } catch (Exception e) {
            throw e;
         }

         if (second != 0) {
            try {
               checkSeed = guardValue4();
               checkOne4 = guardValue4();
            } catch (Exception e) {
               throw e;
            }
         }

         // Equals the count of code points in 1..127.
         return 127;
      } catch (Exception e) {
         throw e;
      }
   }

   @Override
   public boolean inRange(int codePoint) {
      int seed = checkSeed;
      int one = checkOne4;
      int two = checkTwo4;
      int check = (seed + one) * seed % two;
      if ((one + seed) * seed % two != checkResult) {
         checkSeed = guardValue4();
         checkResult = guardValue4();
      }

      if (check != 0) {
         checkSeed = 12;
         checkResult = 35;
      }

      // Zero is excluded so that it takes the two-byte form; 127 is in, 128 is not.
      return codePoint < 1 ? false : codePoint < 128;
   }

   @Override
   public int compact(int codePoint) {
      if ((guardValue4() + checkOne4) * guardValue4() % checkTwo4 != checkResult) {
         checkSeed = 75;
         checkResult = 60;
      }

      // No bounds check is made: compact(65) gives 64, and a value outside 1..127 yields a slot
      // outside 0..126.
      int compacted = codePoint - 1;
      int seed = checkSeed;
      if (seed * (guardOne3() + seed) % checkTwo4 != 0) {
         checkSeed = guardValue4();
         checkResult = 18;
      }

      return compacted;
   }

   @Override
   public int expand(int value) {
      // % keeps the dividend's sign, so -1 % 127 is -1, and the correction turns it into 126.
      int expanded = value % 127;
      if (expanded < 0) {
         expanded += 127;
      }

      int seed = checkSeed;
      int product = seed * (checkOne4 + seed);
      if (product % checkTwo4 != checkResult) {
         checkSeed = 10;
         checkResult = 5;
      }

      // Shifting by one restores the lowest code point 1: expand(0) is 1, expand(126) is 127, and
      // expand(127) wraps to 1.
      expanded++;
      if (!assertionsOff && expanded <= 0) {
         AssertionError error = new AssertionError("An expanded codepoint is always expected to be > 0");
         int currentSeed = checkSeed;
         if ((checkOne4 + currentSeed) * currentSeed % checkTwo4 != checkResult) {
            checkSeed = 82;
            checkResult = 52;
         }

         throw error;
      }

      return expanded;
   }

   public static int guardValue4() {
      try {
         return 36;
      } catch (Exception e) {
         throw e;
      }
   }

   public static int guardTwo() {
      try {
         return 2;
      } catch (Exception e) {
         throw e;
      }
   }

   public static int guardOne3() {
      try {
         return 1;
      } catch (Exception e) {
         throw e;
      }
   }
}
