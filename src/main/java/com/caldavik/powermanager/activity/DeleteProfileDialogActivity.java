/*
 * Confirmation dialog that deletes the profile named by the intent's data URI. The profile is
 * loaded only to show its name inside the prompt. Yes deletes through ProfileFacade using the same
 * URI and finishes, while Cancel just finishes. No result code is set on either path.
 */
package com.caldavik.powermanager.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caldavik.powermanager.R;
import com.caldavik.powermanager.facade.ProfileFacade;
import com.caldavik.powermanager.model.ProfileModel;

public class DeleteProfileDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_delete_profile);

        final Uri data = getIntent().getData();

        final ProfileFacade pFacade = new ProfileFacade(this);

        ProfileModel model = pFacade.getProfile(data);

        Button yesButton = (Button) findViewById(R.id.dialog_delete_profile_button_yes);
        Button cancelButton = (Button) findViewById(R.id.dialog_delete_profile_button_cancel);
        TextView titleText = (TextView) findViewById(R.id.dialog_delete_profile_prompt);

        // Prompt is built as first part, space, profile name, space, second part.
        titleText.setText(getString(R.string.dialog_delete_profile_prompt_1)
                + " " + model.getName() + " "
                + getString(R.string.dialog_delete_profile_prompt_2));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Deletion goes by the URI rather than the loaded model, so it targets the same
                // row whose name was shown.
                pFacade.deleteProfile(data);
                finish();
            }
        });

    }
}
