/*
 * Collects a name and description for a new profile, saves it through ProfileFacade, then opens
 * EditProfileActivity on the saved row so its other settings can be filled in. Cancel closes
 * without saving. Next saves, starts the editor and finishes, so pressing back in the editor does
 * not return here.
 */
package com.caldavik.powermanager.activity;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.caldavik.powermanager.R;
import com.caldavik.powermanager.facade.ProfileFacade;
import com.caldavik.powermanager.model.ProfileModel;
import com.caldavik.powermanager.provider.Profile;

public class NewProfileDialogAcitivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_edit_profile);
        
        final EditText nameEdit = (EditText) findViewById(R.id.dialog_edit_profile_edit_name);
        final EditText descriptionEdit = (EditText) findViewById(R.id.dialog_edit_profile_edit_description);
        final Button nextButton = (Button) findViewById(R.id.dialog_edit_profile_button_next);
        final Button cancelButton = (Button) findViewById(R.id.dialog_edit_profile_button_cancel);
        final TextView title = (TextView) findViewById(R.id.dialog_add_edit_profile_title);
        
        // The add/edit layout is shared, so this screen sets the add title.
        title.setText(R.string.dialog_add_edit_profile_title_add);
        
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        
        nextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ProfileModel model = new ProfileModel(nameEdit.getText().toString(), descriptionEdit
                        .getText().toString());
                
                ProfileFacade pFacade = new ProfileFacade(NewProfileDialogAcitivity.this);
                model.setName(nameEdit.getText().toString());
                model.setDescription(descriptionEdit.getText().toString());
                // The returned id becomes the last path segment of the URI passed to the editor;
                // id 12 gives CONTENT_URI/12.
                long id = pFacade.saveProfile(model);

                Uri.Builder builder = Profile.TableProfile.CONTENT_URI.buildUpon();
                Uri newProfileUri = ContentUris.appendId(builder, id).build();
                
                Intent intent = new Intent(NewProfileDialogAcitivity.this, EditProfileActivity.class);
                intent.setData(newProfileUri);
                startActivity(intent);
                finish();
            }
        });
    }
}
