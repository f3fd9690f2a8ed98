/*
 * Applies a profile's settings to the device, taking either a ProfileModel or an id resolved
 * through ProfileFacade. applyProfile runs one apply method per setting in a fixed order:
 * Bluetooth, WiFi, brightness, sound mode, GPS, wireless location, screen timeout, then sync. It
 * then stores the profile id under PREFS_CURRENT_PROFILE and, if the main window exists, asks it
 * to refresh. Bluetooth and WiFi go through a PowerManager built on the same context, while GPS
 * and wireless use their managers directly. Applying by id is refused while the Monitor service
 * runs.
 */
package com.caldavik.powermanager.manager;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.caldavik.powermanager.R;
import com.caldavik.powermanager.activity.Main;
import com.caldavik.powermanager.facade.ProfileFacade;
import com.caldavik.powermanager.model.ProfileModel;
import com.caldavik.powermanager.service.Monitor;

/**
 * Class to manage applying profiles. Friend class of {@link PowerManager}
 * 
 */
public class ProfileManager {
    private final String TAG = getClass().getSimpleName();
    public static final String PREFS_CURRENT_PROFILE = "curr_profile";
    /**
     * Built on the same context as the context field, so powerManager.getContext() and context
     * refer to the same object.
     */
    PowerManager powerManager;
    private Context context;
    
    /**
     * Sync is started or cancelled for these authorities, and for the feeds authority taken from
     * CONTENT_URI.
     */
    private static final String[] SYNC_KEYS = new String[]{"gmail-ls", "calendar", "contacts"};
    private static final String CONTENT_PREFIX = "content://";
    public static final Uri CONTENT_URI = Uri.parse(CONTENT_PREFIX
    + "subscribedfeeds/feeds");

    public ProfileManager(Context context) {
        powerManager = new PowerManager(context);
        this.context = context;
    }

    /**
     * Applies profile (using data from db)
     * 
     * @param profileId
     *            id of profile to apply
     * @return true if ok, false otherwise
     */
    public boolean applyProfile(long profileId) {
        boolean result = false;
        // While the Monitor service runs, only a toast is shown and false is returned.
        if (Monitor.isServiceRunning()) {
            String message = powerManager.getContext().getString(R.string.cannot_apply_profile_monitor);
            Toast.makeText(powerManager.getContext(), message, Toast.LENGTH_SHORT).show();
        } else {
            ProfileFacade profileFacade = new ProfileFacade(powerManager.getContext());
            ProfileModel profile = profileFacade.getProfile(profileId);
            result = applyProfile(profile);
        }

        return result;
    }

    /**
     * Applies profile
     * 
     * @param profileModel
     *            model of profile to apply
     * @return true if ok, false otherwise
     */
    public boolean applyProfile(ProfileModel profileModel) {

        // The toast appears before any setting is changed.
        String message = profileModel.getName() + " " + powerManager.getContext().getString(R.string.applied);
        Toast.makeText(powerManager.getContext(), message, Toast.LENGTH_SHORT).show();

        // Order matters: if one step throws, such as an unknown screen timeout, the later steps
        // are skipped and the current-profile preference is not updated.
        applyBluetooth(profileModel);
        applyWiFi(profileModel);
        applyAwakeDuringCall(profileModel);
        applyBrightness(profileModel);
        applySoundMode(profileModel);
        applyGps(profileModel);
        applyWireless(profileModel);
        applyScreenTimeout(profileModel);
        applySync(profileModel);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        // Written only after every step has finished, so the stored id names the last profile that
        // was fully applied.
        prefsEditor.putLong(PREFS_CURRENT_PROFILE, profileModel.getId());
        prefsEditor.commit();

        // The call can come while no main window exists, so the refresh is skipped in that case.
        Main main = Main.getMainWindow();
        if (main != null) {
            main.updateCurrentProfile();
        }

        // Always true once the steps have run; the results of the individual toggles are not
        // checked.
        return true;
    }

