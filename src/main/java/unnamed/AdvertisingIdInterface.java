/*
 * Binder interface for reading an advertising ID and for reading or setting the ad-tracking limit
 * flag; each call may fail remotely.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdvertisingIdInterface extends IInterface
{
    String getId() throws RemoteException;
    
    boolean isAdTrackingLimited() throws RemoteException;
    
    boolean setAdTrackingLimited(final boolean limited) throws RemoteException;
}
