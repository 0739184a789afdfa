/*
 * Reacts to call-state changes by starting or stopping the shared strobe. Each change reads the
 * settings anew and works out whether the current minute lies in the configured time window.
 * Ringing registers the shake detector, then checks the switches, the window and the battery, and
 * starts the strobe only if the device's ringer mode matches a mode enabled in the settings.
 * Answering stops the strobe, and going idle also stops it and removes this listener from the
 * telephony service.
 */
package com.seltavik.receiver;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.seltavik.manager.Setting;
import com.seltavik.manager.ShakeDetector;
import com.seltavik.utils.StrobeRunner;

import java.sql.Time;
import java.util.Calendar;

public class PhoneStateListener extends android.telephony.PhoneStateListener {
    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    private ShakeDetector mShakeDetector;
    private Context context;

    /**
     * The shake listener only logs the count; it has no effect on the strobe.
     */
    public PhoneStateListener(Context context) {
    this.context = context;
    mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    mShakeDetector = new ShakeDetector();
    mShakeDetector.setOnShakeListener(new ShakeDetector.OnShakeListener() {
        @Override
        public void onShake(int count) {
            Log.d("NEXTS","count shake "+count);
        }
    });

    }

    Setting setting ;
    StrobeRunner runner ;
    Thread thread ;

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        setting = new Setting(context);

        boolean controller  = setting.getStatusController();
        boolean incomingCall = setting.getInComingCall();

        String timerBegin =setting.getTimeBegin();
        String timerEnd = setting.getTimeEnd();

        // For "22:30", index 0 gives 22 and index 1 gives 30; a string with no colon leaves index
        // 1 missing and throws.
        String [] timerBegins = timerBegin.split(":");
        String [] timerEnds = timerEnd.split(":");

        Time begins = new Time(Integer.parseInt(timerBegins[0]),
                Integer.parseInt(timerBegins[1]),0);
        Time ends = new Time(Integer.parseInt(timerEnds[0]),
                Integer.parseInt(timerEnds[1]),0);

        Calendar calendar = Calendar.getInstance();

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Seconds are 0 on all three times, so the comparisons work at minute level. With the
        // default window of 00:00 to 23:59 and the timer on, only the minutes 00:00 and 23:59 fall
        // outside.
        Time current = new Time(hour,minute,0);

        // Both checks are strict, so a call in exactly the begin or end minute is outside the
        // window. A window whose begin is later than its end, such as 22:00 to 06:00, runs across
        // midnight, so there either check is enough.
        boolean after = current.after(begins);
        boolean before = current.before(ends);
        boolean inWindow = begins.after(ends) ? after || before : after && before;

        // The runner is one shared instance, while a new Thread is made on each state change and
        // only started while ringing.
        runner = StrobeRunner.getInstance();

        thread = new Thread(runner);

        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                Log.d("FLASHTAG","Phone state Idle");
                // The flash stops when the call ends or is answered. Once the call ends this
                // listener stops listening, so each call's broadcasts do not add to the last's.
                runner.stop();
                mSensorManager.unregisterListener(mShakeDetector);
                ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(this, LISTEN_NONE);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                Log.d("FLASHTAG","Phone state Off hook");
                // Listening continues here, so the later idle state still stops the strobe and
                // removes this listener.
                runner.stop();
                mSensorManager.unregisterListener(mShakeDetector);
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                Log.d("FLASHTAG","Phone state Ringing");
                // Registered before any check, so the detector runs during ringing even when the
                // flash is held back; off-hook or idle removes it.
                mSensorManager.registerListener(mShakeDetector, mAccelerometer, SensorManager.SENSOR_DELAY_UI);
                // The time window holds the flash back only while the timer is on.
                if (!controller || !incomingCall || (setting.getTimer() && !inWindow)){
                    return;
                }
                // For example, a current level of 10 against the default threshold of 15 returns
                // without flashing.
                if(setting.getCurrentBattery() <= setting.getBattery()){
                    return;
                }
                AudioManager audioManager = (AudioManager) context
                        .getSystemService(Context.AUDIO_SERVICE);
                Log.d("FLASHTAG","status "+controller+"in comming " +incomingCall);
                // The ringer mode has one value, so at most one of these three branches starts the
                // thread. If the mode's switch is off, nothing starts.
                if (setting.getNormalMode()) {
                    if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {

                        runner.delayOn = setting.getOnlengthIncomingCall();
                        runner.delayOff = setting.getOfflengthIncomingCall();
                        thread.start();
                        break;
                    }
                }
                if (setting.getVibrateMode()) {
                    if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {

                        runner.delayOn = setting.getOnlengthIncomingCall();
                        runner.delayOff = setting.getOfflengthIncomingCall();
                        thread.start();
                        break;
                    }
                }
                if (setting.getSilentMode()) {
                    if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {

                        runner.delayOn = setting.getOnlengthIncomingCall();
                        runner.delayOff = setting.getOfflengthIncomingCall();
                        thread.start();

                    }
                }
                break;
        }
    }
}
