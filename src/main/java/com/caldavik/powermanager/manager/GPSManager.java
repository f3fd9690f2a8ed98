/*
 * Turns the GPS location provider on or off by inverting its current state. The write goes through
 * the setLocationProviderEnabled method of Settings.Secure, looked up by reflection, and the state
 * is read from LocationManager. A successful write broadcasts ACTION_STATUS_CHANGED. If the invoke
 * call itself fails, the location source settings screen opens instead; a missing class or method
 * is only logged. The single instance from getInstance keeps the first context it was given.
 */
package com.caldavik.powermanager.manager;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Implement managing of GPS
 * 
 */
public class GPSManager extends PowerManager implements Manager {

    private static GPSManager instance;
    private String TAG = getClass().getSimpleName();

    public static final String ACTION_STATUS_CHANGED = "com.caldavik.powermanager.GPS_ACTION_STATUS_CHANGED";


    private GPSManager(Context context) {
        super(context);
    }

    /**
     * Return instance of this class
     * 
     * @param context {@link Context} of the application
     * @return Manager object
     */
    public static Manager getInstance(Context context) {
        if (instance == null) {
            instance = new GPSManager(context);
        }
        return instance;
    }


    /**
     * {@inheritDoc}
     */
    public boolean changeStatus() {
        boolean newStatus = false;
        boolean isChanged = false;
        // getStatus returns only enabled or disabled, so the default branch below cannot be
        // reached while that mapping stays as it is.
        int currentStatus = getStatus();

        switch (currentStatus) {
        case STATUS_ENABLED:
            // newStatus holds the current state, and the call below passes its negation: enabled
            // (true) writes false and turns GPS off, while disabled writes true and turns it on.
            newStatus = true;
            break;
        case STATUS_DISABLED:
            newStatus = false;
            break;
        default: {
            Log.w(TAG, "Unknown getStatus func return value");
           throw new IllegalStateException();
        }
        }

        try {
            Class<?> secureClass = Class.forName("android.provider.Settings$Secure");
            try {
                Method method = secureClass.getMethod(
                        "setLocationProviderEnabled", ContentResolver.class,
                        String.class, Boolean.TYPE);

                try {
                    // For a static method the receiver argument is ignored. The broadcast and the
                    // true result are reached only if invoke returns without throwing.
                    method.invoke(secureClass, getContext().getContentResolver(),
                            LocationManager.GPS_PROVIDER, !newStatus);
                    Intent statusChangedIntent=new Intent(ACTION_STATUS_CHANGED);
                    getContext().sendBroadcast(statusChangedIntent);
                    isChanged = true;
                } catch (Exception e) {
                    Log.e(TAG, "error while invoking reflected setLocationProviderEnabled");
                    // After the settings screen opens, the method still returns false, because
                    // isChanged was never set.
                    getContext().startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
            } 
            catch (SecurityException e) {
                // A lookup failure returns false without any message to the user.
                Log.e(TAG, "Permission failed when finding setLocationProviderEnabled method");
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                Log.e(TAG, "No method setLocationProviderEnabled found");
            }
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "No class found");
        }

        // True only when the write went through.
        return isChanged;
    }

    /**
     * {@inheritDoc}
     */
    public int getStatus() {
        LocationManager locationManager = (LocationManager) getContext().getSystemService(
                Context.LOCATION_SERVICE);

        // Only the provider's on/off flag is checked, so this unit never reports changing.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return STATUS_ENABLED;
        } else {
            return STATUS_DISABLED;
        }

    }
}
