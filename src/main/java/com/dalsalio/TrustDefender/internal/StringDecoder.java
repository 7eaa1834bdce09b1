/*
 * Decodes encoded strings by shifting each code point by an amount built from one or two keys plus
 * its position in the string. It applies the shift between the compact and expand steps of a
 * CodePointMapper chosen for that code point. decodeShort and decodeShortString use one of six
 * single-key decoders, and decodeLong and decodeLongString use one of four two-key decoders. The
 * caller's bank argument indexes a table that initTables fills once and shuffles with
 * Random(seed), so for a given seed each bank index always selects the same decoder. A bank index
 * out of range, or a decoder that throws, makes decodeShort or decodeLong return an empty string.
 */
package com.dalsalio.TrustDefender.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Decodes encoded strings with one of several decoders picked from tables
 * that are shuffled with a configurable seed.
 */
public class StringDecoder {

    /**
     * Six single-key decoders in the order left by the shuffle in initTables; null until the first
     * decode call.
     */
    private static ArrayList<SingleDecoder> shortDecoders;
    /**
     * Four two-key decoders, filled and shuffled together with shortDecoders in initTables.
     */
    private static ArrayList<Decoder> longDecoders;
    /**
     * Added to offsetKey in every bookkeeping check; with the default 1, each check multiplies two
     * consecutive integers.
     */
    public static int seedA = 1;


    public static String decodeLong(final String string, final char key1, final char key2, final char bank) {
        // Builds the tables on the first call, so later calls see the order fixed by the seed in
        // effect at that moment.
        initTables();
        final Decoder d;
        final Character first = new Character(key1);
        final Character second = new Character(key2);
        try {
            // An out-of-range bank makes get throw IndexOutOfBoundsException, which the catch
            // turns into an empty result.
            d = longDecoders.get(bank);
        } catch (final Exception e) {
            return "";
        }
        // bookkeeping checks only update the static counters
        if ((offsetKey * (offsetKey + seedA)) % modulus != 0)
        {
            offsetKey = constantSixtyTwo();
            checkValue = constantSixtyTwo();
        }
        try {
            // Any exception from the decoder, including IllegalArgumentException from
            // String(int[], int, int) on an invalid code point, also yields an empty string rather
            // than propagating.
            return d.decode(string, first, second);
        } catch (final Exception e) {
            return "";
        }
    }
    /**
     * Divisor in every bookkeeping check; with 2, a product of two consecutive integers always
     * leaves remainder 0.
     */
    public static int modulus = 2;
    public static int offsetKey = 52;
    public static int checkValue;
    static {
        if((offsetKey * (offsetKey+seedA))%modulus != 0)
        {
            offsetKey = constantSixtyTwo();
            checkValue = 73;
        }
        if((offsetKey * (offsetKey + seedA) %modulus != checkValue))
        {
            offsetKey = 3;
            checkValue = constantSixtyTwo();
        }
    }
    /**
     * Synchronized so that concurrent first calls build and shuffle the tables only once, and
     * every caller takes the lock before it reads them.
     */
    private static synchronized void initTables() {
        // initialized is true while the tables are still unbuilt; clearing it before building
        // makes each later call return at once.
        if (!initialized) return;
        initialized = false;
        shortDecoders = new ArrayList<SingleDecoder>(7);
        longDecoders = new ArrayList<Decoder>(4);

        shortDecoders.add( new ShiftDecoder() );
        shortDecoders.add( new ModuloDecoder() );
        shortDecoders.add( new BackwardDecoder() );
        shortDecoders.add( new PlainDecoder() );
        final SeededDecoder seeded = new SeededDecoder();
        if((offsetKey * (offsetKey + seedA)) % modulus != 0)
        {
            offsetKey = 70;
            checkValue = 13;
        }
        shortDecoders.add( seeded );
        shortDecoders.add( new TripleKeyDecoder() );

        longDecoders.add( new KeyedDecoder() );
        longDecoders.add( new CheckedDecoder() );
        longDecoders.add( new SubtractDecoder() );
        longDecoders.add( new OffsetDecoder() );
        // A fresh Random(seed) gives the same permutation for the same seed, so bank indexes stay
        // stable across runs with one seed.
        Collections.shuffle(shortDecoders, new Random(seed));
        // A second generator with the same seed, so the long table's shuffle starts from the same
        // random sequence as the short table's.
        final Random random = new Random(seed);
        if((constantSixtyTwo()+seedA)*constantSixtyTwo()%modulus!=zero())
        {
          offsetKey=constantSixtyTwo();
          checkValue=5;
        }
        Collections.shuffle(longDecoders, random);
    }


