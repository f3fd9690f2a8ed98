/*
 * Toggles WiFi through the system WifiManager obtained at construction and maps its state to
 * PowerManager's status codes. When the WiFi state is unknown, changeStatus shows a toast and
 * returns false instead of toggling. The single instance from getInstance keeps the first context.
 */
package com.caldavik.powermanager.manager;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.widget.Toast;

import com.caldavik.powermanager.R;

/**
 * Implement managing of WiFi
 * 
 */
public class WiFiManager extends PowerManager implements Manager {

    /**
     * If this service lookup returns null, changeStatus returns false and getStatus reports
     * disabled.
     */
    private WifiManager manager;
    private static WiFiManager instance;

    /**
     * {@inheritDoc}
     */
    public boolean changeStatus() {
        boolean result = false;
        if (manager != null) {
            // An unknown state is taken to mean no usable WiFi, so nothing is toggled.
            if (WifiManager.WIFI_STATE_UNKNOWN == manager.getWifiState()) {
                Toast.makeText(getContext(), R.string.no_wifi, Toast.LENGTH_SHORT).show();
                result = false;
            } else {
                if (manager.isWifiEnabled()) {
                    // setWifiEnabled reports whether the request was accepted. The radio then
                    // passes through enabling or disabling, which getStatus reports as changing.
                    result = manager.setWifiEnabled(false);
                } else {
                    result = manager.setWifiEnabled(true);
                }
            }
        }

        return result;
    }

    /**
     * {@inheritDoc}
     */
    public int getStatus() {
        // This 0 is overwritten before it is compared; unknown or unexpected states fall through
        // to disabled.
        int currentState = 0;
        if (manager != null) {
            currentState = manager.getWifiState();
            if (WifiManager.WIFI_STATE_ENABLED == currentState) {
                return STATUS_ENABLED;
            } else if (WifiManager.WIFI_STATE_ENABLING == currentState
                    || WifiManager.WIFI_STATE_DISABLING == currentState) {
                return STATUS_CHANGING;
            } else if (WifiManager.WIFI_STATE_DISABLED == currentState) {
                return STATUS_DISABLED;
            }
        }
        return STATUS_DISABLED;
    }

    private WiFiManager(Context context) {
        super(context);
        manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Return instance of this class
     * 
     * @param context Context of the application
     * 
     * @return Manager object
     */
    public static Manager getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is used to fetch the WifiManager.
            instance = new WiFiManager(context);
        }
        return instance;
    }
}
