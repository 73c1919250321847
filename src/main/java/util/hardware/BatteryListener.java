/*
 * Callback contract for battery readings taken from a system broadcast.
 */
package util.hardware;

public interface BatteryListener {
    void onBatteryChanged(int level, int scale, int voltage, int temperature, int status, String technology);
}
