package com.ixtero.sdk.config;

import com.ixtero.sdk.api3.RedPointFeatureRequest;
import com.ixtero.sdk.common.entity.FeatureInfo;
import com.ixtero.sdk.common.entity.RedPointInfo;

import java.util.List;

/**
 * The user centre's red points (cmd 801) and feature entries (cmd 812), loaded after each sign-in.
 */
public class RedDotHelper {
    private static final RedDotHelper INSTANCE = new RedDotHelper();
    public volatile List<RedPointInfo> redPoints;
    public volatile List<FeatureInfo> features;

    public static RedDotHelper getInstance() {
        return INSTANCE;
    }

    /** Loads both lists on a background thread; a failed load keeps the lists there were. */
    public void requestRedDotConfig() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RedPointFeatureRequest request = new RedPointFeatureRequest().fetchRedPoints(null, null, null);
                if (request.isSuccess()) {
                    redPoints = request.getRedPoints();
                    features = request.getFeatures();
                }
            }
        }).start();
    }
}
