/*
 * Builds one horizontal row whose height and contents come from a GuideContent chosen from the
 * request's permission strings. It then exposes that content's height, width and vertical offset
 * to the presenters that place the view. The constructor runs the whole build: it picks the
 * content, sizes an inner container from the content's height, and lets the content fill that
 * container. The content object lives as long as the view and is told to stop its animation when
 * the view leaves its window.
 */
package app.push;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import mobi.android.permission.request.PermissionRequest;

/**
 * Composite view that wraps the appropriate GuideContent
 * based on the permissions requested (overlay, usage stats, or permission list).
 * Follows the delegation pattern: one view, swappable content.
 */
public class GuideView extends LinearLayout {

    private GuideContent content;
    int guideOffset = 0;
    private int guideHeight = 0;
    private PermissionRequest request;
    private String[] permissions;

    public GuideView(Context context, PermissionRequest request) {
        super(context);
        this.request = request;
        this.permissions = request.permissions;
        Log.w("PermissionGuide", "PermissionGuideView guideHeight " + guideHeight);
        buildLayout();
    }

    private void buildLayout() {
        Context context = getContext();
        // Must run before getGuideHeight, which reads content and would fail while content is null.
        selectContent(context);
        guideHeight = getGuideHeight();

        LinearLayout container = new LinearLayout(context);
        // Width fills this view. Height is the content's own height in pixels, for example 136 for
        // the permission list strip at density 2.0.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, guideHeight
        );
        container.setLayoutParams(params);
        container.setOrientation(HORIZONTAL);
        addView(container);
        content.fillView(context, container);
    }

    /**
     * Select the appropriate GuideContent based on permissions.
     */
    private void selectContent(Context context) {
        // The order sets priority. A request naming both SYSTEM_ALERT_WINDOW and
        // PACKAGE_USAGE_STATS gets the overlay guide, and one naming neither, including an empty
        // array, falls to the permission list.
        content = needsOverlay() ? new PopWindowGuide(context, request)
            : needsUsageAccess() ? new UsageGuide(context, request)
            : new PermissionListGuide(context, request);
    }

    private boolean needsUsageAccess() {
        for (String perm : permissions) {
            if ("android.permission.PACKAGE_USAGE_STATS".equals(perm)) {
                return true;
            }
        }
        return false;
    }

    private boolean needsOverlay() {
        for (String perm : permissions) {
            if ("android.permission.SYSTEM_ALERT_WINDOW".equals(perm)) {
                return true;
            }
        }
        return false;
    }

    public int getGuideHeight() {
        // Valid only after selectContent has run, which buildLayout ensures inside the
        // constructor.
        return content.getHeight();
    }

    public int getGuideWidth() {
        return content.getWidth();
    }

    public int getGuideY() {
        return content.getY();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.i("jdoe", "PermissionGuideView onDetachedFromWindow");
        // Each content loops its Lottie animation indefinitely, so this is where the animation
        // ends once a presenter removes the view or the toast window goes away.
        if (content != null) {
            content.stopAnimation();
        }
    }
}
