/*
 * The same three-choice picker as the Wi-Fi dialog, bound to the profile's wireless location
 * field: do not change, enable or disable at indices 0, 1 and 2. ListPickActivity drives the
 * dialog; this class only supplies the items, the title and the two mapping hooks.
 */
package com.caldavik.powermanager.activity;

import com.caldavik.powermanager.R;
import com.caldavik.powermanager.model.ProfileModel;

import java.util.HashMap;
import java.util.LinkedList;

public class WirelessNetworksDialogActivity extends ListPickActivity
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
        return getString(R.string.dialog_wireless_networks_location_title);
    }
    
    @Override
    protected void setModelProperty(ProfileModel newModel, int selectedItem)
    {
        // The picked index is stored as is (disable stores 2), and setPreCheckedItem reads it back
        // to check the same row.
        newModel.setWirelessLocation(selectedItem);
    }

    @Override
    protected int setPreCheckedItem(ProfileModel entity)
    {
        return entity.getWirelessLocation();
    }
}
