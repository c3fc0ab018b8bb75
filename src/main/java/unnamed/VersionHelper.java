/*
 * Returns this app's versionName from the package manager, falling back to "1.0" when its own
 * package cannot be found.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;

public class VersionHelper {
    public static String getAppVersion(Activity activity) {
        PackageManager pm = activity.getPackageManager();
        String versionName = "1.0";
        try {
            versionName = pm.getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return versionName;
    }
}
