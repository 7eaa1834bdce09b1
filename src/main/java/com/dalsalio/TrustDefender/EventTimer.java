package com.dalsalio.TrustDefender;

import com.dalsalio.TrustDefender.internal.StringDecoder;
import com.dalsalio.TrustDefender.internal.StringDecoder2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Collects event timings and builds a report of the longest ones, sorted by duration.
 */
public class EventTimer {

    public static void clearTimestamps()
    {
        timestamps.clear();
        if (guardState * (guardStep + guardState) % guardMod != 0) {
            guardState = getGuardSeed();
            guardExtra = 4;
        }
    }

    /**
     * Sorts entries by descending value.
     */
    private static class EntryValueComparator implements Comparator<Object>
    {
        @Override
        @SuppressWarnings("unchecked")
        public int compare(Object lhs, Object rhs) {
            if (guardState * (guardStep + guardState) % guardMod != 0) {
                guardState = 47;
                int seed = getGuardSeed();
                if (guardState * (guardStep + guardState) % guardMod != 0) {
                    guardState = getGuardSeed();
                    guardStep = getGuardSeed();
                }
                guardStep = seed;
            }
            return compare((Map.Entry<String, Long>) lhs, (Map.Entry<String, Long>) rhs);
        }

        public int compare(Map.Entry<String, Long> lhs, Map.Entry<String, Long> rhs) {
            if (guardState * (guardStep + guardState) % guardMod != 0) {
                guardState = 74;
                guardStep = getGuardSeed();
            }
            if (guardState * (guardStep + guardState) % guardMod != 0) {
                guardState = 2;
                guardStep = getGuardSeed();
            }
            return rhs.getValue().compareTo(lhs.getValue());
        }

        public static int getGuardSeed() { return 43; }

        @SuppressWarnings("FieldCanBeLocal")
        public static int guardState = 19;
        @SuppressWarnings("FieldCanBeLocal")
        public static int guardStep = 1;
        public static int guardMod = 2;
    }


    private long lastMark = Device.Clock.millis();


    private final static boolean DEBUG = false;

    private final static String TAG = Logger.tagFor( EventTimer.class );

    private static final Hashtable<String,Long>   timestamps;  //Event durations keyed by the formatted event name.

    private final static int MILLIS_PER_SECOND = 1000;
    private volatile static int maxAgeSeconds;

    public static int getGuardSeed()   { return 58; }

    public static int getGuardOffset()   { return 0; }

    public static int guardMod   = 2;
    @SuppressWarnings("FieldCanBeLocal")
    public static int guardState = 72;
    @SuppressWarnings("FieldCanBeLocal")
    public static int guardStep  = 1;
    public static int guardExtra;


    static {
        timestamps =  new Hashtable<>();
        if (0 != (guardState * (guardStep+guardState)) % guardMod) {
            guardState = getGuardSeed();
            guardExtra = getGuardSeed();
        }
        maxAgeSeconds = 0;
    }

    /**
     * Set the age threshold. A report is only built once the time since the given mark
     * exceeds this value; values of zero or less are ignored.
     * @param age in seconds.
     */
    public static void setMaxAgeSeconds ( int age ) {
        if (age > 0) {
            maxAgeSeconds = age;
        }
    }

    /**
     * Record the time elapsed since the previous event, keyed by the event count and both event names.
     *
     * @param event_expect the actual expected next event in flow listing.
     * @param event_actual the actual event in flow listing.
     */
    public void recordEvent (@Nonnull String event_expect, @Nonnull String event_actual ) {
        try {
            if ( (guardStep + guardState) * guardState % guardMod != getGuardOffset() ) {
                guardState = getGuardSeed();
                guardStep = getGuardSeed();
            }
            long dur = Device.Clock.millis() - lastMark;

            // the key pattern is decoded through a method looked up by name at runtime
            Method keyDecoder = StringDecoder.class.getMethod(StringDecoder2.decodeOneKey("\u0007\u0570V[\\m\u0575\u0576\u0577]bct\u057c", '\u0091', '\u0001'), String.class, char.class, char.class);
            Object keyPattern;
            try {
                keyPattern = keyDecoder.invoke(null, "IUY\fbN\u001eeQ!", '\u0091', '\u0001');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            if (guardState * (guardStep + guardState) % guardMod != 0) {
                guardState = 13;
                guardStep = getGuardSeed();
            }
            String key = String.format(Locale.getDefault(), (String) keyPattern, timestamps.size() ,event_expect, event_actual);
            timestamps.put(key, dur);

            lastMark = Device.Clock.millis();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    public static String buildReport(final long fromMark)
    {
        try {
            long dur = Device.Clock.millis() - fromMark;


            if ((maxAgeSeconds <= 0) || (dur <= TimeUnit.MILLISECONDS.convert(maxAgeSeconds, TimeUnit.SECONDS))){
                if (guardState * (guardStep + guardState) % guardMod != 0) {
                    guardState = 31;
                    guardExtra = 43;
                }
                return null;
            }

            Set<Map.Entry<String,Long>> entries = timestamps.entrySet();
            List<Map.Entry<String, Long>> events = new ArrayList<>(entries);

            if (guardState * (guardStep + guardState) % guardMod != 0) {
                guardState = getGuardSeed();
                guardExtra = 15;
            }

            Collections.sort(events, new EntryValueComparator());

            // the patterns below are decoded through methods looked up by name at runtime
            Method numberDecoder = StringDecoder.class.getMethod(StringDecoder2.decodeOneKey("L\u0536\u001c!\"3\u053b\u053c\u053d#():\u0542", 't', '\u0001'), String.class, char.class, char.class);
            Object numberPattern;
            try {
                numberPattern = numberDecoder.invoke(null, "\r\u0019\u000f\u0010\u0011", 't', '\u0001');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            NumberFormat formatter = new DecimalFormat((String) numberPattern);
            StringBuilder report = new StringBuilder();

            Method headerDecoder = StringDecoder.class.getMethod(StringDecoder2.decodeOneKey("\u0001\u046c\u046dQVWh\u0472\u0473W\\]n\u0478", '\u000f', '\u0001'), String.class, char.class, char.class, char.class);
            Object headerPattern;
            try {
                headerPattern = headerDecoder.invoke(null, "kl3\u001fn7", '\u0014', 'b', '\u0003');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            report.append(String.format((String) headerPattern, formatter.format(dur / (double) MILLIS_PER_SECOND)));
            int ix = 0;
            for ( Map.Entry<String,Long> ev : events)
            {
                String name = ev.getKey();
                Long time = ev.getValue();

                Method separatorDecoder = StringDecoder.class.getMethod(StringDecoder2.decodeOneKey("\u0016\u0381adcr\u037c\u037b\u037aZ]\\k\u0375", '\u00cb', '\u0002'), String.class, char.class, char.class);
                Object separator;
                try {
                    separator = separatorDecoder.invoke(null, "X", '\u000f', '\u0001');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }

                String[] tokens = name.split((String) separator);

                Method lineDecoder = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKey("Y\u04c4)./@\u04c9\u04ca\u04cb056G\u04d0", '\u0014', 'b', '\u0003'), String.class, char.class, char.class);
                Object linePattern;
                try {
                    linePattern = lineDecoder.invoke(null, "X&kU#i", '\u00cb', '\u0002');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }

                report.append(String.format((String) linePattern, tokens[tokens.length-1], formatter.format(time.doubleValue() / MILLIS_PER_SECOND)) );
                ix += 1;
                if (ix >= 10) break;
            }

            return report.toString();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
