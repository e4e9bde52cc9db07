package com.ixtero.sdk.config;

import android.os.Handler;
import android.os.Looper;

import com.ixtero.sdk.api3.RedPointFeatureRequest;
import com.ixtero.sdk.common.entity.FeatureInfo;
import com.ixtero.sdk.common.entity.RedPointInfo;
import com.ixtero.sdk.observable.ObservableValue;

import java.util.Hashtable;
import java.util.List;

/**
 * The user centre's red points (cmd 801, by module id) and feature entries (cmd 812), loaded after each sign-in;
 * observers hear each change of the red points on the main thread.
 */
public class RedDotHelper {
    private static final RedDotHelper INSTANCE = new RedDotHelper();
    private final ObservableValue<Hashtable<Integer, RedPointInfo>> redPoints =
            new ObservableValue<Hashtable<Integer, RedPointInfo>>(new Hashtable<Integer, RedPointInfo>());
    public volatile List<FeatureInfo> features;

    public static RedDotHelper getInstance() {
        return INSTANCE;
    }

    /** The listener hears the red points there are at once, then each change. */
    public void observeRedPoints(ObservableValue.ValueListener<Hashtable<Integer, RedPointInfo>> listener) {
        redPoints.addListener(listener);
        listener.onChanged(null, redPoints.getValue());
    }

    /** A screen whose view goes stops hearing the red points. */
    public void stopObserving(ObservableValue.ValueListener<Hashtable<Integer, RedPointInfo>> listener) {
        redPoints.removeListener(listener);
    }

    public RedPointInfo getRedPoint(int moduleId) {
        return redPoints.getValue().get(moduleId);
    }

    /** A seen red point goes away until the next load brings it back. */
    public void removeRedPoint(int moduleId) {
        Hashtable<Integer, RedPointInfo> points = new Hashtable<>(redPoints.getValue());
        if (points.remove(moduleId) != null) {
            redPoints.setValue(points);
        }
    }

    public int getFeatureCount() {
        return features == null ? 0 : features.size();
    }

    public List<FeatureInfo> getFeatureList() {
        return features;
    }

    /** Loads both lists on a background thread; a failed load keeps the lists there were. */
    public void requestRedDotConfig() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final RedPointFeatureRequest request = new RedPointFeatureRequest().fetchRedPoints(null, null, null);
                if (request.isSuccess()) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            features = request.getFeatures();
                            Hashtable<Integer, RedPointInfo> points = new Hashtable<>();
                            if (request.getRedPoints() != null) {
                                for (RedPointInfo point : request.getRedPoints()) {
                                    points.put(point.getModuleId(), point);
                                }
                            }
                            redPoints.setValue(points);
                        }
                    });
                }
            }
        }).start();
    }
}
