/* Stand-in for com.meg7.widget (CustomShapeImageView with the app's setUserType, which no served version has): only what the app calls. */
package com.meg7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn as a circle (avatars). setUserType marks the user's role with a badge at
 * the lower right: roles 0 and 1 (ordinary users) have none, role 2 blue, 3 (artist) orange,
 * 4 (member card) gold, any higher role grey. The badge size is 1/4 of the view, or 1/3 for
 * size 1 (large avatars).
 */
public class CustomShapeImageView extends ImageView {

    private final Path clipPath = new Path();
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int userType;
    private int badgeSize;

    public CustomShapeImageView(Context context) {
        super(context);
    }

    public CustomShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomShapeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setUserType(int userType) {
        setUserType(userType, 0);
    }

    public void setUserType(int userType, int size) {
        this.userType = userType;
        this.badgeSize = size;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        float radius = Math.min(w, h) / 2f;
        clipPath.reset();
        clipPath.addCircle(w / 2f, h / 2f, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        int color = badgeColor(userType);
        if (color != 0) {
            float r = radius * (badgeSize == 1 ? 2f / 3f : 0.5f) / 2f;
            float cx = w / 2f + radius * 0.7071f;
            float cy = h / 2f + radius * 0.7071f;
            cx = Math.min(cx, w - r);
            cy = Math.min(cy, h - r);
            badgePaint.setStyle(Paint.Style.FILL);
            badgePaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, r, badgePaint);
            badgePaint.setColor(color);
            canvas.drawCircle(cx, cy, r * 0.8f, badgePaint);
        }
    }

    private static int badgeColor(int userType) {
        switch (userType) {
            case 0:
            case 1:
                return 0;
            case 2:
                return 0xFF2196F3;
            case 3:
                return 0xFFFF9800;
            case 4:
                return 0xFFD4AF37;
            default:
                return userType > 4 ? 0xFF9E9E9E : 0;
        }
    }
}
