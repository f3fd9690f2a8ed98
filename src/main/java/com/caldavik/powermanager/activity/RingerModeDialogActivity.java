/*
 * Supplies the ringer mode choices to ListPickActivity, which shows the list and uses the two
 * hooks to read and write the profile. The row position is stored as the sound mode itself: 0 does
 * not change, 1 normal, 2 silent, 3 vibrate. The item order must therefore keep matching the
 * stored values.
 */
package com.caldavik.powermanager.activity;

import com.caldavik.powermanager.R;
import com.caldavik.powermanager.model.ProfileModel;

import java.util.HashMap;
import java.util.LinkedList;

public class RingerModeDialogActivity extends ListPickActivity
{
    @Override
    protected LinkedList<HashMap<String, String>> initListItems()
    {
        LinkedList<HashMap<String, String>> items = new LinkedList<HashMap<String, String>>();
        HashMap<String,String> hm = new HashMap<String,String>();
        hm.put(ITEM_NAME, getString(R.string.param_do_not_change));
        items.add(0, hm);
        hm = new HashMap<String,String>();
        hm.put(ITEM_NAME, getString(R.string.ringer_normal));
        items.add(1, hm);
        hm = new HashMap<String,String>();
        hm.put(ITEM_NAME, getString(R.string.ringer_silent));
        items.add(2, hm);
        hm = new HashMap<String,String>();
        hm.put(ITEM_NAME, getString(R.string.ringer_vibrate));
        items.add(3, hm);

        return items;
    }
    
    @Override
    protected String initTitle()
    {
        return getString(R.string.dialog_ringer_mode);
    }
    
    @Override
    protected void setModelProperty(ProfileModel newModel, int selectedItem)
    {
        newModel.setSoundMode(selectedItem);
    }

    @Override
    protected int setPreCheckedItem(ProfileModel entity)
    {
        // The stored sound mode is used directly as the index of the pre-checked row.
        return entity.getSoundMode();
    }
}
