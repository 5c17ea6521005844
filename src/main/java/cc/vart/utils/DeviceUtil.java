/*
 * Reads device facts from Android: the installed version name, screen size and density from the
 * display metrics, a dp-to-px conversion, and a UUID built from Build fields. Every method is
 * static and keeps no state. dip2px scales by getDensity, and getPesudoUniqueID goes through the
 * null-safe length helper so a missing Build field counts as length 0.
 */
package cc.vart.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.UUID;

/**
 * 设备信息: 版本名, 屏幕尺寸, 密度, 设备标识
 */
public class DeviceUtil {

    /**
     * 当前安装包的版本名, 取不到时返回 ""
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** 屏幕宽度(px) */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 屏幕高度(px) */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** 屏幕密度, 1dp 对应的 px */
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the truncating cast rounds non-negative results to the nearest pixel:
        // for example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
        return (int) (dpValue * getDensity(context) + 0.5f);
    }

    /**
     * 伪唯一设备标识: 由机型信息拼出的串和序列号合成 UUID, 不需要任何权限, 同一台设备每次相同;
     * 系统不给序列号时(读到 "unknown")只分得出机型和固件
     */
    public static String getPesudoUniqueID() {
        // Each of the twelve fields adds one digit, its length mod 10, so the string is always
        // "35" followed by 12 digits.
        String devIDShort = "35"
                + length(Build.BOARD) % 10 + length(Build.BRAND) % 10
                + length(Build.DEVICE) % 10 + length(Build.DISPLAY) % 10
                + length(Build.HOST) % 10 + length(Build.ID) % 10
                + length(Build.MANUFACTURER) % 10 + length(Build.MODEL) % 10
                + length(Build.PRODUCT) % 10 + length(Build.TAGS) % 10
                + length(Build.TYPE) % 10 + length(Build.USER) % 10;
        // Of these four fields, only SERIAL can tell apart two phones of the same model and
        // firmware.
        String serial = Build.MODEL + Build.MANUFACTURER + Build.FINGERPRINT + Build.SERIAL;
        // Each int hash code is widened to a long for its half of the UUID, so equal inputs always
        // give the same string.
        return new UUID(devIDShort.hashCode(), serial.hashCode()).toString();
    }

    private static int length(String s) {
        return s == null ? 0 : s.length();
    }
}
