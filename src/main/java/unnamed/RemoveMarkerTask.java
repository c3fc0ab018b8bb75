package unnamed;

import java.util.concurrent.Callable;

import io.fabric.sdk.android.f;

/**
 * Deletes the initialization marker. Any exception is logged and reported as false.
 */
class RemoveMarkerTask implements Callable<Boolean> {

    final CrashlyticsCore core;

    RemoveMarkerTask(CrashlyticsCore crashlyticsCore) {
        this.core = crashlyticsCore;
    }


    @Override
    public Boolean call() {
        try {
            final boolean removed = core.initializationMarker.remove();
            f.e().d("CrashlyticsCore",
                    "Initialization marker file removed: " + removed);
            // False here means remove() reported that nothing was deleted.
            return removed;
        } catch (Exception e) {
            f.e().b("CrashlyticsCore",
                    "Problem encountered deleting Crashlytics initialization marker.", e);
            return false;
        }
    }
}
