/*
 * Lets a signed-in user redeem a gift code, either typed into the text field or read from a
 * scanned QR code. Both paths pass the same login and phone-binding checks before anything
 * happens. A scan first needs the camera permission. When it is granted, either at once or through
 * the permission callback, the scanner starts, and its result comes back through onActivityResult.
 * Every code ends in getCode, which sends a GET to the giftCode endpoint, parses the reply into a
 * GiftCodeDto and shows it in a detail dialog whose button opens the order list.
 */
package cc.vart.ui.activity.user;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.bean.user.GiftCodeDto;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.ui.fragment.user.VExchangeCodeDetailDialogFragment;
import cc.vart.ui.user.VAllOrderActivity;
import cc.vart.utils.HeadViewUtils;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.utils.scan.MipcaActivityCapture;
import cc.vart.v4.v4utils.PermissionUtil;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/***
 * 兑换码
 *
 */
@ContentView(R.layout.v_activty_money_changer)
public class VMoneyhangerActivity extends V4AppCompatBaseAcivity {

    @ViewInject(R.id.etInputExchangeCodeExchange)//输入兑换码
    EditText etInputExchangeCodeExchange;
    @ViewInject(R.id.tvDimensionalCodeExchange)//兑换
    TextView tvDimensionalCodeExchange;

    /**
     * Holds the last GiftCodeDto parsed by getCode, which is handed to the detail dialog as a
     * serialized argument.
     */
    private GiftCodeDto orderProduction;
    /**
     * Request code shared by requestPermissions and the check in onRequestPermissionsResult, so
     * the two must stay equal.
     */
    private final static int PERMISSION_CAMERA = 22;

    @Override
    public void init() {
        // The header's share icon is reused as the scan button, and tapping it starts the
        // permission check rather than the scanner.
        new HeadViewUtils(context).setTitle(R.string.money_changer).setShareImage(R.mipmap.v_btn_scan).setIvShareClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyCameraPermission();
            }
        });
    }

    @Override
    public void bindViews() {
        tvDimensionalCodeExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both UserUtils checks must return true before the field is read, and an empty
                // field only shows a toast asking for a code.
                if (UserUtils.isShowLoginView(context, "iv_back") && UserUtils.isBindMoble(context)) {
                    if (!TextUtils.isEmpty(etInputExchangeCodeExchange.getText().toString())) {
                        getCode(etInputExchangeCodeExchange.getText().toString());
                    } else {
                        ToastUtil.showShortText(VMoneyhangerActivity.this.context, R.string.input_exchange_code);
                    }
                }

            }
        });

    }

    private void applyCameraPermission() {
        // If the permission is already granted, the scanner opens at once; otherwise the answer to
        // the system prompt arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_CAMERA);
        } else {
            intentScan();
        }
    }

    private void intentScan() {
        // The same gate as the typed path, so a scan cannot bypass the login and phone checks.
        if (UserUtils.isShowLoginView(context, "iv_back") && UserUtils.isBindMoble(context)) {
            //打开二维码扫描
            Intent intent = new Intent(VMoneyhangerActivity.this, MipcaActivityCapture.class);
            intent.putExtra("type", "VMoneyhangerActivity");
            // Request code 10 is not checked in onActivityResult, which reacts to any returned
            // intent.
            startActivityForResult(intent, 10);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan with no data, or an empty "result" extra, makes no request. For
        // example, a scanned "ABC123" leads to getCode("ABC123").
        if (data != null) {
            String result = data.getStringExtra(("result"));
            LogUtil.i("result" + result);
            if (!TextUtils.isEmpty(result)) {
                getCode(result);
            }

        }
    }

    private void getCode(String result) {
        ShowDialog.getInstance().showActivityAnimation(this.context);

        // The request helper is created on first use and reused by getCode and postCode.
        if (requestDataHttpUtils == null) {
            requestDataHttpUtils = new RequestDataHttpUtils(this);
        }
        // The code is appended as it stands to the query, so "ABC123" gives
        // giftCode?RedemptionCode=ABC123.
        requestDataHttpUtils.setUrlHttpMethod("giftCode?RedemptionCode=" + result, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onError(String errMsg, int responseCode) {
                ToastUtil.showLongText(VMoneyhangerActivity.this.context, errMsg);
            }

            @Override
            public void onSuccess(String result) {
                // An empty body shows the "please redeem code" toast. A body that parses to null
                // shows nothing.
                if (!TextUtils.isEmpty(result)) {
                    VMoneyhangerActivity.this.orderProduction = JsonUtil.convertJsonToObject(result, GiftCodeDto.class);
                    if (VMoneyhangerActivity.this.orderProduction != null) {
                        VExchangeCodeDetailDialogFragment vExchangeCodeDetailDialogFragment = new VExchangeCodeDetailDialogFragment();
                        vExchangeCodeDetailDialogFragment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog's button opens the order list with type 0.
                                startActivity(new Intent(VMoneyhangerActivity.this.context, VAllOrderActivity.class).putExtra("type", 0));
                            }
                        });
                        Bundle args = new Bundle();
                        args.putSerializable("giftCodeDto", VMoneyhangerActivity.this.orderProduction);
                        vExchangeCodeDetailDialogFragment.setArguments(args);
                        vExchangeCodeDetailDialogFragment.show(VMoneyhangerActivity.this.getSupportFragmentManager(), "user");
                    }
                } else {
                    ToastUtil.showShortText(VMoneyhangerActivity.this.context, R.string.please_redeem_code);
                    return;
                }
            }
        });

    }

    private void postCode(String result) {
        ShowDialog.getInstance().showActivityAnimation(this.context);
        if (requestDataHttpUtils == null) {
            requestDataHttpUtils = new RequestDataHttpUtils(this);
        }
        // Sends the same URL with POST, and on success goes straight to the order list without
        // showing a dialog.
        requestDataHttpUtils.setUrlHttpMethod("giftCode?RedemptionCode=" + result, HttpMethod.POST);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onError(String errMsg, int responseCode) {
                ToastUtil.showLongText(VMoneyhangerActivity.this.context, errMsg);
            }

            @Override
            public void onSuccess(String result) {
                startActivity(new Intent(VMoneyhangerActivity.this.context, VAllOrderActivity.class).putExtra("type", 0));
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_CAMERA) {
            // An empty grantResults array is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 选择了“始终允许”
                intentScan();
            } else {
                //没有允许权限
                PermissionUtil permissionUtil = new PermissionUtil();
                // The callback is empty, so nothing follows after the dialog.
                permissionUtil.showMissingPermissionDialog(this.context, new PermissionUtil.OnPerission() {
                    @Override
                    public void callback() {

                    }
                });
            }
        }
    }
}
