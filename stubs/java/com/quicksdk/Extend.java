// Stand-in for QuickSDK (a channel sign-in/billing host SDK that no registry serves): a plain channel with no extra functions.
package com.quicksdk;

public class Extend {
    private static final Extend INSTANCE = new Extend();

    public static Extend getInstance() {
        return INSTANCE;
    }

    public boolean isFunctionSupported(int function) {
        return false;
    }

    public int getChannelType() {
        return 0;
    }
}
