// Stand-in for Play services' base binder stub class; only the type is used here.
package unnamed;

import android.os.Binder;

public class BaseBinder extends Binder {
}
