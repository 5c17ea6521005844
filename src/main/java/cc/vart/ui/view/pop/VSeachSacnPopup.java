/*
 * Popup offering three actions: open search, the QR scanner, or the AR screen. It inflates its own
 * wrap-content layout from the given context, and each choice starts the matching activity and
 * then closes the popup.
 */
package cc.vart.ui.view.pop;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.vart.R;
import cc.vart.ui.activity.SearchActivity;
import cc.vart.utils.easyar.EasyARctivity;
import cc.vart.utils.scan.MipcaActivityCapture;
import cc.vart.v4.V4BasePopupWindow;

import org.xutils.view.annotation.Event;

/**
 * <p>Desc  切换二维码/扫一扫</p>
 */
public class VSeachSacnPopup extends V4BasePopupWindow {

    /**
     * Needed to start the target activities, since the popup itself cannot start them.
     */
    private Context context;

    public VSeachSacnPopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.v_pop_seach_sacn, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
    }

    /**
     * Each of the three ids starts its own activity; the popup is dismissed after the switch for
     * any id that reaches this handler.
     */
    @Event({R.id.tvSearch, R.id.tvRichScan, R.id.tvAR})
    private void onXClick(View view) {

        switch (view.getId()) {
            case R.id.tvSearch:
                Intent intent = new Intent(context, SearchActivity.class);
                context.startActivity(intent);

                break;
            case R.id.tvRichScan:

                intent = new Intent(context, MipcaActivityCapture.class);
                context.startActivity(intent);

                break;

            case R.id.tvAR:

                intent = new Intent(context, EasyARctivity.class);
                context.startActivity(intent);

                break;
        }
        dismiss();
    }

}
