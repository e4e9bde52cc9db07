/*
 * An ImageView that plays the loading animation whenever it is visible and clears it otherwise.
 * Finishing inflation forces it visible, so the animation starts as soon as the layout is built.
 */
package com.ixtero.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ixtero.sdk.common.ResourceIds;

public class LoadingView extends ImageView {

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        setVisibility(VISIBLE);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            // Every call with VISIBLE reloads and restarts the animation, even when the view is
            // already visible.
            Animation animation = AnimationUtils.loadAnimation(getContext(), ResourceIds.AnimIds.loading);
            startAnimation(animation);
        } else {
            clearAnimation();
        }
    }

}
