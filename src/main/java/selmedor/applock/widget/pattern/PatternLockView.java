/*
 * Draws a 3×3 pattern-lock grid and turns a finger drag across it into a password string,
 * reporting progress and completion through a PasswordInputCallback. Touch events hit-test the
 * finger against the grid, append each newly reached circle's value to password and drive two
 * animators: one grows a ring around the newest circle, the other shrinks the ring left behind.
 * onDraw layers the base grid, the selected path with a trailing line to the finger, the animated
 * rings and, when enabled, a looping hint that moves an arrow along a fixed five-circle path.
 * After the finger lifts, input stays frozen until clearPattern, resetPattern or showErrorAndReset
 * restores it.
 */
package selmedor.applock.widget.pattern;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import app.push.AppLockSettings;
import lib.BitmapUtils;
import lib.ListUtils;
import app.push.PasswordInputCallback;
import app.push.PasswordRules;
import lib.PatternCircle;
import app.push.ScreenMetrics;

import selmedor.applock.R;

public class PatternLockView extends View {
    /**
     * currentCircle carries the growing ring driven by lineAnimator; previousCircle carries the
     * shrinking ring driven by fadeAnimator.
     */
    PatternCircle currentCircle;
    PatternCircle previousCircle;

    /**
     * Ring radius is drawn as r * (1 + scale), so a scale of 1 gives a ring twice the circle's
     * radius and 0 gives the bare circle.
     */
    float currentScale = 1f;
    float previousScale = 0f;

    ValueAnimator lineAnimator;
    ValueAnimator fadeAnimator;
    ValueAnimator hintAnimator;

    private Disposable hintTimer;

    Paint linePaint;
    Paint circlePaint;

    private int normalColorId = R.color.ba;
    private int selectedColorId = R.color.bd;
    private int errorColorId = R.color.d4;
    private boolean hintEnabled = false;

    private float gap = 4.5f;
    private float strokeWidth = 3.0f;
    private float cellSize = 85;
    /**
     * Holds the nine grid circles in row-major order, rebuilt on every measure; hintCircles and
     * selectedCircles hold references into this list, and hintIndex is the last hint circle drawn.
     */
    List<PatternCircle> circles = new ArrayList<>();
    List<PatternCircle> hintCircles = new ArrayList<>();
    int hintIndex = 0;
    List<PatternCircle> selectedCircles = new ArrayList<>();

    /**
     * Cleared on finger lift so that move events are ignored and the path stays frozen until one
     * of the reset methods sets it again.
     */
    boolean canDraw = true;

    boolean touching = false;
    float touchX = 0;
    float touchY = 0;

    boolean invalidateOnFade = true;
    /**
     * -1 means no partial run is recorded; otherwise it is how many milliseconds lineAnimator had
     * played, reused as the fade length.
     */
    long playTime = -1;
    long duration = 200;

    /**
     * Built by appending each selected circle's value in selection order; an empty string is what
     * lets the hint timer show the hint.
     */
    String password = "";
    boolean showCurrent = true;
    float offsetY;
    float offsetX;

    float arrowX = 0f;
    float arrowY = 0f;

    PasswordInputCallback listener;
    private Vibrator vibrator;

    public PatternLockView(Context context) {
        this(context, null);
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PatternLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PatternLockView);
        readAttributes(typedArray);
        typedArray.recycle();
        initPaints();

