package unnamed;

import io.fabric.sdk.android.services.concurrency.k;
import io.fabric.sdk.android.services.concurrency.n;

/**
 * Wraps the core's background initialization so it can be scheduled as a task.
 */
class CoreSetupTask extends n<Void> {
    final CrashlyticsCore core;

    CoreSetupTask(final CrashlyticsCore core) {
        this.core = core;
    }

    @Override
    public k i() {
        return k.IMMEDIATE;
    }

    @Override
    public Void call() {
        // Returns whatever doBackgroundInitialization returns.
        return this.core.doBackgroundInitialization();
    }
}
