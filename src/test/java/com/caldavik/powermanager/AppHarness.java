/*
 * Base class for the Robolectric tests. freshProcess runs before each test: it clears the app's
 * static singletons and flags, then gives the test the application and a ProfileFacade on it. The
 * helpers act the way a user and the platform would. startMain resolves the launcher intent, and
 * next and startService build whatever an earlier step sent. touch, selectMenu and row act on the
 * main screen, while profile and currentProfile read back what was stored.
 */
package com.caldavik.powermanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ListView;

import com.caldavik.powermanager.activity.Main;
import com.caldavik.powermanager.facade.ProfileFacade;
import com.caldavik.powermanager.model.ProfileModel;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app as the launcher does and follows the intents it sends. The app keeps its
 * managers and flags in static fields, which outlive one test in Robolectric: each test starts
 * with them as a fresh process has them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    protected Application app;
    protected ProfileFacade facade;

    @Before
    public void freshProcess() throws Exception {
        // Class.forName resolves each short name under the app package, so a misspelt name or a
        // missing static instance field fails setup for every test.
        for (String name : new String[] {"view.Battery", "manager.BluetoothManager",
                "manager.GManager", "manager.GPSManager", "manager.MockBluetoothManager",
                "manager.MonitorManager", "manager.WiFiManager", "manager.WirelessManager"}) {
            ReflectionHelpers.setStaticField(Class.forName("com.caldavik.powermanager." + name),
                    "instance", null);
        }
        // localBT is cleared separately because it is a second static in MockBluetoothManager, not
        // named instance.
        ReflectionHelpers.setStaticField(
                com.caldavik.powermanager.manager.MockBluetoothManager.class, "localBT", null);
        // Resets to the start values: no main window and neither service running.
        ReflectionHelpers.setStaticField(Main.class, "mainWindow", null);
        ReflectionHelpers.setStaticField(
                com.caldavik.powermanager.service.Monitor.class, "isServiceRunning", false);
        ReflectionHelpers.setStaticField(
                com.caldavik.powermanager.service.AwakeService.class, "isServiceRunning", false);
        // Uses -1, the same value currentProfile reports when nothing is stored, so no profile is
        // marked at the start.
        com.caldavik.powermanager.view.RoundedRelativeLayout.setCurrentProfileId(-1L);
        app = RuntimeEnvironment.getApplication();
        // Tests check what a screen saved by reading it back through this facade.
        facade = new ProfileFacade(app);
    }

    protected Main startMain() {
        // Builds the intent a launcher sends; the assertion checks that the manifest maps it to
        // Main before the activity is built.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        assertEquals(Main.class.getName(), info.activityInfo.name);
        // setup runs create, start, post-create, resume and visible, so the returned Main is fully
        // on screen.
        return Robolectric.buildActivity(Main.class, launcher).setup().get();
    }

    /** Opens the activity that {@code from} started last, checking which it is. */
    protected <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent from the queue, so a second call on the same
        // activity sees the start after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Touches the view just inside the corner at x, y, as a finger going down. */
    protected void touch(android.view.View view, int x, int y) {
        long now = android.os.SystemClock.uptimeMillis();
        // The +5 moves the point inside the corner; only a down event is sent, with no up, so this
        // works only on views that act on the down itself.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now,
                android.view.MotionEvent.ACTION_DOWN, x + 5, y + 5, 0));
    }

    protected boolean selectMenu(Main main, int itemId) {
        // Main's own onCreateOptionsMenu fills a fresh menu so the item exists; the result says
        // whether Main handled it.
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        return main.onOptionsItemSelected(menu.findItem(itemId));
    }

    protected int row(Main main, String name) {
        ListView list = main.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            // Matches by looking up each row's id in the facade, so the stored name is compared,
            // not the row's text; a missing name fails the test.
            if (facade.getProfile(list.getItemIdAtPosition(i)).getName().equals(name)) {
                return i;
            }
        }
        throw new AssertionError("no row " + name);
    }

    protected ProfileModel profile(String name) {
        for (ProfileModel profile : facade.getProfiles()) {
            if (profile.getName().equals(name)) {
                return profile;
            }
        }
        throw new AssertionError("no profile " + name);
    }

    /** Starts the service that the manifest names for an intent the app sent. */
    protected <T extends Service> T startService(Intent sent, Class<T> expected) {
        // Resolving through the package manager checks that the manifest declares this service for
        // the intent; create plus one startCommand with start id 1 mirrors a single start.
        ResolveInfo info = app.getPackageManager().resolveService(sent, 0);
        assertEquals(expected.getName(), info.serviceInfo.name);
        return Robolectric.buildService(expected, sent).create().startCommand(0, 1).get();
    }

    protected Intent lastStartedService() {
        Intent last = null;
        // Drains the queue of started services, so the result is the most recent one, or null if
        // none; later calls see only newer starts.
        for (Intent sent; (sent = shadowOf(app).getNextStartedService()) != null;) {
            last = sent;
        }
        return last;
    }

    /** Touches the panel's Monitor button and starts the service it asks for. */
    protected com.caldavik.powermanager.service.Monitor startMonitor(Main main) {
        // The point 120, 76 becomes 125, 81 after touch's offset; the service intent it sends must
        // carry ACTION_MONITOR.
        touch(main.findViewById(R.id.topPanelImage), 120, 76);
        Intent sent = lastStartedService();
        assertEquals(com.caldavik.powermanager.service.Monitor.ACTION_MONITOR, sent.getAction());
        return startService(sent, com.caldavik.powermanager.service.Monitor.class);
    }

    protected long currentProfile() {
        // The app stores the applied profile's id under curr_profile; -1 means none has been
        // applied.
        return android.preference.PreferenceManager.getDefaultSharedPreferences(app)
                .getLong("curr_profile", -1L);
    }
}