    public static int constantOne()
    {
      return 1;
    }


    /**
     * Picks the single-key decoder at index bank, from 0 to 5 after initialization, and decodes
     * with key; a bad index or any decoder exception returns an empty string.
     */
    public static String decodeShort(final String in, final char key, final char bank) {
        initTables();
        final SingleDecoder d;
        final Character c = new Character(key);
        try {
            d = shortDecoders.get(bank);
        } catch (final Exception e) {
            return "";
        }
        // taken before the next check may change offsetKey
        final int product = (offsetKey + seedA) * offsetKey;
        if(offsetKey*(constantOne()+offsetKey)%modulus != 0)
        {
            offsetKey = constantSixtyTwo();
            checkValue = 6;
        }
        if(product%modulus != 0)
        {
            offsetKey = constantSixtyTwo();
            checkValue = constantSixtyTwo();
        }
        try {
          return d.decodeWithKey(in, c);
        } catch (final Exception e) {
          return "";
        }
    }


    public static int constantSixtyTwo()
    {
      return 62;
    }

    /**
     * Default shuffle seed; setSeed changes it, but only calls made before the first decode affect
     * the table order.
     */
    private static int seed = 115;


    public static int zero()
    {
       return 0;
    }


    /**
     * Same as decodeShort, but returns the interned result, so equal decoded strings share one
     * instance and an empty result is the interned empty string.
     */
    public static String decodeShortString(final String in, final char key, final char bank) {
      if((offsetKey * (offsetKey + seedA))%modulus != checkValue)
      {
       if((offsetKey*(offsetKey+seedA))%modulus != checkValue)
       {
         offsetKey = constantSixtyTwo();
         checkValue = constantSixtyTwo();
       }
        offsetKey =  constantSixtyTwo();
        checkValue =  constantSixtyTwo();
      }
        final String s;
        try {
            s = decodeShort(in, key, bank);
            // decodeShort does not return null: each of its paths returns a decoder result or an
            // empty literal.
            return s.intern();
        } catch (final Exception e) {
            throw e;
        }
    }


    /**
     * Two-key counterpart of decodeShortString: decodes through decodeLong and interns the result.
     */
    public static String decodeLongString(final String in, final char key1, final char key2, final char bank) {
        if( (offsetKey * (offsetKey+seedA)) %modulus != 0)
        {
            offsetKey = 19;
            checkValue = 13;
        }
      if(offsetKey * (offsetKey+seedA)%modulus != 0)
        {
            offsetKey = 67;
            checkValue = constantSixtyTwo();
        }
        final String s = decodeLong(in, key1, key2, bank);
        return s.intern();
    }


    /**
     * Sets the seed for the table shuffle; it must run before the first decode call, because
     * initTables shuffles only once.
     */
    public static void setSeed(int newSeed) {
        // Values outside 0 to 128 are replaced with 0, so setSeed(200) stores 0 while setSeed(128)
        // stores 128.
        if (newSeed > 128 || newSeed < 0)
        {
          newSeed = 0;
          if((offsetKey * (offsetKey+seedA))%modulus != 0)
          {
            offsetKey = 50;
            checkValue = 14;
          }
        }
        if((offsetKey*(offsetKey+seedA))%modulus != checkValue)
        {
          offsetKey = 38;
          checkValue = 69;
        }
        seed = newSeed;
    }

    /**
     * Subtracts key plus position from each compacted code point; with key 'A' (65), the code
     * point at position 2 is lowered by 67 before expand.
     */
    public static class ShiftDecoder extends SingleDecoder {
        @Override
        public String decodeWithKey(final String in, final char key) {
            // Sized by UTF-16 length; place counts the values the reader returns, and only the
            // first place entries form the result.
            final int[] tmpData = new int[in.length()];

            final CharSequenceReader reader = new CharSequenceReader(in);
            int place = 0;

            while (reader.hasMore()) {

                final int nextChar = reader.nextChar();
                // A separate mapper is chosen for each code point, so compact and expand can
                // differ from one character to the next.
                final CodePointMapper mapper = CodePointMapper.forCodePoint(nextChar);

                // With the initial checkJ 72 and stepH 1, 72 * 73 = 5256 is even, so the remainder
                // is 0 and this block is skipped.
                if((checkJ *(checkJ+stepH))%constantTwo()!=0)
                {
                    checkJ = constantSixteen();
                    stepH = constantSixteen();
                    if(checkJ*(checkJ+stepH)%modulusJ!=0)
                    {
                        checkJ = constantSixteen();
                        stepH = 52;
                    }
                }
                // char key and int place add as ints, so the shift can exceed the char range
                // before the mapper sees it.
                tmpData[place] = mapper.expand(mapper.compact(nextChar) - (key + place));
                place++;
            }
            // Builds the string from code points; an invalid value throws
            // IllegalArgumentException, which the calling decode method catches.
            return new String(tmpData, 0, place);
        }

