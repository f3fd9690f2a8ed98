package com.caldavik.powermanager.manager;

import android.content.Context;
import android.os.Build;

/**
 * Class with methods to manage all needed units, please see each constant for
 * more information
 * 
 */
public class PowerManager {

    /** For check this version of android */
    public static final int VERSION_ECLAIR = 5;

    /** For status of power units */
    public static final int STATUS_ENABLED = 0;
    /** For status of power units */
    public static final int STATUS_CHANGING = 1;
    /** For status of power units */
    public static final int STATUS_DISABLED = 2;

    /** For selection wifi (status and changing status) */
    public static final int WIFI = 1;
    /** For selection G (changing automatically, not working properly) */
    public static final int G = 2;
    /** For selection wireless (status and changing status) */
    public static final int WIRELESS = 3;
    /** For selection Monitor */
    public static final int MONITOR = 4;
    /** For selection bluetooth (status and changing status) */
    public static final int BLUETOOTH = 5;
    /** For selection gps (status and changing status) */
    public static final int GPS = 6;

    private Context context;
    /**
     * Replaced by switchManager on every changeStatus and getStatus call, so it only reflects the
     * last unit asked for.
     */
    private Manager manager;

    /**
     * Constructor which fill member
     * 
     * @param context Context of the application
     */
    public PowerManager(Context context) {
        this.context = context;
    }

    /**
     * @return the context
     */
    protected Context getContext() {
        return context;
    }

    /**
     * Change status for choosen unit
     * 
     * @param powerUnit For what to change status
     * 
     * @return true if changed, false otherwise
     * 
     */
    public boolean changeStatus(int powerUnit) {
        // An unknown unit number leaves manager null, so the result is false.
        switchManager(powerUnit);

        return manager != null ? manager.changeStatus() : false;
    }

    /**
     * Get status for choosen unit
     * 
     * @param powerUnit From what to get status
     * 
     * @return status in int, -1 in case of wrong parameter from outside
     * 
     * @see STATUS_CHANGING
     * @see STATUS_DISABLED
     * @see STATUS_ENABLED
     */
    public int getStatus(int powerUnit) {
        switchManager(powerUnit);

        // -1 lies outside the STATUS_* range (0 to 2), so callers can tell a bad unit number apart
        // from a status.
        return manager != null ? manager.getStatus() : -1;
    }

    /**
     * Maps a unit constant (1 to 6) to that unit's singleton manager.
     */
    private void switchManager(int powerUnit) {
        switch (powerUnit) {
        case WIFI:
            manager = WiFiManager.getInstance(context);
            break;
        case G:
            manager = GManager.getInstance(context);
            break;
        case WIRELESS:
            manager = WirelessManager.getInstance(context);
            break;
        case MONITOR:
            manager = MonitorManager.getInstance(context);
            break;
        case BLUETOOTH:
            // Older platforms have no Bluetooth SDK, use the legacy library there
            if (Integer.parseInt(Build.VERSION.SDK) >= VERSION_ECLAIR) {
                manager = BluetoothManager.getInstance(context);
            } else {
                manager = MockBluetoothManager.getInstance(context);
            }
            break;
        case GPS:
            manager = GPSManager.getInstance(context);
            break;
        default:
            manager = null;
            break;
        }
    }
}
