/*
 * Copies each selected app's APK file into the folder above the temporary one, under the name the
 * share step looks for, on the worker thread. prepare reads the selection and the naming choice
 * from the activity. doWork then runs saveApks, which copies one app after another through copy.
 * Both loops check the task's cancelled flag, so a cancel stops the work between files or in the
 * middle of one.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Copies the APKs of the selected apps into the saved apps' folder, the parent of the base
 * folder. The result is that folder's path.
 */
public class BackupFragment extends WorkerFragment<String> {

    public interface BackupListener {
        List<AppInfo> getSelectedApps();

        boolean shouldNameWithAppVersion();
    }

    private List<AppInfo> apps;
    private boolean nameWithAppVersion;

    @Override
    protected void prepare(Context activity) {
        final BackupListener listener = (BackupListener) activity;
        // The list is copied so that changes to the activity's selection while the work runs don't
        // reach it.
        apps = new ArrayList<>(listener.getSelectedApps());
        nameWithAppVersion = listener.shouldNameWithAppVersion();
    }

    @Override
    protected String doWork(WorkerTask<String> task) throws IOException {
        return saveApks(context, apps, nameWithAppVersion, task).getAbsolutePath();
    }

    /**
     * Each APK under the name that AppIntents.shareApps looks for; returns the folder.
     */
    static File saveApks(Context context, List<AppInfo> apps, boolean nameWithAppVersion, WorkerTask<?> task)
            throws IOException {
        // Asking for the base folder with create set makes that folder and its parents, so the
        // parent used here exists before any file is written.
        final File folder = new File(CacheDirectories.getDir(context, CacheDirectories.getBaseDir(), true)).getParentFile();
        for (AppInfo app : apps) {
            if (task.isCancelled()) {
                break;
            }
            // try-with-resources closes both streams even when copy returns early on a cancel or a
            // read fails.
            try (InputStream in = new FileInputStream(app.getSourceDir());
                 OutputStream out = new FileOutputStream(new File(folder, AppIntents.pickApkFileName(nameWithAppVersion, app)))) {
                copy(in, out, task);
            }
        }
        return folder;
    }

    /**
     * Stops early when the task is cancelled.
     */
    static void copy(InputStream in, OutputStream out, WorkerTask<?> task) throws IOException {
        final byte[] buffer = new byte[64 * 1024];
        int count;
        // read returns -1 at the end of the input, which ends the loop. The cancel check comes
        // first, so no further block is read once the task is cancelled.
        while (!task.isCancelled() && (count = in.read(buffer)) > 0) {
            out.write(buffer, 0, count);
        }
    }
}
