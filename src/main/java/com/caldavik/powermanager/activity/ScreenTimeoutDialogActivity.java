/*
 * Lists screen timeout choices for ListPickActivity and maps the picked row straight to the
 * profile's screen timeout field and back. Index 0 means do not change, 1 to 5 are 15 s, 30 s, 1
 * min, 2 min and 10 min, and 6 is never time out. The stored value is the index, not a duration,
 * so inserting or reordering rows changes what saved profiles mean.
 */
package com.caldavik.powermanager.activity;

import com.caldavik.powermanager.R;
import com.caldavik.powermanager.model.ProfileModel;

import java.util.HashMap;
import java.util.LinkedList;

public class ScreenTimeoutDialogActivity extends ListPickActivity
{
    @Override
    protected LinkedList<HashMap<String, String>> initListItems()
    {
        LinkedList<HashMap<String, String>> items = new LinkedList<HashMap<String, String>>();
        HashMap<String,String> hm = new HashMap<String,String>();
        hm.put(ITEM_NAME, getString(R.string.param_do_not_change));
        items.add(0, hm);
        hm = new HashMap<String,String>();
        hm.put(ITEM_NAME, getString(R.string.time_15sec));
        items.add(1, hm);
        hm = new HashMap<String,String>();
        hm.put(ITEM_NAME, getString(R.string.time_30sec));
        items.add(2, hm);
        hm = new HashMap<String,String>();
        hm.put(ITEM_NAME, getString(R.string.time_1min));
        items.add(3, hm);
        hm = new HashMap<String,String>();
        hm.put(ITEM_NAME, getString(R.string.time_2min));
        items.add(4, hm);
        hm = new HashMap<String,String>();
        hm.put(ITEM_NAME, getString(R.string.time_10min));
        items.add(5, hm);
        hm = new HashMap<String,String>();
        hm.put(ITEM_NAME, getString(R.string.screen_never_timeout));
        items.add(6, hm);

        return items;
    }
    
    @Override
    protected String initTitle()
    {
        return getString(R.string.dialog_screen_timeout_title);
    }
    
    @Override
    protected void setModelProperty(ProfileModel newModel, int selectedItem)
    {
        // Picking the 1 min row, for example, stores 3.
        newModel.setScreenTimeout(selectedItem);
    }

    @Override
    protected int setPreCheckedItem(ProfileModel entity)
    {
        return entity.getScreenTimeout();
    }
}
