/*
 * Unpacks battery-changed broadcasts into plain values and forwards them to at most one listener;
 * with no listener set, each broadcast is read and dropped.
 */
package util.hardware;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

public class BatteryReceiver extends BroadcastReceiver {

    private BatteryListener listener;

    public void setListener(BatteryListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any other action leaves the listener uncalled.
        if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
            int l = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            // Scale defaults to 100 so a missing extra still reads as a percentage; technology may
            // be null.
            int s = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            String tech = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);

            if (null != listener) {
                // Voltage is passed before temperature, matching the listener's parameter order
                // rather than the order the extras were read.
                listener.onBatteryChanged(l, s, voltage, temp, status, tech);
            }
        }
    }
}
