package com.vellalio.sdk.widget;

/**
 * One entry of the float centre's menu: its title and icon.
 */
public class FloatItemInfo {
    public String title;
    /**
     * The only icon of a plain entry; the portrait subclass adds a second.
     */
    public int checkedIcon;

    public FloatItemInfo(String title, int checkedIcon) {
        this.title = title;
        this.checkedIcon = checkedIcon;
    }
}
