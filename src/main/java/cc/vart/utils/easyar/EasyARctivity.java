/*
 * Stand-in screen for the AR scan that VSeachSacnPopup opens. The AR engine it ran on is not
 * rebuilt here: this screen only says that AR scanning is not available and goes back.
 */
package cc.vart.utils.easyar;

import cc.vart.R;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.HeadViewUtils;

import org.xutils.view.annotation.ContentView;

/**
 * AR 扫描(替代页面, 不含 AR 识别)
 */
@ContentView(R.layout.activity_easyar)
public class EasyARctivity extends V4AppCompatBaseAcivity {

    @Override
    public void init() {
        // Only the header title is set; the screen's content comes from the layout named in
        // @ContentView.
        new HeadViewUtils(context).setTitle("AR");
    }

    /**
     * Left empty because this class declares no injected fields, so there is nothing to bind.
     */
    @Override
    public void bindViews() {

    }
}
