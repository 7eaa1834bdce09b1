package com.velvetec.internal;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.net.UnknownHostException;

public final class BuildConfig {
    private int code;
    private int clearValue;
    private int customCount;
    private byte[] bytes, customFields;
    private String extra, label, name, decoded, value, message, source, detail;

    private static int seedCounter = 1;
    private static short[] shortTable;

    static void initTables() {
        xorKey = 94;
        indexBase = -1720986588;
        lengthOffset = 99;
        charOffset = -1795391604;
        byteTable = new byte[]{
            -97, 17, -97, 18, -97, 9, -97, 8, -97, 0
        };
    }

    private static <T extends Throwable> RuntimeException throwAsUnchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }

    private static void decodeString(String input, boolean reverse, int flag, int length, int index, Object[] output) {
        char[] localData = input != null ? input.toCharArray() : null;
        int saveIndex = index;
        String result = null;
        synchronized(combine.getCode) {
            char[] newData = new char[length];
            combine.valueOf = 0;
            while(combine.valueOf < length) {
                combine.CancelReason = localData[combine.valueOf];
                newData[combine.valueOf] = (char)(combine.CancelReason + saveIndex);
                newData[combine.valueOf] = (char)(newData[combine.valueOf] - xorKey);
                ++combine.valueOf;
            }

            if(flag > 0) {
                combine.values = flag;
                char[] temp = new char[length];
                System.arraycopy(newData, 0, temp, 0, length);
                System.arraycopy(temp, 0, newData, length - combine.values, combine.values);
                System.arraycopy(temp, combine.values, newData, 0, length - combine.values);
            }

            if(reverse) {
                char[] reverseData = new char[length];
                combine.valueOf = 0;
                while(combine.valueOf < length) {
                    reverseData[combine.valueOf] = newData[length - combine.valueOf - 1];
                    ++combine.valueOf;
                }

                newData = reverseData;
            }

            result = new String(newData);
        }

        output[0] = result;
    }

    private static void decodeBytes(int index1, int index2, byte mask, short adjust, int flag, Object[] result) {
        String returnValue = null;
        synchronized(OneTimeWorkRequest$Builder.CancelReason) {
            StringBuilder stringBuilder = new StringBuilder();
            int newIndex = lengthOffset;
            int length = flag + newIndex;
            byte flag2 = length == -1 ? (byte)1 : 0;
            length = flag2 != 0?(byteTable != null?(byte)(newIndex + byteTable[indexBase + index1]):(short)(newIndex + shortTable[indexBase + index1])):length;
            if(length > 0) {
                OneTimeWorkRequest$Builder.getCode = index1 + length - 2 + indexBase + (flag2 != 0?1:0);
                OneTimeWorkRequest$Builder.valueOf = (char)(charOffset + index2);
                stringBuilder.append(OneTimeWorkRequest$Builder.valueOf);
                OneTimeWorkRequest$Builder.BuildConfig = OneTimeWorkRequest$Builder.valueOf;
                OneTimeWorkRequest$Builder.values = 1;
                while(OneTimeWorkRequest$Builder.values < length) {
                    if(byteTable != null) {
                        byte data = byteTable[OneTimeWorkRequest$Builder.getCode--];
                        OneTimeWorkRequest$Builder.valueOf = (char)((char)(mask ^ ((byte)(data + adjust)))
                                + OneTimeWorkRequest$Builder.BuildConfig);
                    }
                    else {
                        short data = shortTable[OneTimeWorkRequest$Builder.getCode--];
                        OneTimeWorkRequest$Builder.valueOf = (char)(OneTimeWorkRequest$Builder.BuildConfig
                                + (mask ^ ((short)(data + adjust))));
                    }

                    stringBuilder.append(OneTimeWorkRequest$Builder.valueOf);
                    OneTimeWorkRequest$Builder.BuildConfig = OneTimeWorkRequest$Builder.valueOf;
                    ++OneTimeWorkRequest$Builder.values;
                }
            }

            returnValue = stringBuilder.toString();
        }

        result[0] = returnValue;
    }

    private static int xorKey;
    private static byte[] byteTable;
    private static int indexBase;
    private static int charOffset;
    private static int lengthOffset;
    private static int errorCounter;

    static {
        BuildConfig.initTables();
        android.os.Process.getGidForName("");
        ViewConfiguration.getFadingEdgeLength();
        KeyEvent.getMaxKeyCode();
        ExpandableListView.getPackedPositionForGroup(0);
        View.MeasureSpec.getMode(0);
        android.os.Process.getElapsedCpuTime();
        TextUtils.indexOf("", "", 0);
        ExpandableListView.getPackedPositionChild(0);
        ViewConfiguration.getScrollBarSize();
        ViewConfiguration.getMaximumFlingVelocity();
        ExpandableListView.getPackedPositionGroup(0);
        ImageFormat.getBitsPerPixel(0);
        ViewConfiguration.getMinimumFlingVelocity();
        TypedValue.complexToFraction(0, ((float)0), ((float)0));
        ViewConfiguration.getMaximumDrawingCacheSize();
        Gravity.getAbsoluteGravity(0, 0);
        TextUtils.indexOf("", "");
        Color.red(0);
        TextUtils.lastIndexOf("", '0', 0, 0);
        android.os.Process.myTid();
        ViewConfiguration.getPressedStateDuration();
        TextUtils.lastIndexOf("", '0');
        android.os.Process.getElapsedCpuTime();
        TextUtils.getOffsetBefore("", 0);
        View.MeasureSpec.getMode(0);
        ViewConfiguration.getMinimumFlingVelocity();
        Color.argb(0, 0, 0, 0);
        ViewConfiguration.getZoomControlsTimeout();
        ViewConfiguration.getMaximumDrawingCacheSize();
        android.os.Process.getElapsedCpuTime();
        ViewConfiguration.getFadingEdgeLength();
        android.os.Process.myTid();
        ViewConfiguration.getWindowTouchSlop();
        ViewConfiguration.getLongPressTimeout();
        View.resolveSizeAndState(0, 0, 0);
        TypedValue.complexToFraction(0, ((float)0), ((float)0));
        AudioTrack.getMaxVolume();
        ViewConfiguration.getFadingEdgeLength();
        TextUtils.lastIndexOf("", '0', 0, 0);
        ViewConfiguration.getScrollBarFadeDuration();
        SystemClock.uptimeMillis();
        TextUtils.getTrimmedLength("");
        TextUtils.indexOf("", '0', 0, 0);
        ViewConfiguration.getDoubleTapTimeout();
        TypedValue.complexToFraction(0, ((float)0), ((float)0));
        ViewConfiguration.getTouchSlop();
        int counter = BuildConfig.errorCounter + 121;
        BuildConfig.seedCounter = counter % 128;
    }

    public BuildConfig(String ApplicationKey, String ApplicationVer, String ApplicationName, byte[] data, int version, int ID, String APIUrl, String api) throws UnknownHostException {
        try {
            int rotation = 2 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
            long currentTime = SystemClock.elapsedRealtime();
            int length = (currentTime < 0L ? -1 : (currentTime == 0L ? 0 : 1)) + 1;
            int offset = ExpandableListView.getPackedPositionType(0L) + 145;
            Object[] output = new Object[1];
            BuildConfig.decodeString("\u0004\ufffd", true, rotation, length, offset, output);
            String defaultLabel = this.label = ((String)output[0]).intern();
            String converted;
            try {
                Object[] args = {defaultLabel};
                converted = (String)((Class)com.velvetec.client.valueOf.CancelReason((char)(KeyEvent.getMaxKeyCode() >> 16),
                        TextUtils.indexOf("", '0', 0, 0) + 56,
                        (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 9846))
                        .getDeclaredMethod("valueOf", String.class).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            this.value = converted;
            this.code = -1;
            this.customCount = -1;
            this.clearValue = -1;
            this.code = ID;
            this.message = APIUrl;
            this.extra = api;
            this.source = ApplicationKey;
            this.detail = ApplicationVer;
            this.label = ApplicationName;
            try {
                Object[] args = {ApplicationName};
                converted = (String)((Class)com.velvetec.client.valueOf.CancelReason((char)(ViewConfiguration.getPressedStateDuration() >> 16),
                        View.MeasureSpec.makeMeasureSpec(0, 0) + 55,
                        TextUtils.getOffsetBefore("", 0) + 9846))
                        .getMethod("valueOf", String.class).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            this.value = converted;
            this.customCount = version;
            this.bytes = data;
            try {
                Object[] args = {data};
                converted = (String)((Class)com.velvetec.client.valueOf.CancelReason((char)(-1 - TextUtils.lastIndexOf("", '0', 0, 0)),
                        55 - Gravity.getAbsoluteGravity(0, 0),
                        View.MeasureSpec.getSize(0) + 9846))
                        .getMethod("values", byte[].class).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            this.decoded = converted;
        } catch (Throwable throwable) {
            throw throwAsUnchecked(throwable);
        }
    }

    public final String valueOf() {
        int counter = BuildConfig.errorCounter + 89;
        int next = BuildConfig.seedCounter = counter % 128;
        String result;
        if(counter % 2 == 0) {
            result = this.name;
            // intentionally throws a NullPointerException
            int trap = ((Object[])null).length;
        }
        else {
            result = this.name;
        }

        counter = next + 23;
        BuildConfig.errorCounter = counter % 128;
        if(counter % 2 != 0) {
            // intentionally throws a NullPointerException
            ((BuildConfig)null).superHashCode();
        }

        return result;
    }

    public final String CancelReason() {
        int counter = BuildConfig.errorCounter + 119;
        BuildConfig.seedCounter = counter % 128;
        String result;
        if(counter % 2 == 0) {
            result = this.message;
            // intentionally throws a NullPointerException
            ((BuildConfig)null).superHashCode();
        }
        else {
            result = this.message;
        }

        return result;
    }

    public final String values() {
        StringBuilder builder = new StringBuilder().append(this.decoded);
        int rotation = 1 - Drawable.resolveOpacity(0, 0);
        long threadTime = SystemClock.currentThreadTimeMillis();
        int length = threadTime < -1L ? -1 : (threadTime == -1L ? 0 : 1);
        int offset = TextUtils.getTrimmedLength("") + 152;
        Object[] output = new Object[1];
        BuildConfig.decodeString("\0", true, rotation, length, offset, output);
        String result = builder.append(((String)output[0]).intern()).append(this.customCount).toString();
        int counter = BuildConfig.seedCounter + 23;
        BuildConfig.errorCounter = counter % 128;
        if(counter % 2 != 0) {
            // intentionally throws a NullPointerException
            int trap = ((Object[])null).length;
        }

        return result;
    }

    public final String BuildConfig() {
        StringBuilder builder = new StringBuilder().append(this.name);
        int rotation = 1 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
        long threadTime = SystemClock.currentThreadTimeMillis();
        int length = threadTime < -1L ? -1 : (threadTime == -1L ? 0 : 1);
        long uptime = SystemClock.uptimeMillis();
        int offset = (uptime < 0L ? -1 : (uptime == 0L ? 0 : 1)) + 151;
        Object[] output = new Object[1];
        BuildConfig.decodeString("\0", true, rotation, length, offset, output);
        String result = builder.append(((String)output[0]).intern()).append(this.clearValue).toString();
        int counter = BuildConfig.errorCounter + 117;
        BuildConfig.seedCounter = counter % 128;
        if(counter % 2 == 0) {
            // intentionally throws a NullPointerException
            ((BuildConfig)null).superHashCode();
        }

        return result;
    }

    public final void CancelReason(byte[] data, int customData) throws UnknownHostException {
        try {
            Class byteArrayType = byte[].class;
            int counter = BuildConfig.seedCounter + 93;
            BuildConfig.errorCounter = counter % 128;
            if(counter % 2 == 0) {
                this.clearValue = customData;
                this.customFields = data;
                String converted;
                try {
                    Object[] args = {data};
                    long uptime = SystemClock.uptimeMillis();
                    converted = (String)((Class)com.velvetec.client.valueOf.CancelReason((char)(1 - (uptime < 0L ? -1 : (uptime == 0L ? 0 : 1))),
                            55 - (android.os.Process.myTid() >> 22),
                            9846 - (ViewConfiguration.getWindowTouchSlop() >> 8)))
                            .getDeclaredMethod("values", byteArrayType).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                this.name = converted;
            }
            else {
                this.clearValue = customData;
                this.customFields = data;
                String converted;
                try {
                    Object[] args = {data};
                    char first = (char)TextUtils.indexOf("", "");
                    float fraction = TypedValue.complexToFloat(0);
                    converted = (String)((Class)com.velvetec.client.valueOf.CancelReason(first,
                            (fraction > 0.0F ? 1 : (fraction == 0.0F ? 0 : -1)) + 55,
                            Color.rgb(0, 0, 0) + 16787062))
                            .getMethod("values", byteArrayType).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                this.name = converted;
                // intentionally throws a NullPointerException
                int trap = ((Object[])null).length;
            }

            counter = BuildConfig.errorCounter + 5;
            BuildConfig.seedCounter = counter % 128;
            if(counter % 2 != 0) {
                return;
            }

            // intentionally throws an ArithmeticException
            int trap = 21 / 0;
        } catch (Throwable throwable) {
            throw throwAsUnchecked(throwable);
        }
    }

    public final boolean getCode() {
        int counter = BuildConfig.seedCounter + 31;
        BuildConfig.errorCounter = counter % 128;
        String local = this.label;
        int rotation = 2 + Drawable.resolveOpacity(0, 0);
        int length = 2 + Color.red(0);
        int offset = 145 - TextUtils.indexOf("", "", 0, 0);
        Object[] output = new Object[1];
        BuildConfig.decodeString("\u0004\ufffd", true, rotation, length, offset, output);
        if(!local.equalsIgnoreCase(((String)output[0]).intern())) {
            counter = BuildConfig.seedCounter + 89;
            BuildConfig.errorCounter = counter % 128;
            local = this.label;
            float fraction = TypedValue.complexToFraction(0, 0, 0);
            int tableIndex = (fraction > 0.0F ? 1 : (fraction == 0.0F ? 0 : -1)) + 1720986588;
            int charIndex = (ViewConfiguration.getPressedStateDuration() >> 16) + 1795391652;
            byte mask = (byte)(KeyEvent.keyCodeFromString(""));
            short adjust = (short)(Color.alpha(0));
            long uptime = SystemClock.uptimeMillis();
            int lengthFlag = (uptime < 0L ? -1 : (uptime == 0L ? 0 : 1)) - 101;
            output = new Object[1];
            BuildConfig.decodeBytes(tableIndex, charIndex, mask, adjust, lengthFlag, output);
            if(!local.equalsIgnoreCase(((String)output[0]).intern())) {
                counter = BuildConfig.seedCounter + 47;
                BuildConfig.errorCounter = counter % 128;
                return counter % 2 == 0;
            }
        }

        return false;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
