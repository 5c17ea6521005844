/*
 * Entry screen that gates the app on the user agreement, then moves on to LaunchActivity. onResume
 * checks the stored "VERSION". If it is not 200, a dialog is shown: confirm stores 200,
 * initializes the third-party SDKs and fetches the boot image, while decline closes the screen. If
 * it is already 200, the fetch starts after a 100 ms delay. getLaunchBg records in preferences
 * whether a boot image exists and where it is, then always opens LaunchActivity and finishes, on
 * success or error. onNewIntent passes wake-up intents to OpenInstall.
 */
package cc.vart.ui.activity.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.VartApplication;
import cc.vart.ui.login.LaunchActivity;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.utils.sandy.Utils;
import cc.vart.v4.v4bean.LaunchImage;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.view.VAgreementDialog;

import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

import java.util.List;

import org.xutils.http.HttpMethod;

public class VLaunchActivity extends AppCompatActivity {

    private TextView tv_skip;
    Activity context;
    /**
     * Receives wake-up data from OpenInstall.getWakeUp in onNewIntent and only logs it.
     */
    AppWakeUpAdapter wakeUpAdapter = new AppWakeUpAdapter(){
        @Override
        public void onWakeUp(AppData appData) {
            //获取渠道数据
            String channelCode = appData.getChannel();
            //获取绑定数据
            String bindData = appData.getData();
            Log.d("OpenInstall", "getWakeUp : wakeupData = " + appData.toString());

        }
    };

    public void init(){
        LogUtil.i(" ----------------------VLaunchActivity- init--------------------------");
        // The skip button is never shown on this screen.
        tv_skip.setVisibility(View.GONE);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        LogUtil.i(" ----------------------VLaunchActivity- onCreate--------------------------");
        setContentView(R.layout.activity_guide);
        tv_skip = findViewById(R.id.tv_skip);
        init();
    }
    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i(" ----------------------VLaunchActivity- onResume--------------------------");
        int version = SharedPreferencesUtils.getInt(this, "VERSION");
        //新的版本号的判断，如果当前是我指定的版本服务而不是设备默认的版本号
        if (version != 200) {
            // Each onResume before agreement builds a new dialog, so returning to this screen
            // without a choice shows it again.
            VAgreementDialog dialog = new VAgreementDialog(context, new VAgreementDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        // Storing 200 unlocks bindViews and the restart check in
                        // V4AppCompatBaseAcivity.
                        SharedPreferencesUtils.putInt(context, "VERSION", 200);
                        VartApplication.instance.initThirdSdk(); //同意协议后再初始化第三方
                        getLaunchBg();
                    }else {
                        finish();
                    }
                }
            });

            dialog.setTitle("上海");
            dialog.show();
        } else {
            // The 100 ms delay is posted on the main thread's Handler, which delays leaving this
            // screen.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getLaunchBg();
                }
            }, 100);
        }
    }

    /**
     * 获取启动页背景图,进入不同的Activity,会出现默认图片,此处需要注意
     */
    private void getLaunchBg() {
        RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(this);
        requestDataHttpUtils.setUrlHttpMethod("common/ads/bootscreen", HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onError(String msg, int errorCode) {
                // Storing true means V4AppCompatBaseAcivity.onRestart will not reopen the launch
                // screen later.
                SharedPreferencesUtils.putBoolean(context, "is_show_image", true);
                startActivity(new Intent(VLaunchActivity.this, LaunchActivity.class).putExtra("is_show_image", (false)));
                finish();
            }

            @Override
            public void onSuccess(String result) {
                List<LaunchImage> launchImages = JsonUtil.convertJsonToList(result, LaunchImage.class);
                Intent intent = new Intent(VLaunchActivity.this, LaunchActivity.class);
                // Only the first image is used. Utils.isHeightBigLong decides between getImage1
                // and getImage.
                if (Utils.listIsValid(launchImages)) {
                    SharedPreferencesUtils.putBoolean(context, "is_show_image", false);
                    intent.putExtra("is_show_image", false);
                    if (Utils.isHeightBigLong(context)) {
                        // Keeps the text before the first '#'; for example, "a.jpg#b" is stored as
                        // "a.jpg".
                        SharedPreferencesUtils.putValue(context, "key_boot_map_image", launchImages.get(0).getImage1().split("#")[0]);
                    } else {
                        SharedPreferencesUtils.putValue(context, "key_boot_map_image", launchImages.get(0).getImage().split("#")[0]);
                    }
                } else {
                    // With no valid images the flag is set and the stored address is cleared, so
                    // no earlier image is reused.
                    intent.putExtra("is_show_image", true);
                    SharedPreferencesUtils.putBoolean(context, "is_show_image", true);
                    SharedPreferencesUtils.putValue(context, "key_boot_map_image", "");
                }
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent){

        super.onNewIntent(intent);
        // Wake-ups delivered to an existing instance go to wakeUpAdapter.
        OpenInstall.getWakeUp(intent, wakeUpAdapter);
    }
}
