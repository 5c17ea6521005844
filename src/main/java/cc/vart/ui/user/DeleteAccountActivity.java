/*
 * Deletes the signed-in account with a DELETE request to "users" when the button is tapped, and
 * shows a loading animation meanwhile. On success it clears the local login, closes this screen
 * and every other tracked activity, and opens the login view. On failure it dismisses the
 * animation and shows any server message.
 */
package cc.vart.ui.user;

import android.text.TextUtils;
import android.view.View;

import cc.vart.R;
import cc.vart.VartApplication;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.HeadViewUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 账号注销: 确认后请求删除当前账号, 成功后和退出登录一样清掉本地的用户并回到登录页
 */
@ContentView(R.layout.activity_delete_account)
public class DeleteAccountActivity extends V4AppCompatBaseAcivity {

    @Override
    public void init() {
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        new HeadViewUtils(context).setTitle("账号注销");
    }

    @Override
    public void bindViews() {

    }

    @Event(R.id.btn_delete_account)
    private void onDeleteClick(View view) {
        ShowDialog.getInstance().showActivityAnimation(context);
        // No request body is sent, only the method and the path.
        requestDataHttpUtils.setUrlHttpMethod("users", HttpMethod.DELETE);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                ShowDialog.getInstance().dismiss();
                // Local login data is cleared first, then the activity stack is emptied, and only
                // then is the login view started.
                UserUtils.blackLogin(context);
                finish();
                VartApplication.instance.finishAllActivity();
                UserUtils.showLoginView(context, "VMainActivity", true);
            }

            @Override
            public void onError(String errorString, int code) {
                ShowDialog.getInstance().dismiss();
                if (!TextUtils.isEmpty(errorString)) {
                    ToastUtil.showShortText(context, errorString);
                }
            }
        });
    }
}
