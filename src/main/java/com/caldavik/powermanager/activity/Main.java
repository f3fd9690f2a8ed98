/*
 * Shows the profiles returned by querying the profile provider with no selection in a list, marks
 * the current profile, and dispatches user actions. onCreate binds the query cursor through
 * ProfilesAdapter, registers receivers through ReceiversManager, marks the stored current profile
 * and starts AwakeService when it reports not running. A tap applies the profile through
 * ProfileManager, a long press opens MainContextMenuActivity with the row's item URI, and the
 * options menu opens the add, purchase, battery, help and about screens. The latest instance is
 * kept in a static field for getMainWindow, and onDestroy unregisters the receivers and closes the
 * cursor.
 */
package com.caldavik.powermanager.activity;

import android.app.ListActivity;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.admob.android.ads.AdManager;
import com.caldavik.powermanager.R;
import com.caldavik.powermanager.facade.ProfileFacade;
import com.caldavik.powermanager.manager.ProfileManager;
import com.caldavik.powermanager.model.ProfileModel;
import com.caldavik.powermanager.provider.Profile;
import com.caldavik.powermanager.service.AwakeService;
import com.caldavik.powermanager.service.ReceiversManager;
import com.caldavik.powermanager.view.RoundedRelativeLayout;
import com.caldavik.powermanager.view.TopPanelView;

public class Main extends ListActivity
{
    /**
     * Log tag taken from the runtime class name.
     */
    private final String TAG = this.getClass().getSimpleName();
    
    private ProfileManager profileManager;
    
    private ProfilesAdapter profilesAdapter;
    
    /**
     * Package and class of the system battery information screen opened by batteryInfo as an
     * explicit component; if the device has no such activity, startActivity throws
     * ActivityNotFoundException.
     */
    private final String BATTERY_SETTINGS_PACKAGE = "com.android.settings";
    private final String BATTERY_SETTINGS_CLASS = "com.android.settings.BatteryInfo";
    
    /** Top Panel*/
    private TopPanelView topPanelView;
    
    private ReceiversManager receiversManager;
    
    /**
     * Set to the latest instance in onCreate and read through getMainWindow.
     */
    private static Main mainWindow;
    
