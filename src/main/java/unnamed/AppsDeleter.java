/*
 * Holds what the deletion of saved APKs produced: the apps whose files were actually deleted and
 * the bytes they took up.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * What DeleteAppsWorker deleted.
 */
public class AppsDeleter {

    public static class Result {
        public final List<AppInfo> deletedApps = new ArrayList<>();
        public long deletedSize;
    }
}
