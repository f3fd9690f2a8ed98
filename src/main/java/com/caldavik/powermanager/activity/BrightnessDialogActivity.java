/*
 * Dialog that edits a profile's screen brightness on a 0..255 scale through a slider whose
 * progress is scaled by BRIGHT_FACTOR. A checkbox decides whether the profile changes brightness
 * at all. onCreate loads the profile from the intent's data URI, and the listener turns each
 * progress into a brightness, keeping the field and the "n/255" label in step. OK saves through
 * ProfileFacade and finishes with RESULT_OK, while Cancel saves nothing.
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

public class BrightnessDialogActivity extends Activity {
    /**
     * Scale from slider progress to brightness, so that progress 100 maps to the top of 0..255.
     */
    private final double BRIGHT_FACTOR = 2.55;
    private ProfileModel profile;
    private ProfileFacade profileFacade;
    private TextView brightnessStatus;
    private int brightness;
    private CheckBox checkBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        profileFacade = new ProfileFacade(this);
        profile = profileFacade.getProfile(getIntent().getData());
        setContentView(R.layout.brightness);

        this.checkBox = (CheckBox) this.findViewById(R.id.changeCheck);

        Button cancelButton = (Button) this.findViewById(R.id.brightnessCancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BrightnessDialogActivity.this.finish();
            }
        });
        Button okButton = (Button) this.findViewById(R.id.brightnessOk);
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                applyBrightness(checkBox.isChecked());
                BrightnessDialogActivity.this.setResult(RESULT_OK);
                BrightnessDialogActivity.this.finish();
            }
        });

        this.brightnessStatus = (TextView) this
                .findViewById(R.id.brightnessStatus);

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
                // Truncation alone falls one short at the top, since 100 * 2.55 evaluates to just
                // under 255 and gives 254. Adding 1 past zero makes progress 100 reach 255.
                // Progress 1 gives 2 + 1 = 3, and progress 50 gives 127 + 1 = 128.
                int value = (int) (progress * BRIGHT_FACTOR);
                // Progress 0 stays exactly 0 instead of becoming 1.
                if (value > 0) {
                    value += 1;
                }
                setBrightness(value);
            }
        });
        // A new seek bar is at 0 already, so setProgress(0) calls no listener: progress 0's value
        // is set here first.
        setBrightness(0);
        int currBright = profile.getBrightness();
        // -1 means the brightness is not changed
        if (currBright != ProfileModel.Brightness.DO_NOT_CHANGE) {
            checkBox.setChecked(true);
            // Reverse mapping, also truncating: a stored 255 gives progress 100. Past 0 the
            // brightness field and status text change through the listener above.
            seekBar.setProgress((int) (currBright / BRIGHT_FACTOR));
        } else {
            checkBox.setChecked(false);
            seekBar.setProgress(0);
        }
    }

    /**
     * If unchecked, -1 is stored and the slider value is dropped. Otherwise the slider's last value
     * is stored.
     */
    private void applyBrightness(boolean isChange) {
        if (!isChange) {
            profile.setBrightness(ProfileModel.Brightness.DO_NOT_CHANGE);
        } else {
            profile.setBrightness(brightness);
        }
        // Saved in both branches, so unchecking also persists immediately.
        profileFacade.updateProfile(profile);
    }

    /**
     * Keeps the field and the label together, e.g. 128 shows "128/255".
     */
    public void setBrightness(int brightness) {
        this.brightness = brightness;
        brightnessStatus.setText(brightness + "/255");
    }
}
