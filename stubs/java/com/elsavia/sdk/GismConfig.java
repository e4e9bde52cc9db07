// Stand-in for the GISM ad-attribution SDK: its start settings (app id, name and channel).
package com.elsavia.sdk;

import android.content.Context;

public class GismConfig {
    public final Context context;
    public String appId;
    public String appName;
    public String appChannel;

    private GismConfig(Context context) {
        this.context = context;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(new GismConfig(context));
    }

    public static class Builder {
        private final GismConfig config;

        Builder(GismConfig config) {
            this.config = config;
        }

        public Builder appID(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder appChannel(String appChannel) {
            config.appChannel = appChannel;
            return this;
        }

        public GismConfig build() {
            return config;
        }
    }
}
