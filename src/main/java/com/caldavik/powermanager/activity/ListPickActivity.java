/*
 * Base dialog for setting one profile value from a single-choice list. onCreate calls the subclass
 * hooks in order: initListItems for the rows, initTitle for the heading, then setPreCheckedItem to
 * check the row matching the loaded profile. OK hands the checked position to setModelProperty,
 * saves through ProfileFacade and finishes. The profile is loaded once from the intent's data URI
 * and shared with the OK handler.
 */
package com.caldavik.powermanager.activity;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldavik.powermanager.R;
import com.caldavik.powermanager.facade.ProfileFacade;
import com.caldavik.powermanager.model.ProfileModel;
import com.caldavik.powermanager.view.FixedSimpleAdapter;

import java.util.HashMap;
import java.util.LinkedList;

public abstract class ListPickActivity extends ListActivity {
    /**
     * Key under which each row map holds its label; it is bound to android.R.id.text1 of each
     * entry.
     */
    protected final String ITEM_NAME = "item_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set first, so Back or Cancel reports RESULT_CANCELED; only a passing OK changes it.
        setResult(RESULT_CANCELED);

        setContentView(R.layout.dialog_list_pick);

        // initListItems runs before the profile is loaded, so subclasses cannot use it there.
        FixedSimpleAdapter adapter = new FixedSimpleAdapter(this,
                initListItems(), R.layout.dialog_list_entry,
                new String[] { ITEM_NAME }, new int[] { android.R.id.text1 });

        setListAdapter(adapter);
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        TextView titleText = (TextView) findViewById(R.id.dialog_list_pick_title);
        titleText.setText(initTitle());

        final ProfileFacade pFacade = new ProfileFacade(this);
        final ProfileModel profile = pFacade.getProfile(getIntent().getData());

        // The returned position must be a valid row index.
        getListView().setItemChecked(setPreCheckedItem(profile), true);

        Button okButton = (Button) findViewById(R.id.dialog_list_pick_button_ok);
        Button cancelButton = (Button) findViewById(R.id.dialog_list_pick_button_cancel);

        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // validate always passes here. A subclass returning false gets the
                // existing-trigger toast, and nothing is saved.
                if (validate()) {
                    // The position is -1 if no row is checked, and subclasses receive it
                    // unchanged.
                    setModelProperty(profile, getListView()
                            .getCheckedItemPosition());
                    pFacade.updateProfile(profile);
                    setResult(RESULT_OK);
                } else {
                    Toast.makeText(ListPickActivity.this,
                            getString(R.string.trigger_already_exists),
                            Toast.LENGTH_SHORT).show();
                    setResult(RESULT_CANCELED);
                }
                finish();
            }

        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Same position the OK handler reads, offered to subclasses such as a validate override.
     */
    protected int getSelectedItem() {
        return getListView().getCheckedItemPosition();
    }

    protected boolean validate() {
        return true;
    }

    protected abstract LinkedList<HashMap<String, String>> initListItems();

    protected abstract String initTitle();

    protected abstract void setModelProperty(ProfileModel model, int value);

    protected abstract int setPreCheckedItem(ProfileModel model);
}
