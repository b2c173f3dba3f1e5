package app.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

public class ScreenMetrics {
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static Context appContext;
    public static float density;
    public static float screenHeight;
    public static float screenWidth;

    public static void init(Context context) {
        appContext = context;
        loadDisplayMetrics();
    }

    private static void loadDisplayMetrics() {
        DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
        density = dm.density;
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
    }

    public static float dpToPx(float dp) {
        return dp * density;
    }

    // 用 context.getResources() 获取 DisplayMetrics
    public static int dpToPxInt(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (dp * metrics.density + 0.5f);
    }
}