        vibrator = (Vibrator) getContext().getSystemService(getContext().VIBRATOR_SERVICE);
        initAnimators();
        // hintEnabled is still false at this point, so this returns at once; hints start only
        // after setDrawLinTeacherIsShow(true) and a later scheduleHint call.
        scheduleHint();
    }

    public void setiPatternBack(PasswordInputCallback listener) {
        this.listener = listener;
    }

    /**
     * Waits 5 seconds and then, on the main thread, starts the hint animation. The existing timer
     * is cancelled first, so at most one wait is pending at any time.
     */
    public void scheduleHint() {
        if (!hintEnabled) { return; }
        cancelTimer();
        hintTimer = Observable.timer(5 * 1000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onTick((Long) o);
                    }

                    public void onTick(Long aLong) throws Exception {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if(TextUtils.isEmpty(password)) { // 已有输入时不播放手势动画
                                    startHintAnimation();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Nulling the handle after dispose lets the next scheduleHint start a fresh timer.
     */
    private void cancelTimer() {
        if(hintTimer != null && !hintTimer.isDisposed()) {
            hintTimer.dispose();
            hintTimer = null;
        }
    }

    private void initPaints() {
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(getResources().getColor(normalColorId));

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(getResources().getColor(selectedColorId));
        linePaint.setStrokeWidth(strokeWidth);
    }

    private void readAttributes(TypedArray typedArray) {
        // Sizes are read in dp and converted to px; colours stay resource ids.
        normalColorId = typedArray.getResourceId(R.styleable.PatternLockView_plvNormalColor, normalColorId);
        selectedColorId = typedArray.getResourceId(R.styleable.PatternLockView_plvSelectedColor, selectedColorId);
        errorColorId = typedArray.getResourceId(R.styleable.PatternLockView_plvErrorColor, errorColorId);
        gap = ScreenMetrics.dpToPx(typedArray.getFloat(R.styleable.PatternLockView_plvGap, gap));
        strokeWidth = ScreenMetrics.dpToPx(typedArray.getFloat(R.styleable.PatternLockView_plvStrokeWidth, strokeWidth));
        cellSize = ScreenMetrics.dpToPx(typedArray.getFloat(R.styleable.PatternLockView_plvCellSize, cellSize));
        offsetY = ScreenMetrics.dpToPx(typedArray.getFloat(R.styleable.PatternLockView_plvOffsetY, offsetY));
        offsetX = ScreenMetrics.dpToPx(typedArray.getFloat(R.styleable.PatternLockView_plvOffsetX, offsetX));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Layout replaces the cellSize, offsetX and offsetY values read from attributes; only gap
        // survives from the XML.
        float w = MeasureSpec.getSize(widthMeasureSpec);
        float h = MeasureSpec.getSize(heightMeasureSpec);

        // The shorter side sets the cell size so the grid fits. Example with gap 10 px and a
        // 600×900 view: cellSize = (600 - 60) / 3 = 180, offsetX = 10 + (600 - 360 - 60) / 2 =
        // 100, so the column centres sit at 110, 300 and 490, centred on x = 300.
        if(w > h) {
            // 横屏
            cellSize = (h - 6 * gap) / 3;
            offsetY = gap + (h - 2 * cellSize - 6 * gap) * 0.5f;
            offsetX = gap + (w - 2 * cellSize - 6 * gap) * 0.5f;
        } else {
            // 竖屏
            cellSize = (w - 6 * gap) / 3;
            offsetY = gap + (h - 2 * cellSize - 6 * gap) * 0.5f;
            offsetX = gap + (w - 2 * cellSize - 6 * gap) * 0.5f;
        }

        buildCircles();
    }

    public String getLinePassword() {
        return password;
    }

    /**
     * Index i sits at row i / 3 and column i % 3, with centres spaced cellSize + gap apart,
     * starting at (offsetX + gap, offsetY + gap).
     */
    private void buildCircles() {
        float cx = offsetX + gap;
        float cy = offsetY + gap;
        circles.clear();

        circles.add(new PatternCircle(getContext(), cx, cy, gap, 0));
        circles.add(new PatternCircle(getContext(), cx + cellSize + gap, cy, gap, 1));
        circles.add(new PatternCircle(getContext(), cx + (cellSize + gap) * 2, cy, gap, 2));

        circles.add(new PatternCircle(getContext(), cx, cy + cellSize + gap, gap, 3));
        circles.add(new PatternCircle(getContext(), cx + cellSize + gap, cy + cellSize + gap, gap, 4));
        circles.add(new PatternCircle(getContext(), cx + (cellSize + gap) * 2, cy + cellSize + gap, gap, 5));

        circles.add(new PatternCircle(getContext(), cx, cy + (cellSize + gap) * 2, gap, 6));
        circles.add(new PatternCircle(getContext(), cx + cellSize + gap, cy + (cellSize + gap) * 2, gap, 7));
        circles.add(new PatternCircle(getContext(), cx + (cellSize + gap) * 2, cy + (cellSize + gap) * 2, gap, 8));

        // The hint list holds the same circle objects, so it must be rebuilt after the grid is
        // replaced.
        buildHintCircles();
    }

    /**
     * Hint path: across the top row from left to right, then down the right column.
     */
    private void buildHintCircles() {
        hintCircles.clear();
        hintCircles.add(circles.get(0));
        hintCircles.add(circles.get(1));
        hintCircles.add(circles.get(2));
        hintCircles.add(circles.get(5));
        hintCircles.add(circles.get(8));
    }

    /**
     * Only gates the hint; it has to be set before scheduleHint or startHintAnimation will do
     * anything.
     */
    public void setDrawLinTeacherIsShow(boolean isShow) {
        this.hintEnabled = isShow;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw order matters: base grid first, then the path, then the animated rings, then the
        // hint over everything.
        drawCircles(canvas);

        if (touching) {
            drawSelectedPath(canvas);
        }
        drawFadeCircles(canvas);

        if (hintAnimator != null && hintAnimator.isRunning() && hintEnabled){
            drawHintPath(canvas);
        }
    }

    private void drawFadeCircles(Canvas canvas) {
        // The ring for the newest circle is hidden after the finger lifts because showCurrent
        // becomes false.
        if (currentCircle != null && showCurrent) {
            canvas.drawCircle(currentCircle.x, currentCircle.y, (currentCircle.getRadius() + currentCircle.getRadius() * currentScale), linePaint);
        }

        // 前一个
        if (previousCircle != null && fadeAnimator != null && fadeAnimator.isRunning()) {
            // The previous circle's ring is drawn only while its shrink animation is running.
            canvas.drawCircle(previousCircle.x, previousCircle.y, (previousCircle.getRadius() + previousCircle.getRadius() * previousScale), linePaint);
        }
    }

    private void drawHintPath(Canvas canvas) {
        float preX = 0;
        float preY = 0;

        Matrix matrix = new Matrix();
        // The arrow bitmap is shifted 17 dp left of the arrow point.
        matrix.setTranslate(arrowX - ScreenMetrics.dpToPx(17), arrowY);
        Bitmap bitmap = BitmapUtils.getBitmap(getContext(), R.drawable.dm);
        canvas.drawBitmap(bitmap, matrix, linePaint);

        // The loop runs up to hintIndex inclusive, so hintIndex 4 draws all five hint circles.
        for (int i = 0; i <= hintIndex; i++) {
            PatternCircle c = hintCircles.get(i);
            canvas.drawCircle(c.x, c.y, c.getRadius(), linePaint);

            // On the first pass preX and preY are still 0, which skips the connecting line because
            // there is no previous point yet.
            if (0 != preX && 0 != preY && AppLockSettings.getInstance().lineVisible) {
                canvas.drawLine(preX, preY, c.x, c.y, linePaint);
            }

            preX = c.x;
            preY = c.y;
        }

        // Connects the last hint circle drawn to the arrow's current position.
        canvas.drawLine(preX, preY, arrowX, arrowY, linePaint);
    }

    private void drawSelectedPath(Canvas canvas) {
        if (ListUtils.isNotEmpty(selectedCircles)) {
            float preX = 0;
            float preY = 0;

            for (PatternCircle c : selectedCircles) {
                if (0 != preX && 0 != preY && AppLockSettings.getInstance().lineVisible) {
                    canvas.drawLine(preX, preY, c.x, c.y, linePaint);
                }

                if (selectedCircles.indexOf(c) == selectedCircles.size() - 1 && canDraw) {
                    canvas.drawCircle(c.x, c.y, c.getRadius(), linePaint);
                } else {
                    canvas.drawCircle(c.x, c.y, c.getRadius(), linePaint);
                }

                preX = c.x;
                preY = c.y;
            }

            // Trailing line to the finger; after a lift touchX and touchY are snapped to the last
            // circle, so this line shrinks to nothing.
            if (AppLockSettings.getInstance().lineVisible) {
                canvas.drawLine(preX, preY, touchX, touchY, linePaint);
            }
        }
    }

    private void drawCircles(Canvas canvas) {
        for (PatternCircle c : circles) {
            canvas.drawCircle(c.x, c.y, c.getRadius(), circlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();

        // Any touch stops a running hint.
        if (hintAnimator != null && hintAnimator.isRunning()) {
            hintAnimator.cancel();
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture drops the pending hint timer and any earlier pattern before
                // hit-testing.
                cancelTimer();
                clearPattern();

                // List.indexOf relies on PatternCircle.equals to match this probe, built at the
                // touch point with a 35 dp radius, against a grid circle; moves use a looser 40 dp
                // probe, and -1 means no match.
                int point = circles.indexOf(new PatternCircle(touchX, touchY, ScreenMetrics.dpToPx(35)));
                if (point >= 0) {
                    PatternCircle currentPoint = circles.get(point);
                    currentPoint.setState(CicleState.CIRCLE_STATE_SELECTED, getContext());
                    if (!selectedCircles.contains(currentPoint)) {
                        showCurrent = true;
                        vibrateOnSelect();
                        selectedCircles.add(currentPoint);
                        // The contains check above keeps any circle from being added or appended
                        // twice.
                        password = password + currentPoint.value;
                        startLineAnimation(currentPoint);
                    }

                    touching = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (canDraw) {
                    if (touching) {
                        int currentPoint = circles.indexOf(new PatternCircle(touchX, touchY, ScreenMetrics.dpToPx(40)));

                        if (currentPoint >= 0) {
                            PatternCircle selectedPoint = circles.get(currentPoint);
                            selectedPoint.setState(CicleState.CIRCLE_STATE_SELECTED, getContext());
                            if (!selectedCircles.contains(selectedPoint)) {
                                showCurrent = true;
                                vibrateOnSelect();
                                selectedCircles.add(selectedPoint);
                                password = password + selectedPoint.value;
                                // The fade is started before the line animation because cancelling
                                // lineAnimator fires onAnimationEnd, which resets currentScale and
                                // possibly playTime; the fade must capture them first. Passing
                                // false skips the fade's own invalidate calls, since the line
                                // animation already redraws.
                                startFadeAnimation(currentCircle, false);
                                startLineAnimation(selectedPoint);
                            }
                        }
                    }
                    // The partial password is reported on every move event while input is open,
                    // even if no new circle was reached.
                    if(null != listener) {
                        listener.onPasswordEntered(password);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if(TextUtils.isEmpty(password)) {
                    scheduleHint();
                }
                break;
            case MotionEvent.ACTION_UP:
                // A pattern shorter than PasswordRules.MIN_DOTS re-arms the hint timer.
                if(TextUtils.isEmpty(password)
                        || password.length() < PasswordRules.MIN_DOTS) {
                    scheduleHint();
                }

                // A lift with nothing selected leaves input open and reports nothing.
                if (ListUtils.isEmpty(selectedCircles)) break;
                showCurrent = false;
                startFadeAnimation(currentCircle, true);
                // Snaps the trailing line's end to the last selected circle.
                touchX = selectedCircles.get(selectedCircles.size() - 1).x;
                touchY = selectedCircles.get(selectedCircles.size() - 1).y;
                // Freezes input until clearPattern, resetPattern or the delayed reset in
                // showErrorAndReset runs.
                canDraw = false;
                if(null != listener) {
                    listener.onPasswordChecked(password);
                }
                break;
        }

        // clearPattern sets touching on every down event, so redraws continue for the rest of the
        // gesture.
        if (touching) {
            invalidate();
        }
        return true;
    }

    /**
     * Sets touching to true rather than false so that onTouchEvent keeps invalidating and the
     * selected-path layer stays active for the next gesture.
     */
    public void clearPattern() {
        selectedCircles.clear();
        password = "";
        touching = true;
        canDraw = true;
        linePaint.setColor(getResources().getColor(selectedColorId));
        invalidate();
    }

    /**
     * Requires a listener set through setiPatternBack, because onInputError is called without a
     * null check. The red path stays visible for 500 ms before the same reset as resetPattern
     * runs.
     */
    public void showErrorAndReset() {
        vibrator.vibrate(300);

        linePaint.setColor(getResources().getColor(errorColorId));
        invalidate();

        listener.onInputError();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                selectedCircles.clear();
                password = "";
                touching = true;
                canDraw = true;
                linePaint.setColor(getResources().getColor(selectedColorId));
                invalidate();
            }
        }, 500);
    }

    /**
     * Same state reset as clearPattern.
     */
    public void resetPattern() {
        selectedCircles.clear();
        password = "";
        touching = true;
        canDraw = true;
        linePaint.setColor(getResources().getColor(selectedColorId));
        invalidate();
    }

    /**
     * Vibrates for 100 ms only when vibration is enabled in AppLockSettings.
     */
    public void vibrateOnSelect() {
        if (AppLockSettings.getInstance().getVibrationEnabled()) {
            vibrator.vibrate(100);
        }
    }

    /**
     * The animator is created once and reused: it runs from 0 to 4 over 3000 ms and repeats
     * indefinitely until cancelled, and a call while it is running does nothing.
     */
    public void startHintAnimation() {
        if (!hintEnabled) { return; }
        if (ListUtils.isEmpty(circles)) {
            return;
        }

        if (hintAnimator == null) {
            hintAnimator = ValueAnimator.ofFloat(0, 4);
            hintAnimator.setDuration(3000);
            hintAnimator.setRepeatCount(ValueAnimator.INFINITE);
            hintAnimator.addUpdateListener(animation -> onHintUpdate(animation));
        }

        if (!hintAnimator.isRunning()) {
            hintAnimator.start();
        }
    }

    /**
     * The integer part of the animated value picks the segment and the fraction gives the position
     * along it. Example: 2.25 gives hintIndex 2, so the arrow is a quarter of the way from the
     * top-right circle toward the middle-right one.
     */
    private void onHintUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();

        hintIndex = (int) value;

        float nextX;
        float nextY;
        float lastX;
        float lastY;
        switch (hintIndex) {
            case 0:
                lastX = hintCircles.get(0).x;
                lastY = hintCircles.get(0).y;

                nextX = hintCircles.get(1).x;
                nextY = hintCircles.get(1).y;

                break;
            case 1:
                lastX = hintCircles.get(1).x;
                lastY = hintCircles.get(1).y;

                nextX = hintCircles.get(2).x;
                nextY = hintCircles.get(2).y;
                break;
            case 2:
                lastX = hintCircles.get(2).x;
                lastY = hintCircles.get(2).y;

                nextX = hintCircles.get(3).x;
                nextY = hintCircles.get(3).y;
                break;
            case 3:
            default:
                lastX = hintCircles.get(3).x;
                lastY = hintCircles.get(3).y;

                nextX = hintCircles.get(4).x;
                nextY = hintCircles.get(4).y;
                break;
        }
        float dt = value - hintIndex;
        arrowX = lastX + (nextX - lastX) * dt;
        arrowY = lastY + (nextY - lastY) * dt;

        // Near the end of each loop all five circles are marked as reached, so the whole path
        // shows before the next repeat.
        if(value >= 3.9f) {
            hintIndex = 4;
        }

        invalidate();
    }

    /**
     * Both animators are created once and restarted for each selected circle.
     */
    private void initAnimators() {
        lineAnimator = ValueAnimator.ofFloat(0, 1);
        lineAnimator.setDuration(duration);
        lineAnimator.addUpdateListener(animation -> onLineAnimationUpdate(animation));
        lineAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // onAnimationEnd also fires on cancel; playTime is cleared only when the grow
                // nearly finished, so a cut-short grow keeps its elapsed time for the next fade.
                if (currentScale > 0.95f) {
                    // 播放完成了
                    playTime = -1;
                }
                currentScale = 1;
            }
        });

        // The start value and duration are replaced on each startFadeAnimation call.
        fadeAnimator = ValueAnimator.ofFloat(1, 0);
        lineAnimator.setDuration(duration);
        fadeAnimator.addUpdateListener(animation -> onFadeUpdate(animation));
    }

    private void onLineAnimationUpdate(ValueAnimator animation) {
        currentScale = (float) animation.getAnimatedValue();
        playTime = animation.getCurrentPlayTime();
        invalidate();
    }

    private void onFadeUpdate(ValueAnimator animation) {
        previousScale = (float) animation.getAnimatedValue();
        // invalidateOnFade is false during moves, because lineAnimator is already redrawing at the
        // same time.
        if (invalidateOnFade) {
            invalidate();
        }
    }

    /**
     * The old current circle becomes the previous one before the new circle's ring starts growing
     * from scale 0.
     */
    private void startLineAnimation(PatternCircle currentCircle) {
        if (currentCircle == null) return;
        if (lineAnimator.isRunning()) {
            lineAnimator.cancel();
        }
        if (this.currentCircle != null) {
            this.previousCircle = this.currentCircle;
        }
        this.currentCircle = currentCircle;
        lineAnimator.start();
    }

    /**
     * The shrink starts from the ring's present scale and lasts as long as the grow had run.
     * Example: a grow cut off 120 ms in fades over 120 ms; a completed grow (playTime -1, scale 1)
     * fades from 1 to 0 over 200 ms.
     */
    private void startFadeAnimation(PatternCircle pc, boolean invalidate) {
        if (pc == null) return;
        this.previousCircle = pc;
        if (fadeAnimator.isRunning()) {
            fadeAnimator.cancel();
        }
        fadeAnimator.setFloatValues(currentScale, 0);
        if (playTime > 0) {
            fadeAnimator.setDuration(playTime);
        } else {
            fadeAnimator.setDuration(duration);
        }
        invalidateOnFade = invalidate;
        fadeAnimator.start();
    }

    /**
     * Acts only while the hint is running; it then clears the arrow position and drops any pending
     * timer.
     */
    public void stopHint() {
        if (hintAnimator != null && hintAnimator.isRunning()) {
            hintAnimator.cancel();

            arrowX = 0f;
            arrowY = 0f;
            invalidate();
            cancelTimer();
        }
    }

    /**
     * Cancelling the timer first covers the case where no hint is running, because stopHint does
     * nothing then.
     */
    public void release() {
        cancelTimer();
        stopHint();
    }
}
