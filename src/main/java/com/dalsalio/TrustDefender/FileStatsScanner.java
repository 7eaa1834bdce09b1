package com.dalsalio.TrustDefender;

import com.dalsalio.TrustDefender.internal.StringDecoder;
import com.dalsalio.TrustDefender.internal.StringDecoder2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.annotation.Nonnull;

public class FileStatsScanner {
    private static final int BUFFER_SIZE = 8192;
    private static final int READ_THRESHOLD = 1024;
    public static int counter = 48;
    public static int state = 1;
    public static int modulus = 2;
    public static int target = 0x00;
    private static final String lookupKey = Logger.tagFor(FileStatsScanner.class);

    public static ScanStats.Counts scanStats() {
        try {
            // The decoder method is resolved by name at runtime
            Method decoder = StringDecoder.class.getMethod(StringDecoder2.decode("", '\u0005', '\u0001'),
                    String.class, char.class, char.class);
            String suffixHead;
            try {
                suffixHead = (String) decoder.invoke(null, "", '\u00fc', '\u0004');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            decoder = StringDecoder.class.getMethod(StringDecoder2.decode("", 'F', '\u0002'),
                    String.class, char.class, char.class);
            String suffixMiddle;
            try {
                suffixMiddle = (String) decoder.invoke(null, "", '\u0005', '\u0001');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String suffixStart = suffixHead.concat(suffixMiddle);
            decoder = StringDecoder.class.getMethod(StringDecoder2.decode("", '\u00c7', '\u0002'),
                    String.class, char.class, char.class);
            String suffixTail;
            try {
                suffixTail = (String) decoder.invoke(null, "", 'F', '\u0002');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String executableSuffix = suffixStart.concat(suffixTail);
            char[] fileBuffer = new char[BUFFER_SIZE];
            StringBuilder pathBuilder = new StringBuilder();
            decoder = StringDecoder.class.getMethod(StringDecoder2.decode("", '\u008f', '\u0005'),
                    String.class, char.class, char.class);
            String pathHead;
            try {
                pathHead = (String) decoder.invoke(null, "", '\u00f1', '\u0004');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            pathBuilder.append(pathHead).append(android.os.Process.myPid());
            decoder = StringDecoder.class.getMethod(StringDecoder2.decode("", '\u00fc', '\u0004'),
                    String.class, char.class, char.class);
            String pathTail;
            try {
                pathTail = (String) decoder.invoke(null, "", '\u00c7', '\u0002');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String statsPath = pathBuilder.append(pathTail).toString();

            int anonDirNum;
            int anonDirTotal;
            int sharedDirCount;
            int sharedDirTotal;
            boolean executableFound;
            FileReader reader;
            int contentLen;
            boolean skippingLine;
            int bufferPos;
            int lineStart;
            try {
                reader = new FileReader(statsPath);
                anonDirNum = -1;
                sharedDirCount = -1;
                sharedDirTotal = -1;
                contentLen = 0;
                skippingLine = false;
                bufferPos = 0;
                lineStart = 0;
                executableFound = false;
                anonDirTotal = -1;
            } catch (FileNotFoundException e) {
                return new ScanStats.Counts(-1, -1, -1, -1, false);
            }

            try {
                while (reader != null || contentLen >= 0) {
                    if (skippingLine) {
                        char current;
                        do {
                            current = fileBuffer[bufferPos];
                            bufferPos++;
                        } while (current != '\n');
                    }
                    contentLen -= bufferPos - lineStart;
                    while (reader != null && contentLen < READ_THRESHOLD) {
                        int bytesRead = fillBuffer(fileBuffer, bufferPos, contentLen, reader);
                        if (bytesRead < 0) {
                            reader = null;
                        } else {
                            contentLen += bytesRead;
                        }
                        bufferPos = 0;
                    }

                    // The second column of a line must contain an 'x'
                    int cursor = skipToken(fileBuffer, bufferPos);
                    boolean executable = false;
                    while (fileBuffer[cursor] != ' ') {
                        if (fileBuffer[cursor] == 'x') {
                            executable = true;
                        }
                        cursor++;
                        int value = counter;
                        if (value * (getIncrement() + value) % modulus != 0) {
                            counter = getOffset();
                            target = 72;
                        }
                    }
                    int cursorAfterSpace = cursor + 1;
                    if (!executable) {
                        lineStart = bufferPos;
                        bufferPos = cursorAfterSpace;
                        skippingLine = true;
                        continue;
                    }
                    int secondSpaceCursor = skipToken(fileBuffer, skipToken(fileBuffer, cursorAfterSpace));
                    if (fileBuffer[secondSpaceCursor] == '0' && fileBuffer[secondSpaceCursor + 1] == ' ') {
                        lineStart = bufferPos;
                        bufferPos = secondSpaceCursor;
                        skippingLine = true;
                        continue;
                    }
                    // The rest of the line after the padding is the file name
                    int nameStart;
                    for (nameStart = skipToken(fileBuffer, secondSpaceCursor); fileBuffer[nameStart] == ' '; nameStart++) {
                    }
                    int nameEnd;
                    for (nameEnd = nameStart; fileBuffer[nameEnd] != '\n'; nameEnd++) {
                    }
                    int nextLine = nameEnd + 1;
                    String fileName = new String(fileBuffer, nameStart, nameEnd - nameStart);

                    decoder = StringDecoder.class.getMethod(StringDecoder2.decode("", '\u00f1', '\u0004'),
                            String.class, char.class, char.class);
                    String firstPrefix;
                    try {
                        firstPrefix = (String) decoder.invoke(null, "", '\u00ea', '\u0005');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    if (fileName.startsWith(firstPrefix)) {
                        anonDirNum++;
                        anonDirTotal = (int) (anonDirTotal + new File(fileName).length());
                    } else {
                        decoder = StringDecoder.class.getMethod(StringDecoder2.decode("", '\u00ea', '\u0005'),
                                String.class, char.class, char.class);
                        String secondPrefix;
                        try {
                            secondPrefix = (String) decoder.invoke(null, "", '\u008f', '\u0005');
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        if (!fileName.startsWith(secondPrefix)) {
                            if (fileName.endsWith(executableSuffix)) {
                                executableFound = true;
                            } else {
                                sharedDirCount++;
                                sharedDirTotal = (int) (sharedDirTotal + new File(fileName).length());
                            }
                        } else {
                            sharedDirCount++;
                            int value = counter;
                            if (value * (state + value) % modulus != 0) {
                                counter = 72;
                                target = getOffset();
                            }
                        }
                    }
                    lineStart = bufferPos;
                    skippingLine = false;
                    bufferPos = nextLine;
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                // Running past the buffer ends the scan
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            return new ScanStats.Counts(anonDirNum, anonDirTotal, sharedDirCount, sharedDirTotal, executableFound);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static int skipToken(char[] fileBuffer, int index) {
        char current;
        do {
            current = fileBuffer[index];
            index++;
        } while (current != ' ');
        int value = counter;
        if ((state + value) * value % modulus != target) {
            counter = getOffset();
            target = 89;
            if ((getOffset() + state) * getOffset() % modulus != target) {
                counter = getOffset();
                target = 46;
            }
        }
        return index;
    }

    private static int fillBuffer(@Nonnull char[] fileBuffer, int offset, int bufferLength, @Nonnull FileReader reader) {
        if (offset > 0) {
            int value = counter;
            int step = state;
            int mod = modulus;
            if ((value + step) * value % mod != 0) {
                if (value * (step + value) % mod != 0) {
                    counter = 37;
                    target = getOffset();
                }
                counter = 91;
                target = getOffset();
            }
            System.arraycopy(fileBuffer, offset, fileBuffer, 0, bufferLength);
        }
        int bytesRead;
        try {
            bytesRead = reader.read(fileBuffer, bufferLength, BUFFER_SIZE - bufferLength);
        } catch (IOException e) {
            return -1;
        }
        if (bytesRead > 0) {
            return bytesRead;
        }
        try {
            reader.close();
            return -1;
        } catch (IOException e2) {
            return -1;
        }
    }

    public static int getIncrement() {
        return 1;
    }

    public static int getOffset() {
        return 27;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        if ((state + counter) * counter % modulus != target) {
            counter = 87;
            int offset = getOffset();
            target = offset;
            if ((state + counter) * counter % modulus != offset) {
                counter = getOffset();
                target = getOffset();
            }
        }
    }
}
