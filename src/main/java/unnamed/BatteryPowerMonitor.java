package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.concurrent.atomic.AtomicBoolean;

class BatteryPowerMonitor {

    private static final IntentFilter batteryChangedFilter =
            new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    private static final IntentFilter powerConnectedFilter =
            new IntentFilter(Intent.ACTION_POWER_CONNECTED);
    private static final IntentFilter powerDisconnectedFilter =
            new IntentFilter(Intent.ACTION_POWER_DISCONNECTED);
    private final Context context;
    private final BroadcastReceiver powerConnectReceiver;
    private final BroadcastReceiver powerDisconnectReceiver;
    private final AtomicBoolean registered;
    /**
     * This is written by the two receivers and by startMonitoring. It keeps its last value after
     * stopMonitoring.
     */
    boolean charging;

    /**
     * Construct a BatteryPowerMonitor to detect when the device is connected to power.
     *
     * @param context the context to monitor for the power connection
     */
    public BatteryPowerMonitor(Context context) {
        this.context = context;
        powerConnectReceiver = new PowerConnectReceiver(this);
        powerDisconnectReceiver = new PowerDisconnectReceiver(this);
        registered = new AtomicBoolean(false);
    }

    /**
     * Starts monitoring whether the device is charging. Reads the current battery status and
     * registers receivers for power connection and disconnection. Does nothing if already
     * monitoring.
     */
    public void startMonitoring() {
        // getAndSet keeps register and unregister paired. Repeated start calls register only once,
        // and stop only unregisters what start registered.
        if (registered.getAndSet(true)) {
            return;
        }
        // With a null receiver, this only returns the last battery-changed broadcast and registers
        // nothing. A missing intent or a missing status reads as -1, which counts as not charging.
        Intent batteryStateIntent = context.registerReceiver(null, batteryChangedFilter);
        int status = batteryStateIntent != null ? batteryStateIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1) : -1;
        // A full battery also counts as charging.
        charging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL;
        context.registerReceiver(powerConnectReceiver, powerConnectedFilter);
        context.registerReceiver(powerDisconnectReceiver, powerDisconnectedFilter);
    }

    /**
     * Gets whether the device is charging.
     *
     * @return true if the device is connected to a charge source
     */
    public boolean getCharging() {
        return charging;
    }

    public void stopMonitoring() {
        if (!registered.getAndSet(false)) {
            return;
        }
        context.unregisterReceiver(powerConnectReceiver);
        context.unregisterReceiver(powerDisconnectReceiver);
    }

}