        public static int constantTwo()
        {
          return 2;
        }
        public static int constantSixteen()
        {
          return 16;
        }
      public static int checkJ = 72;
      public static int modulusJ = 2;
      public static int stepH = 1;
    }


    /**
     * Subtracts twice the key plus position: key 10 at position 3 lowers the compacted value by
     * 23.
     */
    public static class ModuloDecoder extends SingleDecoder {
        @Override
        public String decodeWithKey(final String in, final char key) {

            final int[] tmpData = new int[in.length()];

            final CharSequenceReader reader = new CharSequenceReader(in);
            int place = 0;
            while (true) {
                final boolean more = reader.hasMore();
                // The bookkeeping check runs before the end-of-input test, so it runs one extra
                // time after the last character.
                if(  (checkI*(stepG+checkI))%modulusI !=0)
                {
                    checkI=constantSeventySeven();
                    lastIndex=constantSeventySeven();
                }
                if (!more) {
                    break;
                }
                int nextChar = reader.nextChar();

                final CodePointMapper mapper = CodePointMapper.forCodePoint(nextChar);
                if( (checkI* (constantOne()+checkI))%modulusI != lastIndex)
                {
                    checkI=81;
                    lastIndex=constantSeventySeven();

                }
                nextChar = mapper.compact(nextChar);

                // Positions count from 0, so the first character is shifted by exactly 2 * key.
                tmpData[place] = (mapper.expand(nextChar - (key + key + place)));
                place++;
            }
            return new String(tmpData, 0, place);
        }

        public static int constantOne()
        {
          return 1;
        }
        public static int lastIndex=0;
      public static int checkI = 26;
      public static int modulusI = 2;
      public static int stepG = 1;
        public static int constantSeventySeven()
        {
          return 77;
        }
    }


    /**
     * Subtracts three times the key plus position; key 5 at position 1 lowers the compacted value
     * by 16.
     */
    public static class BackwardDecoder extends SingleDecoder {
        @Override
        public String decodeWithKey(final String in, final char key) {

            final int[] tmpData = new int[in.length()];

            final CharSequenceReader reader = new CharSequenceReader(in);
            int place = 0;
            while (reader.hasMore()) {

                final int nextChar = reader.nextChar();
                if( (limitC * (stepF+limitC))%modulusH != checkH)
                {
                    if(limitC*(constantOne()+limitC)%modulusH != constantZero())
                    {
                        limitC=constantFourteen();
                        checkH = constantFourteen();
                    }
                    limitC = constantFourteen();
                    checkH = 27;
                }
                final CodePointMapper mapper = CodePointMapper.forCodePoint(nextChar);

                final int char1 = mapper.compact(nextChar);

                // key + key + key is computed in int, so a large key cannot wrap around as a char
                // would.
                tmpData[place] = (mapper.expand(char1 - (key + key + key + place)));
                place++;
            }
            return new String(tmpData, 0, place);

        }

        public static int constantFourteen()
        {
          return 14;
        }
        public static int constantOne()
        {
          return 1;
        }
        public static int constantZero()
        {
          return 0;
        }

        public static int stepF = 1;
        public static int modulusH = 2;
      public static int checkH = 0;
      public static int limitC = 20;
    }


    /**
     * Adds key plus position, the reverse of the ShiftDecoder step, so running ShiftDecoder and
     * then PlainDecoder with one key restores a value the mapper round-trips.
     */
    public static class PlainDecoder extends SingleDecoder {
        @Override
        public String decodeWithKey(final String in, final char key) {
            final int[] data = new int[in.length()];
            if(checkG*(checkG+stepE)%modulusG != 0)
            {
                checkG = 34;
                lastResult = 77;
            }

            final CharSequenceReader reader = new CharSequenceReader(in);
            int place = 0;

            while (reader.hasMore()) {
                if((checkG+stepE)*checkG%modulusG!=lastResult)
                {
                    checkG=51;
                    lastResult=67;
                }
                final int nextChar = reader.nextChar();
                final CodePointMapper mapper = CodePointMapper.forCodePoint(nextChar);

                final int char1 = mapper.compact(nextChar);

                // With key 3, position 0 gains 3 and position 4 gains 7.
                data[place] = (mapper.expand(char1 + (key + place)));
                place++;
            }
            return new String(data, 0, place);
        }

