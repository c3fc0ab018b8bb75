/*
 * Builds folder paths below the shared external storage, making the folders on request, and
 * formats byte counts for display.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Folders on the shared storage: the base folder holds the temporary zips made for sharing, and
 * its parent holds the saved APKs.
 */
public class CacheDirectories {
    /**
     * True once a folder has been made; cleared when the main screen is destroyed.
     */
    public static boolean initialized;

    public static String getBaseDir() {
        return "Evribex" + File.separator + "temp";
    }

    /**
     * The absolute path of a folder below the shared storage; with create set, the folder and its
     * parents are made when they are missing.
     */
    public static String getDir(Context context, String name, boolean create) {
        File dir = new File(Environment.getExternalStorageDirectory(), name);
        // Once a folder has been made, later calls skip mkdirs while that folder still exists.
        // mkdirs returns false for a folder that already exists, hence the isDirectory fallback.
        if (create && !(initialized && dir.isDirectory())) {
            initialized = dir.mkdirs() || dir.isDirectory();
        }
        return dir.getAbsolutePath();
    }

    /**
     * For example 1536 bytes give "1.5 KB", or "1.5 KiB" with si false (1024-byte units).
     */
    public static String formatSize(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        // exp is the power of unit just below bytes: 1536 with unit 1024 gives 1. The largest long
        // gives 6, so the index into KMGTPE stays in range.
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String prefix = "KMGTPE".charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), prefix);
    }
}
