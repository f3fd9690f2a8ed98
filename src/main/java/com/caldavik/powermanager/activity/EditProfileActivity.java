/*
 * Shows one profile, found through the data URI of the launching intent, as a two-level expandable
 * list of settings categories and their parameters, and opens an editor dialog for the tapped
 * parameter. initParameterTree builds Category and Parameter objects from the ProfileModel and
 * turns each stored code into display text. initCategoryInfo and initItemInfo then flatten those
 * objects into the maps that LocalAdapter binds to rows. onChildClick maps a group and child
 * position to a dialog activity and passes it the same URI. onActivityResult reloads the profile
 * and rebuilds the adapter whenever a dialog returns RESULT_OK, then reopens the groups recorded
 * in expandedCategories.
 */
package com.caldavik.powermanager.activity;

import android.app.Activity;
import android.app.ExpandableListActivity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.caldavik.powermanager.R;
import com.caldavik.powermanager.facade.ProfileFacade;
import com.caldavik.powermanager.model.ProfileModel;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * List positions act as lookup keys. The Categories and Parameters constants must match the order
 * in which initParameterTree adds categories and parameters, because onChildClick switches on raw
 * group and child positions.
 */
public class EditProfileActivity extends ExpandableListActivity {

    /**
     * The log tag comes from the runtime class's simple name, so a subclass would log under its
     * own name.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Group rows: one map per category, holding its display name under KEY_CATEGORY_NAME. The list
     * is replaced on every initAdapter call, and LocalAdapter reads it by group position.
     */
    private LinkedList<HashMap<String, String>> categoryInfo;
    /**
     * Child rows: one inner list per category, in the same order as categoryInfo. Each map holds a
     * parameter's name and value text under the two parameter keys.
     */
    private LinkedList<LinkedList<HashMap<String, String>>> itemInfo;

    /**
     * Group positions that are currently expanded, kept free of duplicates by onGroupExpand. They
     * are read after a reload so the same groups can be opened again.
     */
    private LinkedList<Integer> expandedCategories = new LinkedList<Integer>();

    /**
     * One request code per editor dialog, all distinct, passed to startActivityForResult.
     * onActivityResult never checks them and reloads on any RESULT_OK.
     */
    private final int REQUEST_TRIGGER_TYPE = 1, REQUEST_DURING_CALL = 2,
            REQUEST_KEYBOARD_OPEN = 3, REQUEST_RINGER_MODE = 4,
            REQUEST_BRIGHTNESS = 5, REQUEST_SCREEN_TIMEOUT = 6,
            REQUEST_WIFI = 7, REQUEST_BLUETOOTH = 8,
            REQUEST_WIRELESS_NETWORKS = 9, REQUEST_GPS = 10,
            REQUEST_DATASYNC = 11, REQUEST_BATTERY_LEVEL = 12;

    /**
     * Collapses category, deleting it from expanded categories list.
     */
    @Override
    public void onGroupCollapse(int groupPosition) {
        // Integer.valueOf makes this call remove(Object), which deletes the matching value. A
        // plain int would select remove(int) and delete by index instead, so collapsing group 5
        // with the list [5] would throw rather than empty the list.
        expandedCategories.remove(Integer.valueOf(groupPosition));
    }

    /**
     * Expands category, adding it to expanded categories list.
     */
    @Override
    public void onGroupExpand(int groupPosition) {
        // The contains check stores each position at most once, so a single remove on collapse is
        // enough even if the same group is expanded again.
        if (!expandedCategories.contains(Integer.valueOf(groupPosition))) {
            expandedCategories.add(Integer.valueOf(groupPosition));
        }
    }

    /**
     * Applies changes to profile view if changes were written to database
     * without unexpected errors.
     * 
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // if profile was changed, updating the view
        if (resultCode == Activity.RESULT_OK) {
            // Rereads the profile from storage through the intent's data URI, so the rebuilt rows
            // show the values the dialog just saved.
            ProfileModel lProfile = new ProfileFacade(this)
                    .getProfile(getIntent().getData());

            // A new adapter rebuilds every row from fresh maps. The loop below then expands the
            // groups that were open before the reload.
            setListAdapter(initAdapter(lProfile));

            // Iterates over a copy, so the loop never walks the same list that the onGroupExpand
            // callback writes to while groups are expanded.
            LinkedList<Integer> lExpandedCategories = new LinkedList<Integer>(
                expandedCategories);
            for (Integer groupPosition : lExpandedCategories) {
                this.getExpandableListView().expandGroup(groupPosition);
            }

        }
    }

    /**
     * Overridden method, draws view of profile edit screen, using profile model
     * as the basis of data structure. Initializes appropriate signs around last
     * items in category.
     */
    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        // The layout is set first so that findViewById below can find the caption inside it.
        setContentView(R.layout.edit_profile);

