package com.ixtero.sdk.floatview;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixtero.sdk.viewswap.ViewSwapper;

/**
 * A loading state over a screen's content: showLoading puts a spinner (showMessage a text) in the content's place,
 * hideLoading (showDefault, hide, dismiss) puts the content back.
 */
public class TintedItemView {
    /**
     * The swapper holds the content; the loading and message views take its place in turn.
     */
    private final ViewSwapper swapper;
    private View loadingView;
    private TextView loadingText;
    private TextView messageView;

    public TintedItemView(View container) {
        swapper = new ViewSwapper(container);
    }

    public void showLoading() {
        showLoading(null);
    }

    /** A spinner, with the text under it when one is given. */
    public void showLoading(String text) {
        // The frame is built on first use and kept, so later calls only change the text.
        if (loadingView == null) {
            LinearLayout frame = new LinearLayout(swapper.target.getContext());
            frame.setOrientation(LinearLayout.VERTICAL);
            frame.setGravity(Gravity.CENTER);
            frame.addView(new ProgressBar(swapper.target.getContext()));
            loadingText = new TextView(swapper.target.getContext());
            frame.addView(loadingText);
            loadingView = frame;
        }
        // A null text clears what an earlier call showed, leaving the spinner alone.
        loadingText.setText(text);
        swapper.replace(loadingView);
    }

    public void show() {
        showLoading();
    }

    public void show(String text) {
        showLoading(text);
    }

    /** A message in the content's place. */
    public void showMessage(String text) {
        // Built once and reused, like the loading frame.
        if (messageView == null) {
            messageView = new TextView(swapper.target.getContext());
            messageView.setGravity(Gravity.CENTER);
        }
        messageView.setText(text);
        swapper.replace(messageView);
    }

    /**
     * showDefault, hide and dismiss all end here, whichever of the two views is showing.
     */
    public void hideLoading() {
        swapper.restore();
    }

    public void showDefault() {
        hideLoading();
    }

    public void hide() {
        hideLoading();
    }

    public void dismiss() {
        hideLoading();
    }
}
