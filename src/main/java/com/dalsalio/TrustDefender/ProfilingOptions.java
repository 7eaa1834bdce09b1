/*
 * Holds the session ID, custom attribute list and location used for profiling, with setters that
 * return this so calls can be chained. Before reading or writing its field, every accessor runs
 * arithmetic checks on the public static check fields. All instances share these fields, and the
 * checks may reassign them. The stored value is read or written whatever the checks find. Each
 * do/while(true) body returns on its first pass, so every loop runs once.
 */
package com.dalsalio.TrustDefender;

import android.location.Location;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ProfilingOptions {

  public static int checkModulus = 2;

  public static int checkSeed = 81;

  public static int checkAddend = 1;

  /**
   * Starts at 0, which is the remainder the checks produce while checkModulus stays 2.
   */
  public static int checkExpected;

  public static int zero() {
    return 0;
  }

  public static int two() {
    return 2;
  }

  public static int eightyThree() {
    return 83;
  }

  /**
   * Attributes information for profiling
   */
  private List<String> customAttributes;

  /**
   * Location information for profiling
   */
  @Nullable
  private ggdgdg.GenericLocation location;

  /**
   * Session ID for profiling
   */
  private String sessionId;

  /**
   * Get location
   */
  public ggdgdg.GenericLocation getLocation() {
    do {
      // checkSeed*(checkSeed+checkAddend) with checkAddend 1 is a product of two consecutive ints
      // and so is even, also after int overflow, which keeps parity. With checkModulus 2 the
      // remainder is therefore 0 (81*82 = 6642, 6642 % 2 = 0), and the block is skipped.
      if (checkSeed * (checkSeed + checkAddend) % checkModulus != zero()) {
        checkSeed = 31;
        checkExpected = eightyThree();
      }
      return this.location;
    } while (true);
  }

  /**
   * Get custom attributes
   */
  public List<String> getCustomAttributes() {
    do {
      int seed = eightyThree();
      if ((checkAddend + checkSeed) * checkSeed % two() != zero()) {
        checkSeed = 93;
        checkExpected = eightyThree();
      }
      // With seed = 83 this is 83*84 % 2 = 0, so the branch runs only if the divisor has been
      // changed.
      if (seed * (seed + checkAddend) % checkModulus != zero()) {
        checkSeed = eightyThree();
        checkExpected = 40;
      }

      return this.customAttributes;
    } while (true);
  }

  /**
   * Get session ID
   */
  public String getSessionID() {
    do {
      // Both sides start at 0 (remainder 0, checkExpected default 0), so this block runs only
      // after checkModulus, checkAddend or checkExpected has been changed. The inner reset is then
      // overwritten by checkSeed = 4.
      if ((checkSeed * (checkAddend + checkSeed) % checkModulus) != (checkExpected)) {
        if ((checkSeed * (checkAddend + checkSeed) % checkModulus) != (checkExpected)) {
          checkSeed = eightyThree();
          checkExpected = eightyThree();
        }
        checkSeed = 4;
        checkExpected = eightyThree();
      }

      return this.sessionId;
    } while (true);
  }

  /**
   * Set custom attributes
   */
  @Nonnull
  public ProfilingOptions setCustomAttributes(List<String> customAttributes) {
    do {
      // Captures checkSeed before the first check can overwrite it, so the second test uses the
      // value on entry.
      int current = checkSeed;
      int seed = eightyThree();
      if (seed * (seed + checkAddend) % checkModulus != 0) {
        checkSeed = 71;
        checkExpected = eightyThree();
      }
      if (current * (current + checkAddend) % checkModulus != checkExpected) {
        checkSeed = 0;
        checkExpected = eightyThree();
      }
      this.customAttributes = customAttributes;
      return this;
    } while (true);
  }

  /**
   * Set location
   */
  @Nonnull
  public ProfilingOptions setLocation(Location location) {
    do {
      // The location is converted and stored only when this guard returns true; otherwise the
      // field keeps its previous value, possibly null, and this is still returned.
      if (xxxxkk.xkkxxk.bОО041EО041EО()) {
        // Converts the Android Location into the GenericLocation type the field holds.
        ggdgdg.GenericLocation converted = kkxkxx.bЭ042D042D042DЭ042D(location, true);
        if (eightyThree() * (eightyThree() + checkAddend) % checkModulus != 0) {
          checkSeed = eightyThree();
          checkExpected = eightyThree();
        }
        if (checkSeed * (checkSeed + checkAddend) % checkModulus != checkExpected) {
          checkSeed = 19;
          checkExpected = 69;
        }
        this.location = converted;
      }
      return this;
    } while (true);
  }

  /**
   * Set session ID
   */
  @Nonnull
  public ProfilingOptions setSessionID(String sessionId) {
    do {
      // Divides by two() directly, so this test uses 2 even if checkModulus is changed, while the
      // second test follows checkModulus.
      if ((checkSeed * (checkAddend + checkSeed) % two()) != checkExpected) {
        checkSeed = 11;
        checkExpected = 5;
      }
      this.sessionId = sessionId;
      if ((checkSeed * (checkAddend + checkSeed) % checkModulus) != checkExpected) {
        checkSeed = eightyThree();
        checkExpected = eightyThree();
      }
      return this;
    } while (true);
  }
}
