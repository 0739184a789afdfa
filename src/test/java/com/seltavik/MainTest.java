/*
 * Robolectric tests of Main, the settings screen, started as the launcher starts it, and of the
 * dialogs its rows open. Each test taps views, moves seek bars or clicks dialog buttons, then
 * reads the stored values back through a separate Setting on the same application. Flash records
 * the cameras that the dialogs' test buttons light; cameras are cleared before each test and the
 * shared StrobeRunner is stopped after it.
 */
package com.seltavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.seltavik.activity.Main;
import com.seltavik.dialog.BatterySetting;
import com.seltavik.dialog.CallSetting;
import com.seltavik.dialog.SmsSetting;
import com.seltavik.listapp.ListAppActivity;
import com.seltavik.manager.Setting;
import com.seltavik.utils.StrobeRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Flash.class)
public class MainTest {
    private final Setting setting = new Setting(getApplication());
    private ActivityController<Main> controller;
    private Main main;

    /** Starts Main the way the launcher does. */
    private void start() {
        // Checks that the package's launcher entry is Main before building the activity from that
        // exact intent.
        Intent launch = getApplication().getPackageManager().getLaunchIntentForPackage("com.seltavik");
        assertEquals(Main.class.getName(), launch.getComponent().getClassName());
        controller = Robolectric.buildActivity(Main.class, launch).setup();
        main = controller.get();
        // Runs work that setup() posted to the main looper, so the views show their stored values.
        idle();
    }

    @Before
    public void forgetEarlierCameras() {
        // Each test counts cameras from zero, as the checks on opened() == 2 rely on.
        Flash.reset();
    }

