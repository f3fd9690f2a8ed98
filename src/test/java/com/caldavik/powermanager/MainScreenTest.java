/*
 * Drives the main screen end to end. It starts Main as the launcher would, taps list rows and the
 * top panel, sends platform broadcasts, and follows the menu into the purchase, help, about and
 * battery-info screens. Each test first sets device state such as radios, ringer and location
 * providers through the platform shadows, so an assertion can only pass through the app's action.
 * Broadcasts are followed by ShadowLooper.idleMainLooper so the queued delivery runs before the
 * checks.
 */
package com.caldavik.powermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldavik.powermanager.activity.AboutActivity;
import com.caldavik.powermanager.activity.HelpActivity;
import com.caldavik.powermanager.activity.Main;
import com.caldavik.powermanager.activity.ProfileDialogActivity;
import com.caldavik.powermanager.activity.PurchaseActivity;
import com.caldavik.powermanager.manager.GPSManager;
import com.caldavik.powermanager.manager.Manager;
import com.caldavik.powermanager.manager.MockBluetoothManager;
import com.caldavik.powermanager.manager.PowerManager;
import com.caldavik.powermanager.manager.WirelessManager;
import com.caldavik.powermanager.view.Battery;
import com.caldavik.powermanager.view.RoundedRelativeLayout;
import com.caldavik.powermanager.view.TopPanelView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppHarness {

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void startListsTheSeededProfilesWithTheirTriggers() {
        ListView list = startMain().getListView();
        // The four rows come from the app's seed data; only the first three are checked by text.
        assertEquals(4, list.getCount());
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            // A null convertView makes each row be built anew, so rows outside the visible area
            // are checked too.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row, R.id.entry_name) + "|" + text(row, R.id.entry_description) + "|"
                    + text(row, R.id.entry_trigger));
        }
        // The trailing bar shows an empty trigger text: Normal has no trigger.
        assertEquals("Normal|Everyday use|", rows.get(0));
        assertEquals("Power saving|Radios off and a dim screen on low battery|Battery<=20", rows.get(1));
        assertEquals("Charging|Everything on while on AC|AC", rows.get(2));
    }

    @Test
    public void tappingARowAppliesItsProfileAndMarksIt() {
        Main main = startMain();
        // Every unit is set opposite to what Charging applies, so each later assertion passes only
        // if the profile changed it.
        BluetoothAdapter.getDefaultAdapter().disable();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        ListView list = main.getListView();
        int position = row(main, "Charging");
        long id = list.getItemIdAtPosition(position);
        // With a null view, performItemClick still calls the list's item click listener with this
        // position and id, as a tap does.
        list.performItemClick(null, position, id);

        assertEquals("Charging applied", ShadowToast.getTextOfLatestToast());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertTrue(wifi.isWifiEnabled());
        // Full brightness on both scales: 255 in system settings and 1.0 in the window attributes.
        assertEquals(255, Settings.System.getInt(app.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(1.0f, main.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        List<String> sent = new ArrayList<String>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            sent.add(intent.getAction());
        }
        // GPS and wireless are checked through their status broadcasts rather than through device
        // state.
        assertTrue(sent.contains(GPSManager.ACTION_STATUS_CHANGED));
        assertTrue(sent.contains(WirelessManager.ACTION_STATUS_CHANGED));
        // The screen timeout is stored in milliseconds: 120 * 1000 is two minutes.
        assertEquals(120 * 1000, Settings.System.getInt(app.getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT, -1));
        // Exactly one sync request on the contacts authority shows that applying Charging asked
        // for a sync.
        assertEquals(1, ShadowContentResolver.getStatus(null, "contacts").syncRequests);
        // The applied id is kept in three places: preferences, RoundedRelativeLayout's static id,
        // and the row's entry_id text.
        assertEquals(id, currentProfile());
        assertEquals(Long.valueOf(id), RoundedRelativeLayout.getCurrentProfileId());
        assertEquals(Long.toString(id), text(list.getAdapter().getView(position, null, list),
                R.id.entry_id));
    }

    @Test
    public void aTapIsRefusedWhileTheMonitorRuns() {
        Main main = startMain();
        // While the started Monitor service runs, a tap only shows the refusal toast and stores
        // nothing, so currentProfile stays -1.
        startMonitor(main);

        ListView list = main.getListView();
        list.performItemClick(null, 0, list.getItemIdAtPosition(0));

        assertEquals(app.getString(R.string.cannot_apply_profile_monitor),
                ShadowToast.getTextOfLatestToast());
        assertEquals(-1L, currentProfile());
    }

    @Test
    public void topPanelShowsTheBatteryAndTogglesUnits() {
        Main main = startMain();
        TopPanelView panel = (TopPanelView) main.findViewById(R.id.topPanelImage);
        // After ReceiversManager's integer scaling, level 90 on scale 200 should read as 45, and
        // overheat health should map to the text Overheat.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 90).putExtra(BatteryManager.EXTRA_SCALE, 200)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_OVERHEAT));
        ShadowLooper.idleMainLooper();
        assertEquals(45, Battery.getInstance(main).getLevel());
        assertEquals("Overheat", Battery.getInstance(main).getHealthText());
        // Draws onto a 320 by 120 bitmap with the new battery values; nothing is asserted beyond
        // the draw not throwing.
        panel.draw(new Canvas(Bitmap.createBitmap(320, 120, Bitmap.Config.ARGB_8888)));

        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        // Two touches on the same spot turn Wi-Fi on and then off, so a touch flips the state
        // rather than setting it.
        touch(panel, 190, 18);
        assertTrue(wifi.isWifiEnabled());
        touch(panel, 190, 18);
        assertFalse(wifi.isWifiEnabled());

        // Clearing the flag first means wasInvalidated can only turn true through the Wi-Fi
        // broadcast that follows.
        shadowOf(panel).clearWasInvalidated();
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(panel).wasInvalidated());

        BluetoothAdapter.getDefaultAdapter().disable();
        touch(panel, 190, 76);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        // This spot changes no unit; it starts the phone settings activity.
        touch(panel, 120, 18);
        assertEquals("com.android.phone.Settings",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void legacyBluetoothRedrawsThePanelWhenItChanges() {
        Main main = startMain();
        TopPanelView panel = (TopPanelView) main.findViewById(R.id.topPanelImage);
        Manager legacy = MockBluetoothManager.getInstance(main);
        // A fresh process has the legacy manager disabled. The redraw after changeStatus is
        // queued, so the looper is idled before checking it.
        assertEquals(PowerManager.STATUS_DISABLED, legacy.getStatus());
        shadowOf(panel).clearWasInvalidated();
        assertTrue(legacy.changeStatus());
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(panel).wasInvalidated());
        assertEquals(PowerManager.STATUS_ENABLED, legacy.getStatus());
    }

    @Test
    public void purchaseOpensTheTypedAddress() {
        Main main = startMain();
        assertTrue(selectMenu(main, R.id.purchase));
        PurchaseActivity purchase = next(main, PurchaseActivity.class);
        ((EditText) purchase.findViewById(R.id.purchaseEdit)).setText("http://shop.invalid/buy");
        // Only the VIEW intent built from the typed text is checked; nothing is opened.
        purchase.findViewById(R.id.purchaseOkButton).performClick();
        Intent view = shadowOf(purchase).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://shop.invalid/buy"), view.getData());
        purchase.findViewById(R.id.purchaseCancelButton).performClick();
        assertTrue(purchase.isFinishing());
    }

    @Test
    public void batteryInfoOpensTheSettingsBatteryScreen() {
        Main main = startMain();
        // The menu item starts an explicit component in the system Settings app, not an activity
        // of this app.
        assertTrue(selectMenu(main, R.id.battery_info));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, intent.getAction());
        assertEquals("com.android.settings", intent.getComponent().getPackageName());
        assertEquals("com.android.settings.BatteryInfo", intent.getComponent().getClassName());
    }

    @Test
    public void helpAndAboutShowTheirTextsAndClose() {
        Main main = startMain();
        selectMenu(main, R.id.help);
        HelpActivity help = next(main, HelpActivity.class);
        // The help text is read as the first child of the OK button's parent, so this check
        // depends on the layout keeping the text view first.
        assertTrue(((TextView) ((android.view.ViewGroup) help.findViewById(R.id.helpOk).getParent())
                .getChildAt(0)).getText().toString().startsWith("Each row"));
        help.findViewById(R.id.helpOk).performClick();
        assertTrue(help.isFinishing());

        selectMenu(main, R.id.about);
        AboutActivity about = next(main, AboutActivity.class);
        about.findViewById(R.id.aboutOk).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void profileDialogActivityOpensOnItsLayout() {
        // Built with no intent, to check only that one layout is inflated into its content view.
        ProfileDialogActivity activity = Robolectric.buildActivity(ProfileDialogActivity.class)
                .setup().get();
        assertEquals(1, ((android.view.ViewGroup) activity.findViewById(android.R.id.content))
                .getChildCount());
    }
}
