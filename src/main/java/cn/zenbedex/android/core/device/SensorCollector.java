package cn.zenbedex.android.core.device;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SensorCollector implements SensorEventListener {
    private static long lastAccelTime;

    private static long lastGyroTime;
    private static long lastOrientationTime;
    private static long lastGravityTime;

    private static long lastMagneticTime;
    private static long lastLightTime;

    private static float[] accelValues;

    private static float[] magneticValues;


    private static final List gravityList = new CopyOnWriteArrayList();
    private static final List accelList = new CopyOnWriteArrayList();
    private static final List magneticList = new CopyOnWriteArrayList();

    private static final List gyroList = new CopyOnWriteArrayList();
    private static final List lightList = new CopyOnWriteArrayList();
    private static final List orientationList = new CopyOnWriteArrayList();


    public static synchronized String getGyroList() {
        return gyroList.toString();
    }

    public static synchronized String getGravityList() {
        return gravityList.toString();
    }

    public static synchronized String getAccelList() {
        return accelList.toString();
    }

    public static synchronized String getOrientationList() {
        return orientationList.toString();
    }

    public static void clearAll() {
        accelList.clear();
        gravityList.clear();
        magneticList.clear();
        gyroList.clear();
        lightList.clear();
        orientationList.clear();

    }

    public static synchronized String getMagneticList() {
        return magneticList.toString();
    }

    public static synchronized String getLightList() {
        return lightList.toString();
    }



    @Override
    public void onSensorChanged(SensorEvent sensor) {
        float axisValueX;
        float axisValueY;
        float axisValueZ;

        switch (sensor.sensor.getType()) {
            case 1:
                if (System.currentTimeMillis() - lastAccelTime > 40) {
                    axisValueX = sensor.values[0];
                    axisValueY = sensor.values[1];
                    axisValueZ = sensor.values[2];
                    if (accelValues == null) {
                        accelValues = sensor.values.clone();
                    }
                    if (accelList.size() < 5) {

                        String format = decodeString("", 35);
                        accelList.add(String.format(format, axisValueX, axisValueY, axisValueZ));
                    }


                    lastAccelTime = System.currentTimeMillis();
                }
                break;
            case 2:

                if (System.currentTimeMillis() - lastMagneticTime > 80) {
                    axisValueX = sensor.values[0];
                    axisValueY = sensor.values[1];
                    axisValueZ = sensor.values[2];
                    if (magneticValues == null) {
                        magneticValues = sensor.values.clone();
                    }
                    if (magneticList.size() < 5) {

                        String format = decodeString("", 14);
                        magneticList.add(String.format(format, axisValueX, axisValueY, axisValueZ));
                    }

                    lastMagneticTime = System.currentTimeMillis();
                }
                break;
            case 3:

                if (System.currentTimeMillis() - lastOrientationTime > 50) {
                    axisValueX = sensor.values[0];
                    axisValueY = sensor.values[1];
                    axisValueZ = sensor.values[2];
                    if (orientationList.size() < 5) {

                        String format = decodeString("", 8);
                        orientationList.add(String.format(format, (double) axisValueX, (double) axisValueY, (double) axisValueZ));
                    }

                    lastOrientationTime = System.currentTimeMillis();
                }
                break;
            case 4:

                if (System.currentTimeMillis() - lastGyroTime > 80) {
                    axisValueX = sensor.values[0];
                    axisValueY = sensor.values[1];
                    axisValueZ = sensor.values[2];
                    if (gyroList.size() < 5) {

                        String format = decodeString("", 116);
                        gyroList.add(String.format(format, (double) axisValueX, (double) axisValueY, (double) axisValueZ));}

                    lastGyroTime = System.currentTimeMillis();
                }
                break;
            case 5:
                if (System.currentTimeMillis() - lastLightTime > 80) {
                    int lightValue = (int) sensor.values[0];
                    if (lightList.size() < 5) lightList.add(String.valueOf(lightValue));

                    lastLightTime = System.currentTimeMillis();
                }

                break;
            case 9:

                if (System.currentTimeMillis() - lastGravityTime > 80) {
                    axisValueX = sensor.values[0];
                    axisValueY = sensor.values[1];
                    axisValueZ = sensor.values[2];
                    if (gravityList.size() < 5) {

                        String format = decodeString("", 66);
                        gravityList.add(String.format(format, (double) axisValueX, (double) axisValueY, (double) axisValueZ));}
                    lastGravityTime = System.currentTimeMillis();
                }

                break;
        }
    }

    public static String decodeString(String str, int n) {
        String defValue = "";
        try {
            int i = str.length() / 2;
            char[] chars = str.toCharArray();
            byte[] bytes = new byte[i];
            for (int x = 0; x < i; x++) {
                bytes[x] = (byte) ("".indexOf(chars[x * 2]) << 4 | "".indexOf(chars[(x * 2) + 1]));
            }
            byte b = (byte) (n ^ 22);
            bytes[0] = (byte) (bytes[0] ^ 37);
            byte b2 = bytes[0];
            for (int b3 = 1; b3 < i; b3++) {
                byte b4 = bytes[b3];
                bytes[b3] = (byte) ((bytes[b3] ^ b2) ^ b);
                b2 = b4;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return defValue;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int value) {

    }



}
