package com.dalsalio.TrustDefender;

import android.content.ContentResolver;
import android.content.Context;

import com.dalsalio.TrustDefender.internal.StringDecoder;
import com.dalsalio.TrustDefender.internal.StringDecoder2;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Java-side wrapper around the calls into {@link NativeGathererHelper}.
 * Log messages are decoded at run time through {@link StringDecoder}, whose methods are looked up by name.
 */
public class NativeGatherer {

    private static final Lock instanceLock;

    @Nullable
    public String[] lastNames;

    @Nullable
    private String[] cachedApps = null;
    private long cachedAt = 0L;
    private boolean scanned = false;
    public boolean nativeLoaded;
    public boolean hasFiles;
    public int infoLevel;

    private static final String TAG;
    private static volatile NativeGatherer instance;
    private final NativeGathererHelper helper;
    public static final int CONST_THREE = 3;
    public static final int CONST_ONE = 1;
    public static final int CONST_ONE_ALT = 1;
    public static final int CONST_FIVE = 5;
    public static final int CONST_SIXTEEN = 16;
    public static final int CONST_THIRTY_FIVE = 35;
    public static final int CONST_THIRTY_NINE = 39;
    public static final int CONST_ZERO = 0;
    public static final int CONST_FOUR = 4;
    public static final int CONST_FOUR_ALT = 4;
    private final Lock nativeLock;
    public static final int CONST_EIGHT = 8;

    public static final int CONST_THIRTY_TWO = 32;
    // The counters below only feed the consistency checks spread through this class.
    public static int counterA;
    public static final int CONST_TWO = 2;
    public static final int CONST_TWO_ALT = 2;
    public static int counterB;
    public static int modulus;
    public static int base;

