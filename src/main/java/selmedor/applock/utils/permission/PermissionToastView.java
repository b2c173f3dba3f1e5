/*
 * Plays a one-shot animated demo over a five-row list. An icon slides left while the list scrolls
 * to the last row, then slides back and presses that row; the list then shrinks to one row and the
 * icon slides up to it. Each step is chained through postDelayed calls and animator end actions,
 * starting from onFinishInflate. Each animator is kept in a field so that the close button or
 * detaching from the window can cancel it. Closing fades, shrinks and rotates the container, then
 * resets it and finishes the hosting activity if there is one.
 */
package selmedor.applock.utils.permission;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.push.ScreenMetrics;
import app.push.ViewAnimator;
import app.push.ViewAnimatorCompat;

import selmedor.applock.R;

public class PermissionToastView extends RelativeLayout
        implements View.OnClickListener {
    private ImageView icon;
    private RelativeLayout container;
    private LinearLayout hintLayout;
    private Button closeButton;
    private RecyclerView recyclerView;
    private ToastAdapter adapter;
    private ToastLayoutManager layoutManager;
    private ViewAnimator slideBackAnimator;
    private TextView contentText;
    private ViewAnimator slideAnimator;
    private ViewAnimator slideUpAnimator;

    public PermissionToastView(Context context) {
        this(context, null);
    }

    public PermissionToastView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PermissionToastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        closeButton.setOnClickListener(this);

        layoutManager = new ToastLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Returning true from onInterceptTouchEvent takes every gesture away from the rows and
        // from the list's own scrolling, and onTouchEvent then ignores them. Only the scripted
        // steps ever move the list.
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // block all touch events
                return true;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        // With five rows, position 4 is the last row, the one the scroll aims at and the press
        // lands on. setItemCount later cuts the list down to 1.
        adapter = new ToastAdapter(5);
        recyclerView.setAdapter(adapter);
        // This has to come after the adapter and layout manager are set, because the delayed steps
        // use both.
        startHintAnimation();
    }

    private void initViews() {
        container = findViewById(R.id.cs);
        hintLayout = findViewById(R.id.a4);
        closeButton = findViewById(R.id.bq);
        recyclerView = findViewById(R.id.a5);
        icon = findViewById(R.id.bz);
        contentText = findViewById(R.id.gd);
    }

    private void startHintAnimation() {
        // Timeline from here: the slide-out starts at 300 ms, the slide-back at 900 ms, the press
        // at 1400 ms, the release at 1900 ms, and the shrink and slide-up at 2400 ms, with
        // resetFirstItem at about 2900 ms.
        recyclerView.postDelayed(this::playHintCycle, 300);
    }

    private void playHintCycle() {
        slideIconOut();
        // The 600 ms delay is longer than the 500 ms slide-out, so the slide-back begins after the
        // slide-out has had time to finish.
        recyclerView.postDelayed(this::onHintCycleEnd, 600);
    }

    private void onHintCycleEnd() {
        slideIconBack();
    }

    private void slideIconOut() {
        // The distance is the difference of two dimension resources, cut to whole pixels.
        // translationXBy adds to the icon's current offset, so the icon moves that far left from
        // wherever it is.
        int distance = (int) (getResources().getDimension(R.dimen.cu)
                - getResources().getDimension(R.dimen.cv));
        slideAnimator = ViewAnimatorCompat.animate(icon)
                .translationXBy(-distance)
                .setDuration(500)
                .setInterpolator(new LinearInterpolator());
        slideAnimator.start();
        layoutManager.setScrollTarget(distance);
        // This call goes through ToastLayoutManager, whose scroller runs at a fixed slow speed.
        recyclerView.smoothScrollToPosition(4);
    }

    private void slideIconBack() {
        // This sets an absolute X of minus half of (list width minus icon width minus 20 dp). For
        // a 1000 px list, a 100 px icon and 20 dp = 60 px at density 3, that is -(1000-100-60)/2 =
        // -420 px. Y goes back to 0.
        slideBackAnimator = ViewAnimatorCompat.animate(icon)
                .translationX(-(recyclerView.getWidth() - icon.getWidth() - ScreenMetrics.dpToPxInt(getContext(), 20f)) / 2)
                .translationY(0)
                .setDuration(500)
                .withEndAction(this::onSlideBackEnd);
        slideBackAnimator.start();
    }

    private void onSlideBackEnd() {
        pressTargetItem();
    }

    private void pressTargetItem() {
        // findViewByPosition returns null when row 4 is not laid out. In that case the chain stops
        // here: no press, no shrink and no slide-up.
        View item = layoutManager.findViewByPosition(4);
        if (item != null) {
            item.setPressed(true);
            // Each later step is posted on this same row view. The row stays pressed for 500 ms,
            // then there is a 500 ms gap before the slide-up.
            item.postDelayed(() -> this.releaseItem(item), 500);
        }
    }

    private void releaseItem(View item) {
        item.setPressed(false);
        item.postDelayed(() -> this.slideUpAfterRelease(item), 500);
    }

    private void slideUpAfterRelease(View item) {
        // With one item, bindItem switches to the single action row with its icon shown.
        // notifyDataSetChanged rebinds every visible holder.
        adapter.setItemCount(1);
        // The Y target is icon height minus list height plus half the pressed row's height. For
        // example, 100 - 800 + 200/2 = -600 px, which moves the icon up.
        slideUpAnimator = ViewAnimatorCompat.animate(icon)
                .translationX(0)
                .translationY(icon.getHeight() - recyclerView.getHeight() + item.getHeight() / 2)
                .setDuration(500)
                .withEndAction(() -> this.resetFirstItem());
        slideUpAnimator.start();
    }

    private void resetFirstItem() {
        View view = layoutManager.findViewByPosition(0);
        if (view != null) {
            // After the slide-up ends, this replaces the icon and title that bindItem gave the
            // single row.
            ToastViewHolder holder = (ToastViewHolder) recyclerView.findContainingViewHolder(view);
            holder.iconView.setImageResource(R.drawable.d7);
            holder.titleText.setText(R.string.bg);
        }
    }

    /**
     * Call this only after inflation has finished, because contentText is looked up in
     * onFinishInflate.
     */
    public void setContentText(CharSequence text) {
        contentText.setText(text);
    }

    @Override
    public void onClick(View v) {
        // Each field stays null until its step has run, hence the checks. Cancelling them stops
        // the demo before the container closes.
        if (slideAnimator != null)
            slideAnimator.cancel();
        if (slideBackAnimator != null)
            slideBackAnimator.cancel();
        if (slideUpAnimator != null)
            slideUpAnimator.cancel();
        ViewAnimatorCompat.animate(container)
                .alpha(0f)
                .setDuration(600).start();
        // This second animator on the container runs alongside the fade. Only this one carries the
        // end action, so hideToast runs once, after 600 ms. The pivot is half of this view's
        // width.
        ViewAnimatorCompat.animate(container)
                .scaleX(0f).scaleY(0f).rotation(-90f)
                .pivotX(getWidth() / 2).withEndAction(this::hideToast)
                .setDuration(600).start();
    }

    private void hideToast() {
        container.setVisibility(View.GONE);
        icon.setTranslationX(0);
        icon.setTranslationY(0);
        // Resets the icon offsets and the scroll position so the view is back at its starting
        // layout.
        recyclerView.scrollToPosition(0);
        // The hosting activity is finished only when the view's context is an Activity; otherwise
        // the container is just hidden.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any running animators once the view leaves the window.
        if (slideAnimator != null)
            slideAnimator.cancel();
        if (slideBackAnimator != null)
            slideBackAnimator.cancel();
        if (slideUpAnimator != null)
            slideUpAnimator.cancel();
    }

    /**
     * A linear layout manager whose smooth scrolls move at a fixed speed. It also stores a
     * distance passed to setScrollTarget.
     */
    static class ToastLayoutManager extends LinearLayoutManager {
        private int scrollTarget = 0;

        public ToastLayoutManager(Context context) {
            super(context);
        }

        public void setScrollTarget(int distance) {
            scrollTarget = distance;
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // This returns milliseconds per pixel, which works out to 150 ms per inch on
                    // any screen. At 480 dpi that is 0.3125 ms per pixel, so 1000 px take about
                    // 312 ms.
                    return 150f / displayMetrics.densityDpi;
                }
            };
            scroller.setTargetPosition(position);
            startSmoothScroll(scroller);
        }
    }

    /**
     * Holds the subviews of one row; bindItem decides which of them are visible.
     */
    static class ToastViewHolder extends RecyclerView.ViewHolder {
        private ImageView checkView;
        private ImageView iconView;
        private TextView titleText;
        private TextView subtitleText;
        private LinearLayout actionLayout;

        public ToastViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
            // Touches never reach the rows, so the pressed state only comes from
            // pressTargetItem.
            itemView.setClickable(true);
        }

        private void bindViews(View view) {
            checkView = view.findViewById(R.id.c6);
            actionLayout = view.findViewById(R.id.du);
            subtitleText = view.findViewById(R.id.fy);
            titleText = view.findViewById(R.id.fa);
            iconView = view.findViewById(R.id.fe);
        }
    }

    /**
     * An adapter whose item count can change. bindItem picks one of three row looks from the count
     * and the position.
     */
    static class ToastAdapter extends RecyclerView.Adapter {
        private int itemCount;
        /**
         * Written only in the single-row case of bindItem.
         */
        int iconX = 0;

        ToastAdapter(int itemCount) {
            this.itemCount = itemCount;
        }

        public void setItemCount(int count) {
            itemCount = count;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return newHolder(parent,viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ToastViewHolder) holder,position);
        }

        public ToastViewHolder newHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.a2, parent, false);

            return new ToastViewHolder(view);
        }

        public void bindItem(ToastViewHolder holder, int position) {

            // The single-row case is checked first, so when there is one item, position 0 becomes
            // the full action row with its icon visible.
            if (getItemCount() == 1) {
                holder.checkView.setVisibility(View.GONE);
                holder.actionLayout.setVisibility(View.VISIBLE);
                holder.subtitleText.setVisibility(View.VISIBLE);
                holder.titleText.setVisibility(View.VISIBLE);
                holder.iconView.setVisibility(View.VISIBLE);
                holder.titleText.setText(R.string.be);
                holder.iconView.setImageResource(R.drawable.d6);
                iconX = (int) holder.iconView.getX();
            } else if (position == 4) {
                // For the last of five rows, the action part is shown but the icon view is hidden,
                // even though an image is still set on it below.
                holder.checkView.setVisibility(View.GONE);
                holder.actionLayout.setVisibility(View.VISIBLE);
                holder.subtitleText.setVisibility(View.VISIBLE);
                holder.titleText.setVisibility(View.VISIBLE);
                holder.iconView.setVisibility(View.GONE);

                // set item content.
                holder.titleText.setText(R.string.be);
                holder.iconView.setImageResource(R.drawable.d6);
            } else {
                // The other rows show only the check image. Even positions (0, 2) get dx and odd
                // positions (1, 3) get dy.
                holder.checkView.setVisibility(View.VISIBLE);
                holder.actionLayout.setVisibility(View.GONE);
                holder.subtitleText.setVisibility(View.GONE);
                holder.titleText.setVisibility(View.GONE);
                holder.iconView.setVisibility(View.GONE);
                holder.checkView.setImageResource(
                        position % 2 == 0 ? R.drawable.dx : R.drawable.dy);
            }
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }
    }

}
