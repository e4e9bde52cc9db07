/*
 * A TextView that gives pressed feedback by fading to 60% opacity while pressed and restoring full
 * opacity otherwise; the check runs on each drawable state change.
 */
package com.ixtero.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AlphaTextView extends TextView {
    public AlphaTextView(Context context) {
        super(context);
    }

    public AlphaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        updatePressedAlpha();
    }

    /**
     * Any state other than pressed, including focused or selected, leaves the alpha at 1.
     */
    public final void updatePressedAlpha() {
        boolean pressed = isPressed();
        setAlpha(pressed ? 0.6f : 1f);
    }
}
