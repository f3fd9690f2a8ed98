/*
 * Serves a single SQLite table of profiles through a content provider. uriMatcher turns the table
 * URI into PROFILES and a numeric row URI into PROFILES_ID, and each operation switches on that
 * code and throws IllegalArgumentException for anything else. Insert takes only the table URI,
 * update and delete only a row URI, and query and getType take both. The database opens on the
 * first getReadableDatabase or getWritableDatabase call; first creation builds the table and seeds
 * it from the XML repository, and any version change drops and rebuilds it. Each successful write
 * notifies the content resolver, which reaches cursors that query registered on matching URIs.
 */
package com.caldavik.powermanager.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import com.caldavik.powermanager.initialrepository.InitialRepository;
import com.caldavik.powermanager.initialrepository.XmlBasedRepository;
import com.caldavik.powermanager.model.ProfileModel;

import java.util.HashMap;
import java.util.List;

/**
 * Content provider for persistent storage of module data. Provider supports
 * basic CRUD operations and query supports filtering. When a record is
 * inserted, deleted or updated, notification is published.
 *
 */
public class ProfileProvider extends ContentProvider {

    /**
     * Codes that uriMatcher.match returns: PROFILES for the table URI, PROFILES_ID for a row URI.
     */
    private static final int PROFILES = 0;
    private static final int PROFILES_ID = 1;

    /**
     * Static and built once in the static block, so all provider instances share the matcher and
     * projection map.
     */
    private static UriMatcher uriMatcher;
    private static HashMap<String, String> profilesProjectionMap;

    static {
	// With NO_MATCH as the root code, an unknown URI matches as -1 and falls to each switch's
	// default branch.
	uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	uriMatcher.addURI(Profile.AUTHORITY, Profile.TableProfile.CONTENT_PATH, PROFILES);
	// The "#" wildcard matches only a numeric segment, so a URI ending in profiles/7 gives
	// PROFILES_ID while one ending in profiles/abc gives no match.
	uriMatcher.addURI(Profile.AUTHORITY, Profile.TableProfile.CONTENT_PATH_ID, PROFILES_ID);
	// Identity map: each allowed column name maps to itself, and SQLiteQueryBuilder rejects a
	// requested projection column that is not a key here.
	profilesProjectionMap = new HashMap<String, String>();
	profilesProjectionMap.put(Profile.TableProfile.COLUMN_BATTERY_LEVEL, Profile.TableProfile.COLUMN_BATTERY_LEVEL);
	profilesProjectionMap.put(Profile.TableProfile.COLUMN_BLUETOOTH, Profile.TableProfile.COLUMN_BLUETOOTH);
	profilesProjectionMap.put(Profile.TableProfile.COLUMN_BRIGHTNESS, Profile.TableProfile.COLUMN_BRIGHTNESS);
	profilesProjectionMap.put(Profile.TableProfile.COLUMN_DESCRIPTION, Profile.TableProfile.COLUMN_DESCRIPTION);
	profilesProjectionMap.put(Profile.TableProfile.COLUMN_AWAKE_DURING_CALL,
	    Profile.TableProfile.COLUMN_AWAKE_DURING_CALL);
	profilesProjectionMap.put(Profile.TableProfile.COLUMN_KEYBOARD_OPEN, Profile.TableProfile.COLUMN_KEYBOARD_OPEN);
	profilesProjectionMap.put(Profile.TableProfile.COLUMN_LOCATION_GPS, Profile.TableProfile.COLUMN_LOCATION_GPS);
	profilesProjectionMap.put(Profile.TableProfile.COLUMN_LOCATION_WIRELESS,
	    Profile.TableProfile.COLUMN_LOCATION_WIRELESS);
	profilesProjectionMap.put(Profile.TableProfile.COLUMN_NAME, Profile.TableProfile.COLUMN_NAME);
	profilesProjectionMap.put(Profile.TableProfile.COLUMN_SCREEN_TIMEOUT,
	    Profile.TableProfile.COLUMN_SCREEN_TIMEOUT);
	profilesProjectionMap.put(Profile.TableProfile.COLUMN_SOUND_MODE, Profile.TableProfile.COLUMN_SOUND_MODE);
	profilesProjectionMap.put(Profile.TableProfile.COLUMN_SYNC, Profile.TableProfile.COLUMN_SYNC);
	profilesProjectionMap.put(Profile.TableProfile.COLUMN_SYSTEM, Profile.TableProfile.COLUMN_SYSTEM);
	profilesProjectionMap.put(Profile.TableProfile.COLUMN_TYPE, Profile.TableProfile.COLUMN_TYPE);
	profilesProjectionMap.put(Profile.TableProfile.COLUMN_WIFI, Profile.TableProfile.COLUMN_WIFI);
	profilesProjectionMap.put(Profile.TableProfile._ID, Profile.TableProfile._ID);
	profilesProjectionMap.put(Profile.TableProfile._COUNT, Profile.TableProfile._COUNT);
    }

