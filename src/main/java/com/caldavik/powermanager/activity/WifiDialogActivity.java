/*
 * Offers do not change, enable and disable for the profile's Wi-Fi setting through
 * ListPickActivity. The chosen index (0, 1 or 2) is stored in the profile, and the same stored
 * value picks the pre-checked row.
 */
package com.caldavik.powermanager.activity;

import com.caldavik.powermanager.R;
import com.caldavik.powermanager.model.ProfileModel;

import java.util.HashMap;
import java.util.LinkedList;

public class WifiDialogActivity extends ListPickActivity
{
    @Override
    protected LinkedList<HashMap<String, String>> initListItems()
    {
        LinkedList<HashMap<String, String>> items = new LinkedList<HashMap<String, String>>();
        HashMap<String,String> hm = new HashMap<String,String>();
        hm.put(ITEM_NAME, getString(R.string.param_do_not_change));
        items.add(0, hm);
        hm = new HashMap<String,String>();
        hm.put(ITEM_NAME, getString(R.string.param_enable));
        items.add(1, hm);
        hm = new HashMap<String,String>();
        hm.put(ITEM_NAME, getString(R.string.param_disable));
        items.add(2, hm);

        return items;
    }
    
    @Override
    protected String initTitle()
    {
        return getString(R.string.dialog_wifi_title);
    }
    
    @Override
    protected void setModelProperty(ProfileModel newModel, int selectedItem)
    {
        newModel.setWifi(selectedItem);
    }

    @Override
    protected int setPreCheckedItem(ProfileModel entity)
    {
        // Returns the stored index unchanged, so the item order above fixes its meaning: 1 is
        // enable, 2 is disable.
        return entity.getWifi();
    }
}
