/* Stand-in for DevShapeUtils (com.luliang.shapeutils), not served by any registry: only what the app calls. */
package com.luliang.shapeutils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Builds a GradientDrawable in code and sets it as a view's background, e.g.
 * DevShapeUtils.shape(GradientDrawable.RECTANGLE).solid("#FF00BCD4").radius(5).into(view);
 * the radius is in dp.
 */
public class DevShapeUtils {

    private static Context context;

    public static void init(Context context) {
        DevShapeUtils.context = context.getApplicationContext();
    }

    public static DevShape shape(int shapeModel) {
        return new DevShape(shapeModel);
    }

    public static class DevShape {
        private final GradientDrawable drawable = new GradientDrawable();

        DevShape(int shapeModel) {
            drawable.setShape(shapeModel);
        }

        public DevShape solid(String color) {
            drawable.setColor(Color.parseColor(color));
            return this;
        }

        public DevShape radius(float radius) {
            float density = context != null ? context.getResources().getDisplayMetrics().density : 1f;
            drawable.setCornerRadius(radius * density);
            return this;
        }

        public void into(View view) {
            view.setBackgroundDrawable(drawable);
        }
    }
}
