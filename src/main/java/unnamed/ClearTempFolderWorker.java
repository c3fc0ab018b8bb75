/*
 * Empties the temporary folder on the worker thread and stops between files when cancelled. A
 * failed delete throws, which WorkerTask reports as a failure.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * Deletes the files in the base (temporary) folder; a file that can't be deleted fails the work.
 */
public class ClearTempFolderWorker extends WorkerFragment<Boolean> {

    @Override
    protected Boolean doWork(WorkerTask<Boolean> task) throws IOException {
        final File folder = new File(CacheDirectories.getDir(context, CacheDirectories.getBaseDir(), true));
        for (File file : SavedAppsDataLoader.listFiles(folder)) {
            if (task.isCancelled()) {
                break;
            }
            if (!file.delete()) {
                throw new IOException("Can't delete " + file);
            }
        }
        // It also returns true after a cancel, but the task then reports onCancelled instead of
        // this result.
        return true;
    }
}
