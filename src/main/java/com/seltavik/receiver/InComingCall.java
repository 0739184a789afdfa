/*
 * On each received broadcast, registers a new PhoneStateListener for call-state changes; that
 * listener handles the flash and stops listening once the call goes idle.
 */
package com.seltavik.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

public class InComingCall extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("FLASHTAG","InComingCall");
        TelephonyManager telephony = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        telephony.listen(new PhoneStateListener(context),
                PhoneStateListener.LISTEN_CALL_STATE);
    }
}
