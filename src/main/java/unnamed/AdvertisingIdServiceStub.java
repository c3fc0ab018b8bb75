/*
 * Turns an IBinder into an AdvertisingIdInterface. A null binder gives null. A binder whose local
 * interface for the service descriptor already implements the interface is returned directly. Any
 * other binder is wrapped in an AdvertisingIdServiceProxy for remote calls.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AdvertisingIdServiceStub extends BaseBinder implements AdvertisingIdInterface
{
    public static AdvertisingIdInterface asInterface(final IBinder binder) {
        AdvertisingIdInterface advertisingIdInterface;
        if (binder == null) {
            advertisingIdInterface = null;
        }
        else {
            final IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            if (localInterface instanceof AdvertisingIdInterface) {
                return (AdvertisingIdInterface)localInterface;
            }
            advertisingIdInterface = new AdvertisingIdServiceProxy(binder);
        }
        return advertisingIdInterface;
    }
}
