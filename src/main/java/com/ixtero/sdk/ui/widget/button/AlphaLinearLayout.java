/*
 * A LinearLayout drawn at 70% opacity while pressed, focused or selected; because alpha applies to
 * the whole view, its children fade with it.
 */
package com.ixtero.sdk.ui.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AlphaLinearLayout extends LinearLayout {
    public AlphaLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        boolean activated = isPressed() || isFocused() || isSelected();
        setAlpha(activated ? 0.7f : 1f);
    }
}
