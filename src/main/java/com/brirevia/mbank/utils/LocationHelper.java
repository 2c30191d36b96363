/*
 * Process-wide wrapper around the Baidu LocationClient. getInstance hands out one lazily made
 * instance, start configures and starts the client with a LocationCallback listener, and stop
 * halts it. The latest fix is kept in lastLocation and persisted by saveLocationToPrefs.
 * getLastKnownLocation rebuilds a Location from those saved values without needing the client.
 */
package com.brirevia.mbank.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位帮助类
 */
public final class LocationHelper {


    private static LocationHelper instance = null;

    private static int defaultInterval = 1000;
    /**
     * Static, while clientStarted belongs to the instance; start and stop consult both flags.
     */
    private static boolean started = false;
    private SharedPreferences prefs = null;
    LocationClient client = null;
    public LocationCallback locationListener;
    private int scanSpan = defaultInterval;

    /**
     * 标记一下LocationClient被启动
     */
    private boolean clientStarted = false;

    public static LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    public static Location getLastKnownLocation() {
        Location lastLocation = null;
        try {
            double lastLongitude;
            double lastLatitude;
            // The provider name "network" only labels the rebuilt Location.
            Location location = new Location("network");
            lastLongitude = Double.parseDouble(SharedPrefs.getStringOrDefault(
                    "sp_last_local_longitude", "0"));
            lastLatitude = Double.parseDouble(SharedPrefs.getStringOrDefault(
                    "sp_last_local_latitude", "0"));
            // Both stored values default to "0", so a pair of zeros is treated as nothing saved
            // and null is returned; a real fix at exactly 0,0 is treated the same way. Parse
            // errors are ignored and also give null.
            if (0 != lastLongitude || 0 != lastLatitude) {
                location.setLongitude(lastLongitude);
                location.setLatitude(lastLatitude);
                lastLocation = location;
            }
        } catch (NumberFormatException lastLocationError) {
        } catch (Exception e) {
        }
        return lastLocation;
    }

    /**
     * double[]{0,0},前面double是纬度，后面是经度
     */
    double[] lastLocation = new double[]{0, 0};

    /**
     * 存储经纬度到本地配置文件。 lastLocation=double[]{纬度,经度}
     */
    final int saveLocationToPrefs() {
        // Returns 1 when the timestamp, latitude and longitude have all been stored, and 0 if any
        // put throws.
        int status = 1;
        String message = "";
        try {
            SharedPrefs.putString("sp_last_local_time",
                    String.valueOf(System.currentTimeMillis()));
            SharedPrefs.putString("sp_last_local_latitude",
                    String.valueOf(lastLocation[0]));
            SharedPrefs.putString("sp_last_local_longitude",
                    String.valueOf(lastLocation[1]));
            message = "获取本地的经纬度:" + lastLocation[0] + "," + lastLocation[1];
        } catch (Exception e) {
            message = "  保存经纬度，到本地失败" + e.toString();
            status = 0;
        }
        return status;
    }

    /**
     * 启动定位
     */
    public final void start(Context c) {
        // An already started client is kept, so repeated calls return at once; otherwise a fresh
        // client and listener are built and configured.
        if (client != null && clientStarted) {
            return;
        }
        // 实例化LocationClient类
        client = new LocationClient(c);
        // 为LocationClient对象注册位置监听器
        locationListener = new LocationCallback(this);
        client.registerLocationListener(locationListener);
        // 配置定位SDK各配置参数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("gcj02"); // 国测局加密经纬度坐标,bd09ll为百度加密经纬度坐标
        option.setPriority(LocationClientOption.NetWorkFirst); // 设置网络优先
        option.setAddrType("all"); // 返回的定位结果包含地址信息
        client.setLocOption(option);

        // 启动定位
        try {
            // A start is attempted only while the static started flag is clear. The flag is set
            // even if client.start throws, so a failed start is not retried until stop clears it.
            if (!started) {
                // 保证定位只启动一次
                try {
                    if (!clientStarted) {
                        // 保证定位只启动一次
                        client.start(); // 启动定位SDK
                        clientStarted = true;
                    }
                } catch (Exception e) {
                    String message = "打开定位异常" + e.toString();
                }
                started = true;
            }
        } catch (Exception e) {
            String message = "打开定位定时器线程 异常" + e.toString();
        }
    }

    /**
     * Does nothing unless started is set. started is then cleared even if stopping throws, while
     * clientStarted is cleared only when client.stop returns normally.
     */
    public final void stop() {
        try {
            if (started) {
                try {
                    if (client != null)
                        client.stop();
                    clientStarted = false;
                } catch (Exception e) {
                    String message;
                    message = "结束定位异常" + e.toString();
                }
                started = false;
            }
        } catch (Exception e) {
            String err;
            err = "关闭定位定时器线程异常: " + e.toString();
        }
    }

}
