/*
 * Exercises the profile content provider only through the app's ContentResolver, the way other
 * apps would reach it. The first test walks one row through insert, update, read-back, MIME type
 * lookup and delete, checking counts against the profiles AppHarness seeds. The second test checks
 * that each URI and operation pair the provider does not match ends in IllegalArgumentException.
 */
package com.caldavik.powermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.caldavik.powermanager.provider.Profile;

import org.junit.Test;

public class ProfileProviderTest extends AppHarness {

    /**
     * Collection URI of the provider; a single profile is addressed by appending its numeric id,
     * as the insert result below shows.
     */
    private static final Uri DIR = Uri.parse("content://com.caldavik.powermanager.profileprovider/profiles");

    /**
     * Closes the cursor once its count is read, so each one-line query in the tests leaves no open
     * cursor behind.
     */
    private int count(Cursor cursor) {
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void providerStoresProfilesUnderItsAuthority() {
        ContentResolver resolver = app.getContentResolver();
        // The store starts with the four seeded profiles, so the next insert is expected to get id
        // 5.
        assertEquals(4, count(resolver.query(DIR, null, null, null, null)));

        ContentValues values = new ContentValues();
        values.put(Profile.TableProfile.COLUMN_NAME, "Night");
        values.put(Profile.TableProfile.COLUMN_TYPE, 0);
        Uri item = resolver.insert(DIR, values);
        assertEquals(Uri.withAppendedPath(DIR, "5"), item);

        values.put(Profile.TableProfile.COLUMN_NAME, "Late");
        // Updating through the item URI touches only that row, hence exactly one.
        assertEquals(1, resolver.update(item, values, null, null));
        Cursor cursor = resolver.query(item, new String[] {Profile.TableProfile.COLUMN_NAME}, null, null, null);
        cursor.moveToFirst();
        assertEquals("Late", cursor.getString(0));
        assertEquals(1, cursor.getCount());
        cursor.close();

        assertEquals(Profile.TableProfile.CONTENT_TYPE, resolver.getType(DIR));
        assertEquals(Profile.TableProfile.CONTENT_ITEM_TYPE, resolver.getType(item));
        assertEquals(1, resolver.delete(item, null, null));
        assertEquals(0, count(resolver.query(item, null, null, null, null)));
        // The selection and its argument reach the provider's query; exactly one seeded profile
        // has type 2, and the deleted row had type 0 anyway.
        assertEquals(1, count(resolver.query(DIR, null, "type = ?", new String[] {"2"}, null)));
    }

    @Test
    public void unknownUrisAreRefused() {
        ContentResolver resolver = app.getContentResolver();
        Uri other = Uri.withAppendedPath(Uri.parse("content://" + Profile.AUTHORITY), "settings");
        Uri item = ContentUris.withAppendedId(DIR, 1);
        // Each call pairs a URI with an operation the provider refuses: a path other than
        // profiles, insert on an item, and update or delete on the whole collection. fail throws
        // AssertionError, which the catch does not take, so a call that is accepted still fails
        // the test.
        Runnable[] calls = {
            () -> resolver.query(other, null, null, null, null),
            () -> resolver.getType(other),
            () -> resolver.insert(item, new ContentValues()),
            () -> resolver.update(DIR, new ContentValues(), null, null),
            () -> resolver.delete(DIR, null, null),
        };
        for (Runnable call : calls) {
            try {
                call.run();
                fail("accepted an unknown URI");
            } catch (IllegalArgumentException expected) {
                // refused
            }
        }
    }
}
