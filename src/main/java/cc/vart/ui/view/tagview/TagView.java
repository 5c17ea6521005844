/*
 * Styles a TextView as a centered, single-line tag whose rounded, outlined background is rebuilt
 * on every setChecked call.
 */
package cc.vart.ui.view.tagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 标签列表里的一个标签：圆角描边的文字，选中时填色
 */
public class TagView extends TextView {

    public TagView(Context context) {
        super(context);
        init();
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER);
        setTextSize(13);
        setSingleLine(true);
        setPadding((int) (10 * density), (int) (4 * density), (int) (10 * density), (int) (4 * density));
        // Gives the view its unchecked background right away, before any Tag state is applied.
        setChecked(false);
    }

    public void setChecked(boolean checked) {
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(14 * density);
        // The stroke is at least one pixel wide, so the outline stays visible on low-density
        // screens.
        bg.setStroke((int) Math.max(1, density), Color.parseColor("#B3C3CA"));
        bg.setColor(checked ? Color.parseColor("#F1F4F6") : Color.TRANSPARENT);
        setBackgroundDrawable(bg);
        // The text color is the same in both states; only the fill changes.
        setTextColor(Color.parseColor("#405E79"));
    }
}
