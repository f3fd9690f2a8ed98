/*
 * Only displays the profile_dialog_activity layout; it has no listeners or other logic.
 */
package com.caldavik.powermanager.activity;

import android.app.Activity;
import android.os.Bundle;

import com.caldavik.powermanager.R;

public class ProfileDialogActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_dialog_activity);
    }
}
