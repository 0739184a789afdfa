/*
 * Starts a timed strobe when an SMS broadcast arrives and the master switch, the SMS trigger and
 * the battery check all pass. The on and off lengths are loaded into the shared strobe before its
 * thread starts, and a delayed task on the receiving thread stops it.
 */
package com.seltavik.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.seltavik.manager.Setting;
import com.seltavik.utils.StrobeRunner;

public class IncomingSms extends BroadcastReceiver {

    private Setting setting;
    private StrobeRunner runner;

    @Override
    public void onReceive(Context context, Intent intent) {
        setting = new Setting(context);

        Log.i("FLASHTAG", "SMS_RECEIVED");
        boolean controller = setting.getStatusController();
        boolean incomingSms = setting.getInComingSms();
        // Strictly greater: a current level equal to the threshold does not flash.
        if (controller && incomingSms && (setting.getCurrentBattery() > setting.getBattery())) {
            Log.d("FLASHTAG", "status " + controller + " comming sms " + incomingSms);
            runner = StrobeRunner.getInstance();
            Thread thread = new Thread(runner);


            runner.delayOn = setting.getOnlengthIncomingSms();
            runner.delayOff = setting.getOfflengthIncomingSms();
            thread.start();

            // The blink time is in seconds: the default 3 gives 3000 ms. The stop goes to the same
            // shared StrobeRunner instance that was started.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    runner.stop();
                }
            }, setting.getTimesBlinkSms() * 1000);
        }
    }
}
