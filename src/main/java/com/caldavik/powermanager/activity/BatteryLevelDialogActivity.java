/*
 * Dialog that edits a profile's battery-level setting with a slider and a checkbox. onCreate loads
 * the profile named by the intent's data URI and sets up the controls. The slider listener keeps
 * the level field and the "n/100" label in step. OK writes either that level or the ANY marker
 * back through ProfileFacade and finishes with RESULT_OK, while Cancel finishes without saving.
 */
package com.caldavik.powermanager.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.caldavik.powermanager.R;
import com.caldavik.powermanager.facade.ProfileFacade;
import com.caldavik.powermanager.model.ProfileModel;

public class BatteryLevelDialogActivity extends Activity {
    private ProfileModel profile;
    private ProfileFacade profileFacade;
    private TextView batteryStatus;
    private CheckBox checkBox;
    /**
     * Last slider value, set only through setLevel; the OK handler reads it.
     */
    private int level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        profileFacade = new ProfileFacade(this);
        profile = profileFacade.getProfile(getIntent().getData());

        setContentView(R.layout.battery_level);
        this.checkBox = (CheckBox) this.findViewById(R.id.changeCheck);
        Button cancelButton = (Button) this.findViewById(R.id.batteryCancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BatteryLevelDialogActivity.this.finish();
            }
        });
        Button okButton = (Button) this.findViewById(R.id.batteryOk);
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                applyLevel(checkBox.isChecked());
                BatteryLevelDialogActivity.this.setResult(RESULT_OK);
                BatteryLevelDialogActivity.this.finish();
            }
        });
        this.batteryStatus = (TextView) this.findViewById(R.id.batteryStatus);
        SeekBar seekBar = (SeekBar) this.findViewById(R.id.seekbar);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser) {
                setLevel(progress);
            }
        });

        // setLevel is also called directly after setProgress, because setProgress does not notify
        // the listener when the slider already holds that value, e.g. a stored 0 on a fresh
        // slider.
        int currLevel = profile.getBatteryLevel();
        // 101 means the battery level is not changed
        if (currLevel != ProfileModel.BatteryLevel.ANY) {
            checkBox.setChecked(true);
            seekBar.setProgress(currLevel);
            setLevel(currLevel);
        } else {
            checkBox.setChecked(false);
            seekBar.setProgress(0);
            setLevel(0);
        }
    }

    /**
     * When unchecked, the slider value is dropped and ANY is stored; the profile is saved in both
     * branches.
     */
    private void applyLevel(boolean isChange) {
        if (!isChange) {
            profile.setBatteryLevel(ProfileModel.BatteryLevel.ANY);
        } else {
            profile.setBatteryLevel(level);
        }
        profileFacade.updateProfile(profile);
    }

    /**
     * Keeps the field and the label together, e.g. 42 shows "42/100".
     */
    public void setLevel(int level) {
        this.level = level;
        batteryStatus.setText(level + "/100");
    }
}