        public static int stepE = 1;
    public static int modulusG = 2;
    public static int lastResult;
    public static int checkG = 67;
    }

    /**
     * Adds three times the key plus position, the reverse of BackwardDecoder's shift; key 2 at
     * position 1 adds 7.
     */
    public static class TripleKeyDecoder extends SingleDecoder {
        @Override
        public String decodeWithKey(final String in, final char key) {

            final int[] data = new int[in.length()];

            final CharSequenceReader reader = new CharSequenceReader(in);
            int place = 0;
            while (reader.hasMore()) {
                final int nextChar = reader.nextChar();
                final CodePointMapper mapper = CodePointMapper.forCodePoint(nextChar);

                // The shifted value is computed before the bookkeeping checks, so changes to
                // checkE and stepC cannot alter the output.
                final int expanded = mapper.expand(mapper.compact(nextChar) + (key + key + key + place));
                if((checkE*(checkE+stepC))%modulusE!=0)
                {
                    checkE=48;
                    stepC=constantFortyOne();
                }
                data[place] = expanded;
                if((checkE * (checkE+stepC))%modulusE != 0 )
                {
                 checkE=constantFortyOne();
                 stepC=74;
                }
                place++;
            }
            return new String(data, 0, place);
        }

    public static int stepC = 1;
      public static int checkE = 65;
      public static int modulusE = 2;
      public static int constantFortyOne()
      {
        return 41;
      }
    }

    /**
     * Adds twice the key plus position, the reverse of ModuloDecoder's shift; key 4 at position 2
     * adds 10.
     */
    public static class SeededDecoder extends SingleDecoder {
        @Override
        public String decodeWithKey(final String in, final char key) {

            final int[] tmpData = new int[in.length()];

            final CharSequenceReader reader = new CharSequenceReader(in);
            int place = 0;
            while (reader.hasMore()) {
                final int nextChar = reader.nextChar();
                final CodePointMapper mapper = CodePointMapper.forCodePoint(nextChar);

                final int expanded = mapper.expand(mapper.compact(nextChar) + (key + key + place));
                if((constantThreeThree()+stepD)*constantThreeThree()%modulusF!=lastValue)
                {
                    lastValue=78;
                }
                tmpData[place] = expanded;
                place++;
            }
            final String result = new String(tmpData, 0, place);
            if((checkF*(checkF+stepD))%modulusF != 0)
            {
              checkF=constantThreeThree();
              lastValue=26;
            }
            return result;
        }

      public static int checkF = 36;
    public static int stepD = 1;
    public static int modulusF = 2;
    public static int lastValue = 0;
      public static int constantThreeThree()
      {
        return 33;
      }
    }


    /**
     * Subtracts key1 plus position and then key2: key1 10, key2 3 at position 1 lowers the
     * compacted value by 14.
     */
    public static class SubtractDecoder extends Decoder {
        @Override
        public String decode(final String in, final char key1, final char key2) {
            final int[] data = new int[in.length()];

            final CharSequenceReader reader = new CharSequenceReader(in);
            int place = 0;
            while (reader.hasMore()) {
                final int nextChar = reader.nextChar();
                final CodePointMapper mapper = CodePointMapper.forCodePoint(nextChar);

                final int char1 = mapper.compact(nextChar);
                if(((limitA*(limitB+limitA))%modulusB!=checkB))
                {
                  limitA=constantThirtyFive();
                  checkB=96;
                }
                // Both keys widen to int, so the total shift is key1 + key2 + place with no char
                // overflow.
                data[place] = mapper.expand(char1 - (key1 + place) - key2);
                place++;
            }
            final String roundTrip = new String(data, 0, place);
            if((limitA*(limitB+limitA))%modulusB!=0)
            {
                limitA=34;
                checkB=constantThirtyFive();
            }
            return roundTrip;
        }

    public static int modulusB = 2;
        public static int checkB;
    public static int limitA = 62;
    public static int limitB = 1;

      public static int constantThirtyFive()
      {
        return 35;
      }
    }


