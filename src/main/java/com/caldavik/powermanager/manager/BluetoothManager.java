/*
 * Toggles the device's default Bluetooth adapter and reports its state as one of PowerManager's
 * three status codes. getInstance creates a single instance on first use, and that instance keeps
 * the adapter found at construction. When there is no adapter, changeStatus shows a toast and
 * returns false, and getStatus reports disabled.
 */
package com.caldavik.powermanager.manager;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.widget.Toast;

import com.caldavik.powermanager.R;

/**
 * Implement managing of Bluetooth
 * 
 */
public class BluetoothManager extends PowerManager implements Manager {

    /**
     * Null when the platform reports no default adapter; both methods check for that before use.
     */
    private BluetoothAdapter bluetoothAdapter;
    private static BluetoothManager instance;

    /**
     * {@inheritDoc}
     */
    public boolean changeStatus() {
        boolean changeStatus = false;
        // A null adapter returns false with only a toast; no state is changed.
        if (bluetoothAdapter != null) {
            if (bluetoothAdapter.isEnabled()) {
                // disable() and enable() report whether the request was accepted, not whether the
                // radio has switched; until it does, getStatus can report changing.
                changeStatus = bluetoothAdapter.disable();
            } else {
                changeStatus = bluetoothAdapter.enable();
            }
        } else {
            Toast.makeText(getContext(), R.string.no_bluetooth,
                    Toast.LENGTH_SHORT).show();
        }

        return changeStatus;
    }

    /**
     * {@inheritDoc}
     */
    public int getStatus() {
        // This initial value is overwritten whenever an adapter exists and is otherwise unused.
        int currentState = BluetoothAdapter.STATE_OFF;
        if (bluetoothAdapter != null) {
            currentState = bluetoothAdapter.getState();
            // STATE_ON maps to enabled and the two transitional states map to changing; any other
            // state, like a missing adapter, ends as disabled.
            if (BluetoothAdapter.STATE_ON == currentState) {
                return STATUS_ENABLED;
            } else if (BluetoothAdapter.STATE_TURNING_OFF == currentState
                    || BluetoothAdapter.STATE_TURNING_ON == currentState) {
                return STATUS_CHANGING;
            } else if (BluetoothAdapter.STATE_OFF == currentState) {
                return STATUS_DISABLED;
            }
        }
        return STATUS_DISABLED;
    }

    private BluetoothManager(Context context) {
        super(context);

        // TODO research what to do in not Bluetooth SDK (Android 1.6
        // and bellow) and when no Bluetooth module on phone
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Return instance of this class
     * 
     * @param context
     *            Context of the application
     * @return Manager object
     */
    public static Manager getInstance(Context context) {
        // Only the first caller's context is stored; contexts passed on later calls are ignored.
        if (instance == null) {
            instance = new BluetoothManager(context);
        }
        return instance;
    }
}
