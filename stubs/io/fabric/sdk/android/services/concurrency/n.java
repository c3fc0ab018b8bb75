// Stand-in for Fabric's prioritized callable task (n), with only the members this code overrides.
package io.fabric.sdk.android.services.concurrency;

import java.util.concurrent.Callable;

public abstract class n<V> implements Callable<V> {
    public abstract k i();
}
