/*
 * Wraps Android intents for acting on installed apps: opening an app's system settings page, its
 * Google Play page, the uninstaller or its launcher entry, and sharing apps as files or text. Each
 * intent starter catches ActivityNotFoundException and NullPointerException, shows a long toast
 * and logs the message through AnalyticsEvents, so none of them throws to the caller. shareApps
 * reads the sharing preferences, builds one URI and one text paragraph per app through uriForFile
 * and the APK or ZIP name pickers, then hands the result to shareFiles or shareText. loadAppInfo
 * and removeAppByUid build and prune AppInfo lists by uid, and loadAppInfo also fills a
 * caller-supplied icon cache.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.evribex.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AppIntents {
    public static boolean isSystemApp(ApplicationInfo app) {
        // Tests only the FLAG_SYSTEM bit of the flags bit set, so other bits set alongside it do
        // not change the result.
        return (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * The annotation only silences the lint check for the settings action used below; the runtime
     * SDK_INT test still decides which intent is built.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void openAppSettings(Context context, final AppInfo appInfo) {
        try {
            Intent settingsIntent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + appInfo.getPackageName()));
            } else {
                // Below GINGERBREAD the detail-settings action does not exist, so the settings
                // app's installed-app screen is named by explicit class, and the package name goes
                // under both extra keys so whichever key that screen reads finds it.
                settingsIntent = new Intent(Intent.ACTION_VIEW);
                settingsIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                settingsIntent.putExtra("com.android.settings.ApplicationPkgName", appInfo.getPackageName());
                settingsIntent.putExtra("pkg", appInfo.getPackageName());
            }
            context.startActivity(settingsIntent);
        } catch (ActivityNotFoundException e) {
            // Both catch branches show the same toast naming the app and log the exception
            // message, so a missing settings screen never reaches the caller.
            Toast.makeText(context, context.getResources().getString(R.string.error_no_component_to_open_settings, appInfo.getAppName()), Toast.LENGTH_LONG).show();
            AnalyticsEvents.logAppSettingsError(context, e.getMessage());
        } catch (NullPointerException e) {
            Toast.makeText(context, context.getResources().getString(R.string.error_no_component_to_open_settings, appInfo.getAppName()), Toast.LENGTH_LONG).show();
            AnalyticsEvents.logAppSettingsError(context, e.getMessage());
        }
    }

    public static void openInPlayStore(Context context, AppInfo appInfo) {
        try {
            // The market scheme needs an installed store app to handle it; with none,
            // startActivity throws ActivityNotFoundException and the toast below appears.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appInfo.getPackageName()));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.error_no_google_play_component, Toast.LENGTH_LONG).show();
            AnalyticsEvents.logViewOnGooglePlayError(context, e.getMessage());
        } catch (NullPointerException e) {
            Toast.makeText(context, R.string.error_no_google_play_component, Toast.LENGTH_LONG).show();
            AnalyticsEvents.logViewOnGooglePlayError(context, e.getMessage());
        }
    }

    public static void uninstallApp(Context context, final AppInfo appInfo) {
        try {
            // ACTION_DELETE with a package URI only starts the system uninstall flow; whether the
            // user confirms is not observed here.
            Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + appInfo.getPackageName()));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, context.getResources().getString(R.string.error_no_component_to_uninstall, appInfo.getAppName()), Toast.LENGTH_LONG).show();
            AnalyticsEvents.logUninstallError(context, e.getMessage());
        } catch (NullPointerException e) {
            Toast.makeText(context, context.getResources().getString(R.string.error_no_component_to_uninstall, appInfo.getAppName()), Toast.LENGTH_LONG).show();
            AnalyticsEvents.logUninstallError(context, e.getMessage());
        }
    }

    public static boolean isSystemActivity(ResolveInfo ri) {
        // Reads the flags of the application that owns the resolved activity, not of the activity
        // itself.
        return (ri.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public static void launchApp(Context context, final AppInfo appInfo) {
        try {
            // getLaunchIntentForPackage returns null when the package has no launcher activity;
            // the failure handlers log the package name with the message so the failing app can be
            // identified.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(appInfo.getPackageName());
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, context.getResources().getString(R.string.error_no_component_to_launch, appInfo.getAppName()), Toast.LENGTH_LONG).show();
            AnalyticsEvents.logOpenAppError(context, "Package: " + appInfo.getPackageName() + ", Message: " + e.getMessage());
        } catch (NullPointerException e) {
            Toast.makeText(context, context.getResources().getString(R.string.error_no_component_to_launch, appInfo.getAppName()), Toast.LENGTH_LONG).show();
            AnalyticsEvents.logOpenAppError(context, "Package: " + appInfo.getPackageName() + ", Message: " + e.getMessage());
        }
    }

    public static void shareFiles(Context context, ArrayList<Uri> uris, String msg) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            // The wildcard MIME type lets targets that accept any type receive the mixed APK and
            // ZIP streams; EXTRA_TEXT carries the message alongside them.
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_TITLE, context.getString(R.string.share_title));
            intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_subject));
            intent.putExtra(Intent.EXTRA_TEXT, msg);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            // Wrapping the intent in a chooser makes the user pick a target each time instead of a
            // remembered default.
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_intent_chooser_title)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.error_no_component_to_share, Toast.LENGTH_LONG).show();
            AnalyticsEvents.logShareError(context, e.getMessage());
        } catch (NullPointerException e) {
            Toast.makeText(context, R.string.error_no_component_to_share, Toast.LENGTH_LONG).show();
            AnalyticsEvents.logShareError(context, e.getMessage());
        }
    }

    static String pickZipFileName(boolean includeVersion, AppInfo appInfo) {
        return includeVersion ? ApkFileNames.zipFileNameWithVersion(appInfo) : ApkFileNames.zipFileName(appInfo);
    }

    public static void shareApps(Context context, List<AppInfo> selectedApps) {
        // A null or empty selection does nothing: no intent, no toast and no log.
        if (selectedApps != null && selectedApps.size() > 0) {
            ArrayList<Uri> urisList = new ArrayList<>();
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            // Falls back to the device-APK method when unset; a stored value matching none of the
            // three known methods adds no URIs or text and shares nothing.
            String sharingMethod = sharedPref.getString("com.evribex.PREFERENCE_SHARING_METHOD", "com.evribex.PREFERENCE_SHARING_METHOD.DEVICE_APK");
            String txtBefore = context.getString(R.string.share_text);
            boolean changeFileExtension = sharedPref.getBoolean("com.evribex.PREFERENCE_SHARING_CHANGE_FILE_EXTENSION", false);
            boolean useFileNameWithVersion = sharedPref.getBoolean("com.evribex.PREFERENCE_SHARING_NAMING_APP_NAME_AND_VERSION", false);

            StringBuilder txtBuilder = new StringBuilder();
            // ZIP copies are looked up inside this directory, while renamed APK copies are looked
            // up in its parent via baseFile.getParentFile().
            String baseDir = CacheDirectories.getDir(context, CacheDirectories.getBaseDir(), true);
            final File baseFile = new File(baseDir);
            for (AppInfo appInfo : selectedApps) {
                if ("com.evribex.PREFERENCE_SHARING_METHOD.BOTH".equals(sharingMethod)) {
                    if (changeFileExtension) {
                        // The ZIP path is used as built, without checking that the file exists.
                        urisList.add(uriForFile(context, new File(baseDir, pickZipFileName(useFileNameWithVersion, appInfo))));
                    } else {
                        // Prefers a renamed APK copy in the parent directory; when it is absent,
                        // the installed package's own source file from getSourceDir() is shared
                        // instead.
                        File file = new File(baseFile.getParentFile(), pickApkFileName(useFileNameWithVersion, appInfo));
                        if (file.exists()) {
                            urisList.add(uriForFile(context, file));
                        } else {
                            urisList.add(uriForFile(context, new File(appInfo.getSourceDir())));
                        }
                    }
                    // Each entry ends with two newlines so entries form separate paragraphs; the
                    // store link is built from the package name.
                    txtBuilder.append(context.getString(R.string.share_text_both,
                            appInfo.getAppName(), appInfo.getVersionName(), "https://play.google.com/store/apps/details?id=" + appInfo.getPackageName()) + "\n\n");
                } else if ("com.evribex.PREFERENCE_SHARING_METHOD.DEVICE_APK".equals(sharingMethod)) {
                    if (changeFileExtension) {
                        // Same file choice as the BOTH branch; only the text paragraph leaves out
                        // the store link.
                        urisList.add(uriForFile(context, new File(baseDir, pickZipFileName(useFileNameWithVersion, appInfo))));
                    } else {
                        File file = new File(baseFile.getParentFile(), pickApkFileName(useFileNameWithVersion, appInfo));
                        if (file.exists()) {
                            urisList.add(uriForFile(context, file));
                        } else {
                            urisList.add(uriForFile(context, new File(appInfo.getSourceDir())));
                        }
                    }
                    txtBuilder.append(context.getString(R.string.share_text_apk, appInfo.getAppName(), appInfo.getVersionName()) + "\n\n");
                } else if ("com.evribex.PREFERENCE_SHARING_METHOD.GOOGLE_PLAY_LINK".equals(sharingMethod)) {
                    // Link-only sharing adds no URIs, only text.
                    txtBuilder.append(context.getString(R.string.share_text_google_play, appInfo.getAppName(), "https://play.google.com/store/apps/details?id=" + appInfo.getPackageName()) + "\n\n");
                }
            }
            // Example: two apps under DEVICE_APK give two URIs and a message of share_text, a
            // blank line, then one paragraph per app, each followed by a blank line.
            if ("com.evribex.PREFERENCE_SHARING_METHOD.BOTH".equals(sharingMethod) || "com.evribex.PREFERENCE_SHARING_METHOD.DEVICE_APK".equals(sharingMethod)) {
                AppIntents.shareFiles(context, urisList, txtBefore + "\n\n" + txtBuilder.toString());
            } else if ("com.evribex.PREFERENCE_SHARING_METHOD.GOOGLE_PLAY_LINK".equals(sharingMethod)) {
                AppIntents.shareText(context, txtBefore + "\n\n" + txtBuilder.toString());
            }
        }
    }

    /**
     * Removes only the first entry whose uid matches; with no match the list is left unchanged.
     */
    public static void removeAppByUid(int uid, List<AppInfo> appInfos) {
        AppInfo appToRemove = null;
        for (AppInfo ai : appInfos) {
            if (uid == ai.getUid()) {
                appToRemove = ai;
                // Breaking out and removing after the loop keeps the for-each iterator from seeing
                // a modified list, which would throw ConcurrentModificationException.
                break;
            }
        }
        if (appToRemove != null) {
            appInfos.remove(appToRemove);
        }
    }

    /**
     * Single-text counterpart of shareFiles: plain-text type, no streams, the same chooser and the
     * same toast and log on failure.
     */
    public static void shareText(Context context, String text) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TITLE, context.getString(R.string.share_title));
            intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_subject));
            intent.putExtra(Intent.EXTRA_TEXT, text);
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_intent_chooser_title)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.error_no_component_to_share, Toast.LENGTH_LONG).show();
            AnalyticsEvents.logShareError(context, e.getMessage());
        } catch (NullPointerException e) {
            Toast.makeText(context, R.string.error_no_component_to_share, Toast.LENGTH_LONG).show();
            AnalyticsEvents.logShareError(context, e.getMessage());
        }
    }

    /**
     * Returns null when the package manager knows no name for uid. NameNotFoundException from
     * getApplicationInfo or getApplicationIcon propagates to the caller, while a failure reading
     * the version only leaves versionName null. iconsCache must be non-null and mutable, since the
     * icon is stored in it under the package name.
     */
    public static AppInfo loadAppInfo(Context context, int uid, HashMap<String, Drawable> iconsCache)
            throws PackageManager.NameNotFoundException {
        AppInfo appInfo = null;
        String packageName = context.getPackageManager().getNameForUid(uid);
        if (packageName != null) {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
            String versionName = null;
            try {
                versionName = context.getPackageManager().getPackageInfo(applicationInfo.packageName, 0).versionName;
            } catch (Exception e) {
            }

            appInfo = new AppInfo(
                    applicationInfo.loadLabel(context.getPackageManager()).toString(),
                    versionName,
                    applicationInfo.publicSourceDir,
                    applicationInfo.packageName,
                    applicationInfo.name,
                    isSystemApp(applicationInfo));
            // The uid stored is the one from the loaded ApplicationInfo, not the argument.
            appInfo.setUid(applicationInfo.uid);
            appInfo.setIcon(context.getPackageManager().getApplicationIcon(appInfo.getPackageName()));
            if (appInfo.getIcon() != null) {
                iconsCache.put(appInfo.getPackageName(), appInfo.getIcon());
            }
        }
        return appInfo;
    }

    private static Uri uriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, "com.evribex.provider", file);
        } else {
            return Uri.fromFile(file);
        }
    }

    static String pickApkFileName(boolean includeVersion, AppInfo appInfo) {
        // shareApps looks the chosen name up beside the cache base directory, in its parent.
        return includeVersion ? ApkFileNames.apkFileNameWithVersion(appInfo) : ApkFileNames.apkFileName(appInfo);
    }
}
