/*
 * Holds what the app list shows and acts on for one APK: names, paths, the system flag, and size
 * and modification time read from the file when constructed. Only the strings, the system flag and
 * the uid travel through a parcel; the icon and selection are lost, and size and time are read
 * from the file again, giving 0 if the file is gone by then.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * One app of the list: an installed package or a saved APK. Two AppInfo are equal when they name
 * the same APK file, so a saved one is found again after a parcel round trip.
 */
public class AppInfo implements Parcelable {
    private final String appName;
    private final String versionName;
    private final String sourceDir;
    private final String packageName;
    private final String className;
    private final boolean systemApp;
    private final long apkSize;
    private final long lastModified;
    /**
     * Not a constructor argument; AppDataLoaderFragment sets it after building the object.
     */
    private int uid;
    /**
     * Not parcelled, so a restored AppInfo has no icon until set again; AppListManager then falls
     * back to its icon cache.
     */
    private Drawable icon;
    private boolean selected;

    public AppInfo(String appName, String versionName, String sourceDir, String packageName,
                   String className, boolean systemApp) {
        this.appName = appName;
        this.versionName = versionName;
        this.sourceDir = sourceDir;
        this.packageName = packageName;
        this.className = className;
        this.systemApp = systemApp;
        // A null sourceDir skips the file, giving size and time 0 instead of an exception from
        // File.
        File apk = sourceDir != null ? new File(sourceDir) : null;
        this.apkSize = apk != null ? apk.length() : 0L;
        this.lastModified = apk != null ? apk.lastModified() : 0L;
    }

    private AppInfo(Parcel in) {
        // Reads in the exact order writeToParcel writes: five strings, the system flag as 1 or 0,
        // then the uid; changing one side without the other scrambles the fields.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readInt() == 1);
        uid = in.readInt();
    }

    public String getAppName() {
        return appName;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getSourceDir() {
        return sourceDir;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isSystemApp() {
        return systemApp;
    }

    public long getApkSize() {
        return apkSize;
    }

    public long getLastModified() {
        return lastModified;
    }

    /**
     * The name that the APK files of this app get: its package name, so two apps never share one.
     */
    public String getApkFileName() {
        return packageName + ".apk";
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        // String.valueOf turns a null path into the text null, so two AppInfo without a sourceDir
        // are equal to each other.
        return o instanceof AppInfo && String.valueOf(sourceDir).equals(String.valueOf(((AppInfo) o).sourceDir));
    }

    @Override
    public int hashCode() {
        // Built from the same value equals compares, keeping the two consistent for hash-based
        // collections.
        return String.valueOf(sourceDir).hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appName);
        dest.writeString(versionName);
        dest.writeString(sourceDir);
        dest.writeString(packageName);
        dest.writeString(className);
        dest.writeInt(systemApp ? 1 : 0);
        dest.writeInt(uid);
    }

    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };
}
