/*
 * Holds stateless helpers used across screens: emptiness checks, dialogs, opening the web page
 * screen and two background requests. The version check compares the server's version with the
 * installed one and passes the result to the UI in two ways: it posts an event and stores a copy
 * of the reply. The launch image fetch only writes preferences for the launch screen to read
 * later. Both requests ignore errors, so a failed call leaves earlier stored values in place.
 */
package cc.vart.utils.sandy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cc.vart.R;
import cc.vart.ui.activity.VHtmlActivity;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.ToastUtil;
import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4bean.LaunchImage;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.xutils.http.HttpMethod;

import java.util.List;

/**
 * 杂项工具: 判空, 提示框, 版本检查, 启动图
 */
public class Utils {

    /**
     * Tells the caller which fullAlert button was pressed. The dialog is already dismissed when
     * either method runs.
     */
    public interface AlertFullCallback {
        void okAlert();

        void cancelAlert();
    }

    public static boolean listIsValid(List<?> list) {
        return list != null && list.size() > 0;
    }

    public static boolean stringIsValid(String str) {
        // The literal text "null" also counts as empty, so a value converted to text from null is
        // rejected.
        return !TextUtils.isEmpty(str) && !"null".equals(str);
    }

    /** null 变为 "" */
    public static String isNull2(String str) {
        return str == null ? "" : str;
    }

    /** null 变为 "", 其余取 toString() */
    public static String toString(Object obj) {
        return obj == null ? "" : obj.toString();
    }

    /**
     * 高宽比大于 1.8 的长屏(如 18:9), 启动页用长图
     */
    public static boolean isHeightBigLong(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Taking the shorter and longer sides gives the same result in portrait and landscape. For
        // example, 1080 by 2160 gives 2.0 and counts as long, while 1080 by 1920 gives about 1.78
        // and does not.
        int width = Math.min(dm.widthPixels, dm.heightPixels);
        int height = Math.max(dm.widthPixels, dm.heightPixels);
        return width > 0 && (float) height / width > 1.8f;
    }

    /**
     * 只有确定按钮的提示框; context 不是活动中的 Activity 时改用 toast
     */
    public static void alert(Context context, String message) {
        // A dialog needs a live Activity window, so other contexts and finishing activities get a
        // toast instead.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            ToastUtil.showShortText(context, message);
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.tpl_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 确定/取消两个按钮的提示框, 点哪个回调哪个
     */
    public static void fullAlert(Context context, String message, final AlertFullCallback callback) {
        // Unlike alert, this does not check the context, so it must be a live Activity. A null
        // callback just closes the dialog.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.tpl_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.okAlert();
                        }
                    }
                })
                .setNegativeButton(R.string.tpl_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.cancelAlert();
                        }
                    }
                })
                .show();
    }

    public static void toIntentHtmlAcitivty(Context context, String url, String title) {
        Intent intent = new Intent(context, VHtmlActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // Starting an Activity from a context that is not an Activity needs a new task, or the
        // platform refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void updataVerson(Context context, boolean isForcedUpdate) {
        // Same check, but with no toast when the app is up to date.
        updataVerson(context, isForcedUpdate, false);
    }

    /**
     * 检查新版本: 向 "version" 取最新版本信息 {"version": "4.2.0", ...}, 比当前版本新时把这段 json
     * 存在 "version_info" 里, 并发出 S_VERSION_UPDATE_NOTIFICATION 事件(带 isForcedUpdate), 由界面弹出更新框;
     * 已是最新且 isShowTips 时提示一下
     */
    public static void updataVerson(final Context context, final boolean isForcedUpdate, final boolean isShowTips) {
        RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod("version", HttpMethod.GET, false);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) throws Exception {
                JSONObject jsonObject = new JSONObject(result);
                String latest = jsonObject.optString("version", "");
                // A reply without a version yields "", which parses as 0. Against an installed
                // "4.1.0" the result is then negative, and nothing is reported.
                if (compareVersion(latest, DeviceUtil.getVersionName(context)) > 0) {
                    // The raw reply is stored before the event is posted, so a subscriber that
                    // reads "version_info" finds the new data.
                    SharedPreferencesUtils.putValue(context, "version_info", result);
                    EventBusType event = new EventBusType(EventBusType.S_VERSION_UPDATE_NOTIFICATION);
                    event.setForcedUpdate(isForcedUpdate);
                    EventBus.getDefault().post(event);
                } else if (isShowTips) {
                    ToastUtil.showShortText(context, "已是最新版本");
                }
            }

            @Override
            public void onError(String errorResult, int errorCode) {
            }
        });
    }

    /**
     * 按点分的数字逐段比较版本名, 例如 "4.10.0" 比 "4.9.2" 新; 返回正数表示 v1 更新
     */
    private static int compareVersion(String v1, String v2) {
        String[] a = v1 == null ? new String[0] : v1.split("\\.");
        String[] b = v2 == null ? new String[0] : v2.split("\\.");
        // Missing segments count as 0, so "4.2" equals "4.2.0". The first segment that differs
        // decides the result: "4.5" against "4.12" returns 5 - 12 = -7.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? toInt(a[i]) : 0;
            int y = i < b.length ? toInt(b[i]) : 0;
            if (x != y) {
                return x - y;
            }
        }
        return 0;
    }

    private static int toInt(String s) {
        try {
            // Non-digits are stripped first, so "1-beta" reads as 1. An empty or oversized segment
            // throws and counts as 0.
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 后台时预取启动页广告图: 长屏存 image1, 否则存 image, 都只取 "#" 前面的地址; 没有广告时清空
     */
    public static void getLaunchBg(final Context context) {
        RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod("common/ads/bootscreen", HttpMethod.GET, false);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                List<LaunchImage> launchImages = JsonUtil.convertJsonToList(result, LaunchImage.class);
                if (listIsValid(launchImages)) {
                    SharedPreferencesUtils.putBoolean(context, "is_show_image", false);
                    // Only the first entry is used, and a missing image address is stored as an
                    // empty string.
                    String image = isHeightBigLong(context) ? launchImages.get(0).getImage1() : launchImages.get(0).getImage();
                    SharedPreferencesUtils.putValue(context, "key_boot_map_image", image == null ? "" : image.split("#")[0]);
                } else {
                    SharedPreferencesUtils.putBoolean(context, "is_show_image", true);
                    SharedPreferencesUtils.putValue(context, "key_boot_map_image", "");
                }
            }

            @Override
            public void onError(String errorResult, int errorCode) {
            }
        });
    }
}
