/*
 * Builds a tall card for the usage-access request. A title and optional description sit at the
 * top, and a phone-shaped frame at the bottom holds a looping Lottie animation whose text layers
 * show this app's name. All sizes are computed once in the constructor from the screen width and
 * reused by getHeight, getWidth and fillView. getY puts the card's bottom edge a quarter of the
 * screen height above the screen bottom in both presenters.
 */
package app.push;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.FontAssetDelegate;
import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.TextDelegate;

import mobi.android.permission.request.PermissionRequest;

/**
 * Guide content that displays a Lottie animation demonstrating
 * how to enable "Usage Access" in Android Settings.
 */
public class UsageGuide implements GuideContent {

    private LottieAnimationView animationView;
    private Context context;
    private PermissionRequest request;

    // Layout dimensions
    int innerWidth;
    int animHeight;
    int animWidth;
    int phoneHeight;
    int outerWidth;

    private int contentHeight;

    public UsageGuide(Context context, PermissionRequest request) {
        this.context = context;
        this.request = request;
        computeLayout();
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
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Build the Lottie animation view.
     */
    private View buildAnimation(Context context) {
        // Kept in the field so stopAnimation can cancel the infinite loop set at the end of this
        // method.
        animationView = new LottieAnimationView(context);

        // Use the app name as text substitution for animation
        String appLabel = getAppLabel(context);
        TextDelegate textDelegate = new TextDelegate(animationView);
        // Both keyed text layers receive the app label. When getAppLabel fails, the value passed
        // is null.
        textDelegate.setText("SMART SHIELD", appLabel);
        textDelegate.setText("SMART SHIELD 1", appLabel);
        animationView.setTextDelegate(textDelegate);
        animationView.setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                return null;
            }
        });
        animationView.setAnimation("usage/data.json");
        animationView.setImageAssetsFolder("usage/images/");
        animationView.setFontAssetDelegate(new FontAssetDelegate() {
            @Override
            public Typeface fetchFont(String fontFamily) {
                return null;
            }
        });
        animationView.setRepeatCount(LottieDrawable.INFINITE);
        animationView.playAnimation();
        return animationView;
    }

    /**
     * Compute layout dimensions based on screen width.
     */
    private void computeLayout() {
        int screenWidth = ScreenUtil.getScreenWidth(context);
        ScreenUtil.getScreenHeight(context);
        // Worked at a width of 1080 px and density 3.0: outerWidth = 1080 - 192 = 888, innerWidth
        // = 888 - 156 = 732, phoneHeight = 732 * 472 / 504 = 685, animWidth = 732 - 48 = 684,
        // animHeight = 684 * 380 / 472 = 550, and contentHeight = 685 + 264 = 949.
        outerWidth = screenWidth - dpToPx(context, 64);
        innerWidth = outerWidth - dpToPx(context, 52);
        // Float math followed by truncation keeps phoneHeight to innerWidth at 472:504.
        phoneHeight = (int)((float)innerWidth * 472.0F / 504.0F);
        int margin = dpToPx(context, 8);
        // Leaves an 8 dp margin on each side of the animation inside the phone frame.
        animWidth = innerWidth - margin - margin;
        animHeight = (int)((float)animWidth * 380.0F / 472.0F);
        // The extra 88 dp above the bottom-aligned phone frame is the room left for the title and
        // subtitle.
        contentHeight = phoneHeight + dpToPx(context, 88);
    }

    @Override
    public void stopAnimation() {
        // The field is null until fillView has built the animation.
        if (animationView != null) {
            animationView.cancelAnimation();
        }
    }

    @Override
    public int getHeight() {
        return contentHeight;
    }

    @Override
    public int getY() {
        // A right shift by 2 divides by four, so a screen 1920 px tall gives 480.
        return ScreenUtil.getScreenHeight(context) >> 2;
    }

    @Override
    public int getWidth() {
        return outerWidth;
    }

    @Override
    public void fillView(Context context, ViewGroup parent) {
        // Root layout
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundResource(AppResources.drawable.permission_sdk_usage_bg);
        // The root uses the same outerWidth and contentHeight computed in the constructor, so it
        // matches what getWidth and getHeight reported.
        root.setLayoutParams(new LinearLayout.LayoutParams(outerWidth, contentHeight));
        parent.addView(root);

        // Text section
        LinearLayout textSection = new LinearLayout(context);
        int padding = dpToPx(context, 18);
        textSection.setPadding(padding, padding, padding, padding);
        textSection.setOrientation(LinearLayout.VERTICAL);
        // The text section spans from the top down to where the animation starts, which with the
        // example numbers is 949 - 550 = 399 px.
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(outerWidth, contentHeight - animHeight);
        textParams.gravity = Gravity.TOP | Gravity.START;
        textSection.setLayoutParams(textParams);
        root.addView(textSection);

        // Title
        TextView titleText = new TextView(context);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );
        titleParams.gravity = Gravity.TOP | Gravity.START;
        titleParams.leftMargin = dpToPx(context, 10);
        titleText.setLayoutParams(titleParams);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleText.setTextColor(context.getResources().getColor(AppResources.color.permission_sdk_usage_title_color));
        titleText.setText(AppResources.string.permission_sdk_usage);
        textSection.addView(titleText);

        // Subtitle
        TextView subtitleText = new TextView(context);
        LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );
        subtitleParams.gravity = Gravity.BOTTOM | Gravity.START;
        subtitleParams.leftMargin = dpToPx(context, 10);
        subtitleParams.topMargin = dpToPx(context, 6);
        subtitleText.setLayoutParams(subtitleParams);
        subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        subtitleText.setTextColor(context.getResources().getColor(AppResources.color.permission_sdk_usage_subtitle_color));
        // Zero means no description resource, so the subtitle is still added but left empty.
        if (request != null && request.descriptionRes != 0) {
            subtitleText.setText(request.descriptionRes);
        }
        textSection.addView(subtitleText);

        // Phone shell background
        FrameLayout phoneShell = new FrameLayout(context);
        phoneShell.setBackgroundResource(AppResources.drawable.permission_sdk_usage_phone);
        // The shell is innerWidth wide and phoneHeight tall, bottom-aligned inside the root frame.
        FrameLayout.LayoutParams phoneParams = new FrameLayout.LayoutParams(innerWidth, phoneHeight);
        phoneParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        phoneShell.setLayoutParams(phoneParams);
        // The frame is added after the text section, so where the two overlap the phone frame is
        // drawn over it.
        root.addView(phoneShell);

        // Animation view inside phone
        View animView = buildAnimation(context);
        FrameLayout.LayoutParams animParams = new FrameLayout.LayoutParams(animWidth, animHeight);
        animParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // The animation is bottom-centred inside the frame at animWidth by animHeight.
        if (animView != null) {
            animView.setLayoutParams(animParams);
            phoneShell.addView(animView);
        }
    }
}
