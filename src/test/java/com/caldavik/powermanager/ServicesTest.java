/*
 * Runs the app's activities, services and receivers together in Robolectric. Profile shortcuts are
 * first resolved through the manifest and then launched. The Monitor service is fed battery
 * broadcasts and then switches profiles. The monitor button stops the service, AwakeService holds
 * a wake lock during a call, and the boot receiver starts it. After each broadcast the main looper
 * is idled, so receivers have run before anything is asserted.
 */
package com.caldavik.powermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import com.caldavik.powermanager.activity.ApplyProfileActivity;
import com.caldavik.powermanager.activity.Main;
import com.caldavik.powermanager.provider.Profile;
import com.caldavik.powermanager.service.AwakeService;
import com.caldavik.powermanager.service.Monitor;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

public class ServicesTest extends AppHarness {

    /**
     * The profile is looked up when the intent is built, so the intent keeps the URI of a profile
     * that is deleted afterwards.
     */
    private Intent shortcutFor(String name) {
        return new Intent(ApplyProfileActivity.ACTION_APPLY)
                .setData(Profile.TableProfile.getItemUri(profile(name).getId()));
    }

    /**
     * First checks that the manifest sends the typed intent to ApplyProfileActivity. resolveType
     * asks the provider's getType for the item URI. The activity is then created with the untyped
     * shortcut and run through setup.
     */
    private ApplyProfileActivity launchShortcut(Intent shortcut) {
        // The platform resolves a content URI's type through the provider before it matches.
        Intent typed = new Intent(shortcut).setDataAndType(shortcut.getData(), shortcut.resolveType(app));
        android.content.pm.ResolveInfo info = app.getPackageManager().resolveActivity(typed, 0);
        assertEquals(ApplyProfileActivity.class.getName(), info.activityInfo.name);
        return Robolectric.buildActivity(ApplyProfileActivity.class, shortcut).setup().get();
    }

    @Test
    public void aShortcutAppliesItsProfileAndCloses() {
        ApplyProfileActivity activity = launchShortcut(shortcutFor("Silent"));
        assertEquals("Silent applied", ShadowToast.getTextOfLatestToast());
        assertEquals((long) profile("Silent").getId(), currentProfile());
        assertTrue(activity.isFinishing());

        // Built before the delete, so this intent carries the URI of a row that no longer exists;
        // the activity shows profile_removed and still finishes.
        Intent removed = shortcutFor("Silent");
        facade.deleteProfile(removed.getData());
        activity = launchShortcut(removed);
        assertEquals(app.getString(R.string.profile_removed), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    private void battery(int level, int plugged) {
        // The platform always sends the plugged extra, 0 on battery.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(Monitor.PLUGGED, plugged));
        // Runs the queued receivers on the main looper before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void monitorAppliesTheProfileForTheBatteryState() {
        startMonitor(startMain());
        assertTrue(Monitor.isServiceRunning());
        // At 30% on battery the seeded "Power saving" profile applies. Plugging into AC shows the
        // AC toast and switches to "Charging".
        battery(30, 0);
        assertEquals((long) profile("Power saving").getId(), currentProfile());
        battery(30, BatteryManager.BATTERY_PLUGGED_AC);
        assertTrue(ShadowToast.showedToast(app.getString(R.string.battery_plugged_ac)));
        assertEquals((long) profile("Charging").getId(), currentProfile());
    }

    @Test
    public void pluggedFallsBackFromUsbToAcToTheBatteryLevel() {
        startMonitor(startMain());
        // USB with "Charging" present picks it. After it is deleted, USB falls back to the level
        // rule ("Power saving"). Once "Silent" has trigger type 3, USB picks it, but AC does not
        // and falls back to the level rule again.
        battery(30, BatteryManager.BATTERY_PLUGGED_USB);
        assertTrue(ShadowToast.showedToast(app.getString(R.string.battery_plugged_usb)));
        assertEquals((long) profile("Charging").getId(), currentProfile());

        facade.deleteProfile(profile("Charging"));
        battery(30, BatteryManager.BATTERY_PLUGGED_USB);
        assertEquals((long) profile("Power saving").getId(), currentProfile());

        com.caldavik.powermanager.model.ProfileModel usb = profile("Silent");
        usb.setTriggerType(3);
        facade.updateProfile(usb);
        battery(30, BatteryManager.BATTERY_PLUGGED_USB);
        assertEquals((long) usb.getId(), currentProfile());
        battery(30, BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals((long) profile("Power saving").getId(), currentProfile());
    }

    @Test
    public void monitorButtonStopsTheRunningMonitor() {
        Monitor monitor = startMonitor(startMain());
        // A touch at 120,76 on the top panel image hits the monitor button. The stop is only
        // recorded, so onDestroy is called by hand before the running flag is checked.
        touch(Main.getMainWindow().findViewById(R.id.topPanelImage), 120, 76);
        assertTrue(shadowOf(app).getNextStoppedService() != null);
        monitor.onDestroy();
        assertFalse(Monitor.isServiceRunning());
    }

    @Test
    public void awakeServiceHoldsTheScreenForTheCurrentProfilesCallTime() {
        startMain();
        // Starting Main leaves an AwakeService start as the last started service. Applying
        // "Charging" through a shortcut makes it the current profile whose call time is used.
        AwakeService service = startService(lastStartedService(), AwakeService.class);
        launchShortcut(shortcutFor("Charging"));

        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        // Going off-hook acquires the lock. It is still held after 119 s and released by 121 s,
        // and the service keeps running afterwards.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(119));
        assertTrue(lock.isHeld());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        assertFalse(lock.isHeld());
        assertTrue(AwakeService.isServiceRunning());
    }

    @Test
    public void bootStartsTheAwakeService() {
        // The boot broadcast should start AwakeService by its ACTION_START action. Starting it
        // from that intent checks that the service can be created from it.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        Intent sent = lastStartedService();
        assertEquals(AwakeService.ACTION_START, sent.getAction());
        startService(sent, AwakeService.class);
    }
}
