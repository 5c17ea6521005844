/*
 * Static factories that build GradientDrawable backgrounds in code. Each color variant fills and
 * strokes with the caller's color string, or with DEFAULT_BACKGROUND_COLOR when that string is
 * null or empty, and the variants differ only in which corners are rounded and by how much. Radii
 * pass through DeviceUtil.dip2px, except in gr(), which draws a fixed two-color left-to-right
 * gradient with an unconverted radius.
 */
package cc.vart.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import cc.vart.utils.DeviceUtil;

/**
 * Desc : 自定义背景
 */

public class CustomGradientDrawable {
    /**
     * Fallback color used whenever the passed color string is empty.
     */
    private static String DEFAULT_BACKGROUND_COLOR = "#526A87";

    //底部两角为圆角的背景
    public static GradientDrawable getVipTextBackgroundColor1(Context context, String bagColor) {
        // setCornerRadii takes x,y pairs in the order top-left, top-right, bottom-right,
        // bottom-left. The first four values here are 0, so only the two bottom corners are
        // rounded, by the dip2px value of 5.
        GradientDrawable drawable = new GradientDrawable();
        float radius = DeviceUtil.dip2px(context, 5);
        drawable.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});
        if (TextUtils.isEmpty(bagColor)) {
            drawable.setColor(Color.parseColor(DEFAULT_BACKGROUND_COLOR));
            drawable.setStroke(1, Color.parseColor(DEFAULT_BACKGROUND_COLOR));
        } else {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // callers must pass a parsable color such as "#RRGGBB". The 1-pixel stroke uses the
            // same color as the fill.
            drawable.setColor(Color.parseColor(bagColor));
            drawable.setStroke(1, Color.parseColor(bagColor));
        }
        return drawable;
    }

    //左上角和右下角为圆角的背景
    public static GradientDrawable getVipTextBackgroundColor2(Context context, String bagColor) {
        GradientDrawable drawable = new GradientDrawable();
        // The pairs give top-left a radius of dip2px(8), bottom-right dip2px(5), and the other two
        // corners 0.
        float resultCornerRadius = DeviceUtil.dip2px(context, 5);
        float topCornerRadius = DeviceUtil.dip2px(context, 8);
        drawable.setCornerRadii(new float[]{topCornerRadius, topCornerRadius, 0, 0, resultCornerRadius, resultCornerRadius, 0, 0});
        if (TextUtils.isEmpty(bagColor)) {
            drawable.setColor(Color.parseColor(DEFAULT_BACKGROUND_COLOR));
            drawable.setStroke(1, Color.parseColor(DEFAULT_BACKGROUND_COLOR));
        } else {
            drawable.setColor(Color.parseColor(bagColor));
            drawable.setStroke(1, Color.parseColor(bagColor));
        }
        return drawable;
    }

    //左上角和右下角为圆角的背景
    public static GradientDrawable getVipTextBackgroundColor3(Context context, String bagColor) {
        GradientDrawable drawable = new GradientDrawable();
        float resultCornerRadius = DeviceUtil.dip2px(context, 5);
        // Same corner layout as the two-argument getVipTextBackgroundColor2, but with 5 for the
        // top-left corner as well.
        float topCornerRadius = DeviceUtil.dip2px(context, 5);
        drawable.setCornerRadii(new float[]{topCornerRadius, topCornerRadius, 0, 0, resultCornerRadius, resultCornerRadius, 0, 0});
        if (TextUtils.isEmpty(bagColor)) {
            drawable.setColor(Color.parseColor(DEFAULT_BACKGROUND_COLOR));
            drawable.setStroke(1, Color.parseColor(DEFAULT_BACKGROUND_COLOR));
        } else {
            drawable.setColor(Color.parseColor(bagColor));
            drawable.setStroke(1, Color.parseColor(bagColor));
        }
        return drawable;
    }


    //左上角和右下角为圆角的背景,左上角半径可指定
    public static GradientDrawable getVipTextBackgroundColor2(Context context, String bagColor, float px) {
        GradientDrawable drawable = new GradientDrawable();
        float resultCornerRadius = DeviceUtil.dip2px(context, 5);
        // The px argument still goes through dip2px like the fixed 5, so passing 8, for example,
        // matches the two-argument overload.
        float topCornerRadius = DeviceUtil.dip2px(context, px);
        drawable.setCornerRadii(new float[]{topCornerRadius, topCornerRadius, 0, 0, resultCornerRadius, resultCornerRadius, 0, 0});
        if (TextUtils.isEmpty(bagColor)) {
            drawable.setColor(Color.parseColor(DEFAULT_BACKGROUND_COLOR));
            drawable.setStroke(1, Color.parseColor(DEFAULT_BACKGROUND_COLOR));
        } else {
            drawable.setColor(Color.parseColor(bagColor));
            drawable.setStroke(1, Color.parseColor(bagColor));
        }
        return drawable;
    }

    //四角均为圆角的矩形背景
    public static GradientDrawable getCoinPrompt(Context context, String bagColor) {
        GradientDrawable drawable = new GradientDrawable();
        // All eight values are equal, so every corner gets the dip2px(3) radius.
        float resultCornerRadius = DeviceUtil.dip2px(context, 3);
        drawable.setCornerRadii(new float[]{resultCornerRadius, resultCornerRadius, resultCornerRadius, resultCornerRadius, resultCornerRadius, resultCornerRadius, resultCornerRadius, resultCornerRadius});
        if (TextUtils.isEmpty(bagColor)) {
            drawable.setColor(Color.parseColor(DEFAULT_BACKGROUND_COLOR));
            drawable.setStroke(1, Color.parseColor(DEFAULT_BACKGROUND_COLOR));
        } else {
            drawable.setColor(Color.parseColor(bagColor));
            drawable.setStroke(1, Color.parseColor(bagColor));
        }
        return drawable;
    }

    //定制渐变圆角矩形
    public static GradientDrawable gr() {
        GradientDrawable drawable =new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,new int[]{Color.parseColor("#DF2A2A"),Color.parseColor("#FFA680")});
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT  ); //设置渐变类型 这里设置为线性渐变
        drawable.setShape(GradientDrawable.RECTANGLE);
        // setCornerRadius takes pixels, and 20 is not converted through dip2px.
        drawable.setCornerRadius(20);
        return drawable;
    }
}
