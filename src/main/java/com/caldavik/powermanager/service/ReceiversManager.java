/*
 * Holds two broadcast receivers bound to one TopPanelView and one Context. Battery-changed
 * broadcasts update the shared Battery instance and then redraw the panel. Wi-Fi, Bluetooth, GPS,
 * wireless and Monitor status broadcasts only redraw it. registerReceivers must come before
 * unregisterReceivers, each once per pair, because unregistering a receiver that isn't registered
 * throws IllegalArgumentException. The legacy Bluetooth library sends no broadcast, so it reaches
 * the panel through the listener built here.
 */
package com.caldavik.powermanager.service;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;

import com.caldavik.powermanager.manager.GPSManager;
import com.caldavik.powermanager.manager.WirelessManager;
import com.caldavik.powermanager.view.Battery;
import com.caldavik.powermanager.view.TopPanelView;

import it.gerdavax.android.bluetooth.LocalBluetoothDevice;
import it.gerdavax.android.bluetooth.LocalBluetoothDeviceListener;

/**
 * Keeps the top panel up to date: battery broadcasts go into {@link Battery}, and the status
 * broadcasts of the power units redraw the panel's buttons.
 */
public class ReceiversManager {

    private TopPanelView topPanelView;
    private Context context;

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The level is scaled to 0 to 100 with integer division: a level of 90 on a scale of
            // 200 gives 90 * 100 / 200 = 45. A missing scale counts as 100, which leaves the level
            // unchanged.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            Battery battery = Battery.getInstance(context);
            battery.setLevel(level * 100 / scale);
            battery.setHealthKey(intent.getIntExtra(BatteryManager.EXTRA_HEALTH,
                    BatteryManager.BATTERY_HEALTH_UNKNOWN));
            // invalidate is called directly because a receiver registered without a handler runs
            // on the main thread.
            topPanelView.invalidate();
        }
    };

    /**
     * Ignores the intent's contents: any matching action just schedules a redraw of the panel.
     */
    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            topPanelView.invalidate();
        }
    };

    public ReceiversManager(TopPanelView topPanelView, Context context) {
        this.topPanelView = topPanelView;
        this.context = context;
    }

    public void registerReceivers() {
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the last battery state at once
        // and the panel has a level without waiting for a change.
        context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // One filter gathers five actions, two from the platform and three from the app, so a
        // single receiver serves them all.
        IntentFilter statusFilter = new IntentFilter();
        statusFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        statusFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        statusFilter.addAction(GPSManager.ACTION_STATUS_CHANGED);
        statusFilter.addAction(WirelessManager.ACTION_STATUS_CHANGED);
        statusFilter.addAction(Monitor.ACTION_STATUS_CHANGED);
        context.registerReceiver(statusReceiver, statusFilter);
    }

    public void unregisterReceivers() {
        // Both receivers must have been registered through registerReceivers on this same context.
        context.unregisterReceiver(batteryReceiver);
        context.unregisterReceiver(statusReceiver);
    }

    /**
     * Listener for the legacy {@link LocalBluetoothDevice}, which sends no status broadcast.
     */
    public LocalBluetoothDeviceListener constructLegacyBluetoothListener() {
        return new LocalBluetoothDeviceListener() {
            public void enabledChanged(boolean enabled) {
                // postInvalidate may be called from any thread, unlike invalidate, so the redraw
                // is queued for the UI thread whichever thread the library calls back on.
                topPanelView.postInvalidate();
            }
        };
    }
}
