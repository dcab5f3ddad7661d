package cn.zenbedex.android.core.deviceinfo;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SensorRecorder implements SensorEventListener {

    private static final List gravityValues = new CopyOnWriteArrayList();
    private static final List accelerometerValues = new CopyOnWriteArrayList();
    private static final List magneticValues = new CopyOnWriteArrayList();
    private static final List gyroValues = new CopyOnWriteArrayList();
    private static final List lightValues = new CopyOnWriteArrayList();
    private static final List orientationValues = new CopyOnWriteArrayList();

    private static long lastAccelTime;
    private static long lastGravityTime;
    private static long lastMagneticTime;
    private static long lastGyroTime;
    private static long lastLightTime;
    private static long lastOrientationTime;

    private static float[] accelerometerSnapshot;
    private static float[] magneticSnapshot;


    /**
     * @see SensorEventListener#onAccuracyChanged(Sensor, int)
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * @see SensorEventListener#onSensorChanged(SensorEvent)
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        Sensor sensor = event.sensor;

        switch (sensor.getType()) {
            case Sensor.TYPE_ORIENTATION:
                if (System.currentTimeMillis() - lastOrientationTime > 50) {
                    // x,y,z方向上的orientation
                    final double x = event.values[0];
                    final double y = event.values[1];
                    final double z = event.values[2];

                    if (orientationValues.size() < 5)
                        orientationValues.add(
                                String.format(
                                        decodeString("", 16),
                                        x, y, z
                                )
                        );

                    lastOrientationTime = System.currentTimeMillis();

                }
                break;
            case Sensor.TYPE_ACCELEROMETER:
                if (System.currentTimeMillis() - lastAccelTime > 40) {
                    // x,y,z方向上的加速度
                    final float x = event.values[0];
                    final float y = event.values[1];
                    final float z = event.values[2];

                    if (accelerometerSnapshot == null) {
                        accelerometerSnapshot = event.values.clone();
                    }

                    if (accelerometerValues.size() < 5) accelerometerValues.add(String.format(
                            decodeString("", 25)
                            , x, y, z));

                    lastAccelTime = System.currentTimeMillis();
                }
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                if (System.currentTimeMillis() - lastMagneticTime > 80) {
                    // x,y,z方向上的磁场强度
                    final float x = event.values[0];
                    final float y = event.values[1];
                    final float z = event.values[2];

                    if (magneticSnapshot == null) {
                        magneticSnapshot = event.values.clone();
                    }
                    if (magneticValues.size() < 5) magneticValues.add(
                            String.format(
                                    decodeString("", 119)
                                    , x, y, z));

                    lastMagneticTime = System.currentTimeMillis();
                }
                break;
            case Sensor.TYPE_GYROSCOPE:
                if (System.currentTimeMillis() - lastGyroTime > 80) {
                    // 分别为x,y,z轴上的角速度
                    final double x = event.values[0];
                    final double y = event.values[1];
                    final double z = event.values[2];

                    if (gyroValues.size() < 5) gyroValues.add(String.format(decodeString("", 53),
                            x, y, z));

                    lastGyroTime = System.currentTimeMillis();
                }
                break;
            case Sensor.TYPE_LIGHT:
                if (System.currentTimeMillis() - lastLightTime > 80) {
                    // 环境光照
                    final int x = (int) event.values[0];

                    if (lightValues.size() < 5) lightValues.add(String.valueOf(x));

                    lastLightTime = System.currentTimeMillis();
                }
                break;
            case Sensor.TYPE_GRAVITY:
                if (System.currentTimeMillis() - lastGravityTime > 80) {
                    // 分别为x,y,z方向上受到的重力数据
                    final double x = event.values[0];
                    final double y = event.values[1];
                    final double z = event.values[2];

                    if (gravityValues.size() < 5)
                        gravityValues.add(String.format(decodeString("", 123), x, y, z));

                    lastGravityTime = System.currentTimeMillis();
                }
                break;
            default:
                break;
        }
    }

    public static synchronized String getAccelerometerValues() {
        return accelerometerValues.toString();
    }

    public static synchronized String getGravityValues() {
        return gravityValues.toString();
    }

    public static synchronized String getMagneticValues() {
        return magneticValues.toString();
    }

    public static synchronized String getOrientationValues() {
        return orientationValues.toString();
    }

    public static synchronized String getGyroValues() {
        return gyroValues.toString();
    }

    public static synchronized String getLightValues() {
        return lightValues.toString();
    }

    public static void clearValues() {
        accelerometerValues.clear();
        gravityValues.clear();
        magneticValues.clear();
        gyroValues.clear();
        lightValues.clear();
        orientationValues.clear();
    }

    public static String decodeString(String s, int i) {
        try {
            byte mask = (byte) (i ^ 0x1B);
            byte[] bytes = new byte[s.length() / 2];
            for (i = 0; i < bytes.length; i++)
                bytes[i] = (byte) ((hexDigit(s.charAt(i * 2)) << 4) | hexDigit(s.charAt(i * 2 + 1)));
            bytes[0] = (byte) (bytes[0] ^ 0x69);
            byte previous = bytes[0];
            for (i = 1; i < bytes.length; i++) {
                byte current = bytes[i];
                bytes[i] = (byte) (previous ^ bytes[i] ^ mask);
                previous = current;
            }
            return new String(bytes, "");
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static byte hexDigit(char c) {
        return (byte) "".indexOf(c);
    }
}