    @After
    public void stopTheFlash() {
        // Stops any test blink left running, so it does not open a camera in a later test.
        StrobeRunner.getInstance().stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int id) {
        main.findViewById(id).performClick();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void seek(Dialog dialog, int id, int progress) {
        ((SeekBar) dialog.findViewById(id)).setProgress(progress);
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    private boolean checked(int id) {
        return ((CompoundButton) main.findViewById(id)).isChecked();
    }

    private int colour(int id) {
        return ((TextView) main.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void startsFromTheLauncherShowingTheStoredValues() {
        // Silent mode and timer are set off here; the checks below show the other defaults.
        setting.setSilentMode(false);
        setting.setTimer(false);
        start();
        View root = main.getWindow().getDecorView();
        // With nothing stored the threshold shows as "15%" and the window as 00:00 to 23:59, the
        // whole day.
        assertEquals("15%", text(root, R.id.txt_Battery_Percent));
        assertEquals("00:00", text(root, R.id.txtStartTimer));
        assertEquals("23:59", text(root, R.id.txtStopTimer));
        // Incoming calls, normal mode and the master switch are checked with nothing stored for
        // them.
        assertTrue(checked(R.id.switchIncomingCall) && checked(R.id.swichNormalMode) && checked(R.id.switchForActionBar));
        assertFalse(checked(R.id.swichSilentMode) || checked(R.id.swichTimer));
    }

    @Test
    public void masterSwitchGreysAndRestoresTheRowsAndIsShownAgainOnResume() {
        start();
        // Greyed rows take the background_fragment colour; enabled rows use black_de, checked
        // further on.
        int grey = main.getResources().getColor(R.color.background_fragment);
        tap(R.id.switchForActionBar);
        assertFalse(setting.getStatusController());
        // Turning the master switch off both stores false and disables every row, the timer switch
        // included.
        assertFalse(main.findViewById(R.id.layoutComingCall).isEnabled() || main.findViewById(R.id.swichTimer).isEnabled());
        assertEquals(grey, colour(R.id.tv_in_coming_call));

        // Pause and resume show the switch again from Setting, so the stored false must still show
        // unchecked.
        controller.pause().resume();
        idle();
        assertFalse(checked(R.id.switchForActionBar));
        tap(R.id.switchForActionBar);
        assertTrue(setting.getStatusController());
        assertTrue(main.findViewById(R.id.layoutComingCall).isEnabled() && main.findViewById(R.id.swichTimer).isEnabled());
        assertEquals(main.getResources().getColor(R.color.black_de), colour(R.id.tv_in_coming_call));
    }

    @Test
    public void startsGreyedWhenTheMasterSwitchIsStoredOff() {
        // The stored off state greys the rows from the start, with no tap needed.
        setting.setStatusController(false);
        start();
        assertFalse(main.findViewById(R.id.layoutRate).isEnabled() || main.findViewById(R.id.switchIncomingSms).isEnabled());
        assertFalse(checked(R.id.switchForActionBar));
    }

    @Test
    public void rowTapsFlipTheirSwitchesWhichStoreTheFlags() {
        start();
        // A row tap toggles its switch, and the switch change stores the flag; the two switches
        // tapped directly store in the same way.
        tap(R.id.layoutNormalMode);
        tap(R.id.layoutVibrateMode);
        tap(R.id.layoutSilentMode);
        tap(R.id.layoutTimer);
        tap(R.id.switchIncomingCall);
        tap(R.id.switchIncomingSms);
        assertFalse(checked(R.id.swichNormalMode) || checked(R.id.swichTimer));
        assertFalse(setting.getNormalMode() || setting.getVibrateMode() || setting.getSilentMode() || setting.getTimer());
        assertFalse(setting.getInComingCall() || setting.getInComingSms());
        // A second tap flips silent mode back on, so each tap toggles the switch rather than
        // setting it.
        tap(R.id.layoutSilentMode);
        assertTrue(checked(R.id.swichSilentMode) && setting.getSilentMode());
    }

    @Test
    public void callDialogTestsTheUnsavedLengthsAndSaveStoresThemAndStopsTheTest() throws Exception {
        start();
        tap(R.id.layoutComingCall);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CallSetting);
        View root = dialog.getWindow().getDecorView();
        // The on length shows in ms, 40 ms when nothing is stored.
        assertEquals("40 ms", text(root, R.id.tv_onleng_in_coming_call));
        // Seek bar progress is the length in ms: 200 on and 300 off.
        seek(dialog, R.id.seekbar_onlength_incoming_call, 200);
        seek(dialog, R.id.seekbar_off_length_incomming_call, 300);
        assertEquals("300 ms", text(root, R.id.tv_off_length_incoming_call));

        // Test lights the flash with the unsaved seek bar values and relabels the button TEST
        // STOP.
        click(dialog, R.id.btn_test_start_incoming_call);
        assertEquals("TEST STOP", text(root, R.id.btn_test_start_incoming_call));
        assertTrue(Flash.await(Flash::lit));
        assertEquals(200, StrobeRunner.getInstance().delayOn);
        assertEquals(300, StrobeRunner.getInstance().delayOff);
        // A second click stops the test blink, and the camera ends dark.
        click(dialog, R.id.btn_test_start_incoming_call);
        assertTrue(Flash.await(Flash::dark));
        // Testing stores nothing: the stored on length is still the default 40.
        assertEquals(40, setting.getOnlengthIncomingCall());

        click(dialog, R.id.btn_test_start_incoming_call);
        // A third click restarts the test on a new camera, since the stop ended the first blink.
        assertTrue(Flash.await(() -> Flash.opened() == 2 && Flash.lit()));
        // Save stops the running test, closes the dialog and stores both lengths.
        click(dialog, R.id.btn_save_incoming_call);
        assertTrue(Flash.await(Flash::dark));
        assertFalse(dialog.isShowing());
        assertEquals(200, setting.getOnlengthIncomingCall());
        assertEquals(300, setting.getOfflengthIncomingCall());
    }

    @Test
    public void callDialogCancelStopsTheTestAndStoresNothing() throws Exception {
        start();
        tap(R.id.layoutComingCall);
        Dialog dialog = ShadowDialog.getLatestDialog();
        seek(dialog, R.id.seekbar_onlength_incoming_call, 500);
        click(dialog, R.id.btn_test_start_incoming_call);
        assertTrue(Flash.await(Flash::lit));
        // Cancel stops the test and closes the dialog; the 500 ms set above is not stored.
        click(dialog, R.id.btn_Cancel_incoming_call);
        assertTrue(Flash.await(Flash::dark));
        assertFalse(dialog.isShowing());
        assertEquals(40, setting.getOnlengthIncomingCall());
    }

    @Test
    public void smsDialogTestStopsByItselfAfterTheBlinkTimeAndSaveStoresAllThree() throws Exception {
        start();
        tap(R.id.layoutComingSms);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SmsSetting);
        View root = dialog.getWindow().getDecorView();
        // Blink time defaults to 3 s, and its seek bar runs from 0 to 10 s.
        assertEquals("3 s", text(root, R.id.tv_time_incoming_sms));
        assertEquals(10, ((SeekBar) dialog.findViewById(R.id.seekbar_time_incoming_sms)).getMax());
        seek(dialog, R.id.seekbar_onlength_incoming_sms, 400);
        seek(dialog, R.id.seekbar_off_length_incomming_sms, 100);
        seek(dialog, R.id.seekbar_time_incoming_sms, 2);
        assertEquals("400 ms", text(root, R.id.tv_onleng_in_coming_sms));
        assertEquals("2 s", text(root, R.id.tv_time_incoming_sms));

        click(dialog, R.id.btn_test_start_incoming_sms);
        assertTrue(Flash.await(Flash::lit));
        assertEquals(400, StrobeRunner.getInstance().delayOn);
        // Looper time only: 1900 ms is short of the 2 s blink time, so the flash is still not
        // dark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(Flash.dark());
        // The last 100 ms reaches 2000 ms, so the test stops itself without a click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(Flash.await(Flash::dark));

        // Save stores all three values, even after the test has ended by itself.
        click(dialog, R.id.btn_save_incoming_sms);
        assertFalse(dialog.isShowing());
        assertEquals(400, setting.getOnlengthIncomingSms());
        assertEquals(100, setting.getOfflengthIncomingSms());
        assertEquals(2, setting.getTimesBlinkSms());
    }

    @Test
    public void batteryDialogSaveStoresTheThresholdAndMainShowsItCancelStoresNothing() {
        start();
        tap(R.id.layoutBatteryPercent);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BatterySetting);
        // Progress is the percent threshold, shown live in the dialog as "35%".
        seek(dialog, R.id.seekbar_percentt_battery, 35);
        assertEquals("35%", text(dialog.getWindow().getDecorView(), R.id.tv_percent_battery));
        // Save stores 35 and refreshes Main's own "35%" label.
        click(dialog, R.id.btn_save_percent_battery);
        assertFalse(dialog.isShowing());
        assertEquals(35, setting.getBattery());
        assertEquals("35%", text(main.getWindow().getDecorView(), R.id.txt_Battery_Percent));

        tap(R.id.layoutBatteryPercent);
        dialog = ShadowDialog.getLatestDialog();
        seek(dialog, R.id.seekbar_percentt_battery, 60);
        // Cancel leaves the stored 35, not the 60 on the seek bar.
        click(dialog, R.id.btn_cancel_percent_battery);
        assertFalse(dialog.isShowing());
        assertEquals(35, setting.getBattery());
    }

    @Test
    public void storesTheBatteryLevelOfEachBatteryBroadcast() {
        start();
        // The "level" extra of a battery broadcast is stored as the current battery, which the
        // receivers compare with the threshold.
        main.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80));
        idle();
        assertEquals(80, setting.getCurrentBattery());
    }

    @Test
    public void timePickersStoreAndShowTheWindow() {
        start();
        tap(R.id.layoutStartTimer);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime(22, 5) stored and shown as "22:5", unpadded, unlike the "00:00" shown when
        // nothing is stored.
        picker.updateTime(22, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tap(R.id.layoutStopTimer);
        picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // An end time before the start time is accepted; the window then wraps past midnight.
        picker.updateTime(6, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("22:5", setting.getTimeBegin());
        assertEquals("6:30", setting.getTimeEnd());
        assertEquals("22:5", text(main.getWindow().getDecorView(), R.id.txtStartTimer));
        assertEquals("6:30", text(main.getWindow().getDecorView(), R.id.txtStopTimer));
    }

    @Test
    public void rateAndMoreAppsOpenTheStorePages() {
        start();
        // The store details URL for this app's own package.
        String store = "https://play.google.com/store/apps/details?id=com.seltavik";
        tap(R.id.layoutRate);
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(store, rate.getDataString());

        tap(R.id.layoutAppmore);
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(ListAppActivity.class.getName(), more.getComponent().getClassName());
        // The More apps row starts ListAppActivity; it is built from that intent to check its
        // first row.
        ListAppActivity list = Robolectric.buildActivity(ListAppActivity.class, more).setup().get();
        ListView rows = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        // The first row is this app's own name, and its tap opens the same store page as Rate, so
        // the first entry of the package array is this app's package.
        assertEquals(getApplication().getString(R.string.app_name), rows.getItemAtPosition(0));
        shadowOf(rows).performItemClick(0);
        assertEquals(store, shadowOf(list).getNextStartedActivity().getDataString());
    }

    @Test
    public void backAsksFirstYesGoesHomeNoStays() {
        start();
        main.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void bannerIsAddedOnlyWhenOnline() {
        start();
        // Online by default, so the banner is the one child of layout_ads.
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.layout_ads)).getChildCount());
        controller.pause().stop().destroy();

        // With no active network, Constant.isOnline returns false, and the relaunched Main adds no
        // banner.
        shadowOf(main.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        start();
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.layout_ads)).getChildCount());
    }
}
