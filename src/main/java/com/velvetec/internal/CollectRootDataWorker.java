/*
 * Process-wide singleton that implements the WorkManager API on two collaborators.
 * CollectAppinfoDataWorker holds work specs, states, tags and names, and CollectOtherDataWorker
 * runs individual workers on the service's executors. init must run before getInstance returns
 * anything but null. Enqueue and begin calls wrap requests in a CollectDataFinalStageWorker
 * continuation. Each cancel call builds a Resources runnable and passes it to the task executor
 * rather than cancelling inline. Observers of work info are called back on an executor chosen from
 * the requested option and the caller's looper.
 */
package com.velvetec.internal;

import android.content.Context;
import android.os.Looper;

import com.velvetec.workmanager.OneTimeWorkRequest;
import com.velvetec.workmanager.WorkContinuation;
import com.velvetec.workmanager.WorkManager;
import com.velvetec.workmanager.WorkRequest;
import com.velvetec.workmanager.datatypes.ExistingWorkPolicy;
import com.velvetec.workmanager.datatypes.ObserversOnOpt;
import com.velvetec.workmanager.datatypes.WorkInfo;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;

public final class CollectRootDataWorker extends WorkManager {
    /**
     * Guards creation of the singleton so that concurrent init calls create only one instance.
     */
    private static final Object LOCK = new Object();
    private static CollectRootDataWorker instance;
    private final Context appContext;
    private final CollectAppinfoDataWorker appInfoWorker;
    private final CollectOtherDataWorker otherDataWorker;

    private CollectRootDataWorker(Context context, WarmingUpLocationProvidersService service) {
        // Only the application context is kept, so the singleton does not hold on to the context
        // the caller passed in.
        this.appContext = context.getApplicationContext();
        this.appInfoWorker = new CollectAppinfoDataWorker();
        this.otherDataWorker = new CollectOtherDataWorker(this.appContext, this.appInfoWorker, service);
    }

    /**
     * Returns null until init has run.
     */
    public static CollectRootDataWorker getInstance() {
        return instance;
    }

    /**
     * Only the first call creates the instance; later calls, even with a different service, leave
     * it unchanged.
     */
    public static void init(Context context, WarmingUpLocationProvidersService warmingUpLocationProvidersService) {
        synchronized (LOCK) {
            if (instance == null) {
                Context applicationContext = context.getApplicationContext();
                instance = new CollectRootDataWorker(applicationContext, warmingUpLocationProvidersService);
            }

        }
    }

    public final CollectAppinfoDataWorker getAppInfoWorker() {
        return this.appInfoWorker;
    }

    public final CollectOtherDataWorker getOtherDataWorker() {
        return this.otherDataWorker;
    }

    @Override
    public final void enqueue(List<? extends WorkRequest> list) {
        // An empty list throws IllegalArgumentException instead of producing an empty
        // continuation; the begin methods below follow the same rule.
        if (!list.isEmpty()) {
            (new CollectDataFinalStageWorker(this, list)).enqueue();
        } else {
            throw new IllegalArgumentException("enqueue needs at least one WorkRequest.");
        }
    }

    @Override
    public final WorkContinuation beginWith(List<OneTimeWorkRequest> list) {
        if (!list.isEmpty()) {
            return new CollectDataFinalStageWorker(this, list);
        } else {
            throw new IllegalArgumentException("beginWith needs at least one OneTimeWorkRequest.");
        }
    }

    @Override
    public final WorkContinuation beginUniqueWork(String uniqueName, ExistingWorkPolicy policy, List<OneTimeWorkRequest> list) {
        if (!list.isEmpty()) {
            return new CollectDataFinalStageWorker(this, uniqueName, policy, list);
        } else {
            throw new IllegalArgumentException("beginUniqueWork needs at least one OneTimeWorkRequest.");
        }
    }

    @Override
    public final void cancelWorkById(UUID id) {
        // The cancelling runnable is handed to the task executor, so this method returns without
        // waiting for it; the other cancel methods do the same.
        Resources runnable = Resources.forUuid(id, this);
        this.otherDataWorker.execute(runnable);
    }

    @Override
    public final void cancelAllWorkByTag(String tag) {
        Resources runnable = Resources.forTag(tag, this);
        this.otherDataWorker.execute(runnable);
    }

    @Override
    public final void cancelUniqueWork(String uniqueName) {
        Resources runnable = Resources.forUniqueName(uniqueName, this);
        this.otherDataWorker.execute(runnable);
    }

    @Override
    public final void cancelAllWork() {
        Resources runnable = Resources.forAll(this);
        this.otherDataWorker.execute(runnable);
    }

    /**
     * Returns false if a worker under this name is already registered.
     */
    public final boolean startWorker(String name) {
        return otherDataWorker.enqueue(name);
    }

    public final boolean cancelWorker(String name) {
        // Running work is moved back to ENQUEUED before its worker is cancelled; work in any other
        // state keeps its state.
        if (appInfoWorker.getState(name) == WorkInfo.State.RUNNING) {
            appInfoWorker.setState(WorkInfo.State.ENQUEUED, name);
        }
        return otherDataWorker.cancel(name);
    }

    public final CollectAppinfoDataWorker.Observable<List<WorkInfo>> getWorkInfosByTags(List<String> list, ObserversOnOpt opt) {
        // Looper.myLooper() returns null on threads without a looper; null differs from the main
        // looper, so IO then picks the background executor.
        Looper looper = Looper.myLooper();
        Executor executor = this.chooseExecutor(opt, looper);
        return this.appInfoWorker.getWorkInfosByTags(list, executor);
    }

    public final CollectAppinfoDataWorker.Observable<WorkInfo> getWorkInfoForName(String workName) {
        Looper looper = Looper.myLooper();
        // Fixed to IO, so callers on the main thread observe on the main executor and callers on
        // other threads on the background executor.
        ObserversOnOpt opt = ObserversOnOpt.IO;
        Executor executor = this.chooseExecutor(opt, looper);
        return this.appInfoWorker.getWorkInfoForName(workName, executor);
    }

    /**
     * MAIN gives the main executor and NETWORK the background executor; IO gives the main executor
     * only when the looper is the main looper.
     */
    private Executor chooseExecutor(ObserversOnOpt opt, Looper looper) {
        switch (opt) {
            case MAIN:
                return otherDataWorker.getService().getMainExecutor();
            case IO:
                if (looper != Looper.getMainLooper()) {
                    return otherDataWorker.getService().getBackgroundExecutor();
                }
                return otherDataWorker.getService().getMainExecutor();
            case NETWORK:
                return otherDataWorker.getService().getBackgroundExecutor();
            default:
                // Any other option yields a null executor, which is passed to the observable
                // unchanged.
                return null;
        }
    }
}
