/*
 * Stores the app's flash settings as key-value pairs: the master switch, call and SMS triggers,
 * which ringer modes allow flashing, strobe on and off lengths, the SMS blink time, a battery
 * threshold and the last battery level, per-package switches and a daily time window. Each getter
 * and setter opens the preferences file itself, so an instance caches nothing and separate
 * instances see the same data. The receivers build a fresh instance for each event and read these
 * values to decide whether to flash and how.
 */
package com.seltavik.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * All values live in the private preferences file named by SETTING_FILE (MODE_PRIVATE). Each setter
 * calls commit(), which writes synchronously, so a getter called right after sees the new value. A
 * getter returns its default when the key was never written.
 */
public class Setting {
    /**
     * Public and not final, so assigning it on one instance sends every later read and write of
     * that instance to another file.
     */
    public String SETTING_FILE = "setting";
    public String SELECT_APPS_FILE = "select_apps_file";
    Context context;

    private SharedPreferences sharedPreferences;

    public Setting(Context context) {
        this.context = context;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

    }

    /**
     * Master switch, on by default. Both receivers flash only while it is true, and then only if
     * their own trigger switch is also true.
     */
    public boolean getStatusController() {
        SharedPreferences preferences = context.getSharedPreferences(SETTING_FILE,
                Context.MODE_PRIVATE);
        return preferences.getBoolean("status_swith_controller", true);
    }

