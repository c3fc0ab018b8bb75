/*
 * Holds the scan's APK list and the summed sizes of the saved folder and the temporary folder.
 */
package unnamed;

import java.util.List;

/**
 * What SavedAppsDataLoader finds.
 */
public class SavedAppsLoader {

    public static class Result {
        public List<AppInfo> apps;
        public long shareAppFolderSize;
        public long tempFolderSize;
    }
}
