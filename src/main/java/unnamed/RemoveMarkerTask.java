/*
 * Removes the core's initialization marker and logs whether removal succeeded. Any exception is
 * logged as an error and reported as false, so a failure never propagates to the caller.
 */
package unnamed;

import java.util.concurrent.Callable;

import io.fabric.sdk.android.Fabric;

class RemoveMarkerTask implements Callable<Boolean> {

    final CrashlyticsCore core;

    RemoveMarkerTask(CrashlyticsCore crashlyticsCore) {
        this.core = crashlyticsCore;
    }


    @Override
    public Boolean call() {
        try {
            final boolean removed = core.initializationMarker.remove();
            Fabric.getLogger().d("CrashlyticsCore",
                    "Initialization marker file removed: " + removed);
            return removed;
        } catch (Exception e) {
            Fabric.getLogger().e("CrashlyticsCore",
                    "Problem encountered deleting Crashlytics initialization marker.", e);
            return false;
        }
    }
}
