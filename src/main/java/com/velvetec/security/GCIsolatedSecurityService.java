/*
 * Bound service whose binder answers checkMounts. It splits the argument on commas, scans
 * /proc/self/mounts for the first line containing any of the pieces, and returns
 * "<found>&&&<line>", e.g. "true&&&<matching line>" or "false&&&". A failure while reading is
 * passed to a logging method looked up by reflection, and a failure in that step is rethrown
 * unchecked. onBind hands out the single stub held in mountChecker.
 */
package com.velvetec.security;

import android.app.Service;
import android.content.Intent;
import android.media.AudioTrack;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.velvetec.client.ClassResolver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class GCIsolatedSecurityService extends Service {

  private final IsolatedSecurityInterface.Stub mountChecker = new IsolatedSecurityInterface.Stub() {
    @Override
    public final String checkMounts(String val) {
      String names[] = val.split(",");
      String result = "";
      File file = new File("/proc/self/mounts");
      InputStream inputStream = null;
      BufferedReader reader = null;
      try {
        inputStream = new FileInputStream(file);
        reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder out = new StringBuilder("");
        String line;
        int counter = 0;
        while ((line = reader.readLine()) != null) {
          // Tested before matching, so the scan stops on the line after the first match; counter
          // never exceeds 1 and out holds at most one line.
          if(counter!=0){
            break;
          }
          for (String name : names) {
            if (line.contains(name)) {
              out.append(line);
              counter++;
              // Leaves the name loop at the first match so a line is appended only once.
              break;
            }
          }
        }
        boolean detected = counter > 0;
        result = detected + "&&&" + out.toString();
      } catch (Exception e) {
        // report the failure through a reflectively resolved logger
        Object[] formatArgs = {e.getMessage()};
        // If the logging call returns normally, the method returns the initial empty string rather
        // than the "&&&" form.
        try {
          Object[] logArgs = new Object[3];
          logArgs[2] = formatArgs;
          logArgs[1] = "An exception occurred while checking method 14 is present. Details: {0}";
          logArgs[0] = e;
          char key = (char) TextUtils.indexOf("", "");
          int offset = KeyEvent.normalizeMetaState(0) + 52;
          float maxVolume = AudioTrack.getMaxVolume();
          ((Class) ClassResolver.resolve(key, offset,
              9409 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)))
              .getMethod("BuildConfig", Throwable.class, String.class, Object[].class)
              .invoke(null, logArgs);
        } catch (Throwable t) {
          // Reflection wraps an exception thrown by the invoked method in an
          // InvocationTargetException, so its cause is rethrown when present.
          Throwable cause = t.getCause();
          if (cause != null) {
            throw sneakyThrow(cause);
          }
          throw sneakyThrow(t);
        }
      } finally {
        // The reader is closed before the stream it wraps; close errors are swallowed so they
        // cannot replace the result or an exception already thrown.
        try {
          if (reader != null)
            reader.close();
        } catch (IOException e) {
        }
        try {
          if (inputStream != null)
            inputStream.close();
        } catch (IOException e) {
        }
      }
      return result;
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is unchecked and erased, letting a checked throwable leave a method that
      // declares none; the RuntimeException return type only lets callers write throw.
      throw (T) thrown;
    }
  };

  @Override
  public void onCreate() {
    super.onCreate();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public IBinder onBind(Intent intent) {
    // The same stub instance is returned for every bind.
    return mountChecker;
  }
}