        // gets profile name for creating text header on screen from profile
        // model
        ProfileModel currentProfile = new ProfileFacade(this)
                .getProfile(getIntent().getData());
        // getProfile must return a profile for the intent's URI, because getName is called on the
        // result with no null check.
        TextView profileNameText = (TextView) findViewById(R.id.edit_profile_caption);
        profileNameText.setText(currentProfile.getName());

        LocalAdapter adapter = initAdapter(currentProfile);

        setListAdapter(adapter);
        // Replaces the default group arrow with the app's drawable and removes both divider lines,
        // so rows sit directly against each other.
        Drawable indicator = getResources().getDrawable(
            R.drawable.list_indicator);
        getExpandableListView().setGroupIndicator(indicator);
        getExpandableListView().setChildDivider(null);
        getExpandableListView().setDivider(null);
        super.onCreate(pSavedInstanceState);
    }

    /**
     * Builds local adapter for expandable list.
     * 
     * @param currentProfile
     *            - populates the list with data from the profile
     * @return customized adapter.
     */
    private LocalAdapter initAdapter(ProfileModel currentProfile) {
        // Each of the two builders calls initParameterTree on its own, so the tree and all its
        // string lookups are built twice per rebuild. Both results are stored in fields so the
        // adapter and later reloads share them.
        categoryInfo = initCategoryInfo(currentProfile);
        itemInfo = initItemInfo(currentProfile);

        // Uses the eleven-argument constructor. Open groups get profile_category_expanded and
        // closed groups get profile_category. The final child of each group gets
        // profile_parameter_last and the other children get profile_parameter. The from and to
        // arrays pair map keys with TextView ids index by index, so KEY_PARAMETER_VALUE fills
        // parameter_value_text.
        LocalAdapter adapter = new LocalAdapter(

        this, categoryInfo,

        R.layout.profile_category_expanded, R.layout.profile_category,

        new String[] { MapKeys.KEY_CATEGORY_NAME },
                new int[] { R.id.entry_name },

                itemInfo,

                R.layout.profile_parameter, R.layout.profile_parameter_last,

                new String[] { MapKeys.KEY_PARAMETER_NAME,
                        MapKeys.KEY_PARAMETER_VALUE },
                new int[] { R.id.parameter_name_text,
                    R.id.parameter_value_text });
        return adapter;
    }

    /**
     * Described behavior of the list on tapping parameter value.
     * 
     * @param parent
     * @param v
     * @param groupPosition
     *            - category number
     * @param childPosition
     *            - parameter number
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
            int groupPosition, int childPosition, long id) {
        // Each branch that opens a dialog assigns i first. setData hands the dialog the profile
        // URI, so it edits the same profile this screen shows.
        Intent i;
        // Positions are matched against the Categories and Parameters constants. An unmatched
        // group or child position throws IllegalArgumentException instead of being ignored.
        switch(groupPosition) {
        case Categories.CATEGORY_TRIGGER:

            switch(childPosition) {

            case Parameters.Trigger.TYPE:
                i = new Intent(this, TriggerTypeDialogActivity.class);
                i.setData(getIntent().getData());
                // Starting the dialog for a result is what lets a saved change come back through
                // onActivityResult and refresh the rows.
                startActivityForResult(i, REQUEST_TRIGGER_TYPE);
                break;

            case Parameters.Trigger.BATTERY_LEVEL:
                i = new Intent(this, BatteryLevelDialogActivity.class);
                i.setData(getIntent().getData());
                startActivityForResult(i, REQUEST_BATTERY_LEVEL);
                break;

            default:
                throw new IllegalArgumentException("Unknown parameter");
            }
            break;

        case Categories.CATEGORY_AWAKE:

            switch(childPosition) {

            case Parameters.Awake.DURING_CALL:
                i = new Intent(this, DuringCallDialogActivity.class);
                i.setData(getIntent().getData());
                startActivityForResult(i, REQUEST_DURING_CALL);
                break;

            case Parameters.Awake.KEYBOARD_OPEN:
                i = new Intent(this, KeyboardOpenDialogActivity.class);
                i.setData(getIntent().getData());
                startActivityForResult(i, REQUEST_KEYBOARD_OPEN);
                break;

            default:
                throw new IllegalArgumentException("Unknown parameter");
            }
            break;

        case Categories.CATEGORY_SOUND:

            switch(childPosition) {

            case Parameters.Sound.MODE:
                i = new Intent(this, RingerModeDialogActivity.class);
                i.setData(getIntent().getData());
                startActivityForResult(i, REQUEST_RINGER_MODE);
                break;

            default:
                throw new IllegalArgumentException("Unknown parameter");
            }
            break;

        case Categories.CATEGORY_DISPLAY:

            switch(childPosition) {

            case Parameters.Display.BRIGHTNESS:
                i = new Intent(this, BrightnessDialogActivity.class);
                i.setData(getIntent().getData());
                startActivityForResult(i, REQUEST_BRIGHTNESS);
                break;

            case Parameters.Display.TIMEOUT:
                i = new Intent(this, ScreenTimeoutDialogActivity.class);
                i.setData(getIntent().getData());
                startActivityForResult(i, REQUEST_SCREEN_TIMEOUT);
                break;

            default:
                throw new IllegalArgumentException("Unknown parameter");
            }
            break;

        case Categories.CATEGORY_WIRELESS:

            switch(childPosition) {

            case Parameters.Wireless.WIFI:
                i = new Intent(this, WifiDialogActivity.class);
                i.setData(getIntent().getData());
                startActivityForResult(i, REQUEST_WIFI);
                break;

            case Parameters.Wireless.BT:
                i = new Intent(this, BluetoothDialogActivity.class);
                i.setData(getIntent().getData());
                startActivityForResult(i, REQUEST_BLUETOOTH);
                break;

            default:
                throw new IllegalArgumentException("Unknown parameter");
            }
            break;

        case Categories.CATEGORY_LOCATION:

            // Location parameters do not open their dialog straight away. They first try the
            // reflected Settings.Secure call, and the dialog opens only if that call returns
            // without an exception.
            LocationManager location = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            Class<?> settingsClass;

            boolean isProviderEnabled;

            switch(childPosition) {

            case Parameters.Location.WIRELESS_NETWORKS:
                // Reads the provider's current state and writes the same value back below. A
                // successful call therefore leaves the setting as it was and only shows that the
                // call is permitted.
                isProviderEnabled = location
                        .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                try {
                    settingsClass = Class
                            .forName("android.provider.Settings$Secure");
                    try {
                        Method m = settingsClass
                                .getMethod(
                                    "setLocationProviderEnabled",
                                    ContentResolver.class, String.class, boolean.class);

                        try {
                            // The first argument is the receiver, which Method.invoke ignores for
                            // a static method. Any exception the call throws, including one
                            // wrapped in InvocationTargetException, goes to the catch below.
                            m.invoke(settingsClass,
                                    getContentResolver(),
                                    LocationManager.NETWORK_PROVIDER,
                                    isProviderEnabled);

                            // opening the dialog only if the reflected call
                            // succeeded
                            i = new Intent(this,
                                    WirelessNetworksDialogActivity.class);
                            i.setData(getIntent().getData());
                            startActivityForResult(i,
                                REQUEST_WIRELESS_NETWORKS);
                        } catch(Exception e) {

                            Log.e(TAG, "error while invoking reflected "
                                    + "setLocationProviderEnabled");

                            // if not rooted, the intent will be started, saying
                            // that the phone is
                            // not rooted
                            Intent notRootedIntent = new Intent(this,
                                    NotRootedActivity.class);
                            // Uses startActivity rather than startActivityForResult, so leaving
                            // this screen does not trigger a reload in onActivityResult.
                            startActivity(notRootedIntent);
                        }
                    } catch(SecurityException e) {
                        // Failures while finding the class or method are only logged. In those
                        // cases neither the dialog nor NotRootedActivity is shown, and the tap has
                        // no visible effect.
                        Log.e(TAG, "Permission failed when finding "
                                + "setLocationProviderEnabled method");
                        e.printStackTrace();
                    } catch(NoSuchMethodException e) {
                        Log.e(TAG, "No method setLocationProviderEnabled "
                                + "found");
                    }
                } catch(ClassNotFoundException e1) {
                    Log.w(TAG, "No class found");
                }
                break;

            case Parameters.Location.GPS:

                // Runs the same probe as the network case, this time for the GPS provider. On
                // success, GpsDialogActivity opens with REQUEST_GPS.
                isProviderEnabled = location
                        .isProviderEnabled(LocationManager.GPS_PROVIDER);

                try {
                    settingsClass = Class
                            .forName("android.provider.Settings$Secure");
                    try {
                        Method m = settingsClass
                                .getMethod(
                                    "setLocationProviderEnabled",
                                    ContentResolver.class, String.class, boolean.class);

                        try {
                            m.invoke(settingsClass,
                                    getContentResolver(),
                                    LocationManager.GPS_PROVIDER,
                                    isProviderEnabled);

                            // opening the dialog only if the reflected call
                            // succeeded
                            i = new Intent(this, GpsDialogActivity.class);
                            i.setData(getIntent().getData());
                            startActivityForResult(i, REQUEST_GPS);
                        } catch(Exception e) {

                            Log.e(TAG, "error while invoking reflected "
                                    + "setLocationProviderEnabled");

                            // if not rooted, the intent will be started, saying
                            // that the phone is
                            // not rooted
                            Intent notRootedIntent = new Intent(this,
                                    NotRootedActivity.class);
                            startActivity(notRootedIntent);
                        }
                    } catch(SecurityException e) {
                        Log.e(TAG, "Permission failed when finding "
                                + "setLocationProviderEnabled method");
                        e.printStackTrace();
                    } catch(NoSuchMethodException e) {
                        Log.e(TAG, "No method setLocationProviderEnabled "
                                + "found");
                    }
                } catch(ClassNotFoundException e1) {
                    Log.w(TAG, "No class found");
                }
                break;

            default:
                throw new IllegalArgumentException("Unknown parameter");
            }
            break;

        case Categories.CATEGORY_DATA_SYNC:

            switch(childPosition) {

            case Parameters.DataSync.AUTO_SYNC:
                i = new Intent(this, AutoSyncDialogActivity.class);
                i.setData(getIntent().getData());
                startActivityForResult(i, REQUEST_DATASYNC);
                break;

            default:
                throw new IllegalArgumentException("Unknown parameter");
            }
            break;

        default:
            throw new IllegalArgumentException("Unknown parameter category");
        }
        // Reached only after a handled branch. The superclass result is what the list view
        // receives as the click outcome.
        return super.onChildClick(parent, v, groupPosition, childPosition, id);
    }

    /**
     * Initiates second level (parameters) of the list.
     * 
     * @param profile
     *            - profile data.
     * @return data structure as the list of categories which are lists of
     *         parameters.
     */
    private LinkedList<LinkedList<HashMap<String, String>>> initItemInfo(
            ProfileModel profile) {

        // Flattens each Category's parameters, in order, into a list of name/value maps. The outer
        // index matches the group position and the inner index matches the child position.
        LinkedList<Category> categories = initParameterTree(profile);

        LinkedList<LinkedList<HashMap<String, String>>> itemInfo =
                new LinkedList<LinkedList<HashMap<String, String>>>();

        for (Category category : categories) {

            LinkedList<HashMap<String, String>> params;
            params = new LinkedList<HashMap<String, String>>();

            for (Parameter parameter : category.getParameters()) {

                HashMap<String, String> currentParameterInfo = new HashMap<String, String>();

                // These keys must match the childFrom array in initAdapter, or bindView finds no
                // text for the row.
                currentParameterInfo.put(MapKeys.KEY_PARAMETER_NAME,
                    parameter.getName());
                currentParameterInfo.put(MapKeys.KEY_PARAMETER_VALUE,
                    parameter.getValue());

                params.add(currentParameterInfo);
            }
            itemInfo.add(params);
        }
        return itemInfo;
    }

    /**
     * Initiates first level (categories) of the list.
     * 
     * @param profile
     *            - profile data.
     * @return data structure as the list of categories.
     */
    private LinkedList<HashMap<String, String>> initCategoryInfo(
            ProfileModel profile) {

        LinkedList<Category> categories = initParameterTree(profile);

        LinkedList<HashMap<String, String>> categoryInfo =
                new LinkedList<HashMap<String, String>>();

        for (Category category : categories) {

            HashMap<String, String> currentCategoryInfo = new HashMap<String, String>();

            currentCategoryInfo.put(MapKeys.KEY_CATEGORY_NAME,
                category.getName());

            // Inserts at index category id instead of appending. This works because ids 0 to 6
            // arrive in ascending order, each equal to the list's current size. An id larger than
            // the size, such as adding id 3 to a two-element list, would throw
            // IndexOutOfBoundsException.
            categoryInfo.add(category.getId(), currentCategoryInfo);
        }
        return categoryInfo;
    }

    /**
     * Initializes parameter tree.
     * 
     * @return temporary special data structure.
     */
    private LinkedList<Category> initParameterTree(ProfileModel profile) {

        // Builds seven categories in the order of their Categories ids, each with its parameters
        // in the order of their Parameters ids. Both onChildClick and initCategoryInfo depend on
        // these orders.
        LinkedList<Category> categories = new LinkedList<Category>();

        LinkedList<Parameter> triggerParams = new LinkedList<Parameter>();
        // Labels come from string resources, and values come from the getValue helpers, which turn
        // the profile's stored codes into display text.
        triggerParams.add(new Parameter(Parameters.Trigger.TYPE,
            getString(R.string.param_trigger_type),
            getValueTriggerType(profile)));
        triggerParams.add(new Parameter(Parameters.Trigger.BATTERY_LEVEL,
            getString(R.string.param_battery),
            getValueTriggerBattery(profile)));

        Category triggerCategory = new Category(Categories.CATEGORY_TRIGGER,
        getString(R.string.category_trigger), triggerParams);
        categories.add(triggerCategory);

        LinkedList<Parameter> stayAwakeParams = new LinkedList<Parameter>();
        stayAwakeParams.add(new Parameter(Parameters.Awake.DURING_CALL,
            getString(R.string.param_during_call),
            getValueStayAwakeDuringCall(profile)));
        stayAwakeParams.add(new Parameter(Parameters.Awake.KEYBOARD_OPEN,
            getString(R.string.param_keyboard_open),
            getValueWhileKeyboardOpen(profile)));

        Category stayAwakeCategory = new Category(Categories.CATEGORY_AWAKE,
        getString(R.string.category_awake), stayAwakeParams);
        categories.add(stayAwakeCategory);

        LinkedList<Parameter> soundParams = new LinkedList<Parameter>();
        soundParams.add(new Parameter(Parameters.Sound.MODE,
            getString(R.string.param_ringer_mode),
            getValueRingerMode(profile)));

        Category soundCategory = new Category(Categories.CATEGORY_SOUND,
        getString(R.string.category_sound), soundParams);
        categories.add(soundCategory);

        LinkedList<Parameter> displayParams = new LinkedList<Parameter>();
        displayParams.add(new Parameter(Parameters.Display.BRIGHTNESS,
            getString(R.string.param_brightness),
            getValueBrightness(profile)));
        displayParams.add(new Parameter(Parameters.Display.TIMEOUT,
            getString(R.string.param_screen_timeout),
            getValueScreenTimeout(profile)));

        Category displayCategory = new Category(Categories.CATEGORY_DISPLAY,
        getString(R.string.category_display), displayParams);
        categories.add(displayCategory);

        LinkedList<Parameter> wirelessParams = new LinkedList<Parameter>();
        wirelessParams.add(new Parameter(Parameters.Wireless.WIFI,
            getString(R.string.param_wifi), getValueWifi(profile)));
        wirelessParams.add(new Parameter(Parameters.Wireless.BT,
            getString(R.string.param_bluetooth), getValueBluetooth(profile)));

        Category wirelessCategory = new Category(Categories.CATEGORY_WIRELESS,
        getString(R.string.category_wireless), wirelessParams);
        categories.add(wirelessCategory);

        LinkedList<Parameter> locationParams = new LinkedList<Parameter>();

        locationParams.add(new Parameter(Parameters.Location.WIRELESS_NETWORKS,
            getString(R.string.param_wireless_networks),
            getValueWirelessLocation(profile)));
        locationParams.add(new Parameter(Parameters.Location.GPS,
                getString(R.string.param_gps), getValueGps(profile)));

        Category locationCategory = new Category(Categories.CATEGORY_LOCATION,
                getString(R.string.category_location), locationParams);
        categories.add(locationCategory);

        LinkedList<Parameter> syncParams = new LinkedList<Parameter>();
        syncParams.add(new Parameter(Parameters.DataSync.AUTO_SYNC,
                getString(R.string.param_auto_sync), getValueSync(profile)));

        Category syncCategory = new Category(Categories.CATEGORY_DATA_SYNC,
                getString(R.string.category_data_sync), syncParams);
        categories.add(syncCategory);

        return categories;
    }

    /**
     * Gets value for Trigger type parameter
     * 
     * @param profile
     *            - profile data.
     * @return string value.
     */
    private String getValueTriggerType(ProfileModel profile) {
        // Maps the stored trigger code to its label. An unknown code is logged and shown as the
        // literal text ERROR instead of throwing, so the screen still opens.
        String result;
        switch(profile.getTriggerType()) {
        case ProfileModel.TriggerType.NONE:
            result = getString(R.string.trigger_none);
            break;
        case ProfileModel.TriggerType.BATTERY:
            result = getString(R.string.trigger_battery);
            break;
        case ProfileModel.TriggerType.AC:
            result = getString(R.string.trigger_ac);
            break;
        case ProfileModel.TriggerType.USB:
            result = getString(R.string.trigger_usb);
            break;
        default:
            Log.e(TAG, "Unknown tirgger type");
            result = "ERROR";
        }
        return result;
    }

    /**
     * Gets value for Battery level parameter
     * 
     * @param profile
     *            - profile data.
     * @return string value.
     */
    private String getValueTriggerBattery(ProfileModel profile) {
        // battery level is only meaningful for the battery trigger
        if (profile.getTriggerType() != ProfileModel.TriggerType.BATTERY) {
            // For any other trigger type, param_none is shown whatever battery level is stored.
            return getString(R.string.param_none);
        }

        int batteryLevel = profile.getBatteryLevel();
        // 101 stands for any battery level
        if (batteryLevel == ProfileModel.BatteryLevel.ANY) {
            return getString(R.string.battery_any);
        } else {
            // Other levels are shown as their plain number, so a stored 20 becomes the text 20.
            return Integer.toString(batteryLevel);
        }
    }

    /**
     * Gets value for Stay awake during call parameter
     * 
     * @param profile
     *            - profile data.
     * @return string value.
     */
    private String getValueStayAwakeDuringCall(ProfileModel profile) {
        String result;
        // Four fixed durations are recognised. Any other code is logged and gives ERROR, the same
        // as in the other lookups.
        switch(profile.getAwakeDuringCall()) {
        case ProfileModel.AwakeDuringCall.SEC10:
            result = getString(R.string.time_10sec);
            break;
        case ProfileModel.AwakeDuringCall.SEC30:
            result = getString(R.string.time_30sec);
            break;
        case ProfileModel.AwakeDuringCall.MIN1:
            result = getString(R.string.time_1min);
            break;
        case ProfileModel.AwakeDuringCall.MIN2:
            result = getString(R.string.time_2min);
            break;
        default:
            Log.e(TAG, "Unknown awake during call param");
            result = "ERROR";
        }
        return result;
    }

    /**
     * Gets value for Stay awake while keyboard open parameter
     * 
     * @param profile
     *            - profile data.
     * @return string value.
     */
    private String getValueWhileKeyboardOpen(ProfileModel profile) {

        // The stored value is a boolean, so there is no error case: true shows param_enabled and
        // false shows param_disabled.
        return (profile.isKeyOpen()) ? getString(R.string.param_enabled)
                : getString(R.string.param_disabled);
    }

    /**
     * Gets value for Ringer mode parameter
     * 
     * @param profile
     *            - profile data.
     * @return string value.
     */
    private String getValueRingerMode(ProfileModel profile) {
        String result;
        // DO_NOT_CHANGE shares its label with the other settings that can be left alone. The three
        // ringer modes each have their own string.
        switch(profile.getSoundMode()) {
        case ProfileModel.SoundMode.DO_NOT_CHANGE:
            result = getString(R.string.param_do_not_change);
            break;
        case ProfileModel.SoundMode.NORMAL:
            result = getString(R.string.ringer_normal);
            break;
        case ProfileModel.SoundMode.SILENT:
            result = getString(R.string.ringer_silent);
            break;
        case ProfileModel.SoundMode.VIBRATE:
            result = getString(R.string.ringer_vibrate);
            break;
        default:
            Log.e(TAG, "Unknown ringer mode");
            result = "ERROR";
        }
        return result;
    }

    /**
     * Gets value for Brightness parameter.
     * 
     * @param profile
     *            - profile data.
     * @return string value.
     */
    private String getValueBrightness(ProfileModel profile) {
        // -1 means the brightness is left unchanged
        if (profile.getBrightness() == ProfileModel.Brightness.DO_NOT_CHANGE) {
            return getString(R.string.param_do_not_change);
        } else {
            // Any other value is shown as its raw number, so 128 gives the text 128. Note that
            // getBrightness is read a second time here.
            return Integer.toString(profile.getBrightness());
        }
    }

    /**
     * Gets value for Screen timeout parameter.
     * 
     * @param profile
     *            - profile data.
     * @return string value.
     */
    private String getValueScreenTimeout(ProfileModel profile) {
        String result;
        // Seven codes are recognised, including DO_NOT_CHANGE and NEVER. Any other code logs and
        // returns ERROR.
        switch(profile.getScreenTimeout()) {
        case ProfileModel.ScreenTimeout.DO_NOT_CHANGE:
            result = getString(R.string.param_do_not_change);
            break;
        case ProfileModel.ScreenTimeout.SEC15:
            result = getString(R.string.time_15sec);
            break;
        case ProfileModel.ScreenTimeout.SEC30:
            result = getString(R.string.time_30sec);
            break;
        case ProfileModel.ScreenTimeout.MIN1:
            result = getString(R.string.time_1min);
            break;
        case ProfileModel.ScreenTimeout.MIN2:
            result = getString(R.string.time_2min);
            break;
        case ProfileModel.ScreenTimeout.MIN10:
            result = getString(R.string.time_10min);
            break;
        case ProfileModel.ScreenTimeout.NEVER:
            result = getString(R.string.screen_never_timeout);
            break;
        default:
            Log.e(TAG, "Unknown screen timeout");
            result = "ERROR";
        }
        return result;
    }

    /**
     * Gets value for WiFi parameter.
     * 
     * @param profile
     *            - profile data.
     * @return string value.
     */
    private String getValueWifi(ProfileModel profile) {
        String result;
        // A three-state setting: DO_NOT_CHANGE, ON and OFF map to three labels. The same pattern
        // repeats for Bluetooth, wireless location, GPS and sync.
        switch(profile.getWifi()) {
        case ProfileModel.Wifi.DO_NOT_CHANGE:
            result = getString(R.string.param_do_not_change);

            break;
        case ProfileModel.Wifi.ON:
            result = getString(R.string.param_enable);
            break;
        case ProfileModel.Wifi.OFF:
            result = getString(R.string.param_disable);
            break;
        default:
            Log.e(TAG, "Unknown WiFi state");
            result = "ERROR";
        }
        return result;
    }

    /**
     * Gets value for Bluetooth parameter.
     * 
     * @param profile
     *            - profile data.
     * @return string value.
     */
    private String getValueBluetooth(ProfileModel profile) {
        String result;
        // Same three labels as the WiFi row, read from the profile's Bluetooth code.
        switch(profile.getBluetooth()) {
        case ProfileModel.Bluetooth.DO_NOT_CHANGE:
            result = getString(R.string.param_do_not_change);

            break;
        case ProfileModel.Bluetooth.ON:
            result = getString(R.string.param_enable);
            break;
        case ProfileModel.Bluetooth.OFF:
            result = getString(R.string.param_disable);
            break;
        default:
            Log.e(TAG, "Unknown bluetooth state");
            result = "ERROR";
        }
        return result;
    }

    /**
     * Gets value for Wireless networks location parameter.
     * 
     * @param profile
     *            - profile data.
     * @return string value.
     */
    private String getValueWirelessLocation(ProfileModel profile) {
        String result;
        // Same three-label mapping, applied to the network-based location setting.
        switch(profile.getWirelessLocation()) {
        case ProfileModel.WirelessLocation.DO_NOT_CHANGE:
            result = getString(R.string.param_do_not_change);

            break;
        case ProfileModel.WirelessLocation.ON:
            result = getString(R.string.param_enable);
            break;
        case ProfileModel.WirelessLocation.OFF:
            result = getString(R.string.param_disable);
            break;
        default:
            Log.e(TAG, "Unknown wireless location state");
            result = "ERROR";
        }
        return result;
    }

    /**
     * Gets value for GPS parameter.
     * 
     * @param profile
     *            - profile data.
     * @return string value.
     */
    private String getValueGps(ProfileModel profile) {
        String result;
        // Same three-label mapping, applied to the GPS provider setting.
        switch(profile.getGps()) {
        case ProfileModel.Gps.DO_NOT_CHANGE:
            result = getString(R.string.param_do_not_change);

            break;
        case ProfileModel.Gps.ON:
            result = getString(R.string.param_enable);
            break;
        case ProfileModel.Gps.OFF:
            result = getString(R.string.param_disable);
            break;
        default:
            Log.e(TAG, "Unknown GPS state");
            result = "ERROR";
        }
        return result;
    }

    /**
     * Gets value for Sync parameter.
     * 
     * @param profile
     *            - profile data.
     * @return string value.
     */
    private String getValueSync(ProfileModel profile) {
        String result;
        // Same three-label mapping, applied to automatic data sync.
        switch(profile.getSync()) {
        case ProfileModel.Sync.DO_NOT_CHANGE:
            result = getString(R.string.param_do_not_change);

            break;
        case ProfileModel.Sync.ON:
            result = getString(R.string.param_enable);
            break;
        case ProfileModel.Sync.OFF:
            result = getString(R.string.param_disable);
            break;
        default:
            Log.e(TAG, "Unknown sync state");
            result = "ERROR";
        }
        return result;
    }

    /**
     * Local adapter for expandable list.
     * 
     */
    public class LocalAdapter extends SimpleExpandableListAdapter {
        /**
         * Copies of the data and binding arrays also passed to super. They are kept because the
         * overridden view methods bind rows themselves.
         */
        private List<? extends Map<String, ?>> mGroupData;
        private int[] mGroupTo;
        private String[] mGroupFrom;
        private List<? extends List<? extends Map<String, ?>>> mChildData;

        private int[] mChildTo;
        private String[] mChildFrom;

        /**
         * Single-layout form: one layout serves both expanded and collapsed groups, and one serves
         * every child including the last.
         */
        public LocalAdapter(Context context,
                List<? extends Map<String, ?>> groupData, int groupLayout,
                String[] groupFrom, int[] groupTo,
                List<? extends List<? extends Map<String, ?>>> childData,
                int childLayout, String[] childFrom, int[] childTo) {
            this(context, groupData, groupLayout, groupLayout, groupFrom,
                    groupTo, childData, childLayout, childLayout, childFrom,
                    childTo);
        }

        /**
         * Two group layouts but one child layout, which also serves the last child.
         */
        public LocalAdapter(Context context,
                List<? extends Map<String, ?>> groupData,
                int expandedGroupLayout, int collapsedGroupLayout,
                String[] groupFrom, int[] groupTo,
                List<? extends List<? extends Map<String, ?>>> childData,
                int childLayout, String[] childFrom, int[] childTo) {
            this(context, groupData, expandedGroupLayout,
                    collapsedGroupLayout, groupFrom, groupTo, childData,
                    childLayout, childLayout, childFrom, childTo);
        }

        /**
         * The full form, used by initAdapter. super keeps the layouts for newGroupView and
         * newChildView, while the fields below keep what bindView needs.
         */
        public LocalAdapter(Context context,
                List<? extends Map<String, ?>> groupData,
                int expandedGroupLayout, int collapsedGroupLayout,
                String[] groupFrom, int[] groupTo,
                List<? extends List<? extends Map<String, ?>>> childData,
                int childLayout, int lastChildLayout, String[] childFrom,
                int[] childTo) {

            super(context, groupData, expandedGroupLayout,
                    collapsedGroupLayout, groupFrom, groupTo, childData,
                    childLayout, lastChildLayout, childFrom, childTo);
            
            this.mGroupData = groupData;
            this.mGroupFrom = groupFrom;
            this.mGroupTo = groupTo;
            this.mChildData = childData;
            this.mChildFrom = childFrom;
            this.mChildTo = childTo;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                boolean isLastChild, View convertView, ViewGroup parent) {
            // newChildView inflates the last-child layout when isLastChild is true and the normal
            // child layout otherwise. A new row view is inflated on each call.
            View v = newChildView(isLastChild, parent);
            bindView(v, mChildData.get(groupPosition).get(childPosition), mChildFrom,
                mChildTo);
            return v;
        }

        /**
         * Fills each TextView listed in to with the value stored under the matching from key,
         * pairing the two arrays by index. The length of to sets the loop count, so from needs at
         * least as many entries. Ids not found in the view are skipped, and each value must be a
         * String or the cast throws.
         */
        private void bindView(View view, Map<String, ?> data, String[] from, int[] to) {
            int len = to.length;
            
            for (int i = 0; i < len; i++) {
                TextView v = (TextView) view.findViewById(to[i]);
                if (v != null) {
                    v.setText((String) data.get(from[i]));
                }
            }
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                View convertView, ViewGroup parent) {
            // newGroupView chooses the expanded or collapsed group layout from isExpanded, so the
            // row's style follows the group's state.
            View v = newGroupView(isExpanded, parent);
            bindView(v, mGroupData.get(groupPosition), mGroupFrom, mGroupTo);
            return v;
        }

    }

    /**
     * Category structure (first level of the list). Consisting of its id, name
     * and collection of parameters.
     * 
     */
    private final class Category {
        String name;
        /**
         * Equals the group position, and is also the index initCategoryInfo inserts at.
         */
        int id;
        List<Parameter> parameters;

        public Category(int id, String name, List<Parameter> parameters) {
            this.name = name;
            this.id = id;
            this.parameters = parameters;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public List<Parameter> getParameters() {
            return parameters;
        }

        public void setParameters(List<Parameter> parameters) {
            this.parameters = parameters;
        }
    }

    /**
     * Parameter structure (second level of the list). Consisting of its id,
     * name and value.
     * 
     */
    private final class Parameter {
        String value;
        String name;
        /**
         * Equals the child position within its category.
         */
        int id;

        public Parameter(int id, String name, String value) {
            this.value = value;
            this.name = name;
            this.id = id;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * Represents identifiers of categories for access.
     * 
     */
    private final class Categories {
        /**
         * These values are group positions. They must stay 0 to 6, in the order initParameterTree
         * adds the categories.
         */
        public static final int CATEGORY_TRIGGER = 0;
        public static final int CATEGORY_AWAKE = 1;
        public static final int CATEGORY_SOUND = 2;
        public static final int CATEGORY_DISPLAY = 3;
        public static final int CATEGORY_WIRELESS = 4;
        public static final int CATEGORY_LOCATION = 5;
        public static final int CATEGORY_DATA_SYNC = 6;
    }

    /**
     * Represents keys for access to data maps.
     * 
     */
    private final class MapKeys {
        /**
         * These keys are written into the row maps and listed in the from arrays in initAdapter.
         * Changing only one side leaves the affected TextViews with blank text.
         */
        public static final String KEY_CATEGORY_NAME = "cat name";
        public static final String KEY_PARAMETER_NAME = "param_name";
        public static final String KEY_PARAMETER_VALUE = "param_value";
    }

    /**
     * Represents identifiers of parameters for access.
     * 
     */
    private final class Parameters {

        /**
         * Child positions within each category. Each nested class counts from 0 in the order its
         * parameters are added.
         */
        public final class Trigger {
            public static final int TYPE = 0;
            public static final int BATTERY_LEVEL = 1;
        }

        public final class Awake {
            public static final int DURING_CALL = 0;
            public static final int KEYBOARD_OPEN = 1;
        }

        public final class Sound {
            public static final int MODE = 0;
        }

        public final class Display {
            public static final int BRIGHTNESS = 0;
            public static final int TIMEOUT = 1;
        }

        public final class Wireless {
            public static final int WIFI = 0;
            public static final int BT = 1;
        }

        public final class Location {
            public static final int WIRELESS_NETWORKS = 0;
            public static final int GPS = 1;
        }

        public final class DataSync {
            public static final int AUTO_SYNC = 0;
        }
    }
}
