/*
 * Shows action buttons for the profile whose item URI arrives as the intent data, as Main sends on
 * a long press. onCreate loads the profile once and four click handlers capture it. Delete, edit
 * and shortcut each pass the profile's URI to their own dialog activity, while apply runs
 * ProfileManager directly. Every handler finishes this screen after acting, and system profiles
 * get no delete button.
 */
package com.caldavik.powermanager.activity;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.admob.android.ads.AdManager;
import com.caldavik.powermanager.R;
import com.caldavik.powermanager.facade.ProfileFacade;
import com.caldavik.powermanager.manager.ProfileManager;
import com.caldavik.powermanager.model.ProfileModel;
import com.caldavik.powermanager.provider.Profile;

public class MainContextMenuActivity extends Activity
{
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.context_menu);
       
        AdManager.setTestDevices( new String[] {
                "473743447647726CBA90D2FC6E209B12"});
        
        // The intent data must be a profile item URI; the model is final so the listeners below
        // can capture it.
        ProfileFacade profileFacade = new ProfileFacade(this);
        final ProfileModel profile = profileFacade.getProfile(getIntent().getData());
        Button delete = (Button) findViewById(R.id.menu_profile_delete);
        Button apply = (Button) findViewById(R.id.menu_profile_apply);
        Button edit = (Button) findViewById(R.id.menu_profile_edit);
        Button shortcut = (Button) findViewById(R.id.menu_profile_shortcut);
        
        // Hiding the button means a system profile cannot be removed from this screen.
        if(profile.isSystem()){
            delete.setVisibility(View.GONE);
        }
        
        delete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
               deleteProfile(profile.getId());
               finish();
            }
        });
        
        apply.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Applies at once with a ProfileManager bound to this activity, without a further
                // dialog.
                new ProfileManager(MainContextMenuActivity.this).applyProfile(profile);
                finish();
            }
        });
        
        edit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                editProfile(profile.getId());
                finish();
            }
        });
        
        shortcut.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                createShortcut(profile.getId());
                finish();
            }
        });
    }
    
    
    /**
     * Builds CONTENT_URI plus the id (id 7 gives CONTENT_URI/7) and hands it to
     * DeleteProfileDialogActivity.
     */
    private void deleteProfile(long id){
        Uri.Builder builder = Profile.TableProfile.CONTENT_URI.buildUpon();
        
        builder = ContentUris.appendId(builder, id);
        
        Intent intent=new Intent(this, DeleteProfileDialogActivity.class);
        intent.setData(builder.build());
        startActivity(intent);        
    }
    
    private void editProfile(long id){
        Uri.Builder builder = Profile.TableProfile.CONTENT_URI.buildUpon();
        
        builder = ContentUris.appendId(builder, id);
        
        Intent intent=new Intent(this, EditProfileDialogActivity.class);
        intent.setData(builder.build());
        startActivity(intent);     
    }
    
    /**
     * Gets the item URI from TableProfile.getItemUri instead of appending the id here.
     */
    private void createShortcut(long id){
        Intent intent=new Intent(this, CreateShortcutDialogActivity.class);
        intent.setData(Profile.TableProfile.getItemUri(id));
        startActivity(intent);   
    }
}