    public void setStatusController(boolean status) {
        SharedPreferences preferences = context.getSharedPreferences(SETTING_FILE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("status_swith_controller", status);
        edit.commit();

    }

    /**
     * Call trigger, on by default. The call listener needs both this and the master switch before
     * it starts the strobe on ringing.
     */
    public boolean getInComingCall() {
        SharedPreferences preferences = context.getSharedPreferences(SETTING_FILE,
                Context.MODE_PRIVATE);
        return preferences.getBoolean("status_incoming_call", true);
    }

    public void setInComingCall(boolean status) {
        SharedPreferences preferences = context.getSharedPreferences(SETTING_FILE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("status_incoming_call", status);
        edit.commit();

    }

    /**
     * SMS trigger, on by default. It is read together with the master switch and the battery check
     * before the SMS strobe runs.
     */
    public boolean getInComingSms() {
        SharedPreferences preferences = context.getSharedPreferences(SETTING_FILE,
                Context.MODE_PRIVATE);
        return preferences.getBoolean("status_incoming_sms", true);
    }

    public void setInComingSms(boolean status) {
        SharedPreferences preferences = context.getSharedPreferences(SETTING_FILE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("status_incoming_sms", status);
        edit.commit();

    }

    /**
     * The three ringer-mode switches are each on by default. The call listener flashes only when
     * the device's current ringer mode is normal, vibrate or silent and the matching switch here
     * is true.
     */
    public boolean getNormalMode() {
        SharedPreferences preferences = context.getSharedPreferences(SETTING_FILE,
                Context.MODE_PRIVATE);
        return preferences.getBoolean("status_normal", true);
    }

    public void setNormalMode(boolean status) {
        SharedPreferences preferences = context.getSharedPreferences(SETTING_FILE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("status_normal", status);
        edit.commit();

    }

    public void setVibrateMode(boolean status) {
        SharedPreferences preferences = context.getSharedPreferences(SETTING_FILE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("status_vibrate", status);
        edit.commit();

    }

    public boolean getVibrateMode() {
        SharedPreferences preferences = context.getSharedPreferences(SETTING_FILE,
                Context.MODE_PRIVATE);
        return preferences.getBoolean("status_vibrate", true);
    }

    public void setSilentMode(boolean status) {
        SharedPreferences preferences = context.getSharedPreferences(SETTING_FILE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        // The key is spelled "status_slient", and getSilentMode reads the same spelling, so the
        // two stay paired.
        edit.putBoolean("status_slient", status);
        edit.commit();

    }

    public boolean getSilentMode() {
        SharedPreferences preferences = context.getSharedPreferences(SETTING_FILE,
                Context.MODE_PRIVATE);
        return preferences.getBoolean("status_slient", true);
    }

    /**
     * On by default, stored under its own key.
     */
    public void setNotificationApp(boolean status) {
        SharedPreferences preferences = context.getSharedPreferences(SETTING_FILE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("status_notification_app", status);
        edit.commit();

    }

    public boolean getNotificationApp() {
        SharedPreferences preferences = context.getSharedPreferences(SETTING_FILE,
                Context.MODE_PRIVATE);
        return preferences.getBoolean("status_notification_app", true);
    }

    /**
     * Stored as given, with no range check. The call listener copies it into the strobe's delayOn
     * and the off length into delayOff; both default to 40.
     */
    public void setOnlengthIncomingCall(int delay) {
        SharedPreferences preferences = context.getSharedPreferences(SETTING_FILE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("onlength_incoming_call", delay);
        edit.commit();

    }

    public int getOnlengthIncomingCall() {
        SharedPreferences preferences = context.getSharedPreferences(SETTING_FILE,
                Context.MODE_PRIVATE);
        return preferences.getInt("onlength_incoming_call", 40);
    }

    public void setOfflengthIncomingCall(int delay) {
        SharedPreferences preferences = context.getSharedPreferences(SETTING_FILE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("offlength_incoming_call", delay);
        edit.commit();

    }

    public int getOfflengthIncomingCall() {
        SharedPreferences preferences = context.getSharedPreferences(SETTING_FILE,
                Context.MODE_PRIVATE);
        return preferences.getInt("offlength_incoming_call", 40);
    }

    /**
     * SMS counterparts of the call lengths, copied into the strobe in the same way and also
     * defaulting to 40.
     */
    public void setOnlengthIncomingSms(int delay) {
        SharedPreferences preferences = context.getSharedPreferences(SETTING_FILE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("onlength_incoming_sms", delay);
        edit.commit();

    }

    public int getOnlengthIncomingSms() {
        SharedPreferences preferences = context.getSharedPreferences(SETTING_FILE,
                Context.MODE_PRIVATE);
        return preferences.getInt("onlength_incoming_sms", 40);
    }

    public void setOfflengthIncomingSms(int delay) {
        SharedPreferences preferences = context.getSharedPreferences(SETTING_FILE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("offlength_incoming_sms", delay);
        edit.commit();

    }

    public int getOfflengthIncomingSms() {
        SharedPreferences preferences = context.getSharedPreferences(SETTING_FILE,
                Context.MODE_PRIVATE);
        return preferences.getInt("offlength_incoming_sms", 40);
    }

    /**
     * How long the SMS strobe runs, in seconds: IncomingSms multiplies it by 1000 for its stop
     * delay, so the default 3 stops the strobe after 3000 ms.
     */
    public void setTimesBlinkSms(int times) {
        SharedPreferences preferences = context.getSharedPreferences(SETTING_FILE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("time_blink_sms", times);
        edit.commit();

    }

    public int getTimesBlinkSms() {
        SharedPreferences preferences = context.getSharedPreferences(SETTING_FILE,
                Context.MODE_PRIVATE);
        return preferences.getInt("time_blink_sms", 3);
    }

    /**
     * Battery threshold in percent. A receiver flashes only when the current level is strictly
     * greater, so a current level of 20 against the default 15 passes, while 15 against 15 does
     * not.
     */
    public void setBattery(int percent) {
        SharedPreferences preferences = context.getSharedPreferences(SETTING_FILE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("battery_percent", percent);
        edit.commit();

    }
    public int getBattery() {
        SharedPreferences preferences = context.getSharedPreferences(SETTING_FILE,
                Context.MODE_PRIVATE);
        return preferences.getInt("battery_percent", 15);
    }
    /**
     * Last stored battery level, compared against the threshold above. Its default is also 15, so
     * while neither key has been written the strictly-greater check fails and nothing flashes.
     */
    public void setCurrentBattery(int percent) {
        SharedPreferences preferences = context.getSharedPreferences(SETTING_FILE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("current_battery_percent", percent);
        edit.commit();

    }
    public int getCurrentBattery() {
        SharedPreferences preferences = context.getSharedPreferences(SETTING_FILE,
                Context.MODE_PRIVATE);
        return preferences.getInt("current_battery_percent", 15);
    }

    /**
     * The package name itself is the key, in the same file as the fixed keys above; a package
     * never written reads as false.
     */
    public void setPackageStatus(String pkgName, boolean status){
        SharedPreferences preferences = context.getSharedPreferences(SETTING_FILE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(pkgName, status);
        edit.commit();
    }

    public boolean getPackageStatus(String pkgName){
        SharedPreferences preferences = context.getSharedPreferences(SETTING_FILE,
                Context.MODE_PRIVATE);
        return preferences.getBoolean(pkgName, false);
    }

    /**
     * Off by default, unlike most switches here.
     */
    public void setAccessibility(boolean status){
        SharedPreferences preferences = context.getSharedPreferences(SETTING_FILE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("accessibility", status);
        edit.commit();
    }

    public boolean getAccessibility(){
        SharedPreferences preferences = context.getSharedPreferences(SETTING_FILE,
                Context.MODE_PRIVATE);
        return preferences.getBoolean("accessibility", false);
    }

    /**
     * On by default. While it is on, the call listener flashes only inside the window from
     * getTimeBegin to getTimeEnd.
     */
    public void setTimer(boolean status){
        SharedPreferences preferences = context.getSharedPreferences(SETTING_FILE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("timer", status);
        edit.commit();
    }

    public boolean getTimer(){
        SharedPreferences preferences = context.getSharedPreferences(SETTING_FILE,
                Context.MODE_PRIVATE);
        return preferences.getBoolean("timer", true);
    }

    /**
     * Expected as "HH:mm": the call listener splits it on ':' and parses both parts as integers,
     * so a value without a colon or with non-numeric parts throws there. Nothing is checked when
     * it is stored.
     */
    public void setTimeBegin(String time){
        SharedPreferences preferences = context.getSharedPreferences(SETTING_FILE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("start_timer", time);
        edit.commit();
    }

    public String getTimeBegin(){
        SharedPreferences preferences = context.getSharedPreferences(SETTING_FILE,
                Context.MODE_PRIVATE);
        return preferences.getString("start_timer", "00:00");
    }

    /**
     * Same format as the begin time; with both defaults the window runs from 00:00 to 23:59.
     */
    public void setTimeEnd(String time){
        SharedPreferences preferences = context.getSharedPreferences(SETTING_FILE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("stop_timer", time);
        edit.commit();
    }

    public String getTimeEnd(){
        SharedPreferences preferences = context.getSharedPreferences(SETTING_FILE,
                Context.MODE_PRIVATE);
        return preferences.getString("stop_timer", "23:59");
    }
}
