package com.ixtero.sdk.bean;

/**
 * Plain holder. Both flags start false until their setters are called.
 */
public class ConfigInfo {
    public String name;
    public boolean enabled;
    public boolean visible;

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
}
