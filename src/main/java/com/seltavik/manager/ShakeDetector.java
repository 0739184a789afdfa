/*
 * Turns accelerometer readings into a running shake count. Each reading's total acceleration is
 * converted to multiples of gravity, and only readings above the threshold count as shakes. A
 * counted shake stores its time and passes the updated count to the listener. Further strong
 * readings within 500 ms are dropped without moving that time, and a gap of more than 3000 ms
 * starts the count again at 1. With no listener set, readings are ignored and no state changes.
 */
package com.seltavik.manager;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

public class ShakeDetector implements SensorEventListener {
    public static interface OnShakeListener {
        public void onShake(int count);
    }

    private OnShakeListener mListener;

    private static final int SHAKE_SLOP_TIME_MS = 500;
    private static final int SHAKE_COUNT_RESET_TIME_MS = 3000;
    private static final float SHAKE_THRESHOLD_GRAVITY = 2.7f;

    private long mShakeTimestamp;
    private int  mShakeCount;

    public void setOnShakeListener(OnShakeListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        Log.d("NEXTS","event "+event.values[0]);
        if (mListener == null) {
            return;
        }

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        float gX = x / SensorManager.GRAVITY_EARTH;
        float gY = y / SensorManager.GRAVITY_EARTH;
        float gZ = z / SensorManager.GRAVITY_EARTH;

        // A device at rest reads about 1 g here, so the 2.7 g threshold needs a total acceleration
        // above roughly 26.5 m/s².
        float gForce = (float)Math.sqrt((gX * gX + gY * gY + gZ * gZ));
        if (gForce > SHAKE_THRESHOLD_GRAVITY) {
            final long now = System.currentTimeMillis();
            // Ignore shake events too close to each other (500ms)
            if (mShakeTimestamp + SHAKE_SLOP_TIME_MS > now) {
                return;
            }

            // Reset the shake count after 3 seconds of no shakes
            if (mShakeTimestamp + SHAKE_COUNT_RESET_TIME_MS < now) {
                mShakeCount = 0;
            }

            // Counted shakes at 0, 800 and 4600 ms give counts 1, 2 and 1, since 4600 is more than
            // 3000 ms after 800.
            mShakeTimestamp = now;
            mShakeCount++;

            mListener.onShake(mShakeCount);
        }
    }

}
