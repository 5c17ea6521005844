/*
 * Shows a full-screen popup with a single wheel of strings as soon as it is constructed, and hands
 * the chosen string to OnWheelViewClick when submit is tapped. The context must be an Activity,
 * because the popup is anchored on the first child of its content view. Nothing is shown for a
 * null or empty list. The listener is never called on cancel or on a tap above the container.
 */
package cc.vart.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.vart.R;

import com.lvfq.pickerview.adapter.ArrayWheelAdapter;
import com.lvfq.pickerview.lib.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 购票日期/场次选择: 建好就弹出一个滚轮, 确定时把选中的字符串交给回调
 */
public class DateTimeUtil {

    private Context context;

    private List<String> options;

    private OnWheelViewClick click;

    public interface OnWheelViewClick {
        void onClick(View view, String selectTime);
    }

    public DateTimeUtil(Context context, OnWheelViewClick click, List<String> options) {
        this.context = context;
        this.click = click;
        this.options = options;
        initView();
    }

    private void initView() {
        // 列表为空时没有可选的, 不弹出
        if (options == null || options.isEmpty()) {
            return;
        }
        final PopupWindow popupWindow = new PopupWindow();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_wheel_option, null);
        TextView btnSubmit = (TextView) view.findViewById(R.id.btnSubmit);
        TextView btnCancel = (TextView) view.findViewById(R.id.btnCancel);
        final WheelView wv_option = (WheelView) view.findViewById(R.id.wv_option);
        wv_option.setVisibility(View.VISIBLE);
        // The wheel gets its own copy of the list, while the submit handler reads the chosen
        // string from the original list by the wheel's current index.
        wv_option.setAdapter(new ArrayWheelAdapter<String>(new ArrayList<String>(options)));
        wv_option.setCyclic(false);
        wv_option.setCurrentItem(0);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal happens before the callback, so the popup is gone whatever the
                // callback does.
                popupWindow.dismiss();
                click.onClick(v, options.get(wv_option.getCurrentItem()));
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 点在 ll_container 上方的灰色区域时关闭
                int height = v.findViewById(R.id.ll_container).getTop();
                if (event.getAction() == MotionEvent.ACTION_UP && (int) event.getY() < height) {
                    popupWindow.dismiss();
                }
                // Returning true consumes every touch that no child view takes, so taps on the dim
                // area do not pass to the activity below.
                return true;
            }
        });
        popupWindow.setContentView(view);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The cast throws ClassCastException for a non-Activity context.
        ViewGroup root = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        popupWindow.showAtLocation(root.getChildAt(0), Gravity.CENTER, 0, 0);
    }
}