    /**
     * Applies bluetooth state to profile
     * 
     * @param profile
     *            profile to apply
     */
    public void applyBluetooth(ProfileModel profile) {
        switch (profile.getBluetooth()) {
        case ProfileModel.Bluetooth.ON:
            // Any status other than enabled, including changing, triggers a toggle.
            if (powerManager.getStatus(PowerManager.BLUETOOTH) != PowerManager.STATUS_ENABLED) {
                powerManager.changeStatus(PowerManager.BLUETOOTH);
            }
            break;
        // The OFF case has no break and falls into default, which only breaks. A value matching no
        // case leaves Bluetooth as it is.
        case ProfileModel.Bluetooth.OFF:
            if (powerManager.getStatus(PowerManager.BLUETOOTH) == PowerManager.STATUS_ENABLED) {
                powerManager.changeStatus(PowerManager.BLUETOOTH);
            }
        default:
            break;
        }
    }

    /**
     * Applies WiFi state to profile
     * 
     * @param profile
     *            profile to apply
     */
    public void applyWiFi(ProfileModel profile) {
        switch (profile.getWifi()) {
        case ProfileModel.Wifi.ON:
            // Same rule as Bluetooth: ON toggles unless WiFi is enabled, and OFF toggles only when
            // it is enabled.
            if (powerManager.getStatus(PowerManager.WIFI) != PowerManager.STATUS_ENABLED) {
                powerManager.changeStatus(PowerManager.WIFI);
            }
            break;
        case ProfileModel.Wifi.OFF:
            if (powerManager.getStatus(PowerManager.WIFI) == PowerManager.STATUS_ENABLED) {
                powerManager.changeStatus(PowerManager.WIFI);
            }
        default:
            break;
        }
    }

    /**
     * Applies awake when on call state to profile
     * 
     * @param profile
     *            profile to apply
     */
    public void applyAwakeDuringCall(ProfileModel profile) {
        // TODO Integrate Android-Awake source
    }

    /**
     * Applies brightness to profile
     * 
     * @param profile
     *            profile to apply
     */
    public void applyBrightness(ProfileModel profile) {

        int brightnessLevel = profile.getBrightness();

        // -1 means the profile is not configured for brightness
        if (brightnessLevel != ProfileModel.Brightness.DO_NOT_CHANGE) {
            // The system setting receives the profile value unchanged, including 0.
            Settings.System.putInt(powerManager.getContext().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, profile.getBrightness());
            final Activity mainWindow = Main.getMainWindow();
            if (mainWindow != null) {

                // A level of 0 becomes 1 for the window only, giving 1/255 instead of 0.
                if (brightnessLevel == 0) {
                    // TODO Understand meaning of 0 brightness and
                    // why
                    // there need to increment level
                    brightnessLevel += 1;
                }

                final WindowManager.LayoutParams winParams = mainWindow.getWindow().getAttributes();
                // Window brightness is the level as a fraction of 255; for example, 128 gives 128
                // / 255.0 ≈ 0.502. It affects only the main window while that window exists.
                winParams.screenBrightness = brightnessLevel / 255.0f;

                mainWindow.getWindow().setAttributes(winParams);
            }
        }
    }

    /**
     * Applies sound mode to profile
     * 
     * @param profile
     *            profile to apply
     */
    public void applySoundMode(ProfileModel profile) {
        AudioManager audioManager = (AudioManager) powerManager.getContext().getSystemService(
                Context.AUDIO_SERVICE);

        // A sound mode matching none of the three cases leaves the ringer mode unchanged.
        switch (profile.getSoundMode()) {
        case ProfileModel.SoundMode.NORMAL:
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            break;
        case ProfileModel.SoundMode.SILENT:
            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            break;
        case ProfileModel.SoundMode.VIBRATE:
            audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            break;
        }
    }

    /**
     * Applies sync status to profile
     * 
     * @param profile
     *            profile to apply
     */
    public void applySync(ProfileModel profile) {
        // A value other than ON or OFF leaves sync alone.
        switch (profile.getSync()) {
        case ProfileModel.Sync.ON:
            cancelOrStartSyncForEnabledProviders(true);
            break;
        case ProfileModel.Sync.OFF:
            cancelOrStartSyncForEnabledProviders(false);
            break;
        default:
            break;
        }
    }

