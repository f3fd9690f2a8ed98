package com.caldavik.powermanager.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class Profile {

    /**
     * Must match the authority the provider is registered under. ProfileProvider matches incoming
     * URIs against it, so any other authority falls to its "unknown URI" branch.
     */
    public static final String AUTHORITY = "com.caldavik.powermanager.profileprovider";

    /**
     * These column names define the SQL schema built in ProfileProvider.DatabaseHelper. Renaming
     * one needs a DATABASE_VERSION bump there, which drops and recreates the table.
     */
    public static final class TableProfile implements BaseColumns {

	/**
	 * Represents the content URI for this table.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/profiles");
	/**
	 * Represents the path argument for the content URI for this table.
	 */
	public static final String CONTENT_PATH = "profiles";
	/**
	 * Represents the path argument for the content URI for a row in this
	 * table. The row id should be appended to this string.
	 */
	public static final String CONTENT_PATH_ID = "profiles/#";
	/**
	 * Represents the content type for a directory of rows from this table.
	 */
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.caldavik.powermanager.profile";
	/**
	 * Represents the content type for one row in this table.
	 */
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.caldavik.powermanager.profile";
	/**
	 * Name of database column represeting profile name.
	 */
	public static final String COLUMN_NAME = "name";
	/**
	 * Name of database column represeting profile description.
	 */
	public static final String COLUMN_DESCRIPTION = "desc";
	/**
	 * Name of database column represeting profile trigger type.
	 */
	public static final String COLUMN_TYPE = "type";
	/**
	 * Name of database column represeting required battery level for trigger
	 * to be fired.
	 */
	public static final String COLUMN_BATTERY_LEVEL = "battery_level";
	/**
	 * Name of database column represeting status of keyboard.
	 */
	public static final String COLUMN_KEYBOARD_OPEN = "key_open";
	/**
	 * Name of database column represeting dusplay turing ON behaviour during
	 * incoming call.
	 */
	public static final String COLUMN_AWAKE_DURING_CALL = "during_call";
	/**
	 * Name of database column represeting status of GPS.
	 */
	public static final String COLUMN_LOCATION_GPS = "gps";
	/**
	 * Name of database column represeting status of wireless location.
	 */
	public static final String COLUMN_LOCATION_WIRELESS = "wireless_location";
	/**
	 * Name of database column represeting status WIFI.
	 */
	public static final String COLUMN_WIFI = "wifi";
	/**
	 * Name of database column represeting status Bluetooth.
	 */
	public static final String COLUMN_BLUETOOTH = "bt";
	/**
	 * Name of database column represeting screen brightness.
	 */
	public static final String COLUMN_BRIGHTNESS = "brightness";
	/**
	 * Name of database column represeting interval for idle mode.
	 */
	public static final String COLUMN_SCREEN_TIMEOUT = "screen_timeout";
	/**
	 * Name of database column represeting sound mode.
	 */
	public static final String COLUMN_SOUND_MODE = "sound_mode";
	/**
	 * Name of database column represeting synceonizing status.
	 */
	public static final String COLUMN_SYNC = "sync";
	/**
	 * Name of database column represeting if the profile is "system".
	 */
	public static final String COLUMN_SYSTEM = "system";
	/**
	 * Represents all of the columns in this table.
	 */
	public static final String[] COLUMNS_ALL = {_ID, COLUMN_AWAKE_DURING_CALL, COLUMN_BATTERY_LEVEL,
	    COLUMN_BLUETOOTH, COLUMN_BRIGHTNESS, COLUMN_DESCRIPTION, COLUMN_KEYBOARD_OPEN, COLUMN_LOCATION_GPS,
	    COLUMN_LOCATION_WIRELESS, COLUMN_NAME, COLUMN_SCREEN_TIMEOUT, COLUMN_SOUND_MODE, COLUMN_SYNC,
	    COLUMN_SYSTEM, COLUMN_TYPE, COLUMN_WIFI};

	public static Uri getItemUri(long id) {
	    Uri.Builder uriBuilder = CONTENT_URI.buildUpon();
	    uriBuilder.appendPath(Long.toString(id));
	    return uriBuilder.build();
	}
    }
}
