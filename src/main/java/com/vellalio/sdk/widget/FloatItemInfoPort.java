package com.vellalio.sdk.widget;

/**
 * A menu entry of the portrait float centre, with an icon for each state.
 */
public class FloatItemInfoPort extends FloatItemInfo {
    /**
     * The icon for the unchecked state; checkedIcon holds the other.
     */
    public int uncheckedIcon;

    public FloatItemInfoPort(String title, int checkedIcon, int uncheckedIcon) {
        super(title, checkedIcon);
        this.uncheckedIcon = uncheckedIcon;
    }
}
