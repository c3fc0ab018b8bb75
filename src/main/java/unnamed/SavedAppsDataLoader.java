/*
 * Scans the folder above the temporary one for APK files on the worker thread, turns each into an
 * AppInfo, and adds up the sizes of those APKs and of the temporary folder's files. prepare takes
 * the activity's icon cache, the same map the activity holds, so icons loaded here are reused by
 * later scans. listFiles is also used by ClearTempFolderWorker.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the APKs in the saved apps' folder, with their label, version and icon when the archive
 * can be read, and measures that folder and the temporary one.
 */
public class SavedAppsDataLoader extends WorkerFragment<SavedAppsLoader.Result> {

    public interface SavedAppsDataListener {
        HashMap<String, Drawable> getIconCache();
    }

    private HashMap<String, Drawable> iconCache;

    @Override
    protected void prepare(Context activity) {
        iconCache = ((SavedAppsDataListener) activity).getIconCache();
    }

    @Override
    protected SavedAppsLoader.Result doWork(WorkerTask<SavedAppsLoader.Result> task) {
        final PackageManager packageManager = context.getPackageManager();
        // Made with create set, so both this folder and its parent exist before they are listed.
        final File tempFolder = new File(CacheDirectories.getDir(context, CacheDirectories.getBaseDir(), true));
        final SavedAppsLoader.Result result = new SavedAppsLoader.Result();
        result.apps = new ArrayList<>();
        for (File file : listFiles(tempFolder.getParentFile())) {
            // The temporary folder itself sits in the scanned folder and is skipped here as a
            // directory.
            if (!file.isFile() || !file.getName().endsWith(".apk")) {
                continue;
            }
            final String path = file.getAbsolutePath();
            final PackageInfo info = packageManager.getPackageArchiveInfo(path, 0);
            final AppInfo app;
            if (info != null && info.applicationInfo != null) {
                // Pointing the package info at the archive lets the label and icon below be read
                // from that file.
                info.applicationInfo.sourceDir = path;
                info.applicationInfo.publicSourceDir = path;
                app = new AppInfo(info.applicationInfo.loadLabel(packageManager).toString(), info.versionName,
                        path, info.packageName, info.applicationInfo.name, false);
                Drawable icon = iconCache.get(path);
                if (icon == null) {
                    icon = info.applicationInfo.loadIcon(packageManager);
                    iconCache.put(path, icon);
                }
                app.setIcon(icon);
            } else {
                // An archive the package manager can't read is still listed, under its file name
                // and without a version or package.
                app = new AppInfo(file.getName(), null, path, null, null, false);
            }
            result.apps.add(app);
            result.shareAppFolderSize += app.getApkSize();
        }
        for (File file : listFiles(tempFolder)) {
            result.tempFolderSize += file.length();
        }
        return result;
    }

    static File[] listFiles(File folder) {
        final File[] files = folder.listFiles();
        // File.listFiles gives null for a path that isn't a readable folder. The empty array lets
        // callers loop without a null check.
        return files != null ? files : new File[0];
    }
}
