package app.push;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

// 摇动View的工具类
public class ViewShaker {
    public static void shake(final View view) {
        // 摇动幅度
        final float offset = view.getWidth() / 3;
        // 属性动画
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1, 0, -1, 0);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(100);
        animator.setRepeatCount(1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float factor = (Float) animation.getAnimatedValue();
                view.setTranslationX(offset * factor);
            }
        });
        animator.start();
    }
}
