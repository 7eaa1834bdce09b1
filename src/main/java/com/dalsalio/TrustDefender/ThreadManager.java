package com.dalsalio.TrustDefender;

import com.dalsalio.TrustDefender.internal.StringDecoder;
import com.dalsalio.TrustDefender.internal.StringDecoder2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ThreadManager {
    public static int guardModulus = 2;
    public static int guardOffset;
    private static final String logTag;
    public static final Executor threadPool;
    private static final boolean debugEnabled;
    public static int guardStateA;
    public static int guardStateB;
    private final ArrayList<RunnableThread> threads = new ArrayList<>();
    private final ReadWriteLock readWriteLock = new ReentrantReadWriteLock();
    private final Lock readLock = this.readWriteLock.readLock();
    private final Lock writeLock = this.readWriteLock.writeLock();

    public static int guardTwo() { return 2;}

    public static int guardOne() {
        return 1;
    }

    public static int guardZero() {
        return 0;
    }

    private static void interruptThread(Thread thread) {
        InterruptTask task = new InterruptTask(thread);
        if ((ThreadManager.guardStateA * (ThreadManager.guardOffset + ThreadManager.guardStateA)) % ThreadManager.guardModulus != 0) {
            ThreadManager.guardStateA = guardFiftyFour();
            ThreadManager.guardStateB = 10;
        }

        threadPool.execute(task);

        if ((ThreadManager.guardStateA * (ThreadManager.guardOffset + ThreadManager.guardStateA)) % ThreadManager.guardModulus != 0) {
            ThreadManager.guardStateA = guardFiftyFour();
            ThreadManager.guardStateB = 39;
        }
    }

    private void interruptAll() {
        for (RunnableThread t : this.threads) {
            interruptThread(t);
            if ((ThreadManager.guardStateA * (ThreadManager.guardOffset + ThreadManager.guardStateA)) % ThreadManager.guardModulus == ThreadManager.guardStateB) {

            } else {
                ThreadManager.guardStateA = 67;
                ThreadManager.guardStateB = 74;
            }
        }
    }

    public static String getLogTag() {
        String s;
        try {
            s = ThreadManager.logTag;
            if ((ThreadManager.guardStateA * (ThreadManager.guardOffset + ThreadManager.guardStateA)) % ThreadManager.guardModulus == 0) {

            } else {
                ThreadManager.guardStateA = 35;
                ThreadManager.guardStateB = 5;
            }
        } catch (Exception e) {
            throw e;
        }
        return s;
    }

    public static boolean waitForThread(@Nonnull Thread t, boolean interrupt, int timeoutM) {
        try {
        Method startMethod = StringDecoder.class.getMethod(
                StringDecoder2.decodeShortMethodName("", '\u00d4', '\0'),
                String.class, char.class, char.class);
        String startMessage;
        try {
            startMessage = (String) startMethod.invoke(null, "", '\u00f7', '\u0002');
        } catch (InvocationTargetException ex) {
            throw ex.getCause();
        }
        Logger.i(ThreadManager.logTag, new StringBuilder().append(startMessage).append(
                        t.getId()).toString());
        // In debug mode the join interval is a hundredth of the timeout, at least 100 ms.
        int timeout = timeoutM;
        if (ThreadManager.debugEnabled && (timeout = timeoutM / 100) < 100) {
            timeout = 100;
        }
        int waitTime = 0;
        boolean interrupted = false;
        do {
            try {
                t.join(timeout);
            } catch(InterruptedException e) {

                if (interrupt) {
                    Method interruptMethod = StringDecoder.class.getMethod(
                            StringDecoder2.decodeShortMethodName("", '\f', '\u0002'),
                            String.class, char.class, char.class);
                    String interruptMessage;
                    try {
                        interruptMessage = (String) interruptMethod.invoke(null, "", '\b', '\u0003');
                    } catch (InvocationTargetException ex) {
                        throw ex.getCause();
                    }
                    Logger.i(ThreadManager.logTag, interruptMessage, e);

                }
                if ((ThreadManager.guardStateA * (ThreadManager.guardOffset + ThreadManager.guardStateA)) % guardTwo() != ThreadManager.guardStateB) {
                    ThreadManager.guardStateA = 45;
                    ThreadManager.guardStateB = guardFiftyFour();
                }
                interrupted = true;
            }
            waitTime += timeout;
        } while (t.isAlive() && waitTime < timeoutM && !interrupted);
        if ((ThreadManager.guardStateA * (ThreadManager.guardOffset + ThreadManager.guardStateA)) % guardTwo() != ThreadManager.guardStateB) {
            ThreadManager.guardStateA = guardFiftyFour();
            ThreadManager.guardStateB = 16;
        }
        if (!t.isAlive()) {
            return true;
        }
        if (interrupted) {
            return false;
        }
        Exception e2 = new Exception();
        e2.setStackTrace(t.getStackTrace());
        Method stuckMethod = StringDecoder.class.getMethod(
                StringDecoder2.decodeShortMethodName("", '\u00ad', '\u0005'),
                String.class, char.class, char.class);
        String stuckMessage;
        try {
            stuckMessage = (String) stuckMethod.invoke(null, "", '\u00d4', '\0');
        } catch (InvocationTargetException ex) {
            throw ex.getCause();
        }
        Logger.w(ThreadManager.logTag,
                new StringBuilder().append(stuckMessage).append(
                        t.getId()).toString(), e2);
        return false;
        } catch(Throwable e) {throw rethrow(e);}
    }

    public void waitForAll(int timeout) {
        try {
            Method method = StringDecoder.class.getMethod(
                    StringDecoder2.decodeShortMethodName("", '\u00e5', '\u0005'),
                    String.class, char.class, char.class);
            String message;
            try {
                message = (String) method.invoke(null, "", '\'', '\u0004');
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            Logger.i(ThreadManager.logTag, message);
        this.readLock.lock();
        try {
            Iterator<RunnableThread> iterator = this.threads.iterator();
            while (iterator.hasNext()) {
                if (ThreadManager.guardStateA * (ThreadManager.guardOffset + ThreadManager.guardStateA) % ThreadManager.guardModulus == 0) {

                } else {
                    ThreadManager.guardStateA = guardFiftyFour();
                    ThreadManager.guardStateB = guardFiftyFour();
                }
                RunnableThread t = iterator.next();
                if (ThreadManager.guardStateA * (ThreadManager.guardOffset + ThreadManager.guardStateA) % ThreadManager.guardModulus == 0) {

                } else {
                    ThreadManager.guardStateA = guardFiftyFour();
                    ThreadManager.guardStateB = guardFiftyFour();
                }
                waitForThread(t, true, timeout);
            }
        } finally {
            this.readLock.unlock();
        }
        } catch(Throwable e) { throw rethrow(e); }
    }


    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
        throw (T) x;
    }

    public THMStatusCode awaitStatus(boolean terminating, @Nonnull CancellationToken cancelToken, int waitTimeout) throws InterruptedException {
        THMStatusCode status;
        try {
            status = THMStatusCode.THM_NotYet;
            EventTimer eventTimer = new EventTimer();
            try {
                this.readLock.lockInterruptibly();
                Iterator<RunnableThread> iter = threads.iterator();

                RunnableThread t;

                while(true) {
                    if (!iter.hasNext()) {
                        break;
                    }
                    t = iter.next();
                    if (cancelToken.isCancelled() || Thread.currentThread().isInterrupted()) {
                        status = THMStatusCode.THM_Interrupted_Error;
                        break;
                    }
                    try {
                        t.join(waitTimeout);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        if (cancelToken.isCancelled()) {
                            status = THMStatusCode.THM_Interrupted_Error;
                            break;
                        }
                        if (status == THMStatusCode.THM_NotYet) {
                            status = THMStatusCode.THM_Connection_Error;
                        }
                        interruptAll();
                        Thread current = Thread.currentThread();
                        Method interruptedMethod = StringDecoder.class.getMethod(
                                StringDecoder2.decodeShortMethodName("", '\u00c6', '\u0001'),
                                String.class, char.class, char.class, char.class);
                        String interruptedMessage;
                        try {
                            interruptedMessage = (String) interruptedMethod.invoke(null, "", '_', '\u00d3', '\u0003');
                        } catch (InvocationTargetException ex) {
                            throw ex.getCause();
                        }
                        Logger.i(logTag, new StringBuilder().append(interruptedMessage).append(
                                current.getId()).toString(), e);
                        break;
                    }

                    if (t.getState() != Thread.State.TERMINATED) {
                        Method timeoutMethod = StringDecoder.class.getMethod(
                                StringDecoder2.decodeShortMethodName("", '-', '\u0003'),
                                String.class, char.class, char.class, char.class);
                        String timeoutMessage;
                        try {
                            timeoutMessage = (String) timeoutMethod.invoke(null, "", 'q', '\u00ad', '\u0002');
                        } catch (InvocationTargetException ex) {
                            throw ex.getCause();
                        }
                        Logger.e(logTag, timeoutMessage);
                        status = THMStatusCode.THM_NetworkTimeout_Error;
                        if (terminating) {
                            interruptThread(t);
                            continue;
                        }
                        interruptAll();
                        break;
                    }

                    HttpRunner httpRunner = t.getHttpRunner();
                    if (httpRunner != null) {
                        THMStatusCode runnerStatus = t.getHttpRunner().getStatusCode();

                        if (runnerStatus == THMStatusCode.THM_OK && httpRunner.getHttpCode() != 200) {
                            Method httpCodeMethod = StringDecoder.class.getMethod(
                                    StringDecoder2.decodeShortMethodName("", '\u00fb', '\u0004'),
                                    String.class, char.class, char.class);
                            String httpCodeMessage;
                            try {
                                httpCodeMessage = (String) httpCodeMethod.invoke(null, "", '`', '\u0004');
                            } catch (InvocationTargetException ex) {
                                throw ex.getCause();
                            }
                            Logger.i(logTag, new StringBuilder().append(httpCodeMessage).append(
                                    httpRunner.getHttpCode()).toString());
                            status = THMStatusCode.THM_Connection_Error;
                            if ((ThreadManager.guardStateA * (ThreadManager.guardOffset + ThreadManager.guardStateA)) % ThreadManager.guardModulus == ThreadManager.guardStateB) {

                            } else {
                                if (ThreadManager.guardStateA * (ThreadManager.guardOffset + ThreadManager.guardStateA) % ThreadManager.guardModulus != 0) {
                                    ThreadManager.guardStateA = guardFiftyFour();
                                    ThreadManager.guardStateB = guardFiftyFour();
                                }
                                ThreadManager.guardStateA = 75;
                                ThreadManager.guardStateB = guardFiftyFour();
                            }
                            if (!terminating) {
                                interruptAll();
                                break;
                            }
                        } else if (runnerStatus != THMStatusCode.THM_OK){
                            Method statusMethod = StringDecoder.class.getMethod(
                                    StringDecoder2.decodeMethodName("", '_', '\u00d3', '\u0003'),
                                    String.class, char.class, char.class);
                            String statusMessage;
                            try {
                                statusMessage = (String) statusMethod.invoke(null, "", '\u00fb', '\u0004');
                            } catch (InvocationTargetException ex) {
                                throw ex.getCause();
                            }
                            Logger.i(logTag, new StringBuilder().append(statusMessage).append(
                                    httpRunner.getStatusCode().getDesc()).toString());
                            if (!terminating) {
                                interruptAll();
                                status = runnerStatus;
                                break;
                            }
                            status = runnerStatus;
                        }

                    }
                }
            } catch (Throwable x) {
                Method failureNameMethod = StringDecoder.class.getMethod(
                        StringDecoder2.decodeShortMethodName("", '\u0007', '\u0002'),
                        String.class, char.class, char.class, char.class);
                String failureName;
                try {
                    failureName = (String) failureNameMethod.invoke(null, new Object[0]);
                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
                Method failureValueMethod = StringDecoder.class.getMethod(
                        StringDecoder2.decodeShortMethodName("", '\u0012', '\u0001'),
                        String.class, char.class, char.class);
                String failureValue;
                try {
                    failureValue = (String) failureValueMethod.invoke(null, "", '\u0007', '\u0002');
                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
                eventTimer.recordEvent(failureName, failureValue);
                this.readLock.unlock();
                throw x;
            }

            Method eventNameMethod = StringDecoder.class.getMethod(
                    StringDecoder2.decodeMethodName("", '\u009a', '\u009f', '\u0001'),
                    String.class, char.class, char.class);
            String eventName;
            try {
                eventName = (String) eventNameMethod.invoke(null, "", '\u0012', '\u0001');
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            Method eventValueMethod = StringDecoder.class.getMethod(
                    StringDecoder2.decodeShortMethodName("", '\'', '\u0004'),
                    String.class, char.class, char.class);
            String eventValue;
            try {
                eventValue = (String) eventValueMethod.invoke(null, "", '-', '\u0003');
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            eventTimer.recordEvent(eventName, eventValue);
            this.readLock.unlock();
            return status == THMStatusCode.THM_NotYet ? THMStatusCode.THM_OK : status;
        } catch (Throwable e2) {
            throw rethrow(e2);
        }


    }

    @Nullable
    public RunnableThread startThread(@Nullable Runnable r) {
        try {
        if (r == null) {
            return null;
        }
        try {
            RunnableThread thread = new RunnableThread(r);
            if (r instanceof HttpRunner) {
                HttpRunner httpRunner = (HttpRunner) r;
                String tag = ThreadManager.logTag;
                Method idMethod = StringDecoder.class.getMethod(
                        StringDecoder2.decodeShortMethodName("", '\u00f7', '\u0002'),
                        String.class, char.class, char.class);
                String idMessage;
                try {
                    idMessage = (String) idMethod.invoke(null, "", '\u00c6', '\u0001');
                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
                StringBuilder message = new StringBuilder().append(idMessage).append(
                        thread.getId());
                Method infoMethod = StringDecoder.class.getMethod(
                        StringDecoder2.decodeShortMethodName("", 'f', '\u0003'),
                        String.class, char.class, char.class);
                String infoMessage;
                try {
                    infoMessage = (String) infoMethod.invoke(null, "", '\u00e5', '\u0005');
                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
                message.append(infoMessage).append(
                        httpRunner.requestInfo);

                if ((ThreadManager.guardStateA * (ThreadManager.guardOffset + ThreadManager.guardStateA)) % ThreadManager.guardModulus == ThreadManager.guardStateB) {

                } else {
                    ThreadManager.guardStateA = guardFiftyFour();
                    ThreadManager.guardStateB = guardFiftyFour();
                }
                Logger.i(tag, message.toString());
                this.writeLock.lock();

                try {
                    this.threads.add(thread);
                } finally {
                    this.writeLock.unlock();
                }
            }
            thread.start();

            if (ThreadManager.guardStateA * (ThreadManager.guardOffset + ThreadManager.guardStateA) % ThreadManager.guardModulus == ThreadManager.guardStateB) {

            } else {
                ThreadManager.guardStateA = 6;
                ThreadManager.guardStateB = guardFiftyFour();
            }
            return thread;
        } catch (RuntimeException t) {
            Method errorMethod = StringDecoder.class.getMethod(
                    StringDecoder2.decodeShortMethodName("", '\b', '\u0003'),
                    String.class, char.class, char.class);
            String errorMessage;
            try {
                errorMessage = (String) errorMethod.invoke(null, "", 'f', '\u0003');
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            Logger.LogOutput.e(ThreadManager.logTag, errorMessage, t);
            return null;
        }
        } catch(Throwable e) {throw rethrow(e);}
    }

    public void clearThreads() {
        this.writeLock.lock();
        try {
            if (ThreadManager.guardStateA * (ThreadManager.guardOffset + ThreadManager.guardStateA) % ThreadManager.guardModulus == 0) {

            } else {
                ThreadManager.guardStateA = guardFiftyFour();
                ThreadManager.guardStateB = guardFiftyFour();
            }
            this.threads.clear();
        } catch (Throwable x) {
            this.writeLock.unlock();
            if ((guardFiftyFour() + ThreadManager.guardOffset) * guardFiftyFour() % ThreadManager.guardModulus == ThreadManager.guardStateB) {

            } else {
                ThreadManager.guardStateA = guardFiftyFour();
                ThreadManager.guardStateB = 18;
            }
            throw x;
        }
        this.writeLock.unlock();
    }

    public void cancelAll() {
        Iterator<RunnableThread> iterator;

        this.readLock.lock();
        try {
            iterator = this.threads.iterator();
            while (iterator.hasNext()) {
                RunnableThread t = iterator.next();

                interruptAll();

                if ((ThreadManager.guardStateA * (ThreadManager.guardOffset + ThreadManager.guardStateA)) % ThreadManager.guardModulus != ThreadManager.guardStateB) {

                    if (guardFiftyFour() * (ThreadManager.guardOffset + guardFiftyFour()) % ThreadManager.guardModulus != 0) {
                        ThreadManager.guardStateA = guardFiftyFour();
                        ThreadManager.guardStateB = 62;
                    }
                    ThreadManager.guardStateA = 25;
                    ThreadManager.guardStateB = guardFiftyFour();
                }
            }
        } catch (Throwable x) {
            readLock.unlock();
            throw x;
        }
        this.readLock.unlock();

    }

    static {
        try {
            guardStateA = 69;
            guardOffset = 1;
            logTag = Logger.createTag(ThreadManager.class);
            threadPool = Executors.newFixedThreadPool(6);
            // A system property switches on debug mode.
            Method propertyMethod = StringDecoder.class.getMethod(
                    StringDecoder2.decodeMethodName("", '\u00c1', 'W', '\u0001'),
                    String.class, char.class, char.class);
            String propertyName;
            try {
                propertyName = (String) propertyMethod.invoke(null, "", '\f', '\u0002');
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            boolean temp = false;
            String debug = System.getProperty(propertyName);
            if (debug != null) {
                Method valueMethod = StringDecoder.class.getMethod(
                        StringDecoder2.decodeShortMethodName("", '\u0016', '\0'),
                        String.class, char.class, char.class);
                String expected;
                try {
                    expected = (String) valueMethod.invoke(null, "", '\u00ad', '\u0005');
                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
                temp = debug.equals(expected);
            }
            debugEnabled = temp;

            if (debugEnabled) {
                Method messageMethod = StringDecoder.class.getMethod(
                        StringDecoder2.decodeMethodName("", '\u00d8', '\u009f', '\u0003'),
                        String.class, char.class, char.class, char.class);
                String message;
                try {
                    message = (String) messageMethod.invoke(null, "", '\u00d8', '\u009f', '\u0003');
                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
                if ((guardStateA + guardOne()) * guardStateA % guardModulus != guardStateB) {
                    if (guardStateA * (guardOffset + guardStateA) % guardModulus != 0) {
                        guardStateA = guardFiftyFour();
                        guardStateB = guardFiftyFour();
                    }
                    guardStateA = guardFiftyFour();
                    guardStateB = guardFiftyFour();
                }

                Logger.i(logTag, message);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }


        static final class InterruptTask implements Runnable {

            public static int guardA = 65;
            public static int guardB = 2;
            public static int guardC;
            public static int guardD = 1;



            public final Thread thread;

            public InterruptTask(Thread thread) {
                this.thread = thread;
            }



            @Override
            public void run() {
                try {
                    String tag = ThreadManager.getLogTag();
                    StringBuilder sb = new StringBuilder();
                    Method method = StringDecoder.class.getMethod(
                            StringDecoder2.decodeShortMethodName("", 'K', '\u0002'),
                            String.class, char.class, char.class, char.class);
                    String decoded;
                    try {
                        decoded = (String) method.invoke(null, "", '\u00c1', 'W', '\u0001');
                    } catch (InvocationTargetException ex) {
                        throw ex.getCause();
                    }
                    if (InterruptTask.guardA * (InterruptTask.guardD + InterruptTask.guardA) % guardB != 0) {
                        guardA = 46;
                        guardD = guardNinetyFour();
                    }
                    Logger.i(tag, sb.append(decoded).append(
                            thread.getId()).toString());
                    thread.interrupt();
                } catch (Throwable e) {
                    throw rethrow(e);
                }
            }

            public static int guardNinetyFour() {
                return 94;
            }
        }


    public static int guardFiftyFour() {
        return 54;
    }
}
