package com.sy.sdk.screen;

/**
 * Builds a new notch object per call from ROM checks; the first matching check wins, otherwise
 * OtherNotch.
 */
public class ScreenFactory {
    public static INotch createScreen() {
        // 根据ROM类型构造不同的对象
        INotch mNotch = null;
        if (RomUtils.isHuawei()) {
            mNotch = new HwNotch();
        } else if (RomUtils.isXiaomi()) {
            mNotch = new XiaomiNotch();
        } else {
            mNotch = new OtherNotch();
        }
        return mNotch;
    }
}
