/*
 * Gson model of a picture-in-picture configuration with nine JSON arrays, each mapped to its own
 * list of PipConfigItem entries under the key named in its annotation. Every list starts empty, so
 * a key absent from the JSON yields an empty list, while an explicit JSON null replaces that list
 * with null. The getters then differ: some guard against null and others pass the field through.
 */
package com.ixtero.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PipConfig {
    @SerializedName("fixedSize")
    public ArrayList<PipConfigItem> fixedSize = new ArrayList<>();
    @SerializedName("exactlyViewName")
    public ArrayList<PipConfigItem> exactlyViewName = new ArrayList<>();
    @SerializedName("pipMode")
    public ArrayList<PipConfigItem> pipMode = new ArrayList<>();
    @SerializedName("delayResume")
    public ArrayList<PipConfigItem> delayResume = new ArrayList<>();
    @SerializedName("webScale")
    public ArrayList<PipConfigItem> webScale = new ArrayList<>();
    @SerializedName("surfaceViewHook")
    public ArrayList<PipConfigItem> surfaceViewHook = new ArrayList<>();
    @SerializedName("invokeMethodsOnResume")
    public ArrayList<PipConfigItem> invokeMethodsOnResume = new ArrayList<>();
    @SerializedName("invokeMethodsOnPause")
    public ArrayList<PipConfigItem> invokeMethodsOnPause = new ArrayList<>();
    @SerializedName("excludeViewParent")
    public ArrayList<PipConfigItem> excludeViewParent = new ArrayList<>();

    /**
     * Returns the field unchanged, as the getters for excludeViewParent, invokeMethodsOnPause,
     * invokeMethodsOnResume, surfaceViewHook and webScale also do, so these can return null when
     * the JSON set the key to null.
     */
    public ArrayList<PipConfigItem> getDelayResume() {
        return delayResume;
    }

    /**
     * Guarded against null, like getFixedSize and getPipMode: a null field yields a fresh empty
     * list that is not stored back, so additions to it are lost.
     */
    public ArrayList<PipConfigItem> getExactlyViewName() {
        return exactlyViewName != null ? exactlyViewName : new ArrayList<>();
    }

    public ArrayList<PipConfigItem> getExcludeViewParent() {
        return excludeViewParent;
    }

    public ArrayList<PipConfigItem> getFixedSize() {
        return fixedSize != null ? fixedSize : new ArrayList<>();
    }

    public ArrayList<PipConfigItem> getInvokeMethodsOnPause() {
        return invokeMethodsOnPause;
    }

    public ArrayList<PipConfigItem> getInvokeMethodsOnResume() {
        return invokeMethodsOnResume;
    }

    public ArrayList<PipConfigItem> getPipMode() {
        return pipMode != null ? pipMode : new ArrayList<>();
    }

    public ArrayList<PipConfigItem> getSurfaceViewHook() {
        return surfaceViewHook;
    }

    public ArrayList<PipConfigItem> getWebScale() {
        return webScale;
    }

    @Override
    public String toString() {
        return "GmSpacePipConfig{" +
                "fixedSize=" + fixedSize +
                ", exactlyViewName=" + exactlyViewName +
                ", pipMode=" + pipMode +
                ", delayResume=" + delayResume +
                ", webScale=" + webScale +
                ", surfaceViewHook=" + surfaceViewHook +
                ", invokeMethodsOnResume=" + invokeMethodsOnResume +
                ", invokeMethodsOnPause=" + invokeMethodsOnPause +
                ", excludeViewParent=" + excludeViewParent +
                '}';
    }
}
