/*
 * Keeps an in-memory store of work specs by id, together with prerequisite links, id and tag pairs
 * and lists of ids per unique name, and lets callers observe state changes. setState and
 * getCode(id, state, output) change a stored spec and, only when something differs, push it
 * through the internal SpecNotifier. The two getCode(..., Executor) methods register notifier
 * observers that turn each pushed spec into WorkInfo values and publish them through a values
 * holder. Lists are copied before iteration, so readers can loop while writers append.
 */
package com.velvetec.internal;

import com.velvetec.workmanager.datatypes.Data;
import com.velvetec.workmanager.datatypes.Pair;
import com.velvetec.workmanager.datatypes.WorkInfo;
import com.velvetec.workmanager.datatypes.WorkSpec;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

public final class CollectAppinfoDataWorker {
    /**
     * Every change broadcast goes through this one notifier, so each live value created below
     * receives every spec change and filters by id itself.
     */
    private final SpecNotifier notifier = new SpecNotifier((byte)0);
    private final ConcurrentHashMap<String, WorkSpec> specs = new ConcurrentHashMap<>();
    // Pairs of (prerequisite id, dependent id)
    private final List<Pair<String, String>> dependencies = new CopyOnWriteArrayList<>();
    /**
     * Pairs of (work id, tag); the same pair may be added twice and is then returned twice.
     */
    private final List<Pair<String, String>> tags = new CopyOnWriteArrayList<>();
    /**
     * Guarded by synchronizing on the map itself in the three name methods, because the stored
     * ArrayLists are changed in place.
     */
    private final ConcurrentHashMap<String, List<String>> workIdsByName = new ConcurrentHashMap<>();

    protected CollectAppinfoDataWorker() {
    }

    public WorkSpec getWorkSpec(String id) {
        return this.specs.get(id);
    }

    /**
     * Replaces any spec with the same id and sends no notification, so observers only learn of the
     * spec at its next state change.
     */
    public void insertWorkSpec(WorkSpec spec) {
        this.specs.put(spec.id, spec);
    }

    /**
     * Unknown ids are ignored, and setting the state a spec already has sends nothing, so
     * observers see each transition once.
     */
    public void setState(WorkInfo.State state, String id) {
        WorkSpec spec = this.specs.get(id);
        if (spec != null && spec.state != state) {
            spec.state = state;
            this.notifier.notifySpec(spec);
        }

    }

    public WorkInfo.State getState(String id) {
        WorkSpec spec = this.specs.get(id);
        return spec != null ? spec.state : null;
    }

    /**
     * Output is compared by reference: a new Data object with equal contents still counts as a
     * change and is broadcast.
     */
    public void getCode(String id, WorkInfo.State state, Data output) {
        WorkSpec spec = this.specs.get(id);
        if (spec != null && (spec.state != state || spec.output != output)) {
            spec.state = state;
            spec.output = output;
            this.notifier.notifySpec(spec);
        }

    }

    /**
     * Ids of all stored specs whose state is not finished, in the map's iteration order; the specs
     * are copied first so concurrent inserts cannot disturb the loop.
     */
    public List<String> BuildConfig() {
        ArrayList result = new ArrayList();
        Iterator iterator = (new CopyOnWriteArrayList(this.specs.values())).iterator();

        while(iterator.hasNext()) {
            WorkSpec spec = (WorkSpec)iterator.next();
            if (!spec.state.isFinished()) {
                result.add(spec.id);
            }
        }

        return result;
    }

    /**
     * Keeps the order of the given ids and drops ids that have no stored spec.
     */
    public List<String> getUnfinishedIds(List<String> ids) {
        ArrayList result = new ArrayList();
        Iterator iterator = ids.iterator();

        while(iterator.hasNext()) {
            String id = (String)iterator.next();
            WorkSpec spec = this.specs.get(id);
            if (spec != null && !spec.state.isFinished()) {
                result.add(spec.id);
            }
        }

        return result;
    }

