/*
 * Cordova plugin bridge that handles the init action by finding the host app's xml resource named
 * mobileprotect through reflection and passing its id with the Application to the SDK's init. The
 * lookup and init run on Cordova's thread pool, and the outcome returns through the callback.
 */
package com.velverel.security.brisario;

import android.util.Log;

import java.lang.reflect.Field;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;

public class MobileProtect extends CordovaPlugin {

    @Override
    public boolean execute(String action, CordovaArgs args, final CallbackContext callbackContext) throws JSONException {
        if (action.equals("init")) {
            cordova.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Loads the generated R$xml class of the running app's package; a missing
                        // class or field throws and is reported as an error.
                        Class<?> resourceClass = Class.forName(String.format("%s.R$xml", cordova.getActivity().getPackageName()));
                        Field field = resourceClass.getField("mobileprotect");
                        int mobileProtectResId = field.getInt(null);
                        com.brisario.mobileprotect.MobileProtect.init(cordova.getActivity().getApplication(), mobileProtectResId);
                        callbackContext.success();
                    } catch (Exception exception) {
                        Log.e("SECURITY", "Error while initializing BrisaRio application protection", exception);
                        callbackContext.error(String.format("Failed to initialize BrisaRio application protection. Exception: %s", exception.getMessage()));
                    }
                }
            });
            // True tells Cordova the action was accepted; success or error arrives later from the
            // pool thread.
            return true;
        }
        // Any other action is left unhandled.
        return false;
    }
}
