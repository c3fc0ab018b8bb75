// Stand-in for the crash-reporting library's core (Crashlytics), with only the members this code calls.
package unnamed;

public abstract class CrashlyticsCore {
    final InitializationMarker initializationMarker;

    protected CrashlyticsCore(InitializationMarker initializationMarker) {
        this.initializationMarker = initializationMarker;
    }

    protected abstract Void doBackgroundInitialization();
}
