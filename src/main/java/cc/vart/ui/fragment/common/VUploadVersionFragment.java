/*
 * The download state lives in the static FusionCode.isDownload and progress, so a dialog reopened
 * mid-download shows the percentage instead of the description, and further taps are ignored. The
 * positive button's listener is replaced in onShow so the dialog stays open. download saves
 * vart.apk to the app's download dir (or cache), updates the message through showProgress, and on
 * success dismisses and launches the installer. onFinished clears the flag whatever the outcome.
 */
package cc.vart.ui.fragment.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import cc.vart.FusionCode;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.sandy.LogUtil;

import java.io.File;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 版本更新弹窗: shows the new version kept by Utils.updataVerson under "version_info"
 * ({"version", "description", "url"}), downloads the apk with xUtils and opens the installer.
 * With the "isForcedUpdate" argument the dialog can't be dismissed.
 */
public class VUploadVersionFragment extends VBaseDialogFragment {

    /**
     * 下载进度, 下载中再打开时接着显示
     */
    private static int progress;
    private AlertDialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no arguments the update is optional.
        final boolean isForcedUpdate = getArguments() != null && getArguments().getBoolean("isForcedUpdate");
        String version = "";
        String description = "";
        String url = "";
        try {
            // If the stored value is missing or not JSON, the fields stay "", and tapping update
            // shows "下载地址无效".
            JSONObject jsonObject = new JSONObject(SharedPreferencesUtils.getValue(getActivity(), "version_info"));
            version = jsonObject.optString("version", "");
            description = jsonObject.optString("description", "");
            url = jsonObject.optString("url", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String apkUrl = url;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle("发现新版本 " + version)
                .setMessage(FusionCode.isDownload ? "正在下载 " + progress + "%" : description)
                .setPositiveButton("立即更新", null);
        if (!isForcedUpdate) {
            builder.setNegativeButton("以后再说", null);
        }
        // When forced, back and outside taps can't close the dialog, and there is no negative
        // button.
        setCancelable(!isForcedUpdate);
        dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // 点更新后不关闭, 在弹窗里显示进度
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignored while any download runs, including one started from an earlier
                        // dialog.
                        if (FusionCode.isDownload) {
                            return;
                        }
                        if (TextUtils.isEmpty(apkUrl)) {
                            ToastUtil.showShortText(getActivity(), "下载地址无效");
                            return;
                        }
                        // The application context is used so the download callbacks don't hold the
                        // activity.
                        download(getActivity().getApplicationContext(), apkUrl);
                    }
                });
            }
        });
        return dialog;
    }

    private void download(final Context context, String url) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when external storage is unavailable, so the cache dir
        // is used instead.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // A fixed name, so each download replaces the previous file.
        final File apk = new File(dir, "vart.apk");
        RequestParams requestParams = new RequestParams(url);
        requestParams.setSaveFilePath(apk.getAbsolutePath());
        // Set before the request starts, so a quick second tap is already blocked.
        FusionCode.isDownload = true;
        progress = 0;
        showProgress();
        x.http().get(requestParams, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                if (total > 0) {
                    // Example: 3,000,000 of 12,000,000 bytes gives 25; the long multiply comes
                    // before the divide, and an unknown total of 0 is skipped.
                    progress = (int) (current * 100 / total);
                    showProgress();
                }
            }

            @Override
            public void onSuccess(File result) {
                progress = 100;
                if (dialog != null && dialog.isShowing()) {
                    // Allows state loss because this callback can arrive after the fragment's
                    // state was saved.
                    dismissAllowingStateLoss();
                }
                // The installer opens even if the dialog was already closed.
                install(context, result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e("download apk error " + ex);
                ToastUtil.showShortText(context, "下载失败");
                if (dialog != null && dialog.isShowing()) {
                    // The dialog stays open; once onFinished clears the flag, tapping update
                    // retries.
                    dialog.setMessage("下载失败");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so the flag never stays set.
                FusionCode.isDownload = false;
            }
        });
    }

    private void showProgress() {
        // If the dialog is closed, only the static progress is updated.
        if (dialog != null && dialog.isShowing()) {
            dialog.setMessage("正在下载 " + progress + "%");
        }
    }

    /**
     * 安装(VartApplication 放开了 file:// 的限制)
     */
    private static void install(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // Needed because the context can be the application context, which has no task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
