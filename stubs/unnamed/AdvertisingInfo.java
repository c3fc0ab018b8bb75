// Stand-in for the crash-reporting library's advertising info value, with only the members this code calls (equals).
package unnamed;

public final class AdvertisingInfo {
    private final String advertisingId;
    private final boolean limitAdTrackingEnabled;

    public AdvertisingInfo(String advertisingId, boolean limitAdTrackingEnabled) {
        this.advertisingId = advertisingId;
        this.limitAdTrackingEnabled = limitAdTrackingEnabled;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AdvertisingInfo)) {
            return false;
        }
        AdvertisingInfo that = (AdvertisingInfo) o;
        return limitAdTrackingEnabled == that.limitAdTrackingEnabled
                && (advertisingId == null ? that.advertisingId == null : advertisingId.equals(that.advertisingId));
    }

    @Override
    public int hashCode() {
        return (advertisingId == null ? 0 : advertisingId.hashCode()) * 31 + (limitAdTrackingEnabled ? 1 : 0);
    }
}
