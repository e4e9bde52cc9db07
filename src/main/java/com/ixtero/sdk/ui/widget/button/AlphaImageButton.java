/*
 * An ImageButton drawn at 70% opacity while pressed, focused or selected and at full opacity
 * otherwise, updated on each drawable state change.
 */
package com.ixtero.sdk.ui.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class AlphaImageButton extends ImageButton {
    public AlphaImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        boolean activated = isPressed() || isFocused() || isSelected();
        setAlpha(activated ? 0.7f : 1f);
    }
}
