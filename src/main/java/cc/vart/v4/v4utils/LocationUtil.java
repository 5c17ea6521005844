package cc.vart.v4.v4utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import cc.vart.VartApplication;
import cc.vart.app.MyApplication;
import cc.vart.bean.common.Coordinate;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.v4bean.EventBusType;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Locale;

/**
 * 定位: 用系统的定位服务取经纬度, 用 Geocoder 取城市名(去掉"市"字, 如"上海").
 * 结果以 Coordinate 的 json 存在 "coordinate" 里, 同时放到 VartApplication.coorinate 和 MyApplication.coorinate;
 * 新定到位置时发出 S_UPLOAD_LOCATION 事件, 列表据此刷新
 */
public class LocationUtil {

    private Context context;

    private LocationManager locationManager;

    private Geocoder geocoder;

    private Handler handler = new Handler(Looper.getMainLooper());

    private boolean isDestroyed;

    private LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            stop();
            save(location, true);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationUtil(Context context) {
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(this.context, Locale.getDefault());
    }

    /**
     * @param isForce false 时有上次的位置就用上次的; true 时重新定位一次
     */
    public void refresh(boolean isForce) {
        if (locationManager == null || !hasPermission()) {
            LogUtil.i("LocationUtil no location permission");
            return;
        }
        isDestroyed = false;
        if (!isForce) {
            Location last = getLastKnownLocation();
            if (last != null) {
                save(last, SharedPreferencesUtils.getCoordinate(context) == null);
                return;
            }
        }
        String provider = getProvider();
        if (provider == null) {
            LogUtil.i("LocationUtil no location provider enabled");
            return;
        }
        stop();
        try {
            locationManager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public void onDestroy() {
        isDestroyed = true;
        stop();
        handler.removeCallbacksAndMessages(null);
    }

    private void stop() {
        try {
            locationManager.removeUpdates(listener);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    private boolean hasPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** 网络定位优先, 其次 GPS */
    private String getProvider() {
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        }
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }
        return null;
    }

    /** 各定位源上次的位置里取最新的一个 */
    private Location getLastKnownLocation() {
        Location best = null;
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return best;
    }

    /**
     * Geocoder 可能要联网, 放在子线程里查城市, 查完回主线程保存
     */
    private void save(final Location location, final boolean notify) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String city = getCity(location);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed) {
                            return;
                        }
                        Coordinate old = SharedPreferencesUtils.getCoordinate(context);
                        Coordinate coordinate = new Coordinate();
                        coordinate.setLatitude(location.getLatitude());
                        coordinate.setLongitude(location.getLongitude());
                        // 没查到城市时沿用上次的
                        coordinate.setCity(TextUtils.isEmpty(city) && old != null ? old.getCity() : city);
                        SharedPreferencesUtils.putValue(context, "coordinate", JsonUtil.toJSONString(coordinate));
                        VartApplication.coorinate = coordinate;
                        MyApplication.coorinate = coordinate;
                        LogUtil.i("LocationUtil " + coordinate.getCity() + " " + coordinate.getLatitude() + "," + coordinate.getLongitude());
                        if (notify) {
                            EventBus.getDefault().post(new EventBusType(EventBusType.S_UPLOAD_LOCATION));
                        }
                    }
                });
            }
        }).start();
    }

    private String getCity(Location location) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            Address address = addresses.get(0);
            // 直辖市有时只有省级名称
            String city = TextUtils.isEmpty(address.getLocality()) ? address.getAdminArea() : address.getLocality();
            if (city != null && city.endsWith("市")) {
                city = city.substring(0, city.length() - 1);
            }
            return city;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