    /**
     * Returns the dependents of the given id, that is the second element of each pair whose first
     * element matches.
     */
    public List<String> BuildConfig(String id) {
        ArrayList result = new ArrayList();
        Iterator iterator = (new CopyOnWriteArrayList(this.dependencies)).iterator();

        while(iterator.hasNext()) {
            Pair pair = (Pair)iterator.next();
            if (((String)pair.first).equals(id)) {
                result.add((String)pair.second);
            }
        }

        return result;
    }

    private List<String> getPrerequisites(String id) {
        ArrayList result = new ArrayList();
        Iterator iterator = (new CopyOnWriteArrayList(this.dependencies)).iterator();

        while(iterator.hasNext()) {
            Pair pair = (Pair)iterator.next();
            if (((String)pair.second).equals(id)) {
                result.add((String)pair.first);
            }
        }

        return result;
    }

    public void addDependency(String prerequisiteId, String dependentId) {
        this.dependencies.add(Pair.create(prerequisiteId, dependentId));
    }

    /**
     * True when every prerequisite is finished or has no stored spec, so an id with no
     * prerequisites is ready at once. With prerequisite A finished and B not, the loop passes A,
     * stops at B and returns false.
     */
    public boolean values(String id) {
        Iterator iterator = this.getPrerequisites(id).iterator();

        WorkSpec spec;
        do {
            String prerequisiteId;
            if (!iterator.hasNext()) {
                return true;
            }

            prerequisiteId = (String)iterator.next();
            spec = this.specs.get(prerequisiteId);
        } while(spec == null || spec.state.isFinished());

        return false;
    }

    /**
     * Outputs of the known prerequisites in the order the links were added; a prerequisite whose
     * output is still null contributes a null entry.
     */
    public List<Data> getCode(String id) {
        List<String> prerequisites = this.getPrerequisites(id);
        ArrayList result = new ArrayList();
        Iterator iterator = prerequisites.iterator();

        while(iterator.hasNext()) {
            String prerequisiteId = (String)iterator.next();
            WorkSpec spec = this.specs.get(prerequisiteId);
            if (spec != null) {
                result.add(spec.output);
            }
        }

        return result;
    }

    public List<String> CustomFields(String id) {
        ArrayList result = new ArrayList();
        Iterator iterator = (new CopyOnWriteArrayList(this.tags)).iterator();

        while(iterator.hasNext()) {
            Pair pair = (Pair)iterator.next();
            if (((String)pair.first).equals(id)) {
                result.add((String)pair.second);
            }
        }

        return result;
    }

    public List<String> put(String tag) {
        ArrayList result = new ArrayList();
        Iterator iterator = (new CopyOnWriteArrayList(this.tags)).iterator();

        while(iterator.hasNext()) {
            Pair pair = (Pair)iterator.next();
            if (((String)pair.second).equals(tag)) {
                result.add((String)pair.first);
            }
        }

        return result;
    }

    public void CancelReason(String id, String tag) {
        this.tags.add(Pair.create(id, tag));
    }

    /**
     * Returns a copy, so callers can iterate while addName(name, id) appends under the same lock.
     */
    public List<String> getIdsForName(String name) {
        ConcurrentHashMap lock = this.workIdsByName;
        synchronized(lock) {
            List ids = this.workIdsByName.get(name);
            return ids == null ? new ArrayList() : new CopyOnWriteArrayList(ids);
        }
    }

    /**
     * A list is created on first use and put back every time; the same id can be added to a name
     * twice.
     */
    public void addName(String name, String id) {
        ConcurrentHashMap lock = this.workIdsByName;
        synchronized(lock) {
            List ids = this.workIdsByName.get(name);
            if (ids == null) {
                ids = new ArrayList();
            }

            ids.add(id);
            this.workIdsByName.put(name, ids);
        }
    }

    public void removeNameIds(String name) {
        ConcurrentHashMap lock = this.workIdsByName;
        synchronized(lock) {
            this.workIdsByName.remove(name);
        }
    }

