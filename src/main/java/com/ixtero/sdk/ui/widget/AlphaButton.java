/*
 * A Button that drops to 60% opacity while pressed and returns to full opacity when released,
 * rechecked on every drawable state change.
 */
package com.ixtero.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class AlphaButton extends Button {
    public AlphaButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        updatePressedAlpha();
    }

    /**
     * Final and public, so other code can reapply the pressed alpha without waiting for a state
     * change.
     */
    public final void updatePressedAlpha() {
        boolean pressed = isPressed();
        setAlpha(pressed ? 0.6f : 1f);
    }
}
