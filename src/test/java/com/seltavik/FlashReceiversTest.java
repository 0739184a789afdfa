/*
 * Robolectric tests that drive the app's call and SMS broadcast receivers through the real Setting
 * store and the shared StrobeRunner, while the Flash shadow records every camera opened. Before
 * each test the recorded cameras are cleared and the current battery is set to 80; after it the
 * runner is stopped so no blink carries into the next test. A test changes Setting, sends a
 * broadcast and idles the main looper, then polls Flash.lit or Flash.dark, because the blink runs
 * on its own thread.
 */
package com.seltavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.seltavik.manager.Setting;
import com.seltavik.utils.StrobeRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.time.Duration;
import java.util.Calendar;

/**
 * Camera is replaced by the Flash shadow, so each Camera.open from StrobeRunner is counted and its
 * flash mode can be read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Flash.class)
public class FlashReceiversTest {
    private final Context context = getApplication();
    private final Setting setting = new Setting(context);
    private final ShadowTelephonyManager telephony = shadowOf(context.getSystemService(TelephonyManager.class));
    /**
     * The same singleton the receivers start, so its delayOn and delayOff show which lengths a
     * receiver passed in.
     */
    private final StrobeRunner runner = StrobeRunner.getInstance();

    @Before
    public void batteryAboveThreshold() {
        Flash.reset();
        // 80 keeps the battery condition passing; eachFailingConditionHoldsTheCallFlashBack shows
        // that 15 holds the flash back and 16 lets it through.
        setting.setCurrentBattery(80);
    }

    @After
    public void stopTheFlash() {
        // stop() marks every thread made so far, so even a blink thread from this test that has
        // not begun to run will not open the camera.
        runner.stop();
    }

    /** The time of day the given minutes from now, as the time pickers store it. */
    private static String minutesFromNow(int minutes) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.MINUTE, minutes);
        // Hour and minute unpadded, so 9:05 becomes "9:5", the same form the time pickers store in
        // MainTest ("22:5").
        return time.get(Calendar.HOUR_OF_DAY) + ":" + time.get(Calendar.MINUTE);
    }

    private void window(String begin, String end) {
        setting.setTimeBegin(begin);
        setting.setTimeEnd(end);
    }

    /** An hour-long window in the other half of the day, so now is outside it. */
    private void windowAwayFromNow() {
        // Before noon the window is 13:0 to 14:0, from noon on it is 1:0 to 2:0, so the current
        // time is never inside it.
        boolean afternoon = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 12;
        window(afternoon ? "1:0" : "13:0", afternoon ? "2:0" : "14:0");
    }

    private void broadcast(String action) {
        context.sendBroadcast(new Intent(action));
        // Runs the receivers, which are delivered on the main looper, before the test checks
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void ring() {
        // The state is set before the broadcast, so the call is already ringing when the receiver
        // runs.
        telephony.setCallState(TelephonyManager.CALL_STATE_RINGING);
        broadcast(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
    }

    /** Nothing was lit: no camera was opened, even a moment later. */
    private static void assertNoFlash() throws InterruptedException {
        // Gives any blink thread that was started time to open a camera before the count is
        // checked for 0.
        Thread.sleep(100);
        assertEquals(0, Flash.opened());
    }

    @Test
    public void ringingCallBlinksWithTheCallLengthsAndHangingUpStopsIt() throws Exception {
        // A window from 30 minutes ago to 30 minutes ahead holds now; near midnight it wraps, e.g.
        // at 0:10 it runs from 23:40 to 0:40.
        window(minutesFromNow(-30), minutesFromNow(30));
        setting.setOnlengthIncomingCall(300);
        setting.setOfflengthIncomingCall(100);
        ring();
        assertTrue(Flash.await(Flash::lit));
        assertEquals(300, runner.delayOn);
        assertEquals(100, runner.delayOff);
        // No broadcast is sent here, yet the flash goes dark, so the stop comes from the change of
        // call state itself.
        telephony.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertTrue(Flash.await(Flash::dark));

        ring();
        // A second camera must open: the first blink ended on its stop, and this ring's thread was
        // made after that stop.
        assertTrue(Flash.await(() -> Flash.opened() == 2 && Flash.lit()));
        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(Flash.await(Flash::dark));
    }

    @Test
    public void eachFailingConditionHoldsTheCallFlashBack() throws Exception {
        AudioManager audio = context.getSystemService(AudioManager.class);
        windowAwayFromNow();
        ring();
        assertNoFlash();
        // From here the timer is off, so each later ring is held back only by the one setting
        // changed just before it, which is then put back.
        setting.setTimer(false);

        setting.setStatusController(false);
        ring();
        setting.setStatusController(true);
        setting.setInComingCall(false);
        ring();
        setting.setInComingCall(true);
        // 15 holds the flash back while 16 lets it pass, so the current level must be above the
        // stored threshold.
        setting.setCurrentBattery(15);
        ring();
        setting.setCurrentBattery(16);
        setting.setNormalMode(false);
        ring();
        // Ringer silent with silent mode off.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        setting.setSilentMode(false);
        ring();
        // One check covers all five rings: none of them may have opened a camera.
        assertNoFlash();
    }

    @Test
    public void withTheTimerOffTheWindowIsIgnored() throws Exception {
        windowAwayFromNow();
        setting.setTimer(false);
        ring();
        assertTrue(Flash.await(Flash::lit));
    }

    @Test
    public void aWindowAcrossMidnightLetsTheFlashThrough() throws Exception {
        boolean afterOneAm = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 1;
        // After 1 am the window runs from 0:30 across midnight to 0:10 and holds now; before 1 am
        // the window 23:0 to 1:0 holds now, e.g. 0:15. Either way the window is only passed if it
        // may wrap past midnight.
        window(afterOneAm ? "0:30" : "23:0", afterOneAm ? "0:10" : "1:0");
        ring();
        assertTrue(Flash.await(Flash::lit));
    }

    @Test
    public void aShakeWhileRingingIsCountedUntilTheCallEnds() {
        // The master switch is off, so no blink thread runs, and the shake listener is still
        // registered on a ring.
        setting.setStatusController(false);
        SensorManager sensors = context.getSystemService(SensorManager.class);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        ring();
        // A jolt of 30 on x on top of gravity 9.81 on z; the receiver logs its running count under
        // tag NEXTS.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{30f, 0f, 9.81f}).build());
        assertTrue(ShadowLog.getLogsForTag("NEXTS").stream().anyMatch(log -> log.msg.equals("count shake 1")));
        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE);
        // The end of the call removes the listener.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());

        ring();
        // Exactly one listener after a second ring, so the first call's listener did not come
        // back.
        assertEquals("only the new call's listener hears it", 1, shadowOf(sensors).getListeners().size());
    }

    @Test
    public void smsBlinksWithTheSmsLengthsForTheBlinkTime() throws Exception {
        setting.setOnlengthIncomingSms(300);
        setting.setOfflengthIncomingSms(200);
        // The blink time is given in seconds, so 2 means a 2 s blink.
        setting.setTimesBlinkSms(2);
        broadcast("android.provider.Telephony.SMS_RECEIVED");
        assertTrue(Flash.await(Flash::lit));
        assertEquals(300, runner.delayOn);
        assertEquals(200, runner.delayOff);
        // Looper time only: 1900 ms is short of the 2 s, so the flash is still not dark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(Flash.dark());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The last 100 ms reaches 2000 ms, so the stop is posted on the main looper with the blink
        // time as its delay.
        assertTrue(Flash.await(Flash::dark));
    }

    @Test
    public void eachFailingConditionHoldsTheSmsFlashBack() throws Exception {
        // Each setting holds the flash back alone and is put back before the next broadcast.
        setting.setStatusController(false);
        broadcast("android.provider.Telephony.SMS_RECEIVED");
        setting.setStatusController(true);
        setting.setInComingSms(false);
        broadcast("android.provider.Telephony.SMS_RECEIVED");
        setting.setInComingSms(true);
        setting.setCurrentBattery(15);
        broadcast("android.provider.Telephony.SMS_RECEIVED");
        assertNoFlash();
    }

    @Test
    public void strobeRunnerBlinksUntilStoppedAndAgainOnALaterStart() throws Exception {
        runner.delayOn = 30;
        runner.delayOff = 30;
        // The runner is started directly, with no receiver, to test the blink cycle on its own.
        new Thread(runner).start();
        assertTrue(Flash.await(Flash::lit));
        // Neither lit nor dark means the camera is held with the flash off, the off phase between
        // two torch phases.
        assertTrue(Flash.await(() -> !Flash.lit() && !Flash.dark()));
        assertTrue(Flash.await(Flash::lit));
        runner.stop();
        assertTrue(Flash.await(Flash::dark));

        new Thread(runner).start();
        // Starting after stop() blinks again on a new camera, rather than the old stop keeping it
        // dark.
        assertTrue(Flash.await(() -> Flash.opened() == 2 && Flash.lit()));
        runner.stop();
        assertTrue(Flash.await(Flash::dark));
    }
}