    private NativeGatherer() {
        try {
            String[] names = new String[2];
            Method method = StringDecoder.class.getMethod(StringDecoder2.decodeMethodName("", 'E', '\u00bc', '\u0001'),
                    String.class, char.class, char.class);
            Object[] args = {"", '.', '\u0005'};
            Object decoded;
            try {
                decoded = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            names[0] = (String) decoded;
            Method secondMethod = StringDecoder.class.getMethod(StringDecoder2.decodeMethodName("", '\u001c', '\u00bc', '\u0002'),
                    String.class, char.class, char.class);
            Object[] secondArgs = {"", '\u009f', '\u0004'};
            Object secondDecoded;
            try {
                secondDecoded = secondMethod.invoke(null, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            names[1] = (String) secondDecoded;
            this.lastNames = names;
            this.hasFiles = false;
            this.infoLevel = CONST_ZERO;
            this.nativeLoaded = false;
            this.nativeLock = new ReentrantLock();
            this.helper = new NativeGathererHelper();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static {
        counterA = 12;
        modulus = 2;
        base = 1;
        TAG = Logger.tagFor(NativeGatherer.class);
        ReentrantLock lock = new ReentrantLock();
        if (NativeGatherer.counterA * (NativeGatherer.counterA + NativeGatherer.one()) % NativeGatherer.modulus != 0) {
            NativeGatherer.counterA = NativeGatherer.seventyFive();
            NativeGatherer.counterB = NativeGatherer.seventyFive();
            if ((NativeGatherer.counterA + NativeGatherer.base) * NativeGatherer.counterA % NativeGatherer.modulus != NativeGatherer.counterB) {
                NativeGatherer.counterA = NativeGatherer.seventyFive();
                NativeGatherer.counterB = 96;
            }
        }
        instanceLock = lock;
    }

    public static int seventyFive() {
        return 75;
    }

    public static NativeGatherer getInstance() {
        if(NativeGatherer.instance == null) {
            NativeGatherer.instanceLock.lock();
            try {
                if(NativeGatherer.instance == null) {
                    NativeGatherer gatherer = new NativeGatherer();
                    if ((NativeGatherer.counterA + NativeGatherer.base) * NativeGatherer.counterA % NativeGatherer.modulus != NativeGatherer.counterB) {
                        NativeGatherer.counterA = NativeGatherer.seventyFive();
                        NativeGatherer.counterB = NativeGatherer.seventyFive();
                    }
                    NativeGatherer.instance = gatherer;
                }

            }
            finally {
                NativeGatherer.instanceLock.unlock();
            }
        }

        return NativeGatherer.instance;
    }

    @Nullable
    private String[] loadPackageNames(@Nonnull Context context) {
        try {
            int i = 5;
            if ((this.cachedApps != null) && TimeUnit.SECONDS.convert(System.nanoTime() - this.cachedAt, TimeUnit.NANOSECONDS) < 60L) {
                return this.cachedApps;
            }
            if ((NativeGatherer.counterA + NativeGatherer.one()) * NativeGatherer.counterA % NativeGatherer.modulus != NativeGatherer.counterB) {
                NativeGatherer.counterA = 27;
                NativeGatherer.counterB = 3;
            }
            Method method = StringDecoder.class.getMethod(StringDecoder2.decodeShortMethodName("", '\u00d4', '\u0002'),
                    String.class, char.class, char.class, char.class);
            Object[] args = {"", '\u001c', '\u00bc', '\u0002'};
            Object decoded;
            try {
                decoded = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Logger.i(NativeGatherer.TAG, (String) decoded);
            this.cachedAt = System.nanoTime();
            ArrayList<String> packages;
            Device.PackageLister lister = new Device()
                    .new PackageLister(context);
            packages = lister.listPackages();
            try {
                while (true) {
                    ((String) null).length();
                }
            } catch (Exception ex) {
                NativeGatherer.counterA = 92;
                try {
                    while (true) {
                        i /= 0;
                    }
                } catch (Exception ex1) {
                    NativeGatherer.counterA = NativeGatherer.seventyFive();
                    Method sizeMethod = StringDecoder.class.getMethod(StringDecoder2.decodeShortMethodName("", '}', '\0'),
                            String.class, char.class, char.class);
                    Object[] sizeArgs = {"", '\u00eb', '\u0003'};
                    Object sizeDecoded;
                    try {
                        sizeDecoded = sizeMethod.invoke(null, sizeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    String sizeMessage = (String) sizeDecoded;
                    Logger.i(NativeGatherer.TAG, sizeMessage + packages.size());
                    this.cachedApps = packages.toArray(new String[packages.size()]);
                    return this.cachedApps;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static int two() {
        return 2;
    }

    public static int zero() {
        return 0;
    }

    public static int one() {
        return 1;
    }

    @Nullable
    public String encodeUrl(@Nullable String value) {
        try {
            String encoded = null;
            try {
                if ((this.nativeLoaded) && (value != null)) {
                    encoded = this.helper.urlEncode(value);
                }
            }
            catch(Throwable error) {
                if ((NativeGatherer.seventyFive() + NativeGatherer.one()) * NativeGatherer.seventyFive() % NativeGatherer.modulus != NativeGatherer.counterB) {
                    NativeGatherer.counterA = NativeGatherer.seventyFive();
                    NativeGatherer.counterB = NativeGatherer.seventyFive();
                }
                Method method = StringDecoder.class.getMethod(StringDecoder2.decodeShortMethodName("", '\u00d3', '\u0004'),
                        String.class, char.class, char.class);
                Object[] args = {"", '\u008e', '\u0001'};
                Object decoded;
                try {
                    decoded = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                String message = (String) decoded;
                if ((NativeGatherer.counterA + NativeGatherer.one()) * NativeGatherer.counterA % NativeGatherer.two() != NativeGatherer.zero()) {
                    NativeGatherer.counterA = NativeGatherer.seventyFive();
                    NativeGatherer.counterB = 98;
                }
                Logger.e(NativeGatherer.TAG, message, error);
            }

            return encoded;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void applyLogging(int level) {
        try {
            if(this.nativeLoaded) {
                if ((NativeGatherer.counterA + NativeGatherer.base) * NativeGatherer.counterA % NativeGatherer.modulus != NativeGatherer.counterB) {
                    NativeGatherer.counterA = 7;
                    NativeGatherer.counterB = NativeGatherer.seventyFive();
                    if ((NativeGatherer.counterA + NativeGatherer.base) * NativeGatherer.counterA % NativeGatherer.modulus != 0) {
                        NativeGatherer.counterA = 41;
                        NativeGatherer.counterB = 82;
                    }
                }
                try {
                    this.helper.setInfoLogging(level);
                }
                catch(Throwable error) {
                    Method method = StringDecoder.class.getMethod(StringDecoder2.decodeShortMethodName("", '<', '\u0001'),
                            String.class, char.class, char.class, char.class);
                    Object[] args = {"", ' ', '\u0086', '\u0001'};
                    Object decoded;
                    try {
                        decoded = method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    Logger.e(NativeGatherer.TAG, (String) decoded, error);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    public String hashSha256(@Nullable byte[] data) {
        try {
            String hash = null;
            if((this.nativeLoaded) && (data != null)) {
                if ((NativeGatherer.counterA + NativeGatherer.base) * NativeGatherer.counterA % NativeGatherer.modulus != NativeGatherer.counterB) {
                    NativeGatherer.counterA = 89;
                    NativeGatherer.counterB = NativeGatherer.seventyFive();
                }
                try {
                    hash = this.helper.sha256(data);
                }
                catch(Throwable error) {
                    Method method = StringDecoder.class.getMethod(StringDecoder2.decodeShortMethodName("", '\u008e', '\u0001'),
                            String.class, char.class, char.class, char.class);
                    Object[] args = {"", '\u0090', 'G', '\u0002'};
                    Object decoded;
                    try {
                        decoded = method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    Logger.e(NativeGatherer.TAG, (String) decoded, error);
                }
            }

            if ((NativeGatherer.counterA + NativeGatherer.one()) * NativeGatherer.counterA % NativeGatherer.modulus != NativeGatherer.counterB) {
                NativeGatherer.counterA = 84;
                NativeGatherer.counterB = 85;
            }

            return hash;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public int awaitCancel() {
        try {
            int result = -1;
            try {
                if(this.nativeLoaded) {
                    result = this.helper.waitUntilCancelled();
                }
            }
            catch(Throwable error) {
                Method method = StringDecoder.class.getMethod(StringDecoder2.decodeShortMethodName("", '\u0001', '\0'),
                        String.class, char.class, char.class);
                Object[] args = {"", 'c', '\u0001'};
                Object decoded;
                try {
                    decoded = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger.e(NativeGatherer.TAG, (String) decoded, error);
            }

            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    public String md5Of(@Nullable String value) {
        try {
            if (NativeGatherer.counterA * (NativeGatherer.one() + NativeGatherer.counterA) % NativeGatherer.modulus != 0) {
                NativeGatherer.counterA = 43;
                NativeGatherer.counterB = NativeGatherer.seventyFive();
            }
            if (!this.nativeLoaded) {
                return null;
            }
            if (NativeGatherer.counterA * (NativeGatherer.one() + NativeGatherer.counterA) % NativeGatherer.modulus != 0) {
                NativeGatherer.counterA = 49;
                NativeGatherer.counterB = 91;
            }
            if (value == null) {
                return null;
            }
            try {
                return this.helper.md5(value);
            }
            catch(Throwable error) {
                Method method = StringDecoder.class.getMethod(StringDecoder2.decodeShortMethodName("", '\u00a5', '\u0002'),
                        String.class, char.class, char.class, char.class);
                Object[] args = {"", '5', '\u00ff', '\u0002'};
                Object decoded;
                try {
                    decoded = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger.e(NativeGatherer.TAG, (String) decoded, error);
                return null;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    public String getBinaryArch() {
        try {
            try {
                if(this.nativeLoaded) {
                    return this.helper.getBinaryArch();
                }
            }
            catch(Throwable error) {
                Method method = StringDecoder.class.getMethod(StringDecoder2.decodeMethodName("", '\u00e7', '\u00e6', '\u0002'),
                        String.class, char.class, char.class, char.class);
                Object[] args = {"", '\u00dd', 'i', '\u0003'};
                Object decoded;
                try {
                    decoded = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger.e(NativeGatherer.TAG, (String) decoded, error);
                int current = NativeGatherer.counterA;
                if (current * (NativeGatherer.base + current) % NativeGatherer.modulus != 0) {
                    int fallback = NativeGatherer.seventyFive();
                    if (fallback * (NativeGatherer.base + fallback) % NativeGatherer.modulus != 0) {
                        NativeGatherer.counterA = 3;
                        NativeGatherer.counterB = 52;
                    }
                    NativeGatherer.counterA = NativeGatherer.seventyFive();
                    NativeGatherer.counterB = NativeGatherer.seventyFive();
                }
            }

            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    public DeviceState.SelinuxMode getSelinuxMode() throws InterruptedException {
        try {
            DeviceState.SelinuxMode mode = null;
            try {
                if(this.nativeLoaded) {
                    int modeIndex = this.helper.getSelinuxMode();
                    if((modeIndex >= 0) && (modeIndex <= 4)) {
                        mode = DeviceState.SelinuxMode.values()[modeIndex];
                    }
                }
            }
            catch(Throwable error) {
                Method method = StringDecoder.class.getMethod(StringDecoder2.decodeMethodName("", '\u00ac', '\u00d0', '\u0001'),
                        String.class, char.class, char.class, char.class);
                Object[] args = {"", '"', '\\', '\0'};
                Object decoded;
                try {
                    decoded = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger.e(NativeGatherer.TAG, (String) decoded, error);
                mode = null;
            }

            boolean interrupted = Thread.interrupted();
            if ((NativeGatherer.counterA + NativeGatherer.one()) * NativeGatherer.counterA % NativeGatherer.modulus != NativeGatherer.counterB) {
                if ((NativeGatherer.counterA + NativeGatherer.base) * NativeGatherer.counterA % NativeGatherer.modulus != NativeGatherer.zero()) {
                    NativeGatherer.counterA = NativeGatherer.seventyFive();
                    NativeGatherer.counterB = NativeGatherer.seventyFive();
                }
                NativeGatherer.counterA = NativeGatherer.seventyFive();
                NativeGatherer.counterB = 88;
            }

            if(!interrupted) {
                return mode;
            }
            Method method = StringDecoder.class.getMethod(StringDecoder2.decodeShortMethodName("", '\u00a7', '\u0004'),
                    String.class, char.class, char.class, char.class);
            Object[] args = {"", '\u008f', '\u00ac', '\u0003'};
            Object decoded;
            try {
                decoded = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Logger.i(NativeGatherer.TAG, (String) decoded);
            throw new InterruptedException();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    public ProcessEntry[] findInstalledProcs(ContextScope.ContextHolder ctx) throws InterruptedException {
        try {
            if ((NativeGatherer.counterA + NativeGatherer.base) * NativeGatherer.counterA % NativeGatherer.modulus != 0) {
                NativeGatherer.counterA = NativeGatherer.seventyFive();
                NativeGatherer.counterB = NativeGatherer.seventyFive();
            }

            ProcessEntry[] procs = null;
            try {
                if(this.nativeLoaded) {
                    procs = (ProcessEntry[]) this.helper.findInstalledProcs(ctx.context, ProcessEntry.class, Device.Sdk.ProcessFlags.LEVEL);
                }
            }
            catch(Throwable error) {
                Method method = StringDecoder.class.getMethod(StringDecoder2.decodeShortMethodName("", '\u00f7', '\u0002'),
                        String.class, char.class, char.class, char.class);
                Object[] args = {};
                Object decoded;
                try {
                    decoded = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger.e(NativeGatherer.TAG, (String) decoded, error);
                procs = null;
            }

            if(!Thread.interrupted()) {
                return procs;
            }
            Method method = StringDecoder.class.getMethod(StringDecoder2.decodeShortMethodName("", '\u00ee', '\u0005'),
                    String.class, char.class, char.class, char.class);
            Object[] args = {"", '\u00b0', '\u00f9', '\0'};
            Object decoded;
            try {
                decoded = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Logger.i(NativeGatherer.TAG, (String) decoded);
            InterruptedException interruption = new InterruptedException();
            if ((NativeGatherer.counterA + NativeGatherer.base) * NativeGatherer.counterA % NativeGatherer.modulus != NativeGatherer.counterB) {
                NativeGatherer.counterA = NativeGatherer.seventyFive();
                NativeGatherer.counterB = NativeGatherer.seventyFive();
            }
            throw interruption;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public boolean loadLibrary(String basepath, boolean strict, boolean isEmulator) {
        try {
            boolean loaded = this.nativeLoaded;
            if ((NativeGatherer.counterA + NativeGatherer.base) * NativeGatherer.counterA % NativeGatherer.modulus != 0) {
                NativeGatherer.counterA = 14;
                NativeGatherer.counterB = NativeGatherer.seventyFive();
            }
            if(loaded) {
                return true;
            }

            boolean alreadyLoaded;
            try {
                this.nativeLock.lock();
                alreadyLoaded = this.nativeLoaded;
                if (!alreadyLoaded) {
                    try {
                        this.nativeLoaded = this.helper.load(basepath, strict, isEmulator);
                    } catch(UnsatisfiedLinkError ex) {
                        Method method = StringDecoder.class.getMethod(StringDecoder2.decodeShortMethodName("", '\u00eb', '\u0003'),
                                String.class, char.class, char.class, char.class);
                        Object[] args = {"", 'E', '\u00bc', '\u0001'};
                        Object decoded;
                        try {
                            decoded = method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        Logger.Channel.e(NativeGatherer.TAG, (String) decoded, ex);
                        this.nativeLoaded = false;
                    } catch(Throwable ex) {
                        this.nativeLoaded = false;
                    }
                }
            } catch (Throwable error) {
                if ((NativeGatherer.counterA + NativeGatherer.one()) * NativeGatherer.counterA % NativeGatherer.modulus != 0) {
                    NativeGatherer.counterA = NativeGatherer.seventyFive();
                    NativeGatherer.counterB = 72;
                }

                this.nativeLock.unlock();
                throw error;
            }
            this.nativeLock.unlock();
            if (alreadyLoaded) {
                return true;
            }

            return this.nativeLoaded;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    public ProcessEntry[] findRunningProcs(@Nonnull ContextScope.ContextHolder ctx) throws InterruptedException {
        try {
            ProcessEntry[] procs = null;
            ProcessEntry[] nativeProcs;
            try {
                if(this.nativeLoaded) {
                    nativeProcs = (ProcessEntry[]) this.helper.findRunningProcs(ctx.context, ProcessEntry.class, Device.Sdk.ProcessFlags.LEVEL);
                }
                else {
                    Random random = new Random();
                    if(this.scanned) {
                        procs = new ProcessEntry[1];
                        ProcessEntry entry = new ProcessEntry(this.getRandomString(1), this.getRandomString(1), new short[] {1}, random.nextLong(), random.nextInt());
                        if ((NativeGatherer.counterA + NativeGatherer.base) * NativeGatherer.counterA % NativeGatherer.modulus != NativeGatherer.counterB) {
                            if ((NativeGatherer.counterA + NativeGatherer.base) * NativeGatherer.counterA % NativeGatherer.modulus != NativeGatherer.counterB) {
                                NativeGatherer.counterA = 34;
                                NativeGatherer.counterB = NativeGatherer.seventyFive();
                            }
                            NativeGatherer.counterA = 50;
                            NativeGatherer.counterB = 89;
                        }
                        procs[0] = entry;
                    }
                    return procs;
                }
            }
            catch(Throwable error) {
                Method method = StringDecoder.class.getMethod(StringDecoder2.decodeMethodName("", '\u00b0', '\u00f9', '\0'),
                        String.class, char.class, char.class);
                Object[] args = {"", '\u00e6', '\u0001'};
                Object decoded;
                try {
                    decoded = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger.e(NativeGatherer.TAG, (String) decoded, error);
                nativeProcs = null;
            }

            if(!Thread.interrupted()) {
                return nativeProcs;
            }
            Method method = StringDecoder.class.getMethod(StringDecoder2.decodeMethodName("", '\u0093', '\u008f', '\u0001'),
                    String.class, char.class, char.class);
            Object[] args = {"", '\u00d7', '\u0003'};
            Object decoded;
            try {
                decoded = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Logger.i(NativeGatherer.TAG, (String) decoded);
            throw new InterruptedException();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public int cancelTasks() {
        try {
            try {
                if(this.nativeLoaded) {
                    return this.helper.cancel();
                }
            }
            catch(Throwable error) {
                Method method = StringDecoder.class.getMethod(StringDecoder2.decodeShortMethodName("", 'h', '\u0001'),
                        String.class, char.class, char.class, char.class);
                Object[] args = {"", '\u001b', '\u00b2', '\u0003'};
                Object decoded;
                try {
                    decoded = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger.e(NativeGatherer.TAG, (String) decoded, error);
                return -1;
            }

            try {
                while (true) {
                    int[] probe = new int[-1];
                }
            } catch (Exception ex) {
                NativeGatherer.counterA = 15;
                try {
                    while (true) {
                        int[] probe = new int[-1];
                    }
                } catch (Exception ex1) {
                    NativeGatherer.counterA = NativeGatherer.seventyFive();
                    if ((NativeGatherer.counterA + NativeGatherer.base) * NativeGatherer.counterA % NativeGatherer.modulus != 0) {
                        NativeGatherer.counterA = 31;
                        NativeGatherer.counterB = NativeGatherer.seventyFive();
                    }
                }
            }

            return -1;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public boolean hasFoundFiles() {
        if ((NativeGatherer.counterA + NativeGatherer.base) * NativeGatherer.counterA % NativeGatherer.modulus != NativeGatherer.counterB) {
            NativeGatherer.counterA = 80;
            NativeGatherer.counterB = 29;
        }
        boolean found = this.hasFiles;
        if ((NativeGatherer.counterA + NativeGatherer.base) * NativeGatherer.counterA % NativeGatherer.modulus != 0) {
            NativeGatherer.counterA = NativeGatherer.seventyFive();
            NativeGatherer.counterB = NativeGatherer.seventyFive();
        }

        return found;
    }

    @Nullable
    public NetworkData.AddressEntry[] getAddresses() {
        try {
            NetworkData.AddressEntry[] addresses = null;
            try {
                if(this.nativeLoaded) {
                    return (NetworkData.AddressEntry[]) this.helper.getAddresses(NetworkData.AddressEntry.class);
                }
                if(this.scanned) {
                    addresses = new NetworkData.AddressEntry[1];
                    if ((NativeGatherer.counterA + NativeGatherer.base) * NativeGatherer.counterA % NativeGatherer.modulus != NativeGatherer.counterB) {
                        if ((NativeGatherer.counterA + NativeGatherer.base) * NativeGatherer.counterA % NativeGatherer.modulus != 0) {
                            NativeGatherer.counterA = NativeGatherer.seventyFive();
                            NativeGatherer.counterB = NativeGatherer.seventyFive();
                        }
                        NativeGatherer.counterA = 75;
                        NativeGatherer.counterB = 51;
                    }
                    addresses[0] = new NetworkData.AddressEntry(this.getRandomString(1), this.getRandomString(1), InetAddress.getAllByName(""));
                }
                return addresses;
            }
            catch(Throwable error) {
                Method method = StringDecoder.class.getMethod(StringDecoder2.decodeShortMethodName("", '\u001d', '\u0004'),
                        String.class, char.class, char.class);
                Object[] args = {"", '^', '\u0002'};
                Object decoded;
                try {
                    decoded = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger.e(NativeGatherer.TAG, (String) decoded, error);
                return null;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    public String[] getPackageInfo(String[] packages) {
        try {
            try {
                if(this.nativeLoaded) {
                    return this.helper.getPackageInfo(packages);
                }
            }
            catch(Throwable error) {
                Method method = StringDecoder.class.getMethod(StringDecoder2.decodeShortMethodName("", '\u00c6', '\u0003'),
                        String.class, char.class, char.class, char.class);
                Object[] args = {"", '\u00ac', '\u00d0', '\u0001'};
                Object decoded;
                try {
                    decoded = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                String message = (String) decoded;
                int sum = NativeGatherer.seventyFive() + NativeGatherer.one();
                if ((NativeGatherer.counterA + NativeGatherer.base) * NativeGatherer.counterA % NativeGatherer.modulus != NativeGatherer.zero()) {
                    NativeGatherer.counterA = 17;
                    NativeGatherer.counterB = NativeGatherer.seventyFive();
                }
                if (sum * NativeGatherer.seventyFive() % NativeGatherer.modulus != NativeGatherer.counterB) {
                    NativeGatherer.counterA = 20;
                    NativeGatherer.counterB = 51;
                }
                Logger.e(NativeGatherer.TAG, message, error);
            }

            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    public String hashFile(@Nullable String path, Hashing.HashRequest request) throws InterruptedException {
        try {
            String hash = null;
            try {
                if((this.nativeLoaded) && (StringUtils.isValidPath(path))) {
                    hash = this.helper.hashFile(path, request.algorithm);
                }
            }
            catch(Throwable error) {
                Method method = StringDecoder.class.getMethod(StringDecoder2.decodeMethodName("", '.', 'H', '\0'),
                        String.class, char.class, char.class);
                Object[] args = {"", 'h', '\u0001'};
                Object decoded;
                try {
                    decoded = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger.e(NativeGatherer.TAG, (String) decoded, error);
                hash = null;
            }

            if(!Thread.interrupted()) {
                return hash;
            }
            Method method = StringDecoder.class.getMethod(StringDecoder2.decodeMethodName("", '5', '\u00ff', '\u0002'),
                    String.class, char.class, char.class);
            Object[] args = {"", '\u0001', '\0'};
            Object decoded;
            try {
                decoded = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String message = (String) decoded;
            int current = NativeGatherer.counterA;
            int sum = NativeGatherer.base + current;
            int fallback = NativeGatherer.seventyFive();
            if (fallback * (NativeGatherer.one() + fallback) % NativeGatherer.two() != 0) {
                NativeGatherer.counterA = NativeGatherer.seventyFive();
                NativeGatherer.counterB = 45;
            }
            if (current * sum % NativeGatherer.modulus != 0) {
                NativeGatherer.counterA = 48;
                NativeGatherer.counterB = NativeGatherer.seventyFive();
            }
            Logger.i(NativeGatherer.TAG, message);
            throw new InterruptedException();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    public short[] findPermissions(String[] permissions) {
        try {
            try {
                if(this.nativeLoaded) {
                    return this.helper.findPermissions(permissions);
                }
            }
            catch(Throwable error) {
                if ((NativeGatherer.counterA + NativeGatherer.base) * NativeGatherer.counterA % NativeGatherer.modulus != 0) {
                    NativeGatherer.counterA = NativeGatherer.seventyFive();
                    NativeGatherer.counterB = 5;
                }
                Method method = StringDecoder.class.getMethod(StringDecoder2.decodeMethodName("", '\u00a3', 'Q', '\u0001'),
                        String.class, char.class, char.class);
                Object[] args = {"", '\u00b1', '\u0002'};
                Object decoded;
                try {
                    decoded = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger.e(NativeGatherer.TAG, (String) decoded, error);
                if ((NativeGatherer.counterA + NativeGatherer.base) * NativeGatherer.counterA % NativeGatherer.modulus != 0) {
                    NativeGatherer.counterA = 26;
                    NativeGatherer.counterB = NativeGatherer.seventyFive();
                }
            }

            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    public String getConnections(@Nonnull ContextScope.ContextHolder ctx) {
        try {
            try {
                if(this.nativeLoaded) {
                    return this.helper.getConnections(ctx.context);
                }
            }
            catch(Throwable error) {
                if ((NativeGatherer.counterA + NativeGatherer.base) * NativeGatherer.counterA % NativeGatherer.modulus != NativeGatherer.counterB) {
                    NativeGatherer.counterA = NativeGatherer.seventyFive();
                    NativeGatherer.counterB = 51;
                }
                Method method = StringDecoder.class.getMethod(StringDecoder2.decodeMethodName("", '\u00e2', 'F', '\u0003'),
                        String.class, char.class, char.class);
                Object[] args = {"", '<', '\u0001'};
                Object decoded;
                try {
                    decoded = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger.e(NativeGatherer.TAG, (String) decoded, error);
                return null;
            }
            if ((NativeGatherer.counterA + NativeGatherer.one()) * NativeGatherer.counterA % NativeGatherer.modulus != 0) {
                NativeGatherer.counterA = 92;
                NativeGatherer.counterB = NativeGatherer.seventyFive();
            }

            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    public byte[] sign(byte[] data, ContentResolver resolver) {
        try {
            byte[] signature = null;
            try {
                if(this.nativeLoaded) {
                    return this.helper.sign(data, resolver);
                }
            }
            catch(Throwable error) {
                if ((NativeGatherer.counterA + NativeGatherer.base) * NativeGatherer.counterA % NativeGatherer.two() != NativeGatherer.zero()) {
                    NativeGatherer.counterA = NativeGatherer.seventyFive();
                    NativeGatherer.counterB = 94;
                }
                Method method = StringDecoder.class.getMethod(StringDecoder2.decodeShortMethodName("", '\u00a1', '\u0001'),
                        String.class, char.class, char.class);
                Object[] args = {"", '\u00c6', '\u0003'};
                Object decoded;
                try {
                    decoded = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger.e(NativeGatherer.TAG, (String) decoded, error);
            }

            return signature;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    public String xor(@Nullable String first, @Nullable String second) {
        try {
            if ((NativeGatherer.counterA + NativeGatherer.base) * NativeGatherer.counterA % NativeGatherer.modulus != NativeGatherer.zero()) {
                NativeGatherer.counterA = NativeGatherer.seventyFive();
                NativeGatherer.counterB = NativeGatherer.seventyFive();
            }

            String result = null;
            try {
                if((this.nativeLoaded) && (second != null) && (first != null) && ((second.length() > 0) && (!first.isEmpty()))) {
                    result = this.helper.xor(first, second);
                }
            }
            catch(Throwable error) {
                Method method = StringDecoder.class.getMethod(StringDecoder2.decodeShortMethodName("", '\u000e', '\u0001'),
                        String.class, char.class, char.class, char.class);
                Object[] args = {"", '\u00a3', 'Q', '\u0001'};
                Object decoded;
                try {
                    decoded = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger.e(NativeGatherer.TAG, (String) decoded, error);
                return result;
            }

            if ((NativeGatherer.counterA + NativeGatherer.base) * NativeGatherer.counterA % NativeGatherer.modulus != NativeGatherer.zero()) {
                NativeGatherer.counterA = NativeGatherer.seventyFive();
                NativeGatherer.counterB = 78;
            }

            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public int setConfig(@Nullable String key, @Nullable String value) throws InterruptedException {
        try {
            int result = -1;
            if(this.nativeLoaded && (key != null && value != null)) {
                if ((NativeGatherer.counterA + NativeGatherer.base) * NativeGatherer.counterA % NativeGatherer.modulus != NativeGatherer.zero()) {
                    NativeGatherer.counterA = NativeGatherer.seventyFive();
                    NativeGatherer.counterB = NativeGatherer.seventyFive();
                }
                try {
                    result = this.helper.setConfig(key, value);
                }
                catch(Throwable error) {
                    Method method = StringDecoder.class.getMethod(StringDecoder2.decodeShortMethodName("", '\u00c2', '\u0001'),
                            String.class, char.class, char.class);
                    Object[] args = {"", '\u00a5', '\u0002'};
                    Object decoded;
                    try {
                        decoded = method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    Logger.e(NativeGatherer.TAG, (String) decoded, error);
                }
            }

            if(!Thread.interrupted()) {
                return result;
            }
            Method method = StringDecoder.class.getMethod(StringDecoder2.decodeMethodName("", '\u0090', 'G', '\u0002'),
                    String.class, char.class, char.class);
            Object[] args = {"", '4', '\u0003'};
            Object decoded;
            try {
                decoded = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Logger.i(NativeGatherer.TAG, (String) decoded);
            InterruptedException interruption = new InterruptedException();
            if ((NativeGatherer.counterA + NativeGatherer.base) * NativeGatherer.counterA % NativeGatherer.modulus != 0) {
                NativeGatherer.counterA = 67;
                NativeGatherer.counterB = NativeGatherer.seventyFive();
            }
            throw interruption;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    public String sha1(@Nullable byte[] bytes) {
        try {
            if(!this.nativeLoaded || bytes == null) {
                return null;
            }
            if ((NativeGatherer.counterA + NativeGatherer.one()) * NativeGatherer.counterA % NativeGatherer.modulus != 0) {
                NativeGatherer.counterA = 98;
                NativeGatherer.counterB = NativeGatherer.seventyFive();

                if ((NativeGatherer.counterA + NativeGatherer.base) * NativeGatherer.counterA % NativeGatherer.modulus != NativeGatherer.zero()) {
                    NativeGatherer.counterA = NativeGatherer.seventyFive();
                    NativeGatherer.counterB = 88;
                }
            }

            try {
                return this.helper.sha1(bytes);
            }
            catch(Throwable error) {
                Method method = StringDecoder.class.getMethod(StringDecoder2.decodeMethodName("", '#', '\u00af', '\u0001'),
                        String.class, char.class, char.class);
                Object[] args = {"", '\u00c2', '\u0001'};
                Object decoded;
                try {
                    decoded = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger.e(NativeGatherer.TAG, (String) decoded, error);
                return null;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public String validatePackage(String packageName) {
        try {
            try {
                if(this.nativeLoaded) {
                    return this.helper.validatePackage(packageName);
                }
            }
            catch(Throwable error) {
                Method method = StringDecoder.class.getMethod(StringDecoder2.decodeMethodName("", ' ', '\u0086', '\u0001'),
                        String.class, char.class, char.class, char.class);
                Object[] args = {"", 'Y', 'W', '\u0001'};
                Object decoded;
                try {
                    decoded = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                String message = (String) decoded;
                if ((NativeGatherer.counterA + NativeGatherer.base) * NativeGatherer.counterA % NativeGatherer.modulus != NativeGatherer.counterB) {
                    NativeGatherer.counterA = 64;
                    NativeGatherer.counterB = NativeGatherer.seventyFive();
                    if ((NativeGatherer.counterA + NativeGatherer.base) * NativeGatherer.counterA % NativeGatherer.modulus != 0) {
                        NativeGatherer.counterA = NativeGatherer.seventyFive();
                        NativeGatherer.counterB = NativeGatherer.seventyFive();
                    }
                }
                Logger.e(NativeGatherer.TAG, message, error);
            }

            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nonnull
    public String debugStatus() {
        try {
            boolean detected = false;
            int status = -1;
            try {
                if(this.nativeLoaded) {
                    status = this.helper.jniDetectedDebugStatus();
                }
            }
            catch(Throwable error) {
                Method method = StringDecoder.class.getMethod(StringDecoder2.decodeShortMethodName("", '^', '\u0002'),
                        String.class, char.class, char.class);
                Object[] args = {"", '\u00a1', '\u0001'};
                Object decoded;
                try {
                    decoded = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                String message = (String) decoded;
                if ((NativeGatherer.counterA + NativeGatherer.base) * NativeGatherer.counterA % NativeGatherer.modulus != 0) {
                    NativeGatherer.counterA = 90;
                    NativeGatherer.counterB = 64;
                }
                Logger.e(NativeGatherer.TAG, message, error);
            }

            if(status == -1) {
                return "";
            }

            if (status > 0) {
                if ((NativeGatherer.counterA + NativeGatherer.base) * NativeGatherer.counterA % NativeGatherer.modulus != NativeGatherer.zero()) {
                    NativeGatherer.counterA = 96;
                    NativeGatherer.counterB = 70;
                }
                detected = true;
            }

            return String.valueOf(detected);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    public Attestation.AttestDetails attestStrongId(String version, String deviceId, ContextScope.ContextHolder ctx) {
        try {
            try {
                Attestation.AttestDetails details = null;
                if(!this.nativeLoaded) {
                    return null;
                }
                String[] keyVal = this.helper.attestStrongID(version, deviceId, ctx.context, Device.Sdk.ProcessFlags.LEVEL);
                if(keyVal.length == 1) {
                    details = new Attestation.AttestDetails();
                    details.strongId = keyVal[0];
                    return details;
                }

                if(keyVal.length == 5) {
                    details = new Attestation.AttestDetails();
                    details.extra = keyVal[4];
                    details.deviceId = keyVal[0];
                    if ((NativeGatherer.counterA + NativeGatherer.base) * NativeGatherer.counterA % NativeGatherer.modulus != 0) {
                        NativeGatherer.counterA = 20;
                        NativeGatherer.counterB = 0;
                    }

                    details.nonce = keyVal[2];
                    if ((NativeGatherer.counterA + NativeGatherer.base) * NativeGatherer.counterA % NativeGatherer.modulus != NativeGatherer.counterB) {
                        NativeGatherer.counterA = 2;
                        NativeGatherer.counterB = NativeGatherer.seventyFive();
                    }
                    details.version = keyVal[1];
                    details.signatureValue = keyVal[3];
                    details.strongId = null;
                }

                return details;
            }
            catch(Throwable error) {
                Method method = StringDecoder.class.getMethod(StringDecoder2.decodeMethodName("", 'Y', 'W', '\u0001'),
                        String.class, char.class, char.class);
                Object[] args = {"", '\u00a7', '\u0004'};
                Object decoded;
                try {
                    decoded = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger.e(NativeGatherer.TAG, (String) decoded, error);
                return null;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public long getAppTime(String apk) {
        try {
            long appTime;
            try {
                if(!this.nativeLoaded) {
                    return 0L;
                }
                appTime = this.helper.getAppTime(apk);
            }
            catch(Throwable error) {
                Method method = StringDecoder.class.getMethod(StringDecoder2.decodeMethodName("", 'f', '\t', '\u0003'),
                        String.class, char.class, char.class, char.class);
                Object[] args = {"", '\u00e2', 'F', '\u0003'};
                Object decoded;
                try {
                    decoded = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger.e(NativeGatherer.TAG, (String) decoded, error);
                return 0L;
            }
            if ((NativeGatherer.counterA + NativeGatherer.base) * NativeGatherer.counterA % NativeGatherer.modulus != NativeGatherer.counterB) {
                if ((NativeGatherer.counterA + NativeGatherer.one()) * NativeGatherer.counterA % NativeGatherer.modulus != 0) {
                    NativeGatherer.counterA = NativeGatherer.seventyFive();
                    NativeGatherer.counterB = NativeGatherer.seventyFive();
                }
                NativeGatherer.counterA = NativeGatherer.seventyFive();
                NativeGatherer.counterB = 13;
            }

            return appTime;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    public String getRandomString(int length) {
        try {
            if(!this.nativeLoaded || length <= 0) {
                return null;
            }
            Throwable failure;
            try {
                while (true) {
                    ((String) null).length();
                }
            } catch (Exception ex) {
                NativeGatherer.counterA = NativeGatherer.seventyFive();
                try {
                    return this.helper.getRandomString(length);
                } catch (Throwable error) {
                    failure = error;
                }
            }
            Method method = StringDecoder.class.getMethod(StringDecoder2.decodeShortMethodName("", '\u0011', '\u0003'),
                    String.class, char.class, char.class, char.class);
            Object[] args = {"", '#', '\u00af', '\u0001'};
            Object decoded;
            try {
                decoded = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String message = (String) decoded;
            if ((NativeGatherer.counterA + NativeGatherer.base) * NativeGatherer.counterA % NativeGatherer.modulus != 0) {
                NativeGatherer.counterA = 11;
                NativeGatherer.counterB = 23;
            }
            Logger.e(NativeGatherer.TAG, message, failure);
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    public ProcessEntry[] findAllProcs(ContextScope.ContextHolder ctx) throws InterruptedException {
        try {
            ProcessEntry[] procs = null;
            try {
                if(this.nativeLoaded) {
                    procs = (ProcessEntry[]) this.helper.findAllProcs(ctx.context, ProcessEntry.class, Device.Sdk.ProcessFlags.LEVEL);
                }
            }
            catch(Throwable error) {
                Method method = StringDecoder.class.getMethod(StringDecoder2.decodeShortMethodName("", '\u00b1', '\u0002'),
                        String.class, char.class, char.class);
                Object[] args = {"", '\u00f7', '\u0002'};
                Object decoded;
                try {
                    decoded = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger.e(NativeGatherer.TAG, (String) decoded, error);
                procs = null;
            }

            if(!Thread.interrupted()) {
                return procs;
            }
            if ((NativeGatherer.counterA + NativeGatherer.base) * NativeGatherer.counterA % NativeGatherer.modulus != NativeGatherer.counterB) {
                int fallback = NativeGatherer.seventyFive();
                if ((NativeGatherer.counterA + NativeGatherer.base) * NativeGatherer.counterA % NativeGatherer.modulus != NativeGatherer.counterB) {
                    NativeGatherer.counterA = 2;
                    NativeGatherer.counterB = NativeGatherer.seventyFive();
                }
                NativeGatherer.counterA = fallback;
                NativeGatherer.counterB = NativeGatherer.seventyFive();
            }

            Method method = StringDecoder.class.getMethod(StringDecoder2.decodeMethodName("", '\f', ')', '\u0003'),
                    String.class, char.class, char.class);
            Object[] args = {"", '\u00ee', '\u0005'};
            Object decoded;
            try {
                decoded = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Logger.i(NativeGatherer.TAG, (String) decoded);
            throw new InterruptedException();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public boolean containsMatchingFile(@Nonnull ContextScope.ContextHolder ctx, boolean strict, boolean isEmulator) {
        String filesDir = ctx.context.getFilesDir().getAbsolutePath();
        String packageLib = new Device.PathBuilder(ctx).build();
        boolean preLoaded = loadLibrary(filesDir, strict, isEmulator);
        if ((NativeGatherer.base + NativeGatherer.counterA) * NativeGatherer.counterA % two() != NativeGatherer.counterB) {
            NativeGatherer.counterA = 67;
            NativeGatherer.counterB = seventyFive();
        }
        if (!preLoaded) {
            MatchFilter filter = new MatchFilter();
            File targetDirectory = new File(packageLib);
            if ((NativeGatherer.counterA + NativeGatherer.base) * NativeGatherer.counterA % NativeGatherer.modulus != 0) {
                NativeGatherer.counterA = seventyFive();
                NativeGatherer.counterB = seventyFive();
            }
            String[] ret = targetDirectory.list(filter);
            if (ret != null && ret.length != 0) {
                hasFiles = true;
            }
        }
        return nativeLoaded;
    }

    /**
     * Accepts file names that contain a decoded marker.
     */
    private static class MatchFilter implements FilenameFilter {

        public static int SEVENTY_SEVEN;
        public static int ONE_A;
        public static int TWO_A;

        public static int ZERO_A;

        static {
            ONE_A = 1;
            SEVENTY_SEVEN = 77;
            TWO_A = 2;
            ZERO_A = 0;
        }

        public static int seventyFour() {
            return 74;
        }

        @Override
        public boolean accept(File dir, @Nonnull String name) {
            try {
                int current = SEVENTY_SEVEN;
                int one = ONE_A;
                int product = (current + one) * current;
                int divisor = TWO_A;
                if ((one + current) * current % divisor != ZERO_A) {
                    SEVENTY_SEVEN = seventyFour();
                    ZERO_A = seventyFour();
                }

                if (product % divisor != ZERO_A) {
                    SEVENTY_SEVEN = 66;
                    ZERO_A = seventyFour();
                }

                Method method = StringDecoder.class.getMethod(StringDecoder2.decodeShortMethodName("", '/', '\u0004'),
                        String.class, char.class, char.class);
                Object[] args = {"", '\u00e6', '\u0001'};
                Object decoded;
                try {
                    decoded = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                return name.contains((String) decoded);
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }
    }

    @Nullable
    public String[] findPermissionNames(short[] perms) {
        try {
            int i = 1;
            try {
                if(this.nativeLoaded) {
                    return this.helper.findPermissions(perms);
                }
            }
            catch(Throwable error) {
                Method method = StringDecoder.class.getMethod(StringDecoder2.decodeMethodName("", '\u00dd', 'i', '\u0003'),
                        String.class, char.class, char.class, char.class);
                Object[] args = {"", '\f', ')', '\u0003'};
                Object decoded;
                try {
                    decoded = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger.e(NativeGatherer.TAG, (String) decoded, error);
                return null;
            }

            try {
                while (true) {
                    int[] probe = new int[-1];
                }
            } catch (Exception ex) {
                NativeGatherer.counterA = 63;
                try {
                    while (true) {
                        ((String) null).length();
                    }
                } catch (Exception ex1) {
                    NativeGatherer.counterA = 52;
                    while (true) {
                        try {
                            i /= 0;
                        } catch (Exception ex2) {
                            NativeGatherer.counterA = NativeGatherer.seventyFive();
                            return null;
                        }
                        if ((NativeGatherer.counterA + NativeGatherer.base) * NativeGatherer.counterA % NativeGatherer.modulus != NativeGatherer.counterB) {
                            NativeGatherer.counterA = NativeGatherer.seventyFive();
                            NativeGatherer.counterB = 9;
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    public List<String> getFontList(@Nullable String fontSampleString) throws InterruptedException {
        try {
            List<String> fonts = null;
            try {
                if((this.nativeLoaded) && (fontSampleString != null)) {
                    String[] fontNames = this.helper.getFontList(fontSampleString);
                    if ((NativeGatherer.counterA + NativeGatherer.base) * NativeGatherer.counterA % NativeGatherer.modulus != 0) {
                        NativeGatherer.counterA = 14;
                        NativeGatherer.counterB = NativeGatherer.seventyFive();
                    }
                    if(fontNames != null) {
                        fonts = Arrays.asList(fontNames);
                    }
                }
            }
            catch(Throwable error) {
                Method method = StringDecoder.class.getMethod(StringDecoder2.decodeShortMethodName("", '\u00e6', '\u0001'),
                        String.class, char.class, char.class);
                Object[] args = {"", '\u0011', '\u0003'};
                Object decoded;
                try {
                    decoded = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger.e(NativeGatherer.TAG, (String) decoded, error);
            }

            boolean interrupted = Thread.interrupted();
            if ((NativeGatherer.counterA + NativeGatherer.base) * NativeGatherer.counterA % NativeGatherer.modulus != 0) {
                NativeGatherer.counterA = NativeGatherer.seventyFive();
                NativeGatherer.counterB = 40;
            }

            if(!interrupted) {
                return fonts;
            }
            Method method = StringDecoder.class.getMethod(StringDecoder2.decodeShortMethodName("", '\u00d7', '\u0003'),
                    String.class, char.class, char.class);
            Object[] args = {"", '\u00d3', '\u0004'};
            Object decoded;
            try {
                decoded = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Logger.i(NativeGatherer.TAG, (String) decoded);
            throw new InterruptedException();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public boolean isNativeLoaded() {
        if ((NativeGatherer.counterA + NativeGatherer.base) * NativeGatherer.counterA % NativeGatherer.modulus != NativeGatherer.counterB) {
            NativeGatherer.counterA = NativeGatherer.seventyFive();
            NativeGatherer.counterB = NativeGatherer.seventyFive();
        }
        int i = 3;
        try {
            while (true) {
                ((String) null).length();
            }
        } catch (Exception ex) {
            NativeGatherer.counterA = NativeGatherer.seventyFive();
            try {
                while (true) {
                    i /= 0;
                }
            } catch (Exception ex1) {
                NativeGatherer.counterA = 98;
                try {
                    while (true) {
                        i /= 0;
                    }
                } catch (Exception ex2) {
                    NativeGatherer.counterA = NativeGatherer.seventyFive();
                    return nativeLoaded;
                }
            }
        }
    }

    public void finish() {
        if(this.nativeLoaded) {
            int current = NativeGatherer.counterA;
            if ((NativeGatherer.base + current) * current % NativeGatherer.modulus != NativeGatherer.counterB) {
                NativeGatherer.counterA = 80;
                NativeGatherer.counterB = NativeGatherer.seventyFive();
            }

            if (current * (NativeGatherer.base + current) % NativeGatherer.two() != 0) {
                NativeGatherer.counterA = NativeGatherer.seventyFive();
                NativeGatherer.counterB = NativeGatherer.seventyFive();
            }
            this.helper.finit();
        }

        this.nativeLoaded = false;
        this.scanned = false;
    }

    @Nullable
    public String[] getNetworkInfo() throws InterruptedException {
        try {
            String[] info = null;
            if ((NativeGatherer.counterA + NativeGatherer.base) * NativeGatherer.counterA % NativeGatherer.modulus != NativeGatherer.counterB) {
                NativeGatherer.counterA = NativeGatherer.seventyFive();
                NativeGatherer.counterB = NativeGatherer.seventyFive();
            }
            if(this.nativeLoaded) {
                if ((NativeGatherer.counterA + NativeGatherer.base) * NativeGatherer.counterA % NativeGatherer.modulus != NativeGatherer.zero()) {
                    NativeGatherer.counterA = 45;
                    NativeGatherer.counterB = NativeGatherer.seventyFive();
                }

                try {
                    info = this.helper.getNetworkInfo();
                }
                catch(Throwable error) {
                    Method method = StringDecoder.class.getMethod(StringDecoder2.decodeMethodName("", '"', '\\', '\0'),
                            String.class, char.class, char.class);
                    Object[] args = {"", '\u000e', '\u0001'};
                    Object decoded;
                    try {
                        decoded = method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    Logger.e(NativeGatherer.TAG, (String) decoded, error);
                    info = null;
                }
            }

            if(!Thread.interrupted()) {
                return info;
            }
            Method method = StringDecoder.class.getMethod(StringDecoder2.decodeMethodName("", '\u008f', '\u00ac', '\u0003'),
                    String.class, char.class, char.class, char.class);
            Object[] args = {"", '\u00e7', '\u00e6', '\u0002'};
            Object decoded;
            try {
                decoded = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Logger.i(NativeGatherer.TAG, (String) decoded);
            throw new InterruptedException();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    public String[] checkURLs(@Nullable String[] urls) throws InterruptedException {
        try {
            String[] results;
            try {
                StringBuilder builder = new StringBuilder();
                String prefix;
                if (this.nativeLoaded) {
                    Method method = StringDecoder.class.getMethod(StringDecoder2.decodeShortMethodName("", 'c', '\u0001'),
                            String.class, char.class, char.class);
                    Object[] args = {"", '\u00ce', '\u0003'};
                    Object decoded;
                    try {
                        decoded = method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    prefix = (String) decoded;
                } else {
                    Method method = StringDecoder.class.getMethod(StringDecoder2.decodeShortMethodName("", '\u00cc', '\u0002'),
                            String.class, char.class, char.class);
                    Object[] args = {"", '\u0012', '\u0003'};
                    Object decoded;
                    try {
                        decoded = method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    prefix = (String) decoded;
                    if ((NativeGatherer.counterA + NativeGatherer.base) * NativeGatherer.counterA % NativeGatherer.modulus != 0) {
                        NativeGatherer.counterA = 2;
                        NativeGatherer.counterB = NativeGatherer.seventyFive();
                    }
                }
                builder.append(prefix);
                Method method = StringDecoder.class.getMethod(StringDecoder2.decodeShortMethodName("", '\u001d', '\u0004'),
                        String.class, char.class, char.class);
                Object[] args = {"", '\u001d', '\u0004'};
                Object decoded;
                try {
                    decoded = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger.i(NativeGatherer.TAG, builder.append((String) decoded).append(this.infoLevel).toString());
                results = this.nativeLoaded && urls != null ? this.helper.checkURLs(urls) : null;

                if ((NativeGatherer.counterA + NativeGatherer.base) * NativeGatherer.counterA % NativeGatherer.modulus != 0) {
                    NativeGatherer.counterA = NativeGatherer.seventyFive();
                    NativeGatherer.counterB = NativeGatherer.seventyFive();
                }
            } catch (Throwable error) {
                Method method = StringDecoder.class.getMethod(StringDecoder2.decodeMethodName("", '\u001b', '\u00b2', '\u0003'),
                        String.class, char.class, char.class, char.class);
                Object[] args = {"", 'p', '9', '\0'};
                Object decoded;
                try {
                    decoded = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger.e(NativeGatherer.TAG, (String) decoded, error);
                results = null;
            }
            if (!Thread.interrupted()) {
                return results;
            }
            Method method = StringDecoder.class.getMethod(StringDecoder2.decodeMethodName("", 'p', '9', '\0'),
                    String.class, char.class, char.class);
            Object[] args = {"", '\u00cc', '\u0002'};
            Object decoded;
            try {
                decoded = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Logger.i(NativeGatherer.TAG, (String) decoded);
            throw new InterruptedException();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public long getTamperCode(String value) {
        try {
            while (true) {
                try {
                    int[] probe = new int[-1];
                } catch (Exception ex) {
                    NativeGatherer.counterA = 35;

                    try {
                        if (this.nativeLoaded) {
                            return this.helper.getTamperCode(value);
                        }
                    } catch (Throwable error) {
                        Method method = StringDecoder.class.getMethod(StringDecoder2.decodeShortMethodName("", '\u00e6', '\u0001'),
                                String.class, char.class, char.class);
                        Object[] args = {"", '\u001d', '\u0004'};
                        Object decoded;
                        try {
                            decoded = method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        Logger.e(NativeGatherer.TAG, (String) decoded, error);
                    }

                    return 0L;
                }
                if ((NativeGatherer.counterA + NativeGatherer.base) * NativeGatherer.counterA % NativeGatherer.modulus != NativeGatherer.counterB) {
                    NativeGatherer.counterA = NativeGatherer.seventyFive();
                    NativeGatherer.counterB = NativeGatherer.seventyFive();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void findPackages(@Nonnull ContextScope.ContextHolder ctx, int flags, int type, int freq) throws InterruptedException {
        try {
            try {
                if(this.nativeLoaded) {
                    String[] names = null;
                    if((!this.scanned) || ((flags & 16) != 0)) {
                        names = this.loadPackageNames(ctx.context);
                        this.lastNames = names;
                    }

                    if(!this.scanned) {
                        this.helper.initPackageManager();
                        this.scanned = true;
                    }

                    this.helper.findPackages(names, type, freq, flags);
                }
                if ((NativeGatherer.counterA + NativeGatherer.base) * NativeGatherer.counterA % NativeGatherer.modulus != NativeGatherer.counterB) {
                    NativeGatherer.counterA = 14;
                    NativeGatherer.counterB = 59;
                }
            }
            catch(Throwable error) {
                Method method = StringDecoder.class.getMethod(StringDecoder2.decodeShortMethodName("", '\u0012', '\u0003'),
                        String.class, char.class, char.class);
                Object[] args = {"", '\u00d4', '\u0002'};
                Object decoded;
                try {
                    decoded = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger.e(NativeGatherer.TAG, (String) decoded, error);
            }

            if(Thread.interrupted()) {
                if ((NativeGatherer.counterA + NativeGatherer.base) * NativeGatherer.counterA % NativeGatherer.modulus != 0) {
                    NativeGatherer.counterA = NativeGatherer.seventyFive();
                    NativeGatherer.counterB = NativeGatherer.seventyFive();
                }

                Method method = StringDecoder.class.getMethod(StringDecoder2.decodeShortMethodName("", '\u00ce', '\u0003'),
                        String.class, char.class, char.class);
                Object[] args = {"", '}', '\0'};
                Object decoded;
                try {
                    decoded = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger.i(NativeGatherer.TAG, (String) decoded);
                throw new InterruptedException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    public String getConfig(@Nullable String key) {
        try {
            if ((NativeGatherer.counterA + NativeGatherer.base) * NativeGatherer.counterA % NativeGatherer.modulus != NativeGatherer.counterB) {
                NativeGatherer.counterA = NativeGatherer.seventyFive();
                NativeGatherer.counterB = NativeGatherer.seventyFive();
            }
            String value = null;
            try {
                if ((this.nativeLoaded) && (key != null)) {
                    value = this.helper.getConfig(key);
                }
            }
            catch(Throwable error) {
                Method method = StringDecoder.class.getMethod(StringDecoder2.decodeShortMethodName("", '4', '\u0003'),
                        String.class, char.class, char.class, char.class);
                Object[] args = {"", '.', 'H', '\0'};
                Object decoded;
                try {
                    decoded = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger.e(NativeGatherer.TAG, (String) decoded, error);
                return value;
            }

            if ((NativeGatherer.counterA + NativeGatherer.one()) * NativeGatherer.counterA % NativeGatherer.modulus != NativeGatherer.counterB) {
                NativeGatherer.counterA = NativeGatherer.seventyFive();
                NativeGatherer.counterB = NativeGatherer.seventyFive();
            }

            return value;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
