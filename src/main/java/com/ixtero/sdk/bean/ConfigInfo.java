package com.ixtero.sdk.bean;

/**
 * Plain holder; also an amount option of the recharge page (checked, or the custom amount). Flags start false
 * until their setters are called.
 */
public class ConfigInfo {
    public String name;
    public boolean enabled;
    public boolean visible;
    public boolean checked;
    public boolean custom;

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isCustom() {
        return custom;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }
}
