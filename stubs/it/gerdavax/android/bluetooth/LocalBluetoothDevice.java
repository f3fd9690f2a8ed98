/*
 * Stand-in for the local device of the legacy Bluetooth library for platforms below SDK 5, which
 * no package registry serves. A plain device that keeps its on/off state and tells its listener
 * when setEnabled changes it.
 */
package it.gerdavax.android.bluetooth;

import android.content.Context;

public class LocalBluetoothDevice {

    private boolean enabled;
    private LocalBluetoothDeviceListener listener;

    public static LocalBluetoothDevice initLocalDevice(Context context) {
        return new LocalBluetoothDevice();
    }

    public void setListener(LocalBluetoothDeviceListener listener) {
        this.listener = listener;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * @return true if the state changed
     */
    public boolean setEnabled(boolean enabled) {
        if (this.enabled == enabled) {
            return false;
        }
        this.enabled = enabled;
        if (listener != null) {
            listener.enabledChanged(enabled);
        }
        return true;
    }
}
