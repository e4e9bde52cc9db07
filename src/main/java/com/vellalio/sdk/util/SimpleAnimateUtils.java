package com.vellalio.sdk.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * The float ball's slides.
 */
public class SimpleAnimateUtils {
    /**
     * Both slides last 300 ms.
     */
    private static final long DURATION = 300;

    public interface SimpleFloatCallback {
        void onValue(float value);

        void onFinish();
    }

    /**
     * Slides the view sideways to translationX; the caller listens for the end.
     */
    public static Animator objectAnimate(View view, float translationX) {
        // Starts from the view's current translationX; listeners added right after the return
        // still see the end.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", translationX);
        animator.setDuration(DURATION);
        animator.start();
        return animator;
    }

    public static Animator floatAnimate(float from, float to, final SimpleFloatCallback callback) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofFloat gives Float values, so the cast unboxes.
                callback.onValue((float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Android also ends a cancelled animator through onAnimationEnd, so onFinish runs
                // on cancel too.
                callback.onFinish();
            }
        });
        animator.start();
        return animator;
    }
}
