/*
 * Stand-in for the listener of the legacy Bluetooth library for platforms below SDK 5, which no
 * package registry serves. Told when the local device is switched on or off.
 */
package it.gerdavax.android.bluetooth;

public interface LocalBluetoothDeviceListener {

    void enabledChanged(boolean enabled);
}
