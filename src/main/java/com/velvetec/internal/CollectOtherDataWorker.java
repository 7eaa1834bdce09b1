/*
 * Keeps a lock-guarded map from string keys to PreScanWifiAPsWorker instances and hands each newly
 * built one to the service's background executor. enqueue builds and starts a worker only when its
 * key is absent. cancel and finish remove the key and call finish on the worker with false or
 * true, so the same key can be enqueued again afterwards. All access to the map and the name set
 * goes through one lock object.
 */
package com.velvetec.internal;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class CollectOtherDataWorker {
    /**
     * Live workers keyed by tag; an entry exists from enqueue until cancel or finish removes it.
     */
    private final Map<String, PreScanWifiAPsWorker> workers;
    private final Context context;
    private final CollectAppinfoDataWorker appInfoWorker;
    private final WarmingUpLocationProvidersService warmingUpService;
    private final Object lock;
    /**
     * Receives every name passed to finish, whether or not a worker was registered under it.
     */
    private final Set<String> enqueuedNames;

    protected CollectOtherDataWorker(Context context, CollectAppinfoDataWorker appInfoWorker, WarmingUpLocationProvidersService service) {
        this.context = context;
        this.appInfoWorker = appInfoWorker;
        this.warmingUpService = service;
        this.workers = new HashMap<>();
        this.enqueuedNames = new HashSet<>();
        this.lock = new Object();
    }

    public final WarmingUpLocationProvidersService getService() {
        return this.warmingUpService;
    }

    public final void execute(Runnable command) {
        this.warmingUpService.getTaskExecutor().execute(command);
    }

    /**
     * Returns false with no side effects when a worker under this tag already exists, so a
     * duplicate tag never starts a second worker.
     */
    public final boolean enqueue(String tag) {
        PreScanWifiAPsWorker worker;
        synchronized (this.lock) {
            if (this.workers.containsKey(tag)) {
                return false;
            }
            worker = (new PreScanWifiAPsWorker.Builder(this.context, this.appInfoWorker, tag)).build();
            this.workers.put(tag, worker);
        }
        // Submitted after the lock is released, so the lock is not held while the executor accepts
        // the task.
        this.warmingUpService.getBackgroundExecutor().execute(worker);
        return true;
    }

    public final boolean cancel(String name) {
        synchronized (this.lock) {
            PreScanWifiAPsWorker worker = this.workers.remove(name);
            if (worker == null) {
                return false;
            } else {
                // Passing false separates a cancellation from the normal completion reported by
                // finish.
                worker.finish(false);
                return true;
            }
        }
    }

    public final boolean finish(String name) {
        synchronized (this.lock) {
            // Added before the lookup, so the name is kept even when the method returns false.
            this.enqueuedNames.add(name);
            PreScanWifiAPsWorker worker = this.workers.remove(name);
            if (worker == null) {
                return false;
            } else {
                worker.finish(true);
                return true;
            }
        }
    }
}
