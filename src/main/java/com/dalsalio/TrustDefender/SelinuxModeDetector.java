package com.dalsalio.TrustDefender;

import com.dalsalio.TrustDefender.internal.StringDecoder;
import com.dalsalio.TrustDefender.internal.StringDecoder2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

import javax.annotation.Nullable;

@SuppressWarnings("unused")
public class SelinuxModeDetector {

    // Self-check state, updated by the consistency checks in the methods below
    public static int stateIncrement;
    public static int stateModulus;
    public static int stateValue;
    public static int stateExpected;

    private static String basePath;
    private static final String logTag;
    private static final int bufferSize = 10;

    static {
        try {
            stateValue = 71;
            basePath = "";
            stateIncrement = 1;
            stateModulus = 2;
            Method method = StringDecoder.class
                    .getMethod(StringDecoder2.decodeWithThreeKeys("", '\f', 'A', '\u0002'),
                            String.class, char.class, char.class);
            Object decoded;
            try {
                decoded = method.invoke(null, basePath, '\u00ad', '\u0004');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            basePath = (String) decoded;
            if (stateValue * (stateIncrement + stateValue) % stateModulus != 0) {
                stateValue = stateReset();
                stateExpected = 76;
            }
            logTag = Logger.getTag(SelinuxModeDetector.class);
            if ((stateValue + stateStep()) * stateValue % stateModulus != stateExpected) {
                stateValue = 17;
                stateExpected = 69;
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static int stateStep() {
        return 1;
    }

    public static int stateDivisor() {
        return 2;
    }

    public static int stateReset() {
        return 83;
    }

    @Nullable
    public static ScanStats.SelinuxMode detectMode() {
        try {
            String mode;
            ScanStats.SelinuxMode retMode = ScanStats.SelinuxMode.UNKNOWN;

            try {
                mode = readStatusField();
            } catch (IOException ignored) {
                return ScanStats.SelinuxMode.UNKNOWN;
            }

            if ((stateIncrement + stateValue) * stateValue % stateModulus != stateExpected) {
                stateValue = stateReset();
                stateExpected = stateReset();
            }

            if (mode != null) {
                Method suffixMethod = StringDecoder.class
                        .getMethod(StringDecoder2.decodeWithTwoKeys("", '\u00e0', '\u0005'),
                                String.class, char.class, char.class, char.class);
                Object suffix;
                try {
                    suffix = suffixMethod.invoke(null, "", 'k', '\u00af', '\0');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                File file = new File(mode + (String) suffix);
                retMode = readModeFromFile(file);
                if (retMode == ScanStats.SelinuxMode.UNKNOWN) {
                    Method messageMethod = StringDecoder.class
                            .getMethod(StringDecoder2.decodeWithTwoKeys("", 'V', '\u0001'),
                                    String.class, char.class, char.class);
                    Object message;
                    try {
                        message = messageMethod.invoke(null, "", '\u00e0', '\u0005');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    Logger.ErrorLog.e(logTag, (String) message);
                    boolean exists = file.exists();
                    if (stateValue * (stateIncrement + stateValue) % stateModulus != 0) {
                        stateValue = stateReset();
                        stateExpected = 3;
                    }
                    if (exists) {
                        retMode = ScanStats.SelinuxMode.ENFORCING;
                    }
                }
            } else {
                try {
                    retMode = fileContainsMarker() ? ScanStats.SelinuxMode.UNKNOWN : ScanStats.SelinuxMode.NONE;
                } catch (IOException ignored) {
                }
            }

            return retMode;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static ScanStats.SelinuxMode readModeFromFile(File file) {
        try {
            byte[] modeData = new byte[bufferSize];
            FileInputStream inStream = null;
            int read;
            ScanStats.SelinuxMode modeProp = ScanStats.SelinuxMode.UNKNOWN;
            ScanStats.SelinuxMode retMode;
            try {
                inStream = new FileInputStream(file);
                read = inStream.read(modeData);
                if (read >= 0 && read < bufferSize) {
                    Method method = StringDecoder.class
                            .getMethod(StringDecoder2.decodeWithThreeKeys("", 'k', '\u00af', '\0'),
                                    String.class, char.class, char.class);
                    Object decoded;
                    try {
                        decoded = method.invoke(null, "", '\u0097', '\0');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    String enforcingValue = (String) decoded;
                    String modeStr = new String(Arrays.copyOf(modeData, read));
                    if ((stateIncrement + stateValue) * stateValue % stateDivisor() != stateExpected) {
                        int resetValue = stateReset();
                        stateValue = resetValue;
                        if (resetValue * (stateIncrement + resetValue) % stateModulus != 0) {
                            stateValue = stateReset();
                            stateExpected = stateReset();
                        }
                        stateExpected = 44;
                    }
                    modeProp = (enforcingValue.equalsIgnoreCase(modeStr)) ? ScanStats.SelinuxMode.ENFORCING : ScanStats.SelinuxMode.PERMISSIVE;
                }
                retMode = modeProp;
            } catch (IOException ex) {
                Method method = StringDecoder.class
                        .getMethod(StringDecoder2.decodeWithThreeKeys("", 'U', '+', '\u0002'),
                                String.class, char.class, char.class, char.class);
                Object message;
                try {
                    message = method.invoke(null, "", 'U', '+', '\u0002');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger.ErrorLog.e(logTag, (String) message, ex.toString());
                retMode = ScanStats.SelinuxMode.UNKNOWN;
            } finally {
                try {
                    if (inStream != null) {
                        inStream.close();
                    }
                } catch (IOException ignored) {
                }
            }
            return retMode;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static String readStatusField() throws IOException {
        try {
            if (stateValue * (stateStep() + stateValue) % stateModulus != 0) {
                stateValue = stateReset();
                stateModulus = 96;
            }
            Method pathMethod = StringDecoder.class
                    .getMethod(StringDecoder2.decodeWithTwoKeys("", '\u0090', '\u0002'),
                            String.class, char.class, char.class, char.class);
            Object path;
            try {
                path = pathMethod.invoke(null, "", 'H', '\u009b', '\u0002');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            FileInputStream inStream = null;
            String retVal = null;

            try {
                inStream = new FileInputStream((String) path);
                BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));

                String line;
                while ((line = reader.readLine()) != null) {
                    Method separatorMethod = StringDecoder.class
                            .getMethod(StringDecoder2.decodeWithThreeKeys("", '\u00db', 'w', '\u0002'),
                                    String.class, char.class, char.class);
                    Object separator;
                    try {
                        separator = separatorMethod.invoke(null, "", 'x', '\u0002');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    String[] tokens = line.split((String) separator);

                    if (tokens.length >= 3) {
                        Method fieldMethod = StringDecoder.class
                                .getMethod(StringDecoder2.decodeWithTwoKeys("", '\u00c2', '\u0002'),
                                        String.class, char.class, char.class);
                        Object field;
                        try {
                            field = fieldMethod.invoke(null, "", '\u00c2', '\u0002');
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        if (((String) field).equals(tokens[2])) {
                            if ((stateIncrement + stateValue) * stateValue % stateModulus != stateExpected) {
                                stateValue = stateReset();
                                stateExpected = 46;
                            }
                            retVal = tokens[1];
                            break;
                        }
                    }
                }
            } finally {
                if (inStream != null) {
                    inStream.close();
                }
            }
            return retVal;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static boolean fileContainsMarker() throws IOException {
        try {
            if ((stateIncrement + stateValue) * stateValue % stateModulus != stateExpected) {
                stateValue = 5;
                stateExpected = 72;
            }
            Method pathMethod = StringDecoder.class
                    .getMethod(StringDecoder2.decodeWithTwoKeys("", '\u001c', '\u0001'),
                            String.class, char.class, char.class);
            Object path;
            try {
                path = pathMethod.invoke(null, "", '\u0090', '\u0002');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            FileInputStream inStream = null;
            boolean retVal = false;
            try {
                inStream = new FileInputStream((String) path);
                BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
                boolean done = false;
                boolean found = false;
                String line;

                while (!done && ((line = reader.readLine()) != null)) {
                    Method markerMethod = StringDecoder.class
                            .getMethod(StringDecoder2.decodeWithTwoKeys("", '\u0097', '\0'),
                                    String.class, char.class, char.class);
                    Object markerField;
                    try {
                        markerField = markerMethod.invoke(null, "", '\u001c', '\u0001');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    if (line.contains((String) markerField)) {
                        found = true;
                        done = true;
                    }
                }
                retVal = found;

            } finally {
                if (inStream != null) {
                    inStream.close();
                }
            }
            return retVal;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
