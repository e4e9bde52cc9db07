package com.ixtero.sdk.floatview;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.ixtero.sdk.viewswap.ViewSwapper;

/**
 * A loading state over a screen's content: showLoading puts a spinner in the content's place, hideLoading puts
 * the content back.
 */
public class TintedItemView {
    private final ViewSwapper swapper;
    private View loadingView;

    public TintedItemView(View container) {
        swapper = new ViewSwapper(container);
    }

    public void showLoading() {
        if (loadingView == null) {
            FrameLayout frame = new FrameLayout(swapper.target.getContext());
            ProgressBar progressBar = new ProgressBar(swapper.target.getContext());
            frame.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
            loadingView = frame;
        }
        swapper.replace(loadingView);
    }

    public void hideLoading() {
        swapper.restore();
    }
}
