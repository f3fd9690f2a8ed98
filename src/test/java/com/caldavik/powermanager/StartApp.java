/*
 * Prints the launcher activity's title and then one line per list row (name, description and
 * trigger) to standard output. It asserts nothing, so it fails only if resolving, launching or
 * reading the rows throws.
 */
package com.caldavik.powermanager;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of starting the app: launches the manifest's MAIN/LAUNCHER activity in
 * Robolectric as the launcher would, and prints the rows the main screen then shows. Run by the
 * README's start command; surefire's default run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void launch() throws Exception {
        // Limiting the intent to this package makes resolution pick this app's launcher activity
        // and no other.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launcher, 0);
        // Making the intent explicit gives the activity the same intent that a launcher tap
        // delivers.
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity main = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();

        // Requires the launched activity's layout to hold a ListView with android.R.id.list. Each
        // row is built by the adapter with no recycled view.
        ListView list = main.findViewById(android.R.id.list);
        System.out.println(main.getTitle());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            System.out.println(text(row, R.id.entry_name) + " | " + text(row, R.id.entry_description)
                    + " | " + text(row, R.id.entry_trigger));
        }
    }

    /**
     * The cast requires each id to name a TextView inside the row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
