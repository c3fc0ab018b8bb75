/*
 * Runs the core's background initialization as a callable at immediate priority and returns the
 * Void result that initialization yields.
 */
package unnamed;

import io.fabric.sdk.android.services.concurrency.Priority;
import io.fabric.sdk.android.services.concurrency.PriorityCallable;

class CoreSetupTask extends PriorityCallable<Void> {
    final CrashlyticsCore core;

    CoreSetupTask(final CrashlyticsCore core) {
        this.core = core;
    }

    @Override
    public Priority getPriority() {
        return Priority.IMMEDIATE;
    }

    @Override
    public Void call() {
        return this.core.doBackgroundInitialization();
    }
}
