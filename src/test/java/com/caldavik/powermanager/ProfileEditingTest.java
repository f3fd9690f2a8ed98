/*
 * Covers creating, editing, deleting and making shortcuts for profiles, reaching each screen as a
 * user would. The ways in are the options menu, a long press that opens MainContextMenuActivity,
 * or the editor's expandable list of parameters. The editor starts each parameter dialog for a
 * result. openParameter builds that dialog from the started intent, the test acts on it, and
 * finishInto hands its result code back so the editor's shown value can be read. Several checks
 * read the store through the facade right after a dialog's OK and before any result is delivered,
 * which shows the dialogs write the profile themselves.
 */
package com.caldavik.powermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.caldavik.powermanager.activity.ApplyProfileActivity;
import com.caldavik.powermanager.activity.AutoSyncDialogActivity;
import com.caldavik.powermanager.activity.BatteryLevelDialogActivity;
import com.caldavik.powermanager.activity.BluetoothDialogActivity;
import com.caldavik.powermanager.activity.BrightnessDialogActivity;
import com.caldavik.powermanager.activity.CreateShortcutDialogActivity;
import com.caldavik.powermanager.activity.DeleteProfileDialogActivity;
import com.caldavik.powermanager.activity.DuringCallDialogActivity;
import com.caldavik.powermanager.activity.EditProfileActivity;
import com.caldavik.powermanager.activity.EditProfileDialogActivity;
import com.caldavik.powermanager.activity.GpsDialogActivity;
import com.caldavik.powermanager.activity.KeyboardOpenDialogActivity;
import com.caldavik.powermanager.activity.ListPickActivity;
import com.caldavik.powermanager.activity.Main;
import com.caldavik.powermanager.activity.MainContextMenuActivity;
import com.caldavik.powermanager.activity.NewProfileDialogAcitivity;
import com.caldavik.powermanager.activity.RingerModeDialogActivity;
import com.caldavik.powermanager.activity.ScreenTimeoutDialogActivity;
import com.caldavik.powermanager.activity.TriggerTypeDialogActivity;
import com.caldavik.powermanager.activity.WifiDialogActivity;
import com.caldavik.powermanager.activity.WirelessNetworksDialogActivity;
import com.caldavik.powermanager.model.ProfileModel;
import com.caldavik.powermanager.provider.Profile;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class ProfileEditingTest extends AppHarness {

    /** Holds a finger on the row past the long-press timeout, then lifts it. */
    private MainContextMenuActivity longPress(Main main, String name) {
        ListView list = main.getListView();
        int position = row(main, name);
        // setSelection brings the row on screen, and idling lets the list lay out; children are
        // indexed from the first visible position, hence the subtraction.
        list.setSelection(position);
        ShadowLooper.idleMainLooper();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float x = row.getLeft() + 10, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing one second passes the long-press timeout, so the long click fires while the
        // finger is still down.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The up event keeps the down time, so it ends the same gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        return next(main, MainContextMenuActivity.class);
    }

    private EditProfileActivity editor(String name) {
        // The editor finds its profile from the item URI in the intent data.
        Intent intent = new Intent(app, EditProfileActivity.class)
                .setData(Profile.TableProfile.getItemUri(profile(name).getId()));
        return Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
    }

    /** Taps a parameter of the editor and opens the dialog it starts. */
    private <T extends Activity> T openParameter(EditProfileActivity editor, int group, int child,
            Class<T> dialog) {
        ExpandableListView list = editor.getExpandableListView();
        // Called directly with a null view; the group and child positions pick the parameter, for
        // example 0, 0 is the trigger type.
        editor.onChildClick(list, null, group, child, 0);
        // peek leaves the request queued for finishInto to take; when finishInto is skipped, the
        // caller must remove it itself.
        Intent started = shadowOf(editor).peekNextStartedActivityForResult().intent;
        assertEquals(dialog.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(dialog, started).setup().get();
    }

    /** Hands the dialog's result back to the editor, as the platform does when it finishes. */
    private void finishInto(EditProfileActivity editor, Activity dialog) {
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        // Only the result code goes back, with no data, so the value the editor shows afterwards
        // comes from what the dialog stored.
        shadowOf(editor).receiveResult(request.intent, shadowOf(dialog).getResultCode(), null);
    }

    private String value(EditProfileActivity editor, int group, int child) {
        // A fresh child view is built from the adapter, so the text reflects what the adapter
        // reads now.
        View row = editor.getExpandableListAdapter().getChildView(group, child, false, null,
                editor.getExpandableListView());
        return ((TextView) row.findViewById(R.id.parameter_value_text)).getText().toString();
    }

    private void pick(ListPickActivity dialog, int position) {
        // Checking the item sets the choice that the OK handler reads; the row itself is never
        // clicked.
        dialog.getListView().setItemChecked(position, true);
        dialog.findViewById(R.id.dialog_list_pick_button_ok).performClick();
    }

    @Test
    public void addProfileSavesItAndOpensTheEditor() {
        Main main = startMain();
        assertTrue(selectMenu(main, R.id.add_profile));
        NewProfileDialogAcitivity dialog = next(main, NewProfileDialogAcitivity.class);
        ((EditText) dialog.findViewById(R.id.dialog_edit_profile_edit_name)).setText("Night");
        ((EditText) dialog.findViewById(R.id.dialog_edit_profile_edit_description)).setText("Dark");
        // Next saves the profile before the editor opens, so it can be found by name at once.
        dialog.findViewById(R.id.dialog_edit_profile_button_next).performClick();

        ProfileModel saved = profile("Night");
        assertEquals("Dark", saved.getDescription());
        EditProfileActivity editor = next(dialog, EditProfileActivity.class);
        // The editor is addressed by the new profile's item URI, and the name dialog finishes once
        // it has handed over.
        assertEquals(Profile.TableProfile.getItemUri(saved.getId()), editor.getIntent().getData());
        assertEquals("Night", ((TextView) editor.findViewById(R.id.edit_profile_caption)).getText());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void longPressOffersTheProfileActions() {
        Main main = startMain();
        MainContextMenuActivity menu = longPress(main, "Normal");
        // Opening the menu applies nothing; Apply then stores Normal's id as the current one.
        assertEquals(-1L, currentProfile());
        // Delete is hidden for the seeded Normal but shown for Mine, a profile the test saved
        // itself.
        assertEquals(View.GONE, menu.findViewById(R.id.menu_profile_delete).getVisibility());
        menu.findViewById(R.id.menu_profile_apply).performClick();
        assertEquals((long) profile("Normal").getId(), currentProfile());
        menu.findViewById(R.id.menu_profile_edit).performClick();
        next(menu, EditProfileDialogActivity.class);
        menu.findViewById(R.id.menu_profile_shortcut).performClick();
        next(menu, CreateShortcutDialogActivity.class);

        facade.saveProfile(new ProfileModel("Mine", "own"));
        // Main is started again so its list includes the profile just saved through the facade.
        main = startMain();
        menu = longPress(main, "Mine");
        assertEquals(View.VISIBLE, menu.findViewById(R.id.menu_profile_delete).getVisibility());
        menu.findViewById(R.id.menu_profile_delete).performClick();
        next(menu, DeleteProfileDialogActivity.class);
    }

    @Test
    public void editingSavesTheNameThenEachParameterThroughItsDialog() {
        MainContextMenuActivity menu = longPress(startMain(), "Normal");
        menu.findViewById(R.id.menu_profile_edit).performClick();
        EditProfileDialogActivity dialog = next(menu, EditProfileDialogActivity.class);
        ((EditText) dialog.findViewById(R.id.dialog_edit_profile_edit_name)).setText("Daily");
        dialog.findViewById(R.id.dialog_edit_profile_button_next).performClick();
        EditProfileActivity editor = next(dialog, EditProfileActivity.class);
        // Seven parameter groups; openParameter positions below are group, then child within it.
        assertEquals(7, editor.getExpandableListAdapter().getGroupCount());
        assertEquals("Daily", ((TextView) editor.findViewById(R.id.edit_profile_caption)).getText());

        TriggerTypeDialogActivity trigger = openParameter(editor, 0, 0, TriggerTypeDialogActivity.class);
        assertEquals(4, trigger.getListView().getCount());
        // The first row, None, is checked because Normal's trigger type is 0.
        CheckedTextView none = (CheckedTextView) trigger.getListView().getChildAt(0);
        assertEquals("None", none.getText().toString());
        assertTrue(none.isChecked());
        // List positions equal the stored codes: position 3 stores trigger type 3, which is shown
        // as USB.
        pick(trigger, 3);
        finishInto(editor, trigger);
        assertEquals(3, profile("Daily").getTriggerType());
        assertEquals("USB", value(editor, 0, 0));

        ScreenTimeoutDialogActivity timeout = openParameter(editor, 3, 1, ScreenTimeoutDialogActivity.class);
        // Position 5 of the timeout list is shown as 10 min.
        pick(timeout, 5);
        finishInto(editor, timeout);
        assertEquals("10 min", value(editor, 3, 1));

        // Each entry is group, child and expected dialog; these parameters are only checked to
        // open the right dialog.
        Object[][] dialogs = {{0, 1, BatteryLevelDialogActivity.class},
            {1, 0, DuringCallDialogActivity.class}, {1, 1, KeyboardOpenDialogActivity.class},
            {2, 0, RingerModeDialogActivity.class}, {3, 0, BrightnessDialogActivity.class},
            {4, 0, WifiDialogActivity.class}, {4, 1, BluetoothDialogActivity.class},
            {5, 0, WirelessNetworksDialogActivity.class}, {5, 1, GpsDialogActivity.class},
            {6, 0, AutoSyncDialogActivity.class}};
        for (Object[] parameter : dialogs) {
            openParameter(editor, (Integer) parameter[0], (Integer) parameter[1],
                    ((Class<?>) parameter[2]).asSubclass(Activity.class));
            // These dialogs are never finished, so the peeked request is removed here to keep the
            // queue in step with the next openParameter.
            shadowOf(editor).getNextStartedActivityForResult();
        }
    }

    @Test
    public void onlyOneAcAndOneUsbProfileMayExist() {
        EditProfileActivity editor = editor("Normal");
        TriggerTypeDialogActivity trigger = openParameter(editor, 0, 0, TriggerTypeDialogActivity.class);
        // Code 2, AC, is already held by the seeded Charging profile, so the pick is refused with
        // a toast and a cancelled result and the stored trigger stays 0.
        pick(trigger, 2);
        assertEquals(app.getString(R.string.trigger_already_exists), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(trigger).getResultCode());
        assertEquals(0, profile("Normal").getTriggerType());

        // Giving Silent trigger 3 makes USB taken as well, so Normal's pick of 3 is refused, while
        // 1, the battery trigger, is saved.
        ProfileModel usb = profile("Silent");
        usb.setTriggerType(3);
        facade.updateProfile(usb);
        trigger = openParameter(editor, 0, 0, TriggerTypeDialogActivity.class);
        pick(trigger, 3);
        assertEquals(0, profile("Normal").getTriggerType());
        trigger = openParameter(editor, 0, 0, TriggerTypeDialogActivity.class);
        pick(trigger, 1);
        assertEquals(1, profile("Normal").getTriggerType());
    }

    @Test
    public void uncheckedLevelAndBrightnessStoreTheirDoNotChangeValues() {
        EditProfileActivity editor = editor("Power saving");
        BatteryLevelDialogActivity level = openParameter(editor, 0, 1, BatteryLevelDialogActivity.class);
        // Power saving stores level 20, so its dialog opens checked and shows 20/100.
        assertTrue(((CheckBox) level.findViewById(R.id.changeCheck)).isChecked());
        assertEquals("20/100", ((TextView) level.findViewById(R.id.batteryStatus)).getText().toString());
        ((CheckBox) level.findViewById(R.id.changeCheck)).setChecked(false);
        level.findViewById(R.id.batteryOk).performClick();
        // Unchecked, OK stores 101, one past the 0 to 100 range, and the editor shows it as
        // battery_any.
        assertEquals(101, profile("Power saving").getBatteryLevel());
        finishInto(editor, level);
        assertEquals(app.getString(R.string.battery_any), value(editor, 0, 1));

        BrightnessDialogActivity brightness = openParameter(editor, 3, 0, BrightnessDialogActivity.class);
        ((SeekBar) brightness.findViewById(R.id.seekbar)).setProgress(50);
        brightness.findViewById(R.id.brightnessOk).performClick();
        assertEquals(128, profile("Power saving").getBrightness());
        brightness = openParameter(editor, 3, 0, BrightnessDialogActivity.class);
        ((CheckBox) brightness.findViewById(R.id.changeCheck)).setChecked(false);
        brightness.findViewById(R.id.brightnessOk).performClick();
        // Unchecked brightness stores -1, outside the 0 to 255 range.
        assertEquals(-1, profile("Power saving").getBrightness());

        level = openParameter(editor, 0, 1, BatteryLevelDialogActivity.class);
        ((CheckBox) level.findViewById(R.id.changeCheck)).setChecked(true);
        ((SeekBar) level.findViewById(R.id.seekbar)).setProgress(35);
        // Cancel discards both the checked box and the new bar value, so the level stays 101.
        level.findViewById(R.id.batteryCancel).performClick();
        assertEquals(101, profile("Power saving").getBatteryLevel());
    }

    @Test
    public void editorShowsErrorForAnUnknownCode() {
        ProfileModel normal = profile("Normal");
        // Sound 9, timeout 7 and GPS 5 are codes outside their dialogs' lists and are shown as
        // ERROR, while the battery level is shown as its number, 40.
        normal.setTriggerType(1);
        normal.setBatteryLevel(40);
        normal.setSoundMode(9);
        normal.setScreenTimeout(7);
        normal.setGps(5);
        facade.updateProfile(normal);
        EditProfileActivity editor = editor("Normal");
        assertEquals("40", value(editor, 0, 1));
        assertEquals("ERROR", value(editor, 2, 0));
        assertEquals("ERROR", value(editor, 3, 1));
        assertEquals("ERROR", value(editor, 5, 1));
        // Brightness was left as it was and is shown as Do not change.
        assertEquals("Do not change", value(editor, 3, 0));
    }

    @Test
    public void deleteAsksWithTheNameThenDeletesOnYesOnly() {
        // saveProfile returns the new row id, used later to address the delete dialog directly.
        long id = facade.saveProfile(new ProfileModel("Mine", "own"));
        MainContextMenuActivity menu = longPress(startMain(), "Mine");
        menu.findViewById(R.id.menu_profile_delete).performClick();
        DeleteProfileDialogActivity dialog = next(menu, DeleteProfileDialogActivity.class);
        assertEquals(app.getString(R.string.dialog_delete_profile_prompt_1) + " Mine "
                + app.getString(R.string.dialog_delete_profile_prompt_2),
                ((TextView) dialog.findViewById(R.id.dialog_delete_profile_prompt)).getText().toString());
        // Cancel leaves the profile in place.
        dialog.findViewById(R.id.dialog_delete_profile_button_cancel).performClick();
        assertEquals("Mine", facade.getProfile(id).getName());

        // The first dialog was dismissed by Cancel, so a second one is built straight from the
        // item URI.
        Intent intent = new Intent(app, DeleteProfileDialogActivity.class)
                .setData(Profile.TableProfile.getItemUri(id));
        dialog = Robolectric.buildActivity(DeleteProfileDialogActivity.class, intent).setup().get();
        dialog.findViewById(R.id.dialog_delete_profile_button_yes).performClick();
        // Mine brought the count to five; Yes deletes it, leaving the four seeded profiles.
        assertEquals(4, facade.getProfiles().size());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void createShortcutBroadcastsAnApplyIntentForTheProfile() {
        MainContextMenuActivity menu = longPress(startMain(), "Charging");
        menu.findViewById(R.id.menu_profile_shortcut).performClick();
        CreateShortcutDialogActivity dialog = next(menu, CreateShortcutDialogActivity.class);
        TextView name = (TextView) dialog.findViewById(R.id.dialog_create_shortcut_name_text);
        assertEquals("Charging", name.getText().toString());
        name.setText("Plugged");
        dialog.findViewById(R.id.dialog_create_shortcut_button_ok).performClick();

        // The shortcut is requested from the launcher by broadcast, and it is the first broadcast
        // sent in this test.
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", broadcast.getAction());
        assertEquals("Plugged", broadcast.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent.ShortcutIconResource icon =
                broadcast.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        // The icon travels as a resource name, not as a bitmap.
        assertEquals(app.getResources().getResourceName(R.drawable.icon), icon.resourceName);
        Intent shortcut = broadcast.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        // The shortcut carries ACTION_APPLY and Charging's item URI rather than the edited name,
        // so renaming it keeps its link to the profile.
        assertEquals(ApplyProfileActivity.ACTION_APPLY, shortcut.getAction());
        assertEquals(Profile.TableProfile.getItemUri(profile("Charging").getId()), shortcut.getData());
    }
}
