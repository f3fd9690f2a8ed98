/*
 * Toggles Bluetooth through the gerdavax LocalBluetoothDevice library on platforms without the
 * Bluetooth SDK. The device handle lives in a static field, and whichever of changeStatus or
 * getStatus runs first creates it. Before each toggle the code installs a listener built by the
 * main window's receivers manager, so changeStatus relies on that window. Any NullPointerException
 * is treated as a missing module; other exceptions are rethrown wrapped in RuntimeException.
 */
package com.caldavik.powermanager.manager;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.caldavik.powermanager.R;
import com.caldavik.powermanager.activity.Main;

import it.gerdavax.android.bluetooth.LocalBluetoothDevice;
import it.gerdavax.android.bluetooth.LocalBluetoothDeviceListener;

/**
 * Implement managing of Bluetooth on platforms without the Bluetooth SDK
 * 
 */
public class MockBluetoothManager extends PowerManager implements Manager {

    private final String TAG = getClass().getSimpleName();

    private static MockBluetoothManager instance;
    /**
     * Shared by every use of the class and kept after the first successful initialisation.
     */
    static LocalBluetoothDevice localBT = null;

    private MockBluetoothManager(Context context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    public boolean changeStatus() {
        boolean newStatus;
        try {
            if (localBT == null) {
                localBT = LocalBluetoothDevice.initLocalDevice(getContext());
            }
            // The listener is installed again on every toggle. If Main.getMainWindow() returns
            // null, the NullPointerException that follows lands in the missing-module branch
            // below.
            LocalBluetoothDeviceListener legacyListener = Main.getMainWindow().getReceiversManager()
                    .constructLegacyBluetoothListener();

            localBT.setListener(legacyListener);

            if (localBT.isEnabled()) {
                // The result is the library's answer to the request, returned as is.
                newStatus = localBT.setEnabled(false);
            } else {
                Toast.makeText(getContext(), R.string.bluetooth_enabling,
                        Toast.LENGTH_SHORT).show();
                newStatus = localBT.setEnabled(true);
            }
        } catch (NullPointerException e) {
            // In this case changeStatus returns false and shows a toast, while getStatus in the
            // same case only logs and reports disabled.
            Log.w(TAG, "No bluetooth module found");
            newStatus = false;
            Toast.makeText(getContext(), "Bluetooth module not found",
                    Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            // Unexpected exceptions leave as unchecked ones, so a caller such as
            // PowerManager.changeStatus sees them thrown.
            throw new RuntimeException(e);
        }
        return newStatus;
    }

    /**
     * {@inheritDoc}
     */
    public int getStatus() {
        boolean status;

        try {
            if (localBT == null) {
                localBT = LocalBluetoothDevice.initLocalDevice(getContext());

            }
            // Only on or off is known here, so this unit never reports changing.
            status = localBT.isEnabled();
        } catch (NullPointerException e) {
            Log.w(TAG, "No bluetooth module found");
            status = false;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        if (status) {
            return STATUS_ENABLED;
        } else {
            return STATUS_DISABLED;
        }
    }

    /**
     * Return instance of this class
     * 
     * @param context {@link Context} of the application
     * @return Manager object
     */
    public static Manager getInstance(Context context) {
        if (instance == null) {
            instance = new MockBluetoothManager(context);
        }
        return instance;
    }
}
