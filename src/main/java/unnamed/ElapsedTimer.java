/*
 * Times one interval with SystemClock.elapsedRealtime and logs it at VERBOSE under the given tag.
 * start must come before stop, and both do nothing when VERBOSE was off at construction.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Log;

/**
 * Utilitário para medir o tempo.
 */
public class ElapsedTimer {

    private final String label;
    private final String tag;
    private final boolean disabled;
    private long startTime;
    private long elapsedTime;

    public ElapsedTimer(String label, String logTag) {
        this.label = label;
        tag = logTag;
        disabled = !Log.isLoggable(tag, Log.VERBOSE);
    }

    private void logElapsed() {
        Log.v(tag, label + ": " + elapsedTime + "ms");
    }

    public synchronized void start() {
        if (disabled) {
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        elapsedTime = 0;
    }

    public synchronized void stop() {
        if (disabled) {
            return;
        }
        // A nonzero elapsedTime marks the interval as already logged, so repeated stop calls log
        // once until start resets it.
        if (elapsedTime != 0) {
            return;
        }
        elapsedTime = SystemClock.elapsedRealtime() - startTime;
        logElapsed();
    }
}
