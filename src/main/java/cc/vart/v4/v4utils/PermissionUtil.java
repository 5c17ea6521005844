package cc.vart.v4.v4utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import cc.vart.R;

/**
 * 权限被拒后的提示: 取消时回调 OnPerission, 设置时打开本应用的系统设置页去开权限
 */
public class PermissionUtil {

    public interface OnPerission {
        void callback();
    }

    public void showMissingPermissionDialog(final Context context, final OnPerission onPerission) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("当前应用缺少必要权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限。")
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onPerission != null) {
                            onPerission.callback();
                        }
                    }
                })
                .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                        context.startActivity(intent);
                    }
                })
                .setCancelable(false)
                .show();
    }
}
