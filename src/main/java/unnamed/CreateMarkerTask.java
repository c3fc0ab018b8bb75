/*
 * Creates the core's initialization marker when called and then logs a debug line, so the log
 * appears only if create() returns without throwing.
 */
package unnamed;

import java.util.concurrent.Callable;

import io.fabric.sdk.android.Fabric;

class CreateMarkerTask implements Callable<Void> {

    final CrashlyticsCore core;

    CreateMarkerTask(CrashlyticsCore crashlyticsCore) {
        this.core = crashlyticsCore;
    }


    @Override
    public Void call() {
        core.initializationMarker.create();
        Fabric.getLogger().d("CrashlyticsCore", "Initialization marker file created.");
        return null;
    }
}
