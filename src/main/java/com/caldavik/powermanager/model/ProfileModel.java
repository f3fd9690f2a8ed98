/*
 * Holds one power profile: a name, a description, int codes for each device setting and trigger,
 * two flags, and a row id. The nested constant classes list the codes each int field is compared
 * against, and the fields sit behind plain getter/setter pairs. The constructor gives every field
 * a value, so a new profile leaves every device setting on its DO_NOT_CHANGE code, brightness at
 * -1, trigger NONE and battery level ANY until setters change them. The id stays null until the
 * profile is stored; the provider's seeding code writes the returned row id back through setId.
 */
package com.caldavik.powermanager.model;

public class ProfileModel {

    /**
     * Sets every one of the sixteen fields through its setter, so no field is left at a Java
     * default, and id is null rather than 0.
     */
    public ProfileModel(String name, String description) {
	setName(name);
	setDescription(description);
	// The only default here that is not a "do not change" or "none" value.
	setAwakeDuringCall(AwakeDuringCall.MIN1);
	setBatteryLevel(BatteryLevel.ANY);
	setBluetooth(Bluetooth.DO_NOT_CHANGE);
	setBrightness(Brightness.DO_NOT_CHANGE);
	setGps(Gps.DO_NOT_CHANGE);
	// A null id marks a profile that has no database row yet.
	setId(null);
	setKeyOpen(false);
	setScreenTimeout(ScreenTimeout.DO_NOT_CHANGE);
	setSoundMode(SoundMode.DO_NOT_CHANGE);
	setSync(Sync.DO_NOT_CHANGE);
	setSystem(false);
	setTriggerType(TriggerType.NONE);
	setWifi(Wifi.DO_NOT_CHANGE);
	setWirelessLocation(WirelessLocation.DO_NOT_CHANGE);
    }

    // Access to trigger type.
    public static final class TriggerType {

	/**
	 * Trigger codes, stored unchanged in the provider's type column; NONE is the constructor
	 * default.
	 */
	public static final int NONE = 0;
	public static final int BATTERY = 1;
	public static final int AC = 2;
	public static final int USB = 3;
    }

    // Access to battery level.
    public static final class BatteryLevel {

	/**
	 * The only named battery level and the constructor default; no other levels are defined here.
	 */
	public static final int ANY = 101;
    }

    // Access to awake during call
    public static final class AwakeDuringCall {

	/**
	 * Unlike the other setting groups there is no DO_NOT_CHANGE code, and values run 0 to 3, so
	 * the constructor has to pick a real duration.
	 */
	public static final int SEC10 = 0;
	public static final int SEC30 = 1;
	public static final int MIN1 = 2;
	public static final int MIN2 = 3;
    }

    public static final class ScreenTimeout {

	/**
	 * Code 0 leaves the timeout alone, and 1 to 6 run from shortest to NEVER.
	 */
	public static final int DO_NOT_CHANGE = 0;
	public static final int SEC15 = 1;
	public static final int SEC30 = 2;
	public static final int MIN1 = 3;
	public static final int MIN2 = 4;
	public static final int MIN10 = 5;
	public static final int NEVER = 6;
    }

    public static final class Brightness {

	/**
	 * Only the sentinel is named; setBrightness stores any other int as given.
	 */
	public static final int DO_NOT_CHANGE = -1;
    }

    public static final class SoundMode {

	/**
	 * Code 0 leaves the sound mode alone.
	 */
	public static final int DO_NOT_CHANGE = 0;
	public static final int NORMAL = 1;
	public static final int SILENT = 2;
	public static final int VIBRATE = 3;
    }

    public static final class Wifi {

	/**
	 * Wifi, WirelessLocation, Gps, Bluetooth and Sync share this scheme: 0 leaves the setting
	 * alone, 1 turns it on, 2 turns it off.
	 */
	public static final int DO_NOT_CHANGE = 0;
	public static final int ON = 1;
	public static final int OFF = 2;
    }

    public static final class WirelessLocation {

	public static final int DO_NOT_CHANGE = 0;
	public static final int ON = 1;
	public static final int OFF = 2;
    }

    public static final class Gps {

	public static final int DO_NOT_CHANGE = 0;
	public static final int ON = 1;
	public static final int OFF = 2;
    }

    public static final class Bluetooth {

	public static final int DO_NOT_CHANGE = 0;
	public static final int ON = 1;
	public static final int OFF = 2;
    }

    public static final class Sync {

	public static final int DO_NOT_CHANGE = 0;
	public static final int ON = 1;
	public static final int OFF = 2;
    }

//Profile name
    String name;
//Profile description
    String description;
//Type of trigger
    int triggerType;
//Battery level 
    int batteryLevel;
//Awake status during call
    int awakeDuringCall;
//Sound mode
    int soundMode;
//Brightness (if -1, then don't change)
    int brightness;
//Screen timeout
    int screenTimeout;
//Wireless location
    int wirelessLocation;
// GPS sensor
    int gps;
//Synchronization
    int sync;
//WI-FI sensor
    int wifi;
//Bluetooth sensor
    int bluetooth;
//Is keyboard open ?
    boolean keyOpen;
    /**
     * Written to the provider's system column and set false by the constructor.
     */
    boolean system;
    /**
     * A boxed Long, so null can stand for a profile that has not been inserted.
     */
    Long id;

    public String getName() {
	return name;
    }

    public void setName(String name) {
	this.name = name;
    }

    public String getDescription() {
	return description;
    }

    public void setDescription(String description) {
	this.description = description;
    }

    public int getTriggerType() {
	return triggerType;
    }

    /**
     * Like every setter here it stores the value with no check against the nested codes, so any
     * int reaches the database as given.
     */
    public void setTriggerType(int trigger) {
	this.triggerType = trigger;
    }

    public int getBatteryLevel() {
	return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
	this.batteryLevel = batteryLevel;
    }

    public int getAwakeDuringCall() {
	return awakeDuringCall;
    }

    public void setAwakeDuringCall(int awakeDuringCall) {
	this.awakeDuringCall = awakeDuringCall;
    }

    public int getSoundMode() {
	return soundMode;
    }

    public void setSoundMode(int soundMode) {
	this.soundMode = soundMode;
    }

    public int getBrightness() {
	return brightness;
    }

    public void setBrightness(int brightness) {
	this.brightness = brightness;
    }

    public int getScreenTimeout() {
	return screenTimeout;
    }

    public void setScreenTimeout(int screenTimeout) {
	this.screenTimeout = screenTimeout;
    }

    public int getWirelessLocation() {
	return wirelessLocation;
    }

    public void setWirelessLocation(int wirelessLocation) {
	this.wirelessLocation = wirelessLocation;
    }

    public int getGps() {
	return gps;
    }

    public void setGps(int gps) {
	this.gps = gps;
    }

    public int getSync() {
	return sync;
    }

    public void setSync(int sync) {
	this.sync = sync;
    }

    public int getWifi() {
	return wifi;
    }

    public void setWifi(int wifi) {
	this.wifi = wifi;
    }

    public int getBluetooth() {
	return bluetooth;
    }

    public void setBluetooth(int bluetooth) {
	this.bluetooth = bluetooth;
    }

    public boolean isKeyOpen() {
	return keyOpen;
    }

    public void setKeyOpen(boolean keyOpen) {
	this.keyOpen = keyOpen;
    }

    public boolean isSystem() {
	return system;
    }

    public void setSystem(boolean system) {
	this.system = system;
    }

    public Long getId() {
	return id;
    }

    public void setId(Long id) {
	this.id = id;
    }
}
