/*
 * Starts or stops the Monitor service depending on Monitor.isServiceRunning. Afterwards it
 * broadcasts Monitor.ACTION_STATUS_CHANGED so listeners can refresh. getStatus reports that same
 * running flag as enabled or disabled.
 */
package com.caldavik.powermanager.manager;

import android.content.Context;
import android.content.Intent;

import com.caldavik.powermanager.service.Monitor;

/**
 * Implement managing of Monitor
 * 
 */
public class MonitorManager extends PowerManager implements Manager {

    private static MonitorManager instance;

    /**
     * {@inheritDoc}
     */
    public boolean changeStatus() {
        Intent intent = new Intent(Monitor.ACTION_MONITOR);
        boolean result;
        if (!Monitor.isServiceRunning()) {
            getContext().startService(intent);
            // A start request counts as success without checking the startService result. A stop
            // reports what stopService returned.
            result = true;
        } else {
            result = getContext().stopService(intent);
        }
        // The broadcast is sent right after the start or stop request in both branches, whatever
        // the result.
        Intent statusChangedIntent = new Intent(Monitor.ACTION_STATUS_CHANGED);
        getContext().sendBroadcast(statusChangedIntent);
        return result;
    }

    /**
     * {@inheritDoc}
     */
    public int getStatus() {
        if (Monitor.isServiceRunning()) {
            return STATUS_ENABLED;
        } else {
            return STATUS_DISABLED;
        }
    }

    private MonitorManager(Context context) {
        super(context);
    }

    /**
     * Return instance of this class
     * 
     * @param context
     *            Context of the application
     * @return Manager object
     */
    public static Manager getInstance(Context context) {
        if (instance == null) {
            instance = new MonitorManager(context);
        }
        return instance;
    }
}
