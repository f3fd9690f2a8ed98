/*
 * Registered as Robolectric's shadow of ContextImpl, it replaces the check on service intents. It
 * skips the check when the app's targetSdkVersion is KITKAT or lower and runs Robolectric's usual
 * check otherwise.
 */
package com.caldavik.powermanager;

import android.content.Intent;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Host: Robolectric refuses every service intent without a component or package, but the platform
 * does so only for apps that target SDK 21 or above. This app targets SDK 4 and starts its services
 * by action, as the platform lets it.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowLegacyContextImpl extends ShadowContextImpl {

    @Override
    protected void validateServiceIntent(Intent service) {
        // The target is read from the running application each time, so the shadow follows
        // whatever manifest the test loads.
        if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion
                > Build.VERSION_CODES.KITKAT) {
            super.validateServiceIntent(service);
        }
    }
}
