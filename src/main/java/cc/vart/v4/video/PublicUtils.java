package cc.vart.v4.video;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.math.BigDecimal;

/**
 * 价格显示和播放前的网络检查
 */
public class PublicUtils {

    /**
     * 价格转文字: 保留至多两位小数并去掉末尾的 0, 例如 12.0 为 "12", 12.50 为 "12.5"
     */
    public static String doubleToString(double d) {
        BigDecimal value = new BigDecimal(Double.toString(d)).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
        if (value.compareTo(BigDecimal.ZERO) == 0) {
            return "0";
        }
        return value.toPlainString();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 是否支持直播播放: 播放器需要 4.0 (API 14) 以上
     */
    public static boolean isLiveStreamingAvailable() {
        return android.os.Build.VERSION.SDK_INT >= 14;
    }
}
