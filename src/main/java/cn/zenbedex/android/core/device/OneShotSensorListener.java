package cn.zenbedex.android.core.device;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import cn.zenbedex.android.core.config.MotionSample;

final class OneShotSensorListener implements SensorEventListener {
    SensorManager sensorManager;
    MotionSample resultSink;

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        final float[] axis = sensorEvent.values;
        if (sensorEvent.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            resultSink.put(axis[0], axis[1], axis[2]);
        }

        sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }
}
