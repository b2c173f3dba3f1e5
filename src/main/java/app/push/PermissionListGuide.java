/*
 * Shows a fixed-height strip with a looping Lottie animation on the left and a centred white
 * sentence naming the permissions being asked for. A static table maps permission strings to label
 * string resources, alongside three sentence formats. The table is built once per class load and
 * chosen by DeviceStyle.isNewStyle. The constructor only fixes the strip height. The animation and
 * text are created later in fillView, which also records the animation view so stopAnimation can
 * cancel it.
 */
package app.push;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.util.SimpleArrayMap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import java.util.ArrayList;

import mobi.android.permission.request.PermissionRequest;

/**
 * Guide content that displays a Lottie animation with text describing
 * which permissions need to be granted.
 */
public class PermissionListGuide implements GuideContent {

    /**
     * Keys are exact permission or permission-group strings. Several keys can share one label,
     * which buildPermissionText later folds into a single name.
     */
    private static SimpleArrayMap<String, Integer> permissionLabels;
    private static int singleFormatRes;   // format for one permission label
    private static int pairFormatRes;     // format for two permission labels
    private static int allStyleRes;       // text used for any other count

    static {
        // Evaluated once when the class is first used, so a later style change does not switch the
        // table or the formats.
        if (DeviceStyle.isNewStyle()) {
            singleFormatRes = AppResources.string.permission_sdk_format_style_2;
            pairFormatRes = AppResources.string.permission_sdk_format_style_4;
            allStyleRes = AppResources.string.permission_sdk_all_style_2;

            // Initial capacity matches the eleven entries put below. This table holds individual
            // permissions only. Each has its own label, except that both storage permissions share
            // one and both location permissions share another.
            permissionLabels = new SimpleArrayMap<>(11);
            permissionLabels.put("android.permission.CAMERA", AppResources.string.permission_sdk_camera);
            permissionLabels.put("android.permission.READ_CONTACTS", AppResources.string.permission_sdk_read_contacts);
            permissionLabels.put("android.permission.READ_CALL_LOG", AppResources.string.permission_sdk_read_call_log);
            permissionLabels.put("android.permission.READ_PHONE_STATE", AppResources.string.permission_sdk_read_phone_state);
            permissionLabels.put("android.permission.CALL_PHONE", AppResources.string.permission_sdk_call_phone);
            permissionLabels.put("android.permission.READ_SMS", AppResources.string.permission_sdk_read_sms);
            permissionLabels.put("android.permission.WRITE_EXTERNAL_STORAGE", AppResources.string.permission_sdk_external_storage);
            permissionLabels.put("android.permission.READ_EXTERNAL_STORAGE", AppResources.string.permission_sdk_external_storage);
            permissionLabels.put("android.permission.ACCESS_COARSE_LOCATION", AppResources.string.permission_sdk_location);
            permissionLabels.put("android.permission.ACCESS_FINE_LOCATION", AppResources.string.permission_sdk_location);
            permissionLabels.put("android.permission.PROCESS_OUTGOING_CALLS", AppResources.string.permission_sdk_process_outgoing_calls);
        } else {
            singleFormatRes = AppResources.string.permission_sdk_format_style_1;
            pairFormatRes = AppResources.string.permission_sdk_format_style_3;
            allStyleRes = AppResources.string.permission_sdk_all_style_1;

            // The old style maps both group names and their member permissions to a group label,
            // so READ_SMS and SEND_SMS both resolve to the SMS group text.
            permissionLabels = new SimpleArrayMap<>();
            permissionLabels.put("android.permission-group.CAMERA", AppResources.string.permission_sdk_camera);
            permissionLabels.put("android.permission.CAMERA", AppResources.string.permission_sdk_camera);
            permissionLabels.put("android.permission-group.CONTACTS", AppResources.string.permission_sdk_group_contacts);
            permissionLabels.put("android.permission.WRITE_CONTACTS", AppResources.string.permission_sdk_group_contacts);
            permissionLabels.put("android.permission.GET_ACCOUNTS", AppResources.string.permission_sdk_group_contacts);
            permissionLabels.put("android.permission.READ_CONTACTS", AppResources.string.permission_sdk_group_contacts);
            permissionLabels.put("android.permission-group.LOCATION", AppResources.string.permission_sdk_group_location);
            permissionLabels.put("android.permission.ACCESS_FINE_LOCATION", AppResources.string.permission_sdk_group_location);
            permissionLabels.put("android.permission.ACCESS_COARSE_LOCATION", AppResources.string.permission_sdk_group_location);
            permissionLabels.put("android.permission-group.PHONE", AppResources.string.permission_sdk_call_phone);
            permissionLabels.put("android.permission.READ_CALL_LOG", AppResources.string.permission_sdk_call_phone);
            permissionLabels.put("android.permission.READ_PHONE_STATE", AppResources.string.permission_sdk_call_phone);
            permissionLabels.put("android.permission.CALL_PHONE", AppResources.string.permission_sdk_call_phone);
            permissionLabels.put("android.permission.WRITE_CALL_LOG", AppResources.string.permission_sdk_call_phone);
            permissionLabels.put("android.permission.USE_SIP", AppResources.string.permission_sdk_call_phone);
            permissionLabels.put("android.permission.PROCESS_OUTGOING_CALLS", AppResources.string.permission_sdk_call_phone);
            permissionLabels.put("com.android.voicemail.permission.ADD_VOICEMAIL", AppResources.string.permission_sdk_call_phone);
            permissionLabels.put("android.permission-group.SMS", AppResources.string.permission_sdk_group_sms);
            permissionLabels.put("android.permission.READ_SMS", AppResources.string.permission_sdk_group_sms);
            permissionLabels.put("android.permission.RECEIVE_WAP_PUSH", AppResources.string.permission_sdk_group_sms);
            permissionLabels.put("android.permission.RECEIVE_MMS", AppResources.string.permission_sdk_group_sms);
            permissionLabels.put("android.permission.RECEIVE_SMS", AppResources.string.permission_sdk_group_sms);
            permissionLabels.put("android.permission.SEND_SMS", AppResources.string.permission_sdk_group_sms);
            permissionLabels.put("android.permission-group.STORAGE", AppResources.string.permission_sdk_group_storage);
            permissionLabels.put("android.permission.READ_EXTERNAL_STORAGE", AppResources.string.permission_sdk_group_storage);
            permissionLabels.put("android.permission.WRITE_EXTERNAL_STORAGE", AppResources.string.permission_sdk_group_storage);
        }
    }

