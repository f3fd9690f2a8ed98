/*
 * Lets the user choose whether a profile keeps the device awake while the keyboard is open, from
 * two rows, through ListPickActivity. The model holds a boolean here, so the row positions ENABLED
 * and DISABLED are translated in both directions.
 */
package com.caldavik.powermanager.activity;

import android.util.Log;

import com.caldavik.powermanager.R;
import com.caldavik.powermanager.model.ProfileModel;

import java.util.HashMap;
import java.util.LinkedList;

public class KeyboardOpenDialogActivity extends ListPickActivity {
    private final String TAG = getClass().getSimpleName();

    /**
     * These serve both as row indices in initListItems and as switch labels, so they must match
     * the row order.
     */
    private final int ENABLED = 0;
    private final int DISABLED = 1;

    @Override
    protected LinkedList<HashMap<String, String>> initListItems() {
        LinkedList<HashMap<String, String>> result = new LinkedList<HashMap<String, String>>();

        HashMap<String, String> enabledItem = new HashMap<String, String>();
        enabledItem.put(ITEM_NAME, getString(R.string.param_enabled));
        result.add(ENABLED, enabledItem);

        HashMap<String, String> disabledItem = new HashMap<String, String>();
        disabledItem.put(ITEM_NAME, getString(R.string.param_disabled));
        result.add(DISABLED, disabledItem);

        return result;
    }

    @Override
    protected String initTitle() {
        return getString(R.string.dialog_awake_keyboard_open_title);
    }

    @Override
    protected void setModelProperty(ProfileModel model, int value) {
        // If no row is checked, the position is -1 and falls to default. That logs an error and
        // leaves the flag unchanged, though the caller still saves the profile.
        switch (value) {
        case ENABLED:
            model.setKeyOpen(true);
            break;
        case DISABLED:
            model.setKeyOpen(false);
            break;
        default:
            Log.e(TAG, "Unknown result ID");
            break;
        }
    }

    @Override
    protected int setPreCheckedItem(ProfileModel model) {
        // true maps to row 0 and false to row 1.
        return (model.isKeyOpen()) ? ENABLED : DISABLED;
    }
}
