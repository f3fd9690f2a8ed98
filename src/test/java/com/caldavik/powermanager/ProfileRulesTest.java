/*
 * Checks the rules that ProfileManager and the facade use to turn a stored profile into device
 * settings. Battery-triggered profiles (trigger type 1) are replaced per test and then chosen by
 * level. Further tests cover when applying GPS broadcasts a status change, how screen timeout
 * codes become milliseconds, how brightness reaches both the system setting and the Main window,
 * and the battery health texts. The harness supplies the facade, lookup of seeded profiles by name
 * and the id of the current profile, with -1 meaning none.
 */
package com.caldavik.powermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.provider.Settings;

import com.caldavik.powermanager.activity.Main;
import com.caldavik.powermanager.manager.GPSManager;
import com.caldavik.powermanager.manager.ProfileManager;
import com.caldavik.powermanager.model.ProfileModel;
import com.caldavik.powermanager.view.Battery;

import org.junit.Test;

public class ProfileRulesTest extends AppHarness {

    /** Replaces the battery profiles with ones at these levels, stored in this order. */
    private long[] batteryProfiles(int... levels) {
        // Removing every type 1 profile first leaves only the given levels as candidates; the
        // returned ids follow the argument order, not the level order.
        for (ProfileModel stored : facade.getProfilesByTrigger(1)) {
            facade.deleteProfile(stored);
        }
        long[] ids = new long[levels.length];
        for (int i = 0; i < levels.length; i++) {
            ProfileModel profile = new ProfileModel("at " + levels[i], "");
            profile.setTriggerType(1);
            profile.setBatteryLevel(levels[i]);
            ids[i] = facade.saveProfile(profile);
        }
        return ids;
    }

    @Test
    public void batteryLevelPicksTheProfileByTheSortedLevels() {
        // Stored as 50, 20, 80, so ids[0] is 50, ids[1] is 20 and ids[2] is 80. Level 50 picks the
        // 50 profile, 30 picks 20, 10 still picks 20 (the lowest), and 95 picks 80. The results
        // only hold if the levels are sorted.
        long[] ids = batteryProfiles(50, 20, 80);
        assertTrue(facade.applyProfile(50));
        assertEquals(ids[0], currentProfile());
        assertTrue(facade.applyProfile(30));
        assertEquals(ids[1], currentProfile());
        assertTrue(facade.applyProfile(10));
        assertEquals(ids[1], currentProfile());
        assertTrue(facade.applyProfile(95));
        assertEquals(ids[2], currentProfile());
    }

    @Test
    public void aLoneProfileAboveTheLevelIsNotAppliedUnlessItIsAny() {
        batteryProfiles(60);
        // A single profile at 60 with the battery at 40 is not applied, and nothing becomes
        // current. A single profile at 101 is applied at 40.
        assertFalse(facade.applyProfile(40));
        assertEquals(-1L, currentProfile());
        long[] ids = batteryProfiles(101);
        assertTrue(facade.applyProfile(40));
        assertEquals(ids[0], currentProfile());
    }

    @Test
    public void gpsFollowsTheProfilesGpsValue() {
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Broadcasts left over from setup are cleared so that index 0 is the one applyGps sends.
        shadowOf(app).clearBroadcastIntents();
        ProfileModel profile = profile("Normal");
        profile.setGps(1);
        new ProfileManager(app).applyGps(profile);
        assertEquals(GPSManager.ACTION_STATUS_CHANGED,
                shadowOf(app).getBroadcastIntents().get(0).getAction());

        shadowOf(app).clearBroadcastIntents();
        profile.setGps(0);
        profile.setWirelessLocation(1);
        new ProfileManager(app).applyGps(profile);
        // With gps 0 no status broadcast is sent, even though wireless location is set.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    @Test
    public void screenTimeoutCodesMapToTheirTimes() {
        ProfileManager manager = new ProfileManager(app);
        ProfileModel profile = profile("Normal");
        // Codes 1 to 6 map to 15 s, 30 s, 1 min, 2 min and 10 min, with code 6 as
        // Integer.MAX_VALUE. Code 0 also gives MAX_VALUE.
        int[] millis = {15000, 30000, 60000, 120000, 600000, Integer.MAX_VALUE};
        for (int code = 1; code <= 6; code++) {
            profile.setScreenTimeout(code);
            manager.applyScreenTimeout(profile);
            assertEquals(millis[code - 1], Settings.System.getInt(app.getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT, -1));
        }
        profile.setScreenTimeout(0);
        manager.applyScreenTimeout(profile);
        assertEquals(Integer.MAX_VALUE, Settings.System.getInt(app.getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT, -1));
        // Code 7 has no mapping. applyProfile throws IllegalArgumentException, and the profile is
        // not recorded as current.
        profile.setScreenTimeout(7);
        try {
            manager.applyProfile(profile);
            fail("an unknown screen timeout was applied");
        } catch (IllegalArgumentException expected) {
            assertEquals(-1L, currentProfile());
        }
    }

    @Test
    public void brightnessSetsTheSystemAndTheMainWindow() {
        Main main = startMain();
        ProfileManager manager = new ProfileManager(app);
        ProfileModel profile = profile("Normal");
        // Brightness 0 writes 0 to the system setting, but the window gets 1/255 rather than 0.
        profile.setBrightness(0);
        manager.applyBrightness(profile);
        assertEquals(0, Settings.System.getInt(app.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(1 / 255.0f, main.getWindow().getAttributes().screenBrightness, 0.0001f);
        // Brightness -1 leaves the system setting at the 0 written just before.
        profile.setBrightness(-1);
        manager.applyBrightness(profile);
        assertEquals(0, Settings.System.getInt(app.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, -1));
    }

    @Test
    public void batteryHealthHasAText() {
        Battery battery = Battery.getInstance(app);
        // Each health key is checked against its text; BATTERY_HEALTH_COLD reads "Unknown".
        int[] keys = {BatteryManager.BATTERY_HEALTH_GOOD, BatteryManager.BATTERY_HEALTH_OVERHEAT,
            BatteryManager.BATTERY_HEALTH_DEAD, BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE,
            BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE, BatteryManager.BATTERY_HEALTH_COLD};
        String[] texts = {"Good", "Overheat", "Dead", "Over voltage", "Unspecified failure", "Unknown"};
        for (int i = 0; i < keys.length; i++) {
            battery.setHealthKey(keys[i]);
            assertEquals(texts[i], battery.getHealthText());
        }
    }
}
