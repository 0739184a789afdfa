package com.seltavik;

import android.hardware.Camera;

import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Test helper: a camera shadow that keeps the cameras the app opens, so a test can see the flash.
 */
@Implements(Camera.class)
public class Flash extends ShadowCamera {
    private static final List<Camera> opened = new CopyOnWriteArrayList<>();

    @Implementation
    protected static Camera open() {
        Camera camera = ShadowCamera.open();
        opened.add(camera);
        return camera;
    }

    /** Forgets the cameras of earlier tests; each test class calls it before each test. */
    public static void reset() {
        opened.clear();
    }

    public static int opened() {
        return opened.size();
    }

    /** The last opened camera is held with its flash in torch mode. */
    public static boolean lit() {
        return !opened.isEmpty() && !released() && Camera.Parameters.FLASH_MODE_TORCH.equals(last().getParameters().getFlashMode());
    }

    /** The last opened camera was let go with its flash off. */
    public static boolean dark() {
        return !opened.isEmpty() && released() && Camera.Parameters.FLASH_MODE_OFF.equals(last().getParameters().getFlashMode());
    }

    /** Polls the condition for up to 5 s; its last value. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(5);
        }
        return condition.getAsBoolean();
    }

    private static Camera last() {
        return opened.get(opened.size() - 1);
    }

    private static boolean released() {
        return Shadows.shadowOf(last()).isReleased();
    }
}
