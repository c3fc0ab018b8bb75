// Stand-in for the parcel that BinderPairCreator builds (a flag and two binders), with only the members this code calls.
package unnamed;

import android.os.IBinder;

public final class BinderPair {
    private final boolean flag;
    private final IBinder first;
    private final IBinder second;

    public BinderPair(boolean flag, IBinder first, IBinder second) {
        this.flag = flag;
        this.first = first;
        this.second = second;
    }
}