    /**
     * Built with this activity as context when the instance is constructed, before onCreate runs;
     * updateCurrentProfile uses it to resolve the stored profile id.
     */
    private ProfileFacade facade= new ProfileFacade(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mainWindow = this;
        profileManager = new ProfileManager(this);
        
        // The query has no selection and no sort order; the adapter owns the returned cursor, and
        // onDestroy closes it.
        Cursor cursor = getContentResolver().query(Profile.TableProfile.CONTENT_URI,
                Profile.TableProfile.COLUMNS_ALL, null, null, null);
        profilesAdapter = new ProfilesAdapter(this, cursor);
        setListAdapter(profilesAdapter);
        setContentView(R.layout.main);
        
        // A cache color hint of 0 is transparent, so the list background shows through while
        // scrolling instead of a solid fill.
        getListView().setCacheColorHint(0);
        
        topPanelView = (TopPanelView) findViewById(R.id.topPanelImage);
        
        // Needs topPanelView, so it must come after the findViewById above; the receivers
        // registered here are unregistered in onDestroy.
        receiversManager = new ReceiversManager(topPanelView, this);
        receiversManager.registerReceivers();
        
        // Update profiles marking
        updateCurrentProfile();
        
        // Appends the row id to the provider URI (id 5 gives CONTENT_URI/5); NO_HISTORY keeps the
        // action screen out of the back stack once the user leaves it.
        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent(Main.this, MainContextMenuActivity.class);
                
                Uri.Builder builder = Profile.TableProfile.CONTENT_URI.buildUpon();
                
                intent.setData(ContentUris.appendId(builder, id).build());                
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
                // Handled, so lifting the finger does not also tap the row.
                return true;
            }
        });
        
        startServices();
        // Registers the listed device id as an ad test device.
        AdManager.setTestDevices( new String[] {
        "473743447647726CBA90D2FC6E209B12"});
    }
    
    /**
     * Returns the most recently created instance, or null if onCreate has not yet run in this
     * process.
     */
    public static Main getMainWindow()
    {
        return mainWindow;
    }

    /** Start necessary services on first time application using*/
    private void startServices(){
        // Sends the start request only when AwakeService.isServiceRunning returns false, so
        // reopening this screen does not send repeated starts.
        if (!AwakeService.isServiceRunning()){
            Intent awakeServiceIntent = new Intent(AwakeService.ACTION_START);
            startService(awakeServiceIntent);
        }
    }
    
    /**
     * Check current profile, mark in list and update related data.
     */
    public void updateCurrentProfile()
    {
        // Reads the saved current profile id, with -1 as the default when none was stored.
        Long profileId = PreferenceManager.getDefaultSharedPreferences(this).getLong(ProfileManager.PREFS_CURRENT_PROFILE, -1L);
        try
        {            
            // Uses the id of the profile the facade returns. If the lookup throws
            // IllegalArgumentException, the marker on RoundedRelativeLayout keeps its previous
            // value and the failure is only logged.
            profileId = facade.getProfile(profileId).getId();
            RoundedRelativeLayout.setCurrentProfileId(profileId); 
        }
        catch (IllegalArgumentException e)
        {
            Log.d(TAG, "Nu current profile");
        }    
        // Runs whether or not the lookup succeeded, so the rows redraw with whatever current id is
        // set.
        getListView().invalidate();
    }
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {       
        super.onListItemClick(l, v, position, id);
        // The id is the cursor row id of the tapped entry, and it is passed straight to
        // applyProfile.
        profileManager.applyProfile(id);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflates the menu resource with an inflater built on the application context.
        MenuInflater inflater = new MenuInflater(getApplication());
        inflater.inflate(R.menu.main_menu, menu);
        
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Each handled item returns true to consume the selection; other ids fall through to the
        // superclass.
        switch (item.getItemId())
        {
        case R.id.add_profile:
            addProfile();
            return true;
        case R.id.purchase:
            purchase();
            return true;
        case R.id.battery_info:
            batteryInfo();
            return true;
        case R.id.help:
            help();
            return true;
        case R.id.about:
            about();
            return true;
        }
        return super.onContextItemSelected(item);
    }

    private void batteryInfo()
    {
        ComponentName componentNameBatteryInfo = new ComponentName(
                BATTERY_SETTINGS_PACKAGE, BATTERY_SETTINGS_CLASS);
        Intent intent = new Intent("android.intent.action.MAIN");
        startActivity(intent.setComponent(componentNameBatteryInfo));
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Redraws the top panel each time the screen returns to the foreground.
        topPanelView.invalidate();
    }

    

    @Override
    protected void onDestroy()
    {
        // Undoes the registration done in onCreate before super.onDestroy. The adapter cursor is
        // closed here because it was queried directly and is not managed by the activity.
        receiversManager.unregisterReceivers();
        profilesAdapter.getCursor().close();
        
        super.onDestroy();
    }
    
    private void purchase()
    {
        Intent intent = new Intent(this, PurchaseActivity.class);
        startActivity(intent);
    }
    
    private void addProfile()
    {
        Intent intent = new Intent(this, NewProfileDialogAcitivity.class);
        startActivity(intent);
    }
    
    private void help()
    {
        Intent intent = new Intent(this, HelpActivity.class);
        startActivity(intent);
    }
    
    private void about()
    {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

    public ReceiversManager getReceiversManager()
    {
        return receiversManager;
    }

    /**
     * newView only inflates a list_entry row; bindView fills its name, description, id and trigger
     * label from the current cursor row.
     */
    private final class ProfilesAdapter extends CursorAdapter
    {
        public ProfilesAdapter(Context context, Cursor c)
        {
            super(context, c);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor)
        {
            // A new facade is built for each bound row and turns the cursor's current row into a
            // ProfileModel.
            ProfileFacade profileFacade = new ProfileFacade(context);
            ProfileModel profile = profileFacade.getProfile(cursor); 
            
            TextView name = (TextView) view.findViewById(R.id.entry_name);
            TextView description = (TextView) view.findViewById(R.id.entry_description);
            TextView trigger = (TextView) view.findViewById(R.id.entry_trigger);
            TextView id = (TextView) view.findViewById(R.id.entry_id);
            
            name.setText(profile.getName());
            description.setText(profile.getDescription());
            id.setText(Long.toString(profile.getId()));
            
            // Trigger types: 0 - none, 1 - battery level, 2 - AC, 3 - USB
            switch (profile.getTriggerType())
            {
            case ProfileModel.TriggerType.NONE:
                trigger.setText("");            
                break;
                
            case ProfileModel.TriggerType.BATTERY:
                // The battery label includes the threshold; a level of 20 shows the battery label
                // followed by <=20.
                trigger.setText(getString(R.string.trigger_battery) + "<=" + profile.getBatteryLevel());
                break;

            case ProfileModel.TriggerType.AC:
                trigger.setText(getString(R.string.trigger_ac));
                break;

            case ProfileModel.TriggerType.USB:
                trigger.setText(getString(R.string.trigger_usb));
                break;

            // For an unknown type the trigger view keeps whatever text it had, which can come from
            // a recycled row.
            default:
                Log.e(TAG, "Unknown trigger type: " + profile.getTriggerType());
                break;
            }
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent)
        {
            // attachToRoot is false because the list adds the returned view itself.
            return getLayoutInflater().inflate(R.layout.list_entry, parent, false);
        }
    }
}
