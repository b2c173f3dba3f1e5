package app.push;

import android.graphics.drawable.GradientDrawable;

public class DrawableUtil {
    public static GradientDrawable createShape(int color, int radius) {
        return createStyledShape(GradientDrawable.RECTANGLE, color, radius, 0, 0, 0);
    }

    public static GradientDrawable createStyledShape(int shape, int fillColor, int radius, int strokeColor, int strokeWidth, int size) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setShape(shape);
        if (radius != 0) {
            drawable.setCornerRadius(radius);
        }
        if (size != 0) {
            drawable.setSize(size, size);
        }
        if (strokeWidth != 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }
}
