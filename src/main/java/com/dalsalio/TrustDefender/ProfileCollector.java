package com.dalsalio.TrustDefender;

import android.os.Handler;
import android.os.Looper;

import com.dalsalio.TrustDefender.internal.StringDecoder;
import com.dalsalio.TrustDefender.internal.StringDecoder2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ProfileCollector extends BaseCollector {
    // Counters that the guard checks throughout this class read and overwrite
    public static int guardModulus = 2;
    public static int guardSeed = 93;
    public static int guardTarget;
    public static int guardStep = 1;

    private static final String logTag = Logger.getTag(ProfileCollector.class);

    private boolean timedOut = false;

    @Nullable
    private CountDownLatch latch = null;

    @Nonnull
    private final Session.ContextHolder options;

    private final long flags;

    @Nonnull
    private final JsValueCallback params;

    @Nullable
    private final WebViewLoader client;

    public ProfileCollector(@Nonnull Session.ContextHolder options, long flags) throws InterruptedException {
        try {
            this.options = options;
            this.flags = flags;

            CountDownLatch latch = new CountDownLatch(1);

            Handler handler = new Handler(Looper.getMainLooper());

            boolean isWebViewReady = WebViewLoader.isWebViewSupported() || WebViewLoader.isWebViewReady();
            params = new JsValueCallback(isWebViewReady ? latch : null);

            Method method = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeys("", 'D', '\u0004'),
                    String.class, char.class, char.class);
            String prefix;
            try {
                prefix = (String) method.invoke(null, "", 'D', '\u0004');
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }
            method = StringDecoder.class.getMethod(StringDecoder2.decodeThreeKeys("", 'q', '\u00c7', '\u0003'),
                    String.class, char.class, char.class, char.class);
            String separator;
            try {
                separator = (String) method.invoke(null, "", 'q', '\u00c7', '\u0003');
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }
            Logger.i(logTag, prefix + latch.hashCode() + separator + latch.getCount());

            class InitRunnable extends LatchRunnable {
                public static int initGuardTarget;
                public static int initGuardModulus = 2;
                public static int initGuardSeed = 74;
                public static int initGuardStep = 1;

                public InitRunnable(CountDownLatch latch) {
                    super(latch);
                }

                @Override
                public void run() {
                    try {
                        String tag = ProfileCollector.getLogTag();
                        Method method = StringDecoder.class.getMethod(
                                StringDecoder2.decodeThreeKeys("", '\u00ce', '\u000e', '\u0001'),
                                String.class, char.class, char.class, char.class);
                        String message;
                        try {
                            message = (String) method.invoke(null, "", '\u00ce', '\u000e', '\u0001');
                        } catch (InvocationTargetException ite) {
                            throw ite.getCause();
                        }
                        Logger.i(tag, message);

                        WebViewLoader loader = new WebViewLoader(getOptions(ProfileCollector.this).context,
                                getParams(ProfileCollector.this), true);
                        try {
                            loader.init();
                            result = loader;
                        } catch (InterruptedException ie) {
                            tag = ProfileCollector.getLogTag();
                            method = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeys("", ']', '\u0003'),
                                    String.class, char.class, char.class);
                            try {
                                message = (String) method.invoke(null, "", '\u0004', '\u0001');
                            } catch (InvocationTargetException ite) {
                                throw ite.getCause();
                            }
                            Logger.e(tag, message);
                        }

                        tag = ProfileCollector.getLogTag();
                        method = StringDecoder.class.getMethod(
                                StringDecoder2.decodeThreeKeys("", '\u00c1', '\u008b', '\u0002'),
                                String.class, char.class, char.class);
                        try {
                            message = (String) method.invoke(null, "", ']', '\u0003');
                        } catch (InvocationTargetException ite) {
                            throw ite.getCause();
                        }
                        Logger.i(tag, message);

                        if (this.latch != null) {
                            tag = ProfileCollector.getLogTag();
                            method = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeys("", '\u0004', '\u0001'),
                                    String.class, char.class, char.class, char.class);
                            String prefix;
                            try {
                                prefix = (String) method.invoke(null, "", '\u00c1', '\u008b', '\u0002');
                            } catch (InvocationTargetException ite) {
                                throw ite.getCause();
                            }
                            method = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeys("", '\n', '\u0004'),
                                    String.class, char.class, char.class);
                            String separator;
                            try {
                                separator = (String) method.invoke(null, "", '\n', '\u0004');
                            } catch (InvocationTargetException ite) {
                                throw ite.getCause();
                            }
                            Logger.i(tag, prefix + this.latch.hashCode() + separator + this.latch.getCount());
                            this.latch.countDown();
                        }
                    } catch (Throwable t) {
                        throw sneakyThrow(t);
                    }
                }
            }

            LatchRunnable runnable = new InitRunnable(latch);
            handler.post(runnable);

            if (latch.await(10L, TimeUnit.SECONDS)) {
                client = runnable.result;
                timedOut = client == null;
                return;
            }

            timedOut = true;

            method = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeys("", '\u00d3', '\u0003'),
                    String.class, char.class, char.class);
            try {
                prefix = (String) method.invoke(null, "", '\u00d3', '\u0003');
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }
            method = StringDecoder.class.getMethod(StringDecoder2.decodeThreeKeys("", '\u0099', '\u00db', '\u0002'),
                    String.class, char.class, char.class, char.class);
            try {
                separator = (String) method.invoke(null, "", '\u0099', '\u00db', '\u0002');
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }
            Logger.e(logTag, prefix + latch.hashCode() + separator + latch.getCount());

            throw new InterruptedException();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private boolean canStart() {
        if (timedOut) {
            return false;
        }

        int seed = guardSeed;
        if ((guardStep + seed) * seed % guardModulus != guardTarget) {
            int ninety = guardNinety();
            guardSeed = ninety;
            guardTarget = 19;
            if ((guardStep + ninety) * ninety % guardTwo() != guardTarget) {
                guardSeed = 35;
                guardTarget = 55;
            }
        }

        return true;
    }

    public static int guardZero() {
        return 0;
    }

    @Nonnull
    private static String formatRecord(@Nonnull String prefix, String suffix,
            @Nonnull ArrayList<HashMap<String, String>> records) {
        try {
            Method method = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeys("", '\b', '\0'),
                    String.class, char.class, char.class);
            String postfix;
            try {
                postfix = (String) method.invoke(null, "", '\b', '\0');
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }

            HashMap<String, String> record = findRecord(records, prefix);
            int seed = guardSeed;
            int check = (guardStep + seed) * seed % guardModulus;
            int target = guardTarget;
            if (check != target) {
                guardSeed = guardNinety();
                guardTarget = guardNinety();
            }

            if (record != null) {
                method = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeys("", '\u0017', '\0'),
                        String.class, char.class, char.class);
                String key;
                try {
                    key = (String) method.invoke(null, "", '\u0016', '\0');
                } catch (InvocationTargetException ite) {
                    throw ite.getCause();
                }
                String data = record.get(key);
                if (data != null) {
                    method = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeys("", '\u00d4', '\u0001'),
                            String.class, char.class, char.class);
                    String removed;
                    try {
                        removed = (String) method.invoke(null, "", '\u0017', '\0');
                    } catch (InvocationTargetException ite) {
                        throw ite.getCause();
                    }
                    postfix = data.replace(removed, "");
                    boolean empty = postfix.isEmpty();

                    seed = guardSeed;
                    if (seed * (guardStep + seed) % guardModulus != 0) {
                        guardSeed = 27;
                        guardTarget = guardNinety();
                    }

                    if (!empty) {
                        method = StringDecoder.class.getMethod(
                                StringDecoder2.decodeThreeKeys("", 'X', '\u00fd', '\u0003'),
                                String.class, char.class, char.class);
                        try {
                            postfix = (String) method.invoke(null, "", '\u00d4', '\u0001');
                        } catch (InvocationTargetException ite) {
                            throw ite.getCause();
                        }
                    }
                }
            }

            method = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeys("", '\u00cb', '\0'),
                    String.class, char.class, char.class);
            String separator;
            try {
                separator = (String) method.invoke(null, "", '\u00cb', '\0');
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }
            method = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeys("", '\u0016', '\0'),
                    String.class, char.class, char.class, char.class);
            String end;
            try {
                end = (String) method.invoke(null, "", 'X', '\u00fd', '\u0003');
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }

            return suffix + separator + postfix + end;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static Session.ContextHolder getOptions(ProfileCollector collector) {
        Session.ContextHolder options = collector.options;

        int seed = guardSeed;
        if (seed * (guardStep + seed) % guardModulus != 0) {
            guardSeed = guardNinety();
            guardTarget = guardNinety();
        }
        seed = guardSeed;
        int check = (guardStep + seed) * seed % guardModulus;
        int target = guardTarget;
        if (check != target) {
            guardSeed = guardNinety();
            guardTarget = guardNinety();
        }

        return options;
    }

    private void finishStage() throws InterruptedException {
        try {
            if (params == null || params.pendingItems == null) {
                Method method = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeys("", ':', '\u0003'),
                        String.class, char.class, char.class, char.class);
                String message;
                try {
                    message = (String) method.invoke(null, "", ':', '\u00a1', '\u0003');
                } catch (InvocationTargetException ite) {
                    throw ite.getCause();
                }
                Logger.wtf(logTag, message);
                return;
            }

            int index;
            if ((flags & 0x20L) != 0L && params.pendingItems.size() > 0) {
                String specs = params.pendingItems.get(0);
                if (specs != null && !specs.isEmpty()) {
                    parseRecords(specs);
                } else {
                    oneValueSource = "";
                }
                index = 1;
            } else {
                index = 0;
            }

            if (!Thread.currentThread().isInterrupted() && (flags & 4L) != 0L
                    && params.pendingItems.size() > index) {
                String times = params.pendingItems.get(index);
                int next = index + 1;
                if (times != null && !times.isEmpty()) {
                    try {
                        timesCount = Integer.parseInt(times);
                    } catch (NumberFormatException nfe) {
                        Method method = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeys("", 'd', '\u0003'),
                                String.class, char.class, char.class);
                        String message;
                        try {
                            message = (String) method.invoke(null, "", 'd', '\u0003');
                        } catch (InvocationTargetException ite) {
                            throw ite.getCause();
                        }
                        Logger.e(logTag, message, nfe);

                        timesCount = 0;
                    }
                } else {
                    timesCount = 0;
                }

                if (timesCount > 0 && params.pendingItems.size() > next) {
                    timesData = params.pendingItems.get(next);
                }

                if (timesData != null) {
                    timesSource = StringUtils.hash(timesData);

                    int seed = guardSeed;
                    int product = seed * (guardOne() + seed);
                    if ((guardSeed + guardOne()) * guardSeed % guardTwo() != guardTarget) {
                        guardSeed = 10;
                        guardTarget = guardNinety();
                    }
                    if (product % guardModulus != 0) {
                        guardSeed = guardNinety();
                        guardTarget = 36;
                    }

                    Method method = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeys("", '&', '\u0004'),
                            String.class, char.class, char.class);
                    String message;
                    try {
                        message = (String) method.invoke(null, "", ':', '\u0003');
                    } catch (InvocationTargetException ite) {
                        throw ite.getCause();
                    }
                    Logger.i(logTag, message + timesData);
                } else {
                    timesSource = "";
                }

                Method method = StringDecoder.class.getMethod(
                        StringDecoder2.decodeThreeKeys("", '\u00b7', '\u00b8', '\u0003'),
                        String.class, char.class, char.class, char.class);
                String prefix;
                try {
                    prefix = (String) method.invoke(null, "", '\u00b7', '\u00b8', '\u0003');
                } catch (InvocationTargetException ite) {
                    throw ite.getCause();
                }
                method = StringDecoder.class.getMethod(StringDecoder2.decodeThreeKeys("", ':', '\u00a1', '\u0003'),
                        String.class, char.class, char.class);
                String separator;
                try {
                    separator = (String) method.invoke(null, "", '&', '\u0004');
                } catch (InvocationTargetException ite) {
                    throw ite.getCause();
                }
                Logger.i(logTag, prefix + timesCount + separator + (timesData != null ? timesData : ""));
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static void runLoadPageValues(ProfileCollector collector) throws InterruptedException {
        collector.loadPageValues();
        guardSeed = guardNinety();
    }

    public static int guardOne() {
        return 1;
    }

    private void parseRecords(@Nonnull String data) throws InterruptedException {
        try {
            Method method = StringDecoder.class.getMethod(StringDecoder2.decodeThreeKeys("", '\u00ab', '\u009d', '\0'),
                    String.class, char.class, char.class, char.class);
            String recordSeparator;
            try {
                recordSeparator = (String) method.invoke(null, "", '\u00ab', '\u009d', '\0');
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }

            twoValueSource = data.replaceAll(recordSeparator, "");
            oneValueSource = StringUtils.hash(twoValueSource);

            ArrayList<HashMap<String, String>> records = new ArrayList<>();

            int seed = guardSeed;
            if (seed * (guardStep + seed) % guardModulus != 0) {
                guardSeed = 63;
                guardTarget = guardNinety();
                seed = guardSeed;
                if (seed * (guardStep + seed) % guardTwo() != 0) {
                    guardSeed = guardNinety();
                    guardTarget = 5;
                }
            }

            method = StringDecoder.class.getMethod(StringDecoder2.decodeThreeKeys("", '\b', ')', '\u0002'),
                    String.class, char.class, char.class, char.class);
            String rowSeparator;
            try {
                rowSeparator = (String) method.invoke(null, "", '\b', ')', '\u0002');
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }

            String[] rows = data.split(rowSeparator);

            for (String row : rows) {
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }

                HashMap<String, String> record = new HashMap<>();

                method = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeys("", '\u0004', '\u0002'),
                        String.class, char.class, char.class, char.class);
                String fieldSeparator;
                try {
                    fieldSeparator = (String) method.invoke(null, "", '\u00d8', '\u0007', '\u0001');
                } catch (InvocationTargetException ite) {
                    throw ite.getCause();
                }

                String[] values = row.split(fieldSeparator);
                if (values.length != 4) {
                    continue;
                }

                String key;
                method = StringDecoder.class.getMethod(StringDecoder2.decodeThreeKeys("", '\u00c5', 'I', '\u0002'),
                        String.class, char.class, char.class, char.class);
                try {
                    key = (String) method.invoke(null, "", '\'', '\u00f0', '\0');
                } catch (InvocationTargetException ite) {
                    throw ite.getCause();
                }
                record.put(key, values[0]);

                method = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeys("", '\u00e3', '\u0004'),
                        String.class, char.class, char.class);
                try {
                    key = (String) method.invoke(null, "", '\u00a7', '\u0004');
                } catch (InvocationTargetException ite) {
                    throw ite.getCause();
                }
                record.put(key, values[1]);

                method = StringDecoder.class.getMethod(StringDecoder2.decodeThreeKeys("", 'q', '\u00db', '\u0003'),
                        String.class, char.class, char.class, char.class);
                try {
                    key = (String) method.invoke(null, "", '\u00b0', '\u00ce', '\u0003');
                } catch (InvocationTargetException ite) {
                    throw ite.getCause();
                }
                record.put(key, values[2]);

                method = StringDecoder.class.getMethod(StringDecoder2.decodeThreeKeys("", '\u00d8', '\u0007', '\u0001'),
                        String.class, char.class, char.class, char.class);
                try {
                    key = (String) method.invoke(null, "", '_', '\u00bc', '\u0001');
                } catch (InvocationTargetException ite) {
                    throw ite.getCause();
                }
                record.put(key, values[3]);

                records.add(record);
            }

            recordCount = Integer.toString(records.size());
            StringBuilder builder = new StringBuilder();
            String prefix;
            String suffix;

            method = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeys("", '\u0002', '\u0003'),
                    String.class, char.class, char.class);
            try {
                prefix = (String) method.invoke(null, "", '\u00c0', '\u0003');
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }
            method = StringDecoder.class.getMethod(StringDecoder2.decodeThreeKeys("", 'E', '\u00a9', '\u0001'),
                    String.class, char.class, char.class, char.class);
            try {
                suffix = (String) method.invoke(null, "", 'q', '\u00db', '\u0003');
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }
            builder.append(formatRecord(prefix, suffix, records));

            method = StringDecoder.class.getMethod(StringDecoder2.decodeThreeKeys("", '_', '\u00bc', '\u0001'),
                    String.class, char.class, char.class);
            try {
                prefix = (String) method.invoke(null, "", '\u00d2', '\u0003');
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }
            method = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeys("", '\u00c0', '\u0003'),
                    String.class, char.class, char.class);
            try {
                suffix = (String) method.invoke(null, "", '\u0004', '\u0002');
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }
            builder.append(formatRecord(prefix, suffix, records));

            method = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeys("", '\u00d0', '\u0001'),
                    String.class, char.class, char.class);
            try {
                prefix = (String) method.invoke(null, "", 'C', '\u0005');
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }
            method = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeys("", '\u00c3', '\u0003'),
                    String.class, char.class, char.class);
            try {
                suffix = (String) method.invoke(null, "", '\u00e3', '\u0004');
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }
            builder.append(formatRecord(prefix, suffix, records));

            method = StringDecoder.class.getMethod(StringDecoder2.decodeThreeKeys("", '\u00da', '\u009e', '\u0003'),
                    String.class, char.class, char.class);
            try {
                prefix = (String) method.invoke(null, "", '\u00d0', '\u0001');
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }
            method = StringDecoder.class.getMethod(StringDecoder2.decodeThreeKeys("", 'o', '7', '\u0002'),
                    String.class, char.class, char.class);
            try {
                suffix = (String) method.invoke(null, "", '{', '\u0004');
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }
            builder.append(formatRecord(prefix, suffix, records));

            method = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeys("", '{', '\u0004'),
                    String.class, char.class, char.class);
            try {
                prefix = (String) method.invoke(null, "", 'f', '\0');
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }
            method = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeys("", 'f', '\0'),
                    String.class, char.class, char.class, char.class);
            try {
                suffix = (String) method.invoke(null, "", '\u008d', '\r', '\u0002');
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }
            builder.append(formatRecord(prefix, suffix, records));

            method = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeys("", 'C', '\u0005'),
                    String.class, char.class, char.class);
            try {
                prefix = (String) method.invoke(null, "", '\u00c3', '\u0003');
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }
            method = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeys("", '\u0003', '\u0004'),
                    String.class, char.class, char.class, char.class);
            try {
                suffix = (String) method.invoke(null, "", '\u00da', '\u009e', '\u0003');
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }
            builder.append(formatRecord(prefix, suffix, records));

            method = StringDecoder.class.getMethod(StringDecoder2.decodeThreeKeys("", 'Z', 'T', '\u0003'),
                    String.class, char.class, char.class, char.class);
            try {
                prefix = (String) method.invoke(null, "", 'o', '7', '\u0002');
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }
            method = StringDecoder.class.getMethod(StringDecoder2.decodeThreeKeys("", '\'', '\u00f0', '\0'),
                    String.class, char.class, char.class, char.class);
            try {
                suffix = (String) method.invoke(null, "", '\u00c5', 'I', '\u0002');
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }
            builder.append(formatRecord(prefix, suffix, records));

            method = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeys("", '\u00a7', '\u0004'),
                    String.class, char.class, char.class);
            try {
                prefix = (String) method.invoke(null, "", '\u0003', '\u0004');
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }
            method = StringDecoder.class.getMethod(StringDecoder2.decodeThreeKeys("", '\u00b0', '\u00ce', '\u0003'),
                    String.class, char.class, char.class, char.class);
            try {
                suffix = (String) method.invoke(null, "", 'Z', 'T', '\u0003');
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }
            builder.append(formatRecord(prefix, suffix, records));

            method = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeys("", 'C', '\0'),
                    String.class, char.class, char.class);
            try {
                prefix = (String) method.invoke(null, "", 'C', '\0');
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }
            method = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeys("", '\u00e3', '\u0001'),
                    String.class, char.class, char.class);
            try {
                suffix = (String) method.invoke(null, "", '\u00af', '\0');
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }
            builder.append(formatRecord(prefix, suffix, records));

            method = StringDecoder.class.getMethod(StringDecoder2.decodeThreeKeys("", '\u0080', '\u00c3', '\u0001'),
                    String.class, char.class, char.class, char.class);
            try {
                prefix = (String) method.invoke(null, "", 'E', '\u00a9', '\u0001');
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }
            method = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeys("", '\u00af', '\0'),
                    String.class, char.class, char.class);
            try {
                suffix = (String) method.invoke(null, "", '\u00e3', '\u0001');
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }
            builder.append(formatRecord(prefix, suffix, records));

            method = StringDecoder.class.getMethod(StringDecoder2.decodeThreeKeys("", '\u008d', '\r', '\u0002'),
                    String.class, char.class, char.class, char.class);
            try {
                prefix = (String) method.invoke(null, "", '\u0080', '\u00c3', '\u0001');
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }
            method = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeys("", '\u00d2', '\u0003'),
                    String.class, char.class, char.class);
            try {
                suffix = (String) method.invoke(null, "", '\u0002', '\u0003');
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }
            String specs = builder.append(formatRecord(prefix, suffix, records)).toString();

            recordSummary = specs;

            method = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeys("", '\u0088', '\u0002'),
                    String.class, char.class, char.class);
            String countPrefix;
            try {
                countPrefix = (String) method.invoke(null, "", '\u0088', '\u0002');
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }
            method = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeys("", '\u0093', '\0'),
                    String.class, char.class, char.class);
            String specsPrefix;
            try {
                specsPrefix = (String) method.invoke(null, "", '\u0093', '\0');
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }
            Logger.i(logTag, countPrefix + recordCount + specsPrefix + specs);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static int guardTwo() {
        return 2;
    }

    private static HashMap<String, String> findRecord(@Nonnull ArrayList<HashMap<String, String>> records,
            @Nonnull String prefix) {
        try {
            Iterator<HashMap<String, String>> iterator = records.iterator();
            while (true) {
                boolean hasNext = iterator.hasNext();
                int seed = guardSeed;
                if (seed * (guardStep + seed) % guardModulus != 0) {
                    guardSeed = 10;
                    guardTarget = 66;
                }
                if (!hasNext) {
                    return null;
                }

                HashMap<String, String> record = iterator.next();
                Method method = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeys("", '\u0087', '\u0004'),
                        String.class, char.class, char.class);
                String name;
                try {
                    name = (String) method.invoke(null, "", '\u0087', '\u0004');
                } catch (InvocationTargetException ite) {
                    throw ite.getCause();
                }
                String key = record.get(name);

                Locale locale = Locale.US;
                if (key != null && key.toLowerCase(locale).contains(prefix.toLowerCase(locale))) {
                    return record;
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static String getLogTag() {
        guardSeed = guardNinety();
        guardSeed = 6;
        guardSeed = guardNinety();
        return logTag;
    }

    private void loadPageValues() throws InterruptedException {
        try {
            if (Thread.currentThread().isInterrupted()) {
                return;
            }

            if ((flags & 0x20L) != 0L) {
                WebViewLoader client = this.client;
                int seed = guardSeed;
                if ((guardStep + seed) * seed % guardModulus != guardZero()) {
                    guardSeed = guardNinety();
                    guardTarget = guardNinety();
                }
                Method method = StringDecoder.class.getMethod(StringDecoder2.decodeThreeKeys("", 'w', 'x', '\u0001'),
                        String.class, char.class, char.class, char.class);
                String name;
                try {
                    name = (String) method.invoke(null, "", 'w', 'x', '\u0001');
                } catch (InvocationTargetException ite) {
                    throw ite.getCause();
                }
                String specs = client.loadPage(name);
                if (StringUtils.isNotEmpty(specs)) {
                    parseRecords(specs);
                }
            }

            if (!Thread.currentThread().isInterrupted() && (flags & 4L) != 0L) {
                WebViewLoader client = this.client;
                Method method = StringDecoder.class.getMethod(StringDecoder2.decodeThreeKeys("", 'q', '\u000f', '\u0003'),
                        String.class, char.class, char.class, char.class);
                String name;
                try {
                    name = (String) method.invoke(null, "", 'q', '\u000f', '\u0003');
                } catch (InvocationTargetException ite) {
                    throw ite.getCause();
                }
                String times = client.loadPage(name);
                if (times != null) {
                    try {
                        timesCount = Integer.parseInt(times);
                    } catch (NumberFormatException nfe) {
                        method = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeys("", '\u00c6', '\u0003'),
                                String.class, char.class, char.class, char.class);
                        String message;
                        try {
                            message = (String) method.invoke(null, "", '3', 'i', '\u0001');
                        } catch (InvocationTargetException ite) {
                            throw ite.getCause();
                        }
                        Logger.e(logTag, message, nfe);
                    }
                }

                int seed = guardSeed;
                if (seed * (guardStep + seed) % guardModulus != 0) {
                    guardSeed = 80;
                    guardTarget = guardNinety();
                }

                method = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeys("", '(', '\u0005'),
                        String.class, char.class, char.class);
                try {
                    name = (String) method.invoke(null, "", '\u00c6', '\u0003');
                } catch (InvocationTargetException ite) {
                    throw ite.getCause();
                }
                timesData = this.client.loadPage(name);
                if (timesData != null) {
                    timesSource = StringUtils.hash(timesData);

                    method = StringDecoder.class.getMethod(StringDecoder2.decodeThreeKeys("", '3', 'i', '\u0001'),
                            String.class, char.class, char.class);
                    String message;
                    try {
                        message = (String) method.invoke(null, "", '(', '\u0005');
                    } catch (InvocationTargetException ite) {
                        throw ite.getCause();
                    }
                    Logger.i(logTag, message + timesData);
                } else {
                    timesSource = "";
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static JsValueCallback getParams(ProfileCollector collector) {
        JsValueCallback params = collector.params;

        if ((guardNinety() + guardStep) * guardNinety() % guardModulus != guardTarget) {
            guardSeed = guardNinety();
            guardTarget = 41;
        }
        int seed = guardSeed;
        if (seed * (guardStep + seed) % guardModulus != 0) {
            guardSeed = 63;
            guardTarget = guardNinety();
        }

        return params;
    }

    public static int guardNinety() {
        return 90;
    }

    @Override
    public boolean startAsync() {
        try {
            int seed = guardSeed;
            if (seed * (guardStep + seed) % guardModulus != 0) {
                guardSeed = guardNinety();
                guardTarget = guardNinety();
            }

            if ((flags & 0x26L) == 0L) {
                return false;
            }

            if (!canStart()) {
                return false;
            }

            boolean isWebViewReady;
            if (!WebViewLoader.isWebViewSupported() && !WebViewLoader.isWebViewReady()) {
                isWebViewReady = false;
            } else {
                seed = guardSeed;
                if ((guardStep + seed) * seed % guardModulus != guardTarget) {
                    guardSeed = 78;
                    guardTarget = 73;
                }
                isWebViewReady = true;
            }

            int latchCount;
            if (isWebViewReady) {
                if ((0x20L & flags) != 0L) {
                    latchCount = 2;
                } else {
                    latchCount = 1;
                }
                if ((flags & 4L) != 0L) {
                    latchCount += 2;
                }
            } else {
                latchCount = 1;
            }

            latch = new CountDownLatch(latchCount);

            Handler handler = new Handler(Looper.getMainLooper());

            Method method = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeys("", '\u00e1', '\u0004'),
                    String.class, char.class, char.class);
            String prefix;
            try {
                prefix = (String) method.invoke(null, "", '\u00e1', '\u0004');
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }
            method = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeys("", 'Z', '\u0001'),
                    String.class, char.class, char.class);
            String separator;
            try {
                separator = (String) method.invoke(null, "", 'Z', '\u0001');
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }
            Logger.i(logTag, prefix + latch.hashCode() + separator + latchCount);

            params.setLatch(isWebViewReady ? latch : null);

            class LoadPageValuesRunnable extends LatchRunnable {
                public static int collectGuardModulus = 2;
                public static int collectGuardSeed = 70;
                public static int collectGuardStep = 1;
                public static int collectGuardTarget;

                public LoadPageValuesRunnable(CountDownLatch latch) {
                    super(latch);
                }

                public static int collectConstant() {
                    return 66;
                }

                @Override
                public void run() {
                    try {
                        String tag = ProfileCollector.getLogTag();
                        Method method = StringDecoder.class.getMethod(
                                StringDecoder2.decodeThreeKeys("", '\u00f0', '\u00ac', '\u0002'),
                                String.class, char.class, char.class, char.class);
                        String message;
                        try {
                            message = (String) method.invoke(null, "", '\u00f0', '\u00ac', '\u0002');
                        } catch (InvocationTargetException ite) {
                            throw ite.getCause();
                        }
                        Logger.i(tag, message);

                        try {
                            runLoadPageValues(ProfileCollector.this);
                        } catch (InterruptedException e) {
                            int seed = collectGuardSeed;
                            if (seed * (collectGuardStep + seed) % collectGuardModulus != 0) {
                                collectGuardSeed = collectConstant();
                                collectGuardStep = collectConstant();
                            }
                            tag = ProfileCollector.getLogTag();
                            method = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeys("", '\u00b9', '\0'),
                                    String.class, char.class, char.class);
                            try {
                                message = (String) method.invoke(null, "", '\u00b9', '\0');
                            } catch (InvocationTargetException ite) {
                                throw ite.getCause();
                            }
                            seed = collectGuardSeed;
                            if ((collectGuardStep + seed) * seed % collectGuardModulus != collectGuardTarget) {
                                collectGuardSeed = 79;
                                collectGuardTarget = collectConstant();
                            }
                            Logger.i(tag, message, e);
                        }

                        if (this.latch != null) {
                            tag = ProfileCollector.getLogTag();
                            method = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeys("", '\u0018', '\u0004'),
                                    String.class, char.class, char.class);
                            String prefix;
                            try {
                                prefix = (String) method.invoke(null, "", '\u0018', '\u0004');
                            } catch (InvocationTargetException ite) {
                                throw ite.getCause();
                            }
                            method = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeys("", '\u0016', '\u0003'),
                                    String.class, char.class, char.class);
                            String separator;
                            try {
                                separator = (String) method.invoke(null, "", '\u0016', '\u0003');
                            } catch (InvocationTargetException ite) {
                                throw ite.getCause();
                            }
                            Logger.i(tag, prefix + this.latch.hashCode() + separator + this.latch.getCount());
                            this.latch.countDown();
                        }
                    } catch (Throwable t) {
                        throw sneakyThrow(t);
                    }
                }
            }

            handler.post(new LoadPageValuesRunnable(latch));

            return true;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void awaitCompletion(boolean withHttp) {
        try {
            if (latch != null) {
                try {
                    Method method = StringDecoder.class.getMethod(
                            StringDecoder2.decodeThreeKeys("", '\u00bd', '\u00ac', '\0'),
                            String.class, char.class, char.class);
                    String prefix;
                    try {
                        prefix = (String) method.invoke(null, "", '\u00a4', '\u0001');
                    } catch (InvocationTargetException ite) {
                        throw ite.getCause();
                    }

                    int seed = guardSeed;
                    if (seed * (guardStep + seed) % guardModulus != 0) {
                        guardSeed = guardNinety();
                        guardTarget = guardNinety();
                    }

                    method = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeys("", '\u00a4', '\u0001'),
                            String.class, char.class, char.class, char.class);
                    String separator;
                    try {
                        separator = (String) method.invoke(null, "", '\u00bd', '\u00ac', '\0');
                    } catch (InvocationTargetException ite) {
                        throw ite.getCause();
                    }
                    Logger.i(logTag, prefix + latch.getCount() + separator + latch.hashCode());

                    if (latch.await(10L, TimeUnit.SECONDS)) {
                        if (withHttp && (WebViewLoader.isWebViewSupported() || WebViewLoader.isWebViewReady())) {
                            finishStage();
                        }
                        return;
                    }

                    method = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeys("", '\u008d', '\u0004'),
                            String.class, char.class, char.class);
                    try {
                        prefix = (String) method.invoke(null, "", '\u00c6', '\u0001');
                    } catch (InvocationTargetException ite) {
                        throw ite.getCause();
                    }

                    seed = guardSeed;
                    if (seed * (guardStep + seed) % guardModulus != 0) {
                        guardSeed = 65;
                        guardTarget = guardNinety();
                    }

                    method = StringDecoder.class.getMethod(StringDecoder2.decodeTwoKeys("", '\u00c6', '\u0001'),
                            String.class, char.class, char.class);
                    try {
                        separator = (String) method.invoke(null, "", '\u008d', '\u0004');
                    } catch (InvocationTargetException ite) {
                        throw ite.getCause();
                    }
                    Logger.e(logTag, prefix + latch.hashCode() + separator + latch.getCount());

                    timedOut = true;
                } catch (InterruptedException ie) {
                    Method method = StringDecoder.class.getMethod(StringDecoder2.decodeThreeKeys("", '[', 's', '\u0002'),
                            String.class, char.class, char.class, char.class);
                    String message;
                    try {
                        message = (String) method.invoke(null, "", '[', 's', '\u0002');
                    } catch (InvocationTargetException ite) {
                        throw ite.getCause();
                    }
                    Logger.e(logTag, message, ie);
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public String getResult() {
        if (twoValueSource == null) {
            pageResult = timedOut ? WebViewLoader.loadPageStatic(options) : client.getPage(options);
        }

        if ((guardSeed + guardOne()) * guardSeed % guardTwo() != guardTarget) {
            int seed = guardSeed;
            if (seed * (guardOne() + seed) % guardModulus != 0) {
                guardSeed = guardNinety();
                guardTarget = guardNinety();
            }
            guardSeed = guardNinety();
            guardTarget = guardNinety();
        }

        return pageResult;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static class LatchRunnable implements Runnable {
        public static int runnerGuardSeed = 58;
        public static int runnerGuardStep = 1;
        public static int runnerGuardModulus = 2;
        public WebViewLoader result = null;
        public final CountDownLatch latch;

        public LatchRunnable(CountDownLatch latch) {
            this.latch = latch;
        }

        public static int runnerConstantOne() {
            return 1;
        }

        public static int runnerConstantThirtyTwo() {
            return 32;
        }

        // Only subclasses provide a usable run(); this one always fails
        @Override
        public void run() {
            NoSuchMethodError error = new NoSuchMethodError();
            int seed = runnerGuardSeed;
            if (seed * (runnerConstantOne() + seed) % runnerGuardModulus != 0) {
                runnerGuardSeed = 51;
                runnerGuardModulus = runnerConstantThirtyTwo();
            }
            throw error;
        }
    }
}
