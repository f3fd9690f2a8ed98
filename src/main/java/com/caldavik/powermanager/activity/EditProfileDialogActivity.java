/*
 * First step of editing a profile: a dialog showing the name and description of the profile named
 * by the intent's data URI. Next copies both fields into the loaded model and saves it through
 * ProfileFacade. It then opens EditProfileActivity on the same URI and finishes. Cancel finishes
 * without saving.
 */
package com.caldavik.powermanager.activity;

import android.app.Activity;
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

public class EditProfileDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_add_edit_profile);

        final Uri data = getIntent().getData();

        final ProfileFacade pFacade = new ProfileFacade(this);

        final ProfileModel model = pFacade.getProfile(data);

        final EditText nameEdit = (EditText) findViewById(R.id.dialog_edit_profile_edit_name);
        final EditText descriptionEdit = (EditText) findViewById(R.id.dialog_edit_profile_edit_description);
        Button nextButton = (Button) findViewById(R.id.dialog_edit_profile_button_next);
        Button cancelButton = (Button) findViewById(R.id.dialog_edit_profile_button_cancel);
        TextView title = (TextView) findViewById(R.id.dialog_add_edit_profile_title);
        // The layout is shared by add and edit, so the edit title is set here.
        title.setText(R.string.dialog_add_edit_profile_title_edit);

        nameEdit.setText(model.getName());
        descriptionEdit.setText(model.getDescription());

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Both fields are copied exactly as typed, including empty text.
                model.setName(nameEdit.getText().toString());
                model.setDescription(descriptionEdit.getText().toString());
                pFacade.updateProfile(model);

                Intent intent = new Intent(EditProfileDialogActivity.this,
                        EditProfileActivity.class);
                // The same URI lets the next screen load the row that was just saved.
                intent.setData(data);
                startActivity(intent);
                // Finishing after the start means Back from the next screen skips this dialog.
                finish();
            }
        });

    }

}
