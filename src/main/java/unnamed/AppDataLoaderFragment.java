/*
 * A worker fragment whose result is the app list: prepare takes the shared icon cache from the
 * host, which must implement AppDataLoaderListener, and doWork turns each installed package into
 * an AppInfo carrying label, version, APK path, system flag, uid and icon.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads every installed app, system apps included, and keeps their icons in the icon cache.
 */
public class AppDataLoaderFragment extends WorkerFragment<List<AppInfo>> {

    public interface AppDataLoaderListener {
        HashMap<String, Drawable> getIconCache();
    }

    private HashMap<String, Drawable> iconCache;

    @Override
    protected void prepare(Context activity) {
        // Throws ClassCastException if the activity does not implement AppDataLoaderListener.
        iconCache = ((AppDataLoaderListener) activity).getIconCache();
    }

    @Override
    protected List<AppInfo> doWork(WorkerTask<List<AppInfo>> task) {
        final PackageManager packageManager = context.getPackageManager();
        final List<AppInfo> apps = new ArrayList<>();
        for (ApplicationInfo info : packageManager.getInstalledApplications(0)) {
            String versionName = null;
            // A package removed between listing and this lookup keeps a null version instead of
            // ending the whole load.
            try {
                versionName = packageManager.getPackageInfo(info.packageName, 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
            }
            final AppInfo app = new AppInfo(info.loadLabel(packageManager).toString(), versionName,
                    info.publicSourceDir, info.packageName, info.name, AppIntents.isSystemApp(info));
            app.setUid(info.uid);
            // Icons are cached by package name in the activity's own map, so later loads reuse
            // drawables; a cached icon is not reloaded even when the app has changed.
            Drawable icon = iconCache.get(info.packageName);
            if (icon == null) {
                icon = info.loadIcon(packageManager);
                iconCache.put(info.packageName, icon);
            }
            app.setIcon(icon);
            apps.add(app);
        }
        return apps;
    }
}
