/*
 * Stands in for mobile data control by opening the phone package's settings screen, so the user
 * changes the setting by hand. It never reads the real state: getStatus always reports enabled,
 * and changeStatus returns true once the activity has been launched.
 */
package com.caldavik.powermanager.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * FIXME at the moment open system activity
 * 
 */
public class GManager extends PowerManager implements Manager {

    private static final String CLASS_NAME = "com.android.phone.Settings";
    private static final String PACKAGE_NAME = "com.android.phone";

    private static GManager instance;

    /**
     * {@inheritDoc}
     */
    public boolean changeStatus() {
        // An explicit component sends the launch straight to that package's settings class instead
        // of resolving it through intent filters.
        ComponentName componentName = new ComponentName(PACKAGE_NAME,
                CLASS_NAME);

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(componentName);
        getContext().startActivity(intent);

        return true;
    }

    /**
     * {@inheritDoc}
     */
    public int getStatus() {
        return STATUS_ENABLED;
    }

    private GManager(Context context) {
        super(context);
    }

    /**
     * Return instance of this class
     * 
     * @return Manager object
     */
    public static Manager getInstance(Context context) {
        // The instance keeps the first context it receives, and startActivity runs on that
        // context.
        if (instance == null) {
            instance = new GManager(context);
        }
        return instance;
    }

}
