/*
 * Holds one PVS configuration record and converts it to and from a JSONObject. clear() writes
 * every field under a fixed key, while values(JSONObject) starts from the defaults and overwrites
 * only the keys present, so a record written by clear() reads back with the same values. Both
 * conversions report a failure by calling a static method on a class obtained through
 * com.velvetec.client.valueOf.CancelReason, then rethrow the exception. remove() tells whether the
 * record is usable.
 */
package com.velvetec.internal;

import android.graphics.Color;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import org.json.JSONObject;

public final class CancelReason {
    /**
     * These are the defaults that values(JSONObject) keeps for any missing key; the int fields
     * without initializers start at 0 and the boolean at false.
     */
    private String url = "";
    private int timeout = 0;
    private long cloudProjectNumber = 0L;
    private boolean enabled = false;
    private int retryAttempts;
    private int recheckInterval;
    private int maximumWaitingDuration;
    private int longMaximumWaitingDuration;
    private int responseClientValidTime;
    private boolean writeLogAsynchronously;
    private String key = "";
    public String CancelReason;
    public String valueOf;

    public CancelReason() {
    }

    /**
     * The byte argument is ignored; this only delegates to the no-arg constructor, so both string
     * fields start null.
     */
    public CancelReason(byte b) {
        this();
    }

    /**
     * Each argument is stored as given and none is checked, so a null url or key is kept and later
     * written to JSON as is.
     */
    public CancelReason(String url, int timeout, long cloudProjectNumber, boolean enabled, int retryAttempts, int recheckInterval, int maximumWaitingDuration, int longMaximumWaitingDuration, int responseClientValidTime, boolean writeLogAsynchronously, String key) {
        this.url = url;
        this.timeout = timeout;
        this.cloudProjectNumber = cloudProjectNumber;
        this.enabled = enabled;
        this.retryAttempts = retryAttempts;
        this.recheckInterval = recheckInterval;
        this.maximumWaitingDuration = maximumWaitingDuration;
        this.longMaximumWaitingDuration = longMaximumWaitingDuration;
        this.responseClientValidTime = responseClientValidTime;
        this.writeLogAsynchronously = writeLogAsynchronously;
        this.key = key;
    }

    public String BuildConfig() {
        return this.url;
    }

    public int valueOf() {
        return this.timeout;
    }

    public long CancelReason() {
        return this.cloudProjectNumber;
    }

    private boolean isEnabled() {
        return this.enabled;
    }

    public int values() {
        return this.retryAttempts;
    }

    public int getCode() {
        return this.recheckInterval;
    }

    public int put() {
        return this.maximumWaitingDuration;
    }

    public int fromCode() {
        return this.longMaximumWaitingDuration;
    }

    public int ClientDeviceConfigListenerNotFoundException() {
        return this.responseClientValidTime;
    }

    public boolean CustomFields() {
        return this.writeLogAsynchronously;
    }

    public String getMessage() {
        return this.key;
    }

    /**
     * The key names must match those read in values(JSONObject); writeLogAsynchronously is the
     * only key without the pvs prefix, in both methods.
     */
    public JSONObject clear() throws Exception {
        JSONObject j = new JSONObject();

        try {
            j.put("pvsUrl", this.url);
            j.put("pvsTimeout", this.timeout);
            j.put("pvsCloudProjectNumber", this.cloudProjectNumber);
            j.put("pvsEnabled", this.isEnabled());
            j.put("pvsRetryAttempts", this.retryAttempts);
            j.put("pvsRecheckInterval", this.recheckInterval);
            j.put("pvsMaximumWaitingDuration", this.maximumWaitingDuration);
            j.put("pvsLongMaximumWaitingDuration", this.longMaximumWaitingDuration);
            j.put("pvsResponseClientValidTime", this.responseClientValidTime);
            j.put("writeLogAsynchronously", this.CustomFields());
            j.put("pvsKey", this.key);
        } catch (Exception e) {
            // Logs the error through a reflectively resolved logger class
            try {
                // These three values come from platform calls and are passed to
                // com.velvetec.client.valueOf.CancelReason, whose result is cast to Class; the
                // named static method on it is then called reflectively with the exception, a
                // message pattern and the exception's message.
                char keyChar = (char) Color.blue(0);
                int length = 52 - (KeyEvent.getMaxKeyCode() >> 16);
                float minVolume = AudioTrack.getMinVolume();
                ((Class) com.velvetec.client.valueOf.CancelReason(keyChar, length,
                        9408 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)))
                        .getMethod("BuildConfig", Throwable.class, String.class, Object[].class)
                        .invoke(null, e, "Error while converting PVS config to JSON: {0}.", new Object[]{e.getMessage()});
            } catch (Throwable t) {
                // A failing reflective call wraps the real error, so its cause is rethrown when
                // present; in that case the conversion exception itself is not rethrown.
                Throwable cause = t.getCause();
                throw sneakyThrow(cause != null ? cause : t);
            }
            // Reached only after the logging call returns normally, so the caller still gets the
            // exception and never a partly filled object.
            throw e;
        }

