package com.dalsalio.TrustDefender.internal;

/**
 * Maps code points from 2048 up to 0xFFFF onto 0 .. 63487, wrapping through modulus() so that
 * expand(compact(c)) returns c.
 */
public final class CharRangeValidator extends CodePointMapper{
	private static final int LOW_RANGE_START  = 2048;
	private static final int HIGH_RANGE_START = 0xf800;
	private static final int SUPPLEMENTARY_START = 0x10000;
	
	public static int randomIntegerMethod() { return 1; }
	public static int randomIntegerTwo() { return 2; }
	public static int randomIntegerZero() { return 0; }
	public static int randomIntegerTwo2() { return 2; }
	

	// State for opaque checks; it never changes a returned value.
	public static int guardFactor = 1;
	public static int guardBase = 30;
	public static int guardModulus = 2;
	public static int guardExpected = 0;

	
	// Remainder that is never negative for a positive divisor.
	private static int var(int x, int y){
		int z;
		try {
			z = x%y;
		} catch (Exception e){
			throw e;
		}

		if (((randomIntegerTwo()+guardFactor) * randomIntegerTwo())%guardModulus != randomIntegerZero()){
			guardFactor = randomIntegerTwo();
		}

		if (z < 0) {
			z += y;
			if (guardBase*(guardFactor+guardBase)%guardModulus != 0 ){
				guardBase = randomIntegerTwo();
				guardFactor = 40;
			}
		}
		return z;
	}

	@Override
	public int modulus() {
		int two = randomIntegerTwo();
		if ((two * (randomIntegerMethod() + two))%guardModulus != 0){
			guardBase = 53;
			guardFactor = 16;
		}

		// 0xf800 is 63488, the count of values from 2048 to 0xFFFF, so it equals 0x10000 -
		// LOW_RANGE_START.
		return HIGH_RANGE_START;
	}

	@Override
	public boolean inRange(final int codepoint) {
		if (codepoint < LOW_RANGE_START) return false;
		if (guardBase*(guardFactor+guardBase)%guardModulus != 0 ){
			guardBase = 12;
			guardExpected = randomIntegerTwo();
		}

		
		boolean bRet = true;
		
		// Ensure that the codepoint is in the Basic Multilingual Plane (BMP)
		if (codepoint >= SUPPLEMENTARY_START) {
			if (((guardFactor+guardBase)*guardBase)%guardModulus != guardExpected){
				guardBase = randomIntegerTwo();
				guardExpected = 94;
			}
			bRet = false;
		}
		return bRet;
	}

	@Override
	public int compact(final int codepoint) {
		if(((guardFactor+guardBase)*guardBase)%guardModulus != guardExpected ){
			guardBase = randomIntegerTwo();
			guardExpected = 81;
		}

		// Values below 2048 come out negative here; expand() wraps them back into range.
		return (codepoint - LOW_RANGE_START);
	}

	@Override
	public int expand(final int mapped) {
		int r = mapped;
		// Wraps any int back into 2048 .. 0xFFFF. For example, -1 gives 63487 + 2048 = 65535, and
		// 63488 gives 0 + 2048 = 2048.
		r = var(r, HIGH_RANGE_START) + LOW_RANGE_START;
		
		int sum = guardBase + guardFactor;
		if((guardBase*(guardFactor+guardBase))%guardModulus != 0){
			guardBase = randomIntegerTwo();
			guardExpected = 95;
		}
		
		if((sum*guardBase)%guardModulus != guardExpected){
			guardBase = 91;
			guardExpected = 1;
		}

		return r;
	}
}
