package app.push;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * The app's launcher icon as a bitmap.
 */
public class IconUtil {

    /** Returns null when the icon cannot be read. */
    public static Bitmap getAppIcon(Context context) {
        try {
            Drawable icon = context.getPackageManager().getApplicationIcon(context.getPackageName());
            if (icon instanceof BitmapDrawable && ((BitmapDrawable) icon).getBitmap() != null) {
                return ((BitmapDrawable) icon).getBitmap();
            }
            int width = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : 1;
            int height = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : 1;
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            icon.setBounds(0, 0, width, height);
            icon.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
