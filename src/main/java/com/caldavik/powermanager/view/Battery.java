/*
 * Holds one shared battery state: the charge level, the health code and the level picture.
 * getInstance builds a single instance on first call and keeps that first context for resource
 * lookups; later contexts are ignored. setLevel also refreshes the picture, while getHealthText
 * turns the health code into a localized label when asked.
 */
package com.caldavik.powermanager.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.BatteryManager;

import com.caldavik.powermanager.R;
import com.caldavik.powermanager.util.UIUtil;

/**
 * Model that represents the Battery state.
 * 
 */
public class Battery {
    /**
     * Created lazily and never replaced, so every caller sees the same level and health.
     */
    private static Battery instance;
    /**
     * Null until setLevel is first called, unless set directly.
     */
    private Bitmap batteryLevelBitmap;
    private int level;
    private int healthKey;
    private Context context;

    /**
     * Get singleton instance.
     * 
     * @param context
     * @return Battery instance.
     */
    public static Battery getInstance(Context context) {
        if (instance == null) {
            instance = new Battery(context);
        }
        return instance;
    }

    private Battery(Context context) {
        this.context = context;
    }

    public Bitmap getBatteryLevelBitmap() {
        return batteryLevelBitmap;
    }

    public void setBatteryLevelBitmap(Bitmap batteryLevelBitmap) {
        this.batteryLevelBitmap = batteryLevelBitmap;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
        // Keeps the picture in step with the level; setting the bitmap directly bypasses this.
        updateBitmapByLevel();
    }

    public int getHealthKey() {
        return healthKey;
    }

    public void setHealthKey(int healthKey) {
        this.healthKey = healthKey;
    }

    /**
     * Get Battery health status.
     * 
     * @return localized health text.
     */
    public String getHealthText() {
        final String healthString;
        if (healthKey == BatteryManager.BATTERY_HEALTH_GOOD) {
            healthString = context
                    .getString(R.string.battery_info_health_good);
        } else if (healthKey == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
            healthString = context
                    .getString(R.string.battery_info_health_overheat);
        } else if (healthKey == BatteryManager.BATTERY_HEALTH_DEAD) {
            healthString = context
                    .getString(R.string.battery_info_health_dead);
        } else if (healthKey == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE) {
            healthString = context
                    .getString(R.string.battery_info_health_over_voltage);
        } else if (healthKey == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE) {
            healthString = context
                    .getString(R.string.battery_info_health_unspecified_failure);
        } else {
            // Any health code other than the five checked above gets the unknown label.
            healthString = context
                    .getString(R.string.battery_info_health_unknown);
        }
        return healthString;
    }

    private void updateBitmapByLevel() {
        // Rounds the percentage to the nearest fifth: 0-9 gives 0, 10-29 gives 1, 50-69 gives 3
        // and 90-100 gives 5, each picking the matching battery_N drawable.
        int tempLevel = (level + 10) / 20;

        // A result outside 0-5, such as from a level above 109, matches no case and leaves the
        // previous picture in place.
        switch (tempLevel) {
        case 0:
            batteryLevelBitmap = UIUtil.getBitmapByKey(context,
                    R.drawable.battery_0);
            break;
        case 1:
            batteryLevelBitmap = UIUtil.getBitmapByKey(context,
                    R.drawable.battery_1);
            break;
        case 2:
            batteryLevelBitmap = UIUtil.getBitmapByKey(context,
                    R.drawable.battery_2);
            break;
        case 3:
            batteryLevelBitmap = UIUtil.getBitmapByKey(context,
                    R.drawable.battery_3);
            break;
        case 4:
            batteryLevelBitmap = UIUtil.getBitmapByKey(context,
                    R.drawable.battery_4);
            break;
        case 5:
            batteryLevelBitmap = UIUtil.getBitmapByKey(context,
                    R.drawable.battery_5);
            break;
        }
    }
}
