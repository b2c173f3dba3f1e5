/*
 * Builds the guide shown when the overlay permission is requested, in one of two layouts picked on
 * each fillView call by DeviceStyle.isNewStyle. The new layout mirrors the permission list strip:
 * a sized Lottie animation followed by a centred title. The old layout stacks three views inside a
 * FrameLayout: a full-width popwindow animation, the app icon and the app label. Either builder
 * stores its animation view in the shared field that stopAnimation cancels.
 */
package app.push;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import mobi.android.permission.request.PermissionRequest;

/**
 * Guide content for overlay (popup window) permission.
 */
public class PopWindowGuide implements GuideContent {

    private Context context;
    private int height;
    private LottieAnimationView animationView;

    public PopWindowGuide(Context context, PermissionRequest request) {
        this.context = context;
        computeHeight();
    }

    private TextView buildTitle(Context context) {
        TextView title = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        title.setLayoutParams(params);
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        // setText with an int resolves it as a string resource id.
        title.setText(AppResources.string.permission_sdk_open_pop_window);
        return title;
    }

    /**
     * Convert dip to pixels.
     */
    public static int dpToPx(Context context, int dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5F);
    }

    /**
     * Get the application's label (name).
     */
    public static synchronized String getAppLabel(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            // Any failure, including an application label resource id that does not resolve, is
            // caught and reported as null so the caller can leave the name out.
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Build a LottieAnimationView for popup window animation.
     */
    private View buildPopWindowAnimation(Context context) {
        LottieAnimationView lottieView = animationView = new LottieAnimationView(context);
        // The height comes from computeHeight.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        lottieView.setLayoutParams(params);
        lottieView.setAnimation("popwindow/data.json");
        lottieView.setImageAssetsFolder("popwindow/images/");
        lottieView.setRepeatCount(LottieDrawable.INFINITE);
        lottieView.playAnimation();
        return lottieView;
    }

    /**
     * Build a LottieAnimationView for permission animation.
     */
    private View buildAnimation(Context context) {
        LottieAnimationView lottieView = animationView = new LottieAnimationView(context);
        // Width derives from the screen-based height through the 0.875 ratio, so a 210 px height
        // gives a 240 px width.
        int width = (int)((float)height / 0.875F);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        lottieView.setLayoutParams(params);
        lottieView.setAnimation("data.json");
        lottieView.setImageAssetsFolder("images/");
        lottieView.setRepeatCount(LottieDrawable.INFINITE);
        lottieView.playAnimation();
        return lottieView;
    }

    private void computeHeight() {
        // Multiplying before dividing keeps precision in integer math, since 140 / 720 alone would
        // be 0. A screen 1080 px wide gives 1080 * 140 / 720 = 210 px.
        height = ScreenUtil.getScreenWidth(context) * 140 / 720;
    }

    @Override
    public void stopAnimation() {
        if (animationView != null) {
            animationView.cancelAnimation();
        }
    }

    @Override
    public int getHeight() {
        // The reported height is a fixed 68 dp, independent of the screen-based height the
        // animations use. The container GuideView builds is therefore 68 dp tall whichever layout
        // fills it.
        return dpToPx(context, 68);
    }

    @Override
    public int getY() {
        return 0;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void fillView(Context context, ViewGroup parent) {
        // The style is read on every call here, unlike the one-time static choice in the
        // permission list guide.
        if (DeviceStyle.isNewStyle()) {
            // New style: Lottie animation + text title
            parent.setBackgroundColor(1543503872);

            View anim = buildAnimation(context);
            if (anim != null) {
                parent.addView(anim);
            }

            TextView title = buildTitle(context);
            if (title != null) {
                parent.addView(title);
            }
        } else {
            // Old style: animation with app icon + label
            FrameLayout container = new FrameLayout(context);
            // The container fills the parent. Children added later draw over earlier ones, so the
            // icon and name sit on top of the animation.
            LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.setLayoutParams(containerParams);
            parent.addView(container);

            // Lottie animation
            View anim = buildPopWindowAnimation(context);
            if (anim != null) {
                container.addView(anim);
            }

            // App icon
            ImageView iconView = new ImageView(context);
            // The icon is 50 dp square with a 10 dp left margin. The label's 70 dp margin below
            // equals 10 + 50 + 10, leaving a 10 dp gap after the icon.
            int iconSize = dpToPx(context, 50);
            FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(iconSize, iconSize);
            iconParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            iconParams.leftMargin = dpToPx(context, 10);
            iconView.setLayoutParams(iconParams);
            iconView.setImageBitmap(IconUtil.getAppIcon(context));
            container.addView(iconView);

            // App name
            TextView nameView = new TextView(context);
            FrameLayout.LayoutParams nameParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            );
            nameParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            nameParams.leftMargin = dpToPx(context, 70);
            nameView.setLayoutParams(nameParams);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            nameView.setTextColor(context.getResources().getColor(android.R.color.white));

            String appName = getAppLabel(context);
            // The label view is attached only when a name was found, so the old layout may show
            // just the animation and the icon.
            if (appName != null) {
                nameView.setText(appName);
                container.addView(nameView);
            }
        }
    }
}
