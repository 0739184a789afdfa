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

    private boolean running;
    private boolean stopRequested;

    public static synchronized StrobeRunner getInstance() {
        if (instance == null) {
            instance = new StrobeRunner();
        }
        return instance;
    }

    public synchronized void stop() {
        stopRequested = true;
        notifyAll();
    }

    @Override
    public void run() {
        synchronized (this) {
            try {
                while (running && stopRequested) {
                    wait();
                }
            } catch (InterruptedException e) {
                return;
            }
            if (running) {
                return;
            }
            running = true;
            stopRequested = false;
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
                running = false;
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
        if (stopRequested) {
            return false;
        }
        parameters.setFlashMode(mode);
        camera.setParameters(parameters);
        if (delay > 0) {
            wait(delay);
        }
        return !stopRequested;
    }
}