    /**
     * Deletes exactly one row, chosen by the id in the URI; a table URI is rejected.
     */
    @Override
    public int delete(Uri uri, String where, String[] selectionArgs) {
	// Open a read / write database to support the transaction.
	SQLiteDatabase dataBase = this.dbHelper.getWritableDatabase();
	switch (uriMatcher.match(uri)) {
	case PROFILES_ID:

	    // Reads the last path segment as a long, so a URI ending in profiles/7 yields 7, which is
	    // then bound as the ? argument.
	    long id = ContentUris.parseId(uri);

	    int count = dataBase.delete(TABLE_NAME_PROFILES, Profile.TableProfile._ID + " = ?",
		new String[] {Long.toString(id)});

	    // Sent even when count is 0, that is when no row had that id.
	    getContext().getContentResolver().notifyChange(uri, null);

	    return count;
	default:
	    Log.e(TAG, "Unknown URI during deletion: " + uri);
	    throw new IllegalArgumentException();
	}
    }

    @Override
    public String getType(Uri uri) {
	switch (uriMatcher.match(uri)) {
	case PROFILES:
	    return Profile.TableProfile.CONTENT_TYPE;
	case PROFILES_ID:
	    return Profile.TableProfile.CONTENT_ITEM_TYPE;
	default:
	    Log.e(TAG, "Unknown URI during getType: " + uri);
	    throw new IllegalArgumentException();
	}
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
	// Only the table URI is accepted.
	SQLiteDatabase dataBase = this.dbHelper.getWritableDatabase();
	switch (uriMatcher.match(uri)) {
	case PROFILES:
	    // The second argument lets an empty ContentValues still insert a row, with NULL in the
	    // type column.
	    long rowId = dataBase.insert(TABLE_NAME_PROFILES, Profile.TableProfile.COLUMN_TYPE, values);
	    // insert returns -1 on failure; otherwise, for a new row id of 3, the returned and
	    // notified URI is the table URI with /3 appended.
	    if (rowId > 0) {
		Uri returnUri = ContentUris.withAppendedId(Profile.TableProfile.CONTENT_URI, rowId);
		getContext().getContentResolver().notifyChange(returnUri, null);
		return returnUri;
	    }
	    throw new SQLException("Failed to insert a row into " + uri);
	default:
	    Log.e(TAG, "Unknown URI during insert to database: " + uri);
	    throw new IllegalArgumentException();
	}
    }

    @Override
    public boolean onCreate() {
	// Building the helper does not open the database; that happens on the first get...Database
	// call, which is when DatabaseHelper.onCreate or onUpgrade runs.
	this.dbHelper = new DatabaseHelper(getContext());
	return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
	SQLiteQueryBuilder sqlBuilder = new SQLiteQueryBuilder();
	sqlBuilder.setTables(TABLE_NAME_PROFILES);
	switch (uriMatcher.match(uri)) {
	case PROFILES:
	    sqlBuilder.setProjectionMap(profilesProjectionMap);
	    break;
	case PROFILES_ID:
	    sqlBuilder.setProjectionMap(profilesProjectionMap);
	    // The id comes from parseId as a long, so only a number is concatenated;
	    // SQLiteQueryBuilder ANDs this clause with the caller's selection.
	    sqlBuilder.appendWhere(Profile.TableProfile._ID + "=" + ContentUris.parseId(uri));
	    break;
	default:
	    Log.e(TAG, "Unknown URI: " + uri);
	    throw new IllegalArgumentException();

	}

// Open the database in read-only mode.
	SQLiteDatabase dataBase = this.dbHelper.getReadableDatabase();

	// No GROUP BY or HAVING clause is used.
	Cursor c = sqlBuilder.query(dataBase, projection, selection, selectionArgs, null, null, sortOrder);

// Tell the cursor what uri to watch, so it knows when its source data changes.
	c.setNotificationUri(getContext().getContentResolver(), uri);

	return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
// Open a read / write database to support the transaction
	SQLiteDatabase db = this.dbHelper.getWritableDatabase();
	// Updates exactly one row, chosen by the id in the URI; a table URI is rejected.
	switch (uriMatcher.match(uri)) {
	case PROFILES_ID:

	    long id = ContentUris.parseId(uri);

	    String strFilter = Profile.TableProfile._ID + "=?";

	    int count = db.update(TABLE_NAME_PROFILES, values, strFilter,
		new String[] {Long.toString(id)});

	    // Sent on the row URI even when count is 0.
	    getContext().getContentResolver().notifyChange(uri, null);

	    return count;
	default:
	    Log.e(TAG, "Unknown URI during update operation: " + uri);
	    throw new IllegalArgumentException();
	}
    }

