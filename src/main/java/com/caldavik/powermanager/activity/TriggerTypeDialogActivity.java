/*
 * Picks what triggers a profile: none, battery, AC or USB at indices 0 to 3, stored as the
 * profile's trigger type and numbered as the trigger types Main shows. validate returns false for
 * AC or USB when the facade already reports a profile with that trigger.
 */
package com.caldavik.powermanager.activity;

import com.caldavik.powermanager.R;
import com.caldavik.powermanager.facade.ProfileFacade;
import com.caldavik.powermanager.model.ProfileModel;

import java.util.HashMap;
import java.util.LinkedList;

public class TriggerTypeDialogActivity extends ListPickActivity
{
    @Override
    protected LinkedList<HashMap<String, String>> initListItems()
    {
        LinkedList<HashMap<String, String>> items = new LinkedList<HashMap<String, String>>();
        HashMap<String,String> hm = new HashMap<String,String>();
        hm.put(ITEM_NAME, getString(R.string.trigger_none));
        items.add(0, hm);
        hm = new HashMap<String,String>();
        hm.put(ITEM_NAME, getString(R.string.trigger_battery));
        items.add(1, hm);
        hm = new HashMap<String,String>();
        hm.put(ITEM_NAME, getString(R.string.trigger_ac));
        items.add(2, hm);
        hm = new HashMap<String,String>();
        hm.put(ITEM_NAME, getString(R.string.trigger_usb));
        items.add(3, hm);
        return items;
    }
    
    @Override
    protected String initTitle()
    {
        return getString(R.string.dialog_trigger_type_title);
    }

    @Override
    protected void setModelProperty(ProfileModel newModel, int selectedItem)
    {
        newModel.setTriggerType(selectedItem);
    }

    @Override
    protected int setPreCheckedItem(ProfileModel entity)
    {
       return entity.getTriggerType();
    }
    
    /** Only one AC (2) and one USB (3) triggered profile is allowed. */
    @Override
    protected boolean validate()
    {
        ProfileFacade facade = new ProfileFacade(this);
        
        // Only AC and USB selections consult the facade; any other index, such as battery at 1,
        // passes.
        return (getSelectedItem() == ProfileModel.TriggerType.AC) ? !facade.isAcProfilePresent()
                : ((ProfileModel.TriggerType.USB == getSelectedItem()) ? !facade.isUsbProfilePresent() : true);
    }
}
