/*
 * Applies a power profile whenever the system reports a battery change, choosing it by what the
 * phone is plugged into. onStart sets the running flag and registers the receiver for the sticky
 * battery broadcast, so it fires at once with the current state and then on each change; onDestroy
 * unregisters it. On battery the level-based profile is applied. On AC the AC profile is tried
 * first, then the level profile. On USB the USB profile is tried first, then that same AC chain.
 */
package com.caldavik.powermanager.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.widget.Toast;

import com.caldavik.powermanager.R;
import com.caldavik.powermanager.facade.ProfileFacade;

/**
 * Service that listen system battery changed events and doing some reaction to
 * them.
 * 
 */
public class Monitor extends Service {
    public static final String ACTION_MONITOR = "monitor";
    public static final String ACTION_STATUS_CHANGED = "com.caldavik.powermanager.service.Monitor.STATUS_CHANGED";
    public static final String PLUGGED = "plugged";
    /**
     * Static, shared by all instances; set in onStart and cleared in onDestroy.
     */
    private static boolean isServiceRunning = false;

    private PowerManager pm;
    private ProfileFacade profileFacade;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        isServiceRunning = true;

        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

        registerReceiver(batteryBroadcastReceiver, new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onDestroy() {
        isServiceRunning = false;
        unregisterReceiver(batteryBroadcastReceiver);
        super.onDestroy();
    }

    public static boolean isServiceRunning() {
        return isServiceRunning;
    }

    /**
     * Falls back to the battery-level profile when applyACProfile returns false.
     */
    private void applyACProfile(int batteryLevel) {
        if (!profileFacade.applyACProfile()) {
            profileFacade.applyProfile(batteryLevel);
        }
    }

    BroadcastReceiver batteryBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                // Created on the first broadcast because onStart does not build it; the receiver's
                // context is used.
                if (profileFacade == null) {
                    profileFacade = new ProfileFacade(context);
                }
                // A missing level extra reads as 0.
                int batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                // 0 means on battery and -1 that the extra is absent. Values other than these, AC
                // and USB match no case and change nothing.
                int pluggedTo = intent.getIntExtra(PLUGGED, -1);
                switch (pluggedTo) {
                case 0:
                case -1:
                    profileFacade.applyProfile(batteryLevel);
                    break;
                case BatteryManager.BATTERY_PLUGGED_AC:
                    // Shown on every battery broadcast received while on AC, not just when the
                    // charger is connected.
                    Toast.makeText(context,
                            getString(R.string.battery_plugged_ac),
                            Toast.LENGTH_SHORT).show();
                    applyACProfile(batteryLevel);
                    break;
                case BatteryManager.BATTERY_PLUGGED_USB:
                    Toast.makeText(context,
                            getString(R.string.battery_plugged_usb),
                            Toast.LENGTH_SHORT).show();
                    // A false result walks on to the AC profile and then to the level profile,
                    // e.g. USB at 40% with no USB profile ends in applyProfile(40) if the AC
                    // profile also returns false.
                    if (!profileFacade.applyUSBProfile()) {
                        applyACProfile(batteryLevel);
                    }
                    break;
                }
            }
        }
    };
}
