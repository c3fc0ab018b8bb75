/*
 * Maps each throwable, held weakly and matched by identity, to a lazily created list of suppressed
 * throwables, so an entry can be dropped once its throwable is garbage-collected. Every lookup
 * first drains the reference queue to remove keys whose throwables are gone.
 */
package unnamed;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

final class SuppressedExceptionCache {
    private final ConcurrentHashMap<ThrowableKey, List<Throwable>> referenceMap =
            new ConcurrentHashMap<ThrowableKey, List<Throwable>>(16, 0.75f, 10);
    private final ReferenceQueue<Throwable> referenceQueue = new ReferenceQueue<>();

    public final List<Throwable> getSuppressedList(Throwable parent, boolean eagerQueue) {
        // Removal works because the polled reference is the registered key object itself, which
        // still equals itself after its referent is cleared.
        for (Reference<? extends Throwable> ref = referenceQueue.poll(); ref != null;
             ref = referenceQueue.poll()) {
            // Drop entries whose throwables have been garbage-collected.
            referenceMap.remove(ref);
        }

        // Look up with a key that is not registered with the queue first.
        ThrowableKey key = new ThrowableKey(parent, null);
        List<Throwable> list = referenceMap.get(key);
        if (list != null) {
            return list;
        }

        // Vector is synchronized, so several threads can add to one list; putIfAbsent makes a
        // thread that loses the race return the winning list, giving each throwable a single list.
        list = new Vector<Throwable>(2);
        ThrowableKey newKey = new ThrowableKey(parent, referenceQueue);
        List<Throwable> oldList = referenceMap.putIfAbsent(newKey, list);
        return oldList == null ? list : oldList;
    }
}
