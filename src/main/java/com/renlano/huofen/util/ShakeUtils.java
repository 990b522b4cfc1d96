/*
 * Detects device shakes from accelerometer readings: start registers this object as the sensor
 * listener, onSensorChanged turns the change between samples into a speed, and at or above the
 * threshold it vibrates for 200 ms and notifies the listener. The last reading and sample time
 * persist in fields between callbacks. stop unregisters and drops the listener, so one must be set
 * again before a later start to get callbacks.
 */
package com.renlano.huofen.util;

import android.Manifest.permission;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

import androidx.annotation.RequiresPermission;

import java.util.List;

public final class ShakeUtils implements SensorEventListener {

    // 速度阈值，当摇晃速度达到这值后产生作用
    private int shakeSpeed;

    // 两次检测的时间间隔
    private static final int UPDATE_INTERVAL_TIME = 50;
    /**
     * 速度默认参考值
     */
    private static final int SPEED_SHEEPFOLD = 65;
    // 传感器管理器
    private SensorManager sensorManager = null;
    // 上下文
    private Context context;
    // 手机上一个位置时重力感应坐标
    private float lastX;
    private float lastY;
    private float lastZ;
    // 上次检测时间
    private long lastUpdateTime;
    // 摇晃监听接口
    private OnDeviceShakeListener mOnShakeListener;
    private Vibrator vibrator;

    @RequiresPermission(permission.VIBRATE)
    public ShakeUtils(Context context) {
        this(context, SPEED_SHEEPFOLD);
    }

    @RequiresPermission(permission.VIBRATE)
    public ShakeUtils(Context context, int shakeSpeed) {
        super();
        this.shakeSpeed = shakeSpeed;
        this.context=context;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * 实现SensorEventListener 传感器该感的时候回调
     *
     */

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentUpdateTime = System.currentTimeMillis();
        // On the first event lastUpdateTime is 0, so the gap is the whole clock value and the
        // computed speed is near zero even though the previous reading starts at zero.
        long timeInterval = currentUpdateTime - lastUpdateTime;
        // Samples closer than 50 ms to the last accepted one are dropped without updating the
        // stored reading.
        if (timeInterval < UPDATE_INTERVAL_TIME) {
            return;
        }
        lastUpdateTime = currentUpdateTime;
        // 得到各个轴上的变化
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;
        double speed;
        // Speed is the change's magnitude divided by the gap in milliseconds, times 100: a change
        // of (3, 4, 0) over 50 ms gives 5 / 50 * 100 = 10, well below the default 65, which needs
        // a magnitude of at least 32.5 within 50 ms.
        speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 100.0;// 计算速度
        if (speed >= shakeSpeed) {// 当速度大于等于阈值时
            vibrator.vibrate(200);
            if (null != mOnShakeListener) {
                mOnShakeListener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 设置摇晃监听
     *
     * @param listener
     *            监听者
     */
    public ShakeUtils setOnShakeListener(OnDeviceShakeListener listener) {
        mOnShakeListener = listener;
        return this;
    }

    /**
     * 摇晃监听
     */
    public interface OnDeviceShakeListener {
        public void onShake();
    }

    /**
     * 启动摇晃检测
     */
    public void start() {
        sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            return;
        }
        List<Sensor> list = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
        // Without any accelerometer nothing is registered and no shake is ever reported.
        if (null == list || list.size() <= 0) {
            return;
        }
        // 获得重力传感器
        Sensor sensor = sensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // 注册
        sensorManager.registerListener(this, sensor,
                SensorManager.SENSOR_DELAY_GAME);
    }

    /**
     * 停止检测
     */
    public void stop() {
        if (null != sensorManager) {
            sensorManager.unregisterListener(this);
        }
        mOnShakeListener = null;
    }
}
