package com.sy.sdk;

import android.content.Context;

import com.sy.sdk.impl.SHENYOUSDKImpl;

/**
 * The game's one handle on the channel SDK: it holds the channel's SHENYOUSDKImpl, made once by
 * class name, and hands the game's calls to it.
 */
public class SHENYOUSDKManager {
    private static final String IMPL_CLASS = "com.sy.sdk.vellalio.SHENYOUSDK";
    private static SHENYOUSDKManager instance;
    private final SHENYOUSDKImpl impl;

    private SHENYOUSDKManager() {
        try {
            // The class must be on the classpath, implement SHENYOUSDKImpl and have an accessible
            // no-argument constructor. A wrong type throws ClassCastException, which is not
            // caught.
            impl = (SHENYOUSDKImpl) Class.forName(IMPL_CLASS).newInstance();
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            throw new IllegalStateException("no channel SDK " + IMPL_CLASS, e);
        }
    }

    /**
     * Synchronized so that two threads calling first cannot build two managers. A failed build
     * leaves instance null, so the next call tries again.
     */
    public static synchronized SHENYOUSDKManager getInstance() {
        if (instance == null) {
            instance = new SHENYOUSDKManager();
        }
        return instance;
    }

    /** The channel SDK itself, for the game's calls (the example game's Application and Activity). */
    public SHENYOUSDKImpl getImpl() {
        return impl;
    }

    public void login(Context context, boolean isSwitch) {
        impl.login(context, isSwitch);
    }
}
