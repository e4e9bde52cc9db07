/*
 * Builds a JSONObject with chained put calls, one overload per value type, and hands it out
 * through create.
 */
package com.elbeto.sdk.union.plugin.report;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamBuilder {
    /**
     * Shared by every put and returned by create itself, so puts made after create still change
     * the object already handed out.
     */
    private final JSONObject parameter = new JSONObject();

    public ParamBuilder put(String name, boolean value) {
        try {
            parameter.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public ParamBuilder put(String name, double value) {
        try {
            parameter.put(name, value);
        } catch (JSONException e) {
            // A NaN or infinite double is rejected by JSONObject and lands here; the key is
            // skipped and the chain goes on.
            e.printStackTrace();
        }
        return this;
    }

    public ParamBuilder put(String name, int value) {
        try {
            parameter.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public ParamBuilder put(String name, long value) {
        try {
            parameter.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public ParamBuilder put(String name, Object value) {
        try {
            parameter.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JSONObject create() {
        return parameter;
    }
}
