/*
 * Prepares the files to share from the selected apps on the worker thread. Without the file
 * extension option it hands the whole job to BackupFragment.saveApks. With the option, each APK
 * becomes the single entry of its own zip in the temporary folder: the entry keeps the APK file
 * name and the zip takes the zip file name. Cancellation is checked between apps and inside the
 * copy.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Makes the files that AppIntents.shareApps shares: with the file extension option, a zip that
 * holds the APK, in the base (temporary) folder; otherwise a copy of the APK in its parent, as a
 * backup does. The result is the folder written to.
 */
public class CompressFragment extends WorkerFragment<String> {

    public interface CompressListener {
        List<AppInfo> getSelectedApps();

        boolean shouldNameWithAppVersion();

        boolean shouldChangeFileExtension();
    }

    private List<AppInfo> apps;
    private boolean nameWithAppVersion, changeFileExtension;

    @Override
    protected void prepare(Context activity) {
        final CompressListener listener = (CompressListener) activity;
        apps = new ArrayList<>(listener.getSelectedApps());
        nameWithAppVersion = listener.shouldNameWithAppVersion();
        changeFileExtension = listener.shouldChangeFileExtension();
    }

    @Override
    protected String doWork(WorkerTask<String> task) throws IOException {
        if (!changeFileExtension) {
            return BackupFragment.saveApks(context, apps, nameWithAppVersion, task).getAbsolutePath();
        }
        // Requesting the folder with create set makes it before the zips are opened in it.
        final File folder = new File(CacheDirectories.getDir(context, CacheDirectories.getBaseDir(), true));
        for (AppInfo app : apps) {
            if (task.isCancelled()) {
                break;
            }
            try (InputStream in = new FileInputStream(app.getSourceDir());
                 ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(folder, AppIntents.pickZipFileName(nameWithAppVersion, app))))) {
                // The entry must be opened before the bytes are written and closed before the zip
                // stream closes.
                zip.putNextEntry(new ZipEntry(AppIntents.pickApkFileName(nameWithAppVersion, app)));
                BackupFragment.copy(in, zip, task);
                zip.closeEntry();
            }
        }
        return folder.getAbsolutePath();
    }
}
