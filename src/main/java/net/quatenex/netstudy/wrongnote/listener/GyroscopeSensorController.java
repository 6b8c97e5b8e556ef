/*
 * Tracks rotation about the z axis by integrating gyroscope rates over time. Each time the summed
 * angle moves more than 45 degrees from a baseline, it flips between portrait and landscape calls.
 * The superclass orientation path fires as well, and an unknown orientation resets the baseline to
 * the current summed angle. Sensor events arrive between registerListener, also reached through
 * onResume, and unregisterListener, also reached through destroy.
 */
package net.quatenex.netstudy.wrongnote.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class GyroscopeSensorController extends CameraOrientationListener implements SensorEventListener {
    private static final float NS2S = 1.0f / 1000000000.0f;
    /**
     * 三个维度的坐标
     */
    private float[] threeDimensionalCoordinateArr = new float[3];
    /**
     * Time of the previous event; zero means there was none, so the first event only records its
     * time.
     */
    private long timestamp;
    /**
     * 传感器管理对象
     */
    private SensorManager mSensorManager;
    /**
     * 陀螺仪传感器对象
     */
    private Sensor mSensor;
    /**
     * Baseline in degrees that the summed angle is measured against; it moves 90 on each switch.
     */
    private float rollDegrees;
    /**
     * The pose last reported, landscape or portrait; the screen starts in portrait.
     */
    private boolean landscape;

    public GyroscopeSensorController(Context context) {
        super(context);
        for (int i = 0; i < 3; i++) {
            threeDimensionalCoordinateArr[i] = 0;
        }
        //获取传感器管理器
        mSensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        //获取陀螺仪传感器
        mSensor = mSensorManager != null ? mSensorManager.
                getDefaultSensor(Sensor.TYPE_GYROSCOPE) : null;
    }

    /**
     * 注册传感器事件监听
     */
    public void registerListener() {
        // With no sensor manager or no gyroscope, registration does nothing and no switch ever
        // fires.
        if (mSensorManager == null || mSensor == null) {
            return;
        }
        // SensorManager.SENSOR_DELAY_NORMAL 这里选择这种频率
        mSensorManager.registerListener(this,
                mSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        super.onOrientationChanged(orientation);
        if (orientation == ORIENTATION_UNKNOWN) {
            rollDegrees = (float) Math.toDegrees(threeDimensionalCoordinateArr[2]) % 360;
        }
    }

    /**
     * 解绑传感器事件监听
     */
    public void unregisterListener() {
        if (mSensorManager != null && mSensor != null) {
            mSensorManager.unregisterListener(this, mSensor);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event == null) {
            return;
        }
        if (timestamp != 0) {
            // values[2] is the z-axis speed in rad/s; multiplied by the elapsed seconds, it gives
            // the radians added.
            final float dT = (event.timestamp - timestamp) * NS2S;
            // 累加绕z轴旋转的角度
            threeDimensionalCoordinateArr[2] += event.values[2] * dT;
            float degrees = (float) Math.toDegrees(threeDimensionalCoordinateArr[2]) % 360;
            // Wraps the gap into -180..180. For degrees 350 and baseline 10: (340+540)%360 is 160,
            // minus 180 gives -20.
            float diff = ((degrees - rollDegrees) % 360 + 540) % 360 - 180;
            // More than 45 degrees past the baseline, either way, turns the device into the next
            // quarter, so portrait becomes landscape and landscape portrait; the baseline moves a
            // quarter turn so the next switch needs another 45.
            if (Math.abs(diff) > 45) {
                landscape = !landscape;
                if (listener != null) {
                    if (landscape) {
                        listener.onLandscape();
                    } else {
                        listener.onPortrait();
                    }
                }
                // For example, a diff of 50 moves the baseline from 0 to 90, leaving a diff of
                // -40, so no second switch fires at once.
                rollDegrees += diff > 0 ? 90 : -90;
            }
        }
        timestamp = event.timestamp;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // nothing to do
    }

    @Override
    public void destroy() {
        super.destroy();
        unregisterListener();
    }

    public void onResume() {
        registerListener();
    }
}
