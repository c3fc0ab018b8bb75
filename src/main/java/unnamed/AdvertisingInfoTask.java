/*
 * Background task that fetches fresh advertising info from the store and writes it back only when
 * it differs from the info given at construction.
 */
package unnamed;

class AdvertisingInfoTask extends BackgroundTask
{
    final AdvertisingInfo info;
    final AdvertisingInfoStore store;
    
    AdvertisingInfoTask(final AdvertisingInfoStore store, final AdvertisingInfo info) {
        this.store = store;
        this.info = info;
    }
    
    @Override
    public void run() {
        final AdvertisingInfo current = this.store.fetchAdvertisingInfo();
        // equals is invoked on the held info, so that info must be non-null.
        if (!this.info.equals(current)) {
            io.fabric.sdk.android.Fabric.getLogger().d("Fabric", "Asychronously getting Advertising Info and storing it to preferences");
            this.store.storeAdvertisingInfo(current);
        }
    }
}
