/*
 * Shows the about screen, whose layout xUtils loads through @ContentView. bindViews writes the
 * version label, and the click handler either closes the screen or opens one of two document pages
 * in VHtmlActivity. Each document page gets a url extra and a title extra.
 */
package cc.vart.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cc.vart.FusionCode;
import cc.vart.R;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.DeviceUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 关于VART: 当前版本号, 服务协议和隐私政策
 */
@ContentView(R.layout.v_activity_about)
public class AboutActivity extends V4AppCompatBaseAcivity {

    /**
     * Filled by xUtils view injection before bindViews runs, which reads it.
     */
    @ViewInject(R.id.tvVersion)
    TextView tvVersion;

    @Override
    public void init() {

    }

    @Override
    public void bindViews() {
        // Adds the letter V before whatever getVersionName returns, so a null result would show as
        // Vnull through string concatenation.
        tvVersion.setText("V" + DeviceUtil.getVersionName(context));
    }

    /**
     * xUtils routes clicks on these three ids to this private method; an id must be listed here to
     * reach the switch.
     */
    @Event(value = {R.id.ivBack, R.id.tvServiceProtocol, R.id.tvPrivacyPolicy})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvServiceProtocol:
                // Both document buttons send the same two extras, url and title, and differ only
                // in the values.
                startActivity(new Intent(context, VHtmlActivity.class)
                        .putExtra("url", FusionCode.USER_AGREEMENT)
                        .putExtra("title", getString(R.string.service_protocol)));
                break;
            case R.id.tvPrivacyPolicy:
                startActivity(new Intent(context, VHtmlActivity.class)
                        .putExtra("url", FusionCode.USER_PRIVACY_POLICY)
                        .putExtra("title", getString(R.string.privacy_policy)));
                break;
        }
    }
}
