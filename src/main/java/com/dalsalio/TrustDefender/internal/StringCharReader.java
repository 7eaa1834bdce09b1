/*
 * Reads a string sequentially, one char at a time, through a cursor that starts at zero and only
 * moves forward. Callers check hasMore before each nextChar, since nextChar itself makes no end
 * check.
 */
package com.dalsalio.TrustDefender.internal;

// Steps through a string one UTF-16 unit at a time.
public final class StringCharReader {
   /**
    * 0xD800 is the first high surrogate. With HIGH_SURROGATE_LIMIT (0xDC00, exclusive) and
    * LOW_SURROGATE_MIN it bounds the surrogate halves, and PRIVATE_USE_START is 0xE000, just past
    * them.
    */
   public static final int HIGH_SURROGATE_MIN = 55296;
   public static final int LOW_SURROGATE_MIN = 56320;
   public static final int HIGH_SURROGATE_LIMIT = 56320;
   public static final int PRIVATE_USE_START = 57344;
   public final String text;
   /**
    * Cursor into text; it stays between 0 and length and is advanced only by nextChar.
    */
   private int index;
   public final int length;
   // Check counters; they are updated on the side and never change a result.
   public static int checkOne = 1;
   public static int checkValue = 84;
   public static int checkModulus = 2;
   public static int checkResult;

   public StringCharReader(String text) {
      this.text = text;
      // Length is cached once; a null text fails here with NullPointerException.
      this.length = text.length();
   }

   public boolean hasMore() {
      if (this.index < this.length) {
         return true;
      } else {
         int value = checkValue;
         int check = (checkOne + value) * value % checkModulus;
         if (check != checkResult) {
            checkValue = 84;
            checkResult = guardSeed();
         }

         return false;
      }
   }

   public int nextChar() {
      try {
         String source;
         try {
            source = this.text;
            int value = checkValue;
            if (value * (checkOne + value) % checkModulus != 0) {
               checkValue = 80;
               checkOne = guardSeed();
            }
         } catch (Exception e) {
            throw e;
         }

         int current;
         int nextIndex;
         try {
            // At the end of the string, charAt throws StringIndexOutOfBoundsException before the
            // cursor moves, so the index stays at length.
            current = source.charAt(this.index);
            nextIndex = this.index + 1;
         } catch (Exception e) {
            throw e;
         }

         try {
            this.index = nextIndex;
            int seed = guardSeed();
            if (seed * (checkOne + seed) % guardModulus() != 0) {
               checkOne = 77;
            }

            // A char is already 0..65535, so the mask keeps its value and the result is never
            // negative; a surrogate pair comes back as two separate calls.
            return current & '\uffff';
         } catch (Exception e) {
            throw e;
         }
      } catch (Exception e) {
         throw e;
      }
   }

   public static int guardSeed() {
      try {
         return 83;
      } catch (Exception e) {
         throw e;
      }
   }

   public static int guardModulus() {
      try {
         return 2;
      } catch (Exception e) {
         throw e;
      }
   }
}
