/*
 * Builds a list of profiles by walking the initial_profiles XML resource with a pull parser and
 * turning the attributes of each profile element into a ProfileModel. The models keep a null id
 * and are returned in document order. Parse and read errors are caught and logged, never thrown to
 * the caller.
 */
package com.caldavik.powermanager.initialrepository;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.caldavik.powermanager.R;
import com.caldavik.powermanager.model.ProfileModel;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Repository that reads profiles from initial_profiles.xml
 *
 */
public class XmlBasedRepository implements InitialRepository {

    private final String TAG = getClass().getSimpleName();

    private Context context;

    public XmlBasedRepository(Context context) {
        this.context = context;
    }

    @Override
    public List<ProfileModel> getProfiles() {

        // A new parser is opened on each call, so every call re-reads the resource and returns
        // fresh model objects.
        XmlResourceParser xrp = context.getResources().getXml(R.xml.initial_profiles);
        List<ProfileModel> basicProfiles = new LinkedList<ProfileModel>();

        try {

            // The loop tests the current event and advances with next() at the end of each pass,
            // so each start tag is examined once and elements other than profile are passed over.
            while (xrp.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (xrp.getEventType() == XmlPullParser.START_TAG) {

                    // Element names are compared case-sensitively. Attributes are read by name
                    // without a namespace: missing integers become 0, missing booleans false, and
                    // a missing name or desc leaves null.
                    if (PROFILE_TAG.equals(xrp.getName())) {

                        final String name                   = xrp.getAttributeValue(null, "name");
                        final String description            = xrp.getAttributeValue(null, "desc");
                        final int triggerType               = xrp.getAttributeIntValue(null, "type", 0);
                        final int batteryLevel              = xrp.getAttributeIntValue(null, "battery_level", 0);
                        final int soundMode                 = xrp.getAttributeIntValue(null, "sound_mode", 0);
                        final int brightness                = xrp.getAttributeIntValue(null, "brightness", 0);
                        final int screenTimeout             = xrp.getAttributeIntValue(null, "screen_timeout", 0);
                        final int wirelessLocation          = xrp.getAttributeIntValue(null, "wireless_location", 0);
                        final int gps                       = xrp.getAttributeIntValue(null, "gps", 0);
                        final int sync                      = xrp.getAttributeIntValue(null, "sync", 0);
                        final int wifi                      = xrp.getAttributeIntValue(null, "wifi", 0);
                        final int bluetooth                 = xrp.getAttributeIntValue(null, "bt", 0);
                        final boolean keyOpen               = xrp.getAttributeBooleanValue(null, "key_open", false);
                        final boolean system                = xrp.getAttributeBooleanValue(null, "system", false);
                        final int awakeDuringTheCall        = xrp.getAttributeIntValue(null, "during_call", 0);

                        // The id stays null, so these profiles have to go through saveProfile
                        // before updateProfile or deleteProfile will accept them.
                        ProfileModel currentProfile = new ProfileModel(null, null);

                        currentProfile.setAwakeDuringCall(awakeDuringTheCall);
                        currentProfile.setBatteryLevel(batteryLevel);
                        currentProfile.setBluetooth(bluetooth);
                        currentProfile.setBrightness(brightness);
                        currentProfile.setDescription(description);
                        currentProfile.setGps(gps);
                        currentProfile.setKeyOpen(keyOpen);
                        currentProfile.setName(name);
                        currentProfile.setScreenTimeout(screenTimeout);
                        currentProfile.setSoundMode(soundMode);
                        currentProfile.setSync(sync);
                        currentProfile.setSystem(system);
                        currentProfile.setTriggerType(triggerType);
                        currentProfile.setWifi(wifi);
                        currentProfile.setWirelessLocation(wirelessLocation);

                        basicProfiles.add(currentProfile);
                    }
                }
                xrp.next();
            }
        } catch (XmlPullParserException e) {
            // On a parse or read error the loop stops, the error is logged, and the profiles
            // collected before it are still returned.
            Log.e(TAG, e.getMessage(), e);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            // Closing in finally releases the parser on every path, including a runtime exception
            // that is not caught here.
            xrp.close();
        }

        return basicProfiles;
    }

    private static final String PROFILE_TAG = "profile";
}
