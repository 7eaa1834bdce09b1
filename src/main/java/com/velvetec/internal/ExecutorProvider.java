/*
 * Lazily builds one shared holder of three executors (a single-thread executor, a fixed-size
 * thread pool and a main-thread executor) and hands them out through the
 * WarmingUpLocationProvidersService accessors. The first getInstance call reflectively invokes a
 * static getGeolocationReason method on a resolved class to get the pool size, clamps it to at
 * least 2, and only then builds the instance, because the no-argument constructor reads poolSize.
 * Later calls return the cached instance without touching poolSize again.
 */
package com.velvetec.internal;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewConfiguration;

import com.velvetec.client.ClassResolver;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorProvider implements WarmingUpLocationProvidersService {
    private static ExecutorProvider instance = null;
    /**
     * Starts at 4, but getInstance overwrites it before the only constructor call, so the pool
     * size always comes from the reflected value.
     */
    private static int poolSize = 4;
    private final ExecutorService singleThreadExecutor;
    private final Executor mainThreadExecutor;
    private final ExecutorService poolExecutor;

    public static ExecutorProvider getInstance() {
        // If the reflective call below throws, instance stays null and the next call retries the
        // whole lookup.
        if (instance == null) {
            int intValue;
            try {
                float scrollFriction = ViewConfiguration.getScrollFriction();
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                intValue = (Integer) ((Class<?>) ClassResolver.resolve((char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1), (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 57, (android.os.Process.myTid() >> 22) + 10449)).getMethod("getGeolocationReason", new Class[0]).invoke(null, new Object[0]);
            } catch (Throwable th) {
                // Reflective invoke wraps failures, so the cause is unwrapped to surface the
                // method's own exception; rethrow lets checked exceptions escape without a throws
                // clause.
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw rethrow(cause);
                }
                throw rethrow(th);
            }
            // For example, a reflected value of 0 or 1 gives a pool of 2 threads, and 6 gives 6.
            poolSize = Math.max(intValue, 2);
            instance = new ExecutorProvider();
        }
        return instance;
    }

    static final class MainThreadExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        private MainThreadExecutor() {
        }

        @Override
        public final void execute(Runnable runnable) {
            // Posting to the main looper's handler runs each task later on the UI thread, never
            // inline, even when execute is called from the main thread.
            handler.post(runnable);
        }
    }

    private ExecutorProvider(ExecutorService executorService, ExecutorService executorService2, Executor executor) {
        this.singleThreadExecutor = executorService;
        this.poolExecutor = executorService2;
        this.mainThreadExecutor = executor;
    }

    private ExecutorProvider() {
        this(Executors.newSingleThreadExecutor(), Executors.newFixedThreadPool(poolSize), new MainThreadExecutor());
    }

    @Override
    public final Executor values() {
        // Returns the main-thread executor; the thread pool comes from valueOf and the
        // single-thread executor from getCode.
        return this.mainThreadExecutor;
    }

    @Override
    public final ExecutorService valueOf() {
        return this.poolExecutor;
    }

    @Override
    public final ExecutorService getCode() {
        return this.singleThreadExecutor;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
