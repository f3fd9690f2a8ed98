/*
 * Applies a saved profile when started with ACTION_APPLY and closes at once without setting a
 * layout. The numeric id at the end of the intent's data URI picks the profile through
 * ProfileFacade, and ProfileManager applies it.
 */
package com.caldavik.powermanager.activity;

import android.app.Activity;
import android.content.ContentUris;
import android.os.Bundle;
import android.widget.Toast;

import com.caldavik.powermanager.R;
import com.caldavik.powermanager.facade.ProfileFacade;
import com.caldavik.powermanager.manager.ProfileManager;
import com.caldavik.powermanager.model.ProfileModel;

public class ApplyProfileActivity extends Activity {

    public static final String ACTION_APPLY = "com.caldavik.andoroid.powermanager.ACTION_APPLY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (ACTION_APPLY.equals(getIntent().getAction())) {
            ProfileManager profileManager = new ProfileManager(this);
            ProfileFacade profileFacade = new ProfileFacade(this);

            ProfileModel profile;
            // An IllegalArgumentException raised while reading the id, loading or applying the
            // profile is shown to the user as a removed profile.
            try {
                profile = profileFacade
                        .getProfile(ContentUris.parseId(getIntent()
                                .getData()));
                profileManager.applyProfile(profile);
            } catch (IllegalArgumentException e) {
                Toast.makeText(this,
                        getString(R.string.profile_removed), Toast.LENGTH_SHORT)
                        .show();
            } finally {
                // Runs in every case, so the activity also closes right after the toast.
                finish();
            }

        }
    }

}
