/*
 * Static cache of decoded resource bitmaps, keyed by resource id and kept for the life of the
 * process.
 */
package lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

/**
 * Decodes drawable resources once and keeps them, since callers draw them on every frame.
 */
public class BitmapUtils {
    private static final SparseArray<Bitmap> cache = new SparseArray<>();

    /**
     * Synchronized, so two threads asking for the same id do not both decode and store it.
     */
    public static synchronized Bitmap getBitmap(Context context, int resId) {
        Bitmap bitmap = cache.get(resId);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            // If decoding yields null, get sees null next time and decodes again.
            cache.put(resId, bitmap);
        }
        return bitmap;
    }
}
