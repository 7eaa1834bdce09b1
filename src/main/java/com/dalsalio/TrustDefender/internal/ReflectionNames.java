package com.dalsalio.TrustDefender.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class ReflectionNames {
	private static ArrayList<CharDecoder> decoders;
	private static ArrayList<WideDecoder> decoders2;
	private static int decoderSeed = 115;
	private static boolean decoderNeedsInitializing = true;
	
	
	/**
	 * Values outside 0 .. 128 fall back to seed 0. The seed only matters if it is set before the
	 * first decode, because the decoder lists are built and shuffled once.
	 */
	public static void setSeed(int s){
		if (s > 128 || s < 0)
			decoderSeed = 0;
		else
			decoderSeed = s;
	}

	/**
	 * The index picks a decoder from the shuffled list. An index past the end, or any failure
	 * while decoding, returns an empty string instead of throwing.
	 */
	public static String decodeOneKey(String s, char key1, char index) {
		initDecoders();
		try {
			return decoders.get(index).decode(s, (Character)key1);
		} catch (Exception e) {
			return new String("");
		}
	}

	public static String decodeTwoKey(String s, char key1, char key2, char index) {
		initDecoders();
		try {
			return decoders2.get(index).decode(s, (Character)key1, (Character)key2);
		} catch (Exception e) {
			return new String("");
		}
	}
	
	// The decoder order, and so the meaning of an index, depends on the seed.
	private static synchronized void initDecoders() {
		if (decoderNeedsInitializing){
			decoderNeedsInitializing = false;
			decoders = new ArrayList<CharDecoder>(7);
			decoders2 = new ArrayList<WideDecoder>(4);
			decoders.add(new MinusKeyIndexDecoder());
			decoders.add(new MinusDoubleKeyIndexDecoder());
			decoders.add(new MinusTripleKeyIndexDecoder());
			decoders.add(new PlusKeyIndexDecoder());
			decoders.add(new PlusDoubleKeyIndexDecoder());
			decoders.add(new PlusTripleKeyIndexDecoder());
			
			decoders2.add(new MinusIndexPlusKeyDecoder());
			decoders2.add(new PlusIndexMinusKeyDecoder());
			decoders2.add(new MinusIndexMinusKeyDecoder());
			decoders2.add(new PlusIndexPlusKeyDecoder());
			
			// Each list gets a fresh Random with the same seed, so a given seed always yields the
			// same order and the same index-to-decoder mapping.
			Collections.shuffle(decoders, new Random(decoderSeed));
			Collections.shuffle(decoders2, new Random(decoderSeed));
		}
	}
	
	/**
	 * Each of these decoders shifts code point i by a key-based amount plus i. The position counts
	 * code points, not chars, so a surrogate pair uses one step.
	 */
	public static class MinusKeyIndexDecoder extends CharDecoder{
		@Override
		public String decode(String s, char key) {
			// s.length() is an upper bound, because a string never holds more code points than
			// chars. Only the first i slots are used.
			int[] cp = new int[s.length()];
			CodePointReader reader = new CodePointReader(s);
			int i = 0;
			int a = 0;

			while(reader.hasNext()!=false){
				a = reader.nextCodePoint();
				CodeUnitMapper b = CodeUnitMapper.forCodePoint(a);
				// The shift is applied in the space of the CodeUnitMapper chosen for that code
				// point, so the result stays within that mapper's range.
				cp[i] = b.fromBase(b.toBase(a) - (key + i));
				i++;
			}
			// An empty input yields an empty string.
			return new java.lang.String(cp,0,i);
		}
	}
	public static class MinusDoubleKeyIndexDecoder extends CharDecoder{
		@Override
		public String decode(String s, char key) {
			int[] cp = new int[s.length()];
			CodePointReader reader = new CodePointReader(s);
			int i = 0;
			int a = 0;

			while(reader.hasNext()!=false){
				a = reader.nextCodePoint();
				CodeUnitMapper b = CodeUnitMapper.forCodePoint(a);
				cp[i] = b.fromBase(b.toBase(a) - (key + key + i));
				i++;
			}
			return new java.lang.String(cp,0,i);
		}
	}
	public static class MinusTripleKeyIndexDecoder extends CharDecoder{
		@Override
		public String decode(String s, char key) {
			int[] cp = new int[s.length()];
			CodePointReader reader = new CodePointReader(s);
			int i = 0;
			int a = 0;

			while(reader.hasNext()!=false){
				a = reader.nextCodePoint();
				CodeUnitMapper b = CodeUnitMapper.forCodePoint(a);
				cp[i] = b.fromBase(b.toBase(a) - (key + key + key + i));
				i++;
			}
			return new java.lang.String(cp,0,i);
		}
	}

	public static class PlusKeyIndexDecoder extends CharDecoder{
		@Override
		public String decode(String s, char key) {
			int[] cp = new int[s.length()];
			CodePointReader reader = new CodePointReader(s);
			int i = 0;
			int a = 0;

			while(reader.hasNext()!=false){
				a = reader.nextCodePoint();
				CodeUnitMapper b = CodeUnitMapper.forCodePoint(a);
				cp[i] = b.fromBase(b.toBase(a) + (key + i));
				i++;
			}
			return new java.lang.String(cp,0,i);
		}
	}
	public static class PlusDoubleKeyIndexDecoder extends CharDecoder{
		@Override
		public String decode(String s, char key) {
			int[] cp = new int[s.length()];
			CodePointReader reader = new CodePointReader(s);
			int i = 0;
			int a = 0;

			while(reader.hasNext()!=false){
				a = reader.nextCodePoint();
				CodeUnitMapper b = CodeUnitMapper.forCodePoint(a);
				cp[i] = b.fromBase(b.toBase(a) + (key + key + i));
				i++;
			}
			return new java.lang.String(cp,0,i);
		}
	}
	public static class PlusTripleKeyIndexDecoder extends CharDecoder{
		@Override
		public String decode(String s, char key) {
			int[] cp = new int[s.length()];
			CodePointReader reader = new CodePointReader(s);
			int i = 0;
			int a = 0;

			while(reader.hasNext()!=false){
				a = reader.nextCodePoint();
				CodeUnitMapper b = CodeUnitMapper.forCodePoint(a);
				cp[i] = b.fromBase(b.toBase(a) + (key + key + key + i));
				i++;
			}
			return new java.lang.String(cp,0,i);
		}
	}


	/**
	 * The two-key decoders add or subtract key1 + i and key2 separately, so the sign of each term
	 * defines the variant.
	 */
	public static class MinusIndexPlusKeyDecoder extends WideDecoder{
		@Override
		public String decode(String s, char key1, char key2) {
			int[] cp = new int[s.length()];
			CodePointReader reader = new CodePointReader(s);
			int i = 0;
			int a = 0;

			while(reader.hasNext()!=false){
				a = reader.nextCodePoint();
				CodeUnitMapper b = CodeUnitMapper.forCodePoint(a);
				cp[i] = b.fromBase(b.toBase(a) - (key1 + i) + key2);
				i++;
			}
			return new java.lang.String(cp,0,i);
		}
	}
	public static class PlusIndexMinusKeyDecoder extends WideDecoder{
		@Override
		public String decode(String s, char key1, char key2) {
			int[] cp = new int[s.length()];
			CodePointReader reader = new CodePointReader(s);
			int i = 0;
			int a = 0;

			while(reader.hasNext()!=false){
				a = reader.nextCodePoint();
				CodeUnitMapper b = CodeUnitMapper.forCodePoint(a);
				cp[i] = b.fromBase(b.toBase(a) + (key1 + i) - key2);
				i++;
			}
			return new java.lang.String(cp,0,i);
		}
	}
	public static class MinusIndexMinusKeyDecoder extends WideDecoder{
		@Override
		public String decode(String s, char key1, char key2) {
			int[] cp = new int[s.length()];
			CodePointReader reader = new CodePointReader(s);
			int i = 0;
			int a = 0;

			while(reader.hasNext()!=false){
				a = reader.nextCodePoint();
				CodeUnitMapper b = CodeUnitMapper.forCodePoint(a);
				cp[i] = b.fromBase(b.toBase(a) - (key1 + i) - key2);
				i++;
			}
			return new java.lang.String(cp,0,i);
		}
	}
	public static class PlusIndexPlusKeyDecoder extends WideDecoder{
		@Override
		public String decode(String s, char key1, char key2) {
			int[] cp = new int[s.length()];
			CodePointReader reader = new CodePointReader(s);
			int i = 0;
			int a = 0;

			while(reader.hasNext()!=false){
				a = reader.nextCodePoint();
				CodeUnitMapper b = CodeUnitMapper.forCodePoint(a);
				cp[i] = b.fromBase(b.toBase(a) + (key1 + i) + key2);
				i++;
			}
			return new java.lang.String(cp,0,i);
		}
	}

	/**
	 * Interning makes equal results the same instance, and this includes the empty string returned
	 * on failure.
	 */
	public static String decodeOneKeyInterned(String s, char key1, char index) {
		return decodeOneKey(s, key1, index).intern();
	}

	public static String decodeTwoKeyInterned(String s, char key1, char key2, char index) {
		return decodeTwoKey(s, key1, key2, index).intern();
	}

	
	public static abstract class CharDecoder {
		public abstract String decode(String s, char key);
	}
	public static abstract class WideDecoder {
		public abstract String decode(String s, char key1, char key2);
	}

}
