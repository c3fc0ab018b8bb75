// Stand-in for the crash-reporting library's advertising info store, with only the members this code calls.
package unnamed;

public interface AdvertisingInfoStore {
    AdvertisingInfo fetchAdvertisingInfo();

    void storeAdvertisingInfo(AdvertisingInfo info);
}
