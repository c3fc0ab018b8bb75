package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver used to monitor power disconnections from the device.
 */
class PowerDisconnectReceiver extends BroadcastReceiver {

    final BatteryPowerMonitor monitor;

    PowerDisconnectReceiver(BatteryPowerMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's contents are ignored: any delivery clears the flag that
        // BatteryPowerMonitor.getCharging returns.
        monitor.charging = false;
    }

}
