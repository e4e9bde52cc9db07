package com.ixtero.sdk.config;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.view.Gravity;
import android.widget.TextView;

import com.ixtero.sdk.floatview.TintedItemView;
import com.ixtero.sdk.viewswap.ViewSwapper;

/**
 * The overlay of a paged list: the loading state of TintedItemView, and an error text with a retry button in the
 * list's place.
 */
public class OverlayController extends TintedItemView {
    private final ViewSwapper swapper;
    private LinearLayout errorView;
    private TextView errorText;
    private Button retryButton;
    private boolean errorShown;

    public OverlayController(View container) {
        super(container);
        swapper = new ViewSwapper(container);
    }

    public void showWithButton(String text, final View.OnClickListener listener) {
        // Built once and reused; later calls only change the text and the retry action.
        if (errorView == null) {
            errorView = new LinearLayout(swapper.target.getContext());
            errorView.setOrientation(LinearLayout.VERTICAL);
            errorView.setGravity(Gravity.CENTER);
            errorText = new TextView(swapper.target.getContext());
            errorView.addView(errorText);
            retryButton = new Button(swapper.target.getContext());
            retryButton.setText("重试");
            errorView.addView(retryButton);
        }
        errorText.setText(text);
        // A new listener on each call, so only the latest retry action runs.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the list back first, so the retry action can show the loading state on it.
                dismiss();
                listener.onClick(v);
            }
        });
        // super only ends the loading state; this class's dismiss would restore the list that is
        // about to be replaced.
        super.dismiss();
        swapper.replace(errorView);
        errorShown = true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Restores only while the error view is in place, so a second dismiss does not restore
        // twice.
        if (errorShown) {
            errorShown = false;
            swapper.restore();
        }
    }
}