    /**
     * Applies screen timeout to profile
     * 
     * @param profile
     *            profile to apply
     */
    public void applyScreenTimeout(ProfileModel profile) {
        // Store timeout values in milliseconds
        int timeout;

        // 0 means the profile is not configured for screen timeout
        if (profile.getScreenTimeout() != ProfileModel.ScreenTimeout.DO_NOT_CHANGE) {
            // Converted to milliseconds; for example, MIN2 gives 120 * 1000 = 120000.
            switch (profile.getScreenTimeout()) {
            case ProfileModel.ScreenTimeout.SEC15:
                timeout = 15 * 1000;
                break;
            case ProfileModel.ScreenTimeout.SEC30:
                timeout = 30 * 1000;
                break;
            case ProfileModel.ScreenTimeout.MIN1:
                timeout = 60 * 1000;
                break;
            case ProfileModel.ScreenTimeout.MIN2:
                timeout = 120 * 1000;
                break;
            case ProfileModel.ScreenTimeout.MIN10:
                timeout = 600 * 1000;
                break;
            case ProfileModel.ScreenTimeout.NEVER:
                // NEVER is written as Integer.MAX_VALUE milliseconds.
                timeout = Integer.MAX_VALUE;
                break;
            default:
                Log.w(TAG, "Unknown screen timeout");
                // This exception also leaves applyProfile. By then Bluetooth, WiFi, brightness,
                // sound, GPS and wireless are already applied, while sync and the preference are
                // not.
                throw new IllegalArgumentException();
            }

            Settings.System.putInt(powerManager.getContext().getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT, timeout);
        }

    }

    /**
     * Applies wireless state to profile
     * 
     * @param profile
     *            profile to apply
     */
    public void applyWireless(ProfileModel profile) {
        // Uses WirelessManager directly instead of powerManager. The cast holds because this
        // getInstance only ever returns a WirelessManager.
        WirelessManager wirelessManager = (WirelessManager) WirelessManager.getInstance(context);

        // The state is read once, and since it cannot be both disabled and enabled, at most one of
        // the two checks below toggles.
        int currentWirelessState = wirelessManager.getStatus();
        if (ProfileModel.WirelessLocation.ON == profile.getWirelessLocation()
                && PowerManager.STATUS_DISABLED == currentWirelessState) {
            wirelessManager.changeStatus();
        }
        if (ProfileModel.WirelessLocation.OFF == profile.getWirelessLocation()
                && PowerManager.STATUS_ENABLED == currentWirelessState) {
            wirelessManager.changeStatus();
        }

    }

    /**
     * Applies GPS state to profile
     * 
     * @param profile
     *            profile to apply
     */
    public void applyGps(ProfileModel profile) {
        // The cast holds because GPSManager.getInstance only ever returns a GPSManager.
        GPSManager gpsManager = (GPSManager) GPSManager.getInstance(context);

        int currentGpsState = gpsManager.getStatus();
        // 1 enables GPS, 2 disables it, and other values change nothing.
        if (ProfileModel.Gps.ON == profile.getGps()
                && PowerManager.STATUS_DISABLED == currentGpsState) {
            gpsManager.changeStatus();
        }
        if (ProfileModel.Gps.OFF == profile.getGps()
                && PowerManager.STATUS_ENABLED == currentGpsState) {
            gpsManager.changeStatus();
        }

    }

    /**
     * Cancel sync for provider specified by authority
     * 
     * @param authority
     */
    private void cancelSync(String authority) {
        Uri providerUri = Uri.parse(CONTENT_PREFIX + authority);
        powerManager.getContext().getContentResolver().cancelSync(providerUri);
    }

    /**
     * Starts sync for provider specified by authority
     * 
     * @param authority
     */
    private void startSync(String authority) {
        Uri providerUri = null;
        // A null authority is passed on as a null URI instead of being parsed.
        if (authority != null) {
            providerUri = Uri.parse(CONTENT_PREFIX + authority);
        }
        Bundle bundle = new Bundle();
        // Marks the request as a manual sync.
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        powerManager.getContext().getContentResolver().startSync(providerUri, bundle);
    }

    /**
     * Cancel or start sync for various providers (see SYNC_KEYS)
     */
    private void cancelOrStartSyncForEnabledProviders(boolean start) {
        // The keys are handled in array order, followed by the feeds authority.
        for (String key : SYNC_KEYS) {
            if (start) {
                startSync(key);
            } else {
                cancelSync(key);
            }
        }
        String subFeedContentProviderAuthority = CONTENT_URI.getAuthority();
        if (start) {
            startSync(subFeedContentProviderAuthority);
        } else {
            cancelSync(subFeedContentProviderAuthority);
        }
        
    }
}
