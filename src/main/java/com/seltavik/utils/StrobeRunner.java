package com.seltavik.utils;

import android.hardware.Camera;
import android.util.Log;

/**
 * Blinks the camera flash: on for delayOn ms, off for delayOff ms, again and again until stop();
 * then the flash is off and the camera released. One instance is shared by the setting dialogs and
 * the receivers, each start wrapping it in a new Thread. A thread started while a blink runs leaves
 * that blink alone; one started after stop() waits for the old blink to end, then blinks anew.
 */
public class StrobeRunner implements Runnable {
    private static StrobeRunner instance;

    public volatile int delayOn = 40;
    public volatile int delayOff = 40;

    /**
     * Id of the thread that holds the camera, 0 while none does.
     */
    private long blinker;
    /**
     * Threads are numbered as they are made, so one made before the last stop() has a lower id
     * than this and does not blink, however late it begins to run.
     */
    private long stopBelow;

    public static synchronized StrobeRunner getInstance() {
        if (instance == null) {
            instance = new StrobeRunner();
        }
        return instance;
    }

    public synchronized void stop() {
        stopBelow = new Thread().getId();
        notifyAll();
    }

    @Override
    public void run() {
        long id = Thread.currentThread().getId();
        synchronized (this) {
            try {
                // A stopped blink is let release the camera before a later one opens it.
                while (blinker != 0 && blinker < stopBelow && id >= stopBelow) {
                    wait();
                }
            } catch (InterruptedException e) {
                return;
            }
            if (blinker != 0 || id < stopBelow) {
                return;
            }
            blinker = id;
        }
        Camera camera = null;
        try {
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            camera.startPreview();
            while (flash(camera, parameters, Camera.Parameters.FLASH_MODE_TORCH, delayOn)
                    && flash(camera, parameters, Camera.Parameters.FLASH_MODE_OFF, delayOff)) {
            }
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        } catch (RuntimeException | InterruptedException e) {
            Log.e("FLASHTAG", "flash failed", e);
        } finally {
            if (camera != null) {
                camera.stopPreview();
                camera.release();
            }
            synchronized (this) {
                blinker = 0;
                notifyAll();
            }
        }
    }

    /**
     * Sets the flash mode, then waits delay ms unless stop() comes first. Returns false once
     * stopped.
     */
    private synchronized boolean flash(Camera camera, Camera.Parameters parameters, String mode, int delay)
            throws InterruptedException {
        if (blinker < stopBelow) {
            return false;
        }
        parameters.setFlashMode(mode);
        camera.setParameters(parameters);
        if (delay > 0) {
            wait(delay);
        }
        return blinker >= stopBelow;
    }
}
