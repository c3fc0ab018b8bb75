/*
 * Deletes the APK file of each selected app on the worker thread and returns only the apps
 * actually deleted, with the bytes freed. A file that can't be deleted is skipped and not reported
 * as an error.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Deletes the APK files of the selected saved apps.
 */
public class DeleteAppsWorker extends WorkerFragment<AppsDeleter.Result> {

    public interface DeleteAppsListener {
        List<AppInfo> getSelectedApps();
    }

    private List<AppInfo> apps;

    @Override
    protected void prepare(Context activity) {
        apps = new ArrayList<>(((DeleteAppsListener) activity).getSelectedApps());
    }

    @Override
    protected AppsDeleter.Result doWork(WorkerTask<AppsDeleter.Result> task) {
        final AppsDeleter.Result result = new AppsDeleter.Result();
        for (AppInfo app : apps) {
            if (task.isCancelled()) {
                break;
            }
            final File apk = new File(app.getSourceDir());
            // The size is read before deleting, because a deleted file's length is 0. For example,
            // 100- and 300-byte files where the second delete fails give a deletedSize of 100.
            final long size = apk.length();
            if (apk.delete()) {
                result.deletedApps.add(app);
                result.deletedSize += size;
            }
        }
        return result;
    }
}