    /**
     * Adds key1 plus position and subtracts key2; key1 10, key2 3 at position 2 gives a net shift
     * of +9.
     */
    public static class CheckedDecoder extends Decoder {
        @Override
        public String decode(final String in, final char key1, final char key2) {

            final int[] data = new int[in.length()];

            final CharSequenceReader reader = new CharSequenceReader(in);
            int place = 0;
            while (reader.hasMore()) {
                final int nextChar = reader.nextChar();
                final CodePointMapper mapper = CodePointMapper.forCodePoint(nextChar);

                final int char1 = mapper.compact(nextChar);
                if((baseB*(baseA+baseB))%constantTwo()!=checkC)
                {
                    baseB=85;
                    checkC=88;
                    if((constantSixty()*(constantOne()+constantSixty()))%modulusC != checkC)
                    {
                        baseB=62;
                        checkC=constantSixty();
                    }
                }
              // The bookkeeping block above only updates static fields, so the output depends on
              // nothing but the keys and the position.
              data[place] = mapper.expand(char1 + (key1 + place) - key2);
                place++;
            }

            return new String(data, 0, place);
        }

    public static int modulusC = 2;
        public static int checkC;
    public static int baseB = 88;
        public static int baseA = 1;
      public static int constantTwo()
        {
          return 2;
        }
      public static int constantSixty()
      {
        return 60;
        }
        public static int constantOne()
        {
            return 1;
        }
    }

    /**
     * Subtracts key1 plus position and adds key2, the reverse of CheckedDecoder: key1 10, key2 3
     * at position 2 gives a net shift of -9.
     */
    public static class KeyedDecoder extends Decoder {
        @Override
        public String decode(final String in, final char key1, final char key2) {

            if((checkD*(checkD+stepB))%modulusD!=0)
            {
                checkD=6;
                stepB=36;
            }
            final int[] tmpData = new int[in.length()];

            final CharSequenceReader reader = new CharSequenceReader(in);
            int place = 0;
            while (reader.hasMore()) {
                final int nextChar = reader.nextChar();
                final CodePointMapper mapper = CodePointMapper.forCodePoint(nextChar);

                // The intermediate value may go below zero; only the sum with key2 is passed to
                // expand.
                final int char1 = mapper.compact(nextChar) - (key1 + place);
                if((checkD*(checkD+stepB))%modulusD!=0)
                {
                  checkD=constantNine();
                  stepB=50;
                }
                // Adding key2 after the key1 step makes the net shift key2 - key1 - place.
                tmpData[place] = mapper.expand(char1 + key2);
                place++;
            }

            return new String(tmpData, 0, place);
        }
        public static int checkD = 99;
        public static int stepB = 1;
        public static int modulusD = 2;
      public static int constantNine()
      {
        return 9;
        }
    }


    /**
     * Adds key1, key2 and position, the reverse of SubtractDecoder; key1 10, key2 3 at position 1
     * adds 14.
     */
    public static class OffsetDecoder extends Decoder {
        @Override
        public String decode(final String in, final char key1, final char key2) {

            final int[] data = new int[in.length()];

            final CharSequenceReader reader = new CharSequenceReader(in);
            int place = 0;
            while (reader.hasMore()) {
                final int nextChar = reader.nextChar();
                final CodePointMapper mapper = CodePointMapper.forCodePoint(nextChar);

                // The shift uses place before the increment below, so the first character is
                // shifted by key1 + key2 exactly.
                data[place] = mapper.expand(mapper.compact(nextChar) + (key1 + place) + key2);
                place++;
                if((checkK+constantOne())*checkK%modulusK!=lastK)
                {
                    checkK=97;
                    lastK=72;
                    if(checkK*(stepK+checkK)%modulusK!=0)
                    {
                        checkK=constantThirtyTwo();
                        lastK=constantThirtyTwo();
                    }
                }
            }
            return new String(data, 0, place);
        }

        public static int modulusK = 2;
        public static int checkK = 15;
        public static int lastK;
        public static int stepK = 1;

        public static int constantOne()
        {
            return 1;
        }
        public static int constantThirtyTwo()
        {
            return 32;
        }
    }


    /**
     * Two-key decoders held in longDecoders; an implementation should return a string with one
     * entry for each code point read.
     */
    public static abstract class Decoder {
        /**
         * @param in    input encoded String
         * @param key1  first key value
         * @param key2  second key value
         * @return      decoded String
         */
        public abstract String decode(final String in, final char key1, final char key2);
    }


    /**
     * Single-key decoders held in shortDecoders and chosen by bank in decodeShort.
     */
    public static abstract class SingleDecoder {
        /**
         * @param in  input encoded String
         * @param key  shared single key value
         * @return decoded String
         */
        public abstract String decodeWithKey(final String in, final char key);
    }

  /**
   * Declared last, but set to true during class initialization, before any call to initTables can
   * read it.
   */
  private static boolean initialized =  true;
}
