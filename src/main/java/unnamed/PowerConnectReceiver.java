/*
 * Marks the given BatteryPowerMonitor as charging whenever this receiver gets a broadcast.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver used to monitor power connections to the device.
 */
class PowerConnectReceiver extends BroadcastReceiver {

    /**
     * The monitor whose charging flag onReceive sets; this receiver never clears it.
     */
    final BatteryPowerMonitor monitor;

    PowerConnectReceiver(BatteryPowerMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's contents are ignored: any delivery sets the flag that
        // BatteryPowerMonitor.getCharging returns.
        monitor.charging = true;
    }

}