    private Context appContext;
    private LottieAnimationView animationView;
    private int guideHeight = 0;
    private String[] permissions;

    public PermissionListGuide(Context context, PermissionRequest request) {
        this.appContext = context;
        this.permissions = request.permissions;
        computeHeight();
    }

    /**
     * Convert density-independent pixels to actual pixels.
     */
    public static int dpToPx(Context context, int dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 68 dp at density
        // 2.0 gives 136.5, cast to 136, and at density 1.5 gives 102.5, cast to 102.
        return (int) (dip * density + 0.5F);
    }

    /**
     * Build the Lottie animation view.
     */
    private View buildAnimation(Context context) {
        // Stored in the field so stopAnimation can reach it. It stays null until fillView runs.
        animationView = new LottieAnimationView(context);
        double aspectRatio = 0.875;
        // Width follows from height through the 0.875 ratio: a 136 px height gives 136 / 0.875 =
        // 155.4, truncated to 155 px.
        int width = (int)((float)guideHeight / (float)aspectRatio);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, guideHeight);
        animationView.setLayoutParams(params);
        animationView.setAnimation("data.json");
        animationView.setImageAssetsFolder("images/");
        // Loops indefinitely until stopAnimation cancels it.
        animationView.setRepeatCount(LottieDrawable.INFINITE);
        animationView.playAnimation();
        return animationView;
    }

    /**
     * Build a TextView describing requested permissions.
     */
    private TextView buildPermissionText(Context context) {
        String text;
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(params);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);

        // Duplicates are detected by the resolved label text, not the resource id, so two ids
        // yielding the same string still count once.
        ArrayList<String> displayNames = new ArrayList<>();
        for (int i = 0; i < permissions.length; ++i) {
            Integer labelRes = permissionLabels.get(permissions[i]);
            // Permissions absent from the table give null and are skipped.
            if (labelRes != null && !displayNames.contains(context.getString(labelRes))) {
                displayNames.add(context.getString(labelRes));
            }
        }

        // No labels or three or more labels both fall to the generic all-style text. One label
        // uses the single format and two use the pair format. Example: CAMERA plus READ_CONTACTS
        // gives two labels and the pair format. Adding READ_SMS makes three labels and switches to
        // the generic text.
        if (!displayNames.isEmpty() && displayNames.size() <= 2) {
            if (displayNames.size() == 1) {
                // The format resource must take one string argument here and two in the pair case.
                // String.format uses the default locale.
                text = String.format(context.getString(singleFormatRes), displayNames.get(0));
            } else {
                text = String.format(context.getString(pairFormatRes), displayNames.get(0), displayNames.get(1));
            }
            textView.setText(text);
        } else {
            textView.setText(context.getString(allStyleRes));
        }
        return textView;
    }

    private void computeHeight() {
        // Height is fixed at 68 dp regardless of screen size. GuideView reads it to size its
        // container, and buildAnimation reads it to size the animation.
        guideHeight = dpToPx(appContext, 68);
    }

    @Override
    public void stopAnimation() {
        // The field is null until fillView has built the animation, so calling this earlier does
        // nothing.
        if (animationView != null) {
            animationView.cancelAnimation();
        }
    }

    @Override
    public int getHeight() {
        return guideHeight;
    }

    @Override
    public int getY() {
        // With zero, both presenters in this package put the strip flush with the screen bottom.
        return 0;
    }

    /**
     * MATCH_PARENT once a presenter copies it into the window width.
     */
    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void fillView(Context context, ViewGroup parent) {
        // Semi-transparent background
        parent.setBackgroundColor(1543503872);

        // Add animation
        View animView = buildAnimation(context);
        // The animation is added before the text, so in the horizontal container it sits on the
        // left and the MATCH_PARENT text takes the remaining width.
        if (animView != null) {
            parent.addView(animView);
        }

        // Add permission text
        TextView permText = buildPermissionText(context);
        if (permText != null) {
            parent.addView(permText);
        }
    }
}
