/*
 * Dialog that asks the home-screen launcher to add a shortcut that applies one profile. The
 * profile named by the intent's data URI is loaded only to prefill the editable name. OK builds an
 * ACTION_APPLY intent carrying that same URI and sends it in an INSTALL_SHORTCUT broadcast,
 * together with the label and the app icon, then finishes. Cancel finishes without sending
 * anything.
 */
package com.caldavik.powermanager.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caldavik.powermanager.R;
import com.caldavik.powermanager.facade.ProfileFacade;
import com.caldavik.powermanager.model.ProfileModel;

public class CreateShortcutDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.create_shortcut);

        final TextView nameText = (TextView) findViewById(R.id.dialog_create_shortcut_name_text);

        Button okButton = (Button) findViewById(R.id.dialog_create_shortcut_button_ok);
        Button cancelButton = (Button) findViewById(R.id.dialog_create_shortcut_button_cancel);

        final ProfileFacade pFacade = new ProfileFacade(this);
        final ProfileModel model = pFacade.getProfile(getIntent().getData());

        nameText.setText(model.getName());

        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent shortcutIntent = new Intent(
                        ApplyProfileActivity.ACTION_APPLY);
                // ApplyProfileActivity parses the profile id from this URI. If the profile is
                // later deleted, tapping the shortcut shows its removed-profile toast instead.
                shortcutIntent.setData(getIntent().getData());
                // The shortcut launches in its own new task, may coexist with other tasks of the
                // app, and starts without a transition animation.
                shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                Parcelable iconResource = Intent.ShortcutIconResource.fromContext(
                        CreateShortcutDialogActivity.this, R.drawable.icon);

                Intent launcherIntent = new Intent();
                launcherIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
                        shortcutIntent);
                // The label is read from the text field at click time, so a name typed by the user
                // replaces the profile name on the shortcut.
                launcherIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, nameText
                        .getText().toString());
                launcherIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                        iconResource);

                // Only a launcher that listens for this action creates the shortcut.
                launcherIntent
                        .setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                sendBroadcast(launcherIntent);
                finish();

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

    }

}