    /**
     * Nothing here removes the observer, so it stays registered with the notifier. Pushed spec ids
     * are parsed with UUID.fromString, so a spec id not in UUID form makes the notifying setState
     * call throw IllegalArgumentException.
     */
    public values<WorkInfo> getCode(String id, final Executor executor) {
        final String workId = id;
        final values liveValue = new values();
        this.notifier.addObserver(new java.util.Observer() {
            public final void update(Observable observable, Object arg) {
                if (arg instanceof WorkSpec && workId.equals(((WorkSpec)arg).id)) {
                    WorkInfo info = new WorkInfo(UUID.fromString(((WorkSpec)arg).id), ((WorkSpec)arg).state, ((WorkSpec)arg).output);
                    liveValue.getCode(info, executor);
                }

            }
        });
        return liveValue;
    }

    public values<List<WorkInfo>> getCode(List<String> ids, final Executor executor) {
        final List workIds = ids;
        final values liveValue = new values();
        this.notifier.addObserver(new java.util.Observer() {
            public final void update(Observable observable, Object arg) {
                if (arg instanceof WorkSpec && workIds.contains(((WorkSpec)arg).id)) {

                    // Publish only when nothing was published yet or the changed spec has no published info or differs from it
                    boolean changed = false;
                    boolean published = false;
                    List current = (List<WorkInfo>) liveValue.valueOf();
                    if (current != null && !current.isEmpty()) {
                        Iterator iterator = current.iterator();

                        while(iterator.hasNext()) {
                            WorkInfo info = (WorkInfo)iterator.next();
                            if (((WorkSpec)arg).id.equals(info.getId().toString())) {
                                published = true;
                                WorkInfo.State state = ((WorkSpec)arg).state;
                                if (state != info.getState() || ((WorkSpec)arg).output != info.getOutputData()) {
                                    changed = true;
                                    break;
                                }
                            }
                        }
                        changed = changed || !published;
                    } else {
                        changed = true;
                    }

                    if (changed) {
                        // The list is rebuilt from the current store in the order of the given
                        // ids, skipping ids with no stored spec, so one change republishes every
                        // entry.
                        ArrayList infos = new ArrayList();
                        Iterator idIterator = workIds.iterator();

                        while(idIterator.hasNext()) {
                            String workId = (String)idIterator.next();
                            WorkSpec spec = specs.get(workId);
                            if (spec != null) {
                                WorkInfo info = new WorkInfo(UUID.fromString(workId), spec.state, spec.output);
                                infos.add(info);
                            }
                        }

                        liveValue.getCode(infos, executor);
                    }
                }

            }
        });
        return liveValue;
    }

    /**
     * Holds the latest value and notifies observers of it; it is the live value type returned by
     * the getCode(..., Executor) methods.
     */
    public static class values<T> extends Observable {
        private T value = null;

        public values() {
        }

        public final T valueOf() {
            return this.value;
        }

        /**
         * The value is stored even with no observers, so a later CancelReason(observer) call still
         * delivers it. With an executor the notification runs later but carries the value passed
         * here, even if a newer one was stored meanwhile.
         */
        public final void getCode(final T value, Executor executor) {
            this.value = value;
            if (this.countObservers() > 0) {
                if (executor != null) {
                    final values self = this;
                    executor.execute(new Runnable() {
                        public final void run() {
                            // setChanged must come before notifyObservers, which otherwise
                            // notifies no one.
                            self.setChanged();
                            self.notifyObservers(value);
                        }
                    });
                } else {
                    this.setChanged();
                    this.notifyObservers(value);
                }
            }

        }

        /**
         * A new observer receives the current value at once on the calling thread, then later
         * updates through getCode.
         */
        public final void CancelReason(Observer observer) {
            this.addObserver(observer);
            if (this.value != null) {
                observer.update(this, this.value);
            }

        }
    }

    static final class SpecNotifier extends Observable {
        private SpecNotifier() {
        }

        SpecNotifier(byte unused) {
            this();
        }

        /**
         * The changed flag is set on each call so that every spec pushed here reaches the
         * observers.
         */
        public final void notifySpec(WorkSpec observer) {
            this.setChanged();
            this.notifyObservers(observer);
        }
    }
}
