/*
 * Connects stored profiles to ProfileManager: rows from the profile content provider are read into
 * ProfileModel objects, models are written back as ContentValues, and a stored profile is chosen
 * to apply for a battery level or a charging source. Every query goes through the context's
 * ContentResolver, and each method that queries closes its cursor before returning normally.
 * getProfile(Cursor) and fillValues are the two column mappings that all reads and writes share.
 * The choosing methods end in ProfileManager.applyProfile and return its result, or false when no
 * profile has that trigger. The current profile id is read from the default shared preferences
 * under a key that ProfileManager owns.
 */
package com.caldavik.powermanager.facade;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.caldavik.powermanager.manager.ProfileManager;
import com.caldavik.powermanager.model.ProfileModel;
import com.caldavik.powermanager.provider.Profile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class ProfileFacade {

    private final String TAG = getClass().getSimpleName();
    private Context context;
    /**
     * Does the actual applying: every applyProfile path in this class ends in its applyProfile,
     * and its PREFS_CURRENT_PROFILE key is where getCurrentProfile looks for the stored id.
     */
    private ProfileManager profileManager;

    public ProfileFacade(Context context) {
        this.context = context;
        this.profileManager = new ProfileManager(context);
    }

    /**
     * Passes ProfileManager's result straight through; the battery, AC and USB methods below all
     * end in this overload.
     */
    public boolean applyProfile(ProfileModel profile) {
        return profileManager.applyProfile(profile);
    }

    /**
     * Applies a battery level triggered profile.
     * First we check if we have a profile with an equal battery level,
     * if no we will try to find a profile in the range.
     * If the list of profiles is empty false is returned.
     * @param batteryLevel
     *
     * @return result of applying the profile
     */
    public boolean applyProfile(int batteryLevel) {
        // Every BATTERY profile is loaded through getProfilesByTrigger; an empty list skips
        // straight to returning false.
        ArrayList<ProfileModel> profiles = getProfilesByTrigger(ProfileModel.TriggerType.BATTERY);
        if (!profiles.isEmpty()) {
            int[] batteryLevels = new int[profiles.size()];
            for (int i = 0; i < profiles.size(); i++) {
                batteryLevels[i] = profiles.get(i).getBatteryLevel();
                // An exact level wins at once, before any sorting, so with duplicate levels the
                // first one in query order is taken.
                if (batteryLevels[i] == batteryLevel) {
                    return applyProfile(profiles.get(i));
                }
            }
            // The profiles are sorted with the levels, so index i names the same profile in both.
            Collections.sort(profiles, new Comparator<ProfileModel>() {
                public int compare(ProfileModel first, ProfileModel second) {
                    return first.getBatteryLevel() - second.getBatteryLevel();
                }
            });
            Arrays.sort(batteryLevels);
            for (int i = 0; i < batteryLevels.length; i++) {
                // Picks the entry whose next level is above the battery level, or the last entry
                // when it is below. For levels 15, 30, 50 and battery 40, i=1 matches because 50 >
                // 40, so the 30 profile is applied; at battery 60 only the last-entry check holds
                // and the 50 profile is applied.
                if ((batteryLevels[i] < batteryLevel && i == batteryLevels.length - 1)
                        || (i < batteryLevels.length - 1 && batteryLevels[i + 1] > batteryLevel)) {
                    return applyProfile(profiles.get(i));
                }
            }
            // Reached when the loop chose nothing, as with a single profile whose level is above
            // the battery level; that highest profile is then applied only if its level equals
            // ProfileModel.BatteryLevel.ANY.
            if (batteryLevels[batteryLevels.length - 1] == ProfileModel.BatteryLevel.ANY) {
                return applyProfile(profiles.get(batteryLevels.length - 1));
            }
        }
        return false;
    }

    public boolean applyUSBProfile() {
        ArrayList<ProfileModel> profiles = getProfilesByTrigger(ProfileModel.TriggerType.USB);
        return applyProfileFromArray(profiles);
    }

    public boolean applyACProfile() {
        ArrayList<ProfileModel> profiles = getProfilesByTrigger(ProfileModel.TriggerType.AC);
        return applyProfileFromArray(profiles);
    }

    /**
     * Applies the first profile the provider returned, so with several AC or USB profiles the
     * query order decides which one; an empty list gives false.
     */
    private boolean applyProfileFromArray(ArrayList<ProfileModel> profiles) {
        boolean isProfileApplied = false;
        if (!profiles.isEmpty()) {
            ProfileModel profile = profiles.get(0);
            isProfileApplied = applyProfile(profile);
        }
        return isProfileApplied;
    }

    /**
     * Reads only the first row and closes the cursor on both the success and the failure path, so
     * callers must not use it afterwards. Because getProfile(Cursor) always returns an object, a
     * null profile here means the cursor had no rows.
     */
    public ProfileModel getProfileAndClose(Cursor cursor) {
        ProfileModel profile = null;
        if (cursor.moveToFirst()) {
            profile = getProfile(cursor);
        }
        if (profile == null) {
            cursor.close();
            throw new IllegalArgumentException("Failed to retrieve a bin. Cursor is empty.");
        }
        cursor.close();
        return profile;
    }

    /**
     * Maps the row the cursor is currently on, so the caller has to position it first; the cursor
     * is neither moved nor closed. The keyboard and system columns become true for any non-zero
     * value, matching the booleans fillValues writes.
     */
    public ProfileModel getProfile(Cursor cursor) {
        ProfileModel profile = new ProfileModel(null, null);

        final int awakeDuringCallIndex           = cursor.getColumnIndex(Profile.TableProfile.COLUMN_AWAKE_DURING_CALL);
        final int batteryLevelIndex              = cursor.getColumnIndex(Profile.TableProfile.COLUMN_BATTERY_LEVEL);
        final int bluetoothIndex                 = cursor.getColumnIndex(Profile.TableProfile.COLUMN_BLUETOOTH);
        final int brightnessIndex                = cursor.getColumnIndex(Profile.TableProfile.COLUMN_BRIGHTNESS);
        final int descriptionIndex               = cursor.getColumnIndex(Profile.TableProfile.COLUMN_DESCRIPTION);
        final int keyOpenIndex                   = cursor.getColumnIndex(Profile.TableProfile.COLUMN_KEYBOARD_OPEN);
        final int gpsIndex                       = cursor.getColumnIndex(Profile.TableProfile.COLUMN_LOCATION_GPS);
        final int wirelessLocationIndex          = cursor.getColumnIndex(Profile.TableProfile.COLUMN_LOCATION_WIRELESS);
        final int nameIndex                      = cursor.getColumnIndex(Profile.TableProfile.COLUMN_NAME);
        final int screenTimeoutIndex             = cursor.getColumnIndex(Profile.TableProfile.COLUMN_SCREEN_TIMEOUT);
        final int soundModeIndex                 = cursor.getColumnIndex(Profile.TableProfile.COLUMN_SOUND_MODE);
        final int syncIndex                      = cursor.getColumnIndex(Profile.TableProfile.COLUMN_SYNC);
        final int systemIndex                    = cursor.getColumnIndex(Profile.TableProfile.COLUMN_SYSTEM);
        final int typeIndex                      = cursor.getColumnIndex(Profile.TableProfile.COLUMN_TYPE);
        final int wifiIndex                      = cursor.getColumnIndex(Profile.TableProfile.COLUMN_WIFI);
        final int idIndex                        = cursor.getColumnIndex(Profile.TableProfile._ID);

        profile.setAwakeDuringCall(cursor.getInt(awakeDuringCallIndex));
        profile.setBatteryLevel(cursor.getInt(batteryLevelIndex));
        profile.setBluetooth(cursor.getInt(bluetoothIndex));
        profile.setBrightness(cursor.getInt(brightnessIndex));
        profile.setDescription(cursor.getString(descriptionIndex));
        profile.setKeyOpen((cursor.getInt(keyOpenIndex)) != 0);
        profile.setGps(cursor.getInt(gpsIndex));
        profile.setWirelessLocation(cursor.getInt(wirelessLocationIndex));
        profile.setName(cursor.getString(nameIndex));
        profile.setScreenTimeout(cursor.getInt(screenTimeoutIndex));
        profile.setSoundMode(cursor.getInt(soundModeIndex));
        profile.setSync(cursor.getInt(syncIndex));
        profile.setSystem((cursor.getInt(systemIndex)) != 0);
        profile.setTriggerType(cursor.getInt(typeIndex));
        profile.setWifi(cursor.getInt(wifiIndex));
        profile.setId(cursor.getLong(idIndex));

        return profile;
    }

    public ProfileModel getProfile(long id) {
        // Queries the single-item URI for this id; an id with no row makes getProfileAndClose
        // throw IllegalArgumentException.
        Uri uri = Profile.TableProfile.getItemUri(id);
        Cursor cursor = context.getContentResolver()
                .query(uri, Profile.TableProfile.COLUMNS_ALL, null, null, null);
        return getProfileAndClose(cursor);
    }

    public ProfileModel getCurrentProfile() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // -1 means no current profile has been stored, and null is returned then. A stored id
        // whose row has since been deleted still throws from getProfileAndClose.
        long profileId = sharedPref.getLong(ProfileManager.PREFS_CURRENT_PROFILE, -1L);
        return profileId == -1L ? null : getProfile(profileId);
    }

    public ProfileModel getProfile(Uri uri ) {
        // The matcher is built on every call and accepts only an item-path URI under
        // Profile.AUTHORITY, so any other URI, the list URI included, is rejected before a query
        // is made.
        UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sURIMatcher.addURI(Profile.AUTHORITY, Profile.TableProfile.CONTENT_PATH_ID, 1);
        switch (sURIMatcher.match(uri)) {
        case 1:
            Cursor cursor = context.getContentResolver()
                    .query(uri, Profile.TableProfile.COLUMNS_ALL, null, null, null);
            return getProfileAndClose(cursor);
        default:
            throw new IllegalArgumentException("Unknown profile uri");
        }
    }

    public boolean isAcProfilePresent() {
        // Asks only for the _ID column, with the AC trigger bound as a selection argument; whether
        // the cursor can move to a first row tells if at least one such profile exists.
        Cursor cursor = context.getContentResolver().query(Profile.TableProfile.CONTENT_URI, new String[] { Profile.TableProfile._ID },
                Profile.TableProfile.COLUMN_TYPE + "= ?", new String[] { Integer.toString(ProfileModel.TriggerType.AC) }, null);
        boolean isPresent = cursor.moveToFirst();
        cursor.close();
        return isPresent;
    }

    public boolean isUsbProfilePresent() {
        // Same check as isAcProfilePresent, with the USB trigger value.
        Cursor cursor = context.getContentResolver().query(Profile.TableProfile.CONTENT_URI, new String[] { Profile.TableProfile._ID },
                Profile.TableProfile.COLUMN_TYPE + "= ?", new String[] { Integer.toString(ProfileModel.TriggerType.USB) }, null);
        boolean isPresent = cursor.moveToFirst();
        cursor.close();
        return isPresent;
    }

    public ArrayList<ProfileModel>  getProfilesByTrigger(int triggerType) {
        // The int trigger is concatenated into the selection directly; a value matching no rows
        // yields an empty list, not null.
        String selection = Profile.TableProfile.COLUMN_TYPE + " = " + triggerType;

        Cursor cursor = context.getContentResolver()
                .query(Profile.TableProfile.CONTENT_URI, Profile.TableProfile.COLUMNS_ALL, selection, null , null);

        ArrayList<ProfileModel> profiles = new ArrayList<ProfileModel>();

        if (cursor.moveToFirst()) {
            do {
                profiles.add(getProfile(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return profiles;
    }

    public ArrayList<ProfileModel>  getProfiles() {

        // Same row-by-row mapping as getProfilesByTrigger but without a selection, so profiles of
        // every trigger type are returned.
        Cursor cursor = context.getContentResolver()
                .query(Profile.TableProfile.CONTENT_URI, Profile.TableProfile.COLUMNS_ALL, null, null, null);

        ArrayList<ProfileModel> profiles = new ArrayList<ProfileModel>();

        if (cursor.moveToFirst()) {
            do {
                profiles.add(getProfile(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return profiles;
    }

    private ContentValues fillValues(ProfileModel profile) {

        // The _ID column is left out, so an insert lets the provider assign the id and an update
        // never changes it; the other columns match what getProfile(Cursor) reads back.
        final ContentValues values = new ContentValues();

        values.put(Profile.TableProfile.COLUMN_AWAKE_DURING_CALL, profile.getAwakeDuringCall());
        values.put(Profile.TableProfile.COLUMN_BATTERY_LEVEL, profile.getBatteryLevel());
        values.put(Profile.TableProfile.COLUMN_BLUETOOTH, profile.getBluetooth());
        values.put(Profile.TableProfile.COLUMN_BRIGHTNESS, profile.getBrightness());
        values.put(Profile.TableProfile.COLUMN_DESCRIPTION, profile.getDescription());
        values.put(Profile.TableProfile.COLUMN_KEYBOARD_OPEN, profile.isKeyOpen());
        values.put(Profile.TableProfile.COLUMN_LOCATION_GPS, profile.getGps());
        values.put(Profile.TableProfile.COLUMN_LOCATION_WIRELESS, profile.getWirelessLocation());
        values.put(Profile.TableProfile.COLUMN_NAME, profile.getName());
        values.put(Profile.TableProfile.COLUMN_SCREEN_TIMEOUT, profile.getScreenTimeout());
        values.put(Profile.TableProfile.COLUMN_SOUND_MODE, profile.getSoundMode());
        values.put(Profile.TableProfile.COLUMN_SYNC, profile.getSync());
        values.put(Profile.TableProfile.COLUMN_SYSTEM, profile.isSystem());
        values.put(Profile.TableProfile.COLUMN_TYPE, profile.getTriggerType());
        values.put(Profile.TableProfile.COLUMN_WIFI, profile.getWifi());

        return values;
    }

    public long saveProfile( ProfileModel profile) {
        ContentValues values = this.fillValues(profile);

        // Only the new id parsed from the returned URI is handed back; the passed model's id is
        // not set here, so a caller that later updates or deletes it must set that id itself.
        Uri uri = context.getContentResolver().insert(Profile.TableProfile.CONTENT_URI ,values);

        return ContentUris.parseId(uri);
    }

    public void updateProfile(ProfileModel profile) {

        // A model without an id cannot be addressed by an item URI; this includes models built by
        // the XML repository until they are saved.
        if (profile.getId() == null) {
            throw new IllegalArgumentException("Profile's id is null. Probably profile was not previously stored");
        }

        ContentValues values = this.fillValues(profile);

        Uri uri = Profile.TableProfile.getItemUri(profile.getId());

        // No where clause is given; the item URI alone selects the row.
        context.getContentResolver()
                .update(uri, values, null, null);
    }


    public void deleteProfile( Uri uri ) {
        // The URI is passed on as given, so the provider's delete decides which rows it names.
        context.getContentResolver().delete(uri, null, null);
    }

    public void deleteProfile( ProfileModel profile ) {

        if (profile.getId() == null) {
            throw new IllegalArgumentException("Profile's id is null. Probably profile was not previously stored");
        }

        // The item URI is built by appending the id to CONTENT_URI.
        Uri.Builder builder = Profile.TableProfile.CONTENT_URI.buildUpon();
        builder = ContentUris.appendId(builder, profile.getId());

        context.getContentResolver().delete(builder.build(), null, null);
    }
}
