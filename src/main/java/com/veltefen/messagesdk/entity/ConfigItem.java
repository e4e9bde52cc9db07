package com.veltefen.messagesdk.entity;

/** A changed config as it is reported: its name and its data. */
public class ConfigItem {
    /**
     * When written through RequestEncoder, Gson uses these field names as the report's keys.
     */
    private String configName;
    private String data;

    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
