/*
 * Lets the user choose how long the device stays awake during a call from four fixed durations,
 * using ListPickActivity for loading and saving. The row position is stored as the value.
 */
package com.caldavik.powermanager.activity;

import com.caldavik.powermanager.R;
import com.caldavik.powermanager.model.ProfileModel;

import java.util.HashMap;
import java.util.LinkedList;

public class DuringCallDialogActivity extends ListPickActivity {

    @Override
    protected LinkedList<HashMap<String, String>> initListItems() {
        // The model keeps the row index, not a time. Index 0 shows the 10-second label, 1 the
        // 30-second label, 2 one minute and 3 two minutes.
        LinkedList<HashMap<String, String>> result = new LinkedList<HashMap<String, String>>();

        HashMap<String, String> sec10Item = new HashMap<String, String>();
        sec10Item.put(ITEM_NAME, getString(R.string.time_10sec));
        result.add(0, sec10Item);

        HashMap<String, String> sec30Item = new HashMap<String, String>();
        sec30Item.put(ITEM_NAME, getString(R.string.time_30sec));
        result.add(1, sec30Item);

        HashMap<String, String> min1Item = new HashMap<String, String>();
        min1Item.put(ITEM_NAME, getString(R.string.time_1min));
        result.add(2, min1Item);

        HashMap<String, String> min2Item = new HashMap<String, String>();
        min2Item.put(ITEM_NAME, getString(R.string.time_2min));
        result.add(3, min2Item);

        return result;
    }

    @Override
    protected String initTitle() {
        return getString(R.string.dialog_awake_during_call_title);
    }

    @Override
    protected void setModelProperty(ProfileModel model, int value) {
        model.setAwakeDuringCall(value);
    }

    /**
     * The stored value is used as the row to check, so it must be within 0..3.
     */
    @Override
    protected int setPreCheckedItem(ProfileModel model) {
        return model.getAwakeDuringCall();
    }
}
