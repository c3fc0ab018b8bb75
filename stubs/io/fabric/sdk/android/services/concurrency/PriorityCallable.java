// Stand-in for Fabric's prioritized callable task, with only the members this code overrides.
package io.fabric.sdk.android.services.concurrency;

import java.util.concurrent.Callable;

public abstract class PriorityCallable<V> implements Callable<V> {
    public abstract Priority getPriority();
}
