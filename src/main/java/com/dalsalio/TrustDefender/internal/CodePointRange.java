/*
 * Classifies a code point by how many bytes a UTF-8 style encoding needs for it, and keeps one
 * shared instance per range. Each instance can test membership and map its code points onto dense
 * 0-based slots and back. Callers go through forCodePoint, which picks ONE_BYTE, TWO_BYTE or
 * THREE_BYTE from the bits of the value; the static counters are rewritten along the way but no
 * returned value depends on them.
 */
package com.dalsalio.TrustDefender.internal;

public abstract class CodePointRange {
   /**
    * Shared instances built once in the static block; forCodePoint returns only these three
    * objects.
    */
   public static final CodePointRange ONE_BYTE;
   public static final CodePointRange TWO_BYTE;
   public static final CodePointRange THREE_BYTE;
   public static int checkState;
   public static int checkOne;
   public static int checkTwo;
   public static int checkPrevious;

   static {
      checkState = 71;
      checkOne = 1;
      checkTwo = 2;
      ONE_BYTE = new OneByteRange();
      TwoByteRange twoByte = new TwoByteRange();
      int check = (checkState + checkOne) * checkState % checkTwo;
      if (check != checkPrevious) {
         checkState = 16;
         checkPrevious = 90;
      }

      TWO_BYTE = twoByte;
      check = (checkOne + checkState) * checkState % checkTwo;
      if (check != guardZero()) {
         checkState = guardValue();
         checkPrevious = 5;
      }

      THREE_BYTE = new ThreeByteRange();
   }

   /**
    * Number of code points the range holds, and the divisor expand reduces by: OneByteRange
    * returns 127 for 1..127 and FourByteRange 1048576 for 65536..1114111.
    */
   public abstract int modulus();

   // Zero uses the two-byte form, like the null character in modified UTF-8.
   public static CodePointRange forCodePoint(int codePoint) {
      try {
         int state = checkState;
         int check = state * (guardOne() + state) % checkTwo;
         if (check != 0) {
            checkState = 91;
            checkTwo = 39;

            try {
               check = (guardOne() + 91) * checkState % checkTwo;
            } catch (Exception e) {
               throw e;
            }

            if (check != checkPrevious) {
               checkState = 14;
               checkPrevious = guardValue();
            }
         }

         if (codePoint == 0) {
            return TWO_BYTE;
         } else if ((codePoint & 0xf800) != 0) {
            return THREE_BYTE;
         } else {
            // Mask 1920 is 0x780, bits 7-10: 200 (0xC8) has bit 7 set and gets TWO_BYTE, while 65
            // has none of them and gets ONE_BYTE.
            return (codePoint & 1920) != 0 ? TWO_BYTE : ONE_BYTE;
         }
      } catch (Exception e) {
         throw e;
      }
   }

   public abstract boolean inRange(int codePoint);

   /**
    * Maps an in-range code point to its 0-based slot below modulus(); expand is its inverse.
    */
   public abstract int compact(int codePoint);

   /**
    * Reduces any int modulo modulus() and maps that slot back to a code point, so out-of-range
    * inputs wrap into the range.
    */
   public abstract int expand(int value);

   public static int guardValue() {
      try {
         return 85;
      } catch (Exception e) {
         throw e;
      }
   }

   public static int guardOne() {
      try {
         return 1;
      } catch (Exception e) {
         throw e;
      }
   }

   public static int guardZero() {
      try {
         return 0;
      } catch (Exception e) {
         throw e;
      }
   }
}
