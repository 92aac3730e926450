/*
 * Watches the accelerometer while the card camera is open and asks for a new focus once the
 * phone comes to rest after a movement. A focus in progress is locked until the camera reports
 * it done.
 */
package com.valvato.hqpay.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class SensorController implements SensorEventListener {
    /**
     * A change of more than this (m/s², on any axis) since the last reading counts as a movement.
     */
    private static final float MOVE_THRESHOLD = 1.4f;

    private static SensorController instance;

    private final SensorManager sensorManager;
    private final Sensor sensor;
    private CameraFocusListener cameraFocusListener;
    private boolean focusLocked;
    private boolean moving;
    private float lastX, lastY, lastZ;
    private boolean hasLast;

    public interface CameraFocusListener {
        void onFocus();
    }

    private SensorController(Context context) {
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public static synchronized SensorController getInstance(Context context) {
        if (instance == null) {
            instance = new SensorController(context);
        }
        return instance;
    }

    public void setCameraFocusListener(CameraFocusListener listener) {
        this.cameraFocusListener = listener;
    }

    public void start() {
        hasLast = false;
        moving = false;
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stop() {
        if (sensor != null) {
            sensorManager.unregisterListener(this, sensor);
        }
    }

    /**
     * Stops watching and drops the listener, so the camera screen is not held.
     */
    public void release() {
        stop();
        cameraFocusListener = null;
        focusLocked = false;
    }

    public boolean isFocusLocked() {
        return focusLocked;
    }

    public void lockFocus() {
        focusLocked = true;
    }

    public void unlockFocus() {
        focusLocked = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        if (hasLast) {
            boolean moved = Math.abs(x - lastX) > MOVE_THRESHOLD || Math.abs(y - lastY) > MOVE_THRESHOLD
                    || Math.abs(z - lastZ) > MOVE_THRESHOLD;
            if (moved) {
                moving = true;
            } else if (moving) {
                moving = false;
                if (cameraFocusListener != null) {
                    cameraFocusListener.onFocus();
                }
            }
        }
        lastX = x;
        lastY = y;
        lastZ = z;
        hasLast = true;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
