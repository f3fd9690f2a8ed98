/*
 * Lets the user pick the profile's auto-sync setting from three fixed rows, with ListPickActivity
 * doing the layout, loading and saving. The checked row's position is itself the stored sync
 * value.
 */
package com.caldavik.powermanager.activity;

import com.caldavik.powermanager.R;
import com.caldavik.powermanager.model.ProfileModel;

import java.util.HashMap;
import java.util.LinkedList;

public class AutoSyncDialogActivity extends ListPickActivity {

    @Override
    protected LinkedList<HashMap<String, String>> initListItems() {
        // Row order is the value mapping: 0 shows the do-not-change label, 1 enable, 2 disable, so
        // reordering rows changes what is stored.
        LinkedList<HashMap<String, String>> result = new LinkedList<HashMap<String, String>>();

        HashMap<String, String> notChangeItem = new HashMap<String, String>();
        notChangeItem.put(ITEM_NAME, getString(R.string.param_do_not_change));
        result.add(0, notChangeItem);

        HashMap<String, String> enableItem = new HashMap<String, String>();
        enableItem.put(ITEM_NAME, getString(R.string.param_enable));
        result.add(1, enableItem);

        HashMap<String, String> disableItem = new HashMap<String, String>();
        disableItem.put(ITEM_NAME, getString(R.string.param_disable));
        result.add(2, disableItem);

        return result;
    }

    @Override
    protected String initTitle() {
        return getString(R.string.dialog_auto_sync_title);
    }

    @Override
    protected void setModelProperty(ProfileModel model, int value) {
        model.setSync(value);
    }

    /**
     * The stored value is used directly as the row to check, so it must lie in 0..2.
     */
    @Override
    protected int setPreCheckedItem(ProfileModel model) {
        return model.getSync();
    }
}
