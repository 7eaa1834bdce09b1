/*
 * Runnable that stores a graph of continuations of work requests and then starts the work that is
 * ready. run rejects graphs with cycles and stores each parent continuation not yet enqueued,
 * depth-first, before its child. Each node inserts its requests' specs with dependencies on
 * prerequisite ids, plus tags and a unique name, and sets their initial state from the
 * prerequisites' states. Afterwards each unfinished id of the continuation whose state is ENQUEUED
 * gets a worker started. Errors are reported through a reflectively resolved logging method and,
 * if that call succeeds, printed.
 */
package com.velvetec.internal;

import android.graphics.ImageFormat;
import android.os.Process;
import android.text.TextUtils;
import android.widget.ExpandableListView;

import com.velvetec.client.ClassResolver;
import com.velvetec.workmanager.WorkRequest;
import com.velvetec.workmanager.datatypes.ExistingWorkPolicy;
import com.velvetec.workmanager.datatypes.WorkInfo;
import com.velvetec.workmanager.datatypes.WorkSpec;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class EnqueueRunnable implements Runnable {
    private final CollectDataFinalStageWorker workContinuation;

    public EnqueueRunnable(CollectDataFinalStageWorker workContinuation) {
        this.workContinuation = workContinuation;
    }

    @Override
    public final void run() {
        try {
            try {
                // Checked before anything is stored, so a cyclic graph is rejected before any spec
                // is inserted.
                if (this.workContinuation.hasCycles()) {
                    throw new IllegalStateException(String.format("WorkContinuation has cycles (%s)", this.workContinuation));
                }

                boolean enqueued = this.enqueueAll();
                // Workers are started only when some node produced ENQUEUED work or replaced
                // existing unique work.
                if (enqueued) {

                    CollectRootDataWorker workManager = this.workContinuation.getWorkManager();
                    List<String> ids = workManager.getAppInfoWorker().getUnfinishedIds(this.workContinuation.getIds());
                    Iterator iterator = ids.iterator();

                    while (iterator.hasNext()) {
                        String id = (String) iterator.next();
                        // States other than ENQUEUED, such as BLOCKED from an unfinished
                        // prerequisite, are not started here.
                        boolean isEnqueued = workManager.getAppInfoWorker().getState(id) == WorkInfo.State.ENQUEUED;
                        if (isEnqueued) {
                            workManager.startWorker(id);
                        }
                    }

                }
            } catch (Throwable error) {
                // {0} stays as literal text in this string; the error message travels separately
                // in formatArgs.
                String format = String.format("An error occurred while %s. Details: {0}.", "EnqueueRunnable");
                Object[] formatArgs = new Object[]{error.getMessage()};

                // Reports the error through the reflectively resolved logger.
                try {
                    Class loggerClass = (Class) ClassResolver.resolve((char) (-1 - ImageFormat.getBitsPerPixel(0)), 52 - ExpandableListView.getPackedPositionType(0L), '\u24c0' + (Process.myPid() >> 22));
                    Method logMethod = loggerClass.getMethod("BuildConfig", Throwable.class, String.class, Object[].class);
                    Object[] args = new Object[]{error, format, formatArgs};
                    logMethod.invoke(null, args);
                } catch (Throwable invokeError) {
                    // Reflective invoke wraps the logger's own exception; its cause is rethrown so
                    // the real error surfaces, and printStackTrace below is then skipped.
                    Throwable cause = invokeError.getCause();
                    if (cause != null) {
                        throw cause;
                    }

                    throw invokeError;
                }

                error.printStackTrace();
            }
        } catch (Throwable undeclared) {
            // Lets checked throwables from the rethrow above leave run, which cannot declare them.
            throw sneakyThrow(undeclared);
        }

    }

    private boolean enqueueAll() {
        return enqueueTree(this.workContinuation);
    }

    /**
     * Parents are stored first, so their specs exist when the child looks up its prerequisites.
     * For a chain A to B to C enqueued from C, A is stored, then B, then C; parents already marked
     * enqueued are skipped, so a shared parent is stored once.
     */
    private static boolean enqueueTree(CollectDataFinalStageWorker workContinuation) {
        boolean needsScheduling = false;
        List<CollectDataFinalStageWorker> parents = workContinuation.getParents();
        if (parents != null) {
            Iterator iterator = parents.iterator();

            while (iterator.hasNext()) {
                CollectDataFinalStageWorker parent = (CollectDataFinalStageWorker) iterator.next();
                if (!parent.isEnqueued()) {
                    // |= keeps the result true once any ancestor needs scheduling.
                    needsScheduling |= enqueueTree(parent);
                }
            }
        }

        boolean nodeNeedsScheduling = enqueueNode(workContinuation);
        return needsScheduling | nodeNeedsScheduling;
    }

    private static boolean enqueueNode(CollectDataFinalStageWorker workContinuation) {
        Set<String> prerequisiteIds = CollectDataFinalStageWorker.getPrerequisiteIds(workContinuation);
        List<? extends WorkRequest> workRequests = workContinuation.getWorkRequests();
        CollectRootDataWorker workManager = workContinuation.getWorkManager();
        boolean needsScheduling = enqueueWork(workManager, workRequests, prerequisiteIds.toArray(new String[0]), workContinuation.getUniqueName(), workContinuation.getPolicy());
        // Marked even when enqueueWork returned false early, so another traversal does not store
        // this node again.
        workContinuation.markEnqueued();
        return needsScheduling;
    }

    private static boolean enqueueWork(CollectRootDataWorker workManager, List<? extends WorkRequest> workRequests, String[] prerequisiteIds, String uniqueName, ExistingWorkPolicy policy) {
        boolean hasPrerequisites = prerequisiteIds != null && prerequisiteIds.length > 0;
        CollectAppinfoDataWorker appInfoWorker = workManager.getAppInfoWorker();
        boolean hasFailedPrerequisite = false;
        boolean hasCancelledPrerequisite = false;
        boolean allPrerequisitesSucceeded = true;
        if (hasPrerequisites) {
            for (String prerequisiteId : prerequisiteIds) {
                WorkSpec prerequisiteSpec = workManager.getAppInfoWorker().getWorkSpec(prerequisiteId);
                // A prerequisite with no stored spec aborts the whole node: nothing is inserted
                // and false is returned.
                if (prerequisiteSpec == null) {
                    return false;
                }

                WorkInfo.State prerequisiteState = prerequisiteSpec.state;
                // Example: prerequisites in SUCCEEDED and RUNNING give false here with neither
                // flag set, so the requests below become BLOCKED.
                allPrerequisitesSucceeded &= prerequisiteState == WorkInfo.State.SUCCEEDED;
                if (prerequisiteState == WorkInfo.State.FAILED) {
                    hasFailedPrerequisite = true;
                } else if (prerequisiteState == WorkInfo.State.CANCELLED) {
                    hasCancelledPrerequisite = true;
                }
            }
        }

        boolean needsScheduling = false;
        // Unique work without prerequisites replaces or keeps the existing work of that name.
        if (!TextUtils.isEmpty(uniqueName) && !hasPrerequisites) {
            List<String> existingIds = appInfoWorker.getIdsForName(uniqueName);
            if (!existingIds.isEmpty()) {
                // Any policy other than KEEP cancels the existing named work, drops its name
                // mapping and forces scheduling.
                if (policy != ExistingWorkPolicy.KEEP) {
                    new Resources$4(workManager, uniqueName).run();
                    appInfoWorker.removeNameIds(uniqueName);
                    needsScheduling = true;
                } else {
                    // With KEEP, existing unfinished work of that name drops the new requests; if
                    // all existing work is finished, the new requests are added alongside it.
                    for (String existingId : existingIds) {
                        WorkInfo.State existingState = appInfoWorker.getState(existingId);
                        if (existingState != null && !existingState.isFinished()) {
                            return false;
                        }
                    }
                }
            }
        }

        for (WorkRequest workRequest : workRequests) {
            WorkSpec workSpec = workRequest.getWorkSpec();
            if (hasPrerequisites && !allPrerequisitesSucceeded) {
                // FAILED takes precedence over CANCELLED, and both over BLOCKED, when prerequisite
                // states are mixed.
                if (hasFailedPrerequisite) {
                    workSpec.state = WorkInfo.State.FAILED;
                } else if (hasCancelledPrerequisite) {
                    workSpec.state = WorkInfo.State.CANCELLED;
                } else {
                    workSpec.state = WorkInfo.State.BLOCKED;
                }
            }

            // Without prerequisites, or when all succeeded, the request's own state is kept and
            // counts only if it is ENQUEUED.
            if (workSpec.state == WorkInfo.State.ENQUEUED) {
                needsScheduling = true;
            }

            appInfoWorker.insertWorkSpec(workSpec);
            if (hasPrerequisites) {
                for (String prerequisiteId : prerequisiteIds) {
                    // Each prerequisite records this request's id as a dependent.
                    appInfoWorker.addDependency(prerequisiteId, workRequest.getStringId());
                }
            }

            for (String tag : workRequest.getTags()) {
                appInfoWorker.addTag(tag, workRequest.getStringId());
            }

            if (!TextUtils.isEmpty(uniqueName)) {
                appInfoWorker.addName(uniqueName, workRequest.getStringId());
            }
        }

        return needsScheduling;
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
