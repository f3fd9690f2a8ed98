/*
 * Keeps the screen on, dimmed, for a while after a phone call goes off-hook, with the length taken
 * from the current profile. onCreate fetches the telephony service. onStart builds the wake lock
 * and profile access and only then registers the call-state listener, so the callback finds both
 * set. onDestroy unregisters it. A static flag records whether the service is between onStart and
 * onDestroy.
 */
package com.caldavik.powermanager.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.caldavik.powermanager.facade.ProfileFacade;
import com.caldavik.powermanager.model.ProfileModel;

/**
 * Service that wakes up phone in specified time when call goes.
 * 
 */
public class AwakeService extends Service {
    public static String ACTION_START = "com.caldavik.pwermanager.AWAKESERVICE_START";
    /**
     * Static, so it is shared by every instance and readable without one; onStart sets it and
     * onDestroy clears it.
     */
    private static boolean isServiceRunning = false;
    private PowerManager pm;
    private PowerManager.WakeLock wl;
    private ProfileFacade profileFacade;

    private TelephonyManager telephonyManager;

    @Override
    public void onCreate() {
        super.onCreate();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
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
        profileFacade = new ProfileFacade(getApplicationContext());

        // A screen-dim lock keeps the screen on at low brightness; in this class it is acquired
        // only with a timeout, in the listener below.
        wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
                Monitor.class.toString());

        telephonyManager.listen(phoneStateListener,
                PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public void onDestroy() {
        isServiceRunning = false;
        telephonyManager.listen(phoneStateListener,
                PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        public void onCallStateChanged(int state, String incomingNumber) {
            // Off-hook covers both an answered and a dialled call; ringing and idle states do
            // nothing here.
            if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                ProfileModel cp = profileFacade.getCurrentProfile();
                if (cp != null) {
                    int awakeTime = 0;
                    // the profile's setting selects how long the screen stays on
                    switch (cp.getAwakeDuringCall()) {
                    case ProfileModel.AwakeDuringCall.SEC10:
                        awakeTime = 10 * 1000; // 10 seconds
                        break;
                    case ProfileModel.AwakeDuringCall.SEC30:
                        awakeTime = 30 * 1000; // 30 seconds
                        break;
                    case ProfileModel.AwakeDuringCall.MIN1:
                        awakeTime = 60 * 1000; // 1 minute
                        break;
                    case ProfileModel.AwakeDuringCall.MIN2:
                        awakeTime = 120 * 1000; // 2 minutes
                        break;
                    }
                    // The timed acquire lets the lock release itself after awakeTime milliseconds,
                    // e.g. 30000 for SEC30, so nothing here releases it.
                    wl.acquire(awakeTime);
                }
            }
        }
    };

    public static boolean isServiceRunning() {
        return isServiceRunning;
    }
}
