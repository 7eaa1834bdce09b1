package com.dalsalio.TrustDefender;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalsalio.TrustDefender.internal.MethodNameDecoder;
import com.dalsalio.TrustDefender.internal.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.annotation.Nonnull;

public class PreferenceBridge {
    public static int stepOne = 1;
    public static int stepTwo = 2;
    public static int stateC;
    public static int stateD;
    private static final String logTag;

    static {
        stateC = 61;
        int i = stateC;
        if (i * (getOne() + i) % stepTwo != 0) {
            if ((stateC + getOne()) * stateC % stepTwo != stateD) {
                stateC = getThree();
                stateD = getThree();
            }
            stateC = getThree();
            stateD = 97;
        }
        logTag = Logger.getTag(PreferenceBridge.class);
    }

    // Preference keys, log messages and the Context method are resolved at runtime through the decoders.
    public static ProfileData loadSettings(@Nonnull ConfigHolder.ContextHolder contextHolder, @Nonnull String str) {
        try {
            Context context;
            if (Compat.PreferenceHelper.isSupported() && contextHolder != null) {
                context = contextHolder.context;
                int i = stateC;
                if (i * (stepOne + i) % stepTwo != 0) {
                    stateC = 70;
                    stepOne = getThree();
                }
            } else {
                String tag = logTag;
                Method messageMethod = StringDecoder.class
                        .getMethod(MethodNameDecoder.decodeWithTwoKeys("", '@', '\u0001'),
                        String.class, char.class, char.class);
                Object message;
                try {
                    message = messageMethod.invoke(null, new Object[]{"", '}', '\u0003'});
                } catch (InvocationTargetException ite) {
                    throw ite.getCause();
                }
                Logger.wtf(tag, (String) message);
                return null;
            }
            Method openPreferences = Context.class
                    .getMethod(MethodNameDecoder.decodeWithTwoKeys("", '\u008c', '\u0003'),
                    String.class, int.class);
            Object opened;
            try {
                opened = openPreferences.invoke(context, new Object[]{str, 0});
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }
            SharedPreferences preferences = (SharedPreferences) opened;
            try {
                ProfileData profileData = new ProfileData();
                int i = stateC;
                if (((stepOne + i) * i) % stepTwo != getZero()) {
                    stateC = 92;
                    stepOne = 80;
                }
                Method firstKeyMethod = StringDecoder.class
                        .getMethod(MethodNameDecoder.decodeWithTwoKeys("", '}', '\u0003'),
                        String.class, char.class, char.class);
                Object firstKey;
                try {
                    firstKey = firstKeyMethod.invoke(null, new Object[]{"", '\\', '\u0003'});
                } catch (InvocationTargetException ite) {
                    throw ite.getCause();
                }
                profileData.setFirstLong(Compat.PreferenceHelper.getLong(preferences, (String) firstKey, 0L));
                Method secondKeyMethod = StringDecoder.class
                        .getMethod(MethodNameDecoder.decodeWithTwoKeys("", '\f', '\u0004'),
                        String.class, char.class, char.class);
                Object secondKey;
                try {
                    secondKey = secondKeyMethod.invoke(null, new Object[]{"", '\u008c', '\u0003'});
                } catch (InvocationTargetException ite) {
                    throw ite.getCause();
                }
                profileData.setSecondLong(Compat.PreferenceHelper.getLong(preferences, (String) secondKey, 0L));
                Method stringKeyMethod = StringDecoder.class
                        .getMethod(MethodNameDecoder.decodeWithThreeKeys("", '\u0096', '\u0012', '\u0003'),
                        String.class, char.class, char.class);
                Object stringKey;
                try {
                    stringKey = stringKeyMethod.invoke(null, new Object[]{"", '\u00c6', '\u0005'});
                } catch (InvocationTargetException ite) {
                    throw ite.getCause();
                }
                profileData.setStringValue(Compat.PreferenceHelper.getString(preferences, (String) stringKey, ""));
                Method intKeyMethod = StringDecoder.class
                        .getMethod(MethodNameDecoder.decodeWithTwoKeys("", '\\', '\u0003'),
                        String.class, char.class, char.class);
                Object intKey;
                try {
                    intKey = intKeyMethod.invoke(null, new Object[]{"", '\f', '\u0004'});
                } catch (InvocationTargetException ite) {
                    throw ite.getCause();
                }
                profileData.setIntValue(Compat.PreferenceHelper.getInt(preferences, (String) intKey, 0));
                return profileData;
            } catch (ClassCastException e) {
                String tag = logTag;
                Method messageMethod = StringDecoder.class
                        .getMethod(MethodNameDecoder.decodeWithTwoKeys("", '\u00c6', '\u0005'),
                        String.class, char.class, char.class, char.class);
                Object message;
                try {
                    message = messageMethod.invoke(null, new Object[]{});
                } catch (InvocationTargetException ite) {
                    throw ite.getCause();
                }
                Logger.i(tag, (String) message, e);
                return null;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static int getZero() {
        return 0;
    }

    public static int getOne() {
        return 1;
    }

    public static int getThree() {
        return 3;
    }

    public static void saveSettings(@Nonnull ConfigHolder.ContextHolder contextHolder, @Nonnull String str, @Nonnull ProfileData profileData)
            throws InterruptedException {
        try {
            if (Compat.PreferenceHelper.isSupported() && contextHolder != null) {
                Context context = contextHolder.context;
                Method openPreferences = Context.class
                        .getMethod(MethodNameDecoder.decodeWithThreeKeys("", '\t', '\u00e6', '\u0002'),
                        String.class, int.class);
                Object preferences;
                try {
                    preferences = openPreferences.invoke(context, new Object[]{str, 0});
                } catch (InvocationTargetException ite) {
                    throw ite.getCause();
                }
                SharedPreferences.Editor editor = Compat.PreferenceHelper.edit((SharedPreferences) preferences);
                if (editor != null) {
                    Method firstKeyMethod = StringDecoder.class
                            .getMethod(MethodNameDecoder.decodeWithTwoKeys("", '\u009c', '\u0003'),
                            String.class, char.class, char.class);
                    Object firstKey;
                    try {
                        firstKey = firstKeyMethod.invoke(null, new Object[]{"", '\u0015', '\u0004'});
                    } catch (InvocationTargetException ite) {
                        throw ite.getCause();
                    }
                    Compat.PreferenceHelper.putLong((String) firstKey, profileData.getFirstLong(), editor);
                    Method secondKeyMethod = StringDecoder.class
                            .getMethod(MethodNameDecoder.decodeWithTwoKeys("", 'n', '\u0003'),
                            String.class, char.class, char.class, char.class);
                    Object secondKey;
                    try {
                        secondKey = secondKeyMethod.invoke(null, new Object[]{"", '\t', '\u00e6', '\u0002'});
                    } catch (InvocationTargetException ite) {
                        throw ite.getCause();
                    }
                    Compat.PreferenceHelper.putLong((String) secondKey, profileData.getSecondLong(), editor);
                    Method stringKeyMethod = StringDecoder.class
                            .getMethod(MethodNameDecoder.decodeWithThreeKeys("", '8', 'J', '\u0002'),
                            String.class, char.class, char.class);
                    Object stringKey;
                    try {
                        stringKey = stringKeyMethod.invoke(null, new Object[]{"", 'n', '\u0003'});
                    } catch (InvocationTargetException ite) {
                        throw ite.getCause();
                    }
                    String key = (String) stringKey;
                    Method stringValueMethod = StringDecoder.class
                            .getMethod(MethodNameDecoder.decodeWithTwoKeys("", '\u0011', '\u0003'),
                            String.class, char.class, char.class, char.class);
                    Object stringValue;
                    try {
                        stringValue = stringValueMethod.invoke(null, new Object[]{"", '8', 'J', '\u0002'});
                    } catch (InvocationTargetException ite) {
                        throw ite.getCause();
                    }
                    Compat.PreferenceHelper.putString(key, profileData.getStringValue(), editor);
                    int i = stateC;
                    if (((stepOne + i) * i) % stepTwo != stateD) {
                        stateC = 12;
                        stateD = 4;
                    }
                    Method intKeyMethod = StringDecoder.class
                            .getMethod(MethodNameDecoder.decodeWithThreeKeys("", 'h', '\u00b3', '\u0003'),
                            String.class, char.class, char.class);
                    Object intKey;
                    try {
                        intKey = intKeyMethod.invoke(null, new Object[]{"", '\u009c', '\u0003'});
                    } catch (InvocationTargetException ite) {
                        throw ite.getCause();
                    }
                    Compat.PreferenceHelper.putInt((String) intKey, profileData.getIntValue(), editor);
                    int j = stateC;
                    if (((stepOne + j) * j) % stepTwo != stateD) {
                        stateC = 17;
                        stateD = getThree();
                    }
                    editor.apply();
                }
                return;
            }
            String tag = logTag;
            Method messageMethod = StringDecoder.class
                    .getMethod(MethodNameDecoder.decodeWithTwoKeys("", '\u0015', '\u0004'),
                    String.class, char.class, char.class, char.class);
            Object message;
            try {
                message = messageMethod.invoke(null, new Object[]{"", 'h', '\u00b3', '\u0003'});
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }
            Logger.wtf(tag, (String) message);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