        return j;
    }

    /**
     * Starts from a fresh record, so an absent key leaves its default: an input of just
     * {"pvsTimeout":30} gives timeout 30, url "", cloudProjectNumber 0 and enabled false. A
     * present key with a value of the wrong type makes its getter throw, which takes the logging
     * path below.
     */
    public static CancelReason values(JSONObject j) throws Exception {
        CancelReason c = new CancelReason();

        try {
            if (j.has("pvsUrl")) {
                c.url = j.getString("pvsUrl");
            }

            if (j.has("pvsTimeout")) {
                c.timeout = j.getInt("pvsTimeout");
            }

            if (j.has("pvsCloudProjectNumber")) {
                c.cloudProjectNumber = j.getLong("pvsCloudProjectNumber");
            }

            if (j.has("pvsEnabled")) {
                c.enabled = j.getBoolean("pvsEnabled");
            }

            if (j.has("pvsRetryAttempts")) {
                c.retryAttempts = j.getInt("pvsRetryAttempts");
            }

            if (j.has("pvsRecheckInterval")) {
                c.recheckInterval = j.getInt("pvsRecheckInterval");
            }

            if (j.has("pvsMaximumWaitingDuration")) {
                c.maximumWaitingDuration = j.getInt("pvsMaximumWaitingDuration");
            }

            if (j.has("pvsLongMaximumWaitingDuration")) {
                c.longMaximumWaitingDuration = j.getInt("pvsLongMaximumWaitingDuration");
            }

            if (j.has("pvsResponseClientValidTime")) {
                c.responseClientValidTime = j.getInt("pvsResponseClientValidTime");
            }

            if (j.has("writeLogAsynchronously")) {
                c.writeLogAsynchronously = j.getBoolean("writeLogAsynchronously");
            }

            if (j.has("pvsKey")) {
                c.key = j.getString("pvsKey");
            }
        } catch (Exception e) {
            // Logs the error through a reflectively resolved logger class
            try {
                // Same reflective logging as in clear(), with its own computed class reference and
                // method name.
                char keyChar = (char) ((ViewConfiguration.getKeyRepeatDelay() >> 16) + 18043);
                int length = TextUtils.lastIndexOf("", '0') + 49;
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                ((Class) com.velvetec.client.valueOf.CancelReason(keyChar, length,
                        (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 9940))
                        .getMethod("values", Throwable.class, String.class, Object[].class)
                        .invoke(null, e, "Error while converting JSON to PVS config: {0}.", new Object[]{e.getMessage()});
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                throw sneakyThrow(cause != null ? cause : t);
            }
            throw e;
        }

        return c;
    }

    /**
     * All three must hold: a non-null, non-empty url, a positive cloud project number and the
     * enabled flag. A record parsed from an empty JSON object already fails on the url test.
     */
    public boolean remove() {
        return !TextUtils.isEmpty(this.url) && this.cloudProjectNumber > 0L && this.isEnabled();
    }

    /**
     * Throws any Throwable without declaring it; callers write "throw sneakyThrow(x)" only so the
     * compiler sees the statement end, since this method never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
