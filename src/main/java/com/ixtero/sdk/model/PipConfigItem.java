/*
 * One entry of a PipConfig list, filled by Gson from a JSON object. Keys missing from the JSON
 * keep the field initializers, for example pipMode 1, timeMillis 300, scale 0, isFixed true and
 * hookMethods "pause". The string getters for targetVersion, exactlyViewName and the four
 * invokeMethod fields turn null into "", while getHookClassName, getHookMethods and
 * getExcludeViewParentClassName return the field unchanged.
 */
package com.ixtero.sdk.model;

import com.google.gson.annotations.SerializedName;

public class PipConfigItem {
    @SerializedName("targetVersion")
    public String targetVersion;
    @SerializedName("exactlyViewName")
    public String exactlyViewName;
    /**
     * A boxed Integer, so an explicit JSON null stores null here, and getPipMode then unboxes it
     * and throws NullPointerException; the field must stay non-null before that getter is called.
     */
    @SerializedName("pipMode")
    public Integer pipMode = 1;
    /**
     * A boxed Long with the same precondition: getTimeMillis unboxes it, so it must not be null.
     */
    @SerializedName("timeMillis")
    public Long timeMillis = 300L;
    /**
     * A boxed Integer that getScale unboxes, so it must be non-null when read.
     */
    @SerializedName("scale")
    public Integer scale = 0;
    /**
     * Primitive, so a JSON null leaves it true; only an explicit false changes it, and the same
     * holds for isHookSurfaceView with its default false.
     */
    @SerializedName("isFixed")
    public boolean isFixed = true;
    @SerializedName("isHookSurfaceView")
    public boolean isHookSurfaceView = false;
    @SerializedName("hookMethods")
    public String hookMethods = "pause";
    @SerializedName("hookClassName")
    public String hookClassName = "";
    @SerializedName("invokeMethodName")
    public String invokeMethodName = "";
    /**
     * The JSON key is "invokeMethodPramsType", which differs from the field name; changing the
     * annotation changes which key is read.
     */
    @SerializedName("invokeMethodPramsType")
    public String invokeMethodParamsType = "";
    @SerializedName("invokeMethodArgs")
    public String invokeMethodArgs = "";
    @SerializedName("invokeMethodTarget")
    public String invokeMethodTarget = "";
    @SerializedName("excludeViewParentClassName")
    public String excludeViewParentClassName = "";

    public String getExactlyViewName() {
        return exactlyViewName != null ? exactlyViewName : "";
    }

    public String getExcludeViewParentClassName() {
        return excludeViewParentClassName;
    }

    public String getHookClassName() {
        return hookClassName;
    }

    public String getHookMethods() {
        return hookMethods;
    }

    public String getInvokeMethodArgs() {
        return invokeMethodArgs != null ? invokeMethodArgs : "";
    }

    public String getInvokeMethodName() {
        return invokeMethodName != null ? invokeMethodName : "";
    }

    public String getInvokeMethodParamsType() {
        return invokeMethodParamsType != null ? invokeMethodParamsType : "";
    }

    public String getInvokeMethodTarget() {
        return invokeMethodTarget != null ? invokeMethodTarget : "";
    }

    public int getPipMode() {
        return pipMode;
    }

    public int getScale() {
        return scale;
    }

    public String getTargetVersion() {
        return targetVersion != null ? targetVersion : "";
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public boolean isFixed() {
        return isFixed;
    }

    public boolean isHookSurfaceView() {
        return isHookSurfaceView;
    }

    /**
     * Prints neither the four invokeMethod fields nor excludeViewParentClassName, so log output
     * does not show them.
     */
    @Override
    public String toString() {
        return "GmSpacePipConfigItem{" +
                "targetVersion='" + targetVersion + '\'' +
                ", exactlyViewName='" + exactlyViewName + '\'' +
                ", pipMode=" + pipMode +
                ", timeMillis=" + timeMillis +
                ", scale=" + scale +
                ", isFixed=" + isFixed +
                ", isHookSurfaceView=" + isHookSurfaceView +
                ", hookMethods='" + hookMethods + '\'' +
                ", hookClassName='" + hookClassName + '\'' +
                '}';
    }
}