    /**
     * Runs only from DatabaseHelper.onCreate and writes through the database handed in, because
     * calling getWritableDatabase while that database is still being created throws
     * IllegalStateException.
     */
    private void populateData(SQLiteDatabase db) {

// Retrieve default profiles from the xml-based repository.
	InitialRepository repository = new XmlBasedRepository(getContext());
	List<ProfileModel> profiles = repository.getProfiles();
	for (ProfileModel profile : profiles) {
	    ContentValues values = new ContentValues();
	    values.put(Profile.TableProfile.COLUMN_AWAKE_DURING_CALL, profile.getAwakeDuringCall());
	    values.put(Profile.TableProfile.COLUMN_BATTERY_LEVEL, profile.getBatteryLevel());
	    values.put(Profile.TableProfile.COLUMN_BLUETOOTH, profile.getBluetooth());
	    values.put(Profile.TableProfile.COLUMN_BRIGHTNESS, profile.getBrightness());
	    values.put(Profile.TableProfile.COLUMN_DESCRIPTION, profile.getDescription());
	    // Booleans put into ContentValues are stored as 1 or 0 in the INTEGER columns.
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
	    long insert = db.insert(TABLE_NAME_PROFILES, Profile.TableProfile.CONTENT_TYPE, values);
	    // Stores the new row id, or -1 if the insert failed, on the model; the models live only
	    // for this loop.
	    profile.setId(insert);
	}
    }
    /**
     * The simple class name, used as the log tag.
     */
    private final String TAG = getClass().getSimpleName();
    private final String DATABASE_NAME = "powermanager.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which drops
     * and reseeds the table.
     */
    private final int DATABASE_VERSION = 4;
    private final String TABLE_NAME_PROFILES = "profiles";
    private DatabaseHelper dbHelper;

    /**
     * A non-static inner class, so it reads the provider's name constants and TAG and can call
     * populateData.
     */
    private final class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
	    super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
	    // _ID is declared INTEGER PRIMARY KEY, which makes it SQLite's rowid alias, so it equals
	    // the id that insert returns and that row URIs carry.
	    sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_NAME_PROFILES + " (" + Profile.TableProfile._ID
		+ " INTEGER PRIMARY KEY, " + Profile.TableProfile.COLUMN_BATTERY_LEVEL + " INTEGER, "
		+ Profile.TableProfile.COLUMN_BLUETOOTH + " INTEGER, "
		+ Profile.TableProfile.COLUMN_BRIGHTNESS + " INTEGER, "
		+ Profile.TableProfile.COLUMN_DESCRIPTION + " TEXT, "
		+ Profile.TableProfile.COLUMN_AWAKE_DURING_CALL + " INTEGER, "
		+ Profile.TableProfile.COLUMN_KEYBOARD_OPEN + " INTEGER, "
		+ Profile.TableProfile.COLUMN_LOCATION_GPS + " INTEGER, "
		+ Profile.TableProfile.COLUMN_LOCATION_WIRELESS + " INTEGER, "
		+ Profile.TableProfile.COLUMN_NAME + " TEXT, " + Profile.TableProfile.COLUMN_SCREEN_TIMEOUT
		+ " INTEGER, " + Profile.TableProfile.COLUMN_SOUND_MODE + " INTEGER, "
		+ Profile.TableProfile.COLUMN_SYNC + " INTEGER, " + Profile.TableProfile.COLUMN_SYSTEM
		+ " INTEGER, " + Profile.TableProfile.COLUMN_TYPE + " INTEGER, "
		+ Profile.TableProfile.COLUMN_WIFI + " INTGER);");
	    // Seeds inside the same creation call, so the default profiles are there before the first
	    // query returns.
	    populateData(sqLiteDatabase);
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
	    Log.w(TAG, "updating database from version " + oldVersion + " to " + newVersion);
	    // The literal "profiles" names the same table as TABLE_NAME_PROFILES.
	    sqLiteDatabase.execSQL("DROP TABLE IF EXISTS profiles");
	    // Rebuilds the table and reseeds it from the repository, so rows added since creation are
	    // lost on any version change.
	    onCreate(sqLiteDatabase);
	}
    }
}
