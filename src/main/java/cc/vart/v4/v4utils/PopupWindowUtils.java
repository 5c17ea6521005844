/*
 * Shows a full-screen popup holding a vertical menu built from a list of strings, one centred text
 * row per entry, with thin divider lines between them. Each row carries its index as a tag.
 * Tapping a row passes that index to the callback given to showPopupWindow and then closes the
 * popup. Tapping the outer ll_pop_utils_main area only closes it. The row whose text equals
 * R.string.delete_feed is drawn in red.
 */
package cc.vart.v4.v4utils;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.utils.DeviceUtil;
import cc.vart.v4.V4BasePopupWindow;

import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class PopupWindowUtils extends V4BasePopupWindow implements View.OnClickListener {

    @ViewInject(R.id.ll_pop_utils)
    private LinearLayout ll_pop_utils;
    private Activity activity;
    private List<String> list;
    private PopupWindowCallback popupWindowCallback;

    public PopupWindowUtils(View contentView, Activity context, List<String> list) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.activity = context;
        // ll_pop_utils must already be injected when super returns, or this line throws.
        this.ll_pop_utils.removeAllViews();
        for (int i = 0, lenght = list.size(); i < lenght; i++) {
            TextView textView = new TextView(context);
            // -1 is MATCH_PARENT; the height is 40dp in pixels, e.g. density 3 gives 120 px.
            textView.setLayoutParams(new LinearLayout.LayoutParams(-1, (int) (40 * DeviceUtil.getDensity(context))));
            textView.setText(list.get(i));
            // Matches against the localized string, so the red row follows the current language's
            // text.
            if (context.getString(R.string.delete_feed).equals(list.get(i))) {
                textView.setTextColor(Color.RED);
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.c_4b4b4b));
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setGravity(Gravity.CENTER);
            // The index is read back in onClick and becomes the callback position.
            textView.setTag(i);
            textView.setOnClickListener(this);
            ll_pop_utils.addView(textView);
            ImageView line = new ImageView(context);
            line.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
            line.setBackgroundColor(context.getResources().getColor(R.color.c_d8d8d8));
            // Dividers go only between rows: n entries give n-1 lines, and a single entry gets
            // none.
            if (list.size() != (i + 1)) {
                ll_pop_utils.addView(line);
            }
        }
    }

    @Event({R.id.ll_pop_utils_main})
    private void onEventClick(View view) {

        switch (view.getId()) {
            case R.id.ll_pop_utils_main:
                dismiss();
                break;
        }
    }

    public void showPopupWindow(View parent, PopupWindowCallback popupWindowCallback) {
        // Stored before showing; a later call replaces the earlier callback.
        this.popupWindowCallback = popupWindowCallback;
        showAtLocation(parent, Gravity.CENTER, 0, 0);
        update();
    }

    @Override
    public void onClick(View v) {
        // The tag is the boxed row index; it is unboxed when passed to callback.
        Integer tag = (Integer) v.getTag();
        if (popupWindowCallback != null) {
            popupWindowCallback.callback(tag);
        }
        dismiss();
    }


    public interface PopupWindowCallback {
        void callback(int position);
    }
}
