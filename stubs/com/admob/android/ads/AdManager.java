/*
 * Stand-in for the AdMob ad service's AdManager, which no package registry serves. It only keeps
 * the test devices it is given and shows no ad.
 */
package com.admob.android.ads;

public class AdManager {

    private static String[] testDevices;

    public static void setTestDevices(String[] devices) {
        testDevices = devices;
    }
}
