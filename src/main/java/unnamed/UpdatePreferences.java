/*
 * Gives the interval between update checks and resets the stored time of the last check.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * When the update check runs again.
 */
public class UpdatePreferences {

    /**
     * One day.
     */
    public static long getCheckInterval() {
        // 24 × 3600 × 1000 = 86,400,000 milliseconds; the L on the last factor makes the result a
        // long.
        return 24 * 3600 * 1000L;
    }

    /**
     * First run: records that no check has been made yet, so the next start checks again unless
     * the update service records one.
     */
    public static void initialize(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("PREFERENCES_LAST_UPDATE_CHECK", 0L).apply();
    }
}
