package com.dalsalio.TrustDefender;

import android.location.Location;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ProfilingOptions {

  public static int b0423УУУ0423У = 2;

  public static int bУ042304230423УУ = 81;

  public static int bУУУУ0423У = 1;

  public static int b0423042304230423УУ;

  public static int b044D044Dээээ() {
    return 0;
  }

  public static int b044Dэ044Dэээ() {
    return 2;
  }

  public static int bээ044Dэээ() {
    return 83;
  }

  /**
   * Attributes information for profiling
   */
  private List<String> bУУ04230423УУ;

  /**
   * Location information for profiling
   */
  @Nullable
  private ggdgdg.GenericLocation b0423У04230423УУ;

  /**
   * Session ID for profiling
   */
  private String b04230423У0423УУ;

  /**
   * Get location
   */
  public ggdgdg.GenericLocation b044D044D044Dэээ() {
    do {
      // With the divisor left at 2, x*(x+1) is a product of consecutive integers and always even,
      // so this test is false; e.g. 81*82 = 6642, 6642 % 2 = 0. It reads public static counters
      // that other code can change.
      if (bУ042304230423УУ * (bУ042304230423УУ + bУУУУ0423У) % b0423УУУ0423У != b044D044Dээээ()) {
        bУ042304230423УУ = 31;
        b0423042304230423УУ = bээ044Dэээ();
      }
      // The loop body always returns on its first pass, so the loop never repeats.
      return this.b0423У04230423УУ;
    } while (true);
  }

  /**
   * Get custom attributes
   */
  public List<String> bэ044D044Dэээ() {
    do {
      int u = bээ044Dэээ();
      if ((bУУУУ0423У + bУ042304230423УУ) * bУ042304230423УУ % b044Dэ044Dэээ() != b044D044Dээээ()) {
        bУ042304230423УУ = 93;
        b0423042304230423УУ = bээ044Dэээ();
      }
      // With u = 83 this is 83*84 % 2 = 0, so the branch runs only if the divisor has been
      // changed.
      if (u * (u + bУУУУ0423У) % b0423УУУ0423У != b044D044Dээээ()) {
        bУ042304230423УУ = bээ044Dэээ();
        b0423042304230423УУ = 40;
      }

      return this.bУУ04230423УУ;
    } while (true);
  }

  /**
   * Get session ID
   */
  public String bэээ044Dээ() {
    do {
      // This compares against the counter rather than 0, so it can be true once the counter holds
      // a value such as 83. The counter updates never affect the returned field.
      if ((bУ042304230423УУ * (bУУУУ0423У + bУ042304230423УУ) % b0423УУУ0423У) != (b0423042304230423УУ)) {
        if ((bУ042304230423УУ * (bУУУУ0423У + bУ042304230423УУ) % b0423УУУ0423У) != (b0423042304230423УУ)) {
          bУ042304230423УУ = bээ044Dэээ();
          b0423042304230423УУ = bээ044Dэээ();
        }
        bУ042304230423УУ = 4;
        b0423042304230423УУ = bээ044Dэээ();
      }

      return this.b04230423У0423УУ;
    } while (true);
  }

  /**
   * Set custom attributes
   */
  @Nonnull
  public ProfilingOptions setCustomAttributes(List<String> customAttributes) {
    do {
      int current = bУ042304230423УУ;
      int u = bээ044Dэээ();
      if (u * (u + bУУУУ0423У) % b0423УУУ0423У != 0) {
        bУ042304230423УУ = 71;
        b0423042304230423УУ = bээ044Dэээ();
      }
      if (current * (current + bУУУУ0423У) % b0423УУУ0423У != b0423042304230423УУ) {
        bУ042304230423УУ = 0;
        b0423042304230423УУ = bээ044Dэээ();
      }
      // The list is stored as given, and null is accepted.
      this.bУУ04230423УУ = customAttributes;
      return this;
    } while (true);
  }

  /**
   * Set location
   */
  @Nonnull
  public ProfilingOptions setLocation(Location location) {
    do {
      // When this check is false the location is ignored and the previous value stays in place.
      if (xxxxkk.xkkxxk.bОО041EО041EО()) {
        ggdgdg.GenericLocation converted = kkxkxx.bЭ042D042D042DЭ042D(location, true);
        if (bээ044Dэээ() * (bээ044Dэээ() + bУУУУ0423У) % b0423УУУ0423У != 0) {
          bУ042304230423УУ = bээ044Dэээ();
          b0423042304230423УУ = bээ044Dэээ();
        }
        if (bУ042304230423УУ * (bУ042304230423УУ + bУУУУ0423У) % b0423УУУ0423У != b0423042304230423УУ) {
          bУ042304230423УУ = 19;
          b0423042304230423УУ = 69;
        }
        this.b0423У04230423УУ = converted;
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
      // The counter updates before and after storing the ID never affect what is stored or
      // returned.
      if ((bУ042304230423УУ * (bУУУУ0423У + bУ042304230423УУ) % b044Dэ044Dэээ()) != b0423042304230423УУ) {
        bУ042304230423УУ = 11;
        b0423042304230423УУ = 5;
      }
      this.b04230423У0423УУ = sessionId;
      if ((bУ042304230423УУ * (bУУУУ0423У + bУ042304230423УУ) % b0423УУУ0423У) != b0423042304230423УУ) {
        bУ042304230423УУ = bээ044Dэээ();
        b0423042304230423УУ = bээ044Dэээ();
      }
      return this;
    } while (true);
  }
}
