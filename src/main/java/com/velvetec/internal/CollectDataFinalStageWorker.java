/*
 * Represents one node in a chain of work requests: its own request ids plus links to parent nodes
 * whose work comes first. then() and BuildConfig(List) build child nodes, the second adding a
 * combining request with all given nodes as parents, and getIds() lists every id from the parents
 * onward. Start, stop and cancel each walk that full id list and call the root manager per id,
 * while hasCycles() checks whether an id on a path through the parents is also an own id of a
 * parent further up.
 */
package com.velvetec.internal;

import com.velvetec.workmanager.WorkContinuation;
import com.velvetec.workmanager.WorkRequest;
import com.velvetec.workmanager.datatypes.ExistingWorkPolicy;
import com.velvetec.workmanager.datatypes.ObserversOnOpt;
import com.velvetec.workmanager.datatypes.WorkInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public final class CollectDataFinalStageWorker extends WorkContinuation {
    private final CollectRootDataWorker root;
    private final String name;
    private final ExistingWorkPolicy existingWorkPolicy;
    private final List<? extends WorkRequest> requests;
    /**
     * Ids of this node's requests only, in request order; allIds puts the parents' full lists in
     * front of these.
     */
    private final List<String> ownIds;
    private final List<CollectDataFinalStageWorker> parents;
    private final List<String> allIds;
    /**
     * Starts false; only markEnqueued() sets it.
     */
    private boolean enqueued;

    public final CollectRootDataWorker getWorkManager() {
        return this.root;
    }

    public final String getUniqueName() {
        return this.name;
    }

    public final ExistingWorkPolicy getPolicy() {
        return this.existingWorkPolicy;
    }

    public final List<? extends WorkRequest> getWorkRequests() {
        return this.requests;
    }

    public final List<String> getIds() {
        return this.allIds;
    }

    public final boolean isEnqueued() {
        return this.enqueued;
    }

    public final void markEnqueued() {
        this.enqueued = true;
    }

    public final List<CollectDataFinalStageWorker> getParents() {
        return this.parents;
    }

    CollectDataFinalStageWorker(CollectRootDataWorker root, List<? extends WorkRequest> requests) {
        this(root, null, ExistingWorkPolicy.KEEP, requests, null);
    }

    CollectDataFinalStageWorker(CollectRootDataWorker root, String name, ExistingWorkPolicy policy, List<? extends WorkRequest> requests) {
        this(root, name, policy, requests, null);
    }

    /**
     * The parents' id lists are copied in parent order before this node's own ids, so ids shared
     * through a common ancestor appear more than once: combining two children of the same node X
     * copies X's ids twice.
     */
    private CollectDataFinalStageWorker(CollectRootDataWorker root, String name, ExistingWorkPolicy policy, List<? extends WorkRequest> requests, List<CollectDataFinalStageWorker> parents) {
        this.root = root;
        this.name = name;
        this.existingWorkPolicy = policy;
        this.requests = requests;
        this.parents = parents;
        this.ownIds = new ArrayList(requests.size());
        this.allIds = new ArrayList();
        if (parents != null) {
            for (Object o : parents) {
                CollectDataFinalStageWorker parent = (CollectDataFinalStageWorker) o;
                this.allIds.addAll(parent.allIds);
            }
        }

        for(int i = 0; i < requests.size(); ++i) {
            String id = requests.get(i).getStringId();
            this.ownIds.add(id);
            this.allIds.add(id);
        }

    }

    @Override
    public final WorkContinuation then(List<com.velvetec.workmanager.OneTimeWorkRequest> requests) {
        // The new node inherits name and policy and has this node as its only parent, so its id
        // list is this node's list followed by the new requests.
        return new CollectDataFinalStageWorker(this.root, this.name, this.existingWorkPolicy, requests, Collections.singletonList(this));
    }

    @Override
    public final void enqueue() {
        // Enqueueing a second time is a no-op once markEnqueued() has set the flag. The flag itself is
        // not set here.
        if (!this.enqueued) {
            ErrorMessages messages = new ErrorMessages(this);
            this.root.values().valueOf(messages);
        }
    }

    @Override
    protected final WorkContinuation BuildConfig(List<WorkContinuation> continuations) {
        // Every continuation must be an instance of this class or the cast below throws
        // ClassCastException; the one new request runs CombineContinuationsWorker with all given
        // continuations as parents.
        com.velvetec.workmanager.OneTimeWorkRequest request = (com.velvetec.workmanager.OneTimeWorkRequest)(new com.velvetec.workmanager.OneTimeWorkRequest.Builder(com.velvetec.workmanager.CombineContinuationsWorker.class)).build();
        ArrayList parentList = new ArrayList(continuations.size());
        for (WorkContinuation continuation : continuations) {
            parentList.add((CollectDataFinalStageWorker) continuation);
        }

        return new CollectDataFinalStageWorker(this.root, this.name, this.existingWorkPolicy, Collections.singletonList(request), parentList);
    }

    @Override
    public final CollectAppinfoDataWorker.values<List<WorkInfo>> getWorkInfosLiveData() {
        return this.root.getCode(this.allIds, ObserversOnOpt.IO);
    }

    @Override
    public final boolean startWorkContinuation() {
        // Only ids currently in the ENQUEUED state are started; an exception ends the loop and
        // returns false, and ids started before it stay started.
        try {
            Iterator<String> iterator = this.allIds.iterator();

            while(iterator.hasNext()) {
                String id = iterator.next();
                if (this.root.getAppInfoWorker().getState(id) == WorkInfo.State.ENQUEUED) {
                    this.root.startWorker(id);
                }
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public final boolean stopWorkContinuation() {
        try {
            Iterator<String> iterator = this.allIds.iterator();

            while(iterator.hasNext()) {
                String id = iterator.next();
                this.root.cancelWorker(id);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public final boolean cancelWorkContinuation() {
        try {
            Iterator<String> iterator = this.allIds.iterator();

            while(iterator.hasNext()) {
                String id = iterator.next();
                // An id not in UUID form throws here; it is caught, printed and reported as false,
                // leaving the ids before it cancelled.
                this.root.cancelWorkById(UUID.fromString(id));
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The search starts with an empty path set, so this node's own ids are its first entries.
     */
    public final boolean hasCycles() {
        return hasCycle(this, new HashSet());
    }

    // Depth-first walk over the parents; a cycle exists when an id on the current path is also a parent id.
    private static boolean hasCycle(CollectDataFinalStageWorker worker, Set<String> visited) {
        // Example: a node with own id x whose parent also has own id x finds x both on the path
        // and among the parent ids, and reports a cycle.
        visited.addAll(worker.ownIds);
        Set<String> parentIds = getPrerequisiteIds(worker);
        for (String id : visited) {
            if (parentIds.contains(id)) {
                return true;
            }
        }

        if (worker.parents != null && !worker.parents.isEmpty()) {
            for (CollectDataFinalStageWorker parent : worker.parents) {
                if (hasCycle(parent, visited)) {
                    return true;
                }
            }
        }

        // The ids are removed on the way back, so a sibling branch is checked only against its own
        // path.
        visited.removeAll(worker.ownIds);
        return false;
    }

    /**
     * Collects only the direct parents' own ids, not those of further ancestors; a node without
     * parents gives an empty set.
     */
    public static Set<String> getPrerequisiteIds(CollectDataFinalStageWorker worker) {
        HashSet result = new HashSet();
        if (worker.parents != null && !worker.parents.isEmpty()) {
            Iterator iterator = worker.parents.iterator();

            while(iterator.hasNext()) {
                CollectDataFinalStageWorker parent = (CollectDataFinalStageWorker)iterator.next();
                result.addAll(parent.ownIds);
            }
        }

        return result;
    }
}
